/*
 * Receives the result of the create-folder request for CreateDirActivity.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CreateDirCallback implements TaskCallback {

    final CreateDirActivity activity;

    CreateDirCallback(CreateDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable, String msg, int ticket) {
        activity.dismissDialog();
        activity.showToasLen(msg);
    }

    @Override
    public void onStart(String msg, int ticket) {
        // Closes any dialog already showing before opening the progress dialog, so only one is up
        // at a time.
        activity.dismissDialog();
        activity.showDialog(activity.getString(R.string.createing_file));
    }

    @Override
    public void onSuccess(int code, String rt, int ticket) {
        activity.dismissDialog();
        try {
            JSONObject resultJson = new JSONObject(rt);
            // The server's Message is shown whether or not the call succeeded.
            activity.showToasLen(resultJson.optString("Message", ""));
            // The Code in the body replaces the passed-in code. Only 200 returns RESULT_OK to the
            // caller and closes the screen; any other code leaves the screen open.
            code = resultJson.optInt("Code", -1);
            if (code == 200) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed is only logged; the dialog has already been closed at
            // this point.
            e.printStackTrace();
        }
    }

}
