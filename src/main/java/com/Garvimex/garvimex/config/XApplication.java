/*
 * Starts the app-wide services in a fixed order when the process starts: logging, the Volley
 * queue, the database file, and then the logic builder handed to ContextManagement. Activities are
 * tracked through weak references so they can still be garbage-collected. The class also keeps
 * in-memory login and download flags, and these reset to false whenever the process restarts.
 */
package com.Garvimex.garvimex.config;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.Garvimex.garvimex.http.volley.RequestManager;
import com.elvishew.xlog.XLog;
import com.lanlera.xbox.component.db.adapter.DbAdapter;
import com.lanlera.xbox.framework.core.ui.ContextManagement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 在第一个界面注册之前初始化框架(逻辑构建器)、网络队列和数据库
 */
public class XApplication extends Application {

	/**
	 * Set in onCreate, so getApp returns null before the Application object has been created.
	 */
	private static XApplication mApp;

	/**
	 * Entries are added by addActivity and removed only by exitApp, so references to collected
	 * activities stay in the list until then.
	 */
	private final List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();
	private boolean mIsLogin = false;
	private boolean mApkDownloading = false;

	public static XApplication getApp() {
		return mApp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		XLog.init();
		RequestManager.init(this);
		DbAdapter.init(this, "garvimex.db");
		// The builder is initialised with the application context before it reaches
		// ContextManagement, so any logic it creates later gets that context in onCreated.
		XLogicBuilder logicBuilder = new XLogicBuilder();
		logicBuilder.init(this);
		ContextManagement.init(logicBuilder);
	}

	public void addActivity(Activity activity) {
		mActivities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 关闭所有界面
	 */
	public void exitApp() {
		for (WeakReference<Activity> ref : mActivities) {
			Activity activity = ref.get();
			// Skips activities that were already collected or are already finishing, so finish is
			// not called twice.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivities.clear();
	}

	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 0 when the package lookup fails, so callers comparing versions see the
			// lowest possible value.
			return 0;
		}
	}

	public int getmWindowWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getmWindowHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	public boolean isLogin() {
		return mIsLogin;
	}

	public void setLogin(boolean isLogin) {
		mIsLogin = isLogin;
	}

	public boolean isApkDownloading() {
		return mApkDownloading;
	}

	public void setApkDownloading(boolean apkDownloading) {
		mApkDownloading = apkDownloading;
	}
}
