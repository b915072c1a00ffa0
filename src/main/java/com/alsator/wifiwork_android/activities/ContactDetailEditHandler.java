/*
 * Turns empty status messages into dialog and toast changes on the looper it was built with.
 * Upload callbacks running on other threads use it to drive the contact edit screen's UI.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.f.ActivityHolder;
import com.alsator.wifiwork_android.util.UiUtils;

final class ContactDetailEditHandler extends Handler {

    private ActivityHolder activityHolder;

    public ContactDetailEditHandler(Activity activity, Looper looper) {
        super(looper);
        activityHolder = new ActivityHolder(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after the holder reports the activity gone are dropped, so nothing
        // touches a finished screen.
        if (activityHolder.isActivityAlive()) {
            ContactDetailEditActivity2 activity = (ContactDetailEditActivity2) activityHolder
                    .getActivity();
            // Code 0 opens the uploading dialog, 1 closes it and toasts the failure, and 2 closes
            // it after success. Any other code is ignored.
            switch (msg.what) {
                case 0:
                    activity.showDialog(activity.getString(R.string.uploading));
                    break;
                case 1:
                    activity.dismissDialog();
                    UiUtils.showToast(activity,
                            activity.getString(R.string.upFail));
                    break;
                case 2:
                    activity.dismissDialog();
                    break;
                default:
                    break;
            }
        }
    }
}
