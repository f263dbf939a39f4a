/*
 * Loads the shared look of the app's navigation bar, tabs and common images from the "appCommonUI"
 * object of the behavior JSON file, and keeps the result in one lazily built instance. The private
 * constructor reads the file once and builds a behavior object for each navigation-bar component.
 * Each one is stored in its own field and also in a key-to-behavior map; the constructor then
 * reads colors, tab titles, image-name prefixes and the three tab styles. Callers reach it only
 * through getInstance, which builds it on first use; reset drops it so the next call reads the
 * file again. After construction the getters and setters only read and overwrite the stored
 * values, and a few image getters turn stored prefixes into file names.
 */
package com.brimemex.appbehavior;

import android.content.res.Configuration;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.ImageButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// have information of tabs attributes
// image name is not image name exactly it is just prefix
// this class contain all the common information related to this project
// it have navigation view attributes and there behavior
public class AppCommonUI extends Behavior {

    /* AppType */
    public static final String APP_TYPE = "AppType";
    /**
     * Numeric codes expected under "AppType". The three is...App checks compare the stored value
     * against these, so any other number makes all three of them false.
     */
    public static final int APP_TYPE_ASSOCIATION = 1;
    public static final int APP_TYPE_INHOUSE_PHARMA = 2;
    public static final int APP_TYPE_RETGEBAR = 3;

    /**
     * Raw "AppType" value read by the constructor. setAppType can replace it in memory only.
     */
    private int AppType;

    // to check is application expansion is activated
    private boolean isExpansionActivated;

    /* app common ui key */
    public static final String APP_COMMON_UI = "appCommonUI";

    /* NavigationBarComponents Key */
    public static final String NAVIGATION_BAR_COMPONENTS = "NavigationBarComponents";

    /* navigation Components Key */
    public static final String MAIN_BAR = "mainBar";
    /**
     * Keys inside "NavigationBarComponents". Each is both the JSON field name and the key under
     * which the built behavior is stored in navigationComponent.
     */
    public static final String EXPAND_COLLAPSE = "expandCollapse";
    public static final String SPONSOR = "sponsor";
    public static final String DRUG = "drug";
    public static final String CLIENT_ICON = "client";
    public static final String HOME = "home";
    public static final String BACK = "back";
    public static final String FI_BUTTON = "fi";
    public static final String RESTORE_PURCHASES = "restorePurchases";
    public static final String SEND_APOTHEKE_EMAIL = "sendapothekeEmail";
    public static final String TERMINATE_APP = "terminateApp";
    public static final String STICKER = "sticker";
    /**
     * Maps the component keys above to their behaviors and is filled only in the constructor.
     * Replacing a component through its setter later does not change what getNavigationComponent
     * returns for that key.
     */
    private HashMap<String, ViewBehavior> navigationComponent;
    private ViewBehavior mainBar;
    private ImageButtonBehavior backButton;
    private ImageButtonBehavior sponsor;
    private ImageButtonBehavior drug;
    private ImageButtonBehavior clientIcon;
    private ImageButtonBehavior home;
    private ImageButtonBehavior fiButton;
    private ImageButtonBehavior expandCollapse;
    private ViewBehavior sticker;


    /* Navigation bar key */
    // navigation bar background color
    public static final String BACKGROUND_COLOR = "backgroundColor";
    // navigation bar background image
    public static final String TAB_BACKGROUND_IMG = "viewBackgroundImg";
    // tab title font size
    public static final String TAB_TITLE_SIZE = "TabTitleSize";
    // tab title font
    public static final String TAB_TITLE_FONT = "TabTitleFont";

    // navigation bar title text config. key (color, font) (Property title object in Json)
    public static final String TITLE = "title";

    /**
     * TITLE_FONT_FAMILY and NACIGATIONBAR_TITLE_FONT_FAMILY hold the same string, as do the color
     * pair and the size pair below them. Either constant of a pair therefore names the same JSON
     * field.
     */
    public static final String SUB_TITLE = "subTitle";
    public static final String IMAGE_NAME = "imgName";
    public static final String TITLE_FONT_FAMILY = "navigationBarTitleFontFamily";
    public static final String TITLE_FONT_COLOR = "navigationBarTitleFontColor";
    public static final String TITLE_SIZE = "navigationBarTitleFontSize";
    public static final String NACIGATIONBAR_TITLE_FONT_FAMILY = "navigationBarTitleFontFamily";
    public static final String NAVIGATIONBAR_TITLE_FONT_COLOR_HEX = "navigationBarTitleFontColor";
    public static final String NAVIGATIONBAR_TITLE_FONT_SIZE = "navigationBarTitleFontSize";
    public static final String NAVIGATIONBAR_SET_COLOR = "navigationBarSetColor";

    // sub header bar
    public static final String SUB_HEADER_BAR_COLOR_HEX = "subHeaderBarColor";

    // toc header bar (Property tocHeaderBarColor object in Json)
    public static final String TOC_HEADER_COLOR = "tocHeaderBarColor";

    // tab selected color, tab deselected color
    public static final String TAB_SELECT_COLOR_HEX = "TabSelectedColor", TAB_DESELECTED_COLOR_HEX = "TabDeselectedColor";

    // tab selected text color, tab deselected text color
    public static final String TAB_SELECT_TEXT_COLOR_HEX = "TabSelectTextColor", TAB_DESLECTED_TEXT_COLOR_HEX = "TabDeselectTextColor";

    public static final String TAB_SELECTED_IMG = "TabSelectedImg", TAB_DESELECTED_IMG = "TabDeselectedImg";

    // back button configuration (Property backButton object in Json)
    public static final String BACK_BUTTON = "backButton";

    // contents tab configuration (Property ContentsTabTitle object in Json)
    public static final String CONTENTS_TAB_TITLE = "ContentsTabTitle";

    // tools tab configuration (Property ToolsTabTitle object in Json)
    public static final String TOOLS_TAB_TITLE = "ToolsTabTitle";

    // news tab config. (Property NewsTabTitle object in Json)
    public static final String NEWS_TAB_TITLE = "NewsTabTitle";

    // image name prefixes for plus/minus, expanding/collapsing and arrows
    public static final String PLUS_IMG_NAME = "plusImgName";
    /**
     * The constructor reads these image prefixes through string literals equal to these constant
     * values, so changing a constant here alone does not change which JSON field is read.
     */
    public static final String MINUS_IMG_NAME = "minusImgName";
    public static final String EXPAND_BUTTON_IMG = "expandButtonImgName";
    public static final String COLLAPSE_BUTTON_IMG = "collapseButtonImgName";
    public static final String NEXT_ARROW_IMG = "nextArrowImg";
    public static final String PRE_ARROW_IMG = "preArrowImg";

    // tab attribute keys
    public static final String SIMPLE_TAB = "simpleTab";
    /**
     * "tabsAttributes" holds three tab styles, simpleTab, leftTab and rightTab. Each has a
     * "selected" and a "deSelected" object that become ButtonBehavior instances.
     */
    public static final String TAB_LEFT = "leftTab";
    public static final String TAB_RIGHT = "rightTab";
    public static final String TAB_ATTRIBUTE = "tabsAttributes";
    public static final String TAB_SELECTED = "selected";
    public static final String TAB_DESELECTED = "deSelected";
    public static final String TAB_BG_COLOR = "bgColor";
    public static final String TAB_TEXT_COLOR = "textColor";

    /* Common field */
    public static final String ON_CLICK = "onClick";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";


    /* Tool bar keys*/
    public static final String HOME_BUTTON = "homeButton";
    public static final String NAVIGATION_BACK_BUTTON = "navigationBackButton";
    private ImageButtonBehavior restorePurchases;
    private ImageButtonBehavior sendApothekeEmail;
    private ImageButtonBehavior terminateApp;
    public static final String NOTE_SEARCH = "noteSearch";
    private ImageButtonBehavior refreshButton;

    /* Note Book Bar Keys */
    public static final String OVERLAY_TAB = "overlayTab";
    /**
     * The "heute" entry is a wrapper; the constructor builds its TextViewBehavior from the nested
     * "button" object rather than from the entry itself.
     */
    public static final String HEUTE = "heute";
    private TextViewBehavior heuteButton;
    private ImageButtonBehavior noteSearchButton;
    public static final String REFRESH = "refresh";
    public static final String EDIT = "edit";
    private TextViewBehavior editButton;


    /* fields which  needed to get configure during run time  */
    private int[] backgroundColor, selectedTabColor, deselectedTabColor, subHeaderBarColor, tocHeaderColor; // color of navigation, sub header bar
    /**
     * Stored without an extension. getBackgroundImage appends ".png" or "-land.png", and an empty
     * string makes that getter return null.
     */
    private String backgroundImage; // background image of tool and navigation bar
    private TextViewBehavior navigationTitleBar;
    private TextViewBehavior navigationSubTitleBar;
    /**
     * The two tab text colors keep only the first element of the array that getColors returns for
     * their JSON key, unlike the array-valued colors above.
     */
    private int tabTitleSize, selectedTabTextColor, deselectedTabTextColor;// tabTitle
    private boolean isOverlayTabEnable;
    /**
     * These image fields hold prefixes. Some getters return them as they are, and others append an
     * index and/or ".png", as noted at each getter.
     */
    private String newsTabTitle, contentTabTitle, toolTabTitle, tabTitleFontFamily, plusImage,
            minusImage, nextArrowImage, prevArrowImage, expandButtonImage, collapseButtonImage;
    private ExtraViewOnStart extraViewOnStart;
    private ButtonBehavior
            simpleSelectedTab,
            simpleDeSelectedTab,
            leftSelectedTab,
            leftDeSelectedTab,
            rightSelectedTab,
            rightDeSelectedTab;

    /**
     * The one shared instance, created on the first getInstance call and cleared by reset.
     */
    private static AppCommonUI instance = null;
    private  String restorePurchasesImage;

    /**
     * Any JSONException or IOException raised while reading is rethrown as
     * ResourceNotFoundOrCorruptException with the original message. A missing required key
     * therefore aborts the whole build, and getInstance never stores a half-filled object.
     */
    private AppCommonUI() throws ResourceNotFoundOrCorruptException {
        try {
            // Parses the whole behavior file but keeps only its "appCommonUI" object; every later
            // read in this constructor comes from this object.
            JSONObject appCommonUI = JSONReader.readJsonFileToObject(Constants.getBehavioralFilePath())
                    .getJSONObject(APP_COMMON_UI);

            // retrieving app type , association / in-house_pharma
            AppType = appCommonUI.getInt(APP_TYPE);

            // enable or disable expansion
            setExpansiatonStatus(isExpansionActivated);

            // get the navigation component
            JSONObject tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS);
            // A fresh map for each construction, so an instance built after reset holds only the
            // components read from the file at that time.
            navigationComponent = new HashMap<>();

            // mainBar
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(MAIN_BAR);
            // getJSONObject throws JSONException when the key is absent. For every component read
            // this way, a missing entry aborts construction instead of being skipped, and the null
            // check passes whenever the call returns.
            if(tempHolder != null) {
                navigationComponent.put(MAIN_BAR, (mainBar = new ViewBehavior(tempHolder)));
            }

            // title
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(TITLE);
            if(tempHolder != null) {
                navigationComponent.put(TITLE, (navigationTitleBar = new TextViewBehavior(tempHolder)));
            }

            // sub title
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(SUB_TITLE);
            if(tempHolder != null) {
                navigationComponent.put(SUB_TITLE, (navigationSubTitleBar = new TextViewBehavior(tempHolder)));
            }

            // back button
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(BACK);
            // The image file is resolved under the common images path. The click target comes from
            // the required "onClick" object, so a back entry without it throws here.
            if(tempHolder != null) {
                navigationComponent.put(BACK, (backButton = new ImageButtonBehavior(tempHolder)));
                backButton.setImageParentPath(Constants.getCommonImagesPath());
                backButton.setTarget(Target.init(tempHolder.getJSONObject(ON_CLICK),"android"));
            }

            // sponsor
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(SPONSOR);
            // Same pattern as the back button: required entry, common image path, and a target
            // parsed from its "onClick" object.
            if(tempHolder != null) {
                navigationComponent.put(SPONSOR, (sponsor = new ImageButtonBehavior(tempHolder)));
                sponsor.setImageParentPath(Constants.getCommonImagesPath());
                sponsor.setTarget(Target.init(tempHolder.getJSONObject(ON_CLICK),"android"));
            }

            // drug
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(DRUG);
            if(tempHolder != null) {
                navigationComponent.put(DRUG, (drug = new ImageButtonBehavior(tempHolder)));
                drug.setImageParentPath(Constants.getCommonImagesPath());
                drug.setTarget(Target.init(tempHolder.getJSONObject(ON_CLICK),"android"));
            }

            // client icon
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(CLIENT_ICON);
            if(tempHolder != null) {
                navigationComponent.put(CLIENT_ICON, (clientIcon = new ImageButtonBehavior(tempHolder)));
                clientIcon.setImageParentPath(Constants.getCommonImagesPath());
                clientIcon.setTarget(Target.init(tempHolder.getJSONObject(ON_CLICK),"android"));
            }

            // home
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(HOME);
            if(tempHolder != null) {
                navigationComponent.put(HOME, (home = new ImageButtonBehavior(tempHolder)));
                home.setImageParentPath(Constants.getCommonImagesPath());
                home.setTarget(Target.init(tempHolder.getJSONObject(ON_CLICK),"android"));
            }

            // fi
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).optJSONObject(FI_BUTTON);
            // Read with optJSONObject, which returns null for a missing key. This button is
            // therefore optional: when absent, fiButton stays null and the map has no "fi" entry.
            if(tempHolder != null) {
                navigationComponent.put(FI_BUTTON, (fiButton = new ImageButtonBehavior(tempHolder)));
                fiButton.setImageParentPath(Constants.getCommonImagesPath());
                fiButton.setTarget(Target.init(tempHolder.getJSONObject(ON_CLICK),"android"));
            }

            // expand/collapse
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(EXPAND_COLLAPSE);
            // The expand/collapse button gets an image path but no click target, so its JSON needs
            // no "onClick" object.
            if(tempHolder != null) {
                navigationComponent.put(EXPAND_COLLAPSE, (expandCollapse = new ImageButtonBehavior(tempHolder)));
                expandCollapse.setImageParentPath(Constants.getCommonImagesPath());
            }

            // restore Purchases
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(RESTORE_PURCHASES);
            if(tempHolder != null) {
                navigationComponent.put(RESTORE_PURCHASES, (restorePurchases = new ImageButtonBehavior(tempHolder)));
                restorePurchases.setImageParentPath(Constants.getCommonImagesPath());
                restorePurchases.setTarget(Target.init(tempHolder.getJSONObject(ON_CLICK),"android"));
            }

            // send apotheke emails
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(SEND_APOTHEKE_EMAIL);
            // No click target is read for this button, so its entry may omit "onClick". The entry
            // itself is still required because getJSONObject is used.
            if(tempHolder != null) {
                navigationComponent.put(SEND_APOTHEKE_EMAIL, (sendApothekeEmail = new ImageButtonBehavior(tempHolder)));
                sendApothekeEmail.setImageParentPath(Constants.getCommonImagesPath());
            }

            // terminate app
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(TERMINATE_APP);
            if(tempHolder != null) {
                navigationComponent.put(TERMINATE_APP, (terminateApp = new ImageButtonBehavior(tempHolder)));
                terminateApp.setImageParentPath(Constants.getCommonImagesPath());
                terminateApp.setTarget(Target.init(tempHolder.getJSONObject(ON_CLICK),"android"));
            }

            // refresh
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).optJSONObject(REFRESH);
            // Optional like fi. When present it gets only an image path and no click target.
            if(tempHolder != null) {
                navigationComponent.put(REFRESH, (refreshButton = new ImageButtonBehavior(tempHolder)));
                refreshButton.setImageParentPath(Constants.getCommonImagesPath());
            }

            // heute
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).optJSONObject(HEUTE);
            // Optional wrapper. When present, its inner "button" object is required and becomes
            // the text view behavior.
            if(tempHolder != null) {
                navigationComponent.put(HEUTE, (heuteButton = new TextViewBehavior(
                        tempHolder.getJSONObject("button")
                )));
            }

            // note search
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).optJSONObject(NOTE_SEARCH);
            if(tempHolder != null) {
                navigationComponent.put(NOTE_SEARCH, (noteSearchButton = new ImageButtonBehavior(tempHolder)));
                // Note search images resolve under the notes-view image path instead of the common
                // images path used by the other buttons.
                noteSearchButton.setImageParentPath(Constants.getNotesViewImagesPath());
            }

            // edit button in notes
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).optJSONObject(EDIT);
            // Optional text view for the notes edit action. It gets no image path because it is a
            // TextViewBehavior.
            if(tempHolder != null) {
                navigationComponent.put(EDIT, (editButton = new TextViewBehavior(tempHolder)));
            }

            // sticker
            tempHolder = appCommonUI.getJSONObject(NAVIGATION_BAR_COMPONENTS).getJSONObject(STICKER);
            // Required like mainBar, and stored as a plain ViewBehavior with no image path or
            // target.
            if(tempHolder != null) {
                navigationComponent.put(STICKER, (sticker = new ViewBehavior(tempHolder)));
            }

            // fetching navigation
            // bar colors
            {
                // background color
                backgroundColor = getColors(appCommonUI.getJSONArray(BACKGROUND_COLOR));
                // Read with getString, so the key must exist. An empty value is allowed and makes
                // getBackgroundImage return null.
                backgroundImage = appCommonUI.getString(TAB_BACKGROUND_IMG);
                tabTitleSize = appCommonUI.getInt(TAB_TITLE_SIZE);
                selectedTabColor = getColors(appCommonUI.getJSONArray(TAB_SELECT_COLOR_HEX));
                deselectedTabColor = getColors(appCommonUI.getJSONArray(TAB_DESELECTED_COLOR_HEX));
                // Takes index 0 of the converted array. A JSON array such as one color entry
                // yields a single int color here.
                selectedTabTextColor = getColors(appCommonUI.getJSONArray(TAB_SELECT_TEXT_COLOR_HEX))[0];
                deselectedTabTextColor = getColors(appCommonUI.getJSONArray(TAB_DESLECTED_TEXT_COLOR_HEX))[0];
                // Overlay tabs are switched by a required boolean; a missing key or a non-boolean
                // value aborts construction.
                isOverlayTabEnable = appCommonUI.getBoolean(OVERLAY_TAB);
                subHeaderBarColor = getColors(appCommonUI.getJSONArray(SUB_HEADER_BAR_COLOR_HEX));
                tocHeaderColor = getColors(appCommonUI.getJSONArray(TOC_HEADER_COLOR));

                // news tab title
                newsTabTitle = appCommonUI.getString(NEWS_TAB_TITLE);

                // content tab title
                contentTabTitle = appCommonUI.getString(CONTENTS_TAB_TITLE);

                // tools tab title
                toolTabTitle = appCommonUI.getString(TOOLS_TAB_TITLE);

                // tab title font
                tabTitleFontFamily = appCommonUI.getString("TabTitleFont");

                // collapse / expand image name setter
                plusImage = appCommonUI.getString("plusImgName");
                // The prefixes are read with literals matching the PLUS/MINUS/ARROW/BUTTON
                // constants, and all six keys are required.
                minusImage = appCommonUI.getString("minusImgName");
                nextArrowImage = appCommonUI.getString("nextArrowImg");
                prevArrowImage = appCommonUI.getString("preArrowImg");
                expandButtonImage = appCommonUI.getString("expandButtonImgName");
                collapseButtonImage = appCommonUI.getString("collapseButtonImgName");
            }

            // extra view
            extraViewOnStart = new ExtraViewOnStart(appCommonUI);

            // extracting tabs
            {
                // Tab styles are read last. All three tab objects and both of their states are
                // required, so six ButtonBehavior objects always exist after a successful build.
                JSONObject tabAttribute = appCommonUI.getJSONObject(TAB_ATTRIBUTE);

                // expanded attribute
                {
                    JSONObject expandedAttribute = tabAttribute.getJSONObject(SIMPLE_TAB);

                    // The variables named expanded... here hold the simpleTab styles; the selected
                    // state is read first, then the deselected one.
                    JSONObject expandedAttributeTab = expandedAttribute.getJSONObject(TAB_SELECTED);
                    simpleSelectedTab = new ButtonBehavior(expandedAttributeTab);

                    expandedAttributeTab = expandedAttribute.getJSONObject(TAB_DESELECTED);
                    simpleDeSelectedTab = new ButtonBehavior(expandedAttributeTab);
                }

                // left extra icon attribute
                {
                    JSONObject leftTab = tabAttribute.getJSONObject(TAB_LEFT);

                    // tempHolder is reused for the tab states; it no longer refers to a navigation
                    // component at this point.
                    tempHolder = leftTab.getJSONObject(TAB_SELECTED);
                    leftSelectedTab = new ButtonBehavior(tempHolder);

                    tempHolder = leftTab.getJSONObject(TAB_DESELECTED);
                    leftDeSelectedTab = new ButtonBehavior(tempHolder);
                }

                // right extra icon attribute
                {
                    JSONObject rightTab = tabAttribute.getJSONObject(TAB_RIGHT);

                    tempHolder = rightTab.getJSONObject(TAB_SELECTED);
                    rightSelectedTab = new ButtonBehavior(tempHolder);

                    tempHolder = rightTab.getJSONObject(TAB_DESELECTED);
                    rightDeSelectedTab = new ButtonBehavior(tempHolder);
                }
            }


        } catch (JSONException | IOException e) {
            e.printStackTrace();
            // Keeps only the message of the parsing or I/O failure; the printed stack trace above
            // is the only place the original exception appears.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /*
     * Type safe singleton implementation
     */
    public static AppCommonUI getInstance() {
        // Construction happens only here. If it throws, the checked exception is wrapped in
        // RuntimeException and instance stays null, so the next call reads the file again.
        if(instance == null) {
            try {
                instance = new AppCommonUI();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * Forces the next getInstance to rebuild from the file. Objects already handed out keep the
     * old values.
     */
    public static void reset() {
        instance = null;
    }


    /* utility function for different app */
    public boolean isAssociationApp() {
        // For example, "AppType": 1 makes this true and the other two checks false.
        return (AppType == APP_TYPE_ASSOCIATION);
    }

    public boolean isPharma_InHouse() {
        return (AppType == APP_TYPE_INHOUSE_PHARMA);
    }

    public boolean isRetgebarApp() {
        return (AppType == APP_TYPE_RETGEBAR);
    }


    /* getter-setter */

    public int getAppType() {
        return AppType;
    }

    /**
     * Changes only the in-memory value; reset followed by getInstance brings back the value from
     * the file.
     */
    public void setAppType(int appType) {
        AppType = appType;
    }

    /**
     * Reads the same flag as isExpansionActivated(), and the setter below writes the field that
     * setExpansionActivated also writes. The constructor does not read this flag from JSON, so it
     * starts as false.
     */
    public boolean getExpansiatonStatus() {
        return isExpansionActivated;
    }

    public void setExpansiatonStatus(boolean isEnable) {
        isExpansionActivated = isEnable;
    }

    public int getTabTitleSize() {
        return tabTitleSize;
    }

    public void setTabTitleSize(int tabTitleSize) {
        this.tabTitleSize = tabTitleSize;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements are seen by every
     * later caller.
     */
    public int[] getSelectedTabColor() {
        return selectedTabColor;
    }

    public void setSelectedTabColor(int[] selectedTabColor) {
        this.selectedTabColor = selectedTabColor;
    }

    public int[] getDeselectedTabColor() {
        return deselectedTabColor;
    }

    public void setDeselectedTabColor(int[] deselectedTabColor) {
        this.deselectedTabColor = deselectedTabColor;
    }

    /**
     * Returns the single color kept from index 0 of the "TabSelectTextColor" array.
     */
    public int getSelectedTabTextColor() {
        return selectedTabTextColor;
    }

    public void setSelectedTabTextColor(int selectedTabTextColor) {
        this.selectedTabTextColor = selectedTabTextColor;
    }

    public int getDeselectedTabTextColor() {
        return deselectedTabTextColor;
    }

    public void setDeselectedTabTextColor(int deselectedTabTextColor) {
        this.deselectedTabTextColor = deselectedTabTextColor;
    }

    public String getContentTabTitle() {
        return contentTabTitle;
    }

    public void setContentTabTitle(String contentTabTitle) {
        this.contentTabTitle = contentTabTitle;
    }

    public String getToolTabTitle() {
        return toolTabTitle;
    }

    public void setToolTabTitle(String toolTabTitle) {
        this.toolTabTitle = toolTabTitle;
    }

    public String getTabTitleFontFamily() {
        return tabTitleFontFamily;
    }

    public void setTabTitleFontFamily(String tabTitleFontFamily) {
        this.tabTitleFontFamily = tabTitleFontFamily;
    }

    public String getPlusImage() {
        return plusImage;
    }

    public void setPlusImage(String plusImage) {
        this.plusImage = plusImage;
    }

    /**
     * Builds an indexed file name, for example prefix "plus" with i = 2 gives "plus2.png". The
     * no-argument getter returns the prefix without ".png".
     */
    public String getPlusImage(int i) {
        return plusImage + i + ".png";
    }

    public String getMinusImage() {
        return minusImage;
    }

    public void setMinusImage(String minusImage) {
        this.minusImage = minusImage;
    }

    /**
     * Same naming as getPlusImage(int): prefix "minus" with i = 1 gives "minus1.png".
     */
    public String getMinusImage(int i) {
        return minusImage + i + ".png";
    }

    /**
     * Unlike getPlusImage(), getMinusImage() and getPrevArrowImage(), this no-argument getter
     * already appends ".png".
     */
    public String getNextArrowImage() {
        return nextArrowImage+".png";
    }

    public void setNextArrowImage(String nextArrowImage) {
        this.nextArrowImage = nextArrowImage;
    }

    public String getNextArrowImage(int i) {
        return nextArrowImage+i+".png";
    }

    /**
     * Returns the bare prefix, without an index or an extension.
     */
    public String getPrevArrowImage() {
        return prevArrowImage;
    }

    public void setPrevArrowImage(String prevArrowImage) {
        this.prevArrowImage = prevArrowImage;
    }

    /**
     * Prefix "pre" with i = 3 gives "pre3.png".
     */
    public String getPrevArrowImage(int i) {
        return prevArrowImage+i+".png";
    }

    public int[] getSubHeaderBarColor() {
        return subHeaderBarColor;
    }

    public void setSubHeaderBarColor(int[] subHeaderBarColor) {
        this.subHeaderBarColor = subHeaderBarColor;
    }

    public int[] getTocHeaderColor() {
        return tocHeaderColor;
    }

    public void setTocHeaderColor(int[] tocHeaderColor) {
        this.tocHeaderColor = tocHeaderColor;
    }

    public int[] getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int[] backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Appends ".png" to the stored prefix, so the setter below must be given a name without an
     * extension.
     */
    public String getExpandButtonImage() {
        return expandButtonImage+".png";
    }

    public void setExpandButtonImage(String expandButtonImage) {
        this.expandButtonImage = expandButtonImage;
    }

    public String getCollapseButtonImage() {
        return collapseButtonImage+".png";
    }

    public void setCollapseButtonImage(String collapseButtonImage) {
        this.collapseButtonImage = collapseButtonImage;
    }

    /**
     * Same field as getExpansiatonStatus; the two getter and setter pairs are interchangeable.
     */
    public boolean isExpansionActivated() {
        return isExpansionActivated;
    }

    public void setExpansionActivated(boolean isExpansionActivated) {
        this.isExpansionActivated = isExpansionActivated;
    }

    public boolean isOverlayTabEnable() {
        return isOverlayTabEnable;
    }

    public void setOverlayTabEnable(boolean isOverlayTabEnable) {
        this.isOverlayTabEnable = isOverlayTabEnable;
    }

    /**
     * The ExtraViewOnStart is built by the constructor from the whole appCommonUI object.
     */
    public ExtraViewOnStart getExtraViewOnStart() {
        return extraViewOnStart;
    }

    public void setExtraViewOnStart(ExtraViewOnStart extraViewOnStart) {
        this.extraViewOnStart = extraViewOnStart;
    }

    public String getNewsTabTitle() {
        return newsTabTitle;
    }

    public void setNewsTabTitle(String newsTabTitle) {
        this.newsTabTitle = newsTabTitle;
    }

    /**
     * Looks up the map built in the constructor. An optional component missing from the JSON, such
     * as "fi", returns null here.
     */
    public ViewBehavior getNavigationComponent(String key) {
        return navigationComponent.get(key);
    }

    public TextViewBehavior getNavigationTitleBar() {
        return navigationTitleBar;
    }

    public void setNavigationTitleBar(TextViewBehavior navigationTitleBar) {
        this.navigationTitleBar = navigationTitleBar;
    }

    public ImageButtonBehavior getClientIcon() {
        return clientIcon;
    }

    public void setClientIcon(ImageButtonBehavior clientIcon) {
        this.clientIcon = clientIcon;
    }

    public ImageButtonBehavior getExpandCollapse() {
        return expandCollapse;
    }

    public void setExpandCollapse(ImageButtonBehavior expandCollapse) {
        this.expandCollapse = expandCollapse;
    }

    public ViewBehavior getMainBar() {
        return mainBar;
    }

    public void setMainBar(ViewBehavior mainBar) {
        this.mainBar = mainBar;
    }

    public ImageButtonBehavior getSponsor() {
        return sponsor;
    }

    public void setSponsor(ImageButtonBehavior sponsor) {
        this.sponsor = sponsor;
    }

    public ImageButtonBehavior getHome() {
        return home;
    }

    public void setHome(ImageButtonBehavior home) {
        this.home = home;
    }

    public ViewBehavior getSticker() {
        return sticker;
    }

    public void setSticker(ViewBehavior sticker) {
        this.sticker = sticker;
    }

    /*get back image for orientation change*/
    public String getBackgroundImage(int orientation) {
        // An empty name stands for no background image, and callers get null instead of a file
        // name.
        if(backgroundImage.equals("")) {
            return null;
        }
        // For prefix "bar", ORIENTATION_LANDSCAPE gives "bar-land.png", and any other orientation
        // value, including undefined, gives "bar.png".
        return ((orientation == Configuration.ORIENTATION_LANDSCAPE) ? backgroundImage+"-land.png" : backgroundImage+".png");
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Tab style getters return the ButtonBehavior objects built from "tabsAttributes"; the setters
     * replace them in memory only.
     */
    public ButtonBehavior getSimpleSelectedTab() {
        return simpleSelectedTab;
    }

    public void setSimpleSelectedTab(ButtonBehavior simpleSelectedTab) {
        this.simpleSelectedTab = simpleSelectedTab;
    }

    public ButtonBehavior getSimpleDeSelectedTab() {
        return simpleDeSelectedTab;
    }

    public void setSimpleDeSelectedTab(ButtonBehavior simpleDeSelectedTab) {
        this.simpleDeSelectedTab = simpleDeSelectedTab;
    }

    /**
     * leftTab styles come from tabsAttributes.leftTab.selected and
     * tabsAttributes.leftTab.deSelected.
     */
    public ButtonBehavior getLeftSelectedTab() {
        return leftSelectedTab;
    }

    public void setLeftSelectedTab(ButtonBehavior leftSelectedTab) {
        this.leftSelectedTab = leftSelectedTab;
    }

    public ButtonBehavior getLeftDeSelectedTab() {
        return leftDeSelectedTab;
    }

    public void setLeftDeSelectedTab(ButtonBehavior leftDeSelectedTab) {
        this.leftDeSelectedTab = leftDeSelectedTab;
    }

    /**
     * rightTab styles come from tabsAttributes.rightTab.selected and
     * tabsAttributes.rightTab.deSelected.
     */
    public ButtonBehavior getRightSelectedTab() {
        return rightSelectedTab;
    }

    public void setRightSelectedTab(ButtonBehavior rightSelectedTab) {
        this.rightSelectedTab = rightSelectedTab;
    }

    public ButtonBehavior getRightDeSelectedTab() {
        return rightDeSelectedTab;
    }

    public void setRightDeSelectedTab(ButtonBehavior rightDeSelectedTab) {
        this.rightDeSelectedTab = rightDeSelectedTab;
    }

    /**
     * The subtitle view is built from the required "subTitle" component. Replacing it here does
     * not update the entry stored under SUB_TITLE in navigationComponent.
     */
    public TextViewBehavior getNavigationSubTitleBar() {
        return navigationSubTitleBar;
    }

    public void setNavigationSubTitleBar(TextViewBehavior navigationSubTitleBar) {
        this.navigationSubTitleBar = navigationSubTitleBar;
    }
}
