/*
 * Tests the task file tree screen, whose more(n) actions are reached here as 1 new folder, 2
 * rename the selected folder and 4 delete it. Tapping a folder selects it, and folder screens
 * return an empty result intent after which the tree reloads. A task is moved through its
 * long-press menu and the folder picker, and the server's stored folder id is checked. Rows are
 * found by TreeNode name, and adapter positions add the list's header count. The second test
 * checks that a recycled row view clears the members text.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alsator.wifiwork_android.activities.TaskCreatorDetailActivity;
import com.alsator.wifiwork_android.activities.TaskFileManageActivity;
import com.alsator.wifiwork_android.treeview.TreeNode;

import org.junit.Test;

/** Task file tree: browse, create, rename and delete a folder, move a task into it, open a task. */
public class TasksFileTreeFoldersTest extends TasksTestBase {

	/** The adapter row of the tree node with this name. */
	private static int row(ListView list, String name) {
		// Searches data rows in order and returns the first one with this exact name, without the
		// header offset; a missing name fails the test.
		for (int i = 0; i < rows(list); i++) {
			if (name.equals(node(list, i).getName())) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static TreeNode node(ListView list, int row) {
		return (TreeNode) list.getAdapter().getItem(row + list.getHeaderViewsCount());
	}

	/** Taps the row (a folder is selected and opened, a task opens its screen). */
	private static void tap(ListView list, String name) {
		// performItemClick takes an adapter position, so the header count is added to the data
		// row.
		list.performItemClick(null, row(list, name) + list.getHeaderViewsCount(), 0);
	}

	@Test
	public void createRenameMoveIntoAndDeleteFolders() throws Exception {
		signInTasks();
		int id = call("POST", "/api/Tasks", "Title=Filed&Contents=Body&PrincipalUserIds=%5B%22" + server.store.seedUser.id
				+ "%22%5D").getJSONObject("ReturnData").getInt("Id");
		TaskFileManageActivity a = open(TaskFileManageActivity.class, intent(TaskFileManageActivity.class));
		ListView list = a.findViewById(R.id.file_tree_listview);
		// The initial tree load must show the task before any folder action is tried.
		waitFor(() -> rowTexts(list).contains("Filed"));
		a.more(1);
		Activity dir = open(shadowOf(a).peekNextStartedActivityForResult().intent);
		click(dir, R.id.head_right_tv);
		assertEquals(str(R.string.folder_name_empty), toast());
		((EditText) dir.findViewById(R.id.foldername)).setText("Projects");
		click(dir, R.id.head_right_tv);
		waitFor(dir::isFinishing);
		// The create screen's result is handed back to the tree screen, which then reloads and
		// shows the new folder.
		answer(a, new Intent());
		waitFor(() -> rowTexts(list).contains("Projects"));

		a.more(2);
		// Renaming with no folder selected is refused with a toast.
		assertEquals(str(R.string.select_foldder), toast());
		tap(list, "Projects");
		a.more(2);
		Activity edit = open(shadowOf(a).peekNextStartedActivityForResult().intent);
		((EditText) edit.findViewById(R.id.foldername)).setText("Plans");
		click(edit, R.id.head_right_tv);
		waitFor(edit::isFinishing);
		answer(a, new Intent());
		waitFor(() -> rowTexts(list).contains("Plans"));

		int folder = node(list, row(list, "Plans")).getId();
		// Opens the task's long-press menu and picks its move entry, which starts the folder
		// picker for a result.
		menu(list, row(list, "Filed"), "移动任务");
		Activity move = open(shadowOf(a).peekNextStartedActivityForResult().intent);
		ListView folders = move.findViewById(R.id.folder);
		click(move, R.id.head_right_tv);
		// Confirming with no folder ticked is refused with a toast.
		assertEquals(str(R.string.folder_empty_hint), toast());
		// Ticks the checkbox in a freshly rendered first folder row, which is Plans because it is
		// the only folder.
		folders.getAdapter().getView(0, null, folders).findViewById(R.id.cb).performClick();
		click(move, R.id.head_right_tv);
		waitFor(move::isFinishing);
		assertEquals(folder, call("GET", "/api/Tasks/" + id, null).getJSONObject("ReturnData").getJSONObject("Folder").getInt("Id"));

		tap(list, "Plans");
		a.more(4);
		// Deleting the selected folder removes it from the tree while the task filed in it is
		// still listed.
		waitFor(() -> !rowTexts(list).contains("Plans") && rowTexts(list).contains("Filed"));
		assertTrue(!call("GET", "/api/GetFoldersWithContents?typeId=2", null).toString().contains("Plans"));

		tap(list, "Filed");
		// Tapping a task row starts the task detail screen rather than selecting the row.
		assertEquals(TaskCreatorDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** The list reuses the row of a task with members for one without: no members are shown. */
	@Test
	public void aRecycledTreeRowShowsNoMembersForATaskWithoutThem() throws Exception {
		signInTasks();
		// The URL-encoded JSON array ["<id>"], used both as the principal and as the member list.
		String me = "%5B%22" + server.store.seedUser.id + "%22%5D";
		call("POST", "/api/Tasks", "Title=Crewed&Contents=Body&PrincipalUserIds=" + me + "&TaskMemberUserIds=" + me);
		call("POST", "/api/Tasks", "Title=Solo&Contents=Body&PrincipalUserIds=" + me);
		TaskFileManageActivity a = open(TaskFileManageActivity.class, intent(TaskFileManageActivity.class));
		ListView list = a.findViewById(R.id.file_tree_listview);
		waitFor(() -> rowTexts(list).containsAll(java.util.List.of("Crewed", "Solo")));
		android.view.View crewed = list.getAdapter().getView(row(list, "Crewed") + list.getHeaderViewsCount(), null, list);
		assertTrue(visibleTexts(crewed).contains(a.getString(R.string.mem, server.store.seedUser.name)));
		// Passing the Crewed row as the convertView makes the adapter reuse it, so stale member
		// text would stay unless the adapter clears it for Solo.
		android.view.View solo = list.getAdapter().getView(row(list, "Solo") + list.getHeaderViewsCount(), crewed, list);
		assertEquals("", ((android.widget.TextView) solo.findViewById(R.id.priciple)).getText().toString());
	}
}
