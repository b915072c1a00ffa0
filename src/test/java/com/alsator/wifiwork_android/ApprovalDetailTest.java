/*
 * Tests the approval detail screen against approvals made directly on the server. create (from
 * ApprovalTestBase) and call send API requests as a chosen user; then the signed-in seed user
 * opens ApprovalDetailInfoActivity by id and acts through its buttons, pages and menus. After each
 * action the approval is read back from the server with stored, and its status, operators,
 * reports, suggestions and versions are checked. The fields bob and id are set by the setup
 * helpers or the test itself, and stored reads id, so it must be set first.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.Store;

import com.alsator.wifiwork_android.activities.ApprovalDetailInfoActivity;
import com.alsator.wifiwork_android.activities.ApprovalDetailEditActivity;
import com.alsator.wifiwork_android.activities.ApprovalPassActivity;
import com.alsator.wifiwork_android.activities.CreateApprovalActivity;
import com.alsator.wifiwork_android.activities.IdeaActivity;
import com.alsator.wifiwork_android.activities.ReportActivity;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.activities.RejectActivity;
import com.alsator.wifiwork_android.activities.SingleImagePreviewActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Approvals: the detail screen and what an approver does there. */
public class ApprovalDetailTest extends ApprovalTestBase {

	/**
	 * Set anew in each test; JUnit makes a new test instance per test, so nothing carries over.
	 */
	Store.User bob;
	long id;

	/**
	 * bob creates the approval with the seed user as approver, and only then is the seed user
	 * signed in, so the screen opens for the approver.
	 */
	ApprovalDetailInfoActivity openDetailOfBobsApproval() throws Exception {
		bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		id = create(bob, "Trip to Paris", server.store.seedUser);
		signIn();
		ApprovalDetailInfoActivity detail = open(ApprovalDetailInfoActivity.class,
				new Intent().putExtra("Id", (int) id).putExtra("isnew", true));
		// The title appearing shows that the detail request has been answered.
		waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains("Trip to Paris"));
		return detail;
	}

	JsonObject stored(Store.User u) throws Exception {
		// Fetches the approval with the current id, as user u, and returns its Obj.
		return call(u, "GET", "/api/approval/getApprovalById?id=" + id, null).getAsJsonObject("Obj");
	}

	@Test
	public void detailShowsTheApprovalAndTheApproverPassesIt() throws Exception {
		ApprovalDetailInfoActivity detail = openDetailOfBobsApproval();
		List<String> texts = visibleTexts(detail.getWindow().getDecorView());
		// Expects the content text and both names somewhere among the shown texts.
		assertTrue(texts.toString(), texts.contains("Please") && texts.toString().contains("Admin")
				&& texts.toString().contains("Bob"));
		detail.findViewById(R.id.agree).performClick();
		// Passing goes through ApprovalPassActivity: the comment is typed there and sent with the
		// header's right button, after which the app returns to MainActivity.
		Activity pass = open(waitForStarted(ApprovalPassActivity.class));
		((TextView) pass.findViewById(R.id.reject_content)).setText("Fine");
		pass.findViewById(R.id.head_right_tv).performClick();
		waitForStarted(MainActivity.class);
		JsonObject a = stored(bob);
		// The server holds status 1 after a pass and 2 after a reject, as the OperateApproval
		// calls in this class show.
		assertEquals(1, a.get("approvalStatus").getAsInt());
		assertEquals("Fine", a.getAsJsonArray("ApprovalOperators").get(0).getAsJsonObject().get("Content").getAsString());
	}

	@Test
	public void aFinishedApprovalShowsRangeVersionsAndHistoryPrintsAndSwitchesVersion() throws Exception {
		bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		// The same approver and visible range go into both saves; saving again with Id v1 makes
		// the second version, whose id the test keeps.
		String people = "\"ApprovalApprovors\":[{\"Id\":\"" + bob.id + "\"}],\"VisibleType\":2,\"ApprovalVisibleRanges\":[{\"Id\":\""
				+ bob.id + "\"}]";
		long v1 = call(server.store.seedUser, "POST", "/api/approval/saveApproval", "{\"Id\":0,\"Title\":\"Laptop\",\"Contents\":\"Please\","
				+ people + "}").getAsJsonObject("Obj").get("Id").getAsLong();
		id = call(server.store.seedUser, "POST", "/api/approval/saveApproval", "{\"Id\":" + v1
				+ ",\"Title\":\"Cheaper laptop\",\"Contents\":\"Please\"," + people + "}").getAsJsonObject("Obj").get("Id").getAsLong();
		// bob passes the second version with the comment "Fine", so the detail shows a finished
		// approval with a history.
		call(bob, "POST", "/api/approval/OperateApproval", "{\"ApprovalId\":" + id + ",\"ApprovedStatus\":1,\"Comment\":\"Fine\"}");
		signIn();
		ApprovalDetailInfoActivity detail = open(ApprovalDetailInfoActivity.class, new Intent().putExtra("Id", (int) id));
		waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains("Cheaper laptop"));
		assertEquals("Bob", ((TextView) detail.findViewById(R.id.approval_visible_range)).getText().toString());
		// The version label for the second of two versions is compared, trimmed, with its exact
		// text.
		assertEquals("2 共 2 个版本", ((TextView) detail.findViewById(R.id.approvalversion)).getText().toString().trim());
		assertTrue(visibleTexts(detail.findViewById(R.id.approval_operator_container)).contains("Fine"));
		// The more menu's manage_file item prints, and the server's reply text is toasted; its
		// create_task item opens the popup with the version list.
		detail.findViewById(R.id.more_iv).performClick();
		android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.manage_file).performClick();
		assertEquals("Success", waitForToast(null));
		detail.findViewById(R.id.more_iv).performClick();
		menu.findViewById(R.id.create_task).performClick();
		ListView versions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.info_listview);
		assertEquals(java.util.List.of("V1", "V2"), rowTexts(versions));
		// Clicking position 0, V1, must reload the detail with the first version's title and
		// relabel it as the first of two.
		versions.performItemClick(null, 0, 0);
		waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains("Laptop"));
		assertEquals("1 共 2 个版本", ((TextView) detail.findViewById(R.id.approvalversion)).getText().toString().trim());
	}

	@Test
	public void theDetailsAttachmentsOpenAnImageAndDownloadAFile() throws Exception {
		String token = signIn().getAccess_token();
		FilesCloudTest.mobileData();
		// The uploads go through FilesAttachmentTest's helper, and the paths they return are
		// attached to the approval.
		String png = new FilesAttachmentTest().upload(token, FilesCloudTest.png("photo.png", 4, 4)).getString("Path");
		// The PDF text is padded with 2000 spaces to 2012 bytes, which the confirm dialog below
		// must show as 2KB.
		String pdf = new FilesAttachmentTest().upload(token, FilesCloudTest.localFile("minutes.pdf", ("%PDF minutes" + " ".repeat(2000)).getBytes()))
				.getString("Path");
		id = call(server.store.seedUser, "POST", "/api/approval/saveApproval", "{\"Id\":0,\"Title\":\"Trip\",\"Contents\":\"Please\","
				+ "\"ApprovalApprovors\":[{\"Id\":\"" + server.store.seedUser.id + "\"}],\"ApprovalAttachments\":[{\"AttachPath\":\""
				+ png + "\",\"Title\":\"photo.png\"},{\"AttachPath\":\"" + pdf + "\",\"Title\":\"minutes.pdf\"}]}")
				.getAsJsonObject("Obj").get("Id").getAsLong();
		ApprovalDetailInfoActivity detail = open(ApprovalDetailInfoActivity.class, new Intent().putExtra("Id", (int) id));
		TextView count = detail.findViewById(R.id.approval_attachment_count);
		// The count starting with "2 " shows that both attachments have loaded.
		waitFor(() -> count.getText().toString().startsWith("2 "));
		count.performClick();
		// The attachment list is started for a result, so its intent is taken from the detail's
		// shadow.
		Activity att = open(shadowOf(detail).getNextStartedActivityForResult().intent);
		ListView list = att.findViewById(R.id.attachment_list);
		assertTrue(rowTexts(list).containsAll(List.of("photo.png", "minutes.pdf")));
		list.performItemClick(null, 1, 0);
		FilesCloudTest.confirm();
		// After the confirm dialog, the image must open SingleImagePreviewActivity with the
		// uploaded path as imageurl.
		assertEquals(png, waitForStarted(SingleImagePreviewActivity.class).getStringExtra("imageurl"));
		list.performItemClick(null, 2, 0);
		assertEquals(str(R.string.file_content) + "2KB", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		FilesCloudTest.confirm();
		Intent view = waitForStarted();
		// Intents without data are skipped until one carries the downloaded file's URI; the file's
		// trimmed content must equal the uploaded text without the padding.
		while (view.getData() == null) {
			view = waitForStarted();
		}
		assertEquals("%PDF minutes", new String(java.nio.file.Files.readAllBytes(new java.io.File(view.getData().getPath()).toPath())).trim());
	}

	@Test
	public void theApproverRejectsWithAReasonButNotWithout() throws Exception {
		ApprovalDetailInfoActivity detail = openDetailOfBobsApproval();
		detail.findViewById(R.id.reject).performClick();
		Activity reject = open(waitForStarted(RejectActivity.class));
		reject.findViewById(R.id.head_right_tv).performClick();
		// The empty reason is refused during the click, before any request; once a reason is
		// given, the app returns to MainActivity and the server holds status 2.
		assertEquals(str(R.string.reject_content_empty), toast());
		((TextView) reject.findViewById(R.id.reject_content)).setText("Too dear");
		reject.findViewById(R.id.head_right_tv).performClick();
		waitForStarted(MainActivity.class);
		assertEquals(2, stored(bob).get("approvalStatus").getAsInt());
	}

	@Test
	public void theCreatorResubmitsARejectedApprovalAsANewVersion() throws Exception {
		bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		// Here the seed user creates and bob rejects, so the seed user opens the detail as
		// creator, and the agree button shows again_edit.
		id = create(server.store.seedUser, "Laptop", bob);
		call(bob, "POST", "/api/approval/OperateApproval", "{\"ApprovalId\":" + id + ",\"ApprovedStatus\":2,\"Comment\":\"No\"}");
		signIn();
		ApprovalDetailInfoActivity detail = open(ApprovalDetailInfoActivity.class, new Intent().putExtra("Id", (int) id));
		waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains(str(R.string.again_edit)));
		detail.findViewById(R.id.agree).performClick();
		// ApprovalDetailEditActivity is returned as a CreateApprovalActivity, so it has to be one;
		// submitView is its submit control.
		CreateApprovalActivity edit = open(waitForStarted(ApprovalDetailEditActivity.class));
		((TextView) edit.findViewById(R.id.approval_name)).setText("Cheaper laptop");
		edit.submitView.performClick();
		waitForStarted(MainActivity.class);
		// The newest entry in bob's list must carry the new title, version 2 and two version
		// infos, while the original id still holds the old title.
		JsonObject latest = call(bob, "GET", "/api/approval/getMyApproval?pageSize=10&pageNumber=1", null)
				.getAsJsonArray("ObjList").get(0).getAsJsonObject();
		assertEquals("Cheaper laptop", latest.get("Title").getAsString());
		assertEquals(2, latest.get("Version").getAsInt());
		assertEquals(2, latest.getAsJsonArray("VersionInfoes").size());
		assertEquals("Laptop", stored(bob).get("Title").getAsString());
	}

	@Test
	public void aReportAndAnOpinionAreAddedToTheHistoryButNotEmpty() throws Exception {
		openDetailOfBobsApproval();
		ApprovalModel model = new ApprovalModel();
		// The model carries only the id; the Report and Idea screens are opened with it directly,
		// without going through the detail's buttons.
		model.mId = id;
		Activity report = open(ReportActivity.class, new Intent().putExtra("ApprovalModel", model));
		report.findViewById(R.id.head_right_tv).performClick();
		assertEquals(str(R.string.report_content_empty), toast());
		((TextView) report.findViewById(R.id.reject_content)).setText("Reported to Bob");
		report.findViewById(R.id.head_right_tv).performClick();
		waitForStarted(MainActivity.class);
		Activity idea = open(IdeaActivity.class, new Intent().putExtra("ApprovalModel", model));
		((TextView) idea.findViewById(R.id.reject_content)).setText("Looks fine");
		idea.findViewById(R.id.head_right_tv).performClick();
		waitForStarted(MainActivity.class);
		JsonObject a = stored(bob);
		assertEquals("Reported to Bob", a.getAsJsonArray("ApprovalReports").get(0).getAsJsonObject().get("Content").getAsString());
		assertEquals("Looks fine", a.getAsJsonArray("ApprovalSuggests").get(0).getAsJsonObject().get("Content").getAsString());
	}

	@Test
	public void theApproversSecretaryReportsFromTheDetailAndCanGiveAnOpinion() throws Exception {
		bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		Store.User carol = server.store.addUser("carol", "pw", "Carol", "Demo Org");
		// carol names the seed user her secretary; for an approval that carol approves, the seed
		// user sees the reported state, the reject button opens IdeaActivity and the agree button
		// opens ReportActivity.
		call(carol, "POST", "/api/Secretary/createSecretary?secretaryId=" + server.store.seedUser.id, "{}");
		id = create(bob, "Trip to Paris", carol);
		signIn();
		ApprovalDetailInfoActivity detail = open(ApprovalDetailInfoActivity.class, new Intent().putExtra("Id", (int) id));
		waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains(str(R.string.reported)));
		detail.findViewById(R.id.reject).performClick();
		assertEquals(IdeaActivity.class.getName(), waitForStarted().getComponent().getClassName());
		detail.findViewById(R.id.agree).performClick();
		Activity report = open(waitForStarted(ReportActivity.class));
		((TextView) report.findViewById(R.id.reject_content)).setText("Reported to Carol");
		report.findViewById(R.id.head_right_tv).performClick();
		waitForStarted(MainActivity.class);
		assertEquals("Reported to Carol", stored(bob).getAsJsonArray("ApprovalReports").get(0).getAsJsonObject().get("Content").getAsString());
	}

	/** Bob's approval, which the signed-in user has passed. */
	void passBobsApproval() throws Exception {
		bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		id = create(bob, "Trip to Paris", server.store.seedUser);
		// The seed user passes as approver through the API before signing in, so the detail opens
		// on an approval that user has already passed.
		call(server.store.seedUser, "POST", "/api/approval/OperateApproval", "{\"ApprovalId\":" + id + ",\"ApprovedStatus\":1,\"Comment\":\"Fine\"}");
		signIn();
	}

	@Test
	public void aRefusedPrintClosesTheProgressDialog() throws Exception {
		passBobsApproval();
		ApprovalDetailInfoActivity detail = open(ApprovalDetailInfoActivity.class, new Intent().putExtra("Id", (int) id));
		waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains("Trip to Paris"));
		// ApiServer.fail carries the message that the app must toast; after the failure the latest
		// dialog must be hidden.
		answerFirst("POST", "/api/approval/PrintApproval", true, r -> apiserver.ApiServer.fail("The printer is offline"));
		detail.findViewById(R.id.more_iv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.manage_file).performClick();
		assertEquals("The printer is offline", waitForToast(null));
		assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anApproverWhoPassedIsNotOfferedTheButtonsAgainAfterAnOpinion() throws Exception {
		passBobsApproval();
		// After bob adds an opinion, the detail shows it, yet the agree button must be missing or
		// hidden, because the seed user has already passed.
		call(bob, "POST", "/api/approval/SuggestApproval", "{\"ApprovalId\":" + id + ",\"Contents\":\"Please hurry\"}");
		ApprovalDetailInfoActivity detail = open(ApprovalDetailInfoActivity.class, new Intent().putExtra("Id", (int) id));
		waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains("Please hurry"));
		android.view.View agree = detail.findViewById(R.id.agree);
		assertTrue(agree == null || !agree.isShown());
	}
}
