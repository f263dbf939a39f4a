/*
 * Styles check boxes the way TextViewBehavior does and, when image names are configured, replaces
 * each CheckBox's button drawable with a checked/unchecked selector built from two PNG files.
 * apply starts one BitmapsHolder task per CheckBox. The task's decode step loads both bitmaps
 * synchronously, and its completion step posts to the view to install the selector. parentPath
 * must be set through setParentPath or copyStyle before apply, because it prefixes each image file
 * path.
 */
package com.brimemex.viewBehavior;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.io.BitmapDecoderTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckBoxBehavior extends TextViewBehavior {
	public static final String IMAGE="image";
	/**
	 * Image names without extension: index 0 is the unchecked image and index 1 the checked one.
	 */
	private String[] images;
	private String parentPath;

	public CheckBoxBehavior(String text, Integer textColor, int gravity, int[] bgColor, int strokeColor, String[] images) {
		super(text, textColor, gravity, bgColor, strokeColor);
		this.images = images;
	}

	public CheckBoxBehavior(JSONObject views) throws JSONException {
		super(views);
		JSONArray jsonImage = views.optJSONArray(IMAGE);
		this.images = getStrings(jsonImage);
	}


	public CheckBoxBehavior(String text, Integer textColor, int gravity, int[] bgColor) {
		super(text, textColor, gravity, bgColor);
	}

	@Override
	public boolean apply(final View... view) {
		if (!super.apply(view)) {
			return false;
		}
		for (final View checkBox : view) {
			if (checkBox instanceof CheckBox && images != null) {
				final BitmapsHolder bitmapsHolder = Constants.getBitmapsHolder();
				BitmapDecoderTask.BitmapDecodeListener task = new BitmapDecoderTask.BitmapDecodeListener() {
					// Written in onBitmapDecode and read later by the Runnable posted from
					// onBitmapDecodeComplete.
					Drawable unChecked, checked;

					@Override
					public void onBitmapDecodeComplete(BitmapDrawable bitmapDrawable) {
						// post queues the change on the view's message queue, so the drawable is
						// set on the UI thread.
						checkBox.post(new Runnable() {
							@Override
							public void run() {
								// If fewer than two images were configured or either load returned
								// null, the button keeps its current drawable.
								if (unChecked != null && checked != null) {
									Drawable checkBoxDrawable= ResourceManager.createCheckBoxSelectors(unChecked, checked);
									((CheckBox) checkBox).setButtonDrawable(checkBoxDrawable);
								}
							}
						});
					}

					@Override
					public BitmapDrawable onBitmapDecode() {
						// For example, parentPath "x" with images {"off", "on"} loads "x/off.png"
						// and "x/on.png".
						if (images.length > 1) {
							unChecked = bitmapsHolder.loadBitmapSynch(parentPath + "/" + images[0] + ".png");
							checked = bitmapsHolder.loadBitmapSynch(parentPath + "/" + images[1] + ".png");
						}
						// The returned drawable is not used; the results travel through the two
						// fields instead.
						return null;
					}
				};
				bitmapsHolder.doBitmapTask(task);
			}
		}
		return true;
	}


	public void copyStyle(CheckBoxBehavior checkBoxBehavior){
		super.copyStyle(checkBoxBehavior);
		this.images=checkBoxBehavior.images;
		this.parentPath=checkBoxBehavior.parentPath;
	}
	public String getParentPath() {
		return parentPath;
	}

	/**
	 * Returns this so that calls can be chained.
	 */
	public CheckBoxBehavior setParentPath(String parentPath) {
		this.parentPath = parentPath;
		return this;
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}
}
