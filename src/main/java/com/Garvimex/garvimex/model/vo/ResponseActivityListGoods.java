/*
 * Holds the list of goods returned for an activity. The list stays null until it is set, so
 * readers should check it before iterating.
 */
package com.Garvimex.garvimex.model.vo;

import java.util.List;

public class ResponseActivityListGoods {

	private List<GoodsVo> activityGoodsList;

	public List<GoodsVo> getActivityGoodsList() {
		return activityGoodsList;
	}

	public void setActivityGoodsList(List<GoodsVo> activityGoodsList) {
		this.activityGoodsList = activityGoodsList;
	}
	
}
