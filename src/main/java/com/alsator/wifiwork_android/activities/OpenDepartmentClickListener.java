/*
 * Opens DepartmentManagerActivity for a result and passes the caller's class name under the key
 * ActivtyType, spelled as it stands. The activity's result handling must match request code 101.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

class OpenDepartmentClickListener implements View.OnClickListener {

    final CreateContactActivity activity;

    OpenDepartmentClickListener(CreateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ActivtyType", "CreateContactActivity");
        ActivityNavigator.startActivityWithExtrasForResult(activity, DepartmentManagerActivity.class, map,
                101);
    }
}
