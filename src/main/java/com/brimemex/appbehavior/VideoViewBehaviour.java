/*
 * Reads the tutorialVideoView object from the shared behavioural file once, when the object is
 * built, and keeps its colours, list-item style, video entries and analytics settings in a lazily
 * created singleton. The constructor parses the view and list background colours, then builds the
 * video list through one of two getTocList overloads. When the common-style flag is false, each
 * entry carries its own style; when it is true, one shared style object is applied to every entry.
 * Any JSONException is logged and turned into ResourceNotFoundOrCorruptException, which
 * getInstance rethrows as a RuntimeException. reset drops the singleton so the next getInstance
 * reads the file again.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.infoview.VideoListItem;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoViewBehaviour extends HeaderBehavior {

	// Template name.
	public final static String OBJ_VIDEO_VIEW = "tutorialVideoView";
	
	// List of multiple videos.
	public final static String OBJ_MULTI_VIDEO_TOC = "videoItemList";
	
	// Button type.
	public static final int BUTTON_NONE = -1;
	public static final int BUTTON_HOME = 0;
	public static final int BUTTON_BACK = 1;
	
	// Video TOC list parameters.
	public static final String LIST_ITEM_STYLE_SAME = "isListItemStyleSame";

	
	/**
	 * Set once by the constructor to the list getTocList returns, so at first it is the same
	 * object as videoList. A later getTocList call replaces videoList but leaves this field alone.
	 */
	ArrayList<VideoListItem> videoItemList = null;
	/**
	 * Keys inside the optional analytics object, except GOOGLE_LOG_TITLE, which is read from the
	 * view object itself.
	 */
	public static final String EVENT_NAME = "viewName";
	public static final String GOOGLE_LOG_TITLE = "googleLogTitle";
	public static final String ENABLE ="enable";
	public static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
	
	// JSON key parameters.
	private static final String BG_COLOR = "bgColor";
	private static final String TEXT_COLOR = "textColor";
	private static final String FONT_SIZE = "fontSize";
	private static final String FONT_FAMILY = "fontFamily";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String VIDEO_FILE_NAME = "videoFileName";
	private static final String LEFT_IMAGE = "leftImage";
	private static final String RIGHT_IMAGE = "rightImage";
	private static final String EXTRA = "extra";
	private static final String LIST_BG_COLOR = "listBgColor";
	private static final String OBJ_COMMON_ITEM_STYLE = "commonListItemStyle";
	private static final String TITLE = "title";
	

	// Parsed behaviour values.
	private boolean isEnableVideoListEventTracking;
	private String videoListEventName;
	private String videoListAnalyticsLog;
	private JSONObject objGAEvent;
	private int[] viewBgColor;
	private int[] videoListBgColor;
	private int[] listItemBgColor;
	private int[] listItemTextColor;
	private int listItemFontSize;
	private String listItemFontFamily;
	Context context;
	ArrayList<VideoListItem> videoList;
	private static VideoViewBehaviour instance;
	private boolean isCommonStyle;

	// Constructor
	public VideoViewBehaviour() throws ResourceNotFoundOrCorruptException {
		// The parent is given the shared behavioural file and this template name before any
		// parsing below.
		super(BehavioralFileObject.getInstance(), OBJ_VIDEO_VIEW);
		try {
			JSONObject objTutorialView = BehavioralFileObject.getInstance().getJSONObject(OBJ_VIDEO_VIEW);
			// getJSONArray throws when a key is missing, so bgColor and listBgColor are required
			// and their absence fails construction.
			viewBgColor = getColors(objTutorialView.getJSONArray(BG_COLOR));
			videoListBgColor = getColors(objTutorialView.getJSONArray(LIST_BG_COLOR));
			JSONArray videoItems = objTutorialView.getJSONArray(OBJ_MULTI_VIDEO_TOC);
			// Required as well: a missing flag ends construction through the catch block.
			isCommonStyle = objTutorialView.getBoolean(LIST_ITEM_STYLE_SAME);

			// In common style, commonListItemStyle and all four of its keys are required. The same
			// colour arrays, size and family are handed to every item.
			if (isCommonStyle) {
				JSONObject objCommonStyle = objTutorialView.getJSONObject(OBJ_COMMON_ITEM_STYLE);
				listItemBgColor = getColors(objCommonStyle.getJSONArray(BG_COLOR));
				listItemTextColor = getColors(objCommonStyle.getJSONArray(TEXT_COLOR));
				listItemFontSize = objCommonStyle.getInt(FONT_SIZE);
				listItemFontFamily = objCommonStyle.getString(FONT_FAMILY);
				videoItemList = getTocList(videoItems, listItemBgColor, listItemTextColor, listItemFontSize,listItemFontFamily);
			} else {
				// Per-item mode: each entry must carry its own colours, font size and font family.
				videoItemList = getTocList(videoItems);
			}
			// The analytics block is optional. Without it, tracking stays false and the event name
			// and log title stay null.
			objGAEvent = objTutorialView.optJSONObject(OBJ_GA_EVENT);
			if(null!=objGAEvent){
				// optBoolean yields false when enable is absent, so tracking is on only when the
				// flag is present and true.
				isEnableVideoListEventTracking=objGAEvent.optBoolean(ENABLE);
				if(isEnableVideoListEventTracking){
					videoListEventName=objGAEvent.getString(EVENT_NAME);
					// Only when tracking is enabled are the event name and the view-level
					// googleLogTitle required; either one missing fails construction.
					videoListAnalyticsLog=objTutorialView.getString(GOOGLE_LOG_TITLE);
				}
			}
		} catch (JSONException jex) {
			// Every JSON problem above ends up here, so callers see a single exception type
			// whichever key was bad.
			LogCatManager.printLog(jex);
			throw new ResourceNotFoundOrCorruptException();
		}

	}

	// get Instance (singleton)
	public static VideoViewBehaviour getInstance() {
		// The first call builds the object. If that fails, instance stays null and the error
		// surfaces unchecked with the original message, so a later call tries again.
		if (instance == null)
			try {
				instance = new VideoViewBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		return instance;
	}

	// Reset instance.
	public static void reset() {
		// The next getInstance call re-reads the behavioural file and builds fresh state.
		instance = null;
	}

	// Return Array list of VideoListItem
	public ArrayList<VideoListItem> getTocList(JSONArray videoItems) throws ResourceNotFoundOrCorruptException {
		// Each call overwrites the shared videoList field with a new list.
		videoList = new ArrayList<VideoListItem>();

		VideoListItem item;
		try {
			for (int i = 0; i < videoItems.length(); i++) {
				JSONObject obj = videoItems.getJSONObject(i);
				// id, name, bgColor, textColor, fontSize and fontFamily are required for each
				// entry. The file name, images and extra fall back to optString's default. One bad
				// entry aborts the whole list.
				item = new VideoListItem(obj.getInt(ID), obj.getString(NAME), obj.optString(VIDEO_FILE_NAME), obj.optString(LEFT_IMAGE), obj.optString(RIGHT_IMAGE), obj.optString(EXTRA), getColors(obj.getJSONArray(BG_COLOR)), getColors(obj.getJSONArray(TEXT_COLOR)), obj.getInt(FONT_SIZE), obj.getString(FONT_FAMILY));
				videoList.add(item);
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
		// An empty JSON array yields an empty list rather than an error.
		return videoList;

	}

	// Return Array list of VideoListItem for common style
	public ArrayList<VideoListItem> getTocList(JSONArray videoItems, int[] listBgColor, int[] listTextColor, int listFontSize, String listFontFamily) throws ResourceNotFoundOrCorruptException {
		videoList = new ArrayList<VideoListItem>();

		VideoListItem item;
		try {
			for (int i = 0; i < videoItems.length(); i++) {
				JSONObject obj = videoItems.getJSONObject(i);
				// Any style keys on the entries themselves are ignored here; the passed-in common
				// style wins.
				item = new VideoListItem(obj.getInt(ID), obj.getString(NAME), obj.optString(VIDEO_FILE_NAME), obj.optString(LEFT_IMAGE), obj.optString(RIGHT_IMAGE), obj.optString(EXTRA), listBgColor, listTextColor, listFontSize, listFontFamily);
				videoList.add(item);
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
		return videoList;

	}

	// return information about video list style type.
	public boolean isCommonStyle() {
		return isCommonStyle;
	}

	// set videolist style
	public void setCommonStyle(boolean isCommonStyle) {
		// Changes only the flag; items already built keep the style they were parsed with.
		this.isCommonStyle = isCommonStyle;
	}

	//get Behavior color coordinates of video view..
	public int[] getViewBgColor() {
		return viewBgColor;
	}

	// set video view color coordinates.
	public void setViewBgColor(int[] viewBgColor) {
		this.viewBgColor = viewBgColor;
	}

	//get video list background color coordinates.
	public int[] getVideoListBgColor() {
		return videoListBgColor;
	}

	// set video list background color.
	public void setVideoListBgColor(int[] videoListBgColor) {
		this.videoListBgColor = videoListBgColor;
	}

	//get list items background color coordinates.
	public int[] getListItemBgColor() {
		return listItemBgColor;
	}

	// set list item background color coordinates.
	public void setListItemBgColor(int[] listItemBgColor) {
		// Does not touch items already in videoItemList, which got their style values when the
		// list was built.
		this.listItemBgColor = listItemBgColor;
	}

	// get list items text color coordinates.
	public int[] getListItemTextColor() {
		return listItemTextColor;
	}

	// set list item text color.
	public void setListItemTextColor(int[] listItemTextColor) {
		this.listItemTextColor = listItemTextColor;
	}

	// get font size of items.
	public int getListItemFontSize() {
		return listItemFontSize;
	}

	// set font size of items in video list.
	public void setListItemFontSize(int listItemFontSize) {
		this.listItemFontSize = listItemFontSize;
	}

	// get font family of items.
	public String getListItemFontFamily() {
		return listItemFontFamily;
	}

	// set font family of items.
	public void setListItemFontFamily(String listItemFontFamily) {
		this.listItemFontFamily = listItemFontFamily;
	}

	// get arraylist of videoListItem
	public ArrayList<VideoListItem> getVideoItemList() {
		return videoItemList;
	}

	// set VideoListItem arraylist.
	public void setVideoItemList(ArrayList<VideoListItem> videoItemList) {
		this.videoItemList = videoItemList;
	}

	/**
	 * False when the analytics block is absent or its enable flag is missing or false.
	 */
	public boolean isEnableVideoListEventTracking() {
		return isEnableVideoListEventTracking;
	}

	public void setEnableVideoListEventTracking(boolean isEnableVideoListEventTracking) {
		this.isEnableVideoListEventTracking = isEnableVideoListEventTracking;
	}

	/**
	 * Null unless tracking was enabled in the file, or set through the setter.
	 */
	public String getVideoListEventName() {
		return videoListEventName;
	}

	public void setVideoListEventName(String videoListEventName) {
		this.videoListEventName = videoListEventName;
	}

	/**
	 * Holds the view's googleLogTitle, read only when tracking is enabled.
	 */
	public String getVideoListAnalyticsLog() {
		return videoListAnalyticsLog;
	}

	public void setVideoListAnalyticsLog(String videoListAnalyticsLog) {
		this.videoListAnalyticsLog = videoListAnalyticsLog;
	}
	
}
