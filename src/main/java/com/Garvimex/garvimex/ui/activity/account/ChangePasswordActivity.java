/*
 * Changes the logged-in user's password. The button handler trims three fields and requires all of
 * them. The old password must match the one stored in preferences, and the new one must be at
 * least six characters and equal to its confirmation. It then shows a progress dialog and calls
 * accountLogic.changePassword. The result comes back through handleStateMessage: 10000009 reports
 * success and opens the login screen, and 10000010 shows the returned error text. accountLogic is
 * assigned only through its setter, so it must be set before the button is pressed.
 */
package com.Garvimex.garvimex.ui.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;

public class ChangePasswordActivity extends XBaseActivity implements
		View.OnClickListener {
	
	//Http操作业务类
	private IAccountLogic accountLogic;
	
	private EditText mPasswordConfirmEt;
	private EditText mPasswordEt;
	private EditText mOriginPasswordEt;
	private Button mChangeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		initData();
	}

	private void initData() {
	}
	
	private void initView() {
		
		setTitleStyle(getString(R.string.change_password), true);
		setContentView(R.layout.activity_change_password);
		
		mOriginPasswordEt = (EditText) findViewById(R.id.change_password_origin_et);
		mPasswordEt = (EditText) findViewById(R.id.change_password_et);
		mPasswordConfirmEt = (EditText) findViewById(R.id.change_password_confirm_et);
		mChangeBtn = (Button) findViewById(R.id.change_password_btn);
		mChangeBtn.setOnClickListener(this);	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Clears any progress dialog still showing when the screen returns to the foreground, so a
		// stale spinner does not block input.
		dismissProgressDialog();
	}

	@Override
	public void handleStateMessage(Message msg) {

		switch (msg.what) {
		case 10000009:
			
			dismissProgressDialog();
			ToastUtil.showMessage(R.string.toast_change_password_success);
			// Success sends the user to the login action, so they sign in again with the new
			// password.
			go2Activity("com.xxh.activity.LOGIN", true);
			break;

		case 10000010:

			dismissProgressDialog();
			// On failure msg.obj must be a String, since it is cast directly and shown as the
			// toast text.
			ToastUtil.showMessage((String) msg.obj);
			break;

		default:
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

		case R.id.change_password_btn:
			
			String originPassword = mOriginPasswordEt.getText().toString().trim();
			String password = mPasswordEt.getText().toString().trim();
			String confirmPassword = mPasswordConfirmEt.getText()
					.toString().trim();

			if (TextUtils.isEmpty(originPassword)) {
				ToastUtil.showMessage(R.string.toast_please_input_all);
				return;
			}
			
			if (TextUtils.isEmpty(password)) {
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
			
			// The stored password defaults to an empty string, so when none is saved every
			// non-empty old password fails this check.
			if (!originPassword.equals(XSharePrefencesManager.get("password", ""))) {
				ToastUtil.showMessage(R.string.toast_un_equal_origin_password);
				return;
			}
			
			// Example: "abcde" has length 5 and is rejected, while "abcdef" passes.
			if (password.length() < 6) {
				ToastUtil.showMessage(R.string.toast_invalid_password);
				return;
			}

			if (!password.equals(confirmPassword)) {
				ToastUtil.showMessage(R.string.toast_un_equal_password);
				return;
			}
			
			if (password.length() >= 6) {
				// The dialog stays up until handleStateMessage receives 10000009 or 10000010.
				// Mobile is passed as null and the mode as 0, while the email reset screen passes
				// mode 1.
				showProgressDialog(false);
				accountLogic.changePassword(null, password, originPassword, 0);
			}
			return;
		}
	}
}
