/*
 * Holds a goods record along with a protected copy constructor that duplicates each field, so a
 * subclass can be built from an instance that has already been parsed. Eight of the 21 fields have
 * setters, and the others can be changed only from inside the class or by reflection. The copy
 * shares String objects with its source, which is harmless because String is immutable.
 */
package com.Garvimex.garvimex.model.net.response;

import java.io.Serializable;

/**
 * One goods record as the server sends it.
 */
public class ResponseGoods implements Serializable {
    /**
     * Fixed at 1, so adding a field keeps older serialized forms readable, while changing a
     * field's type breaks them.
     */
    private static final long serialVersionUID = 1L;
    private int goods_id;
    private String goods_name;
    private String goods_sn;
    private String goods_img;
    /**
     * To get each image, split on the literal '|' character: String.split reads '|' as regex
     * alternation, so "a.jpg|b.jpg" gives two entries only with split("\\|").
     */
    private String goods_detail_img;//详情图, 以|分隔
    /**
     * This holds markup, so showing it as plain text shows the tags as well.
     */
    private String goods_desc;//html
    private String goods_brief;
    /**
     * Prices are floats, so 19.9 is stored as the nearest float value, and sums of several prices
     * can drift in the last digits unless they are formatted to two decimals.
     */
    private float shop_price;
    private float market_price;
    /**
     * This is a double, unlike the int goods_number of ResponseShoppingCart, so putting it into an
     * int field needs an explicit cast, which drops any fraction.
     */
    private double goods_number;
    private String goods_weight;
    private int sales_count;
    /**
     * 1 marks the goods as collected, while shop_is_collect is a separate flag, and only
     * is_collect can be changed after the object is built.
     */
    private int is_collect;//1已收藏
    private int shop_is_collect;
    private int is_delete;
    private int is_on_sale;
    private int seller_id;
    private String seller_name;
    private String shop_name;
    private String share_url;
    private long add_time;

    /**
     * The no-argument constructor lets a record be created empty and then filled field by field.
     */
    public ResponseGoods() {

    }

    /**
     * Copies every field; GoodsVo(ResponseGoods) builds on it.
     */
    protected ResponseGoods(ResponseGoods src) {
        // Every one of the 21 fields has to be listed here, because a field added to the class but
        // not to this list is silently left at its default in every copy.
        goods_id = src.goods_id;
        goods_name = src.goods_name;
        goods_sn = src.goods_sn;
        goods_img = src.goods_img;
        goods_detail_img = src.goods_detail_img;
        goods_desc = src.goods_desc;
        goods_brief = src.goods_brief;
        shop_price = src.shop_price;
        market_price = src.market_price;
        goods_number = src.goods_number;
        goods_weight = src.goods_weight;
        sales_count = src.sales_count;
        is_collect = src.is_collect;
        shop_is_collect = src.shop_is_collect;
        is_delete = src.is_delete;
        is_on_sale = src.is_on_sale;
        seller_id = src.seller_id;
        seller_name = src.seller_name;
        shop_name = src.shop_name;
        share_url = src.share_url;
        add_time = src.add_time;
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

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_detail_img() {
        return goods_detail_img;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public float getShop_price() {
        return shop_price;
    }

    public void setShop_price(float shop_price) {
        this.shop_price = shop_price;
    }

    public float getMarket_price() {
        return market_price;
    }

    public double getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(double goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_weight() {
        return goods_weight;
    }

    public int getSales_count() {
        return sales_count;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getShop_is_collect() {
        return shop_is_collect;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public int getIs_on_sale() {
        return is_on_sale;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShare_url() {
        return share_url;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }
}
