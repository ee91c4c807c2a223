/*
 * Holds a response envelope with a numeric code, a message and a body typed Object, so a body of
 * any JSON shape can be stored without a matching class, including null as in the sample.
 */
package com.Garvimex.garvimex.http.retrofit.model;

public class AddBankCardResponse {


    /**
     * respcode : 200
     * respbody : null
     * respmessage : 正确！
     */

    private int respcode;
    private Object respbody;
    private String respmessage;

    public int getRespcode() {
        return respcode;
    }

    public void setRespcode(int respcode) {
        this.respcode = respcode;
    }

    public Object getRespbody() {
        return respbody;
    }

    public void setRespbody(Object respbody) {
        this.respbody = respbody;
    }

    public String getRespmessage() {
        return respmessage;
    }

    public void setRespmessage(String respmessage) {
        this.respmessage = respmessage;
    }
}
