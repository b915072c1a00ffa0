/*
 * Opens the template editor when a template row is tapped. The tapped row is mapped to its adapter
 * item, and that item's id goes into the extras.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.model.ApprovalTypeModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class ApprovalTemplateItemClickListener implements AdapterView.OnItemClickListener {
    private final ApprovalTemplateManagerActivity activity;

    ApprovalTemplateItemClickListener(ApprovalTemplateManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // list positions are one ahead of the adapter positions
        if (position > 0) {
            // Row 0 is skipped, and tapping row 3 fetches adapter item 2.
            ApprovalTypeModel item = (ApprovalTypeModel) activity.adapter
                    .getItem(position - 1);
            if (item != null) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", item.mId);
                // Action_Type 2 is passed along with the template id. A row whose item is null
                // opens nothing.
                map.put("Action_Type", 2);
                ActivityNavigator.startActivityWithExtras(activity,
                        EditApprovalTypeActivity.class, map, false);
            }
        }
    }
}
