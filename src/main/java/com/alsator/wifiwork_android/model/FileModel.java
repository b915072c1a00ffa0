/*
 * Mutable bean for a node in a file tree: an id, a parent id, a name, a folder flag and an
 * approval count. The treeview annotations mark which field serves as the id, the parent id, the
 * name and the checked state.
 */
package com.alsator.wifiwork_android.model;

import com.alsator.wifiwork_android.treeview.CheckedField;
import com.alsator.wifiwork_android.treeview.IdField;
import com.alsator.wifiwork_android.treeview.NameField;
import com.alsator.wifiwork_android.treeview.ParentIdField;

public class FileModel {

    @IdField
    private int _id;
    @ParentIdField
    private int parentId;
    @NameField
    private String name;
    /**
     * The CheckedField role is held by the folder flag.
     */
    @CheckedField
    private boolean foloder;

    /**
     * Neither constructor sets it; it stays 0 until setApprovalCount is called.
     */
    private int approvalCount = 0;

    /**
     * Leaves both ids at 0, the name null and the folder flag false.
     */
    public FileModel() {
        super();
    }

    public FileModel(int _id, int parentId, String name, boolean foloder) {
        super();
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
        this.foloder = foloder;
    }

    public int getApprovalCount() {
        return approvalCount;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public int get_id() {
        return _id;
    }

    public boolean isFoloder() {
        return foloder;
    }

    public void setApprovalCount(int approvalCount) {
        this.approvalCount = approvalCount;
    }

    public void setFoloder(boolean foloder) {
        this.foloder = foloder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

}
