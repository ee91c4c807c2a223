/*
 * Fetches market items, new items, an activity by feed id, and ads through the injected market
 * HTTP adapter, and reports each result as a numeric message through the inherited sendMessage.
 * Success listeners check isSuccessed() first and send a false result to the matching failure
 * message with the server's text. Volley errors become localized strings read from mContext, so
 * onCreated and setMarketHttpAdapter must run before any request. Item lists are passed on
 * unconverted, new goods are wrapped as GoodsVo, and ads are reduced to their first entry.
 */
package com.Garvimex.garvimex.logic.impl;

import android.content.Context;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.db.IMarketDbAdapter;
import com.Garvimex.garvimex.http.IMarketHttpAdapter;
import com.Garvimex.garvimex.logic.IMarketLogic;
import com.Garvimex.garvimex.model.net.response.ActivityResponse;
import com.Garvimex.garvimex.model.net.response.AdsResponse;
import com.Garvimex.garvimex.model.net.response.GoodsListResponse;
import com.Garvimex.garvimex.model.net.response.MarketItemListResponse;
import com.Garvimex.garvimex.model.net.response.ResponseAds;
import com.Garvimex.garvimex.model.net.response.ResponseGoods;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lanlera.xbox.component.logger.Logger;
import com.lanlera.xbox.framework.core.logic.BaseLogic;

import java.util.ArrayList;

public class MarketLogicImpl extends BaseLogic implements IMarketLogic {

	private final static String TAG = "MarketLogicImpl";

	/**
	 * Assigned in onCreated. Failure paths read their strings from it, so it must be set before a
	 * request can fail.
	 */
	private Context mContext;

	private IMarketDbAdapter marketDbAdapter;
	private IMarketHttpAdapter marketHttpAdapter;

	@Override
	public void onCreated(Context context) {
		this.mContext = context;
	}

	@Override
	public void getBestItems() {

	}

	@Override
	public void getHotItems() {

	}

	/**
	 * Only the server path exists: with fromServer false, the method logs and returns without
	 * sending any message.
	 */
	@Override
	public void getItems(boolean fromServer) {
		Logger.d(TAG, "getItems: ");
		if (fromServer) {
			getItemsFromServer();
		}
	}

	private void getItemsFromServer() {
		try {
			marketHttpAdapter.getItems(new Listener<MarketItemListResponse>() {
				@Override
				public void onResponse(MarketItemListResponse response) {
					if (!response.isSuccessed()) {
						getItemsFailed(response.getRespmessage());
						return;
					}
					getItemsSuccess(response);
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// A non-null networkResponse means the server replied with a status and gets
					// the goods-list-fail text. A null one means no reply came and gets the
					// network-error text. Both are sent as 20000002.
					if (arg0.networkResponse != null) {
						getItemsFailed(mContext
								.getString(R.string.toast_get_goods_list_fail));
					} else {
						getItemsFailed(mContext
								.getString(R.string.toast_network_error));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			getItemsFailed(mContext.getString(R.string.toast_network_error));
		}
	}

	@Override
	public void getNewItems() {
		try {
			marketHttpAdapter.getNewItems(new Listener<GoodsListResponse>() {
				@Override
				public void onResponse(GoodsListResponse response) {
					if (!response.isSuccessed()) {
						getNewItemsFailed(response.getRespmessage());
						return;
					}
					getNewItemsSuccess(response);
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					if (arg0.networkResponse != null) {
						getNewItemsFailed(mContext
								.getString(R.string.toast_get_new_goods_failed));
					} else {
						getNewItemsFailed(mContext
								.getString(R.string.toast_network_error));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the response body as it is, with no GoodsVo conversion, unlike getNewItemsSuccess.
	 */
	private void getItemsSuccess(MarketItemListResponse response) {
		sendMessage(20000001,
				response.getRespbody());
	}

	private void getItemsFailed(String message) {
		sendMessage(20000002,
				message);
	}

	private void getNewItemsSuccess(GoodsListResponse response) {
		ArrayList<ResponseGoods> newgoodsList = response.getRespbody();
		// A null or empty body is treated as a failure with the new-goods-failed text, so 20000003
		// is sent only with at least one item.
		if (newgoodsList != null && newgoodsList.size() > 0) {
			ArrayList<GoodsVo> newItems = new ArrayList<GoodsVo>();
			for (ResponseGoods responseGoods : newgoodsList) {
				GoodsVo vo = new GoodsVo(responseGoods);
				newItems.add(vo);
			}
			sendMessage(
					20000003,
					newItems);
		} else {
			getNewItemsFailed(mContext
					.getString(R.string.toast_get_new_goods_failed));
		}
	}

	private void getNewItemsFailed(String message) {
		sendMessage(20000004,
				message);
	}

	@Override
	public void getActivity(String feed_id) {
		try {
			marketHttpAdapter.getActivity(feed_id,
					new Listener<ActivityResponse>() {
						@Override
						public void onResponse(ActivityResponse response) {
							if (!response.isSuccessed()) {
								getActivityFailed(response.getRespmessage());
								return;
							}
							getActivitySuccess(response);
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// Every Volley error is reported with the network-error text;
							// networkResponse is not inspected.
							getActivityFailed(mContext
									.getString(R.string.toast_network_error));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			getActivityFailed(mContext.getString(R.string.toast_network_error));
		}
	}

	/**
	 * The activity body is forwarded unchanged as 110000001, and failures use 110000002.
	 */
	private void getActivitySuccess(ActivityResponse response) {
		sendMessage(
				110000001,
				response.getRespbody());
	}

	private void getActivityFailed(String message) {
		sendMessage(110000002,
				message);
	}

	public IMarketHttpAdapter getMarketHttpAdapter() {
		return marketHttpAdapter;
	}

	/**
	 * Must be called before any request. With a null adapter, getItems, getActivity and getAds hit
	 * NullPointerException inside their try blocks and report it through their catch blocks as a
	 * network error.
	 */
	public void setMarketHttpAdapter(IMarketHttpAdapter marketHttpAdapter) {
		this.marketHttpAdapter = marketHttpAdapter;
	}

	public IMarketDbAdapter getMarketDbAdapter() {
		return marketDbAdapter;
	}

	public void setMarketDbAdapter(IMarketDbAdapter marketDbAdapter) {
		this.marketDbAdapter = marketDbAdapter;
	}

	@Override
	public void getAds() {
		try {
			marketHttpAdapter.getAds(new Listener<AdsResponse>() {
				@Override
				public void onResponse(AdsResponse response) {
					if (!response.isSuccessed()) {
						getAdsFailed(response.getRespmessage());
						return;
					}
					getAdsSuccess(response);
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					getAdsFailed(mContext
							.getString(R.string.toast_network_error));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			getAdsFailed(mContext.getString(R.string.toast_network_error));
		}
	}

	private void getAdsSuccess(AdsResponse response) {
		// Only the first ad in the list is sent, as 20000009. A null or empty list becomes
		// 20000010 with the network-error text.
		if (response.getRespbody() != null && response.getRespbody().size() > 0) {
			ResponseAds responseAds = response.getRespbody().get(0);
			sendMessage(20000009,
					responseAds);
		} else {
			getAdsFailed(mContext.getString(R.string.toast_network_error));
		}

	}

	private void getAdsFailed(String message) {
		sendMessage(20000010, message);
	}
}
