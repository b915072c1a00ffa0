/*
 * Builds the task form: it fills its fields from intent extras and from picker screens returned
 * through onActivityResult, then sends the task to the server. Publishing goes through publicTask:
 * if local attachments are listed, TaskAttachmentUploadThread uploads them first and the reply
 * with request id 7 calls createTask with the uploaded files; otherwise createTask runs at once.
 * Replies are routed in onSuccess by request id: 16 is the task save, 7 is the upload, and any
 * other id is an attachment delete tracked in pendingAttachDeletes. Hint events are also kept in
 * sync through EventBus, which is registered in onCreate and unregistered in onDestroy. Protected
 * hooks returning fixed values (createTask(), id(), getParentTaskId, removeAttachment,
 * getAttachmentId, deleteMode) choose between a POST for a new task and a PUT for an existing one,
 * and control attachment deletion.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.AttachmentAdapter;
import com.alsator.wifiwork_android.adapter.OnDeleteClickListener;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AttachmentModel;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.EventModel;
import com.alsator.wifiwork_android.model.HintModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.FileUtils;
import com.alsator.wifiwork_android.util.JsonUtils;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTaskActivity extends ActivityProxy implements OnDeleteClickListener, TaskCallback,
		AdapterView.OnItemClickListener {

	/**
	 * 输入任务名称
	 */
	protected EditText taskNameEt;

	/**
	 * 任务内容
	 */
	protected EditText taskContentEt;

	/**
	 * 负责人
	 */
	protected TextView principalPersonTv;

	/**
	 * 其他成员
	 */
	protected TextView otherMemberTv;

	/**
	 * 任务紧前
	 */
	protected TextView processorTaskTv;

	/**
	 * 开始时间
	 */
	protected TextView startTimeTv;

	/**
	 * 持续时间(天)
	 */
	protected EditText durationEt;

	/**
	 * 结束时间
	 */
	protected TextView finishTimeTv;

	/**
	 * 任务提醒
	 */
	protected TextView hintTv;

	/**
	 * 提醒时间
	 */
	protected TextView hintTimeTv;

	/**
	 * 验收人
	 */
	protected TextView accepterTv;

	/**
	 * 任务附件
	 */
	protected TextView attachmentTv;

	/**
	 * Created only when initAttachmentView first inflates the attachment stub, so it is null
	 * before that.
	 */
	protected ImageView addAttachIv;
	/**
	 * Also assigned only by initAttachmentView; buildeAttachementAdapter sets its adapter, so that
	 * view must be inflated first.
	 */
	protected HListView attachList;
	protected View attachContainer;
	/**
	 * Stays null until the first file pick returns (request 255); null checks elsewhere treat this
	 * as having no attachments.
	 */
	protected AttachmentAdapter attachAdapter;

	/**
	 * 前置任务
	 */
	protected TaskModel previousTask;

	/**
	 * 参与人员
	 */
	protected List<DepartmentContactsModel> principals = new ArrayList<DepartmentContactsModel>();
	/**
	 * Like principals, refilled on each contact-picker result and sent as TaskMemberUserIds when
	 * it is not empty.
	 */
	protected List<DepartmentContactsModel> members = new ArrayList<DepartmentContactsModel>();
	/**
	 * Filled from the contact picker with request code 3 and shown in accepterTv; createTask never
	 * reads it.
	 */
	protected List<DepartmentContactsModel> accepters = new ArrayList<DepartmentContactsModel>();

	/**
	 * The hint list screen receives this list, and it is changed by request code 8 results and by
	 * the EventBus handlers onEvent and onEventMainThread.
	 */
	protected ArrayList<EventModel> hintEvents = new ArrayList<EventModel>();

	/**
	 * Attached to attachList in initAttachmentView so that long presses on attachments open a
	 * context menu.
	 */
	private View.OnCreateContextMenuListener attachContextMenuListener = new TaskAttachmentContextMenuListener(this);

	/**
	 * Maps a delete request id to the attachment it targets. An entry is removed only when a reply
	 * with Code 200 arrives, so failed deletes remain in the map.
	 */
	private final HashMap<Integer, BaseAttachment> pendingAttachDeletes = new HashMap<Integer, BaseAttachment>();
	/**
	 * Starts at 31 and only grows, so delete ids never reach the values 7 and 16, which onSuccess
	 * handles as upload and save replies.
	 */
	private int nextDeleteRequestId = 31;

	// The request id of a server delete, remembered with its attachment so the reply removes that one.
	final int deleteRequestId(BaseAttachment mAtt) {
		// The id is stored before it is incremented, so the value saved here equals the value
		// returned, and each later call gets the next id.
		pendingAttachDeletes.put(nextDeleteRequestId, mAtt);
		return nextDeleteRequestId++;
	}

	/**
	 * Builds the adapter once, with an empty list, on the first file-pick result. Later calls do
	 * nothing, so items already added are kept.
	 */
	protected final void buildeAttachementAdapter() {

		if (attachAdapter == null) {
			ArrayList<BaseAttachment> atts = new ArrayList<BaseAttachment>();
			attachAdapter = new AttachmentAdapter(this, atts);
			attachAdapter.setListener(this);
			// deleteMode returns true by default, so every attachment shows a delete button that
			// leads to onClickDeleteButton.
			attachAdapter.setShowDelete(deleteMode());
			attachList.setAdapter(attachAdapter);

		}
	}

	/**
	 * Hook that returns a fixed true; it decides whether the adapter shows delete buttons.
	 */
	protected boolean deleteMode() {
		return true;
	}

	/**
	 * Validates the form again, because onSuccess calls this directly after an upload and
	 * publicTask's checks may be stale by then. It then builds the form parameters and sends them
	 * with request id 16.
	 */
	protected final void createTask(List<AttachmentModel> attachs) {

		String name = taskNameEt.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToasLen(R.string.task_name_no_empty);
			return;
		}

		String content = taskContentEt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToasLen(R.string.task_content_no_empty);
			return;
		}

		if (principals.isEmpty()) {
			showToasLen(R.string.task_no_principle);
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("Title", name);
		params.put("Contents", content);

		if (previousTask != null) {
			// The previous task's Id is sent as a string, like every other scalar value in the
			// params.
			params.put("PreviousTaskId", String.valueOf(previousTask.Id));
		}

		// The start and end times are sent exactly as the TextViews show them, so the display
		// format is also the format sent to the server.
		params.put("StartTime", startTimeTv.getText().toString());
		params.put("OriginalEstimatedEndTime", finishTimeTv.getText().toString());

		// UserId 负责人
		if (!principals.isEmpty()) {
			params.put("PrincipalUserIds", JsonUtils.contactIdsToJsonStrict(principals));
		}

		// 其他成员
		if (!members.isEmpty()) {
			params.put("TaskMemberUserIds", JsonUtils.contactIdsToJsonStrict(members));
		}

		if (hintEvents != null && !hintEvents.isEmpty()) {
			params.put("TaskReminderIds", JsonUtils.listToJson(hintEvents));
		}

		// A return value of -1 means there is no parent, so ParentId is left out; with the default
		// hook it is always left out.
		if (getParentTaskId() != -1) {
			params.put("ParentId", String.valueOf(getParentTaskId()));
		}

		List<BaseAttachment> sendAtts = new ArrayList<BaseAttachment>();

		// Newly uploaded files come from the upload reply. Double quotes are removed from each
		// name before it is sent as the title.
		if (attachs != null && !attachs.isEmpty()) {
			for (int i = 0; i < attachs.size(); i++) {
				BaseAttachment mAtt = new BaseAttachment();

				AttachmentModel att = attachs.get(i);
				mAtt.mAttachPath = att.path;
				mAtt.mTitle = att.name.replace("\"", "");
				sendAtts.add(mAtt);
			}
		}

		// Adds attachments already on the server, which are recognized by a path that starts with
		// http, together with their ids. Local-path items are skipped here because they arrive in
		// attachs after uploading.
		if (attachAdapter != null) {
			List<BaseAttachment> showAtts = attachAdapter.getItems();
			for (BaseAttachment att : showAtts) {

				if (att.mAttachPath.startsWith("http") || att.mAttachPath.startsWith("https")) {
					BaseAttachment mAtt = new BaseAttachment();
					mAtt.mAttachPath = att.mAttachPath;
					mAtt.mTitle = FileUtils.getFileName(att.mAttachPath);
					mAtt.mID = att.mID;
					sendAtts.add(mAtt);
				}
			}
		}

		if (!sendAtts.isEmpty()) {
			params.put("TaskAttachmentIds", JsonUtils.listToJson(sendAtts));
		}

		// createTask() returns true by default, giving a POST; otherwise a PUT goes to the task
		// URL with id() appended. Both use request id 16, so onStart and onSuccess handle them
		// alike.
		if (createTask()) {
			ApiClient.sendFormWithAuth(this, "https://api2.teamapp.example/api/Tasks", params, this,
					16, AccountCache.getInstance().getAccessToken());
		} else {
			// 修改任务
			ApiClient.sendFormPut(this, "https://api2.teamapp.example/api/Tasks/" + id(), params,
					this, 16, AccountCache.getInstance().getAccessToken());
		}
	}

	/**
	 * Hook that returns -1, meaning no parent task.
	 */
	protected int getParentTaskId() {
		return -1;
	}

	/**
	 * Hook that returns true, which selects creation (POST) over update (PUT).
	 */
	protected boolean createTask() {
		return true;
	}

	/**
	 * Joins the user names with ';' and adds no trailing separator: for A, B and C it gives
	 * "A;B;C", and for an empty list it gives "".
	 */
	protected String getContactsStr(List<DepartmentContactsModel> participants) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < participants.size(); i++) {
			DepartmentContactsModel p = participants.get(i);
			if (i != participants.size() - 1) {
				sb.append(p.mUserName).append(";");
			} else {
				sb.append(p.mUserName);
			}
		}
		return sb.toString();
	}

	@Override
	public int getLayoutId() {

		return R.layout.activity_task;
	}

	@Override
	protected void inflateView() {

		super.inflateView();
	}

	@Override
	protected void initIntent() {

		super.initIntent();
		Intent mIntent = getIntent();
		if (mIntent != null) {
			// A caller-supplied eventTime replaces the start time that initView set, provided
			// initView runs before this.
			if (mIntent.hasExtra("eventTime")) {
				String date = mIntent.getStringExtra("eventTime");
				startTimeTv.setText(date);
				startTimeTv.setText(date);
			}
		}
	}

	@Override
	public void initView() {

		super.initView();
		taskNameEt = (EditText) findViewById(R.id.task_name);
		taskContentEt = (EditText) findViewById(R.id.task_content);
		principalPersonTv = (TextView) findViewById(R.id.principal_person);
		otherMemberTv = (TextView) findViewById(R.id.other_member);
		startTimeTv = (TextView) findViewById(R.id.start_time);
		// The default start is now, or the taskTime extra when present; that value is parsed back
		// to millis so the end and hint times below are based on it.
		long now = System.currentTimeMillis();
		Intent mIntent = getIntent();
		String nowString = DateUtil.formatDateTime(now);
		if (mIntent != null) {
			if (mIntent.hasExtra("taskTime")) {
				nowString = mIntent.getStringExtra("taskTime");
				now = DateUtil.parseTime(nowString);
			}
		}

		startTimeTv.setText(nowString);
		finishTimeTv = (TextView) findViewById(R.id.finish_time);
		// 3600 * 1000 ms is one hour, so a new task ends by default one hour after its start.
		finishTimeTv.setText(DateUtil.formatDateTime(now + 3600 * 1000));
		hintTv = (TextView) findViewById(R.id.hint);
		hintTimeTv = (TextView) findViewById(R.id.hint_time);
		hintTimeTv.setText(DateUtil.formatDateTime(now));
		accepterTv = (TextView) findViewById(R.id.accepter);
		attachmentTv = (TextView) findViewById(R.id.task_attachment);
		processorTaskTv = (TextView) findViewById(R.id.processor_task);

	}

	/**
	 * The first call inflates the ViewStub and wires the add button, the item clicks and the
	 * context menu. Each later call only switches the container between VISIBLE and GONE.
	 */
	protected final void initAttachmentView() {

		if (attachContainer == null) {

			ViewStub stub = (ViewStub) findViewById(R.id.attach_container);
			attachContainer = stub.inflate();
			View rootView = attachContainer;

			addAttachIv = (ImageView) rootView.findViewById(R.id.addattach_iv);
			addAttachIv.setOnClickListener(this);

			attachList = (HListView) rootView.findViewById(R.id.attach_list);
			attachList.setOnItemClickListener(this);
			// A new BitmapDrawable is set as the selector, so pressed items show no highlight.
			attachList.setSelector(new BitmapDrawable());
			attachList.setOnCreateContextMenuListener(attachContextMenuListener);

		} else {
			int visible = attachContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
			attachContainer.setVisibility(visible);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled picker, is ignored and keeps the
		// current state.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request codes 1, 2 and 3 are the contact pickers started in onClick. An empty
			// selection clears both the list and its label.
			case 1:
				if (data != null) {
					ArrayList<DepartmentContactsModel> c = data.getParcelableArrayListExtra("contacts");
					if (c.isEmpty()) {
						principals.clear();
						principalPersonTv.setText("");
						break;
					}

					principals.clear();
					principals.addAll(c);
					principalPersonTv.setText(getContactsStr(c));
				}
				break;
			case 2:
				if (data != null) {
					ArrayList<DepartmentContactsModel> c = data.getParcelableArrayListExtra("contacts");
					if (c.isEmpty()) {
						members.clear();
						otherMemberTv.setText("");
						break;
					}

					members.clear();
					members.addAll(c);
					otherMemberTv.setText(getContactsStr(c));
				}
				break;
			case 3:
				if (data != null) {
					ArrayList<DepartmentContactsModel> c = data.getParcelableArrayListExtra("contacts");
					if (c.isEmpty()) {
						accepters.clear();
						accepterTv.setText("");
						break;
					}

					accepters.clear();
					accepters.addAll(c);
					accepterTv.setText(getContactsStr(c));
				}
				break;
			// Request codes 4 and 5 are the start and end time pickers. After either change,
			// splitTimeRange is called on the current range and its second element is written to
			// durationEt.
			case 4:
				if (data != null) {

					if (data.hasExtra("datetimeresult")) {
						String time = data.getStringExtra("datetimeresult");
						startTimeTv.setText(time);
						String[] dates = DateUtil.splitTimeRange(startTimeTv.getText().toString(), finishTimeTv.getText()
								.toString());
						// 持续时间控件可能未初始化
						if (durationEt != null) {
							durationEt.setText(dates[1]);
						}
					}
				}
				break;
			case 5:
				if (data != null) {

					if (data.hasExtra("datetimeresult")) {
						String time = data.getStringExtra("datetimeresult");
						finishTimeTv.setText(time);
						String[] dates = DateUtil.splitTimeRange(startTimeTv.getText().toString(), finishTimeTv.getText()
								.toString());
						if (durationEt != null) {
							durationEt.setText(dates[1]);
						}
					}
				}
				break;

			case 6:
				if (data != null) {

					if (data.hasExtra("datetimeresult")) {
						String time = data.getStringExtra("datetimeresult");
						hintTimeTv.setText(time);
					}
				}
				break;

			// Request code 8 adds a hint event passed under the HintModel simple-name key. A null
			// event is ignored.
			case 8:
				if (data != null) {

					if (data.hasExtra(HintModel.class.getSimpleName())) {
						EventModel event = (EventModel) data.getSerializableExtra(HintModel.class.getSimpleName());

						if (event != null) {
							hintEvents.add(event);
						}
					}
				}
				break;

			// Request code 9 makes the picked task the previous task, and the new start time
			// becomes that task's estimated end.
			case 9:
				if (data != null) {

					if (data.hasExtra(TaskModel.class.getSimpleName())) {
						TaskModel task = (TaskModel) data.getSerializableExtra(TaskModel.class.getSimpleName());

						if (task != null) {
							previousTask = task;
							processorTaskTv.setText(task.Title);
							String endTime = DateUtil.formatDateTime(task.EstimatedEndTime);
							long endTimeMillis = DateUtil.parseTime(endTime);
							String endTimaCurrent = finishTimeTv.getText().toString();

							startTimeTv.setText(endTime);

							// The check compares the formatted strings lexically, so it follows
							// time order only when both strings use the same fixed-width format.
							if (endTime.compareTo(endTimaCurrent) <= 0) {
								// 开始日期小于结束日期
								long curStartTimeMillis = DateUtil.parseTime(endTimaCurrent);
								// Integer division truncates to whole days. For example, a current
								// end 36 hours after the new start gives 129600000 / 86400000 = 1.
								int days = (int) ((curStartTimeMillis - endTimeMillis) / 1000 / 60 / 60 / 24);
								if (durationEt != null) {
									durationEt.setText(days + "");
								}
							} else {
								// 设置默认间隔时间为一周
								finishTimeTv.setText(DateUtil.formatDateTime(endTimeMillis + 7 * 86400 * 1000));
								if (durationEt != null) {
									durationEt.setText(7 + ".0");
								}
							}
						}
					}
				}
				break;

			// Request code 255 is the file picker. The adapter is built before data is checked, so
			// even a failed pick leaves it non-null.
			case 255:
				buildeAttachementAdapter();

				if (data != null) {
					// 获取文件路径
					String path = FileUtils.getFilePath(this, data.getData());
					if (TextUtils.isEmpty(path)) {
						showToasLen(R.string.file_error);
					} else {
						BaseAttachment mAtt = new BaseAttachment();
						data.getData();
						mAtt.mAttachPath = path;
						attachAdapter.addItem(mAtt);
						// The label shows the new count followed by a fixed suffix string.
						attachmentTv.setText(attachAdapter.getCount() + "\u4e2a\u9644\u4ef6");
					}
				} else {
					showToasLen(R.string.file_error);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.principal_person:
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("contacts", principals);
			// isSingle is passed only for the principal picker; the members and accepters pickers
			// get just the current selection.
			param.put("isShowSelf", true);
			param.put("isSingle", true);
			ActivityNavigator.startActivityWithExtrasForResult(this, ContactActivity.class, param, 1);
			break;

		case R.id.other_member:
			param = new HashMap<String, Object>();
			param.put("contacts", members);
			ActivityNavigator.startActivityWithExtrasForResult(this, ContactActivity.class, param, 2);
			break;

		case R.id.accepter:
			param = new HashMap<String, Object>();
			param.put("contacts", accepters);
			ActivityNavigator.startActivityWithExtrasForResult(this, ContactActivity.class, param, 3);
			break;

		case R.id.hint:
			param = new HashMap<String, Object>();
			param.put("events", hintEvents);
			// This screen is not started for a result. Edits to hintEvents come back through the
			// EventBus handlers at the end of this class.
			ActivityNavigator.startActivityWithExtras(this, CreateTaskHintListActivity.class, param, false);
			break;

		case R.id.hint_time:
			param = new HashMap<String, Object>();
			param.put("starttime", (String) hintTimeTv.getText().toString());
			ActivityNavigator.startActivityWithExtrasForResult(this, DateTimeActivity.class, param, 6);
			break;

		case R.id.task_attachment:
			initAttachmentView();
			break;

		case R.id.start_time:
			param = new HashMap<String, Object>();
			param.put("starttime", (String) startTimeTv.getText().toString());
			String endTime = finishTimeTv.getText().toString();
			param.put("endtime", TextUtils.isEmpty(endTime) ? DateUtil.getNowString() : endTime);
			// When a previous task is set, its estimated end is passed as minTime, the earliest
			// start the picker offers.
			if (previousTask != null) {
				// 可以开始的最小时间
				param.put("minTime", DateUtil.formatDateTime(previousTask.EstimatedEndTime));
			}
			ActivityNavigator.startActivityWithExtrasForResult(this, DateTimeActivity.class, param, 4);
			break;

		case R.id.finish_time:
			param = new HashMap<String, Object>();
			param.put("starttime", (String) startTimeTv.getText().toString());
			endTime = finishTimeTv.getText().toString();
			param.put("endtime", TextUtils.isEmpty(endTime) ? DateUtil.getNowString() : endTime);
			param.put("isStart", false);
			ActivityNavigator.startActivityWithExtrasForResult(this, DateTimeActivity.class, param, 5);
			break;

		case R.id.toolbar_back_iv:

			new AlertDialog.Builder(this).setTitle(CreateTaskActivity.this.getString(R.string.quit_alert))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(CreateTaskActivity.this.getString(R.string.confirm), new CreateTaskCancelListener(this))
					.setNegativeButton(CreateTaskActivity.this.getString(R.string.quit), new FinishActivityClickListener(this))
					.show();

			break;

		case R.id.processor_task:

			param = new HashMap<String, Object>();
			param.put("taskId", getId());
			ActivityNavigator.startActivityWithExtrasForResult(this, TaskListActivity.class, param, 9);
			break;

		case R.id.head_right_tv:
			publicTask();
			break;

		case R.id.addattach_iv:
			// With no adapter yet, nothing has been attached, so the five-item limit is checked
			// only once the adapter exists.
			if (attachAdapter != null) {

				if (attachAdapter.getCount() == 5) {
					showToasLen(R.string.attachment_max_5);
					break;
				}
			}
			ActivityNavigator.pickFile(this, 255);
			break;

		default:
			break;
		}
	}

	protected long getId() {
		return 0;
	}

	protected long id() {
		return -1;
	}

	/**
	 * Runs when the header's publish text is tapped. The same checks run here so that an invalid
	 * form never starts an upload.
	 */
	protected final void publicTask() {

		if (TextUtils.isEmpty(taskNameEt.getText().toString().trim())) {
			showToasLen(R.string.task_name_no_empty);
			return;
		}

		if (TextUtils.isEmpty(taskContentEt.getText().toString().trim())) {
			showToasLen(R.string.task_content_no_empty);
			return;
		}

		if (principals.isEmpty()) {
			showToasLen(R.string.task_no_principle);
			return;
		}

		// Adapter items are handed to TaskAttachmentUploadThread; its reply comes back to
		// onSuccess with id 7, which then calls createTask.
		if (attachAdapter != null && !attachAdapter.isEmpty()) {
			List<BaseAttachment> mAtts = attachAdapter.getItems();
			new TaskAttachmentUploadThread(CreateTaskActivity.this, mAtts).start();
		} else {
			createTask(null);
		}
	}

	@Override
	public void registListener() {
		super.registListener();
		accepterTv.setOnClickListener(this);
		attachmentTv.setOnClickListener(this);
		finishTimeTv.setOnClickListener(this);
		startTimeTv.setOnClickListener(this);
		otherMemberTv.setOnClickListener(this);
		principalPersonTv.setOnClickListener(this);
		hintTv.setOnClickListener(this);
		hintTimeTv.setOnClickListener(this);
		processorTaskTv.setOnClickListener(this);
	}

	@Override
	public void onStart(String client, int id) {
		// The progress dialog is shown only for the save request, but onSuccess and onError
		// dismiss the dialog for every request.
		if (id == 16) {
			showDialog(getString(R.string.creating_task));
		}
	}

	/**
	 * Posts the saved task on the EventBus for other subscribers and then closes this screen.
	 */
	protected void handlerReponse(TaskModel mT) {
		EventBus.getDefault().post(mT);
		finish();
	}

	@Override
	public void onSuccess(int statusCode, String response, int id) {
		dismissDialog();
		// Any status other than 200 shows the raw response body as a toast, whatever the request
		// id.
		if (statusCode == 200) {

			if (id == 7) {
				try {
					JSONObject root = new JSONObject(response);
					int code = root.optInt("Code", -1);
					if (code == 200) {
						List<AttachmentModel> atts = AttachmentModel.getAttachments(root.optString("ReturnData", ""));
						createTask(atts);
					} else {
						showToasLen(root.optString("Message", ""));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return;
			}

			if (id == 16) {

				JSONObject jResponse;
				try {
					jResponse = new JSONObject(response);
					// The message runnable is posted for every parsed reply, and the response
					// runnable only when Code is 200; both run on the UI thread.
					runOnUiThread(new TaskMessageRunnable(CreateTaskActivity.this, jResponse));

					int code = jResponse.optInt("Code", -1);
					if (code == 200) {
						runOnUiThread(new TaskResponseRunnable(CreateTaskActivity.this, jResponse));
					}
				} catch (JSONException e) {
				}

			} else {

				int code;
				try {
					JSONObject root = new JSONObject(response);
					code = root.optInt("Code", -1);
					if (code == 200) {
						// Removing the entry from the map gives the attachment this delete was
						// for. An index below zero skips the removal, but the count label is
						// refreshed anyway.
						int index = attachAdapter.getItems().indexOf(pendingAttachDeletes.remove(id));
						if (index >= 0) {
							attachAdapter.removeItem(index);
						}
						setAttachCount();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			showToasLen(response);
		}
	}

	@Override
	public void onError(Throwable error, String content, int id) {
		dismissDialog();
		try {
			showToasLen(content);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setHeadText(TextView head) {
		super.setHeadText(head);
		head.setText(R.string.create_task);
	}

	@Override
	public void setHeadLeft(ImageView back) {
		super.setHeadLeft(back);
	}

	@Override
	public void setSearchET(EditText mSearchET) {
		super.setSearchET(mSearchET);
		mSearchET.setVisibility(View.GONE);
	}

	@Override
	public void setSearchIV(ImageView search) {
		super.setSearchIV(search);
		search.setVisibility(View.GONE);
	}

	/**
	 * The header's right text becomes the publish button, and its click goes to onClick, which
	 * calls publicTask.
	 */
	@Override
	public void setHeadRight(TextView next) {
		super.setHeadRight(next);
		next.setText(R.string.publish);
		next.setOnClickListener(this);
	}

	@Override
	public void setHeadRight(ImageView addTask) {
		super.setHeadRight(addTask);
		addTask.setVisibility(View.GONE);
	}

	/**
	 * A non-image opens the download screen with its path. An image opens the viewer over image
	 * attachments only, at the clicked one's place among them.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		BaseAttachment mAtt = (BaseAttachment) attachAdapter.getItem(position);
		String path = mAtt.mAttachPath;
		if (!FileUtils.isImageFile(path)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("url", path);
			ActivityNavigator.startActivityWithExtras(this, AttachmentDownloadActivity.class, params, false);
			return;
		}

		List<BaseAttachment> atts = attachAdapter.getItems();
		List<String> paths = new ArrayList<String>();
		// For example, with [doc, img1, img2] and img2 clicked, paths is [img1, img2] and index is
		// 1; for duplicate paths the last match wins.
		int index = 0;
		for (int i = 0; i < atts.size(); i++) {
			path = atts.get(i).mAttachPath;
			if (FileUtils.isImageFile(path)) {
				paths.add(path);
				if (TextUtils.equals(mAtt.mAttachPath, path)) {
					index = paths.size() - 1;
				}
			}
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("position", index);
		params.put("paths", paths);
		ActivityNavigator.startActivityWithExtras(this, ImageLookerActivity.class, params, false);
	}

	/**
	 * Hook that returns -1; its value is appended to the delete URL.
	 */
	protected long getAttachmentId(String urlStr) {
		return -1;
	}

	/**
	 * Hook that returns true; when it is false, delete taps do nothing.
	 */
	protected boolean removeAttachment() {
		return true;
	}

	/**
	 * Reads attachAdapter without a null check, so it is called only after the adapter exists:
	 * after a pick or from a delete path.
	 */
	protected void setAttachCount() {
		int count = attachAdapter.getCount();
		if (count > 0) {
			attachmentTv.setText(count + "\u4e2a\u9644\u4ef6");
		} else {
			attachmentTv.setText("");
		}
	}

	@Override
	public void onClickDeleteButton(final int position, BaseAttachment mAtt) {

		if (removeAttachment()) {
			final String urlStr = mAtt.mAttachPath;
			// A server attachment is removed only after the delete reply arrives in onSuccess. A
			// local file not yet uploaded is removed from the list at once.
			if (urlStr.startsWith("http") || urlStr.startsWith("https")) {
				// 请求服务器删除
				String deleteUrl = "https://api2.teamapp.example/api/TaskAttachments/" + getAttachmentId(urlStr);
				ApiClient.sendPost(this, deleteUrl, this, deleteRequestId(mAtt), AccountCache.getInstance().getAccessToken());
			} else {
				attachAdapter.removeItem(position);
				setAttachCount();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must be matched by the unregister in onDestroy, or the bus keeps delivering
		// events to a finished activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the posting thread. It removes the first hint event whose mId
	 * matches, and the break ends the loop right after the removal so that iteration does not
	 * continue over the changed list.
	 */
	public void onEvent(Long id) {
		for (EventModel e : hintEvents) {
			if (e.mId == id.longValue()) {
				hintEvents.remove(e);
				break;
			}
		}
	}

	/**
	 * EventBus delivers this on the main thread. It appends a non-null event, and duplicates are
	 * not checked.
	 */
	public void onEventMainThread(EventModel e) {
		if (e != null) {
			hintEvents.add(e);
		}
	}
}
