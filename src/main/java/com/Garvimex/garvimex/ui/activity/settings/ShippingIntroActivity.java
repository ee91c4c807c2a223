/*
 * Shows the shipping introduction. initData asks the settings logic for it, and the reply arrives
 * in handleStateMessage, which either renders the HTML in a WebView or shows the empty-state
 * layout with its fallback text. Page loads open the base progress dialog in onPageStarted and
 * close it in onPageFinished.
 */
package com.Garvimex.garvimex.ui.activity.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.logic.ISettingsLogic;
import com.Garvimex.garvimex.model.net.response.ResponseAppDict;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;

public class ShippingIntroActivity extends XBaseActivity {

	/**
	 * Must be assigned through setSettingsLogic before onCreate runs initData, which calls
	 * getShipping on it without a null check.
	 */
	private ISettingsLogic settingsLogic;
	// UI references.
	private LinearLayout mEmptyLayout;
	private TextView mEmptyTv;
	private WebView mWv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setTitleStyle(getString(R.string.settings_shipping), true);
		// Reuses the goods description layout, so the view ids below come from that layout.
		setContentView(R.layout.activity_goods_desc);
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		mEmptyTv = (TextView) findViewById(R.id.empty_tv);
		mEmptyTv.setText("亲，暂时无详细介绍哦");
		mWv = (WebView) findViewById(R.id.goods_desc_wv);
		mWv.getSettings().setJavaScriptEnabled(true);
		mWv.getSettings().setUseWideViewPort(true);
		mWv.getSettings().setSupportZoom(true);
		mWv.getSettings().setBuiltInZoomControls(true);
		mWv.getSettings().setLoadWithOverviewMode(true);
		mWv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgressDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressDialog();
			}

		});
	}

	private void initData() {
        settingsLogic.getShipping();
    }

	@Override
	public void handleStateMessage(Message msg) {
		switch (msg.what) {
		// shipping content loaded
		case 100000001:
			ResponseAppDict appDict = (ResponseAppDict) msg.obj;
			// Null replies and empty content both end in the empty-state layout. Non-empty content
			// is loaded as a UTF-8 HTML string with no base URL, and that layout is hidden.
			if (appDict != null) {
				if (!TextUtils.isEmpty(appDict.getContent())) {
					mWv.loadDataWithBaseURL(null, appDict.getContent(), "text/html", "utf-8", null);
					mEmptyLayout.setVisibility(View.GONE);
				} else {
					mEmptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				mEmptyLayout.setVisibility(View.VISIBLE);
			}
			break;
		// shipping content failed
		case 100000002:
			// A failed load only reveals the empty-state layout; any page already in the WebView
			// is left as it is.
			mEmptyLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	public ISettingsLogic getSettingsLogic() {
        return settingsLogic;
    }

	public void setSettingsLogic(ISettingsLogic settingsLogic) {
        this.settingsLogic = settingsLogic;
    }
	
	

}
