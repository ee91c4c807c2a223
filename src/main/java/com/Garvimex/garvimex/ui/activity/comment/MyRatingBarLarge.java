/*
 * Wraps an inflated RatingBar in a LinearLayout, fixes the bar's height at 48dp, and passes
 * rating, listener and indicator calls straight through to it.
 */
package com.Garvimex.garvimex.ui.activity.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.Garvimex.garvimex.R;

public class MyRatingBarLarge extends LinearLayout {

	private RatingBar ratingBar;

	public MyRatingBarLarge(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The view is inflated with no parent and added below, so the bar's params come from the
		// XML. The cast needs the RatingBar to sit inside a LinearLayout in that layout.
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_myratingbar_large, null);
		ratingBar = (RatingBar) view.findViewById(R.id.myRatingBar);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ratingBar
				.getLayoutParams();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Converts 48dp to pixels, rounded to nearest. Density 2.0 gives 96.5, cast to 96; density
		// 1.5 gives 72.5, cast to 72.
		params.height = (int) (48 * dm.density + 0.5f);
		ratingBar.setLayoutParams(params);
		// The bar is editable by default; callers switch it to display-only with
		// setIsIndicator(true).
		ratingBar.setIsIndicator(false);
		addView(view);
	}

	public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener listener) {
		this.ratingBar.setOnRatingBarChangeListener(listener);
	}

	public void setRating(float rating) {
		this.ratingBar.setRating(rating);
	}

	public void setRating(int rating) {
		this.ratingBar.setRating(rating);
	}

	public float getRating() {
		return ratingBar.getRating();
	}

	public void setIsIndicator(boolean flag) {
		ratingBar.setIsIndicator(flag);
	}
}
