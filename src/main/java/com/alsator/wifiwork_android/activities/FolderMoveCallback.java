/*
 * Drives the progress dialog and outcome of a folder-move request in FolderActivity. The dialog
 * shows at start and is dismissed on error and success alike. The server's Message is toasted, and
 * only a Code of 200 closes the activity with RESULT_OK.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

class FolderMoveCallback implements TaskCallback {
    final FolderActivity activity;

    FolderMoveCallback(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String data, int what) {
        this.activity.showDialog(this.activity.getString(R.string.moving_folder));
    }

    @Override
    public void onError(Throwable throwable, String data, int what) {
        this.activity.dismissDialog();
        // On error the data text itself becomes the toast.
        this.activity.showToasLen(data);
    }

    @Override
    public void onSuccess(int errorCode, String url, int what) {
        this.activity.dismissDialog();
        try {
            JSONObject response = new JSONObject(url);
            this.activity.showToasLen(response.optString("Message", ""));
            // A missing Code defaults to -1, so the screen stays open; an unparseable body only
            // prints a stack trace, with no toast.
            if (response.optInt("Code", -1) == 200) {
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
