/*
 * Turns upload progress messages into UI on PersonalInfoActivity, handled on the given looper. It
 * holds the activity through an ActivityHolder and acts only while the holder reports the activity
 * alive. Depending on the message it shows an uploading dialog, dismisses it with a failure toast,
 * or just dismisses it.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.f.ActivityHolder;
import com.alsator.wifiwork_android.util.UiUtils;

final class UploadHandler extends Handler {

        private ActivityHolder helper;

        public UploadHandler(final Activity activity, final Looper looper) {
            super(looper);
            helper = new ActivityHolder(activity);
        }

        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            // When the activity is no longer alive, the message is dropped and no dialog call is
            // made.
            if (helper.isActivityAlive()) {
                // The cast requires that the Activity passed to the constructor is a
                // PersonalInfoActivity; any other type fails here with ClassCastException.
                final PersonalInfoActivity activity = (PersonalInfoActivity) helper.getActivity();
                // 0: upload started, 1: upload failed, 2: upload finished
                switch (message.what) {
                    // Any what value other than 0, 1 or 2 matches no case and is ignored.
                    case 0:
                        activity.showDialog(activity.getString(R.string.uploading));
                        break;
                    case 1:
                        activity.dismissDialog();
                        UiUtils.showToast(activity, activity.getString(R.string.upFail));
                        break;
                    case 2:
                        activity.dismissDialog();
                        break;
                }
            }
        }

}
