/*
 * Keeps an ApprovalFolderAdapter's selectedIds in step with one approval row's checkbox: a check
 * adds the approval's mId as a string, and an uncheck removes it. The row's ApprovalModel is fixed
 * when the listener is built.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

import com.alsator.wifiwork_android.model.ApprovalModel;

class ApprovalFolderCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final ApprovalModel approval ;
    final ApprovalFolderAdapter owner;

    ApprovalFolderCheckListener(ApprovalFolderAdapter outer , ApprovalModel approval){
        owner = outer;
        this.approval = approval ;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean check) {
        // Same string form as the contains check in getChildView, so the two match.
        String id = approval.mId + "" ;

        if(check) {
            owner.selectedIds.add(id);
        } else {
            // Because of the contains guard, unchecking an id that is not in the list leaves it
            // unchanged.
            if(owner.selectedIds.contains(id)) {
                // id is a String, so this is remove(Object), which drops the first equal entry
                // rather than removing by index.
                owner.selectedIds.remove(id);
            }
        }
    }
}
