/*
 * Handles the server reply for the approval folder tree. Both paths end the pull-to-refresh and
 * the progress dialog. On success the body is parsed into a WrapperFolderModel, and its folder
 * list is stored in the fragment's static folders field. That same list is then handed to the
 * folder adapter and to setApprovals. A null parse result stops quietly, while a null folder list
 * shows the raw reply as a toast.
 */
package com.alsator.wifiwork_android.fragment;

import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.FileModel;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.model.WrapperFolderModel;

import java.util.ArrayList;
import java.util.List;

class ApprovalFolderResponseCallback implements TaskCallback {
  final ApprovalDeposityFragment fragment;

  ApprovalFolderResponseCallback(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart(String url, int taskId) {

  }

  /**
   * The error path and the success path both call listView.onRefreshComplete() and dismiss the dialog.
   */
  @Override
  public void onError(Throwable error, String errMsg, int taskId) {
    fragment.dismissDialog();
    fragment.listView.onRefreshComplete();
  }

  @Override
  public void onSuccess(int statusCode, String content, int taskId) {
    fragment.listView.onRefreshComplete();
    fragment.dismissDialog();

    WrapperFolderModel folders = WrapperFolderModel.getFolder(content);

    if (folders == null) {
      return;
    }

    // Stored before the null check, so a reply with no models sets the static list to null.
    ApprovalDeposityFragment.folders = folders.models;

    if (folders.models == null) {
      fragment.showToastLen(content);
      return;
    }

    List<FolderModel> models = folders.models;

    List<FileModel> fileModels = new ArrayList<FileModel>();
    List<FileModel> approvalItems = new ArrayList<FileModel>();

    for (FolderModel folderModel : models) {
      long folderId = folderModel.Id;

      fileModels.add(
          new FileModel((int) folderModel.Id, (int) folderModel.ParentId, folderModel.Name, true));

      List<ApprovalModel> apprModels = folderModel.Approvals;
      if (apprModels == null || apprModels.isEmpty()) {
        continue;
      }

      for (ApprovalModel item : apprModels) {

        approvalItems.add(
            new FileModel((int) item.mId, (int) item.FolderId, item.mTitle, false));
      }

    }

    // With no adapter, the new list is kept only in the static field and nothing is redrawn.
    if (fragment.folderAdapter != null) {
      fragment.folderAdapter.clearFolders();
      fragment.folderAdapter.addFolders(ApprovalDeposityFragment.folders);

      // The adapter and setApprovals receive the same static list reference, so both work from one
      // copy.
      fragment.setApprovals(ApprovalDeposityFragment.folders);

    }
  }
}
