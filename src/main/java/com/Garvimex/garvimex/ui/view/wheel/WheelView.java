/*
 * Vertical picker that draws adapter item views stacked around a centered selection band. Rows
 * outside the band are shaded and two lines mark its edges. Touch drags accumulate into
 * mScrollOffset. doScroll turns each half row of drag into one step of mCurrentItem and keeps the
 * remainder as a pixel offset. Releasing snaps the offset back to zero. Item views are created
 * lazily through the adapter and cached in mItemViews, which the registered DataSetObserver clears
 * when the data changes. Changing listeners hear about every single step of the current item;
 * scrolling listeners hear when a drag starts and ends.
 */
package com.Garvimex.garvimex.ui.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动切换当前项，当前项显示在中间两条线之间。
 * 条目视图取自适配器的getView；拖动时回调OnWheelScrollListener，当前项变化时回调OnWheelChangedListener。
 */
public class WheelView extends View {

    private ListAdapter mAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem = 0;
    /**
     * Row height of 36dp. Every item view is measured and laid out to exactly this height.
     */
    private int mItemHeight;
    /**
     * Pixel drift of the rows from their resting place. doScroll keeps it within about half a row,
     * and it returns to 0 on release or when the current item is set directly.
     */
    private float mScrollOffset;
    private float mLastY;
    private boolean mScrolling;
    private Paint mLinePaint;
    private Paint mShadePaint;
    /**
     * Cache indexed by item position. Entries stay null until that row is first drawn.
     */
    private final List<View> mItemViews = new ArrayList<View>();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Clearing the cache makes getView run again for each index drawn after the change.
            mItemViews.clear();
            int count = getItemsCount();
            // Clamps only when the current item no longer exists. At item 7, a count shrinking to
            // 5 moves it to 4 and reports (7, 4). A count of 0 moves it to 0 without notifying.
            if (mCurrentItem >= count && mCurrentItem > 0) {
                int old = mCurrentItem;
                mCurrentItem = Math.max(0, count - 1);
                mScrollOffset = 0;
                if (count > 0) {
                    notifyChanged(old, mCurrentItem);
                }
            }
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (36 * density);
        mLinePaint = new Paint();
        mLinePaint.setColor(0xFFFF6600);
        mLinePaint.setStrokeWidth(density);
        mShadePaint = new Paint();
        mShadePaint.setColor(0x88FFFFFF);
    }

    public void setVisibleItems(int count) {
        // Never fewer than one row.
        mVisibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter clears the cache and returns the selection to 0 without notifying
        // listeners.
        mItemViews.clear();
        mCurrentItem = 0;
        mScrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamped to the item range: 10 with 5 items becomes 4, and -3 becomes 0. An unchanged
        // index causes no notification.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            mScrollOffset = 0;
            notifyChanged(old, mCurrentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void notifyChanged(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may add listeners during its callback without
        // breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired height is exactly the visible rows, e.g. 5 rows of 36dp give 180dp plus padding.
        // The width follows the parent's spec.
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private View getItemView(int index) {
        // Pads the cache with nulls up to the adapter size, so get and set by index work after the
        // adapter grows.
        while (mItemViews.size() < getItemsCount()) {
            mItemViews.add(null);
        }
        View view = mItemViews.get(index);
        if (view == null) {
            view = mAdapter.getView(index, null, null);
            mItemViews.set(index, view);
        }
        // Measures and lays out again only when the view size differs from the current width and
        // row height, such as on first use or after a resize.
        if (view.getWidth() != getWidth() || view.getHeight() != mItemHeight) {
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), mItemHeight);
        }
        return view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        // Top of the center band. A height of 180 with rows of 36 gives 72.
        float centerTop = (getHeight() - mItemHeight) / 2f;
        if (count > 0 && getWidth() > 0) {
            // One extra row is drawn past each half of the visible count, so rows sliding in
            // during a drag are already painted. With 5 visible, half is 3 and rows
            // current-3..current+3 are drawn.
            int half = mVisibleItems / 2 + 1;
            for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
                if (i < 0 || i >= count) {
                    continue;
                }
                // Example: current 4, row 5 and offset -10 give 72 + 36 - 10 = 98.
                float top = centerTop + (i - mCurrentItem) * mItemHeight + mScrollOffset;
                canvas.save();
                canvas.translate(0, top);
                getItemView(i).draw(canvas);
                canvas.restore();
            }
            // 中间以外的条目蒙一层白色
            canvas.drawRect(0, 0, getWidth(), centerTop, mShadePaint);
            canvas.drawRect(0, centerTop + mItemHeight, getWidth(), getHeight(), mShadePaint);
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Touches are consumed even when disabled or empty.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    // Stops parent views from intercepting the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta is measured from the previous event, not from the down position.
                float delta = event.getY() - mLastY;
                mLastY = event.getY();
                if (!mScrolling && delta != 0) {
                    mScrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                doScroll(delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight back with no fling. The current item stays wherever
                // doScroll left it.
                mScrollOffset = 0;
                invalidate();
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 向下拖动超过半个条目高度时切到上一项，向上拖动切到下一项
     */
    private void doScroll(float delta) {
        // Example with 36px rows: offset 0 dragged +20 exceeds 18, so the current item moves up
        // one and the offset becomes -16.
        mScrollOffset += delta;
        int count = getItemsCount();
        while (mScrollOffset > mItemHeight / 2f && mCurrentItem > 0) {
            mScrollOffset -= mItemHeight;
            int old = mCurrentItem;
            mCurrentItem--;
            notifyChanged(old, mCurrentItem);
        }
        while (mScrollOffset < -mItemHeight / 2f && mCurrentItem < count - 1) {
            mScrollOffset += mItemHeight;
            int old = mCurrentItem;
            mCurrentItem++;
            notifyChanged(old, mCurrentItem);
        }
        // 两端不再越过
        if (mCurrentItem == 0 && mScrollOffset > 0) {
            mScrollOffset = 0;
        }
        if (mCurrentItem == count - 1 && mScrollOffset < 0) {
            mScrollOffset = 0;
        }
        invalidate();
    }
}
