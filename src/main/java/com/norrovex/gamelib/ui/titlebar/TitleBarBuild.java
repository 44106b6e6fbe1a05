/*
 * Holds at most one title bar; config stores it and returns that same object so setters can be
 * chained on it.
 */
package com.norrovex.gamelib.ui.titlebar;

/**
 * 页面标题栏配置，config 后的标题栏由 BaseActivity 放在内容上方
 */
public class TitleBarBuild {

    private TitleBarSimple titleBar;

    public TitleBarSimple config(TitleBarSimple titleBar) {
        this.titleBar = titleBar;
        return titleBar;
    }

    public TitleBarSimple getTitleBar() {
        return titleBar;
    }
}
