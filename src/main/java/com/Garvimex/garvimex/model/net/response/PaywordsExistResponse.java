/*
 * Wraps a ResponsePaywordExist as its respbody, adding only a getter and setter to what
 * BaseResponse already defines.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class PaywordsExistResponse extends BaseResponse {
    private ResponsePaywordExist respbody;

    public ResponsePaywordExist getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponsePaywordExist respbody) {
        this.respbody = respbody;
    }
}
