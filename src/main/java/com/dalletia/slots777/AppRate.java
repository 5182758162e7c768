/*
 * Shows a rating dialog at most until the player answers it. rate reads a boolean from the default
 * shared preferences and returns before building any dialog once it is set. Both buttons call
 * answered to set that flag; only Rate then opens a market URI built from the running package
 * name.
 */
package com.dalletia.slots777;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Asks the player to rate the app. Rate opens this package's store page; either answer is kept,
 * so the question is not asked again.
 */
public class AppRate {

	/**
	 * Key of the flag in the default shared preferences; once it is true, every later call to rate
	 * returns without showing anything.
	 */
	private static final String ANSWERED = "RATE_ANSWERED";

	public void rate(final Activity activity) {
		// The default of false makes the first call on a fresh install show the dialog.
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(ANSWERED, false)) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle("Rate 777 Slots").setMessage("Enjoying the game? Please rate it.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is written before the store page is started, so the answer is
						// already kept if startActivity throws because nothing can open the market
						// URI.
						answered(activity);
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				}).setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining sets the same flag as rating, so a refusal also ends the
						// asking.
						answered(activity);
					}
				}).show();
	}

	private void answered(Activity activity) {
		// commit writes synchronously, so the flag is on disk before the dialog closes.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(ANSWERED, true).commit();
	}
}
