package com.norrovex.adbase.builder;

import android.content.Context;

import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * One vendor's ad adapter.
 */
public interface IADTypeLoader {
    void initSDK(Context context, ADSDKBuilder sdkBuilder);

    /**
     * Loads and shows the ad of params' type at slotId; callback is the callback type of that ad
     * type (ADVideoCallback, ADBannerCallback, ADInsertCallback or ADSplashCallback).
     */
    <Callback> void loadAD(AdParamsBuilder params, String slotId, Callback callback);

    void recycleAD(ADEntry adEntry);
}
