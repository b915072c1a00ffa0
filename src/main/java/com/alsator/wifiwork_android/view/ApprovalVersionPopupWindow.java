/*
 * Drop-down list of approval versions shown under an anchor ImageView, built in the order
 * BasePopupWindow's constructor fixes: initViews finds the list, bindListeners registers row
 * clicks and dismissal, and createAdapter fills the list from the items. Each show method records
 * the anchor in imageView; showAtWidth and the single-argument showAsDropDown also set the width
 * first. Choosing a row closes the window and passes that row's ApprovalVersionInfo to the
 * ItemCallback.
 */
package com.alsator.wifiwork_android.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.VersionInfoAdapter;
import com.alsator.wifiwork_android.callback.ItemCallback;
import com.alsator.wifiwork_android.model.ApprovalVersionInfo;

import java.util.List;

/**
 * 审批版本弹出窗
 */
public class ApprovalVersionPopupWindow extends BasePopupWindow implements
		AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	private VersionInfoAdapter adapter;
	private Drawable upArrow, downArrow;
	/**
	 * Last anchor passed to a show method; setImageView casts it, so an anchor that is not an
	 * ImageView makes the show call throw ClassCastException.
	 */
	private ImageView imageView;
	private ListView listView;

	public ApprovalVersionPopupWindow(View view, int width, int height,
			List items, ItemCallback callback) {
		super(view, width, height, items, callback);
	}

	private void setImageView(View view) {
		this.imageView = (ImageView) view;

	}

	@Override
	public void initViews() {
		this.listView = (ListView) findView(R.id.info_listview);
		this.upArrow = this.context.getResources().getDrawable(
				R.drawable.table_arrow_up);
		this.downArrow = this.context.getResources().getDrawable(
				R.drawable.table_arrow_down);
	}

	/**
	 * Same as showAsDropDown(View) except that the caller chooses the width instead of taking the
	 * anchor's measured width.
	 */
	public void showAtWidth(View view, int mWindowsWidth) {

		setWidth(mWindowsWidth);// 设置弹出窗宽度
		update();
		setImageView(view);
		super.showAsDropDown(view);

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
		this.adapter = new VersionInfoAdapter(this.context, this.items);
		this.listView.setAdapter(this.adapter);
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The window is closed before the callback runs, so the callback sees it already
		// dismissed.
		dismiss();
		if (this.callback != null)
			((ItemCallback) this.callback)
					.item((ApprovalVersionInfo) ApprovalVersionPopupWindow.this.adapter
							.getItem(position));
	}

	@Override
	public void showAsDropDown(View view) {
		setWidth(view.getMeasuredWidth());
		update();
		setImageView(view);
		super.showAsDropDown(view);
	}

	@Override
	public void showAsDropDown(View view, int xoff, int yoff, int gravity) {
		super.showAsDropDown(view, xoff, yoff, gravity);
		setImageView(view);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		setImageView(parent);
	}
}
