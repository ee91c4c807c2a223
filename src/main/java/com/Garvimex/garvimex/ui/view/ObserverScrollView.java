/*
 * A ScrollView that forwards every change of its scroll offset to one optional listener, passing
 * the new and previous offsets so callers can react to position or direction.
 */
package com.Garvimex.garvimex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的ScrollView
 */
public class ObserverScrollView extends ScrollView {

    private ScrollViewListener mScrollViewListener;

    public ObserverScrollView(Context context) {
        super(context);
    }

    public ObserverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(ScrollViewListener listener) {
        this.mScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Runs after the superclass has updated its state; with no listener set, scrolling behaves
        // exactly like a plain ScrollView.
        if (mScrollViewListener != null) {
            mScrollViewListener.onScroll(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScroll(ObserverScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
