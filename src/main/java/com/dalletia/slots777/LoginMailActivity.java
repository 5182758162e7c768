/*
 * Email sign-in screen. A name and password are checked against the player rows in the local
 * database, and an unknown name creates a new player on the spot. Either kind of success saves the
 * name under the USER preference and opens the main screen. The database and a cursor stay open
 * from onCreate to onDestroy, and looping background music follows the sound preference across
 * pause and resume.
 */
package com.dalletia.slots777;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalletia.slots777.database.DBAdapter;
import com.dalletia.slots777.utils.CoreLib;
import com.dalletia.slots777.utils.GameConstants;
import com.dalletia.slots777.utils.User;

public class LoginMailActivity extends Activity implements View.OnClickListener {

	private Button btLogin;
	private EditText etUser, etPassword;
	private LinearLayout llRoot;
	private Bitmap btmBG;
	private DBAdapter dbAdapter;
	private MediaPlayer mediaPlayerBackground;
	private Cursor cursor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login_mail_activity);
		llRoot = (LinearLayout) findViewById(R.id.llroot);
		btmBG = CoreLib.decodeFile(R.drawable.login_email_bg, this);
		// If decoding fails, the layout's own background is kept and onDestroy skips recycling.
		if (btmBG != null) {
			BitmapDrawable background = new BitmapDrawable(btmBG);
			llRoot.setBackgroundDrawable(background);
		}
		btLogin = (Button) findViewById(R.id.btLogin);
		btLogin.setOnClickListener(this);
		etUser = (EditText) findViewById(R.id.etUser);
		etPassword = (EditText) findViewById(R.id.etPassword);
		dbAdapter = new DBAdapter(this.getBaseContext());
		dbAdapter.open();
		cursor = dbAdapter.getAll();
		mediaPlayerBackground = MediaPlayer.create(getBaseContext(), R.raw.background_music);
		mediaPlayerBackground.setLooping(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btLogin:
			// Only one message is shown per tap; with both fields blank the username message wins.
			if (etUser.getText().toString().equals("") || etPassword.getText().toString().equals("")) {
				if (etUser.getText().toString().equals("")) {
					createDialog("Username blank. Please enter username!");
				} else if (etPassword.getText().toString().equals("")) {
					createDialog("Password blank. Please enter password!");
				}
			} else {
				login(etUser.getText().toString(), etPassword.getText().toString());
			}
			break;

		}
	}

	public void createDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(content).setCancelable(false).setTitle("Message").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void login(String userName, String password) {
		// The cursor from the previous query is closed before a fresh one replaces it, so only one
		// stays open.
		cursor.close();
		cursor = dbAdapter.getAll(); // read the players afresh on every try
		User user = dbAdapter.getUser(userName, cursor); // get the user with username
		if (user != null) {
			// An existing name with the wrong password gets only a message and stays on this
			// screen.
			if (user.getPassword().equals(password)) // correct user name and pass
			{
				startActivity(new Intent(getBaseContext(), MainActivity.class));
				PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("USER", userName).commit();
				finish();
			} else {
				createDialog("Incorrect Password");
			}
		} else {
			// The first row ever created gets 4000 in the third field and every later one gets 0;
			// the remaining fields take fixed values.
			if (cursor.getCount() == 0) {
				dbAdapter.insert(userName, password, "4000", "0", "2012-01-01", "1", "0");// add to database
			} else {
				dbAdapter.insert(userName, password, "0", "0", "2012-01-01", "1", "0");// add to database
			}

			// A new name is let in at once, and the password just typed becomes its stored
			// password.
			startActivity(new Intent(getBaseContext(), MainActivity.class));
			PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("USER", userName).commit();
			finish();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		mediaPlayerBackground.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music plays only when the sound preference is on, and it counts as on when never set.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
			mediaPlayerBackground.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released in reverse order of acquisition: the cursor before the adapter that produced
		// it.
		cursor.close();
		dbAdapter.close();
		mediaPlayerBackground.release();
		if (btmBG != null) {
			btmBG.recycle();
		}
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Back returns to the choice of sign-in method instead of leaving the app.
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			startActivity(new Intent(this, SelectLoginActivity.class));
			return true;

		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

}
