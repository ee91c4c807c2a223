/*
 * Carries a single ResponseGoods as its respbody on top of BaseResponse, through a plain getter
 * and setter pair.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class GoodsDetailResponse extends BaseResponse {
    private ResponseGoods respbody;

    public ResponseGoods getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseGoods respbody) {
        this.respbody = respbody;
    }
}
