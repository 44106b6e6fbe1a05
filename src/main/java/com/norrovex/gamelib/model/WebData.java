/*
 * Web page options built from a url with chained setters; Serializable, so a Bundle can hold it as
 * an extra.
 */
package com.norrovex.gamelib.model;

import java.io.Serializable;

/**
 * 网页页面参数
 */
public class WebData implements Serializable {
    public String url;
    public boolean showTitle;
    public boolean isFullScreen;
    public boolean showBack;

    public static WebData newInstance(String url) {
        // Every flag starts false until its setter turns it on.
        WebData webData = new WebData();
        webData.url = url;
        return webData;
    }

    public WebData setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public WebData setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
        return this;
    }

    public WebData showBack(boolean showBack) {
        this.showBack = showBack;
        return this;
    }
}
