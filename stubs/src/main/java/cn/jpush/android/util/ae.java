// Stand-in for a JPush SDK internal (cn.jpush.android.util.ae) that PushReceiver calls; written from that caller.
package cn.jpush.android.util;

import android.content.Context;

/**
 * Start-up bookkeeping of the push service, which is not rebuilt: nothing to do.
 */
public class ae {

    public static void a(Context context) {
    }
}
