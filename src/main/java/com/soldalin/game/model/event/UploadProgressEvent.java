/*
 * QNUploadManager fills uploadUrl on this same object before emitting it.
 */
package com.soldalin.game.model.event;

/**
 * 上传进度，完成时带 uploadUrl
 */
public class UploadProgressEvent {
    public int type;
    public String tag;
    public String uploadUrl;

    public UploadProgressEvent(int type, String tag) {
        this.type = type;
        this.tag = tag;
    }
}
