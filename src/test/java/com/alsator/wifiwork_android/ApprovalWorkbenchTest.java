/*
 * Robolectric tests for the Approval tab's workbench page and for the search, people-picker and
 * create-approval screens. They run against an in-process API server whose store the tests fill
 * directly. Each test seeds approvals through create, opens the tab or a screen, then polls with
 * waitFor until the list rows show the expected titles, because rows load asynchronously. Eleven
 * items with a page size of ten push one item onto page two. The tests use this to check
 * load-more, refresh, search, and that a reload or a new search starts again at page one. The
 * creation test reads its result back from the server as the approver.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import apiserver.Store;

import com.alsator.wifiwork_android.activities.CreateApprovalActivity;
import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

import com.alsator.wifiwork_android.activities.ApprovalDetailInfoActivity;
import com.alsator.wifiwork_android.activities.ApprovalSearchActivity;
import com.alsator.wifiwork_android.activities.ApprovorActivity;
import com.alsator.wifiwork_android.activities.VisibleHumanActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.fragment.ApprovalFragment;
import com.alsator.wifiwork_android.fragment.ApprovalWorkBenchFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Approvals: the workbench page of the Approval tab. */
public class ApprovalWorkbenchTest extends ApprovalTestBase {

	@Test
	public void workbenchListsMyApprovalsWithUnreadCountAndOpensOne() throws Exception {
		// Each call below puts the two users in opposite places in create's arguments, so the
		// signed-in seed user ends up with one approval of each kind; the unread badge is expected
		// to count only one of them.
		Store.User bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		create(server.store.seedUser, "Laptop", bob);
		create(bob, "Trip to Paris", server.store.seedUser);
		MainActivity main = openApprovalTab();
		assertTrue(((RadioButton) ApprovalFolderTest.tab(main).findViewById(R.id.workbench_cb)).isChecked());
		ListView lv = (ListView) page(main, ApprovalWorkBenchFragment.class).findViewById(R.id.workbench_listview);
		// Rows arrive asynchronously, so the test polls until both titles are listed before
		// reading the badge.
		waitFor(() -> rowTexts(lv).contains("Trip to Paris") && rowTexts(lv).contains("Laptop"));
		assertEquals("1", ((TextView) main.findViewById(R.id.approval_no_read)).getText().toString());
		assertTrue(rowTexts(lv).contains(str(R.string.approval_wait)));
		// Position 1 with the second child view is passed as the clicked row; the activity started
		// in response must be the approval detail screen.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Intent next = waitForStarted();
		assertEquals(ApprovalDetailInfoActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aSidewaysDragBelowTheRowsLeavesThePageOnWorkbench() throws Exception {
		create(server.store.seedUser, "Laptop", server.store.seedUser);
		MainActivity main = openApprovalTab();
		ListView lv = (ListView) page(main, ApprovalWorkBenchFragment.class).findViewById(R.id.workbench_listview);
		waitFor(() -> rowTexts(lv).contains("Laptop"));
		// The drag starts ten pixels above the list's bottom edge, below its single row, and the
		// pager must stay on page 0, the workbench.
		dragLeft(main, lv, lv.getHeight() - 10);
		assertEquals(0, ((ViewPager) ApprovalFolderTest.tab(main).findViewById(R.id.approval_vp)).getCurrentItem());
	}

	@Test
	public void workbenchLoadsMorePullsToRefreshAndSearches() throws Exception {
		// Eleven items against pages of ten leave one on page two; since "Item 1" is the one
		// missing at first, the list runs newest first.
		for (int i = 1; i <= 11; i++) {
			create(server.store.seedUser, "Item " + i, server.store.seedUser);
		}
		MainActivity main = openApprovalTab();
		View pageView = page(main, ApprovalWorkBenchFragment.class);
		ListView lv = (ListView) pageView.findViewById(R.id.workbench_listview);
		waitFor(() -> rowTexts(lv).contains("Item 2"));
		assertTrue(!rowTexts(lv).contains("Item 1"));
		// The adapter's last position is the load-more footer; getView with a null convert view
		// builds it afresh, and clicking it fetches page two.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		waitFor(() -> rowTexts(lv).contains("Item 1"));
		// After a new item is added, onRefresh is called directly on the workbench fragment,
		// reached as child 0 of the main activity's fragment at index 2; a refresh reloads page
		// one only, so "Fresh" appears and the page-two "Item 1" drops out.
		create(server.store.seedUser, "Fresh", server.store.seedUser);
		((com.alsator.wifiwork_android.view.RefreshLoadListener) main.getSupportFragmentManager().getFragments().get(2)
				.getChildFragmentManager().getFragments().get(0)).onRefresh();
		waitFor(() -> rowTexts(lv).contains("Fresh") && !rowTexts(lv).contains("Item 1"));
		((TextView) pageView.findViewById(R.id.approval_search_key)).setText("Item 7");
		// A search replaces the list rather than appending to it: "Item 7" matches only that title
		// among the eleven, and "Fresh" must leave.
		click(pageView.findViewById(R.id.approval_search_bt));
		waitFor(() -> rowTexts(lv).contains("Item 7") && !rowTexts(lv).contains("Fresh"));
	}

	@Test
	public void workbenchReloadAfterOpeningAnUnreadOneAndSearchStartAtPageOne() throws Exception {
		Store.User bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		for (int i = 1; i <= 11; i++) {
			create(bob, "Item " + i, server.store.seedUser);
		}
		// Created last, "Fresh" is the newest, so page one holds Fresh and Item 11 down to Item 3,
		// leaving Item 2 and Item 1 for page two.
		create(bob, "Fresh", server.store.seedUser);
		MainActivity main = openApprovalTab();
		View pageView = page(main, ApprovalWorkBenchFragment.class);
		ListView lv = (ListView) pageView.findViewById(R.id.workbench_listview);
		waitFor(() -> rowTexts(lv).contains("Item 3"));
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		waitFor(() -> rowTexts(lv).contains("Item 1"));
		// Opening an unread approval and then its detail screen makes the workbench reload, which
		// falls back to page one and drops Item 1.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		open(waitForStarted(ApprovalDetailInfoActivity.class));
		waitFor(() -> !rowTexts(lv).contains("Item 1"));
		assertTrue(rowTexts(lv).contains("Fresh"));
		((TextView) pageView.findViewById(R.id.approval_search_key)).setText("Item");
		click(pageView.findViewById(R.id.approval_search_bt));
		// The keyword "Item" matches all eleven items but not Fresh, so the first search page
		// holds ten of them.
		waitFor(() -> !rowTexts(lv).contains("Fresh"));
		int shown = lv.getAdapter().getCount();
		lv.getAdapter().getView(shown - 1, null, lv).performClick();
		// Waiting for the count to change, rather than for a title, covers the load-more reply
		// whatever it holds.
		waitFor(() -> lv.getAdapter().getCount() != shown);
		// Item 1 must appear exactly once: the search's load-more has to fetch the search's second
		// page, not carry on from the page the workbench had reached.
		assertEquals(1, java.util.Collections.frequency(rowTexts(lv), "Item 1"));
	}

	@Test
	public void searchScreenRefusesAnEmptyKeywordPagesResultsOpensOneAndStartsAgainAtPageOne() throws Exception {
		for (int i = 1; i <= 11; i++) {
			create(server.store.seedUser, "Item " + i, server.store.seedUser);
		}
		signIn();
		ApprovalSearchActivity search = open(ApprovalSearchActivity.class, new Intent());
		click(search.findViewById(R.id.search));
		// An empty keyword is refused with a toast.
		assertEquals(str(R.string.keyword_no_null), toast());
		((TextView) search.findViewById(R.id.search_et)).setText("Item");
		click(search.findViewById(R.id.search));
		ListView lv = search.findViewById(R.id.approvach_search_listview);
		waitFor(() -> rowTexts(lv).contains("Item 2"));
		assertTrue(!rowTexts(lv).contains("Item 1"));
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		waitFor(() -> rowTexts(lv).contains("Item 1"));
		// The row is clicked with a null view; which result opens depends on the position.
		lv.performItemClick(null, 1, 0);
		assertEquals(ApprovalDetailInfoActivity.class.getName(), waitForStarted().getComponent().getClassName());
		((TextView) search.findViewById(R.id.search_et)).setText("Item 1");
		click(search.findViewById(R.id.search));
		// "Item 1" matches Item 1, Item 10 and Item 11 by substring, three rows that fit one page;
		// Item 2 must be gone, so the new search replaced the earlier pages instead of adding to
		// them.
		waitFor(() -> rowTexts(lv).containsAll(java.util.List.of("Item 11", "Item 10", "Item 1")) && !rowTexts(lv).contains("Item 2"));
		((TextView) search.findViewById(R.id.search_et)).setText("Nothing");
		click(search.findViewById(R.id.search));
		// A keyword with no matches empties the previous results.
		waitFor(() -> !rowTexts(lv).contains("Item 1"));
	}

	@Test
	public void approverAndVisiblePersonPickersListTheServersPeople() throws Exception {
		server.store.addUser("bob", "pw", "Bob", "Demo Org");
		signIn();
		ApprovorActivity picker = open(ApprovorActivity.class, new Intent());
		ListView lv = picker.findViewById(R.id.Contact_listview);
		// Two rows are expected: the seed user and bob.
		waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == 2);
		// Each row adds two texts to rowTexts, so halving the text index gives the row; for
		// example, text index 3 points at row 1.
		int bob = rowTexts(lv).indexOf("User: bob") / 2;
		lv.getChildAt(bob).findViewById(R.id.cb).performClick();
		// The header's right-hand text confirms the choice and sets the result intent read below.
		picker.findViewById(R.id.head_right_tv).performClick();
		ArrayList<DepartmentContactsModel> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("contacts");
		assertEquals("Bob", picked.get(0).mName);
		assertEquals(1, picked.size());
		VisibleHumanActivity visible = open(VisibleHumanActivity.class, new Intent());
		ListView people = visible.findViewById(R.id.Contact_listview);
		waitFor(() -> rowTexts(people).contains("User: bob"));
	}

	@Test
	public void createWithTypeApproverAndUploadedAttachment() throws Exception {
		Store.User bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		signIn();
		CreateApprovalActivity form = open(CreateApprovalActivity.class, new Intent());
		// The type field opens a popup list that fills in asynchronously, so the test first waits
		// for the window and then for its adapter.
		form.findViewById(R.id.approval_type_et).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.info_listview);
		waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
		// Choosing the type at position 1 fills the content box with that type's template.
		types.performItemClick(null, 1, 1);
		assertEquals("From:\nTo:\nReason:", ((TextView) form.findViewById(R.id.approval_content)).getText().toString().trim());
		((TextView) form.findViewById(R.id.approval_name)).setText("Holiday");
		// Submitting with a title but no approver is refused.
		form.submitView.performClick();
		assertEquals(str(R.string.approval_approvors_no_null), toast());

		form.findViewById(R.id.approval_person).performClick();
		// The approver field starts the department picker for a result; the test answers it itself
		// with a contact built from bob's store record, under the contacts key the picker returns.
		Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(DepartmentActivity.class.getName(), picker.getComponent().getClassName());
		DepartmentContactsModel c = new DepartmentContactsModel();
		c.mID = bob.id;
		c.mUserName = bob.userName;
		c.mName = bob.name;
		ArrayList<DepartmentContactsModel> picked = new ArrayList<>(java.util.List.of(c));
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("contacts", picked));

		// A five-byte file is written to the cache directory and handed back as the attachment
		// picker's result.
		File file = new File(form.getCacheDir(), "plan.txt");
		Files.write(file.toPath(), "day 1".getBytes());
		BaseAttachment local = new BaseAttachment();
		local.mAttachPath = file.getPath();
		local.mTitle = "plan.txt";
		form.findViewById(R.id.approval_instert_attachment).performClick();
		Intent attach = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(attach, Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("attachments", new ArrayList<>(java.util.List.of(local))));
		form.submitView.performClick();
		// A successful submit returns to MainActivity; the approval is then read as bob, its
		// approver, from the first row of his approvals, and must carry the title and the uploaded
		// file's name.
		waitForStarted(MainActivity.class);
		JsonObject mine = call(bob, "GET", "/api/approval/getMyApproval?pageSize=10&pageNumber=1", null)
				.getAsJsonArray("ObjList").get(0).getAsJsonObject();
		assertEquals("Holiday", mine.get("Title").getAsString());
		assertEquals("plan.txt", mine.getAsJsonArray("ApprovalAttachments").get(0).getAsJsonObject().get("Title").getAsString());
	}
}
