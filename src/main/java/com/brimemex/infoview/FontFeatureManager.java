package com.brimemex.infoview;

import android.content.Context;

import com.brimemex.utils.io.TemporaryDataManager;

/***
 * Stores the font size the user has chosen for the infoview.
 ***/
public class FontFeatureManager {
	private static String FONT_FEATURE_PREFERENCE_NAME = "fontFeature";
	private static String FONT_SIZE="fontSize";
	
	
	private TemporaryDataManager db;
	public static final int SMALL = 1;
	public static final int MEDIUM=2;
	public static final int LARGE=3;
	
	public FontFeatureManager(Context context) {
		db = new TemporaryDataManager(context, FONT_FEATURE_PREFERENCE_NAME);
	}

	/**
	 * Stores the size and commits at once, so the value is saved before this returns.
	 */
	public void setFontSize(int font){
		db.setInt(FONT_SIZE, font);
		db.commit();
	}
	/**
	 * A stored value of 0 is taken to mean "not set", so 0 cannot be used as a font size.
	 */
	public int getFontSize() throws FontSizeNotSetException{
		int font = db.getInt(FONT_SIZE);
		if(font==0){
			throw new FontSizeNotSetException();
		}
		return font;
	}
	/***
	 * 
	 * @return the stored font size; if none is stored, MEDIUM is stored and returned
	 */
	public int getCssFileName(){
		// MEDIUM is both the stored default and the returned value when nothing was set.
		int font = MEDIUM;
		try {
			font = getFontSize();
		} catch (FontSizeNotSetException e) {
			setFontSize(MEDIUM);
		}
		return font;
	}
}
