/*
 * Pairs the fields inherited from BaseResponse with a single ResponseActivity body, which stays
 * null until setRespbody is called.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class ActivityResponse extends BaseResponse{
    private ResponseActivity respbody;

    public ResponseActivity getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseActivity respbody) {
        this.respbody = respbody;
    }
}
