/*
 * Builds goods-catalogue HTTP requests and queues them on the inherited Volley request queue. Each
 * method packs its arguments into a JSONObject, turns it into a string, URL-encodes it as UTF-8
 * and appends it as the single reqData query parameter. It then wraps the URL in a GsonRequest,
 * which parses the reply into the given response class and hands it to the caller's Listener or
 * ErrorListener. Nothing is returned, so results arrive only through those callbacks. Some methods
 * attach the stored user_id only for a logged-in user; others always attach it.
 */
package com.Garvimex.garvimex.http.impl;

import android.text.TextUtils;
import android.util.Log;

import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.IGoodsHttpAdapter;
import com.Garvimex.garvimex.http.volley.BaseHttpAdapter;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.model.net.response.GoodsDetailResponse;
import com.Garvimex.garvimex.model.net.response.GoodsListResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lanlera.xbox.component.logger.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;

public class GoodsHttpAdapterImpl extends BaseHttpAdapter implements
		IGoodsHttpAdapter {
	/**
	 * Every adapter here declares this same tag value, so their logged URLs all share one tag.
	 */
	private static final String TAG = "GsonRequest";

	/**
	 * Chooses the endpoint from type and sends a paged list query. The sort pair goes in only when
	 * orderbykey is non-empty; otherwise orderbyvalue is dropped even if set. Example: type 1,
	 * page 2, no sort, logged out gives {"page":2}, which is sent as
	 * get_hot_goods.do?reqData=%7B%22page%22%3A2%7D.
	 */
	@Override
	public void getGoodsByType(int type, int page, String orderbykey,
							   String orderbyvalue, Listener<GoodsListResponse> listener,
			ErrorListener errorListener) throws Exception {
		JSONObject param = new JSONObject();
		param.put("page", page);
		// user_id is added only when logged in, so an anonymous request omits the key entirely
		// instead of sending the value read with the 0 fallback argument.
		if (XApplication.getApp().isLogin())
			param.put("user_id", XSharePrefencesManager.get("user_id", 0));
		if (!TextUtils.isEmpty(orderbykey)) {
			param.put("orderbykey", orderbykey);
			param.put("orderbyvalue", orderbyvalue);
		}
		// A type outside 0 to 3 matches no case, so this base path is requested as it stands, with
		// no reqData at all.
		String url = "https://www.shop.example:8041/xtd/app-goods/website/goods/";
		// 0: best, 1: hot, 2: new, 3: gift
		switch (type) {
		case 0:
			url = "https://www.shop.example:8041/xtd/app-goods/website/goods/get_best_goods.do" + "?reqData="
			+ URLEncoder.encode(param.toString(), "UTF-8");
			break;
		case 1:
			url = "https://www.shop.example:8041/xtd/app-goods/website/goods/get_hot_goods.do" + "?reqData="
					+ URLEncoder.encode(param.toString(), "UTF-8");
			break;
		case 2:
			url = "https://www.shop.example:8041/xtd/app-goods/website/goods/get_new_goods.do" + "?reqData="
					+ URLEncoder.encode(param.toString(), "UTF-8");
			break;
		case 3:
			url = "https://www.shop.example:8041/xtd/app-goods/website/goods/get_gift_goods.do" + "?reqData="
					+ URLEncoder.encode(param.toString(), "UTF-8");
			break;
		}
		Logger.d(TAG, url);
		// The URL is logged twice, once through the app Logger and once through android.util.Log
		// at error level.
		Log.e(TAG, url);
		GsonRequest<GoodsListResponse> request = new GsonRequest<GoodsListResponse>(
				Method.GET, url, GoodsListResponse.class, listener,errorListener){};
		requestQueue.add(request);

	}

	/**
	 * Fetches one item by goods_id and parses the reply as GoodsDetailResponse. user_id is
	 * attached only when logged in.
	 */
	@Override
	public void getGoodsDetail(int id,
							   Listener<GoodsDetailResponse> listener, ErrorListener errorListener)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("goods_id", id);
		if (XApplication.getApp().isLogin())
			param.put("user_id", XSharePrefencesManager.get("user_id", 0));
		String url =
				"https://www.shop.example:8041/xtd/app-goods/website/goods/get_good_detail.do"
				+ "?reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.i(TAG, url);
		GsonRequest<GoodsDetailResponse> request = new GsonRequest<GoodsDetailResponse>(
				Method.GET, url, GoodsDetailResponse.class, listener,errorListener) {
		};
		requestQueue.add(request);

	}

	/**
	 * Uses the same paging, login-gated user_id and optional sort pair as the type query, plus
	 * cat_id, and always goes to the category endpoint.
	 */
	@Override
	public void getGoodsByCategory(int categoryId, int page,
			String orderbykey, String orderbyvalue, Listener<GoodsListResponse> listener,
			ErrorListener errorListener) throws Exception {
		JSONObject param = new JSONObject();
		param.put("cat_id", categoryId);
		param.put("page", page);
		if (XApplication.getApp().isLogin())
		param.put("user_id", XSharePrefencesManager.get("user_id", 0));
		if (!TextUtils.isEmpty(orderbykey)) {
			param.put("orderbykey", orderbykey);
			param.put("orderbyvalue", orderbyvalue);
		}
		String url = 
				"https://www.shop.example:8041/xtd/app-goods/website/goods/get_goods_by_category.do" +
				"?reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest<GoodsListResponse> request = new GsonRequest<GoodsListResponse>(
				Method.GET, url, GoodsListResponse.class, listener, errorListener){};
		requestQueue.add(request);
		
	}

	/**
	 * isLike chooses between the add and cancel collect endpoints. Both share the same param and
	 * response type. user_id is always sent, with no login check here. The method is POST, but the
	 * data still travels in the reqData query string.
	 */
	@Override
	public void like(boolean isLike, int goodsId,
					 Listener<GoodsDetailResponse> listener, ErrorListener errorListener)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("user_id",
				XSharePrefencesManager.get("user_id", 0));
		param.put("goods_id", goodsId);
		String url = null;
		if (isLike)
			url =
					"https://www.shop.example:8041/xtd/app-goods/control/website/jindongCollectGoodsController/add_collect.do"
					+ "?reqData="
					+ URLEncoder.encode(param.toString(), "UTF-8");
		else
			url =
					"https://www.shop.example:8041/xtd/app-goods/control/website/jindongCollectGoodsController/cancel_collect.do"
					+ "?reqData="
					+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest<GoodsDetailResponse> request = new GsonRequest<GoodsDetailResponse>(
				Method.POST, url, GoodsDetailResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);
		
	}

	/**
	 * Pages through the collected goods for the stored user_id, which is sent without a login
	 * check.
	 */
	@Override
	public void getLikes(int page, Listener<GoodsListResponse> listener,
			ErrorListener errorListener) throws Exception {
		JSONObject param = new JSONObject();
		param.put("page", page);
		param.put("user_id",
				XSharePrefencesManager.get("user_id", 0));
		String url =
				"https://www.shop.example:8041/xtd/app-goods/control/website/jindongCollectGoodsController/get_collects.do"
				+ "?reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest<GoodsListResponse> request = new GsonRequest<GoodsListResponse>(
				Method.GET, url, GoodsListResponse.class, listener, errorListener){};
		requestQueue.add(request);
		
	}

	/**
	 * keyword is sent as goods_name. The sort pair is added only when orderbykey is non-empty, and
	 * user_id only when logged in. Both the encoded URL and the raw JSON are logged, so the
	 * unencoded parameters can be read in the log.
	 */
	@Override
	public void search(String keyword, int page, String orderbykey,
					   String orderbyvalue, Listener<GoodsListResponse> listener,
			ErrorListener errorListener) throws Exception {
		JSONObject param = new JSONObject();
		param.put("page", page);
		Log.e("-----BBBBBBBBBB------",keyword);
		param.put("goods_name", keyword);
		if (!TextUtils.isEmpty(orderbykey)) {
			param.put("orderbykey", orderbykey);
			param.put("orderbyvalue", orderbyvalue);
		}
		if (XApplication.getApp().isLogin())
		param.put("user_id", XSharePrefencesManager.get("user_id", 0));
		String url =
				"https://www.shop.example:8041/xtd/app-goods/website/goods/search.do"
				+ "?reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		Logger.d(TAG, param.toString());
		GsonRequest<GoodsListResponse> request = new GsonRequest<GoodsListResponse>(
				Method.GET, url, GoodsListResponse.class, listener, errorListener){};
		requestQueue.add(request);
	}

	/**
	 * Requests a fixed list with no parameters. This path is under a different base than the other
	 * goods calls: it has no port and sits under xtdapp.
	 */
	@Override
	public void getFourGoods(Listener<GoodsListResponse> listener,
			ErrorListener errorListener) throws Exception {
		String url =
				"https://www.shop.example/xtdapp//control/activity/jindongGoodsActivityController/get_goods.do";
		Logger.d(TAG, url);
		GsonRequest<GoodsListResponse> request = new GsonRequest<GoodsListResponse>(
				Method.GET, url, GoodsListResponse.class, listener, errorListener) {};
		requestQueue.add(request);
	}

}
