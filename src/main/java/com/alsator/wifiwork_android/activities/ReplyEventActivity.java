/*
 * Opens the AddEventActivity editor prefilled from an EventModel passed as "eventModel", so the
 * user can reply to that event. The event's approvers, minus the signed-in user, become both
 * principals and members, and the start and end times are copied into their fields. The member
 * field shows every approver's name, including the current user's.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.ApprovorsModel;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.EventModel;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplyEventActivity extends AddEventActivity{


    /**
     * Example: approvers A, B and C, where B is the signed-in user, give a list of A and C. That
     * list is appended to principals and members and stored as extraContacts, but memberView still
     * lists all three names from getNames. If every approver is the current user, extraContacts is
     * left unchanged.
     */
    private void fillEventFields(EventModel eventModel){
        if(eventModel!= null){
            eventTimeView.setText(DateUtil.formatDateTime(eventModel.StartTime));
            List<ApprovorsModel> approvors = eventModel. mApprovalModels;
            if(approvors != null &&!approvors.isEmpty()){
                String currentUserId = AccountCache.getInstance().getCurrentAccount().getmUserId();
                List<DepartmentContactsModel> cache = new ArrayList<>();
                for(ApprovorsModel approver : approvors){
                    // TextUtils.equals treats two nulls as equal, so an approver without an id is
                    // dropped when the current user id is also null.
                    if (!TextUtils.equals(approver.mId, currentUserId)) {
                        DepartmentContactsModel model = new DepartmentContactsModel();
                        model.mID = approver.mId;
                        model.mName = approver.mName;
                        cache.add(model);
                        // The same list object is assigned on every pass, so extraContacts ends up
                        // holding every kept approver.
                        extraContacts = cache;
                    }
                }
                principals.addAll(cache);
                members.addAll(cache);
                principalView.setText(joinNames(principals));
            }
            //在该界面 审批人员 就是发送人员
            memberView.setText(ApprovorsModel.getNames(approvors));
            endTimeView.setText(DateUtil.formatDateTime(eventModel.EndTime));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void initView() {
        super.initView();

    }

    @Override
    protected void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // Without this extra, the fields keep whatever the parent's initIntent left in them.
        if(intent.hasExtra("eventModel")){
            EventModel eventModel = (EventModel) intent.getSerializableExtra("eventModel");
            fillEventFields(eventModel);
        }

    }

    @Override
    public void setHeadText(TextView headText) {
        headText.setText(R.string.reply_event);
    }
}
