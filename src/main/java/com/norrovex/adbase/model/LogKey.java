/*
 * Maps each of the three ad report events to the string key that getValue returns.
 */
package com.norrovex.adbase.model;

/**
 * 打点上报的点位
 */
public enum LogKey {
    SHOW_SUCCESS("ad_show_success"),
    SHOW_FAIL("ad_show_fail"),
    CLICK_AD("ad_click");

    private final String value;

    LogKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
