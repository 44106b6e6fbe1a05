/*
 * Pairs the caller's extraData marker with the list of picked entries, both stored as passed.
 */
package com.soldalin.game.model.event;

import java.util.List;

/**
 * 图库选图结果，extraData 为发起页面的标记
 */
public class GalleryEvent {
    public String extraData;
    public List<String> data;

    public GalleryEvent(String extraData, List<String> data) {
        this.extraData = extraData;
        this.data = data;
    }
}
