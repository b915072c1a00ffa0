/*
 * Handles a department checkbox toggle. The state is saved in checkedStates, and
 * DepartmentManagerActivity's delete list gains or loses the department's id. In single-select
 * mode the adapter clears the other rows and tracks the chosen department, then the list is
 * redrawn.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

import com.alsator.wifiwork_android.activities.DepartmentManagerActivity;
import com.alsator.wifiwork_android.model.DepartmentInfoModel;

class DepartmentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DepartmentLevelAdapter adapter;
    private final int position;

    DepartmentCheckedChangeListener(DepartmentLevelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkedStates.set(position,isChecked);
        if("DepartmentManagerActivity".equals(adapter.sourceActivity)){
            if(isChecked){
                ((DepartmentManagerActivity)adapter.context).addDeleteDepartment(((DepartmentInfoModel)adapter.departments.get(position)).departmentId);
            }else{
                ((DepartmentManagerActivity)adapter.context).removeDeleteDepartment(((DepartmentInfoModel)adapter.departments.get(position)).departmentId);
            }
        }
        if(adapter.singleSelectMode){
            adapter.clearCheckedExcept(position);
            // selectedDepartment becomes the checked department, or null when it is unchecked, so
            // it reflects only the latest toggle.
            adapter.selectedDepartment = isChecked ? (DepartmentInfoModel)adapter.departments.get(position) : null;
        }
        // Unlike the contact listener, the redraw happens for every source activity.
        adapter.notifyDataSetChanged();
    }
}
