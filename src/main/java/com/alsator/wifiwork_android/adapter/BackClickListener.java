/*
 * Sends a back click to the hosting activity so it returns to the previous department level.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.activities.DepartmentManagerActivity;

class BackClickListener implements View.OnClickListener {
    final DepartmentLevelAdapter adapter;

    BackClickListener(DepartmentLevelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Any other sourceActivity, null included, means DepartmentActivity; the context must
        // match or the cast throws ClassCastException.
        if(!"DepartmentManagerActivity".equals(adapter.sourceActivity)){
            ((DepartmentActivity)adapter.context).backPreDepartment();
        }else{
            ((DepartmentManagerActivity)adapter.context).backPreDepartment();
        }
    }
}
