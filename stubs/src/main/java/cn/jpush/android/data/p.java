// Stand-in for a JPush SDK internal (cn.jpush.android.data.p) that PushReceiver calls; written from that caller.
package cn.jpush.android.data;

import android.content.Context;

/**
 * Builds and shows notifications for pushed messages. The push service is not rebuilt, so no
 * message is turned into a notification (null: the receiver stops there).
 */
public class p {

    public static a a(Context context, String msgId, String title, String param, String content) {
        return null;
    }

    public static void a(Context context, a notification) {
    }
}
