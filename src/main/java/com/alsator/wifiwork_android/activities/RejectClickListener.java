/*
 * On click, opens the reject screen for the detail activity's current approval. It passes the
 * approval in an extras map under the ApprovalModel simple class name, from the host activity.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class RejectClickListener implements View.OnClickListener
{
    final ApprovalDetailInfoActivity activity;
    
    RejectClickListener(ApprovalDetailInfoActivity approvalDetailInfoActivity)
    {
        activity = approvalDetailInfoActivity;
    }
    
    @Override
    public void onClick(View v)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The reject screen must read the extra under this same simple-name key.
        params.put(ApprovalModel.class.getSimpleName(), activity.approval);

        // 打开审批驳回页面
        ActivityNavigator.startActivityWithExtras(activity.hostActivity, RejectActivity.class, params, false);
    }
    

}
