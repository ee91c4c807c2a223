/*
 * General helpers for network state, pixel-to-dp conversion, the dialler, cache size and clearing,
 * and bitmap download, decode and save. The size and delete helpers walk a directory recursively;
 * the two save methods share writeBitmap, and saveMyBitmap reads the screen width from the
 * application object to cap the saved width.
 */
package com.Garvimex.garvimex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.Garvimex.garvimex.config.XApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 应用通用工具：网络、尺寸、拨号、缓存目录、图片读写
 */
public class XappUtils {

    /**
     * 当前可用的网络，没有联网时返回null
     */
    public static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is present but not connected is reported as null, the same as no network.
        if (info == null || !info.isConnected()) {
            return null;
        }
        return info;
    }

    public static int px2dip(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: at density 2.0, 301 px gives 150.5 + 0.5 = 151, while 300
        // px gives 150.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 打开拨号界面，tel形如"tel:400xxxxxxx"
     */
    public static void startCall(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
        // A non-Activity context has no task to start into, so the intent needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 目录大小，如"1.25MB"
     */
    public static String getFolderSizeStr(String dir) {
        long size = getFolderSize(new File(dir));
        DecimalFormat df = new DecimalFormat("0.00");
        // Each branch moves up one 1024 step and prints two decimals: 1310720 bytes falls in the
        // MB branch as 1310720 / 1048576 = "1.25MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024f) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024f * 1024f)) + "MB";
        }
        return df.format(size / (1024f * 1024f * 1024f)) + "GB";
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then adds nothing to the
        // total.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有文件（保留目录本身），全部删除成功返回true
     */
    public static boolean deleteCacheFiles(String dir) {
        File root = new File(dir);
        if (!root.exists()) {
            // A missing directory counts as already cleared.
            return true;
        }
        return deleteChildren(root);
    }

    /**
     * Deletes only files; subdirectories are walked but kept, so the folder tree stays in place.
     * The &= evaluates every delete, so later files are still removed after a failure and false is
     * reported at the end.
     */
    private static boolean deleteChildren(File dir) {
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    ok &= deleteChildren(f);
                } else {
                    ok &= f.delete();
                }
            }
        }
        return ok;
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 从网络下载图片；isUserOption为true时用RGB_565解码以节省内存
     */
    public static Bitmap returnBitmap(String url, boolean isUserOption) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // Performs blocking network I/O, so it has to run off the main thread; Android throws
            // NetworkOnMainThreadException otherwise.
            conn = (HttpURLConnection) new URL(url.trim()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            if (isUserOption) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // RGB_565 stores two bytes per pixel instead of four, at the cost of the alpha
                // channel.
                return BitmapFactory.decodeStream(is, null, options);
            }
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the return value is computed, so the stream and connection are released
            // on success and on failure alike.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 原样读取SD卡上的图片（不压缩）
     */
    public static Bitmap getBitmapFromSd(String path) {
        if (!isExists(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 读取SD卡上的图片，用RGB_565解码
     */
    public static Bitmap decodeBitmapFromSDCard(String path) {
        if (!isExists(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 保存图片，宽度超过屏幕宽度时按屏幕宽度等比缩小；isCompress为true时以80的质量保存
     */
    public static void saveMyBitmap(String path, Bitmap bitmap, boolean isCompress, Bitmap.CompressFormat format) throws IOException {
        if (bitmap == null) {
            return;
        }
        // A missing application or an unknown width of 0 turns off the downscaling and saves at
        // full size.
        int maxWidth = XApplication.getApp() != null ? XApplication.getApp().getmWindowWidth() : 0;
        Bitmap out = bitmap;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            // Multiplying before dividing keeps integer precision: 1440x2560 with maxWidth 720
            // becomes 720x1280; Math.max keeps a very wide, short image such as 2000x1 from
            // getting height 0.
            int height = bitmap.getHeight() * maxWidth / bitmap.getWidth();
            out = Bitmap.createScaledBitmap(bitmap, maxWidth, Math.max(1, height), true);
        }
        writeBitmap(path, out, isCompress ? 80 : 100, format);
    }

    /**
     * 按原始长宽保存图片
     */
    public static void saveFullBitmap(String path, Bitmap bitmap, boolean isCompress, Bitmap.CompressFormat format) throws IOException {
        if (bitmap == null) {
            return;
        }
        writeBitmap(path, bitmap, isCompress ? 80 : 100, format);
    }

    private static void writeBitmap(String path, Bitmap bitmap, int quality, Bitmap.CompressFormat format) throws IOException {
        File file = new File(path);
        // Creates missing parent directories so FileOutputStream does not fail on a new path.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // A null format falls back to JPEG; the quality value is ignored for PNG, which is
            // lossless.
            bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, quality, fos);
            fos.flush();
        } finally {
            // Closing in finally releases the file even when compress or flush throws.
            fos.close();
        }
    }
}
