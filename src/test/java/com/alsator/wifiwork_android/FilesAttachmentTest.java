/*
 * Tests the attachment screen's local and cloud picks, the cloud picker's ticks when a filter or a
 * swipe delete changes its rows, and the opening and downloading of attachments. upload sends a
 * file as a multipart request through HttpUtils and returns the stored file's JSON; saveCloudFile
 * posts that JSON's fields to the server so the file shows among the user's cloud files. The tests
 * chain the two to seed cloud files before opening the screens, and they hand a picker's result
 * back to the attachment screen through Robolectric's receiveResult.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.activities.AttachmentActivity;
import com.alsator.wifiwork_android.activities.AttachmentDownloadActivity;
import com.alsator.wifiwork_android.activities.CloudFileManagerActivity;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.util.HttpUtils;
import com.alsator.wifiwork_android.util.UploadListener;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.junit.Test;

public class FilesAttachmentTest extends AppTestBase {

	/** Uploads a file as the app does and answers the stored file's JSON (Name, Path, Size, FileType). */
	JSONObject upload(String token, File f) throws Exception {
		// The listener is an anonymous class, so it can only write the response into a one-element
		// array, not into a local.
		final String[] body = new String[1];
		// body[0] is read as soon as uploadMultipart returns, so this helper works only if
		// onSuccess has run by then; a null body makes the JSONObject parse fail.
		HttpUtils.uploadMultipart("http://api.service.example/api/FileUpload", Map.of(f.getName(), f),
				new UploadListener() {
					public void onStart() {
					}

					public void onError(Exception e) {
						// An upload error is thrown as an AssertionError, so the test fails at
						// once.
						throw new AssertionError(e);
					}

					public void onSuccess(String response) {
						body[0] = response;
					}
				}, new BasicHeader("Authorization", "Bearer " + token));
		// Only the first entry of ObjList is returned, the one file sent.
		return new JSONObject(body[0]).getJSONArray("ObjList").getJSONObject(0);
	}

	/** Saves an uploaded file in the user's cloud files through the server's API. */
	void saveCloudFile(String token, JSONObject stored) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/CloudFiles/saveCloudFile").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Authorization", "Bearer " + token);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			// The stored Path becomes AttachPath and the stored Name becomes Title; FileType and
			// Size are copied as they are.
			out.write(new JSONObject().put("AttachPath", stored.getString("Path")).put("Title", stored.getString("Name"))
					.put("FileType", stored.getString("FileType")).put("Size", stored.getInt("Size")).toString().getBytes());
		}
		// getResponseCode sends the request and waits for the answer; anything other than 200
		// fails the seeding.
		assertEquals(200, c.getResponseCode());
	}

	static TextView caption(Activity a) {
		return a.findViewById(R.id.please_select_file);
	}

	@Test
	public void addLocalAndCloudFilesRemoveOneAndReturnThem() throws Exception {
		String token = signIn().getAccess_token();
		// plan.docx is in the cloud before the screen opens, so the picker has it to offer.
		saveCloudFile(token, upload(token, FilesCloudTest.localFile("plan.docx", "plan".getBytes())));
		AttachmentActivity att = open(AttachmentActivity.class, new Intent().putExtra("isCreate", true));
		att.findViewById(R.id.bt_add_Local_file).performClick();
		FilesCloudTest.pick(att, FilesCloudTest.localFile("local.txt", "local".getBytes()));
		att.findViewById(R.id.bt_add_Local_file).performClick();
		FilesCloudTest.pick(att, FilesCloudTest.localFile("other.txt", "other".getBytes()));
		// The cloud file picker: tick the file and save.
		att.findViewById(R.id.bt_add_cloud_file).performClick();
		Intent pickerIntent = shadowOf(att).getNextStartedActivityForResult().intent;
		CloudFileManagerActivity picker = open(pickerIntent);
		waitFor(() -> FilesCloudTest.shows(picker, "plan.docx"));
		ListView rows = FilesCloudTest.list(picker);
		rows.getChildAt(1).findViewById(R.id.cb_CloudFile).performClick();
		// Binding row 1 again with its own view checks that the tick lives in the adapter and not
		// only in the checkbox.
		rows.getAdapter().getView(1, rows.getChildAt(1), rows); // the row is bound again, as on scroll
		picker.findViewById(R.id.head_right_tv).performClick();
		shadowOf(att).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Two local files and one cloud file give a count of 3.
		assertTrue(caption(att).getText().toString().contains("3"));
		// Remove the second local file.
		ListView list = att.findViewById(R.id.attachment_list);
		shadowOf(att.getMainLooper()).idle();
		list.getChildAt(2).findViewById(R.id.delete).performClick();
		assertTrue(caption(att).getText().toString().contains("2"));
		// Tapping the caption sets the screen's result to the attachments it holds.
		caption(att).performClick();
		ArrayList<BaseAttachment> result = shadowOf(att).getResultIntent().getParcelableArrayListExtra("attachments");
		assertEquals(2, result.size());
		assertEquals("local.txt", result.get(0).mTitle);
		assertEquals("plan.docx", result.get(1).mTitle);
		// The cloud pick comes back with a positive id and a path that begins with http.
		assertTrue(result.get(1).mID > 0);
		assertTrue(result.get(1).mAttachPath.startsWith("http"));
	}

	@Test
	public void cloudPickerDropsItsTicksWhenAFilterReplacesTheRows() throws Exception {
		String token = signIn().getAccess_token();
		saveCloudFile(token, upload(token, FilesCloudTest.png("floorplan.png", 4, 4)));
		saveCloudFile(token, upload(token, FilesCloudTest.localFile("price-list.xlsx", "prices".getBytes())));
		AttachmentActivity att = open(AttachmentActivity.class, new Intent().putExtra("isCreate", true));
		att.findViewById(R.id.bt_add_cloud_file).performClick();
		CloudFileManagerActivity picker = open(shadowOf(att).getNextStartedActivityForResult().intent);
		waitFor(() -> FilesCloudTest.shows(picker, "price-list.xlsx"));
		ListView rows = FilesCloudTest.list(picker);
		rows.getChildAt(1).findViewById(R.id.cb_CloudFile).performClick();
		// The image filter replaces the rows, so only floorplan.png is left.
		picker.findViewById(R.id.file_image).performClick();
		waitFor(() -> FilesCloudTest.shows(picker, "floorplan.png") && !FilesCloudTest.shows(picker, "price-list.xlsx"));
		// The new row at index 1 must not take over the tick made on price-list.xlsx.
		assertFalse(((CheckBox) rows.getChildAt(1).findViewById(R.id.cb_CloudFile)).isChecked());
		picker.findViewById(R.id.head_right_tv).performClick();
		// The tick was dropped with its row, so nothing is returned.
		assertTrue(shadowOf(picker).getResultIntent().getParcelableArrayListExtra("attachments").isEmpty());
	}

	@Test
	public void swipeDeletingOneCloudFileKeepsTheTickedOnes() throws Exception {
		String token = signIn().getAccess_token();
		for (String name : new String[] {"a.txt", "b.txt", "c.txt"}) {
			saveCloudFile(token, upload(token, FilesCloudTest.localFile(name, name.getBytes())));
		}
		AttachmentActivity att = open(AttachmentActivity.class, new Intent().putExtra("isCreate", true));
		att.findViewById(R.id.bt_add_cloud_file).performClick();
		CloudFileManagerActivity picker = open(shadowOf(att).getNextStartedActivityForResult().intent);
		waitFor(() -> FilesCloudTest.shows(picker, "a.txt"));
		ListView rows = FilesCloudTest.list(picker);
		// Newest first: c, b, a. Tick a and b, then swipe c and tap its Delete.
		rows.getChildAt(rowOf(rows, "a.txt")).findViewById(R.id.cb_CloudFile).performClick();
		rows.getChildAt(rowOf(rows, "b.txt")).findViewById(R.id.cb_CloudFile).performClick();
		ViewGroup c = (ViewGroup) rows.getChildAt(rowOf(rows, "c.txt"));
		// Dragging left at mid height opens c's row to show its Delete.
		dragLeft(picker, c, c.getHeight() / 2);
		// Delete is the first child of the row's first child.
		click(((ViewGroup) c.getChildAt(0)).getChildAt(0));
		waitFor(() -> !FilesCloudTest.shows(picker, "c.txt")); // the list as the server sends it after the delete
		assertTrue(FilesCloudTest.shows(picker, "a.txt") && FilesCloudTest.shows(picker, "b.txt"));
	}

	@Test
	public void downloadAndOpenAttachments() throws Exception {
		String token = signIn().getAccess_token();
		// Off Wi-Fi, opening an attachment asks for a confirmation first, which confirm() gives
		// below.
		FilesCloudTest.mobileData();
		JSONObject stored = upload(token, FilesCloudTest.localFile("minutes.pdf", "%PDF minutes".getBytes()));
		BaseAttachment a = new BaseAttachment();
		a.mAttachPath = stored.getString("Path");
		a.mTitle = "minutes.pdf";
		a.mType = stored.getInt("FileType");
		a.mSize = stored.getInt("Size");
		ArrayList<BaseAttachment> list = new ArrayList<>();
		list.add(a);
		// The attachments of an approval: tap the row, confirm off Wi-Fi, the file opens.
		AttachmentActivity att = open(AttachmentActivity.class, new Intent().putParcelableArrayListExtra("attachments", list));
		((ListView) att.findViewById(R.id.attachment_list)).performItemClick(null, 1, 0);
		FilesCloudTest.confirm();
		Intent view = waitForStarted();
		// The viewer intent is typed from the .pdf name, and its file holds the uploaded bytes.
		assertEquals("application/pdf", view.getType());
		assertEquals("%PDF minutes", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath())));
		// The download screen: download, then open.
		AttachmentDownloadActivity dl = open(AttachmentDownloadActivity.class, new Intent().putExtra("url", a.mAttachPath));
		TextView button = dl.findViewById(R.id.download);
		button.performClick();
		// The download screen sets the button's id to 2 once the download is done, and this waits
		// for that change.
		waitFor(() -> button.getId() == 2);
		assertEquals(str(R.string.open_attachment), button.getText().toString());
		button.performClick();
		Intent open = waitForStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// Tapping the button again opens the downloaded file, whose bytes match the upload.
		assertEquals("%PDF minutes", new String(Files.readAllBytes(new File(open.getData().getPath()).toPath())));
	}
}
