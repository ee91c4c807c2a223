/*
 * Shows the tracking history of a shipment. onCreate builds the views and an empty list adapter,
 * then initData sends one GET request. Its single query parameter is URL-encoded JSON, keyed
 * either by order number or by return id and item id, plus the stored user id. The response
 * listener stores the returned tracking entries in respTraceOrder, fills in the carrier name and
 * tracking number only on code 200, and posts the response code to mHandler. The handler always
 * closes the progress dialog, and only for 200 does it push the stored entries into the adapter;
 * network failures are handled in the error listener instead.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.model.DisputeShippingResponse;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.http.volley.RequestManager;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：查询物流
 */
public class OrderTraceInfoActivity extends XBaseActivity {
    /**
     * Shared queue taken from RequestManager in initData rather than created per activity.
     */
    protected RequestQueue requestQueue;
    private ListView trace_lv;
    private TextView trace_tv,trace_tv3;
    /**
     * Tracking entries from the latest response; written in the network callback and read later by
     * mHandler when it handles code 200.
     */
    private List<DisputeShippingResponse.RespbodyBean.LogicInfosBean> respTraceOrder;
    private OrderTraceAdapter orderTraceAdapter;
    public static int LOAD_SUCCESSED = 0x84;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because the response callbacks write to the text views and
        // adapter it creates.
        initView();
        initData();
    }

    public void initView() {
        setContentView(R.layout.activity_trace_info);
        trace_tv = (TextView) findViewById(R.id.trace_order_id);
        trace_tv3= (TextView) findViewById(R.id.textView3);
        trace_lv = (ListView) findViewById(R.id.search_list_lv);
        // Starts empty so the ListView can be attached before any data arrives; setData swaps in
        // the real entries later.
        orderTraceAdapter = new OrderTraceAdapter(this, new ArrayList());
        trace_lv.setAdapter(orderTraceAdapter);
    }

    public void initData() {
        // Closed either by mHandler for any response code or by the error listener, so every
        // completed request ends the dialog.
        showProgressDialog();
        String order_sn = getIntent().getStringExtra("order_sn");
        // Missing extras fall back to 0, which is still sent in the return-based query.
        int recId = getIntent().getIntExtra("recId", 0);
        String invoice_sn = getIntent().getStringExtra("invoice_sn");
        int return_id = getIntent().getIntExtra("return_id", 0);
        Log.e("1232", "initData: 传给这个界面的商品id是" + recId);
        //网络请求
        requestQueue = RequestManager.getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            // An order number takes precedence; only when it is absent is the return id and item
            // id pair sent.
            if (order_sn != null) {  // 根据订单编号查询物流
                jsonObject.put("order_sn", order_sn);
            } else { //根据退货编号查询物流
                jsonObject.put("return_id", return_id);
                jsonObject.put("recId", recId);
            }
            // Read from shared preferences with 0 as the default when no user is stored.
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0)); //用户ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("1232", "initData: " + jsonObject.toString());
        String url;
        try {
            // Encoding keeps braces, quotes and colons inside one query parameter, e.g.
            // {"order_sn":"A1"} becomes %7B%22order_sn%22%3A%22A1%22%7D.
            url = "https://shop.example:8041/api/app-order/order/getOrderTraceByJson.do?reqData="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = null;
        }
        Log.e("1232", "initData:请求的链接地址是 " + url);

        GsonRequest<DisputeShippingResponse> gsonRequest = new GsonRequest<DisputeShippingResponse>(Request.Method.GET, url, DisputeShippingResponse.class, new Response.Listener<DisputeShippingResponse>() {
            @Override
            public void onResponse(DisputeShippingResponse response) {
                respTraceOrder = response.getRespbody().getLogicInfos();
                String shipping_name=response.getRespbody().getShipping_name();
                String shipping_code=response.getRespbody().getShipping_code();
                // Only code 200 fills the carrier name and tracking number; every other branch
                // just reports the code.
                if (response.getRespcode() == 200) {
                    trace_tv3.setText(shipping_name);
                    trace_tv.setText(shipping_code);
                    System.out.println("承运来源是。。。。。"+shipping_name);
                    System.out.println("物流号是。。。。。"+shipping_code);
                    // The list update is routed through mHandler, which reads respTraceOrder
                    // assigned above.
                    mHandler.sendEmptyMessage(200);
                    Log.e("dddd", "物流信息收到");
                } else if (response.getRespcode() == 300) {
                    respTraceOrder = response.getRespbody().getLogicInfos();
                    mHandler.sendEmptyMessage(300);
                    ToastUtil.showMessage("您没有该订单，无权限查询");
                    Log.e("dddd", "您没有该订单，无权限查询");
                } else if (response.getRespcode() == 400) {
                    respTraceOrder = response.getRespbody().getLogicInfos();
                    mHandler.sendEmptyMessage(400);
                    ToastUtil.showMessage("未登录或用户不存在");
                    Log.e("dddd", "未登录或用户不存在");
                } else if (response.getRespcode() == 500) {
                    respTraceOrder = response.getRespbody().getLogicInfos();
                    mHandler.sendEmptyMessage(500);
                    ToastUtil.showMessage("服务器错误");
                    Log.e("dddd", "服务器错误");
                } else {
                    respTraceOrder = response.getRespbody().getLogicInfos();
                    // Unrecognised codes are forwarded as-is and fall into the handler's default
                    // branch, which only closes the dialog.
                    mHandler.sendEmptyMessage(response.getRespcode());
                    ToastUtil.showMessage(response.getRespmessage());
                    Log.e("dddd", response.getRespcode() + "---" + response.getRespmessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Failed requests never reach mHandler, so the dialog has to be closed here.
                dismissProgressDialog();
                ToastUtil.showMessage(R.string.toast_network_error);

            }
        }) {
        };
        requestQueue.add(gsonRequest);

    }

    /**
     * Created without an explicit Looper during field initialisation, so it binds to the thread
     * constructing the activity, normally the main thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 200:
                    dismissProgressDialog();
                    // The data must be replaced before notifyDataSetChanged, or the list would
                    // redraw the previous entries.
                    orderTraceAdapter.setData(respTraceOrder);
                    orderTraceAdapter.notifyDataSetChanged();
                    break;

                // Codes other than 200 leave the list as it was and only end the loading state.
                default:
                    dismissProgressDialog();

                    break;
            }
        }
    };

}
