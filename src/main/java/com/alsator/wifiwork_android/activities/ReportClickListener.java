/*
 * On click, opens the report screen for the detail activity's current approval. It passes the
 * approval in an extras map under the ApprovalModel simple class name.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class ReportClickListener implements View.OnClickListener
{
    final ApprovalDetailInfoActivity activity;
    
    ReportClickListener(ApprovalDetailInfoActivity approvalDetailInfoActivity)
    {
        activity = approvalDetailInfoActivity;
    }
    
    @Override
    public void onClick(View v)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The approval is read at click time, and the report screen must use this key.
        params.put(ApprovalModel.class.getSimpleName(), activity.approval);

        ActivityNavigator.startActivityWithExtras(activity.hostActivity, ReportActivity.class, params, false);
    }

}
