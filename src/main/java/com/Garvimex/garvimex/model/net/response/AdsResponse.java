/*
 * Holds a list of ResponseAds as its body; the list is null, not empty, until setRespbody is
 * called.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.List;

public class AdsResponse extends BaseResponse{
    private List<ResponseAds> respbody;

    public List<ResponseAds> getRespbody() {
        return respbody;
    }

    public void setRespbody(List<ResponseAds> respbody) {
        this.respbody = respbody;
    }
}
