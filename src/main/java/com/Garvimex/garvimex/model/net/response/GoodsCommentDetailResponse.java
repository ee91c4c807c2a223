/*
 * Carries one ResponseGoodsComment body on top of BaseResponse's fields, stored by reference and
 * null until set.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class GoodsCommentDetailResponse extends BaseResponse {
	private ResponseGoodsComment respbody;

	public ResponseGoodsComment getRespbody() {
		return respbody;
	}

	public void setRespbody(ResponseGoodsComment respbody) {
		this.respbody = respbody;
	}
}
