/*
 * Reads and writes values in the app-private preferences file game_sp.
 */
package com.norrovex.gamelib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrovex.gamelib.app.BaseApp;

/**
 * SharedPreferences 存取
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils() {
        // Each getInstance builds a new wrapper, but the platform returns the same
        // SharedPreferences object for one name, so all wrappers share data.
        sp = BaseApp.getInstance().getSharedPreferences("game_sp", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return new SPUtils();
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background; reads see the new value right away.
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false here and as the empty string in getString.
        return sp.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
