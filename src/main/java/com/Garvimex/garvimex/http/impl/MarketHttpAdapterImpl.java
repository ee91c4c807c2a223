/*
 * Issues the home-screen requests: home goods, the hot, new and best lists, navigation ads, and
 * one activity lookup. Each is queued on the inherited Volley queue as a GsonRequest, and the
 * parsed reply goes to the caller's listeners. Only the activity lookup sends data, packed as
 * URL-encoded JSON in reqData. All the other calls use fixed URLs with no query.
 */
package com.Garvimex.garvimex.http.impl;

import com.Garvimex.garvimex.http.IMarketHttpAdapter;
import com.Garvimex.garvimex.http.retrofit.model.ShopResponse;
import com.Garvimex.garvimex.http.volley.BaseHttpAdapter;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.model.net.response.ActivityResponse;
import com.Garvimex.garvimex.model.net.response.AdsResponse;
import com.Garvimex.garvimex.model.net.response.GoodsListResponse;
import com.Garvimex.garvimex.model.net.response.MarketItemListResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lanlera.xbox.component.logger.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;

public class MarketHttpAdapterImpl extends BaseHttpAdapter implements
		IMarketHttpAdapter {
	private static final String TAG = "GsonRequest";

	/**
	 * Parameterless GET whose reply is parsed as MarketItemListResponse rather than a plain goods
	 * list.
	 */
	@Override
	public void getItems(Listener<MarketItemListResponse> listener,
			ErrorListener errorListener) throws Exception {
		String url =
				"https://www.shop.example:8041/xtd/app-goods/website/goods/get_home_goods.do";
		Logger.d(TAG, url);
		GsonRequest<MarketItemListResponse> request = new GsonRequest<MarketItemListResponse>(
				Method.GET, url, MarketItemListResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);

	}

	/**
	 * POST with no reqData to the same path that the goods adapter's type 1 query reaches with GET
	 * and a paged reqData, so no page or sort can be chosen here.
	 */
	@Override
	public void getHotItems(Listener<GoodsListResponse> listener,
			ErrorListener errorListener) throws Exception {
		String url =
				"https://www.shop.example:8041/xtd/app-goods/website/goods/get_hot_goods.do";

		Logger.d(TAG, url);
		GsonRequest<GoodsListResponse> request = new GsonRequest<GoodsListResponse>(
				Method.POST, url, GoodsListResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);
	}

	/**
	 * POST with no parameters, in the same form as the hot list.
	 */
	@Override
	public void getNewItems(Listener<GoodsListResponse> listener,
			ErrorListener errorListener) throws Exception {
		String url =
				"https://www.shop.example:8041/xtd/app-goods/website/goods/get_new_goods.do";
		Logger.d(TAG, url);
		GsonRequest<GoodsListResponse> request = new GsonRequest<GoodsListResponse>(
				Method.POST, url, GoodsListResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);
	}

	/**
	 * POST with no parameters, in the same form as the hot list.
	 */
	@Override
	public void getBestItems(Listener<GoodsListResponse> listener,
			ErrorListener errorListener) throws Exception {
		String url =
				"https://www.shop.example:8041/xtd/app-goods/website/goods/get_best_goods.do";
		Logger.d(TAG, url);
		GsonRequest<GoodsListResponse> request = new GsonRequest<GoodsListResponse>(
				Method.POST, url, GoodsListResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);
	}

	/**
	 * actId is sent as obj_id. For example, "5" becomes {"obj_id":"5"}, encoded as
	 * %7B%22obj_id%22%3A%225%22%7D.
	 */
	@Override
	public void getActivity(String actId, Listener<ActivityResponse> listener,
			ErrorListener errorListener) throws Exception {
		JSONObject param = new JSONObject();
		param.put("obj_id", actId);

		String url =
				"https://www.shop.example:8041/xtd/app-goods/control/website/jindongAppAdController/get_activity.do"
				+ "?reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest<ActivityResponse> request = new GsonRequest<ActivityResponse>(
				Method.GET, url, ActivityResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);
	}

	/**
	 * Parameterless GET for the navigation entries, parsed as AdsResponse.
	 */
	@Override
	public void getAds(Listener<AdsResponse> listener,
			ErrorListener errorListener) throws Exception {
		String url =
				"https://www.shop.example:8041/xtd/app-goods/control/website/jindongAppAdController/get_nav.do";
		Logger.d(TAG, url);
		GsonRequest<AdsResponse> request = new GsonRequest<AdsResponse>(
				Method.GET, url, AdsResponse.class, listener, errorListener) {
		};
		requestQueue.add(request);

	}

	@Override
	public void getShopItems(Listener<ShopResponse> listener,
			ErrorListener errorListener) throws Exception {
	}

}
