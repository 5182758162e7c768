/*
 * Drives the slot game's menu screen, and the screens it opens, under Robolectric by clicking
 * views and then checking the results: the balance text on the menu, the player's coins read back
 * with Host.read, and the activities or dialogs the click started. Each test resets through
 * Host.setUp, stores one player with Host.player and opens the menu. Passing today() as the last
 * argument keeps the daily bonus from being paid, while an older day lets it be paid, as the first
 * test shows. Started activities pile up in the application's queue, so next() and clearStarted()
 * decide which start a check sees.
 */
package com.dalletia.slots777;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.slots777.dialog.AboutDialog;
import com.dalletia.slots777.dialog.BonusDialog;
import com.dalletia.slots777.dialog.HelpDialog;
import com.dalletia.slots777.dialog.PayoutDialog;
import com.dalletia.slots777.inapp.BillingHelper;
import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * Takes the next intent queued by the application shadow and gives its target class name, or
	 * null when nothing was started; each call consumes one intent, so two calls in a row check
	 * two successive starts.
	 */
	private static String next() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Empties that queue, so the next() after a click sees only what the click started and not
	 * what the menu started while it was set up.
	 */
	private static void clearStarted() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/**
	 * Builds the day string the tests store as the last bonus day, from android.text.format.Time,
	 * whose month is zero-based, with no padding; the tests rely on it matching the menu's own
	 * form of the day.
	 */
	private static String today() {
		android.text.format.Time t = new android.text.format.Time();
		t.setToNow();
		return t.year + "-" + t.month + "-" + t.monthDay;
	}

	/**
	 * Clicks the settings icon before each lookup and searches the latest popup, so every row is
	 * taken from the popup that this click showed.
	 */
	private static View popupRow(MainActivity menu, int row) {
		menu.findViewById(R.id.ivsetting).performClick();
		return Host.latestPopup().getContentView().findViewById(row);
	}

	private static TextView coins(MainActivity menu) {
		return (TextView) menu.findViewById(R.id.tvyourcoins);
	}

	/**
	 * The stored last bonus day is old, so setting up the menu pays the daily bonus of 1000: the
	 * stored 250 becomes 1250 and the bonus screen is started.
	 */
	@Test
	public void menuShowsTheBalanceAndGivesTheDailyBonusOnce() {
		Host.player("ann", "pw", "250", "2012-01-01");
		org.robolectric.android.controller.ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("1250", Host.read("ann").getCoin());
		assertEquals(BonusDialog.class.getName(), next());
		// The balance is checked after the resume, with 1250 formatted as $1,250; the null next()
		// shows that the resume started nothing, so the bonus screen is not shown twice.
		controller.pause().resume(); // back from the bonus screen
		assertEquals("$1,250", coins(controller.get()).getText().toString());
		assertNull(next());
		controller.recreate(); // a rotation: the menu comes back, and the process goes on
		assertEquals("$1,250", coins(controller.get()).getText().toString());

		// Both the buy button and the open-shop button lead to the shop; each next() consumes one
		// start.
		controller.get().findViewById(R.id.btnbuy).performClick();
		assertEquals(ShopActivity.class.getName(), next());
		controller.get().findViewById(R.id.btnopenshop).performClick();
		assertEquals(ShopActivity.class.getName(), next());
	}

	@Test
	public void backPlaysTheExitSound() {
		Host.player("ann", "pw", "250", today());
		MainActivity menu = Host.menu();
		// The exit sound is read from the private field mediaPlayerExitGame by reflection, so
		// renaming that field breaks this test.
		Host.pressBack(menu);
		// The process ends 4 s later; the test stops before that.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(menu, "mediaPlayerExitGame")).isPlaying());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void playAsksForTheTermsUntilAcceptedThenChecksTheCoins() {
		Host.player("ann", "pw", "5000", today());
		MainActivity menu = Host.menu();
		// The first play shows the terms dialog, with a background and the Terms of Service text
		// loaded into its web view; accepting closes it and starts the game.
		menu.findViewById(R.id.btnplay).performClick();
		Dialog terms = ShadowDialog.getLatestDialog();
		assertNotNull(terms.findViewById(R.id.rlroot).getBackground());
		WebView text = (WebView) terms.findViewById(R.id.webview);
		assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Terms of Service"));
		terms.findViewById(R.id.ivaccept).performClick();
		assertFalse(terms.isShowing());
		assertEquals(PlayGameActivity.class.getName(), next());

		// A second play opens the game at once with no terms dialog, so the acceptance above is
		// remembered.
		menu.findViewById(R.id.btnplay).performClick();
		assertEquals(PlayGameActivity.class.getName(), next());
	}

	@Test
	public void decliningTheTermsClosesTheMenu() {
		Host.player("ann", "pw", "5000", today());
		MainActivity menu = Host.menu();
		menu.findViewById(R.id.btnplay).performClick();
		// Cancelling the terms finishes the menu itself, not only the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.ivcancel).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void outOfCoinsDialogOffersTheShopTheShareAndNoThanks() throws Exception {
		Host.player("ann", "pw", "1", today());
		// With FIRST stored as false, the checks below show that play skips the terms dialog and,
		// with only 1 coin, goes straight to the out-of-coins dialog without starting anything.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("FIRST", false).commit();
		MainActivity menu = Host.menu();
		clearStarted();
		menu.findViewById(R.id.btnplay).performClick();
		assertNull(next());
		Dialog missCoins = ShadowDialog.getLatestDialog();
		missCoins.findViewById(R.id.ivbuycoins).performClick();
		assertFalse(missCoins.isShowing());
		assertEquals(ShopActivity.class.getName(), next());

		// No thanks only closes the dialog; the menu stays open.
		menu.findViewById(R.id.btnplay).performClick();
		missCoins = ShadowDialog.getLatestDialog();
		missCoins.findViewById(R.id.ivnothanks).performClick();
		assertFalse(missCoins.isShowing());
		assertFalse(menu.isFinishing());

		// The first Facebook tap only signs in through the session; the second one shares, and the
		// share pays 200, so the balance goes from 1 to 201.
		menu.findViewById(R.id.btnplay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivfacebook).performClick();
		assertTrue(Session.getActiveSession().isOpened());
		menu.findViewById(R.id.btnplay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivfacebook).performClick();
		// The share completes asynchronously, so the test waits with Host.idleUntil until the menu
		// shows $201 instead of checking at once.
		Host.idleUntil(() -> "$201".equals(coins(menu).getText().toString()));
		assertEquals("201", Host.read("ann").getCoin());
	}

	@Test
	public void settingsPopupOpensTheInfoScreensAndFlipsTheSound() {
		Host.player("ann", "pw", "250", today());
		MainActivity menu = Host.menu();
		clearStarted();
		// Help, About and Change password each start their own activity, checked in turn.
		popupRow(menu, R.id.llhelp).performClick();
		assertEquals(HelpDialog.class.getName(), next());
		popupRow(menu, R.id.llabout).performClick();
		assertEquals(AboutDialog.class.getName(), next());
		popupRow(menu, R.id.llpassword).performClick();
		assertEquals(ChangePasswordActivity.class.getName(), next());

		// The label names the action, not the state: with sound on, which is the SOUND default, it
		// reads Sound Off, and one tap stores false.
		assertEquals("Sound Off", ((TextView) popupRow(menu, R.id.tvsound)).getText().toString());
		Host.latestPopup().getContentView().findViewById(R.id.llsound).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("SOUND", true));
		// A freshly opened popup reflects the stored false: the label now offers Sound On and the
		// icon is the sound-off drawable; a second tap stores true again.
		View popup = popupRow(menu, R.id.popup);
		assertEquals("Sound On", ((TextView) popup.findViewById(R.id.tvsound)).getText().toString());
		assertEquals(R.drawable.settings_sound_off_icon,
				shadowOf(((ImageView) popup.findViewById(R.id.ivsound)).getDrawable()).getCreatedFromResId());
		popup.findViewById(R.id.llsound).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("SOUND", true));
	}

	@Test
	public void facebookSharesSignInFirstThenPayTheBonusThreeTimesADay() throws Exception {
		Host.player("ann", "pw", "250", today());
		MainActivity menu = Host.menu();
		// The first share only signs in and pays nothing, so the balance stays $250.
		popupRow(menu, R.id.llshareviafacebook).performClick();
		assertTrue(Session.getActiveSession().isOpened());
		assertEquals("$250", coins(menu).getText().toString());

		// Sharing the highest win shows the progress dialog held in the private field pdialog and
		// pays nothing; the test waits for that dialog to close before reading the stored coins.
		popupRow(menu, R.id.llsharehighestwin).performClick();
		Host.idleUntil(() -> false == ReflectionHelpers.<Dialog>getField(menu, "pdialog").isShowing());
		assertEquals("250", Host.read("ann").getCoin());

		// Each of three shares pays 200, giving 450, 650 and 850, and ends with a dialog that has
		// an OK button; after the third the share row is hidden.
		for (int share = 1; share <= 3; share++) {
			final String shown = "$" + (250 + 200 * share);
			popupRow(menu, R.id.llshareviafacebook).performClick();
			Host.idleUntil(() -> shown.equals(coins(menu).getText().toString()));
			assertEquals(shown, coins(menu).getText().toString());
			assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnok));
		}
		assertEquals("850", Host.read("ann").getCoin());
		assertEquals(View.GONE, popupRow(menu, R.id.llshareviafacebook).getVisibility());
	}

	@Test
	public void rateIsAskedUntilAnsweredAndOpensTheStorePage() {
		Host.player("ann", "pw", "250", today());
		Host.menu();
		// Opening the menu shows the rate dialog; its positive button opens the app's store page
		// through a market link.
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		clearStarted();
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dalletia.slots777", store.getDataString());
		// reset clears the record of the last alert dialog, so the null below proves that a second
		// menu shows no rate dialog once it was answered.
		ShadowAlertDialog.reset();
		Host.menu();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void shopListsSixPacksAndCreditsOnlyPaidPurchases() {
		Host.player("ann", "pw", "250", today());
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		ListView packs = (ListView) shop.findViewById(R.id.lvitems);
		// Six packs are listed; position 5 is the cheapest, at $1.00 for 1,300 coins.
		assertEquals(6, packs.getAdapter().getCount());
		View cheapest = packs.getAdapter().getView(5, null, packs);
		assertEquals("$1.00", ((TextView) cheapest.findViewById(R.id.tvprice)).getText().toString());
		assertEquals("$1,300", ((TextView) cheapest.findViewById(R.id.tvtotal)).getText().toString());

		// The billing stub answers unpaid by default, so the first buy only shows the "Faild
		// purchase" toast and the stored coins stay 250.
		cheapest.findViewById(R.id.btnbuy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Faild purchase", ShadowToast.getTextOfLatestToast());
		assertEquals("250", Host.read("ann").getCoin());

		// Once the stub is told to answer paid, the same buy credits the pack: 250 + 1300 = 1550.
		BillingHelper.answerPaidForTest(true);
		cheapest.findViewById(R.id.btnbuy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1550", Host.read("ann").getCoin());

		shop.findViewById(R.id.btnback).performClick();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void infoScreensShowTheirTextAndClose() {
		// Help and About load their text into a web view and close on the back icon; the bonus
		// screen shows the 1000 bonus and closes on OK.
		HelpDialog help = Robolectric.buildActivity(HelpDialog.class).setup().get();
		assertTrue(shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("How To Play"));
		help.findViewById(R.id.ivback).performClick();
		assertTrue(help.isFinishing());

		AboutDialog about = Robolectric.buildActivity(AboutDialog.class).setup().get();
		assertTrue(shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("About"));
		about.findViewById(R.id.ivback).performClick();
		assertTrue(about.isFinishing());

		BonusDialog bonus = Robolectric.buildActivity(BonusDialog.class).setup().get();
		assertTrue(((TextView) bonus.findViewById(R.id.tvbonus)).getText().toString().contains("1000"));
		bonus.findViewById(R.id.btnok).performClick();
		assertTrue(bonus.isFinishing());

		// The payout screen is only created, not resumed, and its root already carries a
		// TranslateAnimation; its close icon finishes it.
		PayoutDialog payout = Robolectric.buildActivity(PayoutDialog.class).create().get();
		assertTrue(payout.findViewById(R.id.root).getAnimation() instanceof android.view.animation.TranslateAnimation);
		payout.findViewById(R.id.ivclose).performClick();
		assertTrue(payout.isFinishing());
	}
}
