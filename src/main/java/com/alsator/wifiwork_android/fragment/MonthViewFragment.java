/*
 * Shows a month calendar grid inside a ViewFlipper, loads that month's events over HTTP, and lists
 * the chosen day's events in the linked CalendarFragment. toDay, enterNextMonth and enterPrevMonth
 * each build a new grid and CalendarAdapter, then call loadCurrentMonthEvents; the response
 * arrives in onSuccess. onSuccess fills each CalendarModel from its first task or approval and
 * groups the events by month, day and kind into the static CalendarAdapter.events cache. It then
 * redraws the grid and the day list. A tap on a cell selects that day, and a double tap opens
 * AddEventActivity for it. Several paths use calendarFragment without a null check, so
 * setCalendarFragment is expected to run before initViews.
 */
package com.alsator.wifiwork_android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.activities.AddEventActivity;
import com.alsator.wifiwork_android.adapter.CalendarAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.CalendarModel;
import com.alsator.wifiwork_android.model.PersonModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.model.WrappeCalendarModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.UiUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MonthViewFragment extends LazyLoaderFragment implements View.OnClickListener, TaskCallback {

    private TextView monthTextView;
    private CalendarFragment calendarFragment;
    private ViewPager viewPager;
    /**
     * The default bus instance; registered in onCreate, unregistered in onDestroy, and its events
     * are delivered to onEventMainThread.
     */
    private final EventBus eventBus = EventBus.getDefault();

    /**
     * Static, so every instance shares it and it outlives a recreated fragment; it counts months
     * away from currentYear/currentMonth, next and previous add or subtract one, and toDay resets
     * it to 0.
     */
    private static int monthOffset = 0;
    private static int initialMonthOffset = 0;
    /**
     * Day of month last selected; 0 means none yet, and onSuccess then falls back to currentDay.
     */
    int selectedDay;
    View headContainer;

    GestureDetector gestureDetector = null;
    CalendarAdapter adapter = null;
    private ViewFlipper viewFlipper = null;
    GridView gridView = null;

    /**
     * The month that monthOffset is counted from, set in the constructor and refreshed by toDay.
     */
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;
    private String todayString = "";
    private int todayYear;
    private int todayMonth;
    private int todayDay;

    private int selectedPosition = 0;

    @SuppressLint("SimpleDateFormat")
    public MonthViewFragment() {
        Date date = new Date();

        todayString = new SimpleDateFormat("yyyy-M-d").format(date);

        currentYear = Integer.parseInt(todayString.split("-")[0]);
        currentMonth = Integer.parseInt(todayString.split("-")[1]);
        currentDay = Integer.parseInt(todayString.split("-")[2]);

        todayYear = currentYear;
        todayMonth = currentMonth;
        todayDay = currentDay;
    }

    private boolean autoLoad = true;


    /**
     * Requests events from the first to the last day of the month the adapter shows, so adapter
     * must already exist.
     */
    private void loadCurrentMonthEvents() {
        String[] range = currentMonthRange();
        requestCalendarData(range[0], range[1]);
    }


    /**
     * Does nothing while no pager is set; otherwise the pager's layout params must be
     * LinearLayout.LayoutParams or the cast throws.
     */
    final void setViewPagerHeight(int viewHeight) {
        if (viewPager != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.height = viewHeight;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            viewPager.setLayoutParams(layoutParams);
        }
    }


    /**
     * time is the zero-padded "yyyy-MM" cache key and day the day of month; any missing or null
     * level leaves the list empty, which shows emptyView. Lists under keys 3 and 4 are added as
     * stored, then keys 1 and 2, each sorted with CalendarTimeComparator, so the order of these
     * blocks is the display order.
     */
    void showEventsForDay(String time, int day) {
        List<CalendarModel> list = new ArrayList<>();

        if (CalendarAdapter.events.containsKey(time)) {
            LinkedHashMap<Integer, LinkedHashMap<Integer, List<CalendarModel>>> daily = CalendarAdapter.events.get(time);

            if (daily != null) {
                if (daily.containsKey(day)) {
                    LinkedHashMap<Integer, List<CalendarModel>> dailyEvents = daily.get(day);

                    if (dailyEvents != null) {
                        if (dailyEvents.containsKey(3)) {
                            List<CalendarModel> newEvent = dailyEvents.get(3);
                            if (newEvent != null && !newEvent.isEmpty()) {
                                list.addAll(newEvent);
                            }
                        }

                        if (dailyEvents.containsKey(4)) {
                            List<CalendarModel> newEvent = dailyEvents.get(4);
                            if (newEvent != null && !newEvent.isEmpty()) {
                                list.addAll(newEvent);
                            }
                        }

                        if (dailyEvents.containsKey(1)) {
                            List<CalendarModel> tasks = dailyEvents.get(1);
                            if (tasks != null && !tasks.isEmpty()) {
                                // Sorts the cached list in place, so the stored order in
                                // CalendarAdapter.events changes too.
                                Collections.sort(tasks, new CalendarTimeComparator(this));
                                list.addAll(tasks);
                            }
                        }

                        if (dailyEvents.containsKey(2)) {
                            List<CalendarModel> approvals = dailyEvents.get(2);
                            if (approvals != null && !approvals.isEmpty()) {
                                Collections.sort(approvals, new CalendarTimeComparator(this));
                                list.addAll(approvals);
                            }
                        }

                        calendarFragment.updateAdapter(list);
                    } else {
                        calendarFragment.updateAdapter(list);
                    }
                } else {
                    calendarFragment.updateAdapter(list);
                }
            } else {
                calendarFragment.updateAdapter(list);
            }

            // list is never null here; visibility only depends on whether any entry was found.
            if (list != null && !list.isEmpty()) {
                calendarFragment.emptyView.setVisibility(View.GONE);
            } else {
                calendarFragment.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // Only this branch checks calendarFragment for null before using it.
            if (calendarFragment != null) {
                if (list != null && !list.isEmpty()) {
                    calendarFragment.emptyView.setVisibility(View.GONE);
                } else {
                    calendarFragment.emptyView.setVisibility(View.VISIBLE);
                }
                calendarFragment.updateAdapter(list);
            }
        }
    }

    private void requestCalendarData(String st, String et) {
        // st and et are appended to the query string as given; this fragment is the callback and 1
        // is the task code, which the callbacks below do not check.
        ApiClient.sendGet(getActivity(), "https://api.calendar-service.example/api/Calendar/GetCalendar?StartTime=" + st + "&EndTime=" + et, this, 1, AccountCache.getInstance().getAccessToken());
    }

    /**
     * Builds a fresh 7-column grid on every call; the 1-pixel spacing over the gray background
     * draws the lines between cells. Touches and item clicks are routed back to this fragment
     * through MonthTouchListener and MonthItemClickListener.
     */
    private void initGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        gridView = new GridView(getActivity());
        gridView.setPadding(0, 1, 0, 1);
        gridView.setBackgroundResource(R.color.gray);
        gridView.setNumColumns(7);
        gridView.setCacheColorHint(0);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setOnTouchListener(new MonthTouchListener(this));
        gridView.setOnItemClickListener(new MonthItemClickListener(this));

        gridView.setLayoutParams(params);
    }

    /**
     * UiUtils.isDoubleClick decides between opening AddEventActivity and just selecting the day;
     * both branches act only when position passes the same check against getMonthStart and
     * getMonthEnd.
     */
    private void onDayTapped(int position) {
        if (UiUtils.isDoubleClick()) {
            int startPosition = adapter.getMonthStart();
            int endPosition = adapter.getMonthEnd();

            if ((startPosition <= position + 7) && (position <= endPosition - 7)) {
                String scheduleDay = adapter.getCell(position);

                String scheduleMonth;
                String scheduleYear;

                // The day number is the part of the cell text before the first dot.
                scheduleDay = scheduleDay.split("\\.")[0];

                selectedDay = Integer.parseInt(scheduleDay);

                Calendar.getInstance();
                scheduleYear = adapter.getYear();
                scheduleMonth = adapter.getMonth();

                StringBuilder dateTime = new StringBuilder();
                dateTime.append(scheduleYear).append("-");

                // Month and day are zero-padded (month 3 becomes "03", day 7 becomes "07"), so
                // dynamicEventTime is "yyyy-MM-dd " followed by DateUtil.getCurrentTime().
                if (Integer.parseInt(scheduleMonth) < 10) {
                    scheduleMonth = "0" + scheduleMonth;
                }
                dateTime.append(scheduleMonth).append("-");

                if (Integer.parseInt(scheduleDay) < 10) {
                    scheduleDay = "0" + scheduleDay;
                }

                dateTime.append(scheduleDay).append(" ");

                dateTime.append(DateUtil.getCurrentTime());
                String dynamicEventTime = dateTime.toString();

                try {
                    // Only the date part is parsed, so d2 is local midnight of the chosen day. A
                    // day counts as over once midnight plus 24 hours is earlier than now:
                    // yesterday's midnight plus 24 hours is today's midnight, already past, so
                    // yesterday is refused, while today still passes.
                    Long d2 = new SimpleDateFormat("yyyy-MM-dd").parse(dynamicEventTime.split(" ")[0]).getTime();
                    Long d1 = new Date().getTime();

                    // Days that are already over cannot get new events
                    if (d2 + 24 * 60 * 60 * 1000 < d1) {
                        Toast.makeText(getActivity(), R.string.event_warning, Toast.LENGTH_LONG).show();
                    } else {
                        Map<String, Serializable> extras = new HashMap<>();
                        extras.put("eventTime", dynamicEventTime);

                        // The chosen date and current time reach AddEventActivity as the
                        // "eventTime" extra.
                        ActivityNavigator.startActivityWithExtras(getActivity(), AddEventActivity.class, extras, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            int startPosition = adapter.getMonthStart();
            int endPosition = adapter.getMonthEnd();

            if ((startPosition <= position + 7) && (position <= endPosition - 7)) {
                selectDay(position);
            }
        }
    }

    /**
     * Mutates each entry in place and returns the same list; null in gives null out. A type-2
     * entry with approvals copies its fields from the first approval, a type-1 entry with tasks
     * from the first task, and any other entry is left unchanged.
     */
    public static List<CalendarModel> fillCalendarModelData(List<CalendarModel> list) {
        if (list != null) {
            for (CalendarModel entry : list) {
                if (entry.Approvals != null && !entry.Approvals.isEmpty() && entry.mType == 2) {
                    ApprovalModel approval = entry.Approvals.get(0);
                    entry.mName = approval.mTitle;
                    entry.mId = approval.mId;
                    String time = approval.mCreatedTime;
                    // A "T" between date and time becomes a space, so the value reads "date time";
                    // an approval has one timestamp, so start and end are both its created time.
                    if (time.contains("T")) {
                        time = time.replaceAll("T", " ");
                    }

                    entry.mTime = time;
                    entry.mEndTime = time;
                    entry.mVersion = approval.Version;
                    entry.mRequester = approval.CreateByName;
                    entry.mStatus = approval.ApprovalStatus + "";
                    entry.mHasAttachment = approval.mHasAttachment;
                    entry.isNew = approval.mIsNew;
                }

                if (entry.Tasks != null && !entry.Tasks.isEmpty() && entry.mType == 1) {
                    TaskModel task = entry.Tasks.get(0);
                    entry.mName = task.Title;
                    entry.mId = task.Id;
                    // Start and end times get the same "T"-to-space replacement as approvals.
                    String time = task.StartTime;

                    if (time.contains("T")) {
                        time = time.replaceAll("T", " ");
                    }

                    entry.mTime = time;
                    String time2 = task.EndTime;
                    if (time2.contains("T")) {
                        time2 = time2.replaceAll("T", " ");
                    }
                    entry.mEndTime = time2;
                    entry.mStatus = task.Status + "";
                    entry.mHasAttachment = task.HasAttachment;
                    entry.isNew = task.mIsNew;

                    // Without a principal the entry's owner keeps whatever value it already had.
                    if (task.TaskPrincipal != null) {
                        entry.mOwner = task.TaskPrincipal.mName;
                    }
                }
            }
        }

        return list;
    }

    private void initEmptyHook() {
    }

    /**
     * Stores the selection both in this fragment and in the static CalendarAdapter fields, redraws
     * the grid so the adapter sees it, then lists that day's events. time is the zero-padded
     * "yyyy-MM" form that matches the cache keys.
     */
    private void selectDay(int position) {
        String scheduleYear = adapter.getYear();
        String scheduleMonth;
        int month = Integer.parseInt(adapter.getMonth());
        if (month < 10) {
            scheduleMonth = "0" + month;
        } else {
            scheduleMonth = month + "";
        }
        String time = scheduleYear + "-" + scheduleMonth;
        String scheduleDay = adapter.getCell(position);
        scheduleDay = scheduleDay.split("\\.")[0];

        int day = Integer.parseInt(scheduleDay);
        selectedDay = day;
        CalendarAdapter.selectedDay = day;

        StringBuilder dateTime = new StringBuilder();
        dateTime.append(scheduleYear).append("-").append(scheduleMonth).append("-");

        if (Integer.parseInt(scheduleDay) < 10) {
            scheduleDay = "0" + scheduleDay;
        }

        dateTime.append(scheduleDay).append(" ");
        dateTime.append(DateUtil.getCurrentTime());
        CalendarAdapter.todayDate = dateTime.toString();

        notificationAdapter();
        showEventsForDay(time, day);

    }

    /**
     * Month and day are not padded here, unlike the cache keys: month 3 with 31 days gives
     * "yyyy-3-1" and "yyyy-3-31".
     */
    private String[] currentMonthRange() {
        String scheduleYear = adapter.getYear();
        String scheduleMonth = adapter.getMonth();

        int endDay = adapter.getDayCount();

        String startString = scheduleYear + "-" + scheduleMonth + "-" + 1;
        String endString = scheduleYear + "-" + scheduleMonth + "-" + endDay;

        return new String[]{startString, endString};
    }

    /**
     * Builds a title of year, an escaped character, month, another escaped character and a tab; it
     * goes to calendarFragment through setTitl rather than to the passed view.
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(adapter.getYear()).append("\u5e74").append(adapter.getMonth()).append("\u6708").append("\t");
        if (calendarFragment != null) {
            calendarFragment.setTitl(textDate.toString());
        }
    }

    /**
     * The new grid and adapter must exist before the grid is added. The grid goes in at index
     * gvFlag+1 and showNext animates to it; removeViewAt(0) then drops the old grid. With gvFlag
     * 0, the new grid enters at index 1 and ends up as the only child, at index 0.
     */
    public void enterNextMonth(int gvFlag) {
        initGridView();
        monthOffset = monthOffset + 1;
        adapter = new CalendarAdapter(this.getActivity(), getResources(), monthOffset, initialMonthOffset, currentYear, currentMonth, currentDay);
        gridView.setAdapter(adapter);
        addTextToTopTextView(monthTextView);
        gvFlag++;
        viewFlipper.addView(gridView, gvFlag);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
        viewFlipper.showNext();
        viewFlipper.removeViewAt(0);

        loadCurrentMonthEvents();
        onDayTapped(gridView.getSelectedItemPosition());
    }

    /**
     * Mirrors enterNextMonth with right-hand animations; with two children and the old grid at
     * index 0, showPrevious wraps to index 1, the new grid, before index 0 is removed.
     */
    public void enterPrevMonth(int gvFlag) {
        initGridView();
        monthOffset = monthOffset - 1;
        adapter = new CalendarAdapter(this.getActivity(), getResources(), monthOffset, initialMonthOffset, currentYear, currentMonth, currentDay);
        gridView.setAdapter(adapter);
        addTextToTopTextView(monthTextView);
        gvFlag++;
        viewFlipper.addView(gridView, gvFlag);

        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
        viewFlipper.showPrevious();
        viewFlipper.removeViewAt(0);

        loadCurrentMonthEvents();
        onDayTapped(gridView.getSelectedItemPosition());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.calendar;
    }

    /**
     * Reached through LazyLoaderFragment; it links calendarFragment back to this fragment first,
     * then toDay builds the first grid and selects today.
     */
    @Override
    public void initViews(View view) {

        if (calendarFragment != null) {
            calendarFragment.setMonthViewFragment(MonthViewFragment.this);
        }
        headContainer = view.findViewById(R.id.head_container);

        monthTextView = (TextView) view.findViewById(R.id.currentMonth);

        initEmptyHook();

        gestureDetector = new GestureDetector(getActivity(), new MonthViewGestureListener(this));
        viewFlipper = (ViewFlipper) view.findViewById(R.id.flipper);

        toDay();
    }

    @Override
    protected void registListener(View view) {

    }

    @Override
    public void loadData(boolean data) {
        if (adapter != null) {
            String[] range = currentMonthRange();
            requestCalendarData(range[0], range[1]);
        }
    }

    @Override
    public void onStart(String params, int taskCode) {

    }

    @Override
    public void onSuccess(int statusCode, String content, int taskCode) {
        calendarFragment.stopRefresh();

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;

        WrappeCalendarModel model = WrappeCalendarModel.getDepartments(content);

        if (model != null) {
            if (model.mCode == 200) {
                List<CalendarModel> events = model.models;
                if (!events.isEmpty()) {
                    // The shown month and year are stored in CalendarModel's static fields before
                    // convertCalendarModel runs.
                    CalendarModel.mCurrentMonth = adapter.getMonth();
                    CalendarModel.mCurrentYear = adapter.getYear();
                    events = fillCalendarModelData(events);
                    LinkedHashMap<String, LinkedHashMap<Integer, LinkedHashMap<Integer, List<CalendarModel>>>> set = CalendarModel.convertCalendarModel(events);
                    // Only the first month key of the converted map is copied into the shared
                    // cache.
                    String[] keys = new String[1];
                    set.keySet().toArray(keys);

                    CalendarAdapter.addEvents(keys[0], set.get(keys[0]));

                    adapter.notifyDataSetChanged();

                    int shownMonth = Integer.parseInt(adapter.getMonth());
                    String time = adapter.getYear() + "-" + (shownMonth < 10 ? "0" + shownMonth : shownMonth + "");
                    // With no day selected yet, the day list falls back to currentDay.
                    if (selectedDay == 0) {
                        selectedDay = currentDay;
                    }
                    showEventsForDay(time, selectedDay);
                }
            } else {
                showToastLen(model.message);
            }
        } else {
            showToastLen(content);
        }
    }

    @Override
    public void onError(Throwable error, String content, int taskCode) {
        if (calendarFragment != null) {
            calendarFragment.stopRefresh();

            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) return;

            showToastLen(content);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus drops its reference to this fragment.
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * The parameter is Object, so any event posted to the default bus reloads the shown month on
     * the main thread.
     */
    public void onEventMainThread(Object event) {
        loadCurrentMonthEvents();
    }

    /**
     * Arguments go to CalendarAdapter in the same order as in enterNextMonth: offset, starting
     * offset, year, month, day. removeAllViews leaves the new grid as the flipper's only child at
     * index 0, and MonthHeightMeasurer is posted so it runs after the grid has been laid out.
     */
    public void monthData(int offset, int monthOffset, int y, int m, int d) {
        viewFlipper.removeAllViews();
        adapter = new CalendarAdapter(getActivity(), getResources(), offset, monthOffset, y, m, d);
        initGridView();
        gridView.setAdapter(adapter);

        gridView.post(new MonthHeightMeasurer(this));

        viewFlipper.addView(gridView, 0);
        addTextToTopTextView(monthTextView);
        loadCurrentMonthEvents();
    }

    /**
     * Rebuilds the grid at offset 0, re-reads today from Calendar (whose MONTH is zero-based,
     * hence +1), resets both offsets and selects today. It uses the same "yyyy-MM" key and
     * "yyyy-MM-dd time" format as selectDay.
     */
    public void toDay() {
        monthData(0, 0, todayYear, todayMonth, todayDay);

        Calendar c = Calendar.getInstance();
        todayYear = c.get(Calendar.YEAR);
        todayMonth = c.get(Calendar.MONTH) + 1;
        todayDay = c.get(Calendar.DAY_OF_MONTH);

        currentYear = todayYear;
        currentMonth = todayMonth;
        currentDay = todayDay;
        monthOffset = 0;
        initialMonthOffset = 0;

        CalendarAdapter.selectedDay = todayDay;
        selectedDay = todayDay;
        String scheduleMonth;
        if (todayMonth < 10) {
            scheduleMonth = "0" + todayMonth;
        } else {
            scheduleMonth = todayMonth + "";
        }

        String time = todayYear + "-" + scheduleMonth;
        StringBuilder dateTime = new StringBuilder();
        dateTime.append(todayYear).append("-").append(scheduleMonth).append("-");

        if (todayDay < 10) {
            dateTime.append("0" + todayDay).append(" ");
        } else {
            dateTime.append(todayDay).append(" ");
        }

        dateTime.append(DateUtil.getCurrentTime());
        CalendarAdapter.todayDate = dateTime.toString();

        notificationAdapter();
        showEventsForDay(time, todayDay);
    }


    public void notificationAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Clears the static cache that all adapters share, then invalidates the grid; adapter must
     * already exist.
     */
    public void reset() {
        CalendarAdapter.events.clear();
        adapter.notifyDataSetInvalidated();
    }

    public void setCalendarFragment(CalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
