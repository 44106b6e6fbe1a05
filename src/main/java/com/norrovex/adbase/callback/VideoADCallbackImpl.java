/*
 * Base of the video callbacks. onSuccess here only logs the reward flag, so a subclass that must
 * act on a closed video overrides it; onError and abortAD are left to subclasses.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

import app.ad.log.AdLogCallback;

/**
 * Base of the loaders' callbacks: every log entry goes to AdLogCallback.
 */
public abstract class VideoADCallbackImpl implements ADVideoCallback {
    private final AdLogCallback logCallback;

    /**
     * Each callback gets its own AdLogCallback built from the request's params.
     */
    public VideoADCallbackImpl(AdParamsBuilder paramsBuilder) {
        this.logCallback = new AdLogCallback(paramsBuilder);
    }

    @Override
    public void onSuccess(boolean isRVReady) {
        ADLog.d("video ad closed, reward = " + isRVReady);
    }

    @Override
    public void printLog(LogEntry entry) {
        logCallback.printLog(entry);
    }
}
