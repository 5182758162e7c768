/*
 * Walks the chain of screens the app starts, asserting nothing: each pass builds the activity the
 * previous one started and asks Host.nextStarted for the next start, passing a wait of 4000, until
 * none comes; the screenshot is then drawn from the last activity's decor view.
 */
package com.dalletia.slots777;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does: the manifest's launcher activity, then each activity that
 * it starts in turn. Prints each screen's class and writes the last screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.setUp();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		while (intent != null) {
			// The started component's class is loaded and narrowed to Activity; asSubclass throws
			// ClassCastException if it names anything else.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// The intent is passed on, so the new screen sees the same extras the previous screen
			// set.
			activity = Robolectric.buildActivity(screen, intent).setup().get();
			System.out.println(screen.getSimpleName());
			intent = Host.nextStarted(activity, 4000);
		}
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target folder must already exist, or opening the stream throws
		// FileNotFoundException; try-with-resources closes the file even when compress fails.
		try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
			// PNG is lossless, so the quality value of 100 is ignored.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
