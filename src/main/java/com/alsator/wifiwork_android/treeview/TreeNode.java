/*
 * One node of the display tree, holding the id, parent id, name and checked flag read from a
 * source object plus the parent and child links that TreeUtils fills in. Depth and the root and
 * leaf tests are derived from those links, and the expansion state decides which nodes the list
 * shows.
 */
package com.alsator.wifiwork_android.treeview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树节点
 */
public class TreeNode implements Serializable {

    private int id;// 节点ID
    private int parentId = 0;// 父ID
    private String name;// 节点名
    /**
     * TreeUtils sets this to one of two drawables depending on expansion.
     */
    private int level;// 节点图标资源，无图标时为-1
    private boolean expanded = false;// 是否被展开
    private TreeNode parent;// 父节点
    private List<TreeNode> children = new ArrayList();// 孩子节点
    private boolean checked;// 是否选择

    public TreeNode() {
    }

    public TreeNode(int id, int parentId, String name, boolean checked) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    /**
     * 是否为根节点
     */
    public boolean isRoot() {
        return parent == null;
    }

    /**
     * 父节点是否被展开
     */
    public boolean isParentExpanded() {
        return parent == null ? false : parent.isExpanded();
    }

    /**
     * 是否为叶子节点
     */
    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 获取节点深度
     */
    public int getDepth() {
        // Found by walking up the parent links: a root is 0 and its grandchild is 2.
        return parent == null ? 0 : parent.getDepth() + 1;
    }

    /**
     * 设置节点图标
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 设置父节点
     */
    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    /**
     * 设置展开
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Only collapsing cascades: closing a node closes every descendant, while expanding leaves
        // the children as they were.
        if (!expanded) {
            for (TreeNode child : children) {
                child.setExpanded(expanded);
            }
        }
    }

    /**
     * Counts the unchecked leaves in the given list and in all subtrees below it; a non-leaf's own
     * flag is ignored and this node's fields are not used. Example: [A with children B checked and
     * C unchecked, leaf D unchecked] gives 2, and null or empty gives 0.
     */
    public int countUnchecked(List<TreeNode> treeNodes) {
        int index = 0;
        if (treeNodes != null && !treeNodes.isEmpty()) {
            for (TreeNode treeNode : treeNodes) {
                if (!treeNode.isLeaf()) {
                    index = index + countUnchecked(treeNode.getChildren());
                } else {
                    if (!treeNode.isChecked()) {
                        index++;
                    }
                }
            }
        }
        return index;
    }
}
