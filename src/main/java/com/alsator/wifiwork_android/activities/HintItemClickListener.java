/*
 * Opens EventDetailActivity for a tapped event in HintListActivity, but only when the current user
 * created it; the detail screen starts for result with request code 100.
 */
package com.alsator.wifiwork_android.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.EventModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

class HintItemClickListener implements AdapterView.OnItemClickListener {
    final HintListActivity activity;

    HintItemClickListener(HintListActivity hintListActivity) {
        this.activity = hintListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View viewe, int position, long id) {
        // Position 0 has no adapter item, and position 5 maps to adapter item 4.
        if (position > 0) {
            EventModel event = (EventModel) this.activity.hintAdapter.getItem(position - 1);
            if (!(event == null || !TextUtils.equals(AccountCache.getInstance().getCurrentAccount().getmUserId(), event.mCreatedBy))) {
                // Extras carry the event id and isReply set to true; null events and events
                // created by other users are ignored.
                Map<String, Object> data = new HashMap();
                data.put("id", event.mId);
                data.put("isReply", Boolean.valueOf(true));
                ActivityNavigator.startActivityWithExtrasForResult(this.activity, EventDetailActivity.class, data, 100);
            }
        }
    }
}
