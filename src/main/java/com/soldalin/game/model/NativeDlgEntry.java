/*
 * Model of the dialog JSON, split into close behaviour, title, content and left and right buttons.
 */
package com.soldalin.game.model;

/**
 * The dialog Unity asks for, e.g. {"style":"yellow","closeInfo":{"closeOutside":true,"showCloseIcon":true},
 * "titleInfo":{"title":"Reward"},"contentInfo":{"icon":"search","iconDesc":"x2","content":"...","desc":"..."},
 * "rightBtnInfo":{"text":"OK","showVideoIcon":true,"clickClose":true,"extraData":"ok"}}.
 */
public class NativeDlgEntry {
    public String style;
    public CloseInfo closeInfo;
    public TitleInfo titleInfo;
    public ContentInfo contentInfo;
    /**
     * May be absent from the JSON, as in the example, and then stays null.
     */
    public BtnInfo leftBtnInfo;
    public BtnInfo rightBtnInfo;

    public static class CloseInfo {
        /**
         * closeOutside lets a tap outside close the dialog.
         */
        public boolean closeOutside;
        public boolean showCloseIcon;
    }

    public static class TitleInfo {
        public String title;
    }

    public static class ContentInfo {
        public String icon;
        public String iconDesc;
        public String content;
        public String desc;
    }

    /**
     * Shared by both buttons; extraData is the value sent back to Unity when that button is
     * tapped.
     */
    public static class BtnInfo {
        public String text;
        public boolean showVideoIcon;
        public boolean clickClose;
        public String extraData;
    }
}
