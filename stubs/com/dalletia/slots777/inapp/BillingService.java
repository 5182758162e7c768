/* Stand-in for the store's billing service (see BillingHelper): it binds to no store. */
package com.dalletia.slots777.inapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
