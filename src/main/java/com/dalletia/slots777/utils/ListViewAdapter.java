/*
 * Lists coin packs for in-app purchase and adds the bought coins to the current user's stored
 * balance once a purchase completes. The constructor opens the database, loads the user named in
 * the default preferences along with their coin count, starts the billing service and registers
 * the transaction handler. Each row's buy button saves its position in shared state and requests a
 * product whose id ends in that position. The handler later reads that saved position to choose
 * the amount from total. The database stays open until closeDatabase is called.
 */
package com.dalletia.slots777.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletia.slots777.R;
import com.dalletia.slots777.database.DBAdapter;
import com.dalletia.slots777.inapp.BillingHelper;
import com.dalletia.slots777.inapp.BillingService;

import java.util.ArrayList;

public class ListViewAdapter extends ArrayAdapter<Item> {

	private ArrayList<Item> arr;
	private Activity mActivity;
	private LayoutInflater inflater;

	/**
	 * Holds the position of the row tapped last, so the handler credits whichever pack was
	 * requested most recently.
	 */
	private int buy = 0;
	// Coins credited for each purchasable item, indexed by list position
	private int total[] = { 500000, 200000, 100000, 30000, 13000, 1300 };

	private DBAdapter dbAdapter;
	private Cursor cursor = null;
	private User user;
	private int yourCoins;
	private String userName;
	private Typeface type;

	public ListViewAdapter(Activity activity, int textViewResourceId,
			ArrayList<Item> objects) {
		super(activity.getBaseContext(), textViewResourceId, objects);
		mActivity = activity;
		inflater = LayoutInflater.from(mActivity.getBaseContext());
		arr = objects;
		dbAdapter = new DBAdapter(mActivity.getBaseContext());
		dbAdapter.open();
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(mActivity.getBaseContext());
		userName = settings.getString("USER", "NULL");
		cursor = dbAdapter.getAll();
		user = dbAdapter.getUser(userName, cursor);
		// The stored coin string must parse as an int, or the constructor throws
		// NumberFormatException.
		yourCoins = Integer.parseInt(user.getCoin());
		cursor.close();

		mActivity.startService(new Intent(mActivity.getBaseContext(),
				BillingService.class));
		// Registering the handler here, before any buy button can be tapped, lets the handler
		// receive the result of every purchase.
		BillingHelper.setCompletedHandler(mTransactionHandler);
		
		type = Typeface.createFromAsset(mActivity.getBaseContext()
				.getAssets(), "fonts/BeautySchoolDropout.ttf");
	}

	public Handler mTransactionHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (BillingHelper.latestPurchase.isPurchased()) {
				// For example, with buy = 2 and 5000 coins, this adds 100000 for a new balance of
				// 105000, which is saved as a string.
				yourCoins = yourCoins + total[buy];
				dbAdapter.updateCoins(userName, yourCoins + "");
				Toast.makeText(mActivity.getBaseContext(), "Successful",
						Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(mActivity.getBaseContext(), "Faild purchase",
						Toast.LENGTH_LONG).show();
		}
	};

	static class ViewHolder {
		TextView tvPrice;
		TextView tvCredit;
		TextView tvBonus;
		TextView tvTotal;
		ImageView btnBuy;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item = arr.get(position);

		ViewHolder viewHolder;

		// Only a newly inflated row looks up its views and sets the font; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item, null);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tvprice);
			viewHolder.tvPrice.setTypeface(type);
			viewHolder.tvCredit = (TextView) convertView
					.findViewById(R.id.tvcredits);
			viewHolder.tvCredit.setTypeface(type);
			viewHolder.tvBonus = (TextView) convertView
					.findViewById(R.id.tvbonus);
			viewHolder.tvBonus.setTypeface(type);
			viewHolder.tvTotal = (TextView) convertView
					.findViewById(R.id.tvtotal);
			viewHolder.tvTotal.setTypeface(type);
			viewHolder.btnBuy = (ImageView) convertView.findViewById(R.id.btnbuy);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvPrice.setText(item.getPrice());
		viewHolder.tvCredit.setText(item.getCredit());
		viewHolder.tvBonus.setText(item.getBonus());
		viewHolder.tvTotal.setText(item.getTotal());
		// The listener is set on every bind, so a recycled row requests the product for its
		// current position.
		viewHolder.btnBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buy = position;
				// Row 3, for example, requests product id "777slots3".
				BillingHelper.requestPurchase(
						mActivity.getBaseContext(), "777slots"+position);
				
			}
		});
		return convertView;
	}
	/**
	 * Closes the database that the constructor opened.
	 */
	public void closeDatabase(){
		dbAdapter.close();
	}

}
