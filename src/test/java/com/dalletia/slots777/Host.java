package com.dalletia.slots777;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalletia.slots777.inapp.BillingHelper;
import com.facebook.Session;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the device gives the app under Robolectric: media info for every sound, a process without a
 * sign-in session and a store that answers unpaid; and the main looper stepped in real time.
 */
public final class Host {

	public static void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Session.setActiveSession(null);
		BillingHelper.answerPaidForTest(false);
	}

	/** Runs the main looper for up to millis of real time, until the activity starts another. */
	public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return next;
	}
}
