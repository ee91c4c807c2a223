// Stand-in for a JPush SDK internal string helper (cn.jpush.android.util.ai) that PushReceiver calls; written from that caller.
package cn.jpush.android.util;

/**
 * String checks.
 */
public class ai {

    /**
     * True for null or "".
     */
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
