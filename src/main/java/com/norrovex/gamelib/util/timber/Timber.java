/*
 * Thin static wrapper that forwards info-level messages straight to Android's Log.i.
 */
package com.norrovex.gamelib.util.timber;

import android.util.Log;

public class Timber {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
