/*
 * Builds the long-press menu for the event list of CreateTaskHintListActivity. It adds the delete
 * entry that EventDeleteListener handles.
 */
package com.alsator.wifiwork_android.activities;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.EventModel;

class EventContextMenuListener implements View.OnCreateContextMenuListener {

    final CreateTaskHintListActivity activity;

    EventContextMenuListener(CreateTaskHintListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The list position is one ahead of the adapter index, so a press on row 3 reads adapter
        // item 2. The same index becomes the menu item id.
        EventModel event = (EventModel) activity.adapter.getItem(info.position - 1);

        // only the creator of an event may delete it
        if (TextUtils.equals(AccountCache.getInstance().getCurrentAccount()
                .getmUserId(), event.mCreatedBy)) {
            // Uses group NONE and order 1. No entry is added for events created by someone else,
            // so their menu stays empty.
            MenuItem item = menu.add(Menu.NONE, info.position - 1, 1,
                    "删除");
            item.setOnMenuItemClickListener(new EventDeleteListener(this, event, info));
        }
    }
}
