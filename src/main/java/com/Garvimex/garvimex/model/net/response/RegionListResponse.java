/*
 * Carries an ArrayList of ResponseRegion entries as the respbody of a BaseResponse; the getter
 * hands back the stored list itself, not a copy.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.ArrayList;

public class RegionListResponse extends BaseResponse {
    private ArrayList<ResponseRegion> respbody;

    public ArrayList<ResponseRegion> getRespbody() {
        return respbody;
    }

    public void setRespbody(ArrayList<ResponseRegion> respbody) {
        this.respbody = respbody;
    }
}
