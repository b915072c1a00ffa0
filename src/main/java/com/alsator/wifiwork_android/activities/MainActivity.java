package com.alsator.wifiwork_android.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.WifiWorkApplication;
import com.alsator.wifiwork_android.adapter.FragmentAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.fragment.ApprovalFragment;
import com.alsator.wifiwork_android.fragment.CalendarFragment;
import com.alsator.wifiwork_android.fragment.ContactFragment;
import com.alsator.wifiwork_android.fragment.TaskFragment;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.e.HttpUtils;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.AppInitializer;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity extends ActivityProxy implements TaskCallback {

    private FragmentAdapter fragmentAdapter;
    private ViewPager viewPager;
    private RadioButton approvalTab, taskTab, calendarTab, contactTab;
    private TextView approvalNoReadView, eventNoReadView;
    private BadgeView approvalBadge;
    private BadgeView taskBadge;
    Dialog updateDialog;
    boolean backPressedOnce;
    private int actionType = 0;

    /***检测软件更新*/
    private void applyStatusBar() {
        Header[] headers = new Header[1];
        headers[0] = new BasicHeader("Authorization", "Bearer "
                + AccountCache.getInstance().getAccessToken());
        String url = "https://api2.teamdesk.example/api/Version";
        HttpUtils.requestAsync(url, null, headers, new MainUpdateCallback(
                MainActivity.this));
    }

    private void
    openApprovalDetail(int approvalId) {
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put("isnew", true);
        extras.put("Id", approvalId);
        ActivityNavigator.startActivityWithExtras(this,
                ApprovalDetailInfoActivity.class, extras, false);
    }

    private void updateApprovalBadge(boolean isCompany) {
        if (approvalBadge == null) {
            approvalBadge = new BadgeView(this);
            approvalBadge.setText("");
            approvalBadge.setTargetView(approvalTab);
            if (isCompany) {
                approvalBadge.setHideOnNull(false);
            } else if (!isCompany) {
                approvalBadge.setHideOnNull(true);
            }

        }

        if (isCompany) {
            approvalBadge.setHideOnNull(false);
        } else {
            approvalBadge.setHideOnNull(true);
        }
    }

    private void selectTab(boolean approval, boolean task, boolean calendar, boolean contact) {
        if (approvalTab.isChecked() != approval) {
            approvalTab.setChecked(approval);
        }
        if (approval) {
            approvalTab.setTextColor(getResources().getColor(
                    R.color.white));
        } else {
            approvalTab.setTextColor(getResources().getColor(
                    R.color.radio_button_un));
        }

        if (taskTab.isChecked() != task) {
            taskTab.setChecked(task);
        }
        if (task) {
            taskTab.setTextColor(getResources().getColor(
                    R.color.white));
        } else {
            taskTab.setTextColor(getResources().getColor(
                    R.color.radio_button_un));
        }

        if (calendarTab.isChecked() != calendar) {
            calendarTab.setChecked(calendar);
        }
        if (calendar) {
            calendarTab.setTextColor(getResources().getColor(
                    R.color.white));
        } else {
            calendarTab.setTextColor(getResources().getColor(
                    R.color.radio_button_un));
        }

        if (contactTab.isChecked() != contact) {
            contactTab.setChecked(contact);
        }
        if (contact) {
            contactTab.setTextColor(getResources().getColor(
                    R.color.white));
        } else {
            contactTab.setTextColor(getResources().getColor(
                    R.color.radio_button_un));
        }


    }


    private void openTaskDetail(int taskId) {
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put("isnew", true);
        extras.put("ID", taskId);
        ActivityNavigator.startActivityWithExtras(this,
                TaskCreterDetailActivity2.class, extras, false);
    }

    private void updateTaskBadge(boolean isCompany) {
        if (taskBadge == null) {
            taskBadge = new BadgeView(this);
            taskBadge.setText("");
            if (isCompany) {
                taskBadge.setHideOnNull(false);
            } else if (!isCompany) {
                taskBadge.setHideOnNull(true);
            }
            taskBadge.setTargetView(taskTab);
        }

        if (isCompany) {
            taskBadge.setHideOnNull(false);
        } else {
            taskBadge.setHideOnNull(true);
        }
    }

    /**
     * 读取是否有新的任务，新的审批
     */
    private void loadLatestInfo(int slientLoad) {
        String url = "https://api2.teamdesk.example/api/Calendar/GetLatestInfo";
        ApiClient.sendGet(this, url, this, slientLoad,
                AccountCache.getInstance().getAccessToken());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void inflateView() {
        super.inflateView();
        CalendarFragment calendarFragment = CalendarFragment.newInstance();
        ApprovalFragment approvalFragment = ApprovalFragment.newInstance();
        TaskFragment taskFragment = TaskFragment.newInstance();
        ContactFragment contactFragment = ContactFragment.newInstance();
        List fragments = new ArrayList<>();
        fragments.add(calendarFragment);
        fragments.add(taskFragment);
        fragments.add(approvalFragment);
        fragments.add(contactFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                actionType = extras.getInt("Action_type",
                        -1);
                int id = extras.getInt("Approval_Id", -1);
                if (actionType == 2) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                        selectTab(false, true, false, false);
                        if (id != -1)
                            openTaskDetail(id);
                    }
                } else if (actionType == 1) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(2);
                        selectTab(true, false, false, false);
                        if (id != -1) {
                            openApprovalDetail(id);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.fragment_container);
        viewPager.setOffscreenPageLimit(4);
        approvalTab = (RadioButton) findViewById(R.id.approval_tab);
        approvalNoReadView = (TextView) findViewById(R.id.approval_no_read);
        eventNoReadView = (TextView) findViewById(R.id.event_no_read);
        taskTab = (RadioButton) findViewById(R.id.task_tab);
        calendarTab = (RadioButton) findViewById(R.id.calendar_tab);
        contactTab = (RadioButton) findViewById(R.id.contact_tab);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        if (backPressedOnce) {
            AccountCache.getInstance().setExited(true);
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            showToasLen(R.string.exit);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000L);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.calendar_tab:
                viewPager.setCurrentItem(0);
                selectTab(false, false, true, false);
                break;
            case R.id.task_tab:
                viewPager.setCurrentItem(1);
                selectTab(false, true, false, false);
                break;
            case R.id.approval_tab:
                viewPager.setCurrentItem(2);
                selectTab(true, false, false, false);
                break;

            case R.id.contact_tab:
                viewPager.setCurrentItem(3);
                selectTab(false, false, false, true);
                break;
        }

        loadLatestInfo(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.applyUserLanguage(getApplicationContext());
        super.onCreate(savedInstanceState);
        loadLatestInfo(1);
        boolean autoUpdate = ApiClient
                .getBooleanPref(
                        "auto_upgrade",
                        ApiClient.getCurrentUserName(
                                AppSettings.applicationClassName, this),
                        MainActivity.this);
        if (autoUpdate) {
            applyStatusBar();
        }
        AppInitializer.init(getApplicationContext(), 0);
        if (!TextUtils.isEmpty(AccountCache.getInstance().getAccessToken()))
            WifiWorkApplication.prefs.setLocalToken(AccountCache.getInstance()
                    .getAccessToken());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        WifiWorkApplication.instance.resetState();
    }

    @Override
    public void onError(Throwable error, String content, int flag) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                actionType = extras.getInt("Action_type",
                        0);
                int id = extras.getInt("Approval_Id", -1);
                if (actionType == 2) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                        selectTab(false, true, false, false);
                        if (id != -1)
                            openTaskDetail(id);
                    }
                } else if (actionType == 1) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(2);
                        selectTab(true, false, false, false);
                        if (id != -1)
                            openApprovalDetail(id);
                    }
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppSettings.isFirstPageRequested()) {
            viewPager.setCurrentItem(0);
            selectTab(false, false, true, false);
            AppSettings.setFirstPageRequested(false);
            if (BaseActivity.slidingMenu.isMenuShowing()) {
                BaseActivity.slidingMenu.showContent();
            }
        }
    }

    @Override
    public void onStart(String url, int flag) {

    }

    @Override
    public void onSuccess(int statusCode, String content, int callbackFlag) {
        JSONObject json;
        try {
            json = new JSONObject(content);
            int code = json.optInt("Code", -1);
            if (code == 200) {
                JSONObject returndata = json.optJSONObject("ReturnData");
                if (returndata != null) {
                    boolean isNewApproval = returndata
                            .optBoolean("Approval", false);

                    boolean isNewTask = returndata.optBoolean("Task", false);
                    if (callbackFlag == 1) {
                        updateApprovalBadge(isNewApproval);
                        updateTaskBadge(isNewTask);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registListener() {
        super.registListener();
        taskTab.setOnClickListener(this);
        approvalTab.setOnClickListener(this);
        calendarTab.setOnClickListener(this);
        contactTab.setOnClickListener(this);
    }

    @Override
    public void setHeadLeft(ImageView headTitleView) {
        super.setHeadLeft(headTitleView);
        headTitleView.setVisibility(View.GONE);
    }

    @Override
    public void setHeadText(TextView headTitleView) {
        super.setHeadText(headTitleView);
    }

    public void showEventNoReadMsg(int eventNum) {
        if (eventNum <= 0) {
            eventNoReadView.setVisibility(View.GONE);
        } else {
            eventNoReadView.setVisibility(View.VISIBLE);
        }
        eventNoReadView.setText(eventNum + "");
    }

    public void showNoReadMsg(int approvalNum) {
        if (approvalNum <= 0) {
            approvalNoReadView.setVisibility(View.GONE);
        } else {
            approvalNoReadView.setVisibility(View.VISIBLE);
        }
        approvalNoReadView.setText(approvalNum + "");
    }
}
