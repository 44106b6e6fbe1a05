/*
 * Works out a zodiac sign and an age from a birth time in milliseconds, using the default
 * Calendar's time zone.
 */
package com.soldalin.game.util;

import java.util.Calendar;

/**
 * 由生日（毫秒）算星座、年龄
 */
public class PersonInfoUtils {

    /**
     * DAYS[m] is the first day of month m (0 is January) that belongs to the next sign.
     * CONSTELLATIONS has 13 entries, so December (month 11), from day 22 on, reads index 12 and
     * wraps back to the first sign.
     */
    private static final int[] DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /** 每月 DAYS[月] 日起为下一个星座 */
    public static String getConstellation(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int month = calendar.get(Calendar.MONTH);
        return calendar.get(Calendar.DAY_OF_MONTH) < DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }

    /** 周岁，今年生日未到减一 */
    public static int getAge(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(millis);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        int monthDiff = now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        if (monthDiff < 0 || monthDiff == 0 && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) age--;
        return age;
    }
}
