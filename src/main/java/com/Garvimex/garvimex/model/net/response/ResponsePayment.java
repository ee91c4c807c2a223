/*
 * Holds one payment method as an id and a display name, both read-only, and is Serializable with a
 * fixed serialVersionUID.
 */
package com.Garvimex.garvimex.model.net.response;

import java.io.Serializable;

public class ResponsePayment implements Serializable {
    private static final long serialVersionUID = 1L;
    private int pay_id;//1余额 2微信 3银联 4支付宝
    private String pay_name;

    public int getPay_id() {
        return pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }
}
