package com.Garvimex.garvimex.model.db;

import com.Garvimex.garvimex.model.net.response.ResponseCategory;

/**
 * Stored record of one category (table category). The constructor copies the six fields that
 * ResponseCategory(DbCategory) reads back; cat_ico is not stored.
 */
public class DbCategory {
    /**
     * No constructor sets this, so it stays 0 until setId is called.
     */
    private long id;
    private int cat_id;
    private String cat_name;
    private String keywords;
    private String cat_desc;
    private int parent_id;
    private int sort_order;

    public DbCategory() {

    }

    public DbCategory(ResponseCategory category) {
        cat_id = category.getCat_id();
        cat_name = category.getCat_name();
        keywords = category.getKeywords();
        cat_desc = category.getCat_desc();
        parent_id = category.getParent_id();
        sort_order = category.getSort_order();
    }

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public int getCat_id() {
        return cat_id;
    }
    public String getCat_name() {
        return cat_name;
    }
    public String getKeywords() {
        return keywords;
    }
    public String getCat_desc() {
        return cat_desc;
    }
    public int getParent_id() {
        return parent_id;
    }
    public int getSort_order() {
        return sort_order;
    }
}
