package com.openmediation.sdk.interstitial;

import com.openmediation.sdk.ImpressionData;
import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.utils.error.Error;
import com.openmediation.sdk.utils.model.Scene;

/**
 * Stands in for the OpenMediation SDK's interstitial: a load makes one ad available (none with
 * the system property om.noFill set), and showing it runs on the main thread (impression, showed,
 * closed). Nothing is drawn.
 */
public class InterstitialAd {
    private static final String PLACEMENT_ID = "interstitial";
    private static InterstitialAdListener listener;
    private static boolean ready;

    public static void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void loadAd() {
        OmAds.post(() -> {
            ready = !Boolean.getBoolean(OmAds.NO_FILL);
            if (listener != null) {
                listener.onInterstitialAdAvailabilityChanged(ready);
            }
        });
    }

    public static void showAd() {
        Scene scene = new Scene("Default");
        boolean show = ready;
        ready = false;
        OmAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (!show) {
                listener.onInterstitialAdShowFailed(scene, new Error(1, "no interstitial ready"));
                return;
            }
            OmAds.sendImpression(new ImpressionData(PLACEMENT_ID, "Interstitial", "OM", PLACEMENT_ID));
            listener.onInterstitialAdShowed(scene);
            listener.onInterstitialAdClosed(scene);
        });
    }
}
