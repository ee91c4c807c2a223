package com.Garvimex.garvimex.http;

import com.Garvimex.garvimex.model.net.response.GoodsDetailResponse;
import com.Garvimex.garvimex.model.net.response.GoodsListResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Goods queries: a detail by id, paged lists by category, type, keyword or likes, and a like
 * toggle. The like toggle replies with the updated detail.
 */
public interface IGoodsHttpAdapter {
    void getGoodsDetail(int goodsId, Listener<GoodsDetailResponse> listener, ErrorListener errorListener) throws Exception;
    /**
     * These list calls take order before sort, while search takes sort before order.
     */
    void getGoodsByCategory(int categoryId, int page, String order, String sort, Listener<GoodsListResponse> listener, ErrorListener errorListener) throws Exception;
    void getGoodsByType(int typeId, int page, String order, String sort, Listener<GoodsListResponse> listener, ErrorListener errorListener) throws Exception;
    void getFourGoods(Listener<GoodsListResponse> listener, ErrorListener errorListener) throws Exception;
    void search(String keyword, int page, String sort, String order, Listener<GoodsListResponse> listener, ErrorListener errorListener) throws Exception;
    void like(boolean like, int goodsId, Listener<GoodsDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void getLikes(int page, Listener<GoodsListResponse> listener, ErrorListener errorListener) throws Exception;
}
