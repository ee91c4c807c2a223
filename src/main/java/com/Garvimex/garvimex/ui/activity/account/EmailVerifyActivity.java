/*
 * Resets a password through email. Tapping the get-code button clears the saved mobile number and
 * starts a 60-second cooldown. It then looks up the email through HttpRequestClient.emailFind,
 * which saves the account's mobile number in preferences when the email is bound. The confirm
 * button reads that saved mobile, the new password twice and the emailed code. If the two
 * passwords match, it posts message 0 to mHandler, which calls accountLogic.changePassword in mode
 * 1. Results arrive through handleStateMessage. The get-code step must run before confirm, or an
 * empty mobile is sent.
 */
package com.Garvimex.garvimex.ui.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.model.net.response.pay.UserInfo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;

public class EmailVerifyActivity extends XBaseActivity implements
		View.OnClickListener {
	
	//Http操作业务类
	private IAccountLogic accountLogic;
	
	private String TAG = "EmailVerifyActivity";
	private static String code = "";
	private EditText mEmail;
	private EditText mPasswordEt;
	private EditText mPasswordConfirmEt;
	private EditText mCode;
	private Button mGetCode;
	private Button mConfirm;
	private String email = "";
	private String mobile = "";
	private int user_id = -1;
	private String ipCode = "";
	private String c_password = "";
	private Boolean next = false;
	private CountDownTime mTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Counts down 60 000 ms in 1 000 ms steps, so the button shows about 59秒 down to 1秒 before
		// re-enabling.
		mTime = new CountDownTime(60*1000, 1000);
		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		
		setTitleStyle(getString(R.string.find_em), true);
		setContentView(R.layout.activity_email_verify);
		
		mEmail = (EditText) findViewById(R.id.ver_email_et);
		mPasswordEt = (EditText) findViewById(R.id.ver_password_et);
		mPasswordConfirmEt = (EditText) findViewById(R.id.ver_password_confirm_et);
		mCode = (EditText) findViewById(R.id.ver_password_verify_code_et);
		mGetCode = (Button) findViewById(R.id.ver_password_get_code_btn);
		mConfirm = (Button) findViewById(R.id.ver_password_btn);
		mGetCode.setOnClickListener(this);	
		mConfirm.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.ver_password_get_code_btn:
			email = mEmail.getText().toString().trim();
			// 清除上次保存的电话
			XSharePrefencesManager.put("mobile", "");
			// The cooldown starts as soon as the button is tapped, whether or not the lookup later
			// succeeds.
			mTime.start();
			HttpRequestClient.emailFind(this,email, new HttpDataListener<UserInfo>() {

				@Override
				public void onNext(UserInfo result) {
					// 请求接口后返回的结果（服务器把验证码发到该邮箱）
					if (result==null) {
						ToastUtil.showMessage(getString(R.string.email_not_bind));
						return;
					}
					XSharePrefencesManager.put("mobile", result.getMobile_phone());
				}});
			if (code == null) {
				ToastUtil.showMessage(getString(R.string.toast_get_code_failed));
				next = false;
				return;
			}
			break;

		case R.id.ver_password_btn:
			// Empty unless the emailFind reply has already arrived and saved a number.
			mobile = XSharePrefencesManager.get("mobile", "");
			
			// The passwords are taken untrimmed, unlike the code, so leading or trailing spaces
			// count toward the match.
			password = mPasswordEt.getText().toString();
			c_password = mPasswordConfirmEt.getText().toString();
					
			ipCode = mCode.getText().toString().trim();
			if (!password.equals(c_password)) {
				ToastUtil.showMessage(R.string.password_not_consistent);
				return;
			}

			Log.e(TAG, "\t电话--->："+mobile);
			// The change request runs from mHandler's message 0 rather than inline here; both read
			// the mobile, password and ipCode fields set just above.
			mHandler.sendEmptyMessage(0);
			
			break;
		}
	}

	/**
	 * Created without an explicit Looper, so it runs on the thread that builds the activity, the
	 * main thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				// If no IAccountLogic has been set, message 0 is dropped silently and nothing is
				// sent.
				if (accountLogic != null) {
					// 找回密码，带上邮件里的验证码，由服务器校验
					accountLogic.changePassword(mobile, password, ipCode, 1);
				}
				break;
			}
		}
	};
	/**
	 * Shared between onClick, which writes it, and mHandler, which reads it when message 0
	 * arrives.
	 */
	private String password;


	@Override
	public void handleStateMessage(Message msg) {

		
		switch (msg.what) {
			// Here msg.obj must be a String, since it is cast directly and shown as the toast
			// text.
			case 10000006:

				dismissProgressDialog();
				ToastUtil.showMessage((String) msg.obj);
				break;

			case 10000009:
				
				dismissProgressDialog();
				ToastUtil.showMessage(R.string.toast_change_password_success);
				go2Activity("com.xxh.activity.LOGIN", true);
				break;

			case 10000010:

				dismissProgressDialog();
				ToastUtil.showMessage((String) msg.obj);
				break;

			default:
				break;
		}
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown, so no tick or finish callback touches the button after the activity
		// is destroyed.
		mTime.cancel();
	}
	
	/**
	 * 倒计时
	 */
	class CountDownTime extends CountDownTimer{

		public CountDownTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button unclickable, so another code cannot be requested until
			// onFinish re-enables it.
			mGetCode.setClickable(false);
			mGetCode.setText(millisUntilFinished / 1000+"秒");
		}

		@Override
		public void onFinish() {
			mGetCode.setClickable(true);
			mGetCode.setText("重新发送");
		}
	}
	
	
	public IAccountLogic getAccountLogic() {
		return accountLogic;
	}

	public void setAccountLogic(IAccountLogic accountLogic) {
		this.accountLogic = accountLogic;
	}


	private void initData() {
	}

}
