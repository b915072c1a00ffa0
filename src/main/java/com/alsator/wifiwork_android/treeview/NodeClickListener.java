/*
 * Forwards ListView item clicks to the tree adapter: it toggles the node, runs the onNodeToggled
 * hook, then calls the node click callback if one is set.
 */
package com.alsator.wifiwork_android.treeview;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item Click Listener
 */
class NodeClickListener implements AdapterView.OnItemClickListener {
    final BaseTreeAdapter adapter;

    NodeClickListener(BaseTreeAdapter ta) {
        adapter = ta;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.toggleNode(position);
        adapter.onNodeToggled();
        // Toggling changes only the rows after the clicked node, so position - 1 still points at
        // it; a click at position 0 toggles nothing and sends no callback.
        if (adapter.clickListener != null && position > 0) {
            adapter.clickListener.onNodeClick((TreeNode) adapter.visibleNodes.get(position - 1), position - 1);
        }
    }
}
