/*
 * Tree node click handler for file management. For a node that is not checked, it asks the
 * activity to fetch the approval with the node's id. Checked nodes are ignored.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.treeview.OnNodeClickListener;
import com.alsator.wifiwork_android.treeview.TreeNode;

class FileManageItemCallback implements OnNodeClickListener
{
    final ApprovalFileManageActivity activity;

    FileManageItemCallback(final ApprovalFileManageActivity approvalFileManageActivity)
    {
        this.activity = approvalFileManageActivity;
    }

    @Override
    public void onNodeClick(TreeNode node, int position)
    {
        if (!node.isChecked())
        {
            activity.getApprovalModelById(node.getId());
        }
    }
    

}
