/*
 * Holds an id plus six content fields (module type and name, title, image URL, target type and
 * target URL) in mutable form. It can be built from a ResponseMarketItem, from a MarketItemVo, or
 * by copying another DbMarketItem, and all three copy the same six fields. None of them sets id,
 * which stays at its default of 0 until setId is called.
 */
package com.Garvimex.garvimex.model.db;

import com.Garvimex.garvimex.model.net.response.ResponseMarketItem;
import com.Garvimex.garvimex.model.vo.MarketItemVo;

public class DbMarketItem {
    /**
     * Stays 0 after either converting constructor or clone, so only setId gives it a value.
     */
    private long id;
    private int moduleType;
    private String moduleName;
    private String targetUrl;
    private String title;
    private String imageUrl;
    private String targetType;

    public DbMarketItem() {

    }

    /**
     * A null argument throws NullPointerException at the first getter call, before any field is
     * set.
     */
    public DbMarketItem(ResponseMarketItem responseMarketItem) {
        moduleName = responseMarketItem.getModuleName();
        moduleType = responseMarketItem.getModuleType();
        title = responseMarketItem.getTitle();
        imageUrl = responseMarketItem.getImageUrl();
        targetType = responseMarketItem.getTargetType();
        targetUrl = responseMarketItem.getTargetUrl();
    }

    public DbMarketItem(MarketItemVo marketItemVo) {
        moduleName = marketItemVo.getModuleName();
        moduleType = marketItemVo.getModuleType();
        title = marketItemVo.getTitle();
        imageUrl = marketItemVo.getImageUrl();
        targetType = marketItemVo.getTargetType();
        targetUrl = marketItemVo.getTargetUrl();
    }

    /**
     * Reads only the argument, never this instance, and returns a new object with the six content
     * fields copied and id left at 0. A null argument throws NullPointerException.
     */
    public DbMarketItem clone(DbMarketItem dbMarketItem) {
        DbMarketItem cloneDbMarketItem = new DbMarketItem();

        cloneDbMarketItem.setModuleName(dbMarketItem.getModuleName());
        cloneDbMarketItem.setModuleType(dbMarketItem.getModuleType());
        cloneDbMarketItem.setTitle(dbMarketItem.getTitle());
        cloneDbMarketItem.setImageUrl(dbMarketItem.getImageUrl());
        cloneDbMarketItem.setTargetType(dbMarketItem.getTargetType());
        cloneDbMarketItem.setTargetUrl(dbMarketItem.getTargetUrl());

        return cloneDbMarketItem;
    }


    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public int getModuleType() {
        return moduleType;
    }
    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }
    public String getModuleName() {
        return moduleName;
    }
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    public String getTargetUrl() {
        return targetUrl;
    }
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
    /**
     * Second accessor pair over moduleName: setModulename and setModuleName write the same field,
     * so each pair sees the other's changes.
     */
    public String getModulename() {
        return moduleName;
    }
    public void setModulename(String modulename) {
        this.moduleName = modulename;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getTargetType() {
        return targetType;
    }
    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
    /**
     * Reads and writes targetUrl, the same field that getTargetUrl and setTargetUrl use.
     */
    public String getTargeturl() {
        return targetUrl;
    }
    public void setTargeturl(String targeturl) {
        this.targetUrl = targeturl;
    }
}
