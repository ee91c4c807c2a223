// Stand-in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK), written from the app's callers.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * Nothing to set up: no share platform is connected.
 */
public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        Log.i("ShareSDK", "initSDK");
    }
}
