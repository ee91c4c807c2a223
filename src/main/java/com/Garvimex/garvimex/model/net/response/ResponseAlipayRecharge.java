/*
 * Holds one int user_money value with a getter and setter and no other state.
 */
package com.Garvimex.garvimex.model.net.response;

public class ResponseAlipayRecharge {
    private int user_money;

    public int getUser_money() {
        return user_money;
    }

    public void setUser_money(int user_money) {
        this.user_money = user_money;
    }
}
