/*
 * Robolectric tests that walk from the Me screen to the cloud files screen and upload files
 * through an answered system picker. They then check the listed rows, the type filters, deletion
 * from the swipe menu, opening an image or a document, and paging. Helpers write files into the
 * app's cache directory, answer the picker with a file Uri, fake a mobile-data connection and
 * press the positive button of the latest dialog. openAndUpload waits until each uploaded name is
 * shown before starting the next upload, so the server receives the files in the order given.
 * Sign-in and the server come from AppTestBase.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alsator.wifiwork_android.activities.CloudFileManagerActivity;
import com.alsator.wifiwork_android.activities.MeActivity;
import com.alsator.wifiwork_android.activities.SingleImagePreviewActivity;
import com.alsator.wifiwork_android.view.PullToRefreshSwipeMenuListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

public class FilesCloudTest extends AppTestBase {

	/** A file in the app's cache directory, as a picker would hand it over. */
	static File localFile(String name, byte[] data) throws Exception {
		// Files.write creates the file or overwrites it, so reusing a name replaces its content.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), data);
		return f;
	}

	/**
	 * Writes a blank w×h RGB PNG with the JVM's ImageIO; later checks compare the shown width with
	 * w, for example 200.
	 */
	static File png(String name, int w, int h) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		}
		return f;
	}

	/** Answers the system picker that the activity opened with the given file. */
	static void pick(Activity a, File f) {
		// The next activity started for a result must be the ACTION_GET_CONTENT picker, otherwise
		// the assertion fails.
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// Clears the application's started activities so the picker intent is not seen later as a
		// newly opened screen.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** The device is on mobile data, not Wi-Fi (Robolectric's own network infos have no type names). */
	static void mobileData() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each row holds a network type, its type name and whether it is connected: Wi-Fi is
		// disconnected and mobile is connected.
		for (Object[] n : new Object[][] {{ConnectivityManager.TYPE_WIFI, "WIFI", false},
				{ConnectivityManager.TYPE_MOBILE, "MOBILE", true}}) {
			NetworkInfo info = ShadowNetworkInfo.newInstance(null, (Integer) n[0], 0, true,
					(Boolean) n[2] ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
			// The private type-name field is set by reflection.
			ReflectionHelpers.setField(info, "mTypeName", n[1]);
			shadowOf(cm).setNetworkInfo((Integer) n[0], info);
		}
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.cloudfile_listview);
	}

	/**
	 * Matches a whole visible text exactly, not a substring, anywhere in the window's view tree.
	 */
	static boolean shows(Activity a, String text) {
		return visibleTexts(a.getWindow().getDecorView()).contains(text);
	}

	/** Me → cloud files, then uploads the files through the picker, one after another. */
	static CloudFileManagerActivity openAndUpload(File... uploads) throws Exception {
		MeActivity me = open(MeActivity.class, new Intent());
		me.findViewById(R.id.cloud_file_manager_tv).performClick();
		// Clicking the cloud files entry on Me starts the cloud screen, which is then created from
		// that intent.
		CloudFileManagerActivity cloud = open(waitForStarted());
		for (File f : uploads) {
			cloud.findViewById(R.id.more_iv).performClick();
			pick(cloud, f);
			// Waiting for each name keeps the uploads ordered; called with no files, this only
			// opens the screen.
			waitFor(() -> shows(cloud, f.getName()));
		}
		return cloud;
	}

	@Test
	public void uploadListFilterAndDelete() throws Exception {
		signIn();
		CloudFileManagerActivity cloud = openAndUpload(localFile("notes.txt", "hello cloud".getBytes()),
				png("photo.png", 40, 30));
		// "hello cloud" is 5 + 1 + 5 = 11 bytes, so its row shows "11 B".
		assertTrue(shows(cloud, "11 B"));
		// The image filter hides the text file and keeps the PNG.
		cloud.findViewById(R.id.file_image).performClick();
		waitFor(() -> !shows(cloud, "notes.txt"));
		assertTrue(shows(cloud, "photo.png"));
		cloud.findViewById(R.id.file_word).performClick();
		// The word filter shows notes.txt and hides the image.
		waitFor(() -> shows(cloud, "notes.txt") && !shows(cloud, "photo.png"));
		// Swipe menu "delete" on the only row: the file is gone from the server's list.
		((PullToRefreshSwipeMenuListView) list(cloud)).openMenu(0);
		((ViewGroup) ((ViewGroup) list(cloud).getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
		waitFor(() -> ShadowToast.showedToast("1 file(s) deleted"));
		waitFor(() -> !shows(cloud, "notes.txt"));
		// Back on all files, only photo.png remains, because notes.txt was deleted on the server.
		cloud.findViewById(R.id.file_all).performClick();
		waitFor(() -> shows(cloud, "photo.png"));
		assertFalse(shows(cloud, "notes.txt"));
		cloud.findViewById(R.id.more_iv).performClick();
		pick(cloud, localFile("later.txt", "x".getBytes()));
		waitFor(() -> shows(cloud, "later.txt"));
		((PullToRefreshSwipeMenuListView) list(cloud)).openMenu(1);
		((ViewGroup) ((ViewGroup) list(cloud).getChildAt(2)).getChildAt(0)).getChildAt(0).performClick();
		// later.txt is newest, so it takes row 0 and photo.png moves to row 1. Child 2 is row 1
		// because the header is child 0, so this deletes the photo and keeps later.txt.
		waitFor(() -> !shows(cloud, "photo.png"));
		assertTrue(shows(cloud, "later.txt"));
	}

	@Test
	public void openImageAndDownloadFile() throws Exception {
		signIn();
		mobileData();
		CloudFileManagerActivity cloud = openAndUpload(png("site_map.png", 200, 100),
				localFile("report.pdf", "%PDF-1.4 report".getBytes()));
		ListView lv = list(cloud);
		// Newest first: row 1 is the pdf, row 2 the image. Off Wi-Fi both ask first.
		lv.performItemClick(null, 2, 0);
		// Accepts the download prompt that mobile data brings up.
		confirm();
		Intent preview = waitForStarted();
		assertEquals(SingleImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		ImageView image = open(preview).findViewById(R.id.pre_image);
		// The preview has loaded once the image shows at its full 200 px width.
		waitFor(() -> FilesPreviewTest.shownWidth(image) == 200);
		lv.performItemClick(null, 1, 0);
		confirm();
		Intent view = waitForStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The downloaded local file holds exactly the uploaded bytes.
		assertEquals("%PDF-1.4 report", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath())));
	}

	@Test
	public void pagesOfTwentyLoadMoreRefreshAndAFilterWithNoMatches() throws Exception {
		CloudFileManagerActivity cloud = openWithTwentyOneFiles();
		ListView lv = list(cloud);
		waitFor(() -> lv.getAdapter().getCount() == 20 + 2); // rows plus header and footer
		lv.setSelection(21); // scrolled to the end, where the "load more" footer is
		// Running the main looper lays out the scrolled list, so the last child is the footer.
		shadowOf(cloud.getMainLooper()).idle();
		lv.getChildAt(lv.getChildCount() - 1).performClick();
		// The second page adds the single remaining file: 21 rows plus header and footer.
		waitFor(() -> lv.getAdapter().getCount() == 21 + 2);
		((com.alsator.wifiwork_android.view.RefreshLoadListener) cloud).onRefresh(); // as the pulled header does
		// A refresh reloads only the first page of 20.
		waitFor(() -> lv.getAdapter().getCount() == 20 + 2);
		cloud.findViewById(R.id.file_image).performClick();
		// Only text files are stored, so the image filter leaves just the header and footer.
		waitFor(() -> lv.getAdapter().getCount() == 0 + 2);
	}

	/** Twenty-one stored files, one more than a page, then the cloud files screen. */
	CloudFileManagerActivity openWithTwentyOneFiles() throws Exception {
		// The files are stored through FilesAttachmentTest's API helpers on the same server, not
		// through the UI.
		String token = signIn().getAccess_token();
		FilesAttachmentTest api = new FilesAttachmentTest();
		api.server = server;
		// 21 files is one page of 20 plus one, so the second page holds a single row.
		for (int i = 1; i <= 21; i++) {
			api.saveCloudFile(token, api.upload(token, localFile("f" + i + ".txt", ("file " + i).getBytes())));
		}
		CloudFileManagerActivity cloud = openAndUpload();
		return cloud;
	}

	@Test
	public void aRefusedLoadMoreStopsLoadingAndTheNextAsksForThatPageAgain() throws Exception {
		CloudFileManagerActivity cloud = openWithTwentyOneFiles();
		ListView lv = list(cloud);
		waitFor(() -> lv.getAdapter().getCount() == 20 + 2);
		// The next cloud-file query is answered with code 500 and the message "Server busy".
		answerFirst("GET", "/api/CloudFiles/queryCloudFiles", true, r -> java.util.Map.of("Code", 500, "Message", "Server busy"));
		lv.setSelection(21);
		shadowOf(cloud.getMainLooper()).idle();
		android.view.View footer = lv.getChildAt(lv.getChildCount() - 1);
		footer.performClick();
		waitFor(() -> "Server busy".equals(toast()));
		// The footer shows its normal hint again, so loading has stopped.
		assertTrue(visibleTexts(footer).contains(str(R.string.xlistview_footer_hint_normal)));
		// the next load-more asks for the refused page again
		((java.util.List<?>) ReflectionHelpers.getField(server, "routes")).remove(0); // the stand-in answers again
		footer.performClick();
		waitFor(() -> lv.getAdapter().getCount() == 21 + 2 || "No more files".equals(toast()));
		// Newest first, page 1 holds f21 to f2 and page 2 holds only f1. Seeing f1.txt proves the
		// refused second page was requested again rather than skipped.
		assertTrue(rowTexts(lv).contains("f1.txt"));
	}
}
