/*
 * Runs the calendar screen: a header with a title, a "more" menu, previous and next month arrows
 * and a sliding-menu toggle; a ViewPager with a month page and a week page; and a pull-to-refresh
 * list of events. Navigation clicks and refreshes are passed to the month view held in
 * monthViewFragment, which is filled only through setMonthViewFragment. Other classes fill the
 * list and header through updateAdapter, setTitl, stopRefresh and notificationMonth. Network
 * callbacks share one id scheme. Ids -1 and -2 load an approval or a task detail and then open its
 * screen. Any other id is the list position of an event being deleted, and that event is removed
 * once the server confirms.
 */
package com.alsator.wifiwork_android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.activities.AddEventActivity;
import com.alsator.wifiwork_android.activities.ApprovalDetailInfoActivity;
import com.alsator.wifiwork_android.activities.BaseActivity;
import com.alsator.wifiwork_android.activities.CreateApprovalActivity;
import com.alsator.wifiwork_android.activities.EventDetailActivity;
import com.alsator.wifiwork_android.activities.HintDetailActivity;
import com.alsator.wifiwork_android.activities.TaskCreterDetailActivity2;
import com.alsator.wifiwork_android.adapter.CalendarAdapter;
import com.alsator.wifiwork_android.adapter.EventAdapter;
import com.alsator.wifiwork_android.adapter.FragmentAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.CalendarModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.HeadMorePopupWindow;
import com.alsator.wifiwork_android.view.OnMoreActionListener;
import com.alsator.wifiwork_android.view.RefreshLoadListener;
import com.alsator.wifiwork_android.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, TaskCallback, RefreshLoadListener, OnMoreActionListener
{

    public TextView emptyView;

    private TextView titleView;

    public XListView listView;

    private MonthViewFragment monthViewFragment;

    private HeadMorePopupWindow morePopupWindow;

    EventAdapter eventAdapter;

    private ImageView headLeftView, prevMonthView, nextMonthView;

    private ViewPager calendarContainer;

    private FragmentAdapter pagerAdapter;

    /**
     * Event type labels read from the R.array.event resource in onAttach, so they are ready before
     * any view exists.
     */
    private String[] eventTypeNames;

    private MenuItem.OnMenuItemClickListener menuItemClickListener = new CalendarDeleteMenuListener(
            this);

    /**
     * Removes the event at pos from the list and from the shared CalendarAdapter.events map, which
     * nests month key, then day, then type. For mTime "Y-M-D h:m", the date part splits into the
     * month key "Y-M" and the day D, parsed as an int so "07" becomes 7. The map must already hold
     * entries for that month, day and type. The month adapter is then refreshed so that the
     * removed event no longer shows there.
     */
    private void removeEvent(int pos)
    {
        CalendarModel item = (CalendarModel) eventAdapter.removeItem(pos);
        if (CalendarAdapter.events != null)
        {
            LinkedHashMap<String, LinkedHashMap<Integer, LinkedHashMap<Integer, List<CalendarModel>>>> eventMap = CalendarAdapter.events;
            String[] time = item.mTime.split(" ")[0].split("-");
            String key = time[0] + "-" + time[1];
            LinkedHashMap<Integer, LinkedHashMap<Integer, List<CalendarModel>>> calendarMap = eventMap
                    .get(key);
            int day = Integer.parseInt(time[2]);
            LinkedHashMap<Integer, List<CalendarModel>> dayEvents = calendarMap
                    .get(day);
            List<CalendarModel> methodEvents = dayEvents.get(item.mType);
            methodEvents.remove(item);
            if (monthViewFragment != null)
            {
                monthViewFragment.notificationAdapter();
            }
        }
    }

    public static CalendarFragment newInstance()
    {
        CalendarFragment fragment = new CalendarFragment();
        return fragment;
    }

    public EventAdapter getEventAdapter()
    {
        return eventAdapter;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_calendar;
    }

    @Override
    public void initViews(View view)
    {
        // Loading more is disabled because onLoadMore does nothing; pull-to-refresh goes to
        // onRefresh and the row taps go to onItemClick.
        listView = (XListView) view.findViewById(R.id.event_list_view);
        emptyView = (TextView) view.findViewById(R.id.empty);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        titleView = (TextView) view.findViewById(R.id.layout_head_title);
        titleView.setText(R.string.calendar_view);
        titleView.setOnClickListener(this);
        // The back arrow is hidden; the left head icon set up below toggles the sliding menu.
        view.findViewById(R.id.toolbar_back_iv).setVisibility(View.GONE);

        TextView headRightView = (TextView) view
                .findViewById(R.id.head_right_tv);
        headRightView.setVisibility(View.GONE);

        ImageView moreIv = (ImageView) view.findViewById(R.id.more_iv);
        moreIv.setImageResource(R.drawable.more);
        moreIv.setOnClickListener(this);
        headLeftView = (ImageView) view.findViewById(R.id.head_left_tv);
        headLeftView.setVisibility(View.VISIBLE);
        headLeftView.setOnClickListener(this);

        prevMonthView = (ImageView) view.findViewById(R.id.prev_month);
        nextMonthView = (ImageView) view.findViewById(R.id.next_month);
        prevMonthView.setVisibility(View.VISIBLE);
        nextMonthView.setVisibility(View.VISIBLE);
        prevMonthView.setOnClickListener(this);
        nextMonthView.setOnClickListener(this);

        calendarContainer = (ViewPager) view
                .findViewById(R.id.calendar_container);
        // Page 0 of the pager is the month view and page 1 is the week view. Both pages are given
        // this fragment; only the month page is also given the pager.
        MonthViewFragment monthFragment = new MonthViewFragment();
        monthFragment.setViewPager(calendarContainer);
        monthFragment.setCalendarFragment(this);

        WeekViewFragment weekFragment = new WeekViewFragment();
        weekFragment.setCalendarFragment(this);

        ArrayList fragments = new ArrayList();
        fragments.add(monthFragment);
        fragments.add(weekFragment);

        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        calendarContainer.setAdapter(pagerAdapter);
        // The pager is added to the sliding menu's ignored views so that horizontal swipes on it
        // page the calendar rather than drag the menu open.
        BaseActivity.slidingMenu.addIgnoredView(calendarContainer);
        BaseActivity.slidingMenu.setSlidingEnabled(true);

    }

    /**
     * 
     * more:(加号menu点击事件)
     * 
     * @param which
     *        : 加号menu类型(1,任务;3,审批;4,日程)
     */
    @Override
    public void more(int which)
    {
        // CalendarAdapter.todayDate is the date currently selected in the calendar. It is compared
        // as a string with DateUtil.getCurrentDate(), so a selected date earlier than today shows
        // a toast for that menu type and opens nothing. For example, which 3 on a past date shows
        // approval_time_error.
        Map<String, Object> extras = new HashMap<String, Object>();
        String todayEvents = CalendarAdapter.todayDate;
        if (todayEvents != null
                && (todayEvents.compareTo(DateUtil.getCurrentDate()) < 0))
        {
            String hint = "";
            if (which == 1)
            {
                hint = getString(R.string.task_time_error);
            }
            else if (which == 3)
            {
                hint = getString(R.string.approval_time_error);
            }
            else if (which == 4)
            {
                hint = getString(R.string.event_warning);
            }
            Toast.makeText(getActivity(), hint, Toast.LENGTH_LONG).show();
        }
        else
        {
            // A null selection skips the past-date check and falls back to
            // DateUtil.getDefaultTime().
            if (TextUtils.isEmpty(todayEvents)) {

                todayEvents = DateUtil.getDefaultTime();
            }
            switch (which)
            {
            // Tasks and events both open AddEventActivity with the time under "eventTime".
            // Approvals open CreateApprovalActivity with the time under "approvalTime". Other
            // values of which do nothing.
            case 1:// task
                extras.put("eventTime", todayEvents);
                ActivityNavigator.startActivityWithExtras(getActivity(),
                        AddEventActivity.class, extras, false);
                break;
            case 3:// approval
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("approvalTime", todayEvents);
                ActivityNavigator.startActivityWithExtras(getActivity(),
                        CreateApprovalActivity.class, map, false);
                break;
            case 4:// Event
                extras.put("eventTime", todayEvents);
                ActivityNavigator.startActivityWithExtras(getActivity(),
                        AddEventActivity.class, extras, false);
                break;

            default:
                break;
            }
        }
    }

    public void notificationMonth()
    {
        if (monthViewFragment != null)
        {
            monthViewFragment.notificationAdapter();
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        eventTypeNames = getResources().getStringArray(R.array.event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.more_iv:
            if (null == morePopupWindow)
            {
                // The popup is built once, half the screen wide, and then reused. Its listener is
                // this fragment, so a choice in it arrives in more(which).
                morePopupWindow = new HeadMorePopupWindow(
                        View.inflate(getActivity(), R.layout.quick_shutcut,
                                null), UiUtils.getScreenWidth(getActivity()) / 2,
                        LayoutParams.WRAP_CONTENT,
                        1);
                morePopupWindow.setListener(this);
            }
            morePopupWindow.showAsDropDown(getHeadContainer(),
                    UiUtils.getScreenWidth(getActivity()), 0);
            break;
        case R.id.layout_head_title:
            // Only a double tap on the title moves the month view back to today; a single tap is
            // ignored.
            if (UiUtils.isDoubleClick())
            {
                monthViewFragment.toDay();
            }
            break;
        case R.id.prev_month:
            // The month arrows only pass the call on; the month view itself decides which month to
            // show.
            monthViewFragment.enterPrevMonth(0);
            break;
        case R.id.next_month:
            monthViewFragment.enterNextMonth(0);
            break;
        case R.id.head_left_tv:
            // The sliding menu is a static object shared through BaseActivity, so this opens or
            // closes the same menu every screen uses.
            BaseActivity.slidingMenu.toggle();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onError(Throwable t, String errormsg, int id)
    {
        // Closes the progress dialog opened in onStart and shows the error text for whichever
        // request failed.
        dismissDialog();
        showToastLen(errormsg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // The position is shifted down by one to skip the list's refresh header row, which comes
        // before the adapter's items. A null item, such as from a tap on that header, is ignored.
        CalendarModel event = (CalendarModel) eventAdapter
                .getItem(position - 1);
        if (event == null) return;

        // The detail screens expect different key spellings: "ID" for tasks, "Id" for approvals
        // and "id" for reminders and events. Tasks and approvals pass the id cast to int and also
        // pass isNew. Events also pass isReply set to true.
        switch (event.mType)
        {
        case 1:// task
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("ID", (int) event.mId);
            extras.put("isnew", event.isNew);
            ActivityNavigator.startActivityWithExtras(getActivity(),
                    TaskCreterDetailActivity2.class, extras, false);
            break;
        case 2:// approval
            Map<String, Object> extrasApp = new HashMap<String, Object>();
            extrasApp.put("Id", (int) event.mId);
            extrasApp.put("isnew", event.isNew);
            ActivityNavigator.startActivityWithExtras(getActivity(),
                    ApprovalDetailInfoActivity.class, extrasApp, false);
            break;
        case 3:// remember
            Map<String, Object> extrasRemember = new HashMap<String, Object>();
            extrasRemember.put("id", event.mId);
            ActivityNavigator.startActivityWithExtras(getActivity(),
                    HintDetailActivity.class, extrasRemember, false);
            break;
        case 4:// event
            Map<String, Object> extrasEvent = new HashMap<String, Object>();
            extrasEvent.put("id", event.mId);
            extrasEvent.put("isReply", true);
            ActivityNavigator.startActivityWithExtras(getActivity(),
                    EventDetailActivity.class, extrasEvent, false);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only logs the item id; the handling itself is left to the superclass.
        Log.i("CalendarFragment", item.getItemId() + "");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMore()
    {
        // 不支持"加载更多"
    }

    @Override
    public void onRefresh()
    {
        // A pull-to-refresh reloads through the month view; stopRefresh later ends the list's
        // refresh indicator.
        monthViewFragment.loadData(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The shared sliding menu may have been changed by other screens, so the ignored pager and
        // the toggle listener are set again on each resume.
        BaseActivity.slidingMenu.addIgnoredView(calendarContainer);
        BaseActivity.slidingMenu.setSlidingEnabled(true);
        headLeftView.setOnClickListener(this);

        // Once the calendar has changed, the cached events are cleared, the month view is reset and
        // the data is reloaded. The flag is cleared even when no adapter exists yet, so this runs
        // once per change.
        if (AppSettings.isCalendarChanged())
        {
            // The calendar-changed flag is cleared even when no adapter exists yet. In that case
            // the first updateAdapter call fills the list instead.
            if (eventAdapter != null)
            {
                eventAdapter.clearItems();
                eventAdapter.notifyDataSetInvalidated();
                monthViewFragment.reset();
                monthViewFragment.loadData(false);
            }
            AppSettings.setCalendarChanged(false);
        }

    }

    @Override
    public void onStart(String Url, int id)
    {
        // The dialog text follows the same id scheme as onSuccess: -1 and -2 load a detail, and
        // any other id deletes an event.
        if (id == -1 || id == -2) showDialog(getString(R.string.get_contact));
        else
            showDialog(getString(R.string.deleting_event));
    }

    @Override
    public void onSuccess(int statusCode, String content, int id)
    {
        // The dialog is closed first on every path. Success needs both HTTP status 200 and a
        // "Code" field of 200 in the body; a missing "Code" reads as -1 and counts as a failure.
        dismissDialog();
        if (statusCode == 200)
        {
            if (id == -1 || id == -2)
            {
            	if(id == -1){
					try {
						JSONObject jo= new JSONObject(content);
						int code = jo.optInt("Code", -1);
						if (code == 200)
						{
						    // The approval is parsed from the "Obj" field and passed whole under
						    // its class's simple name, along with its isNew flag. A null parse
						    // result opens nothing.
						    ApprovalModel appoval = ApprovalModel.getAppoval(
						            jo.optString("Obj", ""));
						    if (appoval != null)
						    {
						        Map<String, Object> extras = new HashMap<String, Object>();
						        extras.put(ApprovalModel.class.getSimpleName(),
						                appoval);
						        extras.put("isnew", appoval.mIsNew);
						        ActivityNavigator.startActivityWithExtras(getActivity(),
						                ApprovalDetailInfoActivity.class, extras,
						                false);
						    }
						}
						else
						{
						    showToastLen(jo
						            .optString("Message", ""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
                	// A task response with a code other than 200 shows no message, unlike the
                	// approval branch, which shows the server's "Message".
                	if(id == -2){
					try {
						JSONObject jo = new JSONObject(content);
						int code = jo.optInt("Code", -1);
						if (code == 200)
						{
						    // The task is parsed from "Obj", and only its Id and isNew flag are
						    // passed on to the task detail screen.
						    TaskModel task = TaskModel.getTask(jo.optString(
						    		"Obj", ""));
						    if (task != null)
						    {
						        Map<String, Object> extras = new HashMap<String, Object>();
						        extras.put("ID", task.Id);
						        extras.put("isnew", task.mIsNew);
						        ActivityNavigator.startActivityWithExtras(getActivity(),
						                TaskCreterDetailActivity2.class, extras,
						                false);
						    }
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
            }
            else
            {
                try
                {
                    JSONObject jo = new JSONObject(content);
                    int code = jo.optInt("Code", -1);
                    if (code == 200)
                    {
                        // Here the request id is the list position of the event to delete. That is
                        // why -1 and -2 are kept for detail loads, and why positions must stay the
                        // same until the reply arrives.
                        removeEvent(id);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }
        else
        {
            // For any HTTP status other than 200, the raw response body is shown as the toast
            // text.
            showToastLen(content);
        }
    }

    @Override
    protected void registListener(View rootView)
    {
        // Sets the same more-icon listener that initViews also sets.
        rootView.findViewById(R.id.more_iv).setOnClickListener(this);
    }

    /**
     * This is the only place monthViewFragment is assigned. Until it is called, notificationMonth
     * and removeEvent skip the month refresh, while the arrow, title and refresh handlers call it
     * directly.
     */
    public void setMonthViewFragment(MonthViewFragment monthViewFragment)
    {
        this.monthViewFragment = monthViewFragment;
    }

    public void setTitl(String title)
    {
        // titleView is found in initViews, so this must not be called before the view is created.
        titleView.setText(title);
    }

    public void stopRefresh()
    {
        // Ends the pull-to-refresh animation started by onRefresh.
        listView.onRefreshComplete();
    }

    /**
     * A null list is ignored, while an empty list empties the view. The first call creates the
     * adapter and attaches it to the list. Later calls replace its contents in place, so the same
     * adapter stays attached and eventAdapter keeps pointing at the data that removeEvent and
     * onItemClick use.
     */
    public void updateAdapter(List<CalendarModel> datas)
    {
        if (datas != null)
        {
            if (eventAdapter == null)
            {
                eventAdapter = new EventAdapter(getActivity(), datas);
                listView.setAdapter(eventAdapter);
            }
            else
            {
                eventAdapter.clearItems();
                eventAdapter.appendItems(datas);
            }
        }
    }

}
