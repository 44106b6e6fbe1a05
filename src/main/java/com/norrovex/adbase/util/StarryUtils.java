/*
 * Display helpers: px2dp divides pixels by screen density and rounds to nearest, e.g. 150 px at
 * density 3 gives 50.
 */
package com.norrovex.adbase.util;

import android.content.Context;

public class StarryUtils {

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
