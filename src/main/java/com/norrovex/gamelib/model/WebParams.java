/*
 * Plain field holder with WebData's options, but without builder methods or Serializable.
 */
package com.norrovex.gamelib.model;

/**
 * Unity 打开网页的参数
 */
public class WebParams {
    public String url;
    public boolean showTitle;
    public boolean isFullScreen;
    public boolean showBack;
}
