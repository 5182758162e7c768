/*
 * Runs a 3-by-5 slot machine drawn on a custom view. A touch calls spin, which charges the bet,
 * adds experience, picks a target grid and starts UpdateUI; its background loop rolls the columns
 * and stops them one by one, then onResetGame scores every payline with checkWin and pays the
 * result. Winning cells are kept as numbers row*5+col in arr, with the matching payline in
 * arrLines, and onDraw plus a two-second timer highlight one win at a time. After a payout, a
 * gamble offer, free spins, auto spins or a level-up dialog chain the next spin, and balance,
 * level, experience and highest win are written through DBAdapter under the user name kept in
 * preferences.
 */
package com.dalletia.slots777.surface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.dalletia.slots777.AdwhirlWrapper;
import com.dalletia.slots777.PlayGameActivity;
import com.dalletia.slots777.R;
import com.dalletia.slots777.ShopActivity;
import com.dalletia.slots777.database.DBAdapter;
import com.dalletia.slots777.dialog.GambleDialog;
import com.dalletia.slots777.utils.CoreLib;
import com.dalletia.slots777.utils.GameConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Its fields are read and written from the UI thread, from the UpdateUI background thread and from
 * the win timer's thread.
 */
public class GamePlayView extends View{
	public int wSurface;
	public int hSurface;
	/**
	 * Scroll
	 */
	private int scrollY=0;
	/**
	 * mảng chứa các icons
	 */
	private Bitmap[] btmIcons=new Bitmap[11];
	/**
	 * độ dài icon
	 */
	public int wIcon;
	/**
	 * chiều cao icon
	 */
	public int hIcon;
	/**
	 * số coins max đc đặt
	 */
	public int maxCoins=0;
	/**
	 * hệ số thắng của lượt quay (nhân với coins)
	 */
	public int win;
	/**
	 * Pool of the eleven symbol indices 0 to 10. Each column is filled by shuffling it and taking
	 * its first three entries, so createMap never repeats a symbol within a column.
	 */
	private ArrayList<Integer> list=new ArrayList<Integer>();
	/**
	 * map gốc
	 */
	private int[][] map=new int[3][5];
	/**
	 * danh sách comb win
	 */
	public static ArrayList<Integer> temp=new ArrayList<Integer>();
	/**
	 * One list of cell numbers per win found. Cell n is map[n/5][n%5]; for example, 7 is row 1,
	 * column 2. Line wins come first in checkWin order, and a scatter group may be appended after
	 * them.
	 */
	private ArrayList<ArrayList<Integer>> arr=new ArrayList<ArrayList<Integer>>();
	/**
	 * danh sach cac ten duong win
	 */
	private ArrayList<int[]> arrLines=new ArrayList<int[]>();
	
	/**
	 * Holds, for each line win, the position along the payline where its run began, parallel to
	 * arr.
	 */
	private ArrayList<Integer> arrStart=new ArrayList<Integer>();
	/**
	 * True from the touch that starts a spin until onResetGame or its delayed follow-up clears it;
	 * onTouchEvent ignores touches while it is set.
	 */
	public boolean isSpin=false;
	/**
	 * Index into arr, arrLines and listColor of the win now highlighted; the timer moves it every
	 * two seconds and wraps it to 0.
	 */
	public int indexWin=0;
	/**
	 * is first
	 */
	public boolean isFirst=true;
	/**
	 * Your coins
	 */
	public int yourCoins;
	public int highestWin;
	
	/**
	 * cursor
	 */
	private Cursor cursor = null; 
	/**
	 * When true, onDraw paints the win banner over the reels; it is cleared two seconds after a
	 * paying spin.
	 */
	public boolean isWin=false;
	/**
	 * Game level
	 */
	public int level;
	/**
	 * exp
	 */
	public int ex;
	/**
	 * Number of paylines bet on; the charge per spin is lines times coins.
	 */
	public int lines;
	/**
	 * Coins per line; a payout is the summed multiplier win times this value.
	 */
	public int coins;
	public int GAMBLE=1;
	/**
	 * When set, each finished spin schedules the next one with the same bet, until coins run out.
	 */
	public boolean isAutoSpin=false;
	/**
	 * when level up
	 */
	public boolean isLevelUp=false;
	/**
	 * khi gap scatter thi free spins
	 */
	public int freeSpins=0;
	/**
	 * pause game
	 */
	public boolean isPauseGame=false;
	/**
	 * max exp
	 */
	public int maxEx;
	
	/**
	 * map tạm
	 */
	private int[][] tempMap=new int[3][5];
	/**
	 * toa do winner message
	 */
	private int xWin;
	private int yWin;
	/**
	 * bitmap
	 */
	private Bitmap btmWin;
	/**
	 * paint
	 */
	private Paint paintDrawIcons;
	/**
	 * paint line
	 */
	private Paint paintLine;
	/**
	 * paint
	 */
	private Paint paintLineHelp;
	/**
	 * danh sach cac ten duong thang
	 */
	public int[][] paylines;
	/**
	 * le trai
	 */
	private int left;
	/**
	 * mang mau cho line
	 */
	private int[] listColor={Color.parseColor("#F6358A"), Color.parseColor("#8E35EF"), Color.parseColor("#D16587"), Color.parseColor("#254117"), Color.parseColor("#FFFF00"),Color.parseColor("#F87431"),Color.parseColor("#F660AB"),Color.parseColor("#FF0000"),Color.parseColor("#ECD672"),Color.parseColor("#7F5A58"),Color.parseColor("#817339"),Color.parseColor("#827B60"),Color.parseColor("#F88017"),Color.parseColor("#C58917"),Color.parseColor("#736AFF")};
	/**
	 * is show help
	 */
	public boolean isShowHelp=true;
	/**
	 * random
	 */
	private Random random=new Random();
	/**
	 * alpha map
	 */
	private int[][] alphas=new int[3][5];
	/**
	 * scatter
	 */
	private ArrayList<Integer> tempScatter=new ArrayList<Integer>();
	/**
	 * Set by either gamble-offer button, so that the four-second timeout in createDialogGamble
	 * does not also start a spin.
	 */
	boolean isGamble=false;
	
	/**
	 * The spin player is replaced on every spin and released when UpdateUI finishes.
	 */
	private MediaPlayer mediaPlayerSpin;
	private MediaPlayer mediaPlayerWin;
	private MediaPlayer mediaPlayerBackground;
	private MediaPlayer mediaPlayerClick;
	
	private PlayGameActivity mPlayGameActivity;
	private Context mContext;
	private TextView tvYourCoins,tvWin, tvLevel,tvEx,tvLinesLeft, tvLinesRight, tvAutoSpins, tvHighestWin,tvLines,tvCoins;
	private Typeface type;
	private LinearLayout llDialogConfirmGamble;
	private Button btnTakeWin, btnGamble;
	private TextView tvWinCoins;
	private LinearLayout llDialogGamble;
	private GambleDialog gambleDialog;
	
	/**
	 * Opened in the constructor and closed in onDetachedFromWindow; each coin, level, experience
	 * and highest-win change is written through it at once.
	 */
	private DBAdapter dbAdapter;
	private String userName;
	/**
	 * The activity must already have its layout set, because the gamble panel, its buttons and the
	 * ad layout are looked up by id here.
	 */
	public GamePlayView(PlayGameActivity playGameActivity,Context mContext,TextView tvYourCoins,TextView tvWin, TextView tvLevel,TextView tvEx,MediaPlayer mediaPlayerBackground, TextView tvLinesLeft, TextView tvLinesRight, TextView tvAutoSpins, TextView tvHighestWin, TextView tvLines, TextView tvCoins,MediaPlayer mediaPlayerSpin,MediaPlayer mediaPlayerWin) {
		super(mContext);
		
		this.mediaPlayerSpin = mediaPlayerSpin;
		this.mediaPlayerWin = mediaPlayerWin;
		
		mPlayGameActivity = playGameActivity;
		this.mContext = mContext;
		
		this.tvYourCoins = tvYourCoins;
		this.tvWin = tvWin;
		this.tvLevel = tvLevel;
		this.tvEx = tvEx;
		this.tvLinesLeft = tvLinesLeft;
		this.tvLinesRight = tvLinesRight;
		this.tvAutoSpins = tvAutoSpins;
		this.tvHighestWin = tvHighestWin;
		this.tvLines = tvLines;
		this.tvCoins = tvCoins;
		
		 type = Typeface.createFromAsset(mContext.getAssets(), "fonts/BeautySchoolDropout.ttf");
		
		llDialogConfirmGamble = (LinearLayout)mPlayGameActivity.findViewById(R.id.lldialogconfirmgamble);
		btnTakeWin = (Button) mPlayGameActivity.findViewById(R.id.btntakewin);
		btnGamble = (Button) mPlayGameActivity.findViewById(R.id.btngamble);
		tvWinCoins = (TextView) mPlayGameActivity.findViewById(R.id.tvwincoins);
		tvWinCoins.setTypeface(type);
		
		llDialogGamble = (LinearLayout)mPlayGameActivity.findViewById(R.id.lldialoggamble);
		
		gambleDialog = new GambleDialog(mPlayGameActivity, llDialogGamble);
       
		this.mediaPlayerBackground = mediaPlayerBackground;
		
		mediaPlayerClick = MediaPlayer.create(this.mContext, R.raw.click);
		
		// This name keys every DBAdapter read and write in the view.
		userName = PreferenceManager.getDefaultSharedPreferences(mContext).getString("USER", "NULL");
		dbAdapter = new DBAdapter(mContext);
		dbAdapter.open();
		
		// All cells start fully opaque; swap later lowers the value to 50 for cells that are still
		// rolling.
		for(int i=0; i<3; i++) for(int j=0; j<5; j++) alphas[i][j]=255;
		
		onLoadGame(mContext);
		
		// Every 2000 ms, while the last spin paid, the shown win moves on to the next entry of
		// arr. With three wins, indexWin runs 0, 1, 2, 0 and so on.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(win>0){
					indexWin++;
					if(indexWin>=arr.size())
						indexWin=0;
				}
			}
		}, 0, 2000);
		createAds();
	}

	/**
	 * Load cac resources
	 * @param context : Context
	 */
	public void onLoadResources(Context context) {
		btmWin = CoreLib.getBitmapFromAsset(context, "images/youwin.png");
		btmIcons[0] = CoreLib.getBitmapFromAsset(context, "images/icons/box.png");
		btmIcons[1] = CoreLib.getBitmapFromAsset(context, "images/icons/octopus.png");
		btmIcons[2] = CoreLib.getBitmapFromAsset(context, "images/icons/paper.png");
		btmIcons[3] = CoreLib.getBitmapFromAsset(context, "images/icons/pearl.png");
		btmIcons[4] = CoreLib.getBitmapFromAsset(context, "images/icons/purple_fish.png");
		btmIcons[5] = CoreLib.getBitmapFromAsset(context, "images/icons/red_octopus.png");
		btmIcons[6] = CoreLib.getBitmapFromAsset(context, "images/icons/starfish.png");
		btmIcons[7] = CoreLib.getBitmapFromAsset(context, "images/icons/wheel.png");
		btmIcons[8] = CoreLib.getBitmapFromAsset(context, "images/icons/yellow_fish.png");
		btmIcons[9] = CoreLib.getBitmapFromAsset(context, "images/icons/wild.png");
		// checkWin treats index 9 as a substitute and excludes 10, and onResetGame counts 10 for
		// free spins, so this order is tied to those numbers.
		btmIcons[10] = CoreLib.getBitmapFromAsset(context, "images/icons/scatter.png");
	}
	
	/**
	 * Load resources
	 * Khoi tao tat ca doi tuong
	 * @param context
	 */
	public void onLoadGame(Context context){
		mediaPlayerWin = MediaPlayer.create(context, R.raw.win);
		
		onLoadResources(context);
		
		// The same Integer objects are reshuffled by createMap and spin; the list is never
		// rebuilt.
		for(int i=0;i<11;i++)
			list.add(new Integer(i));
		
		cursor = dbAdapter.getAll();
		
		// The balance is read from the stored coin string once at load; after that the field is
		// the live value and is written back on each change.
		yourCoins = Integer.parseInt(dbAdapter.getUser(userName, cursor).getCoin());
		
		cursor.close();
		
		paintLine=new Paint();
		paintLine.setStrokeWidth(4);
		paintLine.setStyle(Style.STROKE);
		paintLine.setColor(Color.parseColor("#aec200"));
		
		paintDrawIcons=new Paint();
		paintLineHelp=new Paint();
		paintLineHelp.setStrokeWidth(4);
		paintLineHelp.setStyle(Style.STROKE);
		paintLineHelp.setColor(Color.parseColor("#aec200"));
		
		// Fills the first grid shown, before any spin.
		createMap();
	}
	/**
	 * Khoi tao map
	 */
	public void createMap(){
		// Each column gets its own shuffle, so rows of one column are distinct but columns are
		// independent.
		for(int i=0;i<5;i++){
			Collections.shuffle(list);
			for(int j=0;j<3;j++){
				map[j][i]=list.get(j);
			}
		}
	}
	/**
	 * BAT DAU
	 */
	public void spin(int coinsbet){
		// A free or auto spin still pending when the screen closes is not played.
		if(mPlayGameActivity.isFinishing() || mPlayGameActivity.isDestroyed())
			return;
		// A new player is created per spin because onPostExecute stops and releases the previous
		// one.
		mediaPlayerSpin = MediaPlayer.create(mContext, R.raw.spin);
		
		if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(GameConstants.SOUND, true)){
        	try {
        		mediaPlayerSpin.start();
			} catch (Exception e) {
			}
        }

		mediaPlayerBackground.pause();
		
		isWin=false;
		isShowHelp=false;
		// A free spin calls spin(0), so nothing is charged. With 15 lines at 2 coins, 30 is taken
		// and 30 is added to experience.
		yourCoins-=lines*coinsbet;
		dbAdapter.updateCoins(userName, ""+yourCoins);
		tvYourCoins.setText("$"+CoreLib.addThousandsSeparator(""+yourCoins));
		tvWin.setText("WIN $ 0");
		
		ex+=lines*coinsbet;
		// Experience is compared with the threshold for the current level. Each level up raises
		// the per-line coin limit by one, and level 100 lifts it to 1000000000.
		if(ex>=CoreLib.getMaxEx(level) && level<100){
			level++;
			maxCoins++;
			dbAdapter.updateLevel(userName, ""+level);
			tvLevel.setText(""+level);
			new LevelUp().execute();
			// Only reaching level 2 queues the level-up dialog, which is shown when a spin ends
			// without a win or follow-up.
			if(level==2)
				isLevelUp=true;
		} else if(level==100){
			maxCoins=1000000000;
		}
		tvEx.setText(ex +" / "+CoreLib.getMaxEx(level));
		dbAdapter.updateExperience(userName, ""+ex);
		// Clearing arr here stops onDraw from highlighting the previous spin's win while the reels
		// roll.
		arr.clear();
		for(int i=0;i<5;i++){
			Collections.shuffle(list);
			for(int j=0;j<3;j++){
				tempMap[j][i]=list.get(j);
				// A drawn 9 is kept only when nextInt(5) returns 0, one time in five; otherwise it
				// is swapped for the shuffled entry at position 4 to 7. A 10 is kept with the same
				// odds, or swapped for position 5 to 8. A 9 replaced by 10 then faces the 10 check
				// too.
				if(tempMap[j][i]==9){
					int tempProbability = random.nextInt(5);
					if(tempProbability > 0){
						try {
							tempMap[j][i]=list.get(tempProbability+3);
						} catch (Exception e) {
						}
					}
				}
				if(tempMap[j][i]==10){
					int tempProbability = random.nextInt(5);
					if(tempProbability > 0){
						try {
							tempMap[j][i]=list.get(tempProbability+4);
						} catch (Exception e) {
						}
					}
				}
			}
		}
		// The target grid is only copied into map column by column inside UpdateUI.
		new UpdateUI().execute();
	}
	private Timer timer;
	/**
	 * Update UI
	 */
	public class UpdateUI extends AsyncTask<Void, Void, Void> {
		/**
		 * TIME
		 */
		private int time=0;
		/**
		 * sleep
		 */
		private int sleep=150;
		/**
		 * cot bat dau quay
		 */
		private int start=0;
		/**
		 * Chay animation quay, dung tung cot mot
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Runs 71 frames (time 0 to 70).
			while (time <=70) {
				// While the game is paused the loop keeps cycling without sleeping or advancing
				// time, so the reels freeze where they are.
				if(!isPauseGame){
					scrollY=0;
					// The delay shrinks 135, 120, 105, 90, 75, 60, then stays at 45 ms.
					if(sleep>50)
						sleep-=15;
					try {
						Thread.sleep(sleep);
					} catch (InterruptedException e) {
					}
					// Column c stops at frame 30+10c. Its target symbols are copied in and start
					// moves past it, so swap no longer rotates it; at frame 70, start becomes 5
					// and nothing rotates.
					if(time==70){
						start=5;
						map[0][4]=tempMap[0][4];
						map[1][4]=tempMap[1][4];
						map[2][4]=tempMap[2][4];
					}else if(time==60){
						start=4;
						map[0][3]=tempMap[0][3];
						map[1][3]=tempMap[1][3];
						map[2][3]=tempMap[2][3];
					} else if(time==50){
						start=3;
						map[0][2]=tempMap[0][2];
						map[1][2]=tempMap[1][2];
						map[2][2]=tempMap[2][2];
					} else if(time==40){
						start=2;
						map[0][1]=tempMap[0][1];
						map[1][1]=tempMap[1][1];
						map[2][1]=tempMap[2][1];
					} else if(time==30){
						start=1;
						map[0][0]=tempMap[0][0];
						map[1][0]=tempMap[1][0];
						map[2][0]=tempMap[2][0];
					}
					swap(start);
					time++;
					// Each frame asks the UI thread to redraw.
					publishProgress();
				}
			}
			return null;
		}
		/**
		 * Hoan thanh tinh toan
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			time=0;
			try {
				mediaPlayerSpin.stop();
				mediaPlayerSpin.release();
			} catch (Exception e) {
			}
			// Scoring runs on the UI thread only after the last column has stopped.
			onResetGame();
		}
		/**
		 * Update UI
		 */
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			GamePlayView.this.invalidate();
		}
	}
	/**
	 * Ham ve
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int i,j;
		// Sizes are taken on the first draw, once the view is laid out. For a 800x300 view: hIcon
		// = wIcon = 100, and left = (800-500)/2 = 150 centers the five columns.
		if(isFirst){
			isFirst=false;
			wSurface=getWidth();
			hSurface=getHeight();
			hIcon=hSurface/3;
			wIcon=hIcon;
			left=(wSurface-hIcon*5)/2;
			int leng=btmIcons.length;
			for(i=0;i<leng;i++)
				btmIcons[i]=Bitmap.createScaledBitmap(btmIcons[i], wIcon, wIcon,true);
			// The banner is scaled to the full width with its aspect ratio kept, then centered.
			btmWin=Bitmap.createScaledBitmap(btmWin, wSurface, btmWin.getHeight()*wSurface/btmWin.getWidth(), true);
			xWin=(wSurface-btmWin.getWidth())/2;
			yWin=(hSurface-btmWin.getHeight())/2;
		}
		canvas.save();
		// All drawing below uses reel coordinates, with x from the first column.
		canvas.translate(left, 0);
		for(i=0;i<3;i++)
			for (j=0;j<5;j++) 
				canvas.drawBitmap(btmIcons[map[i][j]],wIcon*j,hIcon*i+scrollY,paintDrawIcons);
			try {
				// A scatter group sits in arr past the end of arrLines, so for it only boxes are
				// drawn. Since the timer thread changes indexWin, an index that goes out of range
				// just skips the highlight for this frame.
				if(arr.size()>0 && indexWin<arrLines.size()){
					/**
					 * ham ve tia sang
					 */
					paintLine.setColor(listColor[indexWin]);
					// A lead-in from the left edge of the reels to the first cell's center, and a
					// tail from the last cell's center to that cell's right edge.
					canvas.drawLine(0, arrLines.get(indexWin)[0]/5*hIcon+hIcon/2, arrLines.get(indexWin)[0]%5*wIcon+wIcon/2,arrLines.get(indexWin)[0]/5*hIcon+hIcon/2,paintLine);// ve duong
					canvas.drawLine(arrLines.get(indexWin)[4]%5*wIcon+wIcon/2, arrLines.get(indexWin)[4]/5*hIcon+hIcon/2, arrLines.get(indexWin)[4]%5*wIcon+wIcon,arrLines.get(indexWin)[4]/5*hIcon+hIcon/2,paintLine);// ve duong
					for(j=1;j<arrLines.get(indexWin).length;j++)
						canvas.drawLine(arrLines.get(indexWin)[j-1]%5*wIcon+wIcon/2, arrLines.get(indexWin)[j-1]/5*hIcon+hIcon/2, arrLines.get(indexWin)[j]%5*wIcon+wIcon/2,arrLines.get(indexWin)[j]/5*hIcon+hIcon/2,paintLine);
					
					// Segments between neighbouring cells, inset 7 px. Going down, a segment runs
					// from the lower right of one cell to the upper left of the next; going up,
					// from upper right to lower left.
					for(j=1;j<arrLines.get(indexWin).length;j++){
						if(arrLines.get(indexWin)[j]/5==arrLines.get(indexWin)[j-1]/5)
							canvas.drawLine(arrLines.get(indexWin)[j-1]%5*wIcon+wIcon-7, arrLines.get(indexWin)[j-1]/5*hIcon+hIcon/2, arrLines.get(indexWin)[j]%5*wIcon+7,arrLines.get(indexWin)[j]/5*hIcon+hIcon/2,paintLine);
						else if(arrLines.get(indexWin)[j]/5>arrLines.get(indexWin)[j-1]/5)
							canvas.drawLine(arrLines.get(indexWin)[j-1]%5*wIcon+wIcon-7, arrLines.get(indexWin)[j-1]/5*hIcon+hIcon-7, arrLines.get(indexWin)[j]%5*wIcon+7,arrLines.get(indexWin)[j]/5*hIcon+7,paintLine);
						else if(arrLines.get(indexWin)[j]/5<arrLines.get(indexWin)[j-1]/5)
							canvas.drawLine(arrLines.get(indexWin)[j-1]%5*wIcon+wIcon-7, arrLines.get(indexWin)[j-1]/5*hIcon+7, arrLines.get(indexWin)[j]%5*wIcon+7,arrLines.get(indexWin)[j]/5*hIcon+hIcon-7,paintLine);
						else
							canvas.drawLine(arrLines.get(indexWin)[j-1]%5*wIcon+wIcon/2, arrLines.get(indexWin)[j-1]/5*hIcon+hIcon/2, arrLines.get(indexWin)[j]%5*wIcon+wIcon/2,arrLines.get(indexWin)[j]/5*hIcon+hIcon/2,paintLine);
					}
				}
			} catch (IndexOutOfBoundsException e) {
			}
			try {
				// Each cell of the shown win gets a rectangle inset 7 px, in the colour of its
				// line.
				if(arr.size()>0 && indexWin<arr.size()){
					for(j=0;j<arr.get(indexWin).size();j++){
						paintLine.setColor(listColor[indexWin]);
						canvas.drawRect(arr.get(indexWin).get(j)%5*wIcon+7, arr.get(indexWin).get(j)/5*hIcon+7,arr.get(indexWin).get(j)%5*wIcon+wIcon-7,arr.get(indexWin).get(j)/5*hIcon+hIcon-7,paintLine);
					}
				}
			} catch (IndexOutOfBoundsException e) {
			}
			// The payline guide is shown only until the first spin.
			if(isShowHelp)
				showLines(canvas);
			if(isWin)
				canvas.drawBitmap(btmWin, xWin, yWin, null);
		canvas.restore();
	}
	/**
	 * Tinh ket qua sau khi quay xong
	 */
	public void onResetGame(){
		// Every list of the previous result is cleared before scoring, so arr, arrStart and
		// arrLines hold only this spin's wins.
		win=0;
		indexWin=0;
		arr.clear();
		arrStart.clear();
		arrLines.clear();
		tempScatter.clear();
		// paylines holds the lines in play and must be set before any spin ends; each row is five
		// cell numbers.
		for(int i=0;i<paylines.length;i++){
			checkWin(new int[]{paylines[i][0],paylines[i][1],paylines[i][2],paylines[i][3],paylines[i][4]});
		}
		
		// Scatter symbols count anywhere on the grid, whatever the paylines.
		for(int i=0;i<3;i++)
			for(int j=0;j<5;j++){
				if(map[i][j]==10)
					tempScatter.add(i*5+j);
			}
		// Three or more add a highlight group and five free spins; they pay no coins themselves.
		if(tempScatter.size() >= 3){
			arr.add(tempScatter);
			freeSpins+=5;
			tvAutoSpins.setText(""+freeSpins);
		}
		
		// With a summed multiplier of 12 and 3 coins per line, 36 is paid. Free spins pay with the
		// current coins although they cost nothing.
		tvWin.setText("WIN $ "+ (win*coins));
		yourCoins+=win*coins;
		dbAdapter.updateCoins(userName, ""+yourCoins);
		if(win>0){
			if(win*coins>highestWin){
				highestWin=win*coins;
				dbAdapter.updateHighestWin(userName, highestWin+"");
				tvHighestWin.setText("Highest Win: $"+highestWin);
			}
			
			if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(GameConstants.SOUND, true)){
        		try {
        			mediaPlayerWin.start();
				} catch (Exception e) {
				}
			}
			
			// The banner stays for two seconds; then music resumes and the gamble offer opens, and
			// that offer continues free or auto spins.
			new Handler().postDelayed(new Runnable(){
				public void run(){
					isWin=false;
					if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(GameConstants.SOUND, true))
						mediaPlayerBackground.start();
						try {
							createDialogGamble();
						} catch (Exception e) {
						}
					
					isSpin=false;
				}
            }, 2000);
			isWin=true;
		} else {
			// For a spin with no win, the next free spin takes priority over auto spin; each is
			// started 300 ms later.
			isSpin=false;
			
			if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(GameConstants.SOUND, true))
				mediaPlayerBackground.start();
			
			if(freeSpins > 0){
				new Handler().postDelayed(new Runnable(){
					public void run(){
						tvWin.setText("WIN $ 0");
						freeSpins--;
						tvAutoSpins.setText(""+freeSpins);
						spin(0);
						isSpin=true;
					}
	            }, 300);
			}
			else if(isAutoSpin){
				if(!isSpin){
					new Handler().postDelayed(new Runnable(){
						public void run(){
							isSpin=false;
							tvWin.setText("WIN $ 0");
							spin(coins);
							isSpin=true;
						}
		            }, 300);
				} else 
					isSpin=false;
			} else{
				// When no spin follows, a queued level-up dialog is shown.
				if(isLevelUp)
					createDialogLevelUp();
				isSpin=false;
			}
		}
		/**
		 * update coins
		 */
		tvYourCoins.setText("$"+CoreLib.addThousandsSeparator(""+yourCoins));
		/**
		 * Update lines and coins
		 */
		updateLinesCoins();
		
		postInvalidate();
	}
	/**
	 * Kiem tra win
	 * 
	 */
	public void checkWin(int[] input){
		// Symbols under the five cells of the payline, read as map[n/5][n%5].
		int[] t={map[input[0] / 5][input[0] % 5],map[input[1] / 5][input[1] % 5],map[input[2] / 5][input[2] % 5],map[input[3] / 5][input[3] % 5],map[input[4] / 5][input[4] % 5]};
		// Runs may start at any of the first four positions, so three in a row need not begin on
		// the first reel.
		for (int i = 0; i < t.length - 1; i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			temp.add(input[i]);
			for (int j = i + 1; j < t.length; j++) {
				// A cell continues the run if it shows the first symbol or a 9, and never if it
				// shows a 10. A run led by 9 therefore grows only over more 9s, and 10s never pay
				// on a line.
				if ((t[j] == t[i] || t[j] == 9) && t[j]!=10) {
					temp.add(input[j]);
					if (j == t.length - 1){
						// At least three cells pay COINS[symbol][length-2]. For [2,2,9,2,5],
						// positions 0 to 3 form a run of 4 that pays COINS[2][2]. A cell set that
						// CoreLib.contains finds among those in arr is not paid again.
						if(temp.size()>2 && !CoreLib.contains(temp, arr)){
							win+=GameConstants.COINS[t[i]][temp.size() - 2];
							arrStart.add(i);
							arr.add(temp);
							arrLines.add(input);
						}
						// Setting i to j-1 makes the outer i++ resume at the breaking cell; at the
						// end of the line it pushes i to 4, which ends the loop.
						i=j-1;
						break;
					}
				} else {
					if(temp.size()>2 && !CoreLib.contains(temp, arr)){
						win+=GameConstants.COINS[t[i]][temp.size() - 2];
						arr.add(temp);
						arrStart.add(i);
						arrLines.add(input);
					}
					i=j-1;
					break;
				}
			}
		}
	}
	/**
	 * TOUCHE EVENT
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Only a press starts a spin; other actions go to the default View handling.
        switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(!isSpin){
					// When the bet exceeds the balance, it is lowered to fit, or with no coins left
					// the out-of-coins dialog is shown and nothing spins.
					if(coins*lines > yourCoins)
						updateLinesCoins();
					if(coins*lines <= yourCoins){
						spin(coins);
						isSpin=true;
					}
				}
				break;
			default:
				return super.onTouchEvent(event);
		}
		  // Returning true keeps the view receiving the rest of the gesture.
		  return true;
	}
	/**
	 * show lines
	 * @param canvas
	 */
	public void showLines(Canvas canvas){
		// Each payline is drawn in listColor[i], so at most 15 lines can be drawn, matching the 15
		// colours.
		for(int i=0;i<paylines.length;i++){
			paintLineHelp.setColor(listColor[i]);
			for(int j=1;j<5;j++)
				canvas.drawLine(paylines[i][j-1]%5*wIcon+wIcon/2, paylines[i][j-1]/5*hIcon+hIcon/2, paylines[i][j]%5*wIcon+wIcon/2,paylines[i][j]/5*hIcon+hIcon/2,paintLineHelp);
			canvas.drawLine(0, paylines[i][0]/5*hIcon+hIcon/2, paylines[i][0]%5*wIcon+wIcon/2,paylines[i][0]/5*hIcon+hIcon/2,paintLineHelp);
			canvas.drawLine(paylines[i][4]%5*wIcon+wIcon/2, paylines[i][4]/5*hIcon+hIcon/2, paylines[i][4]%5*wIcon+wIcon,paylines[i][4]/5*hIcon+hIcon/2,paintLineHelp);
		}
	}
	/**
	 * clear line
	 */
	public void clearLine(){
		// Only the highlight lists and banner are cleared; win is left as is.
		arr.clear();
		isWin=false;
		arrStart.clear();
		arrLines.clear();
	}
	 public void getBetMax(){
		// A full bet is 15 lines at maxCoins per line; otherwise CoreLib.max picks lines and coins
		// that fit the balance, and paylines is switched to the matching payline set.
		if(maxCoins*15<=yourCoins){
			// Example: maxCoins 3 with 50 coins covers 15 lines at 3 coins (45), so the bet is set
			// to full and paylines is left unchanged.
			lines=15;
			coins=maxCoins;
		} else {
			int[] temp=CoreLib.max(15,maxCoins,yourCoins);
			lines =temp[0];
			coins=temp[1];
			// A line count outside 1 to 15 keeps the current paylines.
			switch (lines) {
				case 1:
					paylines=GameConstants.LINES1;
					break;
				case 2:
					paylines=GameConstants.LINES2;
					break;
				case 3:
					paylines=GameConstants.LINES3;
					break;
				case 4:
					paylines=GameConstants.LINES4;
					break;
				case 5:
					paylines=GameConstants.LINES5;
					break;
				case 6:
					paylines=GameConstants.LINES6;
					break;
				case 7:
					paylines=GameConstants.LINES7;
					break;
				case 8:
					paylines=GameConstants.LINES8;
					break;
				case 9:
					paylines=GameConstants.LINES9;
					break;
				case 10:
					paylines=GameConstants.LINES10;
					break;
				case 11:
					paylines=GameConstants.LINES11;
					break;
				case 12:
					paylines=GameConstants.LINES12;
					break;
				case 13:
					paylines=GameConstants.LINES13;
					break;
				case 14:
					paylines=GameConstants.LINES14;
					break;
				case 15:
					paylines=GameConstants.LINES15;
					break;

				default:
					break;
			}
		}
	}
	 
	/**
	 * Flashes the level badge through three drawables, 100 ms apart, then restores the first.
	 */
	public class LevelUp extends AsyncTask<Void, Void, Void>{
		int[] temp={R.drawable.menu_xp_star,R.drawable.menu_xp_star_lvl2,R.drawable.menu_xp_star_lvl3};
		int i=0;
		@Override
		protected Void doInBackground(Void... params) {
			while(i<3){
				publishProgress();
				i++;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			tvLevel.setBackgroundResource(R.drawable.menu_xp_star);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			// Progress updates run later on the UI thread, after i may already have been
			// incremented to 3, so the index is checked again here.
			if(i<3)
				tvLevel.setBackgroundResource(temp[i]);
		}
		
	}
	
	/**
	 * hoan doi icon len
	 */
	public void swap(int start){
		// Each column from start on moves up one row and its top symbol wraps to the bottom; for
		// [a,b,c] the result is [b,c,a]. Stopped columns get full alpha back.
		int i,j;
		for(i=start;i<5;i++){
			int top=map[0][i];
			for(j=0;j<2;j++){
				map[j][i]=map[j+1][i];
				alphas[j][i]=50;
			}
			map[2][i]=top;
			alphas[2][i]=50;
		}
		for(i=0;i<start;i++)
			for(j=0;j<3;j++)
				alphas[j][i]=255;
	}
	
	/**
	 * Shows the take-or-gamble panel for the last win. Its buttons set isGamble, and the
	 * four-second timeout only starts the next free or auto spin if neither was pressed.
	 */
	public void createDialogGamble() {
		isGamble = false;
		llDialogConfirmGamble.setVisibility(View.VISIBLE);
		// The timeout always hides the panel, even after a button has already hidden it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isGamble){
					if(freeSpins > 0){
						tvWin.setText("WIN $ 0");
						freeSpins--;
						tvAutoSpins.setText(""+freeSpins);
						spin(0);
						isSpin=true;
					} else if(isAutoSpin){
						if(!isSpin){
							tvWin.setText("WIN $ 0");
							spin(coins);
							isSpin=true;
						} 
					}
				}
				llDialogConfirmGamble.setVisibility(View.GONE);
			}
		}, 4000);
		// The panel shows the same amount already added to the balance.
		tvWinCoins.setText("WIN: $" + (win*coins));
		
		btnTakeWin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Taking the win continues free spins first, then auto spins; otherwise it
					// shows a queued level-up dialog.
					isGamble = true;
					if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(GameConstants.SOUND, true)) {
						try {
							mediaPlayerClick.start();
						} catch (Exception e) {
						}
					}
					
					if(freeSpins > 0){
						tvWin.setText("WIN $ 0");
						freeSpins--;
						tvAutoSpins.setText(""+freeSpins);
						spin(0);
						isSpin=true;
					} else if(isAutoSpin){
						if(!isSpin){
							tvWin.setText("WIN $ 0");
							spin(coins);
							isSpin=true;
						} 
					}else if(isLevelUp)
						createDialogLevelUp();
					
					llDialogConfirmGamble.setVisibility(View.GONE);
			}
		});
		
		btnGamble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					isGamble = true;
					if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(GameConstants.SOUND, true)) {
						try {
							mediaPlayerClick.start();
						} catch (Exception e) {
						}
					}
					llDialogConfirmGamble.setVisibility(View.GONE);
					// The gamble stake is the coin amount of this spin's win.
					gambleDialog.showGambleDialog(win*coins);
			}
		});
	}
	
	/**
	 * create dialog level up
	 */
	public void createDialogLevelUp(){
		// The flag is cleared first, so the dialog is not queued again by the next spin end.
		isLevelUp=false;
		final Dialog d=new Dialog(mContext);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		d.setContentView(R.layout.level_up_dialog);
		d.show();
		
		ImageView ivClose=(ImageView)d.findViewById(R.id.ivclose);
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				d.dismiss();
				isLevelUp=false;
				// Closing it resumes free spins at once, or auto spins after 300 ms.
				if(freeSpins > 0){
					tvWin.setText("WIN $ 0");
					freeSpins--;
					tvAutoSpins.setText(""+freeSpins);
					spin(0);
					isSpin=true;
				} else if(isAutoSpin){
					if(!isSpin){
						new Handler().postDelayed(new Runnable(){
							public void run(){
								isSpin=false;
								tvWin.setText("WIN $ 0");
								spin(coins);
								isSpin=true;
							}
			            }, 300);
					} else 
						isSpin=false;
				}
				
			}
		});
	}
	/**
	 * update lines and coins
	 */
	public void updateLinesCoins(){
		// At zero or fewer coins, auto spin stops and the out-of-coins dialog opens instead of a
		// bet change.
		if(yourCoins<=0){
			isAutoSpin=false;
			createDialogMissCoins();
		} else {
			// The bet is lowered through getBetMax only when it exceeds the balance, and the four
			// labels then show the new values.
			if((coins*lines > yourCoins)){
				getBetMax();
				tvLinesLeft.setText(lines+"");
				tvLinesRight.setText(lines+"");
				tvLines.setText(lines+"");
				tvCoins.setText(coins+"");
			}
		}
	}
	
	/**
	 * The screen has closed: the win timer stops and the database and sounds of the view are let go.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer thread would otherwise keep running after the screen closes.
		timer.cancel();
		dbAdapter.close();
		mediaPlayerClick.release();
		mediaPlayerWin.release();
	}
	
	/**
	 * Caps the ad configuration lifetime at 1000 * 60 * 5 = 300000 ms, five minutes, before
	 * placing the ad layout.
	 */
	private void createAds() {
		//Set time get ads
		AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);
		
		AdWhirlLayout adWhirlLayout = ((AdWhirlLayout) mPlayGameActivity.findViewById(R.id.ad));
		adWhirlLayout.setBackgroundColor(Color.TRANSPARENT);
		adWhirlLayout.setAdWhirlInterface(new AdwhirlWrapper(adWhirlLayout,mPlayGameActivity, mContext));
	}
	
	/**
	 * Offers three ways out: the shop, the activity's popup, or closing the game screen.
	 */
	public void createDialogMissCoins(){
		isLevelUp=false;
		final Dialog d=new Dialog(mContext);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		d.setContentView(R.layout.miss_coins_dialog);
		d.show();
		
		ImageView ivBuyCoins=(ImageView)d.findViewById(R.id.ivbuycoins);
		ivBuyCoins.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				mContext.startActivity(new Intent(mContext,ShopActivity.class));
			}
		});
		
		ImageView ivFBBonus=(ImageView)d.findViewById(R.id.ivfacebook);
		ivFBBonus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				mPlayGameActivity.showPopupMissCoins();
			}
		});
		
		ImageView ivNoThanks=(ImageView)d.findViewById(R.id.ivnothanks);
		ivNoThanks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing requires that the context passed to the view is an Activity.
				d.dismiss();
				((Activity)mContext).finish();
			}
		});
	}
	
	public void freeSpins(){
		
	}
	
	 /**
	  * Writes the current in-memory balance to the database for the user.
	  */
	 public void updateCoins(){
		dbAdapter.updateCoins(userName, ""+yourCoins);
	 }
}
