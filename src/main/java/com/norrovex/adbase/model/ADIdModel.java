package com.norrovex.adbase.model;

import java.io.Serializable;

/**
 * One ad id of the server's ad config, e.g. {"vendor":"OM","posId":"9601"}; vendor is an
 * ADVendorType name.
 */
public class ADIdModel implements Serializable {
    public String vendor;
    public String posId;
}
