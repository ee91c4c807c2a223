/*
 * Builds order, recharge and payment requests and queues them as GsonRequests whose parsed replies
 * reach the caller's Listener or ErrorListener. Most methods put their arguments in a JSONObject
 * and URL-encode it as UTF-8 into the reqData query parameter. List reads use GET and
 * state-changing calls use POST. The cart-based calls flatten ShoppingCartVo items into one goods
 * string of id,count pairs. Where user_id is sent, it is read from the preferences store with no
 * login check. Two payment calls add to RequestManager's queue instead of the inherited
 * requestQueue field.
 */
package com.Garvimex.garvimex.http.impl;

import android.util.Log;

import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.IOrderHttpAdapter;
import com.Garvimex.garvimex.http.volley.BaseHttpAdapter;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.http.volley.RequestManager;
import com.Garvimex.garvimex.model.net.base.BaseResponse;
import com.Garvimex.garvimex.model.net.response.AlipayRechargeResponse;
import com.Garvimex.garvimex.model.net.response.LoginResponse;
import com.Garvimex.garvimex.model.net.response.OrderAddResponse;
import com.Garvimex.garvimex.model.net.response.OrderDetailResponse;
import com.Garvimex.garvimex.model.net.response.OrderInfoResponse;
import com.Garvimex.garvimex.model.net.response.OrderListResponse;
import com.Garvimex.garvimex.model.net.response.RechargeItemListResponse;
import com.Garvimex.garvimex.model.net.response.ResponseWxPayRecharge;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lanlera.xbox.component.logger.Logger;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class OrderHttpAdapterImpl extends BaseHttpAdapter implements
		IOrderHttpAdapter {
	private static final String TAG = "GsonRequest";
	/**
	 * Pages the stored user's orders for one category. category and page are passed through
	 * unchecked.
	 */
	@Override
	public void getOrders(int category, int page,
			Listener<OrderListResponse> listener, ErrorListener errorListener)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("category", category);
		param.put("page", page);
		param.put("user_id", XSharePrefencesManager.get("user_id", 0));
		String url =
				"https://www.shop.example:8041/xtd/app-order/order/my_orders.do"
				+ "?reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest<OrderListResponse> request = new GsonRequest<OrderListResponse>(
				Method.GET, url, OrderListResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);

	}

	/**
	 * Creates an order from cart items, sending only the goods string and user_id.
	 */
	@Override
	public void addOrder(List<ShoppingCartVo> items,
			Listener<OrderAddResponse> listener, ErrorListener errorListener)
			throws Exception {
		JSONObject param = new JSONObject();
		// goods_id,goods_number pairs joined by '-'
		StringBuffer goodsStr = new StringBuffer();
		for (ShoppingCartVo cartVo : items) {
			goodsStr.append("-" + cartVo.getGoods_id() + ","
					+ cartVo.getGoods_number());
		}
		// Drops the '-' left in front of the first pair. For example, items (12,2) and (7,1) build
		// "-12,2-7,1", which is stored as "12,2-7,1". An empty list leaves the buffer empty, and
		// substring(1) then throws StringIndexOutOfBoundsException, so items must be non-empty.
		param.put("goods", goodsStr.substring(1).toString());
		param.put("user_id", XSharePrefencesManager.get("user_id", 0));
		String url =
				"https://www.shop.example/xtdapp/control/order/jindongOrderInfoController/add_order.do"
				+ "?reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest<OrderAddResponse> request = new GsonRequest<OrderAddResponse>(
				Method.POST, url, OrderAddResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);

	}

	/**
	 * The int parameter named total is sent as order_id, together with the stored user_id.
	 */
	@Override
	public void cancelOrder(int total, Listener<OrderDetailResponse> listener,
			ErrorListener errorListener) throws Exception {
		JSONObject param = new JSONObject();
		param.put("order_id", total);
		param.put("user_id", XSharePrefencesManager.get("user_id", 0));
		String url =
				"https://www.shop.example:8041/xtd/app-order/order/cancel_order.do"
				+ "?reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest<OrderDetailResponse> request = new GsonRequest<OrderDetailResponse>(
				Method.POST, url, OrderDetailResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);

	}

	/**
	 * Sends address_id, postscript, invoice payee and content, pay_id, bonus_id, the goods string
	 * and user_id in one reqData. The goods string uses the same format and non-empty rule as
	 * order creation.
	 */
	@Override
	public void submitOrder(OrderVo orderVo, int address, List<ShoppingCartVo> items,
			Listener<OrderInfoResponse> listener, ErrorListener errorListener)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("address_id", address);
		param.put("postscript", orderVo.getPostscript());
		param.put("inv_payee", orderVo.getInv_payee());
		param.put("inv_content", orderVo.getInv_content());
		param.put("pay_id", orderVo.getPay_id());
		// A bonus id of 0 is sent as an empty string, so the JSON holds "bonus_id":"" rather than
		// 0.
		if(orderVo.getBonus_id()!=0){
			param.put("bonus_id", orderVo.getBonus_id());
		}else {
			param.put("bonus_id", "");
		}
		// goods_id,goods_number pairs joined by '-'
		StringBuffer goodsStr = new StringBuffer();
		for (ShoppingCartVo cartVo : items) {
			goodsStr.append("-" + cartVo.getGoods_id() + ","
					+ cartVo.getGoods_number());
		}
		param.put("goods", goodsStr.substring(1).toString());
		param.put("user_id", XSharePrefencesManager.get("user_id", 0));
		String url =
				"https://www.shop.example/xtdapp/control/order/jindongOrderInfoController/submit_order.do"
				+ "?reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		// The full URL is also logged at error level under a separate literal tag, besides the
		// Logger call below.
		Log.e("啊啊啊啊啊啊啊啊啊啊啊","------："+url);
		Logger.d(TAG, url);
		GsonRequest<OrderInfoResponse> request = new GsonRequest<OrderInfoResponse>(
				Method.POST, url, OrderInfoResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);
	}

	/**
	 * Sends address_id and goods_amount without user_id. The float is widened to double by
	 * JSONObject.put, so 19.9f serializes as 19.899999618530273.
	 */
	@Override
	public void changeAddress(int addressId, float goodsAmount,Listener<OrderAddResponse> listener,
			ErrorListener errorListener) throws Exception {
		JSONObject param = new JSONObject();
		param.put("address_id", addressId);
		param.put("goods_amount", goodsAmount);
		String url =
				"https://www.shop.example/xtdapp/control/order/jindongOrderInfoController/change_address.do"
						+ "?reqData="
						+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest<OrderAddResponse> request = new GsonRequest<OrderAddResponse>(
				Method.POST, url, OrderAddResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);
		
	}

	/**
	 * Parameterless GET of the recharge items.
	 */
	@Override
	public void getRechargeItemList(
			Listener<RechargeItemListResponse> listener,
			ErrorListener errorListener) throws Exception {
		String url =
				"https://www.shop.example:8041/xtd/app-account/control/account/jindongAccountBonusController/account.do";
		Logger.d(TAG, url);
		GsonRequest<RechargeItemListResponse> request = new GsonRequest<RechargeItemListResponse>(
				Method.GET, url, RechargeItemListResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);
		
	}

	/**
	 * Parses into the same response type as the recharge list, but sends the stored user_id in
	 * reqData.
	 */
	@Override
	public void getBonusList(Listener<RechargeItemListResponse> listener,
			ErrorListener errorListener) throws Exception {
		JSONObject param = new JSONObject();
		param.put("user_id", XSharePrefencesManager.get("user_id", 0));
		String url =
				"https://www.shop.example:8041/xtd/app-account/control/account/jindongAccountBonusController/bonus.do"
						+ "?reqData="
						+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest<RechargeItemListResponse> request = new GsonRequest<RechargeItemListResponse>(
				Method.GET, url, RechargeItemListResponse.class, listener,
				errorListener) {
		};
		requestQueue.add(request);
	}

	/**
	 * param is appended after '?' exactly as given, with no encoding and no reqData wrapper. The
	 * caller must therefore pass a complete, already encoded query string.
	 */
	@Override
	public void alipayOrder(String param, Listener<BaseResponse> listener,
			ErrorListener errorListener) throws Exception {
		String url =
				"https://www.shop.example:8041/xtd/app-account/control/order/payController/alipay_pay.do"
				+ "?" + param;
		Logger.d(TAG, url);
		GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(
				Method.POST, url, BaseResponse.class,
				listener, errorListener) {
		};
		requestQueue.add(request);
	         
	}

	/**
	 * amount is sent as custom_money along with user_id. The URL literal already ends in '?', so
	 * only reqData= is appended.
	 */
	@Override
	public void alipayRecharge(int amount,
			Listener<AlipayRechargeResponse> listener,
			ErrorListener errorListener) throws Exception {
		JSONObject param = new JSONObject();
		param.put("user_id", XSharePrefencesManager.get("user_id", 0));
		param.put("custom_money", amount);
		String url =
				"https://www.shop.example:8041/xtd/app-account/control/order/payController/alipay_recharge_custom.do?"
				+ "reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest< AlipayRechargeResponse> request = new GsonRequest<AlipayRechargeResponse>(
				Method.POST, url, AlipayRechargeResponse.class,
				listener, errorListener) {
		};
		requestQueue.add(request);
	}

	/**
	 * Pays order sn from the account by sending user_id and order_sn. The reply is parsed as
	 * LoginResponse.
	 */
	@Override
	public void payByBalance(String sn, Listener<LoginResponse> listener,
			ErrorListener errorListener) throws Exception {
		JSONObject param = new JSONObject();
		param.put("user_id", XSharePrefencesManager.get("user_id", 0));
		param.put("order_sn", sn);
		String url =
				"https://www.shop.example:8041/xtd/app-account/control/order/payController/pay.do?"
				+ "reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest< LoginResponse> request = new GsonRequest< LoginResponse>(
				Method.POST, url,  LoginResponse.class,
				listener, errorListener) {
		};
		requestQueue.add(request);
	}

	/**
	 * sn is sent only as out_trade_no, with no user_id. The request is added to
	 * RequestManager.getRequestQueue() rather than the inherited requestQueue field.
	 */
	@Override
	public void wxPayRecharge(String sn,
							  Listener<ResponseWxPayRecharge> listener,
			ErrorListener errorListener) throws Exception {
		JSONObject param = new JSONObject();
		param.put("out_trade_no", sn);
		String url =
				"https://www.shop.example:8041/xtd/app-account/control/order/payController/tenpay_recharge.do?"
				+ "reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest<ResponseWxPayRecharge> request = new GsonRequest<ResponseWxPayRecharge>(
				Method.POST, url, ResponseWxPayRecharge.class,
				listener, errorListener) {
		};
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * Has the same shape and queue as the recharge payment above, but targets the order payment
	 * endpoint.
	 */
	@Override
	public void wxPayOrder(String sn,
						   Listener<ResponseWxPayRecharge> listener, ErrorListener errorListener)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("out_trade_no", sn);
		String url =
				"https://www.shop.example:8041/xtd/app-account/control/order/payController/tenpay_pay.do?"
				+ "reqData="
				+ URLEncoder.encode(param.toString(), "UTF-8");
		Logger.d(TAG, url);
		GsonRequest<ResponseWxPayRecharge> request = new GsonRequest<ResponseWxPayRecharge>(
				Method.POST, url, ResponseWxPayRecharge.class,
				listener, errorListener) {
		};
		RequestManager.getRequestQueue().add(request);
	}

}
