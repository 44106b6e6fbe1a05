/*
 * Runs a local countdown for each ad request; when it runs out, the loader is marked timed out and
 * its abort hook is called. startTimeout picks a log tag from the ad type and replaces any timer
 * already running. cancelTimeout stops and drops the timer.
 */
package ads.loader;

import android.os.CountDownTimer;

import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.util.ADLog;

public abstract class AdLoaderBase {
    public boolean timedOut = false;
    public String timeoutTag = "default";
    public CountDownTimer timeoutTimer;

    public void cancelTimeout() {
        if (this.timeoutTimer == null) {
            return;
        }
        this.timeoutTimer.cancel();
        this.timeoutTimer = null;
    }

    public void onAbort() {

    }


    /**
     * The tag is set only for the three video types; any other type keeps the last tag set, which
     * is "default" at first. Cancelling before building the new timer keeps at most one countdown
     * alive per loader.
     */
    public void startTimeout(final AdParamsBuilder params) {
        switch (params.getAdType()) {
            case PRELOAD_REWARD_VIDEO:
                timeoutTag = "preload video";
                break;
            case REWARD_VIDEO:
            case RENDER_REWARD_VIDEO:
                timeoutTag = "video";
                break;
            default:
                break;
        }
        this.cancelTimeout();
        // getTimeout() is in milliseconds and ticks come every 1000 ms; with a timeout of 5000,
        // onFinish fires after about 5 s.
        this.timeoutTimer = new CountDownTimer(params.getTimeout(), 1000L) {
            public void onTick(long millis) {
                ADLog.v("[超时策略 " + timeoutTag +"] seconds = " + millis / 1000L + "s, total = " + params.getTimeout()/1000 +"s");
            }

            public void onFinish() {
                // timedOut is set before the hook runs, so anything onAbort checks already sees
                // the timeout; in this class onAbort does nothing.
                timedOut = true;
                AdLoaderBase.this.onAbort();
                AdLoaderBase.this.cancelTimeout();
                ADLog.v("【本地超时 " + timeoutTag +"】  " + params.getTimeout() / 1000 + "s, Abort!!!");
            }
        }.start();
    }
}
