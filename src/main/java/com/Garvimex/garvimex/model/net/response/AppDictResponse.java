/*
 * Carries one ResponseAppDict body on top of BaseResponse's fields, returned by reference and null
 * until set.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class AppDictResponse extends BaseResponse {
   private ResponseAppDict respbody;

    public ResponseAppDict getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseAppDict respbody) {
        this.respbody = respbody;
    }
}
