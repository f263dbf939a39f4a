/*
 * Holds one guideline entry of the home screen and table of contents: its identity, display
 * positions, download and access flags, and the JSON text of its interactive tools. An item is
 * built either through the many-argument constructor or through the no-argument one followed by
 * setters or direct writes to the public fields. Most flags have two setter spellings that write
 * the same field. getInteractiveTools is the only method with logic: it obtains the shared
 * HomeScreenDatabaseHandler, reads this guideline's stored row by guidelineID, and turns that
 * row's tool JSON into ToolInfo objects. When that JSON is absent or unreadable, it falls back to
 * the tools the database links to the guideline.
 */
package com.brimemex.home_association;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ToolInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidelineItem {

    /**
     * Selection state; both constructors leave it false, and setSelected and setIsSelected both
     * write it.
     */
    public boolean isSelected = false;
    /**
     * Starts as "GuidelineFolder" for every new item; neither constructor changes it, so only
     * setItemType or a direct write does.
     */
    public String itemType = "GuidelineFolder";
    public String subjectAreaID, guidelineID, guidelineName, abbrName, logName;
    public boolean isDownloaded, isBlocked, isDeleted, isFree, isPending, isFolderView, isLandingPageView;
    public int positionOnHomeScreen;
    public String gAName;
    public int positionOnTOC, viewID;
    public String CMSUniqueKey, extraParameter, iconName, downloadDate;
    public boolean isOpenForSubscription;
    public String androidSubscriptionID;
    public boolean isOpenForAdd;
    public boolean isOpenForFreeCode;
    public boolean isOpenForDocCheck;
    public boolean isApethoke;
    public String dataNumber;
    public String releaseDate;
    public String contentServerPath, language;
    /**
     * Holds the last result of getInteractiveTools, and each call of that method replaces it, so a
     * list given to setInteractiveTools lasts only until the next get.
     */
    ArrayList<ToolInfo> interactiveTools = null;
    /**
     * JSON array text of the tool entries as passed to the constructor; getInteractiveTools does
     * not read this field but the same-named field of the row fetched from the database.
     */
    public String objInteractiveTools;
    public boolean isSplashEnable;
    /**
     * Obtained in getInteractiveTools on first use, and only when Constants.context is non-null.
     */
    HomeScreenDatabaseHandler homeScreenDatabaseHandler;
    public boolean isTocView;
    /**
     * Leaves every field at its default, with itemType as "GuidelineFolder"; values are then
     * filled in through setters or the public fields.
     */
    public GuidelineItem() {

    }

    /**
     * Copies each argument into its field; releasedate goes to releaseDate. downloadDate,
     * isPending, isSelected, itemType and interactiveTools are not parameters and keep their
     * defaults (null, false, false, "GuidelineFolder", null).
     */
    public GuidelineItem(String subjectAreaID, String guidelineID, String guidelineName,
                         boolean isDownloaded, boolean isBlocked, boolean isDeleted, boolean isFree,
                         boolean isFolderView, boolean isLandingPageView, int positionOnHomeScreen,
                         int positionOnTOC, String CMSUniqueKey, boolean isOpenForSubscription,
                         String androidSubscriptionID, boolean isOpenForAdd, boolean isOpenForFreeCode,
                         boolean isOpenForDocCheck, boolean isApethoke, String dataNumber,
                         String releasedate, String contentServerPath, int viewID,
                         String extraParameter, String iconName, String language, boolean isSplashEnable,
                         String gAName, String objInteractiveTools) {
        this.subjectAreaID = subjectAreaID;
        this.guidelineID = guidelineID;
        this.guidelineName = guidelineName;
        this.abbrName = abbrName;
        this.logName = logName;
        this.isDownloaded = isDownloaded;
        this.isBlocked = isBlocked;
        this.isDeleted = isDeleted;
        this.isFree = isFree;
        this.isFolderView = isFolderView;
        this.isLandingPageView = isLandingPageView;
        this.iconName = iconName;
        this.positionOnHomeScreen = positionOnHomeScreen;
        this.positionOnTOC = positionOnTOC;
        this.CMSUniqueKey = CMSUniqueKey;
        this.viewID = viewID;
        this.extraParameter = extraParameter;
        this.isOpenForSubscription = isOpenForSubscription;
        this.androidSubscriptionID = androidSubscriptionID;
        this.isOpenForAdd = isOpenForAdd;
        this.isOpenForAdd = isOpenForAdd;
        this.isOpenForFreeCode = isOpenForFreeCode;
        this.isOpenForDocCheck = isOpenForDocCheck;
        this.isApethoke = isApethoke;
        this.dataNumber = dataNumber;
        this.releaseDate = releasedate;
        this.contentServerPath = contentServerPath;
        this.gAName = gAName;
        this.language = language;
        this.isSplashEnable = isSplashEnable;
        this.objInteractiveTools=objInteractiveTools;
    }

    /**
     * Filled only through setDownloadDate or a direct write; neither constructor sets it.
     */
    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    public String getGuidelineID() {
        return guidelineID;
    }

    public void setGuidelineID(String guidelineID) {
        this.guidelineID = guidelineID;
    }

    public String getGuidelineName() {
        return guidelineName;
    }

    public void setGuidelineName(String guidelineName) {
        this.guidelineName = guidelineName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getSubjectAreaID() {
        return subjectAreaID;
    }

    public void setSubjectAreaID(String subjectAreaID) {
        this.subjectAreaID = subjectAreaID;
    }

    /**
     * Product name and guideline name are the same field: getProductName returns guidelineName and
     * setProductName overwrites it.
     */
    public String getProductName() {
        return guidelineName;
    }

    public void setProductName(String productName) {
        this.guidelineName = productName;
    }

    public String getAbbrName() {
        return abbrName;
    }

    public void setAbbrName(String abbrName) {
        this.abbrName = abbrName;
    }

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public String getCMSUniqueKey() {
        return CMSUniqueKey;
    }

    public void setCMSUniqueKey(String CMSUniqueKey) {
        this.CMSUniqueKey = CMSUniqueKey;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public boolean isFolderView() {
        return isFolderView;
    }

    public void setFolderView(boolean isFolderView) {
        this.isFolderView = isFolderView;
    }

    public boolean isLandingPageView() {
        return isLandingPageView;
    }

    public void setLandingPageView(boolean isLandingPageView) {
        this.isLandingPageView = isLandingPageView;
    }

    public int getPositionOnHomeScreen() {
        return positionOnHomeScreen;
    }

    public void setPositionOnHomeScreen(int positionOnHomeScreen) {
        this.positionOnHomeScreen = positionOnHomeScreen;
    }

    public int getPositionOnTOC() {
        return positionOnTOC;
    }

    public void setPositionOnTOC(int positionOnTOC) {
        this.positionOnTOC = positionOnTOC;
    }

    public String getgAName() {
        return gAName;
    }

    public void setgAName(String gAName) {
        this.gAName = gAName;
    }

    public boolean isPending() {
        return isPending;
    }

    public void setPending(boolean isPending) {
        this.isPending = isPending;
    }

    public int getViewID() {
        return viewID;
    }

    public void setViewID(int viewID) {
        this.viewID = viewID;
    }

    public String getExtraParameter() {
        return extraParameter;
    }

    public void setExtraParameter(String extraParameter) {
        this.extraParameter = extraParameter;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getContentServerPath() {
        return contentServerPath;
    }

    public void setContentServerPath(String contentServerPath) {
        this.contentServerPath = contentServerPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getDataNumber() {
        return dataNumber;
    }

    public void setDataNumber(String dataNumber) {
        this.dataNumber = dataNumber;
    }

    public boolean isOpenForDocCheck() {
        return isOpenForDocCheck;
    }

    public boolean isOpenForFreeCode() {
        return isOpenForFreeCode;
    }

    public boolean isOpenForAdd() {
        return isOpenForAdd;
    }

    public String getAndroidSubscriptionID() {
        return androidSubscriptionID;
    }

    public void setAndroidSubscriptionID(String androidSubscriptionID) {
        this.androidSubscriptionID = androidSubscriptionID;
    }

    public boolean isOpenForSubscription() {
        return isOpenForSubscription;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * These setIs variants write the same fields as setDownloaded, setBlocked and the other plain
     * setters above, so either spelling has the same effect.
     */
    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded=isDownloaded;
    }

    public void setIsBlocked(boolean isBlocked) {
        this.isBlocked=isBlocked;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted=isDeleted;
    }

    public void setIsFree(boolean isFree) {
        this.isFree=isFree;
    }

    public void setIsFolderView(boolean isFolderView) {
        this.isFolderView=isFolderView;
    }

    public void setIsLandingPageView(boolean isLandingPageView) {
        this.isLandingPageView=isLandingPageView;
    }

    public void setIsPending(boolean isPending) {
        this.isPending=isPending;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected=isSelected;
    }

    /**
     * The open-for flags have setters only in this setIs form; their getters are
     * isOpenForSubscription, isOpenForAdd, isOpenForFreeCode and isOpenForDocCheck above.
     */
    public void setIsOpenForSubscription(boolean isOpenForSubscription) {
        this.isOpenForSubscription=isOpenForSubscription;
    }

    public void setIsOpenForAdd(boolean isOpenForAdd) {
        this.isOpenForAdd=isOpenForAdd;
    }

    public void setIsOpenForFreeCode(boolean isOpenForFreeCode) {
        this.isOpenForFreeCode=isOpenForFreeCode;
    }

    public void setIsOpenForDocCheck(boolean isOpenForDocCheck) {
        this.isOpenForDocCheck=isOpenForDocCheck;
    }

    /**
     * Rebuilds the list from the database on every call rather than from the in-memory
     * objInteractiveTools. Constants.context must be set before the first call on an item, because
     * the handler is looked up only then and is used unconditionally below. Example: stored text
     * [{"interactive_html_name":"h1","interactive_name":"Dose"}] causes one
     * getToolByHTMLNumber("h1") lookup. If a tool is found, its tree name becomes Dose and the
     * list has one entry. If none is found, the list is empty and the fallback is not used.
     */
    public ArrayList<ToolInfo> getInteractiveTools() {
        if (Constants.context != null && homeScreenDatabaseHandler == null) {
            homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(Constants.context);
        }
        JSONArray arrayInteractives;
        try {
            // A database row with null tool text, or with malformed text that lands in the catch,
            // takes the fallback branch below.
            String storedTools = homeScreenDatabaseHandler.getGuidelineItemFromID(guidelineID).objInteractiveTools;
            // An empty array text parses without error, so it produces an empty list and never
            // reaches the fallback branch.
            arrayInteractives = storedTools != null ? new JSONArray(storedTools) : null;
        } catch (JSONException e) {
            e.printStackTrace();
            arrayInteractives = null;
        }
        if (arrayInteractives != null) {
            // A new list is made on each call, so tools found on earlier calls are not carried
            // over.
            interactiveTools = new ArrayList<>();
            for (int i = 0; i < arrayInteractives.length(); i++) {
                JSONObject jsonObject;
                try {
                    jsonObject = arrayInteractives.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = null;
                }
                ToolInfo toolInfo;
                try {
                    // Entries are matched to tools by interactive_html_name. An entry without that
                    // key logs, leaves toolInfo null and is skipped, as is one whose lookup finds
                    // no tool.
                    toolInfo = homeScreenDatabaseHandler.getToolByHTMLNumber(jsonObject.getString("interactive_html_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    toolInfo = null;
                }
                if(toolInfo!=null) {
                    try {
                        // A missing interactive_name only logs; the tool is still added with
                        // whatever tree name it already had.
                        toolInfo.setNameTree(jsonObject.getString("interactive_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    interactiveTools.add(toolInfo);
                }
            }
        } else {
            // Stored tool list could not be parsed; fall back to the tools linked to this guideline
            interactiveTools = new ArrayList<>();
            // The tools returned by getToolsFromGL for this guidelineID are copied into a new
            // list, which becomes the cached result.
            interactiveTools.addAll(homeScreenDatabaseHandler.getToolsFromGL(guidelineID));
        }
        return interactiveTools;
    }

    public void setInteractiveTools(ArrayList<ToolInfo> interactiveTools) {
        this.interactiveTools=interactiveTools;
    }

    public boolean isSplashEnable() {
        return isSplashEnable;
    }

    public  void setSplashEnable(boolean isSplashEnable){
        this.isSplashEnable=isSplashEnable;
    }
}
