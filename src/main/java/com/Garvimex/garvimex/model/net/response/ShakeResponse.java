/*
 * Wraps a ResponseShake, which holds a shake count and points, as the respbody of a BaseResponse;
 * it has accessors only.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class ShakeResponse extends BaseResponse {
    private ResponseShake respbody;

    public ResponseShake getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseShake respbody) {
        this.respbody = respbody;
    }
}
