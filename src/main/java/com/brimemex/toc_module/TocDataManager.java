/*
 * Builds the per-level TOC styling list for one guideline from its TOC info JSON file. The
 * constructor reads the file through JSONReader and takes its guideLineTocInfo object. It converts
 * level_0 to level_5 into TocNodeDesign entries, so index n of the list holds level n. Reading or
 * parsing problems surface as ResourceNotFoundOrCorruptException.
 */
package com.brimemex.toc_module;

import android.content.Context;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TocDataManager extends Behavior {
	private ArrayList<TocNodeDesign> tocLevelInfo;
	
	/**
	 * Leaves the list null until setTocLevelInfo is called.
	 */
	public TocDataManager(){
		
	}

	public TocDataManager(Context ctx, String guidelineNo) throws ResourceNotFoundOrCorruptException {
		try {
			HomeScreenDatabaseHandler.getInstance(ctx); 
			JSONObject guideLineTocInfo = JSONReader.readJsonFileToObject(Constants.getTOCInfoFilePath(ctx, guidelineNo))
					.getJSONObject(GUIDELINE_TOC_INFO);

			tocLevelInfo = new ArrayList<TocNodeDesign>();
			// Entries are added in level order because the list is indexed by level. Unlike
			// JsonTocInfoReader, a missing level key fails the whole construction instead of
			// leaving nulls.
			tocLevelInfo.add(getTocNodeObject(0, guideLineTocInfo));
			tocLevelInfo.add(getTocNodeObject(1, guideLineTocInfo));
			tocLevelInfo.add(getTocNodeObject(2, guideLineTocInfo));
			tocLevelInfo.add(getTocNodeObject(3, guideLineTocInfo));
			tocLevelInfo.add(getTocNodeObject(4, guideLineTocInfo));
			tocLevelInfo.add(getTocNodeObject(5, guideLineTocInfo));
		} catch (IOException | JSONException e) {
			// Only IO and JSON errors are wrapped, keeping their message; other runtime exceptions
			// pass through unchanged.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	private TocNodeDesign getTocNodeObject(int index, JSONObject guideLineTocInfo) throws JSONException {
		JSONObject tocLevelInfoItem = guideLineTocInfo.getJSONObject("level_" + index);
		// The text color and the disabled text color take the first element of getColors' result,
		// while both background colors keep the whole array. Disabled colors come from the text
		// and background arrays of the nested glDisabledColor object.
		TocNodeDesign nodeObject = new TocNodeDesign(tocLevelInfoItem.getInt(GL_TEXT_SIZE),
				getColors(tocLevelInfoItem.getJSONArray(GL_TEXT_COLOR))[0],
				 getColors(tocLevelInfoItem.getJSONObject(GL_DISABLED_COLOR).getJSONArray(TEXT))[0], 
				 getColors(tocLevelInfoItem.getJSONArray(GL_ITEM_BG_COLOR)),
				 getColors(tocLevelInfoItem.getJSONObject(GL_DISABLED_COLOR).getJSONArray(BACKGROUND)));
		nodeObject.setTextFontFamily(tocLevelInfoItem.getString(FONT_FAMILY));	
		
		return nodeObject;

	}

	/**
	 * Keys of the JSON TOC object
	 */
	public static final String GL_STICKER_COLOR = "glStickerColor";
	public static final String GUIDELINE_TOC_INFO = "guideLineTocInfo";
	public static final String GL_ITEM_BG_COLOR = "glItemBgColor";
	public static final String GL_DISABLED_COLOR = "glDisabledColor";
	public static final String GL_TEXT_COLOR = "glTextColor";
	public static final String GL_TEXT_SIZE = "glTextSize";
	public static final String GL_TEXT_FONT_WEIGHT = "fontWeight";
	public static final String FONT_FAMILY = "glTextFontFamily";
	public static final String BACKGROUND = "background";
	public static final String TEXT = "text";

	public ArrayList<TocNodeDesign> getTocLevelInfo() {
		return tocLevelInfo;
	}

	public void setTocLevelInfo(ArrayList<TocNodeDesign> tocLevelInfo) {
		this.tocLevelInfo = tocLevelInfo;
	}

}
