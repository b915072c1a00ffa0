/*
 * Shows the contacts screen as a two-group pull-to-refresh expandable list, with rows supplied by
 * a DepartmentExpandableAdapter: group 0 opens the organisation structure and the other group
 * lists contacts. Network data comes from numbered ApiClient requests that all return to onSuccess
 * or onError. Request 4 fetches the department and then chains to request 1 for the contacts, and
 * request 1 also serves keyword search. Request 2 deletes contacts and request 3 refreshes the
 * current account's profile. Fetched contacts are cached in AppSettings, and loadData(false)
 * rebuilds the list from that cache without a network call, while admins and creators can
 * long-press to enter an edit mode whose selections drive the delete bar and the more-menu
 * actions.
 */
package com.alsator.wifiwork_android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.Task;
import com.alsator.wifiwork_android.TaskHandler;
import com.alsator.wifiwork_android.TaskRunner;
import com.alsator.wifiwork_android.activities.BaseActivity;
import com.alsator.wifiwork_android.activities.ContactDetailActivity2;
import com.alsator.wifiwork_android.activities.CreateContactActivity;
import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.activities.DepartmentManagerActivity;
import com.alsator.wifiwork_android.activities.EditContactActivity;
import com.alsator.wifiwork_android.activities.ImportContactActivity;
import com.alsator.wifiwork_android.activities.ManagerAndCreatorActivity;
import com.alsator.wifiwork_android.activities.PrivilegeShareContactActivity;
import com.alsator.wifiwork_android.activities.ShareContactActivity;
import com.alsator.wifiwork_android.adapter.DepartmentExpandableAdapter;
import com.alsator.wifiwork_android.adapter.OnChildClickListener;
import com.alsator.wifiwork_android.adapter.OnChildLongClickListener;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.model.ContactModel;
import com.alsator.wifiwork_android.model.DepartmentBean;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.WrapperDepartmentInfoModel;
import com.alsator.wifiwork_android.model.WrapperDepartmentModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.ContactMorePopupWindow;
import com.alsator.wifiwork_android.view.OnShowMoreListener;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends LazyLoaderFragment implements
		View.OnClickListener, OnChildClickListener,
		OnChildLongClickListener, TaskCallback, TaskHandler,
		OnShowMoreListener {

	/**
	 * Holds the adapter's group titles, filled in initViews: index 0 is the organisation-structure
	 * group and index 1 is all contacts. Its size is also how many groups get expanded after each
	 * rebuild.
	 */
	private final List tabTitles = new ArrayList<String>();
	/**
	 * Set only by a successful request 4. Contact creation, department management and the group-0
	 * click read its name and id.
	 */
	private DepartmentBean department;
	private PullToRefreshExpandableListView contactListView;
	DepartmentExpandableAdapter departmentAdapter;
	Context context;
	private EditText searchEditText;
	/**
	 * True while a keyword search is in flight. The request-1 response clears it and skips
	 * caching, so search results do not overwrite the cached full list.
	 */
	private boolean isSearching = false;
	/**
	 * Kept on the fragment because each rebuild creates a new adapter and reapplies this flag
	 * through setSelectMode.
	 */
	private boolean isEditMode = false;
	private LinearLayout bottomLayout;

	private Button addButton;
	private Button deleteButton;

	// 注册Eventbus
	private EventBus eventBus;

	/**
	 * Created on the first tap of the more icon and reused on later taps.
	 */
	private ContactMorePopupWindow morePopup;

	private List pendingContacts = new ArrayList();
	 
	
	 
	// 退出编辑模式
	private void exitEditMode() {
		hideBottomBar();
		isEditMode = false;
		if (departmentAdapter != null) {
			departmentAdapter.deselectAll();
			departmentAdapter.setSelectMode(isEditMode);
			departmentAdapter.notifyDataSetChanged();
		}
	}
	
	private void showBottomBar() {
		bottomLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideBottomBar() {
		bottomLayout.setVisibility(View.GONE);
	}

	public static ContactFragment newInstance() {
		return new ContactFragment();
	}

	
	/**
	 * Runs tasks queued through TaskRunner. Code 0 matches the task posted in onSuccess for
	 * request 3, which carries the updated cached account. After ApiClient.updateAccount, the
	 * follow-up is posted to the UI thread through the Activity held in context, so context must
	 * already have been set by onCreate.
	 */
	@Override
	public void executeTask(Task task) {
		AccountCache accountCache = AccountCache.getInstance();
		int taskCode = task.getCode();

		AccountModel accountModel = (AccountModel) task.getData();
		switch (taskCode) {
		case 0:
			
			ApiClient.updateAccount(accountModel);
			((Activity) context).runOnUiThread(new AccountSyncTask(this, accountCache, accountModel));
			break;

		default:
			break;
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_contact;
	}

	@Override
	public void initViews(View view) {
		// The bottom-bar buttons are relabelled here. deleteButton reads as cancel and only leaves
		// edit mode. addButton reads as delete and sends the selected contacts for deletion (see
		// onClick).
		deleteButton = (Button) view.findViewById(R.id.department_delete_btn);
		addButton = (Button) view.findViewById(R.id.department_add_btn);
		deleteButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		deleteButton.setBackgroundResource(R.drawable.btn_selector);
		deleteButton.setText(getString(R.string.cancel));
		addButton.setBackgroundResource(R.drawable.btn_selector2);
		addButton.setText(getString(R.string.delete_department));
		bottomLayout = (LinearLayout) view.findViewById(R.id.department_bottom_layout);

		// 隐藏返回按钮
		View leftView = view.findViewById(R.id.toolbar_back_iv);
		leftView.setVisibility(View.GONE);

		contactListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.contact_elistview);
		((ExpandableListView) contactListView.getRefreshableView())
				.setGroupIndicator(null);
		((ExpandableListView) contactListView.getRefreshableView())
				.setDivider(getResources().getDrawable(R.drawable.diliver_line)); // 设置分割线
		((ExpandableListView) contactListView.getRefreshableView())
				.setOnGroupClickListener(new ContactGroupClickListener(this));

		ImageView headLeftImageView = (ImageView) view
				.findViewById(R.id.head_left_tv);
		headLeftImageView.setVisibility(View.VISIBLE);
		headLeftImageView.setOnClickListener(this);

		contactListView
				.setOnRefreshListener(new ContactRefreshListener(this));

		ImageView morePopup = (ImageView) view.findViewById(R.id.more_iv);
		morePopup.setImageResource(R.drawable.more);
		morePopup.setOnClickListener(this);

		TextView headTitleTextView = (TextView) view
				.findViewById(R.id.layout_head_title);
		headTitleTextView.setText(R.string.contact);

		searchEditText = (EditText) view.findViewById(R.id.search_et);
		searchEditText.addTextChangedListener(new ContactSearchWatcher(this));

		if (tabTitles != null) {
			// The list is cleared first so that recreating the view does not append the titles
			// again and grow the group count.
			tabTitles.clear();
			tabTitles.add(getString(R.string.org_structure));
			tabTitles.add(getString(R.string.contact_all));
		}

		// 滑动菜单
		BaseActivity.slidingMenu.addIgnoredView(searchEditText);

		ImageView mySearch = (ImageView) view.findViewById(R.id.mysearch);
		mySearch.setOnClickListener(this);
		
		// Registering the search field and the list as ignored views keeps the sliding menu from
		// taking gestures that start on them.
		if (BaseActivity.slidingMenu != null) {
			BaseActivity.slidingMenu
					.addIgnoredView(contactListView);
		}

	}

	/**
	 * When nothing is cached or refresh is true, this starts the network chain at request 4 and
	 * returns, and the list is built later in onSuccess. Otherwise it rebuilds the adapter at once
	 * from AppSettings and ends any pull-to-refresh spinner and loading dialog.
	 */
	@Override
	public void loadData(boolean refresh) {

		// Clearing the flag here means onResume will not force another full refresh until the flag
		// is set again.
		AppSettings.setUpdateRequired(false);
		

		if (AppSettings.getContacts() == null || refresh) {

			ApiClient
					.sendGet(
							getActivity(),
							 "https://api2.officehub.example/api/Contact/getDepartmentByParentId", 
							this, 4, AccountCache.getInstance().getAccessToken());

		} else {

			departmentAdapter = new DepartmentExpandableAdapter(getActivity(),
					tabTitles, AppSettings.getContacts(), department, false);
			departmentAdapter.setChildLongClickListener(this);
			departmentAdapter.setChildClickListener(this);
			departmentAdapter.setSelectMode(isEditMode);
			// Only admins or creators, whose flags are compared with the string "true", get
			// checkable rows and a selection listener.
			if (AccountCache.getInstance().getCurrentAccount().getIsAdmin()
					.equals("true")
					|| AccountCache.getInstance().getCurrentAccount()
							.getIsCreator().equals("true")) {
				departmentAdapter.setCheckable(true);
				departmentAdapter
						.setSelectionListener(new ContactItemListener(this));
			}
			((ExpandableListView) contactListView.getRefreshableView())
					.setAdapter(departmentAdapter);

			// Expands every group, one per entry in tabTitles, so both groups are open after each
			// rebuild.
			for (int i = 0; i < tabTitles.size(); i++) {
				((ExpandableListView) contactListView.getRefreshableView())
						.expandGroup(i);
			}
			
			contactListView.onRefreshComplete();
			dismissDialog();
		}

	}

	/**
	 * Handles the more-popup choices by tag. Tags 2 and 5 need exactly one selected contact; with
	 * none, or two or more, a toast is shown and nothing opens. Tag 2 also refuses contacts whose
	 * UserType is 3 or 4.
	 */
	@Override
	public void more(int tag) {

		switch (tag) {
		case 1: {// 创建
			HashMap<String, String> data = new HashMap<String, String>();
			// If the department has not loaded yet, contact creation still opens, with an empty
			// name and id as extras.
			data.put("DepartmentName",
					department == null ? "" : department.departmentName);
			data.put("DepartmentId",
					department == null ? "" : department.departmentId);
			ActivityNavigator.startActivityWithExtras(getActivity(),
					CreateContactActivity.class, data, false);
		}
			break;
		case 2: { // 编辑
			if (departmentAdapter != null) {
				List<DepartmentContactsModel> list = departmentAdapter
						.getSelectedContacts();
				if (list.size() >= 2 || list.isEmpty()) {
					showToastLen(R.string.edit_limit_1);
					return;
				}

				DepartmentContactsModel model = list.get(0);

				if (model.UserType == 3 || model.UserType == 4) {
					showToastLen(R.string.edit_error);
					return;
				}
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put(DepartmentContactsModel.class.getSimpleName(), model);

				ActivityNavigator.startActivityWithExtras(getActivity(),
						EditContactActivity.class, data, false);
			}
		}
			break;
		case 3:
			ActivityNavigator.startActivity(getActivity(),
					ShareContactActivity.class);
			break;
		case 4:
			ActivityNavigator.startActivity(getActivity(),
					PrivilegeShareContactActivity.class);
			break;

		case 5: // 查看
			if (departmentAdapter != null) {
				List<DepartmentContactsModel> list = departmentAdapter
						.getSelectedContacts();
				if (list.size() >= 2 || list.isEmpty()) {
					showToastLen(R.string.edit_limit_1);
					return;
				}
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("uid", list.get(0).mID);
				ActivityNavigator.startActivityWithExtras(getActivity(),
						ContactDetailActivity2.class, data, false);
			}
			break;

		case 6: // 管理员与创建者
			ActivityNavigator.startActivity(getActivity(),
					ManagerAndCreatorActivity.class);
			break;
		case 7: // 导入
			ActivityNavigator.startActivity(getActivity(),
					ImportContactActivity.class);
			break;
		case 8: // 部门管理
			// Does nothing until request 4 has set department.
			if (department != null) {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("DepartmentName", department.departmentName);
				data.put("DepartmentId", department.departmentId);
				ActivityNavigator.startActivityWithExtras(getActivity(),
						DepartmentManagerActivity.class, data, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A tap in group 0 opens DepartmentActivity for the current department and leaves edit mode. A
	 * tap in any other group opens the detail screen for the contact at childPosition, passing its
	 * mID as uid.
	 */
	@Override
	public void onChildClick(int groupPosition, int childPosition, View v,
			ViewGroup parent) {

		// 点击组织架构条目
		if (groupPosition == 0) {
			Intent intent = new Intent(context, DepartmentActivity.class);
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("DepartmentName", department.departmentName);
			data.put("DepartmentId", department.departmentId);
			ActivityNavigator.startActivityWithExtras(context,
					DepartmentActivity.class, data, false);
			exitEditMode();
		} else {
			// 点击联系人信息
			DepartmentContactsModel model = departmentAdapter
					.getContact(childPosition);

			Intent intent = new Intent(context, ContactDetailActivity2.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", model.mID);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * Users who are neither admin nor creator return without any change. For others, a long-press
	 * in a contact group (groupPosition above 0) shows the bottom bar and switches the adapter
	 * into select mode. Long-pressing group 0 does nothing.
	 */
	@Override
	public void onChildLongClick(int groupPosition, int childPosition, View v,
			ViewGroup parent) {
		 if ("true".equals(AccountCache.getInstance().getCurrentAccount().getIsAdmin())
				 || "true".equals(AccountCache.getInstance().getCurrentAccount().getIsCreator())){  
	        	
	        }else{
	        	return;
	        }
		 if(groupPosition>0){
	    	showBottomBar();
	    	isEditMode = true;
	        if (departmentAdapter != null) {  
	        	 departmentAdapter.setSelectMode(isEditMode);
	        	 departmentAdapter.notifyDataSetChanged();
	        }
	       
		 }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_iv:
			if (morePopup == null) {
				View contentView = View.inflate(getActivity(),
						R.layout.contact_more, null);
				morePopup = new ContactMorePopupWindow(contentView,
						UiUtils.getScreenWidth(getActivity()) / 2,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				morePopup.setOnMoreListener(this);
			} else {
				morePopup.refreshAdminVisibility();
			}

			morePopup.showAsDropDown(getHeadContainer(),
					UiUtils.getScreenWidth(getActivity()), 0);
			break;
		case R.id.head_left_tv:
			BaseActivity.slidingMenu.showMenu();
			break;
		case R.id.mysearch: {
			// An empty search box reloads from the cache instead of searching. Otherwise the
			// URL-encoded keyword is sent as request 1, and isSearching keeps the results out of
			// the cache.
			String name = searchEditText.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				loadData(false);
			} else {
				isSearching = true;
				showDialog(getString(R.string.data_uploading));
				ApiClient.sendGet(context,
						"https://api2.officehub.example/api/Contact?key=" + URLEncoder.encode(name),
						this,
						1,
						AccountCache.getInstance()
								.getAccessToken());
			}
		}
			break;
		case R.id.department_delete_btn:
		{
			// 退出编辑模式
			exitEditMode();
		  break;
		}
		case R.id.department_add_btn:
		{
			// Joins the selected mIDs with semicolons and no trailing separator; for example, ids
			// a, b and c become a;b;c. An empty result shows a toast instead of sending a request.
			StringBuilder builder = new StringBuilder();
			ArrayList<DepartmentContactsModel> list = null;
			if (departmentAdapter != null) {
				list = departmentAdapter.getSelectedContacts();
			}
			
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					if (i != list.size() - 1) {
						builder.append(list.get(i).mID).append(";");
					} else {
						builder.append(list.get(i).mID);
					}
				}
				
				if (TextUtils.isEmpty(builder.toString())) {
					showToastLen(R.string.delete_contact_empty);
				}  else {
					// Sent as request 2. Its onStart shows the deleting dialog, and its onSuccess
					// refetches the list.
					ApiClient
					.sendPost(
							getActivity(),
							"https://api2.officehub.example/api/Contact/deleteUser?userids=" + builder.toString(),
							 this, 2, AccountCache.getInstance()
								.getAccessToken());
				}
			} else {
				showToastLen(R.string.delete_contact_empty);
			}
		
		  break;
		}
		default:
			break;
		}

	}

	/**
	 * context is taken here, before any view callback or request uses it. The EventBus
	 * registration made here is undone in onDestroy, so events stop reaching this fragment once it
	 * is destroyed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注册EventBus
		eventBus = EventBus.getDefault();
		eventBus.register(this);
		context = getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}

	/**
	 * Returns early when the activity is gone or finishing. Otherwise it stops the pull-to-refresh
	 * spinner and the loading dialog, whatever the failed request code.
	 */
	@Override
	public void onError(Throwable error, String content,
			int requestCode) {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		contactListView.onRefreshComplete();
		dismissDialog();
	}

	/**
	 * Called by EventBus on the main thread whenever a ContactModel is posted. loadData(false)
	 * redraws from the cache, or starts a fetch if nothing is cached.
	 */
	public void onEventMainThread(ContactModel model) {
		// 重新获取数据
		loadData(false);
	}

	
	@Override
	public void onPause() {
		super.onPause();

		dismissDialog();
	}

	/**
	 * Runs the full request-4 chain when nothing is cached or an update was flagged. Otherwise it
	 * fetches the user profile as request 3 so the admin and creator flags on the cached account
	 * can be refreshed, and redraws from the cache at once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if (AppSettings.getContacts() == null || AppSettings.isUpdateRequired()) {
			 
			if (AppSettings.isUpdateRequired()) {
				AppSettings.setUpdateRequired(false);
			}
			
			loadData(true);
		} else {
			// 获取用户信息
			ApiClient.sendGet(context, "https://api2.officehub.example/api/Account/GetUserInfo", this, 3, AccountCache.getInstance().getCurrentAccount().getAccess_token());

			loadData(false);
		}
		 
	}

	/**
	 * Only the delete request shows a dialog when it starts; a search shows its dialog in onClick
	 * instead.
	 */
	@Override
	public void onStart(String url,
			int requestCode) {
		
		if (requestCode == 2) {
			showDialog(getString(R.string.deleting_contact));
		}
		

	}

	/**
	 * After a guard for a gone or finishing activity, this stops the spinner for every request and
	 * then dispatches on requestCode.
	 */
	@Override
	public void onSuccess(int statusCode,
			String content, int requestCode) {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		contactListView.onRefreshComplete();
 
		if (requestCode == 1) {

			dismissDialog();

			// Request 1 serves both the full list and search. The convert2Map(true) result becomes
			// the new adapter's data even when empty, and it is also cached when the request is
			// not a search.
			WrapperDepartmentModel model = WrapperDepartmentModel
					.getDepartments(content);
		 
			if (model != null) {
				if (model.mCode == 200) {
					if (departmentAdapter != null) {
						departmentAdapter = null;
					}

					List models = model.convert2Map(true);
					if (isSearching) {
						// 搜索模式下不保存数据
						isSearching = false;
					} else {
						AppSettings.setContacts(models);
					}

					// 没有联系人
					if (models == null || models.size() == 0) {
						showToastLen(R.string.nocontactwatning);
					}
					
					departmentAdapter = new DepartmentExpandableAdapter(activity,
							tabTitles, models, department, false);
					departmentAdapter.setChildLongClickListener(this);
					departmentAdapter.setChildClickListener(this);
					departmentAdapter.setSelectMode(isEditMode);
					if(AccountCache.getInstance().getCurrentAccount().getIsAdmin().equals("true")
							||AccountCache.getInstance().getCurrentAccount().getIsCreator().equals("true"))
					{
						departmentAdapter.setCheckable(true);
						departmentAdapter.setSelectionListener(new ContactStateListener(this));
					}
					((ExpandableListView) contactListView
							.getRefreshableView())
							.setAdapter(departmentAdapter);

					for (int i = 0; i < tabTitles.size(); i++) {
						((ExpandableListView) contactListView
								.getRefreshableView()).expandGroup(i);
					}
				} else {
					showToastLen(model.mErrorMsg);
				}
			} else {
				showToastLen(content);
			}
		} else if (requestCode == 2) {
			dismissDialog();
			
			try {
				// If the reply is not JSON or its Code is not 200, edit mode and the current
				// selections stay as they were.
				JSONObject object = new JSONObject(content);
				int code = object.optInt("Code", -1);
				if (code == 200) {
					showToastLen(R.string.deleted);
					exitEditMode();

					// Refetches the contacts as request 1 so the list reflects the deletion.
					ApiClient.sendGet(
							getActivity(),
							 "https://api2.officehub.example/api/Contact/getContacts"
								, this,
							1, AccountCache
									.getInstance().getAccessToken());
 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 } else if (requestCode == 3) { 
			dismissDialog();
			try {
				JSONObject object = new JSONObject(content);
				int code = object.optInt("Code", -1);
				if (code == 200) {

					// ReturnData is parsed as an account. Only if its user name is already cached
					// are the profile fields copied onto that cached entry, which is then handed
					// to TaskRunner with code 0 (see executeTask).
					String data = object.optString("ReturnData");
					AccountModel model = AccountModel.getAccountModel(data);
					AccountCache cache = AccountCache.getInstance();
					if (null != model && cache.hasAccount(model.getUserName())) {
						// 在缓存中找到账号才保存账号
						AccountModel temp = cache.findByUserName(model
								.getUserName());

						long currentId = temp.getId();
						temp.setEmail(model.getEmail());
						temp.setIsAdmin(model.getIsAdmin());
						temp.setIsCreator(model.getIsCreator());
						temp.setPhone(model.getPhone());
						temp.setPhoto(model.getPhoto());
						temp.setTag(model.getTag());

						// 不要忘记设置id
						temp.setId(currentId); 
						TaskRunner.getInstance().execute(this, 0, temp);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			} else if (requestCode == 4) {
				
				// This branch does not dismiss the dialog, because a successful request 4 chains
				// straight into request 1, whose handler does. A null department only shows a
				// toast, and the contacts are still fetched.
				WrapperDepartmentInfoModel model = WrapperDepartmentInfoModel
						.getDepartments(content);
			 
				if (model != null) {
					if (model.mCode == 200) {
						department = model.convert2Map(true);
						
						if (department == null) {
							showToastLen(R.string.nocontactwatning);
						}

						ApiClient
						.sendGet(
								getActivity(),
								"https://api2.officehub.example/api/Contact/getContacts", this,
								1, AccountCache
										.getInstance().getAccessToken());
						
					}  else {
						showToastLen(model.mErrorMsg); 
					}
				} else {
					showToastLen(content);
				}
			}
			else {
				// Any other request code only ends the loading dialog.
				dismissDialog();
				
			}
	}
	 

	/**
	 * Listeners are wired in initViews, so this hook is left empty.
	 */
	@Override
	protected void registListener(View view) {

	}
}
