// Stand-in for a JPush SDK internal (cn.jpush.android.service.p) that PushReceiver calls; written from that caller.
package cn.jpush.android.service;

/**
 * Reports of package changes, handed to ServiceInterface.
 */
public class p {

    public static String a(String packageName) {
        return "package added: " + packageName;
    }

    public static String b(String packageName) {
        return "package removed: " + packageName;
    }
}
