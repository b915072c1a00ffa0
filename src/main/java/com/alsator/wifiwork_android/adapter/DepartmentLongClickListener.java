/*
 * Opens department renaming on a long press, passing the department's id and current name to
 * DepartmentManagerActivity.editDepartmentName.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

import com.alsator.wifiwork_android.activities.DepartmentManagerActivity;
import com.alsator.wifiwork_android.model.DepartmentInfoModel;

class DepartmentLongClickListener implements View.OnLongClickListener {
    final DepartmentLevelAdapter adapter;
    private final int position;

    DepartmentLongClickListener(DepartmentLevelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // 修改组织名称
        if("DepartmentManagerActivity".equals(adapter.sourceActivity)&&!adapter.singleSelectMode) {
            ((DepartmentManagerActivity) adapter.context).editDepartmentName(((DepartmentInfoModel) adapter.departments.get(position)).departmentId, ((DepartmentInfoModel) adapter.departments.get(position)).departmentName);
        }
        // Returning true consumes the press in every case, even when renaming is skipped for other
        // sources or in single-select mode.
        return true;
    }
}
