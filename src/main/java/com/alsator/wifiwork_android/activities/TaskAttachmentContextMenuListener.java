/*
 * Builds the long-press menu for one attachment on the task screen. The delete entry is offered
 * only while removeAttachment() returns true.
 */
package com.alsator.wifiwork_android.activities;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alsator.wifiwork_android.model.BaseAttachment;

import it.sephiroth.android.library.widget.AdapterView;

class TaskAttachmentContextMenuListener implements View.OnCreateContextMenuListener {

    final CreateTaskActivity activity;

    TaskAttachmentContextMenuListener(CreateTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        if (activity.removeAttachment()) {
            AdapterView.AdapterContextMenuInfo tdcmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
            int position = tdcmi.position;
            BaseAttachment ma = (BaseAttachment) activity.attachAdapter.getItem(position);
            String str = ma.mAttachPath;
            // The title is the text after the last slash, so /sdcard/a/b.jpg gives b.jpg. A path
            // with no slash is shown whole, because lastIndexOf returns -1 and the substring
            // starts at 0.
            String filename = str.substring(str.lastIndexOf("/") + 1);
            menu.setHeaderTitle(filename);
            // The adapter position serves as the item id, and both the position and the full path
            // go to the delete listener.
            MenuItem item = menu.add(Menu.NONE, position, Menu.NONE,
                    "删除");
            item.setOnMenuItemClickListener(new TaskAttachmentDeleteListener(this, str,
                    position));
        }
    }

}
