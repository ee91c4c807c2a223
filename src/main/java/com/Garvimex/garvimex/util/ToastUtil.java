/*
 * Shows short toasts through the application context; calls from a background thread are posted to
 * a handler bound to the main looper, and null contexts or messages are ignored.
 */
package com.Garvimex.garvimex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.Garvimex.garvimex.config.XApplication;

/**
 * 提示信息。不带Context的方法使用Application，可在任意线程调用（切回主线程显示）。
 */
public class ToastUtil {

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showMessage(String msg) {
        // If the application is not yet available, the null-context check below drops the message.
        showMessage(XApplication.getApp(), msg);
    }

    public static void showMessage(int resId) {
        Context context = XApplication.getApp();
        if (context != null) {
            showMessage(context, context.getString(resId));
        }
    }

    public static void showMessage(Context context, int resId) {
        if (context != null) {
            showMessage(context, context.getString(resId));
        }
    }

    public static void showMessage(final Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        // Using the application context keeps the toast from holding an Activity that may be
        // finishing.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            // Toast.makeText needs a thread with a Looper, so calls from other threads are moved
            // to the main thread.
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
