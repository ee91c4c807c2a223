/*
 * Wraps a single ResponseAlipayRecharge body alongside BaseResponse's fields, stored by reference
 * and null until set.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class AlipayRechargeResponse extends BaseResponse {
    private ResponseAlipayRecharge respbody;

    public ResponseAlipayRecharge getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseAlipayRecharge respbody) {
        this.respbody = respbody;
    }
}
