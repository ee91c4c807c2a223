/*
 * Requests goods lists, goods details, likes and unlikes, a user's liked goods, search results and
 * the getFourGoods list through the injected HTTP adapter, and turns each outcome into a numeric
 * message sent with the inherited sendMessage. Each public method passes the adapter a success
 * Listener and an ErrorListener. A response whose isSuccessed() is false becomes the matching
 * failure message carrying the server's respmessage. A successful response has its ResponseGoods
 * converted to GoodsVo. Volley errors become localized strings read from mContext, so onCreated
 * and setGoodsHttpAdapter must both run before any request.
 */
package com.Garvimex.garvimex.logic.impl;

import android.content.Context;
import android.util.Log;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.db.IGoodsDbAdapter;
import com.Garvimex.garvimex.http.IGoodsHttpAdapter;
import com.Garvimex.garvimex.logic.IGoodsLogic;
import com.Garvimex.garvimex.model.net.response.GoodsDetailResponse;
import com.Garvimex.garvimex.model.net.response.GoodsListResponse;
import com.Garvimex.garvimex.model.net.response.ResponseGoods;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lanlera.xbox.framework.core.logic.BaseLogic;

import java.util.ArrayList;

public class GoodsLogicImpl extends BaseLogic implements IGoodsLogic {

    /**
     * Set only by onCreated. Every error branch reads localized strings from it, so a request that
     * fails before onCreated has run would throw NullPointerException inside the listener or the
     * catch block.
     */
    private Context mContext;

    private IGoodsDbAdapter goodsDbAdapter;
    /**
     * Injected through setGoodsHttpAdapter, and every request method goes through it. If it is
     * still null, the call throws NullPointerException, which the surrounding catch block turns
     * into that request's network-error failure message.
     */
    private IGoodsHttpAdapter goodsHttpAdapter;

    @Override
    public void onCreated(Context context) {
        this.mContext = context;
    }

    /**
     * type is final because the anonymous success listener captures it to pass on to
     * getGoodsListSuccess. page and the order key and value go only to the adapter, so they need
     * not be final.
     */
    @Override
    public void getGoodsByType(final int type, int page, String order_key,
                               String order_value) {
        try {
            goodsHttpAdapter.getGoodsByType(type, page, order_key, order_value,
                    new Listener<GoodsListResponse>() {
                        @Override
                        public void onResponse(GoodsListResponse response) {
                            // A response that arrives but reports isSuccessed() false is a refusal
                            // from the server. Its respmessage becomes the failure payload instead
                            // of a local string, and the return stops any conversion of the body.
                            if (!response.isSuccessed()) {
                                getGoodsListFailed(response.getRespmessage());
                                return;
                            }
                            getGoodsListSuccess(type, response);
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // Volley fills networkResponse when the server answered with an HTTP
                            // status, so a non-null value gets the list-fail text. A null value
                            // means no answer arrived, for example on a timeout or with no
                            // connection, and gets the network-error text.
                            if (arg0.networkResponse != null) {
                                getGoodsListFailed(mContext
                                        .getString(R.string.toast_get_goods_list_fail));
                            } else {
                                getGoodsListFailed(mContext
                                        .getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Catches exceptions thrown synchronously while the adapter builds or queues the
            // request, so the caller receives a 40000002 message instead of the exception.
            getGoodsListFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    /**
     * Converts each ResponseGoods in the body to a GoodsVo, keeping the same order, and sends the
     * list as 40000001 whatever the type. The body must be non-null because the for-each loop
     * dereferences it. An empty body yields an empty list, which is still sent as a success.
     */
    private void getGoodsListSuccess(int type, GoodsListResponse response) {
        ArrayList<ResponseGoods> goodsList = response.getRespbody();
        ArrayList<GoodsVo> goods = new ArrayList<GoodsVo>();
        for (ResponseGoods responseGoods : goodsList) {
            GoodsVo vo = new GoodsVo(responseGoods);
            goods.add(vo);
        }
        sendMessage(40000001,
                goods);

    }

    /**
     * Does the same conversion as the two-argument overload, then picks the message code from
     * type: 5 sends 40000021, 6 sends 40000023, and any other value sends 40000001.
     */
    private void getGoodsListSuccess(int type, int category_id,
                                     GoodsListResponse response) {
        ArrayList<ResponseGoods> goodsList = response.getRespbody();
        ArrayList<GoodsVo> goods = new ArrayList<GoodsVo>();
        for (ResponseGoods responseGoods : goodsList) {
            GoodsVo vo = new GoodsVo(responseGoods);
            goods.add(vo);
        }
        if (type == 5) {
            sendMessage(
                    40000021,
                    goods);
        } else if (type == 6) {
            sendMessage(
                    40000023,
                    goods);
        } else {
            sendMessage(40000001,
                    goods);
        }
    }

    /**
     * Shared failure sink for both list requests. The payload is either the server's respmessage
     * or a localized string.
     */
    private void getGoodsListFailed(String message) {
        sendMessage(40000002,
                message);
    }

    /**
     * category_id is final so the success listener can capture it. Failures share code 40000002
     * with getGoodsByType.
     */
    @Override
    public void getGoodsByCategory(final int category_id, int page,
                                   String orderKey, String orderValue) {
        try {
            goodsHttpAdapter.getGoodsByCategory(category_id, page, orderKey, orderValue,
                    new Listener<GoodsListResponse>() {
                        @Override
                        public void onResponse(GoodsListResponse response) {
                            if (!response.isSuccessed()) {
                                getGoodsListFailed(response.getRespmessage());
                                return;
                            }
                            // category_id fills the type slot of the three-argument overload, so
                            // the category value itself decides the message code. For example,
                            // category 5 is reported as 40000021 and category 2 as 40000001.
                            getGoodsListSuccess(category_id, -1, response);
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            if (arg0.networkResponse != null) {
                                getGoodsListFailed(mContext
                                        .getString(R.string.toast_get_goods_list_fail));
                            } else {
                                getGoodsListFailed(mContext
                                        .getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getGoodsListFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    @Override
    public void getGoodsDetail(int goodsId) {
        try {
            goodsHttpAdapter.getGoodsDetail(goodsId,
                    new Listener<GoodsDetailResponse>() {
                        @Override
                        public void onResponse(GoodsDetailResponse response) {
                            if (!response.isSuccessed()) {
                                getDetailFailed(response.getRespmessage());
                                return;
                            }
                            getDetailSuccess(response);
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // Uses the same server-reply versus no-reply split as the list
                            // requests, but with the detail-fail text, and reports it as 40000004.
                            if (arg0.networkResponse != null) {
                                getDetailFailed(mContext
                                        .getString(R.string.toast_get_goods_detail_fail));
                            } else {
                                getDetailFailed(mContext
                                        .getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getDetailFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    /**
     * The body is a single ResponseGoods, wrapped as one GoodsVo and sent as 40000003.
     */
    private void getDetailSuccess(GoodsDetailResponse response) {
        ResponseGoods goods = response.getRespbody();
        GoodsVo goodsVo = new GoodsVo(goods);
        sendMessage(40000003,
                goodsVo);

    }

    private void getDetailFailed(String message) {
        sendMessage(40000004,
                message);
    }

    /**
     * Both parameters are final because the listeners capture them. isLike selects the success and
     * failure codes, and goods_id is echoed back on success.
     */
    @Override
    public void like(final boolean isLike, final int goods_id) {
        try {
            goodsHttpAdapter.like(isLike, goods_id,
                    new Listener<GoodsDetailResponse>() {
                        @Override
                        public void onResponse(GoodsDetailResponse response) {
                            if (!response.isSuccessed()) {
                                likeFailed(isLike, response.getRespmessage());
                                return;
                            }
                            likeSuccess(goods_id, isLike, response);
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // Checked before the generic server-error branch: an HTTP 400 is
                            // reported with the cannot-like-own-goods text, whether the call was a
                            // like or an unlike.
                            if (arg0.networkResponse != null
                                    && arg0.networkResponse.statusCode == 400) {
                                likeFailed(
                                        isLike,
                                        mContext.getString(R.string.toast_cannot_like_your_own_goods));
                            } else if (arg0.networkResponse != null) {
                                // Any other server status picks the text by direction: the
                                // like-fail text for a like and the unlike-fail text for an
                                // unlike.
                                if (isLike) {
                                    likeFailed(
                                            isLike,
                                            mContext.getString(R.string.toast_like_fail));
                                } else {
                                    likeFailed(
                                            isLike,
                                            mContext.getString(R.string.toast_unlike_fail));
                                }
                            } else {
                                likeFailed(isLike, mContext
                                        .getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            likeFailed(isLike, mContext.getString(R.string.toast_network_error));
        }
    }

    /**
     * Sends only the goods id, not the response body: 40000015 after a like and 40000017 after an
     * unlike.
     */
    private void likeSuccess(int goodsId, boolean isLike,
                             GoodsDetailResponse response) {
        if (isLike) {
            sendMessage(40000015,
                    goodsId);
        } else {
            sendMessage(40000017,
                    goodsId);
        }
    }

    /**
     * The failure codes mirror likeSuccess, 40000016 for a like and 40000018 for an unlike, so a
     * receiver can tell which action failed.
     */
    private void likeFailed(boolean isLike, String message) {
        if (isLike) {
            sendMessage(40000016, message);
        } else {
            sendMessage(40000018,
                    message);
        }
    }

    @Override
    public void getLikes(int userId) {
        try {
            goodsHttpAdapter.getLikes(userId, new Listener<GoodsListResponse>() {
                @Override
                public void onResponse(GoodsListResponse response) {
                    if (!response.isSuccessed()) {
                        getLikeFailed(response.getRespmessage());
                        return;
                    }
                    getLikeSuccess(response);
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // Uses the same server-reply versus no-reply split as the other list requests,
                    // with the like-list-fail text. Both cases are sent as 40000014.
                    if (arg0.networkResponse != null) {
                        getLikeFailed(mContext
                                .getString(R.string.toast_get_like_list_fail));
                    } else {
                        getLikeFailed(mContext
                                .getString(R.string.toast_network_error));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getLikeFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    /**
     * Does the same GoodsVo conversion as the list requests and sends the result as 40000013. A
     * null body would make the loop throw.
     */
    private void getLikeSuccess(GoodsListResponse response) {
        ArrayList<ResponseGoods> goodsList = response.getRespbody();
        ArrayList<GoodsVo> goods = new ArrayList<GoodsVo>();
        for (ResponseGoods responseGoods : goodsList) {
            GoodsVo vo = new GoodsVo(responseGoods);
            goods.add(vo);
        }
        sendMessage(40000013,
                goods);

    }

    private void getLikeFailed(String message) {
        sendMessage(40000014,
                message);
    }

    @Override
    public void search(final String goods_name, int page, String orderKey,
                       String orderValue) {
        Log.e("----AAAAAAAAAAAAA------", "\tgoods_name\uff1a" + goods_name + "\tpage:" + page + "\tmOrderKey:" + orderKey + "\tmOrderValue:" + orderValue);
        try {
            // Search results and errors use codes 30000001 and 30000002 instead of the 4000000x
            // codes of the other requests.
            goodsHttpAdapter.search(goods_name, page, orderKey, orderValue,
                    new Listener<GoodsListResponse>() {
                        @Override
                        public void onResponse(GoodsListResponse response) {
                            if (!response.isSuccessed()) {
                                searchFailed(response.getRespmessage());
                                return;
                            }
                            searchSuccess(response);
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            if (arg0.networkResponse != null) {
                                searchFailed(mContext
                                        .getString(R.string.toast_search_goods_fail));
                            } else {
                                searchFailed(mContext
                                        .getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            searchFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void searchSuccess(GoodsListResponse response) {
        ArrayList<ResponseGoods> goodsList = response.getRespbody();
        ArrayList<GoodsVo> goods = new ArrayList<GoodsVo>();
        for (ResponseGoods responseGoods : goodsList) {
            GoodsVo vo = new GoodsVo(responseGoods);
            goods.add(vo);
        }
        sendMessage(30000001, goods);
    }

    private void searchFailed(String message) {
        sendMessage(30000002, message);
    }

    @Override
    public void getFourGoods() {
        try {
            goodsHttpAdapter.getFourGoods(new Listener<GoodsListResponse>() {
                @Override
                public void onResponse(GoodsListResponse response) {
                    if (!response.isSuccessed()) {
                        getFourGoodsFailed(response.getRespmessage());
                        return;
                    }
                    getFourGoodsSuccess(response);
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // Every Volley error here gets the network-error text, with no check of
                    // networkResponse, so server errors and missing replies look the same to the
                    // receiver.
                    getFourGoodsFailed(mContext
                            .getString(R.string.toast_network_error));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getFourGoodsFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    /**
     * Converts the body to GoodsVo and sends it as 40000019. The loop requires a non-null body.
     */
    private void getFourGoodsSuccess(GoodsListResponse response) {
        ArrayList<ResponseGoods> goodsList = response.getRespbody();
        ArrayList<GoodsVo> goods = new ArrayList<GoodsVo>();
        for (ResponseGoods responseGoods : goodsList) {
            GoodsVo vo = new GoodsVo(responseGoods);
            goods.add(vo);
        }
        sendMessage(40000019,
                goods);
    }

    private void getFourGoodsFailed(String message) {
        sendMessage(40000020,
                message);
    }

    public IGoodsHttpAdapter getGoodsHttpAdapter() {
        return goodsHttpAdapter;
    }

    /**
     * The owner injects the HTTP adapter here after construction. Nothing else in this class
     * assigns it, so every request depends on this call having happened.
     */
    public void setGoodsHttpAdapter(IGoodsHttpAdapter goodsHttpAdapter) {
        this.goodsHttpAdapter = goodsHttpAdapter;
    }

    public IGoodsDbAdapter getGoodsDbAdapter() {
        return goodsDbAdapter;
    }

    public void setGoodsDbAdapter(IGoodsDbAdapter goodsDbAdapter) {
        this.goodsDbAdapter = goodsDbAdapter;
    }

}
