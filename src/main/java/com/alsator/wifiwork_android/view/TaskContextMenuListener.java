/*
 * Builds the context menu for the task at a fixed adapter position. A task flagged IsCreated gets
 * a delete item, a task with a non-empty child list gets a child-task item, and either case adds a
 * label item carrying the task title. Both action items use group 1, the row position as item id,
 * and order 1. A null task adds no items.
 */
package com.alsator.wifiwork_android.view;

import android.view.ContextMenu;
import android.view.View;

import com.alsator.wifiwork_android.adapter.TaskDetailHeadAdapter;
import com.alsator.wifiwork_android.model.TaskModel;

import java.util.List;

/**
 * 任务列表上下文菜单监听事件
 */
class TaskContextMenuListener implements View.OnCreateContextMenuListener {
	final LinearLayoutListView listView;
	private final TaskDetailHeadAdapter adapter;
	private final int position;

	TaskContextMenuListener(LinearLayoutListView listView, TaskDetailHeadAdapter adapter, int position) {
		this.listView = listView;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	        ContextMenu.ContextMenuInfo menuInfo) {
		boolean flag = false;

		final TaskModel task = (TaskModel) this.adapter.getItem(this.position);

		if (task != null) {

			List ct = task.ChildTasks;

			// 创建者添加删除选项
			if (task.IsCreated) {
				flag = true;

				menu.add(1, this.position, 1, "删除")
				        .setOnMenuItemClickListener(new DeleteTaskMenuItemListener(this, task,
				                this.position));
			}

			if ((ct != null) && !ct.isEmpty()) {
				flag = true;
				menu.add(1, this.position, 1, "子任务列表")
				        .setOnMenuItemClickListener(new ChildTasksMenuItemListener(this));
			}

			if (flag)
				menu.add("子任务:" + task.Title);
		}
	}
}
