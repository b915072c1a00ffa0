/*
 * Context-menu creation listener tied to a CreateApprovalActivity; its onCreateContextMenu adds
 * nothing, so any menu passed to it stays as received.
 */
package com.alsator.wifiwork_android.activities;

import android.view.ContextMenu;
import android.view.View;

class ApprovalAttachmentContextMenuListener implements View.OnCreateContextMenuListener {

    final CreateApprovalActivity activity;

    ApprovalAttachmentContextMenuListener(CreateApprovalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

}
