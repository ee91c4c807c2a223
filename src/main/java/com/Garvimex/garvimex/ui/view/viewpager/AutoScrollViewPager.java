/*
 * A ViewPager that pages itself on a timer: startAutoScroll posts a runnable to a main-thread
 * handler that advances one page and reposts itself while mIsAutoScroll is true.
 * dispatchTouchEvent pauses the timer when a finger goes down and resumes it on release only if
 * the touch paused it. It also reports a release with little movement as a page click. The pager's
 * internal Scroller is swapped by reflection for one that multiplies animation durations.
 */
package com.Garvimex.garvimex.ui.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager：startAutoScroll后每隔一段时间翻到下一页，到最后一页回到第一页；
 * 手指按下时暂停，松开后继续；点击页面回调OnPageClickListener；setScrollFactgor调慢翻页动画。
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 3000;

    /**
     * Delay in ms between automatic page changes.
     */
    private long mInterval = DEFAULT_INTERVAL;
    private boolean mIsAutoScroll = false;
    /**
     * Set only when a touch paused a running auto-scroll, so a release never starts scrolling the
     * caller did not start.
     */
    private boolean mStopByTouch = false;
    private OnPageClickListener mOnPageClickListener;
    private FactorScroller mScroller;
    private float mDownX;
    private float mDownY;
    private int mTouchSlop;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // Reposting only while enabled ends the chain after stopAutoScroll.
            if (mIsAutoScroll) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        init(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        try {
            // 替换ViewPager内部的Scroller，用来按倍数放慢翻页动画
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // The new scroller reuses ViewPager's own interpolator, so only the duration changes.
            mScroller = new FactorScroller(context, (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
            // If reflection fails, the stock scroller stays in place and setScrollFactgor does
            // nothing.
            mScroller = null;
        }
    }

    public void startAutoScroll() {
        mIsAutoScroll = true;
        // Removing any pending tick first keeps repeated calls from running two chains at once.
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, mInterval);
    }

    public void stopAutoScroll() {
        mIsAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    /**
     * 翻页动画时长的倍数
     */
    public void setScrollFactgor(int factor) {
        if (mScroller != null) {
            // Factors below 1 are raised to 1, so animations are never sped up.
            mScroller.mFactor = Math.max(1, factor);
        }
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.mOnPageClickListener = listener;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or only one page, there is nothing to page to.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            // From the last page it jumps back to the first without animation; otherwise it
            // animates to the next page.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Only a running auto-scroll is paused and marked by touch.
                if (mIsAutoScroll) {
                    mStopByTouch = true;
                    stopAutoScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within touch slop of the down point on both axes counts as a click on
                // the current page.
                if (mOnPageClickListener != null && Math.abs(ev.getX() - mDownX) < mTouchSlop
                        && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
                    mOnPageClickListener.onPageClick(this, getCurrentItem());
                }
                // 继续自动轮播
                if (mStopByTouch) {
                    mStopByTouch = false;
                    startAutoScroll();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mStopByTouch) {
                    mStopByTouch = false;
                    startAutoScroll();
                }
                break;
        }
        // The event still goes on to ViewPager, so swiping works; handling events here sees every
        // event sent to the pager, even ones its pages consume.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so nothing is posted after detach.
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager pager, int position);
    }

    private static class FactorScroller extends Scroller {
        int mFactor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Scales every scroll duration, so a 250 ms page change becomes 750 ms with a factor
            // of 3.
            super.startScroll(startX, startY, dx, dy, duration * mFactor);
        }
    }
}
