/*
 * Reads the subjectAreaHomeViewController object from the BehavioralFileObject configuration and
 * keeps its values in one lazily created shared instance. getInstance builds that instance on
 * first use, and reset drops it so that the next call parses the configuration again. Background
 * colour, title, the enable flag, the sponsor image, an optional logo icon and the product list
 * are read for every app. The more-guidelines button and its notification circle, the guideline
 * label, the icon grid colour and the favourite bookmarks block are read only when AppCommonUI
 * reports an association app. Any field the constructor does not read keeps its Java default, and
 * the accessors only expose or replace these parsed values.
 */
package com.brimemex.subject_area_home_screen;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.BehavioralFileObject;
import com.brimemex.appbehavior.CustomButtonIcon;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SponsarImageBehavior;
import com.brimemex.appbehavior.Target;
import com.brimemex.home_association.HomeItem;
import com.brimemex.home_association.HomeItemList;
import com.brimemex.viewBehavior.ButtonBehavior;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectAreaHomeViewBehaviour extends HeaderBehavior {


    // list json keys
    public static final String BG_COLOR = "bgColor";
    /**
     * One key string serves several JSON objects: TEXT, for example, is read from the button, the
     * label and every product entry.
     */
    public static final String TITLE = "title";
    public static final String LOGO_IMAGE = "logoimage";
    public static final String EXTRA = "extra";
    public static final String TARGET = "target";
    public static final String OBJ_MY_FAV_BOOKMARKS = "myFavBookmarks";

    // View Controller
    public static final String HOME_VIEW_CONTROLLER = "subjectAreaHomeViewController";
    public static final String DOWNLOAD_VIEW_CONTROLLER = "GetMoreGuidelineViewController";

    public static final String OBJ_MORE_GL_BUTTON = "moreGlButton";
    public static final String OBJ_GUIDELINE_LABEL_AND_MOREGL = "guidelineLabelAndMoreGlButtonView";
    public static final String OBJ_NEW_GL_NOTIFICATION_CIRCLE = "newGLNotificationCircle";
    /**
     * These hold the same strings as BG_COLOR and TEXT_COLOR; they are looked up in the
     * notification circle object instead of the top level.
     */
    public static final String AVAILABLE_GLCOUNT_POPUP_BG_COLOR = "bgColor";
    public static final String AVAILABLE_GLCOUNT_POPUP_TEXT_COLOR = "textColor";
    public static final String TEXT = "text";
    public static final String TEXT_COLOR = "textColor";
    /**
     * The JSON key is fontSize; the button and the label read it as an int, while product entries
     * keep it as a string.
     */
    public static final String TEXT_SIZE = "fontSize";
    public static final String FONT_FAMILY = "fontFamily";
    public static final String MOREGL_BTN_IMG_NAME = "img";
    public static final String MOREGL_BTN_BG_DEFAULT_COLOR = "bgDefaultColor";
    public static final String MOREGL_BTN_BG_PRESSED_COLOR = "bgPressedColor";
    public static final String NOMORE_GL_AVAILABLE_POPUP_MSG = "noMoreGlAvailablePopupMsg";
    public static final String PRODUCT_LIST = "productList";
    public static final String BTN_MY_FAV_BOOKMARKS = "myFavBookmarksButton";
    public static final String LOGO_ICON = "logoIcon";
    public static final String ENABLE = "enable";
    /**
     * Set only in the association-app branch of the constructor; otherwise it stays false.
     */
    public boolean showGetMoreGL;
    /**
     * Colour fields typed int[] hold the array from getColors; colour fields typed int hold
     * element 0 of such an array.
     */
    public int[] HomeBgColor;
    public String homeTitle;
    public String moreGlBtnText;
    public int moreGlBtnTextColor;
    public int moreGlBtnTextSize;
    public String moreGlBtnTextFontFamily;
    public int[] moreGlBtnBgDefaultColor;
    public int[] moreGlBtnBgPressedColor;
    /**
     * The constructor never fills this field; it holds only what setMoreGlBtnBgColor stores, so
     * getMoreGlBtnBgColor returns null until that setter runs.
     */
    public int[] moreGlBtnBgColor;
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
    public int[] homeIconGridBgColor;

    /**
     * The shared object returned by getInstance; reset sets it back to null.
     */
    private static SubjectAreaHomeViewBehaviour instance = null;
    private boolean isSAViewEnable;
    private boolean isGLMoreButtonHalfWidth;
    private boolean isEnableMyFavBookmark;
    /**
     * Stays null when the button object has no cornersRadious array.
     */
    private int[] moreGlBtnRediousCorners;
    /**
     * Raw image name from the configuration; its getter appends the .png extension.
     */
    private String btnMyFavBookmarksBtnBackgroundImage;
    private SponsarImageBehavior sponsor;
    private ButtonBehavior btnMyFavBookmarkBehaviour;
    private HashMap<String, HomeItemList> listMap;
    private CustomButtonIcon logoIcon;
    /**
     * Built from productList.list in array order; setGridGuidelinesList replaces it as a whole.
     */
    private ArrayList<HomeItem> gridGuidelinesList;

    public ArrayList<HomeItem> getGridGuidelinesList() {
        return gridGuidelinesList;
    }

    public void setGridGuidelinesList(ArrayList<HomeItem> innerGuidelinesList) {
        gridGuidelinesList = innerGuidelinesList;
    }

    public static SubjectAreaHomeViewBehaviour getInstance() {
        // The first call parses the configuration. A parse failure is rethrown unchecked and
        // leaves instance null, so each later call tries the parse again.
        if (instance == null) {
            try {
                instance = new SubjectAreaHomeViewBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {

                throw new RuntimeException(e);
            } catch (JSONException e) {

                throw new RuntimeException(e);
            }

        }
        return (SubjectAreaHomeViewBehaviour) instance;
    }

    /**
     * After reset the next getInstance re-reads the configuration, while callers still holding the
     * old object keep its values.
     */
    public static void reset() {
        instance = null;
    }

    private SubjectAreaHomeViewBehaviour() throws ResourceNotFoundOrCorruptException, JSONException {
        // The superclass gets the same controller key as the object read below.
        super(BehavioralFileObject.getInstance(), HOME_VIEW_CONTROLLER);

        try {

            // From here, every get* lookup is required and throws JSONException when its key is
            // missing, while opt* lookups may be absent; the catch at the end turns a
            // JSONException into ResourceNotFoundOrCorruptException.
            JSONObject jsonObj = (JSONObject) BehavioralFileObject.getInstance().getJSONObject(HOME_VIEW_CONTROLLER);

            // for Background Color of Home Screen
            HomeBgColor = getColors(jsonObj.getJSONArray(BG_COLOR));
            homeTitle = jsonObj.getString(TITLE);
            isSAViewEnable = jsonObj.getBoolean(ENABLE);

            // Inside this block every key is required for association apps except cornersRadious,
            // setButtonWidthHalf, iconGridBgColor and myFavBookmarks, which use opt lookups.
            if (AppCommonUI.getInstance().isAssociationApp()) {
                JSONObject moreGLButtonObj = jsonObj.getJSONObject(OBJ_MORE_GL_BUTTON);
                JSONObject objGuidelineLabelAndMoreGlButtonView = jsonObj.getJSONObject(OBJ_GUIDELINE_LABEL_AND_MOREGL);
                showGetMoreGL = moreGLButtonObj.getBoolean(ENABLE);
                moreGlBtnText = moreGLButtonObj.getString(TEXT);
                // For a text colour only element 0 of the parsed array is kept; any further
                // entries are ignored.
                moreGlBtnTextColor = getColors(moreGLButtonObj.getJSONArray(TEXT_COLOR))[0];
                moreGlBtnTextFontFamily = moreGLButtonObj.getString(FONT_FAMILY);
                moreGlBtnTextSize = moreGLButtonObj.getInt(TEXT_SIZE);

                JSONArray jsonArraycornersRadious = moreGLButtonObj.optJSONArray("cornersRadious");
                if (jsonArraycornersRadious != null) {
                    moreGlBtnRediousCorners = getInts(jsonArraycornersRadious);
                }
                moreGlBtnBgDefaultColor = getColors(moreGLButtonObj.getJSONArray(MOREGL_BTN_BG_DEFAULT_COLOR));
                moreGlBtnBgPressedColor = getColors(moreGLButtonObj.getJSONArray(MOREGL_BTN_BG_PRESSED_COLOR));
                moreGlBtnImg = moreGLButtonObj.getString(MOREGL_BTN_IMG_NAME);

                // The notification circle is nested inside the more-guidelines button object, not
                // at the top level.
                JSONObject objNewGLNotificationCircle = moreGLButtonObj.getJSONObject(OBJ_NEW_GL_NOTIFICATION_CIRCLE);
                avlaibleGlCountPopupBgColor = getColors(objNewGLNotificationCircle.getJSONArray(AVAILABLE_GLCOUNT_POPUP_BG_COLOR));
                avlaibleGlCountPopupTextColor = getColors(objNewGLNotificationCircle.getJSONArray(AVAILABLE_GLCOUNT_POPUP_TEXT_COLOR))[0];

                showGuidelineMoreGlLabel = objGuidelineLabelAndMoreGlButtonView.getBoolean(ENABLE);
                guidelineMoreGlLabelText = objGuidelineLabelAndMoreGlButtonView.getString(TEXT);
                guidelineMoreGlLabelTextColor = getColors(objGuidelineLabelAndMoreGlButtonView.getJSONArray(TEXT_COLOR))[0];
                guidelineMoreGlLabelBgColor = getColors(objGuidelineLabelAndMoreGlButtonView.getJSONArray(BG_COLOR));
                guidelineMoreGlLabelTextFontFamily = objGuidelineLabelAndMoreGlButtonView.getString(FONT_FAMILY);
                guidelineMoreGlLabelTextSize = objGuidelineLabelAndMoreGlButtonView.getInt(TEXT_SIZE);
                // The popup message comes from the button object, not the label object, although
                // it is read among the label values.
                noMoreGlAvailablePopupMsg = moreGLButtonObj.getString(NOMORE_GL_AVAILABLE_POPUP_MSG);
                // optBoolean yields false when setButtonWidthHalf is missing.
                isGLMoreButtonHalfWidth = moreGLButtonObj.optBoolean("setButtonWidthHalf");

                JSONArray HomeScreenBgArray = jsonObj.optJSONArray("iconGridBgColor");
                // HomeScreenBgArray is null when iconGridBgColor is absent, and it is passed to
                // getColors unchanged.
                homeIconGridBgColor = getColors(HomeScreenBgArray);
                JSONObject jsonObjMyFavBookmarks = jsonObj.optJSONObject(OBJ_MY_FAV_BOOKMARKS);
                if (jsonObjMyFavBookmarks != null) {
                    isEnableMyFavBookmark = jsonObjMyFavBookmarks.getBoolean(ENABLE);
                    // The button object and its backgroundImage are required only while the
                    // feature is enabled; when it is disabled, both button fields stay null.
                    if (isEnableMyFavBookmark) {
                        JSONObject jsonBtnMyFavBookmark = (JSONObject) jsonObjMyFavBookmarks.getJSONObject(BTN_MY_FAV_BOOKMARKS);
                        btnMyFavBookmarkBehaviour = new ButtonBehavior(jsonBtnMyFavBookmark);
                        btnMyFavBookmarksBtnBackgroundImage = jsonBtnMyFavBookmark.getString("backgroundImage");
                    }
                }
            }

            // Read for every app type, from the same top-level object.
            sponsor = SponsarImageBehavior.init(jsonObj);

            JSONObject jsonObjLogoIcon = jsonObj.optJSONObject(LOGO_ICON);
            // The logo block is optional, but once present all four of its keys are required;
            // without it getLogoIcon returns null.
            if (jsonObjLogoIcon != null) {
                boolean enable = jsonObjLogoIcon.getBoolean(ENABLE);
                String logoIcon = jsonObjLogoIcon.getString(LOGO_IMAGE);
                int target = jsonObjLogoIcon.getInt(TARGET);
                String extra = jsonObjLogoIcon.getString(EXTRA);
                this.logoIcon = new CustomButtonIcon(enable, logoIcon, target, extra);
            }

            // productList and its list array are required for every app type.
            JSONObject jobj = (JSONObject) jsonObj.getJSONObject(PRODUCT_LIST);

            gridGuidelinesList = new ArrayList<HomeItem>();
            // looping through All listItems
            JSONArray jarray = (JSONArray) jobj.getJSONArray("list");

            for (int listItem = 0; listItem < jarray.length(); listItem++) {
                HomeItem listHome = new HomeItem();
                JSONObject jobj1 = (JSONObject) jarray.getJSONObject(listItem);
                // Storing each json item in variable
                listHome.setName(jobj1.getString(TEXT));
                listHome.setType(jobj1.getString("type"));
                // Colours and font size of product entries are stored as the raw JSON strings,
                // unlike the int arrays parsed for the button and label.
                listHome.setTextColor(jobj1.getString(TEXT_COLOR));
                listHome.setBgColor(jobj1.getString(BG_COLOR));
                listHome.setFontFamily(jobj1.getString(FONT_FAMILY));
                listHome.setFontSize(jobj1.getString(TEXT_SIZE));
                listHome.setBitmap(jobj1.getString("image"));
                // Each entry's Target is built from the entry object itself, so the target keys
                // sit beside text and image.
                listHome.setTarget(Target.init(jobj1));
                gridGuidelinesList.add(listHome);
            }
        } catch (JSONException je) {
            // Only the message is carried over into the new exception; the original JSONException
            // is not attached.
            throw new ResourceNotFoundOrCorruptException(je.getMessage());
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

    /**
     * Returns the stored array itself, so a caller that changes it changes the value every user of
     * the shared instance sees.
     */
    public int[] getHomeBgColor() {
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

    /**
     * Null when the configuration has no logoIcon object.
     */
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
     * Reads the same field as getMoreGlBtnImg; both accessor pairs read and write moreGlBtnImg.
     */
    public String getMoreGlBtnImgName() {
        return moreGlBtnImg;
    }

    public void setMoreGlBtnImgName(String moreGlBtnImg) {
        this.moreGlBtnImg = moreGlBtnImg;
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

    /**
     * Built by SponsarImageBehavior.init for every app type during construction.
     */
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
        this.isEnableMyFavBookmark = enableMyFavBookmark;
    }

    /**
     * Null unless the association app has myFavBookmarks enabled.
     */
    public ButtonBehavior getBtnMyFavBookmarkBehaviour() {
        return btnMyFavBookmarkBehaviour;
    }

    public void setBtnMyFavBookmarkBehaviour(ButtonBehavior btnMyFavBookmarkBehaviour) {
        this.btnMyFavBookmarkBehaviour = btnMyFavBookmarkBehaviour;
    }

    public String getBtnMyFavBookmarksBtnBackgroundImage() {
        // String concatenation turns a null name into "null.png", which is what this returns when
        // the bookmark button was never read.
        return btnMyFavBookmarksBtnBackgroundImage + ".png";
    }

    public void setBtnMyFavBookmarksBtnBackgroundImage(String btnMyFavBookmarksBtnBackgroundImage) {
        this.btnMyFavBookmarksBtnBackgroundImage = btnMyFavBookmarksBtnBackgroundImage;
    }

    /**
     * Null unless cornersRadious was present in the button configuration.
     */
    public int[] getMoreGlBtnRediousCorners() {
        return moreGlBtnRediousCorners;
    }

    public void setMoreGlBtnRediousCorners(int[] moreGlBtnRediousCorners) {
        this.moreGlBtnRediousCorners = moreGlBtnRediousCorners;
    }

    /**
     * False unless setButtonWidthHalf is true in the association-app button object.
     */
    public boolean isGLMoreButtonHalfWidth() {
        return isGLMoreButtonHalfWidth;
    }

    public void setGLMoreButtonHalfWidth(boolean GLMoreButtonHalfWidth) {
        isGLMoreButtonHalfWidth = GLMoreButtonHalfWidth;
    }

    /**
     * Comes from the required top-level enable key, which is read for every app type.
     */
    public boolean isSAViewEnable() {
        return isSAViewEnable;
    }

    public void setSAViewEnable(boolean isSAViewEnable) {
        this.isSAViewEnable = isSAViewEnable;
    }
}
