/*
 * An AdapterView that creates one child per adapter item, places the children side by side and
 * scrolls by shifting their positions. mDataChanged is set by setAdapter and by the data observer,
 * and it makes the next measure or layout rebuild all children. onMeasure sums child widths into
 * mContentWidth, and onLayout clamps mOffsetX against that sum and positions each child. The
 * gesture detector turns drags into offset changes and taps into item clicks; because this view
 * intercepts every touch, children never receive touches.
 */
package com.Garvimex.garvimex.ui.view.hlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：所有条目从左到右排开，左右拖动滚动，点击条目回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Horizontal scroll distance in px; content is placed shifted left by this amount.
     */
    private int mOffsetX;
    /**
     * Sum of all children's measured widths from the last onMeasure.
     */
    private int mContentWidth;
    /**
     * Starts true so the first measure creates the children.
     */
    private boolean mDataChanged = true;
    private GestureDetector mGestureDetector;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            mOffsetX = 0;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the scroll and tap events that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous X minus the current X, so dragging the finger left
                // gives a positive value and moves the content left.
                scrollByOffset((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only X is tested because the children fill the row. A child's index equals
                    // its adapter position, since fillChildren adds one child per position in
                    // order. With no adapter there are no children, so the loop does not run.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mOffsetX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fillChildren() {
        // Every child is discarded and recreated with no convertView, so all items exist at once
        // regardless of the view's width.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // The default fills the row's height and wraps the item's width.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillChildren();
            mDataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children may be at most as tall as this view, or unconstrained if its own height is
        // unconstrained.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        int maxHeight = 0;
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unconstrained so each child takes its natural width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            mContentWidth += child.getMeasuredWidth();
        }
        // Height is the exact size when given; otherwise it is the tallest child's height, even
        // under AT_MOST.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Catches a data change that reaches layout with no measure in between, rebuilding the
        // children and measuring them at the current size.
        if (mDataChanged) {
            fillChildren();
            mDataChanged = false;
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        clampOffset();
        // Children start left of the origin by the offset; those outside the width are still laid
        // out.
        int x = -mOffsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Each child is centred vertically.
            int childTop = (getHeight() - h) / 2;
            child.layout(x, childTop, x + w, childTop + h);
            x += w;
        }
    }

    private void clampOffset() {
        // The furthest scroll that still leaves the last item flush right: 900 px of content in a
        // 360 px view gives 540, and content narrower than the view gives 0.
        int max = Math.max(0, mContentWidth - getWidth());
        mOffsetX = Math.max(0, Math.min(max, mOffsetX));
    }

    private void scrollByOffset(int dx) {
        mOffsetX += dx;
        // Scrolling is applied by a relayout rather than View scrolling, with onLayout doing the
        // clamping.
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 子View可能自己可点击，这里全部交给手势处理
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch goes to the gesture detector first; the superclass only sees events the detector
        // did not consume.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
