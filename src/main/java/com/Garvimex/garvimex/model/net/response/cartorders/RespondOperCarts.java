/*
 * Holds one seller's group within an order-edit response: the seller's id and name, an order
 * shipping fee, the shipping options offered and the cart entries. RespondOrderEdit carries a list
 * of these, and each one embeds a RespondShippings list and a RespondCartInfo list.
 */
package com.Garvimex.garvimex.model.net.response.cartorders;

import java.util.List;

public class RespondOperCarts{
	private double order_shippingfee ;
	
	private int seller_id ;
	
	private String seller_name ;	
	/**
	 * Stays null when it is never set, so callers check it before iterating.
	 */
	private List<RespondShippings> shippings ;
	
	private List<RespondCartInfo> cartinfo ;

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public double getOrder_shippingfee() {
		return order_shippingfee;
	}

	public void setOrder_shippingfee(double order_shippingfee) {
		this.order_shippingfee = order_shippingfee;
	}

	public int getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(int seller_id) {
		this.seller_id = seller_id;
	}

	public List<RespondShippings> getShippings() {
		return shippings;
	}

	public void setShippings(List<RespondShippings> shippings) {
		this.shippings = shippings;
	}

	public List<RespondCartInfo> getCartinfo() {
		return cartinfo;
	}

	public void setCartinfo(List<RespondCartInfo> cartinfo) {
		this.cartinfo = cartinfo;
	}

	
	
}
