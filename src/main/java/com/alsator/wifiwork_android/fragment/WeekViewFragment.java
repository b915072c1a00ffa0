/*
 * Shows one week of the calendar in a ViewFlipper and loads that month's events from the calendar
 * API. initWeek builds the seven day numbers of the current week, Sunday first. showNextMonth and
 * showPreviousMonth shift the week by seven days, building a fresh GridView each time and
 * animating to it. year and month track the month that contains the week's last day, and every
 * shift or load fetches events for that whole month. Replies reach onSuccess, which passes the
 * events to CalendarAdapter and redraws the week; calendarFragment must be set first, because a
 * 200 reply ends its list refresh.
 */
package com.alsator.wifiwork_android.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.CalendarAdapter;
import com.alsator.wifiwork_android.adapter.CalendarHelper;
import com.alsator.wifiwork_android.adapter.WeekDayAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.CalendarModel;
import com.alsator.wifiwork_android.model.WrappeCalendarModel;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class WeekViewFragment extends LazyLoaderFragment implements TaskCallback {
	private ViewFlipper flipper;
	private GridView gridView;
	WeekDayAdapter weekAdapter;
	GestureDetector gestureDetector = null;
	private TextView headText;
	/**
	 * The day of month captured by initWeek. It stays fixed while the user pages and is passed to
	 * every WeekDayAdapter.
	 */
	private int today;

	/**
	 * The day of month for each column, Sunday through Saturday. Values restart at 1 where the
	 * week crosses a month, so a cell's month cannot be read from the array alone.
	 */
	private int[] dayNumbers = new int[7];
	private int weekdayOffset;
	private int daysInMonth;
	private CalendarHelper calendarUtils = new CalendarHelper();
	/**
	 * year and month (1 to 12) name the month that holds dayNumbers[6]; the header and
	 * getDateRange use them.
	 */
	int year;
	int month;

	CalendarFragment calendarFragment;

	private void reloadCalendar() {
		// Fetches the whole month given by year and month, not just the seven days shown.
		String s[] = getDateRange();
		fetchCalendar(s[0], s[1]);
	}

	/**
	 * 此方法是显示上一周，将日历的数字全部变掉
	 * 
	 * @param addToIndex
	 */
	final void showPreviousMonth(int addToIndex) {
		setupGridView();

		int lastDay = dayNumbers[0];
		int prevMonth;
		// The week lies within one month and does not start on the 1st, so month stays. The
		// earlier week may still reach back into prevMonth, e.g. a first day of 3 with a 31-day
		// prevMonth gives 27,28,29,30,31,1,2.
		if ((lastDay != 1) && (lastDay <= dayNumbers[dayNumbers.length - 1])) {
			// 本周不跨月，当前月份不变
			prevMonth = month == 1 ? 12 : month - 1;
		} else {
			// The week starts on the 1st, or spans two months (first day greater than last).
			// Either way the earlier week ends in the previous month, so month steps back,
			// wrapping 1 to 12 with year minus 1.
			month--;
			if (month <= 0) {
				// 如果变成上一年
				month = 12;
				year--;
			}
			prevMonth = month;
		}

		// 上一月份天数
		int dayOfMonth = calendarUtils.getDaysInMonth(
				calendarUtils.isLeapYear(year), prevMonth);

		// 自后向前递减日期
		for (int i = dayNumbers.length - 1; i >= 0; i--) {
			// Counts down from the old first day; past day 1, it continues downward from the
			// previous month's last day.
			lastDay--;
			if (lastDay <= 0) {
				dayNumbers[i] = dayOfMonth--;
			} else {
				dayNumbers[i] = lastDay;
			}
		}

		headText.setText(getString(R.string.year_month, year, month));
		weekAdapter = new WeekDayAdapter(getActivity(), dayNumbers, today,
				year, month);
		gridView.setAdapter(weekAdapter);

		// The new grid is inserted and shown, then child 0 is removed, so the flipper does not
		// pile up grids with each shift.
		flipper.addView(gridView, addToIndex + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
		reloadCalendar();
	}

	private void fetchCalendar(String startTime, String endTime) {
		ApiClient.sendGet(
				getActivity(),
				"https://api2.example/api/Calendar/GetCalendar?StartTime="
						+ startTime + "&EndTime=" + endTime, this, 0,
				AccountCache.getInstance().getAccessToken());
	}

	/**
	 * 显示下一周
	 * 
	 * @param addToIndex
	 */
	final void showNextMonth(int addToIndex) {
		setupGridView();

		// Continues counting from the week's last day, e.g. last day 28 in a 30-day month gives
		// 29,30,1,2,3,4,5.
		int lastDay = dayNumbers[dayNumbers.length - 1];
		int i = 0;
		// monthDays is read before month advances, so it is the length of the old last day's
		// month.
		int monthDays = calendarUtils.getDaysInMonth(
				calendarUtils.isLeapYear(year), month);

		int futDay = 1;
		boolean flag = true;// 表示下个月的1号
		// 从头到尾遍历日期
		for (i = 0; i < dayNumbers.length; i++) {
			lastDay++;
			if (lastDay > monthDays) {
				// 如果大于当月天数进入下个月
				dayNumbers[i] = futDay++;

				// flag ensures month advances only once, at the first number past monthDays,
				// wrapping 12 to 1 with year plus 1.
				if (flag) {
					month++;
					if (month > 12) {
						// 变成下一年
						month = 1;
						year++;
					}
					flag = false;
				}

			} else {
				dayNumbers[i] = lastDay;
			}
		}

		weekAdapter = new WeekDayAdapter(getActivity(), dayNumbers, today,
				year, month);
		headText.setText(getString(R.string.year_month, year, month));
		gridView.setAdapter(weekAdapter);

		flipper.addView(gridView, addToIndex + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
		reloadCalendar();
	}

	private String[] getDateRange() {
		String startTime;
		String endTime;
		int currentYear = year;
		String yearStr = currentYear + "";
		String monthStr = month + "";
		int day = calendarUtils
				.getDaysInMonth(calendarUtils.isLeapYear(year), month);
		// The parts are not zero-padded, e.g. month 3 gives Y-3-1 through Y-3-31, where Y is the
		// year.
		startTime = yearStr + "-" + monthStr + "-" + 1;
		endTime = yearStr + "-" + monthStr + "-" + day;
		return new String[] { startTime, endTime };
	}

	/**
	 * Replaces gridView with a new seven-column grid that has its own touch, click and long-click
	 * listeners. initWeek and both shift methods call it before setting an adapter.
	 */
	private void setupGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		Display dis = ((Activity) getActivity()).getWindowManager()
				.getDefaultDisplay();
		int width = dis.getWidth();
		int height = dis.getHeight();
		gridView = new GridView(getActivity());
		gridView.setNumColumns(7);
		gridView.setColumnWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setCacheColorHint(Color.TRANSPARENT);

		// Only a display reported as exactly 720 by 1280 gets column width 40; other sizes keep
		// the MATCH_PARENT setting.
		if (width == 720 && height == 1280) {
			gridView.setColumnWidth(40);
		}

		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);

		gridView.setOnTouchListener(new WeekTouchListener(this));
		gridView.setOnItemClickListener(new WeekItemClickListener(this));
		gridView.setOnItemLongClickListener(new WeekItemLongClickListener(this));

		gridView.setLayoutParams(params);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.week;
	}

	@Override
	public void initViews(View view) {
		headText = (TextView) view.findViewById(R.id.week_head_tv);
		flipper = (ViewFlipper) view.findViewById(R.id.week_flipper);
		initWeek();
	}

	public void initWeek() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;

		today = calendar.get(Calendar.DAY_OF_MONTH);
		// 0 for Sunday through 6 for Saturday, which is also today's column, since weeks start on
		// Sunday.
		weekdayOffset = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		// 每星期天都是第一天
		daysInMonth = calendarUtils.getDaysInMonth(
				calendarUtils.isLeapYear(year), month);
		// On Sunday, today is column 0 and the week simply counts forward, wrapping after
		// daysInMonth, e.g. today 29 of a 30-day month gives 29,30,1,2,3,4,5.
		if (weekdayOffset == 0) {
			int lastDay = today;
			int futDay = 0;
			for (int i = 0; i < dayNumbers.length; i++) {
				dayNumbers[i] = lastDay++;
				if (lastDay > daysInMonth) {
					lastDay = ++futDay;
				}
			}

		} else {
			// 上个月的天数
			int preMonthDays = calendarUtils.getDaysInMonth(
					calendarUtils.isLeapYear(year), month == 1 ? 12 : month - 1);
			// 现在月份的day天
			int lastMonthDays = today;

			// Fills the columns before today backwards, dropping into the previous month's last
			// days, e.g. today 2 on a Wednesday (offset 3) with a 31-day previous month gives
			// 30,31,1 and then 2,3,4,5.
			for (int i = weekdayOffset - 1; i >= 0; i--) {
				lastMonthDays--;
				if (lastMonthDays <= 0) {
					dayNumbers[i] = preMonthDays--;
				} else {
					dayNumbers[i] = lastMonthDays;
				}
			}

			int lastDay = today;
			int futDay = 0;
			for (int i = weekdayOffset; i < dayNumbers.length; i++) {
				dayNumbers[i] = lastDay++;
				if (lastDay > daysInMonth) {
					lastDay = ++futDay;
				}
			}
		}
		// A last column smaller than today means the week runs into the next month. month then
		// advances so it names the last day's month, 12 wrapping to 1 with year plus 1.
		if (dayNumbers[dayNumbers.length - 1] < today) {
			month = month % 12 + 1;
			year += month == 1 ? 1 : 0;
		}
		headText.setText(this.getString(R.string.year_month, year, month));
		// Removes earlier grids, so calling initWeek again returns the flipper to a single grid
		// for the current week.
		flipper.removeAllViews();

		weekAdapter = new WeekDayAdapter(getActivity(), dayNumbers, today,
				year, month);
		setupGridView();
		gridView.setAdapter(weekAdapter);
		flipper.addView(gridView);
		reloadCalendar();
	}

	@Override
	public void loadData(boolean showProgress) {
		reloadCalendar();
	}

	public void toDay() {
	}

	public void notificationAdapter() {
		if (weekAdapter != null) {
			weekAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 加载出错，errMsg 为加载失败的错误信息
	 */
	@Override
	public void onError(Throwable t, final String errMsg, final int type) {
		try {
			// Only a non-empty message produces a toast; otherwise nothing happens.
			if (!TextUtils.isEmpty(errMsg)) {
				showToastLen(errMsg);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(String msg, int type) {

	}

	@Override
	public void onSuccess(int type, String strResponse, int taskType) {
		WrappeCalendarModel model = WrappeCalendarModel
				.getDepartments(strResponse);
		if (model != null) {
			// Only code 200 ends calendarFragment's pull-to-refresh, so calendarFragment must be
			// set by then; other codes toast the server's message.
			if (model.mCode == 200) {
				calendarFragment.listView.onRefreshComplete();
				List<CalendarModel> models = model.models;
				// models must be non-null here; an empty list leaves the grid unchanged.
				if (!models.isEmpty()) {
					// The static month and year on CalendarModel are set to this fragment's month
					// and year before the conversion.
					CalendarModel.mCurrentMonth = month + "";
					CalendarModel.mCurrentYear = year + "";
					LinkedHashMap map = CalendarModel
							.convertCalendarModel(MonthViewFragment.fillCalendarModelData(models));
					String[] dates = new String[1];
					map.keySet().toArray(dates);
					CalendarAdapter.addEvents(dates[0],
							(LinkedHashMap) map.get(dates[0]));

					weekAdapter.notifyDataSetChanged();
				}
			} else {
				showToastLen(model.message);
			}

		} else {
			// A null wrapper means the reply could not be parsed, so the raw text is toasted.
			showToastLen(strResponse);
		}
	}

	@Override
	protected void registListener(View v) {
		// gestureDetector stays null until this runs.
		gestureDetector = new GestureDetector(getActivity(),
				new WeekGestureListener(this));
	}

	public void setCalendarFragment(CalendarFragment calendarFragment) {
		this.calendarFragment = calendarFragment;
	}

}
