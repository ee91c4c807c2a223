// Stand-in for a JPush SDK internal (cn.jpush.android.service.MessageHandler) that DownloadService creates; written from that caller.
package cn.jpush.android.service;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

/**
 * The download service's main-thread handler; the stand-in worker posts nothing to it.
 */
public class MessageHandler extends Handler {

    public MessageHandler(Service service) {
        super(Looper.getMainLooper());
    }
}
