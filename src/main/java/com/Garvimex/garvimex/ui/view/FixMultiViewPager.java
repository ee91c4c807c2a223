/*
 * Keeps a ViewPager's touch interception from crashing: an IllegalArgumentException thrown by the
 * base class while intercepting is logged and swallowed.
 */
package com.Garvimex.garvimex.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class FixMultiViewPager extends ViewPager {
	private static final String TAG = FixMultiViewPager.class.getSimpleName();

	public FixMultiViewPager(Context context) {
		super(context);
	}

	public FixMultiViewPager(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /**
         * Workaround for bug: pointerIndex out of range
         */
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        	Log.w(TAG, "onInterceptTouchEvent() ",e );
            e.printStackTrace();
            // Returning false means the pager does not claim the event, so this gesture keeps
            // reaching the child views.
            return false;
        }
    }

}
