// Stand-in for a JPush SDK internal (cn.jpush.android.api.PushApi) that DownloadService calls; written from that caller.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.DownloadTask;

import java.util.HashMap;

/**
 * Notification helpers for downloads. The stand-in builds no styled notification (the caller
 * logs and goes on) and knows no custom layout resources (an empty map).
 */
public class PushApi {

    private PushApi() {
    }

    /**
     * One id per task and kind (0: result, 1: progress).
     */
    public static int getNotificationId(DownloadTask task, int kind) {
        int base = task.taskId == null ? 0 : task.taskId.hashCode() & 0x3fffffff;
        return base * 2 + kind;
    }

    public static Notification buildNotification(Context context, int notifyId, Intent intent, DownloadTask task,
                                                 boolean resumable, boolean resumeClick) {
        return null;
    }

    public static HashMap<String, Integer> getResourceMap(String type, String[] names) {
        return new HashMap<String, Integer>();
    }
}
