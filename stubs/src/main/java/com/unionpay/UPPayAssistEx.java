// Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx), written from the app's callers.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * No payment is made: startPay reports the plugin as present (0) and then answers as if the user
 * backed out of the payment screen, i.e. the calling activity gets onActivityResult with the extra
 * "pay_result" = "cancel" (on the main thread, as after a finished activity).
 */
public class UPPayAssistEx {
    private static final String TAG = "UPPayAssistEx";
    private static final int PLUGIN_VALID = 0;
    private static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
        Log.i(TAG, "startPay tn=" + tn + " mode=" + mode + ": no payment plugin, answering cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("pay_result", "cancel");
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_CANCELED, data);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (Exception e) {
                    Log.w(TAG, "cannot deliver the payment result", e);
                }
            }
        });
        return PLUGIN_VALID;
    }

    /**
     * There is no plugin to install.
     */
    public static boolean installUPPayPlugin(Context context) {
        Log.i(TAG, "installUPPayPlugin: no plugin to install");
        return false;
    }
}
