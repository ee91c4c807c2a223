/*
 * Adds a typed body of any type T to the fields inherited from BaseResponse.
 */
package com.Garvimex.garvimex.model.net.base;

public class ResultModel<T> extends BaseResponse {
    public T getRespbody() {
        return respbody;
    }

    public void setRespbody(T respbody) {
        this.respbody = respbody;
    }

    private T respbody;

}
