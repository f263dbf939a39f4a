/*
 * Loads the social media popup settings from the "SocialMediaPopupView" object of the behavioral
 * JSON into one cached instance that is created on the first getInstance call. The constructor
 * reads the optional analytics block, then the required position, direction, rounded-corner flag
 * and background colors, then the rows Row_1 to Row_N. The entries of all rows are joined into one
 * list in row order. A JSON failure is logged and turned into ResourceNotFoundOrCorruptException,
 * and getInstance rethrows it as a RuntimeException. reset() drops the cache so that the next
 * getInstance reads the configuration again.
 */
package com.brimemex.appbehavior;

import com.brimemex.social_media.SocialMediaItem;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialMediaPopupViewBehavior extends Behavior {

    boolean isRoundedCorner;
    private static SocialMediaPopupViewBehavior instance = null;
    /**
     * True only when a googleAnalyticsEvent object is present and its "enable" is true, because
     * optBoolean gives false for a missing key.
     */
    private boolean isEnableSocialMediaEventTracking; 
    public static final String OBJ_SOCIAL_MEDIA_VIEW = "SocialMediaPopupView";
    public static final String ID = "id";
    public static final String IMAGE = "image";
    public static final String EXTRA = "Extra";
    public static final String GOOGLE_LOG_TITLE = "googleLogTitle";
    public static final String DIRECTION = "direction";
    public static final String POSITION = "position";
    public static final String NO_OF_ROWS = "numberOfRows";
    public static final String BG_COLOR = "bgColor";
    public static final String ROUNDED_CORNER = "isRoundedCorner";
    public static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
    public static final String EVENT_NAME = "viewName";

    /**
     * Holds the most recently built item; after construction it refers to the last entry of the
     * last row.
     */
    private SocialMediaItem profile;
    private ArrayList<SocialMediaItem> list;

    private String socialMediaEventName;
    private JSONObject objGAEvent;

    private int[] bgColor;

    private String layoutDirection;
    private String layoutPosition;


    private SocialMediaPopupViewBehavior() throws ResourceNotFoundOrCorruptException {
        try {
            // get SocialMediaPopupView profile.
            JSONObject socialMediaPopupViewObj = BehavioralFileObject.getInstance().getJSONObject(OBJ_SOCIAL_MEDIA_VIEW);
            objGAEvent = socialMediaPopupViewObj.optJSONObject(OBJ_GA_EVENT);
            // The analytics block is optional. Once tracking is enabled, though, "viewName"
            // becomes required, and its absence throws.
            if(objGAEvent != null){
                isEnableSocialMediaEventTracking = objGAEvent.optBoolean("enable");
                if(isEnableSocialMediaEventTracking){
                    socialMediaEventName = objGAEvent.getString(EVENT_NAME);
                }
            }

            // Position, direction, rounded-corner flag, colors and row count are all required; a
            // missing key throws JSONException.
            layoutPosition = socialMediaPopupViewObj.getString(POSITION);
            layoutDirection = socialMediaPopupViewObj.getString(DIRECTION);
            isRoundedCorner = socialMediaPopupViewObj.getBoolean(ROUNDED_CORNER);

            // get Background colors
            JSONArray arr1 = socialMediaPopupViewObj.getJSONArray(BG_COLOR);
            bgColor = getColors(arr1);

            int noRowCount = socialMediaPopupViewObj.getInt(NO_OF_ROWS);
            // Rows are numbered from 1 through numberOfRows inclusive, so numberOfRows 2 reads
            // "Row_1" and then "Row_2". A missing row key throws.
            for(int i=1; i<=noRowCount; i++) {
                JSONArray jsonArray = socialMediaPopupViewObj.getJSONArray("Row_" + i);

                // The list is created only inside the loop, so it stays null when numberOfRows is
                // 0 or negative.
                if (list == null) list = new ArrayList<SocialMediaItem>();


                for (int  j = 0; j < jsonArray.length(); j++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(j);

                    // id and image are required. Extra and googleLogTitle fall back to an empty
                    // string through optString.
                    int id                  =   jsonObject.getInt(ID);
                    String image            =   jsonObject.getString(IMAGE);
                    String extra            =   jsonObject.optString(EXTRA);
                    String googleLogTitle   =   jsonObject.optString(GOOGLE_LOG_TITLE);

                    profile = new SocialMediaItem(id,image,extra,googleLogTitle);
                    list.add(profile);

                }

            }

        } catch (JSONException e) {
            // The exception is logged before being wrapped, so the underlying JSON message still
            // appears in the log.
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }

    /**
     * On the first call, or the first call after reset(), this builds the instance. A
     * configuration error surfaces as an unchecked RuntimeException that carries only the message.
     */
    public static SocialMediaPopupViewBehavior getInstance() {
        if(instance == null){
            try {
                instance = new SocialMediaPopupViewBehavior();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    /**
     * After this, the next getInstance parses the behavioral object again, and any values changed
     * through the setters are lost.
     */
    public static void reset(){
        instance = null;
    }

    /**
     * return list of Social Media Items.
     */
    public ArrayList<SocialMediaItem> getSocialMediaItemList(){
        // Returns the list held by the instance, so changes to it affect every caller. It is null
        // when no rows were configured.
        return list;
    }

    /**
     * To Set all Social Media Items.
     */
    public void setList(ArrayList<SocialMediaItem> list) {
        this.list = list;
    }

    public String getLayoutPosition() {
        return layoutPosition;
    }

    public void setLayoutPosition(String layoutPosition) {
        this.layoutPosition = layoutPosition;
    }

    public String getLayoutDirection() {
        return layoutDirection;
    }

    public void setLayoutDirection(String layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    public int[] getBgColor() {
        return bgColor;
    }

    public void setBgColor(int[] bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isRoundedCorner() {
        return isRoundedCorner;
    }

    public void setRoundedCorner(boolean roundedCorner) {
        isRoundedCorner = roundedCorner;
    }

    public boolean isEnableSocialMediaEventTracking() {
        return isEnableSocialMediaEventTracking;
    }

    public void setEnableSocialMediaEventTracking(boolean enableSocialMediaEventTracking) {
        isEnableSocialMediaEventTracking = enableSocialMediaEventTracking;
    }

    public String getSocialMediaEventName() {
        return socialMediaEventName;
    }

    public void setSocialMediaEventName(String socialMediaEventName) {
        this.socialMediaEventName = socialMediaEventName;
    }
}
