/*
 * Builds the long-press menu for a task row in the file-manage tree: a title entry, a delete entry
 * only for tasks the user created, and a move entry. Both action entries use group 1 and the tree
 * node id as their item id. Their order, 1 for delete and 2 for move, is the action code that
 * FileMenuItemClickListener switches on.
 */
package com.alsator.wifiwork_android.activities;

import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView.AdapterContextMenuInfo;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.TaskTreeAdapter;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.treeview.TreeNode;

class FileContextMenuCreator implements OnCreateContextMenuListener {
	final TaskFileManageActivity activity;

	FileContextMenuCreator(TaskFileManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		int pos = info.position;
		// Row 0 gets no menu, and the other rows shift down one to index the adapter, so list row
		// 3 reads adapter item 2.
		if(pos > 0){
			pos -= 1;
			TreeNode item = (TreeNode) ((TaskTreeAdapter) activity.treeData).getItem(pos);
			// Checked nodes get no menu at all.
			if(item.isChecked())
				return;
			TaskModel task = activity.getTasById(item.getId());
			menu.add("任务:"+task.Title);
			if(task.IsCreated){
				menu.add(1, item.getId(), 1, activity.getString(R.string.delete_promot)).setOnMenuItemClickListener(activity.menuItemListener);
			}
			menu.add(1, item.getId(), 2, "移动任务").setOnMenuItemClickListener(activity.menuItemListener);			
		}
	}
}
