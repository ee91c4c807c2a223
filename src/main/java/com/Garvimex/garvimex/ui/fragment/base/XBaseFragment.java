package com.Garvimex.garvimex.ui.fragment.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.XappUtils;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.lanlera.xbox.framework.core.ui.BaseFragment;

/**
 * @Title: XBaseFragment.java
 * @Package com.Garvimex.garvimex.ui.fragment.base
 * @Description: Fragment基类
 */
public class XBaseFragment extends BaseFragment {

    /**
     * Only onShow() and onHide() change this flag, so it holds whatever the host last reported.
     */
    protected boolean isShowing = false;
    public View mLoadView; // 加载提示View
    private static final String TAG = XBaseFragment.class.getSimpleName();

    /**
     * 标记为显示状态
     */
    public void onShow(){
        isShowing = true;
    }

    /**
     * 标记为隐藏状态
     */
    public void onHide(){
        isShowing = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the shared Resources configuration with a default one on every fragment
        // creation, in the stored language. Later lookups then see defaults such as font scale 1.0
        // instead of the system setting, for the whole Resources object and not just this fragment.
        Resources res = getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        newConfig.locale = XBaseActivity.appLocale();

        res.updateConfiguration(newConfig, res.getDisplayMetrics());
    }

    /**
     * @param action
     * @return void
     * @throws
     * @Title: go2Activity
     * @Description: 不带参数的 Activity 跳转
     */
    public void go2Activity(String action) {
        Intent intent = new Intent(action);
        // The activity is resolved by action only. getActivity() is null once the fragment is
        // detached.
        getActivity().startActivity(intent);
    }

    /**
     * @param action
     * @param args
     * @return void
     * @throws
     * @Title: go2Activity
     * @Description: 带参数的 Activity 跳转
     */
    public void go2Activity(String action, Bundle args) {
        Intent intent = new Intent(action);
        intent.putExtras(args);
        getActivity().startActivity(intent);
    }

    /**
     * @param action
     * @param finish 是否结束当前 Activity
     * @return void
     * @throws
     * @Title: go2Activity
     * @Description: 不带参数的 Activity 跳转
     */
    public void go2Activity(String action, boolean finish) {
        Intent intent = new Intent(action);
        getActivity().startActivity(intent);
        // The current activity is finished only after the new one has been started.
        if (finish)
            getActivity().finish();
    }

    /**
     * @param action
     * @param args
     * @param finish 是否结束当前 Activity
     * @return void
     * @throws
     * @Title: go2Activity
     * @Description: 带参数的 Activity 跳转
     */
    public void go2Activity(String action, Bundle args, boolean finish) {
        Intent intent = new Intent(action);
        intent.putExtras(args);
        getActivity().startActivity(intent);
        if (finish)
            getActivity().finish();
    }

    /**
     * @return boolean
     * @throws
     * @Title: verifyLogin
     * @Description: 判断用户是否处于登录状态
     */
    public boolean verifyLogin() {
        if (!XApplication.getApp().isLogin()) {
            // When not logged in, this shows a toast and opens the login screen. Callers should
            // stop their own work on false.
            ToastUtil.showMessage(R.string.please_login);
            go2Activity("com.xxh.activity.LOGIN");
            return false;
        }
        return true;
    }

    private ProgressDialog mProgressDialog;

    public void showProgressDialog(String title, String msg) {
        // Only one dialog exists at a time. Repeat calls while it exists keep the first title and
        // message.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(getActivity(), title, msg);
            // Back can dismiss the dialog without clearing mProgressDialog. Later show calls then
            // build a fresh dialog.
            mProgressDialog.setCancelable(true);
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field lets the next showProgressDialog() build a fresh dialog.
            mProgressDialog = null;
        }
    }

    /**
     * @Title: checkCurrentNetWork
     * @Description: 当前没有可用网络时返回 true
     */
    public boolean checkCurrentNetWork() {
        // The result is inverted: true means no active network.
        return XappUtils.getActiveNetwork(getActivity()) == null;
    }

    /**
     * 隐藏软键盘
     *
     * @param mTokenView
     */
    protected void hideInputMethod(View mTokenView) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mTokenView.getWindowToken(), 0);
        }
    }
}
