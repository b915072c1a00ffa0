/*
 * Exercises task features other than creation: paged search with deletion from the menu, a search
 * the server refuses, evaluations, delays and reminders. The task helper creates each fixture
 * directly over REST, with a due time of 2030-01-10 09:00 and the signed-in user as principal, and
 * returns its id. Each test then drives the screens and reads the server state back with call to
 * confirm the effect.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsator.wifiwork_android.activities.CreateHintActivity;
import com.alsator.wifiwork_android.activities.DelayListActivity;
import com.alsator.wifiwork_android.activities.EditHintActivity;
import com.alsator.wifiwork_android.activities.EvaluateActivity;
import com.alsator.wifiwork_android.activities.EvaluteListActivity;
import com.alsator.wifiwork_android.activities.HintListActivity;
import com.alsator.wifiwork_android.activities.TaskSearchActivity;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class TasksFeaturesTest extends TasksTestBase {

	private long task(String title) throws Exception {
		// The delay test depends on this due time: adding 3 or 5 days is checked against
		// 2030-01-10 09:00.
		return call("POST", "/api/Tasks", "Title=" + title + "&Contents=Body&OriginalEstimatedEndTime=2030-01-10+09:00"
				+ "&PrincipalUserIds=%5B%22" + server.store.seedUser.id + "%22%5D").getJSONObject("ReturnData").getLong("Id");
	}

	@Test
	public void searchIsPagedDeletesFromTheMenuAndANewSearchStartsAtPageOne() throws Exception {
		signInTasks();
		// Eleven matching tasks fill a page of 10 and spill one onto a second page; "Other" does
		// not match "Report".
		for (int i = 0; i < 11; i++) {
			task("Report" + i);
		}
		task("Other");
		TaskSearchActivity a = open(TaskSearchActivity.class, intent(TaskSearchActivity.class));
		click(a, R.id.search);
		assertEquals(str(R.string.keyword_no_null), toast());
		((EditText) a.findViewById(R.id.search_et)).setText("Report");
		click(a, R.id.search);
		ListView list = a.findViewById(R.id.approvach_search_listview);
		waitFor(() -> rows(list) == 10);
		// The load-more footer is held in a private field of the list class, so it is read by
		// reflection and clicked to fetch page two.
		java.lang.reflect.Field footer = list.getClass().getDeclaredField("footerView");
		footer.setAccessible(true);
		click((android.view.View) footer.get(list));
		waitFor(() -> rows(list) == 11);
		// Deleting the first row from its long-press menu leaves 10 rows, and the server confirms
		// that 10 matching tasks remain.
		menu(list, 0, str(R.string.delete_promot));
		waitFor(() -> rows(list) == 10);
		assertEquals(10, call("GET", "/api/Tasks?queryString=Report&pageSize=20&pageNumber=1", null)
				.getJSONArray("ObjList").length());
		((EditText) a.findViewById(R.id.search_et)).setText("Other");
		click(a, R.id.search);
		// A new keyword shows only its own single match instead of appending to the old rows,
		// which shows that the new search restarts at page one.
		waitFor(() -> rows(list) == 1);
		((EditText) a.findViewById(R.id.search_et)).setText("Nothing");
		click(a, R.id.search);
		// A keyword with no match must empty the list rather than leave the previous rows.
		waitFor(() -> rows(list) == 0);
	}

	@Test
	public void aRefusedSearchShowsTheServersMessage() throws Exception {
		signInTasks();
		// The search request is answered with a failure carrying this message, which the screen
		// must show as its toast.
		answerFirst("GET", "/api/Tasks", true, r -> apiserver.ApiServer.fail("Searching is paused"));
		TaskSearchActivity a = open(TaskSearchActivity.class, intent(TaskSearchActivity.class));
		((EditText) a.findViewById(R.id.search_et)).setText("Report");
		click(a, R.id.search);
		assertEquals("Searching is paused", waitForToast(toast()));
	}

	@Test
	public void evaluationsAddListAndDeleteOwn() throws Exception {
		signInTasks();
		long id = task("Rated");
		EvaluateActivity e = open(EvaluateActivity.class, intent(EvaluateActivity.class).putExtra("taskId", id)
				.putExtra("name", "Rated"));
		click(e, R.id.head_right_tv);
		assertEquals(str(R.string.evaluate_content_no_empty), toast());
		((EditText) e.findViewById(R.id.evalute_content)).setText("Well done");
		RatingBar rating = e.findViewById(R.id.rank);
		long t = android.os.SystemClock.uptimeMillis();
		// A tap on the rating bar must go through a real down/up touch pair at 84% of its width;
		// both events share one timestamp.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			rating.dispatchTouchEvent(MotionEvent.obtain(t, t, action, rating.getWidth() * 0.84f, 10, 0));
		}
		assertEquals(5f, rating.getRating(), 0f);
		click(e, R.id.head_right_tv);
		waitFor(e::isFinishing);
		EvaluteListActivity a = open(EvaluteListActivity.class, intent(EvaluteListActivity.class).putExtra("taskId", id));
		ListView list = a.findViewById(R.id.evalute_listview);
		waitFor(() -> rows(list) == 1);
		assertTrue(visibleTexts(list).contains("Well done"));
		// The first data row is rendered at the header offset to read the stored star rating from
		// its own RatingBar.
		assertEquals(5f, ((RatingBar) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.rank)).getRating(), 0f);
		// Deletes through the long-press menu entry with this escaped title; the server then holds
		// no evaluation for the task.
		menu(list, 0, "\u5220\u9664");
		waitFor(() -> rows(list) == 0);
		assertEquals(0, call("GET", "/api/TaskEvaluates?taskId=" + id, null).getJSONArray("ReturnData").length());
	}

	@Test
	public void delaysAddViewEditAndDelete() throws Exception {
		signInTasks();
		long id = task("Late");
		DelayListActivity a = open(DelayListActivity.class, intent(DelayListActivity.class).putExtra("taskId", id)
				.putExtra("estimatedEndTime", "2030-01-10 09:00").putExtra("isCreator", true));
		click(a, R.id.head_right_tv);
		// Peeks at the add screen's intent without consuming it, then opens that screen directly.
		Intent add = shadowOf(a).peekNextStartedActivityForResult().intent;
		com.alsator.wifiwork_android.activities.TaskDelayActivity d = open(add);
		click(d, R.id.head_right_tv);
		assertEquals(str(R.string.delay_day_no_empty), toast());
		// Typing "3d" leaves "3", because the field keeps only the digits; the end time becomes
		// 2030-01-10 09:00 plus 3 days, which is 2030-01-13 09:00.
		type(d.findViewById(R.id.delay_day), "3d");
		assertEquals("3", ((EditText) d.findViewById(R.id.delay_day)).getText().toString());
		assertEquals("2030-01-13 09:00", ((TextView) d.findViewById(R.id.end_time)).getText().toString());
		click(d, R.id.head_right_tv);
		assertEquals(str(R.string.delay_reason_no_empty), toast());
		((EditText) d.findViewById(R.id.delay_reason)).setText("Waiting for parts");
		click(d, R.id.head_right_tv);
		waitFor(d::isFinishing);
		ListView list = a.findViewById(R.id.hint_listview);
		waitFor(() -> rows(list) == 1);
		// Position 1 is the single delay row after the list's header, and it opens the delay
		// detail.
		list.performItemClick(null, 1, 0);
		android.app.Activity detail = open(waitForStarted());
		assertEquals("Waiting for parts", ((EditText) detail.findViewById(R.id.delay_reason)).getText().toString());
		assertEquals("2030-01-13 09:00", ((TextView) detail.findViewById(R.id.end_time)).getText().toString());
		click(detail, R.id.head_right_tv);
		// The detail screen's header button opens the edit screen for this delay.
		android.app.Activity edit = open(waitForStarted());
		((EditText) edit.findViewById(R.id.delay_day)).setText("5");
		click(edit, R.id.head_right_tv);
		waitFor(edit::isFinishing);
		JSONObject delay = call("GET", "/api/TaskDelayHistories?taskId=" + id, null).getJSONArray("ReturnData").getJSONObject(0);
		assertEquals(5, delay.getInt("DelayDays"));
		JSONObject task = call("GET", "/api/Tasks/" + id, null).getJSONObject("ReturnData");
		// Five days are counted from the original due time: 2030-01-10 plus 5 days gives
		// 2030-01-15, not 2030-01-13 plus 5 days.
		assertEquals("2030-01-15 09:00", task.getString("EstimatedEndTime"));
		assertEquals(5, task.getJSONArray("TaskDelayHistories").getJSONObject(0).getInt("DelayDays"));
		// The list must still show the one edited delay before it is deleted from the menu.
		waitFor(() -> rows(list) == 1);
		menu(list, 0, "\u5220\u9664");
		waitFor(() -> rows(list) == 0);
	}

	@Test
	public void remindersCreateListEditAndDelete() throws Exception {
		signInTasks();
		long id = task("Remind");
		CreateHintActivity c = open(CreateHintActivity.class, intent(CreateHintActivity.class).putExtra("taskId", id));
		click(c, R.id.head_right_tv);
		assertEquals(str(R.string.hint_content_no_empty), toast());
		((EditText) c.findViewById(R.id.hint_content)).setText("Call the client");
		click(c, R.id.head_right_tv);
		waitFor(c::isFinishing);
		HintListActivity a = open(HintListActivity.class, intent(HintListActivity.class).putExtra("taskId", id));
		ListView list = a.findViewById(R.id.hint_listview);
		// Waits for the expand button as well as the row, because it is clicked next.
		waitFor(() -> rows(list) == 1 && list.findViewById(R.id.flow_iv) != null);
		click(list.findViewById(R.id.flow_iv));
		// Running the main looper's pending work lets the expanded row fill in its texts before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The reminder time is shown as today's date, formatted by the app's own DateUtil so the
		// format matches.
		String today = DateUtil.formatDate(DateUtil.getNowString());
		List<String> row = visibleTexts(list);
		assertTrue(row.toString(), row.contains(a.getString(R.string.hint_RemindTime, today)));
		assertTrue(row.toString(), row.contains(a.getString(R.string.hint_TaskReminderReceivers, "admin")));
		// The reminder's id is taken from the server so that the edit screen opens that exact
		// reminder.
		long hint = call("GET", "/api/Event?taskId=" + id, null).getJSONArray("ReturnData").getJSONObject(0).getLong("Id");
		EditHintActivity e = open(EditHintActivity.class, intent(EditHintActivity.class).putExtra("taskId", id)
				.putExtra("id", hint));
		((EditText) e.findViewById(R.id.hint_content)).setText("Call the client twice");
		click(e, R.id.head_right_tv);
		waitFor(e::isFinishing);
		assertEquals("Call the client twice", call("GET", "/api/Event?taskId=" + id, null).getJSONArray("ReturnData")
				.getJSONObject(0).getString("EventName"));
		// The hint list opened earlier is reused here, and deleting from its menu must leave it
		// empty.
		menu(list, 0, "\u5220\u9664");
		waitFor(() -> rows(list) == 0);
	}
}
