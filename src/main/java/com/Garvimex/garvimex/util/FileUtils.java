/*
 * Fixes the cache directory paths once, when the class is first loaded, under the application's
 * internal cache directory, and creates the files and images subdirectories there.
 */
package com.Garvimex.garvimex.util;

import com.Garvimex.garvimex.config.XApplication;

import java.io.File;

/**
 * 应用缓存目录：都在应用自己的缓存目录下
 */
public class FileUtils {

    /** 缓存根目录（设置里计算大小、清除缓存用） */
    public static final String CACHE_DIR;
    /** 下载文件（安装包）目录 */
    public static final String CACHE_FILE_DIR;
    /** 图片缓存目录 */
    public static final String CACHE_IMAGE_DIR;

    static {
        File root = XApplication.getApp() != null ? XApplication.getApp().getCacheDir() : null;
        if (root == null) {
            // Without the application at class-load time, the final paths stay on the JVM temp
            // directory for the whole process.
            root = new File(System.getProperty("java.io.tmpdir"));
        }
        CACHE_DIR = root.getAbsolutePath();
        CACHE_FILE_DIR = CACHE_DIR + File.separator + "files";
        CACHE_IMAGE_DIR = CACHE_DIR + File.separator + "images";
        new File(CACHE_FILE_DIR).mkdirs();
        new File(CACHE_IMAGE_DIR).mkdirs();
    }
}
