/*
 * Every sampled decode reads the image bounds first, picks a sample size for the wanted width and
 * height, and then decodes the pixels. The drawable methods only turn the screen size or a size in
 * dp into those pixel sizes.
 */
package com.brimemex.utils.io;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * Decodes image files, sampled down by powers of two so that no more pixels are kept than the
 * requested size needs. A file that cannot be decoded gives a drawable holding no bitmap.
 */
public class BitmapsManager {

	/**
	 * Sampled to the screen size.
	 */
	public static BitmapDrawable decodeSampledBitmapDrawable(Resources resources, String path) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return new BitmapDrawable(resources, decodeSampledBitmap(path, metrics.widthPixels, metrics.heightPixels));
	}

	/**
	 * Sampled to a square of sizeInDp on each side.
	 */
	public static BitmapDrawable decodeSampledBitmapDrawableInDp(Resources resources, String path, int sizeInDp) {
		// dp become pixels by the screen density and are truncated; for example 48 dp at density
		// 2.0 give 96 px.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, resources.getDisplayMetrics());
		return new BitmapDrawable(resources, decodeSampledBitmap(path, size, size));
	}

	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills in the image size in options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The sample size doubles while both sides stay at least the requested size.
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		// Worked example: for a 4000 by 3000 image and 500 by 500 wanted, halving to 2000 by 1500
		// and then to 1000 by 750 still covers the wanted size, but 500 by 375 does not, so the
		// sample size is 4 and the bitmap is 1000 by 750.
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Decoded at full size.
	 */
	public static BitmapDrawable decodeBitmapDrawable(Resources resources, String path) {
		// No sampling here, so a large image is held at its full size in memory.
		return new BitmapDrawable(resources, BitmapFactory.decodeFile(path));
	}

	/**
	 * Draws the view, which must already be laid out, into a bitmap of its size.
	 */
	public static Bitmap createBitmap(View view) {
		// A view that is not laid out yet has a width or height of 0, and createBitmap throws
		// IllegalArgumentException for that.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
