// Stand-in for a JPush SDK internal (cn.jpush.android.a_2) that PushReceiver calls; written from that caller.
package cn.jpush.android;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Whether the push SDK may act for this app: here, whether push is switched on.
 */
public class a_2 {

    public static boolean a(Context context) {
        return !JPushInterface.isPushStopped(context);
    }
}
