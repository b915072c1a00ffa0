package com.alsator.wifiwork_android.treeview;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item Long Click Listener
 */
class NodeLongClickListener implements AdapterView.OnItemLongClickListener {
    final BaseTreeAdapter adapter;

    NodeLongClickListener(BaseTreeAdapter ta) {
        adapter = ta;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onNodeLongClick((TreeNode) adapter.visibleNodes.get(position - 1), position - 1);
        }
        // Without a listener the long press is left to the list's context menu.
        return adapter.longClickListener != null;
    }
}
