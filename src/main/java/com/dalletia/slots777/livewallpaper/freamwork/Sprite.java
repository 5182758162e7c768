package com.dalletia.slots777.livewallpaper.freamwork;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap drawn at a screen position. Subclasses move it in update; reset puts it back where it
 * started.
 */
public class Sprite {

	private final Bitmap bitmap;
	private final Point start = new Point();
	private final Point position = new Point();

	/**
	 * The given position is copied into start, so later changes to the caller's Point do not move
	 * the reset point.
	 */
	public Sprite(float scale, Point position, Resources res, int id) {
		bitmap = Utils.getScaledBitmap(res, id, scale);
		start.x = position.x;
		start.y = position.y;
		reset();
	}

	/**
	 * Moves the sprite for deltaTime seconds; a plain sprite stays where it is.
	 */
	public void update(float deltaTime) {
	}

	public void present(Canvas canvas) {
		canvas.drawBitmap(bitmap, position.x, position.y, null);
	}

	/**
	 * Returns the live Point, not a copy: changing its fields moves the sprite.
	 */
	public Point getScreenPosition() {
		return position;
	}

	public void setScreenPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public void reset() {
		setScreenPosition(start.x, start.y);
	}
}
