/*
 * Robolectric tests for the signed-in user's own profile, opened from Me, and for a colleague's
 * profile. They cover which sections and actions each profile shows, sharing privileges, editing
 * name, mail and avatar, and role flags reloaded from the server. myProfile opens the contacts
 * tab, then Me, then personal info; editMyProfile continues from there to the edit screen. Checks
 * read both the server store's seed user, which is the signed-in account, and the local
 * AccountCache.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.Store;

import com.alsator.wifiwork_android.activities.ContactDetailActivity2;
import com.alsator.wifiwork_android.activities.ContactDetailEditActivity2;
import com.alsator.wifiwork_android.activities.MeActivity;
import com.alsator.wifiwork_android.model.AccountModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My own profile, from the Me screen. */
public class ProfileTest extends ContactTestBase {

	/** Me → personal info. */
	private ContactDetailActivity2 myProfile() throws Exception {
		contactTab();
		MeActivity me = open(MeActivity.class, new Intent());
		// The personal-info row starts the profile screen, which is then created from the started
		// intent.
		me.findViewById(R.id.linear_personal_info).performClick();
		return open(waitForStarted());
	}

	/** Me → personal info → edit. */
	private ContactDetailEditActivity2 editMyProfile() throws Exception {
		// On the profile screen this header action opens editing; on the edit screen the same id
		// saves.
		myProfile().findViewById(R.id.head_right_tv).performClick();
		return open(waitForStarted());
	}

	@Test
	public void myProfileOffersNoPrivilegesShareOrDelete() throws Exception {
		ContactDetailActivity2 self = myProfile();
		List<String> shown = visibleTexts(self.findViewById(android.R.id.content));
		assertTrue(shown.contains(server.store.seedUser.name));
		// None of the privilege sections, the share action or the delete action appear on one's
		// own profile.
		for (int label : new int[] {R.string.events, R.string.tasks, R.string.approvals, R.string.privilege_share_contact,
				R.string.delete_contact}) {
			assertFalse(shown.contains(str(label)));
		}
	}

	@Test
	public void aColleaguesProfileAfterMyOwnSharesWhatIsTicked() throws Exception {
		// Shares only reminders with Bob, so the profile starts with promote ticked and task and
		// approval unticked.
		call("POST", "/api/Contact/SharePrivilege?remind=true&task=false&approval=false&users=" + bob.id);
		click(myProfile().findViewById(R.id.toolbar_back_iv));
		ContactDetailActivity2 detail = profile(mainScreen.get(), "Bob Builder");
		List<String> shown = visibleTexts(detail.findViewById(android.R.id.content));
		assertTrue(shown.toString(),
				shown.containsAll(List.of(str(R.string.events), str(R.string.tasks), str(R.string.approvals))));
		assertTrue(((CheckBox) detail.findViewById(R.id.pinf_promote)).isChecked());
		click(detail.findViewById(R.id.pinf_promote));
		click(detail.findViewById(R.id.pinf_approval));
		click(detail.findViewById(R.id.shareprivilege));
		// Sharing closes the detail screen; waiting for that lets the request finish before the
		// server is queried.
		waitFor(detail::isFinishing);
		// ReturnData is itself a JSON string, parsed again to read the first PriUser entry.
		JsonObject shared = JsonParser.parseString(call("GET", "/api/Contact/GetSharePrivilegeInfo").get("ReturnData")
				.getAsString()).getAsJsonObject().getAsJsonArray("PriUser").get(0).getAsJsonObject();
		// Starting from [true, false, false], unticking promote and ticking approval gives [false,
		// false, true] for event, task and approval.
		assertEquals("[false, false, true]", List.of(shared.get("shareEvent").getAsBoolean(),
				shared.get("shareTask").getAsBoolean(), shared.get("shareApproval").getAsBoolean()).toString());
	}

	@Test
	public void editMyNameAndMail() throws Exception {
		ContactDetailEditActivity2 edit = editMyProfile();
		((EditText) edit.findViewById(R.id.username)).setText("Ada Admin");
		((EditText) edit.findViewById(R.id.mail)).setText("ada@demo.example");
		edit.findViewById(R.id.head_right_tv).performClick();
		// Saving asks for confirmation first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(str(R.string.commit_succeed), waitForToast(toast()));
		Store.User me = server.store.seedUser;
		assertEquals("Ada Admin", me.name);
		assertEquals("ada@demo.example", me.email);
		// Both the server record and the cached current account carry the new mail.
		assertEquals("ada@demo.example", AccountCache.getInstance().getCurrentAccount().getEmail());
	}

	@Test
	public void savingAColleaguesContactUpdatesThemNotMe() {
		contactTab();
		Store.User me = server.store.seedUser;
		// My three fields are joined with "|" so that one assertion compares all of them.
		String before = me.name + "|" + me.phone + "|" + me.email;
		// Opens the edit screen directly with Bob's uid, not through my own profile.
		ContactDetailEditActivity2 edit = open(ContactDetailEditActivity2.class,
				new Intent().putExtra("uid", bob.id));
		((EditText) edit.findViewById(R.id.username)).setText("Bob Builder Jr");
		click(edit.findViewById(R.id.head_right_tv));
		waitFor(edit::isFinishing);
		assertEquals("Bob Builder Jr", bob.name);
		assertEquals(before, me.name + "|" + me.phone + "|" + me.email);
	}

	@Test
	public void changeMyAvatarStoresTheServerPath() throws Exception {
		ContactDetailEditActivity2 edit = editMyProfile();
		// An 8×8 PNG written with Android's Bitmap encoder.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "my face.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		edit.findViewById(R.id.avatar).performClick();
		// Tapping the avatar opens a chooser; "Album" starts a for-result request, which is
		// answered with the picture's file Uri.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Album");
		Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The picked picture has loaded once the avatar shows it 8 px wide.
		waitFor(() -> FilesPreviewTest.shownWidth(edit.findViewById(R.id.avatar)) == 8);
		edit.findViewById(R.id.head_right_tv).performClick();
		// A confirmation is accepted only if one is showing, so the test passes with or without a
		// prompt.
		if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		assertEquals(str(R.string.commit_succeed), waitForToast(toast()));
		AccountModel account = AccountCache.getInstance().getCurrentAccount();
		// The cached account photo equals the head-portrait path the server stored.
		assertEquals(server.store.seedUser.headPortrait, account.getPhoto());
	}

	@Test
	public void myRoleFlagsFollowTheServer() {
		contactTab();
		server.store.seedUser.isAdmin = false;
		// Pausing and resuming the main screen makes the app fetch the account again.
		mainScreen.pause().resume();
		waitFor(() -> "false".equals(AccountCache.getInstance().getCurrentAccount().getIsAdmin()));
		// The flags are kept as strings; the admin flag follows the server while the creator flag
		// stays "true".
		assertEquals("true", AccountCache.getInstance().getCurrentAccount().getIsCreator());
	}

	/**
	 * Walks the view tree depth-first and clicks every TextView whose text equals the given text
	 * exactly. It keeps going after a match, so duplicates are all clicked, and it clicks nothing
	 * when no text matches.
	 */
	private static void clickText(android.view.View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			v.performClick();
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				clickText(((android.view.ViewGroup) v).getChildAt(i), text);
			}
		}
	}
}
