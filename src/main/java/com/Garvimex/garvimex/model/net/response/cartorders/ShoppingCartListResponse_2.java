/*
 * Wraps an order-edit body in the shared BaseResponse envelope, and respbody stays null until it
 * is set or parsed.
 */
package com.Garvimex.garvimex.model.net.response.cartorders;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class ShoppingCartListResponse_2 extends BaseResponse{
	
	private RespondOrderEdit respbody;

	public RespondOrderEdit getRespbody() {
		return respbody;
	}

	public void setRespbody(RespondOrderEdit respbody) {
		this.respbody = respbody;
	}
	
	
}
