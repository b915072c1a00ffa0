/*
 * Dialog button listener that finishes CreateTaskActivity when clicked, so choosing it leaves the
 * task screen with no further step.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {

    final CreateTaskActivity activity;

    FinishActivityClickListener(CreateTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
