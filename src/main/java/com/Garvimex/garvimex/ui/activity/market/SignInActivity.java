/*
 * Runs the daily sign-in screen. It shows the score stored in shared preferences and sends a
 * sign-in request through accountLogic when the button is tapped. A success reply disables the
 * button and asks for fresh user info. Messages 10000013 and 10000014 both re-read the stored
 * score into the label, and a failure reply shows its text.
 */
package com.Garvimex.garvimex.ui.activity.market;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;

public class SignInActivity extends XBaseActivity {

	private Button mBackBtn;
	private Button mSignBtn;
	private TextView mTv;

	/**
	 * Must be set through setAccountLogic before the sign-in button is tapped.
	 */
	private IAccountLogic accountLogic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);

		initView();
		initData();
	}

	private void initView() {
		mBackBtn = (Button) findViewById(R.id.sign_in_back_btn);
		mTv = (TextView) findViewById(R.id.sign_in_tv);
		// With no stored score the label reads "0分".
		mTv.setText(XSharePrefencesManager.get("score", 0) + "分");
		mSignBtn = (Button) findViewById(R.id.sign_in_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSignBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountLogic.signIn();
			}
		});
	}

	private void initData() {

	}

	@Override
	public void handleStateMessage(Message msg) {

		switch (msg.what) {

		case 10000013:
			mTv.setText(XSharePrefencesManager.get("score", 0) + "分");
			break;

		case 10000014:
			mTv.setText(XSharePrefencesManager.get("score", 0) + "分");
			break;

		case 10000017:
			ToastUtil.showMessage("签到成功");
			// Disabled after success, so this screen sends no second sign-in.
			mSignBtn.setEnabled(false);
			// The user id defaults to 0 when none is stored.
			accountLogic.getUserInfo(XSharePrefencesManager.get("user_id", 0));
			break;

		case 10000018:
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

}
