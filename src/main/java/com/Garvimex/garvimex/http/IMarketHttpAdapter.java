package com.Garvimex.garvimex.http;

import com.Garvimex.garvimex.http.retrofit.model.ShopResponse;
import com.Garvimex.garvimex.model.net.response.ActivityResponse;
import com.Garvimex.garvimex.model.net.response.AdsResponse;
import com.Garvimex.garvimex.model.net.response.GoodsListResponse;
import com.Garvimex.garvimex.model.net.response.MarketItemListResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Storefront data: market items, ads, an activity by string id, and hot, best and new goods lists.
 * The shop list is typed with a retrofit model package class, unlike the other replies.
 */
public interface IMarketHttpAdapter {
    void getItems(Listener<MarketItemListResponse> listener, ErrorListener errorListener) throws Exception;
    void getAds(Listener<AdsResponse> listener, ErrorListener errorListener) throws Exception;
    void getActivity(String activityId, Listener<ActivityResponse> listener, ErrorListener errorListener) throws Exception;
    void getHotItems(Listener<GoodsListResponse> listener, ErrorListener errorListener) throws Exception;
    void getBestItems(Listener<GoodsListResponse> listener, ErrorListener errorListener) throws Exception;
    void getNewItems(Listener<GoodsListResponse> listener, ErrorListener errorListener) throws Exception;
    void getShopItems(Listener<ShopResponse> listener, ErrorListener errorListener) throws Exception;
}
