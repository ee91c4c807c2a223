/*
 * Wraps an RxJava request observable in a fluent builder held by one process-wide instance.
 * Callers chain with(), showProgress() and setObservable(), then call setDataListener(), which
 * subscribes an HttpSubscriber and so starts the request. Every call writes the same shared
 * fields, so one chain must finish before another begins configuring.
 */
package com.Garvimex.garvimex.http.retrofit.http;

import android.app.ProgressDialog;
import android.content.Context;

import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.model.ResultMap;
import com.Garvimex.garvimex.http.retrofit.subscriber.HttpSubscriber;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 处理网络请求及结果
 */

public class HttpManager {

    private volatile static HttpManager singleton;

    private WeakReference<Context> context;

    private HttpSubscriber subscriber;

    private Observable observable;

    /**
     * Defaults to true and is never reset after a request, so a false set by one caller carries
     * over to the next chain that skips showProgress.
     */
    private boolean showProgress = true;

    private HttpManager() {

    }

    /**
     * The volatile field lets the second null check inside the lock see an instance another thread
     * has just created, so only one HttpManager is ever built.
     */
    public static HttpManager getInstance() {
        if (singleton == null) {
            synchronized (HttpManager.class) {
                if (singleton == null) {
                    singleton = new HttpManager();
                }
            }
        }
        return singleton;
    }

    public HttpManager with(Context context) {
        this.context = new WeakReference<>(context);
        return singleton;
    }

    /**
     * Subscribes on the IO scheduler, unwraps the result with ResultMap and delivers it on the
     * Android main thread. The stored observable is replaced, so a chain that was set but never
     * subscribed is lost.
     */
    public <T> HttpManager setObservable(Observable observable) {
        this.observable = observable
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .map(new ResultMap()) // 取出请求结果中的数据
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());    // 指定 Subscriber 的回调发生在主线程
        return singleton;
    }

    public<T> HttpManager setObservable(Observable observable, boolean isMap) {
        if (isMap){
            return setObservable(observable);
        }
        else {
            this.observable = observable;
        }
        return singleton;
    }

    public HttpManager showProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return singleton;
    }

    /**
     * Only this overload keeps its subscriber in the field, so cancelRequest reaches only requests
     * started here and needs this call to have happened first.
     */
    public void setDataListener(HttpDataListener listener) {
        subscriber = new HttpSubscriber(listener, context.get(), this.showProgress);
        observable.subscribe(subscriber);
    }

    public void setDataListener (HttpDataListener listener, String message) {
        observable.subscribe(new HttpSubscriber(listener, context.get(), message, this.showProgress));
    }

    public void setDataListener (HttpDataListener listener, ProgressDialog progressDialog) {
        observable.subscribe(new HttpSubscriber(listener, context.get(), progressDialog, this.showProgress));
    }

    public void cancelRequest() {
        subscriber.cancelRequest();
    }
}
