/*
 * Lets the user add a payment password or change an existing one. On start it shows a progress
 * dialog and asks accountLogic whether a payment password exists; result codes arrive in
 * handleStateMessage, which switches between update mode (old password required) and add mode, or
 * reports errors. The change button validates input, fills a PayCodeVo and passes it with the
 * current mode to changeAddPayPassword, whose outcome codes return through the same handler.
 * accountLogic is dereferenced in onCreate, so setAccountLogic has to be called before it runs.
 */
package com.Garvimex.garvimex.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.model.vo.PayCodeVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;

public class UpdatePayPassWordActivity extends XBaseActivity implements View.OnClickListener {
    private EditText mOriginPasswordEt;
    private EditText mPasswordEt;
    private EditText mPasswordConfirmEt;
    private Button mChangeBtn;
    private TextView mForgetPassword;

    /**
     * The two mode values sent to changeAddPayPassword; model holds one of them.
     */
    public static int UPDATE_PASSWORD = 141;
    public static int ADD_PASSWORD = 117;
    /**
     * Update mode until the existence check answers, so an answer that never comes still requires
     * the old password.
     */
    private int model = UPDATE_PASSWORD;

    /**
     * Replaced with a new object on every valid submit.
     */
    public PayCodeVo paycode;
    private IAccountLogic accountLogic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the existence check; it is dismissed in onResume and again on any handled reply.
        showProgressDialog(false);
        initView();
        initData();
    }

    private void initData() {
        // The call's result is not read here; the screen reacts to the message codes handled in
        // handleStateMessage.
        accountLogic.payPasswordExist();
    }

    private void initView() {
        setTitleStyle(getString(R.string.change_pay_password), true);
        setContentView(R.layout.activity_update_pay_password);
        mOriginPasswordEt = (EditText) findViewById(R.id.change_password_origin_et);
        mPasswordEt = (EditText) findViewById(R.id.change_password_et);
        mPasswordConfirmEt = (EditText) findViewById(R.id.change_password_confirm_et);
        mForgetPassword = (TextView) findViewById(R.id.forget_pay_password);
        mChangeBtn = (Button) findViewById(R.id.change_password_btn);
        mChangeBtn.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissProgressDialog();
    }

    @Override
    public void handleStateMessage(Message msg) {

        // Dismissed before the switch so every code, including unknown ones, closes the dialog.
        dismissProgressDialog();
        switch (msg.what) {
            case 10000023:
                // An existing password: the old-password field is shown and update mode is chosen.
                mOriginPasswordEt.setVisibility(View.VISIBLE);
                model = UPDATE_PASSWORD;
                dismissProgressDialog();
                break;
            case 10000024:
                // No existing password: INVISIBLE hides the old-password field but keeps its
                // layout space, and add mode is chosen.
                mOriginPasswordEt.setVisibility(View.INVISIBLE);
                model = ADD_PASSWORD;
                dismissProgressDialog();
                break;
            // Login or user and server errors on the check close the screen, since no mode can be
            // chosen.
            case 10000025:
                ToastUtil.showMessage(R.string.toast_not_login_or_no_user);
                finish();
                break;
            case 10000026:
                ToastUtil.showMessage(R.string.toast_server_error);
                finish();
                break;
            case 10000027:
                ToastUtil.showMessage(this, R.string.toast_change_password_success_pay);
                finish();
                break;
            // The remaining change errors only show a toast and leave the form open for another
            // try.
            case 10000028:
                ToastUtil.showMessage(getString(R.string.change_passwd_no_user));
                break;
            case 10000029:
                ToastUtil.showMessage(getString(R.string.change_passwd_illegal_operation));
                break;
            case 10000030:
                ToastUtil.showMessage(getString(R.string.change_passwd_no_financial_account));
                break;
            case 10000031:
                ToastUtil.showMessage(getString(R.string.old_pay_passwd_error));
                break;
            case 10000032:
                ToastUtil.showMessage(getString(R.string.toast_server_error));
                break;
            case 10000033:
                ToastUtil.showMessage(getString(R.string.change_passwd_same_pay_and_login_passwd));
                break;
            default:
                // Any code not listed above gets one fixed message and the screen stays open.
                ToastUtil.showMessage("无法进行密码修改");
                break;
        }
    }

    public IAccountLogic getAccountLogic() {
        return accountLogic;
    }

    public void setAccountLogic(IAccountLogic accountLogic) {
        this.accountLogic = accountLogic;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pay_password:
                Intent intent = new Intent(this, FindPasswordActivity.class);
                // The flg value 3 is the only extra passed to FindPasswordActivity.
                intent.putExtra("flg", 3);
                startActivity(intent);
                break;
            case R.id.change_password_btn:
                String originPassword = mOriginPasswordEt.getText().toString().trim();
                String newPassword = mPasswordEt.getText().toString().trim();
                String confirmPassword = mPasswordConfirmEt.getText().toString().trim();
                // The old password is only required in update mode; in add mode an empty string is
                // sent.
                if (model == UPDATE_PASSWORD && TextUtils.isEmpty(originPassword)) {
                    ToastUtil.showMessage(R.string.toast_please_input_all);
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtil.showMessage(R.string.toast_please_input_all);
                    return;
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtil.showMessage(R.string.toast_please_input_all);
                    return;
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtil.showMessage(R.string.toast_please_input_all);
                    return;
                }
                // Length is checked after trimming, e.g. "12345 " becomes "12345" with 5
                // characters and is rejected.
                if (newPassword.length() < 6) {
                    ToastUtil.showMessage(R.string.toast_invalid_password);
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtil.showMessage(R.string.toast_un_equal_password);
                    return;
                }
                if (newPassword.length() >= 6) {
                    // The dialog stays up until a reply reaches handleStateMessage.
                    showProgressDialog(false);
                    paycode = new PayCodeVo();
                    paycode.setOldpaypassword(originPassword);
                    paycode.setPaypassword(newPassword);
                    // A missing user_id preference is sent as 0.
                    paycode.setUser_id(XSharePrefencesManager.get("user_id", 0));
                    accountLogic.changeAddPayPassword(model, paycode);
                }

                break;
        }
    }
}
