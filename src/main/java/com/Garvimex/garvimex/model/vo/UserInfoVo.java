/*
 * User info model, built only from a ResponseUserInfo passed to the superclass constructor.
 */
package com.Garvimex.garvimex.model.vo;

import com.Garvimex.garvimex.model.net.response.ResponseUserInfo;

public class UserInfoVo extends ResponseUserInfo {

    public UserInfoVo(ResponseUserInfo userInfo) {
        super(userInfo);
    }
}
