/*
 * Each round lets the main looper run three seconds of scheduled work, then polls up to 250 times,
 * 20 ms apart, for a newly started activity; when none comes, the loop ends early. At most five
 * screens are followed. NATIVE graphics mode lets draw produce real pixels for the screenshot.
 */
package com.alsator.wifiwork_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from the manifest's launcher activity against the
 * API server stand-in, follows the screens it opens, then writes target/screen.png and prints the
 * visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

	@Test
	public void launch() throws Exception {
		// Prints the server address and the seed user's sign-in details.
		System.out.println("API server stand-in at " + server.baseUrl() + ", user "
				+ server.store.seedUser.userName + " / " + server.store.seedUser.password);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = open(intent);
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = null;
			for (int t = 0; t < 250 && next == null; t++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next == null) {
				break;
			}
			activity = open(next);
		}
		View root = activity.getWindow().getDecorView();
		// Falls back to 480 by 800 when the window has not been sized yet.
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		// Exact measure and layout give every view a size before drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A white fill keeps areas the views leave undrawn from staying transparent in the PNG.
		bitmap.eraseColor(Color.WHITE);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " (target/screen.png)");
		for (String t : visibleTexts(root)) {
			System.out.println("  " + t);
		}
	}
}
