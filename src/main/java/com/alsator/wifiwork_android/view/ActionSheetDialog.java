/*
 * create builds the root layout, a hidden title and the dialog. addItem only records text, color
 * and listener in three parallel lists, and show turns those lists into rows the first time it
 * runs. The window sits at the bottom at full width over a grey background, which shows between
 * rows as thin dividers. setTitle, setCancelable, setCanceledOnTouchOutside and show all
 * dereference views that create makes.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet with a fluent builder: an optional title, one row per addItem and a Cancel
 * row. A row tap reports its index to the row's listener and closes the sheet.
 */
public class ActionSheetDialog {

	Dialog dialog;
	private final Context context;
	private LinearLayout root;
	private TextView titleView;
	/**
	 * Rows are built only once, so items added after the first show never appear.
	 */
	private boolean rowsAdded;
	/**
	 * The three lists share indexes: entry i of each list makes row i.
	 */
	private final List<String> itemTexts = new ArrayList<String>();
	private final List<SheetItemColor> itemColors = new ArrayList<SheetItemColor>();
	private final List<OnItemPickListener> itemListeners = new ArrayList<OnItemPickListener>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Builds the dialog; the other builder methods must follow it.
	 */
	public ActionSheetDialog create() {
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#F2F2F2"));

		// The title reuses the row style with smaller grey text and stays GONE until setTitle is
		// called.
		titleView = createRow(null);
		titleView.setTextColor(Color.GRAY);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		titleView.setVisibility(View.GONE);
		root.addView(titleView);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Bottom gravity plus a MATCH_PARENT width make the window span the bottom edge of the
			// screen.
			window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		return this;
	}

	private TextView createRow(String text) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setBackgroundColor(Color.WHITE);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		row.setMinHeight(dpToPx(48));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// One pixel, not one dp, lets the root's #F2F2F2 show as a hairline between rows.
		lp.topMargin = 1;
		row.setLayoutParams(lp);
		return row;
	}

	private int dpToPx(int dp) {
		// Rounds to the nearest pixel; for example, 8 dp at density 1.33 gives 10.64 + 0.5, which
		// truncates to 11.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public ActionSheetDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addItem(String text, SheetItemColor color,
			OnItemPickListener listener) {
		itemTexts.add(text);
		itemColors.add(color);
		itemListeners.add(listener);
		return this;
	}

	public void show() {
		if (!rowsAdded) {
			rowsAdded = true;
			addRows();
		}
		dialog.show();
	}

	private void addRows() {
		for (int i = 0; i < itemTexts.size(); i++) {
			// Per-row copies for the click handler, so tapping the third item reports index 2.
			final int index = i;
			final OnItemPickListener listener = itemListeners.get(i);
			TextView row = createRow(itemTexts.get(i));
			// A null color falls back to SheetItemColor.Blue.
			SheetItemColor color = itemColors.get(i) == null ? SheetItemColor.Blue
					: itemColors.get(i);
			row.setTextColor(color.getColor());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemPick(index);
					}
					// Dismisses after the listener has run, and also when the row has no listener.
					dialog.dismiss();
				}
			});
			root.addView(row);
		}
		TextView cancelRow = createRow(context.getString(R.string.cancel));
		cancelRow.setTextColor(SheetItemColor.Blue.getColor());
		((LinearLayout.LayoutParams) cancelRow.getLayoutParams()).topMargin = dpToPx(8);
		cancelRow.setOnClickListener(new ActionSheetDismissListener(this));
		root.addView(cancelRow);
	}
}
