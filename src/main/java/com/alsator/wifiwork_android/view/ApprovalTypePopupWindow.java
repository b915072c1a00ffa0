/*
 * Drop-down list of approval categories that flips an arrow on its anchor to point up while open
 * and back down once dismissed. BasePopupWindow's constructor calls initViews, bindListeners and
 * createAdapter in that order, so the list view and both arrow drawables exist before the
 * listeners and adapter use them. Tapping a row closes the window and hands that row's
 * ApprovalTypeModel to the ItemCallback.
 */
package com.alsator.wifiwork_android.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ApprovalTypePopAdapter;
import com.alsator.wifiwork_android.callback.ItemCallback;
import com.alsator.wifiwork_android.model.ApprovalTypeModel;

import java.util.List;

/**
 * 审批类别弹出窗
 */
public class ApprovalTypePopupWindow extends BasePopupWindow implements
		AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	private ApprovalTypePopAdapter adapter;
	/**
	 * Loaded in initViews, which runs inside the super constructor; a field initializer here would
	 * run afterwards and overwrite them, so none is given.
	 */
	private Drawable upArrow, downArrow;
	/**
	 * Anchor of the latest show call; every show variant sets it, and onDismiss swaps its arrow
	 * back to downArrow.
	 */
	private TextView arrowView;
	private ListView listView;

	public ApprovalTypePopupWindow(View view, int width, int height,
			List items, ItemCallback callback) {
		super(view, width, height, items, callback);
	}

	private void updateArrow(View view) {
		this.arrowView = (TextView) view;
		this.arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				this.upArrow, null);
	}

	@Override
	public void initViews() {
		this.listView = (ListView) findView(R.id.info_listview);
		this.upArrow = this.context.getResources().getDrawable(
				R.drawable.table_arrow_up);
		this.downArrow = this.context.getResources().getDrawable(
				R.drawable.table_arrow_down);
	}

	@Override
	public void handleExtras(Object... paramVarArgs) {
	}

	@Override
	public void bindListeners() {
		this.listView.setOnItemClickListener(this);
		this.setOnDismissListener(this);
	}

	@Override
	public void createAdapter() {
		this.adapter = new ApprovalTypePopAdapter(this.context, this.items);
		this.listView.setAdapter(this.adapter);
	}

	@Override
	public void onDismiss() {
		this.arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				this.downArrow, null);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Dismissing first fires onDismiss, which restores the down arrow, before the callback
		// runs.
		dismiss();
		if (this.callback != null)
			((ItemCallback) this.callback)
					.item((ApprovalTypeModel) ApprovalTypePopupWindow.this.adapter
							.getItem(position));
	}

	@Override
	public void showAsDropDown(View view) {
		// Matches the popup width to the anchor's measured width, e.g. a 320 px wide anchor gives
		// a 320 px wide list.
		setWidth(view.getMeasuredWidth());
		update();
		updateArrow(view);
		super.showAsDropDown(view);
	}

	@Override
	public void showAsDropDown(View view, int xoff, int yoff, int gravity) {
		super.showAsDropDown(view, xoff, yoff, gravity);
		updateArrow(view);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		updateArrow(parent);
	}
}
