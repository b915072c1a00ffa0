/*
 * Checks the text typed into AlertDialog against the creator password. A match opens
 * DepartmentActivity in single-select mode for result with request code 102; a mismatch shows the
 * wrong-password toast.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.view.AlertDialog;

import java.util.HashMap;
import java.util.Map;

class PasswordVerifyClickListener implements View.OnClickListener {
    final ManagerAndCreatorActivity activity;

    PasswordVerifyClickListener(ManagerAndCreatorActivity managerAndCreatorActivity) {
        this.activity = managerAndCreatorActivity;
    }

    @Override
    public void onClick(View v) {
        // The typed text is read through AlertDialog's static accessor and kept in the activity's
        // unusedText field before an exact, case-sensitive comparison.
        this.activity.unusedText = AlertDialog.getInputText();
        if (this.activity.unusedText.equals(this.activity.creatorPassword)) {
            Map<String, Object> data = new HashMap();
            data.put("ActivtyType", "ManagerAndCreatorActivity");
            data.put("SingleSelect", Boolean.valueOf(true));
            ActivityNavigator.startActivityWithExtrasForResult(this.activity, DepartmentActivity.class, data, 102);
            return;
        }
        this.activity.showToasLen(this.activity.getResources().getString(R.string.misspassword));
    }
}
