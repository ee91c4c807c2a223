package com.Garvimex.garvimex.model.net.response.cartorders;

/**
 * One cart line of a seller in the order edit answer.
 */
public class RespondCartInfo {
    private int goods_id;
    private int goods_number;
    private double goods_price;
    private String goods_name;

    public int getGoods_id() {
        return goods_id;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
