/*
 * Drives a screen with a sign-in panel and a sign-up panel, switched by the top tabs. Sign-in
 * checks the phone number and password on the device, then passes a ResponseUserInfo to
 * accountLogic.login. Sign-up first has SMSSDK send a code and then submits the code the user
 * typed. The SDK callback eh forwards each result to the main-thread handler, which calls
 * accountLogic.register once the code is verified. Outcomes of accountLogic requests arrive in
 * handleStateMessage as numbered codes. After a successful registration the new credentials are
 * saved and autoLogin is called, so registration ends in the same login-success branch as a manual
 * login.
 */
package com.Garvimex.garvimex.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.model.net.response.GetCodeResponse;
import com.Garvimex.garvimex.model.net.response.ResponseUserInfo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.activity.dialog.ForgetPassword;
import com.Garvimex.garvimex.ui.activity.goods.GoodsDetailActivity;
import com.Garvimex.garvimex.util.AccountUtils;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 登录和注册Activity
 */
public class LoginActivity extends XBaseActivity implements OnClickListener {
    /**
     * 验证码
     */
    private String mCode = "123456";
    /**
     * 顶部布局
     */
    private LinearLayout mLoginTitleLayout;
    /**
     * 顶部登录布局
     */
    private LinearLayout mLoginTopLayout;
    /**
     * 顶部登录图标
     */
    private ImageView mLoginTopTabIv;
    /**
     * 顶部注册布局
     */
    private LinearLayout mRegisterTopLayout;
    /**
     * 顶部注册图标
     */
    private ImageView mRegisterTopTabIv;
    /**
     * 登录布局
     */
    private LinearLayout mLoginBottomLayout;
    /**
     * 用户名编辑框
     */
    private EditText mLoginUserNameEt;
    /**
     * 密码编辑框
     */
    private EditText mLoginPasswordEt;
    /**
     * 密码显示按钮
     */
    private ImageView mLoginPasswordVisibleBtn;
    /**
     * 忘记密码按钮
     */
    private TextView mLoginFindPasswordBtn;
    /**
     * 登录界面的登陆按钮
     */
    private Button mLoginBtn;
    /**
     * 注册布局
     */
    private LinearLayout mRegisterBottomLayout;
    /**
     * 用户名编辑框
     */
    private EditText mRegisterUserNameEt;
    /**
     * 手机号码编辑框
     */
    private EditText mRegisterPhoneNumberEt;
    /**
     * 密码编辑框
     */
    private EditText mRegisterPasswordEt;
    /**
     * 确认密码编辑框
     */
    private EditText mRegisterRepasswordEt;
    /**
     * 验证码编辑框
     */
    private EditText mRegisterCodeEt;
    /**
     * 密码显示按钮
     */
    private ImageView mRegisterPasswordVisibleBtn;
    /**
     * 获取验证码按钮
     */
    private Button mGetCodeBtn;
    /**
     * 注册按钮
     */
    private Button mRegisterBtn;
    /**
     * 登录界面的选择用户类型布局
     */
    private TextView mLoginChooseUserTv;
    /**
     * 获取验证码按钮的倒计时
     */
    private CountDownTime mTime;
    /**
     * Sent as the user name of the login request in login(). initData declares a local variable
     * with the same name, so it does not write this field.
     */
    private String username;
    private String re_id;
    private String re_pw;
    /**
     * 登录界面是否登陆显示中
     */
    private boolean isLoginShowing = false;
    /**
     * 用户身份类型
     */
    private int mUserType = 1;
    /**
     * A new instance is created on every showChooseUser call, and the option listeners dismiss
     * whichever instance is current.
     */
    private PopupWindow mPopupWindow;
    /**
     * Sp框
     */
    private XSharePrefencesManager sp;
    /**
     * A new instance is built by each login() call and passed to accountLogic.login.
     */
    ResponseUserInfo response;
    /**
     * Assigned here only through setAccountLogic and used without a null check by register, login
     * and autoLogin, so it must be set before any of those paths runs.
     */
    private IAccountLogic accountLogic;
    /**
     * 注册的手机号码
     */
    private String phone;
    /**
     * 注册的登录密码
     */
    private String password = "";
    /**
     * 注册的登录用户名
     */
    private String registerUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts down 60 seconds with a tick every second. onTick divides the remaining
        // milliseconds by 1000 using integer division, so 59,400 ms left shows as 59.
        mTime = new CountDownTime(60000,1000);
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET",false);
        // Paired with unregisterEventHandler in onDestroy. The SDK must also be initialised on the
        // line above before any click can call getVerificationCode or submitVerificationCode.
        SMSSDK.registerEventHandler(eh);//注册短信回调   
        initView();
        initData();
    }

    /**
     * Does not touch views itself. It packs the event code, the result and the payload into arg1,
     * arg2 and obj, and posts them to handler so the UI work runs on the handler's thread.
     */
    private EventHandler eh = new EventHandler() {

        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            handler.sendMessage(msg);

        }
    };

    /**
     * Created with no explicit Looper while the activity is being constructed, so it runs on the
     * main thread. It unpacks what eh posted. A completed code submission starts registration, and
     * a completed code request closes the progress dialog. Any result that is not complete is
     * treated as a failure, and data is cast to Throwable.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            if (result == SMSSDK.RESULT_COMPLETE) {
                System.out.println("--------result"+event);
                if(event ==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                    // password holds the last value written by the register branch of onClick or
                    // by login(). Its initial value "" has length 0, so a verification result that
                    // arrives before either has run only shows the toast.
                    if (password.length() >= 6) {
                        showProgressDialog();
                        // Built from the fields captured when the register button was clicked, not
                        // reread from the edit texts. Edits made after the code was submitted
                        // therefore do not change the request.
                        ResponseUserInfo info = new ResponseUserInfo();
                        info.setUser_name(registerUserName);
                        info.setMobile_phone(phone);
                        info.setPassword(password);
                        Log.e("555", "handleMessage: 用户名" + registerUserName + "手机号" + phone);
                        accountLogic.register(info);
                    } else {
                        ToastUtil.showMessage("密码的长度必须大于6!");
                    }
                }else if(event ==SMSSDK.EVENT_GET_VERIFICATION_CODE){
                    Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                }else if(event ==SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES ){
                    Toast.makeText(getApplicationContext(), "获取国家列表成功", Toast.LENGTH_SHORT).show();
                }else if(event == 8){ // 语音验证码已发送
                    Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                }
            } else {
                ((Throwable) data).printStackTrace();
                // Every result that is not complete takes this branch, including a failed attempt
                // to send a code, and all of them show the same wrong-code toast.
                Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        }
    };

    /**
     * Must run before any view field is used. It sets the layout, looks up every view, starts on
     * the login panel (register panel GONE, isLoginShowing true) and sends the listed clicks to
     * onClick.
     */
    private void initView() {
        setContentView(R.layout.activity_login_register);
        // 初始化布局
        mLoginTitleLayout = (LinearLayout) findViewById(R.id.login_title_layout);
        mLoginTopLayout = (LinearLayout) findViewById(R.id.login_top_layout);
        mLoginTopTabIv = (ImageView) findViewById(R.id.login_top_tab_iv);
        mRegisterTopLayout = (LinearLayout) findViewById(R.id.login_register_top_layout);
        mRegisterTopTabIv = (ImageView) findViewById(R.id.login_register_top_tab_iv);
        mLoginBottomLayout = (LinearLayout) findViewById(R.id.login_bottom_layout);
        // 初始化登录布局
        mLoginUserNameEt = (EditText) findViewById(R.id.login_username_et);
        // Returns true for a key event with the Enter key, so the editor consumes it. IME actions
        // that arrive with a null event return false and keep their default handling.
        mLoginUserNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    return true;
                else
                    return false;
            }
        });
        mLoginPasswordEt = (EditText) findViewById(R.id.login_password_et);
        mLoginPasswordVisibleBtn = (ImageView) findViewById(R.id.login_password_visible_btn);
        mLoginFindPasswordBtn = (TextView) findViewById(R.id.login_find_password_btn);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBottomLayout.setVisibility(View.VISIBLE);
        isLoginShowing = true;
        mLoginChooseUserTv = (TextView) findViewById(R.id.login_choose_user_tv);
        // 初始化注册布局
        mRegisterBottomLayout = (LinearLayout) findViewById(R.id.register_bottom_layout);
        mRegisterUserNameEt = (EditText) findViewById(R.id.register_username_et);
        // 添加软键盘回车事件,点击回车屏蔽回车事件
        mRegisterUserNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    return true;
                else
                    return false;
            }
        });
        mRegisterPhoneNumberEt = (EditText) findViewById(R.id.register_phone_et);
        // Uses the same Enter-consuming rule as the two username fields.
        mRegisterPhoneNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    return true;
                else
                    return false;
            }
        });
        mRegisterPasswordEt = (EditText) findViewById(R.id.register_password_et);
        mRegisterRepasswordEt = (EditText) findViewById(R.id.register_repassword_et);
        mRegisterCodeEt = (EditText) findViewById(R.id.register_code_et);
        mRegisterPasswordVisibleBtn = (ImageView) findViewById(R.id.register_password_visible_btn);
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
        mGetCodeBtn = (Button) findViewById(R.id.register_code_btn);
        mRegisterBottomLayout.setVisibility(View.GONE);
        // 注册监听
        mLoginTopLayout.setOnClickListener(this);
        mRegisterTopLayout.setOnClickListener(this);
        mLoginFindPasswordBtn.setOnClickListener(this);
        mLoginPasswordVisibleBtn.setOnClickListener(this);
        mRegisterPasswordVisibleBtn.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mLoginChooseUserTv.setOnClickListener(this);
    }

    /**
     * Fills the login field with the saved username only when it passes isPhoneNum. The default ""
     * or a saved name that is not a phone number leaves the field empty.
     */
    private void initData() {
        String username = XSharePrefencesManager.get("username", "");
        XSharePrefencesManager.get("password", "");
        XSharePrefencesManager.get("mobile", "");
        // 初始化登录输入框中的用户名
        if (AccountUtils.isPhoneNum(username)) {
            mLoginUserNameEt.setText(username);
        }
        System.out.println("登陆时的手机号码是"+username);
    }

    /**
     * Dispatches on msg.what, and codes not listed here are ignored. The failure codes carry a
     * String in obj to show as the message, while 10000005 carries a GetCodeResponse.
     */
    @Override
    public void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 10000001: // 注册成功
                Log.e("555", "handleMessage: 注册成功了！");
                dismissProgressDialog();
                ToastUtil.showMessage(R.string.toast_register_success);
                hideInputMethod(mRegisterUserNameEt);
                // A new progress dialog is shown for the automatic login. The login-success or
                // login-failure branch later dismisses it.
                showProgressDialog();
                XSharePrefencesManager.put("login_ok",true);
                // The registered phone and password are stored under login_id and login_pw before
                // autoLogin runs, so that call can read them.
                XSharePrefencesManager.put("login_id", mRegisterPhoneNumberEt.getText().toString());
                XSharePrefencesManager.put("login_pw", mRegisterPasswordEt.getText().toString());
                accountLogic.autoLogin();
                break;
            case 10000002: // 注册失败
                dismissProgressDialog();
                ToastUtil.showMessage((String) msg.obj);
                break;
            case 10000003: // 登陆成功
                ToastUtil.showMessage(R.string.toast_login_success);
                hideInputMethod(mLoginUserNameEt);
                dismissProgressDialog();
                go2Activity("com.xxh.activity.HOME", true);
                Log.e("注册完之后登陆测试", "TEST:手机号：" + registerUserName);
                // registerUserName is non-null only after the register branch of onClick has run.
                // A plain manual login therefore keeps the previously saved username.
                if (registerUserName != null)
                    XSharePrefencesManager.put("username", registerUserName);
                // Stores the password as it was last set, either by login() or by the register
                // branch.
                XSharePrefencesManager.put("password", password);
                Log.e("-----SP-----", "未操作：\t" + XSharePrefencesManager.get("product_id", 0));

                // 登录前记录了商品时，跳转到该商品详情并清除记录
                if (XSharePrefencesManager.get("product_id", 0) != 0) {
                    Intent intent = new Intent(this, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", XSharePrefencesManager.get("product_id", 0));
                    this.startActivity(intent);
                    Log.e("-----SP-----", "清理前：\t" + XSharePrefencesManager.get("product_id", 0));
                    XSharePrefencesManager.remove("product_id");
                    Log.e("-----SP-----", "清理后：\t" + XSharePrefencesManager.get("product_id", 0));
                }
                break;
            case 10000004: // 登陆失败
                ToastUtil.showMessage((String) msg.obj);
                dismissProgressDialog();
                break;
            case 10000005: // 获得验证码成功
                dismissProgressDialog();
                // Replaces mCode with the code carried in the response body.
                mCode = ((GetCodeResponse) msg.obj).getRespbody().getValidcode();
                ToastUtil.showMessage(R.string.toast_get_code_success);
                break;
            case 10000006: // 获得验证码失败
                dismissProgressDialog();
                ToastUtil.showMessage((String) msg.obj);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab switch also updates isLoginShowing, which the user-type popup reads to
            // decide whether to relabel the login panel.
            case R.id.login_top_layout: // 切换到登录面板
                mLoginBottomLayout.setVisibility(View.VISIBLE);
                mRegisterBottomLayout.setVisibility(View.GONE);
                mLoginTopTabIv.setVisibility(View.VISIBLE);
                mRegisterTopTabIv.setVisibility(View.INVISIBLE);
                isLoginShowing = true;
                break;
            case R.id.login_register_top_layout: // 切换到注册面板
                mRegisterBottomLayout.setVisibility(View.VISIBLE);
                mLoginBottomLayout.setVisibility(View.GONE);
                mRegisterTopTabIv.setVisibility(View.VISIBLE);
                mLoginTopTabIv.setVisibility(View.INVISIBLE);
                isLoginShowing = false;
                break;
            case R.id.login_register_btn:
                go2Activity("com.xxh.activity.REGISTER");
                break;
            case R.id.login_find_password_btn:
                Intent intent = new Intent(this, ForgetPassword.class);
                intent.putExtra("flg", 1);
                startActivity(intent);
                break;
            case R.id.login_password_visible_btn: // 登陆界面的是否显示密码
                // The button's selected state acts as the toggle: selected means the password is
                // shown as plain text, unselected means it is masked.
                if (mLoginPasswordVisibleBtn.isSelected()) {
                    mLoginPasswordVisibleBtn.setSelected(false);
                    mLoginPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mLoginPasswordVisibleBtn.setSelected(true);
                    mLoginPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the transformation method
                // changes.
                mLoginPasswordEt.setSelection(mLoginPasswordEt.length());
                break;
            // One button controls both the password and the confirmation field, so the two always
            // share the same visibility mode.
            case R.id.register_password_visible_btn: // 注册界面的是否显示密码
                if (mRegisterPasswordVisibleBtn.isSelected()) {
                    mRegisterPasswordVisibleBtn.setSelected(false);
                    mRegisterPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mRegisterRepasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mRegisterPasswordVisibleBtn.setSelected(true);
                    mRegisterPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mRegisterRepasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mRegisterPasswordEt.setSelection(mRegisterPasswordEt.length());
                mRegisterRepasswordEt.setSelection(mRegisterRepasswordEt.length());
                break;
            case R.id.register_code_btn: // 获得验证码按钮
                String phoneNumber = mRegisterPhoneNumberEt.getText().toString().trim();
                if (!AccountUtils.isPhoneNum(phoneNumber)) {
                    ToastUtil.showMessage(R.string.toast_invalid_phone);
                } else {
                    // The timer starts before the SDK request, so the button stays locked for 60
                    // seconds even if sending fails. The progress dialog is closed by handler when
                    // the result arrives. "86" is the country calling code passed with the number.
                    mTime.start();
                    showProgressDialog();
                    Log.e("6666", "onClick: "+phoneNumber);
                    SMSSDK.getVerificationCode("86",phoneNumber);
                }
                break;
            case R.id.register_btn: // 立即注册按钮
                // Stored in fields rather than locals because handler reads registerUserName,
                // phone and password later, when the verification result arrives.
                registerUserName = mRegisterUserNameEt.getText().toString().trim();
                phone = mRegisterPhoneNumberEt.getText().toString().trim();
                password = mRegisterPasswordEt.getText().toString().trim();
                String rePassword = mRegisterRepasswordEt.getText().toString().trim();
                String code = mRegisterCodeEt.getText().toString();
                // Checks run in order and stop at the first failure: empty username, then username
                // length between 3 and 15, then empty phone, empty password and empty
                // confirmation, then whether the passwords match, then empty code, phone format
                // and a password length of at least 6. For example, "ab" gets the over-limit
                // toast.
                if (TextUtils.isEmpty(registerUserName)) {
                    ToastUtil.showMessage(R.string.toast_please_input_all);
                    return;
                } else if (registerUserName.length() >= 3 && registerUserName.length() <= 15) {
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.showMessage(R.string.toast_please_input_all);
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.showMessage(R.string.toast_please_input_all);
                        return;
                    }
                    if (TextUtils.isEmpty(rePassword)) {
                        ToastUtil.showMessage(R.string.toast_please_input_all);
                        return;
                    }
                    // 判断一次密码和两次密码是否一致
                    else if (!password.equals(rePassword)) {
                        ToastUtil.showMessage(R.string.password_not_consistent);
                        return;
                    }
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.showMessage(R.string.toast_please_input_all);
                        return;
                    }
                    // 判断手机号码输入是否合理
                    else if (!AccountUtils.isPhoneNum(phone)) {
                        ToastUtil.showMessage(R.string.toast_invalid_phone);
                        return;
                    }
                    // 判断密码输入是否合理
                    else if (password.length() < 6) {
                        ToastUtil.showMessage(R.string.toast_invalid_password);
                        return;
                    }
                    // Registration waits for the SDK result. handler calls accountLogic.register
                    // only after EVENT_SUBMIT_VERIFICATION_CODE completes.
                    SMSSDK.submitVerificationCode("86", phone, code);
                } else {
                    ToastUtil.showMessage(R.string.toast_username_length_over_limit);
                    return;
                }
                break;
            case R.id.login_btn: // 登陆界面的立即登陆按钮
                login();
                break;
            case R.id.login_choose_user_tv: // 选择用户类型按钮
                showChooseUser();
                break;
        }
    }

    /**
     * Clears the search history first, so the history is cleared even when the checks that follow
     * reject the input. The phone number and password are then checked before anything is sent.
     */
    private void login() {
        // 登录时清除搜索历史
        clearSearchHistory();
        phone = mLoginUserNameEt.getText().toString();
        password = mLoginPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(R.string.toast_please_input_all);
            return;
        }
        // 手机号不合理不让登录
        if (!AccountUtils.isPhoneNum(phone)) {
            ToastUtil.showMessage(R.string.toast_invalid_phone);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showMessage(R.string.toast_please_input_password);
            return;
        }
        // For example, a 5-character password gets the invalid-password toast, while "abcdef" is
        // sent to the server.
        if (password.length() >= 6) {
            // 开始传递给服务器
            response = new ResponseUserInfo();
            response.setUser_name(username);
            response.setMobile_phone(phone);
            response.setPassword(password);
            // mUserType is 1 unless the user-type popup has set it to 2.
            response.setUser_type(mUserType);
            showProgressDialog();
            accountLogic.login(response);
        } else {
            ToastUtil.showMessage(R.string.toast_invalid_password);
        }
    }

    /**
     * 登录时清除搜索历史
     */
    private void clearSearchHistory() {
        SharedPreferences sharePreferences = getSharedPreferences("search_history",
                Context.MODE_PRIVATE);
        // Copies the stored set before clearing it, because the set returned by getStringSet must
        // not be modified in place. The empty copy is then written back.
        Set<String> search_his_set = new HashSet<String>(sharePreferences.getStringSet("search_his", new HashSet<String>()));
        search_his_set.clear();
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putStringSet("search_his", search_his_set);
        // commit writes synchronously, so the history is empty before the login request goes out.
        editor.commit();
    }

    /**
     * 显示选择用户类型
     */
    private void showChooseUser() {
        // Builds a full-screen popup each time it is called. Tapping an option sets mUserType and
        // dismisses the popup. The label and title background change only while the login panel is
        // showing. Tapping the content view itself just dismisses the popup.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_choose_user_dialog, null);
        mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        if (contentView != null) {
            View chooseUserOrdinary = contentView.findViewById(R.id.choose_user_ordinary_tv);
            chooseUserOrdinary.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (isLoginShowing) {
                        mLoginChooseUserTv.setText("会员用户");
                        mLoginTitleLayout.setBackgroundResource(R.drawable.bg_login_title_ordinary);
                    }
                    mUserType = 1;
                }
            });
            View chooseUserVvip = contentView.findViewById(R.id.choose_user_vvip_tv);
            chooseUserVvip.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (isLoginShowing) {
                        // 登陆界面的显示
                        mLoginChooseUserTv.setText("VVIP用户");
                        mLoginTitleLayout.setBackgroundResource(R.drawable.bg_login_title_ordinary);
                    }
                    mUserType = 2;
                }
            });
            contentView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
        }
        // Anchored to the top tab layout and centred, with no offset.
        mPopupWindow.showAtLocation(mLoginTopLayout, Gravity.CENTER, 0, 0);
    }

    public IAccountLogic getAccountLogic() {
        return accountLogic;
    }

    public void setAccountLogic(IAccountLogic accountLogic) {
        this.accountLogic = accountLogic;
    }

    /**注销短信回调，防止内存泄漏。*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so onTick and onFinish cannot change the code button after the
        // activity is destroyed.
        mTime.cancel();
        SMSSDK.unregisterEventHandler(eh);
    }

    /**
     * 计时器
     * 
     */
    class CountDownTime extends CountDownTimer {
        /**
         * An inner class rather than a static one, so it can reach mGetCodeBtn on the enclosing
         * activity.
         */
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        //计时过程
        public void onTick(long l) {
            // Disables the button again on every tick, which keeps it unclickable for the whole
            // countdown.
            mGetCodeBtn.setClickable(false);//防止重复点击
            mGetCodeBtn.setText(l / 1000 + "秒");
        }

        @Override
        //计时完毕的方法
        public void onFinish() {
            //重新给Button设置文字  
            mGetCodeBtn.setClickable(true);
            // Runs when the 60 seconds have passed and makes the button usable again.
            mGetCodeBtn.setText("重新发送");
        }
    }
}
