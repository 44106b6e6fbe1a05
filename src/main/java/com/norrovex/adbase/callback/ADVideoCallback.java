package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;

public interface ADVideoCallback extends BaseADCallback {
    void onError(int code, String msg);

    /**
     * Called when the video is closed; isRVReady tells whether it earned the reward.
     */
    void onSuccess(boolean isRVReady);

    /**
     * @return true to give up the request
     */
    boolean abortAD(AdParamsBuilder adParamsBuilder);
}
