/*
 * Holds one goods line of an order, along with a public copy constructor. Its amounts use three
 * types: the count is a double, the price is a float with optional text, the shipping fee is a
 * double, and the changed fees are BigDecimal values that stay null unless a price is modified.
 * ResponseOrder holds a list of these lines, so it can only be serialized because this class is
 * Serializable.
 */
package com.Garvimex.garvimex.model.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One goods line of an order.
 */
public class OrderGoodsVo implements Serializable {
    /**
     * Fixed at 1, so adding a field keeps older serialized lines readable, while changing a
     * field's type breaks them.
     */
    private static final long serialVersionUID = 1L;
    private int rec_id;
    private int goods_id;
    private String goods_name;
    private String goods_sn;
    private String goods_img;
    /**
     * The count is a double, so it has to be formatted or cast before showing, since 2 prints as
     * "2.0".
     */
    private double goods_number;
    private float goods_price;
    private String goods_price_str;
    private double shipping_fee;
    /**
     * When this is not null it takes the place of the goods amount; for example, a line of 2 at
     * 30.00 repriced to 50.00 carries modify_goods_fee 50.00.
     */
    private BigDecimal modify_goods_fee;//改价后的商品金额, 未改价为null
    private BigDecimal modify_shipping_fee;//改价后的运费, 未改价为null
    private int is_comment;//1已评价
    /**
     * The int default is 0, so a line built with the no-argument constructor does not read as -1
     * until this is set.
     */
    private int dispute_status;//-1无售后
    private long add_time;
    private String remarks;
    private String order_sn;

    public OrderGoodsVo() {

    }

    /**
     * Copies every field of the given line (the refund list sends its lines as OrderGoodsBean).
     */
    public OrderGoodsVo(OrderGoodsVo src) {
        // All sixteen fields are assigned directly, and the BigDecimal and String values are
        // immutable, so sharing them with the source is harmless.
        rec_id = src.rec_id;
        goods_id = src.goods_id;
        goods_name = src.goods_name;
        goods_sn = src.goods_sn;
        goods_img = src.goods_img;
        goods_number = src.goods_number;
        goods_price = src.goods_price;
        goods_price_str = src.goods_price_str;
        shipping_fee = src.shipping_fee;
        modify_goods_fee = src.modify_goods_fee;
        modify_shipping_fee = src.modify_shipping_fee;
        is_comment = src.is_comment;
        dispute_status = src.dispute_status;
        add_time = src.add_time;
        remarks = src.remarks;
        order_sn = src.order_sn;
    }

    public int getRec_id() {
        return rec_id;
    }

    public void setRec_id(int rec_id) {
        this.rec_id = rec_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public double getGoods_number() {
        return goods_number;
    }

    public float getGoods_price() {
        return goods_price;
    }

    /**
     * Unlike ResponseShoppingCart, there is no fallback here: this returns null when the text was
     * not sent, so in that case goods_price has to be formatted by the caller.
     */
    public String getGoods_price_str() {
        return goods_price_str;
    }

    public double getShipping_fee() {
        return shipping_fee;
    }

    public BigDecimal getModify_goods_fee() {
        return modify_goods_fee;
    }

    public BigDecimal getModify_shipping_fee() {
        return modify_shipping_fee;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getDispute_status() {
        return dispute_status;
    }

    public void setDispute_status(int dispute_status) {
        this.dispute_status = dispute_status;
    }

    public long getAdd_time() {
        return add_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOrder_sn() {
        return order_sn;
    }
}
