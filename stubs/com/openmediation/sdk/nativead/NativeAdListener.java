package com.openmediation.sdk.nativead;

/** Stands in for the OpenMediation SDK's native ad listener. */
public interface NativeAdListener {
    void onAdFailed(String error);

    void onAdReady(AdInfo adInfo);

    void onAdClicked();
}
