/*
 * Pairs BaseResponse with a ResponseAddOrder respbody that carries freight, payment options and
 * the goods amount; it has accessors only.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class OrderAddResponse extends BaseResponse {
    private ResponseAddOrder respbody;

    public ResponseAddOrder getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseAddOrder respbody) {
        this.respbody = respbody;
    }
}
