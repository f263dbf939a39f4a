/*
 * Decodes bitmaps from resources or streams at reduced size to fit a requested width and height.
 * Both decode methods make two passes. A bounds-only decode first reads the image dimensions,
 * calculateInSampleSize then picks a subsampling factor, and the real decode uses that factor.
 * applySampledResourceToImageView uses this sampled path only on platforms before Honeycomb.
 */
package com.twotoasters.android.horizontalimagescroller.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper
{
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// For example, a 2000x1000 image with a 500x500 request takes the width-greater branch and
		// gets round(1000/500) = 2. Images no larger than the request keep a factor of 1.
		if (height > reqHeight || width > reqWidth)
		{
			if (width > height)
			{
				inSampleSize = Math.round((float) height / (float) reqHeight);
			}
			else
			{
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap decodeSampledBitmapFromSteam(InputStream resInputStream, int reqWidth, int reqHeight)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(resInputStream, null, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;

		// The bounds pass consumed the stream, so it is rewound before the real decode. The caller
		// must therefore supply a stream that supports reset.
		try
		{
			resInputStream.reset();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return BitmapFactory.decodeStream(resInputStream, null, options);
	}

	public static void applySampledResourceToImageView(Resources resources, int drawableResourceId, int reqWidth, int reqHeight, ImageView imageView)
	{
		if (drawableResourceId != 0)
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			{
				imageView.setImageDrawable(resources.getDrawable(drawableResourceId));

			}
			else
			{
				imageView.setImageBitmap(BitmapHelper.decodeSampledBitmapFromResource(resources, drawableResourceId, reqWidth, reqHeight));
			}
		}
	}
}
