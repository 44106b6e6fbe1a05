package com.norrovex.adbase.builder;

import com.norrovex.adbase.type.ADVendorType;

import java.util.HashMap;

/**
 * One vendor's config. The id maps are keyed by apk channel.
 */
public interface IVendor {
    ADVendorType getAdVendorType();

    String getAppId();

    HashMap<String, String[]> getChannelVideoIds();

    HashMap<String, String[]> getChannelBannerIds();

    HashMap<String, String[]> getChannelDialogIds();

    HashMap<String, String[]> getChannelInsertScreenIds();

    /**
     * @return {width, height}
     */
    int[] getBannerWH();

    int[] getDialogWH();
}
