package com.Garvimex.garvimex.http;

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
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.List;

/**
 * Recharge, payment and order operations. Each request reports its reply to a typed Volley
 * Listener or a failure to the ErrorListener.
 */
public interface IOrderHttpAdapter {
    void getBonusList(Listener<RechargeItemListResponse> listener, ErrorListener errorListener) throws Exception;
    void getRechargeItemList(Listener<RechargeItemListResponse> listener, ErrorListener errorListener) throws Exception;
    /**
     * The amount is passed as a String here, while alipayRecharge takes an int and changeAddress a
     * float.
     */
    void wxPayRecharge(String amount, Listener<ResponseWxPayRecharge> listener, ErrorListener errorListener) throws Exception;
    void wxPayOrder(String orderId, Listener<ResponseWxPayRecharge> listener, ErrorListener errorListener) throws Exception;
    /**
     * Paying from balance replies with a LoginResponse, not an order type.
     */
    void payByBalance(String orderId, Listener<LoginResponse> listener, ErrorListener errorListener) throws Exception;
    void alipayRecharge(int amont, Listener<AlipayRechargeResponse> listener, ErrorListener errorListener) throws Exception;
    void alipayOrder(String orderId, Listener<BaseResponse> listener, ErrorListener errorListener) throws Exception;
    /**
     * An order is created from cart entries, then changeAddress and submitOrder act on it.
     */
    void addOrder(List<ShoppingCartVo> shoppingCartVoList, Listener<OrderAddResponse> listener, ErrorListener errorListener) throws Exception;
    void changeAddress(int addressId, float amount, Listener<OrderAddResponse> listener, ErrorListener errorListener) throws Exception;
    /**
     * submitOrder takes the order data, a payment id and the cart entries again, and replies with
     * OrderInfoResponse.
     */
    void submitOrder(OrderVo orderVo, int payId, List<ShoppingCartVo> shoppingCarts, Listener<OrderInfoResponse> listener, ErrorListener errorListener) throws Exception;
    /**
     * Orders are fetched page by page and filtered by an int status.
     */
    void getOrders(int page, int status, Listener<OrderListResponse> listener, ErrorListener errorListener) throws Exception;
    /**
     * cancelOrder takes an int id, while the payment calls take the order id as a String.
     */
    void cancelOrder(int orderId, Listener<OrderDetailResponse> listener, ErrorListener errorListener) throws Exception;
}
