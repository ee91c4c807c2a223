/*
 * Category record that can be built empty, from a DbCategory, from a CategoryVo or from a Parcel,
 * and written back to a Parcel so Android can pass it between components in Intents and Bundles.
 * writeToParcel and the private Parcel constructor must move the seven fields in the same order.
 * CREATOR is the entry point Android uses to rebuild instances. The clone method copies every
 * field of its argument into a new object.
 */
package com.Garvimex.garvimex.model.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.Garvimex.garvimex.model.db.DbCategory;
import com.Garvimex.garvimex.model.vo.CategoryVo;

public class ResponseCategory implements Parcelable {
    private int cat_id;
    private String cat_name;
    private String keywords;
    private String cat_desc;
    private int parent_id;
    private int sort_order;
    private String cat_ico;

    public ResponseCategory() {

    }

    /**
     * Copies six fields from the DbCategory; cat_ico is not read from it, so it stays null.
     */
    public ResponseCategory(DbCategory category) {
        cat_id = category.getCat_id();
        cat_name = category.getCat_name();
        keywords = category.getKeywords();
        cat_desc = category.getCat_desc();
        parent_id = category.getParent_id();
        sort_order = category.getSort_order();
    }

    /**
     * Maps the CategoryVo's differently named getters (getId, getName, getDescription,
     * getParentId, getSortOrder) onto the snake_case fields, and this path does copy cat_ico.
     */
    public ResponseCategory(CategoryVo vo) {
        cat_id = vo.getId();
        cat_name = vo.getName();
        keywords = vo.getKeywords();
        cat_desc = vo.getDescription();
        parent_id = vo.getParentId();
        sort_order = vo.getSortOrder();
        cat_ico = vo.getCat_ico();
    }

    /**
     * Ignores this instance and builds a fresh object from the argument's seven fields; the string
     * fields share references with the argument, and String is immutable.
     */
    public ResponseCategory clone(ResponseCategory category) {
        ResponseCategory cate = new ResponseCategory();
        cate.setCat_id(category.getCat_id());
        cate.setCat_name(category.getCat_name());
        cate.setKeywords(category.getKeywords());
        cate.setCat_desc(category.getCat_desc());
        cate.setParent_id(category.getParent_id());
        cate.setSort_order(category.getSort_order());
        cate.setCat_ico(category.getCat_ico());

        return cate;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order interleaves ints and strings as cat_id, cat_name, keywords, cat_desc,
        // parent_id, sort_order, cat_ico; changing it without changing the Parcel constructor
        // would make fields read back into the wrong places.
        dest.writeInt(cat_id);
        dest.writeString(cat_name);
        dest.writeString(keywords);
        dest.writeString(cat_desc);
        dest.writeInt(parent_id);
        dest.writeInt(sort_order);
        dest.writeString(cat_ico);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a Parcel carries no
     * field names, so position alone identifies each value.
     */
    private ResponseCategory(Parcel in) {
        cat_id = in.readInt();
        cat_name = in.readString();
        keywords = in.readString();
        cat_desc = in.readString();
        parent_id = in.readInt();
        sort_order = in.readInt();
        cat_ico = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate arrays of
     * this type when unparcelling.
     */
    public static final Creator<ResponseCategory> CREATOR = new Creator<ResponseCategory>() {
        @Override
        public ResponseCategory createFromParcel(Parcel source) {
            return new ResponseCategory(source);
        }

        @Override
        public ResponseCategory[] newArray(int size) {
            return new ResponseCategory[size];
        }
    };

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCat_desc() {
        return cat_desc;
    }

    public void setCat_desc(String cat_desc) {
        this.cat_desc = cat_desc;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public String getCat_ico() {
        return cat_ico;
    }

    public void setCat_ico(String cat_ico) {
        this.cat_ico = cat_ico;
    }
}
