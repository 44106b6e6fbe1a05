package com.soldalin.gallery.galleryView;

import android.app.Activity;
import android.content.Intent;

import com.soldalin.gallery.crop.CropConfig;

/**
 * What the gallery screen shows and does with the pick. start() keeps the config for the screen
 * it opens (getCurrent()), since the loader can't travel in an Intent.
 */
public class GalleryConfig {
    private static GalleryConfig current;

    public String extraData;
    public int dataType; // 1: pictures, the only kind the gallery lists
    public int uiType;
    public CropConfig cropConfig;
    public ImageLoader imageLoader;

    public static GalleryConfig builder() {
        return new GalleryConfig();
    }

    public static GalleryConfig getCurrent() {
        return current;
    }

    public GalleryConfig setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public GalleryConfig setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public GalleryConfig setUiType(int uiType) {
        this.uiType = uiType;
        return this;
    }

    public GalleryConfig setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
        return this;
    }

    public void start(ImageLoader imageLoader, Class<? extends Activity> cls, Activity activity, int requestCode) {
        this.imageLoader = imageLoader;
        current = this;
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }
}
