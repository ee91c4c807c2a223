/*
 * Carries one ResponseApkVersion body on top of BaseResponse's fields; the body is null until
 * setRespbody stores one.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class ApkVersionResponse extends BaseResponse {
    private ResponseApkVersion respbody;

    public ResponseApkVersion getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseApkVersion respbody) {
        this.respbody = respbody;
    }
}
