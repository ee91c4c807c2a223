/*
 * Turns a picker result into an image Uri and a local file path: getUri rewrites file addresses to
 * MediaStore content addresses when the image is indexed, and getFilePathByFileUri maps either
 * kind back to a path.
 */
package com.Garvimex.garvimex.util.upload;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选图结果的处理：取得图片Uri和本地文件路径
 */
public class ImageUtils {

    /**
     * 部分相册返回的content地址查不到数据时，按文件路径在媒体库里重新找到图片的Uri
     */
    public static Uri getUri(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        // Only file addresses are rewritten; content and other schemes are returned unchanged.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            String path = uri.getPath();
            // Looks up the MediaStore row whose DATA column equals the path; its _ID appended to
            // the images table gives the content address.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{path}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getLong(0)));
                    }
                } finally {
                    cursor.close();
                }
            }
            // An image not yet indexed falls back to a plain file address for the same path.
            return Uri.fromFile(new File(path));
        }
        return uri;
    }

    /**
     * file地址直接取路径，content地址查询媒体库的DATA列
     */
    public static String getFilePathByFileUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a bare file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                    // DATA column; with no row the result stays null.
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
