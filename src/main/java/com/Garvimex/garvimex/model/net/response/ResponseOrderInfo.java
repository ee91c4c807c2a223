/*
 * Holds one ResponseOrder under orderInfo, adding a nesting level around the order itself.
 */
package com.Garvimex.garvimex.model.net.response;

public class ResponseOrderInfo {
    private ResponseOrder orderInfo;

    public ResponseOrder getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(ResponseOrder orderInfo) {
        this.orderInfo = orderInfo;
    }
}
