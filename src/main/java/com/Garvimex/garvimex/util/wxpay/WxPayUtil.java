/*
 * Turns a map of WeChat pay parameters into the SDK's PayReq and passes it to the installed WeChat
 * app. getMapFromResponse copies server-supplied fields into the same WxPayRequestKey keys that
 * sendPayReq reads. pay calls sendPayReq and then posts whether the request was handed over to a
 * Handler. GetPrepayIdTask calls sendPayReq directly with a map it signed itself.
 */
package com.Garvimex.garvimex.util.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.Garvimex.garvimex.config.XPayStyle.WxPayRequestKey;
import com.Garvimex.garvimex.model.net.response.pay.BasePayResponse;
import com.Garvimex.garvimex.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付
 * WeChat reports the outcome to the app's pay-result screen, which broadcasts "wx_pay_success";
 * the handler only hears that the request was handed over (or not).
 */
public class WxPayUtil {

    /**
     * The what value of the message pay posts, so the receiving handler can tell this message
     * apart from others.
     */
    public static final int WX_PAY_FLAG = 130000011;

    /**
     * Merchant credentials for WeChat's unified-order API (app id, merchant id, API key). The
     * sources do not carry them, so they stay empty here.
     */
    public static final String APP_ID = "";
    public static final String MCH_ID = "";
    public static final String API_KEY = "";

    /**
     * 服务器返回的微信支付参数
     */
    public static Map<String, String> getMapFromResponse(BasePayResponse response) {
        // Values are copied as the response returns them; a field the response lacks becomes a
        // null entry, which sendPayReq then puts into the PayReq.
        Map<String, String> map = new HashMap<String, String>();
        map.put(WxPayRequestKey.KEY_APP_ID, response.getAppid());
        map.put(WxPayRequestKey.KEY_PARTNER_ID, response.getPartnerid());
        map.put(WxPayRequestKey.KEY_PREPAY_ID, response.getPrepayid());
        map.put(WxPayRequestKey.KEY_NONCESTR, response.getNoncestr());
        map.put(WxPayRequestKey.KEY_TIME_STAMP, response.getTimestamp());
        map.put(WxPayRequestKey.KEY_PACKAGE, response.getPackageValue());
        map.put(WxPayRequestKey.KEY_SIGN, response.getSign());
        return map;
    }

    public static void pay(Activity activity, Map<String, String> params, Handler handler) {
        // False when WeChat is not installed (a toast is shown as well) or when the SDK declines
        // the request.
        boolean sent = sendPayReq(activity, params);
        Message msg = new Message();
        msg.what = WX_PAY_FLAG;
        // obj holds a boxed Boolean that the handler has to unbox; the message is delivered on the
        // handler's own looper.
        msg.obj = sent;
        handler.sendMessage(msg);
    }

    /**
     * 调起微信支付，返回请求是否交给了微信
     */
    public static boolean sendPayReq(Activity activity, Map<String, String> params) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        // The app id is registered with the SDK before the install check and the send, using the
        // id from the same map as the request.
        api.registerApp(params.get(WxPayRequestKey.KEY_APP_ID));
        if (!api.isWXAppInstalled()) {
            ToastUtil.showMessage("请先安装微信客户端");
            return false;
        }
        PayReq req = new PayReq();
        req.appId = params.get(WxPayRequestKey.KEY_APP_ID);
        req.partnerId = params.get(WxPayRequestKey.KEY_PARTNER_ID);
        req.prepayId = params.get(WxPayRequestKey.KEY_PREPAY_ID);
        req.nonceStr = params.get(WxPayRequestKey.KEY_NONCESTR);
        req.timeStamp = params.get(WxPayRequestKey.KEY_TIME_STAMP);
        req.packageValue = params.get(WxPayRequestKey.KEY_PACKAGE);
        req.sign = params.get(WxPayRequestKey.KEY_SIGN);
        // True only means that WeChat accepted the request for processing, not that the payment
        // went through.
        return api.sendReq(req);
    }
}
