/*
 * Shows a product's pictures in a swipeable pager with a "current / total" counter. The launching
 * intent supplies one string of image addresses joined by "|" and a zero-based start index.
 * initData splits that string, builds one page per address and starts a Volley download into each
 * page's PinchImageView. Each finished download is either scaled to the window width and shown or
 * replaced by a placeholder drawable. onPageSelected keeps the index label in step as the user
 * swipes, and onDestroy stops the request queue that all downloads share.
 */
package com.Garvimex.garvimex.ui.activity.goods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.ui.adapter.goods.ViewPageAdapter;
import com.Garvimex.garvimex.ui.view.scaleimage.PinchImageView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

public class GoodsPictureActivity extends Activity implements
		ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private TextView mIndexTv, mCountTv;
	private ViewPageAdapter mPageAdapter;
	private List<View> mViews;
	private String imageUrl;
	/**
	 * Zero-based start page taken from the intent; the label shows it plus one.
	 */
	private int cur_pos = 0;
	private int window_width, window_height;// 当前窗口的宽度,当前窗口的高度
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initData uses the pager, both labels and the window
		// width that initView sets.
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.activity_good_pic);
		mViewPager = (ViewPager) findViewById(R.id.goods_detail_pic_viewpager);
		mIndexTv = (TextView) findViewById(R.id.goods_detail_index_tv);
		mCountTv = (TextView) findViewById(R.id.goods_detail_count_tv);
		window_width = XApplication.getApp().getmWindowWidth();
		window_height = XApplication.getApp().getmWindowHeight();
	}

	private void initData() {
		mViews = new ArrayList<View>();
		Bundle bundle = getIntent().getExtras();
		// The extras and the goods_pic string are required; without them the split below has
		// nothing to work on and throws.
		imageUrl = bundle.getString("goods_pic");
		cur_pos = bundle.getInt("goods_pic_no");
		System.out.println("imageUrl   "+imageUrl);
		// The pipe is escaped because split takes a regular expression, where a bare | means
		// alternation. For example, three pieces give three pages.
		String[] imageUrls = imageUrl.split("\\|");
		for (int i = 0; i < imageUrls.length; i++) {
			// Only the first entry is used as given; each later entry is a path that gets the
			// fixed address prefix.
			if (i >= 1) {
				imageUrls[i] = ("http://www.shop.example/app/img" + imageUrls[i]);
			}
			Log.e("图片的url地址：     ", imageUrls[i]);
			View view = getLayoutInflater().inflate(
					R.layout.item_goods_picture_viewpager, null);
			PinchImageView pinchImageView = (PinchImageView) view
					.findViewById(R.id.item_goods_detail_pager_imgview);
			// The download is asynchronous, so the page is added right away and its image is
			// filled in later by the callback.
			getBitmapFromNet(imageUrls[i], pinchImageView, this,
					R.drawable.bg_img_goods_detail);
			mViews.add(view);
		}
		mPageAdapter = new ViewPageAdapter(mViews);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(cur_pos);
		// The label is set directly so it is right even when no page change is reported, as when
		// cur_pos is 0.
		mIndexTv.setText("" + (cur_pos + 1));
		// With three images and cur_pos 1, the labels read "2" and "/3".
		mCountTv.setText("/" + imageUrls.length);
		System.out.println("GoodsPictureActivity  图片的地址：" + imageUrl);
	}

	// 根据图片的url地址获取图片
	public void getBitmapFromNet(String imgStr, final PinchImageView imageView,
			Context context, final int onFailBitmapResource) {
		// All pictures share one request queue, built on the first call.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context);
		}
		// Passing 0 for both maximum sizes makes Volley decode the image at full size; the scaling
		// is done afterwards in getBitmap.
		ImageRequest imgRequest = new ImageRequest(imgStr,
		// 第一个参数：图片地址，第二个参数:请求成功的listener,第三个参数和第四个参数采用默认, 如果需要进行按比例缩放则传入相关参数。
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						if (bitmap != null) {
							// Scales by width only; screenHight is passed but plays no part in the
							// result.
							bitmap = getBitmap(bitmap, window_width, window_height);

							imageView.setImageBitmap(bitmap);
						} else if (bitmap == null) {
							Log.e("imgrequest", "图片加载  failed");
							imageView.setImageResource(onFailBitmapResource);
						}

					}
				}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() { // 异常回调监听
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						imageView.setImageResource(onFailBitmapResource);
						Log.e("imgrequest", "NOT加载图片");

					}
				});
		mQueue.add(imgRequest);
	}

	// 按屏幕宽度等比缩放图片
	public Bitmap getBitmap(Bitmap bitmap, int screenWidth, int screenHight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Log.e("jj", "\u037c\u01ac\ufffd\ufffd\ufffd" + w + ",screenWidth=" + screenWidth);
		Matrix m = new Matrix();
		// The cast to float avoids integer division, which would make the factor 0 for any bitmap
		// wider than the screen.
		float sx = (float) screenWidth / w;
		m.postScale(sx, sx);
		return bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// mQueue stays null if no picture was requested, so it is checked before stopping.
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int scrollStatus) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		// pos is zero-based, so the first page shows "1".
		mIndexTv.setText(pos + 1 + "");
	}

}
