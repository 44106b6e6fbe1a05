package com.soldalin.gallery.crop;

import java.io.File;

/**
 * How a picked image is cropped: a centred square, at most maxWidth by maxHeight, written to file.
 * A circular crop is saved as PNG with the corners transparent.
 */
public class CropConfig {
    public File file;
    public boolean isCrop;
    public int maxWidth;
    public int maxHeight;
    public boolean isCircle;

    public CropConfig(File file) {
        this.file = file;
    }
}
