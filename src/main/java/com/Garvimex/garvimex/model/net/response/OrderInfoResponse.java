/*
 * Carries a ResponseOrderInfo as respbody, so callers reach the order through
 * getRespbody().getOrderInfo(), one level deeper than OrderDetailResponse.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class OrderInfoResponse extends BaseResponse {
    private ResponseOrderInfo respbody;

    public ResponseOrderInfo getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseOrderInfo respbody) {
        this.respbody = respbody;
    }
}
