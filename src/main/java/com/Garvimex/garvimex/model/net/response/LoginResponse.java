/*
 * Extends BaseResponse with one respbody field holding a ResponseUserInfo; the accessors read and
 * replace that reference unchanged.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class LoginResponse extends BaseResponse {
    private ResponseUserInfo respbody;

    public ResponseUserInfo getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseUserInfo respbody) {
        this.respbody = respbody;
    }
}
