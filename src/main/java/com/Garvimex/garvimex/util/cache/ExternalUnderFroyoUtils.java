/*
 * Returns a File for the named cache entry under a hand-built external path or the internal cache;
 * nothing is created on disk.
 */
package com.Garvimex.garvimex.util.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 2.2以下：没有getExternalCacheDir，自己拼出 Android/data/包名/cache 目录
 */
public class ExternalUnderFroyoUtils {

    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The path is built from the storage root and package name and returned even if that
            // directory does not exist yet.
            cacheDir = new File(Environment.getExternalStorageDirectory(),
                    "Android" + File.separator + "data" + File.separator + context.getPackageName()
                            + File.separator + "cache");
        } else {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }
}
