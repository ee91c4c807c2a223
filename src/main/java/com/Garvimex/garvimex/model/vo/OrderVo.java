package com.Garvimex.garvimex.model.vo;

import com.Garvimex.garvimex.model.net.response.ResponseOrder;

/**
 * An order in the app; the server also sends it in this form (order lists of the cart flow).
 */
public class OrderVo extends ResponseOrder {

    public OrderVo() {

    }

    public OrderVo(ResponseOrder order) {
        super(order);
    }
}
