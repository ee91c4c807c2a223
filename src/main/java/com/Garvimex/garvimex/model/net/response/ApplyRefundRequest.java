package com.Garvimex.garvimex.model.net.response;

/**
 * Refund request: the dispute request fields plus the order number and the amount first asked for.
 * back_type, rec_id and reach_status are inherited but not used for refunds.
 */
public class ApplyRefundRequest extends ApplyDisputeRequest {
    private String order_sn;//订单号
    private double arg_refund_amount;//买家原请求金额

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public double getArg_refund_amount() {
        return arg_refund_amount;
    }

    public void setArg_refund_amount(double arg_refund_amount) {
        this.arg_refund_amount = arg_refund_amount;
    }
}
