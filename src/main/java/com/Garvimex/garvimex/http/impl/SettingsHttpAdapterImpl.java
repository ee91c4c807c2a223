/*
 * Fetches two dictionary texts by queuing parameterless GET GsonRequests on the inherited Volley
 * queue, with AppDictResponse replies going to the caller's listeners.
 */
package com.Garvimex.garvimex.http.impl;

import com.Garvimex.garvimex.http.ISettingsHttpAdapter;
import com.Garvimex.garvimex.http.volley.BaseHttpAdapter;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.model.net.response.AppDictResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lanlera.xbox.component.logger.Logger;

public class SettingsHttpAdapterImpl extends BaseHttpAdapter implements
		ISettingsHttpAdapter {
	private static final String TAG = "GsonRequest";

	/**
	 * Fixed URL with no reqData. The result reaches the caller only through the Listener or
	 * ErrorListener.
	 */
	@Override
	public void getShipping(Listener<AppDictResponse> listener,
			ErrorListener errorListener) throws Exception {
		String url =
				"https://www.shop.example/xtdapp/control/dic/jindongAppDicController/shipping.do";
		Logger.d(TAG, url);
		GsonRequest<AppDictResponse> request = new GsonRequest<AppDictResponse>(
				Method.GET, url, AppDictResponse.class, listener, errorListener) {
		};
		requestQueue.add(request);

	}

	/**
	 * Same form as the shipping call, but targets the about endpoint.
	 */
	@Override
	public void getAbout(Listener<AppDictResponse> listener,
			ErrorListener errorListener) throws Exception {
		String url =
				"https://www.shop.example/xtdapp/control/dic/jindongAppDicController/about_us.do";
		Logger.d(TAG, url);
		GsonRequest<AppDictResponse> request = new GsonRequest<AppDictResponse>(
				Method.GET, url, AppDictResponse.class, listener, errorListener) {
		};
		requestQueue.add(request);
	}

}
