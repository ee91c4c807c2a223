/*
 * Pairs a delivery address with the per-seller cart groups, and ShoppingCartListResponse_2 exposes
 * it as its body.
 */
package com.Garvimex.garvimex.model.net.response.cartorders;

import java.util.List;

public class RespondOrderEdit{
	/**
	 * Null until set, and each entry is one seller's group.
	 */
	private List<RespondOperCarts> operCarts ;
	
	private RespondAddressList address;

	public RespondAddressList getAddress() {
		return address;
	}



	public void setAddress(RespondAddressList address) {
		this.address = address;
	}



	public List<RespondOperCarts> getOperCarts() {
		return operCarts;
	}

	public void setOperCarts(List<RespondOperCarts> operCarts) {
		this.operCarts = operCarts;
	}
	
	
}
