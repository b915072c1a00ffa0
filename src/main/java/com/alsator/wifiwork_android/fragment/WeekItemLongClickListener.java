/*
 * A long press on a week cell opens the add-event screen with that day filled in. The cell's
 * year-month key, a two-digit day and the current time are joined into the "eventTime" extra.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.activities.AddEventActivity;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.HashMap;

class WeekItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final WeekViewFragment fragment;

  WeekItemLongClickListener(WeekViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    int selectedDay = fragment.weekAdapter.getDay(position);
    // Day 5 becomes "05". Unlike the month view's double tap, no check turns away past days here.
    String dateTime =
        fragment.weekAdapter.monthKey(position) + "-"
            + (selectedDay < 10 ? "0" + selectedDay : selectedDay) + " " + DateUtil
                .getCurrentTime();

    HashMap<String, Object> maps = new HashMap<String, Object>();
    maps.put("eventTime", dateTime);

    ActivityNavigator.startActivityWithExtras(fragment.getActivity(), AddEventActivity.class, maps,
        false);

    // Returning false reports the long press to the list as not handled.
    return false;
  }
}
