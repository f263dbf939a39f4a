/*
 * Parses customFolderView.folderProfiles from the behavioral JSON into a map from each profile key
 * to a CustomFolderItemList, which holds a title TextViewBehavior and that profile's items. Items
 * are added from the last array element to the first, so each list is in reverse JSON order.
 * Parsing is strict: a missing section, title, list or bad item throws, and getInstance turns that
 * into a RuntimeException with only the message. clear drops the cached instance.
 */
package com.brimemex.appbehavior;

import com.brimemex.dialog.CustomFolderItem;
import com.brimemex.dialog.CustomFolderItemList;
import com.brimemex.viewBehavior.TextViewBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFolderViewBehavior extends Behavior {
    public static final String FOLDER_PROFILES = "folderProfiles";
    public static final String LIST = "list";
    public static final String TITLE = "title";
    public static final String CUSTOM_FOLDER_VIEW = "customFolderView";
    private static CustomFolderViewBehavior instance;
    private HashMap<String, CustomFolderItemList> listMap;

    private CustomFolderViewBehavior() throws ResourceNotFoundOrCorruptException, JSONException {

        JSONObject jsonRoot = BehavioralFileObject.getInstance().getJSONObject(CUSTOM_FOLDER_VIEW);
        JSONObject jsonProfileMap = jsonRoot.getJSONObject(FOLDER_PROFILES);
        // Key order does not matter, since results go into a HashMap.
        Iterator<String> iterator = jsonProfileMap.keys();
        listMap = new HashMap<String, CustomFolderItemList>();
        while (iterator.hasNext()) {
            String next = iterator.next();
            JSONObject jsonChild = jsonProfileMap.getJSONObject(next);
            TextViewBehavior titleTextview = new TextViewBehavior(jsonChild.getJSONObject(TITLE));
            ArrayList<CustomFolderItem> customFolderList = new ArrayList<CustomFolderItem>();
            JSONArray jsonArray = jsonChild.getJSONArray(LIST);
            // Walks backwards. For example, a JSON list [a, b, c] is stored as [c, b, a].
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                customFolderList.add(CustomFolderItem.init(jsonArray.getJSONObject(i)));
            }
            // A duplicate key cannot occur here, because keys come from a single JSON object.
            listMap.put(next, new CustomFolderItemList(customFolderList, titleTextview));
        }
        this.listMap = listMap;
    }

    public static CustomFolderViewBehavior getInstance() {
        if (instance == null) {
            try {
                instance = new CustomFolderViewBehavior();
            } catch (JSONException | ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    public static void clear() {
        instance = null;

    }

    public HashMap<String, CustomFolderItemList> getListMap() {
        return listMap;
    }

    public void setListMap(HashMap<String, CustomFolderItemList> listMap) {
        this.listMap = listMap;
    }

    /**
     * Returns null for a profile key that is not in the JSON.
     */
    public CustomFolderItemList getList(String key) {
        return listMap.get(key);
    }
}
