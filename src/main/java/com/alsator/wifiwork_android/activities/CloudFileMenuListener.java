/*
 * Handles taps on a file row's swipe menu: a tap on the first menu item sends that row's file to
 * the owning cloud file activity.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuItemClickListener;

import java.util.Collections;

class CloudFileMenuListener implements SwipeMenuItemClickListener {
    final CloudFileManagerActivity activity;

    CloudFileMenuListener(CloudFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // Looks up the file at the tapped row and passes it to applyStatusBar as a
                // one-element list. Any menu index other than 0 does nothing.
                activity.applyStatusBar(Collections.singletonList(activity.fileAdapter.getItem(position)));
                break;
            default:
                break;
        }
    }
}
