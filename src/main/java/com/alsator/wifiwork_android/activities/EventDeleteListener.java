/*
 * Sends the delete request for one event when its context-menu entry is chosen.
 */
package com.alsator.wifiwork_android.activities;

import android.view.MenuItem;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.EventModel;

class EventDeleteListener implements MenuItem.OnMenuItemClickListener {

    final EventContextMenuListener owner;
    private final EventModel event;
    private final AdapterView.AdapterContextMenuInfo info;

    EventDeleteListener(EventContextMenuListener owner, EventModel event,
            AdapterView.AdapterContextMenuInfo info) {
        this.owner = owner;
        this.event = event;
        this.info = info;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The activity serves as both the context and the receiver of the reply. The adapter index
        // (list position minus one) goes along as the ticket.
        ApiClient.sendPost(owner.activity, "https://api.example/api"
                        + "/Events/DeleteEvent?eventId=" + event.mId, owner.activity,
                info.position - 1, AccountCache.getInstance().getAccessToken());
        // Returning false leaves the click unconsumed, so the normal menu handling still runs.
        return false;
    }

}
