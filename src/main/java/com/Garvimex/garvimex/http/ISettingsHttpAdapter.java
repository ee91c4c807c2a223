package com.Garvimex.garvimex.http;

import com.Garvimex.garvimex.model.net.response.AppDictResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Reads two app text entries, about and shipping, each returned as an AppDictResponse.
 */
public interface ISettingsHttpAdapter {
    void getAbout(Listener<AppDictResponse> listener, ErrorListener errorListener) throws Exception;
    void getShipping(Listener<AppDictResponse> listener, ErrorListener errorListener) throws Exception;
}
