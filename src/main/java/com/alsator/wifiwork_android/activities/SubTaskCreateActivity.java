/*
 * Creates a subtask: the parent id is read from the launching intent's "taskId" extra and handed
 * to the inherited creation form.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;

/**
 * 描述：创建子任务
 * 
 */
public class SubTaskCreateActivity extends CreateTaskActivity {

	private long taskId;

	@Override
	protected int getParentTaskId() {
		return (int) taskId;
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if ((intent != null) && intent.hasExtra("taskId")) {
			taskId = intent.getLongExtra("taskId", -1);
		}
	}

}
