/*
 * EditText that, once it holds more than four lines, asks its parent to stop intercepting touches.
 * A drag then scrolls the text instead of an enclosing scroll container.
 */
package com.alsator.wifiwork_android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class InnerSrollViewEditText extends EditText {
	public InnerSrollViewEditText(Context context) {
		super(context);
	}

	public InnerSrollViewEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerSrollViewEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The request is made again on every touch event, because a ViewGroup clears this flag
		// when a new gesture starts.
		if (getLineCount() > 4) {
			getParent().requestDisallowInterceptTouchEvent(true);// 当遇到所在scrollView跟随手势滚动时告诉scrollView别管我
		}
		return super.onTouchEvent(event);
	}
}
