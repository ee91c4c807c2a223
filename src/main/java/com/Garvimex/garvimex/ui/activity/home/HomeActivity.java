/*
 * Hosts the home screen, which is a HomeFragment placed in fragment_container. On a fresh start it
 * adds that fragment once. A back press shows a hint, and a second back press within two seconds
 * sends the user to the device launcher instead of closing the screen. A static getHome accessor
 * and go2Home give other code a way to open this screen.
 */
package com.Garvimex.garvimex.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.fragment.HomeFragment;
import com.Garvimex.garvimex.ui.fragment.HomeMenuFragment;
import com.Garvimex.garvimex.util.ToastUtil;
import com.baidu.location.LocationClient;

public class HomeActivity extends XBaseActivity{

	private static HomeActivity homeActivity;
	private FragmentManager fragmentManager;
	private LocationClient mLocationClient;
	private FragmentTransaction transaction;

	public static final String CHOOSE_CATEGORY = "CHOOSE_CATEGORY";
	public static final String CHOOSE_GOODLIST = "CHOOSE_GOODLIST";

	public int _CAT_ID = 0;
	protected HomeMenuFragment mMenuFragment;

	/**
	 * The static field is assigned only here, so the object returned is one built with new, not a
	 * screen the system has started.
	 */
	public static HomeActivity getHome() {
		if (homeActivity == null) {
			homeActivity = new HomeActivity();
		}
		return homeActivity;
	}
	
	// getHome() 返回的实例由 new 构造、没有 Context，这时从 Application 在新任务中启动
	public void go2Home() {
		Context context = getBaseContext() != null ? this : XApplication.getApp();
		Intent intent = new Intent();
		intent.setClass(context, HomeActivity.class);
		// Starting from the application context, which is not an Activity, requires the new-task
		// flag.
		if (context != this) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_home);
		setTitleVisibility(View.INVISIBLE);
		// After recreation the framework restores the fragment itself; adding it again would stack
		// a second HomeFragment.
		if (savedInstanceState == null) {
			initFragment(CHOOSE_CATEGORY);
		}
		Toast.makeText(this, "has created", Toast.LENGTH_LONG);
	}
	
	/**
	 * Each call adds another new HomeFragment to the container in its own transaction.
	 */
	public void initFragment(String CHOOSEWHAT) {
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.fragment_container, new HomeFragment());
			transaction.commit();
	}

	
	/**
	 * Time of the last back press that showed the hint; starting at 0 makes the first press always
	 * show it.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Press at time t shows the hint and stores t; a press at t+1500 opens the launcher,
			// while one at t+2500 shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.showMessage(R.string.back_home);
				exitTime = System.currentTimeMillis();
				return true;
			} else {
				// Opens the launcher in place of finishing, so this screen stays in its task.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
