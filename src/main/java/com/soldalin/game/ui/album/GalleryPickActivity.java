/*
 * Lists every picture found under the public Pictures and DCIM folders and returns the one tapped,
 * cropped first when the config asks for it. initData reads the current GalleryConfig, scans the
 * disk on the io scheduler and fills the grid on the main thread. A tap passes the cell's path to
 * pick, which crops on the io scheduler, then posts the result and closes with RESULT_OK. The
 * config field is shared by the adapter, which uses its image loader, and by pick, which uses its
 * crop settings and extra data, so initData must run before any tap.
 */
package com.soldalin.game.ui.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;
import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.gallery.crop.CropConfig;
import com.soldalin.gallery.galleryView.GalleryConfig;
import com.soldalin.game.R;
import com.soldalin.game.model.event.GalleryEvent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择图片: lists the pictures found under the public Pictures and DCIM folders (and their
 * sub-folders), newest first. A tap crops the picture as the config's CropConfig says and posts a
 * GalleryEvent with the config's extra data.
 */
public class GalleryPickActivity extends BaseActivity {

    private GalleryConfig config;
    private GridView gvGallery;

    @Override
    protected void initTitleBar(TitleBarBuild titleBar) {
        titleBar.config(TitleBarSimple.newInstance())
                .setTitle(R.string.title_gallery_pick);
    }

    @Override
    protected View getActivityContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_gallery_pick, parent, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        gvGallery = findViewById(R.id.gvGallery);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        config = GalleryConfig.getCurrent();
        // Recursive listing and the lastModified calls touch the disk, so they run on the io
        // scheduler; the views are only touched in the subscriber, on the main thread.
        Single.fromCallable(() -> {
            List<File> files = new ArrayList<>();
            findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
            findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
            // b is compared with a, so larger times come first: files modified at 300 and 100 end
            // up in the order 300, 100.
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            List<String> paths = new ArrayList<>();
            for (File file : files) paths.add(file.getAbsolutePath());
            return paths;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(paths -> {
                    findViewById(R.id.tvGalleryEmpty).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
                    // getView is overridden, so resource id 0 is never inflated for a grid cell.
                    gvGallery.setAdapter(new ArrayAdapter<String>(mContext, 0, paths) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // The cast holds because this getView only ever returns ImageViews.
                            ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(mContext);
                            // Each cell is a third of the screen width tall, so a 1080 px wide
                            // screen gives 360 px cells.
                            imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 3));
                            config.imageLoader.displayImage(mContext, getItem(position), imageView);
                            return imageView;
                        }
                    });
                }, Throwable::printStackTrace);
    }

    @Override
    protected void setListener() {
        gvGallery.setOnItemClickListener((parent, view, position, id) -> pick((String) parent.getItemAtPosition(position)));
    }

    private void pick(String path) {
        showLoadingDialog();
        // Without a cropConfig, or with isCrop false, the original path goes through unchanged.
        Single.fromCallable(() -> config.cropConfig != null && config.cropConfig.isCrop ? crop(path, config.cropConfig) : path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    closeLoadingDialog();
                    // The list always holds one path: the original, or the cropped file's.
                    EventBus.getDefault().post(new GalleryEvent(config.extraData, Collections.singletonList(result)));
                    setResult(RESULT_OK);
                    finish();
                }, e -> {
                    closeLoadingDialog();
                    // The activity stays open, so another picture can be tried; a crop failure
                    // shows, for example, the "Not a picture" message.
                    ToastUtil.showToast(mContext, e.getMessage());
                });
    }

    /**
     * listFiles returns null for a folder that is missing or can't be read, so such a folder adds
     * nothing instead of failing the scan.
     */
    private static void findImages(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Lower-cased so "IMG.JPG" matches ".jpg"; folders are searched whatever their name.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) findImages(file, out);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) out.add(file);
        }
    }

    /**
     * The centred square of the picture, scaled down to fit maxWidth by maxHeight, into the
     * config's file. A circle keeps only the inscribed circle, as PNG so the corners stay clear.
     */
    private static String crop(String path, CropConfig cropConfig) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(path);
        // Turned into an IOException so pick's error branch shows it as a toast.
        if (src == null) throw new IOException("Not a picture: " + path);
        int side = Math.min(src.getWidth(), src.getHeight());
        // A 4000x3000 picture with maxWidth 500 and maxHeight 800 gives side 3000 and size 500; a
        // 300x200 picture gives 200, so pictures are never scaled up.
        int size = Math.min(side, Math.min(cropConfig.maxWidth, cropConfig.maxHeight));
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The oval is drawn first; SRC_IN then keeps picture pixels only where the oval is opaque.
        if (cropConfig.isCircle) {
            canvas.drawOval(new RectF(0, 0, size, size), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        // For 4000x3000, left is 500 and top 0, so the source square spans 500 to 3500 across and
        // 0 to 3000 down.
        int left = (src.getWidth() - side) / 2, top = (src.getHeight() - side) / 2;
        canvas.drawBitmap(src, new Rect(left, top, left + side, top + side), new Rect(0, 0, size, size), paint);
        File file = cropConfig.file;
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            // JPEG has no alpha, so the circle's clear corners need PNG; the quality 90 only
            // affects JPEG, since PNG is lossless.
            out.compress(cropConfig.isCircle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Each crop writes to the same config file, replacing the previous one.
        return file.getAbsolutePath();
    }
}
