/*
 * ListView with a collapsible header and footer added as list items. While the list is at its top,
 * a vertical drag stretches the header by the drag distance divided by OFFSET_RADIO. At the
 * bottom, a drag grows the footer's bottom margin the same way. Each of them has a normal, ready
 * or loading state that picks its hint text and spinner. On release, a header pulled past its full
 * height calls IXListViewListener.onRefresh, and a footer margin above mPullLoadMoreDelta calls
 * onLoadMore. Both then animate back through a shared Scroller that computeScroll drives. The list
 * registers itself as its own scroll listener to learn the item count, and forwards scroll events
 * to any listener given through setOnScrollListener.
 */
package com.Garvimex.garvimex.ui.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 顶部下拉超过头部高度后松开调用IXListViewListener.onRefresh，stopRefresh收起头部；
 * 开启加载更多时底部显示"查看更多"，点击或上拉松开调用onLoadMore，stopLoadMore恢复。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * States shared by the header and the footer.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Length of the return animation in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    // 拖动距离和头部伸长的比例
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no drag position is recorded. It is set back to -1 when a gesture ends.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Tells computeScroll which element the running animation resizes. Header and footer share
     * mScroller, so only one of them animates at a time.
     */
    private int mScrollBack;
    /**
     * Outside listener. ListView's own listener slot holds this object.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    // 头部
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHintTv;
    private TextView mHeaderTimeTv;
    private ProgressBar mHeaderProgress;
    /**
     * Full header height, 60dp. Releasing beyond it starts a refresh.
     */
    private int mHeaderHeight;
    /**
     * Current header height: 0 when hidden and never negative.
     */
    private int mHeaderVisibleHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // 底部
    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mFooterHintTv;
    private ProgressBar mFooterProgress;
    private int mFooterBottomMargin;
    /**
     * Footer margin, 50dp, above which releasing loads more.
     */
    private int mPullLoadMoreDelta;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * The footer is added on the first setAdapter call.
     */
    private boolean mIsFooterReady = false;

    /**
     * Taken from onScroll and used to tell whether the last item, the footer, is visible.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        // Calls super because this class's setOnScrollListener only stores the outside listener.
        super.setOnScrollListener(this);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mPullLoadMoreDelta = (int) (50 * density);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity pins the content to the bottom edge, so a partly pulled header shows its
        // lower part just above the first row.
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        int progressSize = (int) (24 * density);
        mHeaderProgress.setLayoutParams(new LinearLayout.LayoutParams(progressSize, progressSize));
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding((int) (10 * density), 0, 0, 0);
        mHeaderHintTv = new TextView(context);
        mHeaderHintTv.setTextColor(Color.DKGRAY);
        mHeaderHintTv.setText("下拉刷新");
        texts.addView(mHeaderHintTv);
        mHeaderTimeTv = new TextView(context);
        mHeaderTimeTv.setTextColor(Color.GRAY);
        mHeaderTimeTv.setTextSize(12);
        mHeaderTimeTv.setVisibility(View.GONE);
        texts.addView(mHeaderTimeTv);
        mHeaderContent.addView(texts);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // ListView给高度为0的列表项不限高，所以头部放在一个包裹内容的外层里，高度由外层限定
        LinearLayout headerHolder = new LinearLayout(context);
        headerHolder.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header item.
        addHeaderView(headerHolder, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        mFooterContent.setPadding(0, pad, 0, pad);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setLayoutParams(new LinearLayout.LayoutParams(progressSize, progressSize));
        mFooterProgress.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgress);
        mFooterHintTv = new TextView(context);
        mFooterHintTv.setTextColor(Color.DKGRAY);
        mFooterHintTv.setText("查看更多");
        mFooterHintTv.setPadding((int) (10 * density), 0, 0, 0);
        mFooterContent.addView(mFooterHintTv);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The footer item stays in the list, but its content is hidden until
        // setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，并且保证在最后
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE, so the content keeps its layout space.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Disabling also removes tap-to-load.
        if (!mEnablePullLoad) {
            mFooterContent.setVisibility(View.GONE);
            mFooterContent.setOnClickListener(null);
        } else {
            // Enabling clears any loading flag and shows the normal hint.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 结束刷新，success为true时记下刷新时间
     */
    public void stopRefresh(boolean success) {
        if (success) {
            mHeaderTimeTv.setText("最近更新：" + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
            mHeaderTimeTv.setVisibility(View.VISIBLE);
        }
        // Only a running refresh is ended. Otherwise the call just updates the time text.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // mPullRefreshing is now false, so the header animates back to 0.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void setHeaderState(int state) {
        switch (state) {
            case STATE_READY:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderHintTv.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderHintTv.setText("正在加载...");
                break;
            default:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderHintTv.setText("下拉刷新");
                break;
        }
    }

    private void setFooterState(int state) {
        switch (state) {
            case STATE_READY:
                mFooterProgress.setVisibility(View.GONE);
                mFooterHintTv.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mFooterProgress.setVisibility(View.VISIBLE);
                mFooterHintTv.setText("正在加载...");
                break;
            default:
                mFooterProgress.setVisibility(View.GONE);
                mFooterHintTv.setText("查看更多");
                break;
        }
    }

    private void setHeaderVisibleHeight(int height) {
        // Clamped at 0, so pushing up past hidden never gives a negative height.
        mHeaderVisibleHeight = Math.max(0, height);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        lp.height = mHeaderVisibleHeight;
        mHeaderView.setLayoutParams(lp);
    }

    private void setFooterBottomMargin(int margin) {
        mFooterBottomMargin = Math.max(0, margin);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = mFooterBottomMargin;
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // delta may be negative, which shrinks the header.
        setHeaderVisibleHeight((int) delta + mHeaderVisibleHeight);
        if (mEnablePullRefresh && !mPullRefreshing) {
            // With a 60dp header, pulling to 61dp switches to the release hint.
            setHeaderState(mHeaderVisibleHeight > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at its first item while the header changes size.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderVisibleHeight;
        if (height == 0) {
            return;
        }
        // 刷新中并且头部没有完全露出时不动
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        // A refreshing header settles at full height, e.g. 100dp goes back to 60dp. Otherwise it
        // collapses, e.g. 40dp goes to 0.
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        // A view not attached to a window gets no draw passes to run computeScroll, so the final
        // height is applied directly.
        if (getWindowToken() == null) {
            setHeaderVisibleHeight(finalHeight);
            return;
        }
        mScrollBack = SCROLL_BACK_HEADER;
        // The Scroller's y runs from the current height to finalHeight, and computeScroll applies
        // each value.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        setFooterBottomMargin(mFooterBottomMargin + (int) delta);
        if (mEnablePullLoad && !mPullLoading) {
            // Ready once the margin passes mPullLoadMoreDelta.
            setFooterState(mFooterBottomMargin > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    private void resetFooterHeight() {
        if (mFooterBottomMargin > 0) {
            if (getWindowToken() == null) {
                setFooterBottomMargin(0);
                return;
            }
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, mFooterBottomMargin, 0, -mFooterBottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Ignored while a load is running or when loading is disabled, so onLoadMore is not
        // requested twice.
        if (mPullLoading || !mEnablePullLoad) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no down position was recorded for this gesture, measuring starts from this event,
        // so the first delta is zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes priority. At the top it grows on a downward drag, and once
                // partly shown it follows both directions. Example: a 90px drag adds 50px.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderVisibleHeight > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterBottomMargin > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && mHeaderVisibleHeight > 0) {
                    // With a 60dp header, releasing at 70dp starts a refresh, while releasing at
                    // 50dp only collapses.
                    if (mEnablePullRefresh && !mPullRefreshing && mHeaderVisibleHeight > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == mTotalItemCount - 1 && mFooterBottomMargin > 0) {
                    if (mEnablePullLoad && mFooterBottomMargin > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always passed on, so ListView still scrolls normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                // The Scroller's y is the height or margin itself.
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            // Requests another frame until the Scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
