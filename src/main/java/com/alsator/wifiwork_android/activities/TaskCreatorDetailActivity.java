/*
 * Reuses the task creation form to show and edit an existing task passed in as the serializable
 * "task" extra. initIntent binds it into the inherited fields: principals and members become
 * DepartmentContactsModel entries, attachments become BaseAttachment items and times are
 * formatted. A previous task id triggers a fetch of that task. Ids used for saving come from the
 * held task, and createTask does nothing. A handled response posts an empty TaskModel on EventBus
 * and returns to MainActivity.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.EventAttachmentModel;
import com.alsator.wifiwork_android.model.PersonModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：创建人对任务详情
 * 
 */
public class TaskCreatorDetailActivity extends CreateTaskActivity {
	protected TaskModel task;

	/**
	 * Copies id, path, size, title and type into new BaseAttachment objects. A null list stays
	 * null, and every call builds a fresh list.
	 */
	private static List<BaseAttachment> toBaseAttachments(List<EventAttachmentModel> items) {
		if (items == null) {
			return null;
		}
		List<BaseAttachment> attachments = new ArrayList<BaseAttachment>();
		for (EventAttachmentModel item : items) {
			BaseAttachment attachment = new BaseAttachment();
			attachment.mID = item.mID;
			attachment.mAttachPath = item.FilePath;
			attachment.mSize = item.Size;
			attachment.mTitle = item.Title;
			attachment.mType = item.Type;
			attachments.add(attachment);
		}
		return attachments;
	}

	private void bindTask(TaskModel task) {
		if (null == task) {
			return;
		}

		taskNameEt.setText(task.Title);
		taskContentEt.setText(task.Contents);

		List<PersonModel> personModels = task.TaskPrincipals;
		if ((personModels != null) && (!personModels.isEmpty())) {
			List<DepartmentContactsModel> deModels = new ArrayList<DepartmentContactsModel>();

			for (PersonModel item : personModels) {
				DepartmentContactsModel model = new DepartmentContactsModel();
				model.mID = item.mId;
				model.mUserName = item.mUserName;
				deModels.add(model);
			}

			// The entries are appended to the inherited principals list rather than replacing it,
			// so any entries it already held are kept.
			principals.addAll(deModels);

			// 设置文字
			principalPersonTv.setText(getContactsStr(deModels));
		}

		personModels = task.TaskMembers;

		if ((personModels != null) && (!personModels.isEmpty())) {
			List<DepartmentContactsModel> deModels = new ArrayList<DepartmentContactsModel>();

			for (PersonModel item : personModels) {
				DepartmentContactsModel model = new DepartmentContactsModel();
				model.mID = item.mId;
				model.mUserName = item.mUserName;
				deModels.add(model);
			}

			members.addAll(deModels);

			// 设置文字
			otherMemberTv.setText(getContactsStr(deModels));
		}

		// 前置任务
		TaskModel tempTask = task.PreviousTask;
		if (tempTask != null) {
			// 设置给变量
			previousTask = tempTask;

			processorTaskTv.setText(previousTask.Title);
		}

		// 时间
		String startTime = DateUtil.formatDateTime(task.StartTime);
		String finishTime = DateUtil.formatDateTime(task.EstimatedEndTime);
		startTimeTv.setText(startTime);
		finishTimeTv.setText(finishTime);
		// Only element 1 of the formatted range is shown, and only when the form has a duration
		// field.
		String[] durations = DateUtil.formatDateRange(startTime, finishTime);
		if (durationEt != null) {
			durationEt.setText(durations[1]);
		}

		// 附件
		List<BaseAttachment> attas = toBaseAttachments(task.TaskAttachments);
		if (attas != null && !attas.isEmpty()) {
			// The attachment view and adapter are prepared before the items are set and counted;
			// the container is then kept hidden.
			initAttachmentView();
			buildeAttachementAdapter();
			attachAdapter.setItems(attas);
			attachAdapter.notifyDataSetChanged();
			setAttachCount();
			attachContainer.setVisibility(View.GONE);

		}

		// 请求前置任务
		int parentId = task.PreviousTaskId;
		// Any id other than -1, including 0, sends an authorized GET for that task, answered by
		// TaskFetchCallback.
		if (parentId != -1) {
			ApiClient.sendGet(this, "https://api.company.example/api/Tasks/"
					+ parentId, new TaskFetchCallback(this), 0,
					AccountCache.getInstance().getAccessToken());
		}
	}

	@Override
	protected boolean createTask() {
		// Always returns false; no task is created from this screen.
		return false;
	}

	@Override
	protected long getAttachmentId(String url) {
		// Compares url with each attachment's path and returns the first match's id. No task, no
		// attachments or no match gives -1. For example, a url equal to the second attachment's
		// FilePath returns that attachment's mID.
		long attachmentId = -1;
		if (null == task) {
			return attachmentId;
		}

		List<BaseAttachment> attas = toBaseAttachments(task.TaskAttachments);
		if (attas == null || attas.isEmpty()) {
			return attachmentId;
		}

		for (BaseAttachment item : attas) {
			if (TextUtils.equals(url, item.mAttachPath)) {
				attachmentId = item.mID;
				break;
			}
		}

		return attachmentId;
	}

	@Override
	protected long getId() {
		// Without a task, both id accessors return 0.
		return null == task ? 0 : task.Id;
	}

	@Override
	protected int getParentTaskId() {
		// ParentId is narrowed to int, and -1 is returned when no task was passed.
		return null == task ? -1 : (int)task.ParentId;
	}

	@Override
	protected void handlerReponse(TaskModel model) {
		EventBus.getDefault().post(new TaskModel());
		ActivityNavigator.startActivityWithFlags(this, MainActivity.class,
				true, -1);
	}

	@Override
	protected long id() {
		return null == task ? 0 : task.Id;
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		// bindTask writes into the form views, so they must already exist when initIntent runs.
		// Without the extra, task stays null and the form stays blank.
		if ((intent != null) && intent.hasExtra("task")) {
			task = (TaskModel) intent.getSerializableExtra("task");
			bindTask(task);

		}
	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setHeadRight(ImageView imageViewRight) {
		imageViewRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView textViewRight) {
		// The Save label sends clicks to onClick, which passes them to the base class.
		textViewRight.setText(R.string.save);
		textViewRight.setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView textViewHead) {
		textViewHead.setText(R.string.edit_task);
	}

}
