/*
 * Menu variant of the pass action. It puts the detail activity's current approval in an extras map
 * keyed by the ApprovalModel simple class name and opens the approval pass screen from the host
 * activity.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class PassApprovalMenuClickListener implements View.OnClickListener
{
    final ApprovalDetailInfoActivity activity;

    PassApprovalMenuClickListener(ApprovalDetailInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The pass screen must read the extra with this same key.
        params.put(ApprovalModel.class.getSimpleName(), activity.approval);

        // 打开审批通过页面
        ActivityNavigator.startActivityWithExtras(activity.hostActivity, ApprovalPassActivity.class, params, false);
    }


}
