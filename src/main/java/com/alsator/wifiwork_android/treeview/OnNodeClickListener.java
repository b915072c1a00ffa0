package com.alsator.wifiwork_android.treeview;

/**
 * Tree Node Click Listener
 */
public interface OnNodeClickListener {
    /**
     * position is the index in the visible nodes, one less than the list position.
     */
    void onNodeClick(TreeNode node, int position);
}
