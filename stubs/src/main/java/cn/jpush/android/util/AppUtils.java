// Stand-in for a JPush SDK internal (cn.jpush.android.util.AppUtils) that DownloadService calls; written from that caller.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cn.jpush.android.data.DownloadTask;

import java.io.File;

/**
 * App helpers for downloads.
 */
public class AppUtils {
    private static final String TAG = "JPush";

    private AppUtils() {
    }

    /**
     * The intent a download notification opens: the app's own launch screen.
     */
    public static Intent createIntent(Context context, DownloadTask task, boolean fromPush) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent != null ? intent : new Intent();
    }

    /**
     * A background download is kept where it is; nothing is shown.
     */
    public static void handleBackgroundDownload(Context context, DownloadTask task) {
        Log.i(TAG, "background download done: " + task.getFilePath());
    }

    /**
     * Opens the system installer for the package file.
     */
    public static void installPackage(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "cannot start the installer for " + filePath, e);
        }
    }
}
