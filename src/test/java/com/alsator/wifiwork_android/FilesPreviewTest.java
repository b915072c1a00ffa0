/*
 * Tests of the image viewers: the paged viewer with its dot indicator that closes on a tap, and
 * the single preview. Images are uploaded with FilesAttachmentTest's helper, and the tests wait
 * until an ImageView holds a bitmap of the expected width, which tells which image was loaded.
 * shownWidth and tap are shared with other tests.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alsator.wifiwork_android.activities.ImageLookerActivity;
import com.alsator.wifiwork_android.activities.SingleImagePreviewActivity;
import com.alsator.wifiwork_android.view.CirclePageIndicator;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class FilesPreviewTest extends AppTestBase {

	static int shownWidth(ImageView v) {
		// Returns -1 while no bitmap drawable is set, so waits keep polling.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : -1;
	}

	@Test
	public void severalImagesWithIndicatorAndTapCloses() throws Exception {
		String token = signIn().getAccess_token();
		FilesAttachmentTest files = new FilesAttachmentTest();
		files.server = server;
		ArrayList<String> paths = new ArrayList<>();
		paths.add(files.upload(token, FilesCloudTest.png("one.png", 120, 80)).getString("Path"));
		paths.add(files.upload(token, FilesCloudTest.png("two.png", 160, 90)).getString("Path"));
		ImageLookerActivity looker = open(ImageLookerActivity.class,
				new Intent().putStringArrayListExtra("paths", paths).putExtra("position", 1));
		ViewPager pager = looker.findViewById(R.id.vp);
		CirclePageIndicator indicator = looker.findViewById(R.id.cp);
		// The position extra of 1 opens the second of the two pages.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, pager.getAdapter().getCount());
		// A positive measured width shows the indicator was laid out.
		assertTrue(indicator.getMeasuredWidth() > 0);
		ImageView[] page = new ImageView[1];
		// Pager children need not follow page order, so each child is checked for the
		// 160-pixel-wide image, which is two.png.
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				// A child that doesn't match leaves any earlier match in place.
				page[0] = shownWidth((ImageView) pager.getChildAt(i)) == 160 ? (ImageView) pager.getChildAt(i) : page[0];
			}
			return page[0] != null;
		});
		tap(page[0]);
		assertTrue(looker.isFinishing());
	}

	static void tap(ImageView page) {
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same centre point form a tap.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f, 0));
		// Runs main-looper tasks posted up to one second ahead, so a delayed tap handler can fire.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	@Test
	public void singlePreviewLoadsTheFullImageNotTheThumbnail() throws Exception {
		String token = signIn().getAccess_token();
		FilesAttachmentTest files = new FilesAttachmentTest();
		files.server = server;
		String path = files.upload(token, FilesCloudTest.png("avatar.png", 200, 100)).getString("Path");
		SingleImagePreviewActivity preview = open(SingleImagePreviewActivity.class,
				new Intent().putExtra("imageurl", path.replace(".png", "_m.png")));
		ImageView image = preview.findViewById(R.id.pre_image);
		waitFor(() -> shownWidth(image) > 0);
		assertEquals(200, shownWidth(image));
	}
}
