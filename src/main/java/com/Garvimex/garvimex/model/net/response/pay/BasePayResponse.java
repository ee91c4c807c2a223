/*
 * Holds the pay answer body. Nothing here ties the fields to payCode, so the fields of the other
 * branches stay null (or 0 for haspay) and should be read only for the matching payCode. orderStr
 * is the only field that can be changed after the object is built.
 */
package com.Garvimex.garvimex.model.net.response.pay;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the pay answer. payCode tells which fields are filled: tn (unionpay), orderStr (alipay),
 * the WeChat request fields (weixin) or haspay (balance).
 */
public class BasePayResponse {
    private String payCode;//unionpay/alipay/weixin/balance
    /**
     * This is 0 both when the payment is unpaid and when the key is absent, so it carries meaning
     * only when payCode is balance.
     */
    private int haspay;//1已支付
    private String change_price;
    private String tn;//银联流水号
    private String orderStr;//支付宝订单串
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword and cannot be used as a field name, so this annotation makes Gson
     * map the JSON key "package" to packageValue; the field can be renamed freely, but removing
     * the annotation loses the mapping.
     */
    @SerializedName("package")
    private String packageValue;
    private String sign;

    public String getPayCode() {
        return payCode;
    }

    public int getHaspay() {
        return haspay;
    }

    public String getChange_price() {
        return change_price;
    }

    public String getTn() {
        return tn;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
