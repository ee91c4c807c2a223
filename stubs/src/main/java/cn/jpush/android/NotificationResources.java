// Stand-in for a JPush SDK internal (cn.jpush.android.NotificationResources) that DownloadService uses; written from that caller.
package cn.jpush.android;

/**
 * The icon put on download notifications.
 */
public class NotificationResources {
    public static int defaultIcon = android.R.drawable.stat_sys_download_done;
}
