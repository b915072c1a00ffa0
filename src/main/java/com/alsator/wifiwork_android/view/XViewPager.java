/*
 * View pager whose swiping is off by default. While disabled it neither intercepts nor handles
 * touches, so touches reach its children and pages can only change from code.
 */
package com.alsator.wifiwork_android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XViewPager extends ViewPager {
	/**
	 * Starts false, so setPagingEnabled(true) is needed before a swipe can turn pages.
	 */
	private boolean pagingEnabled = false;

	public XViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			return super.onTouchEvent(event);
		}
		// The touch is reported as not consumed and passes back to the parent.
		return false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

}
