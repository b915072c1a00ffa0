/*
 * Click handler that only calls applyStatusBar on the file-management activity. Any state change
 * happens there.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

class FileManageClickListener implements View.OnClickListener
{

    final ApprovalFileManageActivity activity;

    FileManageClickListener(final ApprovalFileManageActivity approvalFileManageActivity)
    {
        this.activity = approvalFileManageActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.applyStatusBar();

    }

}
