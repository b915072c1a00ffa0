/*
 * Shows one event in the add-event screen's fields, made read-only. initIntent fetches the event
 * by the intent's "id", and onSuccess fills the inherited views from the first event in the
 * response. When the intent carries "isReply" set to true, a reply view is revealed and wired to
 * EventDetailReplyClickListener. registListener is overridden with an empty body, so no listeners
 * are registered there.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovorsModel;
import com.alsator.wifiwork_android.model.EventModel;
import com.alsator.wifiwork_android.model.WrappeEventModel;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.List;

public class EventDetailActivity extends AddEventActivity{

	private boolean isReply;
	/**
	 * Holds the event last shown. It is null until a load succeeds.
	 */
	EventModel event;
	
	/**
	 * Start and end times are formatted through DateUtil, and the approvers are shown as a
	 * combined names string.
	 */
	private void showEvent(EventModel event){
		this.contentEdit.setText(event.mEventContent);
		this.eventTimeView.setText(DateUtil.formatTime(event.StartTime));
		this.memberView.setText(ApprovorsModel.getNames(event.mApprovalModels));
		this.endTimeView.setText(DateUtil.formatTime(event.EndTime));
	}
	
	@Override
	protected void initIntent() {
		Intent intent = getIntent();
		if(intent != null && intent.hasExtra("id")){
			long id = intent.getLongExtra("id", -1);
			String url = "https://api2.teamdesk.example/api/Events/queryEvent" + "?id="+id;
			ApiClient.sendGet(this, url, this, 0, AccountCache.getInstance().getAccessToken());
		}
		if(intent.hasExtra("isReply")){
			isReply = intent.getBooleanExtra("isReply", false);
			if(isReply){
				// The reply view is looked up at this point, so the layout must already be set
				// before initIntent runs.
				View replyView = findViewById(R.id.reply);
				replyView.setVisibility(View.VISIBLE);
				
				replyView.setOnClickListener(new EventDetailReplyClickListener(this));
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		// Disabling the field and making it unfocusable turns the inherited editor into read-only
		// text.
		this.contentEdit.setEnabled(false);
		this.contentEdit.setFocusable(false);
	}
	
	@Override
	public void setHeadRight(TextView rightTV) {
		rightTV.setVisibility(View.GONE);
	}
	
	@Override
	public void setHeadText(TextView headTV) {
		headTV.setText(R.string.event_detail);
	}

	@Override
	public void onSuccess(int t, String result, int requestCode) {
		dismissDialog();
		WrappeEventModel models = WrappeEventModel.getEvents(result);
		// A null wrapper means the response could not be turned into events, so the raw text is
		// toasted.
		if(models == null){
			showToasLen(result);
			return;
		}
		
		if(models.mCode == 200){
			List<EventModel> eventModels = models.models;
			// Only the first event is displayed. A non-200 code or an empty list leaves the fields
			// untouched and shows no message.
			if(eventModels != null && !eventModels.isEmpty()){
				event = eventModels.get(0);
				showEvent(event);
			}
				
		}
		
	}

	@Override
	public void onError(Throwable t, String result, int requestCode) {
		super.onError(t, result, requestCode);
	}

	@Override
	public void onStart(String result, int requestCode) {
		showDialog(getString(R.string.get_event_detail));
	}

	@Override
	public void registListener() {
		
	}
}
