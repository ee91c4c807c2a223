/*
 * Adds to BaseResponse a respbody holding one ResponseOrder directly, unlike OrderInfoResponse,
 * which nests the order inside ResponseOrderInfo.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class OrderDetailResponse extends BaseResponse {
    private ResponseOrder respbody;

    public ResponseOrder getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseOrder respbody) {
        this.respbody = respbody;
    }
}
