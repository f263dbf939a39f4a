/*
 * Loads the text size, font family and colour settings of one subject area from that area's own
 * info JSON file and keeps them in a SubjectAreaTOCViewFontColorItem returned by getItem. The
 * guideline and subject-area lookups that SubjectAreaTOCViewBehaviour also offers are repeated
 * here. Each of them calls GuidelinesInfoBehaviour, the home screen database handler or
 * SubjectAreaHomeViewBehaviour afresh, and none of them uses the loaded settings.
 */
package com.brimemex.subject_area_home_screen;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.home_association.GuidelinesInfoBehaviour;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectAreaTOCViewFontColor extends Behavior {

    /**
     * Stays null when the file is missing or unreadable or a needed key fails, so callers of
     * getItem must handle null.
     */
    SubjectAreaTOCViewFontColorItem item;


    /**
     * Reads the font and color settings of the given subject area
     */
    public SubjectAreaTOCViewFontColor(String subjectAreaID) {
        item = null;
        try {
            JSONObject jobj;
            // For an id of 12 the path is <json files path>/12/SubjectAreaInfo_12.json, so each
            // subject area has its own folder and file.
            jobj = JSONReader.readJsonFileToObject(Constants.getJsonFilesPath()+"/"+subjectAreaID+"/SubjectAreaInfo_"+subjectAreaID+".json");

            // A null result leaves item null without any exception.
            if(jobj!=null) {
                // The settings sit in the nested SubjectAreaInfo object. textSize and
                // textFontFamily must be present; for text and navigation colour only element 0 of
                // the getColors result is kept, while background and sticker colour keep the whole
                // array.
                jobj = jobj.getJSONObject("SubjectAreaInfo");

                /**
                 * Instantiating the font and color item
                 */
                item = new SubjectAreaTOCViewFontColorItem(
                        jobj.getInt("textSize"),
                        jobj.getString("textFontFamily"),
                        getColors(jobj.optJSONArray("textColor"))[0],
                        getColors(jobj.optJSONArray("itemBgColor")),
                        getColors(jobj.optJSONArray("itemNavigationColor"))[0],
                        getColors(jobj.optJSONArray("stickerColor"))
                );
            }
        }
        catch(JSONException | IOException ex) {
            // The item is assigned only after all its arguments are built, so any exception caught
            // here leaves it null.
            ex.printStackTrace();
        }
    }

    /**
     * Starts at 0 and is changed only by the setter below.
     */
    private int noOfPublishedSubjectAreas;


    public int getNoOfPublishedSubjectAreas() {
        return noOfPublishedSubjectAreas;
    }


    public void setNoOfPublishedSubjectAreas(int noOfPublishedSubjectAreas) {
        this.noOfPublishedSubjectAreas = noOfPublishedSubjectAreas;
    }





    public HashMap<String, GuidelineItem> getProductIdToProductMap() {
        return GuidelinesInfoBehaviour.getInstance().getProductIdToProductMap();
    }


    public void setProductIdToProductMap(HashMap<String, GuidelineItem> productIdToProductMap) {
        GuidelinesInfoBehaviour.getInstance().setProductIdToProductMap(productIdToProductMap);
    }


    public ArrayList<GuidelineItem> getProductsItemList() {
        return HomeScreenDatabaseHandler.getInstance(Constants.context).getAllTOCGuidelines();
    }



    public ArrayList<SubjectAreaViewItem> getSubjectAreasItemListWithoutExtraicon() {
        return HomeScreenDatabaseHandler.getInstance(Constants.context).getTOCSubjectArealList();
    }


    public boolean isEnable() {
        return SubjectAreaHomeViewBehaviour.getInstance().isSAViewEnable();
    }


    public String getProductsItemName(String GuidelineId){
        return HomeScreenDatabaseHandler.getInstance(Constants.context).getGuidelineNameByCMSID(GuidelineId);
    }

    public int getProductsItemNumber(String guideLineId){
        return HomeScreenDatabaseHandler.getInstance(Constants.context).getGuidelineItemFromCMSID(guideLineId).getPositionOnTOC();
    }

    /**
     * May be null, as described for the constructor.
     */
    public SubjectAreaTOCViewFontColorItem getItem(){
        return item;
    }
}
