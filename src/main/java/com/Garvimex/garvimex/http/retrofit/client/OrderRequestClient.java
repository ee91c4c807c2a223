/*
 * Builds dispute and refund requests for orders. The composite methods copy fields from a request
 * object into a JSONObject, URL-encode its text as UTF-8, and pass that one string to applyDispute
 * or applyRefound. Those two hand the string to the Retrofit API service and run it through the
 * shared HttpManager singleton with a progress indicator, so the listener receives the body that
 * ResultMap unwraps. If building or encoding fails, the stack trace is printed and no request is
 * sent, so the listener is never called.
 */
package com.Garvimex.garvimex.http.retrofit.client;

import android.content.Context;
import android.util.Log;

import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.http.HttpManager;
import com.Garvimex.garvimex.http.retrofit.http.RetrofitManager;
import com.Garvimex.garvimex.http.retrofit.model.ApplyDisputeResponse;
import com.Garvimex.garvimex.model.net.response.ApplyDisputeRequest;
import com.Garvimex.garvimex.model.net.response.ApplyRefundRequest;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单模块网络请求组合api
 */

public class OrderRequestClient {

    /**
     * Sends the full dispute payload, including winner and action_type, to the dispute endpoint.
     * For example, a payload of {"user_id":1} travels as %7B%22user_id%22%3A1%7D, because
     * URLEncoder escapes the braces, quotes and colon and leaves the letters, digits and
     * underscore as they are.
     */
    public static void uploadEvidence(Context context, ApplyDisputeRequest requests, HttpDataListener<ApplyDisputeResponse> listener) {


        JSONObject params = new JSONObject();
        try {
            params.put("user_id", requests.getUser_id());//用户id
            params.put("rec_id", requests.getRec_id());//商品id
            params.put("status", requests.getStatus());
            params.put("reach_status", requests.getReach_status());
            params.put("back_type", requests.getBack_type());//退款方式
            params.put("refund_amount", requests.getRefund_amount());//退款金额
            params.put("refund_reason", requests.getRefund_reason());//退款原因。
            params.put("parent_id", requests.getParent_id());//父级纠纷id
            params.put("winner", requests.getWinner());//胜方
            params.put("action_type", requests.getAction_type());//操作方
            // With no image, the JSON text carries no img_path key at all, rather than an entry
            // holding null.
            if (requests.getImg_path() != null)
                params.put("img_path", requests.getImg_path());//凭据图片
            // Every Java platform must support UTF-8, so the UnsupportedEncodingException branch
            // is not expected to run. A JSONException from any earlier put is what stops the
            // request before this call.
            applyDispute(context, URLEncoder.encode(params.toString(), "UTF-8"), listener);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    /**
     * Expects a payload that is already URL-encoded, so callers must not encode it again.
     * ResultMap unwraps the response before the listener sees it as an ApplyDisputeResponse.
     */
    public static void applyDispute(Context context, String encrypt, HttpDataListener<ApplyDisputeResponse> listener) {

        final WeakReference<Context> mContext = new WeakReference<>(context);

        // showProgress is set before setDataListener because the subscriber reads the flag when it
        // is created, and the subscription made in setDataListener is what starts the chain.
        HttpManager.getInstance().with(mContext.get())
                .showProgress(true)
                .setObservable(RetrofitManager.getInstance().getApiService().applyDispute(encrypt))
                .setDataListener(listener);

    }

    /**
     * Follows the same flow as applyDispute but calls the refund endpoint; the listener is typed
     * with ApplyRefundRequest, so the unwrapped body is expected in that shape.
     */
    public static void applyRefound(Context context, String encrypt, HttpDataListener<ApplyRefundRequest> listener) {

        final WeakReference<Context> mContext = new WeakReference<>(context);

        HttpManager.getInstance().with(mContext.get())
                .showProgress(true)
                .setObservable(RetrofitManager.getInstance().getApiService().applyRefound(encrypt))
                .setDataListener(listener);

    }

    /**
     * Builds the dispute payload without winner or action_type and still posts it through
     * applyDispute, so it reaches the same endpoint as uploadEvidence.
     */
    public static void rejectDispute(Context context, ApplyDisputeRequest requests, HttpDataListener<ApplyDisputeResponse> listener) {

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", requests.getUser_id());//用户id
            params.put("rec_id", requests.getRec_id());//商品id
            params.put("status", requests.getStatus());
            params.put("reach_status", requests.getReach_status());
            params.put("back_type", requests.getBack_type());//退款方式
            params.put("refund_amount", requests.getRefund_amount());//退款金额
            params.put("refund_reason", requests.getRefund_reason());//退款原因。
            params.put("parent_id", requests.getParent_id());//父级纠纷id
            if (requests.getImg_path() != null)
                params.put("img_path", requests.getImg_path());//凭据图片
            applyDispute(context, URLEncoder.encode(params.toString(), "UTF-8"), listener);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }


    //拒绝申请
    public static void rejectRefound(Context context, ApplyRefundRequest request, HttpDataListener<ApplyRefundRequest> listener) {

        // Refund payloads identify the order by order_sn instead of rec_id and carry winner and
        // action_type, but no back_type or reach_status.
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", request.getUser_id());//用户id
            params.put("order_sn", request.getOrder_sn());//订单的编码
            params.put("status", request.getStatus());
            params.put("winner", request.getWinner());//胜方
            params.put("action_type", request.getAction_type()); //操作方
            params.put("refund_amount", request.getRefund_amount());//退款金额
            params.put("refund_reason", request.getRefund_reason());//退款原因。
            params.put("parent_id", request.getParent_id());//父级id。
            if (request.getImg_path() != null)
                params.put("img_path", request.getImg_path());//凭据图片
            String s = URLEncoder.encode(params.toString(), "UTF-8");
            // Logs the unencoded JSON at error level, so the whole payload, including user_id,
            // appears in the device log on every call.
            Log.e("22333", "rejectRefound: " + params.toString());
            applyRefound(context, s, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    public static void rejectRefoundWithoutWinner(Context context, ApplyRefundRequest request, HttpDataListener<ApplyRefundRequest> listener) {

        // Builds the same payload as rejectRefound, except that the winner key is left out and a
        // reach_status key is added.
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", request.getUser_id());//用户id
            params.put("order_sn", request.getOrder_sn());//订单的编码
            params.put("status", request.getStatus());
            params.put("reach_status", request.getStatus());
            params.put("action_type", request.getAction_type()); //操作方
            params.put("refund_amount", request.getRefund_amount());//退款金额
            params.put("refund_reason", request.getRefund_reason());//退款原因。
            params.put("parent_id", request.getParent_id());//父级id。
            if (request.getImg_path() != null)
                params.put("img_path", request.getImg_path());//凭据图片
            String s = URLEncoder.encode(params.toString(), "UTF-8");
            // Uses the same tag and label as rejectRefound, so the log lines of the two methods
            // cannot be told apart.
            Log.e("22333", "rejectRefound: " + params.toString());
            applyRefound(context, s, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }


}
