/*
 * Shows a tree as an indented flat list. The constructor flattens the source objects into allNodes
 * in depth-first order and keeps visibleNodes, the subset whose parents are expanded, which drives
 * getCount, getItem and getView. Clicks on the ListView toggle a node and rebuild visibleNodes;
 * subclasses supply each row through getItemView.
 */
package com.alsator.wifiwork_android.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Tree Adapter
 */
public abstract class BaseTreeAdapter extends BaseAdapter {
    protected Context context;
    protected List data;
    protected List allNodes;
    protected List visibleNodes;
    protected LayoutInflater inflater;
    OnNodeClickListener clickListener;
    OnNodeLongClickListener longClickListener;

    public BaseTreeAdapter(ListView view, Context context, List data, int expandLevel) throws IllegalAccessException {
        this.context = context;
        this.data = data;
        rebuildNodes(data, expandLevel);
        this.inflater = LayoutInflater.from(context);
        // The adapter sets its own click and long-click listeners on the ListView, replacing any
        // that were set there before.
        view.setOnItemClickListener(new NodeClickListener(this));
        view.setOnItemLongClickListener(new NodeLongClickListener(this));
    }

    public abstract View getItemView(TreeNode node, int position, View convertView, ViewGroup parent);

    public void setClickListener(OnNodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected final void rebuildNodes(List data, int expandLevel) throws IllegalAccessException {
        allNodes = TreeUtils.flattenTree(data, expandLevel);
        visibleNodes = TreeUtils.getVisibleNodes(allNodes);
    }

    public void toggleNode(int visiblePos) {
        int realPos = visiblePos - 1;// list position is one ahead of the node index
        if (realPos < 0) {
            return;
        }
        TreeNode nodeToToggle = (TreeNode) visibleNodes.get(realPos);
        if (nodeToToggle == null || nodeToToggle.isLeaf()) {
            return;
        }
        // Collapsing also collapses every descendant, so reopening a node shows only its direct
        // children; visibleNodes is then recomputed from allNodes in depth-first order and the
        // list is redrawn.
        nodeToToggle.setExpanded(!nodeToToggle.isExpanded());
        visibleNodes = TreeUtils.getVisibleNodes(allNodes);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are visible positions, so they shift whenever a node is toggled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TreeNode n = (TreeNode) visibleNodes.get(position);
        // Left padding is 10 pixels per depth level, so a node two levels below its root gets 20
        // with 3 on the other sides; this replaces any padding set in getItemView.
        View result = getItemView(n, position, convertView, parent);

        // Used for node indentation.
        result.setPadding(10 * n.getDepth(), 3, 3, 3);
        return result;
    }

    /**
     * Empty hook that NodeClickListener calls after each toggle; subclasses can override it.
     */
    protected void onNodeToggled() {

    }

    public Context getContext() {
        return context;
    }

    public List getAllNodes() {
        return allNodes;
    }

}
