package com.norrovex.adbase.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.type.ADType;

import java.lang.ref.WeakReference;

/**
 * The parameters of one ad request. The activity and container are held weakly. Width and height
 * come from the vendor entry being tried.
 */
public class AdParamsBuilder {
    /**
     * Longer than OM's own 30 s video window (checked in whole seconds), so the local timeout does
     * not cut off an ad the SDK still shows.
     */
    public static final long DEFAULT_TIMEOUT = 35 * 1000L;

    private final ADType adType;
    private final WeakReference<Activity> activityRef;
    private WeakReference<ViewGroup> containerRef = new WeakReference<>(null);
    // no caller sets these yet: logs say slotid-default, requests are not aborted from here
    private String slotId;
    private final long timeout = DEFAULT_TIMEOUT;
    private boolean abort;
    private ADVendorEntry adVendorEntry;

    private AdParamsBuilder(Activity activity, ADType adType) {
        this.activityRef = new WeakReference<>(activity);
        this.adType = adType;
    }

    public static AdParamsBuilder createAdType(Activity activity, ADType adType) {
        return new AdParamsBuilder(activity, adType);
    }

    public AdParamsBuilder setContainer(ViewGroup container) {
        this.containerRef = new WeakReference<>(container);
        return this;
    }

    public AdParamsBuilder setADVendorEntry(ADVendorEntry adVendorEntry) {
        this.adVendorEntry = adVendorEntry;
        return this;
    }

    public ADType getAdType() {
        return adType;
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public WeakReference<ViewGroup> getContainerRef() {
        return containerRef;
    }

    public String getSlotId() {
        return slotId;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isAbort() {
        return abort;
    }

    public int getWidth() {
        return adVendorEntry == null ? 0 : adVendorEntry.getWidth();
    }

    public int getHeight() {
        return adVendorEntry == null ? 0 : adVendorEntry.getHeight();
    }
}
