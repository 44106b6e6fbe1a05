/*
 * Wraps a single key and value into a Bundle.
 */
package com.norrovex.gamelib.util;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Bundle 构建：BundleUtil.newInstance(key, value).build()
 */
public class BundleUtil {

    private final Bundle bundle = new Bundle();

    public static BundleUtil newInstance(String key, Object value) {
        return new BundleUtil().put(key, value);
    }

    private BundleUtil put(String key, Object value) {
        // Boolean is checked first because it is also Serializable; a value of neither type is
        // skipped, leaving the Bundle without the key.
        if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        }
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
