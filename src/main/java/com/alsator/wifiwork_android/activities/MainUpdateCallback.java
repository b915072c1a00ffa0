/*
 * Checks the version-info response for MainActivity. When the server lists a newer build, it
 * offers an update dialog whose buttons use UpdateCancelListener and UpdateDownloadListener, the
 * latter carrying the download URL.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.e.HttpCallback;
import com.alsator.wifiwork_android.e.HttpUtils;
import com.alsator.wifiwork_android.util.UiUtils;

import org.json.JSONObject;

class MainUpdateCallback implements HttpCallback {
    final MainActivity activity;

    MainUpdateCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result) {
        try {
            // Version and AndroidPath come from the Obj object and default to empty strings; a
            // missing Obj or malformed JSON throws and is only printed.
            JSONObject object = new JSONObject(result).getJSONObject("Obj");
            String version = object.optString("Version", "");
            String apkUrl = object.optString("AndroidPath", "");
            String currentVersion = HttpUtils.getAppVersion(this.activity.getApplicationContext());
            // The dialog appears only when compareVersions returns a negative number for the
            // installed version against the server's.
            if (VersionCheckCallback.compareVersions(currentVersion, version) < 0) {
                // An earlier update dialog is dismissed first, so two never stack.
                if (this.activity.updateDialog != null) {
                    this.activity.updateDialog.dismiss();
                    this.activity.updateDialog = null;
                }
                this.activity.updateDialog = UiUtils.createConfirmDialog(this.activity, this.activity.getString(R.string.update_title), this.activity.getString(R.string.content), this.activity.getString(R.string.after_update), this.activity.getString(R.string.updtae), new UpdateCancelListener(this), new UpdateDownloadListener(this, apkUrl));
                this.activity.updateDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errorMessage) {
    }
}
