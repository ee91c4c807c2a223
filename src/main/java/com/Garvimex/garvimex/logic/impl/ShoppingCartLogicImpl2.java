/*
 * Turns shopping-cart requests (list, add with a count, add one more, change a count, delete) into
 * calls on an injected IShoppingCartHttpAdapter_2 and reports each outcome through the BaseLogic
 * message methods, using the same message codes as the first cart logic. Every operation splits a
 * reply on isSuccessed(), splits a Volley error on whether an HTTP reply arrived, and treats any
 * exception thrown while issuing the call as a network error. Unlike the first cart logic, a
 * successful list sends the raw response, and add-one-more has no separate text for status 400.
 * onCreated and setShoppingcartHttpAdapter2 must both run before any request.
 */
package com.Garvimex.garvimex.logic.impl;

import android.content.Context;
import android.content.Intent;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.IShoppingCartHttpAdapter_2;
import com.Garvimex.garvimex.logic.IShoppingCartLogic2;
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
public class ShoppingCartLogicImpl2 extends BaseLogic implements
        IShoppingCartLogic2 {
    /**
     * Set through setShoppingcartHttpAdapter2; while it is null, each request throws a
     * NullPointerException that the catch blocks report with the network-error text.
     */
    private IShoppingCartHttpAdapter_2 shoppingcartHttpAdapter2;

    /**
     * Set only by onCreated; used for string resources and the cart-count broadcast.
     */
    private Context mContext;

    @Override
    public void onCreated(Context context) {
        mContext = context;
    }

    @Override
    public void getItems() {
        try {
            // The outcome reaches callers only as a message from a listener or the catch block;
            // the method itself returns nothing.
            shoppingcartHttpAdapter2.getItems(
                    new Response.Listener<ShoppingCartListResponse>() {
                        @Override
                        public void onResponse(ShoppingCartListResponse response) {
                            // A parsed reply can still report failure; then the server's message
                            // text is forwarded instead of a local string.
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
                            // non-null means a server error status and null means a failed
                            // connection.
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
            // Any exception while issuing the request, such as a missing adapter, is reported like
            // a lost connection.
            e.printStackTrace();
            getItemsFailed(mContext
                    .getString(R.string.toast_network_error));
        }
    }

    /**
     * Builds one ShoppingCartVo per server entry; an empty cart gives an empty list and a stored
     * count of 0.
     */
    private void getItemsSuccess(ShoppingCartListResponse response) {
        ArrayList<ResponseShoppingCart> carts = response.getRespbody().getCarts();

        ArrayList<ShoppingCartVo> cartVos = new ArrayList<>();

        for (ResponseShoppingCart responseShopping : carts) {
            cartVos.add(new ShoppingCartVo(responseShopping));
        }
        //更新购物车商品个数
        XSharePrefencesManager.put("cart_num", cartVos.size());
        // The count goes into the "cart_num" preference before this broadcast, so receivers
        // reading it see the new value; for example five entries store 5, then broadcast.
        Intent intent = new Intent("cart_num");
        mContext.sendBroadcast(intent);
        // Receivers get the whole ShoppingCartListResponse, so the list built above feeds only the
        // stored count and broadcast.
        sendMessage(60000003,
                response);

    }

    /**
     * One failure code for server messages, HTTP errors and lost connections alike.
     */
    private void getItemsFailed(String message) {
        sendMessage(60000004,
                message);
    }


    @Override
    public void addToCart(final int goodsId, final int goods_number) {
        try {
            shoppingcartHttpAdapter2.addToCart(goodsId, goods_number,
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
                            // Status 400 is checked first for the own-goods text; other HTTP
                            // errors give the generic add failure; no reply gives the network
                            // text. Example: 400 gives own-goods, 404 gives add failure.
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
        // Only the code is sent; no cart data or count comes with it.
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
            // Any HTTP error reply gives the delete-failure text; no status is treated specially.
            shoppingcartHttpAdapter2.delete(cartId,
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
            // Adds the goods by id without a count, with its own success and failure codes.
            shoppingcartHttpAdapter2.addToCartOnce(goodsId,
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
                           // There is no status-400 check here: every HTTP error reply, 400
                           // included, gets the generic add-to-cart failure text.
                           if (error.networkResponse != null) {// 添加到购物车失败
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
            shoppingcartHttpAdapter2.update(cartId, goodsNumber,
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

    public IShoppingCartHttpAdapter_2 getShoppingcartHttpAdapter2() {
        return shoppingcartHttpAdapter2;
    }

    /**
     * Must be given a working adapter before any request method runs.
     */
    public void setShoppingcartHttpAdapter2(
            IShoppingCartHttpAdapter_2 shoppingcartHttpAdapter2) {
        this.shoppingcartHttpAdapter2 = shoppingcartHttpAdapter2;
    }
}
