/*
 * Receives the folder tree for TaskDeposityFragment. Whether the request succeeds or fails, it
 * dismisses the progress dialog and ends the pull-to-refresh. On success it parses the reply,
 * stores the folders in the fragment's static folderList, and refills the folder adapter and the
 * collected tasks from that list.
 */
package com.alsator.wifiwork_android.fragment;

import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.FileModel;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.model.WrapperFolderModel;

import java.util.ArrayList;
import java.util.List;

class FolderLoadCallback implements TaskCallback {

	final TaskDeposityFragment fragment;

	FolderLoadCallback(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(Throwable t, String strMsg, int type) {
		fragment.dismissDialog();
		fragment.listView.onRefreshComplete();
	}

	@Override
	public void onStart(String msg, int type) {
	}

	@Override
	public void onSuccess(int type, String strResponse, int taskType) {
		fragment.dismissDialog();
		fragment.listView.onRefreshComplete();
		WrapperFolderModel model = WrapperFolderModel
				.getFolder(strResponse);
		// A null wrapper, meaning the reply could not be parsed, changes nothing.
		if (model != null) {
			// folderList is assigned before the null check below, so a reply without models leaves
			// it null.
			TaskDeposityFragment.folderList = model.models;
			List<FolderModel> models = model.models;
			if (models == null) {
				// A parsed wrapper with no model list counts as an error, and the raw reply text
				// is toasted.
				fragment.showToastLen(strResponse);
				return;
			}
			List<FileModel> folders = new ArrayList<FileModel>();
			List<FileModel> files = new ArrayList<FileModel>();
			// Folders become FileModels flagged true and their tasks FileModels flagged false; ids
			// are narrowed from long to int.
			for (FolderModel folderModel : models) {
				long folderId = folderModel.Id;
				folders.add(new FileModel((int) folderModel.Id,
						(int) folderModel.ParentId, folderModel.Name, true));
				List<TaskModel> tasks = folderModel.Tasks;
				if (tasks != null && !tasks.isEmpty()) {
					for (TaskModel task : tasks) {
						FileModel model2 = new FileModel(task.Id,
								(int) task.FolderId, task.Title, false);
						files.add(model2);
					}
				}
			}
			// When folderAdapter is null, the adapter refill and collectTasks are both skipped.
			if (fragment.folderAdapter != null) {
				fragment.folderAdapter.clearFolders();
				fragment.folderAdapter.addFolders(TaskDeposityFragment.folderList);
				fragment.collectTasks(TaskDeposityFragment.folderList);
			}
		}
	}

}
