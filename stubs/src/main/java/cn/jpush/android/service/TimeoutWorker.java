// Stand-in for a JPush SDK internal (cn.jpush.android.service.TimeoutWorker) that DownloadService uses; written from that caller.
package cn.jpush.android.service;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.data.DownloadTask;

/**
 * The download worker. Tasks only come from the push service, which is not rebuilt, so the
 * stand-in downloads nothing.
 */
public class TimeoutWorker {

    public TimeoutWorker(Service service, DownloadTask task, Bundle state, CompletionCallback callback,
                         int timeoutMillis) {
        Log.i("JPush", "download not run (no push service): " + task.taskId);
    }

    /**
     * Results 2 and 3 (the two failures) may be retried from their notification.
     */
    public static boolean isRetryable(int result) {
        return result == 2 || result == 3;
    }
}
