/*
 * Carries one decode from execute to the listener. doInBackground chooses how to decode by the
 * number of parameters, and onPostExecute hands the result over.
 */
package com.brimemex.utils.io;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

/**
 * Decodes a bitmap off the UI thread and hands it to the listener on the UI thread. Executed with
 * no argument, the listener's onBitmapDecode does the decoding; with a path, that file is decoded
 * sampled to the screen, and with a path and a size in dp, sampled to that size.
 */
public class BitmapDecoderTask extends AsyncTask<String, Void, BitmapDrawable> {

	public interface BitmapDecodeListener {

		public BitmapDrawable onBitmapDecode();

		public void onBitmapDecodeComplete(BitmapDrawable bitmapDrawable);
	}

	private Activity activity;
	private BitmapDecodeListener listener;

	public BitmapDecoderTask(Activity activity, BitmapDecodeListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected BitmapDrawable doInBackground(String... params) {
		if (params.length == 0) {
			// With no parameters the listener's own result is handed over as it is, null included.
			return listener.onBitmapDecode();
		}
		Resources resources = activity.getResources();
		BitmapDrawable drawable;
		if (params.length > 1) {
			// The second parameter must be a whole number of dp; any other text throws
			// NumberFormatException in the background.
			drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(resources, params[0], Integer.parseInt(params[1]));
		} else {
			drawable = BitmapsManager.decodeSampledBitmapDrawable(resources, params[0]);
		}
		// A file that could not be decoded is reported as null.
		return drawable.getBitmap() != null ? drawable : null;
	}

	@Override
	protected void onPostExecute(BitmapDrawable bitmapDrawable) {
		// Called on the UI thread, with null when the file could not be decoded.
		listener.onBitmapDecodeComplete(bitmapDrawable);
	}
}
