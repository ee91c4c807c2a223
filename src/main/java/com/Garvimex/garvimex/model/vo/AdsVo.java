package com.Garvimex.garvimex.model.vo;

/**
 * One advert of the home page.
 */
public class AdsVo {
    private String ad_name;
    private String app_img;
    private int category;//0商品 1分类 2活动
    private String obj_id;//目标id

    public String getAd_name() {
        return ad_name;
    }

    public String getApp_img() {
        return app_img;
    }

    public int getCategory() {
        return category;
    }

    public String getObj_id() {
        return obj_id;
    }
}
