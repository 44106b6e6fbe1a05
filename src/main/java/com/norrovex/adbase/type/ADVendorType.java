package com.norrovex.adbase.type;

/**
 * Ad vendors. The server's ad config names them by these names ("OM", "ADMOB").
 */
public enum ADVendorType {
    OM,
    ADMOB
}
