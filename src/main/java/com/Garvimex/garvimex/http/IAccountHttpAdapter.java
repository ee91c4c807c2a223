/*
 * Account operations, including register, login, logout, verification code, password changes,
 * profile, avatar, pay password, shake, complaints and sign-in. Each method sends one request and
 * reports the parsed reply to a Volley Listener typed for that call, or a failure to the
 * ErrorListener. Every method is declared to throw Exception, so callers must handle it.
 */
package com.Garvimex.garvimex.http;

import android.graphics.Bitmap;

import com.Garvimex.garvimex.model.net.base.BaseResponse;
import com.Garvimex.garvimex.model.net.response.GetCodeResponse;
import com.Garvimex.garvimex.model.net.response.LoginResponse;
import com.Garvimex.garvimex.model.net.response.PaywordsExistResponse;
import com.Garvimex.garvimex.model.net.response.ResponseUserInfo;
import com.Garvimex.garvimex.model.net.response.ShakeResponse;
import com.Garvimex.garvimex.model.net.response.pay.RespCode;
import com.Garvimex.garvimex.model.vo.PayCodeVo;
import com.Garvimex.garvimex.model.vo.UserInfoUpdateVo;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

public interface IAccountHttpAdapter {
    /**
     * register, login and logout all take the same ResponseUserInfo and reply with LoginResponse.
     */
    void register(ResponseUserInfo param, Listener<LoginResponse> listener, ErrorListener errorListener) throws Exception;
    void login(ResponseUserInfo param, Listener<LoginResponse> listener, ErrorListener errorListener) throws Exception;
    void logout(ResponseUserInfo param, Listener<LoginResponse> listener, ErrorListener errorListener) throws Exception;
    void getCode(String phone, Listener<GetCodeResponse> listener, ErrorListener errorListener) throws Exception;
    /**
     * changePassword and findPassword both take an int codeId next to the phone number.
     */
    void changePassword(String phone, String newPwd, String payPwd, int codeId, Listener<LoginResponse> listener, ErrorListener errorListener) throws Exception;
    void findPassword(String phone, int codeId, Listener<LoginResponse> listener, ErrorListener errorListener) throws Exception;
    void getUserInfo(int userId, Listener<LoginResponse> listener, ErrorListener errorListener) throws Exception;
    void uploadHeader(Bitmap avatar, Listener<LoginResponse> listener, ErrorListener errorListener) throws Exception;
    void updateUserInfo(String sex, Listener<BaseResponse> listener, ErrorListener errorListener) throws Exception;
    /**
     * These calls carry no request arguments beyond the callbacks.
     */
    void payPasswordExist(Listener<PaywordsExistResponse> listener, ErrorListener errorListener) throws Exception;
    void shake(Listener<ShakeResponse> listener, ErrorListener errorListener) throws Exception;
    /**
     * ids and pics are plain strings, so their format is set by the implementation.
     */
    void artificialComplaints(String linkman, String linkphone, String content, String ids, String pics, Listener<RespCode> listener, ErrorListener errorListener) throws Exception;
    /**
     * Unlike the other methods, this one and changeAddPayPassword take the listeners first and the
     * data last; keep that order when implementing or calling.
     */
    void updataUserInformation(Listener<BaseResponse> listener, ErrorListener errorListener, UserInfoUpdateVo userInfo) throws Exception;
    void signIn(Listener<BaseResponse> listener, ErrorListener errorListener) throws Exception;
    void changeAddPayPassword(Listener<BaseResponse> listener, ErrorListener errorListener, int code, PayCodeVo payInfo) throws Exception;

}
