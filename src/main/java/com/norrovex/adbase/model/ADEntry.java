package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * A loaded ad: its vendor and the vendor's ad object, which the vendor's loader recycles.
 */
public class ADEntry {
    private final ADVendorType vendorType;
    private final Object adView;

    public ADEntry(ADVendorType vendorType, Object adView) {
        this.vendorType = vendorType;
        this.adView = adView;
    }

    public Object getAdView() {
        return adView;
    }
}
