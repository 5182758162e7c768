/*
 * Shows a fixed "about" text by loading an inline HTML string into a WebView with a transparent
 * background, so the layout's own background shows through. Tapping the back image closes the
 * activity.
 */
package com.dalletia.slots777.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalletia.slots777.R;

public class AboutDialog extends Activity {

	private WebView wv;
	private ImageView ivBack;

	/**
	 * The markup is loaded as data and not from a file, so any change to the text is made in this
	 * string.
	 */
	private String html = "<html><header></header><body><h3><center><font color=\"#00671a\">About brightmobile.example</center><br><br>777 Slots by Reelhouse Games plays, feels and sounds like your in a Las Vegas Casino sitting on a real Slot machine betting huge $100 hits and winning JACKPOTS.</br></br>Created by brightmobile.example Australia's largest mobile application development company with over 200 applications being used by over 5 million people worldwide, now its time to start betting, winning and risking your huge jackpots for a chance to gamble and HIT BIG with a x4 suited slots WIN!</font></body></html>";

	String mime = "text/html";
	String encoding = "utf-8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_dialog);

		wv = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// A null base URL means the page can resolve no relative links or resources. The content
		// is decoded using the UTF-8 encoding given above.
		wv.loadDataWithBaseURL(null, html, mime, encoding, null);
		wv.setBackgroundColor(Color.TRANSPARENT);

		ivBack = (ImageView) findViewById(R.id.ivback);

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Finishing returns to whichever screen opened this one.
				finish();
			}
		});

	}
}
