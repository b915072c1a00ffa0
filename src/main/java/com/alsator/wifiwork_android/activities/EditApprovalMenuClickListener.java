/*
 * Menu counterpart of the edit action. It puts the detail activity's current approval into an
 * extras map under the ApprovalModel simple class name and opens the approval edit screen.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class EditApprovalMenuClickListener implements View.OnClickListener
{

    final ApprovalDetailInfoActivity activity;

    EditApprovalMenuClickListener(final ApprovalDetailInfoActivity detailInfoActivity)
    {
        this.activity = detailInfoActivity;
    }

    @Override
    public void onClick(View v)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The approval is read when clicked, so the edit screen gets whatever the detail screen
        // holds then, null included.
        params.put(ApprovalModel.class.getSimpleName(), activity.approval);

        // 打开审批编辑页面
        ActivityNavigator.startActivityWithExtras(activity.hostActivity, ApprovalDetailEditActivity.class, params, false);
    }
}
