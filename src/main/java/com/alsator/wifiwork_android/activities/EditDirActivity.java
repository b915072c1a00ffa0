/*
 * Edits a folder chosen elsewhere. initIntent reads the TreeNode from the srcnode extra, prefills
 * its name and reveals a delete button. The header submit button renames the folder and
 * applyStatusBar deletes it. Both requests report to separate callback objects rather than to this
 * activity.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.treeview.TreeNode;

import java.net.URLEncoder;
import java.util.HashMap;

public class EditDirActivity extends CreateDirActivity {
    private TreeNode selectedFolder;

    @Override
    protected void initIntent() {
        super.initIntent();
        Intent data = getIntent();
        // Without srcnode the delete button stays as the parent left it and selectedFolder stays
        // null.
        if (data != null && data.hasExtra("srcnode")) {
            selectedFolder = (TreeNode) data.getSerializableExtra("srcnode");
            folderNameEdit.setText(selectedFolder.getName());
            deleteFolderButton.setVisibility(View.VISIBLE);
            deleteFolderButton.setOnClickListener(new EditDirClickListener(this));
        }
    }

    public void setHeadText(TextView child) {
        super.setHeadText(child);
        // Called after super so this title replaces whatever the parent set.
        child.setText(R.string.edit_delete_folder);
    }

    public void setHeadLeft(ImageView child) {
        super.setHeadLeft(child);
    }

    public void setHeadRight(TextView child) {
        super.setHeadRight(child);
        // The right header becomes a submit button whose clicks come back to onClick.
        child.setText(R.string.submit);
        child.setOnClickListener(this);
    }

    public void setSearchIV(ImageView child) {
        super.setSearchIV(child);
        // Search is hidden on this screen; the same applies to the search field below.
        child.setVisibility(View.GONE);
    }

    public void setSearchET(EditText child) {
        super.setSearchET(child);
        child.setVisibility(View.GONE);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_tv:
                initHeadViews();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    final void applyStatusBar() {
        TreeNode selectedFolder = this.selectedFolder;
        // Only a folder with a positive id is deleted, by a POST to that folder's URL as task 1;
        // otherwise a tip asks the user to select a folder.
        if ((selectedFolder != null) && (selectedFolder.getId() > 0)) {
            String editDelFolderUrl;
            editDelFolderUrl = "https://api2.officehub.example/api/Folders//" + selectedFolder.getId();
            ApiClient.sendPost(this, editDelFolderUrl, new EditDirDeleteCallback(this),
                    1, AccountCache.getInstance().getAccessToken());
        } else {
            showToasLen(R.string.select_delete_foldder);
        }
    }

    private void initHeadViews() {
        String name = folderNameEdit.getText().toString();
        // An empty name stops with a tip; otherwise the new name is URL-encoded into the query
        // string and sent as a form request with an empty map, task 0.
        if (TextUtils.isEmpty(name)) {
            showToasLen(R.string.folder_name_empty);
            return;
        } else {
            String editFolderUrl;
            editFolderUrl = "https://api2.officehub.example/api/EditFolderName?id=" + selectedFolder.getId()
                    + "&name=" + URLEncoder.encode(name);
            ApiClient.sendFormWithAuth(this, editFolderUrl, new HashMap(),
                    new EditDirSubmitCallback(EditDirActivity.this), 0,
                    AccountCache.getInstance().getAccessToken());
        }
    }
}
