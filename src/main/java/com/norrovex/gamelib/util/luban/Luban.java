/*
 * Configures one image compression through chained setters and runs it. launch calls onStart on
 * the calling thread, runs compress on an io thread, and delivers the new file or the error on the
 * main thread. compress returns paths the predicate rejects unchanged; otherwise it reads the
 * image size, picks a power-of-two sample size, decodes, and writes a new file into the target
 * directory or a cache fallback.
 */
package com.norrovex.gamelib.util.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片压缩：在后台线程把图片缩到长边不超过 MAX_SIDE，以 JPEG（保留透明时为 PNG）写入目标目录，
 * 回调在主线程
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private String path;
    private String targetDir;
    private boolean focusAlpha;
    private CompressionPredicate predicate;
    private OnCompressListener listener;

    private Luban(Context context) {
        // Only the application context is kept, so the background task holds no activity.
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        if (listener != null) listener.onStart();
        // The subscription is not kept, so it runs to completion even if the caller goes away.
        Single.fromCallable(this::compress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    if (listener != null) listener.onSuccess(file);
                }, e -> {
                    if (listener != null) listener.onError(e);
                });
    }

    private File compress() throws IOException {
        // A path the predicate rejects is returned as is, without checking that it is an image.
        if (predicate != null && !predicate.apply(path)) {
            return new File(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode fills outWidth and outHeight without allocating pixels; an unreadable
        // file leaves them non-positive.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sampleSize = 1;
        // Doubles sampleSize until the long side divided by it is at most 1280, e.g. 4000x3000:
        // 4000/2 is 2000, 4000/4 is 1000, so 4, decoding about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("decode failed: " + path);
        }
        // PNG only when alpha is asked for and the bitmap has it; otherwise JPEG, which drops
        // transparency.
        boolean png = focusAlpha && bitmap.hasAlpha();
        File dir = targetDir == null ? null : new File(targetDir);
        // 目标目录不可用时写入应用缓存目录
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = new File(context.getCacheDir(), "luban_disk_cache");
            dir.mkdirs();
        }
        // Joins the current milliseconds with a random number below 1000, so files written in the
        // same millisecond rarely share a name.
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + (png ? ".png" : ".jpg"));
        try (OutputStream stream = new FileOutputStream(out)) {
            // QUALITY 60 applies to JPEG; PNG is lossless and ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            // The bitmap is recycled even when writing fails, freeing its pixel memory; it cannot
            // be used afterwards.
            bitmap.recycle();
        }
        // The source file is left untouched; the caller gets the new copy.
        return out;
    }
}
