/*
 * Shows a shop screen that puts one ShopFragment into fragment_container the first time it is
 * created. getHome hands out a static instance, and go2Home uses that instance to start this
 * activity. setTitleStyle swaps the action bar content for a custom title layout, with an optional
 * back button that finishes the activity.
 */
package com.Garvimex.garvimex.ui.activity.shop;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.ui.fragment.HomeMenuFragment;
import com.Garvimex.garvimex.ui.fragment.ShopFragment;
import com.baidu.location.LocationClient;
import com.lanlera.xbox.framework.core.ui.BaseFragmentActivity;

public class ShopActivity extends BaseFragmentActivity
{
	/** 分类标记 */
	public static final String CHOOSE_CATEGORY = "CHOOSE_CATEGORY";
	/** 已选商品标记 */
	public static final String CHOOSE_GOODLIST = "CHOOSE_GOODLIST";
	
	/** 分类id */
	public int _CAT_ID = 0;
	
	/** 菜单Fragment */
	protected HomeMenuFragment mMenuFragment;
	
	/** 标题布局 */
	private View mTitleLayout;
	/** 顶部标题 TextView */
	private TextView mTitleTv;
	/** 左侧按钮 Button */
	private ImageView mLeftBtn;
	/** 左侧按钮 TextView */
	private TextView mLeftTv;
	
	/** Fragment管理 */
	private FragmentManager fragmentManager;
	/** Fragment事务 */
	private FragmentTransaction transaction;
	/** actionBar */
	private ActionBar mActionBar;
	
	/** 自己。。。 */
	private static ShopActivity shopActivity;
	/** 定位客户端 */
	private LocationClient mLocationClient;
	
	/**
	 * Builds the static instance with new on the first call and returns that same object
	 * afterwards; shopActivity is assigned nowhere else, so it is never the instance the system
	 * creates through onCreate.
	 */
	public static ShopActivity getHome()
	{
		if(shopActivity == null)
		{
			shopActivity = new ShopActivity();
		}
		
		return shopActivity;
	}

	/**
	 * 跳转到shop。getHome() 返回的实例由 new 构造、没有 Context，这时从 Application 在新任务中启动
	 */
	public void go2Home()
	{
		Context context = getBaseContext() != null ? this : XApplication.getApp();
		Intent intent = new Intent();
		intent.setClass(context,ShopActivity.class);
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK, so the flag is added only when the application context is used.
		if (context != this) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_home);
		
		// A non-null bundle means the FragmentManager is restoring the ShopFragment added earlier,
		// so adding again here would put a second copy in the container.
		if (savedInstanceState == null)
		{
			initFragment(CHOOSE_CATEGORY);
		}
		Toast.makeText(this, "has created", Toast.LENGTH_LONG);
	}
	
	/**
	 * 初始化标题栏
	 * @param title
	 * @param showLeft true显示返回按钮，false不显示
	 */
	public void setTitleStyle(String title, boolean showLeft)
	{
		mActionBar = getActionBar();
		// Without an action bar the method returns before any title view is looked up, and the
		// title fields stay null.
		if (mActionBar == null)
		{
			return;
		}
		mActionBar.setCustomView(R.layout.layout_title_bar);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayShowCustomEnabled(true);
		// These lookups run after setCustomView, so they can find the views of the title bar
		// layout just installed.
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
		mTitleTv = (TextView) findViewById(R.id.title_bar_title_tv);
		mLeftBtn = (ImageView) findViewById(R.id.title_bar_left_btn);
		mLeftTv = (TextView) findViewById(R.id.title_bar_left_tv);

		mTitleTv.setText(title);
		mTitleTv.setVisibility(View.VISIBLE);

		// When showLeft is false the back button's visibility and click handling are left as the
		// layout defines them.
		if (showLeft)
		{// 需要提供一个返回按钮
			mLeftBtn.setVisibility(View.VISIBLE);
			mLeftBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}
	}
	
	/**
	 * 初始化Fragment，始终添加店铺Fragment
	 * @param whichClicked 标记
	 */
	public void initFragment(String whichClicked)
	{
		// 获取Fragment管理
		fragmentManager = getSupportFragmentManager();
		// 开启事务
		transaction = fragmentManager.beginTransaction();
		// add rather than replace, so every call puts one more ShopFragment on top of any fragment
		// already in the container.
		transaction.add(R.id.fragment_container, new ShopFragment());
		transaction.commit();// 提交事务
	}

}
