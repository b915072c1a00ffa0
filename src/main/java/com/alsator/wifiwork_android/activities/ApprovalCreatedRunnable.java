/*
 * Runs once an approval has been created. It logs, posts an empty ApprovalModel on the default
 * EventBus for any subscriber of that type, opens MainActivity and finishes the creating activity.
 */
package com.alsator.wifiwork_android.activities;

import android.util.Log;

import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import de.greenrobot.event.EventBus;

class ApprovalCreatedRunnable implements Runnable {

    final CreateApprovalActivity activity;

    ApprovalCreatedRunnable(CreateApprovalActivity createApprovalActivity) {
        activity = createApprovalActivity;
    }

    @Override
    public void run() {
        Log.i("CreateApprovalActivity", "CreateApprovalActivity");
        EventBus.getDefault().post(new ApprovalModel());
        ActivityNavigator.startActivity(activity,
                MainActivity.class);
        activity.finish();
    }
}
