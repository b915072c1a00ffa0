/*
 * EditText that puts a clear icon in its right compound drawable slot only while it is focused and
 * not empty. Text and focus changes both call updateClearButton, which keeps the left, top and
 * bottom drawables as they are. A touch released over the right drawable area empties the text,
 * and that text change in turn hides the icon.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end, shown while it has focus and text. A tap on the
 * button empties the text.
 */
public class DeletEditText extends EditText {

	private Drawable clearDrawable;

	public DeletEditText(Context context) {
		super(context);
		init();
	}

	public DeletEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeletEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A right drawable set in XML is used when present, otherwise a system icon. Bounds are
		// set because setCompoundDrawables draws each drawable with the bounds it already has.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		updateClearButton();
	}

	private void updateClearButton() {
		// Called from TextView's constructor before init, when clearDrawable is still null.
		if (clearDrawable == null) {
			return;
		}
		boolean visible = hasFocus() && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null,
				drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearButton();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearButton();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()
				&& event.getX() <= getWidth() - getPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
