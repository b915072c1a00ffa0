/*
 * Shows one level of the department tree in an expandable list and lets the user drill down and
 * back. Users can add, rename and batch-delete departments, or pick one when opened from a contact
 * or import screen. Every request goes through ApiClient with this activity as the TaskCallback,
 * and onSuccess/onError branch on the task number: 4 loads a level, 5 deletes one queued
 * department, and 6 and 7 finish an add or rename (their failures show the add and edit error
 * strings) and then reload the level. Navigation state is departmentId (the level shown),
 * layerStack (ids to return to) and rootDepartmentId (where going back stops). Each load replaces
 * currentDepartment and builds a fresh DepartmentLevelAdapter bound to groupTitles.
 */
package com.alsator.wifiwork_android.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.DepartmentLevelAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentBean;
import com.alsator.wifiwork_android.model.WrapperDepartmentInfoModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.ContactMorePopupWindow;
import com.alsator.wifiwork_android.view.OnShowMoreListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;

/**
 * Acts as click listener for the back, more, delete and add buttons, as TaskCallback for every
 * request, and as the popup's more listener; onItemClick is empty, while group clicks and
 * pull-to-refresh go through separate listener objects that receive this activity.
 */
public class DepartmentManagerActivity extends ActivityProxy implements View.OnClickListener,
		AdapterView.OnItemClickListener, TaskCallback, OnShowMoreListener {

	/**
	 * 弹出窗体
	 */
	private ContactMorePopupWindow morePopup;

	/**
	 * 部门名称
	 */
	private String departmentName = "";

	/**
	 * 部门ID
	 */
	private String departmentId = "";

	/**
	 * 部门根ID
	 */
	private String rootDepartmentId = "";

	/**
	 * 是否是管理部门
	 */
	private boolean isManagerDepartment = true;

	/**
	 * 顶部右侧文本
	 */
	private TextView headRightText;

	/**
	 * Assigned by setHeadText; setTitleForType writes to it, so it must be set before initIntent
	 * runs.
	 */
	private TextView headTitleText;

	/**
	 * Pull-to-refresh wrapper around the ExpandableListView; both onSuccess and onError call
	 * onRefreshComplete so the spinner stops whatever the outcome.
	 */
	private PullToRefreshExpandableListView departmentList;

	/**
	 * 当前部门
	 */
	DepartmentBean currentDepartment;

	/**
	 * 部门层管理
	 */
	private Stack layerStack = new Stack();

	/**
	 * 分组标题
	 */
	private List groupTitles = new ArrayList();

	/**
	 * Read from the ActivtyType extra; the three caller names checked in setTitleForType switch
	 * the screen into single-select mode.
	 */
	private String activityType = "";

	/**
	 * 待删除部门队列
	 */
	private Queue deleteQueue = new LinkedList();

	/**
	 * Ids ticked for deletion, stored with key equal to value so it behaves as a set: ticking the
	 * same id twice keeps one entry. Ids leave it only as each delete succeeds, so after a failure
	 * the failed and unsent ids stay marked.
	 */
	private HashMap deleteMap = new HashMap();

	private Button deleteButton;

	private Button addButton;

	private LinearLayout bottomLayout;

	/**
	 * Rebuilt from scratch on every load rather than updated in place.
	 */
	DepartmentLevelAdapter departmentAdapter;

	/**
	 * True only in the picker modes set by setTitleForType; handed to each new adapter as
	 * single-select mode.
	 */
	private boolean isSelectMode = false;

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	/**
	 * 删除队列中的下一个部门
	 */
	private void applyStatusBar() {
		// Sends the delete for the queue head without removing it; onSuccess task 5 polls it off
		// and calls back here, so deletes run strictly one at a time. On an empty queue peek
		// returns null, which isEmpty treats as empty, so nothing is sent.
		if (deleteQueue != null) {
			String deleteDepartmentId = (String) deleteQueue.peek();
			if (!TextUtils.isEmpty(deleteDepartmentId)) {
				String requestUrl = "https://api2.officehub.example/api/Contact/deleteDepartment?id="
						+ deleteDepartmentId;
				ApiClient.sendGet(this, requestUrl, this, 5, AccountCache
						.getInstance().getAccessToken());
			}
		}
	}

	/**
	 * 打开创建联系人页面
	 * 
	 * @param cls
	 *            打开类
	 */
	private void openActivity(Class cls, String branchName) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		Bundle data = new Bundle();
		data.putString("DepartmentName", branchName);
		intent.putExtras(data);
		startActivity(intent);
	}

	/**
	 * 更新标题
	 * 
	 * @param title
	 */
	private void updateGroupTitles(String title) {
		if (groupTitles != null) {
			if (TextUtils.isEmpty(title)) {
				// With no title, as from initView, the org structure label is appended without
				// clearing; a real name replaces the whole list with that one entry and also
				// becomes departmentName.
				groupTitles.add(getString(R.string.org_structure));
			} else {
				departmentName = title;
				groupTitles.clear();
				groupTitles.add(departmentName);
			}
		}
	}

	private void setTitleForType(String type, String departmentName) {
		// For the three picker callers the right header becomes a confirm button, select mode
		// turns on and the add/delete bar is hidden; otherwise the title reads e.g. "Sales - "
		// followed by the org structure label. headTitleText and bottomLayout must already be
		// assigned.
		if ("CreateContactActivity".equals(type) || "ContactDetailActivity2".equals(type)
				|| "ImportContactAdapter".equals(type)) {
			if (headRightText != null) {
				headRightText.setText(getString(R.string.sure));
				headRightText.setOnClickListener(new DepartmentConfirmClickListener(this));
			}
			isSelectMode = true;
			headTitleText.setText(getString(R.string.dep));
			bottomLayout.setVisibility(View.INVISIBLE);
		} else {
			headTitleText.setText(new StringBuilder(String.valueOf(departmentName)).append(" - ")
					.append(getString(R.string.org_structure)).toString());
		}
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent i = getIntent();
		if (i != null) {
			Bundle extras = i.getExtras();
			if (i.hasExtra("DepartmentName")) {
				departmentName = i.getStringExtra("DepartmentName");
			}
			if (i.hasExtra("DepartmentId")) {
				departmentId = i.getStringExtra("DepartmentId");
			}
			if (TextUtils.isEmpty("DepartmentId")) {
				navigateLayer("");
			} else {
				// The starting id becomes the bottom of layerStack and is kept as
				// rootDepartmentId, so backPreDepartment can tell when it is back where the screen
				// opened; an empty id leaves the root empty until the first load fills it.
				navigateLayer(departmentId);
				rootDepartmentId = departmentId;
			}
			if (i.hasExtra("ManagerDepartment")) {
				// Without the extra the field keeps its initial true; if the extra is present but
				// not a boolean, false is used.
				isManagerDepartment = i.getBooleanExtra("ManagerDepartment", false);
			}
			activityType = extras.getString("ActivtyType");
			setTitleForType(activityType, departmentName);
		}
	}

	@Override
	public void initView() {
		super.initView();
		departmentList = (PullToRefreshExpandableListView) findViewById(R.id.department_elistview);
		deleteButton = (Button) findViewById(R.id.department_delete_btn);
		addButton = (Button) findViewById(R.id.department_add_btn);
		bottomLayout = (LinearLayout) findViewById(R.id.department_bottom_layout);
		// Visible by default; setTitleForType hides it for picker callers.
		bottomLayout.setVisibility(View.VISIBLE);
		deleteButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		((ExpandableListView) departmentList.getRefreshableView()).setGroupIndicator(null);
		((ExpandableListView) departmentList.getRefreshableView()).setDivider(null);
		((ExpandableListView) departmentList.getRefreshableView()).setOnItemClickListener(this);
		((ExpandableListView) departmentList.getRefreshableView())
				.setOnGroupClickListener(new DepartmentManagerGroupClickListener(this));
		departmentList.setOnRefreshListener(new DepartmentManagerRefreshListener(this));
		findViewById(R.id.toolbar_back_iv).setOnClickListener(this);
		// Seeds groupTitles with the org structure label before any load replaces it.
		updateGroupTitles(null);
		// addIgnoredView stops the sliding menu's swipe from capturing touches on the list and on
		// the header text.
		if (slidingMenu != null) {
			slidingMenu.addIgnoredView(departmentList);
			slidingMenu.addIgnoredView(headRightText);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_back_iv:
			// The header back first tries to climb one level; only when backPreDepartment sends no
			// request does the click fall through to super.onClick.
			if ((layerStack != null) && (layerStack.size() > 0)
					&& (!TextUtils.isEmpty((String) layerStack.peek()))) {
				String result = backPreDepartment();
				if (result != null) {
					return;
				}
			}
			break;
		case R.id.more_iv:
			// The popup is built once on the first tap; later taps only refresh its admin entries
			// before showing it again.
			if (morePopup == null) {
				morePopup = new ContactMorePopupWindow(View.inflate(this,
						R.layout.contact_more, null), UiUtils.getScreenWidth(this) / 2,
						LayoutParams.WRAP_CONTENT);
				morePopup.setOnMoreListener(this);
			} else {
				morePopup.refreshAdminVisibility();
			}
			morePopup.showAsDropDown(getHeadContainer(), UiUtils.getScreenWidth(this), 0);
			break;
		case R.id.department_delete_btn:
			// An empty selection only shows a tip; otherwise the selected ids are copied into a
			// cleared queue, a deleting dialog is shown and the first delete is sent.
			if ((deleteMap == null) || (deleteMap.size() == 0)) {
				showToasLen(R.string.delete_department_tip);
				return;
			} else {
				deleteQueue.clear();
				for (Object id : deleteMap.values()) {
					deleteQueue.add(id);
				}
				showDialog(getString(R.string.deleting));
				applyStatusBar();
			}
			break;
		case R.id.department_add_btn:
			initHeadViews();
			break;
		}
		super.onClick(v);
	}

	/**
	 * 显示新增部门对话框
	 */
	private void initHeadViews() {
		// Builds the add-department dialog: the custom layout is set on the window after show() so
		// it replaces the default content, and FLAG_ALT_FOCUSABLE_IM is cleared so the soft
		// keyboard can open for the EditText.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_add_department);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		final EditText nameEdit = (EditText) window.findViewById(R.id.add_department_name);

		nameEdit.setFocusable(true);
		nameEdit.requestFocus();

		if (slidingMenu != null) {
			slidingMenu.addIgnoredView(nameEdit);
		}

		Button cancelButton = (Button) window.findViewById(R.id.add_department_cancle_btn);
		Button submitButton = (Button) window.findViewById(R.id.add_department_submit_btn);

		nameEdit.setOnFocusChangeListener(new DepartmentNameFocusListener(this, nameEdit));
		cancelButton.setOnClickListener(new DepartmentCreateDismissListener(this, alertDialog));
		submitButton.setOnClickListener(new DepartmentCreateClickListener(this, nameEdit,
				alertDialog));

	}

	@Override
	public void more(int tag) {
		// Tag 1 opens contact creation prefilled with the shown department's name, or an empty
		// name before any load; tag 7 opens contact import.
		switch (tag) {
		case 1:
			String branchName = currentDepartment == null ? "" : currentDepartment.departmentName;
			openActivity(CreateContactActivity.class, branchName);
			break;
		case 7:
			ActivityNavigator.startActivity(this, ImportContactActivity.class);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches from the server when no contacts are cached or an update was flagged, clearing
		// the flag first; otherwise rebuilds from currentDepartment.
		if ((AppSettings.getContacts() == null) || (AppSettings.isUpdateRequired())) {
			if (AppSettings.isUpdateRequired()) {
				AppSettings.setUpdateRequired(false);
			}
			loadData(true);
		} else {
			loadData(false);
		}
	}

	public void loadData(boolean isRemote) {
		AppSettings.setUpdateRequired(false);
		// Falls back to a request whenever the cache or currentDepartment is missing, so a call
		// with isRemote false still fetches the first time. An empty departmentId requests without
		// parentId, and onSuccess then adopts the returned department's id as departmentId and
		// root.
		if ((AppSettings.getContacts() == null) || isRemote || (currentDepartment == null)) {
			String action = "";
			if (TextUtils.isEmpty(departmentId)) {
				action = "https://api2.officehub.example/api/Contact/getDepartmentByParentId";
			} else {
				action = MessageFormat
						.format("https://api2.officehub.example/api/Contact/getDepartmentByParentId?includeContact={0}&parentId={1}",
								"false", departmentId);
			}
			requestDepartments(action);
		} else {
			departmentAdapter = new DepartmentLevelAdapter(this, groupTitles,
					AppSettings.findContactsByDepartment(currentDepartment.departmentId),
					currentDepartment == null ? null : currentDepartment.subDepartments,
					isManagerDepartment, "DepartmentManagerActivity");
			departmentAdapter.setSingleSelectMode(isSelectMode);
			// Detail clicks are enabled only when the account's admin or creator flag is the
			// string "true".
			if (AccountCache.getInstance().getCurrentAccount().getIsAdmin().equals("true")
					|| AccountCache.getInstance().getCurrentAccount().getIsCreator().equals("true")) {
				departmentAdapter.setDetailOnClickEnabled(true);
			}
			((ExpandableListView) departmentList.getRefreshableView()).setAdapter(departmentAdapter);
			// Every group is expanded so children show without a tap.
			for (int i = 0; i < groupTitles.size(); i++) {
				((ExpandableListView) departmentList.getRefreshableView()).expandGroup(i);
			}
			departmentList.onRefreshComplete();
			dismissDialog();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	/**
	 * 发送请求
	 */

	private void requestDepartments(String url) {
		// All level loads use task 4, so their results share one branch in onSuccess.
		ApiClient.sendGet(this, url, this, 4, AccountCache.getInstance()
				.getAccessToken());
	}

	@Override
	public void onStart(String tag, int task) {
		try {
			// Any exception from showing the progress dialog is printed and ignored.
			showDialog(null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取部门层级
	 * 
	 * @return
	 */
	public String getDepartmentLayer() {
		String layer = (currentDepartment == null) ? null : currentDepartment.layer;
		return layer;
	}

	/**
	 * 刷新部门数据,在数据层级发生改变的时候进行压栈
	 * 
	 * @param newDepartmentId
	 *            新的部门ID
	 */
	public void refreshItemDepartmentData(String newDepartmentId) {
		// The level being left is pushed before departmentId changes, so backPreDepartment can pop
		// it. Example: showing A and opening B pushes A, sets departmentId to B and loads B's
		// children.
		navigateLayer(this.departmentId);
		this.departmentId = newDepartmentId;
		String requestUrl = TextUtils.isEmpty(departmentId) ? "https://api2.officehub.example/api/Contact/getDepartmentByParentId"
				: MessageFormat
						.format("https://api2.officehub.example/api/Contact/getDepartmentByParentId?includeContact={0}&parentId={1}",
								"false", departmentId);
		requestDepartments(requestUrl);
	}

	/**
	 * 添加删除集合
	 * 
	 * @param key
	 */
	public void addDeleteDepartment(String key) {
		deleteMap.put(key, key);
	}

	/**
	 * 移除删除集合
	 * 
	 * @param key
	 */
	public void removeDeleteDepartment(String key) {
		if (deleteMap.containsKey(key)) {
			deleteMap.remove(key);
		}
	}

	/**
	 * 返回上一级部门
	 * 
	 * @return
	 */
	public String backPreDepartment() {
		// Pops the previous level and reloads it unless that would re-enter the root from the
		// root. Example: opened at R the stack is [R]; drilling into A gives [R, R]. Back pops R
		// and, since departmentId A differs from R, loads R and returns the URL. Back again pops
		// the last R; layer and departmentId both equal R, so nothing is sent and null is
		// returned, letting the caller run the default back handling. The popped entry is not
		// restored when nothing is sent.
		String requestUrl = null;
		String layer = navigateLayer(null);
		if ((layer != null)
				&& ((TextUtils.isEmpty(departmentId)) || (!layer.equals(rootDepartmentId)) || (!departmentId
						.equals(rootDepartmentId)))) {
			departmentId = layer;
			requestUrl = TextUtils.isEmpty(departmentId) ? "https://api2.officehub.example/api/Contact/getDepartmentByParentId"
					: MessageFormat
							.format("https://api2.officehub.example/api/Contact/getDepartmentByParentId?includeContact={0}&parentId={1}",
									"false", departmentId);
			ApiClient.sendGet(this, requestUrl, this, 4, AccountCache.getInstance()
					.getAccessToken());
		}
		return requestUrl;
	}

	/**
	 * 压栈,如果传入的layer为NULL表示出栈,出栈需要修改当前的layer值
	 * 
	 * @return
	 */
	private String navigateLayer(String layer) {
		// A null argument pops, returning the popped id or null on an empty stack; any other
		// value, including an empty string, is pushed and null is returned.
		String pop = null;
		if (layer == null) {
			pop = (layerStack == null || layerStack.size() == 0) ? null : (String) layerStack.pop();
		} else {
			layerStack.push(layer);
		}
		return pop;
	}

	@Override
	public void onSuccess(int code, String responseStr, int task) {
		departmentList.onRefreshComplete();
		// Tasks 6 and 7 keep the progress dialog up because their success path starts a reload;
		// task 7's failure paths dismiss it themselves.
		if (((task != 6) && (7 != task))) {
			dismissDialog();
		}
		if (task == 4) {
			WrapperDepartmentInfoModel model = WrapperDepartmentInfoModel
					.getDepartments(responseStr);
			if (model != null) {
				if (model.mCode == 200) {
					// convert2Map(true) yields the department for this level, or null when the
					// response has none.
					currentDepartment = model.convert2Map(true);
					if (currentDepartment == null) {
						showToasLen(R.string.nodepartmentinfo);
					} else {
						// The first successful load fills an empty root and departmentId, so later
						// reloads and back navigation have a concrete parent id.
						if (TextUtils.isEmpty(rootDepartmentId)) {
							rootDepartmentId = currentDepartment.departmentId;
						}
						if (TextUtils.isEmpty(departmentId)) {
							departmentId = currentDepartment.departmentId;
						}
						updateGroupTitles(currentDepartment.departmentName);
						departmentAdapter = new DepartmentLevelAdapter(this, groupTitles,
								AppSettings.findContactsByDepartment(currentDepartment.departmentId),
								currentDepartment.subDepartments, isManagerDepartment,
								"DepartmentManagerActivity");
						departmentAdapter.setSingleSelectMode(isSelectMode);
						if (AccountCache.getInstance().getCurrentAccount().getIsAdmin().equals("true")
								|| AccountCache.getInstance().getCurrentAccount().getIsCreator().equals("true")) {
							departmentAdapter.setDetailOnClickEnabled(true);
						}
						((ExpandableListView) departmentList.getRefreshableView())
								.setAdapter(departmentAdapter);
						for (int i = 0; i < groupTitles.size(); i++) {
							((ExpandableListView) departmentList.getRefreshableView())
									.expandGroup(i);
						}
					}
				} else {
					showToasLen(model.mErrorMsg);
				}
			} else {
				showToasLen(responseStr);
			}
		} else if (task == 5) {
			// The finished id leaves both the queue and the selection. Example: with ids a and b
			// queued, success for a polls a and sends b; success for b leaves the queue empty, so
			// the level is reloaded and success is shown.
			deleteMap.remove(deleteQueue.poll());
			if (TextUtils.isEmpty((String) deleteQueue.peek())) {
				String requestUrl = TextUtils.isEmpty(departmentId) ? "https://api2.officehub.example/api/Contact/getDepartmentByParentId"
						: MessageFormat
								.format("https://api2.officehub.example/api/Contact/getDepartmentByParentId?includeContact={0}&parentId={1}",
										"false", departmentId);
				requestDepartments(requestUrl);
				showToasLen(R.string.delete_department_success);
			} else {
				applyStatusBar();
			}
		} else if (task == 6) {
			String requestUrl = TextUtils.isEmpty(departmentId) ? "https://api2.officehub.example/api/Contact/getDepartmentByParentId"
					: MessageFormat
							.format("https://api2.officehub.example/api/Contact/getDepartmentByParentId?includeContact={0}&parentId={1}",
									"false", departmentId);
			requestDepartments(requestUrl);
		} else if (7 == task) {
			WrapperDepartmentInfoModel model = WrapperDepartmentInfoModel
					.getDepartments(responseStr);
			// A non-200 reply shows the server's message; an unparseable reply shows the generic
			// edit error.
			if (model != null) {
				if (model.mCode == 200) {
					showToasLen(R.string.submit_success);
					String requestUrl = TextUtils.isEmpty(departmentId) ? "https://api2.officehub.example/api/Contact/getDepartmentByParentId"
							: MessageFormat
									.format("https://api2.officehub.example/api/Contact/getDepartmentByParentId?includeContact={0}&parentId={1}",
											"false", departmentId);
					requestDepartments(requestUrl);
				} else {
					showToasLen(model.mErrorMsg);
					dismissDialog();
				}
			} else {
				showToasLen(R.string.edit_department_error);
				dismissDialog();
			}
		} else {
			dismissDialog();
		}
	}

	@Override
	public void onError(Throwable t, String strMsg, int task) {
		// Failures leave departmentId, the stack and the delete queue unchanged; a failed delete
		// stops the batch with its id still at the queue head.
		departmentList.onRefreshComplete();
		dismissDialog();
		if (task == 5) {
			showToasLen(R.string.deleting_fail);
		} else if (task == 6) {
			showToasLen(R.string.add_department_error);
		} else if (task == 7) {
			showToasLen(R.string.edit_department_error);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back climbs a level and consumes the key when a reload is sent; an empty stack or an
		// empty top, as when opened without a department id, hands the key to super. Other keys
		// return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((layerStack != null) && (layerStack.size() > 0)
					&& (!TextUtils.isEmpty((String) layerStack.peek()))) {
				String result = backPreDepartment();
				if (result != null) {
					return false;
				} else {
					return super.onKeyDown(keyCode, event);
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return false;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_department;
	}

	@Override
	public void setHeadRight(TextView child) {
		super.setHeadRight(child);
		// Kept so picker mode can turn it into a confirm button and the sliding menu can ignore
		// it.
		headRightText = child;
	}

	@Override
	public void setHeadRight(ImageView image) {
		super.setHeadRight(image);
		// The image variant of the right header is always hidden on this screen.
		image.setVisibility(View.GONE);
	}

	@Override
	public void setHeadText(TextView child) {
		super.setHeadText(child);
		headTitleText = child;
	}

	/**
	 * 编辑部门名称
	 * 
	 * @param departmentId
	 */
	public void editDepartmentName(final String departmentId, String departmentName) {
		// Reuses the add-department layout prefilled with the current name; the rename request
		// comes from DepartmentRenameClickListener, which gets the id passed in here rather than
		// the departmentId field.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_add_department);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		final EditText renameEdit = (EditText) window.findViewById(R.id.add_department_name);
		renameEdit.setText(departmentName);

		renameEdit.setFocusable(true);
		renameEdit.requestFocus();

		if (slidingMenu != null) {
			slidingMenu.addIgnoredView(renameEdit);
		}
		Button cancelButton = (Button) window.findViewById(R.id.add_department_cancle_btn);
		Button submitButton = (Button) window.findViewById(R.id.add_department_submit_btn);

		renameEdit.setOnFocusChangeListener(new DepartmentTextFocusListener(this, renameEdit));
		cancelButton.setOnClickListener(new DepartmentDialogDismissListener(this, alertDialog));
		submitButton.setOnClickListener(new DepartmentRenameClickListener(this, renameEdit,
				departmentId, alertDialog));
	}
}
