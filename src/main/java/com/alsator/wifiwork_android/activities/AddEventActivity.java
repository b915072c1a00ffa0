/*
 * Collects the fields of a calendar event on one screen and saves it through a JSON web call.
 * Contacts, times and attachments come back from picker activities through onActivityResult.
 * Reminder and repeat choices are kept as type codes. An existing task passed in the intent
 * pre-fills every field. On submit, addEvent checks the input and either starts an attachment
 * upload thread or calls submitEvent directly. submitEvent posts the form as one JSON body. When
 * the server accepts it, onSuccess may also write the event and a reminder into the device
 * calendar provider, then closes the screen.
 */
package com.alsator.wifiwork_android.activities;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.model.AttachmentModel;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.EventAttachmentModel;
import com.alsator.wifiwork_android.model.EventModel;
import com.alsator.wifiwork_android.model.PersonModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.FileUtils;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.view.ActionSheetDialog;
import com.alsator.wifiwork_android.view.SheetItemColor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TaskCallback, so the single network request made by submitEvent reports
 * progress, errors and the reply back into this activity.
 */
public class AddEventActivity extends ActivityProxy implements TaskCallback {
	/**
	 * Holds DepartmentContactsModel entries; submitEvent reads only the first one as the
	 * principal.
	 */
	protected List principals;
	protected List eventAttachments;
	protected List members;
	/**
	 * Holds BaseAttachment entries; a path that begins with http marks one already stored on the
	 * server, and anything else is still local.
	 */
	protected List attachments;
	private ImageView approvalImage;
	private LinearLayout remindLayout, ynLayout, repeatLayout;
	protected TextView eventTimeView, memberView, endTimeView, principalView, attachmentView, remindView, repeatView;
	protected EditText contentEdit, addressEdit;
	private Drawable downArrow, upArrow;
	/**
	 * Tracks whether ynLayout is shown; the arrow image is flipped in step with it in onClick.
	 */
	private boolean ynVisible = true, ynDefaultVisible = true;
	private PowerManager pm = null;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Reminder and repeat codes run from 1 to 6; repeat code 1 means no repetition, and reminder
	 * code 3 is used unless a task or the dialog changes it.
	 */
	int remindType = 3, repeatType = 1;
	private static String calendarsUri = "content://com.android.calendar/calendars";
	private static String eventsUri = "content://com.android.calendar/events";
	private static String remindersUri = "content://com.android.calendar/reminders";
	/**
	 * taskId stays -1 unless a task arrives in the intent, and is sent as the Id field in
	 * submitEvent.
	 */
	private int taskId = -1, taskStatus = 1;
	protected List extraContacts;
	private TaskModel task;

	/**
	 * Creates every list up front so the pickers, fillFromTask and submitEvent can add, clear and
	 * read them without null checks.
	 */
	public AddEventActivity() {
		this.eventAttachments = new ArrayList();
		this.attachments = new ArrayList();
		this.extraContacts = new ArrayList();
		this.members = new ArrayList();
		this.principals = new ArrayList();
	}

	static {
		// Build.VERSION.SDK is the API level as a string; from level 8 on, the calendar provider
		// uses the com.android.calendar authority, and older levels use the plain calendar
		// authority.
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			eventsUri = "content://com.android.calendar/events";
		} else {
			eventsUri = "content://calendar/events";
		}
	}

	/**
	 * Builds a semicolon-separated label from the mName of each contact, with no trailing
	 * separator; three contacts named A, B and C give "A;B;C", and an empty list gives an empty
	 * string. Each element must be a DepartmentContactsModel or the cast throws.
	 */
	protected String joinNames(List contacts) {
		StringBuilder builder = new StringBuilder();

		for (int index = 0; index < contacts.size(); ++index) {
			DepartmentContactsModel contact = (DepartmentContactsModel) contacts.get(index);
			String name;
			if (index != contacts.size() - 1) {
				name = contact.mName;
				builder.append(name).append(";");
			} else {
				name = contact.mName;
				builder.append(name);
			}
		}

		return builder.toString();
	}

	@TargetApi(14)
	private void addToCalendar() {
		ContentResolver resolver = this.getContentResolver();
		Cursor countCursor = resolver.query(Uri.parse(this.calendarsUri), null, null, null, null);
		if (countCursor.getCount() > 0) {
			countCursor.moveToFirst();
			// Only the first row is used, so the event goes into whichever calendar the provider
			// lists first.
			String calendarId = countCursor.getString(countCursor.getColumnIndex("_id"));
			ContentValues event = new ContentValues();
			event.put("title", this.contentEdit.getText().toString());
			event.put("description", "Calendo");
			String address = this.addressEdit.getText().toString();
			if (!"".equals(address)) {
				event.put("eventLocation", this.addressEdit.getText().toString());
			}

			event.put("calendar_id", calendarId);
			event.put("eventTimezone", TimeZone.getDefault().getID().toString());
			event.put("eventEndTimezone", TimeZone.getDefault().getID().toString());
			// Start and end are parsed back from the text shown on screen, so both views must hold
			// text that DateUtil.parseDateTime accepts.
			long timeIn = DateUtil.parseDateTime(this.eventTimeView.getText().toString());
			event.put("dtstart", timeIn);
			event.put("hasAlarm", 1);
			long timeOut = DateUtil.parseDateTime(this.endTimeView.getText().toString());
			// Converts the span to seconds for the recurrence duration; a start of 10:00 and an
			// end of 11:00 give 3600000 ms, which becomes 3600 and later "P3600S".
			long duration = (timeOut - timeIn) / 1000L;
			event.put("accessLevel", 2);
			String weekDay = DateUtil.toWeekCode(this.eventTimeView.getText().toString(), 1);
			// Assumes the start text begins with a four-digit year, a dash, a two-digit month, a
			// dash and a two-digit day, so characters 8 to 9 are the day and 5 to 6 the month.
			String monthDay = this.eventTimeView.getText().toString().substring(8, 10);
			String month;
			month = this.eventTimeView.getText().toString().substring(5, 7);
			String rrRule = "";

			// Maps the repeat code to a recurrence rule: 2 is daily, 3 is Monday to Friday, 4 is
			// weekly on the start's weekday, 5 is monthly on the start's day of month, and 6 is
			// yearly; code 1 leaves the rule empty.
			if (this.repeatType == 1) {
				rrRule = "";
			} else if (this.repeatType == 2) {
				rrRule = "FREQ=DAILY;WKST=SU";
			} else if (this.repeatType == 3) {
				rrRule = "FREQ=WEEKLY;BYDAY=" + "MO,TU,WE,TH,FR" + ";WKST=SU";
			} else if (this.repeatType == 4) {
				rrRule = "FREQ=WEEKLY;BYDAY=" + weekDay + ";WKST=SU";
			} else if (this.repeatType == 5) {
				rrRule = "FREQ=MONTHLY;BYMONTHDAY=" + monthDay + ";WKST=SU";
			} else if (this.repeatType == 6) {
				rrRule = "FREQ=YEARLY;" + ";WKST=SU";
			}

			// The calendar provider expects a fixed dtend for a single event and a duration for a
			// recurring one, so exactly one of the two forms is stored.
			if ("".equals(rrRule)) {
				event.put("dtend", timeOut);
			} else {
				event.put("rrule", rrRule);
				event.put("duration", "P" + duration + "S");
			}

			// The new row's id is the last path segment of the returned URI, and the reminder row
			// refers to it through event_id.
			Uri newEvent = resolver.insert(Uri.parse(this.eventsUri), event);
			long eventId = Long.parseLong(newEvent.getLastPathSegment());
			ContentValues reminder = new ContentValues();
			reminder.put("event_id", eventId);
			int remindMinutes = 0;
			// Turns the reminder code into minutes before the start: 3 gives 5, 4 gives 15, 5
			// gives 60 and 6 gives 1440, which is one day.
			if (this.remindType == 1) {
				remindMinutes = -1;
			} else if (this.remindType == 2) {
				remindMinutes = 0;
			} else if (this.remindType == 3) {
				remindMinutes = 5;
			} else if (this.remindType == 4) {
				remindMinutes = 15;
			} else if (this.remindType == 5) {
				remindMinutes = 60;
			} else if (this.remindType == 6) {
				remindMinutes = 1440;
			}

			reminder.put("minutes", remindMinutes);
			// "method"意思是Notification的方式，有0、1、2三个值，其中1为Alert
			reminder.put("method", 1);
			resolver.insert(Uri.parse(this.remindersUri), reminder);

			Toast.makeText(this, "插入事件成功!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Copies a task into the form state and views. Principal and members become
	 * DepartmentContactsModel entries, and attachments become BaseAttachment entries with their
	 * server paths. Codes outside 1 to 6 leave the default type and the view text unchanged.
	 */
	private void fillFromTask(TaskModel taskModel) {
		this.taskId = taskModel.Id;
		this.taskStatus = taskModel.Status;
		PersonModel principal;
		// The principal is added to the lists without clearing them first, so this method relies
		// on running once on an empty form.
		if (((principal = taskModel.TaskPrincipal) != null) && !"".equals(principal)) {
			DepartmentContactsModel principalContact;
			(principalContact = new DepartmentContactsModel()).mID = principal.mId;
			principalContact.mName = principal.mName;
			this.principals.add(principalContact);
			this.principalView.setText(this.joinNames(this.principals));
		}

		List contacts;
		if ((contacts = taskModel.TaskMembers) != null && !contacts.isEmpty()) {
			Iterator contactItr = contacts.iterator();

			while (contactItr.hasNext()) {
				PersonModel contact = (PersonModel) contactItr.next();
				DepartmentContactsModel contactModel;
				(contactModel = new DepartmentContactsModel()).mID = contact.mId;
				contactModel.mName = contact.mName;
				this.members.add(contactModel);
			}

			this.memberView.setText(this.joinNames(this.members));
		}

		int attachCount = 0;
		// TaskAttachments1 is iterated without a null check, so a task passed in must carry a list
		// there, even an empty one.
		Iterator attachmentItr = taskModel.TaskAttachments1.iterator();

		while (attachmentItr.hasNext()) {
			EventAttachmentModel eventAttachment = (EventAttachmentModel) attachmentItr.next();
			BaseAttachment attachment;
			BaseAttachment attach = (attachment = new BaseAttachment());
			attach.mID = eventAttachment.mID;
			attachment.mAttachPath = eventAttachment.FilePath;
			attachment.mSize = eventAttachment.Size;
			attachment.mTitle = eventAttachment.Title;
			attachment.mType = eventAttachment.Type;
			this.attachments.add(attachment);

			++attachCount;
		}

		// Produces the same label as setAttachCount: three attachments show "3" followed by the
		// added-attachments string.
		if (attachCount > 0) {
			String countText = String.valueOf(attachCount) + " "
					+ this.getString(R.string.added_attachement_number);
			this.attachmentView.setText(countText);
		} else {
			this.attachmentView.setText(this.getString(R.string.attachfile_null));
		}

		// Times are set after any eventTime extra was applied in initIntent, so a task's own start
		// and end win.
		String startTime = DateUtil.formatDateTime(taskModel.StartTime);
		String endTime = DateUtil.formatDateTime(taskModel.EndTime);
		this.endTimeView.setText(endTime);
		this.eventTimeView.setText(startTime);
		String content = taskModel.Contents;
		this.contentEdit.setText(content);
		String address = taskModel.Address;
		this.addressEdit.setText(address);
		int alertType = taskModel.AlertType;
		int repeatType;
		repeatType = taskModel.RepeatType;
		if (alertType == 1) {
			this.remindType = 1;
			this.remindView.setText(R.string.remind1);
		} else if (alertType == 2) {
			this.remindType = 2;
			this.remindView.setText(R.string.remind2);
		} else if (alertType == 3) {
			this.remindType = 3;
			this.remindView.setText(R.string.remind3);
		} else if (alertType == 4) {
			this.remindType = 4;
			this.remindView.setText(R.string.remind4);
		} else if (alertType == 5) {
			this.remindType = 5;
			this.remindView.setText(R.string.remind5);
		} else if (alertType == 6) {
			this.remindType = 6;
			this.remindView.setText(R.string.remind6);
		}

		if (repeatType == 1) {
			this.repeatType = 1;
			this.repeatView.setText(R.string.repeat1);
		} else if (repeatType == 2) {
			this.repeatType = 2;
			this.repeatView.setText(R.string.repeat2);
		} else if (repeatType == 3) {
			this.repeatType = 3;
			this.repeatView.setText(R.string.repeat3);
		} else if (repeatType == 4) {
			this.repeatType = 4;
			this.repeatView.setText(R.string.repeat4);
		} else if (repeatType == 5) {
			this.repeatType = 5;
			this.repeatView.setText(R.string.repeat5);
		} else if (repeatType == 6) {
			this.repeatType = 6;
			this.repeatView.setText(R.string.repeat6);
		}

	}

	/**
	 * Validation runs in order: the trimmed content must be non-empty, then a principal must be
	 * chosen. Only after both pass does it upload attachments or submit. The principal check is
	 * what makes principals.get(0) in submitEvent safe to call.
	 */
	protected void addEvent() {
		if (TextUtils.isEmpty(this.contentEdit.getText().toString().trim())) {
			this.showToasLen(R.string.event_content_no_null);
		} else if (this.principals.isEmpty()) {
			this.showToasLen(R.string.event_prin);
		} else if (this.attachments.size() > 0) {
			(new AttachmentUploadThread(this, this.attachments)).start();
		} else {
			this.submitEvent(null);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_event2;
	}

	@Override
	protected void inflateView() {
		super.inflateView();

	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent;
		if ((intent = this.getIntent()) != null) {
			if (intent.hasExtra("eventTime")) {
				String eventTime = intent.getStringExtra("eventTime");
				this.eventTimeView.setText(eventTime);
				// The end time defaults to one hour after the start: 60 * 60 * 1000 is 3600000 ms,
				// added to the parsed start and formatted again.
				String limitTime = DateUtil.formatDateTime(DateUtil.parseDateTime(eventTimeView.getText().toString()) + 60 * 60 * 1000);
				this.endTimeView.setText(limitTime);
			}

			if (intent.hasExtra("task")) {
				TaskModel task;
				task = (TaskModel) intent.getSerializableExtra("task");
				this.task = task;
				this.fillFromTask(task);
			}
		}
	}

	@Override
	public void initView() {
		super.initView();

		this.eventTimeView = (TextView) this.findViewById(R.id.event_time_tv);
		this.memberView = (TextView) this.findViewById(R.id.event_member_tv);
		this.contentEdit = (EditText) this.findViewById(R.id.event_content_et);
		this.endTimeView = (TextView) this.findViewById(R.id.event_end_tv);
		this.principalView = (TextView) this.findViewById(R.id.principal_person);
		this.attachmentView = (TextView) this.findViewById(R.id.task_attachment);
		this.remindLayout = (LinearLayout) this.findViewById(R.id.linear_remind);
		this.repeatLayout = (LinearLayout) this.findViewById(R.id.linear_repeat);
		this.ynLayout = (LinearLayout) this.findViewById(R.id.linear_yn);
		this.remindView = (TextView) this.findViewById(R.id.remind);
		this.repeatView = (TextView) this.findViewById(R.id.repeat);
		this.addressEdit = (EditText) this.findViewById(R.id.event_address);
		this.approvalImage = (ImageView) this.findViewById(R.id.imgV_approval_content);
		Resources resources = this.getResources();
		this.downArrow = resources.getDrawable(R.drawable.down_arrow);
		this.upArrow = resources.getDrawable(R.drawable.up_arrow);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			ArrayList list;
			switch (requestCode) {
			case 2:
				if (data != null) {
					list = data.getParcelableArrayListExtra("contacts");
					if (list.isEmpty()) {
						this.members.clear();
						this.memberView.setText("");
					} else {
						this.members.clear();
						this.members.addAll(list);
						this.memberView.setText(this.joinNames(list));
					}
				}
				break;
			case 3:
				if (data != null) {
					list = data.getParcelableArrayListExtra("contacts");
					if (list.isEmpty()) {
						this.principals.clear();
						this.principalView.setText("");
					} else {
						this.principals.clear();
						this.principals.addAll(list);
						this.principalView.setText(this.joinNames(list));
					}
				}
				break;
			case 99:
				if (data != null) {
					Intent date = data;
					if (data.hasExtra("datetimeresult")) {

						String dateStr = date.getStringExtra("datetimeresult");
						this.endTimeView.setText(dateStr);
					}
				}
				break;
			case 100:
				if (data != null) {
					Intent date = data;
					if (data.hasExtra("datetimeresult")) {

						String dateStr = date.getStringExtra("datetimeresult");
						this.eventTimeView.setText(dateStr);
						String limitTime = DateUtil.formatDateTime(DateUtil.parseDateTime(eventTimeView.getText().toString()) + 60 * 60 * 1000);
						this.endTimeView.setText(limitTime);
					}
				}
				break;
			case 101:
				if (data != null) {
					list = data.getParcelableArrayListExtra("contacts");
					if (list.isEmpty()) {
						this.extraContacts.clear();
						// Code 101 stores into extraContacts but shows the names in memberView,
						// the same view used for members.
						this.memberView.setText((CharSequence) null);
					} else {
						this.extraContacts.clear();
						this.extraContacts.addAll(list);
						this.memberView.setText(this.joinNames(list));
					}
				}
				break;
			case 102:
				if (data != null) {
					Intent result = data;
					// The attachment list is replaced only when the extra is present, so a result
					// without it keeps the current attachments.
					if (data.hasExtra("attachments")) {
						list = result.getParcelableArrayListExtra("attachments");
						if (list.isEmpty()) {
							this.attachments.clear();
							this.setAttachCount();
						} else {
							this.attachments.clear();
							this.attachments.addAll(list);
							this.setAttachCount();
						}
					}
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.event_time_tv:
			HashMap map = new HashMap();
			map.put("starttime", eventTimeView.getText().toString());
			map.put("endtime", endTimeView.getText().toString());
			ActivityNavigator.startActivityWithExtrasForResult(this, DateTimeActivity.class, map, 100);
			break;
		case R.id.event_end_tv:
			HashMap map2 = new HashMap();
			map2.put("starttime", eventTimeView.getText().toString());
			map2.put("endtime", endTimeView.getText().toString());
			map2.put("isStart", false);
			ActivityNavigator.startActivityWithExtrasForResult(this, DateTimeActivity.class, map2, 99);
			break;
		case R.id.head_right_tv:
			addEvent();
			break;

		case R.id.task_attachment:
			HashMap map1 = new HashMap();
			map1.put("attachments", attachments);
			map1.put("isCreate", true);
			ActivityNavigator.startActivityWithExtrasForResult(AddEventActivity.this, AttachmentActivity.class, map1, 102);
			break;
		case R.id.principal_person:
			HashMap map3 = new HashMap();
			map3.put("ActivtyType", "ADDEVENT");
			map3.put("SingleSelect", true);
			ActivityNavigator.startActivityWithExtrasForResult(this, DepartmentActivity.class, map3, 3);

			break;
		case R.id.event_member_tv:
			HashMap map4 = new HashMap();
			map4.put("ActivtyType", "ADDEVENT");
			ActivityNavigator.startActivityWithExtrasForResult(this, DepartmentActivity.class, map4, 2);
			break;
		case R.id.linear_remind:
			showRemindDialog();
			break;

		case R.id.linear_repeat:
			showRepeatDialog();
			break;
		// Toggles the block under ynLayout: hiding it shows the up arrow, showing it shows the
		// down arrow, and ynVisible flips afterwards to match.
		case R.id.imgV_approval_content:
			if (ynVisible) {
				approvalImage.setImageDrawable(upArrow);
				ynLayout.setVisibility(View.GONE);
			} else {
				approvalImage.setImageDrawable(downArrow);
				ynLayout.setVisibility(View.VISIBLE);
			}

			ynVisible = !ynVisible;
			break;
		}
	}

	@Override
	public void onError(Throwable error, String message, int requestId) {
		this.dismissDialog();
		this.showToasLen(message);
	}

	@Override
	public void onStart(String url, int requestId) {
		this.showDialog(this.getString(R.string.creating_task));
	}

	@Override
	public void onSuccess(int statusCode, String response, int requestId) {
		try {
			this.hideDialog();
			this.dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String message = "";
		if (statusCode == 200) {
			try {
				JSONObject reply = new JSONObject(response);
				message = reply.optString("Message", "");
				if (reply.optInt("Code", -1) != 200) {
					this.showToasLen(message);
					return;
				}
				// Marks the task list as changed and posts the created EventModel on the default
				// EventBus, so other screens can refresh.
				AppSettings.setTaskListChanged(true);
				this.showToasLen(TextUtils.isEmpty(message) ? this.getString(R.string.create_event_success) : message);
				EventModel created = EventModel.getEvent(new JSONObject(response).optJSONObject("Obj"));
				if (created != null) {
					EventBus.getDefault().post(created);
				}
				// The device calendar is written only when a reminder or a repeat is set, that is
				// when either code differs from 1.
				if ((this.remindType != 1) || (this.repeatType != 1)) {
					addToCalendar();
				}
				this.finish();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				this.showToasLen(TextUtils.isEmpty(message) ? this.getString(R.string.create_event_success) : message);
				this.finish();
			}
		} else {
			this.showToasLen(response);
		}

	}

	@Override
	public void registListener() {
		super.registListener();
		this.findViewById(R.id.event_time_tv).setOnClickListener(this);
		this.findViewById(R.id.event_member_tv).setOnClickListener(this);
		this.findViewById(R.id.event_end_tv).setOnClickListener(this);
		this.findViewById(R.id.principal_person).setOnClickListener(this);
		this.findViewById(R.id.task_attachment).setOnClickListener(this);
		this.findViewById(R.id.linear_remind).setOnClickListener(this);
		this.findViewById(R.id.linear_repeat).setOnClickListener(this);
		this.findViewById(R.id.event_address).setOnClickListener(this);
		approvalImage.setOnClickListener(this);
	}

	/**
	 * Shows the count followed by the added-attachments string, or the no-attachment string when
	 * the list is empty.
	 */
	protected void setAttachCount() {
		int count = this.attachments.size();
		if (count > 0) {
			String countText = String.valueOf(count) + " " + this.getString(R.string.added_attachement_number);
			this.attachmentView.setText(countText);
		} else {
			this.attachmentView.setText(this.getString(R.string.attachfile_null));
		}
	}

	@Override
	public void setHeadRight(ImageView view) {
		super.setHeadRight(view);
		// Hides the right-hand icon so only the text button remains.
		view.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView view) {
		super.setHeadRight(view);
		view.setText(R.string.sure);
		view.setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView view) {
		super.setHeadText(view);
		view.setText(R.string.create_task);
	}

	/**
	 * Builds the request body. Items are AttachmentModel entries returned by an upload and are
	 * merged with attachments already on the server. All of them are converted to
	 * EventAttachmentModel and sent as one JSON body with the cached access token. The reply
	 * arrives in onSuccess or onError under request id 0.
	 */
	final void submitEvent(List items) {
		HashMap params = new HashMap();
		params.put("Id", this.taskId);
		params.put("StartTime", this.eventTimeView.getText().toString());
		params.put("EndTime", this.endTimeView.getText().toString());
		// Requires at least one principal; addEvent checks this before any call path reaches here.
		params.put("PrincipalId", ((DepartmentContactsModel) this.principals.get(0)).mID);
		if (this.members.isEmpty()) {
			// An empty member list is sent as the literal "[]" rather than being left out.
			params.put("MemberIds", "[]");
		} else {
			params.put("MemberIds", JsonUtils.contactIdsToJson(this.members));
		}

		params.put("EventContent", this.contentEdit.getText().toString().trim());
		params.put("Address", this.addressEdit.getText().toString().trim());

		params.put("AlertType", this.remindType);
		params.put("RepeatType", this.repeatType);
		params.put("Status", this.taskStatus);
		ArrayList tasks = new ArrayList();
		if ((items != null) && !items.isEmpty()) {
			for (int i = 0; i < items.size(); i++) {
				AttachmentModel temp = (AttachmentModel) items.get(i);
				BaseAttachment attachment = new BaseAttachment();
				attachment.mAttachPath = temp.path;
				// Double quotes are removed from uploaded file names before they become titles, so
				// a name such as "a".pdf becomes a.pdf.
				attachment.mTitle = temp.name.replace("\"", "");
				attachment.mSize = (temp.size);
				attachment.mType = (temp.fileType);
				tasks.add(attachment);
			}
		}

		// keep only attachments that are already uploaded
		if ((this.attachments != null) && !this.attachments.isEmpty()) {
			Iterator attachmentItr = this.attachments.iterator();

			while (attachmentItr.hasNext()) {
				BaseAttachment temp2 = (BaseAttachment) attachmentItr.next();
				// Local paths are skipped here because those files reach this method through items
				// after upload; remote entries keep their id, type and size, and take their title
				// from the path.
				if (temp2.mAttachPath.startsWith("http") || temp2.mAttachPath.startsWith("https")) {
					BaseAttachment remote;
					BaseAttachment temp3 = (remote = new BaseAttachment());
					remote.mAttachPath = temp2.mAttachPath;
					remote.mTitle = FileUtils.getFileName(temp2.mAttachPath);
					remote.mID = temp2.mID;
					remote.mType = temp2.mType;
					remote.mSize = temp2.mSize;
					tasks.add(temp3);
				}
			}
		}

		// eventAttachments is rebuilt on every call, so a second submit does not repeat entries.
		// The mID of each attachment is not copied into the EventAttachmentModel.
		this.eventAttachments.clear();
		if ((tasks != null) && !tasks.isEmpty()) {
			for (int i = 0; i < tasks.size(); i++) {
				BaseAttachment temp = (BaseAttachment) tasks.get(i);
				EventAttachmentModel temp2 = new EventAttachmentModel();
				temp2.FilePath = temp.mAttachPath;
				temp2.Size = temp.mSize;
				temp2.Title = temp.mTitle;
				temp2.Type = temp.mType;
				this.eventAttachments.add(temp2);
			}
		}

		if ((this.eventAttachments != null) && !this.eventAttachments.isEmpty()) {
			params.put("Attachments", JsonUtils.listToJson(this.eventAttachments));
		} else {
			params.put("Attachments", "[]");
		}

		ApiClient.sendJson(this, "https://api2.calendo.example/api/Events/AddOrEditEvent", JsonUtils.mapToJson(params), this, 0,
				AccountCache.getInstance().getAccessToken());
	}

	/**
	 * Offers the six reminder choices in code order, 1 to 6, each with its own listener bound to
	 * this activity. The sheet cannot be closed by tapping outside it or by cancelling.
	 */
	private void showRemindDialog() {
		(new ActionSheetDialog(this)).create().setTitle(this.getResources().getString(R.string.remind))
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addItem(this.getResources().getString(R.string.remind1), SheetItemColor.Blue, new RemindOneSelectListener(this))
				.addItem(this.getResources().getString(R.string.remind2), SheetItemColor.Blue, new RemindTwoSelectListener(this))
				.addItem(this.getResources().getString(R.string.remind3), SheetItemColor.Blue, new RemindThreeSelectListener(this))
				.addItem(this.getResources().getString(R.string.remind4), SheetItemColor.Blue, new RemindFourSelectListener(this))
				.addItem(this.getResources().getString(R.string.remind5), SheetItemColor.Blue, new RemindFiveSelectListener(this))
				.addItem(this.getResources().getString(R.string.remind6), SheetItemColor.Blue, new RemindSixSelectListener(this))
				.show();
	}

	/**
	 * Offers the six repeat choices in code order, 1 to 6, each with its own listener bound to
	 * this activity, and is also non-cancelable.
	 */
	private void showRepeatDialog() {
		(new ActionSheetDialog(this)).create().setTitle(this.getResources().getString(R.string.repeat))
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addItem(this.getResources().getString(R.string.repeat1), SheetItemColor.Blue, new RepeatOneSelectListener(this))
				.addItem(this.getResources().getString(R.string.repeat2), SheetItemColor.Blue, new RepeatTwoSelectListener(this))
				.addItem(this.getResources().getString(R.string.repeat3), SheetItemColor.Blue, new RepeatThreeSelectListener(this))
				.addItem(this.getResources().getString(R.string.repeat4), SheetItemColor.Blue, new RepeatFourSelectListener(this))
				.addItem(this.getResources().getString(R.string.repeat5), SheetItemColor.Blue, new RepeatFiveSelectListener(this))
				.addItem(this.getResources().getString(R.string.repeat6), SheetItemColor.Blue, new RepeatSixSelectListener(this))
				.show();
	}
}
