/*
 * Holds the values of a payment request: the user id, pay style, the order list as a single string
 * and the payment password. Each value is exposed through a plain getter and setter.
 */
package com.Garvimex.garvimex.model.net.response.cartorders;

public class RespondPayInfo {
	private int user_id ;

	private int payStyle;

	private String orderlist;
	
	private String paypassword;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getPayStyle() {
		return payStyle;
	}

	public void setPayStyle(int payStyle) {
		this.payStyle = payStyle;
	}

	public String getOrderlist() {
		return orderlist;
	}

	public void setOrderlist(String orderlist) {
		this.orderlist = orderlist;
	}


	public String getPaypassword() {
		return paypassword;
	}

	public void setPaypassword(String paypassword) {
		this.paypassword = paypassword;
	}

	
	
	

	
}
