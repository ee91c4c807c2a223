/*
 * Base activity for pages hosted in a tab group. On creation it registers with the application,
 * forces a default configuration that keeps only the app locale, keeps the intent extras, and
 * inflates a loading overlay that swallows touches. addDialogLoadView attaches that overlay once,
 * after both onCreate and some setContentView variant have run, in whichever order they come.
 * Content can be wrapped in a title-bar layout or in a sliding wrapper that animates in and out.
 * Back presses, back-button clicks and slide gestures all go through the backRecycle hook, which
 * subclasses override to intercept them.
 */
package com.Garvimex.garvimex.ui.activity.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.ui.view.HorizontalScrollFrameLayout;
import com.Garvimex.garvimex.ui.view.LoadingView;
import com.Garvimex.garvimex.util.ApkUtil;
import com.Garvimex.garvimex.util.FileUtils;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.XappUtils;
import com.lanlera.xbox.component.logger.Logger;
import com.lanlera.xbox.framework.core.ui.BaseGroupActivity;

import java.io.File;

public class XBaseTabActivity extends BaseGroupActivity {

	/** 日志标签 */
	private static final String TAG = "FzBaseActivity";

	/** 全局的加载的视图 */
	public View mLoadView;


	/**
	 * LocalActivityManager上的每个Activity中要包含title bar对象，所以封装在基类中
	 */
	private View mTitleLayout;

	/** 加载框 */
	private ProgressDialog mProgressDialog;

	/** 启动本页面的intent所带的参数 */
	private Bundle mBundle;

    /** 是否添加了内部的进度条 */
	private boolean isAddInnerLoadView = false;

	/** 是否调用过setContentView() */
	private boolean isSetContentView = false;

	/** 是否调用过onCreate() */
	private boolean isOnCreate = false;

	/** 页面进入动画 */
	private Animation mAnimActIn;

    /** 页面退出动画 */
	private Animation mAnimActOut;

	/** 带缓慢动画退出 */
	private boolean isPendingExit = false;

	/** 用于手势滑动的Layout */
	private HorizontalScrollFrameLayout mWrapperLayout;

	/** 是否启用手势滑动 */
	private boolean mIsUseSliding = true;

    protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

        // Registers this activity with the application object right after the framework's
        // onCreate.
        XApplication.getApp().addActivity(this);
		// 固定屏幕的尺寸，不使用系统字体。这样就不需要根据字体大小和屏幕尺寸来调整布局
		Resources resources = this.getResources();
		// setToDefaults resets values such as the font scale to their defaults, so the resources
		// ignore the user's font size. Only the locale is carried over, taken from
		// XBaseActivity.appLocale().
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		configuration.locale = XBaseActivity.appLocale();
		resources.updateConfiguration(configuration,
				resources.getDisplayMetrics());

		// With no intent but a saved-state bundle, a new intent is built from that bundle. In this
		// branch mBundle stays null; it is only filled from an existing intent's extras.
		if (this.getIntent() == null && bundle != null) {
			Intent intent = new Intent();
			intent.putExtras(bundle);
			this.setIntent(intent);
		} else if (this.getIntent() != null) {
			mBundle = this.getIntent().getExtras();
		}


		// Inflated with no parent, so it is not yet on screen; addDialogLoadView later puts it
		// into the window.
		mLoadView = this.getLayoutInflater().inflate(R.layout.dialog_loading,
				null);
		// Returning true consumes every touch, so while the overlay is visible the views beneath
		// it get no input.
		mLoadView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// 标记调用了onCreate()方法
		isOnCreate = true;
		// Attaches the overlay now only if a setContentView variant already ran; otherwise the
		// later setContentView call attaches it.
		addDialogLoadView();
	}

    /**
     * Puts the page content into the activity_main container and records its title bar, which
     * setTitleVisibility needs. mTitleLayout stays null when content was not wrapped this way.
     */
    private View generateContentView(View contentView) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_main, null);
		FrameLayout container = (FrameLayout) view
				.findViewById(R.id.activity_container);
		mTitleLayout = view.findViewById(R.id.title_bar_layout);
		container.addView(contentView);
		return view;
	}

	public void setTitleVisibility(int visibility) {
		if (mTitleLayout == null) {
			return;
		}
		mTitleLayout.setVisibility(visibility);
	}

	public void setBackBtnVisibility(int visibility) {
		// Showing the button goes through the null-listener path, which installs the default back
		// listener and replaces any custom listener set earlier.
		if (visibility == View.VISIBLE) {
			setBackBtnOnClickListener(null);
		} else {
			ImageView leftBtn = (ImageView) findViewById(R.id.title_bar_left_btn);
			if (leftBtn != null) {
				leftBtn.setVisibility(visibility);
			}
		}
	}

	public void setBackBtnOnClickListener(View.OnClickListener listener) {
		ImageView leftBtn = (ImageView) findViewById(R.id.title_bar_left_btn);
		if (leftBtn != null) {
			leftBtn.setVisibility(View.VISIBLE);
			if (listener != null) {
				leftBtn.setOnClickListener(listener);
			} else {
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The page finishes only when backRecycle did not handle the event.
						if (!backRecycle()) {
							finish();
						}
					}
				};
				leftBtn.setOnClickListener(onClickListener);
			}
		}
	}

	/**
	 * 设置右边按钮是否显示<br>
	 */
	public void setRightBtnVisibility(int visibility) {
		// Looks up the view with id title_bar_left_tv; it does nothing when the current layout
		// lacks that view.
		TextView rightBtn = (TextView) findViewById(R.id.title_bar_left_tv);
		if (rightBtn != null) {
			rightBtn.setVisibility(visibility);
		}
	}

	/**
	 * 设置右边按钮的单机事件<br>
	 */
	public void setRightBtnOnClickListener(View.OnClickListener onClickListener) {
		TextView rightBtn = (TextView) findViewById(R.id.title_bar_left_tv);
		if (rightBtn != null) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 改变标题内容<br>
	 */
	@Override
	public void setTitle(int resId) {
		// Resolves the string and delegates, so the title changes only if the layout has a
		// title_bar_title_tv view.
		setTitle(getResources().getString(resId));
	}

	/**
	 * 改变标题内容<br>
	 */
	@Override
	public void setTitle(CharSequence title) {
		TextView titleTextView = (TextView) findViewById(R.id.title_bar_title_tv);
		if (titleTextView != null) {
			titleTextView.setText(title);
		}
	}

	/**
	 * 重新定义标题栏的返回点击功能
	 */
	public void backToLastPage(final XBaseActivity activity,
									 final boolean isFinish) {
		ImageView returnBtn = (ImageView) findViewById(R.id.title_bar_left_btn);
		if (returnBtn != null) {
			returnBtn.setVisibility(View.VISIBLE);
			returnBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Unlike the default listener, the result of backRecycle is ignored here; the
					// given activity finishes whenever isFinish is true.
					backRecycle();
					if (isFinish) {
						activity.finish();
					}
				}
			});
		}
	}

	/**
	 * 显示加载框
	 * 
	 * @param title
	 * @param msg
	 */
	public void showProgressDialog(String title, String msg) {
		// At most one dialog exists; a second call while it is showing neither creates a new one
		// nor updates the text. Because it is not cancelable, only dismissProgressDialog closes
		// it.
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(this, title, msg);
			mProgressDialog.setCancelable(false);
		}
	}

	/**
	 * 取消加载框
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Cleared so the next showProgressDialog creates a fresh dialog.
			mProgressDialog = null;
		}
	}

	/**
	 * 重置
	 */
	public void resetLoadingCount() {
	}

	/**
	 * 添加加载页到当前页面
	 */
	private synchronized void addDialogLoadView() {
		// isAddInnerLoadView makes this run once; the other two flags require both onCreate and a
		// setContentView call. addContentView layers the overlay above the existing content, and
		// it starts hidden.
		if (isAddInnerLoadView == false && isSetContentView && isOnCreate) {
			RelativeLayout loadViewLayout = new RelativeLayout(this);

			RelativeLayout.LayoutParams loadParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			loadParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			loadViewLayout.addView(mLoadView, loadParams);

			android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.FILL_PARENT,
					android.widget.LinearLayout.LayoutParams.FILL_PARENT);
			loadViewLayout.setLayoutParams(layoutParams);
			this.addContentView(loadViewLayout, layoutParams);
			mLoadView.setVisibility(View.GONE);
			isAddInnerLoadView = true;
		}
	}

	/**
	 * 显示内部的进度条
	 */
	public synchronized void displayInnerLoadView() {
		// Uses the default loading string as the message.
		displayInnerLoadView(this.getResources().getString(R.string.loading));
	}

	/**
	 * 内部显示加载页进度条
	 * 
	 * @param strResId
	 */
	public synchronized void displayInnerLoadView(int strResId) {
		displayInnerLoadView(getString(strResId));
	}

	public synchronized void hideDialogLoadView() {
		mLoadView.setVisibility(View.GONE);
	}

	/**
	 * 内部显示加载页进度条
	 * 
	 * @param message
	 */
	public synchronized void displayInnerLoadView(String message) {
		// The overlay only appears on screen once addDialogLoadView has attached it. An empty or
		// null message shows the spinner without text.
		LoadingView loadingProgressBar = (LoadingView) mLoadView
				.findViewById(R.id.dialog_loading_view);
		if (!mLoadView.isShown()) {
			mLoadView.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(message)) {
			loadingProgressBar.show();
		} else {
			loadingProgressBar.show(message);
		}
	}

	/**
	 * 判断网络是否可以用，如果不可用，直接显示toast不能
	 * 
	 * @param in_showMsg
	 *            联网失败时的Toast信息
	 * @return
	 */
	public boolean checkCurrentNetWork(String in_showMsg) {
		Logger.d(TAG, "checkCurrentNetWork");
		// The result is true when there is no active network, which is also when the toast is
		// shown. For example, on a device with no connection the call returns true.
		if (XappUtils.getActiveNetwork(this) == null) {
			Logger.d(TAG, "@@@@@@@@@@@@@@@not have netWork@@@@@@@@@@@@ ");
			ToastUtil.showMessage(in_showMsg);
			return true;
		} else {
			Logger.d(TAG, "@@@@@@@@@@@@@@@ have netWork@@@@@@@@@@@@ ");
		}
		return false;
	}

	/**
	 * 判断网络是否可以用
	 * 
	 * @return
	 */
	public boolean checkCurrentNetWork() {
		// Same test as the overload without the toast: true means there is no active network.
		if (XappUtils.getActiveNetwork(this) == null) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
    }

	public void hideTitleLayout() {
		// Looks the title bar up by id instead of using mTitleLayout, so it also works for layouts
		// that were not wrapped by generateContentView.
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
		if (titleLayout != null) {
			titleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 触发返回事件
	 */
	public boolean back() {
		return backRecycle();
	}

	/**
	 * @方法说明 :借助系统的InputMethodManager隐藏软键盘省的我们每次都要写2句代码
	 * @param : view
	 * @returntype : void
	 */
	protected void hideInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive reports whether any view is currently active for the input method. The window
		// token of the given view is used to close the keyboard.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 是否启用手势滑动退出<br>
	 * 默认为true
	 * 
	 * @param enabled
	 */
	public void setIsUseSliding(boolean enabled) {
		// Only onBackPressed reads this flag; whether the wrapper responds to swipe gestures is
		// set separately through setGestureSlidAbility.
		mIsUseSliding = enabled;
	}

	@Override
    public void setContentView (int layoutResID) {
		// The View overload already sets the flag and attaches the overlay; the repeated calls are
		// no-ops because of the guard in addDialogLoadView.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
		isSetContentView = true;
		addDialogLoadView();
	}

	public void setContentView(int layoutResID, boolean needTab) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(layoutResID, null);
		// true wraps the layout in the title-bar frame of generateContentView; false sets it
		// directly.
		if (needTab) {
			setContentView(generateContentView(contentView));
		} else {
			this.setContentView(contentView);
		}
		isSetContentView = true;
		addDialogLoadView();
	}

	@Override
	public void setContentView (View view) {
		super.setContentView(view);
		isSetContentView = true;
		addDialogLoadView();
	}

	protected void setContentView(View view, boolean needTab) {
		if (needTab) {
			// The flags and overlay are handled by the View overload that both branches call.
			setContentView(generateContentView(view));
		} else {
			setContentView(view);
		}
	}

	/**
	 * 设置可会滑动的Content View<br>
	 * <br>
	 * <b>注意<b>:必须放在最后调用<br>
	 * 
	 * @param view
	 */
	public void setSlideContentView(View view) {
		// Must be the last content call, because super.setContentView below replaces the whole
		// view tree. An overlay attached by an earlier setContentView call would be dropped and,
		// since isAddInnerLoadView is already true, not added back.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View slideLayout = layoutInflater.inflate(
				R.layout.activity_sliding_wrapper, null);
		mWrapperLayout = (HorizontalScrollFrameLayout) slideLayout
				.findViewById(R.id.sliding_wrapper);
		mWrapperLayout.addView(view, lp);

		// Kept invisible until the enter animation starts, so the content is not drawn in its
		// resting place first.
		mWrapperLayout.setVisibility(View.INVISIBLE);
		this.mAnimActIn = AnimationUtils.loadAnimation(this, R.anim.anim_act_in);
		this.mAnimActIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				mWrapperLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});

		this.mAnimActOut = AnimationUtils.loadAnimation(this, R.anim.anim_act_out);
		this.mAnimActOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				isPendingExit = false;
				finish();
			}
		});

		// post delays the enter animation until the new layout has been attached and laid out.
		slideLayout.post(new Runnable() {
			@Override
			public void run() {
				mWrapperLayout.startAnimation(mAnimActIn);
			}
		});

		// Created with no Looper argument, so it runs on the thread calling this method, normally
		// the UI thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// 滑动布局发来的返回消息
					case HorizontalScrollFrameLayout.MSG_EXIT_APP:
						// The back hook runs, then, unless it handled the event, the activity
						// finishes directly, skipping the exit animation.
						if (!backRecycle()) {
							finish();
						}
						break;

					default:
						super.handleMessage(msg);
						break;
				}
			}
		};
		mWrapperLayout.setHandler(handler);

		super.setContentView(slideLayout);
		isSetContentView = true;
		addDialogLoadView();
	}

	/**
	 * 处理点击返回键或者后退手势<br>
	 * 如果需要屏蔽里两个功能，需要在子类中覆写该方法<br>
	 */
	@Override
	public void onBackPressed() {
		// The first press plays the exit animation, whose end listener clears the flag and
		// finishes. A second press during the animation goes straight to the framework. When the
		// wrapper or animation is missing, the flag stays true and every press goes to the
		// framework. backRecycle is not consulted here.
		if (isPendingExit == false) {
			isPendingExit = true;
			if (mIsUseSliding && mWrapperLayout != null && mAnimActOut != null) {
				mWrapperLayout.startAnimation(mAnimActOut);
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 设置是否可以手势滑动退出
	 * 
	 * @param enabled
	 */
	protected void setGestureSlidAbility(boolean enabled) {
		// Does nothing before setSlideContentView has created the wrapper.
		if (mWrapperLayout != null) {
			mWrapperLayout.setGestureSlid(enabled);
		}
	}

    /**
     * 自动登录
     */
	public boolean autoLogin(Handler handler) {
		return autoLogin(true, handler);
	}

	public boolean autoLogin(boolean isBulding, Handler handler) {
		// The default reports success without using either argument.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key while the overlay is visible only hides it and consumes the event; the next
		// back press reaches the normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mLoadView.isShown()) {
			hideDialogLoadView();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 无流量下载安装的弹出提示
	 */
	private void showNoFlowInstallDialog() {
		// 无流量下载安装 当前页面不是全局的 所有放在此处 其他Activity都继承了此Activity
		// 所有在下载完毕后只是要在页面上显示即可,但是要考虑Activity在前台的情况,因为可能History有很多Activity
		if (!ApkUtil.isActivityOnForeground(this)) {
			return;
		}
			new AlertDialog.Builder(this).setCancelable(false)
					.setMessage("新包已经下载完成，可以直接安装啦！")
					.setPositiveButton("确定", new

					DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									File file = new File(
											FileUtils.CACHE_FILE_DIR,
											"xiaotudou.apk");
									ApkUtil.install(
											XBaseTabActivity.this,
											file);
									dialog.dismiss();
								}
							}).create().show();
	}

	/**
	 * 处理返回事件<br>
	 * 
	 * @return 如果自己处理了点击返回事件，程序不再处理，则返回true，否则返回false，由程序进行处理<br>
	 */
	protected boolean backRecycle() {
		// Default false, so callers that check the result go on and finish the page.
		return false;
	}

	/**
	 * 当有tab页显示或隐藏时调用的方法 ，需要在子类中实现。<br>
	 * 
	 * （例如：收藏程序等跳转到主题界面，不是程序的入口，用户按下back键后，显示tab页）
	 * 
	 * @param enable
	 */
	public void onTabVisibilityChange(boolean enable) {
	}


	/**
	 * 用户中心的清空用户信息操作
	 */
	public void cleanSaveInfo() {
	}


	/**
	 * 是否登录
	 */
	public boolean isLogin() {
		// The default reports the user as logged in.
		return true;
	}

}
