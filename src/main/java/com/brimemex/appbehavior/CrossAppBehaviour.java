/*
 * Builds a singleton list of cross-app launch entries from the jumpingAppDetails array under
 * InfoViewController in the behavioral JSON. Each array element becomes a CrossAppItemProfile
 * holding an id, package name, launch file name and launching view id, kept in array order. A
 * JSONException is only printed, so construction still succeeds. If an element fails partway, the
 * list holds the entries read before it; if the section or array is missing, the list is null.
 */
package com.brimemex.appbehavior;

import com.brimemex.infoview.CrossAppItemProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossAppBehaviour extends Behavior {
    public static final String INFO_VIEW_OBJECT = "InfoViewController";
    public static final String OBJ_CROSS_APP = "jumpingAppDetails";
    public static final String ID = "id";
    public static final String PACKAGE_NAME = "packageName";
    public static final String LAUNCH_FILE_NAME = "launchFileName";
    public static final String LAUNCHING_APP_VIEW_ID = "launchingAppViewId";
    private static CrossAppBehaviour instance;
    private int crossAppIconsLength;
    private ArrayList<CrossAppItemProfile> crossAppItemlist;
    /**
     * Holds the last profile built by the constructor's loop.
     */
    CrossAppItemProfile profile;

    private CrossAppBehaviour() throws ResourceNotFoundOrCorruptException {
        JSONObject behavioralFileObject = BehavioralFileObject.getInstance();
        try {
            JSONObject viewObj = behavioralFileObject.getJSONObject(INFO_VIEW_OBJECT);
            JSONArray arrayCurrent = viewObj.getJSONArray(OBJ_CROSS_APP);
            // An empty array gives an empty, non-null list.
            crossAppIconsLength = arrayCurrent.length();
            crossAppItemlist = new ArrayList<CrossAppItemProfile>();
            for (int i = 0; i < crossAppIconsLength; i++) {

                JSONObject jsonObject = arrayCurrent.getJSONObject(i);
                profile = new CrossAppItemProfile();
                // All four keys are required. A bad element stops the loop, and later elements are
                // not read.
                profile.setAppId(jsonObject.getInt(ID));
                profile.setPackageName(jsonObject.getString(PACKAGE_NAME));
                profile.setLaunchFileName(jsonObject.getString(LAUNCH_FILE_NAME));
                profile.setAppLaunchingViewId(jsonObject.getInt(LAUNCHING_APP_VIEW_ID));

                crossAppItemlist.add(profile);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily builds the singleton; JSON errors are swallowed in the constructor and never reach
     * this catch.
     */
    public static CrossAppBehaviour getInstance() {
        if (instance == null) {
            try {
                instance = new CrossAppBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public ArrayList<CrossAppItemProfile> getCrossAppItemlist() {
        return crossAppItemlist;
    }

    /**
     * Replaces the list reference as given, with no copy.
     */
    public void setCrossAppItemlist(ArrayList<CrossAppItemProfile> list) {
        crossAppItemlist = list;
    }
}
