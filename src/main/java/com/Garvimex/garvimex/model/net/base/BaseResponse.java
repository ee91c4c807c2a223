package com.Garvimex.garvimex.model.net.base;

/**
 * Envelope shared by every answer of the server: a status code and a message. Subclasses add their
 * own typed respbody; ResultModel adds a generic one.
 */
public class BaseResponse {
    private int respcode;
    private String respmessage;

    /**
     * True only for code 200. Any other code, including the default 0 when the code was never set,
     * counts as failure.
     */
    public boolean isSuccessed() {
        return respcode == 200;
    }

    public int getRespcode() {
        return respcode;
    }

    public void setRespcode(int respcode) {
        this.respcode = respcode;
    }

    public String getRespmessage() {
        return respmessage;
    }

    public void setRespmessage(String respmessage) {
        this.respmessage = respmessage;
    }
}
