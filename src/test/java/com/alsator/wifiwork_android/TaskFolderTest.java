/*
 * Exercises the Task tab's folders page and the folder manager against the test API server.
 * folders() builds the main activity, switches the Task tab to its folders page and returns that
 * page's view; it stores the controller in main, which tab() and the move picker steps read, so it
 * must run before them. Data is seeded through call, read back through the expandable list's
 * adapter with texts, and changed through the app's own long-press, move and new-folder flows.
 * Pausing and resuming an activity is used to make a list show the server's current folders.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alsator.wifiwork_android.activities.EventMoveToFolderActivity;
import com.alsator.wifiwork_android.activities.EventNewFolderActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.fragment.TaskDeposityFragment;
import com.alsator.wifiwork_android.fragment.TaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Task tab, folders page: folders with their tasks, search, move by long-press, new folder; the folder manager. */
public class TaskFolderTest extends TasksTestBase {

	/**
	 * Set by folders(); the tests later pause and resume it and read activities started from it.
	 */
	ActivityController<MainActivity> main;

	/** Stores a task of mine; returns its id. */
	int task(String content) throws Exception {
		// Id -1 asks the server for a new event; the seeded user is its principal, so it lands
		// among that user's tasks, and the new id is read from Obj.Id.
		return call("POST", "/api/Events/AddOrEditEvent", "{\"Id\":-1,\"StartTime\":\"2030-01-02 09:00\",\"EndTime\":\"2030-01-03 09:00\",\"PrincipalId\":\""
				+ server.store.seedUser.id + "\",\"MemberIds\":[],\"EventContent\":\"" + content + "\"}").getJSONObject("Obj").getInt("Id");
	}

	Fragment tab() {
		for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof TaskFragment) {
				return f;
			}
		}
		// Failing loudly here gives a clear message instead of a NullPointerException further on.
		throw new AssertionError("no task tab");
	}

	/** Opens the Task tab's folders page; returns its view. */
	View folders() {
		// Rebuilds the main activity on each call and overwrites main, so views taken from an
		// earlier call belong to the old activity.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get().findViewById(R.id.task_tab));
		// The depository checkbox switches the Task tab's pager to the folders page, whose
		// fragment is then looked up among the tab's child fragments.
		click(tab().getView().findViewById(R.id.depository_cb));
		for (Fragment f : tab().getChildFragmentManager().getFragments()) {
			if (f instanceof TaskDeposityFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no folders page");
	}

	/** The texts of group g and its rows, as the folder list draws them (all groups when g is -1). */
	static java.util.List<String> texts(ExpandableListView list, int g) {
		java.util.List<String> out = new java.util.ArrayList<>();
		android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int i = 0; i < a.getGroupCount(); i++) {
			// A g of -1 matches every group; any other value keeps only that group, so an index
			// past the last group gives an empty list.
			if (g == -1 || g == i) {
				// Each group and child view is built fresh from the adapter with no recycled view,
				// so the texts follow the adapter's data even for collapsed groups.
				out.addAll(visibleTexts(a.getGroupView(i, true, null, list)));
				for (int c = 0; c < a.getChildrenCount(i); c++) {
					out.addAll(visibleTexts(a.getChildView(i, c, false, null, list)));
				}
			}
		}
		return out;
	}

	@Test
	public void foldersListSearchMoveAndNewFolder() throws Exception {
		signInTasks();
		task("Paint the wall");
		int door = task("Fix the door");
		View page = folders();
		ExpandableListView list = (ExpandableListView) ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView) page
				.findViewById(R.id.deposity_elistview)).getRefreshableView();
		// Group 0 is the folder for unfiled tasks, so both new tasks are expected there first.
		waitFor(() -> texts(list, 0).containsAll(java.util.List.of(str(R.string.unreposity_folder), "Paint the wall", "Fix the door")));

		// a long-press on a folder offers a new folder
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		click(page.findViewById(R.id.deposity_new_folder));
		android.app.Activity form = open(shadowOf(main.get()).getNextStartedActivityForResult().intent);
		click(form, R.id.head_right_tv);
		// An empty name is refused with a toast and the form stays open.
		assertEquals(str(R.string.folder_name_empty), toast());
		((EditText) form.findViewById(R.id.new_folder_name)).setText("Projects");
		click(form, R.id.head_right_tv);
		waitFor(form::isFinishing);
		// The list only shows the new folder once the main activity has been paused and resumed
		// after the form closed.
		main.pause().resume();
		// The new folder is expected as group 1, right after the unfiled group.
		waitFor(() -> texts(list, 1).contains("Projects"));

		// search within the folders
		((EditText) page.findViewById(R.id.approval_search_key)).setText("Paint");
		ListView found = page.findViewById(R.id.search_listview);
		// The search results are a separate list on the same page, filtered by the typed key.
		assertTrue(rowTexts(found).contains("Paint the wall") && !rowTexts(found).contains("Fix the door"));
		((EditText) page.findViewById(R.id.approval_search_key)).setText("");

		// long-press a task, tick it and move it into the new folder, then back out
		moveTo(page, list, 0, door, "Projects");
		// The task must leave group 0 as well as appear in group 1, so a copy in both would fail
		// the check.
		waitFor(() -> texts(list, 1).contains("Fix the door") && !texts(list, 0).contains("Fix the door"));
		// Moving back uses the unfiled folder's own title as the target row in the picker.
		moveTo(page, list, 1, door, str(R.string.unreposity_folder));
		waitFor(() -> texts(list, 0).contains("Fix the door") && !texts(list, 1).contains("Fix the door"));
	}

	/** Ticks the task "Fix the door" of group g and moves it through the move picker into the folder. */
	private void moveTo(View page, ExpandableListView list, int g, int door, String folder) throws Exception {
		// Picks the child holding the task: 0 if the first child shows it, otherwise 1, so the
		// task must be one of the group's first two children; with tasks in adding order 0 and 1
		// in group 0 it gives 1.
		int c = visibleTexts(list.getExpandableListAdapter().getChildView(g, 0, false, null, list)).contains("Fix the door") ? 0 : 1;
		// A long-press puts the folder list into selection mode, where rows show a tick box.
		list.getExpandableListAdapter().getChildView(g, c, false, null, list).performLongClick();
		// The row is built again after the long-press so that the view whose box is ticked
		// reflects the selection mode.
		View row = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
		((android.widget.CheckBox) row.findViewById(R.id.event_checked_cb)).setChecked(true);
		click(page.findViewById(R.id.deposity_move_folder));
		Intent pick = shadowOf(main.get()).getNextStartedActivityForResult().intent;
		// The move picker receives the ticked task ids as a string, here the single id of the
		// task.
		assertEquals(String.valueOf(door), pick.getStringExtra("EventIds"));
		EventMoveToFolderActivity move = open(pick);
		ListView folders = move.findViewById(R.id.move_to_folder_listview);
		waitFor(() -> rowTexts(folders).contains(folder));
		// Selects the target folder by the position of its title, then confirms.
		folders.performItemClick(null, rowOf(folders, folder), 0);
		click(move, R.id.head_right_tv);
		waitFor(move::isFinishing);
		// The move is confirmed by the success toast once the picker has finished.
		assertEquals(str(R.string.submit_success), toast());
	}

	/** Clicks the button of the latest dialog after typing the name. */
	static void rename(String name, int button) {
		// Acts on whichever dialog was shown last, so it must follow the action that opened the
		// rename dialog.
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.add_department_name)).setText(name);
		click(d.findViewById(button));
	}

	@Test
	public void folderManagerRenamesDeletesAndCreates() throws Exception {
		signInTasks();
		// Creates a folder of type 2 through a form-encoded request; the final check reads folders
		// of the same type.
		call("POST", "/api/Folders", "Name=Old&Type=2");
		folders();
		click(tab().getView().findViewById(R.id.more_iv));
		click(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.manage_file));
		// The manager is started without a result request, and building it through a controller
		// keeps the handle needed to pause and resume it later.
		ActivityController<EventMoveToFolderActivity> c = Robolectric.buildActivity(EventMoveToFolderActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		EventMoveToFolderActivity a = c.get();
		ListView list = a.findViewById(R.id.move_to_folder_listview);
		waitFor(() -> rowTexts(list).contains("Old"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, "Old"), 0);
		// A name of only a space is refused like an empty one, with the "not empty" toast.
		rename(" ", R.id.add_department_submit_btn);
		assertEquals(str(R.string.notemptys), toast());
		rename("Plans", R.id.add_department_submit_btn);
		waitFor(() -> rowTexts(list).contains("Plans") && !rowTexts(list).contains("Old"));

		click(a, R.id.move_to_folder_new);
		android.app.Activity form = open(shadowOf(a).getNextStartedActivityForResult().intent);
		click(form, R.id.head_right_tv);
		assertEquals(str(R.string.folder_name_empty), toast());
		((EditText) form.findViewById(R.id.new_folder_name)).setText("Later");
		click(form, R.id.head_right_tv);
		waitFor(form::isFinishing);
		// As with the folders page, the manager lists the newly created folder only after a pause
		// and resume.
		c.pause().resume();
		waitFor(() -> rowTexts(list).contains("Later"));

		com.alsator.wifiwork_android.view.SwipeMenuListItem row = (com.alsator.wifiwork_android.view.SwipeMenuListItem) list.getAdapter()
				.getView(rowOf(list, "Plans"), null, list);
		row.openMenu();
		// The first child of the row's first child is the menu's first button, the one that
		// deletes the folder.
		click(((android.view.ViewGroup) row.getChildAt(0)).getChildAt(0));
		waitFor(() -> !rowTexts(list).contains("Plans") && rowTexts(list).contains("Later"));
		// Checks the server as well, since the list alone could lag behind the store.
		assertTrue(!call("GET", "/api/GetFoldersWithContents?typeId=2", null).toString().contains("Plans"));
	}
}
