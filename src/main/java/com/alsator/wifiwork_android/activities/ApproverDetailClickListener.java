/*
 * Opens the version drop-down on the approver detail screen when its anchor view is clicked, and
 * only when at least one version exists.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.ApprovalVersionPopupWindow;

class ApproverDetailClickListener implements View.OnClickListener {
    final ApproverDetailActivity activity;

    ApproverDetailClickListener(ApproverDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.versionInfos != null && !activity.versionInfos.isEmpty()) {
            // The popup is built once per activity from the version list at that moment. It is
            // then reused and shown below the clicked view on each click.
            if (activity.attachmentView == null) {
                activity.attachmentView = new ApprovalVersionPopupWindow(
                        View.inflate(activity, R.layout.approval_type, null),
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        activity.versionInfos, new ApprovalVersionCallback(this));
            }
            activity.attachmentView.showAsDropDown(v);
        }
    }
}
