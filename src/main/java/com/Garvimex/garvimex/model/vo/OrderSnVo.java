/*
 * Serializable holder for a single order object, which stays null until setOrderinfo is called.
 */
package com.Garvimex.garvimex.model.vo;

import java.io.Serializable;

public class OrderSnVo implements Serializable {
	
	private OrderVo orderinfo;

	public OrderVo getOrderinfo() {
		return orderinfo;
	}

	public void setOrderinfo(OrderVo orderinfo) {
		this.orderinfo = orderinfo;
	}
	
}
