/*
 * Deletes one task attachment when its menu entry is chosen.
 */
package com.alsator.wifiwork_android.activities;

import android.view.MenuItem;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;

class TaskAttachmentDeleteListener implements MenuItem.OnMenuItemClickListener {

    final TaskAttachmentContextMenuListener owner;
    private final String path;
    private final int position;

    TaskAttachmentDeleteListener(TaskAttachmentContextMenuListener taskAttachmentContextMenuListener,
            String str, int position) {
        owner = taskAttachmentContextMenuListener;
        path = str;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // remote attachments are deleted on the server, local ones only from the list
        if (path.startsWith("http") || path.startsWith("https")) {
            // The request goes to the TaskAttachments endpoint with the id the activity derives
            // from the path. The activity is passed as context and as the callback, and
            // deleteRequestId turns the adapter item into the request's ticket.
            ApiClient.sendPost(owner.activity,
                    "https://api.example/api/TaskAttachments/"
                            + owner.activity.getAttachmentId(path), owner.activity,
                    owner.activity.deleteRequestId(owner.activity.attachAdapter.getItem(position)),
                    AccountCache.getInstance().getAccessToken());
        } else {
            // A local file was never uploaded, so removing it from the adapter is enough.
            owner.activity.attachAdapter.removeItem(position);
        }
        // Returning false leaves the click unconsumed, so the usual menu handling still runs.
        return false;
    }

}
