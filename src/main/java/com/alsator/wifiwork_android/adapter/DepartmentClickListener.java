/*
 * Drills into a department when its row is clicked by passing the department's departmentId to the
 * hosting activity's refreshItemDepartmentData.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.activities.DepartmentManagerActivity;
import com.alsator.wifiwork_android.model.DepartmentInfoModel;

class DepartmentClickListener implements View.OnClickListener {
    final DepartmentLevelAdapter adapter;
    private final int position;

    DepartmentClickListener(DepartmentLevelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Anything other than DepartmentManagerActivity, null included, is treated as
        // DepartmentActivity, so the adapter's context must be one of these two activity types.
        if(!"DepartmentManagerActivity".equals(adapter.sourceActivity)) {
            ((DepartmentActivity) adapter.context).refreshItemDepartmentData(((DepartmentInfoModel) adapter.departments.get(position)).departmentId);
        }else {
            ((DepartmentManagerActivity) adapter.context).refreshItemDepartmentData(((DepartmentInfoModel) adapter.departments.get(position)).departmentId);
        }
    }
}
