/*
 * Holds a response envelope whose body is a plain String, as in the sample where it carries a
 * status message. Implementing Serializable lets an instance go through Java serialization, and
 * its fields are an int and Strings, so all of them are included.
 */
package com.Garvimex.garvimex.http.retrofit.model;

import java.io.Serializable;

public class HasRechargeResponse implements Serializable{

    /**
     * respcode : 200
     * respbody : 支付完成
     * respmessage : 正确！
     */

    private int respcode;
    private String respbody;
    private String respmessage;

    public int getRespcode() {
        return respcode;
    }

    public void setRespcode(int respcode) {
        this.respcode = respcode;
    }

    public String getRespbody() {
        return respbody;
    }

    public void setRespbody(String respbody) {
        this.respbody = respbody;
    }

    public String getRespmessage() {
        return respmessage;
    }

    public void setRespmessage(String respmessage) {
        this.respmessage = respmessage;
    }
}
