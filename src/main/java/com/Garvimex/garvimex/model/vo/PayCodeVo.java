package com.Garvimex.garvimex.model.vo;

/**
 * Request of the pay password change; Gson writes the field names as keys.
 */
public class PayCodeVo {
    private int user_id;
    private String paypassword;
    private String oldpaypassword;
    private String action;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }

    public void setOldpaypassword(String oldpaypassword) {
        this.oldpaypassword = oldpaypassword;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
