/*
 * Shows the shop introduction as HTML in a WebView, or an empty-state message when there is none.
 * The text is read once in onCreate from the static ShopFragment.shopInfo, so it has to be filled
 * in before this screen opens. setTitleStyle installs the same custom action bar title as the shop
 * screen, with a back button that finishes the activity.
 */
package com.Garvimex.garvimex.ui.activity.shop;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.fragment.ShopFragment;
import com.lanlera.xbox.framework.core.ui.BaseActivity;

public class ShopInfoActivity extends BaseActivity {
	private TextView shop_info;
	
	/** 标题布局 */
	private View mTitleLayout;
	/** 顶部标题 TextView */
	private TextView mTitleTv;
	/** 左侧按钮 Button */
	private ImageView mLeftBtn;
	/** 左侧按钮 TextView */
	private TextView mLeftTv;
	/** actionBar */
	private ActionBar mActionBar;
	
	/** Web */
	private WebView mWv;
	
	/** 无数据或数据异常未布局 */
	private LinearLayout mEmptyLayout;
	/** 无数据提示 */
	private TextView mEmptyTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_info);
		
		// Read only here, so a change to the static text while this screen is open does not show
		// until it is created again.
		String shopInfo = ShopFragment.shopInfo;
		
		setTitleStyle("店铺简介", true);
		
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		mEmptyTv = (TextView) findViewById(R.id.empty_tv);
		// The empty message is set up front, and its layout is shown or hidden below depending on
		// the shop text.
		mEmptyTv.setText("亲，暂时无详细介绍哦");
		
		mWv = (WebView) findViewById(R.id.shop_info);
		
		System.out.println("webvie是否为空" + (mWv == null));
		// Web页面加载
		mWv.getSettings().setJavaScriptEnabled(true);
		// A wide viewport plus overview mode lays the page out at its own width and zooms it out
		// to fit the screen, and the built-in controls let the user zoom back in.
		mWv.getSettings().setUseWideViewPort(true);
		mWv.getSettings().setSupportZoom(true);
		mWv.getSettings().setBuiltInZoomControls(true);
		mWv.getSettings().setLoadWithOverviewMode(true);
		mWv.getSettings().setDefaultFontSize(60);
		// Null and empty text both leave the empty layout visible; only non-empty text is loaded
		// into the WebView.
		if (shopInfo != null)
		{
			if (!TextUtils.isEmpty(shopInfo))
			{
				// The HTML is loaded from a string with no base URL, so relative links and image
				// paths inside it have nothing to resolve against.
				mWv.loadDataWithBaseURL(null, shopInfo, "text/html", "utf-8", null);
				System.out.println("店铺详情" + shopInfo);
				mEmptyLayout.setVisibility(View.GONE);
			}
			else
			{
				mEmptyLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			mEmptyLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param title
	 * @param showLeft
	 *            true显示返回按钮，false不显示
	 */
	public void setTitleStyle(String title, boolean showLeft) {
		mActionBar = getActionBar();
		// Without an action bar nothing is set up, and the title view fields stay null.
		if (mActionBar == null) {
			return;
		}
		
		mActionBar.setCustomView(R.layout.layout_title_bar);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayShowCustomEnabled(true);
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
		mTitleTv = (TextView) findViewById(R.id.title_bar_title_tv);
		mLeftBtn = (ImageView) findViewById(R.id.title_bar_left_btn);
		mLeftTv = (TextView) findViewById(R.id.title_bar_left_tv);

		mTitleTv.setText(title);
		mTitleTv.setVisibility(View.VISIBLE);

		// When showLeft is false the back button keeps whatever visibility the layout gives it.
		if (showLeft) {// 需要提供一个返回按钮
			mLeftBtn.setVisibility(View.VISIBLE);
			mLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
