/*
 * Cache folder names, plus helpers that save an image into the shared Pictures collection:
 * savePublicFile creates the media store entry and copyPublicFile then fills it from a local file.
 */
package com.norrovex.gamelib.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * 缓存目录，dirName 为其在缓存根目录下的文件夹名
     */
    public enum DirEnum {
        IMAGE_CACHE("image");

        public final String dirName;

        DirEnum(String dirName) {
            this.dirName = dirName;
        }
    }

    /**
     * 在相册（Pictures）中新建一个公共图片，返回其 Uri，失败时为 null。媒体库只收具体类型，
     * 所以类型按文件名后缀取（如 png -> image/png），取不到时用 mimeType
     */
    public static Uri savePublicFile(Context context, String fileName, String mimeType) {
        // A name without a recognised extension gives a null type, and the mimeType argument is
        // used instead.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, type != null ? type : mimeType);
        // The RELATIVE_PATH column exists only from Android 10, so it is set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        // insert returns null when the entry cannot be created, which the caller must check.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 把 path 的文件内容写入 uri，成功返回 true
     */
    public static boolean copyPublicFile(Context context, String path, Uri uri) {
        // Returns early for a null uri, which savePublicFile can produce.
        if (uri == null) return false;
        // try-with-resources closes both streams even when reading or writing throws.
        try (InputStream in = new FileInputStream(path);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null) return false;
            // Copies in 8 KB chunks, writing only the len bytes that each read filled.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing source path, is logged and reported as false.
            return false;
        }
    }
}
