/*
 * Holds a list row's root view together with a cache of its child views by id. The holder is
 * stored as the root view's tag, so obtain can get it back from a recycled convertView. Adapters
 * call obtain in getView, then bind through getView, setText and setImageResource.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.SystemServices;

public class ViewHolder {
	private SparseArray views;
	private int position;
	private View rootView;
	private int itemWidth, itemHeight;

	private ViewHolder() {
		if (views == null) {
			views = new SparseArray();
		}
	}

	/**
	 * Reuses the holder tagged on convertView when its stored width and height match the requested
	 * ones. Otherwise it inflates layout into a new root. params are not compared, so a reused
	 * view keeps the layout params it was given first.
	 */
	public static ViewHolder obtain(Context context,View convertView, int layout, int itemWidth, ViewSize params, int itemHeight) {
		ViewHolder holder;
		if (convertView != null) {
			// convertView must have come from obtain, because its tag has to be a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
			if (holder.itemWidth == itemWidth && holder.itemHeight == itemHeight) {
				return holder;
			}
		}

		holder = new ViewHolder();
		holder.itemWidth = itemWidth;
		holder.itemHeight = itemHeight;
		holder.rootView = SystemServices.getLayoutInflater(context).inflate(
				layout, null);
		if (params != null) {
			// AbsListView.LayoutParams are set because the inflated root has no parent to supply
			// layout params.
			AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(params.width,
					params.height);
			holder.rootView.setLayoutParams(lParams);
		}
		holder.rootView.setTag(holder);
		return holder;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setImageResource(int viewId, int resId) {
		ImageView iv = (ImageView) getView(viewId);
		if (iv != null)
			iv.setImageResource(resId);
	}

	public void setText(int viewId, String text) {
		TextView tv = (TextView) getView(viewId);
		if (tv != null)
			tv.setText(text);
	}

	public View getRootView() {
		return rootView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// A miss is looked up with findViewById and cached only if found, so missing ids are
		// searched again on each call.
		Object view = views.get(viewId);
		if (view == null) {
			view = rootView.findViewById(viewId);
			if (view != null) {
				views.put(viewId, rootView.findViewById(viewId));
			}
		}
		return (T) view;
	}
}
