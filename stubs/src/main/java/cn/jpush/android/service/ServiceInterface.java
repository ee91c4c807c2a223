// Stand-in for a JPush SDK internal (cn.jpush.android.service.ServiceInterface) that PushReceiver and DownloadService call; written from those callers.
package cn.jpush.android.service;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.data.DownloadTask;

/**
 * Commands to the push service. The service is not rebuilt, so the commands go nowhere; report
 * codes are only logged.
 */
public class ServiceInterface {
    private static final String TAG = "JPush";

    private ServiceInterface() {
    }

    /**
     * Reports a code (delivered, clicked, installed ...) for a message.
     */
    public static void sendCode(String msgId, int code, Context context) {
        Log.d(TAG, "report " + code + " for message " + msgId);
    }

    public static void a(String msgId, int code, Context context) {
        sendCode(msgId, code, context);
    }

    /**
     * Reports a package change (see {@link p}).
     */
    public static void a(Context context, String report) {
        Log.d(TAG, "report " + report);
    }

    public static void dispatchTask(Context context, DownloadTask task) {
    }

    // Restart the connection (after delayMillis).
    public static void c(Context context, int delayMillis) {
    }

    public static void c(Context context) {
    }

    // Network lost.
    public static void b(Context context) {
    }

    // Network back.
    public static void f(Context context) {
    }

    /**
     * Whether a heartbeat is under way: never, with no service.
     */
    public static boolean j(Context context) {
        return false;
    }
}
