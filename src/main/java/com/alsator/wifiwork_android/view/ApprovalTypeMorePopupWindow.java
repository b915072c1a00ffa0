/*
 * Popup that, when its content view is a ViewGroup, appends a single clickable text row to it. A
 * tap dismisses the popup and passes code 1 to the registered OnMoreListener. Background, outside
 * touch and focus are set so the popup also closes without a choice.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

/**
 * "More" popup of the approval template screen. Its one row, create template, closes the popup
 * and reports code 1.
 */
public class ApprovalTypeMorePopupWindow extends PopupWindow implements View.OnClickListener {

	private OnMoreListener listener;

	public ApprovalTypeMorePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
		// Any other content view is shown as given, with no row, so no click ever reaches onClick.
		if (contentView instanceof ViewGroup) {
			Context context = contentView.getContext();
			TextView createText = new TextView(context);
			createText.setText(R.string.create_Tempalte);
			createText.setGravity(Gravity.CENTER_VERTICAL);
			createText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// This is 12 dp truncated to whole pixels: at density 2.625 it is 31.5, giving 31 px.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			createText.setPadding(padding, padding, padding, padding);
			createText.setOnClickListener(this);
			((ViewGroup) contentView).addView(createText, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// A non-null background lets a tap outside or Back close the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void setOnMoreListener(OnMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before the listener is called, and also when no listener is set.
		dismiss();
		if (listener != null) {
			listener.more(1);
		}
	}
}
