/*
 * Callback that receives a long-pressed tree node and its index among the visible nodes.
 */
package com.alsator.wifiwork_android.treeview;

public interface OnNodeLongClickListener {
    void onNodeLongClick(TreeNode node, int position);
}
