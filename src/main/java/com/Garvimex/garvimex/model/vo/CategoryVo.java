package com.Garvimex.garvimex.model.vo;

import com.Garvimex.garvimex.model.db.DbCategory;
import com.Garvimex.garvimex.model.net.response.ResponseCategory;

/**
 * A category as the screens see it: the data of ResponseCategory read under the app's own names
 * (id, name, description, parentId, sortOrder).
 */
public class CategoryVo extends ResponseCategory {

    public CategoryVo(ResponseCategory category) {
        setCat_id(category.getCat_id());
        setCat_name(category.getCat_name());
        setKeywords(category.getKeywords());
        setCat_desc(category.getCat_desc());
        setParent_id(category.getParent_id());
        setSort_order(category.getSort_order());
        setCat_ico(category.getCat_ico());
    }

    /**
     * The stored category has no cat_ico, so it stays null.
     */
    public CategoryVo(DbCategory category) {
        setCat_id(category.getCat_id());
        setCat_name(category.getCat_name());
        setKeywords(category.getKeywords());
        setCat_desc(category.getCat_desc());
        setParent_id(category.getParent_id());
        setSort_order(category.getSort_order());
    }

    public int getId() {
        return getCat_id();
    }

    public String getName() {
        return getCat_name();
    }

    public String getDescription() {
        return getCat_desc();
    }

    public int getParentId() {
        return getParent_id();
    }

    public int getSortOrder() {
        return getSort_order();
    }
}
