/*
 * Task folder manager built on FileManager. It shows the folder tree in a selectable
 * TaskTreeAdapter, and popup actions create, edit, move or delete folders. Create, edit and move
 * open another screen for a result with request codes 0, 2 and 4, and an OK result from any of
 * them reloads the tree. Deletion posts straight to the server through FolderDeleteCallback. The
 * static folders list is searched by getTasById and is emptied whenever an instance is destroyed.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListAdapter;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.TaskTreeAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.treeview.TreeNode;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFileManageActivity extends FileManager implements TaskCallback {

	MenuItem.OnMenuItemClickListener menuItemListener = new FileMenuItemClickListener(
			this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 0:
				case 2:
				case 4:
					requestTreeData();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		try {

			// The adapter starts empty and selectable. Its declared exceptions are only logged,
			// and the context menu listener below is set in either case.
			treeData = new TaskTreeAdapter(listView, this, new ArrayList(), 0);

			((TaskTreeAdapter) treeData).setClickListener(new TaskItemClickListener(this));
			((TaskTreeAdapter) treeData).setSelectable(true);

			listView.setAdapter((ListAdapter) treeData);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		listView.setOnCreateContextMenuListener(new FileContextMenuCreator(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Because folders is static, clearing it here also empties what any other live instance
		// sees through getTasById.
		if (folders != null) {
			if (!folders.isEmpty()) {
				folders.clear();
			}
			folders = null;
		}
	}

	/**
	 * Walks each folder's Tasks in order and returns the first task whose Id matches. A null or
	 * empty folders list, or no match at all, gives null.
	 */
	public TaskModel getTasById(long id) {
		List folderList = TaskFileManageActivity.folders;
		if (folderList != null && !folderList.isEmpty()) {
			for (FolderModel folder : (List<FolderModel>) folderList) {
				List tasks = folder.Tasks;
				if (tasks != null && !tasks.isEmpty()) {
					Iterator iterator = tasks.iterator();
					while (iterator.hasNext()) {
						TaskModel task = (TaskModel) iterator.next();
						if (task.Id == id) {
							return task;
						}
					}
				}
			}
			return null;
		}
		return null;
	}

	@Override
	public void requestTreeData() {
		String url = "https://api.officeapp.example/api/GetFoldersWithContents?typeId=2";

		ApiClient.sendGet(this, url, new TaskFolderLoadCallback(this),
				0, AccountCache.getInstance().getAccessToken());
	}

	/**
	 * Sends a delete request for the selected tree node with action id 1; if no node is selected,
	 * it only shows a toast.
	 */
	private void applyStatusBar() {
		TreeNode delnode = ((TaskTreeAdapter) treeData).getSelectedNode();// 当前选中
		if (delnode == null) {
			showToasLen(R.string.select_delete_foldder);
			return;
		}
		String url = "https://api.officeapp.example/api/GetFoldersWithContents/" + delnode.getId();
		ApiClient.sendPost(this, url, new FolderDeleteCallback(this),
				1, AccountCache.getInstance().getAccessToken());
	}

	/**
	 * Popup codes: 1 creates a folder, 2 edits the selected folder and needs a selection, 3 moves
	 * checked nodes into the selected one, and 4 deletes the selected folder. Any other code does
	 * nothing.
	 */
	@Override
	public void more(int tag) {
		switch (tag) {
			case 1:
				openFolderDialog(1);
				break;
			case 2:
				TreeNode node = ((TaskTreeAdapter) treeData).getSelectedNode();
				if (node == null) {
					showToasLen(R.string.select_foldder);
					return;
				}
				openFolderDialog(2);
				break;
			case 3:
				TreeNode treeNode = ((TaskTreeAdapter) treeData).getSelectedNode();
				moveFolder(treeNode, false);
				break;
			case 4:
				applyStatusBar();
				break;
			default:
				break;
		}
	}

	/**
	 * Picks the screen and request code from the type. Type 1 opens CreateDirActivity with request
	 * 0 and extra type 2. Type 2 opens EditDirActivity with request 2 and passes the selected node
	 * as srcnode. The selected node, which may be null, is always sent as node.
	 */
	private void openFolderDialog(int type) {
		HashMap mapData = new HashMap();
		Class<?> cls = null;
		int taskType = 2;
		switch (type) {
			case 1:
				cls = CreateDirActivity.class;
				taskType = 0;
				mapData.put("type", 2);
				break;
			case 2:
				cls = EditDirActivity.class;
				mapData.put("srcnode", ((TaskTreeAdapter) treeData).getSelectedNode());
				break;
			default:
				taskType = -1;
				break;
		}
		mapData.put("node", ((TaskTreeAdapter) treeData).getSelectedNode());
		ActivityNavigator.startActivityWithExtrasForResult(this, cls, mapData,
				taskType);
	}

	/**
	 * Sends every checked node except the target into pnode through FolderActivity with request 4.
	 * For example, with A, B and C checked and B as pnode, A and C go as nodes and B alone goes as
	 * node. Nodes are told apart by id.
	 */
	final void moveFolder(TreeNode pnode, boolean isMoveFile) {
		if (pnode == null) {
			showToasLen(R.string.select_move_foldder);
			return;
		}

		List<TreeNode> allNodes = ((TaskTreeAdapter) treeData).getAllNodes();
		List<TreeNode> moveNodes = new ArrayList<TreeNode>();
		for (int i = 0; i < allNodes.size(); i++) {
			TreeNode node = allNodes.get(i);
			if (node.getId() != pnode.getId() && node.isChecked()) {
				moveNodes.add(node);
			}
		}
		if (moveNodes.isEmpty()) {
			showToasLen(R.string.folder_empty);
		} else {
			ArrayList<TreeNode> selectNodes = new ArrayList<TreeNode>();
			selectNodes.add(pnode);
			HashMap extras = new HashMap();
			extras.put("nodes", moveNodes);
			extras.put("node", selectNodes);
			extras.put("isMoveFile", isMoveFile);
			extras.put("type", 1);
			ActivityNavigator.startActivityWithExtrasForResult(this,
					FolderActivity.class, extras, 4);
		}
	}

	/**
	 * Dismisses the progress dialog and ends both pull states, so neither spinner stays visible.
	 */
	@Override
	public void onError(Throwable t, String strMsg, int errorNo) {
		dismissDialog();
		listView.onLoadComplete();
		listView.onRefreshComplete();
	}

	@Override
	public void onStart(String loadingTips, int actionId) {
		try {
			showDialog(getString(R.string.deleting_task));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The server's Message is shown whatever the code. On a 200 Code, the tree is reset and
	 * reloaded, and an empty TaskModel is posted on the default EventBus for subscribers.
	 */
	@Override
	public void onSuccess(int statusCode, String content, int actionId) {
		dismissDialog();
		try {
			JSONObject jsonObject = new JSONObject(content);
			String message = jsonObject.optString("Message", "");
			showToasLen(message);
			int code = jsonObject.optInt("Code", -1);
			if (code == 200) {
				((TaskTreeAdapter) treeData).reset();
				((TaskTreeAdapter) treeData).notifyDataSetChanged();
				requestTreeData();
				EventBus eventBus = EventBus.getDefault();
				TaskModel taskModel = new TaskModel();
				eventBus.post(taskModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		requestTreeData();
	}

	@Override
	public void onLoadMore() {
	}

	public static List folders;

}
