/*
 * Carries a ResponseWxPayRecharge as its respbody on top of BaseResponse, with no logic beyond the
 * getter and setter.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class WxPayRechargeResponse extends BaseResponse {
    private ResponseWxPayRecharge respbody;

    public ResponseWxPayRecharge getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseWxPayRecharge respbody) {
        this.respbody = respbody;
    }
}
