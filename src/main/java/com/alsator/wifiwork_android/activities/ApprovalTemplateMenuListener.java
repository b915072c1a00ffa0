/*
 * Dispatches swipe menu clicks on template rows. Index 0, the delete button added by the menu
 * creator, passes the row position unchanged to deletemApprovalTemplate, and any other index is
 * ignored.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuItemClickListener;

class ApprovalTemplateMenuListener implements SwipeMenuItemClickListener {
    private final ApprovalTemplateManagerActivity activity;

    ApprovalTemplateMenuListener(ApprovalTemplateManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                activity.deletemApprovalTemplate(position);
                break;
            default:
                break;
        }
    }
}
