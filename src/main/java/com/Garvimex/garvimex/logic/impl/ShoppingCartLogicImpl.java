/*
 * Turns shopping-cart requests (list, add with a count, add one more, change a count, delete) into
 * calls on an injected IShoppingCartHttpAdapter and reports each outcome through the BaseLogic
 * message methods. Every operation has the same shape: a success listener splits on isSuccessed(),
 * an error listener splits on whether an HTTP reply arrived, and a catch block treats any
 * exception thrown while issuing the call as a network error. Each operation has its own pair of
 * message codes, one for success and one for failure, and failures carry a user-facing text.
 * onCreated and setShoppingcartHttpAdapter must both run before any request.
 */
package com.Garvimex.garvimex.logic.impl;

import android.content.Context;
import android.content.Intent;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.IShoppingCartHttpAdapter;
import com.Garvimex.garvimex.logic.IShoppingCartLogic;
import com.Garvimex.garvimex.model.net.response.ResponseShoppingCart;
import com.Garvimex.garvimex.model.net.response.ShoppingCartDetailResponse;
import com.Garvimex.garvimex.model.net.response.ShoppingCartListResponse;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.xbox.framework.core.logic.BaseLogic;

import java.util.ArrayList;

/**
 * @Description: 购物车
 */
public class ShoppingCartLogicImpl extends BaseLogic implements
        IShoppingCartLogic {
    /**
     * Set through setShoppingcartHttpAdapter; while it is null, each request method throws a
     * NullPointerException that its catch block reports with the network-error text.
     */
    private IShoppingCartHttpAdapter shoppingcartHttpAdapter;

    /**
     * Set only by onCreated; used to load string resources for failure texts and to send the
     * cart-count broadcast.
     */
    private Context mContext;

    @Override
    public void onCreated(Context context) {
        mContext = context;
    }

    @Override
    public void getItems() {
        try {
            // The method itself returns nothing useful; the outcome reaches callers only as a
            // message sent from one of the two listeners or from the catch block.
            shoppingcartHttpAdapter.getItems(
                    new Response.Listener<ShoppingCartListResponse>() {
                        @Override
                        public void onResponse(ShoppingCartListResponse response) {
                            // A reply can arrive and parse yet still report failure; then the
                            // server's own message text is forwarded instead of a local string.
                            if (!response.isSuccessed()) {
                                getItemsFailed(response.getRespmessage());
                            } else {
                                getItemsSuccess(response);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley leaves networkResponse null when no HTTP reply came back, so
                            // non-null means the server answered with an error status and null
                            // means the connection itself failed.
                            if (error.networkResponse != null) {// 其他错误
                                getItemsFailed(mContext
                                        .getString(R.string.toast_get_shoppingcart_list_fail));
                            } else {// 网络连接不上
                                getItemsFailed(mContext
                                        .getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception while issuing the request, such as a missing adapter, gets the same
            // text as a lost connection.
            e.printStackTrace();
            getItemsFailed(mContext
                    .getString(R.string.toast_network_error));
        }
    }

    /**
     * Converts each server cart entry into a ShoppingCartVo in the same order; an empty cart gives
     * an empty list and a count of 0.
     */
    private void getItemsSuccess(ShoppingCartListResponse response) {
        ArrayList<ResponseShoppingCart> carts = response.getRespbody().getCarts();
        ArrayList<ShoppingCartVo> cartVos = new ArrayList<>();

        for (ResponseShoppingCart responseShopping : carts) {
            cartVos.add(new ShoppingCartVo(responseShopping));
        }
        //更新购物车商品个数
        XSharePrefencesManager.put("cart_num", cartVos.size());
        // The count is stored under "cart_num" before this broadcast of the same name goes out, so
        // a receiver that reads the preference sees the new value; three entries store 3, then
        // broadcast.
        Intent intent = new Intent("cart_num");
        mContext.sendBroadcast(intent);

        // Receivers of the success code get the converted list, not the raw response.
        sendMessage(60000003,
                cartVos);

    }

    /**
     * One failure code for every path: a server message, an HTTP error or a lost connection.
     */
    private void getItemsFailed(String message) {
        sendMessage(60000004,
                message);
    }


    @Override
    public void addToCart(final int goodsId, final int goods_number) {
        try {
            shoppingcartHttpAdapter.addToCart(goodsId, goods_number,
                    new Response.Listener<ShoppingCartDetailResponse>() {
                        @Override
                        public void onResponse(ShoppingCartDetailResponse response) {
                            if (!response.isSuccessed()) {
                                addToCartFailed(response.getRespmessage());
                            } else {
                                addToCartSuccess(goods_number, response);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Status 400 is checked first and gets its own text about adding one's
                            // own goods; any other HTTP error gives the generic add failure, and
                            // no reply gives the network text. Example: 400 gives the own-goods
                            // text, 500 the add-to-cart failure.
                            if (error.networkResponse != null && error.networkResponse.statusCode == 400) {// 加入自己的商品
                                addToCartFailed(mContext.getString(R.string.toast_cannot_add_your_own_goods));

                            } else if (error.networkResponse != null) {// 加入购物车失败
                                addToCartFailed(mContext.getString(R.string.toast_add_to_cart_fail));
                            } else {
                                addToCartFailed(mContext.getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            addToCartFailed(mContext
                    .getString(R.string.toast_network_error));
        }
    }


    //加入购物车成功
    private void addToCartSuccess(int goodsNumber, ShoppingCartDetailResponse response) {
        // Only the code is sent; no cart data or count travels with it.
        sendEmptyMessage(60000001);
    }

    //加入购物车失败
    private void addToCartFailed(String message) {
        sendMessage(
                60000002, message);
    }

    @Override
    public void delete(int cartId) {
        try {
            // Delete has no special status case: any HTTP error reply gives the delete-failure
            // text.
            shoppingcartHttpAdapter.delete(cartId,
                    new Response.Listener<ShoppingCartDetailResponse>() {
                        @Override
                        public void onResponse(ShoppingCartDetailResponse response) {
                            if (!response.isSuccessed()) {
                                deleteFailed(response.getRespmessage());
                            } else {
                                deleteSuccess(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error.networkResponse != null) {// 刪除失败
                                deleteFailed(mContext.getString(R.string.toast_delete_cart_fail));
                            } else {
                                deleteFailed(mContext.getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            deleteFailed(mContext
                    .getString(R.string.toast_network_error));
        }
    }

    //删除成功
    private void deleteSuccess(ShoppingCartDetailResponse response) {
        sendEmptyMessage(60000009);
    }

    //删除失败
    private void deleteFailed(String message) {
        sendMessage(60000010, message);
    }

    @Override
    public void addToCartOnce(final int goodsId) {
        try {
            // Adds the goods by id without a count, using the same three-way error split as
            // addToCart, including the 400 case, but its own message codes.
            shoppingcartHttpAdapter.addToCartOnce(goodsId,
                    new Response.Listener<ShoppingCartDetailResponse>() {
                        @Override
                        public void onResponse(ShoppingCartDetailResponse response) {
                            if (!response.isSuccessed()) {
                                addToCartOnceFailed(response.getRespmessage());
                            } else {
                                addToCartOnceSuccess(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error.networkResponse != null && error.networkResponse.statusCode == 400) {// 加入自己的商品
                                addToCartOnceFailed(mContext.getString(R.string.toast_cannot_add_your_own_goods));
                            } else if (error.networkResponse != null) {// 添加到购物车失败
                                addToCartOnceFailed(mContext.getString(R.string.toast_add_to_cart_fail));
                            } else {
                                addToCartOnceFailed(mContext.getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            addToCartOnceFailed(mContext
                    .getString(R.string.toast_network_error));
        }
    }

    //再加一个商品，加入购物车成功
    private void addToCartOnceSuccess(ShoppingCartDetailResponse response) {
        sendEmptyMessage(60000007);
    }

    //再加一个商品，加入购物车失败
    private void addToCartOnceFailed(String message) {
        sendMessage(60000008, message);
    }

    /**
     * 更新购物车
     */
    @Override
    public void update(int cartId, int goodsNumber) {
        try {
            // Sends the new quantity for an existing cart entry; errors split only on whether an
            // HTTP reply arrived.
            shoppingcartHttpAdapter.update(cartId, goodsNumber,
                    new Response.Listener<ShoppingCartDetailResponse>() {
                        @Override
                        public void onResponse(ShoppingCartDetailResponse response) {
                            if (!response.isSuccessed()) {
                                updateFailed(response.getRespmessage());
                            } else {
                                updateSuccess(response);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error.networkResponse != null) {// 其他错误
                                updateFailed(mContext.getString(R.string.toast_update_cart_fail));
                            } else {// 网络连接不上
                                updateFailed(mContext.getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            updateFailed(mContext
                    .getString(R.string.toast_network_error));
        }
    }

    //更新购物车成功
    private void updateSuccess(ShoppingCartDetailResponse response) {
        sendEmptyMessage(60000005);
    }

    //更新购物车失败
    private void updateFailed(String message) {
        sendMessage(60000006, message);
    }

    public IShoppingCartHttpAdapter getShoppingcartHttpAdapter() {
        return shoppingcartHttpAdapter;
    }

    /**
     * Must be given a working adapter before any request method runs.
     */
    public void setShoppingcartHttpAdapter(
            IShoppingCartHttpAdapter shoppingcartHttpAdapter) {
        this.shoppingcartHttpAdapter = shoppingcartHttpAdapter;
    }
}
