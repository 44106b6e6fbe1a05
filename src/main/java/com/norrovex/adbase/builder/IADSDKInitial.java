package com.norrovex.adbase.builder;

import android.app.Application;

/**
 * The app's ad setup: fills the builder with its vendors and ids and builds it.
 */
public interface IADSDKInitial {
    void init(Application application, ADSDKBuilder.Builder builder);
}
