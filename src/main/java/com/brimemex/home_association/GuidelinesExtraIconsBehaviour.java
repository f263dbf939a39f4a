/*
 * Loads the extra home-screen icons once from GuidelinesExtra.json under
 * Constants.getJsonFilesPath() and keeps them as a list of ExtraIconItem. The constructor reads
 * the array under the "GuidelinesExtra" key, records its length in the static noOfPublishedExtra,
 * and builds one item per element in file order. getInstance creates this single instance on its
 * first call and returns the same one afterwards.
 */
package com.brimemex.home_association;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidelinesExtraIconsBehaviour extends Behavior {

    public static final String OBJ_PRODUCT_LIST = "GuidelinesExtra";
    public static int noOfPublishedExtra;
    private JSONArray arrExtraListItem;
    private ArrayList<ExtraIconItem> extraItemList;
    private static GuidelinesExtraIconsBehaviour instance;

    private GuidelinesExtraIconsBehaviour() throws ResourceNotFoundOrCorruptException {
        JSONObject jsonObject;
        JSONObject jsonObjItem;
        try {
            jsonObject = JSONReader.readJsonFileToObject(Constants.getJsonFilesPath()
                    + "/GuidelinesExtra.json");
            if (jsonObject != null) {
                arrExtraListItem = jsonObject.getJSONArray(OBJ_PRODUCT_LIST);
                // Set to the array length before any element is parsed. If an element later fails,
                // this count still includes every element, while the list holds only the items
                // parsed before the failure.
                noOfPublishedExtra = arrExtraListItem.length();
                extraItemList = new ArrayList<ExtraIconItem>();
                for (int i = 0; i < noOfPublishedExtra; i++) {
                    jsonObjItem = arrExtraListItem.getJSONObject(i);
                    // itemID, itemName, isDownloaded, viewID and iconName are read with get
                    // methods and must be present; a missing one throws, is caught below and ends
                    // the loop. The other keys fall back to an empty string or 0.
                    ExtraIconItem item = new ExtraIconItem(jsonObjItem.optString("guidelineID"),jsonObjItem.getString("itemID"),
                            jsonObjItem.getString("itemName"),jsonObjItem.optInt("positionOnHomeScreen"),jsonObjItem.getBoolean("isDownloaded"),
                            jsonObjItem.getInt("viewID"),jsonObjItem.optString("extraParameter"),jsonObjItem.getString("iconName"), jsonObjItem.optString("gAName"));
                    extraItemList.add(item);
                }
            }
        } catch (JSONException e) {
            // Errors are only logged and the instance is still created. extraItemList stays null
            // when the failure comes before the array is read, or when the reader gives no object.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static GuidelinesExtraIconsBehaviour getInstance()
    {
        if(instance ==null) {
            try {
                instance = new GuidelinesExtraIconsBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public static int getNoOfPublishedExtra() {
        return noOfPublishedExtra;
    }

    public static void setNoOfPublishedExtra(int noOfPublishedExtra) {
        GuidelinesExtraIconsBehaviour.noOfPublishedExtra = noOfPublishedExtra;
    }

    public int getnoOfPublishedExtra() {
        return noOfPublishedExtra;
    }

    public void setnoOfPublishedExtra(int noOfPublishedExtra){
        GuidelinesExtraIconsBehaviour.noOfPublishedExtra = noOfPublishedExtra;
    }

    public ArrayList<ExtraIconItem> getExtraItemList() {
        return extraItemList;
    }

    public void setExtraItemList(ArrayList<ExtraIconItem> extraItemList) {
        this.extraItemList = extraItemList;
    }
}
