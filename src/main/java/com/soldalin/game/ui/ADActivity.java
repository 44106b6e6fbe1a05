/*
 * Base activity for the game screen that serves Unity's ad requests: each show method starts an
 * async load through ADLoader with its own callback object, which answers the given Unity callback
 * method through AppNative.runUnity. Banner and dialog views live in containers that are added
 * lazily on top of the content view and kept for later calls, and the ad log lines from every
 * callback go through printAliLog.
 */
package com.soldalin.game.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.gamelib.util.SPUtils;
import com.soldalin.game.AppNative;
import com.soldalin.game.ad.NativeDialog;
import com.soldalin.game.model.ADVideoResult;

/**
 * The ad calls Unity makes through AppNative. Unity is answered with ADVideoResult JSON:
 * video {"code":"1","msg":"success"} when rewarded on close, "0"/"no reward" when closed early;
 * insert screen and banner "1"/"success" once shown; any error "0" with its message.
 * hideBanner sends nothing. The native dialog answers with the tapped button's extraData, or
 * "close" for the close icon or a tap outside.
 */
public class ADActivity extends Activity {

    /**
     * Created on the first showBanner and reused; hideBanner empties and hides it without removing
     * it.
     */
    private RelativeLayout bannerContainer;
    /**
     * Full-screen layer for the native dialog, created on first use.
     */
    private FrameLayout dialogContainer;

    public static boolean isAdClose() {
        return SPUtils.getInstance().getBoolean("adClose");
    }

    public static void printAliLog(LogEntry logEntry, String type, String slot) {
        // Common sink for ad SDK log entries; type names the ad kind (rv, pop, banner), and slot
        // is always default in this class.
        ADLog.i("ad log type = " + type + ", slot = " + slot + ", " + logEntry);
    }

    public void showRewardVideo(String params, String callbackMethod) {
        // Each call builds its own callback, so the callbackMethod of that request is the one
        // answered even when loads overlap.
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(this, ADType.REWARD_VIDEO), new ADVideoCallback() {
            @Override
            public void onSuccess(boolean isReward) {
                // isReward false means the user closed before the reward, so Unity gets code 0
                // with no reward.
                AppNative.runUnity(callbackMethod, isReward ? ADVideoResult.Create("1", "success")
                        : ADVideoResult.Create("0", "no reward"));
            }

            @Override
            public void onError(int code, String message) {
                AppNative.runUnity(callbackMethod, ADVideoResult.Create("0", message));
            }

            @Override
            public void printLog(LogEntry logEntry) {
                printAliLog(logEntry, "rv", "default");
            }

            @Override
            public boolean abortAD(AdParamsBuilder adParamsBuilder) {
                // Returning false lets every reward video load go ahead.
                return false;
            }
        });
    }

    public void showInsertScreenVideo(String params, String callbackMethod) {
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(this, ADType.INSERT_SCREEN), new ADInsertCallback() {
            @Override
            public void onSuccess() {
                AppNative.runUnity(callbackMethod, ADVideoResult.Create("1", "success"));
            }

            @Override
            public void onError(int code, String message) {
                AppNative.runUnity(callbackMethod, ADVideoResult.Create("0", message));
            }

            @Override
            public void printLog(LogEntry logEntry) {
                printAliLog(logEntry, "pop", "default");
            }
        });
    }

    public void showBanner(String params, String callbackMethod) {
        if (bannerContainer == null) {
            // Added over the content so that a later setContentView does not remove it.
            bannerContainer = new RelativeLayout(this);
            addContentView(bannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // Needed because hideBanner sets the container to GONE; a reused container must be visible
        // again before the load.
        bannerContainer.setVisibility(View.VISIBLE);
        // The SDK places the banner inside bannerContainer, which its layout params pin to the
        // bottom.
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(this, ADType.BANNER).setContainer(bannerContainer), new ADBannerCallback() {
            @Override
            public void onSuccess(ADEntry adEntry, int width, int height) {
                AppNative.runUnity(callbackMethod, ADVideoResult.Create("1", "success"));
            }

            @Override
            public void onError(int code, String message) {
                AppNative.runUnity(callbackMethod, ADVideoResult.Create("0", message));
            }

            @Override
            public void printLog(LogEntry logEntry) {
                printAliLog(logEntry, "banner", "default");
            }
        });
    }

    public void hideBanner(String params, String callbackMethod) {
        if (bannerContainer != null) {
            // Removing the child views drops the shown banner, so the next showBanner loads into
            // an empty container.
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.GONE);
        }
    }

    public void showNativeADDialog(String params, String callbackMethod) {
        if (dialogContainer == null) {
            dialogContainer = new FrameLayout(this);
            // Added through addContentView, so it sits above the content already set and spans the
            // whole screen.
            addContentView(dialogContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // On close the listener clears and hides the layer, then forwards the answer, e.g. "ok" or
        // "close", to callbackMethod.
        NativeDialog.showNativeADDialog(this, dialogContainer, params, extraData -> {
            dialogContainer.removeAllViews();
            dialogContainer.setVisibility(View.GONE);
            AppNative.runUnity(callbackMethod, extraData);
        });
    }
}
