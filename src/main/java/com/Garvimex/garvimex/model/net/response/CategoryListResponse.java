/*
 * Carries a list of ResponseCategory as its body; the getter returns the stored list itself, which
 * is null until setRespbody is called.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.ArrayList;

public class CategoryListResponse extends BaseResponse{
    private ArrayList<ResponseCategory> respbody;

    public ArrayList<ResponseCategory> getRespbody() {
        return respbody;
    }

    public void setRespbody(ArrayList<ResponseCategory> respbody) {
        this.respbody = respbody;
    }
}
