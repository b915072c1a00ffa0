/*
 * Drives the task-creation screens under Robolectric and then reads back over REST what the server
 * stored. Each test signs in first, because call uses the token that signInTasks sets. It fills in
 * fields and presses buttons, and answers each screen the activity starts for a result with a
 * prepared intent through answer. It waits for the screen to finish before querying the server.
 * The tests cover the order of save-time validation, the five-attachment limit, sub-tasks linked
 * to a previous task, reminders added from the hint list, editing an existing task, and an event
 * that is sent again after a refusal.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.activities.CreateTaskActivity;
import com.alsator.wifiwork_android.activities.SubTaskCreateActivity;
import com.alsator.wifiwork_android.activities.TaskCreatorDetailActivity;
import com.alsator.wifiwork_android.activities.TaskListActivity;
import com.alsator.wifiwork_android.model.TaskModel;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TasksCreateTest extends TasksTestBase {

	@Test
	public void createTaskWithAttachmentsThenSubTaskAfterIt() throws Exception {
		signInTasks();
		CreateTaskActivity a = open(CreateTaskActivity.class, intent(CreateTaskActivity.class));
		// Each save attempt on a partly filled form shows exactly one toast, so the three attempts
		// prove the checks run in order: name, then content, then principal.
		click(a, R.id.head_right_tv);
		assertEquals(str(R.string.task_name_no_empty), toast());
		((EditText) a.findViewById(R.id.task_name)).setText("Plan");
		click(a, R.id.head_right_tv);
		assertEquals(str(R.string.task_content_no_empty), toast());
		((EditText) a.findViewById(R.id.task_content)).setText("Write the plan");
		click(a, R.id.head_right_tv);
		assertEquals(str(R.string.task_no_principle), toast());
		// Each picker click starts a screen for a result, and answer returns the signed-in user as
		// the only contact chosen.
		click(a, R.id.principal_person);
		answer(a, me());
		click(a, R.id.other_member);
		answer(a, me());
		click(a, R.id.task_attachment);
		// Each pass clicks the add button and returns a new temporary file's Uri as the chosen
		// file, so five attachments are held when the loop ends.
		for (int i = 0; i < 5; i++) {
			click(a, R.id.addattach_iv);
			// Content "text 0" is 6 ASCII bytes, which is the Size asserted for the first
			// attachment below.
			File f = File.createTempFile("doc" + i, ".txt");
			Files.writeString(f.toPath(), "text " + i);
			answer(a, new Intent().setData(Uri.fromFile(f)));
		}
		// A sixth add is refused with the limit toast, so no picker answer follows it.
		click(a, R.id.addattach_iv);
		assertEquals(str(R.string.attachment_max_5), toast());
		click(a, R.id.head_right_tv);
		// Saving is asynchronous, and the test treats the activity finishing as the sign that the
		// save completed before it queries the server.
		waitFor(a::isFinishing);
		JSONObject plan = call("GET", "/api/Tasks?queryString=Plan&pageSize=10&pageNumber=1", null)
				.getJSONArray("ObjList").getJSONObject(0);
		assertEquals(5, plan.getJSONArray("Attachments").length());
		assertEquals(6, plan.getJSONArray("Attachments").getJSONObject(0).getInt("Size"));
		assertEquals("Admin", plan.getJSONArray("Members").getJSONObject(0).getString("Name"));

		// The id is cast to long because a long extra is read back as its default when it was
		// stored as an int.
		SubTaskCreateActivity sub = open(SubTaskCreateActivity.class,
				intent(SubTaskCreateActivity.class).putExtra("taskId", (long) plan.getInt("Id")));
		((EditText) sub.findViewById(R.id.task_name)).setText("Review");
		((EditText) sub.findViewById(R.id.task_content)).setText("Review the plan");
		click(sub, R.id.principal_person);
		answer(sub, me());
		click(sub, R.id.processor_task);
		// The picker intent is only peeked here, so it stays queued and answer below can still
		// consume it.
		Intent pick = shadowOf(sub).peekNextStartedActivityForResult().intent;
		TaskListActivity list = open(TaskListActivity.class, pick);
		ListView rows = list.findViewById(R.id.task_listview);
		waitFor(() -> rows(rows) == 1);
		// Position 1 assumes one header row before the single task row counted by rows.
		rows.performItemClick(null, 1, 0);
		// The task list's own result intent is fed back as the picker answer, which names Plan as
		// the previous task.
		answer(sub, shadowOf(list).getResultIntent());
		click(sub, R.id.head_right_tv);
		waitFor(sub::isFinishing);
		JSONObject review = call("GET", "/api/Tasks/" + plan.getInt("Id"), null).getJSONObject("ReturnData")
				.getJSONArray("ChildTasks").getJSONObject(0);
		assertEquals("Review", review.getString("Title"));
		assertEquals("Plan", review.getString("PreviousTaskTitle"));
	}

	@Test
	public void createTaskWithAReminderMadeFromItsHintList() throws Exception {
		signInTasks();
		CreateTaskActivity a = open(CreateTaskActivity.class, intent(CreateTaskActivity.class));
		((EditText) a.findViewById(R.id.task_name)).setText("Call");
		((EditText) a.findViewById(R.id.task_content)).setText("Call the client");
		click(a, R.id.principal_person);
		answer(a, me());
		click(a, R.id.hint);
		// The hint screen receives copied extras, so whatever it adds can reach the create screen
		// only through the server or a result, never through shared objects.
		Activity hints = open(parcelled(shadowOf(a).getNextStartedActivity()));
		click(hints, R.id.head_right_tv);
		Activity event = open(shadowOf(hints).getNextStartedActivity());
		((EditText) event.findViewById(R.id.event_content_et)).setText("Ring at nine");
		click(event, R.id.principal_person);
		answer(event, me());
		click(event, R.id.linear_remind);
		// The reminder choice lives in a dialog, so its option is found by its visible text rather
		// than by id.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.remind1));
		click(event, R.id.head_right_tv);
		waitFor(event::isFinishing);
		ListView list = hints.findViewById(R.id.hint_listview);
		// The hint list reloads after the event screen finishes and must show the one new
		// reminder.
		waitFor(() -> rows(list) == 1);
		click(a, R.id.head_right_tv);
		waitFor(a::isFinishing);
		JSONObject call = call("GET", "/api/Tasks?queryString=Call&pageSize=10&pageNumber=1", null)
				.getJSONArray("ObjList").getJSONObject(0);
		// The saved task must carry exactly one reminder id, compared with the string form of the
		// first data row's adapter item.
		assertEquals("[" + list.getAdapter().getItem(1) + "]", call.getJSONArray("TaskReminderIds").toString());
	}

	/** Clicks the shown view under root with this text (no device calendar entry in the test). */
	private static boolean clickText(View root, String text) {
		// Only a shown TextView whose whole text matches counts; performClick returns false when
		// no listener ran, and then the search goes on.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return root.performClick();
		}
		// The instanceof check in the loop condition skips the loop for views that are not groups,
		// so a leaf that does not match ends its branch with false.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (clickText(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The intent as another process gets it: its extras are copies. */
	private static Intent parcelled(Intent i) {
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		// The parcel must be rewound after writing, or createFromParcel would start reading at its
		// end.
		p.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(p);
	}

	@Test
	public void editTaskAndRemoveAnAttachment() throws Exception {
		signInTasks();
		String me = server.store.seedUser.id;
		// Creates the task that is later shown as the previous task; the principal list is the
		// URL-encoded JSON array ["<id>"].
		int before = call("POST", "/api/Tasks", "Title=Before&Contents=Body&PrincipalUserIds=%5B%22" + me + "%22%5D")
				.getJSONObject("ReturnData").getInt("Id");
		// The form carries URL-encoded start and end times, the previous task id and one
		// attachment given as an encoded JSON array.
		JSONObject created = call("POST", "/api/Tasks", "Title=Old&Contents=Body&StartTime=2030-01-02+09:00&OriginalEstimatedEndTime=2030-01-03+18:00&PreviousTaskId=" + before
				+ "&PrincipalUserIds=%5B%22" + me + "%22%5D&TaskAttachmentIds=" + Uri.encode("[{\"AttachPath\":\"/files/1/a.txt\",\"Title\":\"a.txt\"}]"));
		int id = created.getJSONObject("ReturnData").getInt("Id");
		TaskModel task = TaskModel.getTask(call("GET", "/api/Tasks/" + id, null).getString("ReturnData"));
		TaskCreatorDetailActivity a = open(TaskCreatorDetailActivity.class,
				intent(TaskCreatorDetailActivity.class).putExtra("task", task));
		// Waiting until the screen shows the previous task's title "Before" proves the task
		// details have been loaded before editing begins.
		waitFor(() -> "Before".equals(((TextView) a.findViewById(R.id.processor_task)).getText().toString()));
		click(a, R.id.task_attachment);
		android.view.View atts = a.findViewById(R.id.attach_list);
		atts.findViewById(R.id.delete).performClick();
		// The delete button is gone from the attachment list once its only row has been removed.
		waitFor(() -> atts.findViewById(R.id.delete) == null);
		((EditText) a.findViewById(R.id.task_name)).setText("New");
		click(a, R.id.start_time);
		// The date picker is opened but never answered, so the start and end times must stay as
		// created.
		open(waitForStarted());
		click(a, R.id.head_right_tv);
		// Saving starts another screen, and the test waits for it before reading the task back.
		waitForStarted();
		JSONObject saved = call("GET", "/api/Tasks/" + id, null).getJSONObject("ReturnData");
		assertEquals("New", saved.getString("Title"));
		// The '+' in the form decodes to a space, so the stored times come back as "2030-01-02
		// 09:00" and "2030-01-03 18:00".
		assertEquals("2030-01-02 09:00 2030-01-03 18:00", saved.getString("StartTime") + " " + saved.getString("EndTime"));
		// An empty JSONArray has length 0, so this asserts that no attachment is left.
		assertEquals(new JSONArray().length(), saved.getJSONArray("Attachments").length());
	}

	@Test
	public void anEventRefusedForItsEndTimeIsSentAgainWithItsAttachmentOnce() throws Exception {
		signInTasks();
		com.alsator.wifiwork_android.activities.AddEventActivity a = open(com.alsator.wifiwork_android.activities.AddEventActivity.class,
				intent(com.alsator.wifiwork_android.activities.AddEventActivity.class).putExtra("eventTime", "2030-01-02 09:00"));
		((EditText) a.findViewById(R.id.event_content_et)).setText("Site visit");
		click(a, R.id.principal_person);
		answer(a, me());
		click(a, R.id.task_attachment);
		com.alsator.wifiwork_android.model.BaseAttachment plan = new com.alsator.wifiwork_android.model.BaseAttachment();
		plan.mAttachPath = FilesCloudTest.localFile("plan.txt", "plan".getBytes()).getPath();
		plan.mTitle = "plan.txt";
		answer(a, new Intent().putParcelableArrayListExtra("attachments", new java.util.ArrayList<>(java.util.List.of(plan))));
		click(a, R.id.event_end_tv);
		// An end of 2030-01-01 09:00 lies a day before the start, so the first save is refused.
		answer(a, new Intent().putExtra("datetimeresult", "2030-01-01 09:00"));
		click(a, R.id.head_right_tv);
		assertEquals("The end time is before the start time", waitForToast(toast()));
		click(a, R.id.event_end_tv);
		answer(a, new Intent().putExtra("datetimeresult", "2030-01-02 18:00"));
		click(a, R.id.head_right_tv);
		waitFor(a::isFinishing);
		JSONObject event = call("GET", "/api/Events/GetEvents?state=0&keyword=Site", null).getJSONArray("ObjList").getJSONObject(0);
		// After the refused attempt and the second send, the event holds the one attachment only
		// once.
		assertEquals(1, event.getJSONArray("Attachments").length());
	}
}
