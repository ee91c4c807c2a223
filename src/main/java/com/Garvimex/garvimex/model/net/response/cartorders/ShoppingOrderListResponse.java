/*
 * Wraps a ShoppingOrderVo body in the shared BaseResponse envelope, and respbody stays null unless
 * it is set or parsed.
 */
package com.Garvimex.garvimex.model.net.response.cartorders;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class ShoppingOrderListResponse extends BaseResponse{

	private ShoppingOrderVo respbody ;
	
	public ShoppingOrderVo getRespbody() {
		return respbody;
	}

	public void setRespbody(ShoppingOrderVo respbody) {
		this.respbody = respbody;
	}

}
