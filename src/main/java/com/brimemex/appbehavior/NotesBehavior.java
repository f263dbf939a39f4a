/*
 * Holds the styling, text and feature flags for the notes screen, read once from the "NotesView"
 * object of the behavior JSON and then served through getters and setters. getInstance builds and
 * caches the single instance through the private constructor, which reads the required keys,
 * copies tab styling from AppCommonUI, and reads the search and analytics blocks only when they
 * are present and enabled. A JSON error in the constructor becomes
 * ResourceNotFoundOrCorruptException, which getInstance rethrows as RuntimeException. reset drops
 * the cached instance so that the next getInstance rebuilds it, and setters change only the
 * in-memory copy.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The superclass receives the same behavior file object and the "NotesView" key that the
 * constructor reads its own settings from.
 */
public class NotesBehavior extends HeaderBehavior 
{
    private String EmptyNoteMessage;
    private String KeyboardHideButtonImage;
    private String DeleteNoteButtonImage;
    private String SaveNoteButtonImage;
    private String noteViewEmptyImage;
    private boolean imageFromServer;
    private String editButtonTextTitle;
    /**
     * Only the first entry of the color array from the JSON is kept here; see the [0] index in the
     * constructor.
     */
    private int editButtonTextColor;
    private int editButtonTextSize;
    private String editButtonTextFontFamily;
    private String emptyNoteFirstBlockText;
    private String emptyNoteSecondBlockText;
    private String emptyNoteItemTitle;
    private int emptyNoteItemTitleColor;
    /**
     * Holds the whole array returned by getColors, unlike the single-int color fields, which keep
     * only its first entry.
     */
    private int[] editbuttonBgColor;
    private int[] emptyNoteBgColor;
    private String noteDoneButtonText;
    private String noteEditButtonText;
    private String notePadeBgImage;
    private String noteTextFontFamily;
    /**
     * Stored as a String because the constructor reads it with getString, while the other sizes in
     * this class are ints read with getInt.
     */
    private String noteTextFontSize;
    /**
     * The constructor never assigns this field, so it stays null until setNoteTextBgColor is
     * called.
     */
    private int[] noteTextBgColor;
    private int noteTextColor;
    private String contentTabTitle;
    private String toolTabTitle;
    private String tabTitleFontFamily;
    /**
     * These tab style fields are copied from AppCommonUI when the instance is built, not read from
     * the "NotesView" object.
     */
    private int selectedTabTextColor;
    private int deselectedTabTextColor;
    private int[] selectedTabColor;
    private int[] deselectedTabColor;
    private int tabTitleSize;
    /**
     * The three tab visibility flags are required booleans in the JSON and have no setters, so
     * only the constructor sets them.
     */
    private boolean showContentTab;
    private boolean showToolTab;
    private boolean showNewsTab;
    /**
     * Cached single instance: null until the first getInstance call succeeds, and set back to null
     * by reset.
     */
    private static NotesBehavior instance;
    private CustomViewBehavior backgroundImage;
    
    /**
     * The search fields below are package-private and are filled only when a "noteSearch" object
     * exists and its "enable" is true; otherwise they keep their defaults of false, null and 0.
     */
    boolean isEnableNotesSearch;
    int[] noteSearchViewBgColorHex;
    int textHighlighColorHex;
    String searchBtnImageName;
    int searchBarTextColorHex;
    int[] noteSearchBarBgColorHex;
    String cancelBtnText;
    int cancelBtnTxtColorHex;
    int cancelBtnTextSize;;
    String cancelBtnTextFontFamily;
    int[] cancelBtnBgColorHex;
    private String emptySearchText;
    private int emptySearchTextColorHex;
    private int emptySearchTextSize;
    private String emptySearchTextFontFamily;
    private int[] emptySearchTextBgColorHex;
    
    /**
     * Keeps the raw "googleAnalyticsEvent" object, or null when the key is absent; no getter
     * exposes it.
     */
    private JSONObject objGAEvent; 
    /**
     * True only when "googleAnalyticsEvent" exists and its "enable" is true; optBoolean yields
     * false when "enable" is missing.
     */
    private boolean isEnableNotesEventTracking;
    private String notesEventName;
    /**
     * The three tab log titles are read from the tab objects' "googleLogTitle" only when event
     * tracking is enabled, and otherwise stay null.
     */
    private String contentTabAnalyticsLog;
    private String toolsTabAnalyticsLog;
    private String newsTabAnalyticsLog;

    /**
     * Names the section of the behavior file that this class reads, and is also passed to the
     * superclass.
     */
    public static final String NOTES_VIEW = "NotesView";
    /**
     * The keys from here down are looked up inside the "noteSearch" object or its "searchBar",
     * "cancelBtn" and "emptyNoteSearchView" children. TEXT, TEXT_COLOR, BG_COLOR, FONT_SIZE and
     * FONT_FAMILY are shared by those children, and ENABLE is also read from
     * "googleAnalyticsEvent".
     */
    public static final String SEARCH_BTN_IMG_NAME = "searchBtnImageName";
    public static final String TEXT_HIGHLIGHT_COLOR = "textHighlighColor";
    public static final String OBJ_NOTE_SEARCH = "noteSearch";
    public static final String OBJ_SEARCH_BAR = "searchBar";
    public static final String OBJ_CANCEL_BUTTON = "cancelBtn";
    public static final String ENABLE = "enable";
    public static final String BG_COLOR = "bgColor";
    public static final String TEXT_COLOR = "textColor";
    public static final String FONT_FAMILY = "fontFamily";
    public static final String FONT_SIZE = "fontSize";
    public static final String TEXT = "text";
    public static final String GIVE_NOTE = "giveNote";
    public static final String NOTES_OKAY = "notesOkay";
    public static final String OBJ_EMPTY_NOTE_SEARCH_VIEW = "emptyNoteSearchView";

    public String getEmptyNoteMessage()
    {
        return EmptyNoteMessage;
    }

    public void setEmptyNoteMessage(String emptyNoteMessage)
    {
        EmptyNoteMessage = emptyNoteMessage;
    }

    /**
     * Appends ".png" to the stored base name. For example, a stored "hideKb" returns "hideKb.png",
     * while a null field yields "null.png" through string concatenation.
     */
    public String getKeyboardHideButtonImage()
    {
        return KeyboardHideButtonImage+".png";
    }

    public void setKeyboardHideButtonImage(String keyboardHideButtonImage)
    {
        KeyboardHideButtonImage = keyboardHideButtonImage;
    }

    /**
     * Returns the stored name with ".png" appended, the same way as getKeyboardHideButtonImage.
     */
    public String getDeleteNoteButtonImage()
    {
        return DeleteNoteButtonImage+".png";
    }

    public void setDeleteNoteButtonImage(String deleteNoteButtonImage)
    {
        DeleteNoteButtonImage = deleteNoteButtonImage;
    }

    /**
     * Returns the stored name with ".png" appended; the setter takes the base name without an
     * extension.
     */
    public String getSaveNoteButtonImage()
    {
        return SaveNoteButtonImage+".png";
    }

    public void setSaveNoteButtonImage(String saveNoteButtonImage)
    {
        SaveNoteButtonImage = saveNoteButtonImage;
    }

    public boolean isImageFromServer()
    {
        return imageFromServer;
    }

    public void setImageFromServer(boolean imageFromServer)
    {
        this.imageFromServer = imageFromServer;
    }

    /**
     * Unlike the button image getters, this one returns the stored value unchanged, with no
     * extension added.
     */
    public String getNotePadeBgImage()
    {
        return notePadeBgImage;
    }

    public void setNotePadeBgImage(String notePadeBgImage)
    {
        this.notePadeBgImage = notePadeBgImage;
    }

    /**
     * Returned as stored; no ".png" suffix is added here.
     */
    public String getNoteViewEmptyImage()
    {
        return noteViewEmptyImage;
    }

    public void setNoteViewEmptyImage(String noteViewEmptyImage)
    {
        this.noteViewEmptyImage = noteViewEmptyImage;
    }

    public String getEditButtonTextTitle()
    {
        return editButtonTextTitle;
    }

    public void setEditButtonTextTitle(String editButtonTextTitle)
    {
        this.editButtonTextTitle = editButtonTextTitle;
    }

    public String getEditButtonTextFontFamily()
    {
        return editButtonTextFontFamily;
    }

    public void setEditButtonTextFontFamily(String editButtonTextFontFamily)
    {
        this.editButtonTextFontFamily = editButtonTextFontFamily;
    }

    public String getEmptyNoteFirstBlockText()
    {
        return emptyNoteFirstBlockText;
    }

    public void setEmptyNoteFirstBlockText(String emptyNoteFirstBlockText)
    {
        this.emptyNoteFirstBlockText = emptyNoteFirstBlockText;
    }

    public String getEmptyNoteSecondBlockText()
    {
        return emptyNoteSecondBlockText;
    }

    public void setEmptyNoteSecondBlockText(String emptyNoteSecondBlockText)
    {
        this.emptyNoteSecondBlockText = emptyNoteSecondBlockText;
    }

    public String getEmptyNoteItemTitle()
    {
        return emptyNoteItemTitle;
    }

    public void setEmptyNoteItemTitle(String emptyNoteItemTitle)
    {
        this.emptyNoteItemTitle = emptyNoteItemTitle;
    }

    public String getNoteDoneButtonText()
    {
        return noteDoneButtonText;
    }

    public void setNoteDoneButtonText(String noteDoneButtonText)
    {
        this.noteDoneButtonText = noteDoneButtonText;
    }

    public String getNoteEditButtonText()
    {
        return noteEditButtonText;
    }

    public void setNoteEditButtonText(String noteEditButtonText)
    {
        this.noteEditButtonText = noteEditButtonText;
    }

    public String getNoteTextFontFamily()
    {
        return noteTextFontFamily;
    }

    public void setNoteTextFontFamily(String noteTextFontFamily)
    {
        this.noteTextFontFamily = noteTextFontFamily;
    }

    public String getNoteTextFontSize()
    {
        return noteTextFontSize;
    }

    public void setNoteTextFontSize(String noteTextFontSize)
    {
        this.noteTextFontSize = noteTextFontSize;
    }

    public int[] getNoteTextBgColor()
    {
        return noteTextBgColor;
    }

    public void setNoteTextBgColor(int[] noteTextBgColor)
    {
        this.noteTextBgColor = noteTextBgColor;
    }

    public int getNoteTextColor()
    {
        return noteTextColor;
    }

    public void setNoteTextColor(int noteTextColor)
    {
        this.noteTextColor = noteTextColor;
    }

    public int getEditButtonTextColor()
    {
        return editButtonTextColor;
    }

    public void setEditButtonTextColor(int editButtonTextColor)
    {
        this.editButtonTextColor = editButtonTextColor;
    }

    public int getEditButtonTextSize()
    {
        return editButtonTextSize;
    }

    public void setEditButtonTextSize(int editButtonTextSize)
    {
        this.editButtonTextSize = editButtonTextSize;
    }

    public int[] getEditbuttonBgColor()
    {
        return editbuttonBgColor;
    }

    public void setEditbuttonBgColor(int[] editbuttonBgColor)
    {
        this.editbuttonBgColor = editbuttonBgColor;
    }

    public int[] getEmptyNoteBgColor()
    {
        return emptyNoteBgColor;
    }

    public void setEmptyNoteBgColor(int[] emptyNoteBgColor)
    {
        this.emptyNoteBgColor = emptyNoteBgColor;
    }

    public String getContentTabTitle()
    {
        return contentTabTitle;
    }

    public void setContentTabTitle(String contentTabTitle)
    {
        this.contentTabTitle = contentTabTitle;
    }

    public String getToolTabTitle()
    {
        return toolTabTitle;
    }

    public void setToolTabTitle(String toolTabTitle)
    {
        this.toolTabTitle = toolTabTitle;
    }

    public String getTabTitleFontFamily()
    {
        return tabTitleFontFamily;
    }

    public void setTabTitleFontFamily(String tabTitleFontFamily)
    {
        this.tabTitleFontFamily = tabTitleFontFamily;
    }

    public int[] getSelectedTabColor()
    {
        return selectedTabColor;
    }

    public void setSelectedTabColor(int[] selectedTabColor)
    {
        this.selectedTabColor = selectedTabColor;
    }

    public int[] getDeselectedTabColor()
    {
        return deselectedTabColor;
    }

    public void setDeselectedTabColor(int[] deselectedTabColor)
    {
        this.deselectedTabColor = deselectedTabColor;
    }

    public int getSelectedTabTextColor()
    {
        return selectedTabTextColor;
    }

    public void setSelectedTabTextColor(int selectedTabTextColor)
    {
        this.selectedTabTextColor = selectedTabTextColor;
    }

    public int getDeselectedTabTextColor()
    {
        return deselectedTabTextColor;
    }

    public void setDeselectedTabTextColor(int deselectedTabTextColor)
    {
        this.deselectedTabTextColor = deselectedTabTextColor;
    }

    public int getTabTitleSize()
    {
        return tabTitleSize;
    }

    public void setTabTitleSize(int tabTitleSize)
    {
        this.tabTitleSize = tabTitleSize;
    }

    public int getEmptyNoteItemTitleColor()
    {
        return emptyNoteItemTitleColor;
    }

    public void setEmptyNoteItemTitleColor(int emptyNoteItemTitleColor)
    {
        this.emptyNoteItemTitleColor = emptyNoteItemTitleColor;
    }

    public boolean isShowContentTab()
    {
        return showContentTab;
    }

    public boolean isShowNewsTab()
    {
        return showNewsTab;
    }

    public boolean isShowToolTab()
    {
        return showToolTab;
    }

    /**
     * Built in the constructor by BackgroundViewHandler.init from the whole "NotesView" object.
     */
    public CustomViewBehavior getBackgroundImage()
    {
        return backgroundImage;
    }

    public void setBackgroundImage(CustomViewBehavior backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }
    
    /**
     * Clears the cached instance, so the next getInstance reads the behavior file again.
     * References obtained earlier keep their old values.
     */
    public static void reset()
    {
        instance=null;
    }
    
    public int getTextHighlighColorHex()
    {
        return textHighlighColorHex;
    }

    public void setTextHighlighColorHex(int textHighlighColorHex)
    {
        this.textHighlighColorHex = textHighlighColorHex;
    }

    public int getSearchBarTextColorHex()
    {
        return searchBarTextColorHex;
    }

    public void setSearchBarTextColorHex(int searchBarTextColorHex)
    {
        this.searchBarTextColorHex = searchBarTextColorHex;
    }

    public int getCancelBtnTxtColorHex()
    {
        return cancelBtnTxtColorHex;
    }

    public void setCancelBtnTxtColorHex(int cancelBtnTxtColorHex)
    {
        this.cancelBtnTxtColorHex = cancelBtnTxtColorHex;
    }

    public int[] getNoteSearchViewBgColorHex()
    {
        return noteSearchViewBgColorHex;
    }

    public void setNoteSearchViewBgColorHex(int[] noteSearchViewBgColorHex)
    {
        this.noteSearchViewBgColorHex = noteSearchViewBgColorHex;
    }

    public int[] getNoteSearchBarBgColorHex()
    {
        return noteSearchBarBgColorHex;
    }

    public void setNoteSearchBarBgColorHex(int[] noteSearchBarBgColorHex)
    {
        this.noteSearchBarBgColorHex = noteSearchBarBgColorHex;
    }

    public int[] getCancelBtnBgColorHex()
    {
        return cancelBtnBgColorHex;
    }

    public void setCancelBtnBgColorHex(int[] cancelBtnBgColorHex)
    {
        this.cancelBtnBgColorHex = cancelBtnBgColorHex;
    }

    /**
     * Adds ".png" to the stored name. When search is disabled the field stays null and this
     * returns "null.png".
     */
    public String getSearchBtnImageName()
    {
        return searchBtnImageName+ ".png";
    }

    public void setSearchBtnImageName(String searchBtnImageName)
    {
        this.searchBtnImageName = searchBtnImageName;
    }

    public String getCancelBtnText()
    {
        return cancelBtnText;
    }

    public void setCancelBtnText(String cancelBtnText)
    {
        this.cancelBtnText = cancelBtnText;
    }

    /**
     * Reflects the "enable" flag of the "noteSearch" object, or false when that object is absent,
     * unless the setter has changed it.
     */
    public boolean isEnableNotesSearch()
    {
        return isEnableNotesSearch;
    }

    public void setEnableNotesSearch(boolean isEnableNotesSearch)
    {
        this.isEnableNotesSearch = isEnableNotesSearch;
    }

    public int getCancelBtnTextSize()
    {
        return cancelBtnTextSize;
    }

    public void setCancelBtnTextSize(int cancelBtnTextSize)
    {
        this.cancelBtnTextSize = cancelBtnTextSize;
    }

    public String getCancelBtnTextFontFamily()
    {
        return cancelBtnTextFontFamily;
    }

    public void setCancelBtnTextFontFamily(String cancelBtnTextFontFamily)
    {
        this.cancelBtnTextFontFamily = cancelBtnTextFontFamily;
    }

    public String getEmptySearchText()
    {
        return emptySearchText;
    }

    public void setEmptySearchText(String emptySearchText)
    {
        this.emptySearchText = emptySearchText;
    }

    public int getEmptySearchTextColorHex()
    {
        return emptySearchTextColorHex;
    }

    public void setEmptySearchTextColorHex(int emptySearchTextColorHex)
    {
        this.emptySearchTextColorHex = emptySearchTextColorHex;
    }

    public int getEmptySearchTextSize()
    {
        return emptySearchTextSize;
    }

    public void setEmptySearchTextSize(int emptySearchTextSize)
    {
        this.emptySearchTextSize = emptySearchTextSize;
    }

    public String getEmptySearchTextFontFamily()
    {
        return emptySearchTextFontFamily;
    }

    public void setEmptySearchTextFontFamily(String emptySearchTextFontFamily)
    {
        this.emptySearchTextFontFamily = emptySearchTextFontFamily;
    }

    public int[] getEmptySearchTextBgColorHex()
    {
        return emptySearchTextBgColorHex;
    }

    public void setEmptySearchTextBgColorHex(int[] emptySearchTextBgColorHex)
    {
        this.emptySearchTextBgColorHex = emptySearchTextBgColorHex;
    }

    /**
     * True only when the analytics block exists with "enable" set to true; in that case the tab
     * log titles below were read as well.
     */
    public boolean isEnableNotesEventTracking()
    {
        return isEnableNotesEventTracking;
    }

    public void setEnableNotesEventTracking(boolean isEnableNotesEventTracking)
    {
        this.isEnableNotesEventTracking = isEnableNotesEventTracking;
    }

    public String getNotesEventName()
    {
        return notesEventName;
    }

    public void setNotesEventName(String notesEventName)
    {
        this.notesEventName = notesEventName;
    }

    public String getContentTabAnalyticsLog()
    {
        return contentTabAnalyticsLog;
    }

    public void setContentTabAnalyticsLog(String contentTabAnalyticsLog)
    {
        this.contentTabAnalyticsLog = contentTabAnalyticsLog;
    }

    public String getToolsTabAnalyticsLog()
    {
        return toolsTabAnalyticsLog;
    }

    public void setToolsTabAnalyticsLog(String toolsTabAnalyticsLog)
    {
        this.toolsTabAnalyticsLog = toolsTabAnalyticsLog;
    }

    public String getNewsTabAnalyticsLog()
    {
        return newsTabAnalyticsLog;
    }

    public void setNewsTabAnalyticsLog(String newsTabAnalyticsLog)
    {
        this.newsTabAnalyticsLog = newsTabAnalyticsLog;
    }


    /**
     * Reads every setting from the "NotesView" object. The superclass constructor must run first,
     * which Java requires anyway. Each getString, getBoolean, getInt and getJSONArray call is
     * mandatory, so the first missing or mistyped key aborts construction. Because instance is
     * assigned only after this returns, no half-built object is ever cached.
     */
    private NotesBehavior() throws ResourceNotFoundOrCorruptException
    {
        super(BehavioralFileObject.getInstance(),NOTES_VIEW);
        try
        {
            // Throws JSONException when the "NotesView" section is missing; the catch below turns
            // that into ResourceNotFoundOrCorruptException.
            JSONObject jsonObject = BehavioralFileObject.getInstance().getJSONObject(NOTES_VIEW);
            EmptyNoteMessage=jsonObject.getString(EMPTY_NOTE_MSG);
            KeyboardHideButtonImage=jsonObject.getString(KEYBORD_HIDE_BTN_IMG);
            DeleteNoteButtonImage=jsonObject.getString(DELETE_NOTE_BTN_IMG);
            SaveNoteButtonImage=jsonObject.getString(SAVE_NOTE_BTN_IMG);
            noteViewEmptyImage=jsonObject.getString(NOTE_VIEW_EMPTY_IMAGE);
            // Required boolean; a missing key or a non-boolean value stops construction.
            imageFromServer=jsonObject.getBoolean(REQUIRED_IMG_COME_FROM_SERVER);
            editButtonTextTitle=jsonObject.getString(EDIT_BTN_TEXT_TITLE);
            // getColors turns the JSON array into ints, and [0] keeps only the first color for a
            // single-color field.
            editButtonTextColor=getColors(jsonObject.getJSONArray(EDIT_BTN_TEXT_COLOR))[0];
            editButtonTextSize=jsonObject.getInt(EDIT_BTN_TEXT_SIZE);
            editbuttonBgColor=getColors(jsonObject.getJSONArray(EDIT_BTN_BG_COLOR));
            editButtonTextFontFamily=jsonObject.getString(EDIT_BTN_TEXT_FONT_FAMILY);
            emptyNoteFirstBlockText=jsonObject.getString(EMPTY_NOTES_FIRST_BLOCK);
            emptyNoteSecondBlockText=jsonObject.getString(EMPTY_NOTES_SECOND_BLOCK);;
            emptyNoteBgColor=getColors(jsonObject.getJSONArray(EMPTY_NOTES_BG_COLOR));
            emptyNoteItemTitle=jsonObject.getString(EMPTY_NOTES_BOOKMARKS_TITLE_ITEM);
            noteDoneButtonText=jsonObject.getString(NOTE_BOOKMARK_DONE_BUTTON);
            noteEditButtonText=jsonObject.getString(NOTE_BOOKMARK_EDIT_BUTTON);;
            notePadeBgImage=jsonObject.getString(NOTE_PAD_BG_IMAGE);
            noteTextFontFamily=jsonObject.getString(NOTE_TEXT_FONT_FAMILY);
            // Read as a string, so a numeric JSON value such as 14 is stored as "14".
            noteTextFontSize=jsonObject.getString(NOTE_TEXT_FONT_SIZE);
            noteTextColor=getColors(jsonObject.getJSONArray(NOTE_TEXT_COLOR))[0];
            // Tab titles, fonts, colors and size come from the shared AppCommonUI instance, so the
            // notes tabs match the values that class holds.
            AppCommonUI appCommonUI=AppCommonUI.getInstance();
            contentTabTitle=appCommonUI.getContentTabTitle();
            toolTabTitle=appCommonUI.getToolTabTitle();
            tabTitleFontFamily=appCommonUI.getTabTitleFontFamily();
            selectedTabTextColor=appCommonUI.getSelectedTabTextColor();
            deselectedTabTextColor=appCommonUI.getDeselectedTabTextColor();
            selectedTabColor=appCommonUI.getSelectedTabColor();;
            deselectedTabColor=appCommonUI.getDeselectedTabColor();
            tabTitleSize=appCommonUI.getTabTitleSize();
            emptyNoteItemTitleColor=getColors(jsonObject.getJSONArray(EMPTY_NOTE_ITEM_TITLE_COLOR))[0];
            showContentTab=jsonObject.getBoolean(SHOW_CONTENT_TAB);
            showToolTab=jsonObject.getBoolean(SHOW_TOOLS_TAB);
            showNewsTab=jsonObject.getBoolean(SHOW_NEWS_TAB);
            // The whole "NotesView" object is handed over, so BackgroundViewHandler finds its own
            // keys in it.
            backgroundImage=BackgroundViewHandler.init(jsonObject);
            // optJSONObject returns null when "noteSearch" is absent or not an object, which makes
            // the whole search block optional.
            JSONObject noteSearchObject=jsonObject.optJSONObject(OBJ_NOTE_SEARCH);
            if(noteSearchObject !=null){
                isEnableNotesSearch=noteSearchObject.getBoolean(ENABLE);
            }
            // isEnableNotesSearch can only be true after noteSearchObject was found non-null
            // above, so noteSearchObject is not null inside this branch. For example,
            // {"noteSearch":{"enable":false}} skips the branch and leaves every search field at
            // its default.
            if(isEnableNotesSearch){
                noteSearchViewBgColorHex = getColors(noteSearchObject.getJSONArray(BG_COLOR));
                textHighlighColorHex = getColors(noteSearchObject.getJSONArray(TEXT_HIGHLIGHT_COLOR))[0];
                searchBtnImageName = noteSearchObject.getString(SEARCH_BTN_IMG_NAME);
                // Once search is enabled, the "searchBar", "cancelBtn" and "emptyNoteSearchView"
                // children are all required, and a missing one throws JSONException.
                JSONObject searchBarObject=noteSearchObject.getJSONObject(OBJ_SEARCH_BAR);
                searchBarTextColorHex = getColors(searchBarObject.getJSONArray(TEXT_COLOR))[0];
                noteSearchBarBgColorHex = getColors(searchBarObject.getJSONArray(BG_COLOR));
                JSONObject cancelBtnObject=noteSearchObject.getJSONObject(OBJ_CANCEL_BUTTON);
                cancelBtnText = cancelBtnObject.getString(TEXT);
                cancelBtnTxtColorHex =getColors(cancelBtnObject.getJSONArray(TEXT_COLOR))[0];
                cancelBtnTextSize=cancelBtnObject.getInt(FONT_SIZE);
                cancelBtnTextFontFamily=cancelBtnObject.getString(FONT_FAMILY);
                cancelBtnBgColorHex = getColors(cancelBtnObject.getJSONArray(BG_COLOR));
                JSONObject emptySearchObject=noteSearchObject.getJSONObject(OBJ_EMPTY_NOTE_SEARCH_VIEW);
                emptySearchText=emptySearchObject.getString(TEXT);
                emptySearchTextColorHex=getColors(emptySearchObject.getJSONArray(TEXT_COLOR))[0];
                emptySearchTextSize=emptySearchObject.getInt(FONT_SIZE);
                emptySearchTextFontFamily=emptySearchObject.getString(FONT_FAMILY);
                emptySearchTextBgColorHex=getColors(emptySearchObject.getJSONArray(BG_COLOR));
            }
            
            // The tab objects are fetched with optJSONObject and may be null. When event tracking
            // is enabled, all three must be present because their "googleLogTitle" is read below.
            JSONObject contentTabObject = jsonObject.optJSONObject(OBJ_CONTENT_TAB);
            JSONObject toolsTabObject = jsonObject.optJSONObject(OBJ_TOOLS_TAB);        
            JSONObject newsTabObject = jsonObject.optJSONObject(OBJ_NEWS_TAB);      
                
            // The analytics block is optional; without it, isEnableNotesEventTracking stays false
            // and the event name and tab log titles stay null.
            objGAEvent = jsonObject.optJSONObject(OBJ_GA_EVENT);                                     
            if(objGAEvent != null) 
             {  
               // optBoolean returns false rather than throwing when "enable" is absent, so a block
               // without that key turns tracking off.
               isEnableNotesEventTracking = objGAEvent.optBoolean(ENABLE); 
                    
                 if(isEnableNotesEventTracking)
                {                         
                    // EVENT_NAME maps to the "viewName" key, and it is required once tracking is
                    // enabled.
                    notesEventName = objGAEvent.getString(EVENT_NAME);
                    contentTabAnalyticsLog =contentTabObject.getString(GOOGLE_LOG_TITLE);
                    toolsTabAnalyticsLog =toolsTabObject.getString(GOOGLE_LOG_TITLE);
                    newsTabAnalyticsLog=newsTabObject.getString(GOOGLE_LOG_TITLE);                        
                }
            }
        } 
        catch(JSONException e)
        {
            // The exception is logged first; then only its toString text is carried into the
            // checked exception.
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.toString());
        }
    }
    
    
   /**
    * Builds the instance on the first call and returns the cached one afterwards. If construction
    * fails, a RuntimeException carrying the message is thrown and instance stays null, so the next
    * call tries to read the configuration again.
    */
   public static NotesBehavior getInstance()
    {
        if(instance==null){
            try
            {
                instance=new NotesBehavior();
            }
            catch(ResourceNotFoundOrCorruptException e)
            {
                throw new RuntimeException(e.getMessage());
            }
        }
        
        return instance;
    }
   
    // Keys of "NotesView" JSON object
    public static final String EMPTY_NOTE_MSG = "empytNoteMsg";
    /**
     * These constants name the keys read from the "NotesView" object, and their spelling must
     * match the JSON exactly.
     */
    public static final String KEYBORD_HIDE_BTN_IMG = "keyBordHideBtnImage";
    public static final String DELETE_NOTE_BTN_IMG = "deleteNoteButtonImage";
    public static final String SAVE_NOTE_BTN_IMG = "saveNoteButtonImage";
    public static final String NOTE_VIEW_EMPTY_IMAGE = "noteViewEmptyImgName";
    /**
     * The value read under this key is exposed through isImageFromServer.
     */
    public static final String REQUIRED_IMG_COME_FROM_SERVER = "requiredImagesComeFromServer";
    public static final String EDIT_BTN_TEXT_TITLE = "editBtnTextTile";
    public static final String EDIT_BTN_TEXT_COLOR = "editBtnTextColor";
    public static final String EDIT_BTN_TEXT_SIZE = "editBtnTextSize";
    public static final String EDIT_BTN_BG_COLOR = "editBtnBgColor";
    public static final String EDIT_BTN_TEXT_FONT_FAMILY = "editBtnTextFontFamily";
    public static final String EMPTY_NOTES_FIRST_BLOCK = "emptyNotesFirstBlock";
    public static final String EMPTY_NOTES_SECOND_BLOCK = "emptyNotesSecondBlock";
    public static final String EMPTY_NOTES_BG_COLOR = "emptyNoteBgColor";
    public static final String EMPTY_NOTES_BOOKMARKS_TITLE_ITEM = "emptyNotesBookmarksTitleItem";
    public static final String NOTE_BOOKMARK_DONE_BUTTON = "notesBookmarksDoneButton";
    public static final String NOTE_BOOKMARK_EDIT_BUTTON = "notesBookmarksEditButton";
    public static final String NOTE_PAD_BG_IMAGE = "notePadBgImage";
    public static final String NOTE_TEXT_FONT_FAMILY = "noteTextFontFamily";
    public static final String NOTE_TEXT_FONT_SIZE = "noteTextFontSize";
    /**
     * NOTE_TEXT_BG_COLOR_HEX and NOTE_TEXT_BG_COLOR hold the same key string.
     */
    public static final String NOTE_TEXT_BG_COLOR_HEX = "noteTextBgColor";
    public static final String NOTE_TEXT_COLOR = "noteTextColor";
    public static final String EMPTY_NOTE_ITEM_TITLE_COLOR = "emptyNotesBookmarksItemColor";
    public static final String SHOW_CONTENT_TAB = "showContentTab";
    public static final String SHOW_TOOLS_TAB = "showToolsTab";
    public static final String SHOW_NEWS_TAB = "showNewsTab";
    public static final String NOTE_TEXT_BG_COLOR = "noteTextBgColor";
    /**
     * These two hold the same strings as NOTE_BOOKMARK_DONE_BUTTON and NOTE_BOOKMARK_EDIT_BUTTON
     * above.
     */
    public static final String NOTES_BOOKMARKS_DONE_BTN = "notesBookmarksDoneButton";
    public static final String NOTES_BOOKMARKS_EDIT_BTN = "notesBookmarksEditButton";
    public static final String IMG_PATH_FROM_DOC_DIR = "imagesPathFromDocDir";
    /**
     * The contentTab, toolTab and newsTab objects supply "googleLogTitle" when event tracking is
     * enabled.
     */
    public static final String OBJ_CONTENT_TAB = "contentTab";
    public static final String OBJ_TOOLS_TAB = "toolTab";           
    public static final String OBJ_NEWS_TAB = "newsTab";
    public static final String GOOGLE_LOG_TITLE = "googleLogTitle";
    /**
     * The "googleAnalyticsEvent" object supplies "enable" and, under EVENT_NAME, the "viewName"
     * used as the notes event name.
     */
    public static final String OBJ_GA_EVENT= "googleAnalyticsEvent";  
    public static final String EVENT_NAME= "viewName"; 
    
 
     // End Keys
}
