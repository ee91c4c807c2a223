/*
 * Serializable data holder for a shop page: three goods lists (best sales, most collected,
 * recommended) plus the seller's id, name, logo and description. The lists are public fields that
 * also have getters and setters, while the seller fields are private behind accessors. Nothing is
 * computed, so every value is exactly what was last assigned.
 */
package com.Garvimex.garvimex.http.retrofit.model;

import com.Garvimex.garvimex.model.vo.GoodsVo;

import java.io.Serializable;
import java.util.List;

public class ShopResponse implements Serializable {

    /**
     * 总售量最高的商品
     */
    public List<GoodsVo> salesBestGoods;

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here; it is null
     * until set.
     */
    public List<GoodsVo> getSalesBestGoods() {
        return salesBestGoods;
    }

    public void setSalesBestGoods(List<GoodsVo> salesBestGoods) {
        this.salesBestGoods = salesBestGoods;
    }

    public List<GoodsVo> getCollectBestGoods() {
        return collectBestGoods;
    }

    public void setCollectBestGoods(List<GoodsVo> collectBestGoods) {
        this.collectBestGoods = collectBestGoods;
    }

    public List<GoodsVo> getRecommandGoods() {
        return recommandGoods;
    }

    public void setRecommandGoods(List<GoodsVo> recommandGoods) {
        this.recommandGoods = recommandGoods;
    }

    /**
     * 总收藏量最高的商品
     */
    public List<GoodsVo> collectBestGoods;
    /**
     * 推荐的商品
     */
    public List<GoodsVo> recommandGoods;
    /**
     * 商家id
     */
    private int seller_id;
    /**
     * 商家名称
     */
    private String shop_name;
    /**
     * 商家logo
     */
    private String shop_logo;
    /**
     * 商家信息
     */
    private String shop_info;

    /**
     * Reads 0 when never set, since an int field cannot be null.
     */
    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getShop_info() {
        return shop_info;
    }

    public void setShop_info(String shop_info) {
        this.shop_info = shop_info;
    }
}
