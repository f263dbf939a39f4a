/*
 * Callback reporting whether loading an ImageToLoad succeeded or failed.
 */
package com.twotoasters.android.horizontalimagescroller.image;

public interface OnImageLoadedListener
{
	public void onImageLoaded(ImageToLoad imageWorker);
	public void onLoadFailure(ImageToLoad imageWorker);
}
