/*
 * On click, opens the approval pass screen for the detail activity's current approval. It passes
 * the approval in an extras map under the ApprovalModel simple class name.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class PassApprovalClickListener implements View.OnClickListener
{
    final ApprovalDetailInfoActivity activity;

    PassApprovalClickListener(ApprovalDetailInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The approval is read when clicked, so the pass screen gets whatever the detail screen
        // holds at that moment.
        params.put(ApprovalModel.class.getSimpleName(), activity.approval);

        // 打开审批通过页面
        ActivityNavigator.startActivityWithExtras(activity.hostActivity, ApprovalPassActivity.class, params, false);
    }

}
