/*
 * Holds the recharge options as an ArrayList of ResponseRechargeItem in respbody; each item
 * carries an id, two float amounts and a description.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.ArrayList;

public class RechargeItemListResponse extends BaseResponse {
    private ArrayList<ResponseRechargeItem> respbody;

    public ArrayList<ResponseRechargeItem> getRespbody() {
        return respbody;
    }

    public void setRespbody(ArrayList<ResponseRechargeItem> respbody) {
        this.respbody = respbody;
    }
}
