/*
 * Live wallpaper that draws a blue background with a cloud strip scrolling to the right, scaled
 * from a 480 by 854 design size to the screen. The service measures the screen and builds three
 * sprites once. Each engine then runs a self-reposting Handler loop that updates every sprite by
 * elapsed seconds and draws them in list order, background first, onto the locked surface canvas.
 */
package com.dalletia.slots777;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.dalletia.slots777.livewallpaper.freamwork.Point;
import com.dalletia.slots777.livewallpaper.freamwork.Sprite;

import java.util.ArrayList;
import java.util.List;

public class Cloud extends WallpaperService {
	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics(); 
		SCREEN_HEIGHT = dm.heightPixels;
		SCREEN_WIDTH = dm.widthPixels;
		// Picks the larger of the width and height ratios so the design fills the screen; for 720
		// by 1280, 1.5 against about 1.499 gives 1.5.
		if (SCREEN_WIDTH / CAMERA_WIDTH < SCREEN_HEIGHT / CAMERA_HEIGHT)
			scale = SCREEN_HEIGHT / CAMERA_HEIGHT;
		else
			scale = SCREEN_WIDTH / CAMERA_WIDTH;
		loadSprites();
	}

	private float getScale() {
		return scale;
	}

	private Sprite background;
	private Sprite cloud;
	private Sprite cloud2;

	private float CAMERA_WIDTH = 480f;
	private float CAMERA_HEIGHT = 854f;
	private float SCREEN_WIDTH;
	private float SCREEN_HEIGHT;
	private float scale = 1f;
	private List<Sprite> sprites = new ArrayList<Sprite>();
	/**
	 * Cloud speed in screen units per second; at 60 frames per second a deltaTime near 0.0167
	 * moves it about 0.5 per frame.
	 */
	private final float CLOUD_MOVING_VELOCITY = 30f;

	private void loadSprites() {
		background = new Sprite(getScale(),
				new Point(),
				getResources(),R.drawable.blue_background);
		sprites.add(background);
		cloud = new Sprite(getScale(),
				new Point(),
				getResources(),R.drawable.clouds_background)
		{
			@Override
			public void update(float deltaTime) {
				super.update(deltaTime);
					// Wraps the strip back to x 0 once its x reaches the screen width, before this
					// frame's move is added.
					if(this.getScreenPosition().x >= SCREEN_WIDTH)
						this.setScreenPosition(0, 0);
				this.setScreenPosition(this.getScreenPosition().x + CLOUD_MOVING_VELOCITY* deltaTime, 0);
				
			}	
		};
		
		cloud2= new Sprite(getScale(),
				new Point(),
				getResources(),R.drawable.clouds_background)
		{
			@Override
			public void update(float deltaTime) {
				super.update(deltaTime);
					// Trails the first strip by exactly its width so the two tile without a gap.
					// It is listed after the first cloud, so it reads that strip's position from
					// the same frame.
					this.setScreenPosition(cloud.getScreenPosition().x - cloud.getWidth(), 0);
			}
			
		};
			
		sprites.add(cloud);
		sprites.add(cloud2);
	}
	
	@Override
	public Engine onCreateEngine() {
		return new CloudEngine();
	}

	private class CloudEngine extends Engine {
		private float systemTime = System.nanoTime();
		private Handler mHandler = new Handler();
		private Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				// Seconds since the previous run, or since the engine was built on the first run.
				float deltaTime = (System.nanoTime() - systemTime) / 1000000000f;
				systemTime = System.nanoTime();
				drawFrame(deltaTime);				
			}
		};

		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			for(int n = 0; n < sprites.size();n++)
			{
				sprites.get(n).reset();
			}
			
			if (visible) {
				// Clearing pending posts first keeps a single loop running when visible is
				// reported twice in a row.
				mHandler.removeCallbacks(mRunnable);
				mHandler.post(mRunnable);
			} else {
				mHandler.removeCallbacks(mRunnable);
			}
		}

		private void drawFrame(float deltaTime) {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
					final int rotation = display.getOrientation();
					// Rotations 1 and 3 are the sideways orientations; translating by the screen
					// width and turning minus 90 degrees keeps the sprites drawn in portrait
					// coordinates.
					if(rotation == 1 || rotation == 3)
					{
						c.translate(0, SCREEN_WIDTH);
						c.rotate(-90);
					}
					update(deltaTime);
					drawVideo(c);
				}
			} finally {
				// Unlocking in finally posts the surface even if an update or a draw throws.
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			// Reposting after each frame keeps the animation going until a visibility change
			// removes the callback.
			mHandler.post(mRunnable);
		}

		private void update(float deltaTime) {
			for(int n = 0; n < sprites.size();n++)
			{
				sprites.get(n).update(deltaTime);
			}
		}

		private void drawVideo(Canvas c) {
			for(int n = 0; n < sprites.size();n++)
			{
				sprites.get(n).present(c);
			}
		}
	}
}
