package com.alsator.wifiwork_android.activities;

import android.view.ContextMenu;
import android.view.View;

class ApprovalContextMenuListener2 implements View.OnCreateContextMenuListener {

    final CreateApprovalActivity activity;

    ApprovalContextMenuListener2(CreateApprovalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

}
