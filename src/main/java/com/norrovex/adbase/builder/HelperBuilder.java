package com.norrovex.adbase.builder;

/**
 * Config of HelperManager: with the helper enabled, ad report lines go to the helper's log tag
 * with their extra values; disabled, they go to ADLog.
 */
public class HelperBuilder {
    private boolean enableHelper;

    public static HelperBuilder create() {
        return new HelperBuilder();
    }

    public HelperBuilder enableHelper(boolean enableHelper) {
        this.enableHelper = enableHelper;
        return this;
    }

    public boolean isEnableHelper() {
        return enableHelper;
    }
}
