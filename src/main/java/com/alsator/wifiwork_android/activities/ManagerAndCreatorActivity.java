/*
 * Shows the current account's administrator list and lets the user add administrators or hand the
 * creator role to another contact, all through server requests. initView wires the list and
 * buttons and calls loadData, whose GET reply comes back to onSuccess with flag 0 and rebuilds the
 * list. Contacts picked in DepartmentActivity return to onActivityResult under request code 101
 * and are appended to both admins and selectedContacts. The header save text then posts the
 * selected ids with flag 1. A result under request code 102 posts a creator change with flag 2,
 * and onSuccess dispatches every reply by that flag.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ManagerContactListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.view.AlertDialog;
import com.alsator.wifiwork_android.view.PullToRefreshSwipeMenuListView;
import com.alsator.wifiwork_android.view.RefreshLoadListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAndCreatorActivity extends ActivityProxy implements
        View.OnClickListener, AdapterView.OnItemClickListener, TaskCallback, RefreshLoadListener {

    /**
     * Contacts picked since the last successful list load. It is used to skip repeat picks, and it
     * is the id source for the save request. The flag 0 reply clears it.
     */
    private List selectedContacts = new ArrayList<DepartmentContactsModel>();

    private PullToRefreshSwipeMenuListView adminListView;
    private TextView headRightText;
    private Button addAdminButton;
    Context context;
    /**
     * Stays null until the first load or pick. This list is handed to the adapter, and its size is
     * checked against the limit of five admins.
     */
    private List admins;
    protected ManagerContactListAdapter adminAdapter;
    String unusedText = "";
    private Button changeCreatorButton;
    /**
     * Filled from the cached account when change creator is tapped and sent as the userPassword
     * form field of the flag 2 request.
     */
    String creatorPassword = "";

    /**
     * Scales by display density and truncates to int; for example, 10 dp at density 2.0 gives 20
     * px.
     */
    final int dpToPx(final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_managerandcreator;
    }

    @Override
    public void initView() {
        super.initView();
        adminListView = (PullToRefreshSwipeMenuListView)findViewById(R.id.admin_user_list);
        // 禁止下拉加载更多
        adminListView.setPullLoadEnable(false);
        adminListView.setXListViewListener(this);
        adminListView.setOnItemClickListener(this);
        // With both pull load and pull refresh off, the list content comes only from loadData
        // replies and local picks.
        adminListView.setPullRefreshEnable(false);
        adminListView.setEmptyView(findViewById(R.id.empty));
        // 设置创建的Item
        SwipeCreateDeleteMenu creator = new SwipeCreateDeleteMenu(ManagerAndCreatorActivity.this);
        adminListView.setMenuCreator(creator);
        adminListView.setOnMenuItemClickListener(new ManagerMenuClickListener(this));
        adminListView
                .setOnItemClickListener(new ManagerItemClickListener(this));
        // The request runs asynchronously, so the list is filled later in onSuccess, not before
        // the lines below.
        loadData();
        headRightText = (TextView)findViewById(R.id.head_right_tv);
        addAdminButton = (Button)findViewById(R.id.addadmin);
        addAdminButton.setOnClickListener(this);
        changeCreatorButton = (Button)findViewById(R.id.changecreator);
        changeCreatorButton.setOnClickListener(this);
        View view = findViewById(R.id.creator_container);
        Log.i("Marten", "is creator: " + AccountCache.getInstance().getCurrentAccount().getIsCreator());
        // The creator section is revealed only when the cached flag is the exact string "true";
        // otherwise it keeps its layout visibility.
        if (AccountCache.getInstance().getCurrentAccount().getIsCreator().equals("true")) {
            view.setVisibility(View.VISIBLE);
            changeCreatorButton.setVisibility(View.VISIBLE);
        }

    }

    protected void loadData() {
        String url = "https://api2.teamdesk.example/api/Account/GetAdminList";
        // Flag 0 routes the reply to the branch of onSuccess that replaces admins and the adapter.
        ApiClient.sendGet(this, url, this, 0,
                AccountCache.getInstance().getAccessToken());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            // Checks whether a contact was selected
            ArrayList<DepartmentContactsModel> newSelectContacts;
            switch (requestCode) {
                // Request code 101 is the one the addadmin button uses to open DepartmentActivity.
                case 101:
                    // The save text is hidden in setHeadRight and only revealed once a pick comes
                    // back.
                    headRightText.setVisibility(View.VISIBLE);
                    if (data != null) {
                        newSelectContacts = data
                                .getParcelableArrayListExtra("contacts");
                        if (!newSelectContacts.isEmpty()) {
                            if (admins == null) {
                                admins = new ArrayList<DepartmentContactsModel>();
                            }
                            for (DepartmentContactsModel contact : newSelectContacts) {
                                // Relies on the model's equality, so picking a contact already
                                // picked since the last load adds nothing to either list.
                                if (!selectedContacts.contains(contact)) {
                                    admins.add(contact);
                                    selectedContacts.add(contact);
                                }
                            }

                            // When no list has loaded yet there is no adapter to refresh.
                            if (adminAdapter != null) {
                                adminAdapter.notifyDataSetChanged();
                            }

                        }

                    }
                    break;
                case 102:
                    headRightText.setVisibility(View.VISIBLE);
                    if (data != null) {
                        newSelectContacts = data
                                .getParcelableArrayListExtra("contacts");
                        // Exactly one contact must be picked; zero or two contacts both give the
                        // warning and send nothing.
                        if (newSelectContacts.isEmpty() || newSelectContacts.size() != 1) {
                            showToasLen(getText(R.string.select_creator_warning).toString());
                        } else {
                            String userId = newSelectContacts.get(0).mID;
                            showToasLen(getText(R.string.data_uploading).toString());
                            // The picked contact's id goes URL-encoded in the query, and the
                            // password goes in the form body.
                            String url = "https://api2.teamdesk.example/api"
                                    + "/Account/ChangeCreator?userId="
                                    + URLEncoder.encode(userId);
                            HashMap<String, Object> form = new HashMap<String, Object>();
                            form.put("userPassword", creatorPassword);

                            // Flag 2 routes the reply to the branch that clears the local creator
                            // flag and closes the screen.
                            ApiClient
                                    .sendFormWithAuth(
                                            context,
                                            url,
                                            form,
                                            this,
                                            2,
                                            AccountCache.getInstance()
                                                    .getAccessToken());
                        }

                    }
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_right_tv:
                // Nothing has been picked since the last load, so no request is sent.
                if (selectedContacts.size() == 0) {
                    showToasLen(getText(R.string.no_data_upload).toString());
                    return;
                }
                // Ids are joined with semicolons; picks with mID "a" and "b" give "a;b;", and the
                // trailing separator is cut below to leave "a;b".
                StringBuilder adminIds = new StringBuilder();
                for (Object obj : selectedContacts) {
                    DepartmentContactsModel contact = (DepartmentContactsModel) obj;
                    if (contact != null) {
                        adminIds.append(contact.mID + ";");
                    }
                }
                String ids = adminIds.toString();
                if (ids != null && ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }

                String postUrl = "https://api2.teamdesk.example/api"
                        + "/Account/AddAdmins?userIds=";
                // Ids travel in the query string, so the form map stays empty; flag 1 selects the
                // reply branch.
                String url = postUrl
                        + ids;
                Map<String, Object> params = new HashMap<>();
                ApiClient.sendFormWithAuth(context, url, params, this,
                        1, AccountCache.getInstance()
                                .getAccessToken());
                break;
            case R.id.changecreator:
                // Stored before the dialog opens so the later flag 2 request can send it; the
                // dialog's confirm button is handled by PasswordVerifyClickListener.
                creatorPassword = AccountCache.getInstance().getCurrentAccount().getPassword();
                new AlertDialog(this).create()
                        .setContentHintText(getResources().getString(R.string.pwd_empty))
                        .setMessage(getResources().getString(R.string.password_tip))
                        .setNegativeButton(getResources().getString(R.string.sure), new PasswordVerifyClickListener(this)).show();
                break;
            case R.id.addadmin:
                int adminCount = 0;
                if (admins != null) {
                    adminCount = admins.size();
                }
                // The limit counts loaded and newly picked admins together; with five already
                // listed, the picker is not opened.
                if (adminCount >= 5) {
                    showToasLen(R.string.addadmin_tip);
                    return;
                }
                HashMap<String, Object> extras = new HashMap<String, Object>();
                // Tells DepartmentActivity which screen opened it; admincount is added only once a
                // list exists.
                extras.put("ActivtyType", "ManagerAndCreatorActivity");
                if (admins != null) {
                    extras.put("admincount", admins.size());
                }
                // The chosen contacts return to onActivityResult under request code 101.
                ActivityNavigator.startActivityWithExtrasForResult(ManagerAndCreatorActivity.this, DepartmentActivity.class, extras, 101);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(Throwable error, String content, int flag) {
        // A failed request only logs and closes the progress dialog, so lists and picks stay as
        // they were.
        Log.i("ManagerAndCreatorActivity", content);
        dismissDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }

    @Override
    public void onStart(String url, int flag) {
        // Every request shows the same loading dialog; the reply branches and onError close it.
        showDialog(getText(R.string.get_data).toString());
    }

    @Override
    public void onSuccess(int statusCode, String content, int requestType) {
        // Flags: 0 is the list load, 1 is adding admins, 2 is the creator change, 3 triggers a
        // reload.
        if (requestType == 0) {
            JSONObject json;
            try {
                json = new JSONObject(content);
                // A missing Code reads as -1 and is handled like any other failure, by showing the
                // server Message.
                int code = json.optInt("Code", -1);
                if (code == 200) {
                    if (admins != null) {
                        // The old list is emptied before the parsed list replaces it.
                        admins.clear();
                    }
                    admins = DepartmentContactsModel.getContacts(json
                            .optString("ObjList", ""));
                    // Reloading resets the picks, so a later save sends only contacts picked after
                    // this load.
                    selectedContacts.clear();
                    adminAdapter = new ManagerContactListAdapter(this,
                            admins, false);
                    adminListView.setAdapter(adminAdapter);
                    dismissDialog();
                } else {
                    String message = json.optString("Message");
                    showToasLen(message);
                    dismissDialog();
                }
            } catch (JSONException e) {
                // A malformed reply leaves the previous list on screen and only closes the dialog.
                e.printStackTrace();
                dismissDialog();
            }
        } else if (requestType == 1) {
            JSONObject json;
            try {
                json = new JSONObject(content);
                int code = json.optInt("Code", -1);

                if (code == 200) {
                    String message = getText(R.string.commit_succeed).toString();
                    showToasLen(message);

                    //刷新AppSettings中contacts
                    List tempList = AppSettings.getContacts();
                    // Marks every cached contact that was just saved as an admin, so screens
                    // reading AppSettings see the new role, and flags that the cache needs
                    // updating.
                    for (Object temp : tempList) {
                        DepartmentContactsModel contact = (DepartmentContactsModel) temp;
                        if (selectedContacts.contains(contact)) {
                            contact.mIsAdmin = true;
                        }
                    }
                    AppSettings.setUpdateRequired(true);
                    dismissDialog();
                } else {
                    dismissDialog();
                    String message = json.optString("Message");
                    showToasLen(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestType == 2) {
            try {
                JSONObject json = new JSONObject(content);
                int code = json.optInt("Code", -1);
                if (code == 200) {
                    dismissDialog();
                    String message = getText(R.string.commit_succeed).toString();
                    showToasLen(message);
                    AppSettings.setUpdateRequired(true);
                    // After handing the role over, the local account is marked as not creator, and
                    // the screen closes because the creator controls no longer apply.
                    AccountCache.getInstance().getCurrentAccount().setIsCreator("false");
                    finish();
                } else {
                    dismissDialog();
                    String message = json.optString("Message");
                    showToasLen(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestType == 3) {
            // The dialog is closed first because a successful reply calls loadData, which opens it
            // again.
            dismissDialog();
            try {
                JSONObject json = new JSONObject(content);
                if (json.optInt("Code", -1) == 200) {
                    loadData();
                } else {
                    showToasLen(json.optString("Message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void setHeadLeft(ImageView headTitleView) {
        super.setHeadLeft(headTitleView);
    }

    @Override
    public void setHeadText(TextView headTitleView) {
        headTitleView.setText(R.string.managerandcreator);
    }

    @Override
    public void setHeadRight(TextView textview) {
        super.setHeadRight(textview);
        textview.setText(R.string.save);
        // Hidden until onActivityResult reveals it after a pick; taps go to onClick under the
        // head_right_tv case.
        textview.setVisibility(View.GONE);
        textview.setOnClickListener(this);
    }

    /**
     * Empty because the list gets new content only through loadData and local picks.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

}
