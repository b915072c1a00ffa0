/*
 * Robolectric tests drive the Me screen and the account screens for password, feedback and
 * personal info against the local API server in `server`, checking both what the screens show and
 * what the server's store holds afterwards. Each test signs in first; signIn() returns the local
 * AccountModel that later assertions read back. Screens open through the base class's open() or a
 * Robolectric controller, and navigation is checked by reading the class of the next started
 * activity. Replies arrive asynchronously, so results are polled with waitFor and waitForToast.
 * Some tests install a scripted route reply with answerFirst before opening a screen, to force a
 * failure or hold a reply back.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import apiserver.ApiServer;

import cn.jpush.android.api.JPushInterface;

import com.alsator.wifiwork_android.activities.AccountManageActivity;
import com.alsator.wifiwork_android.activities.ActivityFeedback;
import com.alsator.wifiwork_android.activities.LanguageSettingsActivity;
import com.alsator.wifiwork_android.activities.MeActivity;
import com.alsator.wifiwork_android.activities.ModifyPasswordActivity;
import com.alsator.wifiwork_android.activities.PersonalInfoActivity;
import com.alsator.wifiwork_android.activities.SystemSettingsActivity;
import com.alsator.wifiwork_android.activities.WebViewActivity;
import com.alsator.wifiwork_android.model.AccountModel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AccountMeTest extends AccountTestBase {

	/**
	 * Opens the Me screen with an empty Intent; callers sign in first so the screen has an account
	 * to show.
	 */
	private MeActivity openMe() {
		return open(MeActivity.class, new Intent());
	}

	/**
	 * Used after each navigating click: it returns the class name of the activity that
	 * waitForStarted reports, which the test compares with the expected screen.
	 */
	private static String next() {
		return waitForStarted().getComponent().getClassName();
	}

	@Test
	public void meShowsTheAccountOpensItsScreensAndSwitchesPush() {
		AccountModel me = signIn();
		// The phone is set on the local account before the screen opens, so the assertion below
		// shows that the screen reads the local AccountModel.
		me.setPhone("13800000000");
		MeActivity page = openMe();
		List<String> texts = visibleTexts(page.getWindow().getDecorView());
		// The full list of texts is the assertion message, so a failure shows everything the
		// screen drew.
		assertTrue(texts.toString(), texts.contains("Admin Creator"));
		assertTrue(texts.contains("13800000000"));
		assertTrue(texts.contains("Admin"));
		page.findViewById(R.id.settings_tv).performClick();
		assertEquals(SystemSettingsActivity.class.getName(), next());
		page.findViewById(R.id.language_settings).performClick();
		assertEquals(LanguageSettingsActivity.class.getName(), next());
		page.findViewById(R.id.feedback).performClick();
		assertEquals(ActivityFeedback.class.getName(), next());
		page.findViewById(R.id.about).performClick();
		assertEquals(WebViewActivity.class.getName(), next());
		// The push toggle starts checked; each click flips JPushInterface.pushStopped, first to
		// true and then back to false.
		CheckBox push = page.findViewById(R.id.msg_cb);
		assertTrue(push.isChecked());
		push.performClick();
		assertTrue(JPushInterface.pushStopped);
		push.performClick();
		assertFalse(JPushInterface.pushStopped);
	}

	@Test
	public void meShowsAnAvatarWhoseFileNameHoldsASpace() throws Exception {
		AccountModel me = signIn();
		// The space in the file name is the case under test; the uploaded path must still load as
		// the avatar.
		File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG 0042.jpg");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		// Reuses FilesAttachmentTest's upload helper by pointing its server field at this test's
		// server; the reply's "Path" is the stored file's path.
		FilesAttachmentTest files = new FilesAttachmentTest();
		files.server = server;
		String path = files.upload(me.getAccess_token(), jpg).getString("Path");
		// The path goes to both the server's user and the local account, so the screen finds the
		// same photo whichever source it reads.
		server.store.seedUser.headPortrait = path;
		me.setPhoto(path);
		ImageView avatar = openMe().findViewById(R.id.avatar);
		// The test passes only once FilesPreviewTest.shownWidth reports 10 for the avatar; if the
		// path with the space never loads, the wait times out.
		waitFor(() -> FilesPreviewTest.shownWidth(avatar) == 10);
	}

	@Test
	public void logoutSignsOutOnTheServerAndKeepsTheAccountNeedingALogin() {
		AccountModel me = signIn();
		String token = me.getAccess_token();
		// Logout must lead to the account manager, drop the token on the server, clear the cached
		// current account, mark the "admin" token as expired and blank the stored password.
		openMe().findViewById(R.id.logout_btn).performClick();
		assertEquals(AccountManageActivity.class.getName(), next());
		assertNull(server.store.userByToken(token));
		assertNull(AccountCache.getInstance().getCurrentAccount());
		assertTrue(AccountCache.getInstance().isTokenExpired("admin"));
		assertEquals("", AccountModel.findAll(AccountModel.class, me.getId()).get(0).getPassword());
	}

	@Test
	public void changingThePasswordChecksItAndStoresTheNewOne() {
		AccountModel me = signIn();
		ModifyPasswordActivity screen = open(ModifyPasswordActivity.class, new Intent());
		// The old-password field has no id, so it is found by walking the whole view tree from the
		// root.
		EditText old = findOld(screen.findViewById(R.id.new_pwd_et).getRootView());
		EditText pwd = screen.findViewById(R.id.new_pwd_et);
		EditText confirm = screen.findViewById(R.id.new_sure_et);
		old.setText("wrong");
		screen.findViewById(R.id.sure_btn).performClick();
		// A wrong old password is refused with the old_error toast.
		assertEquals(str(R.string.old_error), toast());
		old.setText("admin123");
		pwd.setText("secret9");
		confirm.setText("secret8");
		screen.findViewById(R.id.sure_btn).performClick();
		// A confirmation that differs from the new password is refused with pwd_no_equals.
		assertEquals(str(R.string.pwd_no_equals), toast());
		confirm.setText("secret9");
		screen.findViewById(R.id.sure_btn).performClick();
		// Success is seen as the screen finishing; the server's seed user and the local
		// AccountModel must then both hold the new password.
		waitFor(() -> screen.isFinishing());
		assertEquals("secret9", server.store.seedUser.password);
		assertEquals("secret9", AccountModel.findAll(AccountModel.class, me.getId()).get(0).getPassword());
	}

	/** The old-password field that the screen inflates from its ViewStub (it has no id). */
	private static EditText findOld(View v) {
		// Depth-first search: returns the first EditText without an id. The new and confirm fields
		// have ids, so they are skipped; null means no such field exists under v.
		if (v instanceof EditText && v.getId() == View.NO_ID) {
			return (EditText) v;
		}
		// The instanceof test is part of the loop condition, so leaf views skip the loop and fall
		// through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = findOld(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndStoredOtherwise() {
		signIn();
		ActivityFeedback screen = open(ActivityFeedback.class, new Intent());
		screen.findViewById(R.id.submit_btn).performClick();
		// An empty submission is refused with the contact_info_no_null toast.
		assertEquals(str(R.string.contact_info_no_null), toast());
		EditText text = screen.findViewById(R.id.feedback);
		text.setText("Please add \"dark\" mode");
		screen.findViewById(R.id.submit_btn).performClick();
		// The previous toast's text is passed in, so the wait is for the server's reply toast that
		// comes after it.
		assertEquals("Thank you for your feedback", waitForToast(str(R.string.contact_info_no_null)));
		// A successful submission clears the field, and the server stores the message verbatim,
		// quotes included.
		assertEquals("", text.getText().toString());
		assertEquals("Please add \"dark\" mode", server.store.feedbacks.get(0).get("FeedbackMsg"));
	}

	@Test
	public void aFailedFeedbackHidesTheSavingDialog() throws Exception {
		signIn();
		// The feedback POST answers 500 with a JSON Message, and the screen toasts that raw body.
		answerFirst("POST", "/api/UserFeedbacks/saveUserFeedback", false,
				r -> ApiServer.Reply.json(500, java.util.Map.of("Message", "Try again later")));
		ActivityFeedback screen = open(ActivityFeedback.class, new Intent());
		((EditText) screen.findViewById(R.id.feedback)).setText("Please add a dark mode");
		click(screen.findViewById(R.id.submit_btn));
		assertEquals("{\"Message\":\"Try again later\"}", waitForToast(null));
		// One more idle pass lets any pending dialog dismissal run before the dialog is checked.
		idle(1);
		// Passes whether no dialog was ever made or the latest one is hidden.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFeedbackReplyAfterHomeHidesTheSavingDialogAndTheScreenStillWorks() throws Exception {
		signIn();
		// The latch holds the first reply until the activity has been stopped, as when the user
		// presses Home; later requests succeed at once.
		CountDownLatch home = new CountDownLatch(1);
		AtomicInteger asked = new AtomicInteger();
		answerFirst("POST", "/api/UserFeedbacks/saveUserFeedback", false, r -> {
			if (asked.incrementAndGet() > 1) {
				return ApiServer.envelope(200, "Thank you for your feedback", null, null);
			}
			// The wait is bounded at 10 seconds, so a test that never counts down cannot block the
			// server thread forever.
			home.await(10, TimeUnit.SECONDS);
			return ApiServer.Reply.json(500, java.util.Map.of("Message", "Try again later"));
		});
		ActivityController<ActivityFeedback> controller = Robolectric.buildActivity(ActivityFeedback.class, new Intent()).setup();
		ActivityFeedback screen = controller.get();
		EditText text = screen.findViewById(R.id.feedback);
		type(text, "Please add a dark mode");
		click(screen.findViewById(R.id.submit_btn));
		// Wait until the request is in flight and the saving dialog is up before backgrounding the
		// activity.
		waitFor(() -> asked.get() == 1 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Pause, save state and stop, in the order the platform uses when the app goes to the
		// background.
		controller.pause().saveInstanceState(new Bundle()).stop();
		home.countDown();
		assertEquals("{\"Message\":\"Try again later\"}", waitForToast(null));
		// The failure reply that arrives while the screen is stopped must still hide the saving
		// dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After coming back, a second submit must go through and clear the text, showing that the
		// screen still works.
		controller.restart().resume();
		click(screen.findViewById(R.id.submit_btn));
		assertEquals("Thank you for your feedback", waitForToast("{\"Message\":\"Try again later\"}"));
		assertEquals("", text.getText().toString());
	}

	@Test
	public void personalInfoShowsTheUserAndUploadsANewAvatar() throws Exception {
		signIn();
		// These values are set on the server after sign-in, so they appear on screen only if the
		// screen fetches the user from the server.
		server.store.seedUser.workerId = "W-7";
		server.store.seedUser.email = "admin@team.example";
		PersonalInfoActivity screen = open(PersonalInfoActivity.class, new Intent());
		waitFor(() -> visibleTexts(screen.getWindow().getDecorView()).contains("W-7"));
		assertTrue(visibleTexts(screen.getWindow().getDecorView()).contains("admin@team.example"));
		ImageView avatar = screen.findViewById(R.id.avatar);
		avatar.performClick();
		// Picks the dialog option tagged 0, which must start a GET_CONTENT picker for a result.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(0).performClick();
		Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A 4x4 PNG in the cache dir is the picked image; its file URI comes back as the picker's
		// result.
		File png = new File(screen.getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The upload is done once the server's headPortrait ends with the picked file's name and
		// sits under "/files/".
		waitFor(() -> server.store.seedUser.headPortrait.endsWith("face.png"));
		assertTrue(server.store.seedUser.headPortrait.contains("/files/"));
		assertTrue(server.store.seedUser.headPortrait.endsWith("face.png"));
	}
}
