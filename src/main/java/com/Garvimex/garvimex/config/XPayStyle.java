/*
 * Defines payment methods two ways, as string codes and as integer codes, plus WeChat request key
 * names and Alipay result codes.
 */
package com.Garvimex.garvimex.config;

public class XPayStyle {

    /**
     * String codes name each payment channel; they are separate from the integer codes below, and
     * nothing here maps one to the other.
     */
    public static final String PAY_CODE_BALANCE = "balance";
    public static final String PAY_CODE_WECHAT = "weixin";
    public static final String PAY_CODE_ALI = "alipay";
    public static final String PAY_CODE_UNION = "unionpay";

    public final static int BALANCE_PAY = 1;
    public final static int WECHAT_PAY = 2;
    public final static int UNION_PAY = 3;
    public final static int ALI_PAY = 4;

    /**
     * Parameter names used as map keys when assembling a WeChat payment request.
     */
    public static class WxPayRequestKey {
        public static final String KEY_APP_ID = "appid";
        public static final String KEY_PARTNER_ID = "partnerid";
        public static final String KEY_PREPAY_ID = "prepayid";
        public static final String KEY_NONCESTR = "noncestr";
        public static final String KEY_TIME_STAMP = "timestamp";
        public static final String KEY_PACKAGE = "package";
        public static final String KEY_SIGN = "sign";
    }

    /**
     * Numeric result codes for an Alipay payment, covering success, failure, network error, cancel
     * and still processing.
     */
    public static class AlipayCode {
        public static final int PAY_SUCCESS = 9000;
        public static final int PAY_FAILED = 4000;
        public static final int PAY_NET_ERROR = 6002;
        public static final int PAY_UNKNOWN = 6004;
        public static final int PAY_CANCEL = 6001;
        public static final int PAY_PROCESSING = 8000;
    }
}
