/*
 * Implements IShoppingCartHttpAdapter_2 by building cart requests for Volley. Every method puts
 * its arguments, and in all but delete the user_id read from XSharePrefencesManager, into a
 * JSONObject. It then URL-encodes that JSON into the reqData query parameter of a fixed URL,
 * writes the URL to the debug log and adds a GsonRequest to the inherited requestQueue. Replies
 * reach the caller only through the supplied listener or errorListener after the method has
 * returned.
 */
package com.Garvimex.garvimex.http.impl;

import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.IShoppingCartHttpAdapter_2;
import com.Garvimex.garvimex.http.volley.BaseHttpAdapter;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.model.net.response.ShoppingCartDetailResponse;
import com.Garvimex.garvimex.model.net.response.ShoppingCartListResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lanlera.xbox.component.logger.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ShoppingCartHttpAdapterImpl2 extends BaseHttpAdapter implements IShoppingCartHttpAdapter_2 {
    /**
     * Tag for the Logger.d lines below; each logged URL carries the encoded parameters, including
     * user_id.
     */
    private static final String TAG = "GsonRequest";
    @Override
    public void getItems(Response.Listener<ShoppingCartListResponse> listener, Response.ErrorListener errorListener)  throws Exception{
        JSONObject reqData =new JSONObject();
        reqData.put("user_id",XSharePrefencesManager.get("user_id",0));
        // UTF-8 encoding keeps the JSON as one query value, e.g. {"user_id":7} becomes
        // %7B%22user_id%22%3A7%7D.
        String url="https://shop.example:8041/xtd/app-goods/control/website/jindongCartController/my_carts.do?reqData="+URLEncoder.encode(reqData.toString(),"UTF-8");

        Logger.d(TAG,url);
        // GET request typed as ShoppingCartListResponse; the empty anonymous subclass adds no
        // behaviour.
        GsonRequest<ShoppingCartListResponse> request = new GsonRequest<ShoppingCartListResponse>(
                Request.Method.GET,url,ShoppingCartListResponse.class,listener,errorListener) {
        };
        // Queuing is the last step, so any exception from building the JSON or URL stops the
        // method before anything is sent.
        requestQueue.add(request);
    }

    @Override
    public void addToCart(int goods_id, int goods_number, Response.Listener<ShoppingCartDetailResponse> listener, Response.ErrorListener errorListener) throws Exception{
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
        // This endpoint omits the :8041 port and uses the xtdapp prefix, so it reaches a different
        // path from the other cart calls here.
        String url="https://shop.example/xtdapp/control/website/jindongCartController/add_once.do?reqData="+URLEncoder.encode(reqData.toString(),"UTF-8");

        Logger.d(TAG,url);
        GsonRequest<ShoppingCartDetailResponse> request = new GsonRequest<ShoppingCartDetailResponse>(
                Request.Method.POST,url,ShoppingCartDetailResponse.class, listener, errorListener) {
        };
        requestQueue.add(request);
    }

    @Override
    public void update(int goods_number, int rec_id, Response.Listener<ShoppingCartDetailResponse> listener, Response.ErrorListener errorListener)  throws Exception{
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
    public void delete(int rec_id, Response.Listener<ShoppingCartDetailResponse> listener, Response.ErrorListener errorListener)  throws Exception{
        JSONObject reqData =new JSONObject();
        // rec_id alone identifies the entry to remove; no user_id is included.
        reqData.put("rec_id",rec_id);
        String url="https://shop.example:8041/xtd/app-goods/control/website/jindongCartController/delete_form_cart.do?reqData="+URLEncoder.encode(reqData.toString(),"UTF-8");


        Logger.d(TAG,url);
        GsonRequest<ShoppingCartDetailResponse> request = new GsonRequest<ShoppingCartDetailResponse>(
                Request.Method.POST, url,ShoppingCartDetailResponse.class, listener, errorListener) {
        };
        requestQueue.add(request);
    }
}
