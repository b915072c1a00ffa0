/*
 * Grid adapter for one row of calendar days. Each cell shows the day number, sized from the screen
 * width. It shows up to four indicators taken from the shared CalendarAdapter.events map for that
 * day. Today's cell is drawn with the current_day background, and CalendarAdapter.selectedDay gets
 * the select drawable. monthKey works out which month a day belongs to, so days carried over from
 * the previous month look up the right events.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class WeekDayAdapter extends BaseAdapter {
    private int[] days;
    private Context context;

    /**
     * The screen width minus 22dp, divided by 7. For example, a 1080 px screen at density 3 gives
     * (1080 - 66) / 7 = 144.
     */
    private int cellWidth;

    private int year, month;

    /**
     * A day-of-month number, compared directly with entries of days.
     */
    private int today;

    public WeekDayAdapter(Context context, int[] dayList, int pToday, int pYear, int pMonth) {
        this.context = context;

        int width = UiUtils.getScreenWidth(context);
        int folderHeight = UiUtils.dpToPx(context, 22.0F);
        width = width - folderHeight;
        cellWidth = width / 7;
        days = dayList;
        today = pToday;
        year = pYear;
        month = pMonth;
    }

    public int getDay(int index) {
        return days[index];
    }

    /**
     * A day greater than the last day in the array is taken as belonging to the previous month,
     * and month 1 wraps to month 12 of the year before. For example, with month 1 and days [30,
     * 31, 1, …, 5], index 0 gives (year - 1) + "-12". Months below 10 are zero-padded, such as
     * "-03".
     */
    public String monthKey(int index) {
        int y = year, m = month;
        if (days[index] > days[days.length - 1] && --m == 0) {
            m = 12;
            y--;
        }
        return y + "-" + (m < 10 ? "0" + m : m);
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each cell is cellWidth wide and five-sixths of that tall. For example, 144 gives 144 x
        // 120.
        ViewHolder holder = ViewHolder.obtain(context, convertView, R.layout.item_week, 0, new ViewSize(cellWidth, cellWidth * 5 / 6), 0);
        TextView tvDay = (TextView) holder.getView(R.id.week_day_tv);

        int day = days[position];

        TextView approvalTV = (TextView) holder.getView(R.id.approval);
        TextView taskTV = (TextView) holder.getView(R.id.task);
        TextView promotTV = (TextView) holder.getView(R.id.promot);
        TextView eventTV = (TextView) holder.getView(R.id.event);

        String dataStr = monthKey(position);

        // A map from month key to day number to type number to a list. Types 1, 2, 3 and 4 drive
        // the task, approval, promot and event indicators. An indicator shows only when its list
        // exists and is non-empty.
        LinkedHashMap events = CalendarAdapter.events;
        if (!events.containsKey(dataStr)) {
            approvalTV.setVisibility(View.GONE);
            taskTV.setVisibility(View.GONE);
            promotTV.setVisibility(View.GONE);
            eventTV.setVisibility(View.GONE);
        } else {
            LinkedHashMap dayEvent = (LinkedHashMap) events.get(dataStr);
            if (dayEvent.containsKey(day)) {
                LinkedHashMap typeEvent = (LinkedHashMap) dayEvent.get(day);
                List tasks = null;
                if (typeEvent.containsKey(1)) {
                    tasks = (List) typeEvent.get(1);
                    taskTV.setVisibility(tasks.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    taskTV.setVisibility(View.GONE);
                }
                List appList = null;
                if (typeEvent.containsKey(2)) {
                    appList = (List) typeEvent.get(2);
                    approvalTV.setVisibility(appList.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    approvalTV.setVisibility(View.GONE);
                }
                List promList = null;
                if (typeEvent.containsKey(3)) {
                    promList = (List) typeEvent.get(3);
                    promotTV.setVisibility(promList.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    promotTV.setVisibility(View.GONE);
                }
                List eventList = null;
                if (typeEvent.containsKey(4)) {
                    eventList = (List) typeEvent.get(4);
                    eventTV.setVisibility(eventList.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    eventTV.setVisibility(View.GONE);
                }

            } else {
                approvalTV.setVisibility(View.GONE);
                taskTV.setVisibility(View.GONE);
                promotTV.setVisibility(View.GONE);
                eventTV.setVisibility(View.GONE);
            }
        }

        tvDay.setText(day + "");
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) tvDay.getLayoutParams();
        // The day circle is the smaller of the cell width and the cell height minus 8dp. For
        // example, 144 and 120 - 24 at density 3 give 96.
        int dayMin = Math.min(cellWidth, cellWidth * 5 / 6 - UiUtils.dpToPx(context, 8.0F));
        lp2.height = lp2.width = dayMin;
        tvDay.setLayoutParams(lp2);
        // Today's styling takes precedence, so the selected-day drawable is used only on other
        // days.
        if (today == day) {
            tvDay.setBackgroundResource(R.drawable.current_day);
            tvDay.setTextColor(Color.WHITE);
        } else {
            tvDay.setBackgroundDrawable(null);
            tvDay.setTextColor(Color.BLACK);
            // Both today and selectedDay are matched by day number only, not by month.
            if (CalendarAdapter.selectedDay == day) {
                tvDay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select));
                tvDay.setTextColor(Color.WHITE);
            } else {
                tvDay.setTextColor(Color.BLACK);
                tvDay.setBackgroundResource(0);
            }
        }

        return holder.getRootView();
    }
}
