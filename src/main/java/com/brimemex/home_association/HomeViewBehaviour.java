/*
 * Loads the home screen's display settings once from the "HomeViewController" section of the
 * shared behaviour JSON and keeps them in a lazily built singleton. The private constructor passes
 * that same section key to HeaderBehavior. It then reads the title text, font, size and colour,
 * the home background colour, a sponsor image, the folder flag and an optional logo icon. Only
 * when AppCommonUI reports an association app does it also read the more-guidelines button, its
 * notification circle, the guideline label, the icon grid colour and the optional
 * favourite-bookmarks button; otherwise those fields keep Java defaults (false, 0 or null). A
 * JSONException becomes ResourceNotFoundOrCorruptException, which getInstance rewraps as a
 * RuntimeException, and reset drops the instance so the next getInstance builds it again from the
 * section.
 */
package com.brimemex.home_association;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.BehavioralFileObject;
import com.brimemex.appbehavior.CustomButtonIcon;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SponsarImageBehavior;
import com.brimemex.viewBehavior.ButtonBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewBehaviour extends HeaderBehavior {

    /**
     * Section key used twice: as the controller name handed to HeaderBehavior and as the object
     * looked up in the behaviour file.
     */
    public static final String HOME_VIEW_CONTROLLER = "HomeViewController";

    /**
     * These generic keys are looked up inside several nested objects (button, label, notification
     * circle), not at the top of the section.
     */
    public static final String BG_COLOR_HEX = "bgColor";
    public static final String TEXT_COLOR_HEX = "textColor";

    public static final String FONT_FAMILY = "fontFamily";
    public static final String TEXT_SIZE = "fontSize";
    public static final String TEXT = "text";
    public static final String ENABLE = "enable";

    public static final String DOWNLOAD_VIEW_CONTROLLER = "GetMoreGuidelineViewController";

    /**
     * Holds only the first entry of the colours parsed from "HomeTitleBarTextColor".
     */
    public int homeTitleColor;
    public String homeTitle;
    public String homeTitleFamily;
    /**
     * Parsed from a JSON string, not a number, so "14.00" in the file becomes 14.0f.
     */
    public Float homeTitleFont;
    public int[] HomeBgColor;

    //for more gl button
    public static final String OBJ_MORE_GL_BUTTON = "moreGlButton";
    public static final String EXTRA = "extra";
    public static final String TARGET = "target";
    public static final String LOGO_ICON = "logoIcon";
    public static final String LOGO_IMAGE = "logoimage";
    public static final String MOREGL_BTN_BG_DEFAULT_COLOR = "bgDefaultColor";
    public static final String MOREGL_BTN_BG_PRESSED_COLOR = "bgPressedColor";
    public static final String MOREGL_BTN_IMG_NAME = "img";
    public static final String OBJ_NEW_GL_NOTIFICATION_CIRCLE = "newGLNotificationCircle";
    /**
     * These two hold the same key strings as BG_COLOR_HEX and TEXT_COLOR_HEX but are read from the
     * notification-circle object.
     */
    public static final String AVAILABLE_GLCOUNT_POPUP_BG_COLOR = "bgColor";
    public static final String AVAILABLE_GLCOUNT_POPUP_TEXT_COLOR = "textColor";
    public static final String NOMORE_GL_AVAILABLE_POPUP_MSG = "noMoreGlAvailablePopupMsg";
    public static final String OBJ_GUIDELINE_LABEL_AND_MOREGL = "guidelineLabelAndMoreGlButtonView";
    public boolean showGetMoreGL;
    public int[] moreGlBtnBgColor;
    public String moreGlBtnText;
    public String moreGlBtnTextFontFamily;

    public int moreGlBtnTextSize;
    /**
     * Stays null unless the button object has a "cornersRadious" array, so callers of the getter
     * must allow for null.
     */
    private int[] moreGlBtnRediousCorners;
    /**
     * False when "setButtonWidthHalf" is absent, because optBoolean falls back to false.
     */
    private boolean isGLMoreButtonHalfWidth;
    public int moreGlBtnTextColor;
    public int[] moreGlBtnBgDefaultColor;
    public int[] moreGlBtnBgPressedColor;
    public String moreGlBtnImg;
    public int[] avlaibleGlCountPopupBgColor;
    public int avlaibleGlCountPopupTextColor;

    public boolean showGuidelineMoreGlLabel;
    public String guidelineMoreGlLabelText;
    public int guidelineMoreGlLabelTextColor;
    public int[] guidelineMoreGlLabelBgColor;
    public String guidelineMoreGlLabelTextFontFamily;
    public int guidelineMoreGlLabelTextSize;

    public String noMoreGlAvailablePopupMsg;

    /**
     * Built by getInstance and cleared by reset; everything below is read from this one object.
     */
    private static HomeViewBehaviour instance;
    /**
     * After reset, the next getInstance call runs the constructor again and re-reads every value
     * from the behaviour file.
     */
    public static void reset(){instance=null;}

    public int[] homeIconGridBgColor;
    public static final String OBJ_MY_FAV_BOOKMARKS = "myFavBookmarks";
    public static final String BTN_MY_FAV_BOOKMARKS = "myFavBookmarksButton";
    /**
     * These three are filled only in an association app whose section has a "myFavBookmarks"
     * object; the button fields also need its "enable" to be true.
     */
    private boolean isEnableMyFavBookmark;
    private ButtonBehavior btnMyFavBookmarkBehaviour;
    private String btnMyFavBookmarksBtnBackgroundImage;

    private SponsarImageBehavior sponsor;

    public boolean isShowFolder;

    /**
     * Null when the section has no "logoIcon" object.
     */
    private CustomButtonIcon logoIcon;

    // Lazily creates the singleton; callers don't have to wrap the call in a try/catch-clause.
    public static HomeViewBehaviour getInstance() {
        // If the constructor throws, the assignment below never happens, so instance stays null
        // and a later call tries the construction again.
        if (instance == null) {
            try {
                instance = new HomeViewBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {
                // Wraps the checked exception so callers need no try/catch; a missing or broken
                // section surfaces as a RuntimeException at first use.
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    // Singleton implementation end

    private HomeViewBehaviour() throws ResourceNotFoundOrCorruptException {

        // HeaderBehavior receives the same behaviour file object and section key that the body
        // reads below.
        super(BehavioralFileObject.getInstance(), HOME_VIEW_CONTROLLER);

        try {

            JSONObject obj = BehavioralFileObject.getInstance().getJSONObject(HOME_VIEW_CONTROLLER);

            final JSONArray jsonHomeBgColor = obj.getJSONArray("HomeBgColor");
            // The whole colour array is kept here, unlike the title colour, which keeps only its
            // first entry.
            HomeBgColor = getColors(jsonHomeBgColor);

            String homeTitle1 = obj.getString("HomeViewTitle");
            this.homeTitle = homeTitle1;
            this.homeTitleFamily = obj.getString("HomeTitleBarFontFamily");

            String str_homeTitleFont= obj.getString("HomeTitleBarFontSize");
            if(str_homeTitleFont==null)
                str_homeTitleFont="14.00";

            // Float.parseFloat throws NumberFormatException for non-numeric text; that is not a
            // JSONException, so the catch below does not convert it.
            float float_homeTitleFont = Float.parseFloat(str_homeTitleFont);
            this.homeTitleFont =float_homeTitleFont;

            JSONArray jsonHomeTitleBarTextColor = obj.getJSONArray("HomeTitleBarTextColor");
            this.homeTitleColor = getColors(jsonHomeTitleBarTextColor)[0];

            // Everything inside this branch is required only for association apps; other apps
            // never read these keys, so they may be absent from their files.
            if (AppCommonUI.getInstance().isAssociationApp()) {

                // Both objects are fetched with getJSONObject, so in an association app a missing
                // one raises JSONException and the whole constructor fails.
                JSONObject objbtnMoreGL = obj.getJSONObject(OBJ_MORE_GL_BUTTON);
                JSONObject objguidelineMoreGlLabel = obj.getJSONObject(OBJ_GUIDELINE_LABEL_AND_MOREGL);

                this.showGetMoreGL = objbtnMoreGL.getBoolean(ENABLE);
                this.moreGlBtnText = objbtnMoreGL.getString(TEXT);
                this.moreGlBtnTextColor = getColors(objbtnMoreGL.getJSONArray(TEXT_COLOR_HEX))[0];
                this.moreGlBtnTextFontFamily = objbtnMoreGL.getString(FONT_FAMILY);
                this.moreGlBtnTextSize = objbtnMoreGL.getInt(TEXT_SIZE);
                // optJSONArray returns null when the key is missing or not an array, which leaves
                // the corner radii null rather than failing.
                final JSONArray cornersRadious = objbtnMoreGL.optJSONArray("cornersRadious");
                if(cornersRadious!=null){
                    moreGlBtnRediousCorners = getInts(cornersRadious);
                }
                this.moreGlBtnBgDefaultColor = getColors(objbtnMoreGL.getJSONArray(MOREGL_BTN_BG_DEFAULT_COLOR));
                this.moreGlBtnBgPressedColor = getColors(objbtnMoreGL.getJSONArray(MOREGL_BTN_BG_PRESSED_COLOR));
                this.moreGlBtnImg = objbtnMoreGL.getString(MOREGL_BTN_IMG_NAME);

                // The notification circle is nested inside the more-guidelines button object, not
                // placed directly under the section.
                JSONObject objNewGlIndicator = objbtnMoreGL.getJSONObject(OBJ_NEW_GL_NOTIFICATION_CIRCLE);

                this.avlaibleGlCountPopupBgColor = getColors(objNewGlIndicator.getJSONArray(AVAILABLE_GLCOUNT_POPUP_BG_COLOR));

                // Of the circle's text colours only the first is kept, while its background keeps
                // the full array.
                this.avlaibleGlCountPopupTextColor = getColors(objNewGlIndicator.getJSONArray(AVAILABLE_GLCOUNT_POPUP_TEXT_COLOR))[0];

                this.showGuidelineMoreGlLabel = objguidelineMoreGlLabel.getBoolean(ENABLE);
                this.guidelineMoreGlLabelText = objguidelineMoreGlLabel.getString(TEXT);
                this.guidelineMoreGlLabelTextColor = getColors(objguidelineMoreGlLabel.getJSONArray(TEXT_COLOR_HEX))[0];
                this.guidelineMoreGlLabelBgColor = getColors(objguidelineMoreGlLabel.getJSONArray(BG_COLOR_HEX));
                this.guidelineMoreGlLabelTextFontFamily = objguidelineMoreGlLabel.getString(FONT_FAMILY);
                this.guidelineMoreGlLabelTextSize = objguidelineMoreGlLabel.getInt(TEXT_SIZE);

                // The "no more guidelines" message is read from the button object, not from the
                // label object used just above.
                this.noMoreGlAvailablePopupMsg = objbtnMoreGL.getString(NOMORE_GL_AVAILABLE_POPUP_MSG);

                isGLMoreButtonHalfWidth = objbtnMoreGL.optBoolean("setButtonWidthHalf");

                // The icon grid colour is read only in association apps; elsewhere its getter
                // returns null.
                this.homeIconGridBgColor = getColors(obj.getJSONArray("homeIconGridBgColor"));

                // The bookmarks block is optional, but once present its "enable" flag is required.
                JSONObject objFavs = obj.optJSONObject(OBJ_MY_FAV_BOOKMARKS);
                if(objFavs!=null){
                    isEnableMyFavBookmark = objFavs.getBoolean(ENABLE);
                    // The button object and its background image are read only when bookmarks are
                    // enabled, so a disabled block may omit them.
                    if(isEnableMyFavBookmark) {
                        JSONObject objBtnMyFavBookmark = objFavs.getJSONObject(BTN_MY_FAV_BOOKMARKS);
                        // ButtonBehavior is built directly from the nested JSON object.
                        btnMyFavBookmarkBehaviour = new ButtonBehavior(objBtnMyFavBookmark);
                        btnMyFavBookmarksBtnBackgroundImage = objBtnMyFavBookmark.getString("backgroundImage");
                    }
                }
            }



            // The sponsor settings are read from the whole section, so they come from the same
            // object as the title values.
            sponsor = SponsarImageBehavior.init(obj);

            // Required for every app type; a missing key fails construction.
            this.isShowFolder = obj.getBoolean("isShowFolder");

            JSONObject objLogoIcon = obj.optJSONObject(LOGO_ICON);
            if(objLogoIcon!=null){
             // When the logo object exists, all four keys are required, and they are passed in
             // this order: enable, image name, target, extra.
             this.logoIcon = new CustomButtonIcon(objLogoIcon.getBoolean(ENABLE),objLogoIcon.getString(LOGO_IMAGE),objLogoIcon.getInt(TARGET),objLogoIcon.getString(EXTRA));
            }

        } catch (JSONException e) {
            // Only the exception's message text is carried over to the new exception.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    public boolean isShowGuidelineMoreGlLabel() {
        return showGuidelineMoreGlLabel;
    }

    public void setShowGuidelineMoreGlLabel(boolean showGuidelineMoreGlLabel) {
        this.showGuidelineMoreGlLabel = showGuidelineMoreGlLabel;
    }

    public String getGuidelineMoreGlLabelText() {
        return guidelineMoreGlLabelText;
    }

    public void setGuidelineMoreGlLabelText(String guidelineMoreGlLabelText) {
        this.guidelineMoreGlLabelText = guidelineMoreGlLabelText;
    }

    public int getGuidelineMoreGlLabelTextColor() {
        return guidelineMoreGlLabelTextColor;
    }

    public void setGuidelineMoreGlLabelTextColor(int guidelineMoreGlLabelTextColor) {
        this.guidelineMoreGlLabelTextColor = guidelineMoreGlLabelTextColor;
    }

    public int[] getGuidelineMoreGlLabelBgColor() {
        return guidelineMoreGlLabelBgColor;
    }

    public void setGuidelineMoreGlLabelBgColor(int[] guidelineMoreGlLabelBgColor) {
        this.guidelineMoreGlLabelBgColor = guidelineMoreGlLabelBgColor;
    }

    public int getGuidelineMoreGlLabelTextSize() {
        return guidelineMoreGlLabelTextSize;
    }

    public void setGuidelineMoreGlLabelTextSize(int guidelineMoreGlLabelTextSize) {
        this.guidelineMoreGlLabelTextSize = guidelineMoreGlLabelTextSize;
    }

    public String getGuidelineMoreGlLabelTextFontFamily() {
        return guidelineMoreGlLabelTextFontFamily;
    }

    public void setGuidelineMoreGlLabelTextFontFamily(String guidelineMoreGlLabelTextFontFamily) {
        this.guidelineMoreGlLabelTextFontFamily = guidelineMoreGlLabelTextFontFamily;
    }

    public int[]getHomeBgColor() {
        return HomeBgColor;
    }

    public void setHomeBgColor(int[] homeBgColor) {
        HomeBgColor = homeBgColor;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(String homeTitle) {
        this.homeTitle = homeTitle;
    }

    public Float getHomeTitleFont() {
        return homeTitleFont;
    }

    public void setHomeTitleFont(Float homeTitleFont) {
        this.homeTitleFont = homeTitleFont;
    }

    public String getHomeTitleFamily() {
        return homeTitleFamily;
    }

    public void setHomeTitleFamily(String homeTitleFamily) {
        this.homeTitleFamily = homeTitleFamily;
    }

    public int getHomeTitleColor() {
        return homeTitleColor;
    }

    public void setHomeTitleColor(int homeTitleColor) {
        this.homeTitleColor = homeTitleColor;
    }

    public int[] getMoreGlBtnBgColor() {
        return moreGlBtnBgColor;
    }

    public void setMoreGlBtnBgColor(int[] moreGlBtnBgColor) {
        this.moreGlBtnBgColor = moreGlBtnBgColor;
    }

    public int[] getHomeIconGridBgColor() {
        return homeIconGridBgColor;
    }

    public void setHomeIconGridBgColor(int[] homeIconGridBgColor) {
        this.homeIconGridBgColor = homeIconGridBgColor;
    }

    public boolean isShowGetMoreGL() {
        return showGetMoreGL;
    }

    public void setShowGetMoreGL(boolean showGetMoreGL) {
        this.showGetMoreGL = showGetMoreGL;
    }

    public boolean isShowFolder() {
        return isShowFolder;
    }

    public void setShowFolder(boolean showFolder) {
        isShowFolder = showFolder;
    }

    public CustomButtonIcon getLogoIcon() {
        return logoIcon;
    }

    public void setLogoIcon(CustomButtonIcon logoIcon) {
        this.logoIcon = logoIcon;
    }

    public String getMoreGlBtnImg() {
        return moreGlBtnImg;
    }

    public void setMoreGlBtnImg(String moreGlBtnImg) {
        this.moreGlBtnImg = moreGlBtnImg;
    }

    public int getMoreGlBtnTextSize() {
        return moreGlBtnTextSize;
    }

    public void setMoreGlBtnTextSize(int moreGlBtnTextSize) {
        this.moreGlBtnTextSize = moreGlBtnTextSize;
    }

    public String getMoreGlBtnTextFontFamily() {
        return moreGlBtnTextFontFamily;
    }

    public void setMoreGlBtnTextFontFamily(String moreGlBtnTextFontFamily) {
        this.moreGlBtnTextFontFamily = moreGlBtnTextFontFamily;
    }

    /**
     * These two act on the same field as getMoreGlBtnImg and setMoreGlBtnImg, so either pair
     * changes what the other reads.
     */
    public String getMoreGlBtnImgName() {
        return moreGlBtnImg;
    }

    public void setMoreGlBtnImgName(String moreGlBtnImgName) {
        this.moreGlBtnImg = moreGlBtnImgName;
    }

    public String getMoreGlBtnText() {
        return moreGlBtnText;
    }

    public void setMoreGlBtnText(String moreGlBtnText) {
        this.moreGlBtnText = moreGlBtnText;
    }

    public int getMoreGlBtnTextColor() {
        return moreGlBtnTextColor;
    }

    public void setMoreGlBtnTextColor(int moreGlBtnTextColor) {
        this.moreGlBtnTextColor = moreGlBtnTextColor;
    }

    public int[] getMoreGlBtnBgDefaultColor() {
        return moreGlBtnBgDefaultColor;
    }

    public void setMoreGlBtnBgDefaultColor(int[] moreGlBtnBgDefaultColor) {
        this.moreGlBtnBgDefaultColor = moreGlBtnBgDefaultColor;
    }

    public int[] getMoreGlBtnBgPressedColor() {
        return moreGlBtnBgPressedColor;
    }

    public void setMoreGlBtnBgPressedColor(int[] moreGlBtnBgPressedColor) {
        this.moreGlBtnBgPressedColor = moreGlBtnBgPressedColor;
    }

    public int[] getAvlaibleGlCountPopupBgColor() {
        return avlaibleGlCountPopupBgColor;
    }

    public void setAvlaibleGlCountPopupBgColor(int[] avlaibleGlCountPopupBgColor) {
        this.avlaibleGlCountPopupBgColor = avlaibleGlCountPopupBgColor;
    }

    public int getAvlaibleGlCountPopupTextColor() {
        return avlaibleGlCountPopupTextColor;
    }

    public void setAvlaibleGlCountPopupTextColor(int avlaibleGlCountPopupTextColor) {
        this.avlaibleGlCountPopupTextColor = avlaibleGlCountPopupTextColor;
    }

    public String getNoMoreGlAvailablePopupMsg() {
        return noMoreGlAvailablePopupMsg;
    }

    public void setNoMoreGlAvailablePopupMsg(String noMoreGlAvailablePopupMsg) {
        this.noMoreGlAvailablePopupMsg = noMoreGlAvailablePopupMsg;
    }

    public SponsarImageBehavior getSponsor() {
        return sponsor;
    }

    public void setSponsor(SponsarImageBehavior sponsor) {
        this.sponsor = sponsor;
    }

    public boolean isEnableMyFavBookmark() {
        return isEnableMyFavBookmark;
    }

    public void setEnableMyFavBookmark(boolean enableMyFavBookmark) {
        isEnableMyFavBookmark = enableMyFavBookmark;
    }

    public ButtonBehavior getBtnMyFavBookmarkBehaviour() {
        return btnMyFavBookmarkBehaviour;
    }

    public void setBtnMyFavBookmarkBehaviour(ButtonBehavior btnMyFavBookmarkBehaviour) {
        this.btnMyFavBookmarkBehaviour = btnMyFavBookmarkBehaviour;
    }

    public String getBtnMyFavBookmarksBtnBackgroundImage() {
        // Appends the file extension on each call, so the stored value must be a bare name:
        // "fav_bg" comes back as "fav_bg.png". When no button was read the field is null, and the
        // result is the text "null.png".
        return btnMyFavBookmarksBtnBackgroundImage + ".png";
    }

    public void setBtnMyFavBookmarksBtnBackgroundImage(String btnMyFavBookmarksBtnBackgroundImage) {
        this.btnMyFavBookmarksBtnBackgroundImage = btnMyFavBookmarksBtnBackgroundImage;
    }

    /**
     * Null when the JSON had no "cornersRadious" array.
     */
    public int[] getMoreGlBtnRediousCorners() {
        return moreGlBtnRediousCorners;
    }

    public void setMoreGlBtnRediousCorners(int[] moreGlBtnRediousCorners) {
        this.moreGlBtnRediousCorners = moreGlBtnRediousCorners;
    }

    public boolean isGLMoreButtonHalfWidth() {
        return isGLMoreButtonHalfWidth;
    }

    public void setGLMoreButtonHalfWidth(boolean GLMoreButtonHalfWidth) {
        isGLMoreButtonHalfWidth = GLMoreButtonHalfWidth;
    }
}
