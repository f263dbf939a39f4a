/*
 * Resolves icon image names to PNG file paths under one of two storage roots chosen by
 * filestorage, and loads icons as bitmaps through the shared BitmapsHolder. Mode 0 uses folders
 * given by Constants. Mode 1 uses a language-specific HomeIcons folder inside the backup folder on
 * external storage.
 */
package com.brimemex.pharma_homescreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;

public class DrawableManager {

	private BitmapsHolder bitmapsHolder;
	public Context context;
	/**
	 * Storage mode fixed at construction. Only 0 and 1 produce a path; any other value leaves the
	 * path null.
	 */
	public int filestorage = 0;

	public DrawableManager(Context context, int filestorage1) {
		this.filestorage = filestorage1;
		this.context = context;
		bitmapsHolder = Constants.getBitmapsHolder();
	}

	/**
	 * Delegates to createIconBitmap using the context given at construction.
	 */
	public Bitmap setIconImage(String imageName) {
		return createIconBitmap(context, imageName);
	}

	public Bitmap createIconBitmap(Context context, String imageName) {

		// Null and empty names return null without touching storage.
		if (imageName == null)
			return null;
		else if (imageName.equals(""))
			return null;

		String stringPath = null;
		switch (filestorage) {
		case 0:
			// For example, "search" gives <home images path>/search.png. The ".png" extension is
			// always appended, so names are passed without it.
			stringPath = Constants.getPharmaHomeViewImagesPath()
					+ File.separator + imageName + ".png";
			break;
		case 1:
			stringPath = Environment.getExternalStorageDirectory()
					+ File.separator
					+ context.getString(R.string.backup_folder_name)
					+ File.separator + Constants.LANGUAGE_NAME + File.separator
					+ "HomeIcons" + File.separator + imageName + ".png";
			break;
		default:
			break;
		}

		// The load is synchronous and runs on the calling thread.
		return bitmapsHolder.loadBitmapSynch(stringPath).getBitmap();
	}
	
	/**
	 * Uses the same name checks and mode switch as createIconBitmap but returns the path string
	 * instead of loading it. In mode 1 it points into the same HomeIcons folder as the home icons.
	 */
	public String createSocialMediaIconBitmap(Context context, String imageName) {

		if (imageName == null)
			return null;
		else if (imageName.equals(""))
			return null;

		String stringPath = null;
		switch (filestorage) {
		case 0:
			stringPath = Constants.getSocialMediaPopViewImagesPath()
					+ File.separator + imageName + ".png";
			break;
		case 1:
			stringPath = Environment.getExternalStorageDirectory()
					+ File.separator
					+ context.getString(R.string.backup_folder_name)
					+ File.separator + Constants.LANGUAGE_NAME + File.separator
					+ "HomeIcons" + File.separator + imageName + ".png";
			break;

		default:
			break;
		}

		return stringPath;
	}

}
