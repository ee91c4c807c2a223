/*
 * Carries one ResponseCode body on top of BaseResponse's fields; the body is null until
 * setRespbody stores one.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class GetCodeResponse extends BaseResponse {
    private ResponseCode respbody;

    public ResponseCode getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseCode respbody) {
        this.respbody = respbody;
    }
}
