/*
 * Loads the table-of-contents list of subject areas from one JSON file under the JSON files path
 * and keeps it in a lazily created shared instance. The constructor turns each array entry into a
 * SubjectAreaViewItem and stores the same object in an ordered list and in a map keyed by subject
 * id. getInstance builds the instance on first use, and reset clears it so that the next call
 * reads the file again. The guideline, database and enable-state accessors do not use the loaded
 * data; each call goes to GuidelinesInfoBehaviour, the home screen database handler or
 * SubjectAreaHomeViewBehaviour.
 */
package com.brimemex.subject_area_home_screen;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.home_association.GuidelinesInfoBehaviour;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectAreaTOCViewBehaviour extends Behavior {

    /**
     * Set from the array length in the constructor; the setter changes only this count, not the
     * list or the map.
     */
    private int noOfPublishedSubjectAreas;

    /**
     * Raw array the items were parsed from; replacing it through the setter does not rebuild the
     * list or the map.
     */
    private JSONArray arrSubjectAreasItem;
    /**
     * Holds every parsed entry in file order, including entries whose subject_id repeats.
     */
    private ArrayList<SubjectAreaViewItem> subjectAreasItemList;
    /**
     * Keyed by subject_id, and a later entry with the same id replaces the earlier one while the
     * list keeps both: with ids A, B, A the list has 3 items and the map 2.
     */
    private HashMap<String, SubjectAreaViewItem> subjectIdToSubjectAreaMap;

    public  static final String OBJ_SUBJECT_AREA = "SubjectAreas";

    /**
     * Null until getInstance first builds it and again after reset, so the next getInstance reads
     * the file again.
     */
    private static SubjectAreaTOCViewBehaviour _instance;



    /**
     * Keys read with getString or getBoolean must be present, or a JSONException ends the loop;
     * the opt calls default to false, 0 or an empty string. After such an exception the list and
     * map keep only the entries parsed before the failing one, and an IOException from reading
     * leaves the array, list and map null.
     */
    SubjectAreaTOCViewBehaviour() throws ResourceNotFoundOrCorruptException {
        JSONObject jobj;

        try {
            arrSubjectAreasItem = JSONReader.readJsonFileToArray(Constants.getJsonFilesPath()+"/SubjectAreaTOC.json");

            noOfPublishedSubjectAreas = arrSubjectAreasItem.length();
            subjectAreasItemList = new ArrayList<SubjectAreaViewItem>();

            subjectIdToSubjectAreaMap = new HashMap<String, SubjectAreaViewItem>();

            JSONArray arrInteractiveTools=null;

            for (int i = 0; i < noOfPublishedSubjectAreas; i++) {
                jobj = arrSubjectAreasItem.getJSONObject(i);

                // optJSONArray returns null when "interactive_tools" is absent, so an empty
                // array is passed on in that case.
                arrInteractiveTools = jobj.optJSONArray("interactive_tools");

                ArrayList<GuidelineItem> guidelinesInSubjectArea = new ArrayList<GuidelineItem>();

                // For example, an entry without is_free gets isFree false, while an entry without
                // subject_id throws here and stops parsing at that entry.
                SubjectAreaViewItem subjectAreaItem = new SubjectAreaViewItem(
                        jobj.getString("subject_id"),
                        jobj.getString("subject_name"),
                        jobj.getBoolean("is_downloaded"),
                        jobj.getBoolean("is_blocked"),
                        jobj.getBoolean("is_deleted"),
                        jobj.optBoolean("is_free"),
                        jobj.optBoolean("open_for_doccheck"),
                        jobj.getBoolean("is_folder_view"),
                        jobj.getBoolean("is_landing_view"),
                        jobj.optInt("position_on_homescreen"),
                        jobj.optInt("position_on_toc"),
                        jobj.optString("guidelines"),
                        jobj.getBoolean("is_apotheke"),
                        jobj.getBoolean("is_subscribed"),
                        jobj.getString("android_subscription_id"),
                        jobj.optInt("view_id"),
                        jobj.optString("extra_parameter"),
                        jobj.getString("icon_name"),
                        jobj.getString("google_analytics_name"),
                        arrInteractiveTools == null ? new JSONArray().toString() : arrInteractiveTools.toString()
                );

                /**
                 * updating the hash MAP for SA item at particular type
                 */
                subjectIdToSubjectAreaMap.put(subjectAreaItem.getSubjectAreaID(), subjectAreaItem);

                /**
                 * adding all downloaded subject area to a list
                 */
                subjectAreasItemList.add(subjectAreaItem);
            }
        }
        catch(JSONException | IOException ex) {
            _instance = null;
        }
    }


    /**
     * Builds the shared instance on the first call and returns that same instance afterwards. A
     * ResourceNotFoundOrCorruptException is rethrown wrapped in a RuntimeException, so callers
     * only see an unchecked exception.
     */
    public static SubjectAreaTOCViewBehaviour getInstance(){
        if(_instance == null){
            try {
                _instance = new SubjectAreaTOCViewBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return _instance;
    }



    /**
     * Replaces the instance that getInstance returns; while it is non-null, the file is not read.
     */
    public static void setInstance(SubjectAreaTOCViewBehaviour _instance) {
        SubjectAreaTOCViewBehaviour._instance = _instance;
    }


    public static void reset(){
        _instance = null;
    }


    public int getNoOfPublishedSubjectAreas() {
        return noOfPublishedSubjectAreas;
    }


    public void setNoOfPublishedSubjectAreas(int noOfPublishedSubjectAreas) {
        this.noOfPublishedSubjectAreas = noOfPublishedSubjectAreas;
    }


    public ArrayList<SubjectAreaViewItem> getSubjectAreasItemList() {
        return subjectAreasItemList;
    }


    public void setSubjectAreasItemList(
            ArrayList<SubjectAreaViewItem> subjectAreasItemList) {
        this.subjectAreasItemList = subjectAreasItemList;
    }


    public JSONArray getArrSubjectAreasItem() {
        return arrSubjectAreasItem;
    }


    public void setArrSubjectAreasItem(JSONArray arrSubjectAreasItem) {
        this.arrSubjectAreasItem = arrSubjectAreasItem;
    }


    public HashMap<String, SubjectAreaViewItem> getSubjectIdToSubjectAreaMap() {
        return subjectIdToSubjectAreaMap;
    }


    public void setSubjectIdToSubjectAreaMap(
            HashMap<String, SubjectAreaViewItem> subjectIdToSubjectAreaMap) {
        this.subjectIdToSubjectAreaMap = subjectIdToSubjectAreaMap;
    }





    /**
     * Reads and writes go to the GuidelinesInfoBehaviour instance, not to state kept in this
     * class.
     */
    public HashMap<String, GuidelineItem> getProductIdToProductMap() {
        return GuidelinesInfoBehaviour.getInstance().getProductIdToProductMap();
    }


    public void setProductIdToProductMap(HashMap<String, GuidelineItem> productIdToProductMap) {
        GuidelinesInfoBehaviour.getInstance().setProductIdToProductMap(productIdToProductMap);
    }


    /**
     * Queries the home screen database through Constants.context on each call rather than using
     * the data loaded from the file.
     */
    public ArrayList<GuidelineItem> getProductsItemList() {
        return HomeScreenDatabaseHandler.getInstance(Constants.context).getAllTOCGuidelines();
    }



    /**
     * Comes from the database's TOC subject-area list, which is separate from subjectAreasItemList
     * loaded from the JSON file.
     */
    public ArrayList<SubjectAreaViewItem> getSubjectAreasItemListWithoutExtraicon() {
        return HomeScreenDatabaseHandler.getInstance(Constants.context).getTOCSubjectArealList();
    }


    /**
     * Reports the enable state held by SubjectAreaHomeViewBehaviour.
     */
    public boolean isEnable() {
        return SubjectAreaHomeViewBehaviour.getInstance().isSAViewEnable();
    }


    public String getProductsItemName(String GuidelineId){
        return HomeScreenDatabaseHandler.getInstance(Constants.context).getGuidelineNameByCMSID(GuidelineId);
    }

    /**
     * The guideline found by CMS id is dereferenced directly, so the id must match a guideline the
     * database handler knows.
     */
    public int getProductsItemNumber(String guideLineId){
        return HomeScreenDatabaseHandler.getInstance(Constants.context).getGuidelineItemFromCMSID(guideLineId).getPositionOnTOC();
    }


}
