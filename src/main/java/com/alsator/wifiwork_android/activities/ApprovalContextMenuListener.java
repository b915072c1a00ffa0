/*
 * Builds the long-press menu for the approval search list. When the pressed row holds an approval
 * the current user created, it adds a title line and a delete item. The delete item's id is the
 * adapter index, and the activity's delete listener handles it.
 */
package com.alsator.wifiwork_android.activities;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ApprovalAdapter;
import com.alsator.wifiwork_android.model.ApprovalModel;

class ApprovalContextMenuListener implements View.OnCreateContextMenuListener
{
    final ApprovalSearchActivity activity;

    ApprovalContextMenuListener(ApprovalSearchActivity approvalSearchActivity)
    {
        this.activity = approvalSearchActivity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int pos = info.position;
        // Position 0 is a header row, so list position p maps to adapter index p - 1. For example,
        // pressing position 3 reads item 2.
        if (pos > 0)
        {
            ApprovalModel model = (ApprovalModel) ((ApprovalAdapter) activity.attachedData).getItem(pos - 1);
            if (model.IsCreater)
            {
                // 选中删除审批相关选项
                menu.add("审批:" + model.mTitle);
                // Group 1, item id pos - 1, order 1. The delete listener reads the item id back as
                // the adapter index.
                menu.add(1, pos - 1, 1, activity.getString(R.string.delete_promot)).setOnMenuItemClickListener(activity.deleteMenuListener);
            }
        }
    }
}
