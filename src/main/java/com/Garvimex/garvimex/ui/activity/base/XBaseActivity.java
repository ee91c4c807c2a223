/*
 * Base activity that wraps each screen's content in one of three shells (the bare view, an
 * activity_main frame with a title bar, or a sliding wrapper with enter and exit animations), and
 * then lays a full-screen loading overlay on top once both onCreate and a setContentView variant
 * have run. Title bar views are bound by setTitleStyle from a custom action bar layout, and
 * onResume restyles them from the stored user type. Back presses either play the exit animation,
 * which finishes the activity, or close the loading overlay first. The locale comes from a
 * preference in onCreate and again when the event-bus string event arrives, which also recreates
 * the activity.
 */
package com.Garvimex.garvimex.ui.activity.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.ui.activity.account.LoginActivity;
import com.Garvimex.garvimex.ui.view.HorizontalScrollFrameLayout;
import com.Garvimex.garvimex.ui.view.LoadingDialog;
import com.Garvimex.garvimex.ui.view.LoadingView;
import com.Garvimex.garvimex.util.ApkUtil;
import com.Garvimex.garvimex.util.FileUtils;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.XappUtils;
import com.Garvimex.garvimex.xmpputil.ui.list.ActivityMessageList;
import com.lanlera.xbox.component.logger.Logger;
import com.lanlera.xbox.framework.core.ui.BaseFragmentActivity;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses pick a shell by calling setContentView, setContentView(view, hasTitle) or
 * setSlideContentView, and call setTitleStyle if they need the title setters below, most of which
 * do nothing until it has run.
 */
public class XBaseActivity extends BaseFragmentActivity {

    private final static String TAG = "FzBaseActivity";
    private ActionBar mActionBar;
    /**
     * Bound only in setTitleStyle from title_bar_left_tv; the right-button methods below drive
     * this view despite its name.
     */
    private TextView mLeftTv;
    private TextView mTitleTv;
    private ImageView mLeftBtn;
    private View mTitleLayout;
    private LoadingDialog mLoadingDialog;
    /**
     * Set only by setSlideContentView; while null, back presses and gesture toggling fall back to
     * default behaviour.
     */
    private HorizontalScrollFrameLayout mWrapperLayout;
    private Animation mAnimActIn;
    private Animation mAnimActOut;
    /**
     * Bound only in setTitleStyle, so setRightBtnText needs that method to have run before it can
     * use this view.
     */
    public ImageView sessionEntryRight;

    private TextView mTitleEdit;

    public TextView getTitleEdit() {
        return mTitleEdit;
    }



    private Bundle mBundle;
    public View mLoadView;

    /**
     * These three flags gate addDialogLoadView, so the overlay is added exactly once, whichever of
     * onCreate or setContentView finishes last.
     */
    private boolean isAddInnerLoadView = false;
    private boolean isSetContentView = false;
    private boolean isOnCreate = false;
    /**
     * True from the first back press until the exit animation ends; a second press in that window
     * goes straight to default back handling.
     */
    private boolean isPendingExit = false;

    /**
     * Defaults to true; when false, back presses skip the exit animation even if the sliding
     * wrapper exists.
     */
    private boolean mIsUseSliding = true;

    public void hideTitleLayout() {
        // Looks the layout up by id on each call rather than using mTitleLayout, so it works
        // whichever shell supplied the title bar and does nothing when none is present.
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public boolean back() {
        // The base backRecycle returns false; subclasses override it to release state, and it also
        // runs before finish on wrapper exit messages and in backToLastPage.
        return backRecycle();
    }

    protected boolean backRecycle() {
        return false;
    }

    protected void hideInputMethod(View editText) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method manager reports it active, using the
        // given view's window token.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public void setIsUseSliding(boolean mIsUseSliding) {
        this.mIsUseSliding = mIsUseSliding;
    }

    @Override
    public void setContentView(int resId) {
        // Inflating with a null parent drops the XML root's layout params; the call goes through
        // setContentView(View), which already sets the flag and tries the overlay, so the repeat
        // below returns early.
        setContentView(LayoutInflater.from(this).inflate(resId, null));
        isSetContentView = true;
        addDialogLoadView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        isSetContentView = true;
        addDialogLoadView();
    }

    protected void setContentView(View view, boolean hasTitle) {
        if (hasTitle) {
            // With a title, the view is placed inside activity_main's container, which also binds
            // mTitleLayout.
            setContentView(generateContentView(view));
        } else {
            setContentView(view);
        }
    }

    public void setSlideContentView(int resId, boolean hasTitle) {

        View contentView = LayoutInflater.from(this).inflate(resId, null);

        // Both -1 values equal MATCH_PARENT, so the content fills the wrapper.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_sliding_wrapper, null);
        mWrapperLayout = (HorizontalScrollFrameLayout) parent.findViewById(R.id.sliding_wrapper);
        mTitleLayout = parent.findViewById(R.id.title_bar_layout);
        if (!hasTitle) {
            mTitleLayout.setVisibility(View.GONE);
        }
        mWrapperLayout.addView(contentView, params);
        // Kept invisible until the enter animation starts, so the content does not appear in place
        // before sliding in.
        mWrapperLayout.setVisibility(View.INVISIBLE);
        mAnimActIn = AnimationUtils.loadAnimation(this, R.anim.anim_act_in);
        mAnimActIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mWrapperLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        // When the exit animation ends, the pending flag is cleared and the activity finishes;
        // back presses that use the wrapper rely on this for finishing.
        mAnimActOut = AnimationUtils.loadAnimation(this, R.anim.anim_act_out);
        mAnimActOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isPendingExit = false;
                XBaseActivity.this.finish();
            }
        });

        // Posted to the parent's queue so the enter animation starts after this setup returns and
        // the view is attached.
        parent.post(new Runnable() {
            @Override
            public void run() {
                mWrapperLayout.startAnimation(mAnimActIn);
            }
        });
        // The wrapper is given this handler; an MSG_EXIT_APP message runs backRecycle and finishes
        // without the exit animation, and other messages go to the default handling.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HorizontalScrollFrameLayout.MSG_EXIT_APP) {
                    backRecycle();
                    XBaseActivity.this.finish();
                } else {
                    super.handleMessage(msg);
                }
            }

        };
        mWrapperLayout.setHandler(mHandler);
        // Calls the superclass directly, bypassing this class's overrides, so the content flag and
        // overlay attempt are repeated by hand.
        super.setContentView(parent);
        isSetContentView = true;
        addDialogLoadView();
    }

    /**
     * Same steps as the resource-id overload, but with a prebuilt view; any change to one should
     * be mirrored in the other.
     */
    public void setSlideContentView(View contentView, boolean hasTitle) {

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_sliding_wrapper, null);
        mWrapperLayout = (HorizontalScrollFrameLayout) parent.findViewById(R.id.sliding_wrapper);
        mTitleLayout = parent.findViewById(R.id.title_bar_layout);
        if (!hasTitle) {
            mTitleLayout.setVisibility(View.GONE);
        }
        mWrapperLayout.addView(contentView, params);
        mWrapperLayout.setVisibility(View.INVISIBLE);
        mAnimActIn = AnimationUtils.loadAnimation(this, R.anim.anim_act_in);
        mAnimActIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mWrapperLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        mAnimActOut = AnimationUtils.loadAnimation(this, R.anim.anim_act_out);
        mAnimActOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isPendingExit = false;
                XBaseActivity.this.finish();
            }
        });

        parent.post(new Runnable() {
            @Override
            public void run() {
                mWrapperLayout.startAnimation(mAnimActIn);
            }
        });
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HorizontalScrollFrameLayout.MSG_EXIT_APP) {
                    backRecycle();
                    XBaseActivity.this.finish();
                } else {
                    super.handleMessage(msg);
                }
            }

        };
        mWrapperLayout.setHandler(mHandler);
        super.setContentView(parent);
        isSetContentView = true;
        addDialogLoadView();
    }

    @Override
    public void onBackPressed() {
        // Trace with the wrapper: the first press sets isPendingExit and starts mAnimActOut, and
        // the animation end finishes the activity; a second press before then calls super at once.
        // Without the wrapper, the first press sets the flag and also calls super.
        if (!isPendingExit) {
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

    protected void setGestureSlidAbility(boolean isEnable) {
        // Does nothing unless setSlideContentView has created the wrapper.
        if (mWrapperLayout != null) {
            mWrapperLayout.setGestureSlid(isEnable);
        }
    }

    /**
     * 自动登陆
     */
    public boolean autoLogin(Handler handler) {
        // Passes showLogin as true; the two-argument base version ignores both arguments and
        // returns true.
        return autoLogin(true, handler);
    }

    public boolean autoLogin(boolean showLogin, Handler handler) {
        return true;
    }

    @Override
    protected void onResume() {
        Logger.i(TAG, "current run:" + getLocalClassName());
        super.onResume();
        // Runs on each resume because the stored user type can change while this screen is paused.
        switchUserTheme();
    }

    /**
     * 切换用户主题
     */
    private void switchUserTheme() {
        // Returns until setTitleStyle has bound all four views; mTitleLayout alone can be set by
        // the other shells.
        if (mTitleLayout == null || mTitleTv == null || mLeftBtn == null || mLeftTv == null) {
            return;
        }
        // Default type 1; since mCurrentUserType starts at -1, the first bound resume always
        // applies a style: with the preference unset, 1 differs from -1, branch 1 runs and 1 is
        // stored, so later resumes skip this work.
        int userType = XSharePrefencesManager.get("user_type", 1);
        if (mCurrentUserType != userType) {
            // Both branches set the same colours and differ only in the back icon.
            if (userType == 1) {
                mTitleLayout.setBackgroundColor(getResources().getColor(
                        R.color.green_light));
                mTitleTv.setTextColor(getResources().getColor(
                        R.color.white));
                mLeftBtn.setImageResource(R.drawable.icon_back_press);
                mLeftTv.setTextColor(getResources().getColor(
                        R.color.black));
            } else {
                mTitleLayout.setBackgroundColor(getResources().getColor(
                        R.color.green_light));
                mTitleTv.setTextColor(getResources().getColor(
                        R.color.white));
                mLeftBtn.setImageResource(R.drawable.icon_back_round_for_actbar);
                mLeftTv.setTextColor(getResources().getColor(
                        R.color.black));
            }

			/* 当前用户类型 */
            mCurrentUserType = userType;
        }
    }

    /**
     * The flag argument is not used; this only forwards to the superclass onPause.
     */
    protected void onPause(boolean isDismissDialogNull) {
        super.onPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public boolean checkCurrentNetWork() {
        // Returns true when there is NO active network, so callers treat true as offline.
        if (XappUtils.getActiveNetwork(this) == null) {
            return true;
        }
        return false;

    }

    public boolean checkCurrentNetWork(String erroMsg) {
        Logger.d(TAG, "checkCurrentNetWork");
        // Same offline test, also showing erroMsg as a toast when there is no network.
        if (XappUtils.getActiveNetwork(this) == null) {
            Logger.d(TAG, "@@@@@@@@@@@@@@@not have netWork@@@@@@@@@@@@ ");
            ToastUtil.showMessage(erroMsg);
            return true;
        } else {
            Logger.d(TAG, "@@@@@@@@@@@@@@@ have netWork@@@@@@@@@@@@ ");
            return false;
        }

    }





    public void showProgressDialog() {
        showProgressDialog(false);
    }

    public void showProgressDialog(boolean cancelable) {
        // A single dialog is created lazily and reused; cancelable is reapplied on every call, and
        // show is skipped while it is already visible, so repeated calls do not stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        mLoadingDialog.setCancelable(cancelable);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void setTitleStyle(String title_bar_title,
                              boolean isShowBackButton) {
        mActionBar = getActionBar();
        // Without an action bar, the method returns and leaves the title fields null, so
        // setTitleTv, setLeftBtn and switchUserTheme stay no-ops.
        if (mActionBar == null) {
            return;
        }
        mActionBar.setCustomView(R.layout.layout_title_bar);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        // After the custom view is installed, these ids are found through the activity, which
        // includes the action bar's custom view.
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        mTitleTv = (TextView) findViewById(R.id.title_bar_title_tv);
        mLeftBtn = (ImageView) findViewById(R.id.title_bar_left_btn);
        mLeftTv = (TextView) findViewById(R.id.title_bar_left_tv);
        mTitleEdit = (TextView) findViewById(R.id.title_bar_edit);
        mTitleEdit.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View view) {
				Log.e("12555", "onClick: ");
				Intent intent = new Intent("com.Garvimex.garvimex.ui.activity.shoppingcartaction.RECEIVER");
				
                 // Toggles the label between the editor and complete strings and broadcasts the
                 // shopping-cart receiver action with extra 编辑栏 set to 1 when it switches to
                 // complete and to 2 when it switches back.
                 if(mTitleEdit.getText().equals(getString(R.string.editor))){
                	 mTitleEdit.setText(getString(R.string.complete));
                	 intent.putExtra("编辑栏", 1);
                	 sendBroadcast(intent);
                 }else {
                	 mTitleEdit.setText(getString(R.string.editor));
                	 intent.putExtra("编辑栏", 2);
                	 sendBroadcast(intent);
				}
			}
		});
        Log.e("7891456", "设置图标"+(mLeftTv==null)+"编辑"+(mTitleEdit==null));
        sessionEntryRight = (ImageView) findViewById(R.id.session_entry_right);

        sessionEntryRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // verifyLogin already shows a toast and opens LoginActivity when the user is not
                // logged in, so the message list opens only for logged-in users.
                if (verifyLogin()) {
                    Intent intent = new Intent(XBaseActivity.this, ActivityMessageList.class);
                    startActivity(intent);
                }
            }
        });

        mTitleTv.setText(title_bar_title);
        mTitleTv.setVisibility(View.VISIBLE);
        if (isShowBackButton) {
            mLeftBtn.setVisibility(View.VISIBLE);
        } else {
            mLeftBtn.setVisibility(View.GONE);
            // Returns before attaching a listener, so a hidden back button gets no click handler
            // from this method; when shown, a click finishes the activity.
            return;
        }
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitleTv(String strTitle) {
        // Does nothing until setTitleStyle has bound the title text.
        if (mTitleTv == null) {
            return;
        }
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(strTitle);
    }

    public void setTitleVisibility(int visibility) {
        // mTitleLayout may come from setTitleStyle, generateContentView or setSlideContentView, so
        // this works with any shell that has a title bar.
        if (mTitleLayout == null) {
            return;
        }
        mTitleLayout.setVisibility(visibility);
    }

    /**
     * 调节标题左侧返回按钮左侧边距
     */
    public void setLeftBtnMarginLeft(int leftMargin) {
        // The argument is passed through XappUtils.px2dip before being used as the left margin;
        // the guard checks the title layout, not the button itself.
        int margin = XappUtils.px2dip(this, leftMargin);
        if (mTitleLayout != null) {
            XBaseActivity.setMargins(mLeftBtn, margin, 0, 0, 0); // 左侧边距 上侧边距 右侧边距
            // 下侧边距
        }
    }

    /**
     * 设置控件边距
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        // Replaces the view's layout params with fresh WRAP_CONTENT RelativeLayout params, so any
        // size or layout rules the view had before are lost.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(l, t, r, b);

        v.setLayoutParams(params);
    }

    public void setTitleEdit(boolean isedit) {
        // Only makes the edit label visible; passing false does nothing.
        if (isedit) {
            if (mTitleLayout == null) {
                return;
            }
            mTitleEdit.setVisibility(View.VISIBLE);
        }

    }


    public void setLeftBtn(int resId, View.OnClickListener listener) {
        if (mTitleLayout == null || mLeftBtn == null) {
            return;
        }
        // Replaces both the icon and the click listener, so any finish listener set by
        // setTitleStyle is overwritten.
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setImageResource(resId);
        mLeftBtn.setOnClickListener(listener);
    }

    public void setRightBtnVisibility(boolean visibility) {
        if (mLeftTv != null) {
            // Toggles mLeftTv, the view bound from title_bar_left_tv, not sessionEntryRight.
            mLeftTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightBtnImg(int resId, View.OnClickListener listener) {
        if (mTitleLayout == null) {
            return;
        }
        mLeftTv.setVisibility(View.VISIBLE);
        // Clears the text so only the background image from resId shows.
        mLeftTv.setText("");
        mLeftTv.setBackgroundResource(resId);
        mLeftTv.setOnClickListener(listener);
    }

    public void setRightBtnText(String text, View.OnClickListener listener) {
        if (mTitleLayout == null) {
            return;
        }
        // Also shows the message entry and edit label; the transparent background clears any image
        // set earlier by setRightBtnImg.
        sessionEntryRight.setVisibility(View.VISIBLE);
        mTitleEdit.setVisibility(View.VISIBLE);
        mLeftTv.setVisibility(View.VISIBLE);
        mLeftTv.setText(text);
        mLeftTv.setBackgroundColor(getResources().getColor(R.color.transparent));
        mLeftTv.setOnClickListener(listener);
    }

    private View generateContentView(View view) {
        View rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_main, null);
        FrameLayout mContentLayout = (FrameLayout) rootView
                .findViewById(R.id.activity_container);
        // Only mTitleLayout is bound here; the other title fields stay null unless setTitleStyle
        // runs.
        mTitleLayout = rootView.findViewById(R.id.title_bar_layout);
        mContentLayout.addView(view);
        return rootView;
    }

    public void cleanSaveInfo() {

    }

    public void go2Activity(String action) {
        // Builds an implicit intent from the action string, so a matching intent filter must exist
        // for the activity to start.
        Intent intent = new Intent(action);
        startActivity(intent);
    }

    public void go2Activity(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void go2Activity(String action, boolean finish) {
        Intent intent = new Intent(action);
        startActivity(intent);
        // finish runs after startActivity, so this screen is removed from the back stack once the
        // new one is launched.
        if (finish) {
            finish();
        }
    }

    public void go2Activity(String action, Bundle bundle, boolean finish) {
        Intent intent = new Intent(action);
        intent.putExtras(bundle);
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    public void go2ActivityForResult(String action, int requestCode) {
        Intent intent = new Intent(action);
        // The result comes back to onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    public void go2ActivityForResult(String action, int requestCode, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void go2ActivityInAnim(Activity activity, Class<?> cls) {
        // Starts from the given activity rather than this one, with the same in and out animations
        // the sliding wrapper uses.
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_act_in,
                R.anim.anim_act_out);
    }

    public void go2ActivityInAnim(Activity activity, Class<?> cls,
                                  Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_act_in,
                R.anim.anim_act_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public boolean verifyLogin() {
        // When not logged in, shows a toast and opens LoginActivity, returning false so the caller
        // stops.
        if (XApplication.getApp().isLogin() == false) {
            ToastUtil.showMessage(R.string.please_login);
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    public void backToLastPage(final XBaseActivity activity,
                               final boolean isFinish) {
        // Looks the button up by id, so it works for any title bar in the window; the click
        // ignores backRecycle's result and finishes the given activity only when isFinish is true.
        ImageView btn = (ImageView) findViewById(R.id.title_bar_left_btn);
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backRecycle();
                    if (isFinish) {
                        activity.finish();
                    }
                }
            });
        }
    }


    public void resetLoadingCount() {
    }

    public boolean isLogin() {
        // The base version returns true whatever XApplication reports; compare verifyLogin, which
        // asks XApplication.
        return true;
    }

    @Subscribe
    public void onEvent(String s) {
        int index = -1;
        // The hash case is followed by equals, so only the exact string event reaches case 0; any
        // other string leaves index at -1 and nothing happens.
        switch (s.hashCode()) {
            case 96891546:
                if (s.equals("event")) {
                    index = 0;
                }
                break;
        }
        switch (index) {
            case 0:
                changeAppLanguage();
                // recreate rebuilds the activity so its views are inflated again under the locale
                // just applied.
                recreate();
                break;
        }
    }

    private void changeAppLanguage() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Changes the current configuration in place; onCreate instead builds a default
        // configuration.
        Configuration conf = res.getConfiguration();
        conf.locale = appLocale();
        res.updateConfiguration(conf, dm);
    }

    /** The language stored in "LanuageIsChinese"; the flag defaults to true, so an unset preference means Chinese. */
    public static Locale appLocale() {
        // Yields only two languages, zh or en, with no country part.
        return new Locale(XSharePrefencesManager.get("LanuageIsChinese", true) ? "zh" : "en");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application object before anything else is set up.
        XApplication.getApp().addActivity(this);
        Resources res = getResources();
        // Built from defaults rather than copied from getConfiguration, so every field besides the
        // locale is reset to its default when applied.
        Configuration conf = new Configuration();
        conf.setToDefaults();
        conf.locale = appLocale();
        res.updateConfiguration(conf, res.getDisplayMetrics());
        // With no intent but a saved state, the saved bundle becomes the intent's extras and
        // mBundle stays null; otherwise mBundle holds the intent's extras.
        if (getIntent() == null && savedInstanceState != null) {
            Intent aIntent = new Intent();
            aIntent.putExtras(savedInstanceState);
            setIntent(aIntent);
        } else if (getIntent() != null) {
            mBundle = getIntent().getExtras();
        }
        mLoadView = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        // Consuming every touch keeps the content underneath from reacting while the overlay is
        // visible.
        mLoadView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        isOnCreate = true;
        // If a subclass already called setContentView before super.onCreate, this is the call that
        // adds the overlay.
        addDialogLoadView();
    }

    // 内容视图与 onCreate 都就绪后，才加入一次内部加载视图
    private synchronized void addDialogLoadView() {

        if (isAddInnerLoadView || !isSetContentView || !isOnCreate) {
            return;
        }

        // Added through addContentView, so the overlay sits above whichever shell was used; it
        // starts GONE.
        RelativeLayout layout = new RelativeLayout(this);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mLoadView, p);

        LinearLayout.LayoutParams oldP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(oldP);
        this.addContentView(layout, oldP);
        mLoadView.setVisibility(View.GONE);
        isAddInnerLoadView = true;
    }

    public synchronized void displayInnerLoadView() {
        // Shows the overlay with the R.string.loading text.
        displayInnerLoadView(getResources().getString(R.string.loading));
    }

    public synchronized void hideDialogLoadView() {
        // mLoadView is created in onCreate, so this and the display methods need onCreate to have
        // run.
        mLoadView.setVisibility(View.GONE);
    }

    public synchronized void displayInnerLoadView(int strid) {
        displayInnerLoadView(getString(strid));
    }

    public synchronized void displayInnerLoadView(String message) {
        LoadingView loadView = (LoadingView) mLoadView
                .findViewById(R.id.dialog_loading_view);


        // isShown is also false when an ancestor is hidden; setting VISIBLE again in that case
        // changes nothing.
        if (!mLoadView.isShown()) {
            mLoadView.setVisibility(View.VISIBLE);
        }
        // A null or empty message shows the spinner with no text.
        if (TextUtils.isEmpty(message)) {
            loadView.show();
        } else
            loadView.show(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the overlay is visible, the back key only closes it; returning true keeps the
            // press from reaching default back handling and onBackPressed.
            if (mLoadView.isShown()) {
                hideDialogLoadView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showNoFlowInstallDialog() {
        // Shown only while this activity is in the foreground; the dialog cannot be cancelled, and
        // its button installs the fixed apk file from FileUtils.CACHE_FILE_DIR through ApkUtil.
        if (!ApkUtil.isActivityOnForeground(this)) {
            return;
        }
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage("新包已经下载完成，可以直接安装啦！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(FileUtils.CACHE_FILE_DIR, "xiaotudou.apk");
                        ApkUtil.install(XBaseActivity.this, file);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * -1 is never a stored type, so the first check in switchUserTheme always differs and applies
     * a style.
     */
    private int mCurrentUserType = -1;

    /**
     * Empty hook for subclasses; the base class does nothing when tab visibility changes.
     */
    public void onTabVisibilityChange(boolean isShow) {
    }
}
