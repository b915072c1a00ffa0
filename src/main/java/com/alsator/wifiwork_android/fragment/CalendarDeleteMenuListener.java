/*
 * Context-menu handler that deletes a calendar event on the server. The menu item's id is taken as
 * the row position in the fragment's event adapter. For a type-4 event it posts a DeleteEvent
 * request with that row's item id and the cached access token, and hands the fragment and position
 * to ApiClient.
 */
package com.alsator.wifiwork_android.fragment;

import android.util.Log;
import android.view.MenuItem;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.CalendarModel;

class CalendarDeleteMenuListener implements MenuItem.OnMenuItemClickListener {
  final CalendarFragment fragment;

  CalendarDeleteMenuListener(CalendarFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Relies on the menu item having been created with the adapter position as its id.
    int position = item.getItemId();
    Log.i("CalendarFragment", position + "");

    CalendarModel event = (CalendarModel) fragment.eventAdapter.getItem(position);
    int eventType = event.mType;

    // only events of type 4 are deleted on the server
    switch (eventType) {
    case 4:
      ApiClient.sendPost(fragment.getActivity(),
          "https://api2.calendar-service.example/api/Events/DeleteEvent?eventId="
              + fragment.eventAdapter.getItemId(position),
          fragment, position, AccountCache.getInstance().getAccessToken());
      break;
    default:
      break;
    }

    // Returning false tells the menu system the click was not consumed here.
    return false;
  }

}
