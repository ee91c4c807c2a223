/*
 * Shows a product's HTML description, passed as the goods_desc extra, in a WebView. When the extra
 * is missing or empty, an empty-state layout with a fixed notice is shown instead.
 */
package com.Garvimex.garvimex.ui.activity.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;

/**
 * 商品图文详情: 显示商品详情页传来的 goods_desc (html)
 */
public class GoodsDescActivity extends XBaseActivity {

	private LinearLayout mEmptyLayout;
	private TextView mEmptyTv;
	private WebView mWv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleStyle(getString(R.string.goods_desc), true);
		setContentView(R.layout.activity_goods_desc);
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		mEmptyTv = (TextView) findViewById(R.id.empty_tv);
		mEmptyTv.setText("亲，暂时无详细介绍哦");
		mWv = (WebView) findViewById(R.id.goods_desc_wv);
		// Wide viewport plus overview mode let the page lay out at its own width and then zoom out
		// to fit the screen.
		mWv.getSettings().setUseWideViewPort(true);
		mWv.getSettings().setLoadWithOverviewMode(true);

		String desc = getIntent().getStringExtra("goods_desc");
		if (!TextUtils.isEmpty(desc)) {
			// A null base URL loads the HTML as given, so relative links or images in it have no
			// base to resolve against.
			mWv.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
			mEmptyLayout.setVisibility(View.GONE);
		} else {
			mEmptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
