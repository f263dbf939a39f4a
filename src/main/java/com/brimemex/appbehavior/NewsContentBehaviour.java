/*
 * Holds the settings for the detail news screen, read from the DetailNewsViewController section of
 * the shared behaviour file. The object is a lazily created singleton: getInstance builds it on
 * first use and keeps it until reset clears it, so the next call parses the section again. The
 * constructor lets the superclass parse the same section first. It then reads toolbar flags,
 * colours and fonts for two levels, image and label names, and optional analytics settings. Image
 * getters append a .png extension to the stored bare name.
 */
package com.brimemex.appbehavior;

import com.brimemex.tablet_view.AppViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsContentBehaviour extends HeaderBehavior {

	
	public static final String ENABLE = "enable";
	public static final String EVENT_NAME = "viewName";
	public static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
	public static final String GOOGLE_LOG_TITLE="googleLogTitle";

	public static final String DETAIL_NEWS_VIEW_CONTROLLER = "DetailNewsViewController";

	/**
	 * Shared instance; null before the first getInstance call and after reset.
	 */
	private static NewsContentBehaviour instance;

	private boolean showDateAndDeleteButtonBar;
	private boolean showNewsNotesAndBookMarks;
	private boolean showNewsNextPrevArrow;
	private boolean showNewsCount;

	/**
	 * Background colours keep every value that getColors returns, while font colours keep only its
	 * first entry.
	 */
	int[] level0_BgColor_hex;
	String level0_FontStyle;
	String level0_FontFamily;
	private int level0_FontSize;
	int level0_FontColor_hex;
	int[] level1_BgColor_hex;
	String level1_FontStyle;
	String level1_FontFamily;
	private int level1_FontSize;
	int level1_FontColor_hex;

	String navigationbarNextImg;
	String navigationbarPreviousImg;
	String bookmarks;
	String bookmarkImg;
	String bookmarkedImg;
	String notes;
	String noteImg;
	String notedImg;

	String newsDelete;
	String newsDeleteImage;
	/**
	 * The constructor does not read these four names; they are assigned only through their
	 * setters.
	 */
	String plusImgName;
	String minusImgName;
	String nextArrowImg;
	String preArrowImg;


	private JSONObject objGAEvent;
	private boolean isEnableNewsEventTracking;
	private String newsToolEventName;
	private String newsContentAnalyticsLog;

	/**
	 * Every key read with getBoolean, getString, getInt or getJSONArray is required. A missing or
	 * mistyped one raises JSONException, which is rethrown as ResourceNotFoundOrCorruptException
	 * with the same message.
	 */
	private NewsContentBehaviour() throws ResourceNotFoundOrCorruptException {

		// Passes the same section name as the constructor reads below, so the superclass and this
		// class parse one JSON section.
		super(BehavioralFileObject.getInstance(), DETAIL_NEWS_VIEW_CONTROLLER);

		try {
			JSONObject newsHeaderObj = BehavioralFileObject.getInstance().getJSONObject(DETAIL_NEWS_VIEW_CONTROLLER);
			showDateAndDeleteButtonBar = newsHeaderObj.getBoolean("showDateAndDeleteButtonBar");
			showNewsNotesAndBookMarks = newsHeaderObj.getBoolean("showNewsNotesAndBookMarks");
			showNewsNextPrevArrow = newsHeaderObj.getBoolean("showNewsNextPrevArrow");
			showNewsCount = newsHeaderObj.getBoolean("showNewsCount");


			// getColors is inherited. The level0 and level1 blocks read the same keys with
			// different prefixes.
			level0_BgColor_hex = getColors(newsHeaderObj.getJSONArray("level0_BgColor"));
			level0_FontStyle = newsHeaderObj.getString("level0_FontStyle");
			level0_FontFamily = newsHeaderObj.getString("level0_FontFamily");
			level0_FontSize = newsHeaderObj.getInt("level0_FontSize");
			// The [0] keeps only the first colour for the font. If getColors returned an empty
			// array, this index would throw rather than fall into the JSONException catch.
			level0_FontColor_hex = getColors(newsHeaderObj.getJSONArray("level0_FontColor"))[0];

			level1_BgColor_hex = getColors(newsHeaderObj.getJSONArray("level1_BgColor"));
			level1_FontStyle = newsHeaderObj.getString("level1_FontStyle");
			level1_FontFamily = newsHeaderObj.getString("level1_FontFamily");
			level1_FontSize = newsHeaderObj.getInt("level1_FontSize");
			level1_FontColor_hex = getColors(newsHeaderObj.getJSONArray("level1_FontColor"))[0];

			navigationbarNextImg = newsHeaderObj.getString("navigationbarNextImg");
			navigationbarPreviousImg = newsHeaderObj.getString("navigationbarPreviousImg");
			bookmarks = newsHeaderObj.getString("bookmarks");
			bookmarkImg = newsHeaderObj.getString("bookmarkImg");
			bookmarkedImg = newsHeaderObj.getString("bookmarkedImg");
			notes = newsHeaderObj.getString("notes");
			noteImg = newsHeaderObj.getString("noteImg");
			notedImg = newsHeaderObj.getString("notedImg");
			newsDelete = newsHeaderObj.getString("newsDelete");
			newsDeleteImage= newsHeaderObj.getString("newsDeleteImage");
			
			// The analytics block is optional, and a missing enable flag reads as false. Only when
			// it is true are viewName (inside the block) and googleLogTitle (at section level)
			// required.
			objGAEvent = newsHeaderObj.optJSONObject(OBJ_GA_EVENT);
			if(objGAEvent != null){
				isEnableNewsEventTracking = objGAEvent.optBoolean(ENABLE);
				if(isEnableNewsEventTracking){
					newsToolEventName = objGAEvent.getString(EVENT_NAME);
					newsContentAnalyticsLog = newsHeaderObj.getString(GOOGLE_LOG_TITLE);
				}
			}
			/**
			 * In tablet mode the navigation left home / back button
			 * objects are removed.
			 */
			if(AppViewType.getInstance(Constants.context).isTabletModeActivated()){
				removeNavigationHomeBackObjects();
			}
		} catch (JSONException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	/**
	 * Builds the instance on the first call. A failing constructor leaves instance null and is
	 * rethrown as an unchecked RuntimeException, so each later call tries parsing again.
	 */
	public static NewsContentBehaviour getInstance() {
		if (instance == null) {
			try {
				instance = new NewsContentBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	/**
	 * Drops the cached instance so the next getInstance rebuilds it from whatever
	 * BehavioralFileObject.getInstance() returns at that time.
	 */
	public static void reset() {
		instance = null;
	}

	public boolean isShowNewsNextPrevArrow() {
		return showNewsNextPrevArrow;
	}

	/**
	 * Setters change only the cached singleton; reset followed by getInstance restores the values
	 * from JSON.
	 */
	public void setShowNewsNextPrevArrow(boolean showNewsNextPrevArrow) {
		this.showNewsNextPrevArrow = showNewsNextPrevArrow;
	}

	public boolean getShowNewsCount() {
		return showNewsCount;
	}

	public void setShowNewsCount(boolean showNewsCount) {
		this.showNewsCount = showNewsCount;
	}

	public String getLevel0_FontStyle() {
		return level0_FontStyle;
	}

	public void setLevel0_FontStyle(String level0_FontStyle) {
		this.level0_FontStyle = level0_FontStyle;
	}

	public String getLevel0_FontFamily() {
		return level0_FontFamily;
	}

	public void setLevel0_FontFamily(String level0_FontFamily) {
		this.level0_FontFamily = level0_FontFamily;
	}

	public String getLevel1_FontStyle() {
		return level1_FontStyle;
	}

	public void setLevel1_FontStyle(String level1_FontStyle) {
		this.level1_FontStyle = level1_FontStyle;
	}

	public String getLevel1_FontFamily() {
		return level1_FontFamily;
	}

	public void setLevel1_FontFamily(String level1_FontFamily) {
		this.level1_FontFamily = level1_FontFamily;
	}

	/**
	 * Appends .png to the stored bare name, so a stored "next_arrow" comes back as
	 * "next_arrow.png". Setters take the bare name, and passing "next_arrow.png" would yield
	 * "next_arrow.png.png". The other image getters below work the same way.
	 */
	public String getNavigationbarNextImg() {
		return navigationbarNextImg+".png";
	}

	public void setNavigationbarNextImg(String navigationbarNextImg) {
		this.navigationbarNextImg = navigationbarNextImg;
	}

	public String getNavigationbarPreviousImg() {
		return navigationbarPreviousImg+".png";
	}

	public void setNavigationbarPreviousImg(String navigationbarPreviousImg) {
		this.navigationbarPreviousImg = navigationbarPreviousImg;
	}

	/**
	 * Label text is returned as stored, with no extension, unlike the image getters.
	 */
	public String getBookmarks() {
		return bookmarks;
	}

	public void setBookmarks(String bookmarks) {
		this.bookmarks = bookmarks;
	}

	public String getBookmarkImg() {
		return bookmarkImg+".png";
	}

	public void setBookmarkImg(String bookmarkImg) {
		this.bookmarkImg = bookmarkImg;
	}

	public String getBookmarkedImg() {
		return bookmarkedImg+".png";
	}

	public void setBookmarkedImg(String bookmarkedImg) {
		this.bookmarkedImg = bookmarkedImg;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getNoteImg() {
		return noteImg+".png";
	}

	public void setNoteImg(String noteImg) {
		this.noteImg = noteImg;
	}

	public String getNotedImg() {
		return notedImg+".png";
	}

	public void setNotedImg(String notedImg) {
		this.notedImg = notedImg;
	}

	public String getNewsDelete() {
		return newsDelete;
	}

	public void setNewsDelete(String newsDelete) {
		this.newsDelete = newsDelete;
	}

	public String getNewsDeleteImage() {
		return newsDeleteImage+".png";
	}

	public void setNewsDeleteImage(String newsDeleteImage) {
		this.newsDeleteImage = newsDeleteImage;
	}

	public String getPlusImgName() {
		return plusImgName+".png";
	}

	public void setPlusImgName(String plusImgName) {
		this.plusImgName = plusImgName;
	}

	public String getMinusImgName() {
		return minusImgName+".png";
	}

	public void setMinusImgName(String minusImgName) {
		this.minusImgName = minusImgName;
	}

	public String getNextArrowImg() {
		return nextArrowImg+".png";
	}

	public void setNextArrowImg(String nextArrowImg) {
		this.nextArrowImg = nextArrowImg;
	}

	public String getPreArrowImg() {
		return preArrowImg+".png";
	}

	public void setPreArrowImg(String preArrowImg) {
		this.preArrowImg = preArrowImg;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it show up in this shared
	 * instance.
	 */
	public int[] getLevel0_BgColor_hex() {
		return level0_BgColor_hex;
	}

	public void setLevel0_BgColor_hex(int[] level0_BgColor_hex) {
		this.level0_BgColor_hex = level0_BgColor_hex;
	}

	public int[] getLevel1_BgColor_hex() {
		return level1_BgColor_hex;
	}

	public void setLevel1_BgColor_hex(int[] level1_BgColor_hex) {
		this.level1_BgColor_hex = level1_BgColor_hex;
	}

	public int getLevel0_FontSize() {
		return level0_FontSize;
	}

	public void setLevel0_FontSize(int level0_FontSize) {
		this.level0_FontSize = level0_FontSize;
	}

	public int getLevel1_FontSize() {
		return level1_FontSize;
	}

	public void setLevel1_FontSize(int level1_FontSize) {
		this.level1_FontSize = level1_FontSize;
	}


	public int getLevel1_FontColor_hex() {
		return level1_FontColor_hex;
	}

	public void setLevel1_FontColor_hex(int level1_FontColor_hex) {
		this.level1_FontColor_hex = level1_FontColor_hex;
	}

	public int getLevel0_FontColor_hex() {
		return level0_FontColor_hex;
	}

	public void setLevel0_FontColor_hex(int level0_FontColor_hex) {
		this.level0_FontColor_hex = level0_FontColor_hex;
	}

	public boolean isShowDateAndDeleteButtonBar() {
		return showDateAndDeleteButtonBar;
	}

	public void setShowDateAndDeleteButtonBar(boolean showDateAndDeleteButtonBar) {
		this.showDateAndDeleteButtonBar = showDateAndDeleteButtonBar;
	}

	public boolean isShowNewsNotesAndBookMarks() {
		return showNewsNotesAndBookMarks;
	}

	public void setShowNewsNotesAndBookMarks(boolean showNewsNotesAndBookMarks) {
		this.showNewsNotesAndBookMarks = showNewsNotesAndBookMarks;
	}

	/**
	 * False when the analytics block is missing or disabled. newsToolEventName and
	 * newsContentAnalyticsLog are filled only when this was true at construction.
	 */
	public boolean isEnableNewsEventTracking() {
		return isEnableNewsEventTracking;
	}

	public void setEnableNewsEventTracking(boolean isEnableNewsEventTracking) {
		this.isEnableNewsEventTracking = isEnableNewsEventTracking;
	}

	public String getNewsToolEventName() {
		return newsToolEventName;
	}

	public void setNewsToolEventName(String newsToolEventName) {
		this.newsToolEventName = newsToolEventName;
	}
	/**
	 * Read from googleLogTitle at section level, not from the analytics block.
	 */
	public String getNewsContentAnalyticsLog() {
		return newsContentAnalyticsLog;
	}

	public void setNewsContentAnalyticsLog(String newsContentAnalyticsLog) {
		this.newsContentAnalyticsLog = newsContentAnalyticsLog;
	}
}
