/*
 * Parses calendar entries from JSON and groups them for a month view. buildObject fills scalar
 * fields with -1 or empty defaults, then wraps the Event and Approval strings in brackets so
 * TaskModel and ApprovalModel receive array text. convertCalendarModel spreads each entry across
 * every day it spans inside the month named by the static mCurrentYear and mCurrentMonth. Those
 * statics are shared by all callers and must be set before grouping.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import com.alsator.wifiwork_android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarModel extends BaseModel {
	
	private static final long serialVersionUID = 6297861282586595912L;

	public long mId;

	public String mName;

	public int mType;

	public String mTime;
	
	public String mEndTime;

	public String mStatus;

	public String mOwner;
	
	public String mRequester;
	
	public boolean isNew;

	public Double mProgress;

	public int mVersion;
	
	public int mPreTaskId;
	
	public boolean mHasAttachment;

	public static String mCurrentMonth;

	public static String mCurrentYear;
	
	public List<TaskModel> Tasks;
	public List<ApprovalModel> Approvals;
	
	private static CalendarModel buildObject(JSONObject jsonObject){
		CalendarModel model = new CalendarModel();
		model.mId = jsonObject.optLong("Id", -1);
		model.mName = jsonObject.optString("Name", "");
		model.mType = jsonObject.optInt("Type", -1);
		model.mTime = jsonObject.optString("Time", "");
		model.mStatus = jsonObject.optString("Status", "");
		model.mOwner = jsonObject.optString("Owner", "");
		model.mRequester=jsonObject.optString("Requester","");
		model.mEndTime = jsonObject.optString("EndTime", "");
		// optDouble returns a primitive that is boxed into the Double field, so mProgress is never
		// null after parsing; -1 marks a missing value.
		model.mProgress = jsonObject.optDouble("Progress", -1);
		model.mVersion = jsonObject.optInt("Version", -1);
		model.mPreTaskId = jsonObject.optInt("PreviousTaskId", -1);
		model.mHasAttachment = jsonObject.optBoolean("HasAttachment", false);
		
		// A missing Event key gives the text "[]", and a single event object becomes a one-element
		// array text.
		model.Tasks = TaskModel.getTaskModels("[" + jsonObject.optString("Event", "") + "]" );
		model.Approvals = ApprovalModel.getApprovalModels("[" + jsonObject.optString("Approval", "") + "]");
		return model;
	}
	
	/**
	 * Groups events as "yyyy-MM" key, then day of month, then event type, then events, all in
	 * insertion order. Reads the static mCurrentMonth, which must hold a month number before the
	 * call, and mCurrentYear (the current year when unset). Any exception ends the grouping and returns what was
	 * built so far.
	 */
	public static LinkedHashMap convertCalendarModel(List<CalendarModel> models) {
		LinkedHashMap<String, LinkedHashMap<Integer, LinkedHashMap<Integer, List<CalendarModel>>>> calendarMap = new LinkedHashMap();
		try {
			if (models != null) {
				SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
				for (int i = 0; i < models.size(); i++) {
					CalendarModel calendar = models.get(i);
					// Only the date, the part before a space or "T", is used.
					Long startTime = DateUtil.parseDate(calendar.mTime.split("[ T]")[0]).getTime();
					Long endTime;
					int year = mCurrentYear != null ? Integer.parseInt(mCurrentYear) : Calendar.getInstance().get(Calendar.YEAR);
					Long firstDay = DateUtil.parseDate(year + "-" + mCurrentMonth + "-01").getTime();
					Long firstDayOfNextMonth = DateUtil.parseDate(year + "-" + ((Integer.parseInt(mCurrentMonth)) + 1) + "-01").getTime();
					// Subtracting one day of milliseconds from the next month's first day gives
					// the last day's start. For month 3 of 2024, April 1 minus 86,400,000 ms is
					// March 31.
					Long lastDayOfMonth = firstDayOfNextMonth - 24*60*60*1000;
					startTime = startTime > firstDay ? startTime : firstDay;//当日历组件中显示的月份和上个月或下个月有重叠日期时，只显示当月日期
					// The text "null" is treated like an empty end time; the entry then covers
					// only its clipped start day.
					if (!"null".equals(calendar.mEndTime) && !TextUtils.isEmpty(calendar.mEndTime)) {
						endTime = DateUtil.parseDate(calendar.mEndTime.split("[ T]")[0]).getTime();
					} else {
						endTime = startTime;
					}
					endTime = endTime < lastDayOfMonth ? endTime : lastDayOfMonth;   //同startTime
					// Steps one day at a time from the clipped start to the clipped end,
					// inclusive. An entry from March 30 to April 2, grouped for March, lands on
					// March 30 and 31 only. If the end falls before the start, nothing is added.
					for (Long newTime = startTime; newTime <= endTime; newTime += 24*60*60*1000) {
						// Splits the formatted date back into parts, so "2024-03-09" gives the
						// month key "2024-03" and the day key 9.
						String[] sub = simple.format(new Date(newTime)).split("-");
						String monthKey = sub[0] + "-" + sub[1];
						// The first hit on a month builds its day and type maps at once; later
						// hits descend and create only the missing level. The same entry is added
						// once per spanned day, under its mType.
						if (!calendarMap.containsKey(monthKey)) {								//处理多天事件
							LinkedHashMap<Integer, LinkedHashMap<Integer, List<CalendarModel>>> yearMap = new LinkedHashMap<Integer, LinkedHashMap<Integer, List<CalendarModel>>>();
							calendarMap.put(monthKey, yearMap);									//进月
							LinkedHashMap<Integer, List<CalendarModel>> dayMap = new LinkedHashMap<Integer, List<CalendarModel>>();
							List<CalendarModel> events = new ArrayList<CalendarModel>();
							events.add(calendar);
							dayMap.put(calendar.mType, events);
							yearMap.put(Integer.parseInt(sub[2]), dayMap);						    //进日
						} else {
							LinkedHashMap<Integer, LinkedHashMap<Integer, List<CalendarModel>>> monthMap = calendarMap.get(monthKey);	//进月					
							if (monthMap.containsKey(Integer.parseInt(sub[2]))) {          	//进日
								LinkedHashMap<Integer, List<CalendarModel>> daylymap = monthMap.get(Integer.parseInt(sub[2]));	
								if (daylymap.containsKey(calendar.mType)) {					//进行当日当前事件类型判断
									daylymap.get(calendar.mType).add(calendar);				//添加事件
								} else {													
									List<CalendarModel> events = new ArrayList<CalendarModel>();
									events.add(calendar);
									daylymap.put(calendar.mType, events);
								}
							} else {
								LinkedHashMap<Integer, List<CalendarModel>> dayMap = new LinkedHashMap<Integer, List<CalendarModel>>();
								List<CalendarModel> events = new ArrayList<CalendarModel>();
								events.add(calendar);
								dayMap.put(calendar.mType, events);
								monthMap.put(Integer.parseInt(sub[2]), dayMap);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calendarMap;
	}

	public static CalendarModel getCalendar(JSONObject jsonObject) {
		if (jsonObject != null) {
			return buildObject(jsonObject);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns null for empty or malformed input; the JSONException is only printed.
	 */
	public static CalendarModel getCalendar(String json) {
		CalendarModel model = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				model = buildObject(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return model;
	}

	/**
	 * Empty input gives null. A JSONException, such as one from a non-object element, stops
	 * parsing and returns the entries built so far.
	 */
	public static List getCalendars(String json) {
		List models = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				models = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					models.add(getCalendar(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return models;
	}
}
