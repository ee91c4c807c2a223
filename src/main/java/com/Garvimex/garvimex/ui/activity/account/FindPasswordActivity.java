/*
 * Runs a verification-code form whose mode comes from the "flg" intent extra: modes 1 and 3 take a
 * phone number and mode 4 takes an email address, and the mode also sets the title and the input
 * rules. The get-code button checks the address, starts a 60-second button countdown and, for
 * phone modes, asks SMSSDK to send a code; the submit button checks every field and asks SMSSDK to
 * verify the code. SMSSDK results go through eventHandler to mHandler, and on a verified code mode
 * 1 calls accountLogic.changePassword while mode 3 sends the new pay password through
 * HttpRequestClient. onDestroy unregisters the SDK handler and stops the countdown.
 */
package com.Garvimex.garvimex.ui.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.model.net.response.GetCodeResponse;
import com.Garvimex.garvimex.model.net.response.ResponseUserInfo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.AccountUtils;
import com.Garvimex.garvimex.util.ToastUtil;

public class FindPasswordActivity extends XBaseActivity implements View.OnClickListener{

	private String TAG = "--";
	private EditText mPhoneEt;
	private EditText mPasswordEt;
	private EditText mPasswordConfirmEt;
	private EditText mCodeEt;
	private Button mRegisterBtn;
	private Button mGetCodeBtn;
	private IAccountLogic accountLogic;

	/**
	 * Mode read from the "flg" extra; it is 0 when the extra is absent, which matches no branch,
	 * so the screen keeps its default title and input settings and submit checks the field as a
	 * phone number.
	 */
	private int flag = 0;

	/**
	 * Address captured by the get-code click; submitVerificationCode and the mode 1 password
	 * change use this value rather than the one read at submit time, so it is null until get-code
	 * has been pressed.
	 */
	private String mobile;
	private String password;
	private String phone;
	private CountDownTime mTime;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 60000 ms with 1000 ms ticks gives one update per second for a minute; it is built before
		// initView so the click handler always has a timer to start.
		mTime = new CountDownTime(60000, 1000);
		initView();
		initData();
	}
	private void initView(){
		flag = getIntent().getIntExtra("flg", 0);
		if (flag==1){
			setTitleStyle(getString(R.string.find_password),true);
			//重新获取的验证码
			int sms = getIntent().getIntExtra("sms", 0);
			if (sms==1){
				setTitleStyle(getString(R.string.sms_yz), true);
			}
		}else if (flag==3){
			setTitleStyle(getString(R.string.find_zf), true);
		}else if(flag==4){
			setTitleStyle(getString(R.string.find_em), true);
		}else if(flag==5){
			//获取手机注册验证码
			setTitleStyle(getString(R.string.find_rg), true);
		}
		
		setContentView(R.layout.activity_find_password);
		Log.e(TAG,"----->:"+flag+"\n\t\t"+XSharePrefencesManager.get("mobile","")+"\n\t\t"+ XSharePrefencesManager.get("iphone",""));

		mPhoneEt = (EditText)findViewById(R.id.find_password_username_et);
		mPasswordEt = (EditText) findViewById(R.id.find_password_et);
		mPasswordConfirmEt = (EditText)findViewById(R.id.find_password_confirm_et);
		mCodeEt = (EditText)findViewById(R.id.find_password_verify_code_et);
		mRegisterBtn = (Button)findViewById(R.id.find_password_btn);
		mGetCodeBtn = (Button)findViewById(R.id.find_password_get_code_btn);

		mGetCodeBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		// Mode 4 accepts up to 30 characters of free text; modes 1 and 3 accept digits only, up to
		// 11; other modes keep the layout's settings.
		if (flag==4){
			//邮箱格式
			mPhoneEt.setHint(getString(R.string.find_em_ts));
			mPhoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
			mPhoneEt.setInputType(InputType.TYPE_CLASS_TEXT);
		}else if (flag==1||flag==3){
			//手机格式
			mPhoneEt.setInputType(InputType.TYPE_CLASS_NUMBER);
			mPhoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		}
	}
	private void initData(){
		// Mode 3 fills in the stored "iphone" value and blocks touch focus, so the pay-password
		// reset goes to the number already on record.
		if (flag==3){
			//写入编辑默认的手机号码
			mPhoneEt.setText(XSharePrefencesManager.get("iphone", ""));
			//这个是不可编辑
			mPhoneEt.setFocusableInTouchMode(false);
		}
		if (flag==4){
			// The fetched email is only logged; the field is not filled from the reply.
			HttpRequestClient.getEmail(this, new HttpDataListener<ResponseUserInfo>() {
				@Override
				public void onNext(ResponseUserInfo responseUserInfo) {
					Log.e(TAG,"瞧一瞧看一看：-->"+"\t"+responseUserInfo.getEmail());
				}
			});
		}

		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET",false);
		// Paired with unregisterEventHandler in onDestroy; without this registration no SDK result
		// reaches mHandler.
		SMSSDK.registerEventHandler(eventHandler);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.find_password_get_code_btn://获取验证码
				mobile = mPhoneEt.getText().toString().trim();
				if (flag==1||flag==3){
					if (!AccountUtils.isPhoneNum(mobile)) {
						ToastUtil.showMessage(R.string.toast_invalid_phone);
						return;
					}
					// The countdown starts before the request is sent, so the button stays locked
					// for a minute even if sending fails; mHandler closes the progress dialog on
					// either outcome.
					mTime.start();
					showProgressDialog();
					SMSSDK.getVerificationCode("86", mobile);
				}else if (flag==4){
					if (!AccountUtils.isEmail(mobile)) {
						ToastUtil.showMessage(R.string.toast_invalid_em);
						return;
					}
					// Email mode only starts the countdown and sends no request.
					mTime.start();
				}
				break;

			case R.id.find_password_btn://提交
				phone = mPhoneEt.getText().toString().trim();
				password = mPasswordEt.getText().toString().trim();
				String passwordConfirm = mPasswordConfirmEt.getText().toString().trim();
				String code = mCodeEt.getText().toString();
				//手机号、密码、重复密码、验证码

				Log.e("2222","手机号："+"\t"+phone+"\t"+"\t"+"密码1："+"\t"+"******"+"\t"+"\t"+"密码2："+"\t"+"******"+"\t"+"\t"+"验证码："+"\t"+code);

				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showMessage(R.string.toast_please_input_all);
					return;
				}
				if(TextUtils.isEmpty(password)) {
					ToastUtil.showMessage(R.string.toast_please_input_all);

					return;
				}
				if(TextUtils.isEmpty(passwordConfirm)) {
					ToastUtil.showMessage(R.string.toast_please_input_all);
					return;
				}
				if(TextUtils.isEmpty(code)) {
					ToastUtil.showMessage(R.string.toast_please_input_all);
					return;
				}

				// Checks stop at the first failure: any empty field, then address format by mode,
				// then a minimum password length of 6 (so "abc12" fails), then equality of the two
				// passwords.
				if (flag==4) {
					if (!AccountUtils.isEmail(phone)) {
						ToastUtil.showMessage(R.string.toast_invalid_em);
						return;
					}
				} else if(!AccountUtils.isPhoneNum(phone)) {
					ToastUtil.showMessage(R.string.toast_invalid_phone);
					return;
				}
				if(password.length() < 6) {
					ToastUtil.showMessage(R.string.toast_invalid_password);
					return;
				}
				if(!password.equals(passwordConfirm)) {
					ToastUtil.showMessage(R.string.toast_un_equal_password);
					return;
				}

				// Only the code check happens here; the password change waits for
				// EVENT_SUBMIT_VERIFICATION_CODE with RESULT_COMPLETE in mHandler.
				SMSSDK.submitVerificationCode("86", mobile, code);
				break;
			
			default:
				break;
		}
	}
	/**
	 * Copies event, result and data into a Message and hands it to mHandler, so the toasts and
	 * view reads run on the handler's thread rather than on whatever thread the SDK calls
	 * afterEvent from.
	 */
	EventHandler eventHandler = new EventHandler() {
		public void afterEvent(int event, int result, Object data) {
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			mHandler.sendMessage(msg);
		}
	};

	private Handler mHandler = new android.os.Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;

			Log.e("event", "event=" + event);
			// Any result other than RESULT_COMPLETE counts as failure: data is cast to Throwable
			// and the wrong-code toast is shown whichever event failed.
			if (result == SMSSDK.RESULT_COMPLETE) {
				System.out.println("--------result" + event);
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
					Toast.makeText(getApplicationContext(), "提交验证码成功",
							Toast.LENGTH_SHORT).show();
					// The fields are read again because the user may have edited them after
					// submitting; changePassword still receives mobile, not phone.
					phone = mPhoneEt.getText().toString().trim();
					password = mPasswordEt.getText().toString().trim();

					//只要检测过密码、手机号、验证码，按下注册按钮让他到上传的过程

					Log.e("33333", "handleMessage: 这里进来了吗" + (password == null));
					showProgressDialog(false);
					// Only modes 1 and 3 act on a verified code; for other modes nothing follows
					// the toast.
					if (flag==1){
						//修改密码
						accountLogic.changePassword(mobile, password, null, 1);
					}else if (flag==3){
						// The reply string only triggers the toast and closes the screen.
						HttpRequestClient.findPayPassword(FindPasswordActivity.this, password, new HttpDataListener<String>() {
							@Override
							public void onNext(String s) {
								ToastUtil.showMessage("修改支付密码成功，请您在支付时输入新的支付密码！");
								FindPasswordActivity.this.finish();
							}
						});
					}
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
					dismissProgressDialog();
				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
					Toast.makeText(getApplicationContext(), "获取国家列表成功",
							Toast.LENGTH_SHORT).show();
				} else if (event == SMSSDK.EVENT_GET_VOICE_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
					dismissProgressDialog();
				}

			} else {
				((Throwable) data).printStackTrace();
					Toast.makeText(FindPasswordActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
					dismissProgressDialog();
			}

		}
	};
	/**
	 * Locks the get-code button while counting; onTick shows whole seconds left by integer
	 * division, so 59500 ms shows "59秒", and onFinish unlocks it with a resend label.
	 */
	class CountDownTime extends CountDownTimer {

		public CountDownTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mGetCodeBtn.setClickable(false);
			mGetCodeBtn.setText(millisUntilFinished / 1000 + "秒");

		}

		@Override
		public void onFinish() {
			mGetCodeBtn.setClickable(true);
			mGetCodeBtn.setText("重新发送");

		}

	}
	@Override
	public void handleStateMessage(Message msg) {
		
		// 10000006 and 10000010 carry a message string in msg.obj; 10000005 carries a
		// GetCodeResponse whose code is kept in mCode; 10000009 shows the password-changed toast
		// and calls go2Activity with the login action and true.
		switch (msg.what) {
		// 获取验证码
		case 10000005://获取验证码
			dismissProgressDialog();
			mCode = ((GetCodeResponse) msg.obj).getRespbody().getValidcode();
			ToastUtil.showMessage(R.string.toast_get_code_success);
			break;
		case 10000006:
			dismissProgressDialog();
			ToastUtil.showMessage((String) msg.obj);
			break;
		case 10000010:
			dismissProgressDialog();
			ToastUtil.showMessage((String) msg.obj);
			break;
		case 10000009:
			dismissProgressDialog();
			ToastUtil.showMessage(R.string.toast_change_password_success);
			go2Activity("com.xxh.activity.LOGIN", true);
			break;
		}
	}
	
	/**验证码 **/
	private String mCode;
	public IAccountLogic getAccountLogic() {
		return accountLogic;
	}
	/**
	 * accountLogic is assigned only through this setter, and mode 1 calls it after verification,
	 * so it must be set before a code is verified.
	 */
	public void setAccountLogic(IAccountLogic accountLogic) {
		this.accountLogic = accountLogic;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps SDK results from reaching this destroyed activity, and cancelling
		// the timer keeps onTick from touching its button.
		SMSSDK.unregisterEventHandler(eventHandler);
		mTime.cancel();
		
	}
}
