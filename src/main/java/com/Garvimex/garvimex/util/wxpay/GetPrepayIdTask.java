/*
 * Requests a prepay id from WeChat's unified-order endpoint on a background thread and, if one
 * comes back, builds a signed client pay request and passes it to WxPayUtil.sendPayReq.
 * onPreExecute runs on the UI thread: it creates the WeChat API handle and shows a progress
 * dialog. doInBackground checks whether WeChat is installed, posts a signed XML body and parses
 * the XML reply into a map. onPostExecute dismisses the dialog and uses the mWxInstalled flag set
 * in the background step to pick its message. The order request and the pay request are both
 * signed by genSign over a TreeMap, so their parameters are hashed in alphabetical key order.
 */
package com.Garvimex.garvimex.util.wxpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.Garvimex.garvimex.config.XPayStyle.WxPayRequestKey;
import com.Garvimex.garvimex.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 向微信统一下单接口获取预支付订单号(prepay_id)，成功后调起微信支付
 * totalFee is in fen (1/100 yuan), orderSn is the shop's order number (out_trade_no).
 */
public class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

    private static final String TAG = "GetPrepayIdTask";
    private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

    private Activity mActivity;
    private String mTotalFee;
    private String mOrderSn;
    private ProgressDialog mDialog;
    private IWXAPI mMsgApi;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private boolean mWxInstalled;

    /**
     * totalFee is sent unchanged as total_fee, and orderSn is used both as the order body and as
     * out_trade_no.
     */
    public GetPrepayIdTask(Activity activity, String totalFee, String orderSn) {
        this.mActivity = activity;
        this.mTotalFee = totalFee;
        this.mOrderSn = orderSn;
    }

    @Override
    protected void onPreExecute() {
        // Created here so doInBackground can check whether WeChat is installed; onPreExecute
        // always runs before it.
        mMsgApi = WXAPIFactory.createWXAPI(mActivity, null);
        mDialog = ProgressDialog.show(mActivity, "提示", "正在获取预支付订单...");
    }

    @Override
    protected Map<String, String> doInBackground(Void... params) {
        // 未安装微信时不下单
        mWxInstalled = mMsgApi.isWXAppInstalled();
        if (!mWxInstalled) {
            // No request is made; onPostExecute sees mWxInstalled false and shows the install
            // message.
            return null;
        }
        // The TreeMap keeps keys sorted, so genSign and the XML loop both visit appid, body,
        // mch_id, nonce_str, out_trade_no, spbill_create_ip, total_fee, trade_type in that order.
        TreeMap<String, String> args = new TreeMap<String, String>();
        args.put("appid", WxPayUtil.APP_ID);
        args.put("mch_id", WxPayUtil.MCH_ID);
        args.put("nonce_str", genNonceStr());
        args.put("body", mOrderSn);
        args.put("out_trade_no", mOrderSn);
        args.put("total_fee", mTotalFee);
        args.put("spbill_create_ip", "127.0.0.1");
        args.put("trade_type", "APP");
        // The sign is added last, so it is not part of its own hash; the TreeMap then places it
        // between out_trade_no and spbill_create_ip in the XML.
        args.put("sign", genSign(args));
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : args.entrySet()) {
            // Each entry becomes one flat element, for example total_fee=100 gives
            // <total_fee>100</total_fee>.
            xml.append("<").append(e.getKey()).append(">").append(e.getValue())
                    .append("</").append(e.getKey()).append(">");
        }
        xml.append("</xml>");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(UNIFIED_ORDER_URL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(xml.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP error status, HttpURLConnection throws an IOException here, which the
            // catch below turns into a null result.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            while ((len = in.read(b)) != -1) {
                buffer.write(b, 0, len);
            }
            in.close();
            // The reply becomes a flat name-to-text map; onPostExecute looks up prepay_id in it.
            return decodeXml(buffer.toString("UTF-8"));
        } catch (Exception e) {
            // Any failure (connection, I/O or XML parsing) is logged, and null is returned, which
            // onPostExecute reports as a failed order.
            Log.e(TAG, "unifiedorder failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (!mWxInstalled) {
            ToastUtil.showMessage("请先安装微信客户端");
            return;
        }
        // A reply that parsed but has no prepay_id element counts as a failure, just like a
        // network error.
        if (result == null || result.get("prepay_id") == null) {
            ToastUtil.showMessage("获取预支付订单失败");
            return;
        }
        // The client pay request gets its own nonce and signature, computed over these six entries
        // before the sign key is added.
        TreeMap<String, String> req = new TreeMap<String, String>();
        req.put(WxPayRequestKey.KEY_APP_ID, WxPayUtil.APP_ID);
        req.put(WxPayRequestKey.KEY_NONCESTR, genNonceStr());
        req.put(WxPayRequestKey.KEY_PACKAGE, "Sign=WXPay");
        req.put(WxPayRequestKey.KEY_PARTNER_ID, WxPayUtil.MCH_ID);
        req.put(WxPayRequestKey.KEY_PREPAY_ID, result.get("prepay_id"));
        // Seconds since the epoch, for example 1700000000123 ms / 1000 = 1700000000.
        req.put(WxPayRequestKey.KEY_TIME_STAMP, String.valueOf(System.currentTimeMillis() / 1000));
        req.put(WxPayRequestKey.KEY_SIGN, genSign(req));
        WxPayUtil.sendPayReq(mActivity, req);
    }

    private String genNonceStr() {
        // A random int from 0 to 9999 is hashed, giving a 32-character lowercase hex string.
        return md5(String.valueOf(new Random().nextInt(10000)));
    }

    /**
     * 签名：参数按名排序拼成 k=v&...&key=API_KEY 后取MD5大写
     */
    private String genSign(TreeMap<String, String> params) {
        // Builds "k1=v1&k2=v2&" in key order, and the trailing ampersand joins the key part; for
        // {a=1, b=2} the text is "a=1&b=2&key=" plus API_KEY, then it is MD5-hashed and
        // upper-cased.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(WxPayUtil.API_KEY);
        return md5(sb.toString()).toUpperCase();
    }

    private String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte d : digest) {
                // Masking keeps the byte in 0 to 255 and %02x pads it to two digits, so byte -1
                // becomes "ff" and a 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", d & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // On an encoding or algorithm error the result is an empty string, which then gets
            // sent as the nonce or the hash base.
            return "";
        }
    }

    private Map<String, String> decodeXml(String content) throws Exception {
        Map<String, String> xml = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(content));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            // The root <xml> element is skipped; nextText reads one element's text and leaves the
            // parser on its end tag, so this works for a flat reply, and a repeated name keeps its
            // last value.
            if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                String name = parser.getName();
                xml.put(name, parser.nextText());
            }
            event = parser.next();
        }
        return xml;
    }
}
