/*
 * Runs the double-or-nothing round shown after a slot win. showGambleDialog draws a hidden colour
 * (0 or 1) and suit (0 to 3); a correct colour guess doubles the stake and a correct suit guess
 * quadruples it. The isFlip flag, shared by every handler, lets only one guess count per card.
 * After a win, the card is redrawn and the flag cleared 3 seconds later so play can go on; after a
 * loss, the starting win is charged back through the activity and the dialog closes. Each revealed
 * colour or suit is prepended to a dash-separated history string kept in default shared
 * preferences. The constructor must run once before showGambleDialog.
 */
package com.dalletia.slots777.dialog;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletia.slots777.PlayGameActivity;
import com.dalletia.slots777.R;
import com.dalletia.slots777.utils.GameConstants;

import java.util.Random;

public class GambleDialog{
	private PlayGameActivity playGameActivity;
	private Typeface type;
	private LinearLayout llroot,llGambleDialog,llColour,llSuit;
	private ImageView ivRed,ivBlack,ivRo,ivBich,ivCo,ivTep,ivFront,ivBack,ivTakeWin;
	private String colourHistory,suitHistory;
	private TextView tvSuitHistory,tvColourHistory,tvWinningsColour,tvWinningsSuit,tvWinCoins,tvX2,tvX4;
	private Random r;
	/**
	 * suit and color are the hidden card for the current guess; winnings is the stake now at risk,
	 * and oldWinning is the win the round opened with.
	 */
	private int suit,color,winnings,oldWinning;
	private MediaPlayer mediaPlayerWin;
	
	/**
	 * True from a guess until the card is redrawn; while true, more guesses are ignored and a
	 * touch on the root closes the dialog.
	 */
	public boolean isFlip = false;
	private boolean isFirstImage = true;
	/**
	 * Lose faces are indexed by the drawn suit; hS and hC are the small history icons, indexed by
	 * the digits stored in the history strings.
	 */
	private int[] suitLose = {R.drawable.card_lose_diamond_icon,R.drawable.card_lose_heart_icon,
			R.drawable.card_lose_spade_icon,R.drawable.card_lose_club_icon};
	private int[] hS = {R.drawable.card_history_diamond,
			R.drawable.card_history_heart,
			R.drawable.card_history_spade,
			R.drawable.card_history_club};
	private int[] hC ={R.drawable.card_history_red,
			R.drawable.card_history_black};
	/**
	 * Indexed by color, where 0 is the red card and 1 the black one, matching the ivRed and
	 * ivBlack checks.
	 */
	private int[] colourLose = {
			R.drawable.card_lose_red_icon,
			R.drawable.card_lose_black_icon};
	
	public GambleDialog(PlayGameActivity playGameActivity,LinearLayout llGambleDialog){
		this.playGameActivity = playGameActivity;
		this.llGambleDialog = llGambleDialog;
		llroot = (LinearLayout) playGameActivity.findViewById(R.id.lldialoggamble);
		llroot.setOnTouchListener(new View.OnTouchListener() {
	    	@Override
			public boolean onTouch(final View v, MotionEvent event) {
	    	// Before any guess on the current card, touching the background does nothing.
	    	if(isFlip){
	    		// Closing on a won card takes the win, as the take-win button does.
	    		if(winnings > oldWinning){
	    			GambleDialog.this.playGameActivity.updateCoinsAfterGamble(winnings - oldWinning);
	    		}
	    		GambleDialog.this.llGambleDialog.setVisibility(View.GONE);
	    	}
			return false;
		}
	    });
	    
	    llColour = (LinearLayout) playGameActivity.findViewById(R.id.llcolour);
	    llSuit = (LinearLayout) playGameActivity.findViewById(R.id.llsuit);
	    
	    type = Typeface.createFromAsset(playGameActivity.getBaseContext().getAssets(), "fonts/BeautySchoolDropout.ttf");
		r = new Random();
		
		tvColourHistory = (TextView) playGameActivity.findViewById(R.id.colourhistory);
		tvColourHistory.setTypeface(type);
		
		tvSuitHistory = (TextView) playGameActivity.findViewById(R.id.suithistory);
		tvSuitHistory.setTypeface(type);
		
		tvWinningsColour = (TextView) playGameActivity.findViewById(R.id.tvwinningscolour);
		tvWinningsColour.setTypeface(type);
		
		tvWinningsSuit = (TextView) playGameActivity.findViewById(R.id.tvwinningssuit);
		tvWinningsSuit.setTypeface(type);
		
		tvWinCoins = (TextView) playGameActivity.findViewById(R.id.tvwincoinsgamble);
		tvWinCoins.setTypeface(type);
		
		tvX2 = (TextView) playGameActivity.findViewById(R.id.tvx2);
		tvX2.setTypeface(type);
		
		tvX4 = (TextView) playGameActivity.findViewById(R.id.tvx4);
		tvX4.setTypeface(type);
		
		ivTakeWin = (ImageView) playGameActivity.findViewById(R.id.ivtakewin);
		// A view keeps only the last listener set on it, so the inline handler below replaces the
		// activity; the same holds for every button here.
		ivTakeWin.setOnClickListener(playGameActivity);
		ivTakeWin.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Credits only the gain over the starting win: a round begun at 10 that wins one
				// colour guess has winnings 20, so 10 is added. With no guess yet, the difference
				// is 0.
				GambleDialog.this.playGameActivity.updateCoinsAfterGamble(winnings - oldWinning);
				GambleDialog.this.llGambleDialog.setVisibility(View.GONE);
			}
		});
		
		ivRed = (ImageView) playGameActivity.findViewById(R.id.ivred);
		ivRed.setOnClickListener(playGameActivity);
		ivRed.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Taps are ignored once a card is revealed, until actionWin's timer or a new
				// showGambleDialog clears isFlip.
				if(!isFlip){
					isFlip = true;
					// A correct guess doubles the running stake, so 20 becomes 40.
					if(color == 0){
						winnings = winnings * 2;
						ivFront.setImageResource(R.drawable.card_win_red);
						actionWin();
					}else{
						ivFront.setImageResource(colourLose[color]);
						// A wrong guess charges back the round's starting win, not the raised
						// stake: a round begun at 10 costs 10 even after wins took winnings to 40.
						GambleDialog.this.playGameActivity.updateCoinsAfterGamble(-oldWinning);
						actionLose();
					}
					// Prepends the revealed colour, so 0 on top of "1-0" gives "0-1-0". On an
					// empty history this gives "0-", and split drops the trailing empty part.
					saveHistory(color+"-"+colourHistory,"COLOUR");
				}
			}
		});
		
		ivBlack = (ImageView) playGameActivity.findViewById(R.id.ivblack);
		ivBlack.setOnClickListener(playGameActivity);
		ivBlack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!isFlip){
					isFlip = true;
					// Same as the red handler, with black as colour 1.
					if(color == 1){
						ivFront.setImageResource(R.drawable.card_win_black_icon);
						winnings = winnings * 2;
						actionWin();
					}else{
						ivFront.setImageResource(colourLose[color]);
						GambleDialog.this.playGameActivity.updateCoinsAfterGamble(-oldWinning);
						actionLose();
					}
					saveHistory(color+"-"+colourHistory,"COLOUR");
				}
			}
		});
		
		ivRo = (ImageView)  playGameActivity.findViewById(R.id.ivro);
		ivRo.setOnClickListener(playGameActivity);
		ivRo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!isFlip){
					isFlip = true;
					// Suit guesses pay four times the stake, so 10 becomes 40.
					if(suit == 0){
						ivFront.setImageResource(R.drawable.card_win_diamond_icon);
						winnings = winnings * 4;
						actionWin();
					}else{
						// Suit indices are 0 diamond, 1 heart, 2 spade, 3 club, the same order as
						// suitLose, hS and the ivRo/ivCo/ivBich/ivTep checks.
						ivFront.setImageResource(suitLose[suit]);
						GambleDialog.this.playGameActivity.updateCoinsAfterGamble(-oldWinning);
						actionLose();
					}
					// Records the drawn suit only in the suit history; the colour history is left
					// unchanged by a suit guess.
					saveHistory(suit+"-"+suitHistory,"SUIT");
				}
			}
		});
		
		ivCo = (ImageView)  playGameActivity.findViewById(R.id.ivco);
		ivCo.setOnClickListener(playGameActivity);
		ivCo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!isFlip){
					isFlip = true;
					// Heart is suit 1.
					if(suit == 1){
						ivFront.setImageResource(R.drawable.card_win_heart_icon);
						winnings = winnings * 4;
						actionWin();
					}else{
						ivFront.setImageResource(suitLose[suit]);
						GambleDialog.this.playGameActivity.updateCoinsAfterGamble(-oldWinning);
						actionLose();
					}
					saveHistory(suit+"-"+suitHistory,"SUIT");
				}
			}
		});
		
		ivBich = (ImageView)  playGameActivity.findViewById(R.id.ivbich);
		ivBich.setOnClickListener(playGameActivity);
		ivBich.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!isFlip){
					isFlip = true;
					// Spade is suit 2.
					if(suit == 2){
						ivFront.setImageResource(R.drawable.card_win_spade_icon);
						winnings = winnings * 4;
						actionWin();
					}else{
						ivFront.setImageResource(suitLose[suit]);
						GambleDialog.this.playGameActivity.updateCoinsAfterGamble(-oldWinning);
						actionLose();
					}
					saveHistory(suit+"-"+suitHistory,"SUIT");
				}
			}
		});
		
		ivTep = (ImageView)  playGameActivity.findViewById(R.id.ivtep);
		ivTep.setOnClickListener(playGameActivity);
		ivTep.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!isFlip){
					isFlip = true;
					// Club is suit 3.
					if(suit == 3){
						ivFront.setImageResource(R.drawable.card_win_club_icon);
						winnings = winnings * 4;
						actionWin();
					}else{
						ivFront.setImageResource(suitLose[suit]);
						GambleDialog.this.playGameActivity.updateCoinsAfterGamble(-oldWinning);
						actionLose();
					}
					saveHistory(suit+"-"+suitHistory,"SUIT");
				}
			}
		});
		
		// Looked up after the listeners are built; the handlers read ivFront only when clicked,
		// and by then it is set.
		ivFront = (ImageView)  playGameActivity.findViewById(R.id.ivfront);
		ivBack = (ImageView)  playGameActivity.findViewById(R.id.ivback);
	}
	
	/**
	 * Opens a new round for a slot win of win coins. It reloads both histories, clears the flags,
	 * draws a fresh card and shows the possible payouts; a win of 10 shows $20 for colour and $40
	 * for suit.
	 */
	public void showGambleDialog(int win){
		this.colourHistory = PreferenceManager.getDefaultSharedPreferences(playGameActivity.getBaseContext()).
				getString("COLOUR", "");
		this.suitHistory = PreferenceManager.getDefaultSharedPreferences(playGameActivity.getBaseContext()).
				getString("SUIT", "");
		isFlip = false;
		isFirstImage = true;
		llGambleDialog.setVisibility(View.VISIBLE);
		// nextInt(2) gives 0 or 1 and nextInt(4) gives 0 to 3, the index ranges of colourLose, hC,
		// suitLose and hS.
		color = r.nextInt(2);
		suit = r.nextInt(4);
		winnings = win;
		// oldWinning stays fixed for the whole round and is the basis for both the credited
		// difference and the loss charge.
		oldWinning = winnings;
		tvWinningsColour.setText("$" + String.valueOf(winnings * 2));
		tvWinningsSuit.setText("$" + String.valueOf(winnings * 4));
		tvWinCoins.setText("WIN: $" + winnings);
		// History rows refresh only here, so guesses saved during the round appear in the next
		// round.
		addHistory();
	}
	
	/**
	 * After a win the revealed face stays up for 3 seconds; then the back returns, the next card
	 * is drawn and guesses are allowed again.
	 */
	public void actionWin(){
		if (mediaPlayerWin != null) {
			mediaPlayerWin.release(); // the last win's sound
		}
		mediaPlayerWin = MediaPlayer.create(playGameActivity.getBaseContext(), R.raw.win);
		// The win sound is created every time, the last one released, but only played when the
		// sound setting is on, which defaults to on.
		if (PreferenceManager.getDefaultSharedPreferences(playGameActivity.getBaseContext()).getBoolean(GameConstants.SOUND, true)) {
			mediaPlayerWin.start();
		}
		// new Handler() posts to the calling thread's looper, the UI thread for these click
		// handlers; the task turns the card back and draws a new one to guess against.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				ivFront.setImageResource(R.drawable.card_icon);
				color = r.nextInt(2);
				suit = r.nextInt(4);
				isFlip = false;
			}
		}, 3000);
		// The labels show the next possible payouts from the raised stake: winnings 20 shows $40
		// and $80.
		tvWinningsColour.setText("$" + String.valueOf(winnings * 2));
		tvWinningsSuit.setText("$" + String.valueOf(winnings * 4));
		tvWinCoins.setText("WIN: $" + winnings);
	}
	
	/**
	 * The dialog closes 3 seconds after a loss; isFlip stays true until showGambleDialog resets
	 * it. The loss has taken the original win, so nothing is left to take.
	 */
	public void actionLose(){
		// Restoring winnings makes the take and close paths credit 0 during the 3 second delay.
		winnings = oldWinning;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				ivFront.setImageResource(R.drawable.card_icon);
				llGambleDialog.setVisibility(View.GONE);
			}
		}, 3000);
	}
	
	/**
	 * Rebuilds both history rows from the stored strings, showing at most the first five entries,
	 * which are the newest because saveHistory prepends.
	 */
	public void addHistory(){
		llColour.removeAllViews();
		llSuit.removeAllViews();
		// Each element is a digit that indexes hC.
		String[] hColour = colourHistory.split("-");
		if(colourHistory != ""){
			int cSize = hColour.length;
			// Seven saved guesses draw only the first five.
			if(cSize>5){
				cSize = 5;
			}
			ImageView[] ivColour = new ImageView[cSize];
			for(int i=0;i<cSize;i++){
				ivColour[i] = new ImageView(playGameActivity.getBaseContext());
				ivColour[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				ivColour[i].setAdjustViewBounds(true);
				ivColour[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
				ivColour[i].setImageResource(hC[Integer.parseInt(hColour[i])]);
				// Ids run from 1 within each row.
				ivColour[i].setId(i+1);
				llColour.addView(ivColour[i]);
			}
		}
		// The suit row is built the same way, with digits indexing hS.
		String[] hSuit = suitHistory.split("-");
		if(suitHistory != ""){
			int sSize = hSuit.length;
			if(sSize>5){
				sSize = 5;
			}
			ImageView[] ivSuit = new ImageView[sSize];
			for(int i=0;i<sSize;i++){
				ivSuit[i] = new ImageView(playGameActivity.getBaseContext());
				ivSuit[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				ivSuit[i].setAdjustViewBounds(true);
				ivSuit[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
				ivSuit[i].setImageResource(hS[Integer.parseInt(hSuit[i])]);
				ivSuit[i].setId(i+1);
				llSuit.addView(ivSuit[i]);
			}
		}
	}
	
	/**
	 * Keeps the whole history string, and stores it under "COLOUR" for cate "COLOUR" and under
	 * "SUIT" for anything else; the string grows unbounded while only 5 are shown.
	 */
	public void saveHistory(String h,String cate){
		// commit writes the preference synchronously before returning.
		if(cate.equals("COLOUR")){
			colourHistory = h;
	    	PreferenceManager.getDefaultSharedPreferences(playGameActivity.getBaseContext()).edit().
			putString("COLOUR",h).commit();
		}else{
			suitHistory = h;
	    	PreferenceManager.getDefaultSharedPreferences(playGameActivity.getBaseContext()).edit().
			putString("SUIT",h).commit();
		}
	}
}
