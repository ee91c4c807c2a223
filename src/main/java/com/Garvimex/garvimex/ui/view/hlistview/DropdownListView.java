/*
 * A ListView with a pull-down header for loading older messages. onTouchEvent grows the header
 * while the list sits at its top. On release it either collapses the header or, past the header
 * height, locks into a refreshing state and calls the listener. The owner must call
 * onRefreshCompleteHeader when loading ends, since until then further pulls are ignored. Touches
 * still pass on to ListView afterwards, so normal scrolling is unchanged.
 */
package com.Garvimex.garvimex.ui.view.hlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 聊天记录列表：在顶部继续下拉时显示头部并回调OnRefreshListenerHeader.onRefresh加载更早的消息，
 * 加载完调用onRefreshCompleteHeader收起头部。
 */
public class DropdownListView extends ListView {

    private LinearLayout mHeaderView;
    private TextView mHeaderTv;
    private ProgressBar mHeaderProgress;
    /**
     * Pull height of 50dp, past which a release starts a refresh; it is also the height the header
     * holds while refreshing.
     */
    private int mHeaderHeight;
    /**
     * Current header height in px, never negative.
     */
    private int mVisibleHeight;
    /**
     * Last raw Y of the finger, or -1 when no gesture is being tracked.
     */
    private float mLastY = -1;
    /**
     * True from the release that starts a load until onRefreshCompleteHeader is called.
     */
    private boolean mRefreshing;
    private OnRefreshListenerHeader mOnRefreshListenerHeader;

    public DropdownListView(Context context) {
        super(context);
        init(context);
    }

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropdownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (50 * density);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        int size = (int) (22 * density);
        mHeaderProgress.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderView.addView(mHeaderProgress);
        mHeaderTv = new TextView(context);
        mHeaderTv.setTextColor(Color.GRAY);
        mHeaderTv.setPadding((int) (8 * density), 0, 0, 0);
        mHeaderTv.setText("下拉加载更多消息");
        mHeaderView.addView(mHeaderTv);
        // ListView给高度为0的列表项不限高，所以头部放在一个包裹内容的外层里，高度由外层限定
        LinearLayout headerHolder = new LinearLayout(context);
        // The header starts at height 0, so it stays hidden until pulled.
        headerHolder.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable and with no data, so the header is not a clickable list item.
        addHeaderView(headerHolder, null, false);
    }

    public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
        this.mOnRefreshListenerHeader = listener;
    }

    /**
     * 加载完成，收起头部
     */
    public void onRefreshCompleteHeader() {
        mRefreshing = false;
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderTv.setText("下拉加载更多消息");
        setVisibleHeight(0);
    }

    private void setVisibleHeight(int height) {
        // Clamps at 0 so an upward drag can shrink the header but never give it a negative height.
        mVisibleHeight = Math.max(0, height);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        lp.height = mVisibleHeight;
        mHeaderView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a move that arrives with no recorded down, so the first delta is 0
                // instead of a jump measured from -1.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                // Positive when the finger moves down the screen.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Resizes only when idle, scrolled to the first row, and either already open or
                // being pulled down, so upward drags on a closed header scroll the list normally.
                if (!mRefreshing && getFirstVisiblePosition() == 0 && (mVisibleHeight > 0 || deltaY > 0)) {
                    // The header grows by half the finger travel as resistance: a 40 px drag adds
                    // 20 px.
                    setVisibleHeight(mVisibleHeight + (int) (deltaY / 2));
                    // The hint switches to the release text once the header is taller than the
                    // threshold.
                    mHeaderTv.setText(mVisibleHeight > mHeaderHeight ? "松开加载更多消息" : "下拉加载更多消息");
                    // Keeps the list at its first row so the growing header stays in view.
                    setSelection(0);
                }
                break;
            default:
                // Every other action, including up and cancel, ends the gesture.
                mLastY = -1;
                if (!mRefreshing && mVisibleHeight > 0) {
                    // Past the threshold the header snaps to exactly its height and shows
                    // progress; otherwise it collapses to 0.
                    if (mVisibleHeight > mHeaderHeight) {
                        mRefreshing = true;
                        mHeaderProgress.setVisibility(View.VISIBLE);
                        mHeaderTv.setText("正在加载...");
                        setVisibleHeight(mHeaderHeight);
                        if (mOnRefreshListenerHeader != null) {
                            mOnRefreshListenerHeader.onRefresh();
                        }
                    } else {
                        setVisibleHeight(0);
                    }
                }
                break;
        }
        // Returning the superclass result lets ListView still scroll and handle clicks on the same
        // events.
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListenerHeader {
        void onRefresh();
    }
}
