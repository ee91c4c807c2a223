/*
 * Pairs an email address with a verification code as two String fields, each null until its setter
 * runs; the class does not extend BaseResponse.
 */
package com.Garvimex.garvimex.model.net.response;

public class EmailVerificationCode {
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    private String email;


    public String getVrify_code() {
        return vrify_code;
    }

    public void setVrify_code(String vrify_code) {
        this.vrify_code = vrify_code;
    }

    private String vrify_code;
}
