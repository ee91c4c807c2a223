/*
 * Describes one recharge option: an int rec_id, two float amounts and a description. It can be
 * created empty and filled through setters, or copied field by field from a RechargeItemVo.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.vo.RechargeItemVo;

public class ResponseRechargeItem {
    private int rec_id;
    private float process_amount;
    private float amount;
    private String description;

    public ResponseRechargeItem(){

    }

    /**
     * Copies all four fields from the RechargeItemVo when constructed, so later changes to the vo
     * do not show here; a null item throws NullPointerException on the first getter call.
     */
    public ResponseRechargeItem(RechargeItemVo item){
        rec_id = item.getRec_id();
        process_amount = item.getProcess_amount();
        amount = item.getAmount();
        description = item.getDescription();
    }

    public int getRec_id() {
        return rec_id;
    }

    public void setRec_id(int rec_id) {
        this.rec_id = rec_id;
    }

    public float getProcess_amount() {
        return process_amount;
    }

    public void setProcess_amount(float process_amount) {
        this.process_amount = process_amount;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
