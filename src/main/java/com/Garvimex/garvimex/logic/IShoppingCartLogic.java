/*
 * Declares void cart calls. Adding uses goods ids, while update and delete use cart ids.
 */
package com.Garvimex.garvimex.logic;

public interface IShoppingCartLogic {
    /**
     * 获取购物车商品
     */
    void getItems();

    /**
     * 购物车添加
     */
    void addToCart(int goodsId, int goodsNum);
    /**
     * Takes only a goods id, unlike addToCart, which also takes a count.
     */
    void addToCartOnce(int goodsId);
    /**
     * 修改购物车
     */
    void update(int cartId, int goodsNum);

    /**
     * 删除商品
     */
    void delete(int cartId);

}
