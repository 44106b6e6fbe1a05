package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;

import app.ad.log.AdLogCallback;

/**
 * Base of the loaders' callbacks: every log entry goes to AdLogCallback.
 */
public abstract class InsertADCallbackImpl implements ADInsertCallback {
    private final AdLogCallback logCallback;

    public InsertADCallbackImpl(AdParamsBuilder paramsBuilder) {
        this.logCallback = new AdLogCallback(paramsBuilder);
    }

    @Override
    public void printLog(LogEntry entry) {
        logCallback.printLog(entry);
    }
}
