/*
 * Builds its three rows in code, not from a layout. Each row is a TextView tagged with its index,
 * and the dialog is the click listener for all of them, so the tag set in createRow is the only
 * link between a row and what a tap does. The window is full width, pinned to the bottom and has a
 * transparent background, so only the rows' own colours show. Call a before show: until then,
 * Album and Camera dismiss just like Cancel.
 */
package com.alsator.wifiwork_android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

/**
 * Bottom dialog choosing where a new avatar comes from: index 0 the album, index 1 the camera.
 * The choice goes to the listener, which closes the dialog itself; Cancel just dismisses.
 */
public class SelectAvataDialog extends Dialog implements View.OnClickListener {

	/**
	 * Set by a. While it is null, every row only dismisses.
	 */
	private OnIndexSelectedListener listener;

	public SelectAvataDialog(Context context) {
		super(context);
		// Has to come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// The grey root shows through the 1px gaps between the white rows, which draws the
		// dividers, and through the wider gap above Cancel.
		root.setBackgroundColor(Color.parseColor("#F2F2F2"));
		root.addView(createRow(context, "Album", 0));
		root.addView(createRow(context, "Camera", 1));
		// Tag -1 marks Cancel; onClick treats any negative index as dismiss.
		TextView cancelRow = createRow(context, context.getString(R.string.cancel), -1);
		((LinearLayout.LayoutParams) cancelRow.getLayoutParams()).topMargin = dpToPx(context, 8);
		// The cast two lines up holds because createRow already gave the row
		// LinearLayout.LayoutParams; raising the top margin from 1px to 8dp sets Cancel apart.
		root.addView(cancelRow);
		setContentView(root);
		Window window = getWindow();
		if (window != null) {
			// Removes the default dialog frame, so the root reaches the window's edges.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Without this the window keeps the dialog theme's width instead of spanning the
			// screen.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
	}

	/**
	 * The index is stored as an Integer tag, and onClick unboxes it again, so every row must go
	 * through here.
	 */
	private TextView createRow(Context context, String text, int index) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTag(Integer.valueOf(index));
		row.setGravity(Gravity.CENTER);
		row.setBackgroundColor(Color.WHITE);
		row.setTextColor(Color.parseColor("#037BFF"));
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		row.setMinHeight(dpToPx(context, 48));
		row.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Raw pixels, not dp, so the divider stays one pixel thick at every density.
		lp.topMargin = 1;
		row.setLayoutParams(lp);
		return row;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 48dp at density 1.33 is
	 * 63.84 + 0.5 = 64.34, giving 64.
	 */
	private static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void a(OnIndexSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
		// A missing listener turns Album and Camera into plain dismiss.
		if (index < 0 || listener == null) {
			dismiss();
			return;
		}
		// A selection does not dismiss here; the listener has to close the dialog itself.
		listener.onSelect(index);
	}
}
