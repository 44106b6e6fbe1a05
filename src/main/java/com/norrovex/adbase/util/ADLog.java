package com.norrovex.adbase.util;

import android.util.Log;

/**
 * Log lines of the ad library, under one tag.
 */
public class ADLog {
    public static final String TAG = "ADLog";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
