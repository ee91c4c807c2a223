/*
 * Lets the user set a first email address or replace a stored one by requesting a verification
 * code and then binding the address with that code. initView reads the stored "Email" preference
 * and sets the shared exists flag, which selects the fields that both click paths read. Requesting
 * a code starts a one-minute CountDownTime that locks the request button and shows the remaining
 * seconds. Submitting validates the code and addresses, calls HttpRequestClient.bindEmail, and on
 * a non-empty returned address saves it to preferences and closes the screen.
 */
package com.Garvimex.garvimex.ui.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.model.net.response.EmailVerificationCode;
import com.Garvimex.garvimex.model.net.response.ResponseUserInfo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.AccountUtils;
import com.Garvimex.garvimex.util.ToastUtil;

public class SettingsEmailActivity extends XBaseActivity implements View.OnClickListener {
    private String TAG = "SettingsEmailActivity";

    private EditText mSettingsEmailEt;
    private EditText mSettingsCode;
    private Button mSettingsPasswordGetCodeBtn;
    private Button mSettingsPasswordBtn;
    /**
     * Created once in onCreate and restarted on each code request, so a running countdown and its
     * button state are shared by both request branches.
     */
    private CountDownTime mTime;
    /**
     * When an address is already stored this field holds the repeated new address, checked against
     * mSettingsEmailConfirmEt.
     */
    private EditText mSettingsEmailOkEt;
    /**
     * When an address is already stored this field holds the new address; the first field then
     * only shows the current one.
     */
    private EditText mSettingsEmailConfirmEt;

    /**
     * Set only by the code-request branch, so it keeps the address the last code was sent to; the
     * first-time bind branch sends this value.
     */
    private String email;
    /**
     * True only when a non-empty address was stored at startup; it chooses which fields are read
     * on both buttons.
     */
    private Boolean exists = false;
    String oldEmail = "";
    String newEmail = "";
    String ConfirmEmail = "";
    String vCode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_email);
        // Sixty seconds in one-second steps; each tick relabels the request button.
        mTime = new CountDownTime(60 * 1000, 1000);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer touch the button once the activity is gone.
        mTime.cancel();
        super.onDestroy();
    }

    private void initView() {
        mSettingsEmailEt = (EditText) this.findViewById(R.id.settings_email_et);
        mSettingsCode = (EditText) this.findViewById(R.id.settings_code);
        mSettingsEmailConfirmEt = (EditText) this.findViewById(R.id.settings_email_confirm_et);
        mSettingsEmailOkEt = (EditText) this.findViewById(R.id.settings_email_ok_et);
        mSettingsPasswordGetCodeBtn = (Button) this.findViewById(R.id.settings_password_get_code_btn);
        mSettingsPasswordBtn = (Button) this.findViewById(R.id.settings_password_btn);
        mSettingsPasswordGetCodeBtn.setOnClickListener(this);
        mSettingsPasswordBtn.setOnClickListener(this);
        Log.e(TAG, "---->邮箱：\t" + XSharePrefencesManager.get("Email", ""));
        // An empty stored address means first-time setup: only the main field is used and the
        // extra fields keep their layout visibility.
        if (TextUtils.isEmpty(XSharePrefencesManager.get("Email", ""))) {
            setTitleStyle(getString(R.string.settings_email), true);
        } else {
            setTitleStyle(getString(R.string.change_email), true);
            mSettingsEmailEt.setText(XSharePrefencesManager.get("Email", ""));
            // Keeps the current address from taking touch focus, so it is shown but not typed
            // over.
            mSettingsEmailEt.setFocusableInTouchMode(false);
            mSettingsEmailConfirmEt.setVisibility(View.VISIBLE);
            mSettingsEmailOkEt.setVisibility(View.VISIBLE);
            exists = true;
        }
    }

    private void initData() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.settings_password_get_code_btn:
                // Changing an address needs the new and the repeated address to be non-empty,
                // valid and equal before a code is requested.
                if (exists) {
                    email = mSettingsEmailConfirmEt.getText().toString().trim();
                    ConfirmEmail = mSettingsEmailOkEt.getText().toString().trim();
                    if (TextUtils.isEmpty(email)) {
                        ToastUtil.showMessage(R.string.toast_please_input_all);
                        return;
                    }
                    if (TextUtils.isEmpty(ConfirmEmail)) {
                        ToastUtil.showMessage(R.string.toast_please_input_all);
                        return;
                    }
                    if (AccountUtils.isEmail(email) && AccountUtils.isEmail(ConfirmEmail)) {
                        if (email.equals(ConfirmEmail)) {
                            // The countdown starts before the request is sent, so the button is
                            // locked for the full minute whatever the request's outcome.
                            mTime.start();
                            // A missing user_id preference is sent as 0; the response is only
                            // logged and its code is not kept.
                            HttpRequestClient.getEmailCode(XSharePrefencesManager.get("user_id", 0), email, new HttpDataListener<EmailVerificationCode>() {
                                @Override
                                public void onNext(EmailVerificationCode code) {
                                    Log.e(TAG, "---邮箱为:\t" + code.getEmail());
                                }
                            });
                        } else {
                            ToastUtil.showMessage(getString(R.string.email_not_consistent));
                        }

                    } else {
                        ToastUtil.showMessage(R.string.toast_invalid_em);
                    }

                } else {
                    // First-time setup checks only the format of the single field, with no repeat
                    // entry.
                    email = mSettingsEmailEt.getText().toString().trim();
                    if (AccountUtils.isEmail(email)) {
                        mTime.start();
                        HttpRequestClient.getEmailCode(XSharePrefencesManager.get("user_id", 0), email, new HttpDataListener<EmailVerificationCode>() {
                            @Override
                            public void onNext(EmailVerificationCode code) {
                                Log.e(TAG, "---邮箱为:\t" + code.getEmail());
                            }
                        });
                    } else {
                        ToastUtil.showMessage(R.string.toast_invalid_em);
                    }
                }
                break;
            case R.id.settings_password_btn:
                Log.e(TAG, "---->\t" + mSettingsCode.getText().toString().length());
                vCode = mSettingsCode.getText().toString();
                // Without a stored address both newEmail and ConfirmEmail come from the same
                // field, so they are always equal and only the emptiness and format checks can
                // fail.
                newEmail = (exists ? mSettingsEmailConfirmEt : mSettingsEmailEt).getText().toString().trim();
                ConfirmEmail = (exists ? mSettingsEmailOkEt : mSettingsEmailEt).getText().toString().trim();
                // Checks run in order (code, new address, repeat, then both formats), and the
                // first failure shows its toast and stops.
                if (TextUtils.isEmpty(vCode)) {
                    ToastUtil.showMessage(R.string.toast_please_input_all);
                    return;
                }
                if (TextUtils.isEmpty(newEmail)) {
                    ToastUtil.showMessage(R.string.toast_please_input_all);
                    return;
                }
                if (TextUtils.isEmpty(ConfirmEmail)) {
                    ToastUtil.showMessage(R.string.toast_please_input_all);
                    return;
                }
                if (!AccountUtils.isEmail(newEmail)) {
                    ToastUtil.showMessage(R.string.toast_invalid_em);
                    return;
                }
                if (!AccountUtils.isEmail(ConfirmEmail)) {
                    ToastUtil.showMessage(R.string.toast_invalid_em);
                    return;
                }
                if (exists) {
                    //验证邮箱是一样，验证码由服务器校验
                    oldEmail = XSharePrefencesManager.get("Email", "");
                    if (newEmail.equals(ConfirmEmail)) {
                        // The entered code goes to the server unchecked; only the address pair is
                        // compared on the device.
                        HttpRequestClient.bindEmail(this, newEmail, vCode, new HttpDataListener<ResponseUserInfo>() {
                            @Override
                            public void onNext(ResponseUserInfo text) {
                                // Success is judged only by a non-empty email in the reply; that
                                // address, not the typed one, is saved before closing.
                                if (!TextUtils.isEmpty(text.getEmail())) {
                                    ToastUtil.showMessage(R.string.bindS);
                                    XSharePrefencesManager.put("Email", text.getEmail());
                                    finish();
                                } else {
                                    ToastUtil.showMessage(R.string.bindC);
                                }
                            }
                        });
                    } else {
                        ToastUtil.showMessage(getString(R.string.email_not_consistent));
                    }

                } else {
                    oldEmail = mSettingsEmailEt.getText().toString().trim();
                    // Sends the address saved in email by the last code request, not the field's
                    // current text, so editing the field after requesting a code does not change
                    // what is bound.
                    HttpRequestClient.bindEmail(this, email, vCode, new HttpDataListener<ResponseUserInfo>() {
                        @Override
                        public void onNext(ResponseUserInfo text) {
                            if (!TextUtils.isEmpty(text.getEmail())) {
                                ToastUtil.showMessage(R.string.bindS);
                                XSharePrefencesManager.put("Email", text.getEmail());
                                finish();
                            } else {
                                ToastUtil.showMessage(R.string.bindC);
                            }
                        }
                    });
                }
                break;
        }

    }

    /**
     * Drives only the request button; the same instance is restarted by every code request.
     */
    class CountDownTime extends CountDownTimer {
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long leftMillisInFuture) {

            mSettingsPasswordGetCodeBtn.setClickable(false);
            // The label is the remaining whole seconds plus a suffix, truncated by integer
            // division, e.g. 45,300 ms left shows 45.
            mSettingsPasswordGetCodeBtn.setText((leftMillisInFuture / 1000) + "秒");

        }

        @Override
        public void onFinish() {

            // Makes the button clickable again and swaps the seconds label for a resend label.
            mSettingsPasswordGetCodeBtn.setClickable(true);
            mSettingsPasswordGetCodeBtn.setText("重新发送");

        }
    }
}
