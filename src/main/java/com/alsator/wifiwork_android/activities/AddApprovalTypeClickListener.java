/*
 * Click handler that hands the click on to AddApprovalTypeActivity so it can submit the approval
 * type.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

class AddApprovalTypeClickListener implements View.OnClickListener {
    final AddApprovalTypeActivity activity;

    AddApprovalTypeClickListener(AddApprovalTypeActivity addApprovalTypeActivity) {
        this.activity = addApprovalTypeActivity;
    }

    @Override
    public void onClick(View v) {
        // Only actionType 1 leads to submission; any other value makes the click a no-op.
        if (this.activity.actionType == 1) {
            this.activity.submitApprovalType();
        }
    }
}
