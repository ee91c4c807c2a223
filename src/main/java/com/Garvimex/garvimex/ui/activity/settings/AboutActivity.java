/*
 * Shows the app's about text: on creation it asks the settings logic for the content, and the
 * result comes back through handleStateMessage. That handler renders the returned HTML in a
 * WebView or reveals an empty-state layout. The WebView client shows the base progress dialog when
 * a page starts loading and dismisses it when loading finishes.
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

/**
 * 关于我们界面
 */
public class AboutActivity extends XBaseActivity {

	/**
	 * Supplied through setSettingsLogic; initData calls it during onCreate, so it has to be set
	 * before then or that call throws a NullPointerException.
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
		setTitleStyle(getString(R.string.about_us), true);
		setContentView(R.layout.activity_goods_desc);
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		mEmptyTv = (TextView) findViewById(R.id.empty_tv);
		mEmptyTv.setText("亲，暂时无详细介绍哦");
		mWv = (WebView) findViewById(R.id.goods_desc_wv);
		// Wide viewport with overview mode lays the HTML out at its own width and then scales it
		// to fit the screen, with zoom controls available.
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
        settingsLogic.getAbout();
    }

	@Override
	public void handleStateMessage(Message msg) {
		switch (msg.what) {
		// about content loaded
		case 100000003:
			ResponseAppDict appDict = (ResponseAppDict) msg.obj;
			// A null result, or one whose content is null or empty, falls back to the empty-state
			// layout. Only non-empty HTML is loaded, passed as a string with no base URL.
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
		// about content failed
		case 100000004:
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
