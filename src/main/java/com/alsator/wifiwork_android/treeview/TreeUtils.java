/*
 * Turns a list of annotated data objects into linked TreeNodes and lists them for display.
 * buildTree reads each object's marked fields by reflection and links the nodes by matching ids,
 * flattenTree orders every node depth-first from the roots and applies the initial expansion, and
 * getVisibleNodes picks the shown subset while refreshing each node's icon.
 */
package com.alsator.wifiwork_android.treeview;

import com.alsator.wifiwork_android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TreeUtils {

    /**
     * 获取数据树的可见节点
     */
    public static List<TreeNode> getVisibleNodes(List<TreeNode> inputNodes) {
        List<TreeNode> visibleNodes = new ArrayList<TreeNode>();
        // A node is shown when it is a root or its parent is expanded. Checking one level is
        // enough because collapsing a node collapses its descendants, so an expanded parent has
        // expanded ancestors. The output keeps the input order.
        for (TreeNode n : inputNodes) {
            if (n.isRoot() || n.isParentExpanded()) {
                applyIcon(n);
                visibleNodes.add(n);
            }
        }
        return visibleNodes;
    }

    /**
     * 树状结构化
     */
    public static List<TreeNode> flattenTree(List objects, int defaultExpandLevel) throws IllegalAccessException {
        List<TreeNode> finalNodes = new ArrayList<TreeNode>();
        // Roots are the nodes left without a parent after linking, including any whose parent id
        // matches no object.
        List<TreeNode> roots = getRoots(buildTree(objects));
        for (TreeNode root : roots) {
            addNodeRecursive(finalNodes, root, defaultExpandLevel, 1);
        }
        return finalNodes;
    }

    private static void applyIcon(TreeNode node) {
        if (node.getChildren().size() > 0 && node.isExpanded()) {
            node.setLevel(R.drawable.tree_ex);
        } else if (node.getChildren().size() > 0 && !node.isExpanded()) {
            node.setLevel(R.drawable.tree_ec);
        } else {
            node.setLevel(-1);
        }
    }

    private static void addNodeRecursive(List<TreeNode> result, TreeNode node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        // Roots are level 1, so a defaultExpandLevel of 1 opens the roots and shows their children
        // collapsed, while 0 shows roots only.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpanded(true);
        }
        if (node.isLeaf()) {
            return;
        }
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNodeRecursive(result, node.getChildren().get(i), defaultExpandLevel, currentLevel + 1);
        }
    }

    private static List<TreeNode> buildTree(List objects) throws IllegalAccessException {
        List<TreeNode> tempNodes = new ArrayList<TreeNode>();
        for (Object obj : objects) {
            int nId = -1;
            int nPid = -1;
            String label = null;
            boolean checked = false;
            boolean hasChecked = false;
            // getDeclaredFields sees only fields declared on the object's own class, not inherited
            // ones. A missing annotation leaves the id or parent id at -1, the name null or
            // checked false.
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field f : fields) {
                if (f.getAnnotation(IdField.class) != null) {
                    f.setAccessible(true);
                    nId = f.getInt(obj);
                }
                if (f.getAnnotation(ParentIdField.class) != null) {
                    f.setAccessible(true);
                    nPid = f.getInt(obj);
                }
                if (f.getAnnotation(NameField.class) != null) {
                    f.setAccessible(true);
                    label = (String) f.get(obj);
                }
                if (f.getAnnotation(CheckedField.class) != null) {
                    f.setAccessible(true);
                    checked = f.getBoolean(obj);
                    hasChecked = true;
                }
                // The scan stops early only once all four marked fields are read; an id that
                // really equals -1 just keeps it going.
                if (nId != -1 && nPid != -1 && label != null && hasChecked) {
                    break;
                }
            }
            TreeNode n = new TreeNode(nId, nPid, label, checked);
            tempNodes.add(n);
        }

        // Each pair is compared once: the node whose parent id equals the other's id becomes the
        // child. Children end up in input order.
        for (int i = 0; i < tempNodes.size(); i++) {
            TreeNode n = tempNodes.get(i);
            for (int j = i + 1; j < tempNodes.size(); j++) {
                TreeNode m = tempNodes.get(j);
                if (m.getParentId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getId() == n.getParentId()) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }

        // Icons set here reflect the initial collapsed state; getVisibleNodes sets them again
        // after flattenTree applies expansion.
        for (TreeNode n : tempNodes) {
            applyIcon(n);
        }
        return tempNodes;
    }

    private static List<TreeNode> getRoots(List<TreeNode> treeNodes) {
        List<TreeNode> roots = new ArrayList<TreeNode>();
        for (TreeNode n : treeNodes) {
            if (n.isRoot()) {
                roots.add(n);
            }
        }
        return roots;
    }
}
