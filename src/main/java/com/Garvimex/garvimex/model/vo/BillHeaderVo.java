/*
 * Holds the invoice header chosen for an order as two mutable strings, the header type and its
 * text, and is Serializable with a fixed serialVersionUID.
 */
package com.Garvimex.garvimex.model.vo;

import java.io.Serializable;

/**
 * Invoice header chosen for an order.
 */
public class BillHeaderVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * This is free text rather than a code, so any comparison has to match the exact wording.
     */
    private String type;//个人/单位
    private String content;//发票抬头

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
