/*
 * On click, opens the approval edit screen from the detail screen's host activity. It passes the
 * current approval in an extras map keyed by the ApprovalModel simple class name.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class EditApprovalClickListener implements View.OnClickListener
{

    final ApprovalDetailInfoActivity activity;

    EditApprovalClickListener(final ApprovalDetailInfoActivity detailInfoActivity)
    {
        this.activity = detailInfoActivity;
    }

    @Override
    public void onClick(View v)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The approval is read at click time. The edit screen must look up the extra under this
        // same simple-name key.
        params.put(ApprovalModel.class.getSimpleName(), activity.approval);

        // 打开审批编辑页面
        ActivityNavigator.startActivityWithExtras(activity.hostActivity, ApprovalDetailEditActivity.class, params, false);
    
    }


}
