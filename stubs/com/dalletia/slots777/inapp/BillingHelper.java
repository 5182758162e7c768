/*
 * Stand-in for the store's in-app billing (no store is reached here). Every purchase is answered
 * unpaid through the completed handler; only a test's own call to answerPaidForTest changes that.
 */
package com.dalletia.slots777.inapp;

import android.content.Context;
import android.os.Handler;

public class BillingHelper {

	public static Purchase latestPurchase;
	private static Handler completedHandler;
	private static boolean answerPaid;

	public static void setCompletedHandler(Handler handler) {
		completedHandler = handler;
	}

	public static void requestPurchase(Context context, String itemId) {
		latestPurchase = new Purchase(answerPaid);
		if (completedHandler != null) {
			completedHandler.sendEmptyMessage(0);
		}
	}

	/** For tests only: makes the store answer the next purchases paid (true) or unpaid. */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public static class Purchase {
		private final boolean purchased;

		Purchase(boolean purchased) {
			this.purchased = purchased;
		}

		public boolean isPurchased() {
			return purchased;
		}
	}
}
