/*
 * Shows an approval's details by reusing ApproverDetailActivity. It relabels the agree and reject
 * buttons as report and opinion and turns off leaving a message. Those two buttons open
 * ReportActivity and IdeaActivity, passing the approval under the ApprovalModel simple-name key
 * that RejectActivity.initIntent reads.
 */
package com.alsator.wifiwork_android.activities;

import android.os.Bundle;
import android.view.View;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

/**
 * 小秘书审批
 */
public class SecretaryApprovalDetailActivity extends ApproverDetailActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initIntent() {
        super.initIntent();
        // The buttons belong to the parent, so each is checked for null before it is relabelled.
        if(agreeButton != null){
            agreeButton.setText(R.string.reported);
        }
        if(rejectButton != null){
            rejectButton.setText(R.string.opinion);
        }


    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    protected boolean canLeaveMessage() {
        return false;
    }

    @Override
    public void registListener() {
        super.registListener();
    }
//上报，意见
    @Override
    public void onClick(View v) {

        // The extras map is built on every click, including clicks that fall through to super.
        HashMap<String, ApprovalModel> maps = new HashMap<>();
        maps.put(ApprovalModel.class.getSimpleName(), approval);
       switch (v.getId()){
           case R.id.agree:
               ActivityNavigator.startActivityWithExtras(this, ReportActivity.class, maps, false);
               break;
           case R.id.reject:
               ActivityNavigator.startActivityWithExtras(this, IdeaActivity.class, maps, false);
               break;
           default:
                // Any other view keeps the parent's click handling.
                super.onClick(v);
               break;

       }

    }

}
