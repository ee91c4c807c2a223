/*
 * Holds one cart line along with a protected copy constructor for subclasses. The price exists
 * twice, as the float goods_price and as the text goods_price_str, and the getter falls back from
 * the text to a formatted float, so the two can disagree when only one of them is set. Six of the
 * eleven fields have setters, and goods_price_str has none, so a line built on the device can
 * carry its price only through goods_price.
 */
package com.Garvimex.garvimex.model.net.response;

import java.io.Serializable;

/**
 * One shopping cart line.
 */
public class ResponseShoppingCart implements Serializable {
    /**
     * Fixed at 1, so adding a field keeps older serialized lines readable, while changing a
     * field's type does not.
     */
    private static final long serialVersionUID = 1L;
    private int rec_id;
    private int goods_id;
    private String goods_name;
    private String goods_img;
    /**
     * This is an int, unlike the double goods_number of ResponseGoods, and nothing here checks
     * that it is positive.
     */
    private int goods_number;
    private float goods_price;
    private String goods_price_str;
    private int seller_id;
    private String shop_name;
    private int is_delete;
    private int is_on_sale;

    public ResponseShoppingCart() {

    }

    /**
     * Copies every field; ShoppingCartVo(ResponseShoppingCart) builds on it.
     */
    protected ResponseShoppingCart(ResponseShoppingCart src) {
        // The fields are assigned directly, so goods_price_str is copied as stored, possibly null,
        // and the getter's fallback still applies to the copy.
        rec_id = src.rec_id;
        goods_id = src.goods_id;
        goods_name = src.goods_name;
        goods_img = src.goods_img;
        goods_number = src.goods_number;
        goods_price = src.goods_price;
        goods_price_str = src.goods_price_str;
        seller_id = src.seller_id;
        shop_name = src.shop_name;
        is_delete = src.is_delete;
        is_on_sale = src.is_on_sale;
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

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }

    /**
     * Returns the server's text when there is one and otherwise formats goods_price with two
     * decimals, so 12.5f gives "12.50"; String.format uses the default locale, so a locale with a
     * decimal comma gives "12,50" instead.
     */
    public String getGoods_price_str() {
        // lines built on the device (buy now, promotions) carry only the price
        return goods_price_str != null ? goods_price_str : String.format("%.2f", goods_price);
    }

    public int getSeller_id() {
        return seller_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public int getIs_on_sale() {
        return is_on_sale;
    }
}
