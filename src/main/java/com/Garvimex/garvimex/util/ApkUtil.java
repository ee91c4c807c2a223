package com.Garvimex.garvimex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StrictMode;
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
        // 直接用file://地址，关闭系统对文件地址外传的检查
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
