/*
 * Shows the reminders of one task in a pull-to-refresh list and keeps that list current. The task
 * id comes from the Intent and triggers the first GET. A pull refresh, a result for request 100,
 * and any event received on the main thread all call loadEvents again. Every network reply lands
 * in onSuccess, which treats request code -1 as a full reload and any other code as a delete
 * reply. The activity registers with EventBus in onCreate and unregisters in onDestroy, and those
 * two calls must stay paired.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.HintListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.EventModel;
import com.alsator.wifiwork_android.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 任务提醒
public class HintListActivity extends ActivityProxy implements TaskCallback {
    private XListView hintListView;
    private long taskId;
    /**
     * Created on the first successful load, so it is null until then.
     */
    HintListAdapter hintAdapter;
    /**
     * Kept as a field and installed on the list in initView, so long-pressed rows get the menu
     * built by HintContextMenuCreator.
     */
    private final View.OnCreateContextMenuListener contextMenuListener = new HintContextMenuCreator(this);

    final void loadEvents() {
        // Request code -1 tells onSuccess that this reply is a full reload rather than a delete.
        ApiClient.sendGet(this, "https://api2.officeapp.example/api/Event?taskId=" + taskId, this, -1, AccountCache.getInstance().getAccessToken());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hint_list;
    }

    @Override
    protected void inflateView() {
        super.inflateView();
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("taskId")) {
                // The list loads as soon as the id is read; -1 is used only if the extra has
                // another type.
                taskId = intent.getLongExtra("taskId", -1);
                loadEvents();
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        hintListView = (XListView) findViewById(R.id.hint_listview);
        // Only pull-down refresh is used; loading more at the bottom is turned off.
        hintListView.setPullLoadEnable(false);
        hintListView.setXListViewListener(new HintRefreshListener(this));
        hintListView.setEmptyView(findViewById(R.id.empty));
        hintListView.setOnItemClickListener(new HintItemClickListener(this));
        hintListView.setOnCreateContextMenuListener(contextMenuListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with RESULT_OK reloads the list. Cancelled results and other codes are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    loadEvents();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive posted events; onDestroy unregisters it
        // again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(Throwable error, String msg, int requestCode) {
        try {
            // A failure to dismiss the dialog is only printed, so the refresh indicator below
            // still stops.
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hintListView.onRefreshComplete();
    }

    /**
     * The parameter type is Object, so any event posted to the default bus reloads the list.
     */
    public void onEventMainThread(Object obj) {// 收到事件后刷新列表
        loadEvents();
    }

    @Override
    public void onStart(String initMsg, int requestCode) {
        try {
            showDialog(getString(R.string.get_contact));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, String retMsg, int requestCode) {
        try {
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hintListView.onRefreshComplete();
        // Both the HTTP status and the body's Code are checked. A status other than 200 toasts the
        // raw body.
        if (statusCode == 200) {
            if (requestCode == -1)// 刷新
            {
                try {
                    JSONObject jsonObject = new JSONObject(retMsg);
                    String message = jsonObject.optString("Message", "");
                    showToasLen(message);
                    int code = jsonObject.optInt("Code", -1);
                    if (code == 200) {
                        List<EventModel> temps = EventModel.getEvents(jsonObject.optString("ReturnData", ""));
                        // The first successful load creates and installs the adapter. Later loads
                        // clear it and append the new items, so the list is replaced rather than
                        // extended.
                        if (hintAdapter == null) {
                            hintAdapter = new HintListAdapter(this, temps);
                            hintListView.setAdapter(hintAdapter);
                        } else {
                            hintAdapter.clearItems();
                            hintAdapter.appendItems(temps);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {// 删除
                try {
                    JSONObject jsonObject = new JSONObject(retMsg);
                    String message = jsonObject.optString("Message", "");
                    showToasLen(message);
                    int code = jsonObject.optInt("Code", -1);
                    if (code == 200) {
                        // For delete replies, the request code itself is passed to removeItem to
                        // choose the item to drop.
                        hintAdapter.removeItem(requestCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            showToasLen(retMsg);
        }
    }

    @Override
    public void registListener() {
        super.registListener();
    }

    @Override
    public void setHeadLeft(ImageView img) {
        super.setHeadLeft(img);
    }

    @Override
    public void setHeadRight(ImageView img) {
        super.setHeadRight(img);
        img.setVisibility(View.GONE);
    }

    @Override
    public void setHeadRight(TextView tv) {
        super.setHeadRight(tv);
        tv.setVisibility(View.GONE);
    }

    @Override
    public void setHeadText(TextView tv) {
        super.setHeadText(tv);
        tv.setText(R.string.hint_title);
    }

    @Override
    public void setSearchET(EditText et) {
        super.setSearchET(et);
        et.setVisibility(View.GONE);
    }

    @Override
    public void setSearchIV(ImageView iv) {
        super.setSearchIV(iv);
        iv.setVisibility(View.GONE);
    }
}
