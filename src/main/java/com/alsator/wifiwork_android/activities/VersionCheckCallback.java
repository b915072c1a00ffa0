/*
 * Checks the server's latest app version and offers an update. onSuccess reads Version and
 * AndroidPath from ReturnData and compares the installed version with the server's using
 * compareVersions. Only when the server's version is newer does it replace any open dialog on the
 * activity with a confirm dialog. That dialog's accept button starts the download through
 * UpdateConfirmListener. Failures and parse errors stay silent.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.e.HttpUtils;
import com.alsator.wifiwork_android.e.HttpCallback;
import com.alsator.wifiwork_android.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;

class VersionCheckCallback implements HttpCallback {

    final SystemSettingsActivity activity;

    VersionCheckCallback(SystemSettingsActivity systemSettingsActivity) {
        activity = systemSettingsActivity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(final String content) {
        try {
            // getJSONObject throws when ReturnData is absent or is not an object, which ends in
            // the catch with nothing shown.
            JSONObject json = new JSONObject(content).getJSONObject("ReturnData");
            String newVersion = json.optString("Version", "");
            String apkUrl = json.optString("AndroidPath", "");
            // offer the update only when the server version is newer
            if (compareVersions(HttpUtils.getAppVersion(activity.getApplicationContext()), newVersion) < 0) {
                // Any dialog already held in progressDialog is dismissed and cleared first, so two
                // dialogs never stack.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }

                activity.progressDialog = UiUtils.createConfirmDialog(activity, activity.getString(R.string.update_title),
                        activity.getString(R.string.content), activity.getString(R.string.after_update),
                        activity.getString(R.string.updtae), new VersionCheckCancelListener(this), new UpdateConfirmListener(this, apkUrl));
                activity.progressDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(final String content) {

    }

    /**
     * Compares dot-separated parts from left to right and returns the first non-zero result.
     * Missing parts count as "0", so "1.2" equals "1.2.0", and "1.10" is newer than "1.9" because
     * 10 > 9 as numbers.
     */
    static int compareVersions(String installed, String server) {
        String[] a = installed.split("\\.");
        String[] b = server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            // Parts made only of digits are compared as BigInteger, so long digit runs cannot
            // overflow. Any other part falls back to String order: "2b" against "10" compares as
            // text, and "2b" is greater.
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
