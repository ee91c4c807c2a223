/*
 * Runs the account operations (login, auto-login, registration, verification codes, password and
 * pay-password changes, profile refresh and edits, avatar upload, shake, sign-in and complaints)
 * by handing each request to the injected HTTP adapter with a pair of Volley listeners. Each reply
 * is sorted into a success or failure branch that may update shared preferences through
 * XSharePrefencesManager and the application's login flag, then posts a numbered message through
 * BaseLogic's sendMessage or sendEmptyMessage for the UI to react to. The preference keys written
 * after login, such as "iphone", "password" and "user_type", are read back by autoLogin, so these
 * methods share state through preferences. onCreated and both adapter setters must run before any
 * request, because error paths read mContext and every request uses the HTTP adapter.
 */
package com.Garvimex.garvimex.logic.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.db.IAccountDbAdapter;
import com.Garvimex.garvimex.http.IAccountHttpAdapter;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.model.db.DbUserInfo;
import com.Garvimex.garvimex.model.net.base.BaseResponse;
import com.Garvimex.garvimex.model.net.response.GetCodeResponse;
import com.Garvimex.garvimex.model.net.response.LoginResponse;
import com.Garvimex.garvimex.model.net.response.PaywordsExistResponse;
import com.Garvimex.garvimex.model.net.response.ResponseUserInfo;
import com.Garvimex.garvimex.model.net.response.ShakeResponse;
import com.Garvimex.garvimex.model.net.response.pay.RespCode;
import com.Garvimex.garvimex.model.vo.PayCodeVo;
import com.Garvimex.garvimex.model.vo.UserInfoUpdateVo;
import com.Garvimex.garvimex.model.vo.UserInfoVo;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.xmpputil.service.MessageService;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.xbox.framework.core.logic.BaseLogic;

import java.text.NumberFormat;

public class AccountLogicImpl extends BaseLogic implements IAccountLogic  {
    /**
     * Set only in onCreated; used to resolve toast string resources on failure and to start
     * MessageService after login, so a request made before onCreated fails when it reaches those
     * lines.
     */
    private Context mContext;

    /**
     * Injected through setAccountHttpAdapter; if it is still null, methods that wrap the call in
     * try/catch catch the NullPointerException and report it through their failure branch.
     */
    private IAccountHttpAdapter accountHttpAdapter;

    /**
     * Used only by saveUserInfo; the other methods here use preferences and the HTTP adapter.
     */
    private IAccountDbAdapter accountDbAdapter;

    @Override
    public void onCreated(Context context) {
        this.mContext = context;
    }

    @Override
    public void saveUserInfo(DbUserInfo userInfo) {
        // Passes the record straight to the database adapter, with no network call and no message
        // posted.
        accountDbAdapter.save(userInfo);
    }

    /**
     * Every outcome ends in either loginSuccess or loginFailed, so the UI always gets message
     * 10000003 or 10000004 for a login attempt that reaches a listener.
     */
    @Override
    public void login(final ResponseUserInfo info) {
        try{
            accountHttpAdapter.login(info, new Response.Listener<LoginResponse>(){
                @Override
                public void onResponse(LoginResponse response) {
                    // A reply that parses but reports failure forwards the server's own message
                    // text instead of a local string.
                    if(!response.isSuccessed()){
                        loginFailed(response.getRespmessage());
                    }else{
                        // user type 2 (VVIP) needs at least 50000 points to log in
                        if(response.getRespbody().getUser_type() == 2 && response.getRespbody().getPay_points() < 50000){
                            // The server has accepted the credentials here, but the client still
                            // rejects them: for example, user_type 2 with 49999 points goes
                            // through loginFailed, which also clears the saved session keys.
                            loginFailed("积分达到50000才能获得VVIP资格进行登陆哦");
                        }else{
                            // Stored before loginSuccess and only on an accepted login, so a
                            // failed attempt leaves the previously stored phone for autoLogin to
                            // reuse.
                            XSharePrefencesManager.put("iphone", info.getMobile_phone());
                            loginSuccess(info, response);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {

                    // In Volley, a non-null networkResponse means the server answered with an
                    // error status, so the login-failed text is shown; null means no reply arrived
                    // (for example a timeout or no connection), so the network-error text is
                    // shown.
                    if (e.networkResponse != null){
                        loginFailed(mContext.getString(R.string.toast_login_failed));
                    }else{
                        loginFailed(mContext.getString(R.string.toast_network_error));
                    }
                }

            });
        }catch (Exception ex){
            // Catches exceptions thrown while the request is built or queued, such as a null
            // adapter, and reports them the same way as a connection failure.
            ex.printStackTrace();
            loginFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    @Override
    public void autoLogin() {
        // Rebuilds credentials from preferences: missing keys fall back to empty strings and
        // user_type 1. Because loginFailed removes "user_type", a retry after a failed login
        // always sends type 1.
        ResponseUserInfo info = new ResponseUserInfo();
        info.setUser_name(XSharePrefencesManager.get("username", ""));

        info.setMobile_phone(XSharePrefencesManager.get("iphone", ""));
        info.setPassword(XSharePrefencesManager.get("password",""));
        info.setUser_type(XSharePrefencesManager.get("user_type",1));
        // One-shot override: when "login_ok" is set, the stored "login_id" and "login_pw" replace
        // the phone and password for this attempt only. All three keys are removed before the
        // request, so the next autoLogin falls back to "iphone" and "password".
        if (XSharePrefencesManager.get("login_ok",false)){
            info.setMobile_phone(XSharePrefencesManager.get("login_id",""));
            info.setPassword(XSharePrefencesManager.get("login_pw",""));
            XSharePrefencesManager.remove("login_ok");
            XSharePrefencesManager.remove("login_id");
            XSharePrefencesManager.remove("login_pw");
        }

        // Goes through the same path as an interactive login, so a failed auto-login also clears
        // the session keys and posts 10000004.
        login(info);
    }

    /**
     * Copies the profile from the response into preferences. The password comes from the request
     * info rather than the response, so autoLogin can resend it later.
     */
    private void loginSuccess(ResponseUserInfo info, LoginResponse response){
        XSharePrefencesManager.put("header_url", response.getRespbody().getHeader_image());
        XSharePrefencesManager.put("username", response.getRespbody().getUser_name());
        XSharePrefencesManager.put("mobile", response.getRespbody().getMobile_phone());
        XSharePrefencesManager.put("password", info.getPassword());
        XSharePrefencesManager.put("nickname", response.getRespbody().getNickname());
        XSharePrefencesManager.put("birthday", response.getRespbody().getBirthday());
        XSharePrefencesManager.put("sex", response.getRespbody().getSex());
        XSharePrefencesManager.put("QQ", response.getRespbody().getQQ());
        XSharePrefencesManager.put("Email", response.getRespbody().getEmail());
        XSharePrefencesManager.put("user_id", response.getRespbody().getUser_id());
        XSharePrefencesManager.put("user_type", response.getRespbody().getUser_type());
        XSharePrefencesManager.put("score", response.getRespbody().getPay_points());
        // Grouping is turned off so the balance is stored as a plain number string: for example
        // 12345.5 becomes "12345.5" rather than "12,345.5" in a locale that uses comma grouping.
        // The default-locale instance still decides the decimal separator.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        XSharePrefencesManager.put("balance",nf.format(response.getRespbody().getUser_money()));
        // Removed again by loginFailed, so this key is present only while the last login attempt
        // succeeded.
        XSharePrefencesManager.put("is_auto_login", true);
        XSharePrefencesManager.put("coupon",response.getRespbody().getBonus());
        // The login flag is set before the success message is posted, so receivers of 10000003
        // already see the logged-in state.
        XApplication.getApp().setLogin(true);
        sendMessage(10000003, response);
        // The message service is started on every successful login, including each auto-login.
        Intent intent = new Intent(mContext, MessageService.class);
        mContext.startService(intent);
    }

    /**
     * Clears only the session data: is_auto_login, user_id, score, balance, coupon and user_type.
     * It leaves username, mobile, iphone and password in place, so autoLogin can retry with the
     * same credentials.
     */
    private void loginFailed(String text){
        XSharePrefencesManager.remove("is_auto_login");
        XSharePrefencesManager.remove("user_id");
        XSharePrefencesManager.remove("score");
        XSharePrefencesManager.remove("balance");
        XSharePrefencesManager.remove("coupon");
        XSharePrefencesManager.remove("user_type");
        XApplication.getApp().setLogin(false);
        // The text is either the server's message or a resolved string resource, and is passed to
        // the UI as the message payload.
        sendMessage(10000004, text);
    }

    @Override
    public void findPassword(String phone, int userType) {

    }

    @Override
    public void logout(ResponseUserInfo info){

    }

    /**
     * Requests a verification code for the phone number. It follows the same pattern as login,
     * posting 10000005 with the response or 10000006 with a text, and writes no preferences.
     */
    @Override
    public void getCode(String phone) {
        try {
            accountHttpAdapter.getCode(phone, new Response.Listener<GetCodeResponse>() {
                @Override
                public void onResponse(GetCodeResponse response) {
                    if (!response.isSuccessed()) {
                        getCodeFailed(response.getRespmessage());
                    } else {
                        getCodeSuccess(response);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError e) {
                    // Uses the same rule as login: an HTTP error reply gives the code-failed text,
                    // and no reply gives the network-error text.
                    if (e.networkResponse != null){
                        getCodeFailed(mContext.getString(R.string.toast_get_code_failed));
                    }else{
                        getCodeFailed(mContext.getString(R.string.toast_network_error));
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            getCodeFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    /**
     * Forwards the whole response, so the receiver reads any returned fields itself.
     */
    private void getCodeSuccess(GetCodeResponse response) {
        sendMessage(10000005, response);
    }

    private void getCodeFailed(String text) {
        sendMessage(10000006, text);
    }

    /**
     * On success, saves the credentials the user typed rather than those echoed by the server,
     * except user_id, which only the response supplies. It does not set the login flag or
     * is_auto_login.
     */
    @Override
    public void register(final ResponseUserInfo info) {
        try {
            accountHttpAdapter.register(info, new Response.Listener<LoginResponse>(){
                @Override
                public void onResponse(LoginResponse response) {
                    if(!response.isSuccessed()){
                        // The server's message is passed to the UI before it is logged.
                        registerFailed(response.getRespmessage());
                        //注册失败的信息
                        Log.e("注册测试", "Res:\t\t" + response.getRespmessage().toString());
                    }else{
                        registerSuccess(info, response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    if (e.networkResponse != null){
                        registerFailed(mContext.getString(R.string.toast_register_failed));
                    }else{
                        registerFailed(mContext.getString(R.string.toast_network_error));
                    }
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
            registerFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    /**
     * Overwrites username, mobile, password and user_id, so a later autoLogin sends the newly
     * registered account's credentials.
     */
    private void registerSuccess(ResponseUserInfo info, LoginResponse response) {
        XSharePrefencesManager.put("username", info.getUser_name());
        XSharePrefencesManager.put("mobile", info.getMobile_phone());
        XSharePrefencesManager.put("password", info.getPassword());
        XSharePrefencesManager.put("user_id", response.getRespbody().getUser_id());
        sendMessage(10000001, response);
    }

    private void registerFailed(String text) {
        sendMessage(10000002, text);
    }

    /**
     * Sends the phone, new password, verification code and user type in one request; password is
     * final because the success callback stores it locally.
     */
    @Override
    public void changePassword(final String mobile, final String password, String code, int user_type) {
        try {
            accountHttpAdapter.changePassword(mobile, password, code, user_type,
                    new Response.Listener<LoginResponse>() {
                        @Override
                        public void onResponse(LoginResponse loginResponse) {
                            if(!loginResponse.isSuccessed()){
                                changePasswordFailed(loginResponse.getRespmessage());
                            }else{
                                // Only a successful reply changes the stored password, so a failed
                                // change leaves autoLogin using the old one.
                                changePasswordSuccess(password, loginResponse);
                                Log.e("成功","--------------------------");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            if (e.networkResponse != null){
                                changePasswordFailed(mContext.getString(R.string.toast_change_password_fail));
                            }else{
                                changePasswordFailed(mContext.getString(R.string.toast_network_error));
                            }
                        }
        });
        } catch (Exception ex) {
            ex.printStackTrace();
            changePasswordFailed(mContext.getString(R.string.toast_network_error));
        }
    }


    /**
     * The response is not read; only the new password is saved, and an empty message 10000009 is
     * posted.
     */
    private void changePasswordSuccess(String password, LoginResponse response){
        XSharePrefencesManager.put("password", password);
        sendEmptyMessage(10000009);
    }

    private void changePasswordFailed(String text){
        sendMessage(10000010, text);
    }

    /**
     * Refreshes the profile of the given user; unlike login, every error listener outcome uses the
     * network-error text, whether or not the server replied.
     */
    @Override
    public void getUserInfo(int userId) {
        try {
            accountHttpAdapter.getUserInfo(userId,
                    new Response.Listener<LoginResponse>() {
                        @Override
                        public void onResponse(LoginResponse loginResponse) {
                            if(!loginResponse.isSuccessed()){
                                getUserInfoFailed(loginResponse.getRespmessage());
                            }else{
                                getUserInfoSuccess(loginResponse);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            getUserInfoFailed(mContext.getString(R.string.toast_network_error));
                        }

                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            getUserInfoFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    /**
     * Refreshes the profile and balance keys but leaves username, user_id, user_type, coupon and
     * password unchanged. It also sets is_auto_login and the login flag, so a successful refresh
     * counts as logged in.
     */
    private void getUserInfoSuccess(LoginResponse response){
        XSharePrefencesManager.put("header_url", response.getRespbody().getHeader_image());
        XSharePrefencesManager.put("mobile", response.getRespbody().getMobile_phone());
        XSharePrefencesManager.put("nickname", response.getRespbody().getNickname());
        XSharePrefencesManager.put("birthday", response.getRespbody().getBirthday());
        XSharePrefencesManager.put("sex", response.getRespbody().getSex());
        XSharePrefencesManager.put("QQ", response.getRespbody().getQQ());

        XSharePrefencesManager.put("score", response.getRespbody().getPay_points());
        // The balance is formatted the same ungrouped way as in loginSuccess, so both writers
        // store comparable strings.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        XSharePrefencesManager.put("balance",nf.format(response.getRespbody().getUser_money()));
        XSharePrefencesManager.put("is_auto_login", true);
        XSharePrefencesManager.put("Email", response.getRespbody().getEmail());
        XApplication.getApp().setLogin(true);
        sendMessage(10000013, response);
    }

    private void getUserInfoFailed(String text){
        // Marks the app logged out but keeps every stored preference, unlike loginFailed, which
        // also removes the session keys.
        XApplication.getApp().setLogin(false);
        sendMessage(10000014, text);
    }

    /**
     * Getter and setter pairs are the injection points for the two adapters; they hold no other
     * logic.
     */
    public IAccountHttpAdapter getAccountHttpAdapter() {
        return accountHttpAdapter;
    }

    /**
     * Must be called before any request method; every request method reads this field.
     */
    public void setAccountHttpAdapter(IAccountHttpAdapter accountHttpAdapter) {
        this.accountHttpAdapter = accountHttpAdapter;
    }

    public IAccountDbAdapter getAccountDbAdapter() {
        return accountDbAdapter;
    }

    /**
     * Needed only before saveUserInfo.
     */
    public void setAccountDbAdapter(IAccountDbAdapter accountDbAdapter) {
        this.accountDbAdapter = accountDbAdapter;
    }

    /**
     * The params string goes to the adapter unchanged; on success or failure it posts 10000015 or
     * 10000016.
     */
    @Override
    public void updateUserInfo(String params){
        try {
            accountHttpAdapter.updateUserInfo(params,
                    new Response.Listener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse loginResponse) {
                            if(!loginResponse.isSuccessed()){
                                updateUserInfoFailed(loginResponse.getRespmessage());
                            }else{
                                updateUserInfoSuccess(loginResponse);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            updateUserInfoFailed(mContext.getString(R.string.toast_network_error));
                        }

                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            updateUserInfoFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    /**
     * These message numbers are also posted by updataUserInformation, so a receiver cannot tell
     * which of the two calls produced them.
     */
    private void updateUserInfoSuccess(BaseResponse response){
        sendMessage(10000015, response);
    }

    private void updateUserInfoFailed(String text){
        sendMessage(10000016, text);
    }

    /**
     * Takes no arguments; the shake response is forwarded as is with 10000019, and failures post
     * 10000020 with a text.
     */
    @Override
    public void shake(){
        try {
            accountHttpAdapter.shake(
                    new Response.Listener<ShakeResponse>() {
                        @Override
                        public void onResponse(ShakeResponse loginResponse) {
                            if(!loginResponse.isSuccessed()){
                                shakeFailed(loginResponse.getRespmessage());
                            }else{
                                shakeSuccess(loginResponse);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            shakeFailed(mContext.getString(R.string.toast_network_error));
                        }

                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            shakeFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void shakeSuccess(ShakeResponse response){
        sendMessage(10000019, response);
    }

    private void shakeFailed(String text){
        sendMessage(10000020, text);
    }

    /**
     * Daily sign-in request; the result goes through signInSuccess (10000017) or signInFailed
     * (10000018), defined further down.
     */
    @Override
    public void signIn(){
        try {
            accountHttpAdapter.signIn(
                    new Response.Listener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse loginResponse) {
                            if(!loginResponse.isSuccessed()){
                                signInFailed(loginResponse.getRespmessage());
                            }else{
                                signInSuccess(loginResponse);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            signInFailed(mContext.getString(R.string.toast_network_error));
                        }

                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            signInFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    /**
     * Branches on the raw respcode rather than isSuccessed: a code of 200 posts 10000023 when
     * haspaypass is 1 and 10000024 when it is 0, while 300 posts 10000025 and 400 posts 10000026,
     * all with null payloads. Any other code or haspaypass value posts nothing.
     */
    @Override
    public void payPasswordExist(){
        try {
            accountHttpAdapter.payPasswordExist(
                    new Response.Listener<PaywordsExistResponse>() {
                        @Override
                        public void onResponse(PaywordsExistResponse loginResponse) {
                            if (loginResponse.getRespcode() == 200) {
                                if(loginResponse.getRespbody().getHaspaypass() == 1){
                                    sendMessage(10000023, null);
                                }else if(loginResponse.getRespbody().getHaspaypass() == 0){
                                    sendMessage(10000024, null);
                                }
                            } else if (loginResponse.getRespcode() == 300) {
                                sendMessage(10000025, null);
                            } else if (loginResponse.getRespcode() == 400) {
                                sendMessage(10000026, null);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {

                        }

                    });
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * The adapter takes the listeners first and then type and payCode. Each respcode from 200 to
     * 800 maps to its own null-payload message, but not in numeric order: 600 posts 10000033, 700
     * posts 10000031 and 800 posts 10000032.
     */
    @Override
    public void changeAddPayPassword(int type,PayCodeVo payCode){
        try {
            accountHttpAdapter.changeAddPayPassword(
                    new Response.Listener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse loginResponse) {
                            if(loginResponse.getRespcode() == 200){
                                sendMessage(10000027, null);
                            }else if (loginResponse.getRespcode() == 300){
                                sendMessage(10000028, null);
                            } else if (loginResponse.getRespcode() == 400) {
                                sendMessage(10000029, null);
                            } else if (loginResponse.getRespcode() == 500) {
                                sendMessage(10000030, null);
                            } else if (loginResponse.getRespcode() == 600) {
                                sendMessage(10000033, null);
                            } else if (loginResponse.getRespcode() == 700) {
                                sendMessage(10000031, null);
                            } else if (loginResponse.getRespcode() == 800) {
                                sendMessage(10000032, null);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            e.printStackTrace();
                        }

                    }, type, payCode );
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * The whole BaseResponse is forwarded so the receiver can read its fields.
     */
    private void signInSuccess(BaseResponse response){
        sendMessage(10000017, response);
    }

    private void signInFailed(String text){
        sendMessage(10000018, text);
    }

    /**
     * Failures carry no text: a rejected reply, a network error and a thrown exception all post
     * the same empty message 10000022.
     */
    @Override
    public void uploadHeader(Bitmap bitmap){
        try {
            accountHttpAdapter.uploadHeader(bitmap,
                    new Response.Listener<LoginResponse>() {
                        @Override
                        public void onResponse(LoginResponse loginResponse) {
                            if(!loginResponse.isSuccessed()){
                                uploadHeaderFailed();
                            }else{
                                uploadHeaderSuccess(loginResponse);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            uploadHeaderFailed();
                        }

                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            uploadHeaderFailed();
        }
    }

    /**
     * Stores the new avatar URL from the reply, then posts the user data wrapped in a UserInfoVo
     * rather than the raw response.
     */
    private void uploadHeaderSuccess(LoginResponse response){
        XSharePrefencesManager.put("header_url", response.getRespbody().getHeader_image());
        sendMessage(10000021, new UserInfoVo(response.getRespbody()));
    }

    private void uploadHeaderFailed(){
        sendEmptyMessage(10000022);
    }

    /**
     * Success is judged by respcode equal to 200 instead of isSuccessed, and both outcomes post
     * null payloads with 10000015 or 10000016, so the UI gets no server message text.
     */
    @Override
    public void updataUserInformation(UserInfoUpdateVo userInfo) {
        try {
            accountHttpAdapter.updataUserInformation(
                    new Response.Listener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse loginResponse) {
                            if(loginResponse.getRespcode()!= 200){
                                sendMessage(10000016, null);
                            }else{
                                sendMessage(10000015, null);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            sendMessage(10000016, null);
                        }

                    }, userInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
            sendMessage(10000016, null);
        }
    }

    /**
     * A reply whose code is not 200 posts 10000035 with the full RespCode so the receiver can read
     * the server's answer; 200 posts 10000034 with no payload.
     */
    @Override
    public void artificialComplaints(String title, String content, String phone, String code, String email) {
        try {
            accountHttpAdapter.artificialComplaints(
                    title, content, phone, code, email, new Response.Listener<RespCode>() {
                        @Override
                        public void onResponse(RespCode loginResponse) {
                            if(loginResponse.getRespcode() != 200){
                                sendMessage(10000035, loginResponse);
                            }else{
                                sendMessage(10000034, null);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            // Network and thrown errors skip the message channel and show a toast
                            // directly, so receivers of 10000034 and 10000035 are not notified of
                            // them.
                            ToastUtil.showMessage("请求失败，请您稍后再试！");
                        }

                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.showMessage("请求失败，请您稍后再试！");
        }
    }
}
