/*
 * Collects a delay in days and a reason for one task and submits them as JSON. initIntent reads
 * the task id, the delay id and optional prefill values. The header's publish button calls
 * applyStatusBar, which validates the inputs and posts a new delay, or, when isEdit returns true,
 * updates the delay named by delayId. onStart opens a progress dialog and onError and onSuccess
 * close it; when Code is 200, onSuccess posts the new end time, an empty TaskModel and the
 * DelayModel on the default EventBus and then closes the screen.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DelayModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDelayActivity extends ActivityProxy implements TaskCallback {
    /**
     * Set from the taskId extra and 0 without it; sent in the request body narrowed to an int.
     */
    private long taskId;
    /**
     * Only used in the URL of an edit; 0 without the id extra.
     */
    private long delayId;
    protected String creator;
    TextView endTimeView;

    protected EditText dayInput, reasonInput;
    /**
     * Holds the formatted form of the estimatedEndTime extra.
     */
    String estimatedEndTime;

    // Validates the input and submits the delay request
    private void applyStatusBar() {
        String day = dayInput.getText().toString().trim();
        String duration = reasonInput.getText().toString().trim();

        if (TextUtils.isEmpty(day)) {
            showToasLen(R.string.delay_day_no_empty);
        } else if (TextUtils.isEmpty(duration)) {
            showToasLen(R.string.delay_reason_no_empty);
        } else {
            Map<String, Object> map = new HashMap<>();
            // DelayDays must be whole-number text, since Integer.parseInt throws on anything else,
            // such as 1.5.
            map.put("TaskId", (int) taskId);
            map.put("DelayDays", Integer.parseInt(day));
            map.put("Contents", duration);
            // EndTime is whatever endTimeView shows at submit time.
            map.put("EndTime", endTimeView.getText().toString());

            if (isEdit()) {
                ApiClient.sendJsonPost(this, "https://api2.taskhub.example/api/TaskDelayHistories/" + delayId,
                        JsonUtils.mapToJson(map), this, 0, AccountCache.getInstance().getAccessToken());
            } else {
                ApiClient.sendJson(this, "https://api2.taskhub.example/api/TaskDelayHistories",
                        JsonUtils.mapToJson(map), this, 0, AccountCache.getInstance().getAccessToken());
            }
        }
    }

    /**
     * Returns false here, so this class always creates a delay; a subclass that returns true makes
     * the submit update the delay with delayId.
     */
    protected boolean isEdit() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_delay;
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
                taskId = intent.getLongExtra("taskId", -1);
            }
            if (intent.hasExtra("id")) {
                delayId = intent.getLongExtra("id", -1);
            }
            if (intent.hasExtra("estimatedEndTime")) {
                estimatedEndTime = intent.getStringExtra("estimatedEndTime");
                ((TextView) findViewById(R.id.task_estimatedEndTime)).setText(getString(R.string.task_estimatedEndTime, DateUtil.formatTime(estimatedEndTime)));
                estimatedEndTime = DateUtil.formatTime(estimatedEndTime);
            }
            if (intent.hasExtra("day")) {
                // Prefills the form: a day of 3 shows as "3", and reason and creator are copied as
                // given. dayInput and reasonInput must already have been found by initView.
                dayInput.setText(intent.getIntExtra("day", 0) + "");
            }
            if (intent.hasExtra("reason")) {
                reasonInput.setText(intent.getStringExtra("reason"));
            }
            if (intent.hasExtra("creator")) {
                creator = intent.getStringExtra("creator");
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        dayInput = (EditText) findViewById(R.id.delay_day);
        reasonInput = (EditText) findViewById(R.id.delay_reason);
        endTimeView = (TextView) findViewById(R.id.end_time);
    }

    @Override
    public void registListener() {
        super.registListener();
        // DelayDaysWatcher receives this activity and is attached once the inputs exist.
        dayInput.addTextChangedListener(new DelayDaysWatcher(this));
    }

    @Override
    public void onClick(View v) {
        // super handles the shared header clicks first; the publish id then triggers the submit.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_right_tv:
                applyStatusBar();
                break;
        }
    }

    @Override
    public void onError(Throwable e, String errorMsg, int requestCode) {
        dismissDialog();
        showToasLen(errorMsg);
    }

    @Override
    public void onStart(String url, int requestTag) {
        // The progress dialog opened here is dismissed in onError and onSuccess.
        showDialog(getString(R.string.creating_task_delay));
    }

    @Override
    public void onSuccess(int statusCode, String content, int requestTag) {
        dismissDialog();
        //解析数据

        try {
            JSONObject json = new JSONObject(content);
            // The server's Message is shown for every reply that parses, whether it succeeded or
            // not.
            showToasLen(json.optString("Message", ""));
            if (json.optInt("Code", -1) == 200) {
                DelayModel delay = DelayModel.getDelayModel(json.optString("ReturnData", ""));
                // Posted in this order: the end time String reaches String subscribers such as the
                // detail screen's end-time handler, the new TaskModel reaches TaskModel
                // subscribers, then the DelayModel.
                EventBus.getDefault().post(delay.EndTime);
                EventBus.getDefault().post(new TaskModel());
                EventBus.getDefault().post(delay);
                finish();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void setHeadLeft(ImageView left) {
        super.setHeadLeft(left);
    }

    @Override
    public void setHeadRight(ImageView right) {
        super.setHeadRight(right);
        right.setVisibility(View.GONE);
    }

    @Override
    public void setHeadText(TextView head) {
        super.setHeadText(head);
        head.setText(R.string.task_delay);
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

    @Override
    public void setHeadRight(TextView right) {
        super.setHeadRight(right);
        // Becomes the publish button; onClick submits when the tapped view's id is head_right_tv.
        right.setText(R.string.publish);
        right.setOnClickListener(this);
    }

}
