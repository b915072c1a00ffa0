/*
 * Lists tree nodes as folder rows, each with a checkbox whose state lives in checkedStates,
 * indexed by position. FolderCheckListener clears every flag before storing its own, so at most
 * one flag is true. getCheckedItem scans for that flag and returns its node, or null when none is
 * set.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.treeview.TreeNode;

import java.util.List;

public class FolderAdapter extends BaseItemAdapter {

	public FolderAdapter(Context context, List items) {
		super(context, items);
		// Sized to the starting item count, so positions past it have no flag until replaceData
		// makes a new array.
		checkedStates = new boolean[items.size()];

	}

	@Override
	public int getItemLayout(View convertView, int position) {
		return R.layout.item_folder;
	}

	public TreeNode getCheckedItem() {
		for (int i = 0; i < getCount(); i++) {
			if (checkedStates[i]) {
				return ((TreeNode) getItem(i));
			}
		}
		return null;
	}

	/**
	 * One flag per row position, read when a row is bound and scanned by getCheckedItem.
	 */
	boolean checkedStates[];

	@Override
	public void bindView(ViewHolder holder, int position, ViewGroup parent) {
		TreeNode model = (TreeNode) getItem(position);
		holder.setText(R.id.name, model.getName());
		CheckBox cb=holder.getView(R.id.cb) ;
		// Detached before setChecked so that restoring a reused box's state does not fire the old
		// listener, which would clear every flag.
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(checkedStates[position]) ;
		OnCheckedChangeListener listener = new FolderCheckListener(
				this, position);
		cb.setOnCheckedChangeListener(listener);
	}

	@Override
	public int getItemWidth(int position) {
		return 0;
	}

	@Override
	public int getItemHeight(int position) {
		return 0;
	}

	@Override
	public ViewSize getItemParams() {
		return null;
	}

	public void replaceData(List appendData) {
		// A new array sized to the held items plus the passed list, so every check is cleared.
		checkedStates = new boolean[getCount() + appendData.size()];
		super.appendItems(appendData);
	}

}
