/*
 * Declares the same five cart methods as IShoppingCartLogic; adding is keyed by goods id, update
 * and delete by cart id.
 */
package com.Garvimex.garvimex.logic;

public interface IShoppingCartLogic2 {
    /**
     * 获取购物车商品
     */
    void getItems();

    /**
     * 购物车添加
     */
    void addToCart(int goodsId, int goodsNum);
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
