package com.openmediation.sdk.nativead;

import android.app.Activity;

import com.openmediation.sdk.ImpressionData;
import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.core.InitImp;

/**
 * Stands in for the OpenMediation SDK's native ad: a load delivers the placement's content on the
 * main thread (or fails before init), a registered view counts as an impression, and a tap on
 * its call-to-action view is reported as a click.
 */
public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;

    public NativeAd(Activity activity, String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        OmAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (!InitImp.isInit()) {
                listener.onAdFailed("SDK not initialized");
                return;
            }
            listener.onAdReady(new AdInfo("Ad " + placementId, "Native ad of placement " + placementId, "Open"));
        });
    }

    public void registerNativeAdView(NativeAdView adView) {
        if (adView.getCallToActionView() != null) {
            adView.getCallToActionView().setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
        }
        OmAds.post(() -> {
            if (listener != null) {
                OmAds.sendImpression(new ImpressionData(placementId, "Native", "OM", placementId));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
