package com.dalletia.slots777.livewallpaper.freamwork;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class Utils {

	public static Bitmap getScaledBitmap(Resources res, int id, float scale) {
		Bitmap bitmap;
		Bitmap temp = BitmapFactory.decodeResource(res, id);
		// Any scale other than 1 builds a resized copy and recycles the decoded original, so only
		// the returned bitmap may be used afterwards; a scale that keeps the size gives the
		// original back, which stays.
		if (scale != 1) {
			bitmap = Bitmap.createScaledBitmap(temp,
					(int) (temp.getWidth() * scale),
					(int) (temp.getHeight() * scale), false);
			if (bitmap != temp)
				temp.recycle();
		} else {
			bitmap = temp;
		}
		return bitmap;
	}
	
	public static Bitmap getScaledBitmap(Resources res, int id, Rect rect) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		// Scaling, with filtering, only happens when the decoded size differs from the rect's
		// size; a matching size returns the decoded bitmap itself.
		if(bitmap.getWidth() != rect.width() || bitmap.getHeight() != rect.height())
			bitmap = Bitmap.createScaledBitmap(bitmap, rect.width(), rect.height(), true);
		
		return bitmap;
	}

}
