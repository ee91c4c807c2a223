// Stand-in for a JPush SDK internal notification type (cn.jpush.android.data.a) that PushReceiver uses; written from that caller.
package cn.jpush.android.data;

/**
 * A notification built from a pushed message: e whether it is to be shown, h_2 set once handed
 * on for showing.
 */
public class a {
    public boolean e;
    public boolean h_2;
}
