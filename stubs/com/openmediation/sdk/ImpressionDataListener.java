package com.openmediation.sdk;

import com.openmediation.sdk.utils.error.Error;

/** Stands in for the OpenMediation SDK's impression listener: told each time an ad is shown. */
public interface ImpressionDataListener {
    void onImpression(Error error, ImpressionData impressionData);
}
