/*
 * Click handler that asks FolderActivity to move the currently selected items through its
 * moveSelected method.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

class FolderRefreshClickListener implements View.OnClickListener {
    final FolderActivity activity;

    FolderRefreshClickListener(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.moveSelected();
    }
}
