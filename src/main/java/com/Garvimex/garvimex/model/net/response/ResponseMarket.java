/*
 * Groups one market payload into four lists: JindongAppActivity entries in activityList, GoodsVo
 * entries in news, and AdsVo entries split between scrolls and ads. Each list is stored and
 * returned by reference, and any list never set stays null.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.vo.AdsVo;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.JindongAppActivity;

import java.util.ArrayList;

public class ResponseMarket {
    private ArrayList<JindongAppActivity> activityList;
    private ArrayList<GoodsVo> news;
    /**
     * scrolls and ads share the AdsVo type, so only the field decides which list an ad belongs to.
     */
    private ArrayList<AdsVo> scrolls;
    private ArrayList<AdsVo> ads;

    public ArrayList<JindongAppActivity> getActivityList() {
        return activityList;
    }

    public void setActivityList(ArrayList<JindongAppActivity> activityList) {
        this.activityList = activityList;
    }

    public ArrayList<GoodsVo> getNews() {
        return news;
    }

    public void setNews(ArrayList<GoodsVo> news) {
        this.news = news;
    }

    public ArrayList<AdsVo> getScrolls() {
        return scrolls;
    }

    public void setScrolls(ArrayList<AdsVo> scrolls) {
        this.scrolls = scrolls;
    }

    public ArrayList<AdsVo> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdsVo> ads) {
        this.ads = ads;
    }
}
