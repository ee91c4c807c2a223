/*
 * Shows a horizontally scrollable row of text tabs, one per page of the attached ViewPager, titled
 * from the adapter's page titles. setViewPager registers this view as the page-change listener and
 * builds the tabs through notifyDataSetChanged. notifyDataSetChanged must be called again whenever
 * the adapter's pages change. Tapping a tab moves the pager, and the pager's onPageSelected
 * callback then runs select. select recolors the tabs, scrolls the chosen one toward the middle
 * and notifies the listener. Tapping the tab already shown calls select directly instead.
 */
package com.Garvimex.garvimex.ui.view.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签（文字取PagerAdapter.getPageTitle），可横向滚动；
 * 点击标签翻到该页，页面选中时高亮标签并回调OnTabSelectedListener.onTabSelected。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_NORMAL = Color.DKGRAY;
    private static final int COLOR_SELECTED = 0xFFFF6600;

    private LinearLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * -1 means no tab is highlighted. It is reset to -1 before each rebuild.
     */
    private int mSelectedIndex = -1;
    private OnTabSelectedListener mOnTabSelectedListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.mOnTabSelectedListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so earlier click listeners and colors are discarded.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes empty text, so every page still gets a tab and tab index stays
            // equal to page index.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() == index) {
                        // 点击当前页也通知一次
                        select(index, true);
                    } else {
                        // select is not called here. Highlighting and notifying happen when the
                        // pager reports onPageSelected.
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mSelectedIndex = -1;
        if (count > 0) {
            // The initial highlight passes notify=false, so a rebuild never fires onTabSelected.
            select(mViewPager.getCurrentItem(), false);
        }
        requestLayout();
    }

    private void select(int index, boolean notify) {
        mSelectedIndex = index;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            // The cast holds because notifyDataSetChanged adds only TextViews to mTabLayout.
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setSelected(i == index);
        }
        // getChildAt returns null for an index outside the tabs, and then no scrolling is
        // attempted.
        final View selected = mTabLayout.getChildAt(index);
        if (selected != null) {
            // Deferred with post because freshly added tabs have no position or width until they
            // have been laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab. With tab left 300, tab width 100 and view width 400, the
                    // scroll target is 300 - 150 = 150, putting the tab at 150..250 of the visible
                    // 0..400.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
        if (notify && mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
