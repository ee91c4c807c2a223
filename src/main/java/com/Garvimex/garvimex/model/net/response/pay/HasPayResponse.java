/*
 * Wraps a pay response body in the shared base response type, so payment replies expose their body
 * through getRespbody.
 */
package com.Garvimex.garvimex.model.net.response.pay;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class HasPayResponse extends BaseResponse {

	private BasePayResponse respbody;

	public BasePayResponse getRespbody() {
		return respbody;
	}

	public void setRespbody(BasePayResponse respbody) {
		this.respbody = respbody;
	}

}
