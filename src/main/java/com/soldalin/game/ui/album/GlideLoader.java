/*
 * Loads the picture at a path into an ImageView with Glide, scaled to fill the view and cropped at
 * the centre.
 */
package com.soldalin.game.ui.album;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldalin.gallery.galleryView.ImageLoader;

public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
