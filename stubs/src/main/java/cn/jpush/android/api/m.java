// Stand-in for a JPush SDK internal (cn.jpush.android.api.m) that PushReceiver calls; written from that caller.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.d;

/**
 * Reports to the push server; there is none, so nothing is sent.
 */
public class m {

    public static void a(Context context, String trace) {
    }

    public static void b(Context context, d message) {
    }
}
