/*
 * Models one subject area entry: its flags, positions, subscription id, and raw guideline and
 * interactive-tool text as read from the TOC JSON. Guideline and tool lists are not kept from
 * construction but fetched from the home screen database handler on each call. That handler is
 * looked up through Constants.context on first need and cached in a field. getInteractiveTools
 * prefers the tool JSON stored for the downloaded subject area and, failing that, collects the
 * tools of every guideline in the area. makeGlFolderStructure appends numbered folder-page entries
 * to a guideline string.
 */
package com.brimemex.subject_area_home_screen;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.home_association.GuidelineItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectAreaViewItem {

    /**
     * Every instance starts with the type SubjectArea; only setType changes it.
     */
    public String type = "SubjectArea";
    public String subjectAreaID, subjectName, androidSubscriptionID,gAName,iconName;
    public boolean isDownloaded, isBlocked, isDeleted, isFree, isOpenForDocCheck;
    public int viewID, positionOnHomeScreen, positionOnTOC;
    /**
     * Neither constructor sets this, so it stays false until a setter runs; target likewise stays
     * null.
     */
    boolean isTocView;
    private String target;
    public boolean isSubscribed,isApotheke;

    /**
     * guidelines is the raw guideline string of the TOC entry; objInteractiveTools is JSON array
     * text, which SubjectAreaTOCViewBehaviour sets to an empty array when the entry has no tools.
     */
    public String guidelines,objInteractiveTools;
    public String extraParameter;


    /**
     * Written by the two setters, while the guideline getters query the database and do not read
     * this field.
     */
    ArrayList<GuidelineItem> guidelinesInSubjectArea = null;
    /**
     * Rebuilt from scratch by each call to getInteractiveTools.
     */
    ArrayList<ToolInfo> interactiveTools = null;
    /**
     * Null until the first database-backed getter runs; that getter then fetches the handler and
     * reuses it afterwards.
     */
    HomeScreenDatabaseHandler homeScreenDatabaseHandler = null;


    /**
     * Leaves every field at its default: null strings, false flags, zero positions and the type
     * SubjectArea.
     */
    public SubjectAreaViewItem(){

    }


    public boolean isFolderView,isLandingPageView;

    /**
     * Copies the values as given; isTocView, target and the list fields keep their defaults. The
     * argument order matches the JSON keys read in SubjectAreaTOCViewBehaviour.
     */
    public SubjectAreaViewItem(String sAID, String sAName, boolean isDownloaded, boolean isBlocked, boolean isDeleted,
                            boolean isFreeDownload, boolean isOpenForDoccheck, boolean isFolderView, boolean isLandingPageView, int positionOnHS, int positionOnTOC, String guidelines, boolean isApotheke,boolean isSubscribed,String android_subscriptionID, int viewId, String extra_parameter,String iconName,String gAName,String objInteractiveTools) {
        this.subjectAreaID = sAID;
        this.subjectName = sAName;
        this.isDownloaded = isDownloaded;
        this.isBlocked = isBlocked;
        this.isDeleted = isDeleted;
        this.isFree = isFreeDownload;
        this.isOpenForDocCheck = isOpenForDoccheck;
        this.isFolderView = isFolderView;
        this.isLandingPageView = isLandingPageView;
        this.positionOnHomeScreen = positionOnHS;
        this.positionOnTOC = positionOnTOC;
        this.isSubscribed = isSubscribed;
        this.androidSubscriptionID = android_subscriptionID;
        this.isApotheke = isApotheke;
        this.guidelines = guidelines;
        this.objInteractiveTools=objInteractiveTools;
        this.gAName=gAName;
        this.viewID = viewId;
        this.extraParameter = extra_parameter;
        this.iconName = iconName;
    }



    /**
     * Appends the guidelines as folder entries, paged by the number of items per guideline page
     */
    String makeGlFolderStructure(String guidelines) {

        // Null input yields an empty string with no folder entries.
        if (guidelines==null) return "";

        // When the limit is positive the input splits into at most noOfDefaultPages pieces, so any
        // further %% separators stay inside the last piece.
        String[] pagesGuidelines=guidelines.split("%%", Constants.noOfDefaultPages);
        ArrayList<String> glList=new ArrayList<String>();
        for(int i=0;i< pagesGuidelines.length;i++) {
            // Empty tokens, such as the one after a trailing semicolon, are dropped. Tokens
            // contain no semicolon, so the lastIndexOf step keeps each token whole.
            String[] gls=pagesGuidelines[i].split(";");
            for(int j=0;j<gls.length;j++)
                if(!gls[j].equals("")) glList.add( gls[j].substring(gls[j].lastIndexOf(";")+1,gls[j].length()) );
        }

        // n is the folder page number and currentPosInPage the 1-based slot on that page. With
        // itemsinSGLPage 2 and input a;b;c, a and b give 1;FOLDER_GL_a# and 1;FOLDER_GL_b#, then c
        // overflows as %%2;c#. The result is a;b;c1;FOLDER_GL_a#1;FOLDER_GL_b#%%2;c#.
        int n=1, currentPosInPage=1;
        for(int i=0;i<glList.size();i++) {
            if(currentPosInPage<= Constants.itemsinSGLPage) {
                guidelines=guidelines+n+";"+"FOLDER_GL_"+glList.get(i)+"#";
                currentPosInPage++;
            }
            else {
                n++;
                guidelines=guidelines+"%%"+n+";"+glList.get(i)+"#";
                // The overflow entry holds the new page's first place, so counting goes on at 2
                // and a later page takes as many entries as the first.
                currentPosInPage=2;
            }
        }
        // The returned text begins with the original input, with the folder entries appended after
        // it.
        return guidelines;
    }







    /**
     * Makes the same database call as getGuidelinesInSubjectArea, reusing the handler once it is
     * cached.
     */
    public ArrayList<GuidelineItem> getProductsInSubjectArea() {
        if(homeScreenDatabaseHandler == null){
            homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(Constants.context);
        }
        return homeScreenDatabaseHandler.getGuidelinesFromSA(subjectAreaID);
    }


    /**
     * Uses the TOC-specific guideline query, unlike getProductsInSubjectArea.
     */
    public ArrayList<GuidelineItem> getAccessibleProductsInSubjectArea() {
        if(homeScreenDatabaseHandler == null){
            homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(Constants.context);
        }
        return homeScreenDatabaseHandler.getTocGuidelinesFromSA(subjectAreaID);
    }


    public void setProductsInSubjectArea(ArrayList<GuidelineItem> productsInSubjectArea) {
        this.guidelinesInSubjectArea = productsInSubjectArea;
    }


    public String getSubjectAreaID() {
        return subjectAreaID;
    }


    public void setSubjectAreaID(String subjectAreaID) {
        this.subjectAreaID = subjectAreaID;
    }


    public String getSubjectName() {
        return subjectName;
    }


    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }





    public boolean isTocView() {
        return isTocView;
    }

    public void setTocView(boolean isTocView) {
        this.isTocView = isTocView;
    }


    public String getTarget() {
        return target;
    }


    public void setTarget(String target) {
        this.target = target;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<GuidelineItem> getGuidelinesInSubjectArea() {
        if(homeScreenDatabaseHandler == null){
            homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(Constants.context);
        }
        return homeScreenDatabaseHandler.getGuidelinesFromSA(subjectAreaID);
    }


    public void setGuidelinesInSubjectArea(ArrayList<GuidelineItem> guidelinesInSubjectArea) {
        this.guidelinesInSubjectArea = guidelinesInSubjectArea;
    }

    public void setIsTocView(boolean isTocView) {
        this.isTocView = isTocView;
    }

    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public void setIsBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public void setIsFolderView(boolean isFolderView) {
        this.isFolderView = isFolderView;
    }

    public void setIsLandingPageView(boolean isLandingPageView) {
        this.isLandingPageView = isLandingPageView;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getAndroidSubscriptionID() {
        return androidSubscriptionID;
    }

    public void setAndroidSubscriptionID(String android_subscriptionID) {
        this.androidSubscriptionID = android_subscriptionID;
    }

    /**
     * Needs either Constants.context set or a handler cached by an earlier call, and a downloaded
     * record for subjectAreaID, since both are dereferenced.
     */
    public ArrayList<ToolInfo> getInteractiveTools() {
        JSONArray arr=null;
        if(Constants.context!=null)
        {
            if(homeScreenDatabaseHandler == null){
                homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(Constants.context);
            }
        }
        try {
            // Reads from the downloaded copy in the database, not from this object's own
            // objInteractiveTools field; null tool text takes the fallback branch below.
            String storedTools=homeScreenDatabaseHandler.getDownloadedSAByID(subjectAreaID).objInteractiveTools;
            // Text that is not a valid JSON array also leaves arr null and so leads to the
            // guideline fallback, whereas an empty array gives an empty result without it.
            if(storedTools != null) arr=new JSONArray(storedTools);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        if(arr != null){
            interactiveTools = new ArrayList<ToolInfo>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jobj=null;
                try {
                    jobj=arr.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToolInfo toolInfo= null;
                try {
                    // Each entry is matched to a stored tool by its interactive_html_name; entries
                    // that match no tool are left out of the result.
                    toolInfo = homeScreenDatabaseHandler.getToolByHTMLNumber(jobj.getString("interactive_html_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if(toolInfo!=null) {
                        // The interactive_name given in the subject area's JSON replaces the
                        // tool's tree name.
                        toolInfo.setNameTree(jobj.getString("interactive_name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(toolInfo!=null) interactiveTools.add(toolInfo);
            }
        } else {
            // Collects the tools of every guideline in the area in guideline order; addAll removes
            // no duplicates, so a tool listed under two guidelines appears twice.
            ArrayList<GuidelineItem> guideLineItems = homeScreenDatabaseHandler.getGuidelinesFromSA(subjectAreaID);
            interactiveTools = new ArrayList<ToolInfo>();
            for (int j = 0; j < guideLineItems.size(); j++) {
                interactiveTools.addAll(homeScreenDatabaseHandler.getToolsFromGL(guideLineItems.get(j).getGuidelineID()));
            }
        }

        // Returns the list built in this call, which has also replaced the field.
        return interactiveTools;
    }

    public void setInteractiveTools(ArrayList<ToolInfo> interactiveTools) {
        this.interactiveTools = interactiveTools;
    }

    public boolean isOpenForDocCheck() {
        return isOpenForDocCheck;
    }

    public void setOpenForDocCheck(boolean isOpenForDocCheck) {
        this.isOpenForDocCheck = isOpenForDocCheck;
    }

}
