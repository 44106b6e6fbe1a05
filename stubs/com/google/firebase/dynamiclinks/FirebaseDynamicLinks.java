package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Dynamic Links (Google's SDK is not part of this project): reads the link
 * from the intent the app was opened with, with no server. A dynamic link carries its deep link in
 * the "link" query parameter; any other opening URI is taken as the deep link itself; no URI gives
 * null. Logs under the tag "FirebaseDynamicLinks".
 */
public class FirebaseDynamicLinks {
    private static final String TAG = "FirebaseDynamicLinks";
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        Log.i(TAG, "getDynamicLink " + data);
        if (data == null) return new Task<>(null, null);
        try {
            String link = data.isHierarchical() ? data.getQueryParameter("link") : null;
            return new Task<>(new PendingDynamicLinkData(link == null ? data : Uri.parse(link)), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }
}
