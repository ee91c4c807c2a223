/*
 * Gives subclasses a requestQueue field, filled from RequestManager.getRequestQueue() when an
 * instance is constructed.
 */
package com.Garvimex.garvimex.http.volley;

import com.android.volley.RequestQueue;

public class BaseHttpAdapter {

    protected RequestQueue requestQueue = RequestManager.getRequestQueue();

    public BaseHttpAdapter() {
    }
}
