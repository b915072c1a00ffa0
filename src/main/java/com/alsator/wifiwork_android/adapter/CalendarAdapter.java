/*
 * Builds a six-by-seven month grid. Each of the 42 cells holds "day.lunar text": the previous
 * month's last days fill the cells before the first weekday, and the next month's first days fill
 * the cells after the last day. The main constructor shifts the current year and month by the jump
 * values, then setYearMonth computes the month length, the leading blanks and the previous month's
 * length and fills the cells. getView splits each cell on the dot to get the day, marks days that
 * have entries in the static events map, and highlights the static selectedDay and today. year and
 * month are only set once fillCells has run, and getView and getDayCount parse them.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.CalendarModel;
import com.alsator.wifiwork_android.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
	/**
	 * Holds whether the shown year is a leap year; set by setYearMonth.
	 */
	private boolean                   initialized          = false;
	private int                       daysInMonth          = 0;
	private int                       leadingBlanks        = 0;
	private int                       previousMonthDays    = 0;
	private int                       cellWidth;
	private int                       cellHeight;

	/**
	 * 42 cells cover six weeks of seven days, which fits the leading blanks plus up to 31 days.
	 */
	private String[]                  cells                = new String[42];
	private CalendarHelper            solarCalendar        = null;
	private LunarCalendar             lunarCalendar        = null;
	private Resources                 resources            = null;
	private Drawable                  selectedBackground   = null;

	private String                    yearText             = "";
	private String                    monthText            = "";
	private String                    dayText              = "";
	private SimpleDateFormat          dateFormat           = new SimpleDateFormat("yyyy-M-d");

	/**
	 * Stays -1 until fillCells finds today's date in the shown month.
	 */
	private int                       todayIndex           = -1;

	private int[]                     dayOffsets           = null;

	private String year = "";
	private String month = "";
	private String lunarYear = "";
	private String leapMonth = "";
	private String lunarDay = "";

	private String today = "";
	private String todayYear = "";
	private String todayMonth = "";
	private String todayDay = "";

	private Context context;
	/**
	 * Static and shared by all instances. Key "year-MM" (zero-padded month) maps day to category
	 * to the CalendarModel list.
	 */
	public static LinkedHashMap<String , LinkedHashMap<Integer,LinkedHashMap<Integer,List<CalendarModel>>>> events = new LinkedHashMap<String, LinkedHashMap<Integer,LinkedHashMap<Integer,List<CalendarModel>>>>();
	public static int selectedDay = 0;
	public static String todayDate;
	public CalendarAdapter() {
		super();
		// The "yyyy-M-d" format gives an unpadded month and day, so the parts compare directly
		// with the String.valueOf values in fillCells.
		today = dateFormat.format(new Date());
		todayYear = today.split("-")[0];
		todayMonth = today.split("-")[1];
		todayDay = today.split("-")[2];

	}

	public CalendarAdapter(Context context, Resources localResources,
	    int jumpMonth, int jumpYear, int year_curr, int month_curr, int day_curr) {
		this();
		// Seven columns share the screen width less 6 pixels. For example, a width of 1080 gives
		// (1080-6)/7 = 153 per cell and a height of 153*4/6 = 102.
		cellWidth = (UiUtils.getScreenWidth(context) - 6) / 7;
		cellHeight = cellWidth * 4 / 6;
		this.context = context;
		solarCalendar = new CalendarHelper();
		lunarCalendar = new LunarCalendar();
		this.resources = localResources;

		// stepMonth may fall outside 1..12, and the branches below fold it back and carry whole
		// years. For example, 13 gives month 1 of the next year, and 24 gives month 12 of the next
		// year (24/12 - 1 = 1). 0 gives month 12 of the year before, and -1 gives month 11 of the
		// year before (-1/12 - 1 = -1, -1%12 + 12 = 11).
		int stepYear = year_curr + jumpYear;
		int stepMonth = month_curr + jumpMonth;

		if (stepMonth > 0) {
			// A multiple of 12 must map to December, not month 0, so one year less is carried.
			if (stepMonth % 12 == 0) {
				stepYear += stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear += stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			// Java's / and % truncate toward zero, so a non-positive stepMonth needs one extra
			// year taken off and 12 added back to the remainder.
			stepYear += stepMonth / 12 - 1;
			stepMonth = stepMonth % 12 + 12;
			if (stepMonth % 12 == 0) {
				;
			}
		}

		yearText = String.valueOf(stepYear);
		monthText = String.valueOf(stepMonth);
		dayText = String.valueOf(day_curr);

		setYearMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));
	}

	public static void addEvents(String key,LinkedHashMap<Integer,LinkedHashMap<Integer,List<CalendarModel>>> event){
		// Replaces any map already stored under the same "year-MM" key. The map is static, so
		// every CalendarAdapter sees the change.
		events.put(key, event);

	}
	
	private void fillCells(int year, int month) {
		int dayOffset = 0;
		int nextMonthDay = 1;

		for (int index = 0; index < cells.length; index++) {
			if (index < leadingBlanks) {
				// The previous month's tail starts at previousMonthDays - leadingBlanks + 1. For
				// example, 31 days and 3 blanks put 29, 30 and 31 in cells 0 to 2.
				dayOffset = (previousMonthDays - leadingBlanks) + 1;
				String lunar = lunarCalendar.getLunarDateText(year, month - 1, dayOffset
				    + index, false);
				cells[index] = (dayOffset + index) + "." + lunar;
			} else if (index < daysInMonth + leadingBlanks) {
				String day = String.valueOf(index - leadingBlanks + 1);
				String lunar = lunarCalendar.getLunarDateText(year, month, index - leadingBlanks + 1, false);
				cells[index] = (index - leadingBlanks + 1) + "." + lunar;
				if (todayYear.equals(String.valueOf(year)) 
						&& todayMonth.equals(String.valueOf(month))
						&& todayDay.equals(day)) {
					// The today strings are unpadded, which matches the String.valueOf forms
					// compared here.
					todayIndex = index;
				}
				
				// These are rewritten with the same values for every in-month cell; they leave
				// year and month set for getView and getDayCount.
				setYear(String.valueOf(year));
				setMonth(String.valueOf(month));
				setLunarYear(lunarCalendar.getLunarYearName(year));
				setLeapMonth(lunarCalendar.leapMonth ==0 ? "" : String.valueOf(lunarCalendar.leapMonth));
				setLunarDay(lunarCalendar.getLunarDayName(year));
			} else {
				String lunar = lunarCalendar.getLunarDateText(year, month + 1, nextMonthDay,
						false);
				// Cells after the month's last day count up from 1 into the next month.
				cells[index] = nextMonthDay + "." + lunar;
				nextMonthDay++;
			}
		}

		String msg = "";
		for (int i = 0; i < cells.length; i++) {
			msg += cells[i] + ":";
		}

		// The whole grid is logged as one colon-separated line.
		Log.d("DAYNUMBER", msg);
	}


	public int getCellHeight() {
		return this.cellHeight;
	}

	public String getCell(int pos) {
		return cells[pos];
	}

	
	public void setYearMonth(int year, int month) {
		initialized = solarCalendar.isLeapYear(year);
		// The leap-year result is kept in initialized and passed to both getDaysInMonth calls.
		daysInMonth = solarCalendar.getDaysInMonth(initialized, month);
		// The first weekday is used as the number of leading cells filled from the previous month.
		leadingBlanks = solarCalendar.getFirstWeekday(year, month);
		previousMonthDays = solarCalendar.getDaysInMonth(initialized, month - 1);
		Log.d("DAY", "" + initialized + " ======  " + daysInMonth + "  ============  " + leadingBlanks + "  =========   "+ previousMonthDays);
		fillCells(year, month);
	}

	public void setYear(String year){
		this.year = year;
	}
	
	public int getMonthStart(){
		// Both bounds carry an extra 7, and getView adds 7 to position when comparing. The check
		// therefore reduces to leadingBlanks <= position <= leadingBlanks + daysInMonth - 1, which
		// covers only cells of the shown month.
		return leadingBlanks + 7;
	}
	
	public void setMonth(String month){
		this.month = month;
	}
	
	public int getMonthEnd(){
		return leadingBlanks + daysInMonth +7 - 1;
	}
	
	public void setLunarYear(String lunarYear){
		this.lunarYear = lunarYear;
	}
	
	public String getYear(){
		return year;
	}

	public void setLeapMonth(String leapMonth){
		this.leapMonth = leapMonth;
	}
	
	public String getMonth(){
		return month;
	}
	
	public void setLunarDay(String lunarDay){
		this.lunarDay = lunarDay;
	}

	public int getDayCount(){
		// Parses year and month as set by fillCells; Integer.parseInt throws NumberFormatException
		// while they are still empty strings.
		return solarCalendar.getDaysInMonth(solarCalendar.isLeapYear(Integer.parseInt(year)), 
				Integer.parseInt(month));
	}

	@Override
	public int getCount() {
		return cells.length;
	}

	@Override
	public Object getItem(int position) {
		// Items are the positions themselves; cell text is read with getCell.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewSize params = new ViewSize(cellWidth, cellHeight);

		// Each cell is sized cellWidth by cellHeight through the ViewSize params; the separate
		// width and height arguments are 0.
		ViewHolder holder = ViewHolder.obtain(context, convertView, R.layout.calendar_item, 0, params,0);
		View rootView = holder.getRootView();
		TextView task = (TextView) holder.getView(R.id.task);
		
		int monthInt = Integer.parseInt(getMonth());

		// Cells hold "day.lunar", so the part before the first dot is the day number, including
		// for cells of neighbouring months.
		String day = cells[position].split("\\.")[0];
		// Builds the events key with a zero-padded month; for example, month 3 becomes "-03" after
		// the year.
		String date = getYear() + "-" +(monthInt<10 ? ("0"+monthInt) : monthInt);
		if (!events.containsKey(date)){
			task.setVisibility(View.GONE);
		}else{
			// Only cells of the shown month can show the marker. Otherwise day numbers borrowed
			// from neighbouring months would be looked up in this month's map.
			if (getMonthStart() <= (position + 7) && position <= (getMonthEnd() - 7)){
				LinkedHashMap <Integer,LinkedHashMap<Integer,List<CalendarModel>>> event = events.get(date);
				if (event.containsKey(Integer.parseInt(day))){
					LinkedHashMap<Integer,List<CalendarModel>> eventsOnDay = event.get(Integer.parseInt(day));
					// Only categories 1 to 4 count. The marker shows when at least one of their
					// lists is non-null and non-empty.
					if (!eventsOnDay.containsKey(1) && !eventsOnDay.containsKey(2) && !eventsOnDay.containsKey(3) 
							&& !eventsOnDay.containsKey(4)){
						task.setVisibility(View.GONE);
					}else{
						List<CalendarModel> categoty1 = eventsOnDay.get(1);
						List<CalendarModel> categoty2 = eventsOnDay.get(2);
						List<CalendarModel> categoty3 = eventsOnDay.get(3);
						List<CalendarModel> categoty4 = eventsOnDay.get(4);
						if ((categoty1 != null && !categoty1.isEmpty()) 
								|| (categoty2 != null && !categoty2.isEmpty())
								|| (categoty3 != null && !categoty3.isEmpty())
								|| (categoty4 != null && !categoty4.isEmpty())){
							task.setVisibility(View.VISIBLE);
						}else{
							task.setVisibility(View.GONE);
						}
						
					}
				}else {
					task.setVisibility(View.GONE);
				}
				
				
			}else {
				task.setVisibility(View.GONE);
			}
		}
		
		
		
		TextView dayTV = (TextView) holder.getView(R.id.tvtext);
		dayTV.setTextColor(Color.GRAY);
		// Single-digit days are padded; for example, "5" shows as "05".
		dayTV.setText( day.length() == 1 ? "0"+day : day);

		// Neighbouring-month cells keep gray text; only in-month cells take the selected or white
		// background.
		if (position < daysInMonth + leadingBlanks && position >= leadingBlanks) {
			dayTV.setTextColor(Color.BLACK);
			// selectedDay is static and compared by day number alone, so it applies to whatever
			// month is shown.
			if (selectedDay == Integer.parseInt(day)) {
				selectedBackground = resources.getDrawable(R.drawable.select);
				rootView.setBackgroundDrawable(selectedBackground);
				dayTV.setTextColor(Color.WHITE);
			} else {
				dayTV.setTextColor(Color.BLACK);
				rootView.setBackgroundColor(Color.WHITE);
			}
		}

		// This runs last, so today's background and white text override the selected-day style on
		// the same cell.
		if (todayIndex == position) {
			selectedBackground = resources.getDrawable(R.drawable.current_day);
			dayTV.setTextColor(Color.WHITE);
			rootView.setBackgroundDrawable(selectedBackground);
		}

		
		
		return holder.getRootView();
	}
	
}
