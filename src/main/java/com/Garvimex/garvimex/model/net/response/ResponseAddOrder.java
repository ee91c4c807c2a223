/*
 * Plain data holder for an added order's totals: a float freight charge, a float goods amount and
 * the list of ResponsePayment choices. ResponseSubmitOrder has the same three fields and
 * accessors, but the two are unrelated types.
 */
package com.Garvimex.garvimex.model.net.response;

import java.util.List;

public class ResponseAddOrder {
    private float freight;
    private List<ResponsePayment> payments;
    private float goods_amount;

    public float getFreight() {
        return freight;
    }

    public void setFreight(float freight) {
        this.freight = freight;
    }

    public List<ResponsePayment> getPayments() {
        return payments;
    }

    public void setPayments(List<ResponsePayment> payments) {
        this.payments = payments;
    }

    public float getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(float goods_amount) {
        this.goods_amount = goods_amount;
    }
}
