/*
 * Splash screen that applies the saved language, optionally auto-logs in, and after one second
 * routes to the guide on first launch. Otherwise it starts the update service and waits for a
 * result message. In handleStateMessage, code 20000009 opens the ads screen when the response has
 * an image and goes HOME otherwise, and 20000010 goes HOME. The isNetBack flag is shared between
 * those messages and the delayed runnables. It keeps the two-second fallback from navigating once
 * a result has arrived.
 */
package com.Garvimex.garvimex.ui.activity.welcome;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.logic.IMarketLogic;
import com.Garvimex.garvimex.model.net.response.ResponseAds;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.update.UpdateDownloadService;

import java.util.Locale;

/**
 * 欢迎 界面
 * 
 * 验证版本更新信息
 * 
 */
public class WelcomeActivity extends XBaseActivity {

	private IAccountLogic accountLogic;
	private IMarketLogic marketLogic;

	private String mUsername = "";
	private String mPassword = "";

	private boolean isNetBack = false;

	private final Handler splashHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initView();
		// accountLogic is assigned only by setAccountLogic in this class, so it has to be non-null
		// here whenever is_auto_login is true.
		if (XSharePrefencesManager.get("is_auto_login", false)) {
			accountLogic.autoLogin();
		}

		switchActivity();
	}

	private void initView() {
		// With no stored preference, the default is true, which selects Chinese.
		String lang = XSharePrefencesManager.get("LanuageIsChinese", true) ? "zh" : "en";
		Locale locale = new Locale(lang);
		Resources mResources = getResources();
		DisplayMetrics dm = mResources.getDisplayMetrics();
		Configuration config = mResources.getConfiguration();
		config.locale = locale;
		mResources.updateConfiguration(config, dm);
		automaticLogin();
	}

	/**
	 * 自动登陆
	 */
	private void automaticLogin() {
		// Fills the credential fields from preferences, with empty strings as defaults. Only the
		// username is logged.
		mUsername = XSharePrefencesManager.get("iphone", "");
		mPassword = XSharePrefencesManager.get("password", "");
		Log.e("---自动登录操作---", "\tUserName:" + mUsername);
	}

	private void switchActivity() {
		// Example: not a first launch and no result message gives HOME about 1000 + 2000 = 3000 ms
		// after onCreate.
		splashHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (XSharePrefencesManager.get("is_first_in_app", true)) {
					isNetBack = true;
					go2Activity("com.xxh.activity.GUIDE", true);
				} else {
					startService(new Intent(WelcomeActivity.this, UpdateDownloadService.class));

					// fall back to HOME if no welcome response has arrived
					splashHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// If code 20000009 or 20000010 was handled during the wait, the flag
							// is true and this runnable does nothing, avoiding a second
							// navigation.
							if (!isNetBack) {
								go2Activity("com.xxh.activity.HOME", true);
							}
						}
					}, 2000);
				}
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		// Clears both the outer runnable and any fallback still pending.
		splashHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void handleStateMessage(Message msg) {
		// Codes other than these two are ignored.
		switch (msg.what) {
		case 20000009:
			isNetBack = true;

			ResponseAds ads = (ResponseAds) msg.obj;

			// A null response or an empty image URL falls through to HOME.
			if (ads != null && !TextUtils.isEmpty(ads.getImg())) {

				Bundle args = new Bundle();
				args.putString("ads_img", ads.getImg());

				go2Activity("com.xxh.activity.ADS", args, true);
			} else {
				go2Activity("com.xxh.activity.HOME", true);
			}

			break;
		case 20000010:

			isNetBack = true;
			go2Activity("com.xxh.activity.HOME", true);

			break;
		}
	}

	public IAccountLogic getAccountLogic() {
		return accountLogic;
	}

	public void setAccountLogic(IAccountLogic accountLogic) {
		this.accountLogic = accountLogic;
	}

	public IMarketLogic getMarketLogic() {
		return marketLogic;
	}

	public void setMarketLogic(IMarketLogic mMarketLogic) {
		this.marketLogic = mMarketLogic;
	}

}
