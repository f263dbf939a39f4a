/*
 * Reads the "NewsTocViewController" section of the behavioral JSON file into a singleton that is
 * built on first use, then serves those settings through getters and setters. The private
 * constructor reads every value in one pass: flags, tab titles paired with their webservice
 * entries, list colors, fonts, image names, and the tool bar and load-more button behaviors. A
 * required key that is missing or has the wrong type throws JSONException. The constructor
 * rethrows it as ResourceNotFoundOrCorruptException, and getInstance rethrows that as
 * RuntimeException. reset clears the cached instance so the next getInstance reads the file again.
 */
package com.brimemex.appbehavior;

import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the news table-of-contents settings on top of what HeaderBehavior builds from the same
 * section name.
 */
public class NewsTocBehaviour extends HeaderBehavior {

    /**
     * Key of this screen's section in the behavioral file. It is also handed to the HeaderBehavior
     * constructor.
     */
    public static final String NEWS_TOOL_VIEW_CONTROLLER = "NewsTocViewController";
    /**
     * Key shared by the top-level enable flag and the tool bar's enable flag.
     */
    public static final String ENABLE = "enable";
    /**
     * Cached singleton. getInstance sets it and reset sets it back to null.
     */
    private static NewsTocBehaviour instance;

    /**
     * These two fields are package-private and capitalized, unlike the rest. Their setters and
     * getters are the only accessors used here.
     */
    String Namespace;
    String WebserviceUrl;
    String tocListItemDateFontFamily;
    String tocListItemTitleFontFamily;
    String tocListItemDateFontStyle;
    String tocListItemTitleFontStyle;
    String newsNextArrowImg;
    String newsNewImage;
    int tocListItemDateFontSize;
    int tocListItemTitleFontSize;
    int subTitleFontSize;
    int[] tocListItemDateFontColor_hex;
    int[] tocListBgColor_hex;
    int tocListItemTitleFontColor_hex;
    int subTitleFontColor_hex;
    int[] loadMoreNewBgColor_hex;
    int[] loadMoreFontColor_hex;
    int[] noteBookmarkListItemBgColor;
    int noteBookmarkLlistItemTextColor;

    private boolean enable;
    private boolean enableTabs;
    private boolean enableToolBar;
    private TextViewBehavior toolBarTextViewBeh;
    private ArrayList<String> tabsTitleList;
    private ArrayList<NewsWebservices> webservicesList;
    private boolean showNewsCount;
    private boolean listOrderDecrement;
    private ButtonBehavior loadMoreButton;
    private boolean soapAction;
    private boolean xmlFile;
    private boolean jsonFile;
    private boolean encryptedData;

    /**
     * Private, so getInstance is the only way to build the object. Every getString, getInt,
     * getBoolean and getJSONObject call below throws if its key is absent, so a partial
     * configuration never produces an instance.
     */
    private NewsTocBehaviour() throws ResourceNotFoundOrCorruptException {
        super(BehavioralFileObject.getInstance(), NEWS_TOOL_VIEW_CONTROLLER);
        try {

            // Looks up the screen's section by the same key passed to super. A missing section
            // fails here before any field is set.
            JSONObject newsTocObject = BehavioralFileObject.getInstance().getJSONObject(NEWS_TOOL_VIEW_CONTROLLER);
            setEnable(newsTocObject.getBoolean(ENABLE));
            setNamespace(newsTocObject.getString("Namespace"));
            setWebserviceUrl(newsTocObject.getString("WebserviceUrl"));

            // Tab settings sit one level down in tabsConfig, and the tool bar settings sit one
            // level further in toolBar.
            JSONObject tabsConfigObject = newsTocObject.getJSONObject("tabsConfig");
            setEnableTabs(tabsConfigObject.getBoolean("enableTabs"));
            JSONObject toolBarObject = tabsConfigObject.getJSONObject("toolBar");
            setEnableToolBar(toolBarObject.getBoolean(ENABLE));
            // Built from the same toolBar object that supplies the enable flag, so that object
            // carries both the flag and the text view settings.
            toolBarTextViewBeh = new TextViewBehavior(toolBarObject);
            // Both lists are created fresh before the loop. With an empty tabs array they stay
            // empty rather than null.
            JSONArray tabsArray = tabsConfigObject.getJSONArray("tabs");
            tabsTitleList = new ArrayList<>();
            webservicesList = new ArrayList<>();
            // Builds two parallel lists: the title at index i belongs to the webservice entry at
            // index i. For example, a two-element tabs array yields two titles and two
            // NewsWebservices, and the second title pairs with the second entry. Any tab lacking
            // webservices or one of its four string keys aborts the whole constructor.
            for (int i = 0; i < tabsArray.length(); i++) {
                JSONObject tabsObject = tabsArray.getJSONObject(i);
                JSONObject webservicesObject = tabsObject.getJSONObject("webservices");
                // Argument order maps soapActionGetNewsStatus to newsStatus, getNewsMethodName to
                // method, newsToolServerJsonUrl to newsJsonFilePath and newsToolServerXmlUrl to
                // newsXmlFilePath.
                NewsWebservices web = new NewsWebservices(
                        webservicesObject.getString("soapActionGetNewsStatus"),
                        webservicesObject.getString("getNewsMethodName"),
                        webservicesObject.getString("newsToolServerJsonUrl"),
                        webservicesObject.getString("newsToolServerXmlUrl")
                );
                tabsTitleList.add(tabsObject.getString("title"));
                webservicesList.add(web);
            }

            setShowNewsCount(newsTocObject.getBoolean("showNewsCount"));
            // The only lenient read in the constructor: optBoolean returns false when
            // isListOrderDecrement is absent instead of throwing.
            setListOrderDecrement(newsTocObject.optBoolean("isListOrderDecrement"));
            JSONObject noteBookmarkList = newsTocObject.getJSONObject("notesBookmarkItem");
            // The background keeps every color getColors returns from nbBgColor.
            setNoteBookmarkListItemBgColor(getColors(noteBookmarkList.getJSONArray("nbBgColor")));
            // Only the first color from nbTextColor is kept, so that array must yield at least one
            // entry.
            setNoteBookmarkLlistItemTextColor(getColors(noteBookmarkList.getJSONArray("nbTextColor"))[0]);
            // These three flags are read independently, and nothing here checks how they combine.
            setSoapAction(newsTocObject.getBoolean("soapAction"));
            setXmlFile(newsTocObject.getBoolean("xmlFile"));
            setJsonFile(newsTocObject.getBoolean("jsonFile"));
            JSONObject tocfontList = newsTocObject.getJSONObject("tocListItem");
            // The list background and the date color keep whole color arrays.
            tocListBgColor_hex = getColors(tocfontList.getJSONArray("bgColor"));
            tocListItemDateFontFamily = tocfontList.getString("dateFontFamily");
            tocListItemDateFontSize = tocfontList.getInt("dateFontSize");
            tocListItemDateFontColor_hex = getColors(tocfontList.getJSONArray("dateTextColor"));
            tocListItemDateFontStyle = tocfontList.getString("dateFontStyle");
            tocListItemTitleFontFamily = tocfontList.getString("titleFontFamily");
            tocListItemTitleFontSize = tocfontList.getInt("titleFontSize");
            // The title color keeps only index 0 of its array, like the notes/bookmark text color.
            tocListItemTitleFontColor_hex = getColors(tocfontList.getJSONArray("titleFontColor"))[0];
            tocListItemTitleFontStyle = tocfontList.getString("titleFontStyle");
            // Image names are stored without an extension. The getters add ".png".
            newsNextArrowImg = newsTocObject.getString("newsNextArrowImg");
            newsNewImage = newsTocObject.getString("newsNewImage");
            JSONObject loadmoreButton = newsTocObject.getJSONObject("loadMoreButton");
            // The load-more button's settings are handed whole to ButtonBehavior.
            loadMoreButton = new ButtonBehavior(loadmoreButton);
            setEncryptedData(newsTocObject.getBoolean("encryptedData"));

        } catch (JSONException e) {
            // Only the JSON error message is carried into the new exception.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * Builds the instance on first call and returns the cached one afterwards. If construction
     * fails, instance stays null and the checked exception reaches the caller as a
     * RuntimeException, so a later call tries again.
     */
    public static NewsTocBehaviour getInstance() {
        if (null == instance) {
            try {
                instance = new NewsTocBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * Callers that already hold the old instance keep its values. Only later getInstance calls see
     * a reread configuration.
     */
    public static void reset()
    {
        instance = null;
    }

    public String getNamespace() {
        return Namespace;
    }

    public void setNamespace(String namespace) {
        Namespace = namespace;
    }

    public String getWebserviceUrl() {
        return WebserviceUrl;
    }

    public void setWebserviceUrl(String webserviceUrl) {
        WebserviceUrl = webserviceUrl;
    }

    public boolean getSoapAction() {
        return soapAction;
    }

    public void setSoapAction(boolean soapAction) {
        this.soapAction = soapAction;
    }

    public boolean getXmlFile() {
        return xmlFile;
    }

    public void setXmlFile(boolean xmlFile) {
        this.xmlFile = xmlFile;
    }

    public boolean getJsonFile() {
        return jsonFile;
    }

    public void setJsonFile(boolean jsonFile) {
        this.jsonFile = jsonFile;
    }

    public String getTocListItemDateFontFamily() {
        return tocListItemDateFontFamily;
    }

    public void setTocListItemDateFontFamily(String tocListItemDateFontFamily) {
        this.tocListItemDateFontFamily = tocListItemDateFontFamily;
    }

    public String getTocListItemDateFontStyle() {
        return tocListItemDateFontStyle;
    }

    public void setTocListItemDateFontStyle(String tocListItemDateFontStyle) {
        this.tocListItemDateFontStyle = tocListItemDateFontStyle;
    }

    public String getTocListItemTitleFontFamily() {
        return tocListItemTitleFontFamily;
    }

    public void setTocListItemTitleFontFamily(String tocListItemTitleFontFamily) {
        this.tocListItemTitleFontFamily = tocListItemTitleFontFamily;
    }

    public String getTocListItemTitleFontStyle() {
        return tocListItemTitleFontStyle;
    }

    public void setTocListItemTitleFontStyle(String tocListItemTitleFontStyle) {
        this.tocListItemTitleFontStyle = tocListItemTitleFontStyle;
    }

    /**
     * Appends ".png" to the stored name, so a stored "arrow" comes back as "arrow.png". A null
     * name yields "null.png" through string concatenation.
     */
    public String getNewsNextArrowImg() {
        return newsNextArrowImg+".png";
    }

    public void setNewsNextArrowImg(String newsNextArrowImg) {
        this.newsNextArrowImg = newsNextArrowImg;
    }

    /**
     * Same suffix rule as the arrow image.
     */
    public String getNewsNewImage() {
        return newsNewImage+".png";
    }
    public void setNewsNewImage(String newsNewImage) {
        this.newsNewImage = newsNewImage;
    }


    public boolean getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(boolean encryptedData) {
        this.encryptedData = encryptedData;
    }

    public int[] getTocListItemDateFontColor_hex() {
        return tocListItemDateFontColor_hex;
    }

    public void setTocListItemDateFontColor_hex(int[] tocListItemDateFontColor_hex) {
        this.tocListItemDateFontColor_hex = tocListItemDateFontColor_hex;
    }

    public int[] getTocListBgColor_hex() {
        return tocListBgColor_hex;
    }

    public void setTocListBgColor_hex(int[] tocListBgColor_hex) {
        this.tocListBgColor_hex = tocListBgColor_hex;
    }

    public int getTocListItemDateFontSize() {
        return tocListItemDateFontSize;
    }

    public void setTocListItemDateFontSize(int tocListItemDateFontSize) {
        this.tocListItemDateFontSize = tocListItemDateFontSize;
    }

    /**
     * A single color value, taken as element 0 of titleFontColor in the constructor.
     */
    public int getTocListItemTitleFontColor_hex() {
        return tocListItemTitleFontColor_hex;
    }

    public void setTocListItemTitleFontColor_hex(int tocListItemTitleFontColor_hex) {
        this.tocListItemTitleFontColor_hex = tocListItemTitleFontColor_hex;
    }

    public int getTocListItemTitleFontSize() {
        return tocListItemTitleFontSize;
    }

    public void setTocListItemTitleFontSize(int tocListItemTitleFontSize) {
        this.tocListItemTitleFontSize = tocListItemTitleFontSize;
    }

    public int getSubTitleFontSize() {
        return subTitleFontSize;
    }

    public void setSubTitleFontSize(int subTitleFontSize) {
        this.subTitleFontSize = subTitleFontSize;
    }

    public int getSubTitleFontColor_hex() {
        return subTitleFontColor_hex;
    }

    public void setSubTitleFontColor_hex(int subTitleFontColor_hex) {
        this.subTitleFontColor_hex = subTitleFontColor_hex;
    }

    public int[] getLoadMoreNewBgColor_hex() {
        return loadMoreNewBgColor_hex;
    }

    public void setLoadMoreNewBgColor_hex(int[] loadMoreNewBgColor_hex) {
        this.loadMoreNewBgColor_hex = loadMoreNewBgColor_hex;
    }

    public int[] getLoadMoreFontColor_hex() {
        return loadMoreFontColor_hex;
    }

    public void setLoadMoreFontColor_hex(int[] loadMoreFontColor_hex) {
        this.loadMoreFontColor_hex = loadMoreFontColor_hex;
    }

    /**
     * The whole nbBgColor array from the constructor, while the matching text color keeps only one
     * value.
     */
    public int[] getNoteBookmarkListItemBgColor() {
        return noteBookmarkListItemBgColor;
    }

    public void setNoteBookmarkListItemBgColor(int[] noteBookmarkListItemBgColor) {
        this.noteBookmarkListItemBgColor = noteBookmarkListItemBgColor;
    }

    /**
     * Element 0 of nbTextColor, set in the constructor.
     */
    public int getNoteBookmarkLlistItemTextColor() {
        return noteBookmarkLlistItemTextColor;
    }

    public void setNoteBookmarkLlistItemTextColor(int noteBookmarkLlistItemTextColor) {
        this.noteBookmarkLlistItemTextColor = noteBookmarkLlistItemTextColor;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableTabs() {
        return enableTabs;
    }

    public void setEnableTabs(boolean enableTabs) {
        this.enableTabs = enableTabs;
    }

    public boolean isEnableToolBar() {
        return enableToolBar;
    }

    public void setEnableToolBar(boolean enableToolBar) {
        this.enableToolBar = enableToolBar;
    }

    public TextViewBehavior getToolBarTextViewBeh() {
        return toolBarTextViewBeh;
    }

    public void setToolBarTextViewBeh(TextViewBehavior toolBarTextViewBeh) {
        this.toolBarTextViewBeh = toolBarTextViewBeh;
    }

    /**
     * Returns the field itself, so changes made by the caller alter the singleton's list. It stays
     * index-aligned with getWebservicesList.
     */
    public ArrayList<String> getTabsTitleList() {
        return tabsTitleList;
    }

    public void setTabsTitleList(ArrayList<String> tabsTitleList) {
        this.tabsTitleList = tabsTitleList;
    }

    /**
     * Returns the live list, index-aligned with getTabsTitleList. Adding or removing on only one
     * list breaks that pairing.
     */
    public ArrayList<NewsWebservices> getWebservicesList() {
        return webservicesList;
    }

    public void setWebservicesList(ArrayList<NewsWebservices> webservicesList) {
        this.webservicesList = webservicesList;
    }

    public boolean isShowNewsCount() {
        return showNewsCount;
    }

    public void setShowNewsCount(boolean showNewsCount) {
        this.showNewsCount = showNewsCount;
    }

    /**
     * False when isListOrderDecrement was absent from the file, because the constructor reads it
     * with optBoolean.
     */
    public boolean isListOrderDecrement() {
        return listOrderDecrement;
    }

    public void setListOrderDecrement(boolean listOrderDecrement) {
        this.listOrderDecrement = listOrderDecrement;
    }

    public ButtonBehavior getLoadMoreButton() {
        return loadMoreButton;
    }

    public void setLoadMoreButton(ButtonBehavior loadMoreButton) {
        this.loadMoreButton = loadMoreButton;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the NewsTocBehaviour that
     * created it. Its public fields hold one tab's webservice settings.
     */
    public class NewsWebservices{

        public String newsStatus;
        public String method;
        public String newsJsonFilePath;
        public String newsXmlFilePath;

        /**
         * Parameters follow the field order. The constructor loop passes the four configuration
         * strings in exactly this order.
         */
        public NewsWebservices(String newsStatus, String method,String newsJsonFilePath,String newsXmlFilePath){
            this.newsStatus = newsStatus;
            this.method = method;
            this.newsJsonFilePath = newsJsonFilePath;
            this.newsXmlFilePath = newsXmlFilePath;
        }

    }
}
