/*
 * Wraps one read-only string, the SMS code the server sends back.
 */
package com.Garvimex.garvimex.model.net.response;

public class ResponseCode {
    private String validcode;//短信验证码

    public String getValidcode() {
        return validcode;
    }
}
