/*
 * Popup menu with four file actions that reports the tapped item to one listener as a number. The
 * three-argument constructor wires up the items inside the view passed as width, which the
 * PopupWindow constructor takes as its content. setListener must be called before a tap for
 * anything to be reported.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

public class FilePopupWindow extends PopupWindow implements View.OnClickListener {

	private TextView newDirText;

	private TextView deleteText;

	private OnExpandListener listener;

	public FilePopupWindow() {

	}

	public FilePopupWindow(Context context) {
		super(context);
	}

	public FilePopupWindow(View width, int contentView, int height) {
		super(width, contentView, height);
		newDirText = (TextView) width.findViewById(R.id.new_dir);
		newDirText.setOnClickListener(this);
		width.findViewById(R.id.edit).setOnClickListener(this);
		width.findViewById(R.id.move).setOnClickListener(this);

		deleteText = (TextView) width.findViewById(R.id.delete);
		deleteText.setOnClickListener(this);
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void setListener(OnExpandListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The popup closes before the listener runs. The codes are 1 for new_dir, 2 for edit, 3
		// for move and 4 for delete.
		dismiss();
		switch (v.getId()) {
		case R.id.new_dir:
			if (listener != null) {
				listener.more(1);
			}
			break;
		case R.id.edit:
			if (listener != null) {
				listener.more(2);
			}
			break;
		case R.id.move:
			if (listener != null) {
				listener.more(3);
			}
			break;
		case R.id.delete:
			if (listener != null) {
				listener.more(4);
			}
			break;
		}
	}

}
