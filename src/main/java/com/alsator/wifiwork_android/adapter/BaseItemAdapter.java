/*
 * Base for the list adapters here: it keeps the item list. In getView it obtains a ViewHolder from
 * the subclass's layout, width, height and params, then hands the holder to the subclass's
 * bindView. The list passed in is stored by reference, so additions and removals here also change
 * the caller's list. addItem, appendItems, prependItems and removeItem refresh the view. setItems
 * and clearItems do not, so callers must call notifyDataSetChanged.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseItemAdapter<T> extends BaseAdapter {
	private List             items;
	private Context          context;

	public BaseItemAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public abstract int getItemLayout(View convertView, int position);
	public abstract int getItemWidth(int pos);
	public abstract int getItemHeight(int pos);
	public abstract ViewSize getItemParams();
	public abstract void bindView(ViewHolder holder, int position, ViewGroup parent);

	public void addItem(T temp) {
		// Null items are ignored and cause no refresh.
		if (temp != null) {
		    items.add(temp);
		    notifyDataSetChanged();
		}
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void appendItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void prependItems(List items) {
		this.items.addAll(0, items);
		notifyDataSetChanged();
	}

	public Context getContext() {
		return this.context;
	}

	public T removeItem(int position) {
		T temp = null;
		
		// An out-of-range position returns null and leaves the list and view unchanged.
		if (position >= 0 && position < this.items.size()) {
			temp = (T) this.items.remove(position);
			this.notifyDataSetChanged();
		}
		
		return temp;
	}

	public List<T> getItems() {
		return items;
	}
	
	public void clearItems() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null instead of throwing when the list is null or empty or the position is out
		// of range.
		return (((items != null) && !items.isEmpty()) && (position >= 0) && (position < items.size())) ?
		    (T) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items are inserted or removed before it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView goes to ViewHolder.obtain so a recycled row can be reused.
		ViewHolder holder = ViewHolder.obtain(getContext(), convertView, 
				getItemLayout(convertView, position), getItemWidth(position), getItemParams(), getItemHeight(position));

		bindView(holder, position, parent);

		return holder.getRootView();
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}
}
