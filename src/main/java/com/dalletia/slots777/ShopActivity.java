/*
 * Coin shop screen that shows a fixed list of six packs through ListViewAdapter, with the column
 * headers and title in a font loaded from assets, and closes on the back image. Looping background
 * music follows the sound preference. onDestroy closes the adapter's database, releases the player
 * and recycles the background bitmap.
 */
package com.dalletia.slots777;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.slots777.utils.CoreLib;
import com.dalletia.slots777.utils.GameConstants;
import com.dalletia.slots777.utils.Item;
import com.dalletia.slots777.utils.ListViewAdapter;

import java.util.ArrayList;

public class ShopActivity extends Activity implements View.OnClickListener {

	private MediaPlayer mediaPlayerBackground;
	private ListView lvItems;
	private ArrayList<Item> arrItems;
	private ImageView ivClose;
	private ListViewAdapter adapter;
	private TextView tvPrice, tvCredits, tvBonus, tvTotal, tvTitle;
	private LinearLayout llRoot;
	private Bitmap btmBG;
	private Typeface type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	public void initialize() {
		setContentView(R.layout.shop_activity);
		llRoot = (LinearLayout) findViewById(R.id.llroot);
		// A null result keeps the layout's own background and makes onDestroy skip recycling.
		btmBG = CoreLib.decodeFile(R.drawable.buy_coins_bg, this);
		if (btmBG != null) {
			BitmapDrawable background = new BitmapDrawable(btmBG);
			llRoot.setBackgroundDrawable(background);
		}
		mediaPlayerBackground = MediaPlayer.create(getBaseContext(), R.raw.background_music);
		mediaPlayerBackground.setLooping(true);
		// Loaded once and shared by the five header views below.
		type = Typeface.createFromAsset(getAssets(), "fonts/BeautySchoolDropout.ttf");
		ivClose = (ImageView) findViewById(R.id.btnback);
		ivClose.setOnClickListener(this);
		lvItems = (ListView) findViewById(R.id.lvitems);
		arrItems = new ArrayList<Item>();
		// Each row holds price, credits, bonus and total as display strings, and total is credits
		// plus bonus: 300,000 and 200,000 give 500,000, and 1,000 and 300 give 1,300.
		arrItems.add(new Item("$100.00", "$300,000", "$200,000", "$500,000"));
		arrItems.add(new Item("$70.00", "$100,000", "$100,000", "$200,000"));
		arrItems.add(new Item("$50.00", "$50,000", "$50,000", "$100,000"));
		arrItems.add(new Item("$20.00", "$20,000", "$10,000", "$30,000"));
		arrItems.add(new Item("$10.00", "$10,000", "$4,000", "$14,000"));
		arrItems.add(new Item("$1.00", "$1,000", "$300", "$1,300"));
		// Each row is inflated from the item layout; the adapter has its own database, which
		// onDestroy closes.
		adapter = new ListViewAdapter(this, R.layout.item, arrItems);
		lvItems.setAdapter(adapter);

		tvPrice = (TextView) findViewById(R.id.price);
		tvPrice.setTypeface(type);

		tvCredits = (TextView) findViewById(R.id.credits);
		tvCredits.setTypeface(type);

		tvBonus = (TextView) findViewById(R.id.bonus);
		tvBonus.setTypeface(type);

		tvTotal = (TextView) findViewById(R.id.total);
		tvTotal.setTypeface(type);

		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setTypeface(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			this.finish();
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.closeDatabase();
		mediaPlayerBackground.release();
		if (btmBG != null) {
			btmBG.recycle();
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
		// Music starts only when the sound preference is on, which is the default when it is
		// unset.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(GameConstants.SOUND, true)) {
			mediaPlayerBackground.start();
		}
	}
}
