/*
 * Holds one marketing entry for display: its module kind, title, image, target type and target
 * link. It can be built from a network response item, a database item or a Parcel, and it can be
 * copied through clone. It implements Parcelable, for passing between Android components, and
 * Serializable; the parcel write and read must follow one fixed field order. Lower-case accessor
 * pairs read and write the same fields as their camel-case twins.
 */
package com.Garvimex.garvimex.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.Garvimex.garvimex.model.db.DbMarketItem;
import com.Garvimex.garvimex.model.net.response.ResponseMarketItem;

import java.io.Serializable;

public class MarketItemVo implements Parcelable, Serializable {

	/**
	 * Fixed stream version, so serialized instances stay readable while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public final static int MODULE_TYPE_ADS = 0;// 广告或推荐活动等
	public final static int MODULE_TYPE_ACTIVITY = 1;// 活动
	public final static int MODULE_TYPE_NEW_GOODS = 2;// 新品
	public final static int MODULE_TYPE_RECOMMAND = 3;// 超值推荐
	public final static int MODULE_TYPE_SPECIAL = 4;// 特惠

	public final static int TARGET_TYPE_GOODS = 0;// 商品

	/**
	 * Holds one of the MODULE_TYPE_ values 0 to 4 declared above; nothing here checks the range.
	 */
	private int moduleType;// 组件类型 0广告(推荐活动) 1活动 2新品 3推荐 4特惠
	private String moduleName;// 组建名称
	private String title;
	private String imageUrl;
	/**
	 * Stored as text, while TARGET_TYPE_GOODS above is an int, so comparing the two needs a
	 * conversion by the caller.
	 */
	private String targetType;// 目标类型，0商品
	private String targetUrl;

	public MarketItemVo() {
	}

	/**
	 * Copies all six display fields from the network item; the item must not be null, since each
	 * getter is called on it directly.
	 */
	public MarketItemVo(ResponseMarketItem item) {
		this.moduleName = item.getModuleName();
		this.moduleType = item.getModuleType();
		this.title = item.getTitle();
		this.imageUrl = item.getImageUrl();
		this.targetType = item.getTargetType();
		this.targetUrl = item.getTargetUrl();
	}

	public MarketItemVo(DbMarketItem item) {
		this.moduleName = item.getModuleName();
		this.moduleType = item.getModuleType();
		this.title = item.getTitle();
		this.imageUrl = item.getImageUrl();
		this.targetType = item.getTargetType();
		this.targetUrl = item.getTargetUrl();
	}

	/**
	 * Builds a new instance from the given source rather than from this object, so the receiver's
	 * own fields play no part. String fields are shared by reference, which is harmless because
	 * strings are immutable.
	 */
	public MarketItemVo clone(MarketItemVo source) {
		MarketItemVo copy = new MarketItemVo();
		copy.setModuleName(source.getModuleName());
		copy.setModuleType(source.getModuleType());
		copy.setTitle(source.getTitle());
		copy.setImageUrl(source.getImageUrl());
		copy.setTargetType(source.getTargetType());
		copy.setTargetUrl(source.getTargetUrl());
		return copy;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(moduleName);
		dest.writeInt(moduleType);
		dest.writeString(title);
		dest.writeString(imageUrl);
		dest.writeString(targetType);
		dest.writeString(targetUrl);
	}

	/**
	 * Reads fields in the same order writeToParcel wrote them; this is the constructor CREATOR
	 * uses.
	 */
	public MarketItemVo(Parcel in) {
		this.moduleName = in.readString();
		this.moduleType = in.readInt();
		this.title = in.readString();
		this.imageUrl = in.readString();
		this.targetType = in.readString();
		this.targetUrl = in.readString();
	}

	/**
	 * Android needs this public static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<MarketItemVo> CREATOR = new Parcelable.Creator<MarketItemVo>() {

		@Override
		public MarketItemVo[] newArray(int size) {

			return new MarketItemVo[size];
		}

		@Override
		public MarketItemVo createFromParcel(Parcel source) {
			return new MarketItemVo(source);
		}
	};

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
	 * Alias of getModuleName that returns the same field.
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
	 * Alias of getTargetUrl that returns the same field.
	 */
	public String getTargeturl() {
		return targetUrl;
	}

	public void setTargeturl(String targeturl) {
		this.targetUrl = targeturl;
	}
}
