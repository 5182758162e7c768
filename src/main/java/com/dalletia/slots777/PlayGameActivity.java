/*
 * Runs the slot machine screen. It builds the controls and a GamePlayView, loads the saved player
 * from the database, and routes each tap into the view's public fields (lines, coins, paylines,
 * balance, spin flags) before asking the view to spin or redraw. The activity and the view share
 * that state directly, so every handler that changes lines or coins also rewrites the matching
 * labels and payline set. The settings and share popups are anchored at button positions measured
 * in onWindowFocusChanged. Facebook posts go through the active session, which is logged in first
 * when needed; a bonus post adds 200 coins, limited by a per-day counter kept in default shared
 * preferences.
 */
package com.dalletia.slots777;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletia.slots777.database.DBAdapter;
import com.dalletia.slots777.dialog.HelpDialog;
import com.dalletia.slots777.surface.GamePlayView;
import com.dalletia.slots777.utils.CoreLib;
import com.dalletia.slots777.utils.GameConstants;
import com.dalletia.slots777.utils.User;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so one onClick can dispatch every control button by view id.
 */
public class PlayGameActivity extends Activity implements OnClickListener{
	
	/**
	 * Holds the game state that every handler reads and writes; it is created in initialize, so
	 * the handlers depend on onCreate having run.
	 */
	private GamePlayView gamePlayView;
	private RelativeLayout rlGame;
	private Button btnBuy;
	/**
	 * All of these except ivPayout send taps to onClick; ivPayout is the payout image, which has
	 * its own listener that hides it.
	 */
	private ImageView btnLines,btnCoins, btnBetMax, btnAutoBet,btnSpin,ivBack,btnPayout,ivShare, ivSetting,ivPayout;
	
	//create textview text as label
	private TextView tvLevel,tvEx,tvLines,tvCoins,tvBetMax,tvWin,tvAutoSpins,tvYourCoins,tvHighestWin;
	/**
	 * Show the current line count on both sides of the reels, next to tvLines.
	 */
	private TextView tvLinesLeft,tvLinesRight;
	private Typeface type;
	/**
	 * Screen position of the settings button, filled in by onWindowFocusChanged; it stays null
	 * until the window first gains focus, which is why the menu key and the settings tap check it.
	 */
	private Point pSetting;
	/**
	 * Facebook session returned by createSession; loginFaceBook opens this field for publishing
	 * and replaces it with a fresh session when login reports an exception.
	 */
	public Session session;
	
	/**
	 * Reused for each database read and closed as soon as the user row is found.
	 */
	private Cursor cursor = null;
    private DBAdapter dbAdapter;
    private User user;
    /**
     * Key for every database read and write of the player, taken from the "USER" preference in
     * initialize.
     */
    private String userName;
    
    /**
     * Added to the active session in onStart and removed in onStop; the callback itself takes no
     * action.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    /**
     * Tracks whether the payout image is shown. It is flipped by the payout button, by the payout
     * row of the settings popup and by a tap on the image itself.
     */
    private boolean isShowPayout = false;
    
    //sharebonus
 	private ProgressDialog pdialog;
 	
 	//sound variable
 	
 	private MediaPlayer mediaPlayerBackground;
 	private MediaPlayer mediaPlayerClick;
 	private MediaPlayer mediaPlayerWelcome;
 	/**
 	 * Passed to GamePlayView; in this class they are touched only in onPause, and only after a
 	 * null check.
 	 */
 	private MediaPlayer mediaPlayerSpin;
 	private MediaPlayer mediaPlayerWin;
 	
 	/**
 	 * Used by createSession when it has to build a new session.
 	 */
 	static final String applicationId = "YOUR_FACEBOOK_APP_ID";
 	/**
 	 * Static list handed to openForPublish; loginFaceBook adds the publish permission to it just
 	 * before each open request.
 	 */
 	private static final List<String> PERMISSIONS = new ArrayList<String>();
 	
    /**
     * The menu key plays the click sound (when sound is on) and opens the settings popup.
     * Returning true consumes the menu key; every other key returns false, so this method handles
     * nothing else.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
				mediaPlayerClick.start();
			}
			if (pSetting != null) {
				showPopup(this, pSetting);
			}
			return true;
		} else {
			return false;
		}
    }
    
    /**
     * createSession in onCreate makes sure an active session exists, so getActiveSession is
     * expected to be non-null here.
     */
    @Override
	public void onStart() {
		super.onStart();
		Session.getActiveSession().addCallback(statusCallback);
	}

	/**
	 * Removes the same callback that onStart added, so no status calls arrive while the screen is
	 * stopped.
	 */
	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}
    
    /**
     * The window flags are added before initialize sets the layout, so the screen starts full
     * screen and stays on while playing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	// initialize() creates the session and the media players before the game view is built,
    	// because the view is given the player references.
    	initialize();

        //sharebonus
        pdialog = new ProgressDialog(this);
	    // Cancelable so the player can leave the wait; the request callback in sendImageToFacebook
	    // dismisses it on both success and error.
	    pdialog.setCancelable(true);
	    pdialog.setMessage("Please wait while sharing...");
    }
    
    /**
     * Order matters: the session and the media players come first, then the layout, then the views
     * that GamePlayView needs, and last the saved player whose level, highest win and experience
     * fill in the view's fields. For example, a saved level of 3 gives level 3 and maxCoins 3, so
     * the coin bet cycles through 1, 2 and 3.
     */
    public void initialize(){
    	
    	// Facebook
        session = createSession();
    	
  		//create media player for sound
		mediaPlayerBackground = MediaPlayer
				.create(getBaseContext(), R.raw.background_music);
		// Looping only; the background music is started in onResume, which runs after onCreate,
		// and only when sound is on.
		mediaPlayerBackground.setLooping(true);
		mediaPlayerWelcome = MediaPlayer
				.create(getBaseContext(), R.raw.welcomegame);
		mediaPlayerClick = MediaPlayer.create(getBaseContext(), R.raw.click);
    	
		// The sound preference defaults to true, so a player who never changed it hears the
		// welcome sound.
		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)){
			mediaPlayerWelcome.start();
		}
    	
    	// Must come before the findViewById calls below, which look up views in this layout.
    	setContentView(R.layout.playgameactivity);
    	type =  Typeface.createFromAsset(getAssets(),"fonts/BeautySchoolDropout.ttf");
    	
    	//create button pay out screen
        ivPayout = (ImageView) findViewById(R.id.ivpayout);
        // Tapping the shown payout image hides it and flips isShowPayout, so the flag follows the
        // visibility when the image was opened by the payout button.
        ivPayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ivPayout.setVisibility(View.GONE);
				isShowPayout = ! isShowPayout;
			}
		});
    	
    	rlGame = (RelativeLayout) findViewById(R.id.rlgame);
    	//create textfont cho textview
    	tvLevel = (TextView)findViewById(R.id.tvlevel);
    	tvLevel.setTypeface(type);
    	tvEx = (TextView) findViewById(R.id.tvexperience);
    	tvEx.setTypeface(type);
    	
    	btnBuy = (Button) findViewById(R.id.btnbuy);
    	btnBuy.setOnClickListener(this);
    	btnLines = (ImageView) findViewById(R.id.btnlines);
    	btnLines.setOnClickListener(this);
    	btnCoins = (ImageView) findViewById(R.id.btncoins);
    	btnCoins.setOnClickListener(this);
    	btnBetMax = (ImageView) findViewById(R.id.btnbetmax);
    	btnBetMax.setOnClickListener(this);
    	btnAutoBet = (ImageView) findViewById(R.id.btnautobet);
    	btnAutoBet.setOnClickListener(this);
    	btnSpin = (ImageView) findViewById(R.id.btnspin);
    	btnSpin.setOnClickListener(this);
    	
    	ivBack = (ImageView) findViewById(R.id.ivback);
    	ivBack.setOnClickListener(this);
    	
    	btnPayout = (ImageView) findViewById(R.id.btnpayout);
    	btnPayout.setOnClickListener(this);
    	
    	ivShare = (ImageView) findViewById(R.id.btnshare);
    	ivShare.setOnClickListener(this);
    	ivSetting = (ImageView) findViewById(R.id.btnsetting);
    	ivSetting.setOnClickListener(this);
    	tvLines = (TextView) findViewById(R.id.tvlines);
    	tvLines.setTypeface(type);
    	
    	tvLinesLeft = (TextView) findViewById(R.id.tvlinesleft);
    	tvLinesLeft.setTypeface(type);
    	
    	tvLinesRight = (TextView) findViewById(R.id.tvlinesright);
    	tvLinesRight.setTypeface(type);
    	
    	tvCoins = (TextView) findViewById(R.id.tvcoins);
    	tvCoins.setTypeface(type);
    	tvBetMax = (TextView) findViewById(R.id.tvbetmax);
    	tvBetMax.setTypeface(type);
    	tvWin = (TextView) findViewById(R.id.tvwin);
    	tvWin.setTypeface(type);
    	tvAutoSpins = (TextView) findViewById(R.id.tvautospin);
    	tvAutoSpins.setTypeface(type);
    	
    	tvYourCoins = (TextView) findViewById(R.id.tvyourcoins);
    	tvYourCoins.setTypeface(type);
    	
    	tvHighestWin = (TextView) findViewById(R.id.tvhighestwin);
    	tvHighestWin.setTypeface(type);
    	
    	// The view gets the labels and players so it can update the balance, win, level,
    	// experience, lines and free-spin labels itself while reels run.
    	gamePlayView = new GamePlayView(this,this,tvYourCoins, tvWin,
				tvLevel, tvEx,mediaPlayerBackground,tvLinesLeft,tvLinesRight,tvAutoSpins,tvHighestWin,tvLines,tvCoins,mediaPlayerSpin,mediaPlayerWin);
		// The game view is given a fixed size of 800 by 480 pixels inside rlGame.
		gamePlayView.setLayoutParams(new RelativeLayout.LayoutParams(800, 480));
		rlGame.addView(gamePlayView);
		
		//load the current user from the database
		userName = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("USER", "NULL");
		// The adapter is opened only around each read or write and closed again; onResume and
		// sendImageToFacebook reopen it.
		dbAdapter = new DBAdapter(getBaseContext());
        dbAdapter.open();
        cursor = dbAdapter.getAll();
		user = dbAdapter.getUser(userName, cursor);
		cursor.close();
		dbAdapter.close();
		// Level, highest win and experience are stored as strings, so Integer.parseInt throws
		// NumberFormatException if any of them is not a whole number.
		gamePlayView.level = Integer.parseInt(user.getLevel());
		// The highest coin bet equals the level; actionPressCoin wraps back to 1 once coins passes
		// this value.
		gamePlayView.maxCoins = gamePlayView.level;
		
		//set default variable for game
		gamePlayView.lines = 1;
		gamePlayView.coins = 1;
		gamePlayView.win = 0;
		gamePlayView.highestWin = Integer.parseInt(user.getHighestWin());
		gamePlayView.paylines = GameConstants.LINES1;
		tvLines.setText(gamePlayView.lines + "");
		tvLinesLeft.setText(gamePlayView.lines + "");
		tvLinesRight.setText(gamePlayView.lines + "");
		tvCoins.setText("$ " + gamePlayView.coins);
		tvHighestWin.setText("Highest Win: $" + gamePlayView.highestWin);
		// Bet is lines times coins: with 1 line and 1 coin this shows "BET $1".
		tvBetMax.setText("BET $" + gamePlayView.lines*gamePlayView.coins);
		tvWin.setText("WIN $" + gamePlayView.win);
		// This shows the view's balance before any saved value is loaded; onResume then overwrites
		// yourCoins with the coin count from the database.
		tvYourCoins.setText("$" + CoreLib.addThousandsSeparator(gamePlayView.yourCoins + ""));
		
		// The experience needed for the next level comes from CoreLib.getMaxEx for the saved
		// level, and is shown as "experience / maxEx".
		gamePlayView.maxEx = CoreLib.getMaxEx(Integer.parseInt(user.getLevel()));
		
		tvLevel.setText(user.getLevel());
		tvEx.setText(user.getExperience() + " / "
				+ gamePlayView.maxEx);
		gamePlayView.level = Integer.parseInt(user.getLevel());
		gamePlayView.maxCoins = gamePlayView.level;
		gamePlayView.ex  = Integer.parseInt(user.getExperience());
    }

	/**
	 * Dispatches by view id. Where a branch plays the click sound, start is wrapped in a try, so a
	 * playback failure never stops the action that follows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivback:
			// Back only leaves the screen while no spin is running; during a spin the tap is
			// ignored.
			if(!gamePlayView.isSpin)
			this.finish();
			break;
		case R.id.btnbuy:
    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)){
    			try{
    				mediaPlayerClick.start();
    			}catch(Exception ex){
    				
    			}
    		}
    		// Opened with startActivity, so no result comes back; any change to the balance is
    		// picked up when onResume reloads the player.
    		startActivity(new Intent(this,ShopActivity.class));
			break;
		case R.id.btnpayout:
			// The payout button toggles the flag and shows the image and the pressed icon
			// together, or hides both.
			isShowPayout = (!isShowPayout);
			if(isShowPayout){
				btnPayout.setImageResource(R.drawable.vdo_payout_label_clicked);
				ivPayout.setVisibility(View.VISIBLE);
				}
			else{
				btnPayout.setImageResource(R.drawable.vdo_payout_label);
				ivPayout.setVisibility(View.GONE);
				}
			
			break;
		case R.id.btnshare:
    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)){
    			try{
    				mediaPlayerClick.start();
    			}catch(Exception ex){
    				
    			}
    		}
    		// pShare is null until the window has gained focus, and then the popup is not shown.
    		if (pShare != null) {
				showPopupShare(this, pShare);
			}
			break;
		case R.id.btnsetting:
    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)){
    			try{
    				mediaPlayerClick.start();
    			}catch(Exception ex){
    				
    			}
    		}
    		if (pSetting != null) {
    			showPopup(this, pSetting);
    		}
			break;
		case R.id.btnlines:
			// Lines and coins can only change while no spin runs, no free spins are left and auto
			// spin is off; changing them also hides the payout image.
			if(!gamePlayView.isSpin && gamePlayView.freeSpins <= 0 &&!gamePlayView.isAutoSpin){
				ivPayout.setVisibility(View.GONE);
	    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)){
	    			try{
	    				mediaPlayerClick.start();
	    			}catch(Exception ex){
	    				
	    			}
	    		}
			actionPressLines();
			}
			break;
		case R.id.btncoins:
			if(!gamePlayView.isSpin && gamePlayView.freeSpins <= 0 &&!gamePlayView.isAutoSpin){
				ivPayout.setVisibility(View.GONE);
	    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)){
	    			try{
	    				mediaPlayerClick.start();
	    			}catch(Exception ex){
	    				
	    			}
	    		}
			actionPressCoin();
			}
			break;
		case R.id.btnbetmax:
    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)){
    			try{
    				mediaPlayerClick.start();
    			}catch(Exception ex){
    				
    			}
    		}
			// getBetMax sets lines and coins in the view; the labels and payline set are then
			// refreshed from those values, in the same way actionPressLines does.
			gamePlayView.getBetMax();
			tvLinesLeft.setText(gamePlayView.lines + "");
			tvLinesRight.setText(gamePlayView.lines + "");
			tvLines.setText(gamePlayView.lines + "");
			tvCoins.setText("$ " + gamePlayView.coins);
			tvBetMax.setText("BET $" + gamePlayView.lines*gamePlayView.coins);
			// Picks the payline set for the current line count. Values outside 1–15 leave paylines
			// unchanged.
			switch(gamePlayView.lines){
				case 1:
					gamePlayView.paylines = GameConstants.LINES1;
					break;
				case 2:
					gamePlayView.paylines = GameConstants.LINES2;
					break;
				case 3:
					gamePlayView.paylines = GameConstants.LINES3;
					break;
				case 4:
					gamePlayView.paylines = GameConstants.LINES4;
					break;
				case 5:
					gamePlayView.paylines = GameConstants.LINES5;
					break;
				case 6:
					gamePlayView.paylines = GameConstants.LINES6;
					break;
				case 7:
					gamePlayView.paylines = GameConstants.LINES7;
					break;
				case 8:
					gamePlayView.paylines = GameConstants.LINES8;
					break;
				case 9:
					gamePlayView.paylines = GameConstants.LINES9;
					break;
				case 10:
					gamePlayView.paylines = GameConstants.LINES10;
					break;
				case 11:
					gamePlayView.paylines = GameConstants.LINES11;
					break;
				case 12:
					gamePlayView.paylines = GameConstants.LINES12;
					break;
				case 13:
					gamePlayView.paylines = GameConstants.LINES13;
					break;
				case 14:
					gamePlayView.paylines = GameConstants.LINES14;
					break;
				case 15:
					gamePlayView.paylines = GameConstants.LINES15;
					break;
			}
			// After raising the bet, a spin starts at once when none is running and no free spins
			// remain; isSpin is set so further taps are locked until the view clears it.
			if(!gamePlayView.isSpin && gamePlayView.freeSpins <= 0){
				ivPayout.setVisibility(View.GONE);
				tvWin.setText("WIN $ " + 0);
				gamePlayView.spin(gamePlayView.coins);
				gamePlayView.isSpin = true;
			}
			// Redraws the view so the new payline set shows even when no spin starts.
			gamePlayView.invalidate();
			break;
		case R.id.btnautobet:
			// Auto spin can only be toggled when no free spins are left, and its icon shows the
			// state. Further auto spins are started after each gamble result in onActivityResult
			// or updateCoinsAfterGamble.
			if(gamePlayView.freeSpins <= 0){
			gamePlayView.isAutoSpin = !gamePlayView.isAutoSpin;
			if(gamePlayView.isAutoSpin)
				btnAutoBet.setImageResource(R.drawable.auto_bet_tab_clicked);
			else
				btnAutoBet.setImageResource(R.drawable.auto_bet_tab);
			}
			break;
		case R.id.btnspin:
    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)){
    			try{
    				mediaPlayerClick.start();
    			}catch(Exception ex){
    				
    			}
    		}
			if(!gamePlayView.isSpin && gamePlayView.freeSpins <= 0){
				// When the bet is more than the balance, it is lowered to fit, or with no coins
				// left the out-of-coins dialog is shown and nothing spins.
				if(gamePlayView.coins * gamePlayView.lines > gamePlayView.yourCoins){
					gamePlayView.updateLinesCoins();
				}
				// Checked again after updateLinesCoins may have lowered the bet. For example, with
				// 5 lines, 2 coins and a balance of 6, the bet of 10 is above 6, so
				// updateLinesCoins runs; the spin starts only if the new bet is 6 or less.
				if(gamePlayView.coins * gamePlayView.lines <= gamePlayView.yourCoins){
					ivPayout.setVisibility(View.GONE);
					
					tvWin.setText("WIN $ " + 0);
					gamePlayView.spin(gamePlayView.coins);
					gamePlayView.isSpin = true;
				}
			}
			break;
		}
	}
	
	/**
	 * Steps the line count through 1 to 15 and wraps back to 1. It also drops back to 1 when the
	 * new bet would be more than the balance. For example, with 2 coins and a balance of 9, going
	 * from 4 to 5 lines makes a bet of 10, which is more than 9, so lines becomes 1.
	 */
	public void actionPressLines(){
		// Sets the view's isShowHelp flag and clears the drawn lines before the count changes.
		gamePlayView.isShowHelp = true;
		gamePlayView.clearLine();
		gamePlayView.lines++;
		if(gamePlayView.lines == 16){
			gamePlayView.lines = 1;
		}else{
			if(gamePlayView.lines*gamePlayView.coins > gamePlayView.yourCoins){
				gamePlayView.lines = 1;
			}
		}
		tvLines.setText(gamePlayView.lines + "");
		tvBetMax.setText("BET " + gamePlayView.lines*gamePlayView.coins);
		tvLinesLeft.setText(gamePlayView.lines + "");
		tvLinesRight.setText(gamePlayView.lines + "");
		
		// The payline set must follow the line count, because the view draws the lines from
		// paylines.
		switch(gamePlayView.lines){
		case 1:
			gamePlayView.paylines = GameConstants.LINES1;
			break;
		case 2:
			gamePlayView.paylines = GameConstants.LINES2;
			break;
		case 3:
			gamePlayView.paylines = GameConstants.LINES3;
			break;
		case 4:
			gamePlayView.paylines = GameConstants.LINES4;
			break;
		case 5:
			gamePlayView.paylines = GameConstants.LINES5;
			break;
		case 6:
			gamePlayView.paylines = GameConstants.LINES6;
			break;
		case 7:
			gamePlayView.paylines = GameConstants.LINES7;
			break;
		case 8:
			gamePlayView.paylines = GameConstants.LINES8;
			break;
		case 9:
			gamePlayView.paylines = GameConstants.LINES9;
			break;
		case 10:
			gamePlayView.paylines = GameConstants.LINES10;
			break;
		case 11:
			gamePlayView.paylines = GameConstants.LINES11;
			break;
		case 12:
			gamePlayView.paylines = GameConstants.LINES12;
			break;
		case 13:
			gamePlayView.paylines = GameConstants.LINES13;
			break;
		case 14:
			gamePlayView.paylines = GameConstants.LINES14;
			break;
		case 15:
			gamePlayView.paylines = GameConstants.LINES15;
			break;
		}
		// Redraws so the new payline set is shown.
		gamePlayView.invalidate();
	}

	/**
	 * Steps the coin bet through 1 to maxCoins and wraps back to 1, or drops to 1 when lines times
	 * coins would be more than the balance. For example, with maxCoins 3, going from 3 to 4 equals
	 * maxCoins + 1, so coins becomes 1. With 5 lines and a balance of 12, going from 2 to 3 coins
	 * makes 15, which is more than 12, so coins also becomes 1. Paylines are not touched because
	 * only the coin bet changes.
	 */
	public void actionPressCoin(){
		gamePlayView.clearLine();
		gamePlayView.coins++;
		if(gamePlayView.coins == gamePlayView.maxCoins +1){
			gamePlayView.coins = 1;
		}else{
			if(gamePlayView.lines*gamePlayView.coins > gamePlayView.yourCoins){
				gamePlayView.coins = 1;
			}
		}
		tvCoins.setText("$ " + gamePlayView.coins);
		tvBetMax.setText("BET " + gamePlayView.lines*gamePlayView.coins);
	}
	
	private Point pShare;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Screen positions are only known after layout, so both popup anchors are measured here.
		// This runs on every focus change and refreshes both points each time.
		int[] location = new int[2];
		ImageView button = (ImageView) findViewById(R.id.btnsetting);

		button.getLocationOnScreen(location);
		pSetting = new Point();
		pSetting.x = location[0];
		pSetting.y = location[1];

		int[] location1 = new int[2];
		ImageView button1 = (ImageView) findViewById(R.id.btnshare);
		
		button1.getLocationOnScreen(location1);
		pShare = new Point();
		pShare.x = location1[0];
		pShare.y = location1[1];
	}
	
	
	/**
	 * Inflates the settings layout and shows it as a focusable popup at the given point: the
	 * button's left edge, 50 pixels below its top. The handlers of the rows in the popup capture
	 * the popup, so each of them can dismiss it.
	 */
	private void showPopup(final Activity context, Point p) {
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.setting_in_game_popup,
				viewGroup);
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		int OFFSET_X = 0;
		int OFFSET_Y = 50;
		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());
		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

		final ImageView ivSound = (ImageView) layout.findViewById(R.id.ivsound);
		final TextView tvSound = (TextView) layout.findViewById(R.id.tvsound);
		tvSound.setTypeface(type);

		// The sound label names the action that a tap will take: with sound on, the row offers to
		// turn it off.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
			// set up for off status
			ivSound.setImageResource(R.drawable.settings_sound_icon);
			tvSound.setText(getResources().getString(R.string.sound_off));
		} else {
			// set up for on status
			ivSound.setImageResource(R.drawable.settings_sound_off_icon);
			tvSound.setText(getResources().getString(R.string.sound_on));
		}
		
		LinearLayout llSound = (LinearLayout) layout.findViewById(R.id.llsound);
		// Flips the stored sound preference with commit, which writes at once, and pauses or
		// restarts the background music to match, so later reads of the preference in other
		// handlers see the new value.
		llSound.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (PreferenceManager.getDefaultSharedPreferences(PlayGameActivity.this).getBoolean(GameConstants.SOUND, true)) {
					PreferenceManager.getDefaultSharedPreferences(PlayGameActivity.this).edit().putBoolean(GameConstants.SOUND, false).commit();
					// set up for off status
					ivSound.setImageResource(R.drawable.settings_sound_off_icon);
					tvSound.setText(getResources().getString(R.string.sound_on));
					mediaPlayerBackground.pause();
				} else {
					//reload background
					mediaPlayerBackground.start();
					// set up for on status
					PreferenceManager.getDefaultSharedPreferences(PlayGameActivity.this).edit().putBoolean(GameConstants.SOUND, true).commit();
					ivSound.setImageResource(R.drawable.settings_sound_icon);
					tvSound.setText(getResources().getString(R.string.sound_off));
				}
				popup.dismiss();
			}
		});
		
		//onclick for Buy Item View
		final LinearLayout llBuy = (LinearLayout) layout.findViewById(R.id.llbuy);
		final TextView tvBuy = (TextView) layout.findViewById(R.id.tvgetcoins);
		tvBuy.setTypeface(type);
		// Opens the shop for a result with request code 1; onActivityResult then routes the answer
		// by comparing that code with the view's GAMBLE.
		llBuy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
				// Request code 1 equals GAMBLE, so onActivityResult takes it for a gamble; the
				// shop sets no result (not RESULT_OK), so nothing is credited there.
				startActivityForResult(new Intent(PlayGameActivity.this,ShopActivity.class),1);
			}
		});
		
		//onClick for llhelp
		final LinearLayout llhelp = (LinearLayout) layout.findViewById(R.id.llhelp);
		final TextView tvHelp = (TextView) layout.findViewById(R.id.tvhelp);
		tvHelp.setTypeface(type);
		// HelpDialog is started as an activity, not as a dialog.
		llhelp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
				
				startActivity(new Intent(PlayGameActivity.this,HelpDialog.class));
			}
		});
		
		//Show Pay out screen
		final LinearLayout llPayout = (LinearLayout) layout.findViewById(R.id.llpayout);
		final TextView tvPayout = (TextView) layout.findViewById(R.id.tvpayout);
		tvPayout.setTypeface(type);
		final ImageView ivIcon = (ImageView)layout.findViewById(R.id.ivpayout);
		// Makes the payout image visible, then flips the flag. If the flag was already true it
		// becomes false and the image is hidden again, so the row acts as a toggle that is kept in
		// step with the payout button.
		llPayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ivPayout.setVisibility(View.VISIBLE);
				isShowPayout = (!isShowPayout);
				if(isShowPayout){
				ivIcon.setBackgroundResource(R.drawable.settings_payout_off_icon);
				ivPayout.setVisibility(View.VISIBLE);
				}
				else{
					ivIcon.setBackgroundResource(R.drawable.settings_payout_icon);					
					ivPayout.setVisibility(View.GONE);
				}
				popup.dismiss();
			}
		});
		
	}
	
	/**
	 * Same placement and inflation as showPopup, using the share layout; each row dismisses the
	 * popup after it acts.
	 */
	private void showPopupShare(final Activity context, Point p) {
		LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.share_popup,viewGroup);
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		int OFFSET_X = 0;
		int OFFSET_Y = 50;
		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());
		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		//Option 1: Share via facebook
		final LinearLayout llShareViaFacebook = (LinearLayout) layout.findViewById(R.id.llshareviafacebook);
		final TextView tvShareViaFacebook = (TextView) layout.findViewById(R.id.tvshareviafacebook);
		tvShareViaFacebook.setTypeface(type);
		// getSharePerDay also resets the counter on a new day. The Facebook row is hidden when the
		// popup opens once today's count is above 2.
		int count = getSharePerDay();
		if (count > 2) {
			llShareViaFacebook.setVisibility(View.GONE);
		}
		llShareViaFacebook.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the active session at tap time, because loginFaceBook may have
					// replaced it since the popup opened.
					Session session = Session.getActiveSession();
							// A session that is neither open nor closed is not logged in yet, so
							// login with publish permission comes first and nothing is posted on
							// this tap; a closed one is opened again, and the post goes only on an
							// open session.
							if (!session.isOpened() && !session.isClosed()) {
								loginFaceBook();
							}
							else if (Session.openActiveSession(PlayGameActivity.this, true, statusCallback).isOpened()){
								// The bonus share is refused once today's count is above 3, and
								// the row is hidden at the same time.
								if (getSharePerDay() > 3) {
									Toast.makeText(PlayGameActivity.this, "You have shared more than 3 times today. Please come back on tomorrow", Toast.LENGTH_LONG).show();
									llShareViaFacebook.setVisibility(View.GONE);
								} else {
									pdialog.show();
									sendImageToFacebook("777 Slots",true);
								}
							}
					popup.dismiss();
				}
		});
		
				//Option 2: Share Highest Win by facebook
				LinearLayout llShareHighestWin = (LinearLayout) layout.findViewById(R.id.llsharehighestwin);
				TextView tvShareHighestWin = (TextView) layout.findViewById(R.id.tvsharehighestwin);
				tvShareHighestWin.setTypeface(type);
				// This share carries no bonus and no daily limit. The caption uses the highest win
				// of the user record last loaded from the database.
				llShareHighestWin.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Session session = Session.getActiveSession();
						if (!session.isOpened() && !session.isClosed()) {
							loginFaceBook();
						}
						else if (Session.openActiveSession(PlayGameActivity.this, true, statusCallback).isOpened()){
							pdialog.show();
							sendImageToFacebook("I have Won $" + user.getHighestWin() + ", playing 777 Slots On Android, Can you win More?",false);
						}
						popup.dismiss();
					}
				});
				
						//Option3: Choose other methods
						LinearLayout llShareNative = (LinearLayout) layout.findViewById(R.id.llsharenative);
						TextView tvShareNative = (TextView) layout.findViewById(R.id.tvsharenative);
						tvShareNative.setTypeface(type);
						// Shares plain text through the system chooser; the body is the share_text
						// string followed by this app's package name.
						llShareNative.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								String shareBody = getResources().getString(R.string.share_text).concat(getPackageName());
								shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(shareIntent, "Share 777 Slots Machine HD Free"));
								popup.dismiss();
							}
						});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only an OK result for the gamble request code is handled here; any other result for that
		// code, such as a cancel, changes nothing.
		if(requestCode == gamePlayView.GAMBLE){
			if(resultCode == RESULT_OK){
				
				// The win amount comes from the "WIN" extra, and 0 is used when the extra is
				// missing.
				int win = intent.getIntExtra("WIN", 0);
				
				// The shown total is the spin win times coins plus the gamble win: a win of 5 with
				// 2 coins and a gamble win of 20 shows "WIN $ 30". Only the gamble win is added to
				// the balance.
				int totalWin = gamePlayView.win*gamePlayView.coins + win;
				tvWin.setText("WIN $ " + totalWin);
				gamePlayView.yourCoins += win;
				gamePlayView.updateCoins();
				tvYourCoins.setText("$" + gamePlayView.yourCoins);
				
				// Play then goes on in this order: a pending free spin is used first (spin with
				// 0), otherwise auto spin starts a paid spin if none is running, otherwise a
				// level-up dialog is shown when the view has flagged one.
				if(gamePlayView.freeSpins > 0){
					tvWin.setText("WIN $ " + 0);
					gamePlayView.freeSpins --;
					tvAutoSpins.setText(gamePlayView.freeSpins + "");
					gamePlayView.spin(0);
					gamePlayView.isSpin = true;
				} else {
					if(gamePlayView.isAutoSpin){
			    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)){
			    			try{
			    				mediaPlayerClick.start();
			    			}catch(Exception ex){
			    				
			    			}
			    		}
						if(!gamePlayView.isSpin){
							tvWin.setText("WIN $ " + 0);
							gamePlayView.spin(gamePlayView.coins);
							gamePlayView.isSpin = true;
						}
					} else {
						if(gamePlayView.isLevelUp){
							gamePlayView.createDialogLevelUp();
						}
					}
				}
			}
		}
		else {
			// Other results, such as Facebook login, are forwarded to the session, a cancelled or
			// failed login too, so the session leaves its opening state.
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, intent);
		}
		
	}
	
	/**
	 * Does the same steps as the gamble branch of onActivityResult, for a win passed in directly:
	 * it updates the total and the balance, then continues with free spins, auto spin or the
	 * level-up dialog.
	 */
	public void updateCoinsAfterGamble(int win){
		
		int totalWin = gamePlayView.win * gamePlayView.coins + win;
		tvWin.setText("WIN $ " + totalWin);
		gamePlayView.yourCoins += win;
		gamePlayView.updateCoins();
		tvYourCoins.setText("$" + gamePlayView.yourCoins);

		if(gamePlayView.freeSpins > 0){
			tvWin.setText("WIN $ " + 0);
			gamePlayView.freeSpins --;
			tvAutoSpins.setText(gamePlayView.freeSpins + "");
			gamePlayView.spin(0);
			gamePlayView.isSpin = true;
		} else {
			if(gamePlayView.isAutoSpin){
	    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)){
	    			try{
	    				mediaPlayerClick.start();
	    			}catch(Exception ex){
	    				
	    			}
	    		}
				if(!gamePlayView.isSpin){
					tvWin.setText("WIN $ " + 0);
					gamePlayView.spin(gamePlayView.coins);
					gamePlayView.isSpin = true;
				}
			} else {
				if(gamePlayView.isLevelUp){
					gamePlayView.createDialogLevelUp();
				}
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Sets isPauseGame on the view and pauses every playing sound, so nothing plays while the
		// screen is away; onResume clears the flag.
		gamePlayView.isPauseGame = true;
		if(mediaPlayerBackground.isPlaying()){
			mediaPlayerBackground.pause();
		}
		
		if(mediaPlayerSpin != null){
			if (mediaPlayerSpin.isPlaying()) {
				mediaPlayerSpin.pause();
			}
		}
		if(mediaPlayerWin != null){
			if (mediaPlayerWin.isPlaying()) {
				mediaPlayerWin.pause();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the three players created in initialize; the activity does not use them after
		// this.
		mediaPlayerBackground.release();
		mediaPlayerWelcome.release();
		mediaPlayerClick.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so this is where the background music first starts.
		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)){
			mediaPlayerBackground.start();
		}
		gamePlayView.isPauseGame = false;
		
		// reload the user from the database
		int oldCoins = gamePlayView.yourCoins;
		// Reloads the player so coins bought in the shop, or changed elsewhere, replace the view's
		// balance.
		dbAdapter.open();
        cursor = dbAdapter.getAll();
		user = dbAdapter.getUser(userName, cursor);
		cursor.close();
		dbAdapter.close();

		// The saved coin count overrides whatever the view held; a non-numeric value makes
		// parseInt throw.
		gamePlayView.yourCoins = Integer.parseInt(user.getCoin());
		tvYourCoins.setText("$" + CoreLib.addThousandsSeparator(gamePlayView.yourCoins
				+ ""));
		// With no coins left, isSpin stays true so the spin controls are locked, and the
		// out-of-coins dialog is shown instead. Only that lock is lifted once coins are back: a
		// spin still running, such as a free or auto spin started while the screen was away,
		// keeps its lock.
		if(gamePlayView.yourCoins <= 0){
			gamePlayView.isSpin = true;
			gamePlayView.createDialogMissCoins();
		}else if(oldCoins <= 0){
			gamePlayView.isSpin = false;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed while pressed down, but finishes only when no spin is running,
		// as with the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(!gamePlayView.isSpin)
			finish();
			return true ;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/* Go to share with facebook*/
	private void sendImageToFacebook(String caption,final Boolean withBonus) {
		Bundle params = new Bundle();
		params.putString("name", caption);
		params.putString("link","https://play.google.com/store/apps/details?id=com.example.slots");
		params.putString("picture","https://lh3.ggpht.com/MZDO8Oseh7HHja37qhe86e0cNrc-tsdmC1uHZVn6lY1ItLpWr08tUmhtVbrC1fQ3mOs=w124");
		// Posts a feed entry with the caption. On success, a bonus share shows the bonus dialog,
		// counts the share, adds 200 coins, and saves the balance. On error the wait ends with a
		// message.
		Request request = new Request(Session.getActiveSession(),
				"me/feed", params, HttpMethod.POST,
				new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						if (response.getError() == null) {
							pdialog.dismiss();
							if (withBonus) {
								createDialogBonusForShare();
								updateCount();
								// update coins
								gamePlayView.yourCoins += 200;
								tvYourCoins.setText("$" + CoreLib.addThousandsSeparator(gamePlayView.yourCoins+""));
								dbAdapter.open();
								dbAdapter.updateCoins(userName, gamePlayView.yourCoins+"");
								dbAdapter.close();
							}
						} else {
							pdialog.dismiss();
							Toast.makeText(PlayGameActivity.this, "Sharing failed. Please try again", Toast.LENGTH_LONG).show();
						}
					}
				});
		RequestAsyncTask task = new RequestAsyncTask(request);
		task.execute();
	}
	
	/**
	 * Adds one to today's count without touching LASTDATE. It relies on getSharePerDay having
	 * stored today's date first, as the share paths do before they post.
	 */
	public void updateCount(){
	    //increase today's share count
	    int old = PreferenceManager.getDefaultSharedPreferences(this).getInt("SHAREPERDAY", 0);
		PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putInt("SHAREPERDAY", old+1).commit();
	}
	
	/**
	 * Returns today's share count. The first call on a new day stores the new date, resets the
	 * count and returns 0.
	 */
	public int getSharePerDay(){
		//get today date
		Time today = new Time(Time.getCurrentTimezone());
		// Android Time numbers months from zero; that does not matter, because the string is only
		// compared for equality with the stored one.
		today.setToNow();
		String date = today.year + "-" + today.month + "-" + today.monthDay;
		
		//get the date stored in preference
		String lastDate = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("LASTDATE", "11111");
		
		//get the number of shared userd today
		int sharePerDay = 0;
		// The same day keeps the stored count; any other stored value starts a new day.
		if (date.equals(lastDate)) {
			sharePerDay = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("SHAREPERDAY", 0);
		} else {
			// One commit stores the new date and a zero count together, so the two values stay in
			// step.
			PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("LASTDATE", date).putInt("SHAREPERDAY", 0).commit();
		}
		return sharePerDay;
	}
	
	/**
	 * Shows an untitled dialog with a transparent background and the bonus layout; its OK button
	 * only dismisses it.
	 */
	public void createDialogBonusForShare() {

		final Dialog d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		d.setContentView(R.layout.bonus_for_share_dialog);
		d.show();
		
		Button btnOk = (Button) d.findViewById(R.id.btnok);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
	}
	
	
	/**
	 * Shares for the bonus when the player is out of coins. An unopened session is logged in with
	 * the publish permission that the post needs, and nothing is posted on that call; nor while a
	 * closed one is opened again.
	 */
	public void showPopupMissCoins(){
		Session session = Session.getActiveSession();
		// The same login-or-post steps as the Facebook row of the share popup, for the
		// out-of-coins case.
		if (!session.isOpened() && !session.isClosed()) {
			loginFaceBook();
		}
		else if (Session.openActiveSession(this, true, statusCallback).isOpened()){
			// Posting is allowed while today's count is 0 to 3. For example, at 3 the post goes
			// out and updateCount makes it 4, so the next try gets the toast.
			if (getSharePerDay() > 3) {
				Toast.makeText(PlayGameActivity.this, "You have shared more than 3 times today. Please come back on tomorrow", Toast.LENGTH_LONG).show();
			} else {
				pdialog.show();
				sendImageToFacebook("777 Slots",true);
			}
		}
	}
	
	/* log in to facebook with publish permission */
		
	public boolean loginFaceBook(){
		PERMISSIONS.add("publish_actions");
		// Acts on the session field, not on the active session, and opens it only if it is not
		// already open.
		if (!session.isOpened()) {
			// Only errors are handled: the message is shown and the field gets the session from
			// createSession, which builds a new one when the active session is missing or closed.
			StatusCallback callback = new Session.StatusCallback() {
				// callback when session changes state
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (exception != null) {
						new AlertDialog.Builder(PlayGameActivity.this)
								.setTitle("")
								.setMessage(exception.getMessage())
								.setPositiveButton("OK", null).show();
						PlayGameActivity.this.session = createSession();
					}
				}
			};
			// SUPPRESS_SSO makes the login use the web dialog instead of an installed Facebook
			// app. The login result comes back through onActivityResult, which hands it to the
			// active session.
			session.openForPublish(new Session.OpenRequest(this)
					.setCallback(callback)
					.setPermissions(PERMISSIONS)
					.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO));
		}
		// Always returns false, and every caller in this class ignores the value.
		return false;
	}
	
	/**
	 * Reuses the active session unless it is null or closed; otherwise it builds one with
	 * applicationId and makes it active, so the later getActiveSession calls find it.
	 */
	private Session createSession() {
		Session activeSession = Session.getActiveSession();
		if (activeSession == null || activeSession.getState().isClosed()) {
			activeSession = new Session.Builder(this).setApplicationId(applicationId).build();
			Session.setActiveSession(activeSession);
		}
		return activeSession;
	}

	/**
	 * Receives the status changes of the active session while the screen is started; it takes no
	 * action, so a share only goes out when the player taps again with an open session.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public  void call(Session session, SessionState state,Exception exception) {
			
		}
	}
}
