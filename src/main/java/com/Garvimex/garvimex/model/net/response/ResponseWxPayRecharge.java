package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

/**
 * Answer of the WeChat recharge and order payment requests. Callers parse it as the envelope itself
 * and only pass it on, so it adds nothing to BaseResponse.
 */
public class ResponseWxPayRecharge extends BaseResponse {
}
