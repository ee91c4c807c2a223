/*
 * Lets a user file a manual appeal to recover a password by entering a mobile number, email, name,
 * id number and bank card number. The confirm button requires mobile and email, then sends all
 * five trimmed values through HttpRequestClient.EmailValidation. A successful reply shows an email
 * verification prompt and closes the screen. State messages routed through handleStateMessage can
 * show the same prompt.
 */
package com.Garvimex.garvimex.ui.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.model.net.response.pay.RespCode;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;

/**
 * 找回密码的人工申诉页面
 */
public class ArtificialComplaintsActivity extends XBaseActivity implements View.OnClickListener {
	
	
	//Http操作业务类
	private IAccountLogic accountLogic;
	
	private EditText mMobile;
	private EditText mEmail;
	private EditText mName;
	private EditText mId;
	private EditText mBanknumber;
	private Button mConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		setTitleStyle(getString(R.string.find_rg), true);
		setContentView(R.layout.activity_artificial_complaints);
		mMobile = (EditText) findViewById(R.id.ev_phone_et);
		mEmail = (EditText) findViewById(R.id.ev_email_et);
		mName = (EditText) findViewById(R.id.ev_name_et);
		mId = (EditText) findViewById(R.id.ev_id_et);
		mBanknumber = (EditText) findViewById(R.id.ev_bank_et);
		mConfirm = (Button) findViewById(R.id.ev_c_btn);
		// Only the confirm button is wired, so onClick handles just that id.
		mConfirm.setOnClickListener(this);	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ev_c_btn:
			final String mobile = mMobile.getText().toString().trim();
			final String email = mEmail.getText().toString().trim();
			final String name = mName.getText().toString().trim();
			final String id = mId.getText().toString().trim();
			final String bankCardNumber = mBanknumber.getText().toString().trim();
			// Only mobile and email are required; name, id and bank number may be empty and are
			// still sent as empty strings.
			if (TextUtils.isEmpty(mobile)) {
				ToastUtil.showMessage(R.string.toast_b_please_input_all);
				return;
			}
			if (TextUtils.isEmpty(email)) {
				ToastUtil.showMessage(R.string.toast_b_please_input_all);
				return;
			}
			// Only onNext is handled in this listener, so the screen closes only after a
			// successful reply.
			HttpRequestClient.EmailValidation(mobile,email,name,id,bankCardNumber, new HttpDataListener<String>() {

				@Override
				public void onNext(String emailsuccess) {
					ToastUtil.showMessage(getString(R.string.email_verification_prompt));
					finish();
				}});
		}
	}

	@Override
	public void handleStateMessage(Message msg) {

		switch (msg.what) {
		// This code shows the verification prompt without closing the screen, unlike the direct
		// success callback.
		case 10000034:
			ToastUtil.showMessage(getString(R.string.email_verification_prompt));
			break;

		case 10000035:
			((RespCode) msg.obj).getRespcode();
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
}
