/*
 * Offers two payment entry points, one for an order string already signed by the server and one
 * that builds the order string locally from order number, amount and notify address. Each sends
 * its outcome under its own what code, as a parsed Result or as the raw string.
 */
package com.Garvimex.garvimex.util.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.text.DecimalFormat;

/**
 * 支付宝支付
 * The SDK call blocks, so it runs on its own thread; the answer goes back through the handler.
 */
public class AlipayUtil {

    /** 订单串由服务器签好时，结果以 Result 对象发回 */
    public static final int SDK_PAY_FLAG = 130000010;
    /** 本地拼订单时，结果以SDK原始字符串发回 */
    public static final int SDK_PAY_RAW_FLAG = 1;

    /**
     * Merchant account of the shop (partner id and seller account). The sources do not carry
     * them, so they stay empty here.
     */
    private static final String PARTNER = "";
    private static final String SELLER = "";

    /**
     * 服务器已签名的订单串
     */
    public static void pay(final Activity activity, final String orderStr, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rawResult = new PayTask(activity).pay(orderStr, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = new Result(rawResult);
                // handleMessage runs on the handler's own looper, so a main-thread handler brings
                // the result back to the UI thread.
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 本地拼订单串：notifyUrl 为服务器异步通知地址，amount 单位为元
     */
    public static void pay(final Activity activity, final Handler handler, String notifyUrl, double amount, String orderSn) {
        // The amount is formatted with two decimals before the thread starts: 12.5 becomes
        // "12.50"; DecimalFormat rounds half-even, so 0.125 gives "0.12".
        final String orderInfo = getOrderInfo(orderSn, new DecimalFormat("0.00").format(amount), notifyUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rawResult = new PayTask(activity).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_RAW_FLAG;
                msg.obj = rawResult;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 拼接订单信息
     */
    private static String getOrderInfo(String orderSn, String totalFee, String notifyUrl) {
        // Builds key="value" pairs joined by &; the order number fills out_trade_no, subject and
        // body alike, and the remaining keys are fixed.
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(PARTNER).append("\"");
        sb.append("&seller_id=\"").append(SELLER).append("\"");
        sb.append("&out_trade_no=\"").append(orderSn).append("\"");
        sb.append("&subject=\"").append(orderSn).append("\"");
        sb.append("&body=\"").append(orderSn).append("\"");
        sb.append("&total_fee=\"").append(totalFee).append("\"");
        sb.append("&notify_url=\"").append(notifyUrl).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"30m\"");
        return sb.toString();
    }
}
