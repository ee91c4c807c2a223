/*
 * Declares void goods queries. Listings by category or by type take a page or id value plus
 * ordering strings. Detail and likes take a goods id, search takes a name, size and ordering, like
 * takes a boolean and a goods id, and the banner fetch takes nothing.
 */
package com.Garvimex.garvimex.logic;

public interface IGoodsLogic {
    /**
     * 获取分类下商品
     */
    void getGoodsByCategory(int Id, int type, String order_key, String order_field);

    /**
     * 获取商品详情
     */
    void getGoodsDetail(int goodsId);

    /**
     * 获取banner商品
     */
    void getFourGoods();

    /**
     * 搜索
     */
    void search(String goodsName, int goodsSize, String order_key, String order_field);

    /**
     * 点赞
     */
    void like(boolean type, int goodsId);

    /**
     * 查看点赞
     */
    void getLikes(int goodsId);

    /**
     * 获取商品列表，主要针对专区
     */
    void getGoodsByType(int type, int pageSize, String sort, String order);
}
