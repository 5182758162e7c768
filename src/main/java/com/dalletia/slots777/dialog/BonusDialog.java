/*
 * Shows the bonus layout, sets a custom font from the app's assets on the bonus text, and closes
 * when OK is tapped.
 */
package com.dalletia.slots777.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalletia.slots777.R;

public class BonusDialog extends Activity {

	private TextView tvBonus;
	private Typeface type;
	private Button btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.bonus_dialog);

		btnOk = (Button) findViewById(R.id.btnok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The font is loaded from this assets path each time the activity is created. The path
		// must match the file in the assets folder.
		type = Typeface.createFromAsset(getAssets(),
				"fonts/BeautySchoolDropout.ttf");

		tvBonus = (TextView) findViewById(R.id.tvbonus);
		tvBonus.setTypeface(type);
	}
}
