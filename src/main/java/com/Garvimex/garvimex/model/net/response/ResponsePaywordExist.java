/*
 * Holds a single int flag, haspaypass, with no checks on which values are allowed.
 */
package com.Garvimex.garvimex.model.net.response;

public class ResponsePaywordExist {
    private int haspaypass;

    public int getHaspaypass() {
        return haspaypass;
    }

    public void setHaspaypass(int haspaypass) {
        this.haspaypass = haspaypass;
    }
}
