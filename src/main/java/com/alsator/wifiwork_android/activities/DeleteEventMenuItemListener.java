/*
 * Menu action that asks the server to delete one event from the hint list, with HintListActivity
 * serving as both request context and response callback.
 */
package com.alsator.wifiwork_android.activities;

import android.view.MenuItem;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.EventModel;

class DeleteEventMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final HintContextMenuCreator outer;
    private final EventModel event;
    private final AdapterView.AdapterContextMenuInfo info;

    DeleteEventMenuItemListener(HintContextMenuCreator myCreator, EventModel eventModel, AdapterView.AdapterContextMenuInfo adapterContextMenuInfo) {
        this.outer = myCreator;
        this.event = eventModel;
        this.info = adapterContextMenuInfo;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The adapter index, the context-menu position minus one, is passed as the request's what
        // value. Returning false does not consume the click, so normal menu processing continues.
        ApiClient.sendPost(this.outer.activity, "https://api2.teamhub.example/api/Events/DeleteEvent?eventId=" + this.event.mId, this.outer.activity, this.info.position - 1, AccountCache.getInstance().getAccessToken());
        return false;
    }
}
