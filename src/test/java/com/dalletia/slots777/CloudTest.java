/*
 * Checks the Cloud wallpaper service under Robolectric without a real surface. setUp creates the
 * service and its engine, then reads the private sprite list and screen width by reflection.
 * Frames are driven by calling the engine's private update directly, and the draw loop is checked
 * by asking the engine's handler whether its runnable is queued. The asserted positions imply the
 * first cloud moves at 30 pixels a second, restarts from 0 after passing the screen width, and has
 * a second cloud trailing one cloud width behind.
 */
package com.dalletia.slots777;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.dalletia.slots777.livewallpaper.freamwork.Sprite;
import com.dalletia.slots777.livewallpaper.freamwork.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * NATIVE graphics mode gives bitmaps real pixels, which the getPixel checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudTest {

	private Cloud service;
	private WallpaperService.Engine engine;
	private List<Sprite> sprites;
	private float screenWidth;

	@Before
	public void setUp() {
		// create() runs onCreate, so the sprite list and screen width read next already exist.
		service = Robolectric.buildService(Cloud.class).create().get();
		engine = service.onCreateEngine();
		// The list is taken as sky, first cloud, then trailing cloud, in that order.
		sprites = ReflectionHelpers.getField(service, "sprites");
		screenWidth = ReflectionHelpers.getField(service, "SCREEN_WIDTH");
	}

	/** One step of the engine's frame: what drawFrame does once the host gives it a canvas. */
	private void frame(float seconds) {
		// update is called directly because drawFrame needs a canvas from a surface the test host
		// does not supply.
		ReflectionHelpers.callInstanceMethod(engine, "update", ClassParameter.from(float.class, seconds));
	}

	private boolean looping() {
		// The loop counts as running while the engine's runnable is queued on its handler.
		Handler handler = ReflectionHelpers.getField(engine, "mHandler");
		return handler.hasCallbacks(ReflectionHelpers.getField(engine, "mRunnable"));
	}

	@Test
	public void visibleEngineLoopsAndDrawsTheSkyWithTwoMovingClouds() {
		assertEquals(3, sprites.size());
		Sprite sky = sprites.get(0), cloud = sprites.get(1), follower = sprites.get(2);
		assertEquals((int) screenWidth, sky.getWidth()); // the 480-wide camera scaled to the screen

		engine.onVisibilityChanged(true);
		assertTrue(looping());
		shadowOf(Looper.getMainLooper()).runOneTask(); // a frame; with no surface it only re-posts
		assertTrue(looping());

		// Two seconds at 30 pixels a second take the cloud from 0 to 60; the trailing cloud sits
		// at 60 minus the cloud's width.
		frame(2);
		assertEquals(60f, cloud.getScreenPosition().x, 0.01f);
		assertEquals(60f - cloud.getWidth(), follower.getScreenPosition().x, 0.01f);
		Bitmap shot = Bitmap.createBitmap((int) screenWidth, 400, Bitmap.Config.ARGB_8888);
		// drawVideo draws into the given canvas, so the frame can be inspected without a surface.
		ReflectionHelpers.callInstanceMethod(engine, "drawVideo", ClassParameter.from(Canvas.class, new Canvas(shot)));
		assertEquals(Color.WHITE, shot.getPixel(60 + cloud.getWidth() / 2, 20));
		assertEquals(Color.WHITE, shot.getPixel(5, 20)); // the second cloud, left of the first
		// Five pixels past the first cloud's right edge the sky colour shows.
		assertEquals(Color.parseColor("#64B5F6"), shot.getPixel(60 + cloud.getWidth() + 5, 20));

		// Hiding stops the loop; showing again puts the sprites back at their start (the cloud at
		// 0) and queues the loop again.
		engine.onVisibilityChanged(false);
		assertFalse(looping());
		engine.onVisibilityChanged(true);
		assertEquals(0f, cloud.getScreenPosition().x, 0f);
		assertTrue(looping());
	}

	@Test
	public void theCloudWrapsToZeroOnceItReachesTheScreenWidth() {
		Sprite cloud = sprites.get(1);
		cloud.setScreenPosition(screenWidth - 1, 0);
		// From width minus 1, half a second adds 15 and leaves the cloud at width plus 14, not
		// wrapped yet; the next half second starts it from 0, so it ends at 15.
		frame(0.5f);
		assertEquals(screenWidth + 14, cloud.getScreenPosition().x, 0.01f);
		frame(0.5f);
		assertEquals(15f, cloud.getScreenPosition().x, 0.01f);
	}

	@Test
	public void theSecondCloudKeepsOneCloudWidthBehindTheFirst() {
		Sprite cloud = sprites.get(1), follower = sprites.get(2);
		cloud.setScreenPosition(screenWidth, 0);
		// From exactly the width the cloud restarts at 0 and moves 0.1 × 30 = 3, and the trailing
		// cloud follows one width behind.
		frame(0.1f);
		assertEquals(3f, cloud.getScreenPosition().x, 0.01f);
		assertEquals(3f - cloud.getWidth(), follower.getScreenPosition().x, 0.01f);
	}

	@Test
	public void aScaleThatKeepsTheSizeKeepsTheBitmapDrawable() {
		// A screen a little wider than the 480-wide camera: the clouds keep their size.
		Bitmap clouds = Utils.getScaledBitmap(service.getResources(), R.drawable.clouds_background, 1.001f);
		// Drawing a recycled bitmap throws, so the scaled result must still be live for the draw
		// below to succeed.
		assertFalse(clouds.isRecycled());
		new Canvas(Bitmap.createBitmap(clouds.getWidth(), clouds.getHeight(), Bitmap.Config.ARGB_8888)).drawBitmap(clouds, 0, 0, null);
	}
}
