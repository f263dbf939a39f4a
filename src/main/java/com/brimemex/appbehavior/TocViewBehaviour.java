/*
 * Holds the settings for the TOC screens as one lazily created shared instance. The values come
 * from the TocViewController object of the behavioral JSON file and from AppCommonUI tab styling.
 * getInstance builds the instance on first use and keeps it until reset clears it; the next call
 * then parses everything again. The constructor reads required keys with get* calls and optional
 * keys with opt* calls. Some sections are parsed only under conditions: quick-jump highlighting
 * when its object exists, sponsor, sticker, icon and tool-authentication settings only for
 * association apps, and analytics names only when event tracking is enabled.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton class to parse behavioral values for Toc screens. It store the initialize behavioral variable
 *
 * @see Behavior
 */

public class TocViewBehaviour extends HeaderBehavior {

    /**
     * Name of the section in the behavioral file. It is passed to HeaderBehavior and read again in
     * the constructor body.
     */
    public static final String TOC_VIEW_CONTROLLER = "TocViewController";
    public static final String EXPAND_COLLAPSE = "expandCollapse";
    public static final String STICKER_ON_SINGLE_TOC = "onSingleTOC";
    public static final String TAB_ON_SINGLE_TOC = "tabOnSingleToc";
    public static final String GUIDELINE_COLOR_NAV_BAR = "guidelineColorOnNavBar";
    public static final String STICKER_ON_GL_TOC = "onGLTOC";
    /**
     * The constructor reads this key twice, once as an int for splashScreenTimeout and once as a
     * long for ShowDefaultScreenForSeconds, so both start with the same number.
     */
    public static final String SHOW_DEFAULT_SCREEN_FOR_SECONDS = "ShowDefaultScreenForSeconds";
    public static final String TOC_VIEW = "TocView";
    /**
     * The constructor also writes several of these keys as literals, such as the sticker positions
     * and GLIconOnGLTOC. Changing a constant here therefore does not change what is read there.
     */
    public static final String STICKER_ON_GL_POSITION = "onGLTOCPosition";
    public static final String STICKER_ON_SINGLE_POSITION = "onSingleTOCPosition";
    public static final String STICKER = "sticker";
    public static final String GL_ICON_ON_GL_TOC = "GLIconOnGLTOC";
    public static final String IS_ENABLE_TOOL_AUTHENTICATION = "enableToolAuthentication";
    public final static String EVENT_NAME = "viewName";
    public final static String ENABLE = "enable";
    /**
     * Analytics keys. The event and log names are read only when the googleAnalyticsEvent object
     * has enable set to true.
     */
    public final static String OBJ_GA_EVENT = "googleAnalyticsEvent";
    public final static String OBJ_CONTENT_TAB = "contentTab";
    public final static String OBJ_TOOLS_TAB = "toolTab";
    public final static String GOOGLE_LOG_TITLE = "googleLogTitle";

    /**
     * Shared instance. It is null until getInstance first succeeds, and null again after reset.
     */
    private static TocViewBehaviour instance;
    public String GuidelineOrder = "";
    public String isShowDefaultContinueButton;
    public long ShowDefaultScreenForSeconds;
    public int[] TabSelectedColor;
    public int[] TabDeselectedColor;
    public int No_of_Guideline;
    public int[] contentBtnBgColor;
    public int[] toolBtnColor;
    public String tocListControllerType;
    public String contentBtnTextColor;
    public String contentBtnTextSize;
    public String contentBtnTextFontFamily;
    public String toolBtnTextColor;
    public String toolBtnTextSize;
    public String toolBtnTextFontFamily;
    public String toolBtnText;
    public String contentBtnText;
    /**
     * Int tab styling is copied from AppCommonUI once per instance. A later change there is seen
     * only after reset and a new getInstance.
     */
    private final int TabTitleSize;
    private final int TabSelectTextColor;
    private final int TabDeselectTextColor;
    private boolean tocItemHighlightEnable;
    private boolean expandButton;
    private boolean guidelineColorOnNavBar;
    private boolean isEnableToolAuthentication;
    /**
     * Both keep their defaults, null and 0, unless QuickJumpFromHome exists in the file.
     */
    private int[] openedTocHighlightedColor;
    private int openedTocHighlightedTextColor;
    /**
     * Null for non-association apps, because it is filled only inside the association-app branch.
     */
    private SponsarImageBehavior sponsorImageConf;
    private LegalInfoSplash legalInfoSplashBehavior;
    /**
     * Stored in the file's units; getSplashScreenTimeout scales it on the way out.
     */
    private int splashScreenTimeout;
    private boolean tabOnSingleToc;
    /**
     * Both stickers stay null unless the app is an association app and a sticker object is
     * present.
     */
    private StickerBehavior glTocSticker;
    private StickerBehavior singleTocSticker;
    private CustomViewBehavior backgroundImage;
    private boolean glIconOnGlToc;
    /**
     * Set as a side effect of the analytics condition in the constructor; it stays false when
     * googleAnalyticsEvent is absent.
     */
    private boolean isEnableTocEventTracking;
    private JSONObject objGAEvent;
    private String tocEventName;
    private String contentTabAnalyticsLog;
    private String toolsTabAnalyticsLog;
    public String TabTitleFont;
    /**
     * Private, so instances come only from getInstance. A missing required key raises
     * JSONException, which is logged and then rethrown as ResourceNotFoundOrCorruptException
     * carrying only its message.
     */
    private TocViewBehaviour() throws ResourceNotFoundOrCorruptException {
        // HeaderBehavior receives the same file object and section name before any field of this
        // class is set.
        super(BehavioralFileObject.getInstance(), TOC_VIEW_CONTROLLER);
        try {
            JSONObject jsonObject = BehavioralFileObject.getInstance()
                    .getJSONObject(TOC_VIEW_CONTROLLER);

            // optBoolean gives false for a missing key, so tabOnSingleToc and expandCollapse are
            // optional. The two get* calls make ShowDefaultScreenForSeconds and
            // guidelineColorOnNavBar mandatory.
            tabOnSingleToc = jsonObject.optBoolean(TAB_ON_SINGLE_TOC);
            splashScreenTimeout = jsonObject.getInt(SHOW_DEFAULT_SCREEN_FOR_SECONDS);
            expandButton = jsonObject.optBoolean(EXPAND_COLLAPSE);
            guidelineColorOnNavBar = jsonObject.getBoolean(GUIDELINE_COLOR_NAV_BAR);

            legalInfoSplashBehavior = LegalInfoSplash.init(jsonObject);

            // Tab sizes, colors and titles come from whatever AppCommonUI.getInstance() holds at
            // construction time, not from this section.
            AppCommonUI appCommonUI = AppCommonUI.getInstance();
            TabTitleSize = appCommonUI.getTabTitleSize();
            TabTitleFont = appCommonUI.getTabTitleFontFamily();
            TabSelectedColor = appCommonUI.getSelectedTabColor();
            TabSelectTextColor = appCommonUI.getSelectedTabTextColor();
            TabDeselectedColor = appCommonUI.getDeselectedTabColor();
            TabDeselectTextColor = appCommonUI.getDeselectedTabTextColor();

            contentBtnText = appCommonUI.getContentTabTitle();
            toolBtnText = appCommonUI.getToolTabTitle();

            // Kept as a raw string and not converted to a boolean; getString makes the key
            // mandatory.
            isShowDefaultContinueButton = jsonObject.getString("ShowDefaultContinueButton");
            ShowDefaultScreenForSeconds = jsonObject.getLong(SHOW_DEFAULT_SCREEN_FOR_SECONDS);

            // Optional block. When it is present, isColorChange, bgColor and textColor are all
            // required, and only the first textColor entry is kept.
            JSONObject obj = jsonObject.optJSONObject("QuickJumpFromHome");
            if (obj != null) {
                tocItemHighlightEnable = obj.getBoolean("isColorChange");
                openedTocHighlightedColor = getColors(obj.getJSONArray("bgColor"));
                openedTocHighlightedTextColor = getColors(obj.getJSONArray("textColor"))[0];
            }

            backgroundImage = BackgroundViewHandler.init(jsonObject);

            // Non-association apps skip this block, leaving sponsor, sticker, icon and
            // tool-authentication settings at null or false.
            if (appCommonUI.isAssociationApp()) {

                sponsorImageConf = SponsarImageBehavior.init(jsonObject);

                // Once the sticker object exists, all four of its keys are required, and both
                // StickerBehavior objects are created together.
                JSONObject stickerJSON = jsonObject.optJSONObject("sticker");

                if (stickerJSON != null) {
                    glTocSticker =
                            new StickerBehavior(stickerJSON.getBoolean("onGLTOC"),
                                    stickerJSON.getString("onGLTOCPosition"));

                    singleTocSticker =
                            new StickerBehavior(stickerJSON.getBoolean("onSingleTOC"),
                                    stickerJSON.getString("onSingleTOCPosition"));
                }

                // Mandatory only for association apps; if it is absent there, construction fails.
                glIconOnGlToc = jsonObject.getBoolean("GLIconOnGLTOC");

                isEnableToolAuthentication = jsonObject.optBoolean(IS_ENABLE_TOOL_AUTHENTICATION);

            }

            JSONObject jsonObjectContentTab = jsonObject.optJSONObject(OBJ_CONTENT_TAB);
            JSONObject jsonObjectToolTab = jsonObject.optJSONObject(OBJ_TOOLS_TAB);
            objGAEvent = jsonObject.optJSONObject(OBJ_GA_EVENT);

            // The assignment inside the condition runs only when objGAEvent is non-null, because
            // && stops early. With googleAnalyticsEvent set to {enable:false}, the flag becomes
            // false and the names are skipped. With {enable:true}, viewName is required, and
            // contentTab and toolTab are dereferenced directly, so both must then be present with
            // googleLogTitle.
            if (objGAEvent != null && (isEnableTocEventTracking = objGAEvent.optBoolean(ENABLE))) {

                tocEventName = objGAEvent.getString(EVENT_NAME);
                contentTabAnalyticsLog = jsonObjectContentTab.getString(GOOGLE_LOG_TITLE);
                toolsTabAnalyticsLog = jsonObjectToolTab.getString(GOOGLE_LOG_TITLE);
            }

        } catch (JSONException e) {
            // The exception is logged here because the rethrown one carries only its message.
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }

    /**
     * Creates the instance on the first call. A construction failure becomes an unchecked
     * RuntimeException wrapping the cause and leaves instance null, so a later call tries again.
     * The null check and the assignment are not synchronized.
     */
    public static TocViewBehaviour getInstance() {
        if (instance == null) {
            try {
                instance = new TocViewBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * Drops the cached instance, so the next getInstance parses the behavioral file and reads
     * AppCommonUI again; references callers already hold keep their old values.
     */
    public static void reset() {
        instance = null;
    }

    public String getIsShowDefaultContinueButton() {
        return isShowDefaultContinueButton;
    }

    public void setIsShowDefaultContinueButton(String isShowDefaultContinueButton) {
        this.isShowDefaultContinueButton = isShowDefaultContinueButton;
    }

    /**
     * Returns the unscaled value read as a long, unlike getSplashScreenTimeout; setting either one
     * does not change the other.
     */
    public long getShowDefaultScreenForSeconds() {
        return ShowDefaultScreenForSeconds;
    }

    public void setShowDefaultScreenForSeconds(long showDefaultScreenForSeconds) {
        ShowDefaultScreenForSeconds = showDefaultScreenForSeconds;
    }

    public int getNo_of_Guideline() {
        return No_of_Guideline;
    }

    public String getGuidelineOrder() {
        return GuidelineOrder;
    }

    public String getContentBtnText() {
        return contentBtnText;
    }

    public String getContentBtnTextColor() {
        return contentBtnTextColor;
    }

    public String getContentBtnTextSize() {
        return contentBtnTextSize;
    }

    public String getContentBtnTextFontFamily() {
        return contentBtnTextFontFamily;
    }

    public String getToolBtnText() {
        return toolBtnText;
    }

    public String getToolBtnTextColor() {
        return toolBtnTextColor;
    }

    public String getToolBtnTextSize() {
        return toolBtnTextSize;
    }

    public int getTabTitleSize() {
        return TabTitleSize;
    }

    public String getTabTitleFont() {
        return TabTitleFont;
    }

    public int[] getTabSelectedColor() {
        return TabSelectedColor;
    }

    public int getTabSelectTextColor() {
        return TabSelectTextColor;
    }

    public int[] getTabDeselectedColor() {
        return TabDeselectedColor;
    }

    public int getTabDeselectTextColor() {
        return TabDeselectTextColor;
    }

    public boolean isExpandButton() {
        return expandButton;
    }

    public void setExpandButton(boolean expandButton) {
        this.expandButton = expandButton;
    }

    /**
     * Null when QuickJumpFromHome was absent from the file.
     */
    public int[] getOpenedTocHighlightedColor() {
        return openedTocHighlightedColor;
    }

    public void setOpenedTocHighlightedColor(int[] openedTocHighlightedColor) {
        this.openedTocHighlightedColor = openedTocHighlightedColor;
    }

    public boolean isTabOnSingleToc() {
        return tabOnSingleToc;
    }

    public void setTabOnSingleToc(boolean tabOnSingleToc) {
        this.tabOnSingleToc = tabOnSingleToc;
    }

    /**
     * Multiplies the stored value by 1000 on each call, in int arithmetic; for example, 3 in the
     * file gives 3000.
     */
    public int getSplashScreenTimeout() {
        return splashScreenTimeout * 1000;
    }

    /**
     * Takes the unscaled value, because the getter multiplies; passing 3000 here makes the getter
     * return 3000000.
     */
    public void setSplashScreenTimeout(int splashScreenTimeout) {
        this.splashScreenTimeout = splashScreenTimeout;
    }

    /**
     * Null for non-association apps unless this setter is used.
     */
    public SponsarImageBehavior getSponsorImageConf() {
        return sponsorImageConf;
    }

    public void setSponsorImageConf(SponsarImageBehavior sponsorImageConf) {
        this.sponsorImageConf = sponsorImageConf;
    }

    public LegalInfoSplash getLegalInfoSplashBehavior() {
        return legalInfoSplashBehavior;
    }

    public void setLegalInfoSplashBehavior(LegalInfoSplash legalInfoSplashBehavior) {
        this.legalInfoSplashBehavior = legalInfoSplashBehavior;
    }

    public boolean isTocItemHighlightEnable() {
        return tocItemHighlightEnable;
    }

    public void setTocItemHighlightEnable(boolean tocItemHighlightEnable) {
        this.tocItemHighlightEnable = tocItemHighlightEnable;
    }

    public CustomViewBehavior getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(CustomViewBehavior backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public boolean isGlIconOnGlToc() {
        return glIconOnGlToc;
    }

    public void setGlIconOnGlToc(boolean glIconOnGlToc) {
        this.glIconOnGlToc = glIconOnGlToc;
    }

    /**
     * Null unless the app is an association app and the file has a sticker object.
     */
    public StickerBehavior getGlTocSticker() {
        return glTocSticker;
    }

    public void setGlTocSticker(StickerBehavior glTocSticker) {
        this.glTocSticker = glTocSticker;
    }

    public StickerBehavior getSingleTocSticker() {
        return singleTocSticker;
    }

    public void setSingleTocSticker(StickerBehavior singleTocSticker) {
        this.singleTocSticker = singleTocSticker;
    }

    public int getOpenedTocHighlightedTextColor() {
        return openedTocHighlightedTextColor;
    }

    public void setOpenedTocHighlightedTextColor(int openedTocHighlightedTextColor) {
        this.openedTocHighlightedTextColor = openedTocHighlightedTextColor;
    }

    public boolean isGuidelineColorOnNavBar() {
        return guidelineColorOnNavBar;
    }

    public void setGuidelineColorOnNavBar(boolean guidelineColorOnNavBar) {
        this.guidelineColorOnNavBar = guidelineColorOnNavBar;
    }

    /**
     * False unless googleAnalyticsEvent exists with enable set to true. In that case the three
     * name getters below return null from construction.
     */
    public boolean isEnableTocEventTracking() {
        return isEnableTocEventTracking;
    }

    /**
     * Changing the flag does not load the event or log names; those are read only in the
     * constructor.
     */
    public void setEnableTocEventTracking(boolean isEnableTocEventTracking) {
        this.isEnableTocEventTracking = isEnableTocEventTracking;
    }

    public String getTocEventName() {
        return tocEventName;
    }

    public void setTocEventName(String tocEventName) {
        this.tocEventName = tocEventName;
    }

    public String getContentTabAnalyticsLog() {
        return contentTabAnalyticsLog;
    }

    public void setContentTabAnalyticsLog(String contentTabAnalyticsLog) {
        this.contentTabAnalyticsLog = contentTabAnalyticsLog;
    }

    public String getToolsTabAnalyticsLog() {
        return toolsTabAnalyticsLog;
    }

    public void setToolsTabAnalyticsLog(String toolsTabAnalyticsLog) {
        this.toolsTabAnalyticsLog = toolsTabAnalyticsLog;
    }

    /**
     * False for non-association apps unless the setter below changes it, because the key is read
     * only in the association-app branch.
     */
    public boolean isEnableToolAuthentication() {
        return isEnableToolAuthentication;
    }

    public void setEnableToolAuthentication(boolean enableToolAuthentication) {
        isEnableToolAuthentication = enableToolAuthentication;
    }
}
