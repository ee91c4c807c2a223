/*
 * Starts a UnionPay payment for a transaction number through UPPayAssistEx.startPay. When the
 * returned code signals a missing or outdated plugin, it shows a dialog offering to install it. In
 * every case the raw return code is then sent to the caller's Handler.
 */
package com.Garvimex.garvimex.util.unionpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.unionpay.UPPayAssistEx;

public class UnionPayUtil {
    /***
     * 提示信息状态
     */
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    /**
     * Passed unchanged as the last argument of every startPay call.
     */
    private static final String mMode = "00";
    /***
     * 成功标识
     */
    public static final String PAY_SUCCESS = "success";

    public static void pay(final Activity activity, String tn, Handler handler) {

        int ret = UPPayAssistEx.startPay(activity, null, null, tn, mMode);
        // Only codes -1 and 2 open the install prompt; any other code, including PLUGIN_VALID,
        // skips the dialog.
        if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
            Log.e("ALP", " plugin not found or need upgrade!!!");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // The negative button, labelled confirm, starts the plugin install, and the positive
            // button, labelled cancel, only dismisses the dialog.
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            UPPayAssistEx.installUPPayPlugin(activity);
                            dialog.dismiss();
                        }
                    });

            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }
        Log.e("ALP", ret + "");
        // Runs whether or not the dialog appeared, so the handler always receives the startPay
        // code as obj under this fixed what value.
        Message msg = new Message();
        msg.what = 130000012;
        msg.obj = ret;
        handler.sendMessage(msg);
    }

}
