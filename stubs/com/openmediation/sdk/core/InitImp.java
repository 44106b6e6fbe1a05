package com.openmediation.sdk.core;

import android.app.Activity;
import android.util.Log;

import com.openmediation.sdk.InitCallback;
import com.openmediation.sdk.InitConfiguration;
import com.openmediation.sdk.OmAds;

/** Stands in for the OpenMediation SDK's init state: init completes on the main thread, once. */
public class InitImp {
    private static boolean init;

    public static void init(Activity activity, InitConfiguration configuration, InitCallback callback) {
        Log.d("OmAds", "init appKey = " + configuration.getAppKey() + ", log = " + configuration.isLogEnable());
        OmAds.post(() -> {
            init = true;
            callback.onSuccess();
        });
    }

    public static boolean isInit() {
        return init;
    }
}
