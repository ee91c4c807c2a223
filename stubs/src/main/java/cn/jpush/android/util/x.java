// Stand-in for a JPush SDK internal logger (cn.jpush.android.util.x) that PushReceiver calls; written from that caller.
package cn.jpush.android.util;

/**
 * The SDK's logger. Calls without a message have nothing to write.
 */
public class x {

    public static void b() {
    }

    public static void c() {
    }

    public static void d() {
    }

    public static void e() {
    }

    public static void f() {
    }

    public static void b(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
