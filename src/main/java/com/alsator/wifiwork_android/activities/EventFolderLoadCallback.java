/*
 * Handles the response of a folder-list request for EventMoveToFolderActivity. Every outcome stops
 * the refresh animation and dismisses the progress dialog. A parsed response replaces the
 * activity's folders field and, when it carries models, becomes one FileModel row per folder
 * pushed into folderAdapter. The url argument of onSuccess holds the response text, not an
 * address.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.FileModel;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.model.WrapperFolderModel;

import java.util.ArrayList;
import java.util.List;

class EventFolderLoadCallback implements TaskCallback {
    final EventMoveToFolderActivity activity;

    EventFolderLoadCallback(EventMoveToFolderActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onStart(String url, int what) {
    }

    @Override
    public void onError(Throwable e, String data, int what) {
        // On failure both the load-more and refresh spinners are stopped, leaving the current list
        // untouched.
        this.activity.dismissDialog();
        this.activity.listView.stopLoadMore();
        this.activity.listView.stopRefresh();
    }

    @Override
    public void onSuccess(int status, String url, int what) {
        this.activity.listView.stopRefresh();
        this.activity.dismissDialog();
        WrapperFolderModel wfm = WrapperFolderModel.getFolder(url);
        if (wfm != null) {
            // Assigned whenever parsing succeeds, so a response without models sets folders to
            // null.
            this.activity.folders = (ArrayList) wfm.models;
        }
        if (wfm != null && wfm.models != null) {
            List<FolderModel> list = wfm.models;
            List<FileModel> fileList = new ArrayList();
            List<FileModel> approvalList = new ArrayList();
            for (FolderModel model : list) {
                FileModel fileModel = new FileModel((int) model.Id, (int) model.ParentId, model.Name, true);
                // Each folder row shows its task count: 3 tasks give 3, and a null Tasks list
                // gives 0.
                fileModel.setApprovalCount(model.Tasks == null ? 0 : model.Tasks.size());
                fileList.add(fileModel);
                List<ApprovalModel> approvals = model.Approvals;
                if (approvals != null && !approvals.isEmpty()) {
                    for (ApprovalModel approval : approvals) {
                        approvalList.add(new FileModel((int) approval.mId, (int) approval.FolderId, approval.mTitle, false));
                    }
                }
            }
            if (this.activity.folderAdapter != null) {
                // Clearing first means the adapter shows only this response's folders instead of
                // adding them to the old ones.
                this.activity.folderAdapter.clearItems();
                this.activity.folderAdapter.refreshSelection(fileList, false);
                this.activity.folderAdapter.appendItems(fileList);
            }
        } else if (wfm != null) {
            // A parsed response without models shows the raw response text as a toast; an
            // unparseable one shows nothing.
            this.activity.showToasLen(url);
        }
    }
}
