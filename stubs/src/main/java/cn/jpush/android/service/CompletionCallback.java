// Stand-in for a JPush SDK internal (cn.jpush.android.service.CompletionCallback) that DownloadService creates; written from that caller.
package cn.jpush.android.service;

import android.app.Service;

/**
 * What a finished download reports to (the service, whether to stay silent, the notification
 * id). The stand-in worker finishes no download, so it is never told anything.
 */
public class CompletionCallback {

    public CompletionCallback(Service service, boolean silent, int notifyId) {
    }
}
