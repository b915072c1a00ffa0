/*
 * Lets an approver reject an approval with a written comment. initIntent takes the ApprovalModel
 * passed under the class's simple name and shows its title, and the header's right text button
 * submits. The request posts ApprovalId, ApprovedStatus 2 and the comment as JSON with the cached
 * access token, and this activity receives the TaskCallback events. When the JSON Code is 200 it
 * returns to MainActivity and posts an ApprovalModel event. Subclasses reuse the layout, dialog
 * and callback handling by overriding getContentResId, the header setup and onClick.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拒绝并留言
 */
public class RejectActivity extends ActivityProxy implements TaskCallback{


    /**
     * Null until initIntent finds the extra. The submit path reads its mId without a null check,
     * so this screen needs that extra.
     */
    protected ApprovalModel approvalModel;
    /**
     * Protected so subclasses read the same text box when they build their own request.
     */
    protected EditText contentEditText;

    /**
     * Private, so a subclass method with the same name does not replace it. initIntent here always
     * calls this version to show the title.
     */
    private void applyStatusBar() {

        TextView approvalName = (TextView) findViewById(R.id.approval_name);
        approvalName.setText(approvalModel.mTitle);

    }
    @Override
    public void initView() {

        super.initView();
        contentEditText = (EditText) findViewById(R.id.reject_content);
        TextView contentTV = (TextView)findViewById(R.id.content);
        // The prompt text comes from getContentResId, so a subclass can change it without redoing
        // initView.
        contentTV.setText(getContentResId());

    }

    protected int getContentResId(){
        return R.string.reject_content;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_reject;
    }


    @Override
    public void registListener() {
        super.registListener();

    }

    @Override
    protected void inflateView() {
        super.inflateView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initIntent() {
        super.initIntent();

        Intent intent = getIntent();
        if(intent != null){
            // The key is the simple class name "ApprovalModel". SecretaryApprovalDetailActivity
            // uses the same key when it starts ReportActivity.
            String key = ApprovalModel.class.getSimpleName();
            if(intent.hasExtra(key)){
                approvalModel = (ApprovalModel) intent.getSerializableExtra(key);
                if(approvalModel != null){
                    applyStatusBar();

                }
            }
        }

    }

    protected final ApprovalModel getApprovalModel(){
        return approvalModel;
    }
    @Override
    public void setHeadText(TextView headText) {
        super.setHeadText(headText);
        headText.setText(R.string.reject);
    }

    @Override
    public void setSearchET(EditText editText) {
        super.setSearchET(editText);
        editText.setVisibility(View.GONE);

    }

    @Override
    public void setSearchIV(ImageView headSearchIV) {
        super.setSearchIV(headSearchIV);
        headSearchIV.setVisibility(View.GONE);

    }

    @Override
    public void setHeadRight(TextView headRight) {
        super.setHeadRight(headRight);
        headRight.setText(R.string.sure);
        // Clicks on the right header text reach onClick below, where they are matched by the id
        // head_right_tv.
        headRight.setOnClickListener(this);

    }

    @Override
    public void setHeadRight(ImageView headRight) {
        super.setHeadRight(headRight);
    }

    @Override
    public void setHeadLeft(ImageView headLeft) {

        super.setHeadLeft(headLeft);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.head_right_tv:
                // Validates the comment and sends the rejection.
                initHeadViews();
                break;
        }

    }

    private void initHeadViews(){
        String content = contentEditText.getText().toString();
        // An empty comment stops the request with a toast. Text made only of spaces is not
        // trimmed, so it counts as non-empty.
        if(TextUtils.isEmpty(content)){
            showToasLen(R.string.reject_content_empty);
        }else{
            HashMap<String, Object> maps = new HashMap<>();
            // mId is cast to int before it goes into the JSON body.
            maps.put("ApprovalId", (int)approvalModel.mId);
            //审批状态，2是拒绝
            maps.put("ApprovedStatus", 2);
            maps.put("Comment", content);
            String url = "https://api2.officeapp.example/api/approval/OperateApproval";
            String json = JsonUtils.mapToJson(maps);
            // This activity is passed as both the context and the TaskCallback, so onStart,
            // onError and onSuccess below handle the reply.
            ApiClient.sendJson(this, url, json, this, 0, AccountCache.getInstance().getAccessToken());
        }

    }

    @Override
    public void onStart(String api, int totalCount) {

        showDialog(getString(R.string.submiting_data));
    }

    @Override
    public void onError(Throwable e, String msg, int totalCount) {
        hideDialog();
        showToasLen(msg);
    }

    @Override
    public void onSuccess(int statusCode, String responseString, int totalCount) {

        hideDialog();
        if(statusCode == 200){
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                String res = jsonObject.optString("Message", "");
                // Shows the server's Message if there is one, or else the default success text.
                // This toast appears even when Code is not 200.
                showToasLen(TextUtils.isEmpty(res) ? getString(R.string.submit_success) : res);
                int code = jsonObject.optInt("Code", -1);
                if (code == 200) {
                    // Only Code 200 leaves the screen. Navigation to MainActivity finishes this
                    // activity, and then a new, unfilled ApprovalModel is posted to the default
                    // EventBus for its subscribers.
                    ActivityNavigator.startActivityAndFinish(this, true, MainActivity.class);
                    EventBus.getDefault().post(new ApprovalModel());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            // For a non-200 HTTP status the raw response body is shown as the message.
            showToasLen(responseString);

        }

    }
}
