/*
 * Hosts the four main screens as child activities of a tab activity. Each tap starts the tab's
 * activity through the local activity manager and swaps its decor view into the content frame,
 * while the tab buttons' selected state follows the current index. A cart badge shows the count
 * stored under cart_num; it is refreshed on every resume and whenever a cart_num broadcast
 * arrives, and the receiver is registered in onCreate and removed in onDestroy.
 */
package com.Garvimex.garvimex.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.ui.activity.base.XBaseTabActivity;
import com.Garvimex.garvimex.ui.activity.category.GoodsCategoryActivity;
import com.Garvimex.garvimex.ui.activity.mysix.MySixActivity;
import com.Garvimex.garvimex.ui.activity.shoppingcart.ShoppingCartActivity;

/**
 * 首页底部标签: 首页、分类、购物车、我的; 购物车标签显示 "cart_num" 广播带来的数量
 */
public class CompTabBottomActivity extends XBaseTabActivity implements View.OnClickListener {

	/**
	 * TAB_CLASSES and TAB_IDS are parallel, index for index, so both must change together.
	 */
	private static final Class<?>[] TAB_CLASSES = { HomeActivity.class, GoodsCategoryActivity.class,
			ShoppingCartActivity.class, MySixActivity.class };
	private static final int[] TAB_IDS = { R.id.comp_tab_home, R.id.comp_tab_category, R.id.comp_tab_cart,
			R.id.comp_tab_my };

	private FrameLayout mContentLayout;
	private TextView mCartNumTv;
	/**
	 * -1 means no tab yet, so the first selectTab(0) in onCreate is never skipped.
	 */
	private int mCurrentTab = -1;

	private final BroadcastReceiver mCartNumReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showCartNum();
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_comp_tab_bottom);
		mContentLayout = (FrameLayout) findViewById(R.id.comp_tab_content);
		mCartNumTv = (TextView) findViewById(R.id.comp_tab_cart_num);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		IntentFilter filter = new IntentFilter("cart_num");
		// From API 33 a runtime receiver takes an export flag; not exported keeps outside apps
		// from reaching it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mCartNumReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mCartNumReceiver, filter);
		}
		selectTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showCartNum();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mCartNumReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				selectTab(i);
			}
		}
	}

	public void selectTab(int index) {
		// Tapping the current tab does nothing, so its view is not rebuilt.
		if (index == mCurrentTab) {
			return;
		}
		mCurrentTab = index;
		Intent intent = new Intent(this, TAB_CLASSES[index]);
		// The class name is the id under which the manager keeps each tab's activity.
		View tabView = getLocalActivityManager().startActivity(TAB_CLASSES[index].getName(), intent).getDecorView();
		mContentLayout.removeAllViews();
		mContentLayout.addView(tabView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
	}

	private void showCartNum() {
		int num = XSharePrefencesManager.get("cart_num", 0);
		mCartNumTv.setText(String.valueOf(num));
		// A count of zero or below hides the badge.
		mCartNumTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}
}
