/*
 * Robolectric tests cover the approval depository page inside the main screen's approval tab, the
 * move-to-folder picker and the approval folder tree, all against the local API server. The static
 * helpers read rows by asking the list adapters to build group, child and tree views, not by
 * reading laid-out children, so rows off screen still count. Folder forms are started for a
 * result: each test opens the started intent as its own activity, submits, then hands a result
 * back to the starting screen (receiveResult or back()) and waits for the reloaded list. Server
 * state is cross-checked through call() on the API routes.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import apiserver.Store;

import com.alsator.wifiwork_android.activities.ApprovalDetailInfoActivity;
import com.alsator.wifiwork_android.activities.ApprovalFileManageActivity;
import com.alsator.wifiwork_android.activities.ApprovalMoveToFolderActivity;
import com.alsator.wifiwork_android.activities.ApprovalNewFolderActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.fragment.ApprovalDeposityFragment;
import com.alsator.wifiwork_android.fragment.ApprovalFragment;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.treeview.TreeNode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Approval tab's depository page, the move-to-folder screen and the approval folder tree. */
public class ApprovalFolderTest extends ApprovalTestBase {

	/**
	 * Returns the view of the first ApprovalFragment attached to main; throws AssertionError if
	 * the tab's fragment is not there.
	 */
	static View tab(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ApprovalFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no approval tab");
	}

	/** The texts of group g and its rows, as the folder list draws them. */
	static List<String> texts(ExpandableListView list, int g) {
		// A group index past the end yields an empty list, so a waitFor polling before the data
		// loads just sees a false condition instead of throwing.
		List<String> out = new java.util.ArrayList<>();
		if (g < list.getExpandableListAdapter().getGroupCount()) {
			// The group is drawn as expanded with no recycled view, so each call inflates a fresh
			// row.
			out.addAll(visibleTexts(list.getExpandableListAdapter().getGroupView(g, true, null, list)));
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				out.addAll(visibleTexts(child(list, g, c)));
			}
		}
		return out;
	}

	static View child(ExpandableListView list, int g, int c) {
		// The child is drawn as not last, with no recycled view, so every call returns a newly
		// made view.
		return list.getExpandableListAdapter().getChildView(g, c, false, null, list);
	}

	/** The row of group g that shows this title. */
	static View child(ExpandableListView list, int g, String title) {
		// Returns a fresh view of the first row of group g whose texts contain title;
		// AssertionError if none does.
		for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
			if (visibleTexts(child(list, g, c)).contains(title)) {
				return child(list, g, c);
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void depositoryListsOpensFiltersDeletesMovesAndMakesFolders() throws Exception {
		// Bob is the approver of both approvals, which start in the unfiled folder, group 0.
		Store.User me = server.store.seedUser, bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		create(me, "Buy paper", bob);
		create(me, "Trip to Rome", bob);
		MainActivity main = openApprovalTab();
		// Ticking the depository checkbox on the tab shows the depository page, which is then
		// found by fragment class.
		click(tab(main).findViewById(R.id.depository_cb));
		View page = page(main, ApprovalDeposityFragment.class);
		ExpandableListView list = (ExpandableListView) ((PullToRefreshExpandableListView) page.findViewById(R.id.deposity_elistview))
				.getRefreshableView();
		waitFor(() -> texts(list, 0).containsAll(List.of(str(R.string.unreposity_folder), "Buy paper", "Trip to Rome")));
		child(list, 0, "Buy paper").performClick();
		assertEquals(ApprovalDetailInfoActivity.class.getName(), waitForStarted().getComponent().getClassName());

		((EditText) page.findViewById(R.id.approval_search_key)).setText("Rome");
		ListView found = page.findViewById(R.id.search_listview);
		assertTrue(rowTexts(found).contains("Trip to Rome") && !rowTexts(found).contains("Buy paper"));
		// Clicking the first search hit must start the detail screen with that approval in the
		// "ApprovalModel" extra.
		found.performItemClick(null, 0, 0);
		Intent detail = waitForStarted(ApprovalDetailInfoActivity.class);
		assertEquals("Trip to Rome", ((ApprovalModel) detail.getSerializableExtra("ApprovalModel")).mTitle);
		// Deleting through the search row's swipe menu must also remove the approval from the
		// folder list's group 0.
		TasksTestBase.menu(found, 0, str(R.string.delete));
		waitFor(() -> "Success".equals(toast()) && !texts(list, 0).contains("Trip to Rome") && texts(list, 0).contains("Buy paper"));
		((EditText) page.findViewById(R.id.approval_search_key)).setText("");

		// The long-press comes before the new-folder button; the folder made through the form then
		// shows up as group 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		click(page.findViewById(R.id.deposity_new_folder));
		Activity form = open(waitForStarted(ApprovalNewFolderActivity.class));
		((EditText) form.findViewById(R.id.new_folder_name)).setText("Receipts");
		click(form.findViewById(R.id.head_right_tv));
		waitFor(() -> texts(list, 1).contains("Receipts"));

		// Moves "Buy paper" into Receipts and then back into the unfiled folder, checking both
		// groups after each move.
		moveTo(main, page, list, 0, "Buy paper", "Receipts");
		waitFor(() -> texts(list, 1).contains("Buy paper") && !texts(list, 0).contains("Buy paper"));
		moveTo(main, page, list, 1, "Buy paper", str(R.string.unreposity_folder));
		waitFor(() -> texts(list, 0).contains("Buy paper") && !texts(list, 1).contains("Buy paper"));
	}

	/** Ticks the approval of group g and moves it through the move picker into the folder. */
	private static void moveTo(MainActivity main, View page, ExpandableListView list, int g, String title, String folder)
			throws Exception {
		// child() builds a new row view on each call, so the long-press and the checkbox tick land
		// on two separate views of the same row.
		child(list, g, title).performLongClick();
		((CheckBox) child(list, g, title).findViewById(R.id.approval_checked_cb)).setChecked(true);
		click(page.findViewById(R.id.deposity_move_folder));
		// The move picker is started for a result from the main activity and is opened here from
		// that intent.
		ApprovalMoveToFolderActivity move = open(shadowOf(main).getNextStartedActivityForResult().intent);
		ListView folders = move.findViewById(R.id.move_to_folder_listview);
		waitFor(() -> rowTexts(folders).contains(folder));
		// The folder row's list position comes from rowOf, which matches the given name.
		folders.performItemClick(null, rowOf(folders, folder), 0);
		click(move.findViewById(R.id.head_right_tv));
		waitFor(move::isFinishing);
		// The picker finishes once the move is accepted, then the submit_success toast is shown.
		assertEquals(str(R.string.submit_success), toast());
	}

	/** Types the name into the rename dialog and submits it. */
	static void rename(String name) {
		// The latest dialog is the rename dialog; its name field and submit button carry the
		// add_department ids.
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.add_department_name)).setText(name);
		click(d.findViewById(R.id.add_department_submit_btn));
	}

	@Test
	public void fileManageCreatesRenamesAndDeletesFolders() throws Exception {
		MainActivity main = openApprovalTab();
		click(tab(main).findViewById(R.id.more_iv));
		click(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.file_manage));
		ApprovalMoveToFolderActivity a = open(waitForStarted(ApprovalMoveToFolderActivity.class));
		// Opened from the more menu as a file manager, the picker keeps its confirm button hidden.
		assertTrue(a.findViewById(R.id.head_right_tv).getVisibility() != View.VISIBLE);
		ListView list = a.findViewById(R.id.move_to_folder_listview);

		click(a.findViewById(R.id.move_to_folder_new));
		// The new-folder form is started for a result; the test gives RESULT_OK back by hand below
		// so the list reloads.
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity form = open(started);
		// An empty name is refused with folder_name_empty, and the form stays open.
		click(form.findViewById(R.id.head_right_tv));
		assertEquals(str(R.string.folder_name_empty), toast());
		((EditText) form.findViewById(R.id.new_folder_name)).setText("Old");
		click(form.findViewById(R.id.head_right_tv));
		waitFor(form::isFinishing);
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, null);
		waitFor(() -> rowTexts(list).contains("Old"));

		list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, "Old"), 0);
		// A name of one space is refused with notemptys, so whitespace counts as empty.
		rename(" ");
		assertEquals(str(R.string.notemptys), toast());
		rename("Plans");
		waitFor(() -> rowTexts(list).contains("Plans") && !rowTexts(list).contains("Old"));

		// The row's adapter view is a SwipeMenuListItem; opening its menu and clicking the first
		// menu button deletes the folder.
		com.alsator.wifiwork_android.view.SwipeMenuListItem row = (com.alsator.wifiwork_android.view.SwipeMenuListItem) list.getAdapter()
				.getView(rowOf(list, "Plans"), null, list);
		row.openMenu();
		click(((android.view.ViewGroup) row.getChildAt(0)).getChildAt(0));
		waitFor(() -> !rowTexts(list).contains("Plans"));
		// The server's folder list for typeId 1 must no longer contain the deleted folder.
		assertTrue(!call(server.store.seedUser, "GET", "/api/GetFoldersWithContents?typeId=1", null).toString().contains("Plans"));
	}

	@Test
	public void movePickerStaysOpenWhenTheFolderListComesBackEmpty() throws Exception {
		// The folder list request answers 200 with an empty body, which the picker must survive.
		answerFirst("GET", "/api/GetFoldersWithContents", true, r -> new apiserver.ApiServer.Reply(200, "application/json", new byte[0]));
		MainActivity main = openApprovalTab();
		click(tab(main).findViewById(R.id.more_iv));
		click(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.file_manage));
		ApprovalMoveToFolderActivity a = open(waitForStarted(ApprovalMoveToFolderActivity.class));
		// The list notes its refresh time when the reply is handled.
		waitFor(() -> a.getSharedPreferences("SwipeMenuListViewConfig", 0).contains("lastest_refresh_time"));
		ListView list = a.findViewById(R.id.move_to_folder_listview);
		// The picker stays open and its adapter holds only header and footer rows, with no
		// folders.
		assertTrue(!a.isFinishing() && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
	}

	/** The names of the tree's rows. */
	static List<String> names(ListView tree) {
		// Only the nodes the adapter currently shows are listed, skipping headers and footers, so
		// a closed folder's contents are absent.
		List<String> out = new java.util.ArrayList<>();
		for (int i = tree.getHeaderViewsCount(); i < tree.getAdapter().getCount() - tree.getFooterViewsCount(); i++) {
			out.add(((TreeNode) tree.getAdapter().getItem(i)).getName());
		}
		return out;
	}

	/** The list position of the row with this name. */
	static int at(ListView tree, String name) {
		// Adds the header count to turn a name index into a list position; a missing name gives
		// header count minus one.
		return names(tree).indexOf(name) + tree.getHeaderViewsCount();
	}

	/** Returns to the tree from the screen it started for a result. */
	static void back(ActivityController<ApprovalFileManageActivity> c) {
		// Pauses, delivers an empty result intent through TasksTestBase.answer, then resumes, as
		// when a started screen returns.
		c.pause();
		TasksTestBase.answer(c.get(), new Intent());
		c.resume();
	}

	/** Waits for the reloaded tree (shown closed) and opens its top folder, the unfiled one. */
	static void reopen(ListView tree) {
		// A tree shown closed has one row, the unfiled folder; clicking it expands it so its
		// contents become names.
		waitFor(() -> names(tree).size() == 1);
		tree.performItemClick(null, tree.getHeaderViewsCount(), 0);
	}

	@Test
	public void folderTreeShowsApprovalsOnTheirOwnRowsCreatesRenamesMovesIntoAndDeletes() throws Exception {
		signIn();
		// The returned id is used below to fetch the approval and check its folder on the server.
		long paper = create(server.store.seedUser, "Buy paper", server.store.addUser("bob", "pw", "Bob", "Demo Org"));
		ActivityController<ApprovalFileManageActivity> c = Robolectric.buildActivity(ApprovalFileManageActivity.class).setup();
		ApprovalFileManageActivity a = c.get();
		ListView tree = a.findViewById(R.id.file_tree_listview);
		reopen(tree);
		waitFor(() -> names(tree).contains("Buy paper"));
		// The unfiled folder's row shows its name and the count "1" for the one approval.
		assertEquals(List.of(str(R.string.unreposity_folder), "1"), visibleTexts(tree.getAdapter().getView(tree.getHeaderViewsCount(), null, tree)));
		assertEquals(List.of("Buy paper", "V1"), visibleTexts(tree.getAdapter().getView(at(tree, "Buy paper"), null, tree)).subList(0, 2));
		// more(1) starts the new-folder form; peek leaves the started intent queued instead of
		// taking it off.
		a.more(1);
		Activity dir = open(shadowOf(a).peekNextStartedActivityForResult().intent);
		click(dir.findViewById(R.id.head_right_tv));
		assertEquals(str(R.string.folder_name_empty), toast());
		((EditText) dir.findViewById(R.id.foldername)).setText("Projects");
		click(dir.findViewById(R.id.head_right_tv));
		waitFor(dir::isFinishing);
		back(c);
		reopen(tree);
		waitFor(() -> names(tree).contains("Projects"));

		// A long-press on a folder opens its edit form, used here to rename it.
		tree.getOnItemLongClickListener().onItemLongClick(tree, null, at(tree, "Projects"), 0);
		Activity edit = open(shadowOf(a).peekNextStartedActivityForResult().intent);
		((EditText) edit.findViewById(R.id.foldername)).setText("Plans");
		click(edit.findViewById(R.id.head_right_tv));
		waitFor(edit::isFinishing);
		back(c);
		reopen(tree);
		waitFor(() -> names(tree).contains("Plans"));

		// A long-press on an approval selects it, and selection_move opens the folder chooser.
		tree.getOnItemLongClickListener().onItemLongClick(tree, null, at(tree, "Buy paper"), 0);
		click(a.findViewById(R.id.selection_move));
		Activity move = open(shadowOf(a).peekNextStartedActivityForResult().intent);
		ListView folders = move.findViewById(R.id.folder);
		// Every row of the chooser is built fresh, and the checkbox is clicked on the row that
		// shows "Plans".
		for (int i = 0; i < folders.getAdapter().getCount(); i++) {
			View row = folders.getAdapter().getView(i, null, folders);
			if (visibleTexts(row).contains("Plans")) {
				row.findViewById(R.id.cb).performClick();
			}
		}
		click(move.findViewById(R.id.head_right_tv));
		waitFor(move::isFinishing);
		back(c);
		reopen(tree);
		tree.performItemClick(null, at(tree, "Plans"), 0);
		// After expanding Plans, the moved approval must be the row directly under it.
		waitFor(() -> names(tree).indexOf("Buy paper") == names(tree).indexOf("Plans") + 1);
		assertTrue(call(server.store.seedUser, "GET", "/api/approval/getApprovalById?id=" + paper, null).toString().contains("\"FolderName\":\"Plans\""));

		// A long-press on the folder reopens its edit form, whose delete button removes it.
		tree.getOnItemLongClickListener().onItemLongClick(tree, null, at(tree, "Plans"), 0);
		Activity del = open(shadowOf(a).peekNextStartedActivityForResult().intent);
		click(del.findViewById(R.id.delete_folder));
		waitFor(del::isFinishing);
		back(c);
		reopen(tree);
		// Deleting the folder leaves its approval in the tree while the folder is gone.
		waitFor(() -> names(tree).contains("Buy paper") && !names(tree).contains("Plans"));

		// Creates a folder straight through the API, so the tree sees it only after onRefresh
		// reloads.
		call(server.store.seedUser, "POST", "/api/GetFoldersWithContents", "{\"Name\":\"Old\",\"Type\":1}");
		a.onRefresh();
		reopen(tree);
		waitFor(() -> names(tree).contains("Old"));
		tree.getOnItemLongClickListener().onItemLongClick(tree, null, at(tree, "Old"), 0);
		click(a.findViewById(R.id.more_iv));
		// The toast count is taken first, so the wait needs a new toast and not an older one with
		// the same text.
		int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
		click(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete));
		waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > shown && "The folder is deleted".equals(toast()));
		assertTrue(!call(server.store.seedUser, "GET", "/api/GetFoldersWithContents?typeId=1", null).toString().contains("Old"));
	}
}
