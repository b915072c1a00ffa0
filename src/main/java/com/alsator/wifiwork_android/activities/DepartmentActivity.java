/*
 * Shows one level of an organisation tree at a time, with its sub-departments and contacts in an
 * expandable pull-to-refresh list, and lets the user move down into sub-departments and back up. A
 * stack of department ids records the path taken. The current department and its id, the root id
 * and the breadcrumb titles are shared between navigation, loading and list building. Every
 * network request reports back through the TaskCallback methods, where the request code decides
 * the handling: 4 loads a department, 1 reloads all contacts, 2 deletes contacts and 5 creates
 * secretaries one at a time. Depending on the caller named in the intent, the screen either
 * browses the tree or lets the user tick contacts and return or submit them.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.DepartmentLevelAdapter;
import com.alsator.wifiwork_android.adapter.OnChildLongItemListener;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentBean;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.WrapperDepartmentInfoModel;
import com.alsator.wifiwork_android.model.WrapperDepartmentModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.ContactMorePopupWindow;
import com.alsator.wifiwork_android.view.DeletEditText;
import com.alsator.wifiwork_android.view.OnShowMoreListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织结构界面
 */
public class DepartmentActivity extends ActivityProxy implements View.OnClickListener, AdapterView
        .OnItemClickListener, OnChildLongItemListener, TaskCallback, OnShowMoreListener {

    /**
     * Every request completion calls onRefreshComplete on this list, so a pull-to-refresh spinner
     * stops on both success and error.
     */
    private PullToRefreshExpandableListView listView;
    /**
     * Replaced by a new adapter each time a department is shown, whether after a request-code-4
     * response or in the cached path of loadData.
     */
    DepartmentLevelAdapter departmentAdapter;
    private TextView headTextView, headRightTextView;
    private ImageView headRightImageView;
    private LinearLayout searchLayout, bottomLayout;
    private Button addButton, deleteButton;
    private DeletEditText searchEditText;
    private ImageView searchImageView;
    /**
     * Number of existing administrators passed in by the caller; confirmSelection adds the ticked
     * contacts to it to enforce the limit of five.
     */
    private int adminCount;
    private ContactMorePopupWindow morePopupWindow;

    /**
     * Department most recently loaded from a request-code-4 response; null until the first
     * response arrives, and many paths fall back to empty ids or a network request while it is
     * null.
     */
    DepartmentBean currentDepartment;
    private String departmentName = "";
    private String departmentId = "";
    /**
     * Id treated as the top of the tree: set from the intent, or from the first loaded department
     * when none was passed; when the current department equals it, all cached contacts are shown
     * instead of only that department's.
     */
    String rootDepartmentId = "";
    private boolean isManagerDepartment = false;
    /**
     * True when contacts can be ticked, either because the caller is one of the picking screens or
     * after an admin long-presses a contact; it is passed to every new adapter.
     */
    private boolean isSelectMode = false;
    /**
     * Group titles handed to the adapter; its size is also the number of groups expanded after
     * each load.
     */
    private List breadcrumbTitles = new ArrayList();

    private String activityType = "";// 区别从哪个activity进入本Activity
    /**
     * Holds the id of each department the user has left, so that back navigation can pop it; the
     * empty string is pushed for the unnamed top level.
     */
    private Stack departmentStack = new Stack();// 是用来存储部门id的栈

    private String parentDepartmentId = "";// 上层部门Id
    /**
     * Keys are contact tags, values are Boolean; an unticked contact keeps its key with false
     * instead of being removed, and the map is fed to each new adapter through restoreCheckedState
     * so ticks survive reloads.
     */
    private Map selectedContactMap = new HashMap();// 存储勾选的联系人的ID和标识是否勾选
    /**
     * Ticked contact models in the order they were added, without duplicates; used for deletion,
     * for the returned result and for the secretary queue.
     */
    private ArrayList selectedContacts = new ArrayList();
    /**
     * Secretary ids still to be submitted; each request-code-5 success takes the next one, and
     * onError clears the queue so a failure ends the chain.
     */
    private Queue pendingSecretaryIds = new LinkedList();
    private boolean isSingleSelect = false;// 是否单选联系人
    private boolean flagUnused = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_department;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // Reads the caller type, the starting department and the selection options, then sets the
        // header; the header update needs headTextView, and in select mode searchLayout, to be
        // assigned already.
        Intent intent = getIntent();
        if (null != intent) {
            Bundle b = intent.getExtras();
            if (b != null) {
                activityType = b.getString("ActivtyType");
            }
            if (intent.hasExtra("DepartmentName")) {
                departmentName = intent.getStringExtra("DepartmentName");
            }
            if (intent.hasExtra("DepartmentId")) {
                departmentId = intent.getStringExtra("DepartmentId");
            }
            if (TextUtils.isEmpty("DepartmentId")) {
                pushOrPopDepartment("");
            } else {
                // The starting id both seeds the navigation stack and marks the root, so going
                // back never leaves the department the screen was opened on.
                pushOrPopDepartment(departmentId);
                rootDepartmentId = departmentId;// 传进来的部门ID标识根
            }
            if (intent.hasExtra("ManagerDepartment")) {
                isManagerDepartment = intent.getBooleanExtra
                        ("ManagerDepartment",
                                false);
            }

            if (intent.hasExtra("admincount")) {
                adminCount = intent.getIntExtra("admincount", 0);
            }
            if (intent.hasExtra("SingleSelect")) {
                isSingleSelect = intent.getBooleanExtra("SingleSelect",
                        false);
            }
            // Runs after the flags are read, so the title and select mode reflect this intent.
            updateHeadTitle(activityType, departmentName);
        }
    }

    @Override
    public void initView() {
        super.initView();
        deleteButton = (Button) findViewById(R.id.department_delete_btn);
        deleteButton.setOnClickListener(this);

        addButton = (Button) findViewById(R.id.department_add_btn);
        addButton.setOnClickListener(this);

        // The two bottom buttons are relabelled here: the delete-button id shows Cancel and clears
        // the selection, while the add-button id shows Delete and submits the ticked contacts.
        deleteButton.setBackgroundResource(R.drawable.btn_selector);
        deleteButton.setText(getString(R.string.cancel));

        addButton.setBackgroundResource(R.drawable.btn_selector2);
        addButton.setText(getString(R.string.delete_department));

        bottomLayout = (LinearLayout) findViewById(R.id.department_bottom_layout);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);

        searchEditText = (DeletEditText) findViewById(R.id.search_et);
        searchImageView = (ImageView) findViewById(R.id.mysearch);
        searchImageView.setOnClickListener(this);
        // The group indicator and dividers are removed, and group clicks go to
        // DepartmentGroupClickListener rather than the default expand or collapse handling.
        listView = (PullToRefreshExpandableListView) findViewById(R.id.department_elistview);
        ((ExpandableListView) listView.getRefreshableView()).setGroupIndicator(null);
        ((ExpandableListView) listView.getRefreshableView()).setDivider(null);
        ((ExpandableListView) listView.getRefreshableView()).setOnItemClickListener(this);
        ((ExpandableListView) listView.getRefreshableView())
                .setOnGroupClickListener(new DepartmentGroupClickListener
                        (this));// 处理组的点击事件
        // Pull-to-refresh and search-text changes are handled by helper listeners that are given
        // this activity.
        listView.setOnRefreshListener(new DepartmentRefreshListener(this));// 自定义刷新监听类
        searchEditText.addTextChangedListener(new DepartmentSearchWatcher
                (this));// 搜索框文本监听


        findViewById(R.id.toolbar_back_iv).setOnClickListener(this);
        // 设置头部路径
        updateBreadcrumb(null);
        // The list is excluded from the shared sliding menu's gestures so horizontal swipes on it
        // do not open the menu.
        if (BaseActivity.slidingMenu != null) {
            BaseActivity.slidingMenu.addIgnoredView(listView);
        }
    }

    @Override
    protected void inflateView() {
        super.inflateView();
    }

    /**
     * 根据进入本界面的类型设置头部
     */
    private void updateHeadTitle(String type, String departmentName) {
        // Only callers that pick people switch the screen into select mode, show a confirm action
        // in place of the more icon and reveal the search bar; every other caller sees a browse
        // title made of the department name and the org-structure label.
        if ("ManagerAndCreatorActivity".equals(type) || "CreateApprovalActivity".equals(type) ||
                "SecretaryManagerActivity".equals(type) || "ADDEVENT".equals(type)
                || "ApprovalVisiblRangeListActivity".equals(type)) {
            if (null != headRightImageView) {
                headRightImageView.setVisibility(View.GONE);
            }

            if (null != headRightTextView) {
                headRightTextView.setText(getString(R.string.sure));
                headRightTextView.setOnClickListener(this);
            }
            isSelectMode = true;// 添加类型的activity,标识部门是可以勾选的
            headTextView.setText(getString(R.string.create_contact));
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            headTextView.setText(departmentName + " - " + getString(R.string.org_structure));
        }
    }

    /**
     * 更新路径
     */
    private void updateBreadcrumb(String title) {
        // A non-empty title replaces all previous entries, so after each load the list holds
        // exactly the department name and, when not managing departments, one empty entry, for two
        // groups in total.
        if (null != breadcrumbTitles) {
            if (TextUtils.isEmpty(title)) {
                breadcrumbTitles.add(getString(R.string.org_structure));
            } else {
                departmentName = title;
                breadcrumbTitles.clear();
                breadcrumbTitles.add(departmentName);
            }
            if (!isManagerDepartment) {
                breadcrumbTitles.add("");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A load is forced when no contacts are cached or another screen flagged an update; the
        // flag is cleared first so it triggers only one reload.
        if (AppSettings.getContacts() == null || AppSettings.isUpdateRequired()) {
            if (AppSettings.isUpdateRequired())
                AppSettings.setUpdateRequired(false);
            loadData(true);
        } else {
            loadData(false);
        }
    }

    /**
     * 记录栈操作，传入null时出栈
     */
    private String pushOrPopDepartment(String depatementId) {
        // Passing null pops and returns the top id, or returns null when the stack is empty; any
        // non-null id, including the empty string, is pushed and null is returned.
        String pop = null;
        if (depatementId == null) {
            if (departmentStack != null && departmentStack.size() != 0) {
                pop = (String) departmentStack.pop();
            }
        } else {
            departmentStack.push(depatementId);
        }
        return pop;
    }

    /**
     * 更多菜单的回调
     */
    @Override
    public void more(int type) {
        // Item codes come from ContactMorePopupWindow: 1 creates a contact in the current
        // department, 7 imports contacts and 8 opens department management, which needs a loaded
        // department.
        switch (type) {
            case 1:// 创建联系人
                String departName = currentDepartment == null ? "" : currentDepartment
                        .departmentName;
                startActivityWithDepartmentName(CreateContactActivity.class, departName);
                break;
            case 7:// 导入联系人
                ActivityNavigator.startActivity(this, ImportContactActivity.class);
                break;
            case 8:// 部门管理
                if (currentDepartment != null) {
                    Map<String, String> departmentMap = new HashMap<String, String>();
                    departmentMap.put("DepartmentName", currentDepartment.departmentName);
                    departmentMap.put("DepartmentId", currentDepartment.departmentId);
                    ActivityNavigator.startActivityWithExtras(this,
                            DepartmentManagerActivity.class,
                            departmentMap, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                // When the stack is non-empty and its top id is not empty, the toolbar back arrow
                // first tries to go up a level; only if backPreDepartment starts no request does
                // control reach super.onClick.
                if (departmentStack != null && departmentStack.size() > 0
                        && !TextUtils.isEmpty((String) departmentStack.peek())) {
                    String s = backPreDepartment();
                    if (null != s) {
                        return;
                    }
                }
                break;
            case R.id.head_right_tv:
                confirmSelection();
                break;
            case R.id.more_iv: // 更多
                // The popup is built once at half the screen width and reused; on later opens only
                // the visibility of its admin items is refreshed.
                if (null == morePopupWindow) {
                    int mPopupWindowWidth = UiUtils.getScreenWidth(this) / 2;
                    View view = View.inflate(this, R.layout.contact_more, null);
                    morePopupWindow = new ContactMorePopupWindow(view, mPopupWindowWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    morePopupWindow.setOnMoreListener(this);
                } else {
                    morePopupWindow.refreshAdminVisibility();
                }
                View headContainer = getHeadContainer();
                // Falls back to the main layout as anchor when there is no header container.
                View anchor = headContainer == null ? findViewById(R.id.department_main_layout) : headContainer;
                morePopupWindow.showAsDropDown(anchor, UiUtils.getScreenWidth(this), 0);
                break;
            case R.id.mysearch:// 搜索
                String trim = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    loadData(false);
                    break;
                }
                // At the root the empty department id is passed, and the current department's id
                // otherwise; the result is filtered in memory with no network request.
                List<DepartmentContactsModel> itemcontacts = AppSettings.findContactsByDepartment
                        (currentDepartment == null || currentDepartment.departmentId.equals(rootDepartmentId)
                                ? "" : currentDepartment.departmentId);
                List<DepartmentContactsModel> itemSearchcontacts = new ArrayList<>();
                Log.i("ContactSearch", "item count: " + (itemcontacts == null ? 0 : itemcontacts.size()));

                new ArrayList<>();
                if (itemcontacts != null) {
                    for (int i = 0; i < itemcontacts.size(); i++) {
                        // Matches are case-insensitive substrings of either the display name or
                        // the user name, so the query "AN" matches a name "Joanna".
                        if (itemcontacts.get(i).mName.toLowerCase().contains(trim.toLowerCase()
                        ) || itemcontacts.get(i).mUserName.toLowerCase().contains(trim
                                .toLowerCase())) {
                            itemSearchcontacts.add(itemcontacts.get(i));
                        }
                    }
                }
                if (departmentAdapter != null) {
                    // Only the contacts are filtered; the current department's sub-departments
                    // stay in the list unchanged.
                    departmentAdapter.setData(itemSearchcontacts, currentDepartment == null ?
                            null : currentDepartment.subDepartments);
                    departmentAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.department_delete_btn:// 取消
                resetSelection();
                break;
            case R.id.department_add_btn:// 需要删除的联系人
                // Joins the ids of the ticked contacts with semicolons and no trailing separator,
                // so ids 12 and 15 become "12;15" in the delete request.
                StringBuilder itemString = new StringBuilder();
                if (null != selectedContacts) {
                    for (int i = 0; i < selectedContacts.size(); i++) {
                        if (i != selectedContacts.size() - 1) {
                            itemString.append(((DepartmentContactsModel) selectedContacts.get
                                    (i)).mID).append(";");
                        } else {
                            itemString.append(((DepartmentContactsModel) selectedContacts.get
                                    (i)).mID);
                        }
                    }

                    // With nothing ticked the joined string is empty and no request is sent.
                    if (TextUtils.isEmpty(itemString.toString())) {
                        showToasLen(R.string.delete_contact_empty);
                        break;
                    }

                    String url = "https://api.example/api/Contact/deleteUser?userids=" +
                            itemString.toString();
                    // Request code 2: on success the selection is cleared and the whole contact
                    // list is fetched again.
                    ApiClient.sendPost(this, url, this, 2,
                            AccountCache.getInstance().getAccessToken());

                } else {
                    showToasLen(R.string.delete_contact_empty);
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * 清除勾选状态
     */
    private void resetSelection() {
        // Clears both the ticked list and the tag map and tells the adapter to untick everything,
        // so no stale selection is restored on the next load.
        hideBottomLayout();
        isSelectMode = false;
        selectedContacts.clear();
        selectedContactMap.clear();
        if (departmentAdapter != null) {
            departmentAdapter.uncheckAll();
            departmentAdapter.setSelectMode(isSelectMode);
            departmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏底部
     */
    private void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onChildLongItem(View childItemView, ViewGroup parentView, int groupPosition,
                                int
                                        childPosition) {
        // Long-press selection is available only when the screen is opened without a caller type
        // and the current account is an admin or creator; only children of groups after the first
        // start it.
        if (TextUtils.isEmpty(activityType) && ("true".equals(AccountCache.getInstance()
                .getCurrentAccount().getIsAdmin()) || "true".equals(AccountCache.getInstance()
                .getCurrentAccount().getIsCreator()))) {
            if (groupPosition > 0) {
                showBottomLayout();
                isSelectMode = true;
                if (departmentAdapter != null) {
                    departmentAdapter.setSelectMode(isSelectMode);
                    departmentAdapter.notifyDataSetChanged();
                }

            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in a sub-department goes up one level and consumes the key; at the root, or when
        // backPreDepartment starts no request, the default back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (departmentStack != null && departmentStack.size() > 0
                    && !TextUtils.isEmpty((String) departmentStack.peek())) {
                String bacdepartmentId = backPreDepartment();
                if (bacdepartmentId != null) {
                    return false;
                }
                return super.onKeyDown(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return false;
        }
    }

    /**
     * 显示底部栏
     */
    private void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart(String url, int requestCode) {
        showDialog(null);
    }

    @Override
    public void onSuccess(int statusCode, String content, int requestCode) {
        // Every response ends the refresh animation and hides the progress dialog before it is
        // handled by its request code.
        listView.onRefreshComplete();
        dismissDialog();
        if (requestCode == 4) {
            WrapperDepartmentInfoModel wrapperDepartmentInfoModel = WrapperDepartmentInfoModel
                    .getDepartments(content);
            if (wrapperDepartmentInfoModel != null) {
                if (wrapperDepartmentInfoModel.mCode == 200) {
                    // The department response becomes the current department; on the first load it
                    // also fills in the root and current ids when the intent gave none.
                    currentDepartment = wrapperDepartmentInfoModel.convert2Map(true);
                    if (currentDepartment == null) {
                        showToasLen(R.string.nodepartmentinfo);
                    } else {
                        if (TextUtils.isEmpty(rootDepartmentId)) {
                            rootDepartmentId = currentDepartment.departmentId;
                        }
                        if (TextUtils.isEmpty(departmentId)) {
                            departmentId = currentDepartment.departmentId;
                        }
                        // The breadcrumb is rebuilt before the adapter, because the adapter takes
                        // the list and the expand loop below reads its size.
                        updateBreadcrumb(currentDepartment.departmentName);
                        List<DepartmentContactsModel> contacts = AppSettings
                                .findContactsByDepartment
                                        (currentDepartment.departmentId);

                        // 当前部门为根部门时展示全部联系人
                        if (!TextUtils.isEmpty(rootDepartmentId) && rootDepartmentId.equals
                                (currentDepartment.departmentId)) {
                            // At the root all cached contacts are shown rather than only those
                            // assigned to the root department.
                            contacts = AppSettings.getContacts();
                        }
                        departmentAdapter = new DepartmentLevelAdapter(this,
                                breadcrumbTitles, contacts, currentDepartment.subDepartments,
                                isSelectMode, "DepartmentActivity");
                        departmentAdapter.setOnChildLongItemListener(this); // 长按事件
                        // A freshly built adapter starts unticked, so the saved tag map is
                        // reapplied to keep selections made in other departments.
                        departmentAdapter.restoreCheckedState(selectedContactMap);
                        departmentAdapter.setSingleSelectMode(isSingleSelect);
                        if (AccountCache.getInstance().getCurrentAccount().getIsAdmin().equals
                                ("true") ||
                                AccountCache.getInstance().getCurrentAccount().getIsCreator
                                        ().equals("true")) {
                            departmentAdapter.setDetailOnClickEnabled(true);// 单击查看详情
                        }
                        ((ExpandableListView) listView.getRefreshableView()).setAdapter
                                (departmentAdapter);
                        for (int i = 0; i < breadcrumbTitles.size(); i++) {
                            ((ExpandableListView) listView.getRefreshableView()).expandGroup(i);
                        }
                        // When the contact cache is empty, for example because another screen
                        // opened this one to pick people, all contacts are requested with code 1;
                        // that response fills the cache and calls loadData(false), which rebuilds
                        // the list with contacts.
                        if (AppSettings.getContacts() == null) {// 未加载联系人时（如从其他界面选人）
                            ApiClient.sendGet(this, "https://api.example/api/Contact/getContacts", this, 1,
                                    AccountCache.getInstance().getAccessToken());
                        }
                    }

                } else {
                    showToasLen(wrapperDepartmentInfoModel.mErrorMsg);
                }
            } else {
                showToasLen(content);
            }

        } else if (requestCode == 5) {
            try {
                // Each successful secretary creation takes the next queued id; once the queue is
                // empty the server message is shown and the screen finishes with RESULT_OK.
                String errorMsg = new JSONObject(content).optString("Message", "");
                String id = (String) pendingSecretaryIds.poll();
                if (TextUtils.isEmpty(id)) {
                    showToasLen(errorMsg);
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("secretaryId", id);
                    String url = "https://api.example/api/Secretary/createSecretary?secretaryId="
                            + id;
                    ApiClient.sendFormWithAuth(this, url, params, this,
                            5, AccountCache.getInstance()
                                    .getAccessToken());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 2) {
            // After a delete the cached contacts are out of date, so all contacts are fetched
            // again with code 1 and the list is rebuilt from that response.
            showToasLen(R.string.deleted);
            resetSelection();
            String url = "https://api.example/api/Contact/getContacts";
            ApiClient.sendGet(this, url, this, 1,
                    AccountCache.getInstance().getAccessToken());
        } else if (requestCode == 1) {
            WrapperDepartmentModel wrapperDepartmentModel = WrapperDepartmentModel.getDepartments(content);
            if (wrapperDepartmentModel != null && wrapperDepartmentModel.mCode == 200) {
                // Replaces the shared contact cache and redraws the current department from it
                // without another department request.
                AppSettings.setContacts(wrapperDepartmentModel.convert2Map(true));
                loadData(false);
            }
        } else {
            dismissDialog();

        }

    }

    @Override
    public void onError(Throwable error, String errorMsg, int requestCode) {
        // A failed request stops the spinner, shows the message and clears the secretary queue so
        // no further creations are sent.
        listView.onRefreshComplete();
        dismissDialog();
        showToasLen(errorMsg);
        pendingSecretaryIds.clear();
    }

    private void startActivityWithDepartmentName(Class<?> cls, String depatementName) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        Bundle bundle = new Bundle();
        bundle.putString("DepartmentName", depatementName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 重新请求数据
     *
     * @param forceUpate 是否强制刷新
     */
    public void loadData(boolean forceUpate) {
        // Clears the shared update flag before deciding, so a reload started here is not repeated
        // by onResume.
        AppSettings.setUpdateRequired(false);
        // The local path needs cached contacts, a loaded department and no forced reload; it
        // rebuilds the adapter in place and ends the refresh itself because no request callback
        // follows.
        if (AppSettings.getContacts() != null && !forceUpate && currentDepartment != null) {
            List<DepartmentContactsModel> contacts = AppSettings.findContactsByDepartment
                    (currentDepartment.departmentId);

            if (!TextUtils.isEmpty(rootDepartmentId) && rootDepartmentId.equals
                    (currentDepartment.departmentId)) {
                contacts = AppSettings.getContacts();
            }
            departmentAdapter = new DepartmentLevelAdapter(this,
                    breadcrumbTitles, contacts, currentDepartment == null ? null :
                    currentDepartment.subDepartments, isSelectMode, "DepartmentActivity");
            departmentAdapter.setOnChildLongItemListener(this);
            departmentAdapter.restoreCheckedState(selectedContactMap);
            departmentAdapter.setSingleSelectMode(isSingleSelect);
            if (AccountCache.getInstance().getCurrentAccount().getIsAdmin().equals("true") ||
                    AccountCache.getInstance().getCurrentAccount().getIsCreator().equals
                            ("true")) {
                departmentAdapter.setDetailOnClickEnabled(true);
            }
            ((ExpandableListView) listView.getRefreshableView()).setAdapter(departmentAdapter);
            for (int i = 0; i < breadcrumbTitles.size(); i++) {
                ((ExpandableListView) listView.getRefreshableView()).expandGroup(i);
            }
            listView.onRefreshComplete();
            dismissDialog();
        } else {
            // With no department id the request has no parameters, which loads the top level;
            // otherwise it asks for the children of departmentId without contacts, since contacts
            // come from the shared cache.
            String url = TextUtils.isEmpty(departmentId)
                    ? "https://api.example/api/Contact/getDepartmentByParentId"
                    : MessageFormat.format(
                    "https://api.example/api/Contact/getDepartmentByParentId?includeContact={0}&parentId={1}",
                    "false", departmentId);
            requestDepartments(url);
        }
    }

    private void requestDepartments(String url) {
        // Records the department being left before the request replaces it.
        if (currentDepartment != null) {
            parentDepartmentId = currentDepartment.departmentId;
        }
        // Request code 4: the response becomes the new current department in onSuccess.
        ApiClient.sendGet(this, url, this, 4,
                AccountCache.getInstance().getAccessToken());
    }

    /**
     * 返回上一层
     *
     * @return 请求的地址，没有上一层时为null
     */
    public String backPreDepartment() {
        // Example: opened on A, the stack is [A]; entering B pushes A again, giving [A, A]. The
        // first back pops A while B is current, so A is requested; the second back pops A while A
        // is current and equals the root, so null is returned and nothing is requested.
        String previousId = pushOrPopDepartment(null);
        String url = null;
        if (previousId != null) {
            String currentDepartmentId = "";
            if (currentDepartment != null) {
                currentDepartmentId = currentDepartment.departmentId;
            }
            if (!TextUtils.isEmpty(currentDepartmentId)) {
                if (previousId.equals(rootDepartmentId) && currentDepartmentId.equals
                        (rootDepartmentId)) {
                    return url;
                }
            }
            // The popped id becomes the department to load, and an empty id requests the top
            // level.
            departmentId = previousId;
            if (TextUtils.isEmpty(departmentId)) {
                url = "https://api.example/api/Contact/getDepartmentByParentId";
            } else {
                url = MessageFormat.format(
                        "https://api.example/api/Contact/getDepartmentByParentId?includeContact={0}&parentId={1}",
                        "false", departmentId);
            }
            requestDepartments(url);
        }
        return url;
    }

    /**
     * 进入指定部门
     *
     * @param preDepartmentId id
     */
    public void refreshItemDepartmentData(String preDepartmentId) {
        // Pushes the department being left, not the one entered, so a later back pops it and
        // returns there.
        pushOrPopDepartment(departmentId);
        departmentId = preDepartmentId;
        String url = TextUtils.isEmpty(departmentId)
                ? "https://api.example/api/Contact/getDepartmentByParentId"
                : MessageFormat.format(
                "https://api.example/api/Contact/getDepartmentByParentId?includeContact={0}&parentId={1}",
                "false", departmentId);
        requestDepartments(url);
    }

    public void addSelectedContactItem(String tag) {
        if (TextUtils.isEmpty(tag)) return;
        // Ticking records the tag as true; empty tags are ignored.
        selectedContactMap.put(tag, true);
    }

    public void addSelectedContactList(DepartmentContactsModel contactsModel) {
        if (null != contactsModel) {
            if (!selectedContacts.contains(contactsModel)) {
                selectedContacts.add(contactsModel);
            }
        }
    }

    public void clearSelectedContactList() {
        selectedContacts.clear();
    }

    public void clearSelectContact() {
        selectedContactMap.clear();
    }

    public void removeSelectedContactItem(String tag) {
        // Unticking marks an existing tag false instead of removing it, and tags never ticked are
        // not added.
        if (selectedContactMap.containsKey(tag)) {
            selectedContactMap.put(tag, false);
        }
    }

    public void removeSelectedContactList(DepartmentContactsModel contactsModel) {
        if (null != contactsModel) {
            String id = contactsModel.mID;
            if (selectedContacts != null && selectedContacts.contains(contactsModel)) {
                selectedContacts.remove(contactsModel);
            }
        }
    }

    /**
     * 获取当前部门的层级
     */
    public String getDepartmentLayer() {
        // Returns null until a department has loaded.
        return currentDepartment == null ? null : currentDepartment.layer;
    }

    @Override
    public void setHeadRight(ImageView imageView) {
        super.setHeadRight(imageView);
        // Sets the more icon; its clicks reach onClick, and updateHeadTitle hides it in select
        // mode.
        imageView.setImageResource(R.drawable.more);
        imageView.setOnClickListener(this);
        headRightImageView = imageView;
    }

    @Override
    public void setHeadRight(TextView textView) {
        super.setHeadRight(textView);
        headRightTextView = textView;
    }

    @Override
    public void setHeadText(TextView textView) {
        super.setHeadText(textView);
        headTextView = textView;
    }

    /**
     * 结束本Activity的时候，回传数据
     */
    public void setResultActivity() {
        Intent intent = new Intent();
        // Returns the ticked contacts in selection order under the key "contacts" and closes the
        // screen.
        intent.putParcelableArrayListExtra("contacts", selectedContacts);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 根据进入本Activity的类型处理勾选的联系人
     */
    private void confirmSelection() {
        // The result depends on the caller: the admin picker checks a limit and returns the
        // selection, the secretary screen submits each ticked contact to the server, and every
        // other caller receives the selection directly.
        if ("ManagerAndCreatorActivity".equals(activityType)) {
            // 已有管理员数量加上选择的人数不能超过5
            int itemAdminCount = adminCount + selectedContacts.size();
            // The cap is applied only when admins already exist: with 3 admins and 3 ticked the
            // total is 6, which is refused with a toast, while 3 admins and 2 ticked returns the
            // selection.
            if (adminCount != 0 && itemAdminCount > 5) {
                showToasLen(R.string.addadmin_tip);
                return;
            }
            setResultActivity();
        } else if ("SecretaryManagerActivity".equals(activityType)) {
            if (selectedContacts != null) {
                for (int i = 0; i < selectedContacts.size(); i++) {
                    // All ticked ids are queued and the first is sent here; each code-5 success
                    // sends the next, so the server receives them one at a time in selection
                    // order.
                    pendingSecretaryIds.add(((DepartmentContactsModel) selectedContacts.get(i)).mID);
                }
            }

            String id = (String) pendingSecretaryIds.poll();
            // When nothing was ticked the queue yields null and a no-data message is shown instead
            // of a request.
            if (TextUtils.isEmpty(id)) {
                showToasLen(R.string.no_data_upload);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("secretaryId", id);
                String url = "https://api.example/api/Secretary/createSecretary?secretaryId=" +
                        id;
                ApiClient.sendFormWithAuth(this, url, params, this, 5,
                        AccountCache.getInstance().getAccessToken());
            }
        } else {
            setResultActivity();
        }
    }
}
