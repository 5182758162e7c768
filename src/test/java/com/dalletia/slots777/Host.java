package com.dalletia.slots777;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import java.util.function.BooleanSupplier;

import com.dalletia.slots777.database.DBAdapter;
import com.dalletia.slots777.inapp.BillingHelper;
import com.dalletia.slots777.utils.User;
import com.facebook.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the device gives the app under Robolectric: media info for every sound, a process without a
 * sign-in session and a store that answers unpaid; and the main looper stepped in real time.
 */
public final class Host {

	public static void setUp() {
		// Every sound reports 60 s of length with no preparation delay, so MediaPlayer can prepare
		// under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// No active session, so each test starts signed out of Facebook.
		Session.setActiveSession(null);
		BillingHelper.answerPaidForTest(false);
	}

	/** Runs the main looper for up to millis of real time, until the activity starts another. */
	public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
		// Real time, because work started on other threads only ends by the clock; each pass
		// sleeps 50 ms, then runs what the main looper holds.
		long end = System.currentTimeMillis() + millis;
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return next;
	}

	/** Registers a player and stores it as the signed-in "USER". */
	public static void player(String name, String password, String coins, String lastLogin) {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		// A new player with the given coins; the other columns start as "0", "1" and "0".
		db.insert(name, password, coins, "0", lastLogin, "1", "0");
		db.close();
		// "USER" names the signed-in player; the tests read "NULL" as none.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("USER", name).commit();
	}

	public static User read(String name) {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		// getUser finds the player by name in getAll's rows and returns null for an unknown name.
		User user = db.getUser(name, db.getAll());
		db.close();
		return user;
	}

	/** The main menu, resumed and focused as on a device (its settings anchor is known). */
	public static MainActivity menu() {
		return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
	}

	public static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	public static void pressBack(Activity activity) {
		// Only the key-down event is sent; the screens act on it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Runs the main looper in real time until the condition holds (work on other threads ends). */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 s without failing, so callers assert what they waited for.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
