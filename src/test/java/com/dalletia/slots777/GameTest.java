/*
 * Drives PlayGameActivity and its GamePlayView under Robolectric. Each test stores a player
 * through Host, builds the activity resumed and focused, and reaches the view's private state by
 * reflection. Spins, bets, the gamble offer and popups are driven by clicks, touches and looper
 * time, and stored coins are read back from the database. The scoring tests set the view's grid
 * and call onResetGame directly, so each win can be worked out by hand.
 */
package com.dalletia.slots777;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletia.slots777.dialog.GambleDialog;
import com.dalletia.slots777.dialog.HelpDialog;
import com.dalletia.slots777.surface.GamePlayView;
import com.dalletia.slots777.utils.GameConstants;
import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * No graphics mode is set here; only the screen drawing test asks for native pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** A grid with no run of three on any payline and no scatter. */
	static final int[][] LOSING = { { 0, 1, 2, 3, 4 }, { 5, 6, 7, 8, 0 }, { 1, 2, 3, 4, 5 } };

	/**
	 * These are set by play, which every test calls before touching the game.
	 */
	private ActivityController<PlayGameActivity> controller;
	private PlayGameActivity game;
	private GamePlayView view;

	@Before
	public void setUp() {
		// Every test starts with no sign-in session, an unpaid store and media info for each
		// sound.
		Host.setUp();
	}

	private void play(String coins) {
		Host.player("ann", "pw", coins, "2012-01-01");
		// The player is stored and marked signed in before the activity is built, so the view
		// loads that balance.
		controller = Robolectric.buildActivity(PlayGameActivity.class).setup().windowFocusChanged(true);
		game = controller.get();
		view = ReflectionHelpers.getField(game, "gamePlayView");
		// Clearing here leaves next() with only the screens the test's own steps open.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	private void click(int id) {
		game.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the reels to stop and the result to be scored. */
	private void awaitResult() throws InterruptedException {
		// Stops when the reels have stopped or a win is set; Host gives up after ten seconds.
		Host.idleUntil(() -> !view.isSpin || view.isWin);
	}

	private int storedCoins() {
		return Integer.parseInt(Host.read("ann").getCoin());
	}

	private static String next() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private GambleDialog gamble() {
		return ReflectionHelpers.getField(view, "gambleDialog");
	}

	@Test
	public void spinTakesTheBetStopsTheReelsLeftToRightAndCreditsTheWin() throws Exception {
		// One line at one coin bets 1, and the 99 is stored at spin start, before the reels stop.
		play("100");
		click(R.id.btnspin);
		assertTrue(view.isSpin);
		assertEquals(99, view.yourCoins);
		assertEquals(99, storedCoins());
		int[][] alphas = ReflectionHelpers.getField(view, "alphas");
		// An alpha of 255 in the first column while the last column is still 50 is read as the
		// first reel stopped and the last one turning.
		Host.idleUntil(() -> alphas[0][0] == 255 && alphas[0][4] == 50);
		assertTrue("the first reel stops while the last still turns", alphas[0][0] == 255 && alphas[0][4] == 50);
		awaitResult();
		// By the time the result is scored the spin sound's player has reached END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(ReflectionHelpers.<MediaPlayer>getField(view, "mediaPlayerSpin")).getState());
		int[][] map = ReflectionHelpers.getField(view, "map");
		assertArrayEquals(ReflectionHelpers.<int[][]>getField(view, "tempMap"), map);
		// The scored win is added on top of the 99 left after the bet, then stored, and each spin
		// adds 1 experience.
		assertEquals(99 + view.win, view.yourCoins);
		assertEquals(view.yourCoins, storedCoins());
		assertEquals("WIN $ " + view.win, text(R.id.tvwin));
		assertEquals(1, view.ex);

		later(6000); // a win's gamble offer comes and goes
		int before = view.yourCoins;
		// A touch on the view starts the next spin and takes another coin.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(view.isSpin);
		assertEquals(before - 1, view.yourCoins);
		awaitResult();
	}

	@Test
	public void levelUpStoresTheLevelRaisesTheCoinsAndShowsItsDialog() throws Exception {
		play("100");
		// One spin takes experience from 74 to 75, which reaches level 2, raising the coins per
		// line to 2; level and experience are stored when the spin starts.
		view.ex = 74;
		click(R.id.btnspin);
		assertEquals(2, view.level);
		assertEquals(2, view.maxCoins);
		assertEquals("2", Host.read("ann").getLevel());
		assertEquals("75", Host.read("ann").getExperience());
		awaitResult();
		// A win first brings the gamble offer after 2 s; taking the win lets the level-up dialog,
		// the one with ivclose, show.
		if (view.win > 0) {
			later(2000);
			click(R.id.btntakewin);
		}
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivclose));
	}

	@Test
	public void linesAndCoinsStepWithinTheBalance() {
		play("12");
		// With 12 coins at one coin a line, lines step from 2 to 12; 13 lines would bet 13, more
		// than 12, so the count wraps to 1.
		for (int lines = 2; lines <= 12; lines++) {
			click(R.id.btnlines);
			assertEquals("" + lines, text(R.id.tvlines));
		}
		click(R.id.btnlines); // 13 lines would bet more than the balance
		assertEquals(1, view.lines);
		assertEquals(GameConstants.LINES1, view.paylines);

		view.maxCoins = 3;
		// Four clicks from 1 line reach 5.
		for (int i = 0; i < 4; i++) {
			click(R.id.btnlines);
		}
		assertEquals(GameConstants.LINES5, view.paylines);
		// 5 lines at 2 coins bet 10, within 12; 3 coins would bet 15, so the coin count wraps to
		// 1.
		click(R.id.btncoins);
		assertEquals("$ 2", text(R.id.tvcoins));
		click(R.id.btncoins); // 5 lines of 3 coins would bet more than 12
		assertEquals(1, view.coins);

		// With 100 coins the coin count goes 2 then 3 and wraps past the level's maximum of 3.
		view.yourCoins = 100;
		click(R.id.btncoins);
		click(R.id.btncoins);
		assertEquals(3, view.coins);
		click(R.id.btncoins); // past the level's maximum
		assertEquals(1, view.coins);
		// From 5 lines, ten clicks reach 15 and the eleventh wraps to 1.
		for (int i = 0; i < 11; i++) {
			click(R.id.btnlines);
		}
		assertEquals(1, view.lines); // past 15 lines
	}

	@Test
	public void aSpinNeverBetsMoreThanTheBalance() throws Exception {
		play("100");
		for (int i = 0; i < 4; i++) {
			click(R.id.btnlines);
		}
		// At 0 coins the spin is refused and the out-of-coins dialog, with its buy button,
		// appears.
		view.yourCoins = 0; // what a lost gamble can leave
		click(R.id.btnspin);
		assertFalse(view.isSpin);
		assertEquals(0, view.yourCoins);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivbuycoins));

		// With 3 coins and 5 lines at one coin, the spin lowers the lines to 3 so the bet equals
		// the balance, leaving 0.
		view.yourCoins = 3;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(view.isSpin);
		assertEquals(3, view.lines);
		assertEquals(0, view.yourCoins);
		assertEquals(0, storedCoins());
		awaitResult();
	}

	@Test
	public void betMaxPicksTheLargestBetAndSpins() throws Exception {
		// With 29 coins and 2 coins a line, 15 lines would bet 30; 14 lines bet 28, leaving 1
		// after the spin.
		play("29");
		view.maxCoins = 2;
		click(R.id.btnbetmax);
		assertEquals(14, view.lines);
		assertEquals(2, view.coins);
		assertEquals(GameConstants.LINES14, view.paylines);
		assertEquals("BET $28", text(R.id.tvbetmax));
		assertTrue(view.isSpin);
		assertEquals(1, view.yourCoins);
		awaitResult();
	}

	@Test
	public void autoSpinKeepsSpinningUntilSwitchedOff() throws Exception {
		play("100");
		// The tab image switches to its clicked drawable while auto-spin is on.
		click(R.id.btnautobet);
		assertEquals(R.drawable.auto_bet_tab_clicked,
				shadowOf(((ImageView) game.findViewById(R.id.btnautobet)).getDrawable()).getCreatedFromResId());
		click(R.id.btnspin);
		awaitResult();
		int after = view.yourCoins;
		// After a win the next auto-spin waits for the gamble offer to end; after a loss 300 ms is
		// enough.
		later(view.win > 0 ? 6000 : 300);
		assertTrue(view.isSpin);
		assertEquals(after - 1, view.yourCoins);
		click(R.id.btnautobet);
		assertFalse(view.isAutoSpin);
		assertEquals(R.drawable.auto_bet_tab,
				shadowOf(((ImageView) game.findViewById(R.id.btnautobet)).getDrawable()).getCreatedFromResId());
		awaitResult();
	}

	/** Scores a winning grid of the view's own: 15 per coin on the middle line. */
	private void win15() {
		// The middle row starts with three 1s, which on the middle line pays 15 per coin.
		ReflectionHelpers.setField(view, "map", new int[][] { { 0, 2, 3, 4, 5 }, { 1, 1, 1, 2, 3 }, { 6, 7, 8, 0, 2 } });
		view.onResetGame();
		assertTrue(view.isWin);
		// The gamble offer shows 2 s after the win.
		later(2000);
		assertEquals(View.VISIBLE, game.findViewById(R.id.lldialogconfirmgamble).getVisibility());
		assertEquals("WIN: $15", text(R.id.tvwincoins));
	}

	/** Guesses the card's colour or suit, right or wrong, and returns the revealed one. */
	private int guess(boolean right, boolean colour) {
		// The drawn colour or suit is used as an index into the buttons, which are listed in that
		// order.
		int drawn = ReflectionHelpers.getField(gamble(), colour ? "color" : "suit");
		int[] buttons = colour ? new int[] { R.id.ivred, R.id.ivblack } : new int[] { R.id.ivro, R.id.ivco, R.id.ivbich, R.id.ivtep };
		// A wrong guess picks the next button round, which is never the drawn one.
		click(buttons[right ? drawn : (drawn + 1) % buttons.length]);
		return drawn;
	}

	@Test
	public void gamblePaysColourTwiceAndSuitFourTimesAndTakeWinCreditsTheGain() {
		play("100");
		win15();
		// 100 plus the 15 win.
		assertEquals(115, view.yourCoins);
		click(R.id.btngamble);
		assertEquals(View.VISIBLE, game.findViewById(R.id.lldialoggamble).getVisibility());
		// A colour guess offers twice the 15.
		assertEquals("$30", text(R.id.tvwinningscolour));
		guess(true, true);
		assertEquals("WIN: $30", text(R.id.tvwincoinsgamble));
		later(3000);
		guess(true, false);
		// A right suit guess on 30 pays four times, 120.
		assertEquals("WIN: $120", text(R.id.tvwincoinsgamble));
		later(3000);
		click(R.id.ivtakewin);
		assertEquals(View.GONE, game.findViewById(R.id.lldialoggamble).getVisibility());
		// Taking the win replaces the 15 already credited by 120: 115 − 15 + 120 = 220, stored as
		// well.
		assertEquals(220, view.yourCoins);
		assertEquals(220, storedCoins());
	}

	@Test
	public void aWrongGuessTakesTheWinBackAndTheHistoryKeepsEveryGuess() {
		play("100");
		win15();
		// Seed 0 draws black then red, and after a right suit guess on a heart a diamond next.
		ReflectionHelpers.setField(gamble(), "r", new Random(0));
		click(R.id.btngamble);
		int first = guess(true, true);
		later(3000);
		int second = guess(false, true);
		// A wrong guess takes back the win being gambled, leaving the balance as it was before the
		// winning spin.
		assertEquals(100, view.yourCoins);
		assertEquals(100, storedCoins());
		later(3000);
		// The gamble dialog closes by itself 3 s after the losing guess.
		assertEquals(View.GONE, game.findViewById(R.id.lldialoggamble).getVisibility());
		// The colour history lists the newest guess first, each followed by a dash.
		assertEquals(second + "-" + first + "-", PreferenceManager.getDefaultSharedPreferences(game).getString("COLOUR", ""));
		// showGambleDialog reopens the gamble directly for 15, with no offer in between.
		gamble().showGambleDialog(15);
		int suit = guess(true, false);
		assertEquals(suit + "-", PreferenceManager.getDefaultSharedPreferences(game).getString("SUIT", ""));

		// Four more wrong colour guesses make six in all, yet the colour row holds five views.
		for (int i = 0; i < 4; i++) {
			gamble().showGambleDialog(15);
			guess(false, true);
		}
		gamble().showGambleDialog(15);
		assertEquals(5, ((LinearLayout) game.findViewById(R.id.llcolour)).getChildCount());
	}

	@Test
	public void theGambleOfferClosesByItselfAfterFourSeconds() {
		play("100");
		win15();
		// 4 s after the offer appears it closes, and the 15 win stays credited.
		later(4000);
		assertEquals(View.GONE, game.findViewById(R.id.lldialogconfirmgamble).getVisibility());
		assertEquals(115, storedCoins());
	}

	@Test
	public void payoutButtonAndSettingsRowShowAndHideTheTable() {
		play("100");
		click(R.id.btnpayout);
		assertEquals(View.VISIBLE, game.findViewById(R.id.ivpayout).getVisibility());
		assertEquals(R.drawable.vdo_payout_label_clicked,
				shadowOf(((ImageView) game.findViewById(R.id.btnpayout)).getDrawable()).getCreatedFromResId());
		click(R.id.btnpayout);
		assertEquals(View.GONE, game.findViewById(R.id.ivpayout).getVisibility());

		click(R.id.btnsetting);
		// The settings row flips the payout table the same way the payout button does.
		Host.latestPopup().getContentView().findViewById(R.id.llpayout).performClick();
		assertEquals(View.VISIBLE, game.findViewById(R.id.ivpayout).getVisibility());
		click(R.id.btnsetting);
		Host.latestPopup().getContentView().findViewById(R.id.llpayout).performClick();
		assertEquals(View.GONE, game.findViewById(R.id.ivpayout).getVisibility());
	}

	@Test
	public void settingsPopupFlipsTheSoundAndOpensTheShopAndHelp() {
		play("100");
		click(R.id.btnsetting);
		View popup = Host.latestPopup().getContentView();
		// The label shows the action: with sound on it reads Sound Off; one tap stores SOUND as
		// false and the label turns to Sound On.
		assertEquals("Sound Off", ((TextView) popup.findViewById(R.id.tvsound)).getText().toString());
		popup.findViewById(R.id.llsound).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("SOUND", true));
		assertEquals("Sound On", ((TextView) popup.findViewById(R.id.tvsound)).getText().toString());

		click(R.id.btnsetting);
		Host.latestPopup().getContentView().findViewById(R.id.llbuy).performClick();
		assertEquals(ShopActivity.class.getName(), next());
		click(R.id.btnsetting);
		Host.latestPopup().getContentView().findViewById(R.id.llhelp).performClick();
		// Help is started as an activity.
		assertEquals(HelpDialog.class.getName(), next());
	}

	@Test
	public void sharePopupSignsInPostsForTheBonusAndOpensTheShareSheet() throws Exception {
		play("100");
		// Three bonus shares yesterday leave all of today's.
		PreferenceManager.getDefaultSharedPreferences(game).edit().putString("LASTDATE", "2012-0-1").putInt("SHAREPERDAY", 3).commit();
		// The first tap only opens a sign-in session; the second, with the session open, posts and
		// adds 200 coins.
		click(R.id.btnshare);
		Host.latestPopup().getContentView().findViewById(R.id.llshareviafacebook).performClick();
		assertTrue(Session.getActiveSession().isOpened());
		click(R.id.btnshare);
		View bonusRow = Host.latestPopup().getContentView().findViewById(R.id.llshareviafacebook);
		assertEquals(View.VISIBLE, bonusRow.getVisibility());
		bonusRow.performClick();
		Host.idleUntil(() -> view.yourCoins == 300);
		assertEquals(300, storedCoins());
		assertEquals("$300", text(R.id.tvyourcoins));

		click(R.id.btnshare);
		Host.latestPopup().getContentView().findViewById(R.id.llsharenative).performClick();
		// The native share wraps an ACTION_SEND, whose text is the share string followed by the
		// package name, in a chooser.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(game.getString(R.string.share_text) + "com.dalletia.slots777", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void outOfCoinsOffersTheShopTheShareOrLeaving() {
		play("0");
		// With no coins the view starts with isSpin set and the out-of-coins dialog already shown.
		assertTrue(view.isSpin);
		Dialog missCoins = ShadowDialog.getLatestDialog();
		missCoins.findViewById(R.id.ivbuycoins).performClick();
		assertEquals(ShopActivity.class.getName(), next());

		// A losing grid scored at 0 coins brings the out-of-coins dialog again, this time for the
		// Facebook choice.
		view.yourCoins = 0;
		ReflectionHelpers.setField(view, "map", LOSING);
		view.onResetGame(); // a spin that ends at 0
		ShadowDialog.getLatestDialog().findViewById(R.id.ivfacebook).performClick();
		assertTrue(Session.getActiveSession().isOpened());

		view.onResetGame();
		// Declining closes the game.
		ShadowDialog.getLatestDialog().findViewById(R.id.ivnothanks).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void backLeavesTheGameButNotWhileTheReelsTurn() throws Exception {
		play("100");
		click(R.id.btnspin);
		// Neither Back nor the back button closes the game while the reels turn.
		Host.pressBack(game);
		click(R.id.ivback);
		assertFalse(game.isFinishing());
		controller.pause().resume(); // back from the help screen, opened from the settings mid-spin
		assertTrue(view.isSpin);
		click(R.id.ivback);
		assertFalse(game.isFinishing());
		awaitResult();
		// After the result and the gamble offer's time, Back closes the game.
		later(6000);
		Host.pressBack(game);
		assertTrue(game.isFinishing());
		controller.pause().stop().destroy();
		// Destroying the activity cancels the view's Timer, and a cancelled java.util.Timer throws
		// IllegalStateException on schedule.
		Timer timer = ReflectionHelpers.getField(view, "timer");
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}

	@Test
	public void leavingDuringTheGambleOfferPlaysNoMoreAutoSpins() {
		play("100");
		click(R.id.btnautobet);
		win15();
		// Leaving while the offer shows closes the game; once the offer times out no further
		// auto-spin takes a bet, so 115 stays.
		Host.pressBack(game);
		assertTrue(game.isFinishing());
		later(4000); // the offer's time runs out
		assertEquals(115, view.yourCoins);
		assertEquals(115, storedCoins());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
	public void theGameScreenDrawsTheFifteenReelSymbols() throws Exception {
		play("100");
		View screen = game.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The screenshot is also written to target/game.png.
		try (FileOutputStream out = new FileOutputStream("target/game.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		Bitmap[] icons = ReflectionHelpers.getField(view, "btmIcons");
		int[][] map = ReflectionHelpers.getField(view, "map");
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 5; j++) {
				// Each cell is sampled at its horizontal middle, a quarter down from its top, and
				// compared with the same point of the symbol bitmap the grid names there; it must
				// not be transparent.
				int half = view.wIcon / 2, quarter = view.wIcon / 4; // above the payline drawn through the middle
				int pixel = shot.getPixel(at[0] + j * view.wIcon + half, at[1] + i * view.hIcon + quarter);
				assertEquals(icons[map[i][j]].getPixel(half, quarter), pixel);
				assertNotEquals(0, pixel);
			}
		}
	}

	// The scoring rules: each result below is worked out by hand from GameConstants.COINS.

	private int score(int[][] lines, int coins, int[] middleRow) {
		// Only the middle row changes; the top and bottom rows come from the losing grid.
		return score(lines, coins, new int[][] { LOSING[0], middleRow, LOSING[2] });
	}

	private int score(int[][] lines, int coins, int[][] grid) {
		view.paylines = lines;
		view.coins = coins;
		ReflectionHelpers.setField(view, "map", grid);
		// onResetGame scores whatever grid and paylines are set, without a spin.
		view.onResetGame();
		return view.win;
	}

	@Test
	public void runsOfThreeFourAndFivePayByTheirSymbolAndTwoDoNot() {
		play("100");
		// Three 1s pay 15, four 7s 100, five 4s 500, two 1s nothing, and three 2s ending the row
		// 10.
		assertEquals(15, score(GameConstants.LINES1, 1, new int[] { 1, 1, 1, 2, 3 }));
		assertEquals(100, score(GameConstants.LINES1, 1, new int[] { 7, 7, 7, 7, 5 }));
		assertEquals(500, score(GameConstants.LINES1, 1, new int[] { 4, 4, 4, 4, 4 }));
		assertEquals(0, score(GameConstants.LINES1, 1, new int[] { 1, 1, 2, 3, 4 }));
		assertEquals(10, score(GameConstants.LINES1, 1, new int[] { 5, 6, 2, 2, 2 }));
		// All wins are credited on top of the starting 100: 100 + 15 + 500 + 10 = 625 more.
		assertEquals(100 + 15 + 500 + 10, view.yourCoins - 100);
	}

	@Test
	public void wildExtendsARunButDoesNotJoinOneThatItStarts() {
		play("100");
		// The wild in the second place extends the run of 4s to five, paying as five 4s.
		assertEquals(500, score(GameConstants.LINES1, 1, new int[] { 4, 9, 4, 4, 4 }));
		// 4 followed by two wilds counts as three 4s, paying 25.
		assertEquals(25, score(GameConstants.LINES1, 1, new int[] { 4, 9, 9, 1, 2 }));
		// A wild that starts the row does not join the 3s after it.
		assertEquals(0, score(GameConstants.LINES1, 1, new int[] { 9, 3, 3, 5, 6 }));
		// Three wilds pay 100 by themselves.
		assertEquals(100, score(GameConstants.LINES1, 1, new int[] { 9, 9, 9, 2, 3 }));
		// Scatters on a payline pay nothing there.
		assertEquals(0, score(GameConstants.LINES1, 1, new int[] { 10, 10, 10, 2, 3 }));
	}

	@Test
	public void everyPaylineInPlayIsScoredAndTheWinIsCreditedByTheCoins() {
		play("100");
		int[][] grid = { { 2, 2, 2, 5, 6 }, { 0, 1, 2, 3, 4 }, { 3, 3, 3, 3, 8 } };
		// The middle line alone has no run; three lines add the top's three 2s (10) and the
		// bottom's four 3s (50).
		assertEquals(0, score(GameConstants.LINES1, 2, grid));
		assertEquals(10 + 50, score(GameConstants.LINES3, 2, grid));
		// win holds the per-coin sum of 60; at 2 coins 120 is credited, so 100 + 120 = 220, and
		// 120 becomes the highest win.
		assertEquals(220, view.yourCoins);
		assertEquals(220, storedCoins());
		assertEquals("WIN $ 120", text(R.id.tvwin));
		assertEquals("Highest Win: $120", text(R.id.tvhighestwin));
		assertEquals("120", Host.read("ann").getHighestWin());

		// A smaller later win leaves the stored highest win at 120.
		score(GameConstants.LINES1, 1, new int[] { 1, 1, 1, 2, 3 });
		assertEquals(120, view.highestWin);
		assertEquals("120", Host.read("ann").getHighestWin());
	}

	@Test
	public void threeScattersAnywhereGiveFiveFreeSpinsThatCostNothing() throws Exception {
		play("100");
		// Three scatters anywhere on the grid, even off the payline, give 5 free spins and no
		// coins.
		score(GameConstants.LINES1, 1, new int[][] { { 10, 1, 2, 3, 4 }, { 5, 6, 10, 8, 0 }, { 1, 2, 3, 4, 10 } });
		assertEquals(5, view.freeSpins);
		assertEquals("5", text(R.id.tvautospin));
		assertEquals(100, view.yourCoins);
		// 300 ms later a free spin starts, using one free spin and taking no coin.
		later(300);
		assertTrue(view.isSpin);
		assertEquals(4, view.freeSpins);
		assertEquals(100, view.yourCoins);
		// Clearing the free spins stops further spins after this one.
		view.freeSpins = 0;
		awaitResult();

		view.isSpin = false;
		// Two scatters give no free spins.
		score(GameConstants.LINES1, 1, new int[][] { { 10, 1, 2, 3, 4 }, { 5, 6, 7, 8, 0 }, { 1, 2, 3, 4, 10 } });
		assertEquals(0, view.freeSpins);
	}
}
