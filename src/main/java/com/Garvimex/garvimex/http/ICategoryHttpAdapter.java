package com.Garvimex.garvimex.http;

import com.Garvimex.garvimex.model.net.response.CategoryListResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Fetches the category list, delivered to the listener as a CategoryListResponse.
 */
public interface ICategoryHttpAdapter {
    void getItems(Listener<CategoryListResponse> listener, ErrorListener errorListener) throws Exception;
}
