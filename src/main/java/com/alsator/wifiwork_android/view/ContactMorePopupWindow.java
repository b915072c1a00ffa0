/*
 * Popup listing contact actions as text rows, each tagged with an action code that onClick passes
 * to the OnShowMoreListener after dismissing. Rows marked admin-only are kept in adminRows. They
 * are shown only while the current account from AccountCache reports isAdmin or isCreator as the
 * string "true", and refreshAdminVisibility re-applies that check. If the content view is not a
 * ViewGroup, no rows are added and the popup only provides its dismiss behaviour.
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

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.AccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * "More" popup of the contact screens.
 */
public class ContactMorePopupWindow extends PopupWindow implements View.OnClickListener {

	private OnShowMoreListener listener;

	/**
	 * Admin-only rows are hidden with GONE and never removed, so a later refresh can show them
	 * again.
	 */
	private final List<View> adminRows = new ArrayList<View>();

	public ContactMorePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
		if (contentView instanceof ViewGroup) {
			ViewGroup container = (ViewGroup) contentView;
			// Codes follow no display order: the listener receives 5 for the third row, not 3.
			addRow(container, R.string.create_contact, 1, true);
			addRow(container, R.string.edit, 2, true);
			addRow(container, R.string.contact_detail, 5, false);
			addRow(container, R.string.contact_share, 3, false);
			addRow(container, R.string.privilege_share_contact, 4, true);
			addRow(container, R.string.managerandcreator, 6, false);
			addRow(container, R.string.import_contact, 7, true);
			addRow(container, R.string.department, 8, true);
		}
		refreshAdminVisibility();
		// A non-null background lets a tap outside or Back close the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
	}

	private void addRow(ViewGroup container, int textId, int code, boolean adminOnly) {
		Context context = container.getContext();
		TextView row = new TextView(context);
		row.setText(textId);
		// The code rides on the view's tag and onClick unboxes it, so every row given this click
		// listener must be tagged here.
		row.setTag(Integer.valueOf(code));
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setOnClickListener(this);
		container.addView(row, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (adminOnly) {
			adminRows.add(row);
		}
	}

	public void setOnMoreListener(OnShowMoreListener listener) {
		this.listener = listener;
	}

	public void refreshAdminVisibility() {
		AccountModel account = AccountCache.getInstance().getCurrentAccount();
		// A null account hides all admin rows.
		boolean admin = account != null && ("true".equals(account.getIsAdmin())
				|| "true".equals(account.getIsCreator()));
		for (View row : adminRows) {
			row.setVisibility(admin ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			listener.more(((Integer) v.getTag()).intValue());
		}
	}
}
