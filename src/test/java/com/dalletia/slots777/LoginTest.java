/*
 * Exercises the login screens under Robolectric: back on the splash and login choice, the e-mail
 * login, Facebook sign-in, password change and sign-out. The signed-in player is the USER
 * preference, with "NULL" meaning none, and stored players are read back from the database.
 * Screens are built resumed, driven by clicks, key events and looper time, and judged by the
 * activity they start next and the alert they show.
 */
package com.dalletia.slots777;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.dalletia.slots777.database.DBAdapter;
import com.facebook.Session;
import com.facebook.SessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		// Every test starts with no sign-in session, so Facebook sign-in begins afresh.
		Host.setUp();
	}

	private static String user() {
		// "NULL" is also the value written on sign-out, so it stands for no player either way.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("USER", "NULL");
	}

	private static String next(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String lastMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Types into the e-mail login and taps Login; returns the screen that it opens, if any. */
	private static String mailLogin(String name, String password) {
		LoginMailActivity login = Robolectric.buildActivity(LoginMailActivity.class).setup().get();
		// Clearing here leaves next() with only what the login click starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((EditText) login.findViewById(R.id.etUser)).setText(name);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btLogin).performClick();
		// null when the click started nothing, as on a refused login.
		return next(login);
	}

	/** Back with sound on plays the exit sound and closes 4 s later; with sound off at once. */
	private static void assertBackCloses(Class<? extends Activity> screen) {
		// With sound on by default, Back plays the exit sound and the screen stays open until 4 s
		// of looper time pass.
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		Host.pressBack(activity);
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaPlayerExitGame")).isPlaying());
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(activity.isFinishing());

		// With SOUND stored as false, Back closes a new screen at once.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("SOUND", false).commit();
		activity = Robolectric.buildActivity(screen).setup().get();
		Host.pressBack(activity);
		assertTrue(activity.isFinishing());
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("SOUND", true).commit();
	}

	@Test
	public void splashAndLoginChoiceCloseOnBack() {
		assertBackCloses(SplashActivity.class);
		assertBackCloses(SelectLoginActivity.class);
	}

	@Test
	public void emailChoiceOpensTheEmailLogin() {
		SelectLoginActivity choice = Robolectric.buildActivity(SelectLoginActivity.class).setup().get();
		choice.findViewById(R.id.btnloginmail).performClick();
		assertEquals(LoginMailActivity.class.getName(), next(choice));
	}

	@Test
	public void facebookSignInRegistersTheTokenThenKnowsIt() {
		// The status callback hears of a login that failed or was cancelled before the button is
		// tapped.
		SelectLoginActivity choice = Robolectric.buildActivity(SelectLoginActivity.class).setup().get();
		// The SDK tells of a login that failed or was cancelled: the button still signs in.
		ReflectionHelpers.<Session.StatusCallback>getField(choice, "statusCallback")
				.call(Session.getActiveSession(), SessionState.CLOSED, new Exception("cancelled"));
		choice.findViewById(R.id.btnloginface).performClick();
		// The session's access token becomes the player's name and the USER value; as the first
		// player it gets 4000 coins.
		String token = Session.getActiveSession().getAccessToken();
		assertEquals(MainActivity.class.getName(), next(choice));
		assertEquals(token, user());
		assertEquals("4000", Host.read(token).getCoin());

		// A new process: the token kept on the device signs in again, and the choice opens the menu.
		PreferenceManager.getDefaultSharedPreferences(choice).edit().putString("USER", "NULL").commit();
		Session.setActiveSession(null);
		choice = Robolectric.buildActivity(SelectLoginActivity.class).setup().get();
		choice.findViewById(R.id.btnloginface).performClick();
		assertEquals(token, Session.getActiveSession().getAccessToken());
		choice.findViewById(R.id.btnloginface).performClick();
		assertEquals(MainActivity.class.getName(), next(choice));
		assertEquals(token, user());
	}

	@Test
	public void facebookSignInAfterAnotherPlayerStartsWithNoCoins() {
		// A Facebook player registered after another player starts at 0, as bob does in the e-mail
		// test.
		Host.player("ann", "pw", "4000", "2012-01-01");
		SelectLoginActivity choice = Robolectric.buildActivity(SelectLoginActivity.class).setup().get();
		choice.findViewById(R.id.btnloginface).performClick();
		assertEquals("0", Host.read(Session.getActiveSession().getAccessToken()).getCoin());
	}

	@Test
	public void emailLoginRegistersChecksAndRefusesWrongPasswords() {
		// A blank name or password raises an alert and starts nothing.
		assertNull(mailLogin("", "pw"));
		assertEquals("Username blank. Please enter username!", lastMessage());
		assertNull(mailLogin("ann", ""));
		assertEquals("Password blank. Please enter password!", lastMessage());

		// A new name registers and signs in; the first player gets 4000, the next, bob, 0.
		assertEquals(MainActivity.class.getName(), mailLogin("ann", "pw"));
		assertEquals("ann", user());
		assertEquals("4000", Host.read("ann").getCoin());
		assertEquals(MainActivity.class.getName(), mailLogin("bob", "pw2"));
		assertEquals("0", Host.read("bob").getCoin());

		// A known name with its password signs in; USER is then cleared for the wrong-password
		// checks.
		assertEquals(MainActivity.class.getName(), mailLogin("ann", "pw"));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("USER", "NULL").commit();

		// A wrong password, then a retry on the same screen, with a wrong and then the right one.
		LoginMailActivity login = Robolectric.buildActivity(LoginMailActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etUser)).setText("ann");
		((EditText) login.findViewById(R.id.etPassword)).setText("nope");
		// A wrong password alerts each time it is tried and signs no one in; the right one on the
		// same screen then opens the menu.
		login.findViewById(R.id.btLogin).performClick();
		assertEquals("Incorrect Password", lastMessage());
		login.findViewById(R.id.btLogin).performClick();
		assertEquals("Incorrect Password", lastMessage());
		assertNull(next(login));
		assertEquals("NULL", user());
		((EditText) login.findViewById(R.id.etPassword)).setText("pw");
		login.findViewById(R.id.btLogin).performClick();
		assertEquals(MainActivity.class.getName(), next(login));
	}

	@Test
	public void emptyingThePlayersKeepsTheTableForTheNextOnes() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.insert("ann", "pw", "4000", "0", "2012-01-01", "1", "0");
		// empty removes the rows but keeps the table, so the next insert and lookup work.
		db.empty();
		assertNull(db.getUser("ann", db.getAll()));
		db.insert("bob", "pw", "0", "0", "2012-01-01", "1", "0");
		assertEquals("pw", db.getUser("bob", db.getAll()).getPassword());
		db.close();
	}

	@Test
	public void backFromTheEmailLoginOpensTheLoginChoice() {
		LoginMailActivity login = Robolectric.buildActivity(LoginMailActivity.class).setup().get();
		// Back closes the e-mail login and opens the login choice.
		Host.pressBack(login);
		assertTrue(login.isFinishing());
		assertEquals(SelectLoginActivity.class.getName(), next(login));
	}

	@Test
	public void changePasswordFromTheMenu() {
		Host.player("ann", "old", "4000", "2012-01-01");
		MainActivity menu = Host.menu();
		menu.findViewById(R.id.ivsetting).performClick();
		Host.latestPopup().getContentView().findViewById(R.id.llpassword).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
		// Blank fields alert and keep the old password stored.
		change.findViewById(R.id.btnSave).performClick(); // both fields left blank
		assertEquals("Password blank. Please enter password!", lastMessage());
		assertFalse(change.isFinishing());
		assertEquals("old", Host.read("ann").getPassword());

		((EditText) change.findViewById(R.id.etnewpassword)).setText("new");
		((EditText) change.findViewById(R.id.etverifypassword)).setText("other");
		// Fields that differ alert and change nothing.
		change.findViewById(R.id.btnSave).performClick();
		assertEquals("New password and verify password are not match. Pls try again", lastMessage());
		assertEquals("old", Host.read("ann").getPassword());

		((EditText) change.findViewById(R.id.etverifypassword)).setText("new");
		// Matching fields save and close; the new password now signs in and the old one is
		// refused.
		change.findViewById(R.id.btnSave).performClick();
		assertTrue(change.isFinishing());
		assertEquals(MainActivity.class.getName(), mailLogin("ann", "new"));
		assertNull(mailLogin("ann", "old"));
		assertEquals("Incorrect Password", lastMessage());
	}

	@Test
	public void signOutLeadsToTheLoginChoiceNowAndOnTheNextStart() throws Exception {
		Host.player("ann", "pw", "4000", "2012-01-01");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		MainActivity menu = controller.get();
		menu.findViewById(R.id.ivsetting).performClick();
		Host.latestPopup().getContentView().findViewById(R.id.llsignout).performClick();
		// Signing out opens the login choice and sets USER to "NULL".
		assertEquals(SelectLoginActivity.class.getName(), next(menu));
		assertEquals("NULL", user());
		controller.pause().stop().destroy(); // the closed menu goes; the process stays for the login choice
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With USER at "NULL" the splash goes on to the login choice; nextStarted runs the looper
		// for up to 5 s of real time waiting for it.
		assertEquals(SelectLoginActivity.class.getName(), Host.nextStarted(splash, 5000).getComponent().getClassName());
	}
}
