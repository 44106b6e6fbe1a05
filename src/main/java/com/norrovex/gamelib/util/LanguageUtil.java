/*
 * Maps the default locale to one of four language codes.
 */
package com.norrovex.gamelib.util;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 当前系统语言：jp、tw（繁体）、cn（简体），其余为 en
     */
    public static String getCurLang() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("ja".equals(language)) {
            return "jp";
        }
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Traditional Chinese is recognised by the Hant script or by region, e.g. zh-HK gives
            // tw while zh-SG gives cn.
            if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return "tw";
            }
            return "cn";
        }
        return "en";
    }
}
