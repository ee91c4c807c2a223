/*
 * Serializable wrapper around one list of ResponsePayment; serializing it works only if the list
 * object and each element are serializable too.
 */
package com.Garvimex.garvimex.model.vo;

import com.Garvimex.garvimex.model.net.response.ResponsePayment;

import java.io.Serializable;
import java.util.List;

public class PaymentListVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ResponsePayment> list;

    public List<ResponsePayment> getList() {
        return list;
    }

    public void setList(List<ResponsePayment> list) {
        this.list = list;
    }
}
