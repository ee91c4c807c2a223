// Stand-in for the JPush push service's state (cn.jpush.android.service.PushService) that PushReceiver reads; written from that caller.
package cn.jpush.android.service;

/**
 * The push service is not rebuilt: it never runs and asks for no restarts.
 */
public class PushService {
    public static boolean q_2 = false;
    public static boolean r_2 = false;

    /**
     * Whether the service is running.
     */
    public static boolean a() {
        return false;
    }
}
