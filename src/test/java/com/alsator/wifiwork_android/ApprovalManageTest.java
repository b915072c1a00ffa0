/*
 * Robolectric tests cover approval templates (approval types), the administrator list and the
 * handover of the creator role, reached from the Me screen and run against the local API server.
 * types() reads the server's type list so list changes can be checked on the server as well.
 * openAdmins() signs in and walks from Me to the admin screen. Contact picking is simulated by
 * handing back a DepartmentContactsModel list under "contacts" through receiveResult. standIn()
 * pulls an existing route handler out of ApiServer by reflection so a test can record a request
 * and then pass it on unchanged.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.Store;

import com.alsator.wifiwork_android.activities.AddApprovalTypeActivity;
import com.alsator.wifiwork_android.activities.ContactDetailActivity2;
import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.activities.ManagerAndCreatorActivity;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.activities.ApprovalTemplateManagerActivity;
import com.alsator.wifiwork_android.activities.CreateApprovalActivity;
import com.alsator.wifiwork_android.activities.EditApprovalTypeActivity;
import com.alsator.wifiwork_android.activities.MeActivity;
import com.alsator.wifiwork_android.view.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Approvals: templates (approval types), administrators and the creator, from "Me". */
public class ApprovalManageTest extends ApprovalTestBase {

	/**
	 * Returns the "ObjList" of the type query with id=0 as one string, which tests search for
	 * template names.
	 */
	String types() throws Exception {
		return call(server.store.seedUser, "GET", "/api/ApprovalTypes/queryApprovalTypes?id=0", null).get("ObjList").toString();
	}

	@Test
	public void addATemplateFromMeButNotWithoutNameOrTemplate() throws Exception {
		signIn();
		MeActivity me = open(MeActivity.class, new Intent());
		// linear_founder_admin leads to the template manager, which is rebuilt from the started
		// intent through a controller so it can be paused and resumed later.
		me.findViewById(R.id.linear_founder_admin).performClick();
		ActivityController<ApprovalTemplateManagerActivity> c = Robolectric.buildActivity(ApprovalTemplateManagerActivity.class,
				waitForStarted(ApprovalTemplateManagerActivity.class)).setup();
		ListView lv = c.get().findViewById(R.id.approval_template_listview);
		// "Leave" is already on the server, so its row marks the list as loaded.
		waitFor(() -> rowTexts(lv).contains("Leave"));
		c.get().findViewById(R.id.more_iv).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		AddApprovalTypeActivity add = open(waitForStarted(AddApprovalTypeActivity.class));
		// The add button refuses a missing name, then a missing template, and each refusal has its
		// own toast.
		add.findViewById(R.id.bt_add_approvaltype).performClick();
		assertEquals(str(R.string.approvalType_name_no_null), toast());
		((TextView) add.findViewById(R.id.et_approvaltype_name)).setText("Trip");
		add.findViewById(R.id.bt_add_approvaltype).performClick();
		assertEquals(str(R.string.approvalType_template_no_null), toast());
		type(add.findViewById(R.id.et_approval_template), "Where:\nWhen:");
		add.findViewById(R.id.bt_add_approvaltype).performClick();
		waitFor(add::isFinishing);
		// Pause and resume make the manager reload, and the new type then shows with its
		// multi-line template.
		c.pause().resume();
		waitFor(() -> rowTexts(lv).contains("Trip") && rowTexts(lv).contains("Where:\nWhen:"));
	}

	@Test
	public void editDeleteAndUseATemplate() throws Exception {
		signIn();
		ApprovalTemplateManagerActivity manager = open(ApprovalTemplateManagerActivity.class, new Intent());
		PullToRefreshSwipeMenuListView lv = manager.findViewById(R.id.approval_template_listview);
		// Position 1 is used below, so the wait also needs more than two child views.
		waitFor(() -> rowTexts(lv).contains("General") && lv.getChildCount() > 2);
		// A long-press on position 1 opens the edit screen, which loads that type's name,
		// "General".
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 0);
		EditApprovalTypeActivity edit = open(waitForStarted(EditApprovalTypeActivity.class));
		TextView name = edit.findViewById(R.id.et_approvaltype_name);
		waitFor(() -> name.getText().toString().equals("General"));
		name.setText("Purchase");
		edit.findViewById(R.id.bt_add_approvaltype).performClick();
		waitFor(() -> rowTexts(lv).contains("Purchase"));
		assertTrue(types().contains("Purchase"));
		// Opens the swipe menu of the first item; its first menu button deletes the type on the
		// server.
		lv.openMenu(0);
		((ViewGroup) ((ViewGroup) lv.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
		waitFor(() -> !rowTexts(lv).contains("Purchase"));
		assertTrue(!types().contains("Purchase"));
		// Clicking the row now at position 1 starts a new approval with type "Leave" and its
		// template as the content.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		CreateApprovalActivity form = open(waitForStarted(CreateApprovalActivity.class));
		waitFor(() -> ((TextView) form.findViewById(R.id.approval_type_et)).getText().toString().equals("Leave"));
		TextView content = form.findViewById(R.id.approval_content);
		assertEquals("From:\nTo:\nReason:", content.getText().toString().trim());
		// The template's newlines survive, so the content spans at least three lines.
		assertTrue(content.getLineCount() >= 3);
	}

	/**
	 * Signs in and follows linear_founder from Me to the administrator and creator screen.
	 */
	ManagerAndCreatorActivity openAdmins() throws Exception {
		signIn();
		MeActivity me = open(MeActivity.class, new Intent());
		me.findViewById(R.id.linear_founder).performClick();
		return open(waitForStarted(ManagerAndCreatorActivity.class));
	}

	@Test
	public void listOpenAddAndRemoveAdministrators() throws Exception {
		Store.User bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		Store.User carol = server.store.addUser("carol", "pw", "Carol", "Demo Org");
		bob.isAdmin = true;
		ManagerAndCreatorActivity admins = openAdmins();
		PullToRefreshSwipeMenuListView lv = admins.findViewById(R.id.admin_user_list);
		waitFor(() -> visibleTexts(lv).contains("Bob"));
		// Row 1 is Bob, and clicking it opens the contact detail with his id as "uid".
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		assertEquals(bob.id, waitForStarted(ContactDetailActivity2.class).getStringExtra("uid"));
		admins.findViewById(R.id.addadmin).performClick();
		// Adding an admin starts DepartmentActivity for a result; pick() answers it with Carol.
		Intent picker = shadowOf(admins).getNextStartedActivityForResult().intent;
		assertEquals(DepartmentActivity.class.getName(), picker.getComponent().getClassName());
		DepartmentContactsModel c = pick(admins, picker, carol);
		admins.findViewById(R.id.head_right_tv).performClick();
		assertEquals(str(R.string.commit_succeed), waitForToast(null));
		// Saving must set the admin flag both on the server's user and on the picked model.
		assertTrue(carol.isAdmin && c.mIsAdmin);
		// The swipe-menu delete on the first admin, Bob, must leave Carol in the list.
		lv.openMenu(0);
		((ViewGroup) ((ViewGroup) lv.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
		waitFor(() -> !visibleTexts(lv).contains("Bob") && visibleTexts(lv).contains("Carol"));
		assertTrue(!bob.isAdmin);
	}

	@Test
	public void handTheCreatorRoleOverAfterThePasswordButNotWithAWrongOne() throws Exception {
		Store.User bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		ManagerAndCreatorActivity admins = openAdmins();
		// The first pass enters a wrong password and the second the real one; each pass reopens
		// the dialog and fills its first visible EditText.
		for (String pw : new String[] {"wrong", server.store.seedUser.password}) {
			admins.findViewById(R.id.changecreator).performClick();
			android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			((TextView) find(dialog, EditText.class)).setText(pw);
			find(dialog, Button.class).performClick();
		}
		// The last toast is still misspassword, so the accepted password showed no newer toast.
		assertEquals(str(R.string.misspassword), toast());
		// A correct password starts a single-select contact picker whose result names the new
		// creator.
		Intent picker = shadowOf(admins).getNextStartedActivityForResult().intent;
		assertTrue(picker.getBooleanExtra("SingleSelect", false));
		DepartmentContactsModel c = new DepartmentContactsModel();
		c.mID = bob.id;
		shadowOf(admins).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("contacts", new ArrayList<>(List.of(c))));
		waitFor(admins::isFinishing);
		// After the handover the screen finishes, Bob is creator and the seed user no longer is.
		assertTrue(bob.isCreator && !server.store.seedUser.isCreator);
	}

	@Test
	public void handingTheCreatorRoleOverKeepsThePasswordOutOfTheUrl() throws Exception {
		Store.User bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		// The route's own handler is wrapped so the recorded query can be checked while the server
		// still does the real handover.
		apiserver.ApiServer.Handler own = standIn("POST", "/api/Account/ChangeCreator");
		List<java.util.Map<String, String>> queries = new ArrayList<>();
		answerFirst("POST", "/api/Account/ChangeCreator", true, r -> {
			queries.add(new java.util.LinkedHashMap<>(r.query));
			return own.handle(r);
		});
		ManagerAndCreatorActivity admins = openAdmins();
		admins.findViewById(R.id.changecreator).performClick();
		android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((TextView) find(dialog, EditText.class)).setText(server.store.seedUser.password);
		find(dialog, Button.class).performClick();
		DepartmentContactsModel c = new DepartmentContactsModel();
		c.mID = bob.id;
		shadowOf(admins).receiveResult(shadowOf(admins).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("contacts", new ArrayList<>(List.of(c))));
		waitFor(admins::isFinishing);
		assertTrue(bob.isCreator && !server.store.seedUser.isCreator);
		// Exactly one request was made, and its query holds only userId, so the password was not
		// sent in the URL.
		assertEquals(List.of(java.util.Map.of("userId", bob.id)), queries);
	}

	/** The stand-in's own handler of a route, for a test route that looks at the request first. */
	apiserver.ApiServer.Handler standIn(String method, String path) throws ReflectiveOperationException {
		// Reads ApiServer's private "routes" list and each route's method, pattern and handler
		// fields through reflection.
		java.lang.reflect.Field routes = apiserver.ApiServer.class.getDeclaredField("routes");
		routes.setAccessible(true);
		for (Object route : (List<?>) routes.get(server)) {
			java.lang.reflect.Field m = route.getClass().getDeclaredField("method"), p = route.getClass().getDeclaredField("pattern"),
					h = route.getClass().getDeclaredField("handler");
			m.setAccessible(true);
			p.setAccessible(true);
			h.setAccessible(true);
			// The first route whose method matches and whose pattern matches the whole path wins;
			// if none matches, an AssertionError is thrown.
			if (m.get(route).equals(method) && ((java.util.regex.Pattern) p.get(route)).matcher(path).matches()) {
				return (apiserver.ApiServer.Handler) h.get(route);
			}
		}
		throw new AssertionError("no route " + path);
	}

	/** The first visible view of a class under v. */
	static android.view.View find(android.view.View v, Class<?> c) {
		// Depth-first search; only the match's own visibility is checked, and null means no
		// visible instance under v.
		if (c.isInstance(v) && v.getVisibility() == android.view.View.VISIBLE) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			android.view.View found = find(((ViewGroup) v).getChildAt(i), c);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The contact picker answers with the user. */
	static DepartmentContactsModel pick(ManagerAndCreatorActivity admins, Intent picker, Store.User user) {
		// Builds the contact with the user's id and name, seeds it into the picker's contacts
		// cache, returns it with RESULT_OK and hands back the model so a caller can check
		// mIsAdmin.
		DepartmentContactsModel c = new DepartmentContactsModel();
		c.mID = user.id;
		c.mName = user.name;
		com.alsator.wifiwork_android.settings.AppSettings.setContacts(new ArrayList<>(List.of(c))); // the picker's contacts cache
		shadowOf(admins).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("contacts", new ArrayList<>(List.of(c))));
		return c;
	}

	@Test
	public void administratorsPickedAfterTheListFailedToLoadAreStillAdded() throws Exception {
		Store.User carol = server.store.addUser("carol", "pw", "Carol", "Demo Org");
		// Loading the admin list fails with "Server busy", and that toast must appear first.
		answerFirst("GET", "/api/Account/GetAdminList", true, r -> apiserver.ApiServer.fail("Server busy"));
		ManagerAndCreatorActivity admins = openAdmins();
		assertEquals("Server busy", waitForToast(null));
		admins.findViewById(R.id.addadmin).performClick();
		Intent picker = shadowOf(admins).getNextStartedActivityForResult().intent;
		pick(admins, picker, carol);
		admins.findViewById(R.id.head_right_tv).performClick();
		// Adding an admin must still succeed even though the list never loaded.
		assertEquals(str(R.string.commit_succeed), waitForToast("Server busy"));
		assertTrue(carol.isAdmin);
	}

	@Test
	public void anAdministratorRemovedAfterSavingIsNotAddedAgainWithTheNextOne() throws Exception {
		Store.User bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		Store.User carol = server.store.addUser("carol", "pw", "Carol", "Demo Org");
		Store.User dave = server.store.addUser("dave", "pw", "Dave", "Demo Org");
		bob.isAdmin = true;
		ManagerAndCreatorActivity admins = openAdmins();
		PullToRefreshSwipeMenuListView lv = admins.findViewById(R.id.admin_user_list);
		waitFor(() -> visibleTexts(lv).contains("Bob"));
		admins.findViewById(R.id.addadmin).performClick();
		DepartmentContactsModel c = pick(admins, shadowOf(admins).getNextStartedActivityForResult().intent, carol);
		admins.findViewById(R.id.head_right_tv).performClick();
		waitFor(() -> c.mIsAdmin && visibleTexts(lv).contains("Carol"));
		// The second row, position 1, is Carol, as Bob comes first; its swipe-menu delete removes
		// her.
		lv.openMenu(1);
		((ViewGroup) ((ViewGroup) lv.getChildAt(2)).getChildAt(0)).getChildAt(0).performClick();
		waitFor(() -> !visibleTexts(lv).contains("Carol") && visibleTexts(lv).contains("Bob"));
		assertTrue(!carol.isAdmin);
		admins.findViewById(R.id.addadmin).performClick();
		DepartmentContactsModel d = pick(admins, shadowOf(admins).getNextStartedActivityForResult().intent, dave);
		admins.findViewById(R.id.head_right_tv).performClick();
		waitFor(() -> d.mIsAdmin);
		// Saving Dave afterwards must not make Carol an admin again.
		assertTrue(dave.isAdmin && !carol.isAdmin);
	}
}
