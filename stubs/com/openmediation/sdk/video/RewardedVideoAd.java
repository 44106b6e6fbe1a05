package com.openmediation.sdk.video;

import com.openmediation.sdk.ImpressionData;
import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.utils.error.Error;
import com.openmediation.sdk.utils.model.Scene;

/**
 * Stands in for the OpenMediation SDK's rewarded video: a load makes one video available (none
 * with the system property om.noFill set), and showing it plays it through on the main thread
 * (impression, showed, started, ended, rewarded, closed). There is no video to watch.
 */
public class RewardedVideoAd {
    private static final String PLACEMENT_ID = "rewarded_video";
    private static RewardedVideoListener listener;
    private static boolean ready;

    public static void setAdListener(RewardedVideoListener adListener) {
        listener = adListener;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void loadAd() {
        OmAds.post(() -> {
            ready = !Boolean.getBoolean(OmAds.NO_FILL);
            if (listener != null) {
                listener.onRewardedVideoAvailabilityChanged(ready);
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
                listener.onRewardedVideoAdShowFailed(scene, new Error(1, "no video ready"));
                return;
            }
            OmAds.sendImpression(new ImpressionData(PLACEMENT_ID, "Rewarded Video", "OM", PLACEMENT_ID));
            listener.onRewardedVideoAdShowed(scene);
            listener.onRewardedVideoAdStarted(scene);
            listener.onRewardedVideoAdEnded(scene);
            listener.onRewardedVideoAdRewarded(scene);
            listener.onRewardedVideoAdClosed(scene);
        });
    }
}
