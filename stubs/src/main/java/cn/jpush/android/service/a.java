// Stand-in for a JPush SDK internal (cn.jpush.android.service.a) whose flag PushReceiver sets; written from that caller.
package cn.jpush.android.service;

/**
 * b: whether the network is connected, as the receiver last saw it.
 */
public class a {
    public static boolean b;
}
