/*
 * Fills the move-to-folder list from the folder-list response. The JSON is parsed into folder
 * models, which are stored on the activity. Each folder becomes a directory FileModel carrying its
 * approval count. The adapter is cleared, its selection refreshed against the new directories, and
 * those directories prepended. Errors close the dialog and stop both the load-more and refresh
 * indicators. Start does nothing.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.FileModel;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.model.WrapperFolderModel;

import java.util.ArrayList;
import java.util.List;

class MoveFolderLoadCallback implements TaskCallback
{
    final ApprovalMoveToFolderActivity activity;

    MoveFolderLoadCallback(ApprovalMoveToFolderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable, String s, int requecode)
    {
        activity.dismissDialog();
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
    }

    @Override
    public void onStart(String s, int requecode)
    {
    }

    @Override
    public void onSuccess(int statusCode, String s, int requecode)
    {
        activity.listView.stopRefresh();
        // 取消加载对话框
        activity.dismissDialog();
        final WrapperFolderModel wfolder = WrapperFolderModel.getFolder(s);
        if (wfolder != null)
        {
            // The cast requires the parser to return an ArrayList, and any other List type throws
            // ClassCastException here. The value is stored before the null check below.
            activity.folders = (ArrayList<FolderModel>) wfolder.models;
            final List<FolderModel> folders = wfolder.models;
            if (folders != null)
            {
                final List<FileModel> dirlists = new ArrayList<FileModel>();
                List<FileModel> filelists = new ArrayList<FileModel>();// 文件列表
                {
                    for (FolderModel folder : folders)
                    {
                        final long folderId = folder.Id;
                        FileModel file = new FileModel((int) folder.Id, (int) folder.ParentId, folder.Name, true);
                        // A folder with null approvals counts as 0. For example, a folder with
                        // three approvals gets a count of 3.
                        file.setApprovalCount(folder.Approvals==null?0:folder.Approvals.size());
                        dirlists.add(file);

                        final List<ApprovalModel> files = folder.Approvals;
                        if (files != null && !files.isEmpty())
                        {
                            for (ApprovalModel fileid : files)
                            {
                                filelists.add(new FileModel((int) fileid.mId, (int) fileid.FolderId, fileid.mTitle, false));
                            }
                        }
                    }
                }

                // With no adapter the built directory list is dropped and the screen is unchanged.
                if (activity.adapter != null)
                {
                    activity.adapter.clearItems();
                    activity.adapter.refreshSelection(dirlists, false);
                    activity.adapter.prependItems(dirlists);
                  
                }
            }
            else
            {
                // A wrapper that parses but has no folder list shows the raw response as a toast.
                // A null wrapper shows nothing.
                activity.showToasLen(s);
            }
        }
    }

}
