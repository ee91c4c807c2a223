// Stand-in for a JPush SDK internal message type (cn.jpush.android.data.l) that PushReceiver uses; written from that caller.
package cn.jpush.android.data;

/**
 * A pushed message that carries an app package; ah is the path of the downloaded package file.
 */
public class l extends d {
    public String ah;

    @Override
    public boolean a() {
        return true;
    }
}
