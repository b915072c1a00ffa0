/*
 * Dialog-style picker that returns a chosen date and time as "yyyy-MM-dd HH:mm" in the
 * "datetimeresult" extra with RESULT_OK. initIntent reads the starttime, endtime, minTime, isStart
 * and ts extras and preloads the pickers from startTime or endTime depending on isStart, so
 * initView must already have found both pickers. Confirming validates the choice by comparing
 * strings and stays open with a toast if the check fails. Cancel and back both finish with
 * RESULT_CANCELED.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.util.DateUtil;

/**
 * 日期时间选择
 */
public class DateTimeActivity extends ActivityProxy{
	
	private  DatePicker datePicker;
	private  TimePicker timePicker;
	private  String startTime;
	private  String endTime;
	private String minTime;
	/**
	 * True means the start time is being picked; it stays true when the intent has no "isStart"
	 * extra.
	 */
	private boolean isStart = true;
	private  String timeStamp = "";
	
	
	@Override
	public void setHeadText(TextView view) {
		super.setHeadText(view);
	}
	

	@Override
	public void setHeadRight(TextView view) {
		super.setHeadRight(view);
	}
	
	@Override
	public void setHeadRight(ImageView view) {
		super.setHeadRight(view);
	}
	
	@Override
	public void setHeadLeft(ImageView view) {
		super.setHeadLeft(view);
	}
	
	@Override
	public void setSearchET(EditText et) {
		super.setSearchET(et);
	}
	

	@Override
	public void setSearchIV(ImageView view) {
		super.setSearchIV(view);
	}


	@Override
	public void registListener() {
		super.registListener();
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}
	

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.cancel:
			onBackPressed();
			break;
		case R.id.sure:
			String year = String.valueOf(datePicker.getYear());
			// DatePicker months are zero-based, so 1 is added here and subtracted again in
			// updateDate when preloading.
			int month = datePicker.getMonth()+1;
			// Zero-padding keeps every field fixed-width, so string order equals time order: month
			// 3 becomes "03", which sorts before "11", whereas "3" would sort after it.
			String strMonth = month < 10 ? "0" + month : String.valueOf(month);
			int day = datePicker.getDayOfMonth();
			String strDay = day < 10 ? "0" +day : String.valueOf(day);
			int hour = timePicker.getCurrentHour();
			String strHour= hour < 10? "0" + hour : String.valueOf(hour);
			int minute = timePicker.getCurrentMinute();
			String strMinute = minute < 10? "0" + minute : String.valueOf(minute);
			String result = year+"-"+strMonth+"-"+strDay+" "+strHour+":"+strMinute;
			boolean isCheckSuccess = true;
			if(isStart){

				// With a minTime, the pick must be strictly later than it, so equal values are
				// rejected. Without one, it must be later than DateUtil.getNowString(), unless a
				// non-empty ts extra was supplied. These comparisons only work if those strings
				// use the same fixed layout.
				if(!TextUtils.isEmpty(minTime))
				{
					if(!(result.compareTo(minTime)>0))
					{
						showToasLen("开始时间不能小于:" + minTime);
			    		isCheckSuccess = false;
					}
				}else{
					if(result.compareTo(DateUtil.getNowString())<=0 && timeStamp.equals(""))
					{
						showToasLen("开始时间必须大于当前时间");
			    		isCheckSuccess = false;
					}
				}
			}else{
				// When picking the end, the result must be strictly later than startTime.
				if(!(result.compareTo(startTime)>0))
				{
					showToasLen("结束时间必须大于开始时间");
		    		isCheckSuccess = false;
				}
			}
			// A failed check leaves the activity open, so the user can adjust the pickers and
			// confirm again.
			if(!isCheckSuccess)
				break;
			Intent intent = new Intent();
			intent.putExtra("datetimeresult", result);
			setResult(RESULT_OK, intent);
			finish();
			
			break;
		default:
			break;
		}
	}


	@Override
	public int getLayoutId() {
		return R.layout.date_time;
	}
	
	@Override
	protected void inflateView() {
		super.inflateView();
	}
	
	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();

		if (intent != null) {
			if (intent.hasExtra("starttime")) {
				startTime = intent.getStringExtra("starttime");
				// An empty value or the literal text "null" is replaced by the current time from
				// DateUtil.formatTime, so the parsing below has a value to split.
				if(TextUtils.isEmpty(startTime) || "null".equals(startTime))
				{
					startTime = DateUtil.formatTime(System.currentTimeMillis());//当前时间
				}
			}
			if (intent.hasExtra("endtime")) {
				endTime = intent.getStringExtra("endtime");
			}
			if(intent.hasExtra("minTime"))
			{
				minTime = intent.getStringExtra("minTime");
			}
			if(intent.hasExtra("isStart"))
			{
				isStart = intent.getBooleanExtra("isStart", true);
			}
			if(intent.hasExtra("ts"))
			{
				timeStamp = intent.getStringExtra("ts");
			}
			if(isStart)
			{
				// Parsing expects "yyyy-MM-dd HH:mm". Any other layout throws while splitting or
				// in parseInt, and in end mode the endtime extra must be present.
				String[] datetimes = startTime.split(" ");
				String[] dates = datetimes[0].split("-");
				int year = Integer.parseInt(dates[0]);
				int month = Integer.parseInt(dates[1]);
				int day = Integer.parseInt(dates[2]);
				String[] times = datetimes[1].split(":");
				int hour = Integer.parseInt(times[0]);
				int minute = Integer.parseInt(times[1]);
				datePicker.updateDate(year, month-1, day);
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
			}else{
				String[] datetimes = endTime.split(" ");
				String[] dates = datetimes[0].split("-");
				int year = Integer.parseInt(dates[0]);
				int month = Integer.parseInt(dates[1]);
				int day = Integer.parseInt(dates[2]);
				String[] times = datetimes[1].split(":");
				int hour = Integer.parseInt(times[0]);
				int minute = Integer.parseInt(times[1]);
				datePicker.updateDate(year, month-1, day);
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
			}
			
		}
	}
	
	@Override
	public void initView() {
		super.initView();
		datePicker = (DatePicker)findViewById(R.id.datepicker);
		datePicker.setCalendarViewShown(false);
		timePicker = (TimePicker)findViewById(R.id.timepicker);
		// 24-hour mode makes getCurrentHour return 0 to 23, matching the HH field built on
		// confirm.
		timePicker.setIs24HourView(true);
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate because Android window features must be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.white);
		// Touching outside the dialog does not dismiss it; only the cancel or confirm buttons and
		// back close it.
		setFinishOnTouchOutside(false);
	}
	
}
