/*
 * Shows the payout table from its layout as a full-screen activity without a title. Its root
 * slides in when it opens, and tapping the close image ends the activity.
 */
package com.dalletia.slots777.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalletia.slots777.R;

public class PayoutDialog extends Activity{
	  
	private Animation animInBottom;
	
	private LinearLayout root;
	private ImageView ivClose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payout_dialog);
		
		root = (LinearLayout) findViewById(R.id.root);
		ivClose = (ImageView) findViewById(R.id.ivclose);
		ivClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The animation plays once on the root, as the screen first opens.
		animInBottom = AnimationUtils.loadAnimation(getBaseContext(), R.anim.intobottom);
		root.startAnimation(animInBottom);
	}

}
