/*
 * Loads the guideline table of contents from GuidelinesTOC.json and expands each guideline into
 * one GuidelineItem per subject area it lists. The items go into productsItemList in file order
 * and into productIdToProductMap keyed by guideline ID, while the static noOfPublishedProducts
 * counts guidelines, not items. The in-memory list serves only the two index lookups; the other
 * read methods, including getProductsItemList, query HomeScreenDatabaseHandler through
 * Constants.context instead. getInstance builds the instance on first use, and reset discards it
 * so the next call reads the file again.
 */
package com.brimemex.home_association;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidelinesInfoBehaviour extends Behavior {
    public static final String OBJ_PRODUCT_LIST = "Guidelines";
    public static int noOfPublishedProducts;
    private JSONArray arrProductsListItem;
    public ArrayList<GuidelineItem> productsItemList;
    private static GuidelinesInfoBehaviour instance;
    private HashMap<String, GuidelineItem> productIdToProductMap;

    private GuidelinesInfoBehaviour() throws ResourceNotFoundOrCorruptException {
        try {
            String filePath = Constants.getJsonFilesPath() + "/GuidelinesTOC.json";
            arrProductsListItem = JSONReader.readJsonFileToArray(filePath);
            noOfPublishedProducts = arrProductsListItem.length();
            productsItemList = new ArrayList<GuidelineItem>();
            productIdToProductMap = new HashMap<String, GuidelineItem>();
            for (int i = 0; i < noOfPublishedProducts; i++) {
                JSONObject jsonObjItem = arrProductsListItem.getJSONObject(i);
                // optJSONArray returns null when the key is missing; an empty array stands in.
                JSONArray arrInteractiveTools=jsonObjItem.optJSONArray("interactive_tools");
                if (arrInteractiveTools == null) {
                    arrInteractiveTools = new JSONArray();
                }

                // A guideline with no "subject_id" array gives null here and yields no items.
                JSONArray arrSubjectIds=jsonObjItem.optJSONArray("subject_id");
                if (arrSubjectIds == null) {
                    arrSubjectIds = new JSONArray();
                }

                // One item per subject area the guideline belongs to
                for (int j = 0; j < arrSubjectIds.length(); j++) {
                    // Keys read with get methods (guideline_name, is_downloaded, is_blocked,
                    // is_folder_view, is_landing_view, cms_id, android_build_id, icon_name) are
                    // required; a missing one throws and stops parsing of all later guidelines.
                    // The tool array is passed on as JSON text.
                    GuidelineItem item = new GuidelineItem(arrSubjectIds.getString(j),
                            jsonObjItem.optString("guideline_id"), jsonObjItem.getString("guideline_name"),
                            jsonObjItem.getBoolean("is_downloaded"), jsonObjItem.getBoolean("is_blocked"),
                            jsonObjItem.optBoolean("is_deleted"), jsonObjItem.optBoolean("is_free"),
                            jsonObjItem.getBoolean("is_folder_view"), jsonObjItem.getBoolean("is_landing_view"),
                            jsonObjItem.optInt("position_on_homescreen"),
                            jsonObjItem.optInt("position_on_toc"), jsonObjItem.getString("cms_id"),
                            jsonObjItem.optBoolean("open_for_subscription"),
                            jsonObjItem.getString("android_build_id"),
                            jsonObjItem.optBoolean("open_for_ads"), jsonObjItem.optBoolean("open_for_freecode"),
                            jsonObjItem.optBoolean("open_for_doccheck"), jsonObjItem.optBoolean("is_apotheke"),
                            jsonObjItem.optString("data_version_no"), jsonObjItem.optString("release_date"),
                            jsonObjItem.optString("content_server_path"), jsonObjItem.optInt("view_id"),
                            jsonObjItem.optString("extra_parameter"), jsonObjItem.getString("icon_name"),
                            jsonObjItem.optString("language"), jsonObjItem.optBoolean("is_splash_enable"),
                            jsonObjItem.optString("google_analytics_name"), arrInteractiveTools.toString());
                    // Every item of one guideline shares its ID, so each put replaces the previous
                    // one and the map keeps the item of the last subject. A guideline ID that
                    // repeats across entries is overwritten the same way.
                    productIdToProductMap.put(item.getGuidelineID(), item);
                    productsItemList.add(item);
                }
            }
        } catch (JSONException e) {
            // Read and parse errors are swallowed, and any items built before the failure remain
            // in the list and map.
            instance = null;
        } catch (IOException e) {
            instance = null;
        }
    }

    public static GuidelinesInfoBehaviour getInstance() {
        if (instance == null) {
            try {
                instance = new GuidelinesInfoBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * Only drops the reference; the next getInstance reads the file again and overwrites
     * noOfPublishedProducts.
     */
    public static void reset() {
        instance = null;
    }

    public int getNoOfPublishedProducts() {
        return noOfPublishedProducts;
    }

    public void setNoOfPublishedProducts(int noOfPublishedProducts) {
        GuidelinesInfoBehaviour.noOfPublishedProducts = noOfPublishedProducts;
    }

    /**
     * Returns the database's TOC guidelines rather than productsItemList, so setProductsItemList
     * does not affect this result.
     */
    public ArrayList<GuidelineItem> getProductsItemList() {
        return HomeScreenDatabaseHandler.getInstance(Constants.context).getAllTOCGuidelines();
    }

    public void setProductsItemList(ArrayList<GuidelineItem> productList) {
        this.productsItemList = productList;
    }

    /**
     * Returns the index of the first item whose CMS key matches, ignoring case, or 0 when none
     * does, which looks the same as a match on the first item. Example: with keys x then y, a
     * search for "Y" gives 1 and a search for "z" gives 0. The index refers to productsItemList,
     * not to the database list.
     */
    public int getProductsItemNumber(String uniqueKey) {
        for (int i = 0; i < productsItemList.size(); i++) {
            if (productsItemList.get(i).getCMSUniqueKey().equalsIgnoreCase(uniqueKey)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Uses the database lookup in getProductByID rather than the in-memory map.
     */
    public String getProductsItemName(String guidelineID) {
        return getProductByID(guidelineID).getGuidelineName();
    }

    public GuidelineItem getProductByID(String guidelineID) {
        return HomeScreenDatabaseHandler.getInstance(Constants.context).getGuidelineItemFromID(guidelineID);
    }

    /**
     * Same search as getProductsItemNumber but on guideline ID. Because a guideline appears once
     * per subject, this returns the index of its first subject entry, and 0 when nothing matches.
     */
    public int getProductsItemNumberByID(String guidelineID) {
        for (int i = 0; i < productsItemList.size(); i++) {
            if (productsItemList.get(i).getGuidelineID().equalsIgnoreCase(guidelineID)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Looks up the row by CMS ID in the database and returns that row's guideline ID.
     */
    public String getProductsIdByCMSID(String cmsId) {
        return HomeScreenDatabaseHandler.getInstance(Constants.context).getGuidelineItemFromCMSID(cmsId).getGuidelineID();
    }

    public JSONArray getArrProductsListItem() {
        return arrProductsListItem;
    }

    public void setArrProductsListItem(JSONArray arrProductsListItem) {
        this.arrProductsListItem = arrProductsListItem;
    }

    public HashMap<String, GuidelineItem> getProductIdToProductMap() {
        return productIdToProductMap;
    }

    public void setProductIdToProductMap(
            HashMap<String, GuidelineItem> productIdToProductMap) {
        this.productIdToProductMap = productIdToProductMap;
    }

}
