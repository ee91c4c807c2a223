// Stand-in for a JPush SDK internal (cn.jpush.android.util.a) that PushReceiver calls; written from that caller.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.data.PackageChecker;
import cn.jpush.android.service.PushService;

/**
 * App and package checks for the push receiver.
 */
public class a {

    /**
     * Whether the package the file was downloaded for is now installed.
     */
    public static boolean a(Context context, String packageName, String filePath) {
        return PackageChecker.isInstalled(packageName, 0, context);
    }

    /**
     * Whether some receiver in this app listens for the action.
     */
    public static boolean a(Context context, String action, boolean onlyThisApp) {
        Intent intent = new Intent(action);
        if (onlyThisApp) {
            intent.setPackage(context.getPackageName());
        }
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    /**
     * Whether the push connection is up (the push service is not rebuilt, so it never is).
     */
    public static boolean o(Context context) {
        return PushService.a();
    }

    /**
     * Reports that the app has no receiver for pushed messages.
     */
    public static void f(Context context) {
        Log.w("JPush", "no receiver for push messages in " + context.getPackageName());
    }
}
