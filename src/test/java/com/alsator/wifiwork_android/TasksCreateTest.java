package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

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

public class TasksCreateTest extends TasksTestBase {

	@Test
	public void createTaskWithAttachmentsThenSubTaskAfterIt() throws Exception {
		signInTasks();
		CreateTaskActivity a = open(CreateTaskActivity.class, intent(CreateTaskActivity.class));
		click(a, R.id.head_right_tv);
		assertEquals(str(R.string.task_name_no_empty), toast());
		((EditText) a.findViewById(R.id.task_name)).setText("Plan");
		click(a, R.id.head_right_tv);
		assertEquals(str(R.string.task_content_no_empty), toast());
		((EditText) a.findViewById(R.id.task_content)).setText("Write the plan");
		click(a, R.id.head_right_tv);
		assertEquals(str(R.string.task_no_principle), toast());
		click(a, R.id.principal_person);
		answer(a, me());
		click(a, R.id.other_member);
		answer(a, me());
		click(a, R.id.task_attachment);
		for (int i = 0; i < 5; i++) {
			click(a, R.id.addattach_iv);
			File f = File.createTempFile("doc" + i, ".txt");
			Files.writeString(f.toPath(), "text " + i);
			answer(a, new Intent().setData(Uri.fromFile(f)));
		}
		click(a, R.id.addattach_iv);
		assertEquals(str(R.string.attachment_max_5), toast());
		click(a, R.id.head_right_tv);
		waitFor(a::isFinishing);
		JSONObject plan = call("GET", "/api/Tasks?queryString=Plan&pageSize=10&pageNumber=1", null)
				.getJSONArray("ObjList").getJSONObject(0);
		assertEquals(5, plan.getJSONArray("Attachments").length());
		assertEquals("Admin", plan.getJSONArray("Members").getJSONObject(0).getString("Name"));

		SubTaskCreateActivity sub = open(SubTaskCreateActivity.class,
				intent(SubTaskCreateActivity.class).putExtra("taskId", (long) plan.getInt("Id")));
		((EditText) sub.findViewById(R.id.task_name)).setText("Review");
		((EditText) sub.findViewById(R.id.task_content)).setText("Review the plan");
		click(sub, R.id.principal_person);
		answer(sub, me());
		click(sub, R.id.processor_task);
		Intent pick = shadowOf(sub).peekNextStartedActivityForResult().intent;
		TaskListActivity list = open(TaskListActivity.class, pick);
		ListView rows = list.findViewById(R.id.task_listview);
		waitFor(() -> rows(rows) == 1);
		rows.performItemClick(null, 1, 0);
		answer(sub, shadowOf(list).getResultIntent());
		click(sub, R.id.head_right_tv);
		waitFor(sub::isFinishing);
		JSONObject review = call("GET", "/api/Tasks/" + plan.getInt("Id"), null).getJSONObject("ReturnData")
				.getJSONArray("ChildTasks").getJSONObject(0);
		assertEquals("Review", review.getString("Title"));
		assertEquals("Plan", review.getString("PreviousTaskTitle"));
	}

	@Test
	public void editTaskAndRemoveAnAttachment() throws Exception {
		signInTasks();
		String me = server.store.seedUser.id;
		JSONObject created = call("POST", "/api/Tasks", "Title=Old&Contents=Body&PrincipalUserIds=%5B%22" + me
				+ "%22%5D&TaskAttachmentIds=" + Uri.encode("[{\"AttachPath\":\"/files/1/a.txt\",\"Title\":\"a.txt\"}]"));
		int id = created.getJSONObject("ReturnData").getInt("Id");
		TaskModel task = TaskModel.getTask(call("GET", "/api/Tasks/" + id, null).getString("ReturnData"));
		TaskCreatorDetailActivity a = open(TaskCreatorDetailActivity.class,
				intent(TaskCreatorDetailActivity.class).putExtra("task", task));
		click(a, R.id.task_attachment);
		android.view.View atts = a.findViewById(R.id.attach_list);
		atts.findViewById(R.id.delete).performClick();
		waitFor(() -> atts.findViewById(R.id.delete) == null);
		((EditText) a.findViewById(R.id.task_name)).setText("New");
		click(a, R.id.head_right_tv);
		waitForStarted();
		JSONObject saved = call("GET", "/api/Tasks/" + id, null).getJSONObject("ReturnData");
		assertEquals("New", saved.getString("Title"));
		assertEquals(new JSONArray().length(), saved.getJSONArray("Attachments").length());
	}
}
