/*
 * Adds per-row horizontal swiping to the pull-to-refresh list. A row whose layout has more than
 * one child scrolls its content left by up to the width of its last child, revealing that child.
 * onTouchEvent records the row under the finger on down. It switches to sliding once horizontal
 * movement passes the touch slop and exceeds vertical movement. On release it opens or closes the
 * row depending on which side of half the menu width it stopped. Only one row is remembered as
 * open, and a touch elsewhere first closes it and swallows that whole gesture.
 */
package com.Garvimex.garvimex.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 可以左滑露出删除按钮的XListView。行布局的最后一个子View是删除按钮（放在屏幕右侧外），
 * 向左滑动时整行滚动露出它；turnNormal收起；有行处于打开状态时isAllowItemClick返回false。
 */
public class SideslipListView extends XListView {

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mIsSliding;
    /**
     * True for the rest of a gesture that began by closing an open row.
     */
    private boolean mConsumeGesture;
    /**
     * Row under the finger at the last down, or null when the touch missed every row.
     */
    private View mTouchItem;
    private View mOpenItem;

    public SideslipListView(Context context) {
        super(context);
        init(context);
    }

    public SideslipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SideslipListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 没有打开的行、也不在滑动中时才允许条目点击
     */
    public boolean isAllowItemClick() {
        return mOpenItem == null && !mIsSliding;
    }

    /**
     * 收起已经打开的行
     */
    public void turnNormal() {
        if (mOpenItem != null) {
            mOpenItem.scrollTo(0, 0);
            mOpenItem = null;
        }
        if (mTouchItem != null) {
            mTouchItem.scrollTo(0, 0);
        }
    }

    private int getMenuWidth(View item) {
        if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) item;
            // The menu width is the last child's laid-out width. Rows with zero or one child
            // return 0 and never slide.
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsSliding = false;
                mConsumeGesture = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                // Converts the adapter position into an index among the visible children.
                View item = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (mOpenItem != null && mOpenItem != item) {
                    // 点到别处先收起打开的行，这次手势不再处理
                    turnNormal();
                    mConsumeGesture = true;
                    return true;
                }
                mTouchItem = item;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mConsumeGesture) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mIsSliding && mTouchItem != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                        && getMenuWidth(mTouchItem) > 0) {
                    mIsSliding = true;
                }
                if (mIsSliding) {
                    int menuWidth = getMenuWidth(mTouchItem);
                    // An open row is dragged from its fully open scroll. With menu 120, an open
                    // row dragged dx +50 scrolls to 70, and a closed row dragged dx -50 scrolls to
                    // 50. The result is clamped to 0..menuWidth.
                    int base = mTouchItem == mOpenItem ? menuWidth : 0;
                    int scroll = (int) (base - dx);
                    mTouchItem.scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mConsumeGesture) {
                    mConsumeGesture = false;
                    return true;
                }
                if (mIsSliding) {
                    int menuWidth = getMenuWidth(mTouchItem);
                    // Example with menu 120: a scroll of 70 is past 60, so the row opens; a scroll
                    // of 50 closes it.
                    if (mTouchItem.getScrollX() > menuWidth / 2) {
                        mTouchItem.scrollTo(menuWidth, 0);
                        mOpenItem = mTouchItem;
                    } else {
                        mTouchItem.scrollTo(0, 0);
                        mOpenItem = null;
                    }
                    mIsSliding = false;
                    // ListView gets a cancel copy instead of the up event, so it ends its own
                    // tracking without treating the release as a tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
