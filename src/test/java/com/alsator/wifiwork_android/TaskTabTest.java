/*
 * Tests the Task tab's workbench list and the task detail screens against the test API server,
 * using more than one user. call sends requests with an explicit bearer token, so give and add can
 * create tasks as another user that the signed-in user then sees. openTaskTab builds the main
 * activity and returns the workbench list; fragment, swipeFinish and the tests read main and
 * mainScreen, which it sets. The detail tests drive the "…" popup through more, which reads the
 * popup from a private field, and check each outcome by toast, by the shown texts and by the
 * status the server returns through state.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.activities.TaskCreterDetailActivity2;
import com.alsator.wifiwork_android.view.PullToRefreshSwipeMenuListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TaskTabTest extends AppTestBase {

	MainActivity main;
	org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;
	/**
	 * Created inside each test that needs it, so it is null until that test adds the user.
	 */
	apiserver.Store.User bob;

	String call(String method, String path, String json, String token) throws Exception {
		// Talks to the server directly with a chosen token, so a request can be made as either
		// test user.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization", "Bearer " + token);
		// A null json sends no body and leaves GET requests without a content type.
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.getOutputStream().write(json.getBytes("UTF-8"));
		}
		// HttpURLConnection throws when the server answers with an error status, so this returns
		// only bodies of successful replies.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Bob gives me a task (I am its principal); returns its id. */
	int give(String content) throws Exception {
		// Posted with the second user's token and the seeded user as principal, so the task shows
		// on the seeded user's workbench as one given to them.
		String body = call("POST", "/api/Events/AddOrEditEvent", "{\"Id\":-1,\"StartTime\":\"2030-01-02 09:00\",\"EndTime\":\"2030-01-03 09:00\","
				+ "\"PrincipalId\":\"" + server.store.seedUser.id + "\",\"MemberIds\":[],\"EventContent\":\"" + content + "\"}",
				server.store.issueToken(bob));
		return new JSONObject(body).getJSONObject("Obj").getInt("Id");
	}

	/** Signs in, opens the main screen and its Task tab; returns the workbench list. */
	PullToRefreshSwipeMenuListView openTaskTab() {
		mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainScreen.get();
		click(main.findViewById(R.id.task_tab));
		// The tab's pages are created and filled later, so the test waits until the workbench page
		// has a view and its list has an adapter.
		waitFor(() -> fragment(0).getView() != null
				&& ((ListView) fragment(0).getView().findViewById(R.id.workbench_listview)).getAdapter() != null);
		// mainScreen is kept for pause and resume, main for looking up views and fragments.
		return fragment(0).getView().findViewById(R.id.workbench_listview);
	}

	@Test
	public void workbenchListsPagesSearchesCountsUnreadAndOpensTheDetail() throws Exception {
		signIn();
		bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		for (int i = 1; i <= 12; i++) {
			give("Task " + i);
		}
		PullToRefreshSwipeMenuListView list = openTaskTab();
		// With twelve tasks the first page shows the newest ten, Task 12 down to Task 3, so Task 2
		// must still be missing.
		waitFor(() -> rowTexts(list).contains("Task 12") && rowTexts(list).contains("Task 3"));
		assertTrue(!rowTexts(list).contains("Task 2"));
		TextView unread = main.findViewById(R.id.event_no_read);
		// All twelve given tasks are unread, and the badge on the main screen shows that count.
		assertEquals("12", unread.getText().toString());
		((com.alsator.wifiwork_android.view.RefreshLoadListener) fragment(0)).onLoadMore();
		waitFor(() -> rowTexts(list).contains("Task 1") && rowTexts(list).contains("Task 2"));
		((TextView) fragment(0).getView().findViewById(R.id.approval_search_key)).setText("Task 11");
		click(fragment(0).getView().findViewById(R.id.approval_search_bt));
		// After searching, Task 11 is expected as the first row, which the click on position 1
		// then opens.
		waitFor(() -> !rowTexts(list).contains("Task 12") && rowTexts(list).contains("Task 11"));
		list.performItemClick(null, 1, 0);
		Intent detail = waitForStarted();
		assertEquals(TaskCreterDetailActivity2.class.getName(), detail.getComponent().getClassName());
		TaskCreterDetailActivity2 screen = open(detail);
		waitFor(() -> visibleTexts(screen.getWindow().getDecorView()).contains("Task 11"));
	}

	@Test
	public void comingBackAfterAFinishInTheDetailListsTheFirstPageAgain() throws Exception {
		signIn();
		bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		for (int i = 1; i <= 12; i++) {
			give("Task " + i);
		}
		PullToRefreshSwipeMenuListView list = openTaskTab();
		waitFor(() -> rowTexts(list).contains("Task 3"));
		// The load-more footer is a private field of the list, reached through reflection so it
		// can be clicked like a user would.
		java.lang.reflect.Field footer = list.getClass().getDeclaredField("footerView");
		footer.setAccessible(true);
		click((View) footer.get(list));
		waitFor(() -> rowTexts(list).contains("Task 1"));
		list.performItemClick(null, rowOf(list, "Task 12"), 0);
		TaskCreterDetailActivity2 d = open(waitForStarted());
		waitFor(() -> visibleTexts(d.getWindow().getDecorView()).contains("Task 12"));
		// Finishing the task from the detail closes that screen.
		more(d, "morePopup", R.id.finish);
		waitFor(d::isFinishing);
		// The workbench reloads its first page when the main activity resumes, so rows loaded by
		// the earlier footer click are expected to be replaced.
		mainScreen.pause().resume();
		waitFor(() -> rowTexts(list).contains("Task 11") && rowTexts(list).contains("Task 3"));
	}

	/** Drags shown row i leftwards on the window, so its swipe menu opens, and taps "finish". */
	void swipeFinish(PullToRefreshSwipeMenuListView list, int i) {
		// i is an adapter position and getChildAt counts only shown rows, so the first visible
		// position is subtracted; with i 2 and position 0 on top it reads child 2.
		com.alsator.wifiwork_android.view.SwipeMenuListItem row = (com.alsator.wifiwork_android.view.SwipeMenuListItem) list.getChildAt(i - list.getFirstVisiblePosition());
		// Drags at half the row's height so the gesture stays inside the row.
		dragLeft(main, row, row.getHeight() / 2);
		View finish = ((android.view.ViewGroup) row.getChildAt(0)).getChildAt(0);
		assertTrue("the swiped row shows its finish button", row.isOpen() && finish.isShown());
		click(finish);
	}

	/** A view of the class under root, the n-th found. */
	static <V extends View> V find(View root, Class<V> c) {
		// The root itself counts, and the search then goes depth first through the children,
		// returning the first match in that order or null.
		if (c.isInstance(root)) {
			return c.cast(root);
		}
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			V v = find(((android.view.ViewGroup) root).getChildAt(i), c);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void swipeFinishesATaskThenRatesItOrSkips() throws Exception {
		signIn();
		bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		int first = give("Paint the wall");
		give("Fix the door");
		PullToRefreshSwipeMenuListView list = openTaskTab();
		waitFor(() -> rowTexts(list).contains("Fix the door"));
		// Tasks are listed newest first after the header, so position 2 is "Paint the wall", the
		// task whose id is kept in first.
		swipeFinish(list, 2);
		// Finishing shows a toast and then a dialog for rating the task.
		waitFor(() -> "The task is finished".equals(toast()) && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
		View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(dialog, android.widget.RatingBar.class).setRating(4);
		find(dialog, android.widget.EditText.class).setText("Neat work");
		assertTrue(CalendarTest.clickText(dialog, str(R.string.evaluate)));
		waitFor(() -> "Thanks for the evaluation".equals(toast()) && rowTexts(list).contains(str(R.string.completed)));
		String detail = call("GET", "/api/Events/?id=" + first, null, server.store.issueToken(server.store.seedUser));
		// The rating and comment from the dialog must be stored on the task the server returns.
		assertTrue(detail, detail.contains("\"Star\":4") && detail.contains("Neat work"));
		swipeFinish(list, 1);
		// Waits until a new dialog has replaced the first rating dialog before tapping its cancel
		// button.
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView() != dialog);
		assertTrue(CalendarTest.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.evalute_cancel)));
		// Both rows must show the completed label, the skipped rating included.
		waitFor(() -> rowTexts(list).stream().filter(str(R.string.completed)::equals).count() == 2);
	}

	/** Stores an event as this user; returns its id. */
	int add(apiserver.Store.User as, String principal, String members, String content, String more) throws Exception {
		// members is inserted between the brackets of MemberIds and more after the content, so
		// more must start with a comma, as in ",\"ParentId\":7".
		String body = call("POST", "/api/Events/AddOrEditEvent", "{\"Id\":-1,\"StartTime\":\"2030-01-02 09:00\",\"EndTime\":\"2030-01-03 09:00\","
				+ "\"PrincipalId\":\"" + principal + "\",\"MemberIds\":[" + members + "],\"EventContent\":\"" + content + "\"" + more + "}",
				server.store.issueToken(as));
		return new JSONObject(body).getJSONObject("Obj").getInt("Id");
	}

	/** Builds the view's long-press menu and clicks the entry with this title. */
	static void contextMenu(View v, String title) throws Exception {
		// The view keeps its context-menu listener in private framework fields, read here through
		// reflection since the menu cannot be opened by a real long-press in the test.
		java.lang.reflect.Field f = View.class.getDeclaredField("mListenerInfo");
		f.setAccessible(true);
		Object info = f.get(v);
		java.lang.reflect.Field l = info.getClass().getDeclaredField("mOnCreateContextMenuListener");
		l.setAccessible(true);
		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(v.getContext());
		// RoboMenu is not a ContextMenu, so a proxy stands in: ContextMenu's own methods return
		// the proxy for chaining and the rest are forwarded to the RoboMenu.
		android.view.ContextMenu cm = (android.view.ContextMenu) java.lang.reflect.Proxy.newProxyInstance(android.view.ContextMenu.class.getClassLoader(),
				new Class<?>[] {android.view.ContextMenu.class}, (p, m, args) -> m.getDeclaringClass() == android.view.ContextMenu.class ? p : m.invoke(menu, args));
		((View.OnCreateContextMenuListener) l.get(info)).onCreateContextMenu(cm, v, null);
		// Titles are compared as strings, and the first entry with the exact title is clicked.
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				((org.robolectric.fakes.RoboMenuItem) menu.getItem(i)).click();
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	static String fmt(int id, Object arg) {
		// Fills the resource string's single placeholder with arg, so the expected texts match
		// what the screen formats.
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id, arg);
	}

	@Test
	public void detailShowsFieldsTipsEvaluationsChildTasksAndAttachments() throws Exception {
		signIn();
		bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		String me = server.store.seedUser.id;
		String bobToken = server.store.issueToken(bob);
		// The parent is created by the second user with the seeded user as principal and the
		// second user as member, and carries an address and one attachment.
		int parent = add(bob, me, "\"" + bob.id + "\"", "Plan the fair", ",\"Address\":\"Hall A\",\"Attachments\":[{\"FilePath\":\"/f/a.pdf\",\"Title\":\"a.pdf\",\"Size\":10,\"Type\":3}]");
		call("POST", "/api/Events/AddEventTip", "{\"EventId\":" + parent + ",\"Tip\":\"Book the hall\"}", bobToken);
		call("POST", "/api/Events/AddEventEvaluation", "{\"EventId\":" + parent + ",\"EvaluationContent\":\"Good start\",\"Star\":5}", bobToken);
		// The first child is created by and given to the seeded user; the second is the second
		// user's own task with the seeded user as a member.
		int mine = add(server.store.seedUser, me, "", "Order the chairs", ",\"ParentId\":" + parent);
		int posters = add(bob, bob.id, "\"" + me + "\"", "Print the posters", ",\"ParentId\":" + parent);
		TaskCreterDetailActivity2 d = open(TaskCreterDetailActivity2.class, new Intent().putExtra("ID", parent));
		waitFor(() -> visibleTexts(d.getWindow().getDecorView()).contains("Plan the fair"));
		java.util.List<String> texts = visibleTexts(d.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(java.util.List.of(fmt(R.string.task_name_title, "Plan the fair"),
				fmt(R.string.creater, "Bob"), fmt(R.string.principle, server.store.seedUser.name), fmt(R.string.mem, "Bob"),
				fmt(R.string.address, "Hall A"), "Book the hall", "Good start", "1 " + str(R.string.added_attachement_number),
				fmt(R.string.task_name_title, "Order the chairs"), fmt(R.string.task_name_title, "Print the posters"),
				fmt(R.string.creater, server.store.seedUser.name), fmt(R.string.principle, "Bob"))));
		click(d.findViewById(R.id.task_attachment));
		Intent list = shadowOf(d).getNextStartedActivityForResult().intent;
		assertTrue(visibleTexts(open(list).getWindow().getDecorView()).contains("a.pdf"));
		android.view.ViewGroup children = d.findViewById(R.id.child_task_container);
		// The first task child sits at index 1 of the container; it is the seeded user's own task
		// and opens the same detail screen with its id.
		click(children.getChildAt(1));
		Intent child = waitForStarted();
		assertEquals(mine, child.getIntExtra("ID", 0));
		TaskCreterDetailActivity2 c = open(child);
		waitFor(() -> visibleTexts(c.getWindow().getDecorView()).contains("Order the chairs"));
		// The task where the seeded user is only a member opens the member detail screen instead.
		click(children.getChildAt(2));
		Intent other = waitForStarted();
		assertEquals(com.alsator.wifiwork_android.activities.TaskDetailOtherMemeberActivity.class.getName(), other.getComponent().getClassName());
		TaskCreterDetailActivity2 o = open(other);
		waitFor(() -> visibleTexts(o.getWindow().getDecorView()).contains("Print the posters"));
		// Deleting the seeded user's child through its long-press menu removes it from the
		// container and from the server.
		contextMenu(children.getChildAt(1), "删除");
		waitFor(() -> "The task is deleted".equals(toast()) && !visibleTexts(children).contains(fmt(R.string.task_name_title, "Order the chairs")));
		assertTrue(call("GET", "/api/Events/?id=" + mine, null, bobToken).contains("does not exist"));
		// After the deletion the other child has moved up to index 1.
		click(children.getChildAt(1));
		assertEquals(posters, waitForStarted().getIntExtra("ID", 0));
	}

	/** Opens the detail's "…" popup and taps the action with this id. */
	static void more(TaskCreterDetailActivity2 d, String field, int action) throws Exception {
		click(d.findViewById(R.id.more_iv));
		// getDeclaredField looks only at the runtime class, so the field name must be declared on
		// that exact activity, which is why the member screen passes its own popup name.
		java.lang.reflect.Field f = d.getClass().getDeclaredField(field);
		f.setAccessible(true);
		View item = ((android.widget.PopupWindow) f.get(d)).getContentView().findViewById(action);
		// Fails if the action is hidden for this user, rather than clicking an invisible item.
		assertEquals(View.VISIBLE, item.getVisibility());
		click(item);
	}

	TaskCreterDetailActivity2 detail(int id, String content) {
		TaskCreterDetailActivity2 d = open(TaskCreterDetailActivity2.class, new Intent().putExtra("ID", id));
		// Waiting for the content text shows the detail has finished loading before it is used.
		waitFor(() -> visibleTexts(d.getWindow().getDecorView()).contains(content));
		return d;
	}

	String state(int id) throws Exception {
		String body = call("GET", "/api/Events/?id=" + id, null, server.store.issueToken(server.store.seedUser));
		// Returns the task's status as text, or "gone" when the reply has no Obj because the task
		// no longer exists.
		return body.contains("\"Obj\"") ? String.valueOf(new JSONObject(body).getJSONObject("Obj").getInt("Status")) : "gone";
	}

	@Test
	public void detailActionsEditDeleteFinishCancelPrintEvaluateAndTip() throws Exception {
		signIn();
		apiserver.Store.User me = server.store.seedUser;
		int done = add(me, me.id, "", "Ship it", ""), cancelled = add(me, me.id, "", "Close it", ""), gone = add(me, me.id, "", "Drop it", "");
		TaskCreterDetailActivity2 d = detail(add(me, me.id, "", "Edit me", ""), "Edit me");
		// Edit opens the task form filled with the task's content.
		more(d, "morePopup", R.id.edit);
		Intent edit = waitForStarted();
		assertEquals("Edit me", ((TextView) open(edit).findViewById(R.id.event_content_et)).getText().toString());
		TaskCreterDetailActivity2 a = detail(done, "Ship it");
		more(a, "morePopup", R.id.finish);
		waitFor(() -> "The task is finished".equals(toast()) && a.isFinishing());
		more(detail(cancelled, "Close it"), "morePopup", R.id.cancel);
		waitFor(() -> "The task is cancelled".equals(toast()));
		more(detail(gone, "Drop it"), "morePopup", R.id.delete);
		waitFor(() -> "The task is deleted".equals(toast()));
		// Finished tasks report status 2, cancelled ones 3, and a deleted task is no longer found.
		assertEquals(java.util.List.of("2", "3", "gone"), java.util.List.of(state(done), state(cancelled), state(gone)));
		TaskCreterDetailActivity2 e = detail(done, "Ship it");
		more(e, "morePopup", R.id.print);
		waitFor(() -> "Sent to the printer".equals(toast()));
		more(e, "morePopup", R.id.evalute);
		View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(dialog, android.widget.RatingBar.class).setRating(3);
		find(dialog, android.widget.EditText.class).setText("Well done");
		CalendarTest.clickText(dialog, str(R.string.evaluate));
		waitFor(() -> "Thanks for the evaluation".equals(toast()) && visibleTexts(e.getWindow().getDecorView()).contains("Well done"));
		more(e, "morePopup", R.id.hint);
		View tip = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(tip, android.widget.EditText.class).setText("Mind the dates");
		CalendarTest.clickText(tip, str(R.string.sure));
		waitFor(() -> "The tip is added".equals(toast()) && visibleTexts(e.getWindow().getDecorView()).contains("Mind the dates"));
	}

	@Test
	public void aFailedFinishClosesItsProgressDialog() throws Exception {
		signIn();
		apiserver.Store.User me = server.store.seedUser;
		TaskCreterDetailActivity2 d = detail(add(me, me.id, "", "Ship it", ""), "Ship it");
		// The first finish request gets a server error instead of reaching the store.
		answerFirst("POST", "/api/Events/CompleteEvent", true, r -> apiserver.ApiServer.Reply.json(500, java.util.Map.of("Message", "Server error")));
		String before = toast();
		more(d, "morePopup", R.id.finish);
		// Waits for any new toast, since the error text itself is not fixed here.
		waitFor(() -> !java.util.Objects.equals(before, toast()));
		// Runs pending main-looper work so a dismissal posted after the failure has taken effect.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertFalse(dialog != null && dialog.isShowing());
		// The failed finish must leave the task in status 1, the same status it was created with.
		assertEquals("1", state(d.getIntent().getIntExtra("ID", 0)));
	}

	@Test
	public void memberDetailAddsATipAndAnEvaluationAndIsRefusedTheDelete() throws Exception {
		signIn();
		bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		int id = add(bob, bob.id, "\"" + server.store.seedUser.id + "\"", "Count the stock", "");
		com.alsator.wifiwork_android.activities.TaskDetailOtherMemeberActivity m = open(
				com.alsator.wifiwork_android.activities.TaskDetailOtherMemeberActivity.class, new Intent().putExtra("ID", id));
		waitFor(() -> visibleTexts(m.getWindow().getDecorView()).contains("Count the stock"));
		more(m, "moreDetailPopup", R.id.hint);
		View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// For a member the popup hides cancel and print.
		assertEquals(java.util.List.of(View.GONE, View.GONE), java.util.List.of(popup.findViewById(R.id.cancel).getVisibility(), popup.findViewById(R.id.print).getVisibility()));
		View tip = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(tip, android.widget.EditText.class).setText("Shelf 4 is full");
		CalendarTest.clickText(tip, str(R.string.sure));
		waitFor(() -> "The tip is added".equals(toast()) && visibleTexts(m.getWindow().getDecorView()).contains("Shelf 4 is full"));
		more(m, "moreDetailPopup", R.id.evalute);
		View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(dialog, android.widget.EditText.class).setText("On track");
		CalendarTest.clickText(dialog, str(R.string.evaluate));
		waitFor(() -> "Thanks for the evaluation".equals(toast()));
		more(m, "moreDetailPopup", R.id.delete);
		// A member may add tips and evaluations but not delete, and the task's status must stay
		// unchanged.
		waitFor(() -> "Only the creator or the principal may do this".equals(toast()));
		assertEquals("1", state(id));
	}

	/** A page of the Task tab's pager: 0 workbench, 1 folders. */
	Fragment fragment(int page) {
		// Relies on the Task tab's fragment being at index 1 of the main fragment manager.
		Fragment task = main.getSupportFragmentManager().getFragments().get(1);
		for (Fragment f : task.getChildFragmentManager().getFragments()) {
			// Page 0 picks the workbench fragment; any other page picks the first child that is
			// not the workbench.
			if ((page == 0) == (f instanceof com.alsator.wifiwork_android.fragment.TaskWorkBenchFragment)) {
				return f;
			}
		}
		throw new AssertionError("no page " + page);
	}
}
