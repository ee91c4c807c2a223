// Stand-in for a JPush SDK internal (cn.jpush.android.service.StatusNotifier) that DownloadService creates; written from that caller.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Hears of download problems; message 0: no external storage to download to.
 */
public class StatusNotifier extends Handler {

    public StatusNotifier(Service service, Context context) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Log.w("JPush", "download skipped: external storage is not mounted");
        }
    }
}
