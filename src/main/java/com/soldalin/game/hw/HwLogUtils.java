/*
 * Converts a game event in JSON into a Firebase Analytics event, sending the event field as the
 * name and the params object as a Bundle of strings.
 */
package com.soldalin.game.hw;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrovex.hwlib.FirebaseAnalyticsProxy;

import java.util.Map;

public class HwLogUtils {

    private static final String TAG = "HwLogUtils";

    /**
     * params: {"event":"level_end","params":{"uid":"123","level":5}}. Each value goes into the
     * Bundle as a string. A malformed JSON is only logged.
     */
    public static void sendHwLog(String params) {
        try {
            JsonObject json = JsonParser.parseString(params).getAsJsonObject();
            Bundle bundle = new Bundle();
            if (json.has("params")) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("params").entrySet()) {
                    JsonElement value = entry.getValue();
                    // Primitives become their string form (5 becomes "5"); objects and arrays keep
                    // their JSON text.
                    bundle.putString(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            // A missing event field throws here and lands in the catch, so no event is sent.
            FirebaseAnalyticsProxy.getInstance().logEventFirebase(json.get("event").getAsString(), bundle);
        } catch (Exception e) {
            Log.e(TAG, "sendHwLog: " + params, e);
        }
    }
}
