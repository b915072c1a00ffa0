/*
 * Keeps a contact checkbox, the adapter's checkedStates list and DepartmentActivity's selection in
 * step. The new state is stored first. The activity's selected-id set and selected-model list are
 * updated only when the adapter's sourceActivity is DepartmentActivity, and only then is the list
 * redrawn.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

class ContactCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
    final DepartmentLevelAdapter adapter;
    /**
     * position indexes checkedStates, while contactPosition indexes adapter.contacts.
     */
    private final int position;
    private final int contactPosition;

    ContactCheckedChangeListener(DepartmentLevelAdapter adapter, int position, int contactPosition) {
        this.adapter = adapter;
        this.position = position;
        this.contactPosition = contactPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 把选中状态改变状态存储起来
        adapter.checkedStates.set(position,isChecked);
        if("DepartmentActivity".equals(adapter.sourceActivity)) {
            String selectID = ((DepartmentContactsModel) adapter.contacts.get(contactPosition)).mID;
            if(isChecked)
            {
                // Clearing the activity's selections before adding leaves only the newly checked
                // contact selected there in single-select mode.
                if(adapter.singleSelectMode) {
                    ((DepartmentActivity) adapter.context).clearSelectContact();
                    ((DepartmentActivity) adapter.context).clearSelectedContactList();
                }
                ((DepartmentActivity) adapter.context).addSelectedContactItem(selectID);
                ((DepartmentActivity)adapter.context).addSelectedContactList(((DepartmentContactsModel) adapter.contacts.get(contactPosition)));
            }
            else
            {
                ((DepartmentActivity) adapter.context).removeSelectedContactItem(selectID);
                ((DepartmentActivity)adapter.context).removeSelectedContactList((DepartmentContactsModel) adapter.contacts.get(contactPosition));
            }
            if(adapter.singleSelectMode){
                adapter.clearCheckedExcept(contactPosition);
            }
            // Only this branch redraws, so outside DepartmentActivity the toggled state is stored
            // without a refresh.
            adapter.notifyDataSetChanged();
        }
    }
}
