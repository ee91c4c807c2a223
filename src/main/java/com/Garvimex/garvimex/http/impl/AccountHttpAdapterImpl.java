/*
 * Builds the account requests and hands each one to the inherited Volley requestQueue: login,
 * registration, verification codes, login and payment passwords, profile and avatar updates,
 * shake, sign-in and complaint submission. Replies reach the caller only through the given
 * listener and errorListener, and each method returns as soon as its request is queued. Most
 * methods pack their fields into one JSON string named reqData. Some send it in a POST form body
 * through FormRequest; the others URL-encode it into the query string. Many calls read the current
 * user_id or mobile from XSharePrefencesManager rather than taking it as an argument, so those
 * values must be stored before the call.
 */
package com.Garvimex.garvimex.http.impl;

import android.graphics.Bitmap;
import android.util.Log;

import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.IAccountHttpAdapter;
import com.Garvimex.garvimex.http.volley.BaseHttpAdapter;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.model.net.base.BaseResponse;
import com.Garvimex.garvimex.model.net.response.GetCodeResponse;
import com.Garvimex.garvimex.model.net.response.LoginResponse;
import com.Garvimex.garvimex.model.net.response.PaywordsExistResponse;
import com.Garvimex.garvimex.model.net.response.ResponseUserInfo;
import com.Garvimex.garvimex.model.net.response.ShakeResponse;
import com.Garvimex.garvimex.model.net.response.pay.RespCode;
import com.Garvimex.garvimex.model.vo.PayCodeVo;
import com.Garvimex.garvimex.model.vo.UserInfoUpdateVo;
import com.Garvimex.garvimex.ui.activity.account.UpdatePayPassWordActivity;
import com.Garvimex.garvimex.util.Base64;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.lanlera.xbox.component.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账户相关http请求
 * 登陆，注册，获取验证码，修改密码，退出登陆，获取用户信息，更新用户信息
 * 摇一摇，签到
 */
public class AccountHttpAdapterImpl extends BaseHttpAdapter implements IAccountHttpAdapter {

	
	/**
	 * One log tag, shared with the other adapters, so the URL logging of every request can be
	 * filtered under a single name.
	 */
	private static final String TAG="GsonRequest";

    /**
     * A POST whose reqData travels in the form body (Volley encodes getParams()), not in the URL,
     * so passwords, identity and card numbers and pictures stay out of URLs and their logs. Volley
     * keys its cache by URL alone, which no longer tells two such requests apart, so none is cached.
     */
    private static class FormRequest<T> extends GsonRequest<T> {
        /**
         * The reqData JSON exactly as the caller built it; getParams wraps it and Volley
         * form-encodes it when the body is written.
         */
        private final String mReqData;

        FormRequest(String url, String reqData, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(Request.Method.POST, url, clazz, listener, errorListener);
            mReqData = reqData;
            setShouldCache(false);
        }

        /**
         * Volley calls this while building the body of a POST. The key reqData matches the query
         * parameter name used by the URL-based requests, so the server reads the same name
         * whichever way the data arrives.
         */
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();
            params.put("reqData", mReqData);
            return params;
        }
    }

    @Override
    public void login(ResponseUserInfo userInfo, Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) throws Exception {
        // The server reads only the keys mobile and password; the user object supplies mobile from
        // getMobile_phone.
        JSONObject jo = new JSONObject();
        jo.put("mobile", userInfo.getMobile_phone());
        jo.put("password", userInfo.getPassword());

        String url = "https://www.shop.example:8041/xtd/app-user/login/login.do";
        GsonRequest<LoginResponse> request = new FormRequest<LoginResponse>(url, jo.toString(), LoginResponse.class, listener, errorListener);

        requestQueue.add(request);
    }

    @Override
    public void register(ResponseUserInfo userInfo, Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("user_name", userInfo.getUser_name());
        jo.put("mobile", userInfo.getMobile_phone());
        jo.put("password", userInfo.getPassword());

        String url = "https://www.shop.example:8041/xtd/app-user/login/register.do";
        GsonRequest<LoginResponse> request = new FormRequest<LoginResponse>(url, jo.toString(), LoginResponse.class, listener, errorListener);

        requestQueue.add(request);
    }
    @Override
    public void logout(ResponseUserInfo userInfo, Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) throws Exception {
        String url = "";

        Logger.d(TAG, url);

        GsonRequest<LoginResponse> request = new GsonRequest<LoginResponse>(Request.Method.GET, url, LoginResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }

    /**
     * The JSON is URL-encoded as UTF-8 so that its braces, quotes and colons survive in the query
     * string. For example, {"mobile":"138"} becomes %7B%22mobile%22%3A%22138%22%7D after reqData=.
     */
    @Override
    public void getCode(String mobile, Response.Listener<GetCodeResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("mobile", mobile);

        String url = "https://www.shop.example:8041/xtd/app-user/login/valid_message.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");
        Logger.d(TAG, url);
        GsonRequest<GetCodeResponse> request = new GsonRequest<GetCodeResponse>(Request.Method.POST, url, GetCodeResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }

    /**
     * The switch has no default branch. Any isRetrieveCode other than 0 or 1 sends only password
     * and isRetrieveCode, with no user_id, mobile or old-password field.
     */
    @Override
    public void changePassword(String mobile, String password,String originPassword, int isRetrieveCode, Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        // 0: change with the original password, 1: reset via verification code
        // (an email reset passes the mailed code in originPassword, an SMS reset passes null)
        switch(isRetrieveCode){
            case 0:
                // Mode 0 identifies the user by the stored user_id, passing 0 as the fallback,
                // instead of by the mobile argument, which this branch ignores.
                jo.put("user_id", XSharePrefencesManager.get("user_id", 0));
                jo.put("originpass", originPassword);
                break;
            case 1:
                jo.put("mobile", mobile);
                jo.put("vrify_code", originPassword);
                break;
        }
        jo.put("password", password);
        jo.put("isRetrieveCode", isRetrieveCode);
        String url = "https://www.shop.example:8041/xtd/app-user/user/update_password.do";

        GsonRequest<LoginResponse> request = new FormRequest<LoginResponse>(url, jo.toString(), LoginResponse.class, listener, errorListener);

        requestQueue.add(request);
    }

    @Override
    public void findPassword(String password, int isRetrieveCode, Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        // The mobile number comes from stored preferences, with an empty string as the fallback,
        // not from an argument. This request goes to a different host path, without port 8041,
        // from changePassword.
        jo.put("mobile",XSharePrefencesManager.get("mobile",""));
        jo.put("password", password);
        jo.put("isRetrieveCode", isRetrieveCode);
        String url = "https://www.shop.example/xtdapp/control/system/jindongUsersController/update_password.do";

        GsonRequest<LoginResponse> request = new FormRequest<LoginResponse>(url, jo.toString(), LoginResponse.class, listener, errorListener);

        requestQueue.add(request);
    }

    @Override
    public void getUserInfo(int userId, Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) throws Exception {
        // Unlike most calls here, the user id is taken from the argument, so any user's record can
        // be requested, not only the stored one.
        JSONObject jo = new JSONObject();
        jo.put("user_id", userId);

        String url =  "https://www.shop.example:8041/xtd/app-user/user/get_userinfo.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");
        Logger.d(TAG, url);

        GsonRequest<LoginResponse> request = new GsonRequest<LoginResponse>(Request.Method.POST, url, LoginResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }

    @Override
    public void updateUserInfo(String encodeImageString,Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        // The image string is URL-encoded before it goes into the JSON, and Volley form-encodes
        // the whole reqData again. After form decoding, the server still sees header_image
        // percent-encoded once and must decode it itself.
        jo.put("header_image", URLEncoder.encode(encodeImageString, "UTF-8"));
        jo.put("user_id", XSharePrefencesManager.get("user_id", 0));
        String url = "https://www.shop.example:8041/xtd/app-user/user/perfect_information_for_android.do";
        Logger.d(TAG, url);
        GsonRequest<BaseResponse> request = new FormRequest<BaseResponse>(url, jo.toString(), BaseResponse.class, listener, errorListener);

        requestQueue.add(request);
    }
    @Override
    public void uploadHeader(Bitmap mBitmap, Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        // JPEG at quality 40 keeps the Base64 payload small; a lower number gives a smaller but
        // rougher image.
        mBitmap.compress(Bitmap.CompressFormat.JPEG,40,baos);
        //base64 encode
        byte[] bitmapBytes=baos.toByteArray();
        String encodeImageString= Base64.encode(bitmapBytes);
        // Appending an empty string turns a null result into the text null rather than letting
        // URLEncoder receive null. As in updateUserInfo, the value ends up encoded twice on the
        // wire.
        jo.put("header_image", URLEncoder.encode(encodeImageString + "", "UTF-8"));
        jo.put("user_id", XSharePrefencesManager.get("user_id", 0));
        String url = "https://www.shop.example:8041/xtd/app-user/user/perfect_information_for_android.do";
        Log.i("GsonRequest",url);
        GsonRequest<LoginResponse> request = new FormRequest<LoginResponse>(url, jo.toString(), LoginResponse.class, listener, errorListener) {
            // This fixes the body label as a UTF-8 form, whatever content type GsonRequest itself
            // reports, so the server parses reqData as a form field.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=utf-8";
            }
        };

        requestQueue.add(request);
    }
    @Override
    public void shake(Response.Listener<ShakeResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        // Shake and sign-in identify the user only by the stored user_id; both go to the host path
        // without port 8041.
        jo.put("user_id",XSharePrefencesManager.get("user_id",0));

        String url = "https://www.shop.example/xtdapp/control/system/jindongUsersController/shake.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");
        Logger.d(TAG, url);

        GsonRequest<ShakeResponse> request = new GsonRequest<ShakeResponse>(Request.Method.POST, url, ShakeResponse.class, listener, errorListener) {};
        requestQueue.add(request);
    }

    @Override
    public void signIn(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("user_id", XSharePrefencesManager.get("user_id",0));

        String url =  "https://www.shop.example/xtdapp/control/system/jindongUsersController/sign_in.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");
        Logger.d(TAG, url);

        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.POST, url, BaseResponse.class, listener, errorListener) {};
        requestQueue.add(request);
    }

    @Override
    public void payPasswordExist(Response.Listener<PaywordsExistResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("user_id",XSharePrefencesManager.get("user_id",0));
        // GET with reqData in the query; the reply says whether a payment password is already set,
        // which decides between the add and edit flows of changeAddPayPassword.
        String url = "https://www.shop.example:8041/xtd/app-user/user/checkPaypassword.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");

        Logger.d(TAG, url);

        GsonRequest<PaywordsExistResponse> request = new GsonRequest<PaywordsExistResponse>(Request.Method.GET, url, PaywordsExistResponse.class, listener, errorListener) {};
        requestQueue.add(request);
    }

    @Override
    public void changeAddPayPassword(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener,int type,PayCodeVo payCodeVo) throws Exception {
        Gson gson = new Gson();
        // The caller's PayCodeVo is changed in place. If type equals neither constant, the action
        // it already holds is sent unchanged.
        if(type == UpdatePayPassWordActivity.UPDATE_PASSWORD){
            payCodeVo.setAction("edit");
        }else if(type == UpdatePayPassWordActivity.ADD_PASSWORD){
            payCodeVo.setAction("add");
        }
        String url = "https://www.shop.example:8041/xtd/app-user/user/opertPaypassword.do";
        // Gson serializes every non-null field of PayCodeVo, so its field names become the JSON
        // keys the server reads.
        GsonRequest<BaseResponse> request = new FormRequest<BaseResponse>(url, gson.toJson(payCodeVo), BaseResponse.class, listener, errorListener);
        requestQueue.add(request);
    }

    @Override
    public void updataUserInformation(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener,UserInfoUpdateVo userInfoUpdateVo) throws Exception {
        // The whole UserInfoUpdateVo is serialized with Gson and placed in the URL of a GET, so
        // its field names are the query's JSON keys.
        String url = "https://www.shop.example:8041/xtd/app-user/user/toEditPersonalinfo.do?reqData=" + URLEncoder.encode(new Gson().toJson(userInfoUpdateVo), "UTF-8");
        Logger.d(TAG + "aaa", url);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.GET, url, BaseResponse.class, listener, errorListener) {};
        requestQueue.add(request);
    }

    @Override
    public void artificialComplaints(String phone, String sendmail,String user_name,String ID_Num,String bank_card,Response.Listener<RespCode> listener, Response.ErrorListener errorListener) throws Exception {
        // Complaint details go in the form body. Note that the JSON key is ID_num, not the
        // parameter name ID_Num, and sendmail becomes send_mail.
        JSONObject jo = new JSONObject();

        jo.put("mobile", phone);
        jo.put("send_mail", sendmail);
        jo.put("user_name", user_name);
        jo.put("ID_num", ID_Num);
        jo.put("bank_card", bank_card);
        String url = "https://www.shop.example:8041/xtd/app-user/user/control/system/jindongUsersController/saveEmail.do";
        GsonRequest<RespCode> request = new FormRequest<RespCode>(url, jo.toString(), RespCode.class, listener, errorListener);
        requestQueue.add(request);
    }
}
