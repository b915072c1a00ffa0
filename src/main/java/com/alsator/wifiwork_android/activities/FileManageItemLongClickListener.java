/*
 * Long-press handler for the file-management tree list. Row 0 is a header, so list position p maps
 * to adapter index p - 1. A long press on a checked node selects it and opens the directory
 * activity with mode 2. On any other node it enters select mode, slides the bottom selection menu
 * in the first time, selects the row and invalidates the list so it redraws.
 */
package com.alsator.wifiwork_android.activities;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ApprovalTreeAdapter;
import com.alsator.wifiwork_android.treeview.TreeNode;

class FileManageItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ApprovalFileManageActivity activity;

    FileManageItemLongClickListener(ApprovalFileManageActivity approvalFileManageActivity)
    {
        this.activity = approvalFileManageActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        Log.i("FileManage"," in long click position <0");
        // Returning false leaves the top row and negative positions unconsumed.
        if (position <= 0)
        {// top
            return false;
        }
        // For example, position 3 reads adapter item 2.
        final TreeNode item = (TreeNode) ((ApprovalTreeAdapter) activity.treeData).getItem(position - 1);
        if (item.isChecked())
        {
            ((ApprovalTreeAdapter) activity.treeData).selectItem(position - 1);
            activity.startDirActivity(2, item);
            return true;
        }

        // Select mode and the menu turn on only while the menu is hidden, so later long presses
        // just add rows to the selection.
        if (activity.selectionMenu.getVisibility() == View.GONE)
        {
            activity.selectionMenu.setVisibility(View.VISIBLE);
            Animation in = AnimationUtils.loadAnimation(activity.context, R.anim.bottom_container_in);
            activity.selectionMenu.startAnimation(in);

            ((ApprovalTreeAdapter) activity.treeData).setSelectMode(true);
        }

        // 0是top;
        if (position > 0)
            ((ApprovalTreeAdapter) activity.treeData).selectItem(position - 1);

        ((ApprovalTreeAdapter) activity.treeData).notifyDataSetInvalidated();
        // Returning true consumes the long press so no normal click follows it.
        return true;
    }

}
