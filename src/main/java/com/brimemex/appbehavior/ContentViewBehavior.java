/*
 * Reads the "HtmlLoadView" section of the shared behavioral JSON once and keeps the result in a
 * lazily created singleton that exposes image base names, flags and link prefixes. The constructor
 * reads most keys with strict getters, so a missing or mistyped key aborts construction with
 * ResourceNotFoundOrCorruptException, which getInstance rethrows as an unchecked RuntimeException.
 * Image getters add a suffix to a stored base name, such as "0.png", "1.png", ".png" or "_d.png",
 * so the JSON holds names without an extension. The home/back button is chosen from the header's
 * left view names, and in tablet mode removeNavigationHomeBackObjects runs before those names are
 * read. reset drops the cached instance so the next getInstance rebuilds it.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.tablet_view.AppViewType;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ImageButtonBehavior;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentViewBehavior extends HeaderBehavior {

    /**
     * Keys inside the HtmlLoadView JSON object, read by the constructor below.
     */
    public static final String ALGO_TOOL = "Algo_tool";
    public static final String CLIENT_ICON = "ClientIcon";
    public static final String BOOKMARK_IMG = "Bookmark_img";
    public static final String BOOKMARKED_IMG = "Bookmarked_img";
    public static final String NOTE_IMG = "Note_img";
    public static final String NOTED_IMG = "Noted_img";
    public static final String GUIDELINE_NAVIGATION = "Guideline_navigation";
    public static final String IS_GUIDELINE_EXIST = "Is_guideline_exist";
    public static final String GUIDELINE_LINK = "Guideline_link";
    public static final String FLIP_VIEW_LINK = "FlipView_link";
    public static final String ABBREVIATION_LINK = "Abbrevation_link";
    public static final String REFERENCE_LINK = "Ref_link";
    public static final String WWW_LINK = "WWW_link";
    public static final String INTERACTIVE_LINK = "Interactive_link";
    public static final String FLIP_PDF = "Algo_pdf";
    /**
     * Values stored in HomeButtonType: TYPE_HOME when a "home" left view exists, TYPE_BACK when
     * only "back" does.
     */
    public static final int TYPE_HOME = 3;
    public static final int TYPE_BACK = 4;
    /**
     * Name of the JSON section this class reads; it is also passed to the HeaderBehavior
     * constructor.
     */
    public static final String MODEULE_NAME = "HtmlLoadView";
    public static final String NAVIGATIONBAR_NEXT_IMG = "Navigationbar_nextImg";
    public static final String NAVIGATIONbAR_PREV_IMG = "Navigationbar_previousImg";
    public static final String APOTHEKE_BOOKMARK_IMG = "apothekeBookmarkImg";
    public static final String APOTHEKE_BOOKMARKED_IMG = "apothekeBookmarkedImg";
    public static final String INDEX_LIST = "IndexList";
    public static final String IS_INDEX_LIST_REQUIRED = "isIndexListRequired";
    public static final String TOC_NUMBER = "TocNumber";
    public static final String INDEX_WORD_COLOR = "indexWordColor";
    public static final String IS_STICKER_ENABLE = "isStickerEnable";
    public static final String INTERACTIVE_TOOLS_TITLE = "Interactive_title";
    /**
     * Cached singleton: set by the first getInstance call and cleared by reset.
     */
    private static ContentViewBehavior instance;
    /******************
     * INSTANCE VARIABLES
     *******************/
    private String BackButtonType;
    /**
     * The constructor never reads BackButtonType, NextButtonType, GlossarButtonImage,
     * EmailButtonImage, onBookmarkPressImage or onNotePressImage. They get values only through
     * their setters, so until then the plain getters return null and the suffixing getters return
     * "null.png".
     */
    private String NextButtonType;
    private String flipPdfButtonImage;
    private String GlossarButtonImage;
    private String EmailButtonImage;
    private String BookmarkImage;
    private String BookmarkedImage;
    private String apothekeBookmarkImage;
    private String apothekeBookmarkedImage;
    private String NoteImage;
    private String NotedImage;
    private String algoToolImage;
    private boolean GuidelineNavigation;
    private boolean GuidelineExist;
    private boolean HomeVisible;
    /**
     * Base names without extension; getNextButtonImage() returns the bare base, while the other
     * getters add a state digit and ".png".
     */
    private String NextButtonImage;
    private String BackButtonImage;
    /**
     * HomeButtonImage is a full path chosen in the constructor, or null when neither "home" nor
     * "back" is a left view; HomebackButtonImage is always the back component's image path.
     */
    private String HomeButtonImage, HomebackButtonImage;
    private String interactiveTitle;
    private String onBookmarkPressImage;
    private String onNotePressImage;
    /**
     * Stays 0 when neither "home" nor "back" is a left view.
     */
    private int HomeButtonType;
    /**
     * First colour of the IndexList's indexWordColor array; stays 0 when IndexList is absent.
     */
    private int IndexWordColor;
    private ImageButtonBehavior clientIcon;
    /**
     * Link prefixes from the *_link keys, all required.
     */
    private String guidelinePrefix;
    private String abbreviationPrefix;
    private String flipviewPrefix;
    private String referencePrefix;
    private String wwwPrefix;
    private String interactivePrefix;
    /**
     * IndexPageNumTree and IndexListEnable are set only when an IndexList object is present;
     * otherwise they stay null and false.
     */
    private String IndexPageNumTree;
    private boolean IndexListEnable;
    private boolean StickerEnable;

    /**
     * A JSONException from any strict read is logged and replaced by
     * ResourceNotFoundOrCorruptException, so no partly filled instance reaches callers.
     */
    private ContentViewBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        super(BehavioralFileObject.getInstance(), ContentViewBehavior.MODEULE_NAME);
        try {
            final AppCommonUI commonUI = AppCommonUI.getInstance();
            // getJSONObject throws when the HtmlLoadView section is missing, which ends
            // construction at once.
            JSONObject json = BehavioralFileObject.getInstance().getJSONObject(ContentViewBehavior.MODEULE_NAME);

            // Every key read with getString or getBoolean is mandatory. A missing one jumps to the
            // catch block and skips all later fields.
            ContentViewBehavior.this.flipPdfButtonImage = json.getString(ContentViewBehavior.FLIP_PDF);
            ContentViewBehavior.this.algoToolImage = json.getString(ContentViewBehavior.ALGO_TOOL);
            ContentViewBehavior.this.NextButtonImage = json.getString(ContentViewBehavior.NAVIGATIONBAR_NEXT_IMG);
            ContentViewBehavior.this.BackButtonImage = json.getString(ContentViewBehavior.NAVIGATIONbAR_PREV_IMG);
            ContentViewBehavior.this.BookmarkImage = json.getString(ContentViewBehavior.BOOKMARK_IMG);
            ContentViewBehavior.this.BookmarkedImage = json.getString(ContentViewBehavior.BOOKMARKED_IMG);
            ContentViewBehavior.this.apothekeBookmarkImage = json.getString(ContentViewBehavior.APOTHEKE_BOOKMARK_IMG);
            ContentViewBehavior.this.apothekeBookmarkedImage = json.getString(ContentViewBehavior.APOTHEKE_BOOKMARKED_IMG);
            ContentViewBehavior.this.NoteImage = json.getString(ContentViewBehavior.NOTE_IMG);
            ContentViewBehavior.this.NotedImage = json.getString(ContentViewBehavior.NOTED_IMG);
            GuidelineNavigation = json.getBoolean(GUIDELINE_NAVIGATION);
            GuidelineExist = json.getBoolean(IS_GUIDELINE_EXIST);
            // This must run before the getLeftViewsNames checks below, because those checks read
            // the names as they stand after the tablet-mode step.
            if (AppViewType.getInstance(context).isTabletModeActivated()) {
                removeNavigationHomeBackObjects();
            }
            // Together with the branches below, this makes HomeVisible true exactly when "home" or
            // "back" is among the left views.
            ContentViewBehavior.this.HomeVisible = getLeftViewsNames().contains("home");
            interactiveTitle = json.getString(INTERACTIVE_TOOLS_TITLE);
            // "home" takes priority over "back". When both are present, HomeButtonType is
            // TYPE_HOME and the back branch is skipped.
            if (getLeftViewsNames().contains("home")) {
                ImageButtonBehavior navigationComponent = (ImageButtonBehavior) commonUI.getNavigationComponent("home");
                HomeButtonType = TYPE_HOME;
                // Prefers a copy in the HTML view image folder. For example, with folder "/imgs"
                // and image "home.png", it checks "/imgs/home.png" and uses that path if the file
                // exists; otherwise it falls back to the component's own image path.
                File file = new File(Constants.getHtmlViewImagesPath() + "/" + navigationComponent.getImage());
                if (file.exists()) {
                    HomeButtonImage = Constants.getHtmlViewImagesPath() + "/" + navigationComponent.getImage();
                } else {
                    HomeButtonImage = navigationComponent.getImagePath();
                }
                HomeVisible = true;
            } else if (getLeftViewsNames().contains("back")) {
                HomeButtonType = TYPE_BACK;
                HomeButtonImage = ((ImageButtonBehavior) commonUI.getNavigationComponent("back")).getImagePath();
                HomeVisible = true;
            }
            // Read whatever the branch above chose, so the back component's image path is always
            // looked up.
            HomebackButtonImage = ((ImageButtonBehavior) commonUI.getNavigationComponent("back")).getImagePath();
            json.optJSONObject(CLIENT_ICON);
            // clientIcon is set only when the right views include "client"; otherwise
            // getClientIcon returns null.
            if (getRightViewsNames().contains("client")) {
                clientIcon = commonUI.getClientIcon();

            }
            // The IndexList block is optional, but once present its three keys are required and a
            // missing one aborts construction.
            JSONObject indexListJson = json.optJSONObject(INDEX_LIST);
            if (indexListJson != null) {
                IndexListEnable = indexListJson.getBoolean(IS_INDEX_LIST_REQUIRED);
                IndexPageNumTree = indexListJson.getString(TOC_NUMBER);
                // Only the first colour returned by Behavior.getColors is kept.
                IndexWordColor = Behavior.getColors(indexListJson.getJSONArray(INDEX_WORD_COLOR))[0];
            }

            // Required key: unlike IndexList, an absent isStickerEnable aborts construction.
            StickerEnable = json.getBoolean(IS_STICKER_ENABLE);

            //URL Link prefix initialization.
            guidelinePrefix = json.getString(GUIDELINE_LINK);
            // These link keys are read last, so a failure earlier in the constructor means none of
            // them is reached.
            abbreviationPrefix = json.getString(ABBREVIATION_LINK);
            flipviewPrefix = json.getString(FLIP_VIEW_LINK);
            referencePrefix = json.getString(REFERENCE_LINK);
            wwwPrefix = json.getString(WWW_LINK);
            interactivePrefix = json.getString(INTERACTIVE_LINK);
        } catch (JSONException e) {
            // The new exception is built without the JSONException, so this log line is the only
            // record of which key failed.
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    /**
     * Lazily builds the singleton. The context is used only on the first call, for the tablet-mode
     * check, and later calls ignore it. A construction failure surfaces as a RuntimeException
     * carrying only the message.
     */
    public static ContentViewBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new ContentViewBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    /**
     * Existing references keep the old object; only later getInstance calls see a rebuilt one.
     */
    public static void reset() {
        instance = null;
    }

    public String getBackButtonType() {
        return BackButtonType;
    }

    public void setBackButtonType(String backButtonType) {
        BackButtonType = backButtonType;
    }

    /**
     * For example, base "nav_prev" gives "nav_prev0.png" here and "nav_prev1.png" from
     * getBackBlackButtonImage; getBackButtonImage(0) and getBackButtonImage(1) produce the same
     * two names.
     */
    public String getBackWhiteButtonImage() {
        return BackButtonImage + "0.png";
    }

    public String getBackBlackButtonImage() {
        return BackButtonImage + "1.png";
    }

    public void setBackButtonImage(String backButtonImage) {
        BackButtonImage = backButtonImage;
    }

    public String getNextButtonType() {
        return NextButtonType;
    }

    public void setNextButtonType(String nextButtonType) {
        NextButtonType = nextButtonType;
    }

    public String getNextWhiteButtonImage() {
        return NextButtonImage + "0.png";
    }

    public String getNextBlackButtonImage() {
        return NextButtonImage + "1.png";
    }

    /**
     * Appends any int as is. For example, selected 1 on base "nav_next" gives "nav_next1.png", the
     * same name getNextBlackButtonImage returns.
     */
    public String getNextButtonImage(int selected) {
        return NextButtonImage + selected + ".png";
    }

    public String getBackButtonImage(int selected) {
        return BackButtonImage + selected + ".png";
    }

    public boolean isHomeVisible() {
        return HomeVisible;
    }

    /**
     * Overrides the value worked out from the left views in the constructor.
     */
    public void setHomeVisible(boolean homeVisible) {
        HomeVisible = homeVisible;
    }

    /**
     * The flip-PDF base name is used with four suffixes: ".png" here, "0.png", "1.png" and
     * "_d.png" below.
     */
    public String getFlipPdfButtonImage() {
        return flipPdfButtonImage + ".png";
    }

    public void setFlipPdfButtonImage(String flipPdfButtonImage) {
        this.flipPdfButtonImage = flipPdfButtonImage;
    }

    public String getWhiteFlipPdfImage() {
        return flipPdfButtonImage + "0.png";
    }

    public String getBlackFlipPdfImage() {
        return flipPdfButtonImage + "1.png";
    }

    /**
     * For example, base "pdf" gives "pdf_d.png".
     */
    public String getAfterFlipPdfButtonImage() {
        return flipPdfButtonImage + "_d.png";
    }

    /**
     * GlossarButtonImage is set only through setGlossarButtonImage, so this returns "null.png"
     * until that setter runs.
     */
    public String getGlossarButtonImage() {
        return GlossarButtonImage + ".png";
    }

    public void setGlossarButtonImage(String glossarButtonImage) {
        GlossarButtonImage = glossarButtonImage;
    }

    public String getEmailButtonImage() {
        return EmailButtonImage + ".png";
    }

    public void setEmailButtonImage(String emailButtonImage) {
        EmailButtonImage = emailButtonImage;
    }

    public String getBookmarkImage() {
        return BookmarkImage + ".png";
    }

    public void setBookmarkImage(String bookmarkImage) {
        BookmarkImage = bookmarkImage;
    }

    public String getBookmarkWhiteImage() {
        return BookmarkImage + "0.png";
    }

    public String getBookmarkBlackImage() {
        return BookmarkImage + "1.png";
    }

    public String getBookmarkedImage() {
        return BookmarkedImage + ".png";
    }

    public void setBookmarkedImage(String bookmarkedImage) {
        BookmarkedImage = bookmarkedImage;
    }

    public String getBookmarkedWhiteImage() {
        return BookmarkedImage + "0.png";
    }

    public String getBookmarkedBlackImage() {
        return BookmarkedImage + "1.png";
    }

    /**
     * onBookmarkPressImage is set only by its setter; until then this returns "null.png".
     */
    public String getOnBookmarkPressImage() {
        return onBookmarkPressImage + ".png";
    }

    public void setOnBookmarkPressImage(String onBookmarkPressImage) {
        this.onBookmarkPressImage = onBookmarkPressImage;
    }

    private String getNoteImage() {
        return NoteImage + ".png";
    }

    public void setNoteImage(String noteImage) {
        NoteImage = noteImage;
    }

    public String getNoteWhiteImage() {
        return NoteImage + "0.png";
    }

    public String getNoteBlackImage() {
        return NoteImage + "1.png";
    }

    public String getNotedWhiteImage() {
        return NotedImage + "0.png";
    }

    public String getNotedBlackImage() {
        return NotedImage + "1.png";
    }

    private String getNotedImage() {
        return NotedImage + ".png";
    }

    public void setNotedImage(String notedImage) {
        NotedImage = notedImage;
    }

    public String getOnNotePressImage() {
        return onNotePressImage + ".png";
    }

    public void setOnNotePressImage(String onNotePressImage) {
        this.onNotePressImage = onNotePressImage;
    }

    public boolean isGuidelineNavigation() {
        return GuidelineNavigation;
    }

    public void setGuidelineNavigation(boolean guidelineNavigation) {
        GuidelineNavigation = guidelineNavigation;
    }

    public boolean isGuidelineExist() {
        return GuidelineExist;
    }

    public void setGuidelineExist(boolean guidelineExist) {
        GuidelineExist = guidelineExist;
    }

    /**
     * Returns TYPE_HOME, TYPE_BACK or 0, as set in the constructor.
     */
    public int getHomeButtonType() {
        return HomeButtonType;
    }

    public void setHomeButtonType(int homeButtonType) {
        HomeButtonType = homeButtonType;
    }

    public String getInteractiveTitle() {
        return interactiveTitle;
    }

    public void setInteractiveTitle(String interactiveTitle) {
        this.interactiveTitle = interactiveTitle;
    }

    /**
     * Returns 0 when the JSON has no IndexList object.
     */
    public int getIndexWordColor() {
        return IndexWordColor;
    }

    public void setIndexWordColor(int indexWordColor) {
        IndexWordColor = indexWordColor;
    }

    public String getIndexPageNumTree() {
        return IndexPageNumTree;
    }

    public void setIndexPageNumTree(String indexPageNumTree) {
        IndexPageNumTree = indexPageNumTree;
    }

    public boolean isIndexListEnable() {
        return IndexListEnable;
    }

    public void setIndexListEnable(boolean indexListEnable) {
        IndexListEnable = indexListEnable;
    }

    public boolean isStickerEnable() {
        return StickerEnable;
    }

    public void setStickerEnable(boolean stickerEnable) {
        StickerEnable = stickerEnable;
    }

    public String getGuidelinePrefix() {
        return guidelinePrefix;
    }

    public void setGuidelinePrefix(String guidelinePrefix) {
        this.guidelinePrefix = guidelinePrefix;
    }

    public String getFlipviewPrefix() {
        return flipviewPrefix;
    }

    public void setFlipviewPrefix(String flipviewPrefix) {
        this.flipviewPrefix = flipviewPrefix;
    }

    public String getAbbreviationPrefix() {
        return abbreviationPrefix;
    }

    public void setAbbreviationPrefix(String abbreviationPrefix) {
        this.abbreviationPrefix = abbreviationPrefix;
    }

    public String getWwwPrefix() {
        return wwwPrefix;
    }

    public void setWwwPrefix(String wwwPrefix) {
        this.wwwPrefix = wwwPrefix;
    }

    public String getInteractivePrefix() {
        return interactivePrefix;
    }

    public void setInteractivePrefix(String interactivePrefix) {
        this.interactivePrefix = interactivePrefix;
    }

    public String getReferencePrefix() {
        return referencePrefix;
    }

    public void setReferencePrefix(String referencePrefix) {
        this.referencePrefix = referencePrefix;
    }

    /**
     * Returns the bare base name, unlike the white and black variants below, which add "0.png" and
     * "1.png".
     */
    public String getAlgoToolImage() {
        return algoToolImage;
    }

    public void setAlgoToolImage(String algoToolImage) {
        this.algoToolImage = algoToolImage;
    }

    public String getWhiteAlgoToolImage() {
        return algoToolImage + "0.png";
    }

    public String getBlackAlgoToolImage() {
        return algoToolImage + "1.png";
    }

    public ImageButtonBehavior getClientIcon() {
        return clientIcon;
    }

    public void setClientIcon(ImageButtonBehavior clientIcon) {
        this.clientIcon = clientIcon;
    }

    /**
     * Already a full path, so no suffix is added; null when neither home nor back was configured.
     */
    public String getHomeButtonImage() {
        return HomeButtonImage;
    }

    public void setHomeButtonImage(String homeButtonImage) {
        HomeButtonImage = homeButtonImage;
    }

    /**
     * Bare base name with no suffix, unlike getNextButtonImage(int).
     */
    public String getNextButtonImage() {
        return NextButtonImage;
    }

    public void setNextButtonImage(String nextButtonImage) {
        NextButtonImage = nextButtonImage;
    }

    public String getHomebackButtonImage() {
        return HomebackButtonImage;
    }

    public void setHomebackButtonImage(String homebackButtonImage) {
        HomebackButtonImage = homebackButtonImage;
    }

    /**
     * The apotheke bookmark images have only the "0.png" and "1.png" forms.
     */
    public String getApothekeBookmarkWhiteImage() {
        return apothekeBookmarkImage + "0.png";
    }

    public String getApothekeBookmarkBlackImage() {
        return apothekeBookmarkImage + "1.png";
    }

    public void setApothekeBookmarkImage(String apothekeBookmarkImage) {
        this.apothekeBookmarkImage = apothekeBookmarkImage;
    }

    public String getApothekeBookmarkedWhiteImage() {
        return apothekeBookmarkedImage + "0.png";
    }

    public String getApothekeBookmarkedBlackImage() {
        return apothekeBookmarkedImage + "1.png";
    }

    public void setApothekeBookmarkedImage(String apothekeBookmarkedImage) {
        this.apothekeBookmarkedImage = apothekeBookmarkedImage;
    }
}
