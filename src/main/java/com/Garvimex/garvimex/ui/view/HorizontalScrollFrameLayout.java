/*
 * Lets the user drag the whole layout to the right and, past a threshold, slide it off screen and
 * post MSG_EXIT_APP to the handler, if one is set. onInterceptTouchEvent records the press and
 * claims the gesture once a mostly horizontal rightward move is long enough. onTouchEvent then
 * feeds moves to the GestureDetector, whose onScroll drives the Scroller, and on release either
 * snaps back or closes. computeScroll applies the Scroller position each frame, and isPendingClose
 * blocks further dragging once closing has begun.
 */
package com.Garvimex.garvimex.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 支持滑动的FrameLayout
 * 
 */
public class HorizontalScrollFrameLayout extends FrameLayout implements
		GestureDetector.OnGestureListener {
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	private final int mScreenWidth;
	private final int mVelocityXToGo;
	private final int mSlidToGo;
	private boolean mSlidAblility = true;

	private static final boolean ACT_BY_VELOCITY = false;
	private Handler mHandler;

	public static final int MSG_EXIT_APP = 19238902;

	public HorizontalScrollFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setLongClickable(true);
		Interpolator sLinearInterpolator = AnimationUtils.loadInterpolator(
				context,
				android.R.anim.accelerate_decelerate_interpolator);
		mScroller = new Scroller(context, sLinearInterpolator);
		mGestureDetector = new GestureDetector(context, this);
		mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		mVelocityXToGo = mScreenWidth * 2;
		// Thresholds come from the screen width in pixels: with a 1080 px screen a move must
		// exceed 270 px to the right before the layout intercepts it.
		mSlidToGo = mScreenWidth / 4;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	int lastX = 0;
	int lastY = 0;
	boolean isBeingDraged = false;
	boolean isPendingClose = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSlidAblility) {
			return false;
		}

		int action = ev.getAction();
		int x;
		int y;
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) ev.getX();
			lastY = (int) ev.getY();

			isBeingDraged = false;
			mGestureDetector.onTouchEvent(ev);

			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				mVelocityTracker.clear();
			}
			mVelocityTracker.addMovement(ev);

			break;
		case MotionEvent.ACTION_MOVE:
			x = (int) ev.getX();
			y = (int) ev.getY();
			int dx = x - lastX;
			int dy = y - lastY;
			// 向右滑动超过阈值且水平位移大于垂直位移时拦截
			if (dx > mSlidToGo && (dx > Math.abs(dy))) {
				isBeingDraged = true;
				lastX = x;
				lastY = y;

				break;
			}
			break;
		}
		// Returning true hands the rest of the gesture to onTouchEvent; the flag stays set until
		// the next ACTION_DOWN clears it.
		return isBeingDraged;
	}

	private VelocityTracker mVelocityTracker;

	private boolean checkVeloToClose() {
		mVelocityTracker.computeCurrentVelocity(1000);
		float velocityX = Math.abs(mVelocityTracker.getXVelocity());
		float velocityY = Math.abs(mVelocityTracker.getYVelocity());
		if (mVelocityTracker.getXVelocity() > 0
				&& velocityX > velocityY && velocityX > mVelocityXToGo) {
			slidToClose();
			mVelocityTracker.recycle();
			isPendingClose = true;
		}
		return isPendingClose;
	}

	private void slidToClose() {
		smoothScrollTo(-getWidth(), 0);
		if (mHandler != null) {
			Message message = mHandler.obtainMessage(MSG_EXIT_APP);
			// The delay equals the scroll animation's duration, so the handler is told only once
			// the slide-off animation should have ended.
			mHandler.sendMessageDelayed(message, mScroller.getDuration());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Once closing has started, events fall through to plain FrameLayout handling, so no later
		// drag or release restarts scrolling.
		if (isPendingClose) {
			return super.onTouchEvent(ev);
		}

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			final int width = getWidth();
			// Scroll x is negative while the content is shifted right; on a 1080 px wide view a
			// release after a 400 px drag gives 400 ≥ 360 and closes, while 300 px snaps back.
			if (-mScroller.getCurrX() < width / 3) {
				smoothScrollTo(0, 0);
			} else {
				slidToClose();
				isPendingClose = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			return mGestureDetector.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	public void smoothScrollTo(int fx, int fy) {
		// Deltas are measured from the Scroller's final position rather than its current one, so a
		// new scroll continues from where the previous one was headed.
		smoothScrollBy(fx - mScroller.getFinalX(), fy - mScroller.getFinalY());
	}

	public void smoothScrollBy(int dx, int dy) {
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx,
				dy);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// distanceX is negative when the finger moves right, which moves the content right; a step
		// that would bring x above zero snaps back to 0 so the layout never slides left of its
		// rest position.
		if (mScroller.getCurrX() + distanceX > 0) {
			smoothScrollTo(0, 0);
		} else {
			smoothScrollBy((int) distanceX, 0);
		}

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void setGestureSlid(boolean slidAblility) {
		this.mSlidAblility = slidAblility;
	}
}
