/*
 * Checks where the splash screen leads: to the login choice when no player is stored, and to the
 * menu when a player row exists and the USER preference names that player.
 */
package com.dalletia.slots777;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.dalletia.slots777.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * Gives the class name of the first activity the splash starts, passing 5000 to
	 * Host.nextStarted as the wait; if nothing is started, next is null and the call throws
	 * NullPointerException, which fails the test.
	 */
	private String afterSplash() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = Host.nextStarted(splash, 5000);
		return next.getComponent().getClassName();
	}

	@Test
	public void splashLeadsToTheLoginChoiceWithoutAStoredPlayer() throws Exception {
		assertEquals(SelectLoginActivity.class.getName(), afterSplash());
	}

	@Test
	public void splashLeadsToTheMenuForAStoredPlayer() throws Exception {
		// The player row and the USER preference are both written with the same name, ann, before
		// the splash runs.
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.insert("ann", "pw", "4000", "0", "2012-01-01", "1", "0");
		db.close();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("USER", "ann").commit();
		assertEquals(MainActivity.class.getName(), afterSplash());
	}
}
