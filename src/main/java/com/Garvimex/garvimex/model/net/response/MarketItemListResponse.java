/*
 * Holds a ResponseMarket, which groups activity, goods and ad lists, as the respbody added to
 * BaseResponse.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class MarketItemListResponse extends BaseResponse {
    private ResponseMarket respbody;

    public ResponseMarket getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseMarket respbody) {
        this.respbody = respbody;
    }
}
