/*
 * Carries one ResponseAddress as its body on top of BaseResponse's fields; the body is null until
 * set.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class AddressDetailResponse extends BaseResponse {
	private ResponseAddress respbody;

	public ResponseAddress getRespbody() {
		return respbody;
	}

	public void setRespbody(ResponseAddress respbody) {
		this.respbody = respbody;
	}
}
