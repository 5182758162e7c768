/*
 * Shows the game's help text as its own activity. A fixed HTML page is loaded into a WebView with
 * a transparent background, and tapping the back image ends the activity.
 */
package com.dalletia.slots777.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalletia.slots777.R;

public class HelpDialog extends Activity{
	private WebView wv;
	private ImageView ivBack;
	
	private String html = "<html><header></header><body>"+
						"\t<h3>How To Play</h3>"+
						"\t<b>Getting Started</b></br>"+
						"\tFirst, set your desired bet by clicking \"Coins\" and \"Lines\". Then click \"Spin\" to spin the reels or trap on the slot machine itself.</br>"+
						"\t<b>Button:</b></br>"+
						"\t\u2022 'Lines'- Spinclick to select the number of lines your wish to play.</br>"+
						"\t\u2022 'Coins'- click to select the number of coins you wish to wager, per line.</br>"+
						"\t\u2022 'Spin'- starts spinning the reels.</br>"+
						"\t\u2022 'Max Lines'- sets the play lines to the maximum value and starts spinning.</br>"+
						"\t\u2022 'Bet Max'- Bet with the maximum amount of coins and paylines and start the spinning.</br>"+
						"\t\u2022 'Settings'- view or change a variety of game options such as sounds and music.</br>"+
						"\t\u2022 'Payout'- view all winning combinations, in the payout table.</br>"+
						"\t\u2022 'Buy'- Quick access to the purchase page.</br>"+
						"\t\u2022 'Free Spin'- Starts the reels spinning with out any cost, while in the game free spins runs automatically.</br>"+
						"\t\u2022 'Menu'- call up a variety of options including player statistics & payout possiblities.</br>"+
						"\t<b>Rule and Payouts:</b></br>"+
						"\tEach slot machine can have diffirent payout tables and diffirent rules for winning combinations and special bonues.</br>"+
						"</body></html>";
	  String mime = "text/html";
	  String encoding = "utf-8"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_dialog);
		wv = (WebView) findViewById(R.id.webview);
		wv.getSettings().setJavaScriptEnabled(true);
		// With a null base URL, the string is loaded as a standalone page using the given MIME
		// type and encoding.
		wv.loadDataWithBaseURL(null,html, mime, encoding, null); 
		// Fully transparent, so the layout's own background shows behind the text.
		wv.setBackgroundColor(0x00000000);
		ivBack = (ImageView) findViewById(R.id.ivback);
		ivBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Ending the activity returns to the screen that started it.
				finish();
			}
		});
	}

}
