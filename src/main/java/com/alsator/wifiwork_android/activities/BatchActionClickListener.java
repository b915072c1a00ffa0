/*
 * Runs the batch move on the file-management tree. With at least one node selected, it hides the
 * bottom selection menu with a slide-out animation if the menu is showing. It then passes the
 * selected nodes to moveSelectedFiles with true. With nothing selected the click does nothing.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ApprovalTreeAdapter;
import com.alsator.wifiwork_android.treeview.TreeNode;

import java.util.List;

class BatchActionClickListener implements View.OnClickListener
{
    final ApprovalFileManageActivity activity;
    
    BatchActionClickListener(ApprovalFileManageActivity approvalFileManageActivity)
    {
        this.activity = approvalFileManageActivity;
    }

    @Override
    public void onClick(View v)
    {
        final List<TreeNode> nodes = ((ApprovalTreeAdapter) activity.treeData).getSelectedNodes();
        if(nodes.size()>0){
            // The animation runs only when the menu was visible, so a hidden menu is not animated
            // again.
            if(activity.selectionMenu.getVisibility() == View.VISIBLE){
                activity.selectionMenu.setVisibility(View.GONE);
                Animation out = AnimationUtils.loadAnimation(activity.context, R.anim.bottom_container_out);
                activity.selectionMenu.startAnimation(out);
            }
            activity.moveSelectedFiles(nodes,true);
        }

    }

}
