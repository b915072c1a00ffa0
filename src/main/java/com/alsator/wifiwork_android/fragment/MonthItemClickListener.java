/*
 * Handles taps on the month grid, reading year, month and cell text from the fragment's month
 * adapter. A double tap on a day in range opens the add-event screen for that date, unless the day
 * is already over. A single tap selects the day, stores it in the fragment and in
 * CalendarAdapter's static fields, redraws the grid and lists that day's events.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.activities.AddEventActivity;
import com.alsator.wifiwork_android.adapter.CalendarAdapter;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

class MonthItemClickListener implements AdapterView.OnItemClickListener {
  final MonthViewFragment fragment;

  MonthItemClickListener(MonthViewFragment fragment) {
    this.fragment = fragment;
  }

  private void selectDay(int position) {
    String selectedYear = fragment.adapter.getYear();
    int m = Integer.parseInt(fragment.adapter.getMonth());
    // Pads the month to two digits, so 3 becomes "03" and 11 stays "11".
    String selectedMonth = m < 10 ? "0" + m : m + "";
    String selectedYearAndMonth = selectedYear + "-" + selectedMonth;
    // Only the text before the first '.' of the cell is the day number.
    String day = fragment.adapter.getCell(position).split("\\.")[0];
    int selectedDay = Integer.parseInt(day);
    fragment.selectedDay = selectedDay;
    CalendarAdapter.selectedDay = selectedDay;
    // The shared todayDate is built as year-MM-dd plus the current time, with the day padded so
    // that "7" becomes "07".
    CalendarAdapter.todayDate = selectedYear + "-" + selectedMonth
        + "-" + (Integer.parseInt(day) < 10 ? "0" + day : day) + " " + DateUtil.getCurrentTime();

    // The grid is redrawn with the new selection before the day's events are listed.
    fragment.notificationAdapter();

    fragment.showEventsForDay(selectedYearAndMonth, selectedDay);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // UiUtils.isDoubleClick picks the path: true opens add-event, false selects the day.
    if (UiUtils.isDoubleClick()) {
      int monthStart = fragment.adapter.getMonthStart();
      int monthEnd = fragment.adapter.getMonthEnd();
      // Only positions within these bounds react. For example, monthStart 10 and monthEnd 40
      // accept positions 3 through 33.
      if (monthStart <= position + 7 && position <= monthEnd - 7) {
        String day = fragment.adapter.getCell(position).split("\\.")[0];
        // Unlike selectDay, this path records the day only on the fragment and leaves
        // CalendarAdapter's static fields alone.
        fragment.selectedDay = Integer.parseInt(day);

        Calendar c = Calendar.getInstance();
        String selectedYear = fragment.adapter.getYear();
        String selectedMonth = fragment.adapter.getMonth();

        StringBuilder builder = new StringBuilder(selectedYear);
        builder.append("-");
        builder.append(Integer.parseInt(selectedMonth) < 10 ? "0" + selectedMonth : selectedMonth);
        builder.append("-");
        try {
          day = Integer.parseInt(day) < 10 ? "0" + day : day;
          builder.append(day);
          builder.append(" ");
          builder.append(DateUtil.getCurrentTime());

          String date = builder.toString();

          // Only the date part is parsed, so startTime is local midnight of that day. Adding 24
          // hours keeps the whole day open, so today passes while yesterday shows the warning.
          long startTime =
              new SimpleDateFormat("yyyy-MM-dd").parse(date.split(" ")[0]).getTime();
          /** 该日期已过期，提示不能够创建 */
          if (startTime + 24 * 60 * 60 * 1000 < new Date().getTime()) {
            Toast.makeText(fragment.getActivity(), R.string.event_warning, Toast.LENGTH_LONG)
                .show();
            return;
          }

          HashMap<String, Object> maps = new HashMap<String, Object>();
          // The add-event screen gets the full "yyyy-MM-dd time" string under "eventTime".
          maps.put("eventTime", date);
          ActivityNavigator.startActivityWithExtras(fragment.getActivity(), AddEventActivity.class,
              maps, false);
        } catch (Exception e) {
          // A parse failure only prints the stack trace and opens nothing.
          e.printStackTrace();
        }
      }

    } else {

      int monthStart = fragment.adapter.getMonthStart();
      int monthEnd = fragment.adapter.getMonthEnd();
      if (monthStart <= position + 7 && position <= monthEnd - 7) {
        selectDay(position);
      }
    }

  }
}
