package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * One ad id to try: the vendor, its position id and the size the vendor was configured with for
 * this kind of ad (0 when none).
 */
public class ADVendorEntry {
    private final ADVendorType vendorType;
    private final String posId;
    private final int width;
    private final int height;

    public ADVendorEntry(ADVendorType vendorType, String posId, int width, int height) {
        this.vendorType = vendorType;
        this.posId = posId;
        this.width = width;
        this.height = height;
    }

    public ADVendorType getVendorType() {
        return vendorType;
    }

    public String getPosId() {
        return posId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
