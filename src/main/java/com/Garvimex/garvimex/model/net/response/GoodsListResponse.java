/*
 * Response envelope whose respbody is a list of ResponseGoods.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * The body is an ArrayList of ResponseGoods.
 */
public class GoodsListResponse extends BaseResponse {
    private ArrayList<ResponseGoods> respbody;

    public ArrayList<ResponseGoods> getRespbody() {
        return respbody;
    }

    /**
     * Lets callers replace the list, for example after loading it from elsewhere.
     */
    public void setRespbody(ArrayList<ResponseGoods> respbody) {
        this.respbody = respbody;
    }
}
