/*
 * Turns the folder-list response into rows for the file-management tree. The JSON is parsed into
 * folder models, kept in the activity's static folders field, and flattened. Each folder becomes a
 * directory FileModel with its id and parent id. Each approval in a folder becomes a file
 * FileModel under its folder id. The adapter is then cleared and refilled. A progress dialog runs
 * during the request, and on error the dialog and both loading indicators are stopped.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ApprovalTreeAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.FileModel;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.model.WrapperFolderModel;

import java.util.ArrayList;
import java.util.List;

class FolderLoadCallback implements TaskCallback
{

    final ApprovalFileManageActivity activity;
    
    FolderLoadCallback(final ApprovalFileManageActivity approvalFileManageActivity){
        this.activity = approvalFileManageActivity;
    
    }

    @Override
    public void onError(final Throwable throwable, final String s, final int requecode)
    {
        activity.dismissDialog();
        activity.listView.onLoadComplete();
        activity.listView.onRefreshComplete();

    }

    @Override
    public void onStart(final String s, final int requecode)
    {
        activity.showDialog(activity.getString(R.string.get_contact));

    }

    @Override
    public void onSuccess(final int statusCode, final String s, final int requecode)
    {
        activity.listView.onRefreshComplete();
        // 取消加载对话框
        activity.dismissDialog();
        final WrapperFolderModel wfolder = WrapperFolderModel.getFolder(s);
        if (wfolder != null)
        {
            // This is assigned before the null check, so the static field takes the last parsed
            // list even when it is null.
            ApprovalFileManageActivity.folders = wfolder.models;
            final List<FolderModel> folders = wfolder.models;
            if (folders != null)
            {
                final List<FileModel> dirlists = new ArrayList<FileModel>();
                List<FileModel> filelists = new ArrayList<FileModel>();// 文件列表
                {
                    for (FolderModel folder : folders)
                    {
                        final long folderId = folder.Id;
                        // Long ids are cast to int, so values beyond int range wrap. The boolean
                        // true marks a directory row and false a file row.
                        dirlists.add(new FileModel((int) folder.Id, (int) folder.ParentId, folder.Name, true));
                        final List<ApprovalModel> files = folder.Approvals;
                        // A folder with null or empty approvals adds only its directory row.
                        if (files != null && !files.isEmpty())
                        {
                            for (ApprovalModel file : files)
                            {
                                filelists.add(new FileModel((int) file.mId, (int) file.FolderId, file.mTitle, false));
                            }
                        }

                    }
                }
                // All directories are appended before all files. For example, folders A and B with
                // approvals x and y give rows A, B, x, y. With no adapter the built lists are
                // dropped.
                if (activity.treeData != null)
                {
                    ((ApprovalTreeAdapter) activity.treeData).clearAll();
                    ((ApprovalTreeAdapter) activity.treeData).appendData(dirlists);
                    ((ApprovalTreeAdapter) activity.treeData).appendData(filelists);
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
