/*
 * Lets the user pick a folder and move approvals into it. applyStatusBar loads the folder list as
 * task 0. Resume, pull-to-refresh, load-more, any RESULT_OK child result and a task-4 success all
 * trigger it. Tapping a row marks it in the FolderPickerAdapter; the header confirm button then
 * sends the approval ids from the intent plus the chosen folder id as task 2. On Code 200
 * onSuccess broadcasts MOVE_FOLDER and finishes, and the new-folder button hands the same ids to
 * ApprovalNewFolderActivity.
 */
package com.alsator.wifiwork_android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.FolderPickerAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.FileModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.view.PullToRefreshSwipeMenuListView;
import com.alsator.wifiwork_android.view.RefreshLoadListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将申请移动到文件夹
 */
public class ApprovalMoveToFolderActivity extends ActivityProxy implements
		View.OnClickListener, AdapterView.OnItemClickListener, TaskCallback,
		RefreshLoadListener {
	/**
	 * 列表
	 */
	PullToRefreshSwipeMenuListView listView;

	/**
	 * 适配器
	 */
	FolderPickerAdapter adapter;

	/**
	 * Header confirm text; initIntent hides it in move mode.
	 */
	private TextView rightText;

	/**
	 * "新建文件夹"按钮
	 */
	private Button newButton;

	/**
	 * 上下文
	 */
	Context context;
	/**
	 * Raw-typed list handed to the FolderPickerAdapter in initView, so the adapter is built over
	 * this same list object.
	 */
	public ArrayList folders = new ArrayList<FileModel>();

	/**
	 * Set from the "ismove" extra; here only the extra's presence changes behavior.
	 */
	private String isMove = "";
	/**
	 * Passed unchanged into the move request's query string and to the new-folder screen; empty
	 * when the intent carries none.
	 */
	private String approvalIds = "";

	/**
	 * dp 转换为像素
	 */
	final int dp2px(int dp) {
		// Scales by screen density and truncates: 16 dp at density 1.5 gives 24 px, and 10 dp at
		// 1.75 gives 17 (17.5 truncated).
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 获取布局
	 */
	@Override
	public int getLayoutId() {
		return R.layout.activity_approval_moveto_folder;
	}

	/**
	 * 加载文件夹列表
	 */
	final void applyStatusBar() {
		// The reply goes to MoveFolderLoadCallback, not to this activity's onSuccess.
		ApiClient.sendGet(ApprovalMoveToFolderActivity.this, "https://api.office.example/api/GetFoldersWithContents?typeId=1",
			new MoveFolderLoadCallback(this), 0, AccountCache.getInstance().getAccessToken());
	}

	/**
	 * 重命名文件夹
	 * 
	 * @param folderId
	 * @param folderName
	 */
	public void editDepartmentName(String folderId, String folderName) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, and FLAG_ALT_FOCUSABLE_IM is
		// cleared so the EditText can bring up the soft keyboard.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_add_department);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		EditText departmentName = (EditText) window
				.findViewById(R.id.add_department_name);
		TextView tipsTv = (TextView) window
				.findViewById(R.id.add_department_tip);
		tipsTv.setText(getString(R.string.rename));
		departmentName.setText(folderName);
		departmentName.setFocusable(true);
		departmentName.requestFocus();
		// The field is registered with the sliding menu as an ignored view, so touches on it are
		// not taken by the menu.
		if (slidingMenu != null) {
			slidingMenu.addIgnoredView(departmentName);
		}

		Button cancleBtn = (Button) window
				.findViewById(R.id.add_department_cancle_btn);
		Button submitBtn = (Button) window
				.findViewById(R.id.add_department_submit_btn);
		departmentName
				.setOnFocusChangeListener(new ShowKeyboardOnFocusListener(this,
						departmentName));
		cancleBtn.setOnClickListener(new DismissDialogClickListener(this,
				dialog));
		// The submit listener receives the folder id and the dialog, so renaming and closing are
		// left to it.
		submitBtn
				.setOnClickListener(new EditFolderNameClickListener(this,
						departmentName, folderId, dialog));
	}

	/**
	 * 取得意图
	 */
	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if (intent != null) {
			// This method dereferences rightText and listView, so initView must already have bound
			// them.
			if (intent.hasExtra("ApprovalIds")) {
				approvalIds = intent.getStringExtra("ApprovalIds");
			}
			if (intent.hasExtra("ismove")) {
				// With "ismove" present the confirm text is hidden and row taps are disconnected,
				// so no folder can be chosen or submitted from this screen.
				isMove = intent.getStringExtra("ismove");
				rightText.setVisibility(View.GONE);
				listView.setOnItemClickListener(null);
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		rightText = (TextView) findViewById(R.id.head_right_tv);
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.move_to_folder_listview);
		newButton = (Button) findViewById(R.id.move_to_folder_new);
		adapter = new FolderPickerAdapter(this, folders);
		listView.setAdapter(adapter);
		// Load-more is turned off, so only pull-to-refresh triggers reloads from the list.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		newButton.setOnClickListener(this);
		// Long-press, swipe menu creation and swipe item clicks are delegated to helper classes
		// that get this activity.
		listView.setOnItemLongClickListener(new MoveFolderLongClickListener(this));
		MoveFolderSwipeMenuCreator creator = new MoveFolderSwipeMenuCreator(this);
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new MoveFolderMenuItemClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code reloads the folders on RESULT_OK, which covers the new-folder screen
		// launched with code 1.
		if (resultCode == RESULT_OK) {
			applyStatusBar();
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		switch (viewId) {
		case R.id.head_right_tv: {
			if (adapter != null) {
				// Nothing is sent when no folder is selected.
				FileModel selectedFolder = adapter.getSelectedFolder();
				if (selectedFolder != null) {
					HashMap<String, Object> param = new HashMap<String, Object>();
					// The ids travel in the query string while the JSON body comes from an empty
					// map; the reply returns to this activity as task 2.
					ApiClient.sendJson(this,
							"https://api.office.example/api/approval/MoveApprovalsToFolder"
									+ "?approvalIds=" + approvalIds
									+ "&folderId="
									+ selectedFolder.get_id(),
							JsonUtils.mapToJson(param),
							ApprovalMoveToFolderActivity.this,
							2,
							AccountCache.getInstance().getAccessToken());
				}
			}
		}
			break;
		case R.id.move_to_folder_new: {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("ApprovalIds", approvalIds);
			ActivityNavigator.startActivityWithExtrasForResult(this,
					ApprovalNewFolderActivity.class, param,
					1);
		}
			break;
		}
	}

	/**
	 * 更新设置title
	 */
	@Override
	public void setHeadText(TextView textView) {
		textView.setText(R.string.reposity_folder);
	}

	/**
	 * 更新设置rightText
	 */
	@Override
	public void setHeadRight(TextView textView) {
		textView.setVisibility(View.VISIBLE);
		textView.setText(R.string.sure);
		textView.setOnClickListener(this);
	}

	@Override
	public void setHeadRight(ImageView textView) {
		super.setHeadRight(textView);
		textView.setVisibility(View.GONE);
		textView.setImageResource(R.drawable.more);
		textView.setOnClickListener(this);

	}

	/**
	 * 注册
	 */
	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 加载/刷新失败
	 */
	@Override
	public void onError(Throwable exception, String text, int type) {
		dismissDialog();
		// Both the refresh and the load-more indicators are stopped on any failure.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 列表项点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null) {
			// List positions run one ahead of adapter positions, so tapping position 1 selects the
			// first folder.
			adapter.selectItem(position - 1);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		applyStatusBar();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		applyStatusBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyStatusBar();
	}

	/**
	 * 加载开始
	 */
	@Override
	public void onStart(String url, int type) {
		showDialog(null);
	}

	/**
	 * 加载成功
	 */
	@Override
	public void onSuccess(int code, String text, int type) {
		// Task 4 leaves the loading dialog up because a reload follows at once.
		if (type != 4) {
			dismissDialog();
		}

		// Task ids -1 and -2 stop here after the dialog is closed.
		if (type == -1
				|| type == -2) {

			return;
		}

		if (type == 2) {
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(text);
				String message = jsonObj.optString("Message", "");
				int intcode = jsonObj.optInt("Code", -1);
				// On Code 200 a MOVE_FOLDER broadcast goes out before the screen closes; otherwise
				// the server Message is shown and the screen stays open.
				if (intcode == 200) {// 成功
					showToasLen(R.string.submit_success);
					Intent intent = new Intent("MOVE_FOLDER");
					sendBroadcast(intent);
					finish();
				} else {// 失败
					showToasLen(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return;
		}

		if (type == 4) {
			applyStatusBar();
			return;
		}

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(text);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
