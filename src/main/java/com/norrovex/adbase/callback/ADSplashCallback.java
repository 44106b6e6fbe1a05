/*
 * Splash ad outcome: onError with code and message, or bare onSuccess.
 */
package com.norrovex.adbase.callback;

public interface ADSplashCallback extends BaseADCallback {
    void onError(int code, String msg);

    void onSuccess();
}
