/*
 * Shows an ad image passed in the "ads_img" extra for about two seconds, then moves on with the
 * HOME action, or goes there at once when there is no URL. Glide loads the image with the welcome
 * background as placeholder. onDestroy cancels the delayed jump.
 */
package com.Garvimex.garvimex.ui.activity.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.bumptech.glide.Glide;

public class AdsActivity extends XBaseActivity {

	private ImageLoader mImageLoader;

	private ImageView mIv;

	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads);

		mIv = (ImageView) findViewById(R.id.activity_ads_iv);

		initData();
	}

	private void initData() {
		mImageLoader = new ImageLoader(getBaseContext());

		Bundle args = getIntent().getExtras();
		String url = args.getString("ads_img");

		// An empty or missing URL skips both the image load and the timer.
		if (TextUtils.isEmpty(url)) {
			go2Activity("com.xxh.activity.HOME", true);
			return;
		}

		Glide.with(this).load(url).placeholder(R.drawable.bg_welcome).into(mIv);

		// 等待广告 加载完毕
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				go2Activity("com.xxh.activity.HOME", true);
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback on this handler, so the delayed jump cannot
		// fire after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
