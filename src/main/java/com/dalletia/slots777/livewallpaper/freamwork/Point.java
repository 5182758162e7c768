package com.dalletia.slots777.livewallpaper.freamwork;

/**
 * A position on the wallpaper's screen, in pixels.
 */
public class Point {
	/**
	 * Public and mutable; a holder of a Point changes it in place.
	 */
	public float x;
	public float y;
}
