/*
 * Helpers around installer packages: a foreground check for an Activity, launching the system
 * installer for a downloaded package, and reading the app's version name. install takes the
 * package address from getInstallUri, which picks a form the installer can read on the running API
 * level.
 */
package com.Garvimex.garvimex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

/**
 * 安装包相关：前台判断、安装、版本名
 */
public class ApkUtil {

    /**
     * 界面没有结束并且窗口正在显示
     */
    public static boolean isActivityOnForeground(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // A null window token means the decor view is not attached to a window.
        return decor.getWindowToken() != null && decor.getWindowVisibility() == View.VISIBLE;
    }

    /**
     * 打开系统安装界面
     */
    public static void install(Context context, File file) {
        if (file == null || !file.exists()) {
            ToastUtil.showMessage(context, "安装包不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer; the read grant covers the
        // content address returned from 7.0 on.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getInstallUri(context, file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 交给安装器的安装包地址：7.0起为本应用FileProvider的content地址，随意图的读权限授予安装器；
     * 之前的安装器只读file地址，以它自己的身份读，所以让包和所在目录对它可读
     */
    public static Uri getInstallUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match this app's declared FileProvider and the file must sit
            // under one of its configured paths, otherwise getUriForFile throws
            // IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        file.setReadable(true, false);
        file.getParentFile().setExecutable(true, false);
        return Uri.fromFile(file);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get an empty name when the lookup fails.
            return "";
        }
    }
}
