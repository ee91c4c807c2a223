/*
 * Draws one dot per page of the attached ViewPager, spaced evenly and centered, then paints a
 * highlighted dot on top at the current position. setViewPager registers this view as the pager's
 * page-change listener. onPageScrolled supplies the page index and fractional offset for a
 * highlight that slides with the finger. onPageSelected and the idle scroll state update the page
 * used in snap mode. Each callback invalidates the view, so onDraw always reads the latest fields.
 */
package com.Garvimex.garvimex.ui.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器。snap为true时选中点只在翻页完成后跳到新位置，否则跟随滑动移动。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private boolean mSnap;
    private int mCurrentPage;
    /**
     * Page the highlight rests on in snap mode. It changes on selection and again when scrolling
     * settles.
     */
    private int mSnapPage;
    /**
     * Fraction of the way from mCurrentPage toward the next page, as reported by onPageScrolled.
     */
    private float mPageOffset;
    private float mRadius;
    private float mSpace;
    private Paint mNormalPaint;
    private Paint mSelectedPaint;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpace = 8 * density;
        mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalPaint.setColor(0x99FFFFFF);
        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setColor(0xFFFF6600);
    }

    public void setSnap(boolean snap) {
        this.mSnap = snap;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Re-attaching the same pager only refreshes size and drawing, so the listener is never
        // added twice.
        if (mViewPager == viewPager) {
            requestLayout();
            invalidate();
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // Both page fields start from the pager's current item, so the first draw is right before
        // any scroll event arrives.
        mCurrentPage = mViewPager.getCurrentItem();
        mSnapPage = mCurrentPage;
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: 3 pages, radius 4px and space 8px give 3*8 + 2*8 = 40px plus padding. max(0,
        // ...) keeps zero pages from subtracting a gap.
        int width = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = 2 * mRadius + mSpace;
        float total = count * 2 * mRadius + (count - 1) * mSpace;
        // startX is the center of the first dot. With width 100 and total 40, it is 30 + 4 = 34.
        float startX = (getWidth() - total) / 2 + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, mNormalPaint);
        }
        // Outside snap mode the position is fractional. Page 1 at offset 0.5 draws the highlight
        // at startX + 1.5*step, halfway between dots 1 and 2.
        float position = mSnap ? mSnapPage : mCurrentPage + mPageOffset;
        canvas.drawCircle(startX + position * step, cy, mRadius, mSelectedPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSnapPage = position;
        if (mSnap) {
            mCurrentPage = position;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
            mSnapPage = mViewPager.getCurrentItem();
            invalidate();
        }
    }
}
