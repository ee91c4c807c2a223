/*
 * A pay response body that keeps the order string in its own field, overriding the base class
 * accessors for it.
 */
package com.Garvimex.garvimex.model.net.response.pay;

public class RespondAliPay extends BasePayResponse{
	
	
	private String orderStr;

	@Override
	public String getOrderStr() {
		
		return orderStr;
	}

	@Override
	public void setOrderStr(String orderStr) {
		this.orderStr = orderStr;
	}

	
	
}
