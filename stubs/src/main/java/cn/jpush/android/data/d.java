// Stand-in for a JPush SDK internal message type (cn.jpush.android.data.d) that PushReceiver uses; written from that caller.
package cn.jpush.android.data;

import java.io.Serializable;

/**
 * A pushed message; c is its message id.
 */
public class d implements Serializable {
    public String c;

    /**
     * Whether the message carries an app package (see {@link l}).
     */
    public boolean a() {
        return false;
    }
}
