/*
 * Runs the main menu of a slot game: it shows the signed-in user's coin balance, grants a daily
 * coin bonus, and routes taps to the shop, the game, a settings popup and Facebook sharing.
 * onResume opens the database adapter and a cursor, loads the user named by the "USER" preference
 * and caches the balance in the coins string. onPause closes them again, so database work belongs
 * between those two calls. Sharing runs through the Facebook Session, whose feed post grants 200
 * coins, and SHAREPERDAY and LASTDATE in shared preferences cap how often per day. Every sound is
 * played only while the SOUND preference is true, which defaults to true.
 */
package com.dalletia.slots777;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.UCYQL.vBHJU120432.Airpush;
import com.dalletia.slots777.database.DBAdapter;
import com.dalletia.slots777.dialog.AboutDialog;
import com.dalletia.slots777.dialog.BonusDialog;
import com.dalletia.slots777.dialog.HelpDialog;
import com.dalletia.slots777.utils.CoreLib;
import com.dalletia.slots777.utils.GameConstants;
import com.dalletia.slots777.utils.User;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Main menu activity; it is also the click listener for its own five buttons, dispatched by view
 * id in onClick.
 */
public class MainActivity extends Activity implements OnClickListener{
	private Typeface type;
	private Button btnBuy,btnPlay,btnSetting,btnBack,btnOpenShop;
	private MediaPlayer mediaPlayerBackground,mediaPlayerClick,mediaPlayerExitGame;
	/**
	 * Screen position of the settings button, set in onWindowFocusChanged; it stays null until the
	 * window first gains focus, so until then the menu key and the settings button open nothing.
	 */
	private Point p;
	private DBAdapter dbAdapter;
	/**
	 * Opened in onResume and closed in onPause; passed to DBAdapter.getUser for lookups by user
	 * name.
	 */
	private Cursor cursor = null;
	private TextView tvYourCoins;
	private User user;
	private Bitmap btmTOS;
	/**
	 * date and lastDate hold day keys built as year-month-monthDay from android.text.format.Time,
	 * whose month is zero-based, so they are only ever compared for equality. coins holds the
	 * balance as a decimal string and is parsed with Integer.parseInt wherever it is checked or
	 * changed.
	 */
	private String date,lastDate,coins;
	/**
	 * Assigned in initialize through createSession and replaced when a login attempt reports an
	 * exception; loginFaceBook reads this field, not Session.getActiveSession().
	 */
	public Session session;
	private ProgressDialog pdialog;
	private Airpush airpush;
	/**
	 * Registered on the active session in onStart and removed in onStop; also passed when a
	 * session is restored, reopened or opened for read.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	static final String applicationId="YOUR_FACEBOOK_APP_ID";
	/**
	 * Static, so it is shared by every instance of the activity; loginFaceBook adds the publish
	 * permission before it opens the session for publishing.
	 */
	private static final List<String> PERMISSIONS = new ArrayList<String>();

	/**
	 * The menu key does the same as the settings button: a click sound, then the popup. Returning
	 * true consumes the key, and any other key returns false so the event goes on to other
	 * handlers.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
				mediaPlayerClick.start();
			}
			if (p!=null) {
				showPopup(this, p);
			}
			
		} else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Called once from onCreate, after initialize has set the content view: it starts push
	 * notifications and a dialog ad from the ad SDK object, then passes this activity to
	 * AppRate.rate.
	 */
	private void createAds() {
		airpush = new Airpush(this);
		airpush.startPushNotification(false);
		airpush.startDialogAd();
		new AppRate().rate(this);
	}
	
	/**
	 * Keeps statusCallback attached to the active session only while the activity is visible;
	 * onCreate has already made a session active through initialize.
	 */
	@Override
    public void onStart() {
        super.onStart();
        Session.getActiveSession().addCallback(statusCallback);
    }
 
    @Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(statusCallback);
    }
 
    /**
     * Passes every activity result to the active session, so a login started by openForPublish or
     * openForRead can finish when its screen returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
	
	/**
	 * The order matters: initialize sets the content view and the session first, then the ads
	 * start, then the progress dialog used by the share flows is created. It is cancelable so the
	 * user can back out of a slow post.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
		createAds();
		pdialog = new ProgressDialog(this);
		pdialog.setCancelable(true);
		pdialog.setMessage("Please wait while sharing...");
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		Session session = Session.getActiveSession();
		

		// With no active session, restore one from the saved state or create a new one
		if (session == null) {
			// A session is restored from the saved Bundle only on recreation, for example after
			// rotation; otherwise a plain Session is made.
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, statusCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			// CREATED_TOKEN_LOADED means a cached token was found, so the session is opened for
			// reading without showing any login screen.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(statusCallback));
			}
		}
	}
	
	/**
	 * Builds the session and the three players before setContentView, then wires the buttons;
	 * findViewById only works after the layout is inflated. The looping background player is
	 * started in onResume and paused in onPause.
	 */
	public void initialize() {
		session=createSession();
		mediaPlayerBackground = MediaPlayer.create(getBaseContext(),R.raw.background_music);
		mediaPlayerBackground.setLooping(true);
		mediaPlayerExitGame =  MediaPlayer.create(getBaseContext(),R.raw.exitsound);
		mediaPlayerClick =  MediaPlayer.create(getBaseContext(),R.raw.click);
		setContentView(R.layout.activity_main);

		// The typeface is kept in a field because showPopup applies it again to each row label.
		type=Typeface.createFromAsset(getAssets(), "fonts/BeautySchoolDropout.ttf");
		
		btnBuy=(Button)findViewById(R.id.btnbuy);
		btnBuy.setOnClickListener(this);
		btnPlay=(Button)findViewById(R.id.btnplay);
		btnPlay.setOnClickListener(this);
		btnSetting=(Button)findViewById(R.id.ivsetting);
		btnSetting.setOnClickListener(this);
		btnBack=(Button)findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		btnOpenShop=(Button)findViewById(R.id.btnopenshop);
		btnOpenShop.setOnClickListener(this);
		
		tvYourCoins=(TextView)findViewById(R.id.tvyourcoins);
		tvYourCoins.setTypeface(type);
		// This first value comes from the "COINS" preference (1000 when absent); onResume replaces
		// it with the database balance.
		tvYourCoins.setText("$"+PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("COINS", 1000));
	}	
	
	/**
	 * Compares today's key with the last login stored for the current user and, on a new day,
	 * shows a toast and records today. It adds no coins, unlike onResume, and it needs dbAdapter
	 * and cursor from onResume. Any exception from the lookup is ignored, and lastDate keeps its
	 * earlier value.
	 */
	public void checkBonusDaily() {
		Time t = new Time(Time.getCurrentTimezone());
		t.setToNow();
		date =t.year+"-"+t.month+"-"+t.monthDay;
		try {
			lastDate=dbAdapter.getUser(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("USER", "NULL"),cursor).getLastLogin();		
		} catch (Exception e) {
		}			
		if (!lastDate.equals(date)) {
			
			Toast.makeText(getBaseContext(), "ADD BONUS", Toast.LENGTH_LONG).show();
			dbAdapter.updateLastLogin(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("USER", "NULL"),date);
		}
	}
	
	/**
	 * Shown when the balance is 1 or less. It offers the shop, a Facebook share for the 200-coin
	 * bonus, or closing; each choice dismisses the dialog first.
	 */
	public void createDialogMissCoins() {
		final Dialog dialog=new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.miss_coins_dialog);
		dialog.show();
		ImageView ivBuyCoins=(ImageView)dialog.findViewById(R.id.ivbuycoins);
		ivBuyCoins.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(MainActivity.this,ShopActivity.class));
			}
		});
		
		ImageView ivFBBonus=(ImageView)dialog.findViewById(R.id.ivfacebook);
		// Here the share button disappears only from the fourth share of the day (count above 3);
		// the settings popup hides its share row from the third (count above 2).
		if (getSharePerDay() > 3) {
			ivFBBonus.setVisibility(View.GONE);
		}
		ivFBBonus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Session session = Session.getActiveSession();
				// Same login-before-share rule as the menu share option: the login asks for the
				// publish permission that the post needs.
				if (!session.isOpened() && !session.isClosed()) {
					loginFaceBook();
				}else if (Session.openActiveSession(MainActivity.this, true, statusCallback).isOpened()) {
					// getSharePerDay also starts a new day's count from zero, so on a new day a
					// post is always allowed here.
					if (getSharePerDay() > 3) {
						Toast.makeText(MainActivity.this, "You have shared more than 3 times today. Please come back on tomorrow", Toast.LENGTH_LONG).show();
					}else {
						pdialog.show();							
						sendImageToFacebook("777 Slots",true);	
					}
					
				}
			}
		});
		
		ImageView ivNoThanks = (ImageView)dialog.findViewById(R.id.ivnothanks);
		ivNoThanks.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Shown on the first Play tap while the "FIRST" preference is true. It draws its background
	 * from the bitmap that CoreLib.decodeFile returns, when that is not null, and shows the terms
	 * as HTML in a WebView. Accept continues to the game and Cancel closes the menu.
	 */
	public void createDialogTermsOfService() {
		final Dialog dialog=new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.tos_dialog);
		dialog.show();
		
		RelativeLayout rlRoot=(RelativeLayout)dialog.findViewById(R.id.rlroot);	
		
		btmTOS=CoreLib.decodeFile(R.drawable.tos_pop_up_bg,MainActivity.this);
		if(btmTOS!=null){
			rlRoot.setBackgroundDrawable(new BitmapDrawable(btmTOS));
		}		
		
		ImageView ivAccept = (ImageView)dialog.findViewById(R.id.ivaccept);
		ivAccept.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean(GameConstants.SOUND, true)) {
					mediaPlayerClick.start();
				}
				// The same coin gate as the Play button: a balance of 2 opens the game, while 1 or
				// 0 opens the miss-coins dialog.
				if ( (Integer.parseInt(coins))>1) {
					startActivity(new Intent(MainActivity.this,PlayGameActivity.class));
				}
				else {
					createDialogMissCoins();
				}
				
				// Written whether or not the game opens, so accepting once is enough and later
				// Play taps skip this dialog.
				PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putBoolean("FIRST", false).commit();
				
				dialog.dismiss();
				// The terms background bitmap, when it decoded, is recycled only after the dialog
				// is dismissed, so it is never drawn once recycled.
				if(btmTOS!=null){
					btmTOS.recycle();
				}
				
			}
		});
		
		ImageView ivCancel = (ImageView)dialog.findViewById(R.id.ivcancel);
		ivCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel ends the menu activity itself, so declining the terms leaves the menu.
				finish();
				dialog.dismiss();
				if(btmTOS!=null){
					btmTOS.recycle();
				}

			}
		});
		
		WebView wv = (WebView)dialog.findViewById(R.id.webview);
		// A transparent WebView lets the dialog's bitmap background show behind the terms text.
		wv.setBackgroundColor(0x00000000);
		wv.getSettings().setJavaScriptEnabled(true);
		// The markup is loaded with no base URL, using the mime and encoding fields ("text/html",
		// "utf-8").
		wv.loadDataWithBaseURL(null, readTxt(), mime, encoding, null);
		
	}
	
	/**
	 * Opens a new DBAdapter and cursor on each resume, and onPause closes them. The user is found
	 * by the "USER" preference ("NULL" when absent), and coins and the label come from that row.
	 * The background music restarts only when sound is on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
			mediaPlayerBackground.start();
		}
		dbAdapter=new DBAdapter(getBaseContext());
		dbAdapter.open();
		cursor = dbAdapter.getAll();
		user=dbAdapter.getUser(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("USER", "NULL"), cursor);
		coins=user.getCoin();
		tvYourCoins.setText("$"+CoreLib.addThousandsSeparator(""+coins));
		
		Time t = new Time(Time.getCurrentTimezone());
		t.setToNow();
		date =t.year+"-"+t.month+"-"+t.monthDay;
		lastDate=user.getLastLogin();
		// Daily bonus, e.g. stored coins "500" with a last login from another day: 1500 is
		// written, BonusDialog opens and today is saved. Opening BonusDialog pauses this activity,
		// and closing it runs onResume again, which reads 1500 and, with today's key now saved,
		// grants nothing more.
		if (!lastDate.equals(date)) {
			// The bonus goes only to the database; the coins field and label still show the old
			// value until the next onResume reloads them.
			int newCoins=Integer.parseInt(coins)+1000;
			dbAdapter.updateCoins(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("USER", "NULL"), newCoins+"");
			

			startActivity(new Intent(MainActivity.this,BonusDialog.class));
			dbAdapter.updateLastLogin(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("USER", "NULL"),date);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnbuy:
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
				mediaPlayerClick.start();
			}
			startActivity(new Intent(this,ShopActivity.class));
			break;
		// With sound on, the click and exit sounds both start and the music stops; the activity
		// finishes one second later so the exit sound can be heard. With sound off it finishes at
		// once.
		case R.id.btnback:
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
				mediaPlayerClick.start();
			}
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
				mediaPlayerExitGame.start();
				mediaPlayerBackground.stop();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mediaPlayerExitGame.stop();
						finish();
					}
				}, 1000);
			}else{
				finish();
			}
			
			break;
		case R.id.ivsetting:
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
				mediaPlayerClick.start();
			}
			if (p!=null) {
				showPopup(this, p);
			}
			break;
		case R.id.btnopenshop:
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
				mediaPlayerClick.start();
			}
			startActivity(new Intent(this,ShopActivity.class));
			break;
		case R.id.btnplay:
			// The first Play tap goes through the terms dialog and plays no click sound here; the
			// Accept handler plays it instead.
			if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("FIRST", true)) {
				createDialogTermsOfService();
			}else {
				if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
					mediaPlayerClick.start();
				}
				if ( (Integer.parseInt(coins))>1) {
					startActivity(new Intent(this,PlayGameActivity.class));
				}
				else {
					createDialogMissCoins();
				}
			}			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reads the settings button's position here because the layout has been measured once the
	 * window has focus, which is not yet the case in onCreate. It is read again on every focus
	 * change.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		int[] location = new int[2];
		Button button = (Button) findViewById(R.id.ivsetting);
		button.getLocationOnScreen(location);
		
		//Initialize the Point with x, and y positions
		p = new Point();
		p.x = location[0];
		p.y = location[1];
	}
	
	/**
	 * Builds the settings popup: help, a sound toggle, password change, about, sign-out and two
	 * Facebook share rows. Every handler except Help dismisses the popup after it acts, and Help
	 * dismisses it first. The popup is shown centred, so the Point is not used to place it.
	 */
	private void showPopup(final Activity context, Point p) {
		LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = layoutInflater.inflate(R.layout.setting_in_menu_popup, viewGroup);
 
		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		// A fixed width of 600 pixels; the height follows the content.
		popup.setWidth(600);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		// A focusable popup with a background drawable can be closed by the back key or a tap
		// outside it.
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
		
		final ImageView ivSound=(ImageView)layout.findViewById(R.id.ivsound);
		final TextView tvSound=(TextView)layout.findViewById(R.id.tvsound);		
		// The label names the action a tap will perform: while sound is on it reads sound_off.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
			ivSound.setImageResource(R.drawable.settings_sound_icon);
			tvSound.setText(getResources().getString(R.string.sound_off));
		}else {
			ivSound.setImageResource(R.drawable.settings_sound_off_icon);
			tvSound.setText(getResources().getString(R.string.sound_on));
		}
		
		LinearLayout llhelp=(LinearLayout)layout.findViewById(R.id.llhelp);
		TextView tvHelp=(TextView)layout.findViewById(R.id.tvhelp);		
		tvHelp.setTypeface(type);
		llhelp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
				startActivity(new Intent(MainActivity.this, HelpDialog.class));
			}
		});
		
		LinearLayout llSound=(LinearLayout)layout.findViewById(R.id.llsound);
		tvSound.setTypeface(type);
		llSound.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggling writes SOUND and pauses or starts only the background player; the click
				// and exit sounds check the preference each time they play.
				boolean isSound = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean(GameConstants.SOUND, true);
				if (isSound) {
					PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean(GameConstants.SOUND, false).commit();
					ivSound.setImageResource(R.drawable.settings_sound_off_icon);
					tvSound.setText(getResources().getString(R.string.sound_on));
					mediaPlayerBackground.pause();
				} else {
					mediaPlayerBackground.start();
					PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean(GameConstants.SOUND, true).commit();
					ivSound.setImageResource(R.drawable.settings_sound_icon);
					tvSound.setText(getResources().getString(R.string.sound_off));
				}
				popup.dismiss();
			}
		});
		
		LinearLayout llPassword=(LinearLayout)layout.findViewById(R.id.llpassword);
		TextView tvPassword=(TextView)layout.findViewById(R.id.tvpassword);		
		tvPassword.setTypeface(type);
		llPassword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,ChangePasswordActivity.class));
				popup.dismiss();
			}
		});
		
		LinearLayout llAbout=(LinearLayout)layout.findViewById(R.id.llabout);
		TextView tvAbout=(TextView)layout.findViewById(R.id.tvabout);		
		tvAbout.setTypeface(type);
		llAbout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,AboutDialog.class));
				popup.dismiss();
			}
		});
		
		LinearLayout llSignOut=(LinearLayout)layout.findViewById(R.id.llsignout);
		TextView tvSignOut=(TextView)layout.findViewById(R.id.tvsignout);		
		tvSignOut.setTypeface(type);
		llSignOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Signing out stores the same "NULL" string that reads fall back to. After that, a
				// signed-out user and a never-signed-in user look the same. The login choice
				// follows.
				PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("USER", "NULL").commit();
				startActivity(new Intent(MainActivity.this,SelectLoginActivity.class));
				finish();
				popup.dismiss();
			}
		});
		


		final LinearLayout llShareViaFacebook = (LinearLayout) layout.findViewById(R.id.llshareviafacebook);
		TextView tvShareViaFacebook = (TextView) layout.findViewById(R.id.tvshareviafacebook);
		tvShareViaFacebook.setTypeface(type);
		// The row is hidden from the third share of the day (count of 3 or more), judged when the
		// popup opens.
		if (getSharePerDay() > 2) {
			llShareViaFacebook.setVisibility(View.GONE);
		}
		llShareViaFacebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				// A session that is neither opened nor closed has not logged in yet, so login is
				// started first; a closed one is opened again, and the post goes only on an open
				// session. The share itself needs another tap after login completes.
				if (!session.isOpened() && !session.isClosed()) {
					loginFaceBook();
				}else if (Session.openActiveSession(MainActivity.this, true, statusCallback).isOpened()) {
					// A count above 3 hides the row after showing the limit toast.
					if (getSharePerDay() > 3) {
						Toast.makeText(MainActivity.this, "You have shared more than 3 times today. Please come back on tomorrow", Toast.LENGTH_LONG).show();	
						llShareViaFacebook.setVisibility(View.GONE);
					}else {
						pdialog.show();							
						sendImageToFacebook("777 Slots",true);	
					}
					
				}
				popup.dismiss();
			}
		});
		
		LinearLayout llShareHighestWin = (LinearLayout) layout.findViewById(R.id.llsharehighestwin);
		TextView tvShareHighestWin = (TextView) layout.findViewById(R.id.tvsharehighestwin);
		tvShareHighestWin.setTypeface(type);
		llShareHighestWin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				if (!session.isOpened() && !session.isClosed()) {
					loginFaceBook();
				}else if (Session.openActiveSession(MainActivity.this, true, statusCallback).isOpened()) {
					pdialog.show();							
					// Passes bonus false, so this post grants no coins and does not raise the
					// daily share count.
					sendImageToFacebook("I have Won $"+user.getHighestWin()+", playing 777 Slots On Android, Can you win More?",false);	
				}
				popup.dismiss();
			}
		});
	}
	
	
	/**
	 * Closes the cursor and adapter opened in onResume. It pauses rather than stops the music, so
	 * onResume can start it again from where it stopped.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		cursor.close();
		dbAdapter.close();
		mediaPlayerBackground.pause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the process when the menu is closed for good: not when it is only recreated, as on
		// rotation, nor when signing out has opened the login choice.
		if (isFinishing() && !PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("USER", "NULL").equals("NULL")) {
			System.exit(0);
		}
	}
	
	/**
	 * The Back key ends the whole process with System.exit instead of finishing, so onDestroy is
	 * not reached. With sound on, the exit is delayed 4000 ms so the exit sound can play.
	 * Returning true consumes the key; every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
				mediaPlayerExitGame.start();
				mediaPlayerBackground.stop();				
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mediaPlayerExitGame.stop();
						System.exit(0);
					}
				}, 4000);
			}else{
				System.exit(0);
			}
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	/**
	 * The MIME type and encoding that the terms WebView is loaded with.
	 */
	String mime = "text/html";
	String encoding = "utf-8";

	/**
	 * Reads the raw terms resource one byte at a time into memory and returns it as a String. If
	 * an IOException occurs, the bytes read so far are returned.
	 */
	private String readTxt() {

		InputStream inputStream = getResources().openRawResource(R.raw.tos);
		System.out.println(inputStream);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);

				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {

		}

		// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
		return byteArrayOutputStream.toString();
	}
	

	 /**
	  * Posts a feed story (name, link and picture) as the active session's user, on a
	  * RequestAsyncTask. Callers show pdialog first, and the callback dismisses it on both
	  * outcomes. With bonus true, a successful post shows the bonus dialog, raises the share count
	  * and adds 200 coins, e.g. "1500" becomes 1700 in the field, the label and the database.
	  */
	 private void sendImageToFacebook(String message, final Boolean bonus) {
	        Bundle params = new Bundle();
	        params.putString("name", message);
	        params.putString("link", "https://play.google.com/store/apps/details?id=com.dalletia.aztecslotsfree");
	        params.putString("picture","https://lh3.ggpht.com/MZDO8Oseh7HHja37qhe86e0cNrc-tsdmC1uHZVn6lY1ItLpWr08tUmhtVbrC1fQ3mOs=w124");

	        Request request = new Request( Session.getActiveSession(), "me/feed", params,HttpMethod.POST, new Request.Callback() {
	               
	            // Any error only dismisses the progress dialog, shows a toast and logs the error
	            // text, so no coins or share count change.
	            @Override
	            public void onCompleted(Response response) {
	                // The request runs on a RequestAsyncTask, and this callback touches views and
	                // dialogs directly. Only the no-error path grants a reward.
	                if (response.getError() == null) {
	                	pdialog.dismiss();
	                	if (bonus) {
							createDialogBonusForShare();
							updateCount();
							int newCoins=Integer.parseInt(coins)+200;	
							coins=newCoins+"";
							tvYourCoins.setText("$"+CoreLib.addThousandsSeparator(""+coins));
							// The adapter is opened and closed around this single write because
							// the activity may have been paused, and its adapter closed, while the
							// post ran.
							dbAdapter.open();
							dbAdapter.updateCoins(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("USER", "NULL"), newCoins+"");
							dbAdapter.close();
						}
	                	
	                }else{
	                	pdialog.dismiss();
	                	Toast.makeText(MainActivity.this, "Sharing failed. Please try again", Toast.LENGTH_LONG).show();
	                	Log.d("ERROR", "ERRORSHARE: " + response.getError().toString());
	                	
	                	
	                }
	            }
	        });
	        
	        RequestAsyncTask task = new RequestAsyncTask(request);
	        task.execute();
	       
	    }
	 
	 /**
	  * Adds one to SHAREPERDAY without touching LASTDATE. The share paths call getSharePerDay
	  * before posting, which has already set LASTDATE to today.
	  */
	 public void updateCount() {
	     	int oldCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("SHAREPERDAY", 0);
	     	++oldCount;
	     	
	     	PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putInt("SHAREPERDAY", oldCount).commit();
	     }
	     
	     /**
	      * Returns how many bonus shares were made today. On a different day it saves today's key
	      * and resets the count to 0, so it returns 0 then. For example, with LASTDATE from an
	      * earlier day and a count of 3, it returns 0 and stores 0.
	      */
	     public int getSharePerDay() {
	     	int shareTimes = 0;
	    	
	    	Time t = new Time(Time.getCurrentTimezone());
			t.setToNow();
			String now =t.year+"-"+t.month+"-"+t.monthDay;
			// The fallback "11111" has no dashes, so it never equals a year-month-day key, and the
			// first call takes the reset branch.
			String lastDate=PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("LASTDATE", "11111");
			if (now.equals(lastDate)) {
				shareTimes=PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("SHAREPERDAY", 0);	
			}else {
				// A new day starts the share count from zero
				PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("LASTDATE", now).putInt("SHAREPERDAY", 0).commit();
			}
			return shareTimes;
	     }
	     
	     /**
	      * Confirms the 200-coin share bonus; OK only closes it, and the coins were already added
	      * by sendImageToFacebook.
	      */
	     public void createDialogBonusForShare() {
		 		final Dialog dialog=new Dialog(this);
		 		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		 		dialog.setContentView(R.layout.bonus_for_share_dialog);
		 		dialog.show();
		 		Button btnOk = (Button)dialog.findViewById(R.id.btnok);
		 		btnOk.setOnClickListener(new OnClickListener() {
		 			
		 			@Override
		 			public void onClick(View v) {
		 				dialog.dismiss();
		 			}
		 		});
		 	}
	  
	     /**
	      * Asks for publish permission and, if the session field is not open, opens it for
	      * publishing with the login behaviour below. Any exception during login is shown in an
	      * alert, and a fresh session is made. It always returns false, and the share itself needs
	      * another tap after login completes.
	      */
	     public boolean loginFaceBook() {
	     	PERMISSIONS.add("publish_actions");
	         if (!session.isOpened()) {
	             StatusCallback callback = new StatusCallback() {
	                 @Override
	                 public void call(Session session, SessionState state,
	                         Exception exception) {
	                     //the error has to be from the facebook login. show dialog   
	                     if (exception != null) {
	                         new AlertDialog.Builder(MainActivity.this).setTitle("").
	                                 setMessage(exception.getMessage()).setPositiveButton("OK", null).show();
	                         MainActivity.this.session = createSession(); //create a new session.
	                     }
	                 }
	             };
	             // SUPPRESS_SSO skips the installed Facebook app's single sign-on and uses the
	             // SDK's web login dialog.
	             session.openForPublish(new Session.OpenRequest(this)
             .setCallback(callback)
             .setPermissions(PERMISSIONS)
             .setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO));
	             
	         }
	         return false;
	     }

	     /**
	      * Keeps the current active session unless there is none or it is closed. Otherwise it
	      * builds one with applicationId and makes it active, so the static Session calls
	      * elsewhere find it.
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
	      * This callback can be used to notify the UI when the session status has changed.
	      */
	     private class SessionStatusCallback implements Session.StatusCallback {
	         @Override
	         public void call(Session session, SessionState state, Exception exception) {
	         }
	     }
}
