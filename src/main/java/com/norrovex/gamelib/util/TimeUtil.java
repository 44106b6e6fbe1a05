/*
 * Converts Unix seconds to milliseconds and formats them as year-month-day in the default time
 * zone.
 */
package com.norrovex.gamelib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 秒 -> yyyy-MM-dd
     */
    public static String convertYMD(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
