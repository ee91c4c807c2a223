package com.Garvimex.garvimex.http;

import com.Garvimex.garvimex.model.net.response.ShoppingCartDetailResponse;
import com.Garvimex.garvimex.model.net.response.ShoppingCartListResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Has the same method signatures as IShoppingCartHttpAdapter, but it is a separate type with no
 * inheritance link. An implementation of one can't stand in for the other.
 */
public interface IShoppingCartHttpAdapter_2 {
    void getItems(Listener<ShoppingCartListResponse> listener, ErrorListener errorListener) throws Exception;
    void addToCart(int goodsId, int number, Listener<ShoppingCartDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void addToCartOnce(int goodsId, Listener<ShoppingCartDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void update(int itemId, int number, Listener<ShoppingCartDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void delete(int itemId, Listener<ShoppingCartDetailResponse> listener, ErrorListener errorListener) throws Exception;
}
