// Stand-in for a JPush SDK internal (cn.jpush.android.data.MessageFactory) that DownloadService calls; written from that caller.
package cn.jpush.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps, per package name, the id of the message whose download brought it, so the receiver can
 * report the install later (see {@link c}).
 */
public class MessageFactory {
    private static final String PREFS = "jpush_downloads";

    private MessageFactory() {
    }

    public static void saveDownloadRecord(Context context, DownloadTask task, String packageName, String source) {
        if (TextUtils.isEmpty(packageName) || task.taskId == null) {
            return;
        }
        prefs(context).edit().putString(packageName, task.taskId).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
