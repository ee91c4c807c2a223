/*
 * Wraps the BaseResponse envelope around a list of bound cards, each of them a RespbodyBean that
 * adds no members to BankInfoResponse.
 */
package com.Garvimex.garvimex.model.net.response.pay;

import com.Garvimex.garvimex.model.net.base.BaseResponse;
import com.Garvimex.garvimex.model.net.response.BankInfoResponse;

import java.util.List;

/**
 * The user's bound bank cards.
 */
public class MyBankCardResponse extends BaseResponse {
    /**
     * The list is null until it is set, and the setter replaces the list reference rather than
     * copying it.
     */
    private List<RespbodyBean> respbody;

    public List<RespbodyBean> getRespbody() {
        return respbody;
    }

    public void setRespbody(List<RespbodyBean> respbody) {
        this.respbody = respbody;
    }

    public static class RespbodyBean extends BankInfoResponse {
    }
}
