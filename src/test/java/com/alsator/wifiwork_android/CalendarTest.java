/*
 * Robolectric tests for the calendar tab's month and week grids, the day list beneath them, and
 * the event, reminder and date-time screens. Events are seeded by posting JSON straight to the
 * in-process server with the signed-in user's bearer token. openCalendar then builds MainActivity
 * and polls until its first fragment, the calendar, has a view. Helpers find grid cells by the day
 * text in each cell, which is "day." plus more in the month grid and the bare number in the week
 * grid. They read the task marker's visibility and reset the static double-tap clock before a tap.
 * One test wraps a server route handler by reflection so the replies lack a field.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.activities.AddEventActivity;
import com.alsator.wifiwork_android.activities.DateTimeActivity;
import com.alsator.wifiwork_android.activities.EventDetailActivity;
import com.alsator.wifiwork_android.activities.HintDetailActivity;
import com.alsator.wifiwork_android.activities.ReplyEventActivity;
import com.alsator.wifiwork_android.activities.TaskCreterDetailActivity2;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.adapter.CalendarAdapter;
import com.alsator.wifiwork_android.fragment.CalendarFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CalendarTest extends AppTestBase {

	/**
	 * Set by openCalendar and read by every helper below; cal is assigned inside the wait
	 * condition because the fragment may not exist yet on the first poll.
	 */
	MainActivity main;
	CalendarFragment cal;

	/** Signs in, stores an event for today through the server, and opens the Calendar tab. */
	void openCalendar(String content) throws Exception {
		signIn();
		if (content != null) {
			// The event starts and ends at 09:00 today, in the yyyy-MM-dd HH:mm form.
			addEvent(content, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:00");
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> (cal = (CalendarFragment) main.getSupportFragmentManager().getFragments().get(0)) != null
				&& cal.getView() != null);
	}

	/**
	 * Posts an event straight to the server as the signed-in seed user, who is also its principal,
	 * with no members and with the same start and end.
	 */
	void addEvent(String content, String start) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl()
				+ "/api/Events/AddOrEditEvent").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		// The token comes from AccountCache, filled by signIn, so this must run after signing in.
		c.setRequestProperty("Authorization", "Bearer " + AccountCache.getInstance().getAccessToken());
		String id = server.store.seedUser.id;
		// content and start are spliced into the JSON text as they are, so they must contain no
		// double quote or backslash.
		c.getOutputStream().write(("{\"Id\":-1,\"StartTime\":\"" + start + "\",\"EndTime\":\"" + start
				+ "\",\"PrincipalId\":\"" + id + "\",\"MemberIds\":[],\"EventContent\":\"" + content + "\"}")
				.getBytes("UTF-8"));
		// getResponseCode sends the request and waits for the reply; any status but 200 fails the
		// test.
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void monthGridShowsTodayAndListsItsEvents() throws Exception {
		openCalendar("Review budget");
		ListView list = cal.listView;
		waitFor(() -> list.getAdapter() != null && rowTexts(list).contains("Review budget"));
		assertTrue(rowTexts(list).toString(), rowTexts(list).contains("Review budget"));
		Calendar c = Calendar.getInstance();
		TextView title = cal.getView().findViewById(R.id.layout_head_title);
		// The header shows the year and the month number with the layout's two characters;
		// Calendar months count from zero, so March gives 2 + 1 = 3.
		assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", title.getText().toString().trim());
		// Today carries the task marker because of the event seeded above.
		assertTrue(marked(c.get(Calendar.DAY_OF_MONTH)));
		assertEquals(View.VISIBLE, grid().getVisibility());
		// Month cells read as the day, a dot and more text, so the first day's cell must be longer
		// than the two characters of "1.".
		assertTrue(((CalendarAdapter) grid().getAdapter()).getCell(cellOf(1)).length() > 2);
	}

	/** The server leaves out the end time of one of today's items; the day still lists them all. */
	@Test
	public void anItemWithoutAnEndTimeStillListsTheDaysOtherItems() throws Exception {
		signIn();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		addEvent("Review budget", today + " 09:00");
		addEvent("Standup", today + " 10:00");
		// The server's route list is reached by reflection, and the GetCalendar handler is
		// replaced by a wrapper that calls the original and then strips EndTime from the Standup
		// row and from its nested Event map; this must happen before openCalendar so the first
		// load passes through it.
		java.util.List<Object> routes = (java.util.List<Object>) field(server, "routes");
		for (Object route : routes) {
			if (((java.util.regex.Pattern) field(route, "pattern")).pattern().equals("/api/Calendar/GetCalendar")) {
				apiserver.ApiServer.Handler real = (apiserver.ApiServer.Handler) field(route, "handler");
				java.lang.reflect.Field handler = route.getClass().getDeclaredField("handler");
				handler.setAccessible(true);
				handler.set(route, (apiserver.ApiServer.Handler) r -> {
					java.util.Map<String, Object> reply = (java.util.Map<String, Object>) real.handle(r);
					for (java.util.Map<String, Object> row : (java.util.List<java.util.Map<String, Object>>) reply.get("ObjList")) {
						if ("Standup".equals(row.get("Name"))) {
							row.remove("EndTime");
							((java.util.Map<String, Object>) row.get("Event")).remove("EndTime");
						}
					}
					return reply;
				});
			}
		}
		// Passing null skips seeding, since both events were already posted.
		openCalendar(null);
		waitFor(() -> rowTexts(cal.listView).containsAll(java.util.List.of("Standup", "Review budget")));
		assertTrue(marked(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
	}

	/** A private field of the stand-in server. */
	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, so the field must be
		// declared there and not in a superclass.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	GridView grid() {
		// Child 0 of the flipper is taken as the month grid on screen.
		return (GridView) ((android.widget.ViewFlipper) cal.getView().findViewById(R.id.flipper)).getChildAt(0);
	}

	/** The grid position of a day of the shown month. */
	int cellOf(int day) {
		CalendarAdapter a = (CalendarAdapter) grid().getAdapter();
		// The scan covers the adapter's month range shifted down by seven and matches the day
		// followed by a dot, so day 1 picks "1." and not "10." or "11."; a day outside the month
		// fails the test.
		for (int i = a.getMonthStart() - 7; i <= a.getMonthEnd() - 7; i++) {
			if (a.getCell(i).startsWith(day + ".")) {
				return i;
			}
		}
		throw new AssertionError("no day " + day);
	}

	boolean marked(int day) {
		// A fresh cell view is built for the position, so the marker reflects the adapter's
		// current data.
		View cell = grid().getAdapter().getView(cellOf(day), null, grid());
		return cell.findViewById(R.id.task).getVisibility() == View.VISIBLE;
	}

	/** A single tap on a day, after a pause (the grid takes two taps within 500 ms as a double tap). */
	void tapDay(int day) throws Exception {
		// Setting the static lastClickTime back to 0 makes the next tap count as a first tap
		// however soon it follows the last one.
		java.lang.reflect.Field last = com.alsator.wifiwork_android.util.UiUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
		grid().performItemClick(null, cellOf(day), cellOf(day));
	}

	String title() {
		return ((TextView) cal.getView().findViewById(R.id.layout_head_title)).getText().toString().trim();
	}

	@Test
	public void nextMonthReloadsItsItemsAndADayTapListsThem() throws Exception {
		openCalendar(null);
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		// The event goes on the 10th of next month at 14:00.
		addEvent("Quarterly plan", new SimpleDateFormat("yyyy-MM").format(next.getTime()) + "-10 14:00");
		click(cal.getView().findViewById(R.id.next_month));
		String shown = next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月";
		// Both the header and the marker must update, which shows that switching months also
		// reloaded that month's items.
		waitFor(() -> title().equals(shown) && marked(10));
		tapDay(10);
		waitFor(() -> rowTexts(cal.listView).contains("Quarterly plan"));
		tapDay(11);
		// The 11th has nothing, so the empty view shows and the earlier row is gone.
		waitFor(() -> cal.emptyView.getVisibility() == View.VISIBLE && !rowTexts(cal.listView).contains("Quarterly plan"));
		TextView titleView = cal.getView().findViewById(R.id.layout_head_title);
		// Two taps on the header in quick succession bring the grid back to the current month.
		click(titleView);
		titleView.performClick();
		Calendar now = Calendar.getInstance();
		waitFor(() -> title().equals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"));
	}

	/** What the contact picker returns: the signed-in user. */
	Intent picked() {
		// Built with only the seed user's id and name and returned under the contacts key, as the
		// contact picker's result.
		com.alsator.wifiwork_android.model.DepartmentContactsModel me = new com.alsator.wifiwork_android.model.DepartmentContactsModel();
		me.mID = server.store.seedUser.id;
		me.mName = server.store.seedUser.name;
		java.util.ArrayList<android.os.Parcelable> list = new java.util.ArrayList<>();
		list.add(me);
		return new Intent().putParcelableArrayListExtra("contacts", list);
	}

	@Test
	public void plusCreatesAnEventForTheSelectedDayThenTheCalendarListsIt() throws Exception {
		openCalendar(null);
		tapDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		// The plus icon opens a popup menu kept in the private morePopupWindow field, read by
		// reflection to reach its create-event item.
		click(cal.getView().findViewById(R.id.more_iv));
		java.lang.reflect.Field f = CalendarFragment.class.getDeclaredField("morePopupWindow");
		f.setAccessible(true);
		click(((android.widget.PopupWindow) f.get(cal)).getContentView().findViewById(R.id.create_event));
		Intent started = waitForStarted();
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The form is started with eventTime set to the tapped day followed by a time.
		assertTrue(started.getStringExtra("eventTime").startsWith(day + " "));
		AddEventActivity form = open(started);
		// Submitting checks the content first and then, once content is set, the principal; each
		// refusal shows its own toast.
		click(form.findViewById(R.id.head_right_tv));
		assertEquals(str(R.string.event_content_no_null), toast());
		((TextView) form.findViewById(R.id.event_content_et)).setText("Team lunch");
		click(form.findViewById(R.id.head_right_tv));
		assertEquals(str(R.string.event_prin), toast());
		click(form.findViewById(R.id.principal_person));
		Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
		// The principal picker is asked for a single selection.
		assertTrue(picker.getBooleanExtra("SingleSelect", false));
		shadowOf(form).receiveResult(picker, android.app.Activity.RESULT_OK, picked());
		((TextView) form.findViewById(R.id.event_address)).setText("Room 3");
		click(form.findViewById(R.id.task_attachment));
		com.alsator.wifiwork_android.model.BaseAttachment menu = new com.alsator.wifiwork_android.model.BaseAttachment();
		// The four bytes of "soup" are what the server later reports as the attachment's Size.
		menu.mAttachPath = FilesCloudTest.localFile("menu.txt", "soup".getBytes()).getPath();
		menu.mTitle = "menu.txt";
		java.util.ArrayList<android.os.Parcelable> files = new java.util.ArrayList<>(java.util.List.of(menu));
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("attachments", files));
		click(form.findViewById(R.id.linear_remind));
		// The reminder is picked in a dialog by clicking the row that shows the remind3 text.
		clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.remind3));
		assertEquals(str(R.string.remind3), ((TextView) form.findViewById(R.id.remind)).getText().toString());
		click(form.findViewById(R.id.head_right_tv));
		waitFor(form::isFinishing);
		assertEquals("The task is created", toast());
		waitFor(() -> rowTexts(cal.listView).contains("Team lunch"));
		// The saved event is found on the server by keyword and must carry the uploaded file's
		// title and size.
		assertTrue(call("GET", "/api/Events/GetEvents?state=0&keyword=Team&pageSize=10&page=1", null).contains("\"Title\":\"menu.txt\",\"Size\":4"));
	}

	@Test
	public void aRefusedAttachmentUploadShowsTheServersMessageAndKeepsTheForm() throws Exception {
		signIn();
		// The upload endpoint answers the first request with code 400 and a message.
		answerFirst("POST", "/api/FileUpload", true, r -> java.util.Map.of("Code", 400, "Message", "The file is too large"));
		AddEventActivity form = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddEventActivity.class));
		((TextView) form.findViewById(R.id.event_content_et)).setText("Site visit");
		click(form.findViewById(R.id.principal_person));
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, picked());
		click(form.findViewById(R.id.task_attachment));
		com.alsator.wifiwork_android.model.BaseAttachment plan = new com.alsator.wifiwork_android.model.BaseAttachment();
		plan.mAttachPath = FilesCloudTest.localFile("plan.txt", "big".getBytes()).getPath();
		plan.mTitle = "plan.txt";
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("attachments", new java.util.ArrayList<>(java.util.List.of(plan))));
		click(form.findViewById(R.id.head_right_tv));
		// The server's message shows as a toast, and the form stays open with its input.
		assertEquals("The file is too large", waitForToast(toast()));
		assertFalse(form.isFinishing());
	}

	/** Clicks the view under root that shows this text. */
	static boolean clickText(View root, String text) {
		// Searches depth first; only a shown TextView with exactly this text is clicked, and the
		// search stops at the first match.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			click(root);
			return true;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (clickText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A request to the server as the signed-in user; returns the reply body. */
	String call(String method, String path, String json) throws Exception {
		// The body is read from getInputStream, which throws on an error status, so a failing call
		// fails the test.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization", "Bearer " + AccountCache.getInstance().getAccessToken());
		// A body is written only when json is given; GET calls pass null.
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.getOutputStream().write(json.getBytes("UTF-8"));
		}
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void dayListOpensATaskDetailAndAReminderDetail() throws Exception {
		signIn();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		// A reminder timed now shows in today's list ahead of the event seeded for 09:00.
		call("POST", "/api/TaskReminders", "{\"Contents\":\"Call the bank\",\"RemindTime\":\"" + now + "\"}");
		openCalendar("Write report");
		waitFor(() -> rowTexts(cal.listView).containsAll(java.util.List.of("Call the bank", "Write report")));
		assertTrue(rowTexts(cal.listView).indexOf("Call the bank") < rowTexts(cal.listView).indexOf("Write report"));
		// This event is posted without a Type, and its row, position 2 after the reminder, opens
		// the task detail.
		cal.listView.performItemClick(null, 2, 0);
		Intent task = waitForStarted();
		assertEquals(TaskCreterDetailActivity2.class.getName(), task.getComponent().getClassName());
		TaskCreterDetailActivity2 detail = open(task);
		waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains("Write report"));
		// Position 1, the reminder, opens the reminder detail.
		cal.listView.performItemClick(null, 1, 0);
		HintDetailActivity hint = open(waitForStarted());
		waitFor(() -> "Call the bank".equals(((TextView) hint.findViewById(R.id.hint_content)).getText().toString()));
	}

	@Test
	public void eventDetailShowsTheEventAndAReplyGoesToItsPeople() throws Exception {
		signIn();
		apiserver.Store.User bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		String body = call("POST", "/api/Events/AddOrEditEvent", "{\"Id\":-1,\"StartTime\":\"2030-01-02 09:00\",\"EndTime\":\"2030-01-02 10:00\","
				+ "\"PrincipalId\":\"" + bob.id + "\",\"MemberIds\":[],\"EventContent\":\"Site visit\"}");
		// The new event's id is read from the Obj in the reply and passed to the detail screen
		// together with isReply.
		long id = new org.json.JSONObject(body).getJSONObject("Obj").getLong("Id");
		EventDetailActivity detail = open(EventDetailActivity.class, new Intent().putExtra("id", id).putExtra("isReply", true));
		waitFor(() -> "Site visit".equals(((TextView) detail.findViewById(R.id.event_content_et)).getText().toString()));
		assertEquals("2030-01-02 09:00", ((TextView) detail.findViewById(R.id.event_time_tv)).getText().toString());
		click(detail.findViewById(R.id.reply));
		ReplyEventActivity reply = open(waitForStarted());
		// The reply form takes its principal from the event, so it shows Bob.
		assertEquals("Bob", ((TextView) reply.findViewById(R.id.principal_person)).getText().toString());
		((TextView) reply.findViewById(R.id.event_content_et)).setText("On my way");
		click(reply.findViewById(R.id.linear_remind));
		clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.remind1));
		click(reply.findViewById(R.id.head_right_tv));
		waitFor(reply::isFinishing);
		// Bob's reply is found by keyword, with the space percent-encoded; it must carry bob as
		// principal and the event's times, which the server writes with a T and seconds.
		String bobs = call("GET", "/api/Events/GetEvents?state=0&keyword=On%20my&pageSize=10&page=1", null);
		assertTrue(bobs, bobs.contains("\"Principal\":{\"UserId\":\"" + bob.id + "\""));
		assertTrue(bobs, bobs.contains("\"StartTime\":\"2030-01-02T09:00:00\",\"EndTime\":\"2030-01-02T10:00:00\""));
	}

	/** The week page of the calendar pager, once its grid is built. */
	GridView week() {
		((android.support.v4.view.ViewPager) cal.getView().findViewById(R.id.calendar_container)).setCurrentItem(1);
		// Setting the pager to page 1 shows the week page; the grid is then taken from it.
		return weekGrid();
	}

	/** The grid of the week page (built with the month page, shown or not). */
	GridView weekGrid() {
		// Child 0 of the week flipper is taken as the week grid on screen.
		return (GridView) ((android.widget.ViewFlipper) weekView().findViewById(R.id.week_flipper)).getChildAt(0);
	}

	View weekView() {
		// A one-element array carries the view out of the lambda, which cannot assign a local; the
		// wait ends once a week fragment with a view exists.
		View[] w = new View[1];
		waitFor(() -> {
			for (android.support.v4.app.Fragment f : cal.getChildFragmentManager().getFragments()) {
				if (f instanceof com.alsator.wifiwork_android.fragment.WeekViewFragment && f.getView() != null) {
					w[0] = f.getView();
				}
			}
			return w[0] != null;
		});
		return w[0];
	}

	@Test
	public void itemsUpToTheMonthsLastDayAndApprovalRowsStayRightWhenTheWeekLoads() throws Exception {
		signIn();
		apiserver.Store.User bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		call("POST", "/api/approval/saveApproval", "{\"Title\":\"Buy laptops\",\"Contents\":\"Two\",\"ApprovalApprovors\":[{\"UserId\":\"" + bob.id + "\"}]}");
		Calendar c = Calendar.getInstance();
		int last = c.getActualMaximum(Calendar.DAY_OF_MONTH), today = c.get(Calendar.DAY_OF_MONTH);
		String month = new SimpleDateFormat("yyyy-MM").format(c.getTime()) + "-";
		// A Type 4 event runs from 10:00 on the day before the month's last day to 09:00 on the
		// last day, so the last day must be marked and must list it.
		call("POST", "/api/Events/AddOrEditEvent", "{\"Id\":-1,\"Type\":4,\"StartTime\":\"" + month + (last - 1) + " 10:00\",\"EndTime\":\""
				+ month + last + " 09:00\",\"PrincipalId\":\"" + server.store.seedUser.id + "\",\"MemberIds\":[],\"EventContent\":\"Year-end party\"}");
		// Moving to Saturday of the current week, as the default calendar counts weeks, gives the
		// week grid an item of its own.
		c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		addEvent("Week's end", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 09:00");
		openCalendar(null);
		waitFor(() -> rowTexts(cal.listView).contains("Buy laptops"));
		boolean[] weekLoaded = new boolean[1];
		// The observer is registered before switching pages, so the week's first data change is
		// caught.
		weekGrid().getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
			public void onChanged() {
				weekLoaded[0] = true;
			}
		});
		week();
		waitFor(() -> weekLoaded[0]);
		tapDay(today);
		// After the week has loaded, today's list must still hold the approval rows.
		assertTrue(rowTexts(cal.listView).toString(), rowTexts(cal.listView).containsAll(java.util.List.of("V1", TaskTabTest.fmt(R.string.apply, "Admin"))));
		assertTrue(marked(last));
		tapDay(last);
		assertTrue(rowTexts(cal.listView).contains("Year-end party"));
	}

	/** The week grid's cell of today. */
	static int todayCell(GridView g) {
		return dayCell(g, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}

	static int dayCell(GridView g, int day) {
		// Matches the cell whose day text is exactly the number, so 1 does not match 11.
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			if (((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.week_day_tv)).getText().toString()
					.equals(String.valueOf(day))) {
				return i;
			}
		}
		throw new AssertionError("day " + day + " is not in the week");
	}

	static boolean marked(GridView g, int cell) {
		return g.getAdapter().getView(cell, null, g).findViewById(R.id.task).getVisibility() == View.VISIBLE;
	}

	@Test
	public void weekAcrossAMonthsEndMarksListsAndCreatesOnEachDaysOwnMonth() throws Exception {
		Calendar first = Calendar.getInstance();
		// Advances at least one day, to the next first of a month that is not a Sunday; if the
		// coming 1st is a Sunday, it moves on to the 1st of the month after.
		do {
			first.add(Calendar.DAY_OF_MONTH, 1);
		} while (first.get(Calendar.DAY_OF_MONTH) != 1 || first.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		Calendar last = (Calendar) first.clone();
		// last is the day before first, the final day of the previous month.
		last.add(Calendar.DAY_OF_MONTH, -1);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		signIn();
		addEvent("Year end", day.format(last.getTime()) + " 09:00");
		addEvent("New year", day.format(first.getTime()) + " 09:00");
		openCalendar(null);
		// When the loop has moved past the current month, last falls in next month and the grid is
		// moved there once.
		if (last.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			click(cal.getView().findViewById(R.id.next_month));
		}
		waitFor(() -> marked(last.get(Calendar.DAY_OF_MONTH)));
		week();
		String title = main.getString(R.string.year_month, first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1);
		// Up to nine flings move the week page until its header shows first's year and month.
		for (int n = 0; n < 9 && !((TextView) weekView().findViewById(R.id.week_head_tv)).getText().toString().equals(title); n++) {
			long t = android.os.SystemClock.uptimeMillis();
			int[] fling = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
			for (int i = 0; i < 3; i++) {
				// Each fling is down, move and up at x 50 with y 300, 200 and 100, ten
				// milliseconds apart: an upward swipe of 200 pixels.
				weekGrid().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, fling[i], 50, 300 - 100 * i, 0));
			}
		}
		GridView g = weekGrid();
		// Both days are now in one week grid; each is found by its number and must carry the
		// marker.
		int a = dayCell(g, last.get(Calendar.DAY_OF_MONTH)), b = dayCell(g, 1);
		waitFor(() -> marked(g, a) && marked(g, b));
		// Tapping each cell lists the event from that day's own month, not from the month in the
		// header.
		g.performItemClick(null, a, a);
		assertTrue(rowTexts(cal.listView).contains("Year end"));
		g.performItemClick(null, b, b);
		assertTrue(rowTexts(cal.listView).contains("New year"));
		g.getOnItemLongClickListener().onItemLongClick(g, null, a, a);
		// A long press starts the event form on last's date.
		assertTrue(waitForStarted().getStringExtra("eventTime").startsWith(day.format(last.getTime()) + " "));
	}

	@Test
	public void weekViewMarksTodayATapListsItsItemsAndALongPressCreatesOnThatDay() throws Exception {
		openCalendar("Review budget");
		GridView g = week();
		// The week page always shows seven cells.
		assertEquals(7, g.getAdapter().getCount());
		int today = todayCell(g);
		waitFor(() -> g.getAdapter().getView(today, null, g).findViewById(R.id.task).getVisibility() == View.VISIBLE);
		waitFor(() -> rowTexts(cal.listView).contains("Review budget"));
		// Any cell other than today's: 1 when today is the first cell, 0 otherwise.
		int other = today == 0 ? 1 : 0;
		g.performItemClick(null, other, other);
		waitFor(() -> !rowTexts(cal.listView).contains("Review budget"));
		g.performItemClick(null, today, today);
		waitFor(() -> rowTexts(cal.listView).contains("Review budget"));
		g.getOnItemLongClickListener().onItemLongClick(g, null, today, today);
		Intent started = waitForStarted();
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(started.getStringExtra("eventTime").startsWith(day + " "));
		AddEventActivity form = open(started);
		((TextView) form.findViewById(R.id.event_content_et)).setText("Stand-up");
		click(form.findViewById(R.id.principal_person));
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, picked());
		click(form.findViewById(R.id.head_right_tv));
		waitFor(form::isFinishing);
		// The new event is checked on the server over today's range.
		String mine = call("GET", "/api/Calendar/GetCalendar?StartTime=" + day + "&EndTime=" + day, null);
		assertTrue(mine, mine.contains("Stand-up"));
	}

	@Test
	public void dayListOpensAnEventDetailAndAnApprovalDetail() throws Exception {
		signIn();
		apiserver.Store.User bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		call("POST", "/api/approval/saveApproval", "{\"Title\":\"Buy laptops\",\"Contents\":\"Two of them\",\"ApprovalApprovors\":[{\"UserId\":\"" + bob.id + "\"}]}");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:00";
		call("POST", "/api/Events/AddOrEditEvent", "{\"Id\":-1,\"Type\":4,\"StartTime\":\"" + today + "\",\"EndTime\":\"" + today
				+ "\",\"PrincipalId\":\"" + server.store.seedUser.id + "\",\"MemberIds\":[],\"EventContent\":\"Dentist\"}");
		openCalendar(null);
		waitFor(() -> rowTexts(cal.listView).containsAll(java.util.List.of("Dentist", "Buy laptops")));
		// The Type 4 event's row opens the event detail; the approval row at position 2 opens the
		// approval detail.
		cal.listView.performItemClick(null, 1, 0);
		Intent event = waitForStarted();
		assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
		EventDetailActivity detail = open(event);
		waitFor(() -> "Dentist".equals(((TextView) detail.findViewById(R.id.event_content_et)).getText().toString()));
		cal.listView.performItemClick(null, 2, 0);
		Intent approval = waitForStarted();
		assertEquals(com.alsator.wifiwork_android.activities.ApprovalDetailInfoActivity.class.getName(), approval.getComponent().getClassName());
		android.app.Activity a = open(approval);
		waitFor(() -> visibleTexts(a.getWindow().getDecorView()).toString().contains("Buy laptops"));
	}

	@Test
	public void dateTimePickerChecksMinTimeNowAndStart() throws Exception {
		signIn();
		Intent i = new Intent().putExtra("starttime", "2001-01-01 10:00").putExtra("endtime", "2001-01-01 11:00");
		// A start equal to minTime is refused.
		DateTimeActivity start = open(DateTimeActivity.class, new Intent(i).putExtra("minTime", "2001-01-01 10:00"));
		click(start.findViewById(R.id.sure));
		assertEquals("开始时间不能小于:2001-01-01 10:00", toast());
		// Without minTime, a start in 2001 is refused for lying in the past.
		click(open(DateTimeActivity.class, i).findViewById(R.id.sure));
		assertEquals("开始时间必须大于当前时间", toast());
		// With isStart false the end is checked, and an end of 09:00 before the 10:00 start is
		// refused.
		DateTimeActivity end = open(DateTimeActivity.class, new Intent(i).putExtra("isStart", false).putExtra("endtime", "2001-01-01 09:00"));
		click(end.findViewById(R.id.sure));
		assertEquals("结束时间必须大于开始时间", toast());
		// A valid end is returned under datetimeresult.
		DateTimeActivity ok = open(DateTimeActivity.class, new Intent(i).putExtra("isStart", false));
		click(ok.findViewById(R.id.sure));
		assertEquals("2001-01-01 11:00", shadowOf(ok).getResultIntent().getStringExtra("datetimeresult"));
	}
}
