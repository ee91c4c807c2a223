/*
 * RxJava 1 subscriber that wraps a network request with an optional non-cancelable progress
 * dialog, turns failures into toasts and passes each emitted value to an HttpDataListener. A
 * constructor stores the listener, a weak reference to the Context and the show flag, and either
 * takes a ready dialog or builds one. Then onStart shows the dialog, onNext forwards each item,
 * and onCompleted or onError dismisses it. The Context is held weakly so the subscriber does not
 * keep a screen alive, and every UI step re-reads it and skips its work once it is gone.
 */
package com.Garvimex.garvimex.http.retrofit.subscriber;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class HttpSubscriber<T> extends Subscriber<T> {
    private HttpDataListener mSubscriberOnNextListener;

    private boolean isShowProgress = true;

    private WeakReference<Context> context;

    private ProgressDialog dialog;

    private Context mContext;

    /**
     * Uses the caller's dialog as given and builds none, so passing null means onStart shows
     * nothing.
     */
    public HttpSubscriber(HttpDataListener mSubscriberOnNextListener, Context context, ProgressDialog dialog, boolean isShowProgress) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = new WeakReference<Context>(context);
        this.dialog = dialog;
        this.isShowProgress = isShowProgress;
    }

    /**
     * Builds a dialog with the given message, unless the context is already gone.
     */
    public HttpSubscriber(HttpDataListener mSubscriberOnNextListener, Context context, String content, boolean isShowProgress) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = new WeakReference<Context>(context);
        this.isShowProgress = isShowProgress;
        initProgressDialog(content);
    }

    public HttpSubscriber(HttpDataListener mSubscriberOnNextListener, Context context, boolean isShowProgress) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = new WeakReference<Context>(context);
        this.isShowProgress = isShowProgress;
        initProgressDialog();
    }

    private void initProgressDialog() {
        Context context = this.context.get();
        if ((dialog == null) && (context != null)) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中……");
            // With cancelable off, the back key cannot close the dialog, so it stays up until
            // dismissProgressDialog runs.
            dialog.setCancelable(false);
        }
    }

    private void initProgressDialog(String content) {
        Context context = this.context.get();
        if ((dialog == null) && (context != null)) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(content);
            dialog.setCancelable(false);
        }
    }

    private void showProgressDialog() {
        Context context = this.context.get();
        if (dialog != null && context != null) {
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Only stops the subscription; this method does not dismiss the dialog itself.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    @Override
    public void onStart() {
        if (isShowProgress) {
            showProgressDialog();
        }
    }

    @Override
    public void onCompleted() {
        // Dismissal uses the same flag as showing, so a dialog shown in onStart is closed here.
        if (isShowProgress) {
            dismissProgressDialog();
        }
    }

    @Override
    public void onError(Throwable e) {
        Context context = this.context.get();
        // With the context gone no toast can be built, so the method returns here, before the
        // dismiss at the end.
        if (context == null) return;
        // Timeouts and connection failures get fixed messages, while HttpException shows nothing
        // but still reaches the dismiss below.
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
        } else if (e instanceof ConnectException) {
            Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
        } else if (e instanceof HttpException) {
            // HTTP 错误不提示
        } else if (e.toString().equals("java.lang.RuntimeException: 请求失败(code=300,message=你删除了最后一张银行卡！)")) {
            Toast.makeText(context, "删除成功，你删除了最后一张银行卡！", Toast.LENGTH_SHORT).show();
        } else if (e.toString().equals("java.lang.RuntimeException: 请求失败(code=100,message=该银行卡不存在！)")) {
            Toast.makeText(context, "删除失败，该银行卡不存在！", Toast.LENGTH_SHORT).show();
        } else if (e.toString().equals("java.lang.IllegalMonitorStateException: object not locked by thread before notify()")) {
            Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
        } else if (e.toString().equals("java.lang.RuntimeException: 请求失败(code=400,message=输入的密码错误！请重新输入)")) {
            Toast.makeText(context, "密码错误，请您重新输入密码！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("http", "error----------->" + e.toString());
        }

        // Unlike onCompleted, this dismisses whatever isShowProgress is.
        dismissProgressDialog();
    }

    /**
     * 请求成功
     *
     * @param t 服务器返回的数据
     */
    @Override
    public void onNext(T t) {
        // With a null listener, each item is dropped silently.
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onNext(t);
        }
    }
}
