/*
 * Shows the approval folder tree and drives folder actions against the office API. requestTreeData
 * fetches the tree for an ApprovalTreeAdapter that initView creates empty. The popup handler
 * more() sends each menu entry to create, edit, move or the batch request. Child screens are
 * launched with request codes 0, 2 and 4, and onActivityResult answers each by reloading the tree.
 * applyStatusBar tears down the bottom selection menu and the adapter's select mode together; Back
 * and every resume also reset select mode, and the static folders list is shared with
 * getApprovalModelById and emptied on destroy.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.ApprovalTreeAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.treeview.TreeNode;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalFileManageActivity extends FileManager implements
		TaskCallback {
	/**
	 * Static, so it outlives any one instance and is visible to other screens;
	 * getApprovalModelById reads it and onDestroy empties it.
	 */
	public static List<FolderModel> folders = null;

	private Button cancelButton;
	private Button moveButton;
	LinearLayout selectionMenu;

	Context context;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a non-empty list is cleared and set to null; an empty list stays in place, and
		// getApprovalModelById treats both null and empty as no data.
		if (folders != null && !folders.isEmpty()) {
			folders.clear();
			folders = null;
		}
	}

	/**
	 * 隐藏底部选择菜单并退出选择模式
	 */
	final void applyStatusBar() {
		// Does nothing if the menu is already hidden. onKeyDown then lets Back through.
		if (selectionMenu.getVisibility() == View.VISIBLE) {
			selectionMenu.setVisibility(View.GONE);
			// The menu is hidden before its slide-out animation starts; select mode and checks are
			// then cleared and the adapter is reattached so the rows redraw without selection.
			selectionMenu.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.bottom_container_out));
			((ApprovalTreeAdapter) treeData).setSelectMode(false);
			((ApprovalTreeAdapter) treeData).clearSelection();
			listView.setAdapter((ListAdapter) treeData);
		}
	}

	@Override
	public void onRefresh() {
		requestTreeData();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 创建/编辑文件夹
	 * 
	 * @param type 1 创建, 2 编辑
	 */
	private void startDirActivity(int type) {
		// Request code and target screen are chosen per type: 1 opens CreateDirActivity with code
		// 0, 2 opens EditDirActivity with code 2, and onActivityResult reloads the tree on
		// RESULT_OK for both.
		int code = -1;
		HashMap<String, Object> param = new HashMap<String, Object>();
		Class proxy = null;
		if (type == 1) {
			code = 0;
			proxy = CreateDirActivity.class;
			param.put("type", 1);
		} else if (type == 2) {
			code = 2;
			proxy = EditDirActivity.class;
			TreeNode node = ((ApprovalTreeAdapter) treeData).getSelectedNode();
			param.put("srcnode", node);
		}
		// The current selection, which may be null, is sent as "node" for both types; for an edit
		// the same node is also the "srcnode".
		TreeNode node = ((ApprovalTreeAdapter) treeData).getSelectedNode();
		param.put("node", node);
		ActivityNavigator.startActivityWithExtrasForResult(this, proxy, param,
				code);
	}

	/**
	 * Variant for a caller that already holds the node; for an edit it returns without opening
	 * anything when the node's parent id is -1.
	 */
	void startDirActivity(int type, TreeNode pNode) {
		int code = -1;
		HashMap<String, Object> param = new HashMap<String, Object>();
		Class proxy = null;
		if (type == 1) {
			code = 0;
			proxy = CreateDirActivity.class;
			param.put("type", 1);
		} else if (type == 2) {
			if (pNode.getParentId() == -1) {
				return;
			}
			code = 2;
			proxy = EditDirActivity.class;
			param.put("srcnode", pNode);
		}
		param.put("node", pNode);
		ActivityNavigator.startActivityWithExtrasForResult(this, proxy, param,
				code);
	}

	/**
	 * 选择目标文件夹以移动选中的文件
	 */
	void moveSelectedFiles(List<TreeNode> nodes, boolean moveFile) {
		// A null or empty target list stops here with a prompt, before the tree is scanned.
		if (nodes == null || nodes.size() == 0) {
			showToasLen(R.string.select_move_foldder);
			return;
		}
		// Checked state is read from every node in the adapter, so the items sent are whatever
		// rows carry a check; three nodes with only the second checked give a one-element list.
		List<TreeNode> files = ((ApprovalTreeAdapter) treeData).getAllNodes();
		List<TreeNode> selectedfiles = new ArrayList<TreeNode>();
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).isChecked()) {
				selectedfiles.add(files.get(i));
			}
		}
		if (selectedfiles.isEmpty()) {
			showToasLen(R.string.folder_empty);
			return;
		}

		// Both lists go to FolderActivity with type 2 under request code 4, and the tree is
		// reloaded when it returns RESULT_OK.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("nodes", selectedfiles);
		param.put("node", nodes);
		param.put("isMoveFile", moveFile);
		param.put("type", 2);
		ActivityNavigator.startActivityWithExtrasForResult(this,
				FolderActivity.class, param, 4);
	}

	/**
	 * 批量删除文件夹
	 */
	private void initHeadViews() {
		// With no selection, nothing is sent and a prompt is shown instead.
		if (((ApprovalTreeAdapter) treeData).getSelectedNode() != null) {
			StringBuilder sb = new StringBuilder();
			List<TreeNode> nodes = ((ApprovalTreeAdapter) treeData)
					.getSelectedNodes();
			for (TreeNode node : nodes) {
				TreeNode pNode = node;
				// Ids are joined with a trailing separator, so ids 12 and 34 give "12;34;", which
				// URLEncoder.encode turns into "12%3B34%3B" before it is appended to the path.
				sb.append(pNode.getId()).append(";");
			}

			// The reply goes to DeleteFolderCallback with task id 1, not to this activity's own
			// callbacks.
			ApiClient.sendPost(ApprovalFileManageActivity.this,
					"https://api.office.example/api/GetFoldersWithContents/"
							+ URLEncoder.encode(sb.toString()),
					new DeleteFolderCallback(this),
					1,
					AccountCache.getInstance().getAccessToken());
		} else {
			showToasLen(R.string.select_delete_foldder);
		}
	}

	// 根据申请id取得申请实例
	public ApprovalModel getApprovalModelById(long approvalid) {
		// Linear search over every folder's Approvals that returns the first match; folders with
		// null or empty lists are skipped, and null comes back when nothing is loaded or no id
		// matches.
		if (folders == null || folders.isEmpty())
			return null;
		for (FolderModel folder : folders) {
			List<ApprovalModel> approvals = folder.Approvals;
			if (approvals == null || approvals.isEmpty())
				continue;
			for (ApprovalModel ap : approvals) {
				if (ap.mId == approvalid) {
					return ap;
				}
			}
		}
		return null;
	}

	@Override
	public void initView() {
		super.initView();
		// Both checked exceptions caught below are only logged; the long-click listener after the
		// try is attached either way.
		try {
			context = this;
			selectionMenu = (LinearLayout) findViewById(R.id.selection_menu);
			cancelButton = (Button) findViewById(R.id.selection_cancel);
			moveButton = (Button) findViewById(R.id.selection_move);
			cancelButton.setOnClickListener(new FileManageClickListener(this));
			moveButton.setOnClickListener(new BatchActionClickListener(this));
			// The adapter starts with an empty list; rows arrive later through requestTreeData.
			treeData = new ApprovalTreeAdapter(listView, this,
					new ArrayList<TreeNode>(), 0);
			listView.setAdapter((ListAdapter) treeData);
			((ApprovalTreeAdapter) treeData)
					.setClickListener(new FileManageItemCallback(this));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		listView.setOnItemLongClickListener(new FileManageItemLongClickListener(
				this));
	}

	@Override
	public void requestTreeData() {
		// Task id 0 with FolderLoadCallback serves pull-to-refresh, the reloads after child
		// screens return OK, and the reload in onSuccess.
		ApiClient.sendGet(this,
				"https://api.office.example/api/GetFoldersWithContents?typeId=1",
				new FolderLoadCallback(this), 0,
				AccountCache.getInstance().getAccessToken());
	}

	/**
	 * pop点击
	 */
	@Override
	public void more(int position) {
		// Positions are menu entries: 1 create, 2 edit, 3 move, 4 the batch request; with no
		// adapter nothing runs, and any other position does nothing.
		if (treeData == null) {
			return;
		}
		switch (position) {
		case 1:
			startDirActivity(1);
			break;
		case 2:
			// Editing needs a selected folder, so this check keeps startDirActivity(2) from
			// sending a null "srcnode".
			if (((ApprovalTreeAdapter) treeData).getSelectedNode() == null) {
				showToasLen(R.string.select_foldder);
				return;
			}
			startDirActivity(2);
			break;
		case 3:
			// The current selection is passed as the target list, with isMoveFile false.
			moveSelectedFiles(
					((ApprovalTreeAdapter) treeData).getSelectedNodes(), false);
			break;
		case 4:
			initHeadViews();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes mirror the launches (0 create, 2 edit, 4 move); each reloads only on RESULT_OK,
		// and other codes are ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				requestTreeData();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				requestTreeData();
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				requestTreeData();
			}
			break;
		}
	}

	@Override
	public void onStart(String url, int taskid) {
		try {
			showDialog(getString(R.string.get_contact));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int code, String content, int taskid) {
		dismissDialog();
		// Task ids -1 and -2 return after only closing the dialog.
		if (taskid == -1 || taskid == -2) {

			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(content);
			// The server's Message is shown whatever the Code, and is an empty string when the
			// field is absent.
			String message = jsonObj.optString("Message", "");
			showToasLen(message);
			int intcode = jsonObj.optInt("Code", -1);
			// On Code 200 the tree is emptied before the reload so stale rows vanish, and an empty
			// ApprovalModel is posted on the default EventBus for subscribers elsewhere.
			if (intcode == 200) {// 成功
				((ApprovalTreeAdapter) treeData).clearAll();
				((ApprovalTreeAdapter) treeData).notifyDataSetChanged();
				requestTreeData();
				EventBus.getDefault().post(new ApprovalModel());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable error, String content, int requestCode) {
		dismissDialog();
		// Both list indicators are stopped so a failed pull or load does not leave them running.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((ApprovalTreeAdapter) treeData).setSelectMode(false);
		((ApprovalTreeAdapter) treeData).clearSelection();
		// Each resume drops select mode and checks and reattaches the adapter, so returning from a
		// child screen shows a plain tree.
		listView.setAdapter((ListAdapter) treeData);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the selection menu open only closes the menu and consumes the key; otherwise
		// normal Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& selectionMenu.getVisibility() == View.VISIBLE) {
			applyStatusBar();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

}
