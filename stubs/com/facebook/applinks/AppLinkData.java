package com.facebook.applinks;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's AppLinkData (Facebook's SDK is not part of this project): with
 * no Facebook server there is no deferred link, so the handler gets null. Logs under the tag
 * "AppLinkData".
 */
public class AppLinkData {
    private static final String TAG = "AppLinkData";

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        Log.i(TAG, "fetchDeferredAppLinkData(" + context.getPackageName() + ") -> none");
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
