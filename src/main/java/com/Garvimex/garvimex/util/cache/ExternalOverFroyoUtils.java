/*
 * Returns a File for the named cache entry without creating it on disk.
 */
package com.Garvimex.garvimex.util.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 2.2及以上：优先使用外部存储上的应用缓存目录，不可用时用内部缓存目录
 */
public class ExternalOverFroyoUtils {

    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        // getExternalCacheDir may return null even when storage is mounted, hence the second
        // check.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }
}
