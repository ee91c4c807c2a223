package com.Garvimex.garvimex.model.net.response.pay;

import com.Garvimex.garvimex.model.net.response.ResponseUserInfo;

/**
 * The user found by e-mail; the same record as ResponseUserInfo.
 */
public class UserInfo extends ResponseUserInfo {
}
