package com.soldalin.gallery.galleryView;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one picture of the gallery grid.
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
