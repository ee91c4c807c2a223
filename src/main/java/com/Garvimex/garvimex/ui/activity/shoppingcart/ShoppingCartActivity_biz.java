/*
 * Fetches the shopping cart with a Volley GET and submits orders, then turns every outcome into a
 * Message posted to the owning activity's handler. getItem wraps getItems with listeners. A
 * successful cart body goes out under code 120000001. A server-reported or HTTP/network failure
 * goes out under 120000002 with a text, and an exception while building the request goes out under
 * 120000003. parseRspOrderEdit2Vo flattens the cart body into the value object that submitOrder
 * serializes with Gson, and a created order comes back under 120000004. Results reach the activity
 * only through the handler captured at construction.
 */
package com.Garvimex.garvimex.ui.activity.shoppingcart;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.http.volley.RequestManager;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOperCarts;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOrderEdit;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOrderEditVo;
import com.Garvimex.garvimex.model.net.response.cartorders.ShoppingCartListResponse_2;
import com.Garvimex.garvimex.model.net.response.cartorders.ShoppingOrderListResponse;
import com.Garvimex.garvimex.model.net.response.cartorders.ShoppingOrderVo;
import com.Garvimex.garvimex.model.net.response.cartorders.goodsdetail;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class ShoppingCartActivity_biz {
    protected ShoppingCartActivity2 mContext;
    protected String TAG = "...............OrderEditActivity_biz.............";
    protected RequestQueue requestQueue;
    protected Handler handler;


    public ShoppingCartActivity_biz(final ShoppingCartActivity2 mContextParam) {
        mContext = mContextParam;

        requestQueue = RequestManager.getRequestQueue();
        // The handler reference is copied once here. The activity's mHandler must already be set
        // when this object is built, and a later replacement of that field is not seen.
        handler = mContext.mHandler;

    }

    public void getItems(Response.Listener<ShoppingCartListResponse_2> listener, Response.ErrorListener errorListener, JSONObject reqParam) throws Exception {
        Log.e("------Test-----", "11111111111111");
        // The whole request JSON is URL-encoded as UTF-8 into the reqData query parameter, because
        // braces, quotes and spaces are not legal in a query. An encoding exception propagates to
        // the caller.
        String url = "https://shop.example/xtdapp/control/order/jindongOrderInfoController/submitCarts.do?"
                + "reqData=" + URLEncoder.encode(reqParam.toString(), "UTF-8");
        // The listener is typed on the same class that is passed here, so a reply reaches the
        // listener as a ShoppingCartListResponse_2.
        GsonRequest<ShoppingCartListResponse_2> gsonRequest = new GsonRequest<ShoppingCartListResponse_2>(
                Request.Method.GET, url, ShoppingCartListResponse_2.class, listener, errorListener) {
        };
        // Adding to the queue only schedules the request, so getItems returns before either
        // listener runs.
        requestQueue.add(gsonRequest);

    }

    /**
     * Example: a reply with isSuccessed false and message "X" yields code 120000002 carrying "X".
     * A timeout with no HTTP answer yields 120000002 carrying the network-error string.
     */
    public void getItem(JSONObject map) {
        try {
            getItems(new Response.Listener<ShoppingCartListResponse_2>() {
                @Override
                public void onResponse(ShoppingCartListResponse_2 object) {
                    // A reply the server marks unsuccessful still arrives as an HTTP success, so
                    // it must be checked here. The return keeps the success message from also
                    // being sent.
                    if (!object.isSuccessed()) {
                        getItemsFailed(object.getRespmessage());
                        return;
                    }

                    getItemsSuccess(object);
                    System.out.println("@#$@#$@#$!#@%!              get ShoppingCartListResponse_2");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                    // networkResponse is present when the server answered with an error status and
                    // absent when no answer came, so it picks the cart-failure text over the
                    // network-error text.
                    if (error.networkResponse != null) {
                        getItemsFailed(mContext.getString(R.string.toast_get_shoppingcart_list_fail));
                    } else {
                        getItemsFailed(mContext.getString(R.string.toast_network_error));
                        error.printStackTrace();
                    }

                }
            }, map);
        } catch (Exception e) {
            // Reached when building the request throws, for example on a null map. The activity
            // then gets a code with no obj.
            e.printStackTrace();
            parseItemFailed();
        }
    }


    /**
     * Only the body is sent, not the wrapper, so the handler for 120000001 receives a
     * RespondOrderEdit in obj.
     */
    private void getItemsSuccess(ShoppingCartListResponse_2 object) {
        RespondOrderEdit mRespond = object.getRespbody();
        Message msg = new Message();
        msg.what = 120000001;
        msg.obj = mRespond;

        handler.sendMessage(msg);
    }

    /**
     * Used by both the cart fetch and the order submit, so the activity cannot tell which one
     * failed from the code.
     */
    private void getItemsFailed(String msg) {
        Message msgSend = new Message();

        msgSend.what = 120000002;
        msgSend.obj = msg;

        handler.sendMessage(msgSend);
    }

    private void parseItemFailed() {
        Message msgSend = new Message();
        msgSend.what = 120000003;

        handler.sendMessage(msgSend);
    }

    /**
     * Builds one goodsdetail per seller entry of getOperCarts. Address and user id come from the
     * arguments, not from rspBody. Example: seller 7 holding goods 15 with 2 pieces and goods 22
     * with 1 piece gives seller_id 7 and goods "15-2", "22-1". A null cart list throws
     * NullPointerException.
     */
    public RespondOrderEditVo parseRspOrderEdit2Vo(RespondOrderEdit rspBody, int userId, int address_id) {

        RespondOrderEditVo rspOrderEditVo = new RespondOrderEditVo();

        rspBody.getAddress();

        List RespondOperCarts = rspBody.getOperCarts();

        rspOrderEditVo.setAddress_id(address_id);
        rspOrderEditVo.setUser_id(userId);

        int size_orderEdit = RespondOperCarts.size();
        for (int i = 0; i < size_orderEdit; i++) {
            goodsdetail goodsdetail = new goodsdetail();
            goodsdetail.setSeller_id(((RespondOperCarts) RespondOperCarts.get(i)).getSeller_id());

            int size_cartinfo = ((RespondOperCarts) RespondOperCarts.get(i)).getCartinfo().size();
            for (int j = 0; j < size_cartinfo; j++) {
                int mGoodsId = ((RespondOperCarts) RespondOperCarts.get(i)).getCartinfo().get(j).getGoods_id();
                int mGoodsNumber = ((RespondOperCarts) RespondOperCarts.get(i)).getCartinfo().get(j).getGoods_number();

                // each entry is "goodsId-number"
                goodsdetail.getGoods().add(mGoodsId + "-" + mGoodsNumber);
            }
            rspOrderEditVo.getGoodsgroup().add(goodsdetail);

        }

        return rspOrderEditVo;
    }

    public void reSubmitShoppingCart() {

    }

    /**
     * The whole value object is serialized with Gson and sent as reqData of a GET, mirroring
     * getItems. An encoding exception propagates instead of becoming code 120000003.
     */
    public void submitOrder(RespondOrderEditVo rspOrderEditVo) throws UnsupportedEncodingException {
        String reqValue = new Gson().toJson(rspOrderEditVo).toString();
        String url = "https://shop.example:8041/xtd/app-order/order/addOrders.do?"
                + "reqData=" + URLEncoder.encode(reqValue, "UTF-8");
        GsonRequest<ShoppingOrderListResponse> gsonRequest = new GsonRequest<ShoppingOrderListResponse>(
                Request.Method.GET, url, ShoppingOrderListResponse.class, new Response.Listener<ShoppingOrderListResponse>() {
            @Override
            public void onResponse(ShoppingOrderListResponse object) {
                // Failures reuse getItemsFailed, so an HTTP error here reaches the activity as
                // 120000002 with the cart-list failure text.
                if (!object.isSuccessed()) {
                    getItemsFailed(object.getRespmessage());
                    return;
                }

                getOrderSuccess(object);
                System.out.println("get ShoppingOrder Successed");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("get ShoppingOrder Failed");

                if (error.networkResponse != null) {
                    getItemsFailed(mContext.getString(R.string.toast_get_shoppingcart_list_fail));
                } else {
                    getItemsFailed(mContext.getString(R.string.toast_network_error));
                    error.printStackTrace();
                }

            }
        }) {
        };
        requestQueue.add(gsonRequest);

    }

    /**
     * Forwards only the order body, so the handler for 120000004 receives a ShoppingOrderVo in
     * obj.
     */
    public void getOrderSuccess(ShoppingOrderListResponse object) {
        System.out.println(object);
        ShoppingOrderVo mShoppingOrderVo = object.getRespbody();
        Message msg = new Message();
        msg.what = 120000004;
        msg.obj = mShoppingOrderVo;

        handler.sendMessage(msg);
    }


}
