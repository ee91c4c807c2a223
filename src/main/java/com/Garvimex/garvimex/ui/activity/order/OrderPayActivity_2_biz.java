/*
 * Sends order settlement and receipt-confirmation requests through the shared Volley queue and
 * reports each outcome to the owning activity's Handler as a numbered Message. submitPayment sends
 * the order JSON, URL-encoded, as the reqData query parameter of a GET. Every parsed response,
 * whatever its success flag, goes to paySuccess, which picks a message by respcode and, for 200,
 * by payCode: it starts the UnionPay, Alipay or WeChat utility, or posts a balance result.
 * Transport errors go to payFailed. confirmReceiveOrder follows the same path with a POST,
 * receiveOrderSuccess and its own message numbers.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.http.volley.RequestManager;
import com.Garvimex.garvimex.model.net.base.BaseResponse;
import com.Garvimex.garvimex.model.net.response.pay.BasePayResponse;
import com.Garvimex.garvimex.model.net.response.pay.HasPayResponse;
import com.Garvimex.garvimex.util.alipay.AlipayUtil;
import com.Garvimex.garvimex.util.unionpay.UnionPayUtil;
import com.Garvimex.garvimex.util.wxpay.WxPayUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvishew.xlog.XLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 订单支付
 */
public class OrderPayActivity_2_biz
{
    protected String TAG = "...............OrderPayActivity_2_biz.............";
    /**
     * Host activity; used for string resources and passed to each payment utility as its context.
     */
    protected Activity mContext;
    protected RequestQueue requestQueue;
    /**
     * Copied once from the host's mHandler, so the host must create mHandler before building this
     * object; every result message in this class is posted here.
     */
    protected Handler handler;
    //用于获取是否修改价格 的 状态为1100的备注
    public static String changePrice;

    /**
     * Both constructors do the same setup and differ only in the host activity type they accept.
     */
    public OrderPayActivity_2_biz(OrderDetailActivity mContext) {
        this.mContext = mContext;
        requestQueue = RequestManager.getRequestQueue();
        handler = mContext.mHandler;
    }


    public OrderPayActivity_2_biz(OrderPayActivity_2 mContext) {
        this.mContext = mContext;
        requestQueue = RequestManager.getRequestQueue();
        handler = mContext.mHandler;
    }

    /**
     * Asynchronous: it only queues the request, and results arrive later through the listeners
     * below. The JSON is serialized and UTF-8 URL-encoded into the query string, so the server
     * reads everything from reqData.
     */
    public void submitPayment(JSONObject object) throws UnsupportedEncodingException {

        String url = "https://www.shop.example:8041/shop/app-order/order/settleOrders.do?reqData=" + URLEncoder.encode(object.toString(), "UTF-8");
        Log.e("-----支付URL-----", "--URL:" + url);
        GsonRequest<HasPayResponse> request = new GsonRequest<HasPayResponse>(Request.Method.GET, url, HasPayResponse.class, new Response.Listener<HasPayResponse>()
        {
            @Override
            public void onResponse(HasPayResponse response) {
                // Both branches hand the response to paySuccess, so the choice of message rests on
                // respcode alone; the branches differ only in logging.
                if (!response.isSuccessed()) {
                    paySuccess(response);
                    System.out.println("支付失败了。。。。。。。。错误码是" + response.getRespcode());
                } else {
                    paySuccess(response);
                    System.out.println("支付成功了" + response.toString());
                    Log.e("----支付----", "返回数据--->\t修改价格: " + response.getRespbody().getChange_price());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A non-null networkResponse means the server answered with an error status,
                // reported with empty text; null means no response arrived, reported with the
                // localized network-error string.
                if (error.networkResponse != null) {
                    payFailed("");
                } else {
                    payFailed(mContext.getString(R.string.toast_network_error));
                    error.printStackTrace();
                }
            }
        }
        )
        {
        };
        requestQueue.add(request);
    }

    /**
     * Reuses one Message for all branches and maps respcode to its what value; for example
     * respcode 400 posts what 130000002. A code not listed, such as 900, falls to default and
     * posts nothing, so the host gets no callback.
     */
    public void paySuccess(HasPayResponse response) {
        Message msg = new Message();
        switch (response.getRespcode()) {
            case 200:
                BasePayResponse basePayResponse = response.getRespbody();
                String payCode = response.getRespbody().getPayCode();
                // Switching on a String throws NullPointerException if payCode is null. An unknown
                // payCode posts no message and leaves changePrice as it was.
                switch (payCode) {
                    case "unionpay":
                        XLog.e("union-----message:" + response.getRespmessage());
                        // The three gateway branches post nothing themselves; the utilities get
                        // the handler and are left to report the gateway result.
                        UnionPayUtil.pay(mContext, basePayResponse.getTn(), handler);
                        changePrice = null;
                        break;
                    case "alipay":
                        XLog.e("alipay-----message:" + response.getRespmessage());
                        AlipayUtil.pay(mContext, basePayResponse.getOrderStr(), handler);
                        changePrice = null;
                        break;
                    case "weixin":
                        XLog.e("wechat-----message:" + response.getRespmessage());
                        WxPayUtil.pay(mContext, WxPayUtil.getMapFromResponse(basePayResponse), handler);
                        changePrice = null;
                        break;
                    case "balance":
                        // Balance payment settles on the server: haspay 1 posts what 130000001,
                        // any other value posts 130000008.
                        if (response.getRespbody().getHaspay() == 1) {
                            msg.what = 130000001;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 130000008;
                            handler.sendMessage(msg);
                        }
                        changePrice = null;
                        break;
                }
                break;
            case 300:
                msg.what = 130000003;
                handler.sendMessage(msg);
                break;
            case 400:
                msg.what = 130000002;
                handler.sendMessage(msg);
                break;
            case 500:
                msg.what = 130000004;
                handler.sendMessage(msg);
                break;
            case 600:
                msg.what = 130000005;
                handler.sendMessage(msg);
                break;
            case 700:
                msg.what = 130000006;
                handler.sendMessage(msg);
                break;
            case 800:
                msg.what = 130000007;
                handler.sendMessage(msg);
                break;
            // Stores the new price in the static changePrice, where other code can read it after
            // this call, and also sends it as msg.obj with what 130000013.
            case 1100: //卖家修改了价格
                System.out.println("响应码1100，卖家修改了价格。。。。。。。");
                System.out.println(response.getRespbody().getChange_price());
                changePrice = response.getRespbody().getChange_price();
                msg.what = 130000013;
                msg.obj = changePrice;
                handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Shared failure path for both requests: what 130000009 with the text as obj, which is empty
     * when the server did respond.
     */
    public void payFailed(String msg) {
        Message message = new Message();
        message.what = 130000009;
        message.obj = msg;
        handler.sendMessage(message);
    }

    //点击确认收货
    public void confirmReceiveOrder(JSONObject object) throws UnsupportedEncodingException {
        // Although this is a POST, the data still travels only in the reqData query parameter.
        String url = "https://www.shop.example:8041/shop/app-order/order/confirmReceiveOrder.do?reqData=" + URLEncoder.encode(object.toString(), "UTF-8");
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.POST, url, BaseResponse.class, new Response.Listener<BaseResponse>()
        {
            @Override
            public void onResponse(BaseResponse response) {
                // Both branches pass the response on; receiveOrderSuccess chooses the message from
                // respcode.
                if (!response.isSuccessed()) {
                    receiveOrderSuccess(response);
                } else {
                    receiveOrderSuccess(response);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    // Receipt errors reuse payFailed, so the host sees the same what value as for
                    // a failed payment request.
                    payFailed("");
                } else {
                    payFailed(mContext.getString(R.string.toast_network_error));
                    error.printStackTrace();
                }
            }
        }
        )
        {
        };
        requestQueue.add(request);
    }

    //确认收货成功
    public void receiveOrderSuccess(BaseResponse baseResponse) {
        // Maps respcode 200 to 700 onto what 140000001 to 140000006 in order; for example 500
        // posts 140000004. Any other code posts nothing.
        int msg_flag = baseResponse.getRespcode();
        Message msg = new Message();
        switch (msg_flag) {
            case 200://确认收货成功
                msg.what = 140000001;
                handler.sendMessage(msg);
                break;
            case 300:
                msg.what = 140000002;
                handler.sendMessage(msg);
                break;
            case 400:
                msg.what = 140000003;
                handler.sendMessage(msg);
                break;
            case 500:
                msg.what = 140000004;
                handler.sendMessage(msg);
                break;
            case 600:
                msg.what = 140000005;
                handler.sendMessage(msg);
                break;
            case 700:
                msg.what = 140000006;
                handler.sendMessage(msg);
                break;

        }
    }


}
