/*
 * Declares void home-page fetches: the page itself with a force flag, new, hot and best lists,
 * activity goods by a String banner id, and ads.
 */
package com.Garvimex.garvimex.logic;

public interface IMarketLogic {
    /**
     * 获取新品推荐
     */
    void getNewItems();

    /**
     * 获取热卖单品
     */
    void getHotItems();

    /**
     * 获取达人推荐
     */
    void getBestItems();

    /**
     * 获取首页
     */
    void getItems(boolean force);

    /**
     * 获取活动商品，主要针对专区
     */
    void getActivity(String banner_id);
    /**
     * 获取首页广告列表
     */
    void getAds();
}
