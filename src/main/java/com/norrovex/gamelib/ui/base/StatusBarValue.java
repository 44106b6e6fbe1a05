/*
 * Status bar options a subclass fills in initStatusBar; the default, OCCUPY_VIEW, leaves the
 * window untouched.
 */
package com.norrovex.gamelib.ui.base;

/**
 * 状态栏设置，由 BaseActivity 应用
 */
public class StatusBarValue {

    public enum LayoutMode {
        /** 内容铺到状态栏下面 */
        FULLSCREEN,
        /** 状态栏占位，内容从状态栏下方开始 */
        OCCUPY_VIEW
    }

    private LayoutMode layoutMode = LayoutMode.OCCUPY_VIEW;

    public StatusBarValue setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
        return this;
    }

    public LayoutMode getLayoutMode() {
        return layoutMode;
    }
}
