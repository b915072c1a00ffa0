/*
 * Every ListAdapter call except getView goes straight to the wrapped adapter, so counts, ids,
 * enabled state, view types and change notifications are all its own. getView adds the swipe
 * layer. A recycled SwipeMenuListItem keeps its menu and only refreshes its content view. A new
 * one gets a fresh SwipeMenu that the subclass fills in createMenu. Taps on menu buttons come back
 * from the row through onItemClick. The constructor is package-private, so subclasses must live in
 * this package.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the caller's adapter and puts each of its row views into a SwipeMenuListItem, whose menu
 * is filled by createMenu.
 */
public abstract class SwipeMenuAdapter implements WrapperListAdapter {

	private final Context context;
	private final ListAdapter adapter;

	SwipeMenuAdapter(Context context, ListAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	/**
	 * Fills the menu of a newly created row.
	 */
	public abstract void createMenu(SwipeMenu menu);

	/**
	 * A menu button was tapped; index is its position in the menu.
	 */
	public abstract void onItemClick(SwipeMenuListItem menuItem, SwipeMenu menu, int index);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuListItem item;
		if (convertView instanceof SwipeMenuListItem) {
			item = (SwipeMenuListItem) convertView;
			// Closes a recycled row, so a menu left open at the row's old position does not show
			// at its new one.
			item.closeMenu();
			// The wrapped adapter gets the old content as its convertView and may reuse it. If it
			// returns a different view, that view replaces the old content in the row.
			View content = adapter.getView(position, item.getContentView(), parent);
			if (content != item.getContentView()) {
				item.setContentView(content);
			}
		} else {
			View content = adapter.getView(position, null, parent);
			SwipeMenu menu = new SwipeMenu(context);
			// createMenu runs once per new row and is given no position, so every row built by one
			// adapter gets the same kind of menu.
			createMenu(menu);
			item = new SwipeMenuListItem(context, content, menu, this);
		}
		// Set on both paths, so a reused row reports its current position when a button is tapped.
		item.setPosition(position);
		return item;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list
		// directly.
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// The wrapped adapter's view types are reported, so the list only hands a row back for a
		// position of the same type, and the content inside is the kind the wrapped adapter
		// expects.
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
