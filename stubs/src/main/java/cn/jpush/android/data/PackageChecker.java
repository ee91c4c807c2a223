// Stand-in for a JPush SDK internal (cn.jpush.android.data.PackageChecker) that DownloadService calls; written from that caller.
package cn.jpush.android.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Installed-package checks.
 */
public class PackageChecker {

    private PackageChecker() {
    }

    /**
     * Whether the package is installed with at least the given version code.
     */
    public static boolean isInstalled(String packageName, int version, Context context) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= version;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
