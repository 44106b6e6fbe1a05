/*
 * Resolves a file inside a DirEnum subfolder of the app's cache directory.
 */
package com.norrovex.gamelib.util;

import com.norrovex.gamelib.app.BaseApp;

import java.io.File;

public class SDCardUtil {

    /**
     * 缓存目录（外部缓存不可用时用内部缓存）下 dirEnum 文件夹中的文件 name，文件夹不存在时新建
     */
    public static File getCacheFile(FileUtil.DirEnum dirEnum, String name) {
        File root = BaseApp.getInstance().getExternalCacheDir();
        if (root == null) root = BaseApp.getInstance().getCacheDir();
        File dir = new File(root, dirEnum.dirName);
        // The mkdirs result is ignored; it is also false when the folder already exists.
        dir.mkdirs();
        return new File(dir, name);
    }
}
