/*
 * Mutable vendor config that also serves as its own IVendor. build() returns the same object, so
 * setters called after it still change what InitializeManager reads, because each id lookup calls
 * these getters again. An unset id map leaves the vendor out of that kind's channel ids, and unset
 * sizes stay 0 x 0.
 */
package com.norrovex.adbase.builder;

import com.norrovex.adbase.type.ADVendorType;

import java.util.HashMap;

/**
 * A vendor's app id, its ids per channel and its banner / dialog sizes.
 */
public class ADVendorBuilder implements IVendor {
    private String appId;
    /**
     * Left null, init starts no loader for this vendor and its entries carry a null vendor type.
     */
    private ADVendorType adVendorType;
    private HashMap<String, String[]> channelVideoIds;
    private HashMap<String, String[]> channelBannerIds;
    private HashMap<String, String[]> channelDialogIds;
    private HashMap<String, String[]> channelInsertScreenIds;
    /**
     * The getters hand out this array itself, so a caller writing to it changes the sizes later
     * entries get.
     */
    private int[] bannerWH = {0, 0};
    private int[] dialogWH = {0, 0};

    public static ADVendorBuilder builder() {
        return new ADVendorBuilder();
    }

    public ADVendorBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ADVendorBuilder setAdVendorType(ADVendorType adVendorType) {
        this.adVendorType = adVendorType;
        return this;
    }

    public ADVendorBuilder setChannelVideoIds(HashMap<String, String[]> ids) {
        this.channelVideoIds = ids;
        return this;
    }

    public ADVendorBuilder setChannelBannerIds(HashMap<String, String[]> ids) {
        this.channelBannerIds = ids;
        return this;
    }

    public ADVendorBuilder setChannelDialogIds(HashMap<String, String[]> ids) {
        this.channelDialogIds = ids;
        return this;
    }

    public ADVendorBuilder setChannelInsertScreenIds(HashMap<String, String[]> ids) {
        this.channelInsertScreenIds = ids;
        return this;
    }

    public ADVendorBuilder setBannerWH(int width, int height) {
        // Replaces the array rather than filling it, so an array handed out earlier keeps the old
        // size.
        this.bannerWH = new int[]{width, height};
        return this;
    }

    public ADVendorBuilder setDialogWH(int width, int height) {
        this.dialogWH = new int[]{width, height};
        return this;
    }

    public ADVendorBuilder build() {
        return this;
    }

    @Override
    public ADVendorType getAdVendorType() {
        return adVendorType;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public HashMap<String, String[]> getChannelVideoIds() {
        return channelVideoIds;
    }

    @Override
    public HashMap<String, String[]> getChannelBannerIds() {
        return channelBannerIds;
    }

    @Override
    public HashMap<String, String[]> getChannelDialogIds() {
        return channelDialogIds;
    }

    @Override
    public HashMap<String, String[]> getChannelInsertScreenIds() {
        return channelInsertScreenIds;
    }

    @Override
    public int[] getBannerWH() {
        return bannerWH;
    }

    @Override
    public int[] getDialogWH() {
        return dialogWH;
    }
}
