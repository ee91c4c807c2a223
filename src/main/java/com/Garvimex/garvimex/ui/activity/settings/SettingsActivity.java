/*
 * Hosts the settings menu. initView binds each row, seeds the push switch and hides the logout
 * button for guests, initData fills in the version name and cache folder size, and a single
 * onClick dispatches every row. Account-related rows open their screens only after verifyLogin
 * passes, while the language, about, version and cache rows work without login. Push state and
 * login details live in XSharePrefencesManager; this screen reads them at start and writes them
 * when the switch changes or the user logs out.
 */
package com.Garvimex.garvimex.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.ui.activity.account.MyBankCardActivity;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.activity.mysix.AboutUsActivity;
import com.Garvimex.garvimex.ui.view.SwitchButton;
import com.Garvimex.garvimex.util.ApkUtil;
import com.Garvimex.garvimex.util.FileUtils;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.XappUtils;

public class SettingsActivity extends XBaseActivity implements View.OnClickListener {

	// UI references.
	private TextView mCallServiceTv;
	private TextView mVersionNoTv;
	private TextView mCacheSizeTv;
	private RelativeLayout mChangePasswordLayout;
	private RelativeLayout mUpdateAddPayPasswordLayout;
	private RelativeLayout mVersionNoLayout;
	private RelativeLayout mVersionCheckLayout;
	private RelativeLayout mClearCacheLayout;
	private RelativeLayout AboutUsLayout;
    private RelativeLayout modifyUserInfoLayout;
    private RelativeLayout mLanguageLayout;
    private RelativeLayout mMyBankLayout;

    private Button mLogoutBtn;

	// PUSH开关
	private SwitchButton mPushBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setTitleStyle(getString(R.string.system_settings), true);
		setContentView(R.layout.activity_settings);
		mCallServiceTv = (TextView) findViewById(R.id.settings_call_service_tv);
		mVersionNoTv = (TextView) findViewById(R.id.settings_version_no_tv);
		mCacheSizeTv = (TextView) findViewById(R.id.settings_cache_size_tv);

		mChangePasswordLayout = (RelativeLayout) findViewById(R.id.settings_change_password_layout);
        mUpdateAddPayPasswordLayout = (RelativeLayout) findViewById(R.id.settings_pay_password_layout);
		mVersionNoLayout = (RelativeLayout) findViewById(R.id.settings_version_no_layout);
		mVersionCheckLayout = (RelativeLayout) findViewById(R.id.settings_version_check_layout);
		mClearCacheLayout = (RelativeLayout) findViewById(R.id.settings_clear_cache_layout);
		AboutUsLayout=(RelativeLayout)findViewById(R.id.settings_about_us_layout);
		modifyUserInfoLayout = (RelativeLayout) findViewById(R.id.settings_modify_user_info_layout);
		mLanguageLayout=(RelativeLayout)findViewById(R.id.language_settings_layout);
		mMyBankLayout=(RelativeLayout)findViewById(R.id.settings_bank);

        //init push switch button
		mPushBtn = (SwitchButton) findViewById(R.id.settings_push_service);
		// The switch starts from the stored push_notifiction flag, true when unset. It is seeded
		// before the listener is attached, so setting it here does not itself persist anything or
		// call JPush.
		mPushBtn.setChecked(XSharePrefencesManager.get("push_notifiction", true));
		mPushBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle stores the new state and resumes or stops JPush to match, so the
				// flag and the push service stay in step.
				if(isChecked){
					XSharePrefencesManager.put("push_notifiction", true);

					JPushInterface.resumePush(getApplicationContext());
				}else{
					XSharePrefencesManager.put("push_notifiction", false);

					JPushInterface.stopPush(getApplicationContext());
				}
			}
		});

		//init user logout bt
		mLogoutBtn = (Button) findViewById(R.id.settings_logout_btn);
		// Login state is read only at creation, so a screen opened by a guest never shows the
		// logout button.
		if (!XApplication.getApp().isLogin()) {
			mLogoutBtn.setVisibility(View.GONE);
		}

		mCallServiceTv.setOnClickListener(this);
		mChangePasswordLayout.setOnClickListener(this);
		mUpdateAddPayPasswordLayout.setOnClickListener(this);
		mVersionNoLayout.setOnClickListener(this);
		mVersionCheckLayout.setOnClickListener(this);
		mClearCacheLayout.setOnClickListener(this);
		AboutUsLayout.setOnClickListener(this);
        modifyUserInfoLayout.setOnClickListener(this);
        mLanguageLayout.setOnClickListener(this);
		mMyBankLayout.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);
	}

	private void initData() {
		mVersionNoTv.setText(ApkUtil.getVersionName(getBaseContext()));
		// Shows the cache folder's size as the formatted string from XappUtils; clearCache
		// refreshes the same text after a successful delete.
		mCacheSizeTv.setText(XappUtils.getFolderSizeStr(FileUtils.CACHE_DIR));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.settings_call_service_tv:
                // The service number comes from resources and is prefixed with tel: to form a
                // phone URI for XappUtils.startCall.
                XappUtils.startCall(this, "tel:" + getString(R.string.service_num));
                break;
            case R.id.settings_modify_user_info_layout:
                // verifyLogin gates the three account screens and the bank card screen; nothing
                // opens when it returns false.
                if (verifyLogin()) {
                    go2Activity("com.xxh.activity.UPDATE_USER_INFO", false);
                }
                break;

            case R.id.settings_change_password_layout:
                if (verifyLogin()) {
                    go2Activity("com.xxh.activity.CHANGE_PASSWORD", false);
                }
                break;

            case R.id.settings_pay_password_layout:
                if (verifyLogin()) {
                    System.out.println("修改支付密码");
                    go2Activity("com.xxh.activity.CHANGE_PAY_PASSWORD", false);
                }
				break;
            case R.id.settings_bank:
                //银行卡
				if (verifyLogin()) {
					startActivity(new Intent(this,MyBankCardActivity.class));
				}
				break;
            // Both version rows do the same thing: checkVersion makes no request and only shows
            // the version_latest message.
            case R.id.settings_version_no_layout:
                checkVersion();
                break;
            case R.id.settings_version_check_layout:
                checkVersion();
                break;
            case R.id.language_settings_layout:
				startActivity(new Intent(this,LanguageActivity.class));
                break;
            case R.id.settings_clear_cache_layout:
                clearCache();
                break;
            case R.id.settings_about_us_layout:
				startActivity(new Intent(this,AboutUsActivity.class));
                break;
            case R.id.settings_logout_btn:
                clearUserInfo();

                break;
		}
	}

	/**
	 * 检查版本升级
	 */
	private void checkVersion() {
		ToastUtil.showMessage(R.string.version_latest);
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// The size text and the toast change only when deleteCacheFiles reports success; on
		// failure the screen stays as it was and shows no message.
		if (XappUtils.deleteCacheFiles(FileUtils.CACHE_DIR)) {
			ToastUtil.showMessage(R.string.cache_cleared);
			mCacheSizeTv.setText(XappUtils.getFolderSizeStr(FileUtils.CACHE_DIR));
		}
	}

    /**
     * 用户注销清除用户信息
     */
    private void clearUserInfo() {
        //登出
        XApplication.getApp().setLogin(false);
        //清除个人信息
        XSharePrefencesManager.remove("is_auto_login");
        // Together with is_auto_login above, these keys hold the stored login and profile values.
        // With the in-memory login flag already cleared, both the flag and the stored values now
        // say signed out.
        XSharePrefencesManager.remove("user_id");
        XSharePrefencesManager.remove("user_type");
        XSharePrefencesManager.remove("password");
        XSharePrefencesManager.remove("score");
        XSharePrefencesManager.remove("balance");
        XSharePrefencesManager.remove("header_url");

        // Closes settings without opening another screen. The logout button was hidden for guests,
        // so this path runs only when the screen was created in a logged-in state.
        finish();
    }

}
