/*
 * Handles the move-to-folder swipe menu. Index 0 is the only button the creator adds. It posts to
 * the folder resource URL with the row's folder id, tracked by a DeleteFolderResponseCallback with
 * request code 3. Other indices are ignored.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.FileModel;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuItemClickListener;

class MoveFolderMenuItemClickListener implements SwipeMenuItemClickListener
{
    final ApprovalMoveToFolderActivity activity;

    MoveFolderMenuItemClickListener(ApprovalMoveToFolderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index)
    {
        switch (index)
        {
            case 0:
                // The id is appended as a path segment. For example, id 12 gives
                // .../api/Folders/12.
                ApiClient.sendPost(activity.context, "https://api.teamapp.example/api/Folders/" + ((FileModel) activity.adapter.getItems().get(position)).get_id()
                        , new DeleteFolderResponseCallback(this),3,AccountCache.getInstance().getAccessToken());
                break;
            default:
                break;
        }
    }
}
