/*
 * Holds the single Volley request queue, which XApplication creates at startup.
 */
package com.Garvimex.garvimex.http.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 持有全局的 Volley 请求队列, 在应用启动时创建
 */
public class RequestManager {

    private static RequestQueue mRequestQueue;

    public static void init(Context context) {
        // Using the application context stops the queue from holding on to an activity.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static RequestQueue getRequestQueue() {
        // Null until init has run.
        return mRequestQueue;
    }
}
