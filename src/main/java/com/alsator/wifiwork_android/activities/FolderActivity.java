/*
 * Lets the user pick a destination folder from a list of TreeNode folders supplied by the
 * launching Intent, then moves the selected tasks or approvals into it. initIntent fills the
 * adapter and records which nodes are being moved, whether this is a move, and the move type. The
 * header's right text is labelled as the confirm button and given a FolderRefreshClickListener
 * bound to this activity. moveSelected reads the checked folder and sends either a PUT for a task
 * or a form request for approvals. The reply goes to a FolderMoveCallback or a
 * FolderMoveRetryCallback.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.FolderAdapter;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.treeview.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderActivity extends ActivityProxy {
    private ListView listView;
    private FolderAdapter folderAdapter;
    /**
     * Nodes being moved, read from the "node" extra. moveSelected uses only the first one for a
     * task move but every one for an approval move.
     */
    private List selectedNodes;
    private boolean isMoveFile;
    /**
     * Chooses the request in moveSelected: 1 moves a task and 2 moves approvals. The "type" extra
     * defaults to -1, and any other value sends nothing.
     */
    private int moveType;

    /**
     * Nothing is sent unless a folder is checked and isMoveFile is true. With no checked folder
     * the user sees the folder_empty_hint toast instead.
     */
    final void moveSelected() {
        TreeNode treeNode = folderAdapter.getCheckedItem();
        if (treeNode == null) {
            showToasLen(R.string.folder_empty_hint);
        } else {
            if (isMoveFile) {
                if (moveType == 1)// 移动任务
                {
                    // Only the first selected node's id becomes taskId, so selectedNodes must hold
                    // at least one TreeNode when the type is 1.
                    ApiClient.sendFormPut(this, "https://api2.officeapp.example/api/MoveTask?taskId=" + ((TreeNode) selectedNodes.get(0)).getId() + "&folderId=" + treeNode.getId(), new HashMap(), new FolderMoveCallback(this), 0, AccountCache.getInstance().getAccessToken());
                } else if (moveType == 2)// 移动审批
                {
                    // Each approval id is followed by ';', so ids 4 and 9 give "4;9;", trailing
                    // separator included, and this goes straight into the query string.
                    StringBuilder ids = new StringBuilder();
                    for (Object o : selectedNodes) {
                        TreeNode node = (TreeNode) o;
                        ids.append(node.getId() + ";");
                    }
                    ApiClient.sendFormWithAuth(this, "https://api2.officeapp.example/api/ApprovalTypes/moveApprovalFolder?apporvalIds=" + ids + "&folderId=" + treeNode.getId(), new HashMap(), new FolderMoveRetryCallback(this), 0, AccountCache.getInstance().getAccessToken());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_folder;
    }

    @Override
    protected void inflateView() {
        super.inflateView();
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("nodes")) {
                // The "nodes" extra replaces the adapter's list only when it is non-empty.
                // folderAdapter must already exist here, so initView has to run before this
                // method.
                ArrayList<TreeNode> nodes = (ArrayList<TreeNode>) intent.getSerializableExtra("nodes");
                if (nodes != null && !nodes.isEmpty()) {
                    folderAdapter.replaceData(nodes);
                }
            }
            if (intent.hasExtra("node")) {
                selectedNodes = (List) intent.getSerializableExtra("node");
            }
            if (intent.hasExtra("isMoveFile")) {
                isMoveFile = intent.getBooleanExtra("isMoveFile", false);
            }
            if (intent.hasExtra("type")) {
                moveType = intent.getIntExtra("type", -1);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.folder);
        // Starts empty; initIntent fills it from the "nodes" extra.
        folderAdapter = new FolderAdapter(this, new ArrayList());
        listView.setAdapter(folderAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void registListener() {
        super.registListener();
    }

    @Override
    public void setHeadLeft(ImageView img) {
        super.setHeadLeft(img);
    }

    @Override
    public void setHeadRight(ImageView img) {
        super.setHeadRight(img);
    }

    @Override
    public void setHeadRight(TextView tv) {
        super.setHeadRight(tv);
        tv.setText(R.string.sure);
        // The header's right text serves as the confirm button for the move.
        tv.setOnClickListener(new FolderRefreshClickListener(this));
    }

    @Override
    public void setHeadText(TextView tv) {
        super.setHeadText(tv);
        tv.setText(R.string.move_folder);
    }

    @Override
    public void setSearchET(EditText et) {
        super.setSearchET(et);
    }

    @Override
    public void setSearchIV(ImageView iv) {
        super.setSearchIV(iv);
    }
}
