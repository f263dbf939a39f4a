package com.brimemex.dataholders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.io.BitmapDecoderAdapter;
import com.brimemex.utils.io.BitmapDecoderTask;
import com.brimemex.utils.io.BitmapsManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

/**
 * Headless fragment that keeps a process-wide bitmap cache, retained across configuration changes.
 */
@SuppressLint("NewApi")
public class BitmapsHolder extends Fragment
{

	private static final String TAG = "BitmapHolder";

	private static LruCache<String, Bitmap> bitmapsMemoryCache;

	private static Activity context;

	public BitmapsHolder()
	{
		// The cache is rebuilt when it is null or empty, so a new instance discards an empty cache
		// but keeps a filled one.
		if (bitmapsMemoryCache == null || bitmapsMemoryCache.size() <= 0)
		{
			// The cache capacity is measured in KB and equals one eighth of the maximum heap, e.g.
			// 32768 KB for a 256 MB heap.
			final int MEMSIZE_IN_KB = (int) (Runtime.getRuntime().maxMemory() / 1024);
			bitmapsMemoryCache = new LruCache<String, Bitmap>(MEMSIZE_IN_KB / 8)
			{
				@Override
				protected int sizeOf(String key, Bitmap value)
				{
					if (value != null)
					{
						// Cost in KB; a 100x100 ARGB_8888 bitmap is 40000 bytes, counted as 39.
						return value.getByteCount() / 1024;
					}
					else
					{
						return 0;
					}
				}
			};
		}
	}

	public static void reset()
	{
		bitmapsMemoryCache=null;
	}
	/**
	 * this method retrieves the BitmapsHodler if is already attached else it creates and attach the fragment
	 * @param context
	 * @return
	 */
	public static BitmapsHolder findOrCreateBitmapHolder(Activity context)
	{
		BitmapsHolder bitmapsHolderFragment = null;
		// The context is static and overwritten on every lookup, so decoder tasks use the most
		// recently passed activity.
		BitmapsHolder.context = context;
		bitmapsHolderFragment = (BitmapsHolder) context.getFragmentManager().findFragmentByTag(TAG);
		if (bitmapsHolderFragment == null)
		{
			bitmapsHolderFragment = new BitmapsHolder();
			// State loss is allowed so the fragment can also be added after onSaveInstanceState.
			context.getFragmentManager().beginTransaction().add(bitmapsHolderFragment, TAG).commitAllowingStateLoss();
		}
		return bitmapsHolderFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	/**
	 * this method saves individual bitmap if the is not presents already
	 * @param url
	 * @param bitmap
	 */
	public void saveBitmap(final String url, Bitmap bitmap)
	{

		if (bitmap == null)
		{
			return;
		}
		// The key is the url from "/Image" onward, so urls that differ only before that part share
		// one entry.
		String key = extractKey(url);
		// Keeps the first bitmap stored for a key; later bitmaps for the same key are not stored.
		if (key != null && bitmapsMemoryCache.get(key) == null)
		{
			bitmapsMemoryCache.put(key, bitmap);
		}

	}

	/**
	 * this method retrieves an individual bitmap based on a specific url
	 * @param url
	 * @return
	 */
	public Bitmap retrieveBitmap(String url)
	{
		// Urls without "/Image" have no key and always miss the cache.
		if (extractKey(url) != null)
		{
			return bitmapsMemoryCache.get(extractKey(url));
		}
		else
		{
			return null;
		}

	}

	/**
	 * this method sets the appropriate bitmap for the current view
	 * @param <E> a view
	 * @param image the view instance
	 * @param bitmapUrl the url for the specific bitmap drawable
	 */

	public <E extends View> void setBitmap(final E image, final String bitmapUrl,int size)
	{
		Bitmap bitmap = retrieveBitmap(bitmapUrl);
		if (bitmap == null)
		{
			if (image instanceof ImageView)
				((ImageView) image).setImageResource(R.drawable.animation_loading);
			// On a miss an ImageView shows the loading animation until the decode finishes; other
			// views keep their content.
			new BitmapDecoderTask(context, new BitmapDecoderAdapter()
				{
					@Override
					public void onBitmapDecodeComplete(BitmapDrawable bitmap)
					{
						if (bitmap != null && image != null)
						{
							if (image instanceof ImageView)
							{
								((ImageView) image).setImageDrawable(bitmap);
							}
							else
							{
								ResourceManager.setDrawable(image, new BitmapDrawable(getResources(), bitmap.getBitmap()));
							}
						}
						if (bitmap != null)
							saveBitmap(bitmapUrl, bitmap.getBitmap());
					}
				}).execute(bitmapUrl,String.valueOf(size));
		}
		else
		{
			if (image instanceof ImageView)
				((ImageView) image).setImageBitmap(bitmap);
			else
				ResourceManager.setDrawable(image, new BitmapDrawable(getResources(), bitmap));
		}

	}
	public <E extends View> void setBitmap(final E image, String bitmapUrl)
	{
		setBitmap(image, bitmapUrl, context.getResources().getInteger(R.integer.icon_height));
	}

	/**
	 * this method sets the appropriate bitmap for the current view
	 * @param image the view instance
	 * @param bitmapUrl the url for the specific bitmap drawable
	 */
	public void setBitmapWithoutBound(final View image, final String bitmapUrl)
	{
		Bitmap bitmap = retrieveBitmap(bitmapUrl);
		if (bitmap == null)
		{
			new BitmapDecoderTask(context, new BitmapDecoderAdapter()
				{
					@Override
					public void onBitmapDecodeComplete(BitmapDrawable bitmap)
					{
						if (bitmap != null && image != null)
						{
							if (image instanceof ImageView)
							{
								((ImageView) image).setImageDrawable(null);
								ResourceManager.setDrawable(image, bitmap);
							}
							else
							{
								ResourceManager.setDrawable(image, bitmap);
							}
						}
						if (bitmap != null)
							saveBitmap(bitmapUrl, bitmap.getBitmap());
					}
				}).execute(bitmapUrl);
		}
		else
		{
			if (image instanceof ImageView)
			{
				((ImageView) image).setImageDrawable(null);
				ResourceManager.setDrawable(image, new BitmapDrawable(getResources(), bitmap));
			}
			else
				ResourceManager.setDrawable(image, new BitmapDrawable(getResources(), bitmap));
		}

	}

	/**
	 * this method runs a bitmap decoding task in background
	 * @param listener the listener notified by the task
	 */
	public void doBitmapTask(BitmapDecoderTask.BitmapDecodeListener listener)
	{
		new BitmapDecoderTask(context, listener).execute();
	}

	/**
	 * this method loads a bitmap in background
	 * @param bitmapUrl the URI of the bitmap
	 */
	public void loadBitmap(final String bitmapUrl)
	{
		Bitmap bitmap = retrieveBitmap(bitmapUrl);
		if (bitmap == null)
		{
			new BitmapDecoderTask(context, new BitmapDecoderAdapter()
				{
					@Override
					public void onBitmapDecodeComplete(BitmapDrawable bitmap)
					{
						if (bitmap != null)
						{
							saveBitmap(bitmapUrl, bitmap.getBitmap());
						}
					}
				}).execute(bitmapUrl);

		}

	}

	/**
	 * this method loads a bitmap  synchronously scale the bitmap and retrieve a scale bitmap,
	 * the bitmap constraint is the icon height on the screen.
	 * @param bitmapUrl the URI of the bitmap
	 */
	public BitmapDrawable loadBitmapSynch(final String bitmapUrl)
	{
		Bitmap bitmap = retrieveBitmap(bitmapUrl);
		final String IMG = "null/";
		// Urls containing "null/" are not decoded and get a drawable with a null bitmap.
		if (bitmap == null && !bitmapUrl.contains(IMG))
		{

			bitmap = BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(), bitmapUrl,
					getResources().getInteger(R.integer.icon_height)).getBitmap();
			if (bitmap != null)
			{
				saveBitmap(bitmapUrl, bitmap);
			}

		}
		return new BitmapDrawable(getResources(), bitmap);
	}

	/**
	 * this method loads a bitmap  synchronously scale the bitmap and retrieve a scale bitmap.
	 * @param bitmapUrl the URI of the bitmap
	 */

	public BitmapDrawable loadBitmapSynchWithoutBound(final String bitmapUrl)
	{
		Bitmap bitmap = retrieveBitmap(bitmapUrl);
		if (bitmap == null)
		{

			bitmap = BitmapsManager.decodeSampledBitmapDrawable(getResources(), bitmapUrl).getBitmap();
			if (bitmap != null)
				saveBitmap(bitmapUrl, bitmap);

		}
		return new BitmapDrawable(getResources(), bitmap);
	}

	public BitmapDrawable loadBitmapSynch(final String bitmapUrl, int constraintSizeInDp)
	{
		Bitmap bitmap = retrieveBitmap(bitmapUrl);
		if (bitmap == null)
		{
			bitmap = BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(), bitmapUrl, constraintSizeInDp)
				.getBitmap();
			if (bitmap != null)
				saveBitmap(bitmapUrl, bitmap);
		}
		return new BitmapDrawable(getResources(), bitmap);
	}

	/**
	 * this method extracts the cache key from the bitmap url
	 * @param bitmapUrl
	 * @return the part of the url starting at "/Image", or null if it is not present
	 */
	public String extractKey(String bitmapUrl)
	{
		if (bitmapUrl.indexOf("/Image") != -1)
		{
			return bitmapUrl.substring(bitmapUrl.indexOf("/Image"));
		}
		else
			return null;
	}


	/**
	 * this method loads a bitmap  synchronously scale the bitmap and retrieve a scale bitmap,
	 * the bitmap constraint is customWidth x customHeight.
	 * @param bitmapUrl the URI of the bitmap
	 */
	public BitmapDrawable loadBitmapSynch(final String bitmapUrl, int customWidth, int customHeight)
	{
		Bitmap bitmap = retrieveBitmap(bitmapUrl);
		if (bitmap == null)
		{
			bitmap = new BitmapDrawable(getResources(), BitmapsManager.decodeSampledBitmap(bitmapUrl, customWidth,
						customHeight)).getBitmap();
			if (bitmap != null)
			{
				saveBitmap(bitmapUrl, bitmap);
			}
		}
		return new BitmapDrawable(getResources(), bitmap);

	}


}
