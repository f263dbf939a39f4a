/*
 * Singleton that parses the Search section of the shared behavioral file into search-screen
 * settings: the not-found message, list colours for enabled and disabled rows, the search type,
 * the hint text and colour, three button behaviors, analytics names and background info.
 * HeaderBehavior reads the header part under the same key. Everything is read once in the private
 * constructor. getInstance builds the object on first use and turns a parse failure into a
 * RuntimeException, and reset forces a re-read on the next call. The setters change only the
 * in-memory singleton.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ButtonBehavior;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Singleton class for whole search behavior
 */
public class SearchBehavior extends HeaderBehavior {

	public static final String SEARCH = "Search";
	public static final String WORD_NOT_FOUND_MSG = "wordNotFoundMsg";
	public static final String SEARCH_BAR_HINT_TEXT = "searchBarHintText";
	public static final String SEARCH_BAR_HINT_TEXT_COLOR = "searchBarHintTextColor";
	public static final String SEARCH_TYPE = "type";
	public static final String INDEX = "index";
	public static final String GLOBAL = "globalText";
	public static final String INDEX_GLOBAL = "indexPlusGlobalText";
	/**
	 * Values for type, chosen by whichever of the index, globalText and indexPlusGlobalText keys
	 * in the type object is true.
	 */
	public static final int TYPE_INDEX = 0;
	public static final int TYPE_GLOBAL = 1;
	public static final int TYPE_INDEX_GLOBAL = 2;
	public static final String SEARCH_LIST_BG_COLOR_HEX = "searchListBgColor";
	public static final String SEARCH_LIST_TEXT_COLOR_HEX = "SearchListTextColor";
	public static final String SEARCH_LIST_DISABLED_BG_COLOR_HEX = "searchListDisabledBgColor";
	public static final String SEARCH_LIST_DISABLED_TEXT_COLOR_HEX = "SearchListDisabledTextColor";
	public static final String OBJ_SEARCH_BUTTON = "searchButton";
	public static final String OBJ_FULL_TEXT_SEARCH_BUTTON = "fullTextSearchButton";
	public static final String OBJ_INDEX_SEARCH_BUTTON="indexSearchButton";
	public static final String OBJ_GA_EVENT="googleAnalyticsEvent";
	public static final String EVENT_NAME="viewName";
	public static final String GOOGLE_LOG_TITLE="googleLogTitle";
	public static final String DISABLE_TAB_COLOR="disableTabColor";

	/**
	 * Null until the first successful getInstance call, and again after reset.
	 */
	private static SearchBehavior instance = null;
	/*
	 * To get search result not found message.
	 */
	private String WordNotFoundMsg;
	/*	
	 * To get Search list Background color.
	 */
	private int[] searchListBgColor;
	/*	
	 * To get Search list Disabled Background color.
	 */
	private int[] searchListDisabledBgColor;
	/*
	 * To get Search list Text color.
	 */
	private int[] searchListTextColor;
	/*
	 * To get Search list Disabled Text color.
	 */
	private int[] searchListDisabledTextColor;

	/*	
	 * To get Search list type enable, disable.
	 */
	private int type;//0=Index ,1 = global, 2=indexPlusGlobalText

	private int[] serchBarHintColor;
	private String serchBarHintText;

	private JSONObject objSearchButton;
	private ButtonBehavior btnSearchBehaviour;

	private JSONObject objFullTextSearchButton;
	private ButtonBehavior btnFullTextSearchBehaviour;

	private JSONObject objIndexSearchButton;
	private ButtonBehavior btnIndexSearchBehaviour;

	private JSONObject objGAEvent;
	private boolean isEnableSearchEventTracking;
	private String searchEventName;
	private String fullTextchSearButtonAnalyticsLog;
	private String indexSearchButtonAnalyticsLog;

	private CustomViewBehavior backgroundImage;


	/**
	 * Constructor
	 * @throws ResourceNotFoundOrCorruptException 
	 */
	private SearchBehavior()
			throws ResourceNotFoundOrCorruptException {
		// Passes the same section key so that the header fields, including Title returned by
		// getTitle, come from the Search object.
		super(BehavioralFileObject.getInstance(), SEARCH);
		try {
			/*Main search object*/
			JSONObject jsonRead = BehavioralFileObject.getInstance()
					.getJSONObject(SEARCH);
			/*WordNotFoundMessage*/
			this.WordNotFoundMsg = jsonRead.getString(WORD_NOT_FOUND_MSG);
			/*Search list background color*/
			this.searchListBgColor = getColors(jsonRead
					.getJSONArray(SEARCH_LIST_BG_COLOR_HEX));
			/*Search list Disabled background color*/
			this.searchListDisabledBgColor = getColors(jsonRead.optJSONArray(SEARCH_LIST_DISABLED_BG_COLOR_HEX));
			// The enabled text colour is required, but both disabled colours use optJSONArray,
			// which returns null for a missing key, so getColors can receive null for those two.
			this.searchListTextColor = getColors(jsonRead
					.getJSONArray(SEARCH_LIST_TEXT_COLOR_HEX));

			/*Search list Disabled text color*/
			this.searchListDisabledTextColor = getColors(jsonRead.optJSONArray(SEARCH_LIST_DISABLED_TEXT_COLOR_HEX));
			/*search type enable disable*/
			JSONObject typeJsonObject = jsonRead.getJSONObject(SEARCH_TYPE);
			// Keys are visited in the JSONObject's iteration order, and each true flag overwrites
			// type. With several true flags the last one visited wins, and with none true type
			// stays 0, which equals TYPE_INDEX. Example: {"index":false,"globalText":true} gives
			// TYPE_GLOBAL, 1. getBoolean is evaluated only for a matching key, so other keys may
			// hold any value.
			for (Iterator<String> iterator = typeJsonObject.keys(); iterator
					.hasNext();) {
				String key = iterator.next();
				if (key.equals(INDEX) && typeJsonObject.getBoolean(key)) {
					this.type = TYPE_INDEX;
				} else if (key.equals(GLOBAL) && typeJsonObject.getBoolean(key)) {
					this.type = TYPE_GLOBAL;
				} else if (key.equals(INDEX_GLOBAL)
						&& typeJsonObject.getBoolean(key)) {
					this.type = TYPE_INDEX_GLOBAL;
				}
			}

			// The hint text is optional because optString does not throw for a missing key, but
			// the hint colour on the next line is required.
			this.serchBarHintText=jsonRead.optString(SEARCH_BAR_HINT_TEXT);
			this.serchBarHintColor=getColors(jsonRead.getJSONArray(SEARCH_BAR_HINT_TEXT_COLOR));

			/*initialized search button and behavior*/
			this.objSearchButton=jsonRead.getJSONObject(OBJ_SEARCH_BUTTON);
			// The raw JSON of each button is kept alongside its ButtonBehavior, because the
			// analytics step below reads googleLogTitle from the full-text and index button
			// objects.
			this.btnSearchBehaviour=new ButtonBehavior(this.objSearchButton);


			/*initialized full text search button and behavior*/
			this.objFullTextSearchButton=jsonRead.getJSONObject(OBJ_FULL_TEXT_SEARCH_BUTTON);
			this.btnFullTextSearchBehaviour=new ButtonBehavior(this.objFullTextSearchButton);


			/*initialized index search button and behavior*/
			this.objIndexSearchButton=jsonRead.getJSONObject(OBJ_INDEX_SEARCH_BUTTON);
			this.btnIndexSearchBehaviour=new ButtonBehavior(this.objIndexSearchButton);

			/*initialized search analytics behavior  */
			this.objGAEvent=jsonRead.optJSONObject(OBJ_GA_EVENT);
			// Analytics is optional. Without googleAnalyticsEvent, or when enable is false or
			// absent (optBoolean then gives false), tracking stays off and the three name fields
			// stay null. Once it is enabled, viewName and both googleLogTitle keys become
			// required.
			if(this.objGAEvent!=null){
				this.isEnableSearchEventTracking=this.objGAEvent.optBoolean("enable");
				if(this.isEnableSearchEventTracking){
					this.searchEventName=this.objGAEvent.getString(EVENT_NAME);
					this.fullTextchSearButtonAnalyticsLog=this.objFullTextSearchButton.getString(GOOGLE_LOG_TITLE);
					this.indexSearchButtonAnalyticsLog=this.objIndexSearchButton.getString(GOOGLE_LOG_TITLE);
				}
			}

			/*initialized background color*/
			this.backgroundImage=BackgroundViewHandler.init(jsonRead);

		} catch (JSONException e) {
			LogCatManager.printLog(e);
			// Any missing required key ends here; the default message is used, so the specific key
			// appears only in the log.
			throw new ResourceNotFoundOrCorruptException();
		}
	}


	/**
	 * Returns a Singleton instance
	 * 
	 * @return SearchBehavior
	 */
	public static SearchBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new SearchBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				// instance stays null after a failure, so the next call retries the whole parse.
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	/**
	 * Resets the Singleton instance to null
	 */
	public static void reset() {
		// The next getInstance call re-parses the Search section into a new object.
		instance = null;
	}


	@Override
	public String getTitle() {
		// Returns the Title field that HeaderBehavior filled from the Search section.
		return Title;
	}

	public String getWordNotFoundMsg() {
		return WordNotFoundMsg;
	}

	public void setWordNotFoundMsg(String wordNotFoundMsg) {
		WordNotFoundMsg = wordNotFoundMsg;
	}

	/**
	 * Returns the same stored array as getSearchListBgColor, not a copy, so changes made by a
	 * caller show up in the singleton.
	 */
	public int[] getSearchListBgColors() {
		return searchListBgColor;
	}

	public int[] getSearchListDisabledBgColor() {
		return searchListDisabledBgColor;
	}

	public void setSearchListDisabledBgColor(int[] searchListDisabledBgColor) {
		this.searchListDisabledBgColor = searchListDisabledBgColor;
	}

	public int[] getSearchListDisabledTextColor() {
		return searchListDisabledTextColor;
	}

	public void setSearchListDisabledTextColor(int[] searchListDisabledTextColor) {
		this.searchListDisabledTextColor = searchListDisabledTextColor;
	}

	/**
	 * Holds TYPE_INDEX, TYPE_GLOBAL or TYPE_INDEX_GLOBAL as set by the constructor; setType stores
	 * any int unchecked.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public int[] getSearchListTextColor() {
		return searchListTextColor;
	}
	public void setSearchListTextColor(int[] searchListTextColor) {
		this.searchListTextColor = searchListTextColor;
	}
	public int[] getSearchListBgColor() {
		return searchListBgColor;
	}
	public void setSearchListBgColor(int[] searchListBgColor) {
		this.searchListBgColor = searchListBgColor;
	}

	public CustomViewBehavior getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(CustomViewBehavior backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public ButtonBehavior getBtnFullTextSearchBehaviour() {
		return btnFullTextSearchBehaviour;
	}

	public void setBtnFullTextSearchBehaviour(
			ButtonBehavior btnFullTextSearchBehaviour) {
		this.btnFullTextSearchBehaviour = btnFullTextSearchBehaviour;
	}

	public ButtonBehavior getBtnSearchBehaviour() {
		return btnSearchBehaviour;
	}

	public void setBtnSearchBehaviour(ButtonBehavior btnSearchBehaviour) {
		this.btnSearchBehaviour = btnSearchBehaviour;
	}

	public ButtonBehavior getBtnIndexSearchBehaviour() {
		return btnIndexSearchBehaviour;
	}

	public void setBtnIndexSearchBehaviour(ButtonBehavior btnIndexSearchBehaviour) {
		this.btnIndexSearchBehaviour = btnIndexSearchBehaviour;
	}

	public String getSerchBarHintText() {
		return serchBarHintText;
	}

	public void setSerchBarHintText(String serchBarHintText) {
		this.serchBarHintText = serchBarHintText;
	}

	public int[] getSearchBarHintTextColor() {
		return serchBarHintColor;
	}

	public void setSerchBarHintColor(int[] serchBarHintColor) {
		this.serchBarHintColor = serchBarHintColor;
	}

	/**
	 * True only when googleAnalyticsEvent was present with enable set to true, or after
	 * setEnableSearchEventTracking(true).
	 */
	public boolean isEnableSearchEventTracking() {
		return isEnableSearchEventTracking;
	}

	public void setEnableSearchEventTracking(boolean isEnableSearchEventTracking) {
		this.isEnableSearchEventTracking = isEnableSearchEventTracking;
	}	

	/**
	 * Taken from viewName, and null unless tracking was enabled at construction.
	 */
	public String getSearchEventName() {
		return searchEventName;
	}

	public void setSearchEventName(String searchEventName) {
		this.searchEventName = searchEventName;
	}

	/**
	 * The full-text button's googleLogTitle; null unless tracking was enabled at construction.
	 */
	public String getFullTextchSearButtonAnalyticsLog() {
		return fullTextchSearButtonAnalyticsLog;
	}

	public void setFullTextchSearButtonAnalyticsLog(
			String fullTextchSearButtonAnalyticsLog) {
		this.fullTextchSearButtonAnalyticsLog = fullTextchSearButtonAnalyticsLog;
	}

	/**
	 * The index button's googleLogTitle; null unless tracking was enabled at construction.
	 */
	public String getIndexSearchButtonAnalyticsLog() {
		return indexSearchButtonAnalyticsLog;
	}

	public void setIndexSearchButtonAnalyticsLog(
			String indexSearchButtonAnalyticsLog) {
		this.indexSearchButtonAnalyticsLog = indexSearchButtonAnalyticsLog;
	}


}
