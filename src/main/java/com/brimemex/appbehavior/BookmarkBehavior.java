/*
 * Loads the bookmark screen's display settings from the "BookmarkViewController" object of the
 * shared behavioral JSON and keeps them in one lazily created instance. getInstance builds that
 * instance on its first call. The private constructor reads most keys with strict getters, so a
 * missing or mistyped key becomes ResourceNotFoundOrCorruptException, which getInstance rethrows
 * as a RuntimeException. reset drops the cached instance, and the next getInstance then reads
 * everything again from BehavioralFileObject. The setters change only the in-memory values, never
 * the JSON they came from.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Behavior for BookmarkViewController
 * 
 */
public class BookmarkBehavior extends HeaderBehavior {

    // Attributes
    public static final String BOOKMARK_VIEW_CONTROLLER = "BookmarkViewController";
    /**
     * Keys inside the controller's JSON object. The constant names and their string values do not
     * always match: for example, EDIT_BOOKMARKS_FIRST_BLOCK reads "emptyBookmarksFirstBlock", and
     * EDIT_BOOKMARKS_BG_COLOR reads "emptyBookmarksBgColor".
     */
    public static final String EDIT_APOTHEKE_FIRST_BLOCK = "emptyApothekeFirstBlock";
    public static final String EDIT_APOTHEKE_SECOND_BLOCK = "emptyApothekeSecondBlock";
    public static final String EDIT_BOOKMARKS_FIRST_BLOCK = "emptyBookmarksFirstBlock";
    public static final String EDIT_BOOKMARKS_SECOND_BLOCK = "emptyBookmarksSecondBlock";
    public static final String EDIT_BTN_BG_COLOR = "editBtnBgColor";
    public static final String EDIT_BTN_TEXT_COLOR = "editBtnTextColor";
    public static final String EDIT_BTN_TEXT_SIZE = "editBtnTextSize";
    public static final String EDIT_BTN_TEXT_FONT_FAMILY = "editBtnTextFontFamily";
    public static final String EDIT_BOOKMARKS_BG_COLOR = "emptyBookmarksBgColor";
    public static final String EMPTY_NOTES_BOOKMARKS_TITLE_ITEM = "emptyNotesBookmarksTitleItem";
    public static final String NOTES_BOOKMARKS_EDIT_BTN = "notesBookmarksEditButton";
    public static final String NOTES_BOOKMARKS_DONE_BUTTON = "notesBookmarksDoneButton";
    public static final String EMPTY_NOTE_ITEM_TITLE_COLOR = "emptyNotesBookmarksItemColor";

    /**
     * Both keys are required, because the constructor reads them with getBoolean and getString.
     */
    public static final String IS_APOTHEKE_TAB = "isApothekeTab";
    public static final String APOTHEKE_TAB_NAME = "apothekeTabName";

    // GA log key
    public static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
    /**
     * ENABLE and EVENT_NAME are looked up inside the googleAnalyticsEvent object, not at the top
     * level of the controller object.
     */
    public static final String ENABLE = "enable";
    public static final String EVENT_NAME = "viewName";
    public static final String OBJ_CONTENT_TAB = "contentTab";
    public static final String OBJ_TOOLS_TAB = "toolTab";
    public static final String OBJ_NEWS_TAB = "newsTab";
    /**
     * Read from inside each of the three tab objects, not from the controller object itself.
     */
    public static final String GOOGLE_LOG_TITLE = "googleLogTitle";

    /**
     * Required boolean flags. A missing key fails construction.
     */
    public static final String SHOW_CONTENT_TAB = "showContentTab";
    public static final String SHOW_TOOLS_TAB = "showToolsTab";
    public static final String SHOW_NEWS_TAB = "showNewsTab";


    /**
     * Cached instance. It is null until the first getInstance call and becomes null again after
     * reset.
     */
    private static BookmarkBehavior instance;
    private String EditButtonTextFontFamily;
    private String EmptyBookmarkFirstBlock;
    private String EmptyBookmarkSecondBlock;
    private String EmptyBookmarkItemTitle;
    /**
     * Keeps the whole array returned by getColors, while EditButtonTextColor keeps only its first
     * element.
     */
    private int[] EditButtonBgColor;
    private int EditButtonTextColor;
    private int EditTextSize;
    private int emptyBookmarkItemTitleColor;
    private int[] EmptyBookmarkBgColor;
    private String BookmarkDoneButtonText;
    private String BookmarkEditButtonText;
    private CustomViewBehavior backgroundImage;
    private JSONObject objGAEvent;

    /**
     * These stay false or null unless googleAnalyticsEvent is present and its "enable" value is
     * true.
     */
    private boolean isEnableBookmarksEventTracking;
    private String bookmarksEventName;
    private String contentTabAnalyticsLog;
    private String toolsTabAnalyticsLog;
    private String newsTabAnalyticsLog;

    private boolean apothekeTab;
    private String apothekeTabName;

    private TextViewBehavior apothekeEmptyFirstTextView;
    private TextViewBehavior apothekeEmptySecondTextView;

    private boolean showContentTab;
    private boolean showToolTab;
    private boolean showNewsTab;

    /**
     * Private constructor of bookmarks behavior
     * 
     * @throws ResourceNotFoundOrCorruptException
     */
    private BookmarkBehavior() throws ResourceNotFoundOrCorruptException {
        // HeaderBehavior receives the same root object and controller key that this constructor
        // reads below.
        super(BehavioralFileObject.getInstance(), BOOKMARK_VIEW_CONTROLLER);
        try {
            // getJSONObject throws JSONException if the controller key is absent. The catch at the
            // end turns that into ResourceNotFoundOrCorruptException.
            JSONObject objBookmark = BehavioralFileObject.getInstance().getJSONObject(BOOKMARK_VIEW_CONTROLLER);

            apothekeTab = objBookmark.getBoolean(IS_APOTHEKE_TAB);
            apothekeTabName = objBookmark.getString(APOTHEKE_TAB_NAME);

            EditButtonTextFontFamily = objBookmark.getString(EDIT_BTN_TEXT_FONT_FAMILY);
            EmptyBookmarkFirstBlock = objBookmark.getString(EDIT_BOOKMARKS_FIRST_BLOCK);
            EmptyBookmarkSecondBlock = objBookmark.getString(EDIT_BOOKMARKS_SECOND_BLOCK);

            // The nested block objects are handed whole to TextViewBehavior instead of being read
            // field by field here.
            apothekeEmptyFirstTextView = new TextViewBehavior(objBookmark.getJSONObject(EDIT_APOTHEKE_FIRST_BLOCK));
            apothekeEmptySecondTextView = new TextViewBehavior(objBookmark.getJSONObject(EDIT_APOTHEKE_SECOND_BLOCK));

            EmptyBookmarkBgColor = getColors(objBookmark.getJSONArray(EDIT_BOOKMARKS_BG_COLOR));
            EmptyBookmarkItemTitle = objBookmark.getString(EMPTY_NOTES_BOOKMARKS_TITLE_ITEM);
            BookmarkDoneButtonText = objBookmark.getString(NOTES_BOOKMARKS_DONE_BUTTON);
            BookmarkEditButtonText = objBookmark.getString(NOTES_BOOKMARKS_EDIT_BTN);
            EditButtonBgColor = getColors(objBookmark.getJSONArray(EDIT_BTN_BG_COLOR));
            // Only element 0 of the converted array is kept as the single text color.
            EditButtonTextColor = getColors(objBookmark.getJSONArray(EDIT_BTN_TEXT_COLOR))[0];
            EditTextSize = objBookmark.getInt(EDIT_BTN_TEXT_SIZE);
            emptyBookmarkItemTitleColor = getColors(objBookmark.getJSONArray(EMPTY_NOTE_ITEM_TITLE_COLOR))[0];
            // BackgroundViewHandler.init gets the whole controller object and reads its own keys
            // from it.
            backgroundImage = BackgroundViewHandler.init(objBookmark);

            showContentTab = objBookmark.getBoolean(SHOW_CONTENT_TAB);
            showToolTab = objBookmark.getBoolean(SHOW_TOOLS_TAB);
            showNewsTab = objBookmark.getBoolean(SHOW_NEWS_TAB);

            // optJSONObject returns null for an absent key, so these objects are optional at this
            // point. They are read only when tracking is enabled, so all three must exist in that
            // case.
            JSONObject contentTab = objBookmark.optJSONObject(OBJ_CONTENT_TAB);
            JSONObject toolTab = objBookmark.optJSONObject(OBJ_TOOLS_TAB);
            JSONObject newsTab = objBookmark.optJSONObject(OBJ_NEWS_TAB);


            //GA log
            objGAEvent = objBookmark.optJSONObject(OBJ_GA_EVENT);

            // The whole analytics block is optional. Without it, the tracking flag stays false and
            // the event name and tab log titles stay null.
            if (objGAEvent != null) {
                // optBoolean gives false when "enable" is missing or cannot be read as a boolean,
                // so tracking is off by default.
                isEnableBookmarksEventTracking = objGAEvent.optBoolean(ENABLE);

                if (isEnableBookmarksEventTracking) {
                    // Once tracking is enabled, viewName becomes mandatory, because getString
                    // throws if it is missing.
                    bookmarksEventName = objGAEvent.getString(EVENT_NAME);

                    // Each tab object needs a googleLogTitle string when tracking is on. For
                    // example, with enable true and contentTab lacking the key, getString throws
                    // and construction fails.
                    contentTabAnalyticsLog = contentTab.getString(GOOGLE_LOG_TITLE);
                    toolsTabAnalyticsLog = toolTab.getString(GOOGLE_LOG_TITLE);
                    newsTabAnalyticsLog = newsTab.getString(GOOGLE_LOG_TITLE);
                }

            }
        } catch(JSONException e) {
            // The JSON error is logged first, then rethrown with its toString text as the message.
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.toString());
        }

    }

    /**
     * Get bookmark singleton object
     * 
     * @return instance
     */
    public static BookmarkBehavior getInstance() {
        // Built on the first request. Later calls return the same object until reset clears it.
        if(instance == null) {
            try {
                instance = new BookmarkBehavior();
            } catch(ResourceNotFoundOrCorruptException e) {
                // The checked exception is rethrown unchecked with only its message. Because
                // instance stays null, the next call tries to build it again.
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    /**
     * Reset instance
     */
    public static void reset() {
        // The next getInstance reads the JSON again. Callers still holding the old reference keep
        // its old values.
        instance = null;
    }

    /**
     * @return the editButtonTextFontFamily
     */
    public String getEditButtonTextFontFamily() {
        return EditButtonTextFontFamily;
    }

    /**
     * @param editButtonTextFamily
     *            the editButtonTextFontFamily to set
     */
    public void setEditButtonTextFontFamily(String editButtonTextFamily) {
        // Changes only the cached value on this instance. The behavioral JSON is untouched.
        EditButtonTextFontFamily = editButtonTextFamily;
    }

    /**
     * @return the emptyBookmarkFirstBlock
     */
    public String getEmptyBookmarkFirstBlock() {
        return EmptyBookmarkFirstBlock;
    }

    /**
     * @param emptyBookmarkFirstBlock
     *            the emptyBookmarkFirstBlock to set
     */
    public void setEmptyBookmarkFirstBlock(String emptyBookmarkFirstBlock) {
        EmptyBookmarkFirstBlock = emptyBookmarkFirstBlock;
    }

    /**
     * @return the emptyBookmarkSecondBlock
     */
    public String getEmptyBookmarkSecondBlock() {
        return EmptyBookmarkSecondBlock;
    }

    /**
     * @param emptyBookmarkSecondBlock
     *            the emptyBookmarkSecondBlock to set
     */
    public void setEmptyBookmarkSecondBlock(String emptyBookmarkSecondBlock) {
        EmptyBookmarkSecondBlock = emptyBookmarkSecondBlock;
    }

    /**
     * @return the emptyBookmarkItemTitle
     */
    public String getEmptyBookmarkItemTitle() {
        return EmptyBookmarkItemTitle;
    }

    /**
     * @param emptyBookmarkItemTitle
     *            the emptyBookmarkItemTitle to set
     */
    public void setEmptyBookmarkItemTitle(String emptyBookmarkItemTitle) {
        EmptyBookmarkItemTitle = emptyBookmarkItemTitle;
    }

    /**
     * @return the BookmarkDoneButtonText
     */
    public String getBookmarkDoneButtonText() {
        return BookmarkDoneButtonText;
    }

    /**
     * @param bookmarkDoneButtonText
     *            the BookmarkDoneButtonText to set
     */
    public void setBookmarkDoneButtonText(String bookmarkDoneButtonText) {
        BookmarkDoneButtonText = bookmarkDoneButtonText;
    }

    /**
     * @return the BookmarkEditButtonText
     */
    public String getBookmarkEditButtonText() {
        return BookmarkEditButtonText;
    }

    /**
     * @param bookmarkEditButtonText
     *            the BookmarkEditButtonText to set
     */
    public void setBookmarkEditButtonText(String bookmarkEditButtonText) {
        BookmarkEditButtonText = bookmarkEditButtonText;
    }

    /**
     * @return the editTextSize
     */
    public int getEditTextSize() {
        return EditTextSize;
    }

    /**
     * @param editTextSize
     *            the editTextSize to set
     */
    public void setEditTextSize(int editTextSize) {
        EditTextSize = editTextSize;
    }

    /**
     * @return the editButtonBgColor
     */
    public int[] getEditButtonBgColor() {
        // Returns the stored array itself, so writes into it by a caller change the shared
        // instance's colors.
        return EditButtonBgColor;
    }

    /**
     * @param editButtonBgColor
     *            the editButtonBgColor to set
     */
    public void setEditButtonBgColor(int[] editButtonBgColor) {
        // Stores the given array reference as is.
        EditButtonBgColor = editButtonBgColor;
    }

    /**
     * @return the emptyBookmarkBgColor
     */
    public int[] getEmptyBookmarkBgColor() {
        // Same array sharing as getEditButtonBgColor: the caller gets the stored array, not a
        // copy.
        return EmptyBookmarkBgColor;
    }

    /**
     * @param emptyBookmarkBgColor
     *            the emptyBookmarkBgColor to set
     */
    public void setEmptyBookmarkBgColor(int[] emptyBookmarkBgColor) {
        EmptyBookmarkBgColor = emptyBookmarkBgColor;
    }

    /**
     * @return the editButtonTextColor
     */
    public int getEditButtonTextColor() {
        // A single color value, taken from element 0 of the "editBtnTextColor" array at load time.
        return EditButtonTextColor;
    }

    /**
     * @param editButtonTextColor
     *            the editButtonTextColor to set
     */
    public void setEditButtonTextColor(int editButtonTextColor) {
        EditButtonTextColor = editButtonTextColor;
    }

    /**
     * @return the emptyBookmarkItemTitleColor
     */
    public int getEmptyBookmarkItemTitleColor() {
        return emptyBookmarkItemTitleColor;
    }

    /**
     * @param emptyBookmarkItemTitleColor
     *            the emptyBookmarkItemTitleColor to set
     */
    public void setEmptyBookmarkItemTitleColor(int emptyBookmarkItemTitleColor) {
        this.emptyBookmarkItemTitleColor = emptyBookmarkItemTitleColor;
    }

    /**
     * @return the backgroundImage
     */
    public CustomViewBehavior getBackgroundImage() {
        // The result of BackgroundViewHandler.init for the controller object, computed once during
        // construction.
        return backgroundImage;
    }

    /**
     * @param backgroundImage
     *            the backgroundImage to set
     */
    public void setBackgroundImage(CustomViewBehavior backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * @return the isEnableBookmarksEventTracking
     */
    public boolean isEnableBookmarksEventTracking() {
        // True only if googleAnalyticsEvent existed with enable true when the instance was built,
        // unless a setter changed it later.
        return isEnableBookmarksEventTracking;
    }

    /**
     * @param isEnableBookmarksEventTracking
     *            the isEnableBookmarksEventTracking to set
     */
    public void setEnableBookmarksEventTracking(boolean isEnableBookmarksEventTracking) {
        this.isEnableBookmarksEventTracking = isEnableBookmarksEventTracking;
    }

    /**
     * @return the bookmarksEventName
     */
    public String getBookmarksEventName() {
        // Null whenever tracking was disabled or absent at load time.
        return bookmarksEventName;
    }

    /**
     * @param bookmarkEventName
     *            the bookmarksEventName to set
     */
    public void setBookmarksEventName(String bookmarkEventName) {
        this.bookmarksEventName = bookmarkEventName;
    }

    /**
     * @return the contentTabAnalyticsLog
     */
    public String getContentTabAnalyticsLog() {
        // Null unless tracking was enabled at load. This holds for the tools and news logs too.
        return contentTabAnalyticsLog;
    }

    /**
     * @param contentTabAnalyticsLog
     *            the contentTabAnalyticsLog to set
     */
    public void setContentTabAnalyticsLog(String contentTabAnalyticsLog) {
        this.contentTabAnalyticsLog = contentTabAnalyticsLog;
    }

    /**
     * @return the toolsTabAnalyticsLog
     */
    public String getToolsTabAnalyticsLog() {
        return toolsTabAnalyticsLog;
    }

    /**
     * @param toolsTabAnalyticsLog
     *            the toolsTabAnalyticsLog to set
     */
    public void setToolsTabAnalyticsLog(String toolsTabAnalyticsLog) {
        this.toolsTabAnalyticsLog = toolsTabAnalyticsLog;
    }

    /**
     * @return the newsTabAnalyticsLog
     */
    public String getNewsTabAnalyticsLog() {
        return newsTabAnalyticsLog;
    }

    /**
     * @param newsTabAnalyticsLog
     *            the newsTabAnalyticsLog to set
     */
    public void setNewsTabAnalyticsLog(String newsTabAnalyticsLog) {
        this.newsTabAnalyticsLog = newsTabAnalyticsLog;
    }

    /**
     * @return the apothekeTab
     */
    public boolean isApothekeTab() {
        return apothekeTab;
    }

    /**
     * @param apoEmpty the apothekeTab to set
     */
    public void setApothekeTab(boolean apoEmpty) {
        // The parameter apoEmpty sets the apothekeTab flag.
        this.apothekeTab = apoEmpty;
    }

    /**
     * @return the apothekeTabName
     */
    public String getApothekeTabName() {
        return apothekeTabName;
    }

    /**
     * @param apothekeTabName the apothekeTabName to set
     */
    public void setApothekeTabName(String apothekeTabName) {
        this.apothekeTabName = apothekeTabName;
    }

    /**
     * @return the apothekeEmptyFirstTextView
     */
    public TextViewBehavior getApothekeEmptyFirstTextView() {
        // Built from the "emptyApothekeFirstBlock" object during construction.
        return apothekeEmptyFirstTextView;
    }

    /**
     * @param apothekeEmptyFirstTextView the apothekeEmptyFirstTextView to set
     */
    public void setApothekeEmptyFirstTextView(TextViewBehavior apothekeEmptyFirstTextView) {
        this.apothekeEmptyFirstTextView = apothekeEmptyFirstTextView;
    }

    /**
     * @return the apothekeEmptySecondTextView
     */
    public TextViewBehavior getApothekeEmptySecondTextView() {
        return apothekeEmptySecondTextView;
    }

    /**
     * @param apothekeEmptySecondTextView the apothekeEmptySecondTextView to set
     */
    public void setApothekeEmptySecondTextView(TextViewBehavior apothekeEmptySecondTextView) {
        this.apothekeEmptySecondTextView = apothekeEmptySecondTextView;
    }

    /**
     * Read with getBoolean from "showContentTab", so the flag always reflects a key that had to be
     * present at load.
     */
    public boolean isShowContentTab() {
        return showContentTab;
    }

    public boolean isShowNewsTab() {
        return showNewsTab;
    }

    public boolean isShowToolTab() {
        return showToolTab;
    }
}
