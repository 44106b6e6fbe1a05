package com.openmediation.sdk;

import com.openmediation.sdk.utils.error.Error;

/** Stands in for the OpenMediation SDK's init result listener. */
public interface InitCallback {
    void onSuccess();

    void onError(Error error);
}
