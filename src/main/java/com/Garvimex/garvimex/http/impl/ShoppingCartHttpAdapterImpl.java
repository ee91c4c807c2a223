/*
 * Sends the shopping-cart requests: listing the cart, adding goods with a quantity, adding goods
 * once, changing a quantity and removing an entry. Each method packs its arguments into a
 * JSONObject and, except delete, adds the stored user_id. It URL-encodes the JSON as UTF-8 into a
 * single reqData query parameter on a fixed absolute URL, logs that URL, and enqueues a
 * GsonRequest on the requestQueue inherited from BaseHttpAdapter. A method returns as soon as the
 * request is queued, and the typed result or error arrives later through the listener or
 * errorListener passed in.
 */
package com.Garvimex.garvimex.http.impl;

import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.IShoppingCartHttpAdapter;
import com.Garvimex.garvimex.http.volley.BaseHttpAdapter;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.model.net.response.ShoppingCartDetailResponse;
import com.Garvimex.garvimex.model.net.response.ShoppingCartListResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lanlera.xbox.component.logger.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ShoppingCartHttpAdapterImpl extends BaseHttpAdapter implements IShoppingCartHttpAdapter {
    private static final String TAG = "GsonRequest";
    @Override
    public void getItems(Response.Listener<ShoppingCartListResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject reqData =new JSONObject();
        // user_id is read again on every call, so a value stored just before a call is used by
        // that request.
        reqData.put("user_id",XSharePrefencesManager.get("user_id",0));
        // Encoding turns, for example, {"user_id":5} into %7B%22user_id%22%3A5%7D, so the braces,
        // quotes and colon survive as one query value; JSONObject.put and URLEncoder.encode throw
        // checked exceptions, hence throws Exception.
        String url="https://shop.example:8041/xtd/app-goods/control/website/jindongCartController/my_carts.do?reqData="+URLEncoder.encode(reqData.toString(),"UTF-8");

        Logger.d(TAG,url);
        // The empty braces create an anonymous GsonRequest subclass that overrides nothing; the
        // reply is typed as ShoppingCartListResponse.
        GsonRequest<ShoppingCartListResponse> request = new GsonRequest<ShoppingCartListResponse>(
                Request.Method.GET,url,ShoppingCartListResponse.class,listener,errorListener) {
        };
        // Volley only queues the request here, so callers must react inside the listeners rather
        // than after this method returns.
        requestQueue.add(request);
    }

    @Override
    public void addToCart(int goods_id, int goods_number, Response.Listener<ShoppingCartDetailResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject reqData =new JSONObject();
        reqData.put("goods_id",goods_id);
        reqData.put("user_id",XSharePrefencesManager.get("user_id",0));
        reqData.put("goods_number",goods_number);
        String url="https://shop.example:8041/xtd/app-goods/control/website/jindongCartController/add_to_cart.do?reqData="+URLEncoder.encode(reqData.toString(),"UTF-8");

        Logger.d(TAG,url);
        GsonRequest<ShoppingCartDetailResponse> request = new GsonRequest<ShoppingCartDetailResponse>(
                Request.Method.POST,url,ShoppingCartDetailResponse.class, listener, errorListener) {
        };
        requestQueue.add(request);
    }

    @Override
    public void addToCartOnce(int goods_id, Response.Listener<ShoppingCartDetailResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject reqData =new JSONObject();
        reqData.put("user_id",XSharePrefencesManager.get("user_id",0));
        reqData.put("goods_id",goods_id);
        // This URL has no :8041 port and uses the xtdapp path prefix, so it goes to the default
        // HTTPS port, unlike the other calls here.
        String url="https://shop.example/xtdapp/control/website/jindongCartController/add_once.do?reqData="+URLEncoder.encode(reqData.toString(),"UTF-8");

        Logger.d(TAG,url);
        GsonRequest<ShoppingCartDetailResponse> request = new GsonRequest<ShoppingCartDetailResponse>(
                Request.Method.POST,url,ShoppingCartDetailResponse.class, listener, errorListener) {
        };
        requestQueue.add(request);
    }

    @Override
    public void update(int goods_number, int rec_id, Response.Listener<ShoppingCartDetailResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject reqData =new JSONObject();
        reqData.put("goods_number",goods_number);
        reqData.put("rec_id",rec_id);
        reqData.put("user_id",XSharePrefencesManager.get("user_id",0));
        String url="https://shop.example:8041/xtd/app-goods/control/website/jindongCartController/update_goods_number.do?reqData="+URLEncoder.encode(reqData.toString(),"UTF-8");

        Logger.d(TAG,url);
        GsonRequest<ShoppingCartDetailResponse> request = new GsonRequest<ShoppingCartDetailResponse>(
                Request.Method.POST, url,ShoppingCartDetailResponse.class, listener, errorListener) {
        };
        requestQueue.add(request);
    }

    @Override
    public void delete(int rec_id, Response.Listener<ShoppingCartDetailResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject reqData =new JSONObject();
        // Only rec_id is sent, and no user_id is added to this request.
        reqData.put("rec_id",rec_id);
        String url="https://shop.example:8041/xtd/app-goods/control/website/jindongCartController/delete_form_cart.do?reqData="+URLEncoder.encode(reqData.toString(),"UTF-8");


        Logger.d(TAG,url);
        GsonRequest<ShoppingCartDetailResponse> request = new GsonRequest<ShoppingCartDetailResponse>(
                Request.Method.POST, url,ShoppingCartDetailResponse.class, listener, errorListener) {
        };
        requestQueue.add(request);
    }
}
