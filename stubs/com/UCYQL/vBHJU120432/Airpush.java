/* Stand-in for the Airpush ad SDK (served by no registry here): it shows no notifications or ads. */
package com.UCYQL.vBHJU120432;

import android.content.Context;

public class Airpush {
	public Airpush(Context context) {
	}

	public void startPushNotification(boolean test) {
	}

	public void startDialogAd() {
	}
}
