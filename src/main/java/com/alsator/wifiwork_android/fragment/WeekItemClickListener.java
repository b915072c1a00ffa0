/*
 * Handles a tap on a day in the week strip. It stores the day in CalendarAdapter's static
 * selectedDay and redraws the week and month views. It then collects that day's events from the
 * static CalendarAdapter.events map, keyed by year-month, then day, then a type key of which only
 * 1 to 4 are read. Every path ends in the calendar fragment's updateAdapter, with an empty list
 * when nothing is found.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.adapter.CalendarAdapter;
import com.alsator.wifiwork_android.model.CalendarModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class WeekItemClickListener implements AdapterView.OnItemClickListener {
  final WeekViewFragment fragment;

  WeekItemClickListener(WeekViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String selectedYearAndMonth = fragment.weekAdapter.monthKey(position);

    int selectedDay = fragment.weekAdapter.getDay(position);
    CalendarAdapter.selectedDay = selectedDay;
    fragment.weekAdapter.notifyDataSetChanged();
    // The month view is notified as well, since selectedDay is shared static state.
    fragment.calendarFragment.notificationMonth();

    // The list starts empty, so every fallback branch below clears the shown events.
    List<CalendarModel> events = new ArrayList<CalendarModel>();

    if (CalendarAdapter.events.containsKey(selectedYearAndMonth)) {
      LinkedHashMap<Integer, LinkedHashMap<Integer, List<CalendarModel>>> eventList =
          CalendarAdapter.events.get(selectedYearAndMonth);

      if (eventList != null) {
        if (eventList.containsKey(selectedDay)) {
          LinkedHashMap<Integer, List<CalendarModel>> dayEvents = eventList.get(selectedDay);

          if (dayEvents != null) {
            // Types are appended in the fixed order 1, 2, 3, 4. For example, one type-1 and two
            // type-2 events give [type1, type2, type2].
            if (dayEvents.containsKey(1)) {
              List<CalendarModel> eventTasks = dayEvents.get(1);
              if (eventTasks != null && !eventTasks.isEmpty()) {
                events.addAll(eventTasks);
              }
            }

            if (dayEvents.containsKey(2)) {
              List<CalendarModel> eventMeetings = dayEvents.get(2);
              if (eventMeetings != null && !eventMeetings.isEmpty()) {
                events.addAll(eventMeetings);
              }
            }

            if (dayEvents.containsKey(3)) {
              List<CalendarModel> eventForms = dayEvents.get(3);
              if (eventForms != null && !eventForms.isEmpty()) {
                events.addAll(eventForms);
              }
            }

            if (dayEvents.containsKey(4)) {
              List<CalendarModel> eventManual = dayEvents.get(4);
              if (eventManual != null && !eventManual.isEmpty()) {
                events.addAll(eventManual);
              }
            }

            fragment.calendarFragment.updateAdapter(events);
          } else {
            fragment.calendarFragment.updateAdapter(events);
          }
        } else {
          fragment.calendarFragment.updateAdapter(events);
        }
      } else {
        fragment.calendarFragment.updateAdapter(events);
      }
    } else {
      // 没有发现对应的事件，则把events放进去
      fragment.calendarFragment.updateAdapter(events);
    }
  }
}
