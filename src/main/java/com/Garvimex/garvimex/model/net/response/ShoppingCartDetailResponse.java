/*
 * Extends BaseResponse with one ResponseShoppingCart respbody; the setter replaces the stored
 * reference and the getter returns it unchanged.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

public class ShoppingCartDetailResponse extends BaseResponse {
    private ResponseShoppingCart respbody;

    public ResponseShoppingCart getRespbody() {
        return respbody;
    }

    public void setRespbody(ResponseShoppingCart respbody) {
        this.respbody = respbody;
    }
}
