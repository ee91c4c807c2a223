/*
 * Loads a local image, shrinking it by a power-of-two sample size that never takes it below the
 * screen width (480 when unknown), decoded as RGB_565; a missing path gives null.
 */
package com.Garvimex.garvimex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.Garvimex.garvimex.config.XApplication;

import java.io.File;

/**
 * 从SD卡读取图片，按屏幕宽度压缩采样，减少内存占用
 */
public class FunctionUtil {

    public static Bitmap getBitmapFromSd(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = 480;
        if (XApplication.getApp() != null && XApplication.getApp().getmWindowWidth() > 0) {
            maxWidth = XApplication.getApp().getmWindowWidth();
        }
        int sample = 1;
        // Doubles only while the halved width still reaches maxWidth: width 3000 with maxWidth 720
        // stops at sample 4, a 750-pixel-wide result.
        while (options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }
}
