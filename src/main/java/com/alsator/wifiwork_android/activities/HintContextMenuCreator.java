/*
 * Builds the long-press menu for HintListActivity's event list. It offers a delete entry only for
 * events the signed-in user created, and DeleteEventMenuItemListener handles that entry's click.
 */
package com.alsator.wifiwork_android.activities;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.EventModel;

class HintContextMenuCreator implements View.OnCreateContextMenuListener {
    final HintListActivity activity;

    HintContextMenuCreator(HintListActivity hintListActivity) {
        this.activity = hintListActivity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // List positions run one ahead of adapter indices, so position 4 reads adapter item 3.
        EventModel event = (EventModel) this.activity.hintAdapter.getItem(info.position - 1);
        if (TextUtils.equals(AccountCache.getInstance().getCurrentAccount().getmUserId(), event.mCreatedBy)) {
            // The adapter index doubles as the menu item id; TextUtils.equals also matches when
            // both ids are null.
            menu.add(0, info.position - 1, 1, "删除").setOnMenuItemClickListener(new DeleteEventMenuItemListener(this, event, info));
        }
    }
}
