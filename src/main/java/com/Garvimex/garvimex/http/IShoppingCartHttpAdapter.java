package com.Garvimex.garvimex.http;

import com.Garvimex.garvimex.model.net.response.ShoppingCartDetailResponse;
import com.Garvimex.garvimex.model.net.response.ShoppingCartListResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Shopping cart operations: list the cart, add goods with a count or a single unit, update an
 * item's count, and delete an item. Each change replies with ShoppingCartDetailResponse. Adds are
 * keyed by goods id, and update and delete by cart item id.
 */
public interface IShoppingCartHttpAdapter {
    void getItems(Listener<ShoppingCartListResponse> listener, ErrorListener errorListener) throws Exception;
    void addToCart(int goodsId, int number, Listener<ShoppingCartDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void addToCartOnce(int goodsId, Listener<ShoppingCartDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void update(int itemId, int number, Listener<ShoppingCartDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void delete(int itemId, Listener<ShoppingCartDetailResponse> listener, ErrorListener errorListener) throws Exception;
}
