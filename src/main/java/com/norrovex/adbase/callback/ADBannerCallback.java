package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;

/**
 * Banner, native dialog and offer wall ads: onSuccess gives the shown ad and its view size.
 */
public interface ADBannerCallback extends BaseADCallback {
    void onError(int code, String msg);

    void onSuccess(ADEntry adEntry, int width, int height);
}
