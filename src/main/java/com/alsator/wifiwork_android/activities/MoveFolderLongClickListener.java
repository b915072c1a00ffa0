/*
 * A long press on the move-to-folder list starts renaming that row's folder. Position p maps to
 * folder index p - 1 because row 0 is a header. The folder's id, as text, and its name go to
 * editDepartmentName.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.model.FileModel;

import java.util.ArrayList;

class MoveFolderLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ApprovalMoveToFolderActivity activity;
    
    MoveFolderLongClickListener(ApprovalMoveToFolderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        ArrayList<FileModel> folders = (ArrayList<FileModel>) activity.adapter.getItems();

        // A null list or an out-of-range position does nothing, but the press is still consumed.
        if (folders != null && position > 0 && position - 1 < folders.size()){
            activity.editDepartmentName(folders.get(position-1).get_id()+"", folders.get(position-1).getName());
            return true;
        }
        return true;
    }

}
