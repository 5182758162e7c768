/*
 * First screen for choosing how to sign in: the email image opens the email form, and the Facebook
 * image opens a session with publish permission through the web login dialog. Session changes
 * reach updateView only between onStart and onStop, because the status callback is registered on
 * the active session only during that span. When a session is open, its access token serves as the
 * player name in the local database, and a player row is created if none exists before the main
 * screen opens. Back plays an exit sound and closes after a delay when sound is on.
 */
package com.dalletia.slots777;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalletia.slots777.database.DBAdapter;
import com.dalletia.slots777.utils.GameConstants;
import com.dalletia.slots777.utils.User;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.List;

public class SelectLoginActivity extends Activity {

	static final String applicationId = "YOUR_FACEBOOK_APP_ID";
	private ImageView btnEmail;
	public Session session;
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private ImageView buttonLoginLogout;
	private DBAdapter dbAdapter;
	private static final List<String> PERMISSIONS = new ArrayList<String>();
	private MediaPlayer mediaPlayerExitGame;
	private MediaPlayer mediaPlayerBackground;
	private Cursor cursor = null;

	/**
	 * Starts a publish login only when the session is not already open, and returns false in every
	 * case. A login error replaces the session with createSession's result, which is a new session
	 * if the active one has closed.
	 */
	public boolean loginFaceBook() {
		PERMISSIONS.add("publish_actions");
		if (!session.isOpened()) {

			Session.StatusCallback callback = new Session.StatusCallback() {

				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (exception != null) {
						SelectLoginActivity.this.session = createSession();
					}
				}
			};
			// SUPPRESS_SSO skips the installed Facebook app and uses the web dialog; the result
			// comes back through onActivityResult and the status callback.
			session.openForPublish(new Session.OpenRequest(this).setCallback(callback).setPermissions(PERMISSIONS)
					.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO));
		}
		return false;
	}

	private Session createSession() {
		Session activeSession = Session.getActiveSession();

		// An open or still-opening active session is reused. Only a missing or closed one is
		// replaced by a new session, which is also made active so the lifecycle methods below
		// reach it.
		if (activeSession == null || activeSession.getState().isClosed()) {
			activeSession = new Session.Builder(this).setApplicationId(applicationId).build();
			Session.setActiveSession(activeSession);
		}
		return activeSession;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.session = createSession();

		setContentView(R.layout.select_login_activity);
		mediaPlayerBackground = MediaPlayer.create(getBaseContext(), R.raw.background_music);
		mediaPlayerBackground.setLooping(true);
		mediaPlayerExitGame = MediaPlayer.create(getBaseContext(), R.raw.exitsound);

		btnEmail = (ImageView) findViewById(R.id.btnloginmail);

		btnEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				SelectLoginActivity.this.finish();
				startActivity(new Intent(SelectLoginActivity.this, LoginMailActivity.class));
			}
		});
		dbAdapter = new DBAdapter(this.getBaseContext());
		dbAdapter.open();
		// This cursor is read by updateView and never queried again, so it reflects the rows
		// present when the screen was created.
		cursor = dbAdapter.getAll();

		buttonLoginLogout = (ImageView) findViewById(R.id.btnloginface);
		buttonLoginLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginFaceBook();
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and removed in onStop, so session state changes are handled only while
		// the screen is started.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed login is handed on too, so the session leaves its opening state.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			updateView();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}

	private void updateView() {
		final Session session = Session.getActiveSession();
		
		if (session.isOpened()) {
			// The access token stands in as the user name when looking up the player.
			User user = dbAdapter.getUser(session.getAccessToken(), cursor);
			if (user == null) {
				// As on the email screen, only the first row ever created gets 4000 in the third
				// field.
				if (cursor.getCount() == 0) {
					dbAdapter.insert(session.getAccessToken(), "CHANGE_ME_DEFAULT_PASSWORD", "4000", "0", "2012-01-01", "1", "0");// add to database
				} else {
					dbAdapter.insert(session.getAccessToken(), "CHANGE_ME_DEFAULT_PASSWORD", "0", "0", "2012-01-01", "1", "0");
				}
				PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).edit().putString("USER", session.getAccessToken()).commit();
				startActivity(new Intent(this.getBaseContext(), MainActivity.class));
				finish();
			} else {
				// A known player is not sent on automatically; the next tap on the Facebook image
				// saves the token as USER and opens the main screen.
				buttonLoginLogout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PreferenceManager.getDefaultSharedPreferences(SelectLoginActivity.this.getBaseContext()).edit().putString("USER", session.getAccessToken()).commit();
						startActivity(new Intent(SelectLoginActivity.this.getBaseContext(), MainActivity.class));
						SelectLoginActivity.this.finish();
					}
				});
			}
		} else {
			// Not open, e.g. while opening or after a failed or cancelled login: the button logs in again.
			buttonLoginLogout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loginFaceBook();
				}
			});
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
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
			mediaPlayerBackground.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cursor.close();
		dbAdapter.close();
		mediaPlayerBackground.release();
		mediaPlayerExitGame.release();
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
				// The background music is stopped, not paused, while the exit sound plays, and the
				// screen closes 4000 ms later.
				mediaPlayerExitGame.start();
				mediaPlayerBackground.stop();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// A second Back's delayed close may find the screen destroyed and its players released.
						if (!isDestroyed()) {
							mediaPlayerExitGame.stop();
							SelectLoginActivity.this.finish();
						}
					}
				}, 4000);
			}else
				this.finish();
			// Back is consumed whether sound is on or off, so the default handling never runs.
			return true;
		}
			

		return super.onKeyDown(pKeyCode, pEvent);
	}
}
