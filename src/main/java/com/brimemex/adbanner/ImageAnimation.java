/*
 * Holds a banner's image URLs and resolves each one to a file under the ad-banner images
 * directory, in the subfolder imageBasePath, named after the URL's last path segment. With more
 * than one image it builds a looping AnimationDrawable that shows each frame for duration
 * milliseconds. Otherwise callers use the first image's path or drawable.
 */
package com.brimemex.adbanner;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.BitmapsManager;

public class ImageAnimation {

	private String[] images;
	
	private String imageBasePath;
	
	private int duration;
	
	public ImageAnimation(String[] images, String imageBasePath, int duration) {
		super();
		this.images = images;
		this.imageBasePath = imageBasePath;
		this.duration = duration;
	}
	
	/**
	 * The copy shares the same images array as the source.
	 */
	public ImageAnimation(ImageAnimation anim) {
		this.images = anim.images;
		this.imageBasePath = anim.imageBasePath;
		this.duration = anim.duration;
	}
	
	/**
	 * A single-URL animation, with duration left at 0.
	 */
	public ImageAnimation(String imageUrl, String imageBasePath) {
		this.images = new String[1];
		this.images[0] = imageUrl;
		this.imageBasePath = imageBasePath;
	}
	
	public boolean isApplicationForAnimation() {
		return images != null && images.length > 1;
	}
	
	public AnimationDrawable getAnimationObject(Context context) {
		AnimationDrawable anim = new AnimationDrawable();
		for(int i=0; i<images.length; i++) {
			Drawable drawable = BitmapsManager.decodeSampledBitmapDrawable(context.getResources(), Constants.getAdBannerImagesPath(context) + "/" + imageBasePath + "/" + getFileName(images[i]));
			anim.addFrame(drawable, duration);
		}
		anim.setOneShot(false);
		return anim;
	}
	
	private String getFileName(String url) {
		// Example: "img/a/b.png" gives "b.png"; a string with no slash is returned whole, since
		// lastIndexOf gives -1 and the substring starts at 0.
		String fileName = url.substring(url.lastIndexOf("/")+1);
		return fileName;
	}
	
	public Drawable getImageDrawable(Context context) {
		if(images != null && images.length > 0) {
			return BitmapsManager.decodeSampledBitmapDrawable(context.getResources(), Constants.getAdBannerImagesPath(context) + "/" + imageBasePath + "/" + getFileName(images[0]));
		}
		return null;
	}
	
	public String getImagePath(Context context) {
		// Unlike getImageDrawable, this reads images[0] directly, so images must hold at least one
		// entry.
		return Constants.getAdBannerImagesPath(context) + "/" + imageBasePath + "/" + getFileName(images[0]);
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
	
}
