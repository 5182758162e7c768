/*
 * Static helpers that load bitmaps and sounds from assets or resources, format and accumulate
 * numbers, and pick a line and coin pair within a budget. The loaders swallow failures: image
 * loaders return null, and the sound helper simply plays nothing.
 */
package com.dalletia.slots777.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.Display;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CoreLib {
	public static Bitmap getBitmapFromAsset(Context context, String strName) {

		AssetManager assetManager = context.getAssets();

		InputStream istr;

		Bitmap bitmap = null;

		try {

			istr = assetManager.open(strName);

			bitmap = BitmapFactory.decodeStream(istr);

			istr.close();

		} catch (IOException e) {

		}
		return bitmap;

	}

	public static void playSound(String pathSound, MediaPlayer player,
			Context context) {
		try {

			player.reset();

			AssetFileDescriptor afd;

			// openFd works only on assets stored uncompressed; the offset and length select the
			// asset's bytes inside the package file, and the descriptor can be closed once the
			// data source is set.
			afd = context.getAssets().openFd("sounds/" + pathSound);

			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),

			afd.getLength());

			afd.close();

			player.prepare();

			player.start();

		} catch (IOException e) {
		}
	}

	public static boolean contains(final ArrayList<Integer> x,
			final ArrayList<ArrayList<Integer>> y) {

		boolean check = false;

		for (int i = 0; i < y.size(); i++) {

			if (x.equals(y.get(i))) {

				check = true;

				break;

			}

		}

		return check;

	}

	public int getEx(int level) {

		return level * 200;

	}

	public static String addThousandsSeparator(String x) {

		if (x.length() == 4) {

			// Only 4 to 6 character strings get a comma, so "12345" becomes "12,345"; any other
			// length comes back unchanged.
			x = new StringBuffer(x).insert(1, ",").toString();

		} else if (x.length() == 5) {

			x = new StringBuffer(x).insert(2, ",").toString();

		} else if (x.length() == 6) {

			x = new StringBuffer(x).insert(3, ",").toString();

		}

		return x;

	}

	/* cong don */

	public static int getMaxEx(int level) {

		// Sums 75*(i+1) for i below level, which is 75*level*(level+1)/2: level 3 gives 75+150+225
		// = 450, and zero or negative gives 0.
		int x = 0;

		for (int i = 0; i < level; i++)

			x = x + (i + 1) * 15 * 5;

		return x;

	}

	public static int[] max(int lines, int coins, int yourcoins) {

		int max = 0, temp = 0;

		for (int i = lines; i > 0; i--) {

			for (int j = coins; j > 0; j--) {

				temp = i * j;

				if (temp > max && temp <= yourcoins) {

					max = temp;

				}

			}
		}

		for (int i = lines; i > 0; i--) {

			if (max % i == 0) {

				return new int[] { i, max / i };

			}
		}

		return new int[] { 1, 1 };

	}
	
	public static Bitmap decodeFile(int img, Context context) {
		Bitmap b = null;

		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();

		try {

			InputStream is = context.getResources().openRawResource(img);

			BitmapFactory.Options o = new BitmapFactory.Options();

			o.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(is, null, o);

			is.close();

			// Halves while both halves stay at least the screen width, so a 2000x1600 image on a
			// 480-wide screen gets sample size 2.
			int REQUIRED_SIZE = display.getWidth();

			int width_tmp = o.outWidth;

			int height_tmp = o.outHeight;

			int scale = 1;

			while (true) {

				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE)
					break;

				width_tmp = width_tmp / 2;

				height_tmp = height_tmp / 2;

				scale = scale * 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();

			o2.inSampleSize = scale;
			// The bounds pass read the stream to its end, so the bitmap is decoded from a fresh one.
			is = context.getResources().openRawResource(img);
			try {
				b = BitmapFactory.decodeStream(is, null, o2);
			} catch (Throwable e) {
				System.gc();
			}
			is.close();
		} catch (Throwable e) {

			System.gc();

		}

		return b;

	}
	

}
