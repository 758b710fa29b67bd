/*
 * Chooses where the app keeps files: an "ixsatia" folder on external storage, with an "Image"
 * subfolder for cached images when storage is mounted and write permission is held, otherwise an
 * "Image" folder under the app's internal cache directory.
 */
package com.ixsatia.teacherhelper.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 存储工具类
 */
public final class StorageUtils2 {

    /**
     * 得到该应用目录
     */
    public static File getAppDirectory() {
        File directory = new File(Environment.getExternalStorageDirectory(), "ixsatia");
        // Returns null when the folder is missing and cannot be created.
        if (!directory.exists() && !directory.mkdirs()) {
            directory = null;
        }
        return directory;
    }

    /**
     * 得到图片缓存目录
     */
    public static File getImageCacheDir(Context context) {
        File directory = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasStoragePermission(context)) {
            File appDirectory = getAppDirectory();
            if (appDirectory != null) {
                directory = new File(appDirectory, "Image");
            }
        }
        // The image path is only built, not created, so callers must create the directory before
        // writing.
        return directory == null ? new File(context.getCacheDir(), "Image") : directory;
    }


    /**
     * 检测是否有写存储卡权限
     */
    public static boolean hasStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }
}
