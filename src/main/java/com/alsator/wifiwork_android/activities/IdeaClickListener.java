/*
 * On click, opens the idea screen for the detail activity's current approval. It passes the
 * approval in an extras map under the ApprovalModel simple class name, from the host activity.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class IdeaClickListener implements View.OnClickListener
{
    final ApprovalDetailInfoActivity activity;
    
    IdeaClickListener(ApprovalDetailInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The idea screen must read the extra under this same key.
        params.put(ApprovalModel.class.getSimpleName(), activity.approval);

        ActivityNavigator.startActivityWithExtras(activity.hostActivity, IdeaActivity.class, params, false);
    }

}
