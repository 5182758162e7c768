/*
 * Shows a splash screen with a decoded background image and looping music, then after three
 * seconds opens either the main screen or the login choice, depending on whether a "USER"
 * preference is stored. A worker thread does the waiting and hands navigation back to the UI
 * thread. Pressing Back can cancel that move. With sound on, it sets flagIsinBackground and plays
 * an exit sound for four seconds before closing. onResume and onPause start and pause the music,
 * and onDestroy frees the bitmap and both players.
 */
package com.dalletia.slots777;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalletia.slots777.utils.CoreLib;
import com.dalletia.slots777.utils.GameConstants;

public class SplashActivity extends Activity {

	private RelativeLayout llRoot;
	private Bitmap btmBG;

	/**
	 * Set by Back while the exit sound plays, so the three-second check skips navigation then too,
	 * not only when the activity is finishing.
	 */
	boolean flagIsinBackground = false;

	private MediaPlayer mediaPlayerBackground;
	private MediaPlayer mediaPlayerExitGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mediaPlayerBackground = MediaPlayer.create(getBaseContext(),
				R.raw.background_music);
		// Looping keeps the music going until onPause pauses it or Back stops it.
		mediaPlayerBackground.setLooping(true);

		mediaPlayerExitGame = MediaPlayer.create(getBaseContext(),
				R.raw.exitsound);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.splashscreen);

		llRoot = (RelativeLayout) findViewById(R.id.llroot);
		// When decoding gives null, the check below leaves the layout's own background in place.
		btmBG = CoreLib.decodeFile(R.drawable.loading2, this);

		if (btmBG != null) {
			llRoot.setBackgroundDrawable(new BitmapDrawable(btmBG));
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// A fixed three-second delay; an interrupt skips navigation entirely and only
					// prints the trace.
					Thread.sleep(3000);

					if (!isFinishing() && !flagIsinBackground) {

						// The check above runs on the worker thread, but starting activities must
						// happen on the UI thread, so the work is posted there.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// A missing key yields the string "NULL", which means no saved
								// user. Any other stored value, even an empty one, goes to
								// MainActivity.
								if (!PreferenceManager
										.getDefaultSharedPreferences(
												SplashActivity.this).getString(
												"USER", "NULL").equals("NULL")) {
									startActivity(new Intent(
											SplashActivity.this,
											MainActivity.class));
								} else {
									startActivity(new Intent(
											SplashActivity.this,
											SelectLoginActivity.class));
								}

								// Finishing takes the splash off the back stack, so Back from the
								// next screen does not return here.
								finish();

							}
						});

					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// pause() keeps the playback position, so start() in onResume carries on from where it
		// stopped.
		mediaPlayerBackground.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Sound counts as on when the preference has never been written.
		if (PreferenceManager.getDefaultSharedPreferences(SplashActivity.this)
				.getBoolean(GameConstants.SOUND, true)) {

			mediaPlayerBackground.start();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (btmBG != null) {
			btmBG.recycle();
		}
		mediaPlayerBackground.release();
		mediaPlayerExitGame.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (PreferenceManager.getDefaultSharedPreferences(SplashActivity.this)
					.getBoolean(GameConstants.SOUND, true)) {
				
				// The flag is set before the sound starts, so a splash timer still pending will
				// not navigate during the four-second exit.
				flagIsinBackground = true;
				mediaPlayerExitGame.start();
				mediaPlayerBackground.stop();

				// The Handler is created on the UI thread, so the delayed close runs there once
				// the exit sound has had four seconds.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// A second Back's delayed close may find the screen destroyed and its players
						// released.
						if (!isDestroyed()) {
							mediaPlayerExitGame.stop();

							finish();
						}
					}
				}, 4000);

			} else {
				// With sound off the screen closes at once, and the timer's isFinishing check
				// stops navigation.
				finish();
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}

		// Back is consumed here, so the default handling does not finish the activity a second
		// time.
		return true;
	}
}
