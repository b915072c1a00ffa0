/*
 * Click handler that dismisses the alert dialog passed in at construction and does nothing else.
 */
package com.alsator.wifiwork_android.activities;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{
    final ApprovalMoveToFolderActivity activity;

    /**
     * The caller owns this dialog. This listener only closes it.
     */
    private final AlertDialog dialog;

    DismissDialogClickListener(ApprovalMoveToFolderActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
