/*
 * Declares void order and payment calls. Orders are listed by status and page size and are added
 * or submitted from shopping-cart lists, where submit also takes an OrderVo and a bonus id.
 * Payment by balance uses an order sn, cancel uses an order id, address change passes a total
 * weight, and recharge and third-party payments take an int amount or a sign string.
 */
package com.Garvimex.garvimex.logic;

import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;

import java.util.List;

public interface IOrderLogic {
    /**
     * 获取用户订单
     */
    void getOrders(int status, int pageSize);

    /**
     * 提交订单
     */
    void submitOrder(OrderVo ordersVo, int userBonusId, List<ShoppingCartVo> shoppingCart);

    /**
     * 添加订单
     */
    void addOrder(final List<ShoppingCartVo> shoppingCart);

    /**
     * 支付
     */
    void payByBalance(String orderSn);

    /**
     * 取消订单
     */
    void cancelOrder(int orderId);

    /**
     * 换地址
     */
    void changeAddress(int addressId, float totalWeight);

    /**
     * 获取红包
     */
    void getBonus();

    /**
     * 获取充值档位
     */
    void getRechargeItem();

    /**
     * 支付宝充值
     */
    void alipayRecharge(int account);

    /**
     * 微信充值
     */
    void wxPayRecharge(String sign);

    /**
     * 支付宝支付
     */
    void alipayOrder(String sign);

    /**
     * 微信支付
     */
    void wxPayOrder(String sign);
}
