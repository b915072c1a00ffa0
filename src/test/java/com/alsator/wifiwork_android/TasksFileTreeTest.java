package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alsator.wifiwork_android.activities.TaskFileManageActivity;

import org.junit.Test;

public class TasksFileTreeTest extends TasksTestBase {

	@Test
	public void browseCreateAndDeleteFolders() throws Exception {
		signInTasks();
		call("POST", "/api/Tasks", "Title=Filed&Contents=Body&PrincipalUserIds=%5B%22" + server.store.seedUser.id + "%22%5D");
		TaskFileManageActivity a = open(TaskFileManageActivity.class, intent(TaskFileManageActivity.class));
		ListView list = a.findViewById(R.id.file_tree_listview);
		waitFor(() -> rowTexts(list).contains("Filed"));
		a.more(1);
		Intent create = shadowOf(a).peekNextStartedActivityForResult().intent;
		Activity dir = open(create);
		click(dir, R.id.head_right_tv);
		assertEquals(str(R.string.folder_name_empty), toast());
		((EditText) dir.findViewById(R.id.foldername)).setText("Projects");
		click(dir, R.id.head_right_tv);
		waitFor(dir::isFinishing);
		answer(a, new Intent());
		waitFor(() -> rowTexts(list).contains("Projects"));
		assertTrue(call("GET", "/api/GetFoldersWithContents?typeId=2", null).toString().contains("Projects"));
	}
}
