/*
 * Extends BaseResponse with a respbody list of ResponseOrder items; the setter stores the given
 * list reference and the getter returns it, which is null if it was never set.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.List;

public class OrderListResponse extends BaseResponse {
    private List<ResponseOrder> respbody;

    public List<ResponseOrder> getRespbody() {
        return respbody;
    }

    public void setRespbody(List<ResponseOrder> respbody) {
        this.respbody = respbody;
    }
}
