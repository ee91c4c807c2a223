/*
 * Fetches the user's bound bank cards with one Volley GET per getBankCard call and turns the reply
 * into a message posted to the host screen's handler. The handler is taken from the activity's
 * mHandler at construction, so that field must already be set when this object is made. The
 * request JSON travels URL-encoded as UTF-8 in the reqData query parameter.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.http.volley.RequestManager;
import com.Garvimex.garvimex.model.net.response.pay.MyBankCardResponse;
import com.Garvimex.garvimex.ui.activity.account.MyBankCardActivity;
import com.Garvimex.garvimex.ui.activity.mysix.SelectBankCardActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 查询用户已绑定的银行卡
 * Results go to the host's mHandler: 170000001 (obj MyBankCardResponse), 170000003 (no card
 * bound: an empty list or the server's 400), 170000002 (request failed).
 */
public class MyBankCardbiz
{
    protected String TAG = "...............MyBankCardbiz.............";
    protected Activity mContext;
    protected RequestQueue requestQueue;
    protected Handler handler;

    public MyBankCardbiz(MyBankCardActivity mContext) {
        this.mContext = mContext;
        requestQueue = RequestManager.getRequestQueue();
        handler = mContext.mHandler;
    }

    public MyBankCardbiz(SelectBankCardActivity mContext) {
        this.mContext = mContext;
        requestQueue = RequestManager.getRequestQueue();
        handler = mContext.mHandler;
    }

    public void getBankCard(JSONObject object) throws UnsupportedEncodingException {
        String url = "https://shop.example:8041/xtd/app-user/user/searchBankCard.do?reqData=" + URLEncoder.encode(object.toString(), "UTF-8");
        Log.e("-----银行卡URL-----", "--URL:" + url);
        GsonRequest<MyBankCardResponse> request = new GsonRequest<MyBankCardResponse>(Request.Method.GET, url, MyBankCardResponse.class, new Response.Listener<MyBankCardResponse>()
        {
            @Override
            public void onResponse(MyBankCardResponse response) {
                Message msg = new Message();
                // 无银行卡时服务器答 400 "无银行卡信息"
                if (!response.isSuccessed() && response.getRespcode() != 400) {
                    msg.what = 170000002;
                    msg.obj = response.getRespmessage();
                } else if (response.getRespbody() == null || response.getRespbody().size() == 0) {
                    msg.what = 170000003;
                } else {
                    msg.what = 170000001;
                    msg.obj = response;
                }
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Message msg = new Message();
                msg.what = 170000002;
                handler.sendMessage(msg);
            }
        }
        )
        {
        };
        // The queue runs the request asynchronously, so getBankCard returns before any reply
        // arrives.
        requestQueue.add(request);
    }
}
