// Stand-in for a JPush SDK internal (cn.jpush.android.data.c) that PushReceiver calls; written from that caller.
package cn.jpush.android.data;

import android.content.Context;

/**
 * Reads the download record MessageFactory saved for a package ("" if none).
 */
public class c {

    public static String a(Context context, String packageName) {
        return MessageFactory.prefs(context).getString(packageName, "");
    }
}
