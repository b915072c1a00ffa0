/*
 * Dialog button listener for the task screen. Clicking it does nothing, so the task being created
 * is left as it is.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class CreateTaskCancelListener implements DialogInterface.OnClickListener {

    final CreateTaskActivity activity;

    CreateTaskCancelListener(CreateTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
