/*
 * Handles the response to a request that loads task folders for TaskFileManageActivity. onStart
 * shows a progress dialog, and onError and onSuccess both hide it and end the list's
 * pull-to-refresh. On success the JSON is parsed into folders and the list is stored in the
 * activity's static folders field. Each folder and task then becomes a FileModel that is loaded
 * into the activity's tree adapter.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.TaskTreeAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.FileModel;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.model.WrapperFolderModel;

import java.util.ArrayList;
import java.util.List;

class TaskFolderLoadCallback implements TaskCallback {
	/**
	 * The callback reads the activity's listView and treeData fields and calls its dialog and
	 * toast helpers.
	 */
	final TaskFileManageActivity activity;

	TaskFolderLoadCallback(TaskFileManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Throwable error, String content, int requestCode) {
		// Both stop calls are needed, or the spinner and pull-to-refresh stay on after a failure.
		activity.dismissDialog();
		activity.listView.onRefreshComplete();
	}

	@Override
	public void onStart(String url, int requestCode) {
		// The progress message is the get_contact string resource.
		activity.showDialog(activity.getString(R.string.get_contact));
	}

	@Override
	public void onSuccess(int statusCode, String jsonstr, int requestCode) {
		activity.dismissDialog();
		activity.listView.onRefreshComplete();
		// A null result from getFolder ends the method with the dialog and refresh already stopped
		// and nothing shown.
		WrapperFolderModel wrappers = WrapperFolderModel
				.getFolder(jsonstr);
		if (wrappers != null) {
			// The static list is replaced even when models is null.
			TaskFileManageActivity.folders = wrappers.models;
			List<FolderModel> folders = wrappers.models;
			if (folders != null) {
				// Folders and tasks are collected in separate lists, so every folder node is
				// appended before any task node.
				List<FileModel> lfolders = new ArrayList<FileModel>();
				List<FileModel> ltasks = new ArrayList<FileModel>();
				for (FolderModel folder : folders) {
					// A folder with Id -1 gets no folder node, but its tasks are still listed.
					if(folder.Id != -1L)
						lfolders.add(new FileModel((int) folder.Id,
							(int) folder.ParentId, folder.Name, true));
					// The long ids are narrowed with int casts. Example: folder 3 with parent 0
					// becomes FileModel(3, 0, name, true), and its task 7 becomes FileModel(7, 3,
					// title, false).
					List<TaskModel> tasks = folder.Tasks;
					if (tasks != null && !tasks.isEmpty()) {
						for (TaskModel task : tasks) {
							ltasks.add(new FileModel(task.Id,
									(int) task.FolderId, task.Title,
									false));
						}
					}
				}
				// reset first so a reload replaces the tree instead of appending to it.
				if (activity.treeData != null) {
					((TaskTreeAdapter) activity.treeData).reset();
					((TaskTreeAdapter) activity.treeData)
							.appendData(lfolders);
					((TaskTreeAdapter) activity.treeData)
							.appendData(ltasks);
				}
				// With no adapter the parsed data is dropped and no toast is shown.
				return;
			}
			// Reached only when the wrapper has no models; the raw response is shown.
			activity.showToasLen(jsonstr);
		}
	}
}
