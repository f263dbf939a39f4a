/*
 * Shows a table of contents in one ListView and switches it among four lists: the products of a
 * subject area, one product's chapter tree, the interactive tools and the subject areas. Each list
 * is built by an AsyncTask that fills parallel per-row ArrayLists (text, colors, open state,
 * depth, tree coordinates) for a TocList adapter, and whichtoc then decides how onItemClick treats
 * a tap. Expanding a row inserts its children right after it in every list and collapsing removes
 * them depth first, so all lists must stay equal in length. Opening a leaf passes access checks,
 * prepares a history piece and reports the page to the host activity.
 */
package com.brimemex.toc_module;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.appbehavior.TocViewBehaviour;
import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.appbehavior.ToolsHandler;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.guideline_toc.LeafElementException;
import com.brimemex.guideline_toc.NoNodeFoundException;
import com.brimemex.guideline_toc.NumberedNode;
import com.brimemex.guideline_toc.TreeView;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.TocHistoryPiece;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewFontColor;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewFontColorItem;
import com.brimemex.subject_area_home_screen.SubjectAreaViewItem;
import com.brimemex.subscription.InteractiveToolsFragmentBehavior;
import com.brimemex.subscriptions.util.SubscriptionsDBHandler;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class represents a every presentation of table of content Interactive
 * Tools & Hierarchical implementation is shown by this class
 */
public class TocLoader extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request code read from the requestView argument; onCreateView answers it with the tools
     * list, narrowed to one product when productId matches a loaded product.
     */
    public static final int CONTENTVIEW_TOOL = 1006;

    /**
     * Request codes matched against the requestView argument in onCreateView to choose the first
     * list shown and whether a chapter is expanded on load.
     */
    public static final int VIEW_HOME = 1001;
    public static final int VIEW_TABTOC = 1002;
    public static final int VIEW_HISTORY = 1003;
    public static final int VIEW_NAVBAR = 1004;
    public static final int VIEW_HOME_PHARMA = 1005;
    public static final int VIEW_SUBJECT_AREA = 1007;
    /**
     * Values of the tocType argument and field; onClick uses them to decide which multi-row list
     * the content tab goes back to, and the list tasks overwrite tocType with the list they just
     * showed.
     */
    private static final int TOC_TYPE_ALL_SUBJECT_AREA = 104;
    private static final int TOC_TYPE_SUBJECT_AREA = 105;
    private GoogleAnalyticsTracker googleAnalytics;

    public String glConfig = "";
    public String icConfig = "";
    public String glInfoConfig = "1;Info_1#1;Info_2#1;Info_3#1;Info_4#1;Info_5#1;Info_6#1;Info_7#1;Info_8#1;Info_9%%";
    public String operatingsystemID = "2";
    public int no_of_PublishedGuidelines = 0;
    public int no_of_PublishedIntTools = 0;
    /**
     * Holds either an index into allGLToc (set from getRealGLTocPos(String) or getActiveGuideline)
     * or a guidelineStaticNo (set by onContentTocClick and loadTOCFromLevel), depending on who
     * wrote it last; getRealGLTocPos(int) maps a static number back to an index.
     */
    public int activeGuideline = -1;
    public int animDirection = -1;
    public Activity activity;
    /**
     * True only for instances made by the argument constructor, until onCreateView clears it;
     * while it is set, LoadToc and LoadSubjectAreasListToc give their color list to the host
     * instead of binding the ListView.
     */
    public boolean isFromContructor = false;
    /**
     * Which list the ListView holds and so how onItemClick routes a tap: 1 product or chapter
     * rows, 2 tools, 4 subject areas. After a page is opened from a multi-product list it becomes
     * 3, which onItemClick ignores; prepareHistoryPiece also reads it.
     */
    public int whichtoc = 0;
    public int subWhichToc = 1;
    private TabBehavior tabsHandler;
    private ImageView imgClientLogo;
    boolean insideGuildeLine = false;
    private LinearLayout tocTopDivider;
    private TableLayout tocTopButtons;
    private Animation animation;
    /**
     * True while the next tap on the expand/collapse button should expand every row;
     * doExpandCollapse flips it and loadTocView resets it.
     */
    boolean isTOCExpand = true;
    private NavigationBarFragment navigationBar;
    private TocViewBehaviour tocViewBehaviour;
    private AppCommonUI appCommonUI;
    private CommonStringBehavior appCommonString;
    private BitmapsHolder bitmapsHolder;

    public String applicationID;
    boolean initialGLICcongigSaved = false;
    int tocselGL = -1;
    private int tocType = -1;
    private ListView listToc;
    private TocList toclistAdapter;
    private ToolsList toolslistAdapter;
    private ArrayList<ToolInfo> perticularGLTools;
    public Hashtable indexTocHash;
    public Hashtable indexToolHash;
    private String xclose;
    private String xopen;
    /**
     * Background that expandAt paints on the row reopened from history or navigation. Most paths
     * set Color.WHITE, whose int value is -1, and expandAt leaves rows uncolored when it sees -1.
     */
    private int openedTocItemBackground;
    /**
     * From here on the per-row lists run in parallel: index k in each one describes the k-th
     * visible row, so every insert or remove has to hit all of them at the same index.
     */
    private ArrayList<String> chapters;
    private ArrayList<Integer> backgrounds;
    String numTree;
    private ArrayList<String> fontFamily;
    ArrayList<Integer> textColors;
    /**
     * Per-row open state: 0 a branch whose children are hidden, 1 an expanded branch or a leaf, 2
     * a product row in a multi-product list, which opens that product's own TOC when tapped.
     */
    private ArrayList<Integer> co_status;
    /**
     * Per-row depth: 1 for product rows, 2 to 5 for chapter rows from the top level down;
     * onContentTocClick switches on it to pick the matching expand or collapse routine.
     */
    private ArrayList<Integer> level_indicators;
    /**
     * Per-row index of the owning product when that product is downloaded, otherwise -1; chapter
     * rows copy the value from the row they were expanded from.
     */
    private ArrayList<Integer> part_indicator;
    /**
     * Tree coordinates of each row: ggparents is the product index in the TocDataNode list in use,
     * the others hold 0-based chapter indexes along the path or -1. Leaf and branch rows store
     * their own index in different fields, as set by the getAll...Subchapters methods.
     */
    private ArrayList<Integer> realPositions;
    private ArrayList<Integer> ggparents;
    private ArrayList<Integer> gparents;
    private ArrayList<Integer> parents;
    /**
     * Coordinates of the row being opened or to be expanded after loading; they feed resetValues,
     * resetValuesForNumTree, prepareHistoryPiece and expandAt.
     */
    int ggparentPos, gparentPos, parentPos, childPos, child2Pos;
    private ArrayList<Integer> childs;
    /**
     * Per-row flag: true when a tap opens content (leaf chapters and product rows), false when it
     * toggles expansion.
     */
    private ArrayList<Boolean> final_clicked;
    private ArrayList<ToolInfo> allToolsList;
    private int fromWhere = 0;
    private int[] disabledclr;
    public int[] glstickerColor;
    private ArrayList<int[]> glicons;
    private ToolInfoProfile toolInfoProfile;
    OnSelectedGLDownload downloadSelectedGl;
    public int selectedCnt;
    public boolean isSelectAll;
    public int current_view;
    private ExceptionListener exceptionListener;
    public boolean is1Level, is2Level, is3Level;
    boolean is4Level;
    public int part;
    private String tochtmlfileNo, tochtmldownloadedPath,
            tochtmldownloadedRealPath, toolHtmlNo;

    private String tochtmlfileName, toolhtmlfileName;
    private String forthlevelHeader, thirdlevelHeader, secondlevelHeader,
            mainlevelHeader;
    int noSLevels, noMLevels, noTLevels, noFLevels, noGLevels;
    int tocLen;
    String target;
    public int tocNo;
    int staticGLNo;
    String drawable;
    int htab;
    int imageName;
    int sdk;
    int toolschildPos;
    private ArrayList<String> glIconBitmap;
    private String toolHeader;
    SubjectAreaTOCViewBehaviour subjectAreaBehavior;
    HomeScreenDatabaseHandler homeScreenDatabaseHandler;
    public ArrayList<TocDataNode> allGLToc;
    public ArrayList<TocDataNode> toolGrid;
    private OnSaveHistoryListener historyListener;
    /**
     * History entry for the last opened page or tool; saveInHistory hands it over once and then
     * clears it.
     */
    private TocHistoryPiece piece;
    private ArrayList<TocNodeDesign> tocNodeDesignList;
    public int co_id, level_id;
    int part_indi;
    private OnHomeItemClickListener homeItemListener;
    public boolean isclickingHistoryTab;
    String guidelineLiteraturePage;
    private String glHeader;
    private int guidelineNo;
    interfaceTocItemClickListener objInterfaceTocItemClick;
    /**
     * Depth handed to expandAt once LoadSingleToc has bound its adapter; -1 means no automatic
     * expansion. setTocView(3) and (4) reset it, loadWithExpandedItem and onCreateView set it.
     */
    int tocExpandAtPos;
    private int list_len, list_len_1, list_len_2, list_len_3, list_len_4;
    /**
     * Holds only the product shown by LoadSingleToc, so every chapter row built from it has
     * ggparent 0.
     */
    public ArrayList<TocDataNode> singleallGLToc;
    private boolean isSingleToc;
    private LoadToc loadToc;
    private OnLoadFragment loadFragment;
    private ProgressDialog progressdialog;
    private String[] chapters_clone;
    int activeGuidelinesIndex;
    private String infoviewhtmlPath;
    public static final String ITEM_ID = "ItemID";
    public static final String HOME_ICON_TYPE = "homeIconType";
    public static final String TOC_EXPAND_AT = "tocExpandAt";
    public static final String SINGLE_TOC = "isSingleToc";
    public static final String ARGUMENT_TOC_TYPE = "tocType";
    public static final String ARGUMENT_SUBJECT_ID = "subjectId";
    public static final String ARGUMENT_PRODUCT_ID = "productId";
    private String interactiveHtmlPath;
    /**
     * Static so getColoList and getColoListforProduct work without an instance; LoadToc and
     * LoadSubjectAreasListToc replace it each time they run.
     */
    public static ArrayList<ColorConfiguration> colorslist;
    /**
     * Products LoadToc may list; it has to be set from a subject area before setTocView(1) runs,
     * since LoadToc reads its size.
     */
    private ArrayList<GuidelineItem> listGl;
    private String productId;
    private String subjectId;

    public TocLoader() {
    }


    /**
     * Returns the colors as last collected by LoadToc or LoadSubjectAreasListToc, or null before
     * either has run.
     */
    public static ArrayList<ColorConfiguration> getColoList() {
        return colorslist;
    }

    /**
     * Scans DynamicTocLoader's product list for an exact guidelineID match and returns its colors;
     * with no match it falls back to the first entry of colorslist, which must then hold at least
     * one configuration.
     */
    public static ColorConfiguration getColoListforProduct(String productID) {
        int len = DynamicTocLoader.allGlToc.size();
        for (int k = 0; k < len; k++) {
            if (DynamicTocLoader.allGlToc.get(k).guidelineID.equals(productID))
                return DynamicTocLoader.allGlToc.get(k).colorList;
        }
        return colorslist.get(0);
    }

    /**
     * Asks whether the user wants to subscribe to the named product; "Yes" passes the fixed
     * fragment id to the host's OnLoadFragment, "No" only closes the dialog.
     */
    public static void showGuidelineNotSubscribedMsg(final Activity activity,
                                                     final OnLoadFragment loadFragment, String productName) {
        final CommonStringBehavior appCommonString = CommonStringBehavior
                .getInstance();
        // The %@ placeholders in the stored strings are turned into %s so String.format can put in
        // the product name; if the string has no placeholder the name is ignored.
        MessageAlertDialog actv = new MessageAlertDialog(String.format(
                appCommonString.getProductSubscribePremissionMsg().replaceAll(
                        "%@", "%s"), productName), new Callback() {
            @Override
            public Object callback(Object... data) {
                loadFragment.onLoadFragment(47);
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... data) {

                return null;
            }
        });

        actv.setTitle(null);
        actv.setPositiveButtonText(appCommonString.getYesButtonTitle());
        actv.setNegativeButtonText(appCommonString.getNoButtonTitle());
        actv.show(activity.getFragmentManager().beginTransaction(),
                "guidelineNotSubscribed", true);
    }

    /**
     * One-button notice that the product is blocked; the OK callback does nothing beyond closing
     * the dialog.
     */
    public static void showContentBlockedMessage(final Activity activity,
                                                 final OnLoadFragment loadFragment, String productName) {
        final CommonStringBehavior appCommonString = CommonStringBehavior
                .getInstance();
        MessageAlertDialog actv = new MessageAlertDialog(String.format(
                appCommonString.getProductBlockedMsg().replaceAll("%@", "%s"),
                productName), new Callback() {
            @Override
            public Object callback(Object... data) {

                return null;
            }
        });

        actv.setTitle(null);
        actv.setPositiveButtonText(appCommonString.getOkButtonTitle());
        actv.setNegativeButton(false);
        actv.show(activity.getFragmentManager().beginTransaction(),
                "productBlocked", true);
    }

    /**
     * One-button notice that the product was deleted, built the same way as the blocked notice.
     */
    public static void showContentDeletedMessage(final Activity activity,
                                                 final OnLoadFragment loadFragment, String productName) {
        final CommonStringBehavior appCommonString = CommonStringBehavior
                .getInstance();
        MessageAlertDialog actv = new MessageAlertDialog(String.format(
                appCommonString.getProductDeletedMsg().replaceAll("%@", "%s"),
                productName), new Callback() {
            @Override
            public Object callback(Object... data) {

                return null;
            }
        });

        actv.setTitle(null);
        actv.setPositiveButtonText(appCommonString.getOkButtonTitle());
        actv.setNegativeButton(false);
        actv.show(activity.getFragmentManager().beginTransaction(),
                "productDeleted", true);
    }

    /**
     * Used to build an instance outside the normal fragment arguments; the host must implement
     * interfaceTocItemClickListener or construction fails with a ClassCastException carrying the
     * host's name.
     */
    public TocLoader(Activity activity, ArrayList<TocDataNode> allGlToc,
                     Hashtable indexTocHash, Hashtable indexToolHash,
                     int openedTocItemBackground) {
        this.activity = activity;
        this.allGLToc = allGlToc;
        this.indexTocHash = indexTocHash;
        this.indexToolHash = indexToolHash;
        this.openedTocItemBackground = openedTocItemBackground;
        try {
            objInterfaceTocItemClick = (interfaceTocItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement interfaceTocItemClickListener Interface");
        }
        isFromContructor = true;
    }

    /**
     * Every listener this fragment calls is the host activity itself, so the host has to implement
     * all six interfaces or a ClassCastException is thrown here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        historyListener = (OnSaveHistoryListener) activity;
        exceptionListener = (ExceptionListener) activity;
        homeItemListener = (OnHomeItemClickListener) activity;
        loadFragment = (OnLoadFragment) activity;
        objInterfaceTocItemClick = (interfaceTocItemClickListener) activity;
        downloadSelectedGl = (OnSelectedGLDownload) activity;
    }

    /**
     * Reads the fragment arguments (they must be present), sets up the singletons and views, then
     * picks the first list by the requestView code. initializeAll has to run before any setTocView
     * call because the list tasks and setTocView use the views it finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View toc = inflater.inflate(R.layout.ll_toc, container, false);
        bitmapsHolder = Constants.getBitmapsHolder();
        toolInfoProfile = ToolInfoProfile.getInstance();
        subjectAreaBehavior = SubjectAreaTOCViewBehaviour.getInstance();
        allToolsList = ToolsHandler.getInstance().getList();
        tocViewBehaviour = TocViewBehaviour.getInstance();
        appCommonUI = AppCommonUI.getInstance();
        appCommonString = CommonStringBehavior.getInstance();
        googleAnalytics = new GoogleAnalyticsTracker(getActivity());
        isFromContructor = false;
        fromWhere = getArguments().getInt("requestView");
        isSingleToc = getArguments().getBoolean(SINGLE_TOC);

        homeScreenDatabaseHandler = HomeScreenDatabaseHandler
                .getInstance(getActivity());
        tocType = getArguments().getInt(ARGUMENT_TOC_TYPE);
        productId = getArguments().getString(ARGUMENT_PRODUCT_ID);
        subjectId = getArguments().getString(ARGUMENT_SUBJECT_ID);
        // getRealGLTocPos returns 0 when productId matches nothing or allGLToc is null, so this
        // falls back to the first product rather than to -1.
        activeGuideline = getRealGLTocPos(productId);
        // Inside one subject area, its accessible products become listGl and its name becomes the
        // title LoadToc shows.
        if (tocType == TOC_TYPE_SUBJECT_AREA) {
            SubjectAreaViewItem subjectAreaViewItem = homeScreenDatabaseHandler
                    .getDownloadedSAByID(subjectId);
            listGl = subjectAreaViewItem.getAccessibleProductsInSubjectArea();
            mainlevelHeader = subjectAreaViewItem.getSubjectName();
        }
        initializeAll(toc);
        switch (fromWhere) {
            // A plain request for the tools tab.
            case 2:
                setTocView(2);
                break;
            // Restores a chapter position from the arguments; child2Pos is read from the same
            // "child" key as childPos.
            case VIEW_HOME_PHARMA:
                tocExpandAtPos = getArguments().getInt(TOC_EXPAND_AT);
                ggparentPos = getArguments().getInt("ggParent");
                gparentPos = getArguments().getInt("gParent");
                parentPos = getArguments().getInt("parent");
                childPos = getArguments().getInt("child");
                child2Pos = getArguments().getInt("child");
                // Uses the configured highlight color for the reopened row only when highlighting
                // is enabled and a color array exists, otherwise white, which expandAt treats as
                // "no recolor".
                if (tocViewBehaviour.isTocItemHighlightEnable()
                        && tocViewBehaviour.getOpenedTocHighlightedColor() != null) {
                    openedTocItemBackground = tocViewBehaviour
                            .getOpenedTocHighlightedColor()[0];
                } else {
                    openedTocItemBackground = Color.WHITE;
                }
                if (activeGuideline != -1) {
                    // Executes LoadSingleToc directly instead of setTocView(3) so the
                    // tocExpandAtPos read above survives and the stored chapter is expanded.
                    new LoadSingleToc().execute(activeGuideline);
                } else {
                    openedTocItemBackground = Color.WHITE;
                    boolean isFirtLevelContent;
                    if (isSingleToc || whichtoc == 3) {
                        isFirtLevelContent = true;
                    } else {
                        if (whichtoc == 2) {
                            isFirtLevelContent = false;
                        } else {
                            isFirtLevelContent = true;
                        }
                    }
                    setTocView(isFirtLevelContent ? 1 : 3);
                }
                break;
            // A history entry with a product reopens its single TOC, one with only a subject area
            // reopens that area's product list, and one with neither reopens the subject area
            // list.
            case VIEW_HISTORY:
                openedTocItemBackground = Color.WHITE;
                if (productId != null && !productId.equals("")) {
                    setTocView(3);
                } else if (subjectId != null && !subjectId.equals("")) {
                    setTocView(1);
                } else {
                    setTocView(4);
                }
                break;
            // Here TOC_EXPAND_AT carries a numbered tree string, not the int read elsewhere, and
            // the local tocType shadows the field; with a string present the item's TOC opens
            // expanded at that node.
            case VIEW_HOME:
                openedTocItemBackground = Color.WHITE;
                String homeIconType = getArguments().getString(HOME_ICON_TYPE);
                String itemId = getArguments().getString(ITEM_ID);
                String tocType = getArguments().getString(TOC_EXPAND_AT);
                if (tocType != null) {
                    loadTOCFromLevel(itemId, tocType);
                }
                break;

            case VIEW_TABTOC: {
                openedTocItemBackground = Color.WHITE;
                boolean isFirtLevelContent;
                if (isSingleToc || whichtoc == 3) {
                    isFirtLevelContent = true;
                } else {
                    if (whichtoc == 2) {
                        isFirtLevelContent = false;
                    } else {
                        isFirtLevelContent = true;
                    }
                }
                setTocView(isFirtLevelContent ? 1 : 3);
                break;
            }
            // Same restore as the pharma case, but always with a white (unhighlighted) background.
            case VIEW_NAVBAR:
                tocExpandAtPos = getArguments().getInt(TOC_EXPAND_AT);
                ggparentPos = getArguments().getInt("ggParent");
                gparentPos = getArguments().getInt("gParent");
                parentPos = getArguments().getInt("parent");
                childPos = getArguments().getInt("child");
                child2Pos = getArguments().getInt("child");
                openedTocItemBackground = Color.WHITE;
                if (activeGuideline != -1) {
                    new LoadSingleToc().execute(activeGuideline);
                } else {
                    openedTocItemBackground = Color.WHITE;
                    boolean isFirtLevelContent;
                    if (isSingleToc || whichtoc == 3) {
                        isFirtLevelContent = true;
                    } else {
                        if (whichtoc == 2) {
                            isFirtLevelContent = false;
                        } else {
                            isFirtLevelContent = true;
                        }
                    }
                    setTocView(isFirtLevelContent ? 1 : 3);
                }
                break;
            case VIEW_SUBJECT_AREA:
                activeGuideline = -1;
                openedTocItemBackground = Color.WHITE;
                if (activeGuideline != -1) {
                    tocExpandAtPos = -1;
                }
                // whichtoc is set before the task so taps during loading are already routed to the
                // subject area handler.
                whichtoc = 4;
                new LoadSubjectAreasListToc().execute(activeGuideline);
                break;
            case CONTENTVIEW_TOOL:
                // getActiveGuideline compares ids ignoring case and returns -1 when none match; a
                // match limits the tools list to that product.
                if (getActiveGuideline(productId) != -1) {
                    isSingleToc = true;
                }
                setTocView(2);
                break;
            default:
                // Any other request code shows the product list, which needs listGl to be set.
                openedTocItemBackground = Color.WHITE;
                setTocView(1);
                break;
        }
        return toc;
    }

    /**
     * Stores the target coordinates and tree depth, then loads the single TOC so LoadSingleToc's
     * onPostExecute can expand and highlight that node through expandAt.
     */
    private void loadWithExpandedItem(int guideline, int tocType,
                                      int ggparent, int gparent, int parent, int child) {
        this.activeGuideline = guideline;
        this.tocExpandAtPos = tocType;
        this.ggparentPos = ggparent;
        this.gparentPos = gparent;
        this.parentPos = parent;
        this.childPos = child;
        child2Pos = child;
        openedTocItemBackground = Color.WHITE;
        if (activeGuideline != -1) {
            /*
             * To load single tOC we requires the guideline position
			 * (activeGuideline) in ArrayList allGLToc.
			 */
            new LoadSingleToc().execute(activeGuideline);
        } else {
            openedTocItemBackground = Color.WHITE;
            boolean isFirtLevelContent;
            if (isSingleToc || whichtoc == 3) {
                isFirtLevelContent = true;
            } else {
                if (whichtoc == 2) {
                    isFirtLevelContent = false;
                } else {
                    isFirtLevelContent = true;
                }
            }
            setTocView(isFirtLevelContent ? 1 : 3);
        }
    }

    /**
     * Wires the static parts of the screen: optional clickable background image, the two-tab bar,
     * the expand/collapse images, the navigation bar and the list's click listener.
     */
    private void initializeAll(View parentView) {
        tocTopDivider = (LinearLayout) parentView
                .findViewById(R.id.tocTopDivider);
        if (tocViewBehaviour.getBackgroundImage() != null) {
            CustomViewBehavior bg = tocViewBehaviour.getBackgroundImage();
            // When the configured background is enabled, tapping it sends its target and extra to
            // the host's OnLoadFragment.
            if (bg.isEnable()) {
                bitmapsHolder.setBitmapWithoutBound(parentView,
                        Constants.getCommonImagesPath() + "/"
                                + bg.getImageName());
                parentView.setTag("backgroundTag");
                parentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFragment.onLoadFragment(bg.getTarget(),
                                bg.getExtra());
                    }
                });
            }
        }
        tocTopButtons = (TableLayout) parentView
                .findViewById(R.id.tocTopButtons);
        // Label order fixes the tab indexes: 0 is content and 1 is tools, matching
        // tabsHandler.setSelection(0) and (1) in the list tasks.
        ArrayList<String> labels = new ArrayList<String>();
        labels.add(tocViewBehaviour.getContentBtnText());
        labels.add(tocViewBehaviour.getToolBtnText());
        tabsHandler = tocViewBehaviour.getTabBehavior();
        ViewGroup tocTopButtonChild = (ViewGroup) tocTopButtons.getChildAt(0);
        tabsHandler.setTabContainer(tocTopButtonChild, labels);
        tabsHandler.setClickListeners(0, this);
        tabsHandler.setClickListeners(1, this);
        // Full paths of the collapse and expand icons that doExpandCollapse swaps on the button.
        xclose = Constants.getCommonImagesPath() + "/"
                + appCommonUI.getCollapseButtonImage();
        xopen = Constants.getCommonImagesPath() + "/"
                + appCommonUI.getExpandButtonImage();
        ResourceManager.setDrawable(tocTopButtons,
                appCommonUI.getSubHeaderBarColor());
        // Apps that are not association apps never show the tab bar; setTocView also forces them
        // onto the single TOC.
        if (!appCommonUI.isAssociationApp()) {
            tocTopButtons.setVisibility(View.GONE);
        }

        // The expand/collapse listener is attached before the navigation bar creates its views, so
        // the button picks it up when it is built.
        navigationBar = new NavigationBarFragment(tocViewBehaviour);
        doExpandCollapse();

        navigationBar.onCreateView(getActivity(), parentView, R.id.headerToc);
        listToc = (ListView) parentView.findViewById(R.id.listToc);
        listToc.setOnItemClickListener(this);
    }

    /**
     * Return the list of all the tools in the given guideline
     *
     * @param gID
     * @return
     */
    public ArrayList<ToolInfo> getAllInteractivesForGuideline(String gID) {
        // The database handler is fetched lazily because these lookups can be reached before
        // onCreateView has assigned it.
        ArrayList<ToolInfo> tools = new ArrayList<ToolInfo>();
        if (homeScreenDatabaseHandler == null) {
            homeScreenDatabaseHandler = HomeScreenDatabaseHandler
                    .getInstance(getActivity());
        }
        // The result is a fresh list, so callers can keep it without it changing under them when
        // the database list changes.
        tools.addAll(homeScreenDatabaseHandler.getGuidelineTools(gID));

        return tools;
    }

    /**
     * Return the list of all the tools
     *
     * @return
     */
    public ArrayList<ToolInfo> getAllInteractives() {
        ArrayList<ToolInfo> tools = new ArrayList<ToolInfo>();
        if (homeScreenDatabaseHandler == null) {
            homeScreenDatabaseHandler = HomeScreenDatabaseHandler
                    .getInstance(getActivity());
        }
        tools.addAll(homeScreenDatabaseHandler.getAllTools());
        return tools;
    }

    /**
     * Return the list of the tools in the given downloaded subject area
     *
     * @param subJectId
     * @return
     */
    public ArrayList<ToolInfo> getSubjectAreaInteractives(String subJectId) {
        ArrayList<ToolInfo> tools = new ArrayList<ToolInfo>();
        if (homeScreenDatabaseHandler == null) {
            homeScreenDatabaseHandler = HomeScreenDatabaseHandler
                    .getInstance(getActivity());
        }
        // getDownloadedSAByID has to find the subject area; this method does not guard against a
        // missing one.
        tools.addAll(homeScreenDatabaseHandler.getDownloadedSAByID(subJectId)
                .getInteractiveTools());
        return tools;
    }


    /**
     * Finds the TocDataNode with exactly this guidelineID and records its index in
     * activeGuidelinesIndex as a side effect. With no match it returns and records the first
     * product, so allGLToc must not be empty; only a null list gives null.
     */
    public TocDataNode getRealGLToc(String prodId) {
        if (allGLToc != null) {
            int len = allGLToc.size();
            for (int k = 0; k < len; k++) {
                if (allGLToc.get(k).guidelineID.equals(prodId)) {
                    activeGuidelinesIndex = k;
                    return allGLToc.get(k);
                }
            }
            activeGuidelinesIndex = 0;
            return allGLToc.get(0);
        }
        return null;
    }

    /**
     * Exact-match index of the product, or 0 when nothing matches, unlike getActiveGuideline,
     * which ignores case and returns -1.
     */
    public int getRealGLTocPos(String prodId) {
        if (allGLToc != null) {
            int len = allGLToc.size();
            for (int k = 0; k < len; k++)
                if (allGLToc.get(k).guidelineID.equals(prodId))
                    return k;
        }
        return 0;
    }

    /**
     * Same lookup by guidelineStaticNo; for example a static number of 7 gives the index of the
     * product whose guidelineStaticNo is 7, or 0 if there is none.
     */
    public int getRealGLTocPos(int staticNum) {
        if (allGLToc != null) {
            int len = allGLToc.size();
            for (int k = 0; k < len; k++)
                if (allGLToc.get(k).getGuidelineStaticNo() == staticNum)
                    return k;
        }
        return 0;
    }

    /**
     * First tap expands every row and shows the collapse icon; the next tap rebuilds the single
     * TOC through setTocView(3), which shows it fully collapsed again, and restores the expand
     * icon.
     */
    private void doExpandCollapse() {
        navigationBar.setExpandCollaseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTOCExpand) {
                    expandAll();
                    isTOCExpand = false;
                    bitmapsHolder.setBitmap(v, xclose);
                } else {
                    setTocView(3);
                    isTOCExpand = true;
                    bitmapsHolder.setBitmap(v, xopen);
                }
            }
        });
    }

    /**
     * sets the TextView's appearence
     *
     * @param subinc
     * @param color
     * @param type   0 normal text, 1 bold text
     * @param view
     */
    public void setTextAppearance(int subinc, int color, int type,
                                  TextView view) {
        // type 0 sets a normal and 1 a bold default typeface; any other type keeps the current
        // typeface and only the color changes.
        switch (type) {
            case 0:
                view.setTypeface(null, Typeface.NORMAL);
                break;
            case 1:
                view.setTypeface(null, Typeface.BOLD);
                break;
        }
        view.setTextColor(color);
    }

    /**
     * position indexes perticularGLTools, the list the tools adapter was built from.
     */
    public void onToolsTocClick(int position) {
        // The tapped row's tool gives the page, the numbered tree and the product, which become
        // the state used for history and for the host call.
        if (isSingleToc) {
            target = perticularGLTools.get(position).getHtmlPage();
            /**
             * reset the numTree value to the new one
             */
            numTree = perticularGLTools.get(position).getNumTree();
            productId = perticularGLTools.get(position).getGuidelineID();
        } else {
            target = perticularGLTools.get(position).getHtmlPage();
            /**
             * reset the numTree value to the new one
             */
            numTree = perticularGLTools.get(position).getNumTree();
            productId = perticularGLTools.get(position).getGuidelineID();
        }
        // With tool authentication on, the tool opens only if its product is downloaded; a product
        // that getRealGLToc cannot return leaves the tap without effect. The history piece is
        // prepared before whichtoc is written so it is built as a tools entry.
        if (tocViewBehaviour.isEnableToolAuthentication()) {
            TocDataNode data = getRealGLToc(productId);
            if (data != null) {
                if (data.isdownloaded) {
                    piece = prepareHistoryPiece(target);
                    objInterfaceTocItemClick.tocItemFinalClicked(productId,
                            numTree, target, 2, isSingleToc);
                    whichtoc = 2;
                } else {
                    showGuidelineNotSubscribedMsg(getActivity(),
                            loadFragment, glHeader);
                }
            }
        } else {
            piece = prepareHistoryPiece(target);
            objInterfaceTocItemClick.tocItemFinalClicked(productId, numTree,
                    target, 2, isSingleToc);
            whichtoc = 2;
        }
    }

    /**
     * Only taps on the TOC list are handled, and whichtoc decides which handler gets the row
     * position; whichtoc 3 is not routed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
        switch (parent.getId()) {
            case R.id.listToc:
                switch (whichtoc) {
                    case 1:
                        onContentTocClick(pos);
                        break;
                    case 2:
                        onToolsTocClick(pos);
                        break;
                    case 4:
                        unlockContentGateFromSubjectAreaToc(pos);
                        break;
                }
                break;
        }
    }

    /**
     * pos is used as an index into the behaviour's subject area list without extra icons, so the
     * rows built by LoadSubjectAreasListToc must be in the same order as that list.
     */
    private void unlockContentGateFromSubjectAreaToc(int pos) {
        SubjectAreaViewItem subjectAreaViewItem = (SubjectAreaViewItem) SubjectAreaTOCViewBehaviour
                .getInstance().getSubjectAreasItemListWithoutExtraicon()
                .get(pos);
        if (subjectAreaViewItem != null) {
            // Neither folder nor landing page means the item opens as a TOC; a landing page that
            // is not a folder matches none of the branches below, so the tap does nothing.
            boolean isNonLandingPageItem = !subjectAreaViewItem.isFolderView()
                    & !subjectAreaViewItem.isLandingPageView();
            subjectAreaViewItem.setIsTocView(isNonLandingPageItem);
            // Checks run in a fixed order: blocked, deleted, then TOC view (access gates) and
            // finally folder view.
            if (subjectAreaViewItem.isBlocked()) {
                showContentBlockedMessage(getActivity(), loadFragment,
                        "");
            } else if (subjectAreaViewItem.isDeleted()) {
                showContentDeletedMessage(getActivity(), loadFragment,
                        "");
            } else if (subjectAreaViewItem.isTocView()) {
				/*
				 * The SA is opened for TOC view.
				 */
                if (subjectAreaViewItem.isFree()) {
                    // Free areas that need a login check it first; logged-in users get the area's
                    // products if it is downloaded, otherwise a download prompt for all its
                    // accessible products.
                    if (subjectAreaViewItem.isOpenForDocCheck()) {
                        UserAccountInfoManager accInfo = UserAccountInfoManager
                                .getInstance(getActivity());
                        if (accInfo.isLoggedIn()) {
                            if (subjectAreaViewItem.isDownloaded()) {
                                listGl = subjectAreaViewItem.getAccessibleProductsInSubjectArea();
                                mainlevelHeader = subjectAreaViewItem
                                        .getSubjectName();
                                subjectId = subjectAreaViewItem
                                        .getSubjectAreaID();
                                SubjectAreaTOCViewFontColorItem colorItem = new SubjectAreaTOCViewFontColor(subjectId).getItem();
                                tocTopDivider.setBackgroundColor(colorItem.getSteakerClr()[0]);
                                // An area with one product and no folder view skips the product
                                // list and opens that product's chapter TOC; productId must be set
                                // first because LoadSingleToc picks the product by it.
                                if (listGl.size() == 1 && !subjectAreaViewItem.isFolderView) {
                                    activeGuideline = getActiveGuideline(listGl.get(0).guidelineID);
                                    productId = listGl.get(0).guidelineID;
                                    setTocView(3);
                                } else {
                                    setTocView(1);
                                }
                            } else {
                                listGl = subjectAreaViewItem
                                        .getAccessibleProductsInSubjectArea();
                                showGuidelineDownloadPermissionMsg(getActivity(),
                                        loadFragment, "", listGl, subjectAreaViewItem.isFree(),
                                        false);
                            }
                        } else {
                            MainActivity.showDocCheckRequiredMsg(
                                    getActivity(), loadFragment, "");
                        }
                    } else {
                        if (subjectAreaViewItem.isDownloaded()) {
                            listGl = subjectAreaViewItem
                                    .getAccessibleProductsInSubjectArea();
                            mainlevelHeader = subjectAreaViewItem
                                    .getSubjectName();
                            subjectId = subjectAreaViewItem
                                    .getSubjectAreaID();
                            SubjectAreaTOCViewFontColorItem colorItem = new SubjectAreaTOCViewFontColor(subjectId).getItem();
                            tocTopDivider.setBackgroundColor(colorItem.getSteakerClr()[0]);
                            if (listGl.size() == 1 && !subjectAreaViewItem.isFolderView) {
                                activeGuideline = getActiveGuideline(listGl.get(0).guidelineID);
                                productId = listGl.get(0).guidelineID;
                                setTocView(3);
                            } else {
                                setTocView(1);
                            }
                        } else {
                            listGl = subjectAreaViewItem
                                    .getAccessibleProductsInSubjectArea();
                            showGuidelineDownloadPermissionMsg(getActivity(),
                                    loadFragment, "", listGl, subjectAreaViewItem.isFree(),
                                    false);
                        }
                    }
                } else {
                    // Paid areas need a subscription; subscribed but not downloaded gives the
                    // download prompt, and no subscription gives the subscribe prompt.
                    if (subjectAreaViewItem.isSubscribed()) {
                        listGl = subjectAreaViewItem
                                .getAccessibleProductsInSubjectArea();
                        if (subjectAreaViewItem.isDownloaded()) {
                            mainlevelHeader = subjectAreaViewItem
                                    .getSubjectName();
                            subjectId = subjectAreaViewItem.getSubjectAreaID();
                            SubjectAreaTOCViewFontColorItem colorItem = new SubjectAreaTOCViewFontColor(subjectId).getItem();
                            tocTopDivider.setBackgroundColor(colorItem.getSteakerClr()[0]);
                            if (listGl.size() == 1 && !subjectAreaViewItem.isFolderView) {
                                activeGuideline = getActiveGuideline(listGl.get(0).guidelineID);
                                productId = listGl.get(0).guidelineID;
                                setTocView(3);
                            } else {
                                setTocView(1);
                            }
                        } else {
                            showGuidelineDownloadPermissionMsg(getActivity(),
                                    loadFragment, "", listGl, subjectAreaViewItem.isFree(),
                                    false);
                        }
                    } else {
                        showGuidelineNotSubscribedMsg(getActivity(),
                                loadFragment, "");
                    }
                }
            } else if (subjectAreaViewItem.isFolderView()) {
                listGl = subjectAreaViewItem
                        .getAccessibleProductsInSubjectArea();
                mainlevelHeader = subjectAreaViewItem.getSubjectName();
                subjectId = subjectAreaViewItem
                        .getSubjectAreaID();
                SubjectAreaTOCViewFontColorItem colorItem = new SubjectAreaTOCViewFontColor(subjectId).getItem();
                tocTopDivider.setBackgroundColor(colorItem.getSteakerClr()[0]);
                setTocView(1);
            }
        }
    }





    /**
     * The message is chosen in priority order: the doc-check text, then the sponsor text when
     * isCommercialSponsor (callers pass isFree()), else the generic text with productName filled
     * in. "Yes" asks the host to download every product in listProducts, the other button only
     * closes.
     */
    public void showGuidelineDownloadPermissionMsg(
            final Activity activity, final OnLoadFragment loadFragment,
            String productName, final ArrayList<GuidelineItem> listProducts,
            boolean isCommercialSponsor, boolean isDocCheckContentCLick) {
        final CommonStringBehavior appCommonString = CommonStringBehavior
                .getInstance();
        String message;
        if (isDocCheckContentCLick)
            message = appCommonString.getDocCheckContentDownloadPermissionMsg();
        else if (isCommercialSponsor)
            message = appCommonString.getSponsorContentDownloadPermissionMsg();
        else
            message = String.format(appCommonString
                    .getGuidelineDownloadPermissionMsg().replaceAll("%@", "%s"), productName);
        MessageAlertDialog actv = new MessageAlertDialog(
                message, new Callback() {
            @Override
            public Object callback(Object... data) {
                downloadSelectedGl
                        .downloadSelectedGuideline(listProducts);
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... data) {

                return null;
            }
        });

        actv.setTitle(null);
        actv.setPositiveButtonText(appCommonString.getYesButtonTitle());
        actv.setNegativeButtonText(appCommonString.getLaterButtonTitle());
        actv.show(activity.getFragmentManager().beginTransaction(),
                "guidelineNotDownloaded", true);
    }

    /**
     * Case-insensitive search for the product's index in allGLToc; -1 when none matches.
     */
    public int getActiveGuideline(String guidelineID) {
        for (int i = 0; i < allGLToc.size(); i++) {
            if (allGLToc.get(i).guidelineID.equalsIgnoreCase(guidelineID)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts the task for the requested list: 1 the product list of the subject area, 2 tools, 3
     * the single TOC of productId, 4 the subject area list.
     */
    public void setTocView(int selectedView) {
        // Non-association apps only ever show a single product's TOC.
        if (!appCommonUI.isAssociationApp()) {
            selectedView = 3;
        }
        switch (selectedView) {
            case 1:
                tocTopDivider.setVisibility(View.VISIBLE);
                loadToc = new LoadToc();
                loadToc.execute(0);
                // whichtoc is set right away, before the task has built the rows, so a tap routes
                // to the content handler even while loading.
                whichtoc = 1;
                break;
            case 2:
                new ToolsToc().execute();
                whichtoc = 2;
                break;
            case 3:
                // Resetting tocExpandAtPos makes a plain reload skip the automatic expansion done
                // after loading; the integer passed to execute is not read by doInBackground,
                // which chooses the product by productId.
                tocExpandAtPos = -1;
                new LoadSingleToc().execute(activeGuideline);
                break;
            case 4:
                tocExpandAtPos = -1;
                new LoadSubjectAreasListToc().execute(activeGuideline);
                break;
        }
    }

    /**
     * Rows that are not final toggle: co_status 0 expands the row by inserting its children,
     * anything else collapses it. Final rows open content after the access checks below.
     */
    public void onContentTocClick(int pos) {
        if(!final_clicked.get(pos)) {
            level_id = level_indicators.get(pos);
            switch (level_id) {
                // A level-1 branch row expands the product's top chapters; in the single TOC only
                // the adapter is refreshed on expand.
                case 1:
                    co_id = co_status.get(pos);
                    if (co_id == 0) {
                        if (!isSingleToc) {
                            getAllSSubchapters(
                                    realPositions.get(pos), pos, allGLToc);
                        } else
                            toclistAdapter.notifyDataSetChanged();
                        toclistAdapter.notifyDataSetInvalidated();
                    } else {
                        if (!isSingleToc) {
                            removeAllSSubchapters(realPositions.get(pos),
                                    pos, allGLToc);
                        } else {
                            removeAllSSubchapters(realPositions.get(pos),
                                    pos, singleallGLToc);
                        }
                        toclistAdapter.notifyDataSetChanged();
                        toclistAdapter.notifyDataSetInvalidated();
                    }
                    // Keeps the tapped row at the top of the list after the rows below it changed.
                    listToc.setSelection(pos);
                    break;
                // A level-2 branch expands or collapses its sub-chapters, taken from the product
                // given by ggparents and the chapter index stored in realPositions.
                case 2:
                    co_id = co_status.get(pos);
                    if (co_id == 0) {
                        if (!isSingleToc) {
                            getAllTSubchapters(ggparents.get(pos),
                                    realPositions.get(pos), pos, allGLToc);
                        } else {
                            getAllTSubchapters(ggparents.get(pos),
                                    realPositions.get(pos), pos, singleallGLToc);
                        }
                        toclistAdapter.notifyDataSetChanged();
                        toclistAdapter.notifyDataSetInvalidated();
                    } else {
                        if (!isSingleToc)
                            removeAllTSubchapters(ggparents.get(pos),
                                    realPositions.get(pos), pos, allGLToc);
                        else
                            removeAllTSubchapters(ggparents.get(pos),
                                    realPositions.get(pos), pos, singleallGLToc);
                        toclistAdapter.notifyDataSetChanged();
                        toclistAdapter.notifyDataSetInvalidated();
                    }
                    break;
                // A level-3 branch uses its product, its top chapter (gparents) and its own index
                // (realPositions) to find its children.
                case 3:
                    co_id = co_status.get(pos);
                    if (co_id == 0) {
                        if (!isSingleToc)
                            getAllFSubchapters(ggparents.get(pos),
                                    gparents.get(pos), realPositions.get(pos),
                                    pos, allGLToc);
                        else
                            getAllFSubchapters(ggparents.get(pos),
                                    gparents.get(pos), realPositions.get(pos),
                                    pos, singleallGLToc);
                        toclistAdapter.notifyDataSetChanged();
                        toclistAdapter.notifyDataSetInvalidated();
                    } else {
                        if (!isSingleToc)
                            removeAllFSubchapters(ggparents.get(pos),
                                    gparents.get(pos), realPositions.get(pos), pos,
                                    allGLToc);
                        else
                            removeAllFSubchapters(ggparents.get(pos),
                                    gparents.get(pos), realPositions.get(pos), pos,
                                    singleallGLToc);
                        toclistAdapter.notifyDataSetChanged();
                        toclistAdapter.notifyDataSetInvalidated();
                    }
                    break;
                // A level-4 branch adds the parents coordinate, reaching the deepest, fifth level.
                case 4:
                    co_id = co_status.get(pos);
                    if (co_id == 0) {
                        if (!isSingleToc)
                            getAllFifthSubchapters(ggparents.get(pos),
                                    gparents.get(pos), parents.get(pos),
                                    realPositions.get(pos), pos, allGLToc);
                        else
                            getAllFifthSubchapters(ggparents.get(pos),
                                    gparents.get(pos), parents.get(pos),
                                    realPositions.get(pos), pos, singleallGLToc);
                        toclistAdapter.notifyDataSetChanged();
                        toclistAdapter.notifyDataSetInvalidated();
                    } else {
                        if (!isSingleToc)
                            removeAllFifthSubchapters(ggparents.get(pos),
                                    gparents.get(pos), parents.get(pos),
                                    realPositions.get(pos), pos, allGLToc);
                        else
                            removeAllFifthSubchapters(ggparents.get(pos),
                                    gparents.get(pos), parents.get(pos),
                                    realPositions.get(pos), pos, singleallGLToc);
                        toclistAdapter.notifyDataSetChanged();
                        toclistAdapter.notifyDataSetInvalidated();
                    }
                    break;

            }
        }
        else {
            // In the single TOC the product index comes from the static number in activeGuideline;
            // in a multi-product list it is the row's own ggparents value.
            if(!isSingleToc){
                ggparentPos = ggparents.get(pos);
            }else{
                ggparentPos = getRealGLTocPos(activeGuideline);
            }
            activeGuidelinesIndex = ggparentPos;
            GuidelineItem  guidelineItem = homeScreenDatabaseHandler
                    .getGuidelineItemFromID(allGLToc.get(activeGuidelinesIndex).guidelineID);

            // A product whose TOC failed to parse shows its error text and stops before any access
            // checks.
            if(allGLToc.get(ggparentPos).isDataParsedWithError){
                Constants.showOkButtonText(allGLToc.get(ggparentPos).getTocParsingErrorText(),getActivity());
                return;
            }
            // Access gates in order: blocked, deleted, doc-check login, then subscription or free
            // access; each failure shows its dialog and opens nothing.
            if (guidelineItem.isBlocked()) {
                showContentBlockedMessage(getActivity(),
                        loadFragment, "");
            } else if (guidelineItem.isDeleted()) {
                showContentDeletedMessage(getActivity(),
                        loadFragment, "");
            } else if (guidelineItem.isOpenForDocCheck()) {
                UserAccountInfoManager accInfo = UserAccountInfoManager
                        .getInstance(getActivity());
                if (accInfo.isLoggedIn()) {
                    if (guidelineItem.isDownloaded()) {
                        if (!isSingleToc) {
                            activeGuideline = allGLToc
                                    .get(ggparents.get(pos))
                                    .getGuidelineStaticNo();
                            productId = allGLToc.get(ggparents.get(pos)).guidelineID;
                        }
                        // co_status 2 marks a product row; opening it goes through
                        // handleHomeIconsClick, which loads that product's single TOC.
                        int content = co_status.get(pos);
                        if (content == 2) {
                            ggparentPos = ggparents.get(pos);
                            // The id is the static number plus one; a product with static number 4
                            // gives "GL_5".
                            String url = String
                                    .valueOf("GL_"
                                            + (allGLToc
                                            .get(ggparents.get(pos))
                                            .getGuidelineStaticNo() + 1));
                            handleHomeIconsClick(url);
                        } else {
                            // Rebuilds full coordinates from the row: parents == -1 means the
                            // index sits in realPositions at the parent level; childs == -1 means
                            // it belongs at the child level; otherwise realPositions is the
                            // fifth-level index.
                            ggparentPos = ggparents.get(pos);
                            gparentPos = gparents.get(pos);
                            if (parents.get(pos) == -1) {
                                parentPos = realPositions.get(pos);
                                childPos = 0;
                                child2Pos = childPos;
                            } else {
                                parentPos = parents.get(pos);
                                if (childs.get(pos) == -1) {
                                    childPos = realPositions.get(pos);
                                    child2Pos = 0;
                                } else {
                                    childPos = childs.get(pos);
                                    child2Pos = realPositions.get(pos);
                                }
                            }
                            animDirection = 1;

                            String ref;
                            // resetValues gives the HTML file of the chosen chapter,
                            // resetValuesForNumTree its dotted address; both read the TocDataNode
                            // list that built the rows.
                            if (!isSingleToc) {
                                ref = resetValues(allGLToc,
                                        ggparentPos, gparentPos, parentPos,
                                        childPos, child2Pos, activeGuideline,
                                        isSingleToc);
                                numTree = resetValuesForNumTree(allGLToc,
                                        ggparentPos, gparentPos, parentPos,
                                        childPos, child2Pos, activeGuideline,
                                        isSingleToc);
                                // The history piece is built before whichtoc changes, so it is
                                // recorded with the list type that was on screen.
                                piece = prepareHistoryPiece(ref);
                                objInterfaceTocItemClick.tocItemFinalClicked(
                                        allGLToc.get(ggparentPos).guidelineID,
                                        numTree, ref, 1, isSingleToc);
                                whichtoc = 3;

                            } else {
                                ref = resetValues(singleallGLToc, ggparentPos,
                                        gparentPos, parentPos, childPos,
                                        child2Pos, activeGuideline, isSingleToc);
                                numTree = resetValuesForNumTree(singleallGLToc,
                                        ggparentPos, gparentPos, parentPos,
                                        childPos, child2Pos, activeGuideline,
                                        isSingleToc);
                                piece = prepareHistoryPiece(ref);
                                objInterfaceTocItemClick.tocItemFinalClicked(
                                        productId, numTree, ref, 3, isSingleToc);
                                whichtoc = 1;

                            }
                        }
                    } else {
                        // Not downloaded: offers to download just this product, with the message
                        // chosen by its free and doc-check flags.
                        ArrayList<GuidelineItem> listProducts = new ArrayList<GuidelineItem>();
                        listProducts.add(guidelineItem);

                        showGuidelineDownloadPermissionMsg(getActivity(),
                                loadFragment, "", listProducts, guidelineItem.isFree(),
                                guidelineItem.isOpenForDocCheck());
                    }
                } else {
                    MainActivity.showDocCheckRequiredMsg(getActivity(),
                            loadFragment, "");
                }
            } else {
                // Without doc-check, the product must be free or open for subscription; only then
                // do the download check and opening proceed as in the doc-check branch.
                if (guidelineItem.isOpenForSubscription()
                        || guidelineItem.isFree()) {
                    if (guidelineItem.isDownloaded()) {
                        if (!isSingleToc) {
                            activeGuideline = allGLToc
                                    .get(ggparents.get(pos))
                                    .getGuidelineStaticNo();
                            productId = allGLToc.get(ggparents.get(pos)).guidelineID;
                        }
                        int content = co_status.get(pos);
                        if (content == 2) {
                            ggparentPos = ggparents.get(pos);
                            String url = String
                                    .valueOf("GL_"
                                            + (allGLToc
                                            .get(ggparents.get(pos))
                                            .getGuidelineStaticNo() + 1));
                            handleHomeIconsClick(url);
                        } else {
                            ggparentPos = ggparents.get(pos);
                            gparentPos = gparents.get(pos);
                            if (parents.get(pos) == -1) {
                                parentPos = realPositions.get(pos);
                                childPos = 0;
                                child2Pos = childPos;
                            } else {
                                parentPos = parents.get(pos);
                                if (childs.get(pos) == -1) {
                                    childPos = realPositions.get(pos);
                                    child2Pos = 0;
                                } else {
                                    childPos = childs.get(pos);
                                    child2Pos = realPositions.get(pos);
                                }
                            }
                            animDirection = 1;

                            String ref;
                            if (!isSingleToc) {
                                ref = resetValues(allGLToc,
                                        ggparentPos, gparentPos, parentPos,
                                        childPos, child2Pos, activeGuideline,
                                        isSingleToc);
                                numTree = resetValuesForNumTree(allGLToc,
                                        ggparentPos, gparentPos, parentPos,
                                        childPos, child2Pos, activeGuideline,
                                        isSingleToc);
                                piece = prepareHistoryPiece(ref);
                                objInterfaceTocItemClick.tocItemFinalClicked(
                                        allGLToc.get(ggparentPos).guidelineID,
                                        numTree, ref, 1, isSingleToc);
                                whichtoc = 3;
                            } else {
                                ref = resetValues(singleallGLToc, ggparentPos,
                                        gparentPos, parentPos, childPos,
                                        child2Pos, activeGuideline, isSingleToc);
                                numTree = resetValuesForNumTree(singleallGLToc,
                                        ggparentPos, gparentPos, parentPos,
                                        childPos, child2Pos, activeGuideline,
                                        isSingleToc);
                                piece = prepareHistoryPiece(ref);
                                objInterfaceTocItemClick.tocItemFinalClicked(
                                        productId, numTree, ref, 3, isSingleToc);
                                whichtoc = 1;

                            }
                        }
                    } else {
                        ArrayList<GuidelineItem> listGl = new ArrayList<GuidelineItem>();
                        listGl.add(guidelineItem);

                        showGuidelineDownloadPermissionMsg(getActivity(),
                                loadFragment, "", listGl, guidelineItem.isFree(),
                                guidelineItem.isOpenForDocCheck());
                    }
                } else {
                    // The subscribe prompt gets an empty product name here.
                    glHeader = "";
                    showGuidelineNotSubscribedMsg(getActivity(),
                            loadFragment, glHeader);
                }
            }
        }

    }

    /**
     * Returns the first tool in the shared tools list whose getToolFromGL result contains an entry
     * for this product id, or null; the level argument is not read.
     */
    public ToolInfo findToolID(String pId, int level) {
        allToolsList = ToolsHandler.getInstance().getList();
        // The count goes into the tocLen field, so calling this overwrites that field.
        tocLen = allToolsList.size();
        for (int j = 0; j < tocLen; j++) {
            ArrayList<ToolInfo> tools = allToolsList.get(j)
                    .getToolFromGL(pId);
            int size = tools.size();
            for (int i = 0; i < size; i++) {
                if (tools.get(i).getGuidelineID().equals(pId)) {
                    return allToolsList.get(j);
                }
            }
        }
        return null;
    }

    /**
     * Id 0 picks the splash page bundled in the APK assets; any other id picks the downloaded one,
     * for example 4 gives <resource html path>/defaults/4/splash_screen.html.
     */
    public String setSplashWebView(int prodId) {
        String path;
        if (prodId == 0) {
            path = "file:///android_asset/splash_screens/splash_screen.html";
        } else {
            path = Constants.getResourseHtmlPath() + File.separator
                    + "defaults" + File.separator + prodId
                    + File.separator + "splash_screen.html";
        }
        return path;
    }

    /**
     * Inserts the top-level chapters of product m directly under row pos, with level 2 and the
     * product's level-1 colors, and marks row pos as expanded. For instance, a product at row 0
     * with three chapters gets rows 1 to 3, and 3 is returned.
     */
    public int getAllSSubchapters(int m, int pos,
                                  ArrayList<TocDataNode> allGLToc1) {
        try {
            TocNodeDesign nodeDesign = new TocNodeDesign();

            list_len_1 = getChaptersListAtLevel(allGLToc1
                            .get(m).chapterTreeView, 0, 0, 0, 0).length;
            chapters_clone = getChaptersListAtLevel(
                    allGLToc1.get(m).chapterTreeView, 0, 0, 0, 0);
            // The parent is marked open before the children go in, so a second tap on it collapses
            // instead of expanding again.
            co_status.set(pos, 1);

            // The parent's part_indicator becomes m or -1 by download state, and every inserted
            // child inherits that value.
            if (allGLToc1.get(m).isdownloaded) {
                part_indi = m;
                nodeDesign.setDownloaded(true);
            } else {
                nodeDesign.setDownloaded(false);
                part_indi = -1;
            }
            part_indicator.set(pos, part_indi);
            for (int i = 0; i < list_len_1; i++) {
                TocNodeDesign tocNodeDesign = new TocNodeDesign();
                // pos is increased before each insert, so the children follow the parent in tree
                // order.
                pos++;
                chapters.add(pos, chapters_clone[i]);
                tocNodeDesign.setNodeText(chapters_clone[i]);
                // Color, text color and font arrays are indexed by depth: [1] for top chapters, up
                // to [4] for fifth-level rows, so each must have at least five entries.
                backgrounds.add(pos,
                        allGLToc1.get(m).colorList.getColorConfig()[1]);
                tocNodeDesign
                        .setBgColor(allGLToc1.get(m).colorList.getColorConfig());
                textColors.add(pos,
                        allGLToc1.get(m).colorList.getGuidelineTextColor()[1]);
                tocNodeDesign
                        .setTextColor(allGLToc1.get(m).colorList.getGuidelineTextColor()[1]);
                fontFamily.add(pos,
                        allGLToc1.get(m).colorList.getGuidelineTextFontFamily()[1]);
                tocNodeDesign.setTextFontFamily(allGLToc1.get(m).colorList
                        .getGuidelineTextFontFamily()[1]);
                glicons.add(pos,
                        allGLToc1.get(m).colorList.getGuidelineStickerColor());
                tocNodeDesign.setStickerColor(allGLToc1.get(m).colorList
                        .getGuidelineStickerColor());
                tocNodeDesign.setTextSize(allGLToc1.get(m).glTextSize[0]);
                // A chapter without children becomes a final leaf storing its index in gparents;
                // one with children stays collapsed with its index in realPositions, which the
                // level-2 expand uses.
                if (getChildCount(allGLToc1.get(m).chapterTreeView, i + 1, 0, 0, 0) == 0) {
                    manageTocItem(1, pos, 1, 2, 0, m, i, 0, 0,
                            part_indi, true);
                } else {
                    manageTocItem(1, pos, 0, 2, i, m, -1, -1, -1, part_indi,
                            false);
                }
                tocNodeDesignList.add(pos, tocNodeDesign);
            }
        } catch (IndexOutOfBoundsException e) {
            LogCatManager.printLog(e);
        }
        return list_len_1;
    }

    /**
     * act_flag 1 inserts the row's state into the nine state lists at position (callers insert
     * text, colors, fonts and icons themselves); any other flag removes row position from the
     * fourteen per-row lists.
     */
    public void manageTocItem(int act_flag, int position, int co_status,
                              int level_id, int realpos, int ggparent, int gparent,
                              int paPos, int cPos, int part_indi, boolean is2LStatic) {
        if (act_flag == 1) {
            this.co_status.add(position, co_status);
            final_clicked.add(position, is2LStatic);
            level_indicators.add(position, level_id);
            realPositions.add(position, realpos);
            ggparents.add(position, ggparent);
            gparents.add(position, gparent);
            parents.add(position, paPos);
            childs.add(position, cPos);
            part_indicator.add(position, part_indi);
        } else {
            chapters.remove(position);
            backgrounds.remove(position);
            textColors.remove(position);
            fontFamily.remove(position);
            this.co_status.remove(position);
            level_indicators.remove(position);
            realPositions.remove(position);
            ggparents.remove(position);
            gparents.remove(position);
            parents.remove(position);
            childs.remove(position);
            final_clicked.remove(position);
            part_indicator.remove(position);
            glicons.remove(position);
        }
    }

    /**
     * Inserts the sub-chapters of top chapter n of product m under row pos as level-3 rows with
     * depth-2 colors. The tree node is (n+1, 0, 0, 0) because tree addresses are 1-based with
     * zeros for unused levels.
     */
    public int getAllTSubchapters(int m, int n, int pos,
                                  ArrayList<TocDataNode> allGLToc1) {
        chapters_clone = getChaptersListAtLevel(allGLToc1.get(m).chapterTreeView, (n + 1), 0,
                0, 0);
        list_len_2 = chapters_clone.length;
        co_status.set(pos, 1);
        part_indi = part_indicator.get(pos);
        for (int i = 0; i < list_len_2; i++) {
            pos++;
            chapters.add(pos, chapters_clone[i]);
            backgrounds.add(pos,
                    allGLToc1.get(m).colorList.getColorConfig()[2]);
            textColors.add(pos,
                    allGLToc1.get(m).colorList.getGuidelineTextColor()[2]);
            fontFamily.add(pos,
                    allGLToc1.get(m).colorList.getGuidelineTextFontFamily()[2]);
            glicons.add(pos,
                    allGLToc1.get(m).colorList.getGuidelineStickerColor());

            // Leaves keep final_clicked true and store their index in parents; branches store it
            // in realPositions as well, for the level-3 expand.
            if (getChildCount(allGLToc1.get(m).chapterTreeView, n + 1, i + 1, 0, 0) == 0) {
                manageTocItem(1, pos, 1, 3, 0, m, n, i, 0, part_indi,
                        true);
            } else {
                manageTocItem(1, pos, 0, 3, i, m, n, i, 0, part_indi,
                        false);
            }
        }
        return list_len_2;
    }

    /**
     * Removes every descendant row of the product row at pos. Each pass deletes the row just below
     * pos, after first removing its own open children, so the next sibling moves up into pos+1;
     * with two children, the first one open with three leaves, rows go pos+2..pos+4 first, then
     * pos+1, then the second child.
     */
    public void removeAllSSubchapters(int n, int pos,
                                      ArrayList<TocDataNode> allGLToc1) {
        list_len_1 = getChildCount(allGLToc1.get(n).chapterTreeView,
                0, 0, 0, 0);

        co_status.set(pos, 0);
        int i = 0;
        while (i < list_len_1) {
            int pos1 = pos + 1;
            switch (this.co_status.get(pos1)) {
                case 0:
                    manageTocItem(0, pos1, 0, 0, 0, 0, 0, 0, 0, 0, false);
                    break;
                case 1:
                    // Open or leaf rows: leaves have nothing below them and go at once; open
                    // branches first lose their sub-chapters.
                    if (final_clicked.get(pos1)) {
                        manageTocItem(0, pos1, 0, 0, 0, 0, 0, 0, 0, 0, false);
                    } else {
                        removeAllTSubchapters(this.ggparents.get(pos1),
                                this.realPositions.get(pos1), pos1, allGLToc1);
                        manageTocItem(0, pos1, 0, 0, 0, 0, 0, 0, 0, 0, false);
                    }
                    break;
            }
            i++;
            pos = pos1 - 1;
        }

    }

    /**
     * Returns the child titles of the tree node at the given 1-based address, for example (3, 2,
     * 0, 0) for the second sub-chapter of the third chapter. A missing node or a leaf gives an
     * empty array, so callers just loop zero times.
     */
    public String[] getChaptersListAtLevel(TreeView tree, int level1, int level2,
                                           int level3, int level4) {
        try {
            NumberedNode numberedNodeFound = new NumberedNode(level1, level2, level3, level4);
            return tree.getNode(numberedNodeFound).getChildrenStringList();
        } catch (NoNodeFoundException e) {
        } catch (LeafElementException e) {
        }
        return new String[0];
    }

    /**
     * HTML page name of child pos under the given node, or an empty string when the node is
     * missing or a leaf.
     */
    public String getChapterHTMLPageAtLevelAtPos(TreeView tree, int level1, int level2,
                                                 int level3, int level4, int pos) {
        try {
            NumberedNode numberedNodeFound = new NumberedNode(level1, level2, level3, level4);
            return tree.getNode(numberedNodeFound).getChildrenHTMLList()[pos];
        } catch (NoNodeFoundException | LeafElementException e) {
        }
        return "";
    }

    public String getChapterNumTreeAtLevelAtPos(TreeView tree, int level1, int level2,
                                                int level3, int level4, int pos) {
        return level1 + "." + level2 + "." + level3 + "." + level4;
    }

    /**
     * Number of children of the given node; a missing node and a leaf both count as 0, which is
     * how leaves are recognised throughout.
     */
    public int getChildCount(TreeView tree, int level1, int level2,
                             int level3, int level4) {
        try {
            NumberedNode numberedNodeFound = new NumberedNode(level1, level2, level3, level4);
            return tree.getChildrenOf(numberedNodeFound).size();
        } catch (NoNodeFoundException | LeafElementException e) {
        }
        return 0;
    }

    /**
     * Collapses level-2 row pos (product n, top chapter m) by repeatedly removing the row below
     * it, after first removing the children of any open child.
     */
    public void removeAllTSubchapters(int n, int m, int pos,
                                      ArrayList<TocDataNode> allGLToc1) {

        list_len_2 = getChildCount(allGLToc1.get(n).chapterTreeView,
                m + 1, 0, 0, 0);
        co_status.set(pos, 0);
        int i = 0;
        while (i < list_len_2) {
            int pos1 = pos + 1;
            switch (this.co_status.get(pos1)) {
                case 0:
                    manageTocItem(0, pos1, 0, 0, 0, 0, 0, 0, 0, 0, false);
                    break;
                case 1:
                    // For level-3 rows parents holds the row's own index, so removeAllFSubchapters
                    // looks up that row's children; for a leaf the count is 0 and only the row
                    // itself goes.
                    removeAllFSubchapters(this.ggparents.get(pos1),
                            this.gparents.get(pos1), this.parents.get(pos1), pos1, allGLToc1);
                    manageTocItem(0, pos1, 0, 0, 0, 0, 0, 0, 0, 0, false);
                    break;
            }
            i++;
            pos = pos1 - 1;
        }
    }

    /**
     * Collapses level-3 row pos, whose children sit at tree node (m+1, l+1, 0, 0), the same way as
     * the other removers.
     */
    public void removeAllFSubchapters(int n, int m, int l, int pos,
                                      ArrayList<TocDataNode> allGLToc1) {
        list_len_3 = getChildCount(allGLToc1.get(n).chapterTreeView, m + 1,
                l + 1, 0, 0);

        co_status.set(pos, 0);
        int i = 0;
        while (i < list_len_3) {
            int pos1 = pos + 1;
            switch (this.co_status.get(pos1)) {
                case 0:
                    manageTocItem(0, pos1, 0, 0, 0, 0, 0, 0, 0, 0, false);
                    break;
                case 1:
                    removeAllFifthSubchapters(this.ggparents.get(pos1),
                            this.gparents.get(pos1), this.parents.get(pos1),
                            this.realPositions.get(pos1), pos1, allGLToc1);
                    manageTocItem(0, pos1, 0, 0, 0, 0, 0, 0, 0, 0, false);
                    break;
            }
            i++;
            pos = pos1 - 1;
        }
    }

    /**
     * Inserts level-4 rows for node (l+1, m+1, 0, 0) under row pos with depth-3 colors and the
     * parent's part indicator.
     */
    public int getAllFSubchapters(int n, int l, int m, int pos,
                                  ArrayList<TocDataNode> allGLToc1) {
        chapters_clone = getChaptersListAtLevel(allGLToc1.get(n).chapterTreeView,(l + 1), (m + 1),
                0, 0);
        list_len_3 = chapters_clone.length;

        co_status.set(pos, 1);
        part_indi = part_indicator.get(pos);
        for (int i = 0; i < list_len_3; i++) {
            pos++;
            chapters.add(pos, chapters_clone[i]);
            backgrounds.add(pos,
                    allGLToc1.get(n).colorList.getColorConfig()[3]);
            textColors.add(pos,
                    allGLToc1.get(n).colorList.getGuidelineTextColor()[3]);
            fontFamily.add(pos,
                    allGLToc1.get(n).colorList.getGuidelineTextFontFamily()[3]);
            glicons.add(pos,
                    allGLToc1.get(n).colorList.getGuidelineStickerColor());
            // Leaves mark childs as -1 so onContentTocClick takes the index from realPositions at
            // the child level; branches copy their index into childs.
            if (getChildCount(allGLToc1.get(n).chapterTreeView, l + 1, m + 1, i + 1, 0) == 0) {
                manageTocItem(1, pos, 1, 4, i, n, l, m, -1, part_indi,
                        true);
            } else {
                manageTocItem(1, pos, 0, 4, i, n, l, m, i, part_indi,
                        false);
            }
        }
        return list_len_3;
    }

    /**
     * Inserts the deepest rows (level 5) for node (l+1, m+1, j+1, 0); they are always final and
     * are never expanded further.
     */
    public int getAllFifthSubchapters(int n, int l, int m, int j, int pos,
                                      ArrayList<TocDataNode> allGLToc1) {
        chapters_clone = getChaptersListAtLevel(allGLToc1.get(n).chapterTreeView, (l + 1), (m + 1),
                j + 1, 0);
        list_len_4 = chapters_clone.length;
        co_status.set(pos, 1);
        part_indi = part_indicator.get(pos);
        for (int i = 0; i < list_len_4; i++) {
            pos++;
            chapters.add(pos, chapters_clone[i]);
            backgrounds.add(pos,
                    allGLToc1.get(n).colorList.getColorConfig()[4]);
            textColors.add(pos,
                    allGLToc1.get(n).colorList.getGuidelineTextColor()[4]);
            fontFamily.add(pos,
                    allGLToc1.get(n).colorList.getGuidelineTextFontFamily()[4]);
            glicons.add(pos,
                    allGLToc1.get(n).colorList.getGuidelineStickerColor());
            manageTocItem(1, pos, 0, 5, i, n, l, m, j, part_indi,
                    true);
        }
        return list_len_4;
    }

    /**
     * Level-5 rows have no children, so both open states are removed the same way.
     */
    public void removeAllFifthSubchapters(int n, int l, int m, int j, int pos,
                                          ArrayList<TocDataNode> allGLToc1) {
        list_len_4 = getChildCount(allGLToc1.get(n).chapterTreeView, l + 1,
                m + 1, j + 1, 0);

        co_status.set(pos, 0);
        for (int i = 0; i < list_len_4; i++) {
            int pos1 = pos + 1;
            switch (co_status.get(pos1)) {
                case 0:
                    manageTocItem(0, pos1, 0, 0, 0, 0, 0, 0, 0, 0, false);
                    break;
                case 1:
                    manageTocItem(0, pos1, 0, 0, 0, 0, 0, 0, 0, 0, false);
                    break;
            }
            pos = pos1 - 1;
        }
    }

    /**
     * Becoming VISIBLE fades the view in with an animation; any other visibility is applied at
     * once.
     */
    public void loadView(final View llview, final int view) {
        if (view == View.VISIBLE) {
            llview.setVisibility(view);
            llview.startAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.alpha_gone_visible_neff));
        } else {
            llview.setVisibility(view);
        }
    }

    public void setGLSplashView(View llGL, View llSplash) {
        animation = AnimationUtils.loadAnimation(activity,
                R.anim.alpha_gone_visible);
        llGL.startAnimation(animation);
    }

    /**
     * animtyp 0, 1 and 2 pick the slide animation, and type 1 makes the view visible first so it
     * can slide in; at the end atendVisibility 0 hides it (GONE), 1 shows it, other values leave
     * it as is.
     */
    public void translateView(final View llview, int animtyp,
                              final int atendVisibility) {
        switch (animtyp) {
            case 0:
                animation = AnimationUtils.loadAnimation(activity,
                        R.anim.translate_splash);
                break;

            case 1:
                llview.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(activity,
                        R.anim.translate_splash_bt);
                break;

            case 2:
                animation = AnimationUtils.loadAnimation(activity,
                        R.anim.translate_splash_down);
                break;
        }
        llview.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (atendVisibility) {
                    case 0:
                        llview.setVisibility(View.GONE);
                        break;
                    case 1:
                        llview.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Two-button dialog whose "yes" passes the same fixed fragment id as the subscribe prompt to
     * the host and whose "no" only closes.
     */
    public void showTwoButtonCustomAlert(final Context context, int iconId,
                                         final String title, int messageResourceId,
                                         String message, String yesButtonText,
                                         final String noButtonText, boolean isYesClickable, String tag) {
        MessageAlertDialog actv = new MessageAlertDialog(message, new Callback() {
            @Override
            public Object callback(Object... data) {
                loadFragment.onLoadFragment(47);
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... data) {
                return null;
            }
        });
        actv.setTitle(title);
        actv.setPositiveButtonText(yesButtonText);
        actv.setNegativeButtonText(noButtonText);
        actv.show(getFragmentManager().beginTransaction(), "guidelineNotDownloaded", true);
    }

    /**
     * Tab bar clicks: the tools tab always shows the tools list; the content tab shows the single
     * TOC, or the multi-row list chosen from tocType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContentTools:
                setTocView(2);
                subWhichToc = 2;
                if (isSingleToc) {
                    // The analytics screen label differs only by the "Guideline " prefix used
                    // outside a single TOC.
                    googleAnalytics.catchOnClickScreenAndClickEvent(
                            Constants.ALLTOC_LIST_SCREEN + " ",
                            tocViewBehaviour.getToolsTabAnalyticsLog()
                                    + "tab selected",
                            tocViewBehaviour.getToolsTabAnalyticsLog(), null,
                            Constants.ALLTOOL_LIST_SCREEN);
                } else {
                    googleAnalytics.catchOnClickScreenAndClickEvent(
                            "Guideline " + Constants.ALLTOC_LIST_SCREEN + " ",
                            tocViewBehaviour.getToolsTabAnalyticsLog()
                                    + "tab selected",
                            tocViewBehaviour.getToolsTabAnalyticsLog(), null,
                            Constants.ALLTOOL_LIST_SCREEN);
                }
                break;
            case R.id.btnContentGuidelines:
                if (isSingleToc) {
                    /**
                     * single toc
                     */
                    setTocView(3);
                    subWhichToc = 3;
                    googleAnalytics
                            .catchOnClickScreenAndClickEvent(
                                    Constants.ALLTOC_LIST_SCREEN + " ",
                                    tocViewBehaviour.getContentTabAnalyticsLog()
                                            + "tab selected", tocViewBehaviour
                                            .getContentTabAnalyticsLog(), null,
                                    null);
                } else {
                    // tocType was last set by the list task that ran, so the content tab goes back
                    // to the subject area list or to the product list of one subject area.
                    if (tocType == TOC_TYPE_ALL_SUBJECT_AREA) {
                        /**
                         * for subject area many gl list
                         */
                        setTocView(4);
                    } else if (tocType == TOC_TYPE_SUBJECT_AREA) {
                        /**
                         * it is inside the landing page of a many gl subject
                         */
                        setTocView(1);
                        subWhichToc = 1;
                        googleAnalytics
                                .catchOnClickScreenAndClickEvent(
                                        "Guideline "
                                                + Constants.ALLTOC_LIST_SCREEN
                                                + " ",
                                        tocViewBehaviour
                                                .getContentTabAnalyticsLog()
                                                + "tab selected",
                                        tocViewBehaviour
                                                .getContentTabAnalyticsLog(),
                                        null, Constants.ALLTOC_LIST_SCREEN);
                    } else {
                        /**
                         * many gl list originally from alltoc
                         */
                        setTocView(4);
                    }
                }
                break;
        }
    }

    /**
     * With isFold the caller's tab is loaded as given; otherwise association apps go back to the
     * single TOC when it was in use and to the product list otherwise, and other apps always show
     * the single TOC. The expand button is reset to "expand next".
     */
    public void loadTocView(int whichTabLoad, boolean isFold) {
        if (isFold) {
            setTocView(whichTabLoad);
        } else {
            if (appCommonUI.isAssociationApp()) {
                if (whichtoc == 2) {
                    if (!isSingleToc) {
                        setTocView(1);
                    } else {
                        setTocView(3);
                    }
                } else if (whichtoc == 3) {
                    setTocView(3);
                } else {
                    setTocView(1);
                }
            } else {
                setTocView(3);
            }
        }
        isTOCExpand = true;
    }

    public ArrayList<TocDataNode> getAllGLToc() {
        return allGLToc;
    }

    public Hashtable getIndexTocHash() {
        return indexTocHash;
    }

    public Hashtable getToolIndexHash() {
        return indexToolHash;
    }

    /**
     * Shifts non-zero values down by one: 3 gives 2, 0 stays 0, and -1 gives -2.
     */
    public int givePositiveValue(int value) {
        if (value != 0) {
            value = value - 1;
        }
        return value;
    }

    /**
     * setBackground exists only from API 16, so the sdk field decides between it and the older
     * setBackgroundDrawable.
     */
    public void setDrawable(View container, Drawable backDrawable,
                            int contentSize, int btnSize) {
        if (sdk < 16) {
            container.setBackgroundDrawable(backDrawable);
        } else {
            container.setBackground(backDrawable);
        }
    }

    /**
     * Handles ids of the form GL_<n> and IC_<a>_<b>; parseInt is only used to reject malformed
     * ids.
     */
    public void handleHomeIconsClick(String title) {
        if (title.startsWith("GL_")) {
            title = title.replace("GL_", "");
            // throws NumberFormatException for a malformed id
            Integer.parseInt(title);
            setSplashWebView(activeGuideline + 1);
            // tocNo is the current product's static number plus one, looked up from the static
            // number held in activeGuideline.
            int realpos = getRealGLTocPos(activeGuideline);
            tocNo = (allGLToc.get(realpos).guidelineStaticNo) + 1;
            // Asks the host for the product splash, then loads the single TOC of productId.
            objInterfaceTocItemClick.loadSplashView(productId, -1);
            animDirection = 1;
            setTocView(3);
        } else if (title.startsWith("IC_")) {
            // A tool id is split at its last underscore, so "IC_12_3" checks "12" and "3"; the
            // tool then opens in the single-product tools context.
            isSingleToc = true;
            title = title.replace("IC_", "");
            // throws NumberFormatException for a malformed id
            Integer.parseInt(title.substring(0, title.lastIndexOf("_")));
            Integer.parseInt(title.substring(title.lastIndexOf("_") + 1,
                    title.length()));
            animDirection = 1;
            whichtoc = 2;
            objInterfaceTocItemClick.loadSplashView(productId, 2);
            // The position to restore comes from the numTree field, which must hold the last
            // opened tree address.
            com.brimemex.toclib.NumberedNode numberedNode = new com.brimemex.toclib.NumberedNode(numTree);
            animDirection = 1;
            // The first level value minus one is the row that expandAt opens at depth 2 in the
            // freshly built single TOC.
            loadWithExpandedItem(activeGuideline, 2,
                    numberedNode.getLevelVlaue(0),
                    numberedNode.getLevelVlaue(0) - 1,
                    numberedNode.getLevelVlaue(1),
                    numberedNode.getLevelVlaue(2));
        }
    }

    /**
     * Opens every collapsed branch from top to bottom. Children are inserted right after row i and
     * the loop bound is re-read from the adapter, so as long as getCount follows the shared lists,
     * new rows are reached later in the same pass and the tree opens to full depth.
     */
    void expandAll() {
        for (int i = 0; i < toclistAdapter.getCount(); i++) {
            if(!final_clicked.get(i)) {
                level_id = level_indicators.get(i);
                switch (level_id) {
                    case 1:
                        co_id = co_status.get(i);
                        if (co_id == 0) {
                            if (!isSingleToc) {
                                getAllSSubchapters(realPositions.get(i), i,
                                        allGLToc);
                            } else {
                                getAllSSubchapters(realPositions.get(i), i,
                                        singleallGLToc);
                            }
                            toclistAdapter.notifyDataSetChanged();
                            toclistAdapter.notifyDataSetInvalidated();
                        }
                        break;
                    case 2:
                        co_id = co_status.get(i);
                        if (co_id == 0) {
                            if (!isSingleToc) {
                                getAllTSubchapters(ggparents.get(i),
                                        realPositions.get(i), i, allGLToc);
                            } else {
                                getAllTSubchapters(ggparents.get(i),
                                        realPositions.get(i), i, singleallGLToc);
                            }
                            toclistAdapter.notifyDataSetChanged();
                            toclistAdapter.notifyDataSetInvalidated();

                        }
                        break;
                    case 3:
                        co_id = co_status.get(i);
                        if (co_id == 0) {
                            if (!isSingleToc)
                                getAllFSubchapters(ggparents.get(i),
                                        gparents.get(i), realPositions.get(i), i,
                                        allGLToc);
                            else
                                getAllFSubchapters(ggparents.get(i),
                                        gparents.get(i), realPositions.get(i), i,
                                        singleallGLToc);
                            toclistAdapter.notifyDataSetChanged();
                            toclistAdapter.notifyDataSetInvalidated();
                        }
                        break;
                    case 4:
                        co_id = co_status.get(i);
                        if (co_id == 0) {
                            if (!isSingleToc)
                                getAllFifthSubchapters(ggparents.get(i),
                                        gparents.get(i), parents.get(i),
                                        realPositions.get(i), i, allGLToc);
                            else
                                getAllFifthSubchapters(ggparents.get(i),
                                        gparents.get(i), parents.get(i),
                                        realPositions.get(i), i, singleallGLToc);
                            toclistAdapter.notifyDataSetChanged();
                            toclistAdapter.notifyDataSetInvalidated();
                        }
                        break;
                }
            }
        }
    }

    /**
     * this method modifies some values related to History that is later stored
     * in History
     *
     * @param allGlToc
     * @param ggParent
     * @param gParent
     * @param parent
     * @param mChild
     * @param sChild
     * @return the html file name of the selected chapter
     */
    public String resetValues(ArrayList<TocDataNode> allGlToc, int ggParent,
                              int gParent, int parent, int mChild, int sChild, int position,
                              boolean isSingleToc) {
        // In the single TOC the product's static number comes from the only node, otherwise from
        // the caller's position.
        if (isSingleToc) {
            staticGLNo = allGlToc.get(0).guidelineStaticNo;
        } else {
            staticGLNo = position;
        }
        // Child counts along the chosen path; a zero at a level means the path ends there.
        noGLevels = allGlToc.size();
        noMLevels = getChildCount(allGlToc.get(ggParent).chapterTreeView,
                0, 0, 0, 0);
        noSLevels = getChildCount(allGlToc.get(ggParent).chapterTreeView,
                gParent + 1, 0, 0, 0);
        noTLevels = getChildCount(allGlToc.get(ggParent).chapterTreeView,
                gParent + 1, parent + 1, 0, 0);
        noFLevels = getChildCount(allGlToc.get(ggParent).chapterTreeView,
                gParent + 1, parent + 1, mChild + 1, 0);


        glHeader = allGlToc.get(ggParent).guidelineName;
        glstickerColor = allGlToc.get(ggParent).colorList
                .getGuidelineStickerColor();
        // The top-level title is always the chapter at index gParent, so gParent must be a valid
        // chapter index.
        mainlevelHeader = getChaptersListAtLevel(allGlToc.get(ggParent).chapterTreeView,
                0, 0, 0, 0)[gParent];
        guidelineLiteraturePage = allGlToc.get(ggParent)
                .getGuidelineLiteraturePage();
        // Each deeper level that has children overwrites the page name, so the deepest level on
        // the path wins. For example gParent 2, parent 1, mChild 0 where chapter 3.2 has children
        // takes the page of child 0 under node (3, 2, 0, 0).
        if (noSLevels == 0) {
            is1Level = true;
            secondlevelHeader = "";
            tochtmlfileNo = getChapterHTMLPageAtLevelAtPos(allGlToc
                            .get(ggParent).chapterTreeView, 0, 0, 0, 0,
                    gParent);
        } else {
            is1Level = false;
            secondlevelHeader = getChaptersListAtLevel(allGlToc
                            .get(ggParent).chapterTreeView, gParent + 1, 0, 0, 0)[parent];
            tochtmlfileNo = getChapterHTMLPageAtLevelAtPos(allGlToc
                            .get(ggParent).chapterTreeView, gParent + 1, 0, 0, 0,
                    parent);
        }
        if (noTLevels == 0) {
            is2Level = true;
            thirdlevelHeader = "";
        } else {
            is2Level = false;
            thirdlevelHeader = getChaptersListAtLevel(
                    allGlToc.get(ggParent).chapterTreeView, gParent + 1,
                    parent + 1, 0, 0)[mChild];

            tochtmlfileNo = getChapterHTMLPageAtLevelAtPos(allGlToc
                            .get(ggParent).chapterTreeView, gParent + 1, parent + 1, 0, 0,
                    mChild);
        }

        if (noFLevels == 0) {
            is3Level = true;
            forthlevelHeader = "";
        } else {
            is3Level = false;
            forthlevelHeader = getChaptersListAtLevel(allGlToc.get(ggParent).chapterTreeView,
                    gParent + 1, parent + 1, mChild + 1, 0)[sChild];
            tochtmlfileNo = getChapterHTMLPageAtLevelAtPos(allGlToc
                            .get(ggParent).chapterTreeView, gParent + 1, parent + 1,
                    mChild + 1, 0, sChild);
        }
        tocNo = (allGlToc.get(ggParent).guidelineStaticNo) + 1;
        // The page entry gets an .html suffix, so an entry X becomes "X.html".
        tochtmlfileName = tochtmlfileNo + ".html";
        return tochtmlfileName;
    }

    /**
     * Same walk as resetValues, but it produces the dotted tree address instead of an HTML file
     * name and leaves the header titles alone.
     */
    public String resetValuesForNumTree(ArrayList<TocDataNode> allGlToc, int ggParent,
                                        int gParent, int parent, int mChild, int sChild,
                                        int position, boolean isSingleToc) {

        if (isSingleToc) {
            staticGLNo = allGlToc.get(0).guidelineStaticNo;
        } else {
            staticGLNo = position;
        }
        noGLevels = allGlToc.size();
        noMLevels = getChildCount(allGlToc.get(ggParent).chapterTreeView,
                0, 0, 0, 0);
        noSLevels = getChildCount(allGlToc.get(ggParent).chapterTreeView,
                gParent + 1, 0, 0, 0);
        noTLevels = getChildCount(allGlToc.get(ggParent).chapterTreeView,
                gParent + 1, parent + 1, 0, 0);
        noFLevels = getChildCount(allGlToc.get(ggParent).chapterTreeView,
                gParent + 1, parent + 1, mChild + 1, 0);

        glstickerColor = allGlToc.get(ggParent).colorList
                .getGuidelineStickerColor();
        guidelineLiteraturePage = allGlToc.get(ggParent)
                .getGuidelineLiteraturePage();
        if (noSLevels == 0) {
            is1Level = true;
            tochtmlfileNo = getChapterNumTreeAtLevelAtPos(allGlToc
                            .get(ggParent).chapterTreeView, gparentPos + 1, 0, 0, 0,
                    gParent);
        } else {
            is1Level = false;
            tochtmlfileNo = getChapterNumTreeAtLevelAtPos(allGlToc
                            .get(ggParent).chapterTreeView, gParent + 1, parent + 1, 0,
                    0, parent);
        }
        if (noTLevels == 0) {
            is2Level = true;
        } else {
            is2Level = false;
            tochtmlfileNo = getChapterNumTreeAtLevelAtPos(allGlToc
                            .get(ggParent).chapterTreeView, gParent + 1, parent + 1,
                    mChild + 1, 0, 0);
        }

        if (noFLevels == 0) {
            is3Level = true;
        } else {
            is3Level = false;
            tochtmlfileNo = getChapterNumTreeAtLevelAtPos(allGlToc
                            .get(ggParent).chapterTreeView, gParent + 1, parent + 1,
                    mChild + 1, sChild + 1, 0);
        }
        tocNo = (allGlToc.get(ggParent).guidelineStaticNo) + 1;
        tochtmlfileName = tochtmlfileNo;
        return tochtmlfileName;
    }

    /**
     * Reopens a stored position right after LoadSingleToc has built a collapsed list, so row
     * indexes can be worked out from the child indexes. gp is the top-level row, p the child under
     * it and m the grandchild, and each level is expanded only if still collapsed.
     */
    private void expandAt(int level, int ggp, int gp, int p, int m, int sm,
                          int color, int textcolor) {

        switch (level) {
            case 2:
                co_id = co_status.get(gp);
                // A color of -1, which is also Color.WHITE, skips highlighting and the row is only
                // expanded.
                if (color != -1) {
                    backgrounds.set(gp, color);
                    textColors.set(gp,
                            tocViewBehaviour.getOpenedTocHighlightedTextColor());
                }
                if (co_id == 0) {
                    if (!isSingleToc)
                        getAllTSubchapters(ggparents.get(gp),
                                realPositions.get(gp), gp, allGLToc);
                    else
                        getAllTSubchapters(ggparents.get(gp),
                                realPositions.get(gp), gp, singleallGLToc);

                    toclistAdapter.notifyDataSetChanged();
                    toclistAdapter.notifyDataSetInvalidated();
                }
                listToc.setSelection(gp);
                break;
            case 3:
                co_id = co_status.get(gp);
                if (co_id == 0) {
                    if (!isSingleToc) {
                        getAllTSubchapters(ggparents.get(gp),
                                realPositions.get(gp), gp, allGLToc);
                    } else {
                        getAllTSubchapters(ggparents.get(gp),
                                realPositions.get(gp), gp, singleallGLToc);
                    }
                    toclistAdapter.notifyDataSetChanged();
                    toclistAdapter.notifyDataSetInvalidated();
                }
                // After expanding row gp, its p-th child sits at gp + p + 1; for gp 2 and p 1 that
                // is row 4.
                int ch3Pos = gp + p + 1;
                co_id = co_status.get(ch3Pos);
                if (color != -1) {
                    backgrounds.set(ch3Pos, color);
                    textColors.set(ch3Pos,
                            tocViewBehaviour.getOpenedTocHighlightedTextColor());
                }
                if (co_id == 0) {
                    if (!isSingleToc)
                        getAllFSubchapters(ggparents.get(ch3Pos),
                                gparents.get(ch3Pos), realPositions.get(ch3Pos),
                                ch3Pos, allGLToc);
                    else
                        getAllFSubchapters(ggparents.get(ch3Pos),
                                gparents.get(ch3Pos), realPositions.get(ch3Pos),
                                ch3Pos, singleallGLToc);
                    toclistAdapter.notifyDataSetChanged();
                    toclistAdapter.notifyDataSetInvalidated();
                }
                listToc.setSelection(ch3Pos);
                break;
            case 4:
                co_id = co_status.get(gp);
                if (color != -1) {
                    backgrounds.set(gp, color);
                    textColors.set(gp,
                            tocViewBehaviour.getOpenedTocHighlightedTextColor());
                }
                if (co_id == 0) {
                    if (!isSingleToc) {
                        getAllTSubchapters(ggparents.get(gp),
                                realPositions.get(gp), gp, allGLToc);
                    } else {
                        getAllTSubchapters(ggparents.get(gp),
                                realPositions.get(gp), gp, singleallGLToc);
                    }
                    toclistAdapter.notifyDataSetChanged();
                    toclistAdapter.notifyDataSetInvalidated();
                }
                // The level-3 row is expanded without highlight, so only the deepest reopened row
                // is colored.
                int childTwoPos = gp + p;
                co_id = co_status.get(childTwoPos + 1);
                if (co_id == 0) {
                    if (!isSingleToc)
                        getAllFSubchapters(ggparents.get(childTwoPos + 1),
                                gparents.get(childTwoPos + 1),
                                realPositions.get(childTwoPos + 1),
                                childTwoPos + 1, allGLToc);
                    else
                        getAllFSubchapters(ggparents.get(childTwoPos + 1),
                                gparents.get(childTwoPos + 1),
                                realPositions.get(childTwoPos + 1),
                                childTwoPos + 1, singleallGLToc);
                    toclistAdapter.notifyDataSetChanged();
                    toclistAdapter.notifyDataSetInvalidated();
                }
                // The grandchild m sits after the parent row, the p children before it and the m
                // siblings above it: gp 2, p 1, m 0 gives row 5.
                int childThreePos = gp + p + m + 2;
                co_id = co_status.get(childThreePos);
                if (color != -1) {
                    backgrounds.set(childThreePos, color);
                    textColors.set(childThreePos,
                            tocViewBehaviour.getOpenedTocHighlightedTextColor());
                }
                if (co_id == 0) {
                    if (!isSingleToc) {
                        getAllFifthSubchapters(ggparents.get(childThreePos),
                                gparents.get(childThreePos),
                                parents.get(childThreePos),
                                realPositions.get(childThreePos), childThreePos,
                                allGLToc);
                    } else {
                        getAllFifthSubchapters(ggparents.get(childThreePos),
                                gparents.get(childThreePos),
                                parents.get(childThreePos),
                                realPositions.get(childThreePos), childThreePos,
                                singleallGLToc);
                    }
                    toclistAdapter.notifyDataSetChanged();
                    toclistAdapter.notifyDataSetInvalidated();

                }
                listToc.setSelection(childThreePos);
                break;
        }
    }

    /**
     * Any progress dialog is dismissed and dropped when the fragment stops so it does not outlive
     * the fragment's window.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (progressdialog != null) {
            progressdialog.dismiss();
            progressdialog = null;
        }

    }


    /**
     * Saves the prepared piece once; without one, a content entry with the default page name
     * "1.0.0.0.html" is saved instead. The piece is cleared so the next save starts afresh.
     */
    @Override
    public void saveInHistory() {
        if (piece == null) {
            piece = prepareHistoryPiece("1.0.0.0.html");
        }
        if (historyListener != null) {
            historyListener.onSaveHistory(piece);
        }
        piece = null;
    }

    /**
     * Builds the history entry from the current state, so callers have to set whichtoc, productId,
     * numTree and the coordinates before calling. A tools list (whichtoc 2) records the product
     * and the single-TOC flag; any other list records the tree address and all coordinates.
     */
    private TocHistoryPiece prepareHistoryPiece(String pathLastPage) {
        TocHistoryPiece piece = null;
        if (whichtoc == 2) {
            piece = new TocHistoryPiece(102);
            piece.setWhichToc(whichtoc);
            piece.setGuidelineId(productId);
            piece.setSingleToc(isSingleToc);
        } else {
            piece = new TocHistoryPiece(101);
            if (numTree != null)
                piece.setNumNode(new com.brimemex.toclib.NumberedNode(numTree));
            piece.setGuidelineId(productId);
            piece.setChildPos(childPos);
            piece.setGrandChildPos(child2Pos);
            piece.setGrandPaPos(gparentPos);
            piece.setGreatGrandPaPos(ggparentPos);
            piece.setParentPos(parentPos);
            piece.setWhichToc(whichtoc);

        }
        // Both kinds also record product, subject area and list type so VIEW_HISTORY can rebuild
        // the right list.
        piece.setProductId(productId);
        piece.setSubjectId(subjectId);
        piece.setTocType(tocType);
        return piece;
    }

    /**
     * Opens a tool by id through the host; island-view tools open as content from a multi-product
     * list, others as a tool in a single-product context. Returns false when the database has no
     * such tool.
     */
    public boolean loadTool(String toolID) {
        homeScreenDatabaseHandler = HomeScreenDatabaseHandler
                .getInstance(getActivity());
        ToolInfo toolItem = homeScreenDatabaseHandler.getToolByID(toolID);
        if (toolItem != null) {
            isSingleToc = true;
            if (toolItem.isIslandView()) {
                isSingleToc = false;
                whichtoc = 1;
                animDirection = 1;
            } else {
                isSingleToc = true;
                whichtoc = 2;
                animDirection = 1;
            }
            piece = prepareHistoryPiece(toolItem.getHtmlPage());
            objInterfaceTocItemClick.tocItemFinalClicked(
                    toolItem.getGuidelineID(), toolItem.getNumTree(),
                    toolItem.getHtmlPage(), whichtoc, isSingleToc);
            return true;
        }
        return false;
    }

    /**
     * Loads the single TOC of the given product, expanded at the node
     * described by the given numbered tree string.
     *
     * @param productId
     * @param tocString
     * @return always true
     */
    public boolean loadTOCFromLevel(String productId, String tocString) {
        // Loads the product's single TOC expanded at the node in tocString; if the product is
        // unknown, getRealGLToc falls back to the first product's static number, so this always
        // returns true.
        this.productId = productId;
        TocDataNode node = getRealGLToc(productId);
        if (node != null) {
            activeGuideline = node.getGuidelineStaticNo();
        }
        com.brimemex.toclib.NumberedNode numberedNode = new com.brimemex.toclib.NumberedNode(tocString);
        animDirection = 1;
        loadWithExpandedItem(activeGuideline, 2,
                numberedNode.getLevelVlaue(0), numberedNode.getLevelVlaue(0) - 1,
                numberedNode.getLevelVlaue(1), numberedNode.getLevelVlaue(2));
        return true;
    }

    /**
     * Loads the tools for the current context off the main thread and binds them as the list's
     * adapter.
     */
    public class ToolsToc extends AsyncTask<Void, Void, ArrayList<ToolInfo>> {
        @Override
        protected ArrayList<ToolInfo> doInBackground(Void... params) {
            // Single TOC: tools of productId. Otherwise tocType chooses all tools, the subject
            // area's tools, or the shared tools list read in onCreateView.
            if (isSingleToc) {
                perticularGLTools = getAllInteractivesForGuideline(productId);
            } else {
                if (tocType == TOC_TYPE_ALL_SUBJECT_AREA) {
                    perticularGLTools = getAllInteractives();
                } else if (tocType == TOC_TYPE_SUBJECT_AREA) {
                    perticularGLTools = getSubjectAreaInteractives(subjectId);
                } else {
                    perticularGLTools = allToolsList;
                }
            }
            return perticularGLTools;
        }

        /**
         * Runs on the main thread: binds the tools adapter and, for a single product, sets the
         * navigation title and, when configured, the product's colors.
         */
        @Override
        protected void onPostExecute(ArrayList<ToolInfo> result) {
            super.onPostExecute(result);
            if (result != null) {
                toolslistAdapter = new ToolsList(activity,
                        R.layout.first_list_item, result, toolInfoProfile);
                listToc.setAdapter(toolslistAdapter);
            }
            whichtoc = 2;
            if (isSingleToc && !tocViewBehaviour.isAdBannerEnable()) {
                TocDataNode data = getRealGLToc(productId);
                if (data != null) {
                    navigationBar.getTitleView()
                            .setText(Html.fromHtml(data.guidelineName));
                }
                if (appCommonUI.getAppType() == 1) {
                    if (tocViewBehaviour.isGuidelineColorOnNavBar()) {
                        if (data != null) {
                            navigationBar
                                    .getTitleView()
                                    .setTextColor(
                                            data.colorList
                                                    .getGuidelineTextColor()[0]);
                            new ViewBehavior(new int[]{data.colorList
                                    .getColorConfig()[0]})
                                    .apply(navigationBar.getMainBar());
                        }
                    }
                    // The tab bar is hidden when single-TOC tabs are disabled or the product has
                    // no tools, since the content tab would be the only choice.
                    int toolLength = result.size();
                    if (!tocViewBehaviour.isTabOnSingleToc()
                            || (toolLength < 1)) {
                        tocTopButtons.setVisibility(View.GONE);
                    }
                }
            }
            // Marks the tools tab as selected and hides expand/collapse, which only applies to
            // chapter trees.
            tabsHandler.setSelection(1);
            if (!tocViewBehaviour.isAdBannerEnable()) {
                View expandAll = navigationBar.getRightButtonsFragment()
                        .getExpandCollapseButton();
                if (expandAll != null) {
                    expandAll.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Builds the multi-product list: one level-1 row per product of allGLToc whose id is in
     * listGl, each opening that product's own TOC when tapped.
     */
    private class LoadToc extends AsyncTask<Integer, Void, TocList> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected TocList doInBackground(Integer... params) {
            tocNodeDesignList = new ArrayList<>();
            isSingleToc = false;
            TocNodeDesign nodeDesign;
            // Every per-row list is replaced by a new empty one, so rows from a previous list
            // cannot mix with these.
            colorslist = new ArrayList<>();
            list_len = allGLToc.size();

            chapters = new ArrayList<>();
            backgrounds = new ArrayList<>();
            textColors = new ArrayList<>();
            co_status = new ArrayList<>();
            level_indicators = new ArrayList<>();
            realPositions = new ArrayList<>();
            ggparents = new ArrayList<>();
            gparents = new ArrayList<>();
            parents = new ArrayList<>();
            childs = new ArrayList<>();
            final_clicked = new ArrayList<>();
            part_indicator = new ArrayList<>();
            glIconBitmap = new ArrayList<>();
            glicons = new ArrayList<>();
            disabledclr = new int[6];
            fontFamily = new ArrayList<>();
            for (int i = 0; i < list_len; i++) {
                boolean isTrue = false;
                /*
                 * Only the products contained in listGl are shown.
                 */
                for(int k=0;k<listGl.size();k++){
                    if(listGl.get(k).getGuidelineID().equalsIgnoreCase(allGLToc.get(i).guidelineID))
                        isTrue=true;
                }
                // The membership check ignores case, and rows keep allGLToc's order, not listGl's.
                if(isTrue) {
                    nodeDesign = new TocNodeDesign();
                    nodeDesign.setGlImagePath(allGLToc.get(i).glBitmap);
                    glIconBitmap.add(allGLToc.get(i).glBitmap);
                    chapters.add(allGLToc.get(i).guidelineName);
                    nodeDesign.setNodeText(allGLToc.get(i).guidelineName);

                    // Product rows are final with co_status 2, so onContentTocClick opens them
                    // instead of expanding them.
                    co_status.add(2);
                    final_clicked.add(true);
                    level_indicators.add(1);
                    // realPositions and ggparents keep the index in the unfiltered allGLToc, which
                    // onContentTocClick reads to find the product.
                    realPositions.add(i);
                    ggparents.add(i);
                    gparents.add(-1);
                    parents.add(-1);
                    childs.add(-1);

                    // Downloaded products record their index in part_indicator, others -1; both
                    // use the product's level-0 colors.
                    if (allGLToc.get(i).isdownloaded) {
                        part_indicator.add(i);
                        guidelineNo = allGLToc.get(i).getGuidelineStaticNo();
                        allGLToc.get(i).permanentglStickerColor = DrawableManager
                                .getGuidelineSticker(-1);
                        backgrounds.add(allGLToc.get(i).colorList
                                .getColorConfig()[0]);
                        nodeDesign
                                .setBgColor(allGLToc.get(i).colorList.getColorConfig());
                        nodeDesign.setTextColor(allGLToc.get(i).colorList
                                .getGuidelineTextColor()[0]);
                        nodeDesign.setDownloaded(true);
                        textColors.add(allGLToc.get(i).colorList
                                .getGuidelineTextColor()[0]);

                    } else {
                        part_indicator.add(-1);
                        allGLToc.get(i).permanentglStickerColor = DrawableManager
                                .getGuidelineSticker(-1);
                        backgrounds.add(allGLToc.get(i).colorList
                                .getColorConfig()[0]);
                        textColors.add(allGLToc.get(i).colorList
                                .getGuidelineTextColor()[0]);
                        nodeDesign
                                .setBgColor(allGLToc.get(i).colorList.getColorConfig());
                        nodeDesign.setTextColor(allGLToc.get(i).colorList
                                .getGuidelineTextColor()[0]);
                        nodeDesign.setDownloaded(false);
                    }
                    nodeDesign.setStickerColor(allGLToc.get(i).colorList
                            .getGuidelineStickerColor());
                    nodeDesign.setTextFontFamily(allGLToc.get(i).colorList
                            .getGuidelineTextFontFamily()[0]);
                    nodeDesign
                            .setTextSize(allGLToc.get(i).glTextSize[0]);

                    // The row icon color comes from the subject area's sticker color, the same for
                    // every product row.
                    SubjectAreaTOCViewFontColorItem subjectAreaTOCViewFontColorItem = new SubjectAreaTOCViewFontColor(
                            subjectId).getItem();
                    glicons.add(subjectAreaTOCViewFontColorItem.getSteakerClr());
                    fontFamily.add(allGLToc.get(i).colorList
                            .getGuidelineTextFontFamily()[0]);
                    // colorslist collects the color configuration of each listed product in row
                    // order.
                    colorslist.add(allGLToc.get(i).colorList);
                    tocNodeDesignList.add(nodeDesign);
                }
            }
            whichtoc = 1;
            toclistAdapter = new TocList(activity, chapters, level_indicators,
                    co_status, final_clicked, part_indicator, backgrounds,
                    textColors, 0, glicons, disabledclr, fontFamily,
                    tocViewBehaviour.getGlTocSticker(),
                    tocViewBehaviour.isGlIconOnGlToc(), glIconBitmap,
                    tocNodeDesignList, whichtoc);
            return toclistAdapter;
        }

        /**
         * Binds the list only for fragment instances; a constructor-built instance passes the
         * colors to the host instead.
         */
        @Override
        protected void onPostExecute(TocList result) {
            if (progressdialog != null) {
                progressdialog.dismiss();
                progressdialog = null;
            }
            if (!isFromContructor) {
                listToc.setAdapter(result);
                listToc.setDividerHeight(0);
                // Remembering this list type lets the content tab return to it.
                tocType = TOC_TYPE_SUBJECT_AREA;
                SubscriptionsDBHandler subscriptionsDBHandler = SubscriptionsDBHandler
                        .getInstance(getActivity());
                // The tab bar shows only when the tools subscription check returns a positive
                // value.
                if (subscriptionsDBHandler.isSubscriptionValid(
                        InteractiveToolsFragmentBehavior.getInstance()
                                .getToolsSubscriptionId(), false) > 0) {
                    tocTopButtons.setVisibility(View.VISIBLE);
                } else {
                    tocTopButtons.setVisibility(View.GONE);
                }
                tocTopDivider.setVisibility(View.VISIBLE);
                if (mainlevelHeader != null && !tocViewBehaviour.isAdBannerEnable()) {
                    navigationBar.getTitleView().setText(mainlevelHeader);
                }
                tabsHandler.setSelection(0);
                whichtoc = 1;
            } else {
                objInterfaceTocItemClick.returnColorsList(colorslist);
            }
            if (!tocViewBehaviour.isAdBannerEnable()) {
                View expandAll = navigationBar.getRightButtonsFragment()
                        .getExpandCollapseButton();
                if (expandAll != null) {
                    expandAll.setVisibility(View.INVISIBLE);
                }
            }
            listToc.setDividerHeight(0);
            // Logs the screen view with the subject area id after "#".
            googleAnalytics.catchOnLoadedViewScreen(Constants.TOC_LIST_SCREEN
                    + "#" + subjectId);
        }
    }

    /**
     * Builds the chapter tree of one product: only top-level chapters are shown at first, and
     * expansion and history restoration then work on that list.
     */
    private class LoadSingleToc extends AsyncTask<Integer, Void, TocList> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected TocList doInBackground(Integer... params) {
            TocNodeDesign nodeDesignLevel;
            try {
                tocNodeDesignList = new ArrayList<>();
                isSingleToc = true;
                singleallGLToc = new ArrayList<>();
                // getRealGLToc falls back to the first product when productId matches nothing, and
                // productId is then rewritten to the product actually shown.
                TocDataNode data = getRealGLToc(productId);
                if (data != null) {
                    singleallGLToc.add(data);
                    staticGLNo = singleallGLToc.get(0).getGuidelineStaticNo();
                    productId = singleallGLToc.get(0).guidelineID;
                    list_len = singleallGLToc.size();
                    chapters = new ArrayList<>();
                    co_status = new ArrayList<>();
                    backgrounds = new ArrayList<>();
                    textColors = new ArrayList<>();
                    level_indicators = new ArrayList<>();
                    realPositions = new ArrayList<>();
                    ggparents = new ArrayList<>();
                    gparents = new ArrayList<>();
                    parents = new ArrayList<>();
                    childs = new ArrayList<>();
                    final_clicked = new ArrayList<>();
                    part_indicator = new ArrayList<>();
                    glicons = new ArrayList<>();
                    fontFamily = new ArrayList<>();
                    disabledclr = new int[6];
                    for (int i = 0; i < list_len; i++) {
                        nodeDesignLevel = new TocNodeDesign();
                        chapters.add(singleallGLToc.get(i).guidelineName);
                        nodeDesignLevel.setNodeText(singleallGLToc.get(i).guidelineName);
                        // A product with no chapters is a final row; otherwise it is a collapsed
                        // branch.
                        if (getChildCount(singleallGLToc.get(i).chapterTreeView, 0, 0,
                                0, 0) == 0) {
                            co_status.add(1);
                            final_clicked.add(true);
                        }else{
                            co_status.add(0);
                            final_clicked.add(false);
                        }
                        level_indicators.add(1);
                        realPositions.add(i);
                        ggparents.add(i);
                        gparents.add(-1);
                        parents.add(-1);
                        childs.add(-1);
                        // Downloaded products use their normal colors; others switch to the
                        // disabled background colors.
                        if (singleallGLToc.get(i).isdownloaded) {
                            nodeDesignLevel.setDownloaded(true);
                            part_indicator.add(i);
                            guidelineNo = singleallGLToc.get(i)
                                    .getGuidelineStaticNo();

                            backgrounds.add(singleallGLToc.get(i).colorList
                                            .getColorConfig()[0]
                            );
                            nodeDesignLevel.setBgColor(singleallGLToc.get(i).colorList
                                    .getColorConfig());
                            singleallGLToc.get(i).permanentglStickerColor = DrawableManager
                                    .getGuidelineSticker(guidelineNo + 1);
                        } else {
                            nodeDesignLevel.setDownloaded(false);
                            part_indicator.add(-1);
                            disabledclr = singleallGLToc.get(i).glDisabledBackgroundColor;
                            backgrounds.add(disabledclr[0]);
                            // This writes the disabled colors into the shared TocDataNode's own
                            // color configuration, so later lists built from that node see them
                            // too.
                            singleallGLToc.get(i).colorList
                                    .setColorConfig(disabledclr);
                            singleallGLToc.get(i).permanentglStickerColor = DrawableManager
                                    .getGuidelineSticker(guidelineNo + 1);
                        }

                        nodeDesignLevel.setTextColor(singleallGLToc.get(i).colorList
                                .getGuidelineTextColor()[0]);
                        nodeDesignLevel.setTextFontFamily(singleallGLToc.get(i).colorList
                                .getGuidelineTextFontFamily()[0]);
                        nodeDesignLevel.setStickerColor(singleallGLToc.get(i).colorList
                                .getGuidelineStickerColor());
                        nodeDesignLevel.setTextSize(singleallGLToc.get(i).glTextSize[0]);
                        textColors.add(singleallGLToc.get(i).colorList
                                .getGuidelineTextColor()[0]);
                        fontFamily.add(singleallGLToc.get(i).colorList
                                .getGuidelineTextFontFamily()[0]);
                        glicons.add(singleallGLToc.get(i).colorList
                                .getGuidelineStickerColor());
                        tocNodeDesignList.add(nodeDesignLevel);

                    }
                    // The product row is expanded into its top chapters, then row 0 is deleted
                    // from every list so the list starts with the chapters; their stored
                    // coordinates keep ggparent 0 and do not depend on row numbers.
                    getAllSSubchapters(0, 0, singleallGLToc);
					tocNodeDesignList.remove(0);
                    chapters.remove(0);
                    co_status.remove(0);
                    level_indicators.remove(0);
                    realPositions.remove(0);
                    ggparents.remove(0);
                    gparents.remove(0);
                    parents.remove(0);
                    childs.remove(0);
                    final_clicked.remove(0);
                    part_indicator.remove(0);
                    backgrounds.remove(0);
                    textColors.remove(0);
                    fontFamily.remove(0);
                    glicons.remove(0);
                    whichtoc = 1;

                    toclistAdapter = new TocList(activity, chapters,
                            level_indicators, co_status, final_clicked,
                            part_indicator, backgrounds, textColors,
                            activeGuideline, glicons, disabledclr,
                            fontFamily, tocViewBehaviour.getSingleTocSticker(),
                            false,null,tocNodeDesignList,whichtoc);
                }
            } catch (IndexOutOfBoundsException e) {
                LogCatManager.printLog(e);
            }
            // If no product could be found or building threw, the adapter from the previous build
            // is returned.
            return toclistAdapter;
        }

        @Override
        protected void onPostExecute(TocList result) {
            try {
                if (progressdialog != null) {
                    progressdialog.dismiss();
                    progressdialog = null;
                }
                // Binds the chapter list and shows the tab bar and divider; later checks may hide
                // the tab bar again.
                listToc.setAdapter(result);
                listToc.setDividerHeight(0);

                tocTopButtons.setVisibility(View.VISIBLE);
                tocTopDivider.setVisibility(View.VISIBLE);
                // Every glicons entry here is the same product sticker color; reading index 1
                // needs at least two rows, otherwise the exception goes to the catch below.
                tocTopDivider
                        .setBackgroundColor(glicons.get(1)[0]);
                mainlevelHeader = singleallGLToc.get(0).guidelineName;
                // For app type 1 without an ad banner, the navigation bar gets either the
                // product's colors or the app's default bar style with the product title.
                if (appCommonUI.getAppType() == 1
                        && !tocViewBehaviour.isAdBannerEnable()) {
                    if (tocViewBehaviour.isGuidelineColorOnNavBar()) {
                        TocDataNode allTocData = getRealGLToc(productId);
                        if (allTocData != null) {
                            new ViewBehavior(new int[]{allTocData.colorList
                                    .getColorConfig()[0]}).apply(navigationBar
                                    .getMainBar());
                            new TextViewBehavior(mainlevelHeader, allTocData.colorList
                                    .getGuidelineTextColor()[0],
                                    appCommonUI.getNavigationTitleBar()
                                            .getTextSize(), null).apply(navigationBar
                                    .getTitleView());
                        }
                    } else {
                        appCommonUI.getMainBar().apply(
                                navigationBar.getMainBar());
                        appCommonUI.getNavigationTitleBar().apply(
                                navigationBar.getTitleView());
                        navigationBar.getTitleView().setText(mainlevelHeader);
                    }
                    // The tab bar is hidden when tabs on the single TOC are off or the product has
                    // no tools.
                    int size = getAllInteractivesForGuideline(productId).size();
                    if (!tocViewBehaviour.isTabOnSingleToc() || (size < 1)) {
                        tocTopButtons.setVisibility(View.GONE);
                    }
                }
                tabsHandler.setSelection(0);
                /*
                 * Expand the item for History
                 */
                if (tocExpandAtPos != -1) {
                    // This runs after the adapter is bound because expandAt changes the shared
                    // lists and refreshes toclistAdapter.
                    expandAt(tocExpandAtPos, ggparentPos, gparentPos,
                            parentPos, childPos, child2Pos,
                            openedTocItemBackground,
                            tocViewBehaviour.getOpenedTocHighlightedTextColor());
                }
            } catch (Exception ex) {
                // Any failure while binding is passed to the host's ExceptionListener with the
                // fixed code 100.
                exceptionListener.onException(ex, 100);
            }
            if (!tocViewBehaviour.isAdBannerEnable()) {
                View expandAll = navigationBar.getRightButtonsFragment()
                        .getExpandCollapseButton();
                if (expandAll != null) {
                    // Only the chapter tree shows the expand/collapse button; the other lists hide
                    // it.
                    expandAll.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the list of subject areas from the database, one final row per area; a tap goes to
     * unlockContentGateFromSubjectAreaToc.
     */
    private class LoadSubjectAreasListToc extends AsyncTask<Integer, Void, TocList> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected TocList doInBackground(Integer... params) {
            TocNodeDesign nodeDesign;
            tocNodeDesignList = new ArrayList<>();
            isSingleToc = false;
            SubjectAreaViewItem subjectAreaViewItem = null;
            colorslist = new ArrayList<>();
            ArrayList<SubjectAreaViewItem> listSubjectAreas = homeScreenDatabaseHandler.getTOCSubjectArealList();
            list_len = listSubjectAreas.size();


            chapters = new ArrayList<>();
            backgrounds = new ArrayList<>();
            textColors = new ArrayList<>();
            co_status = new ArrayList<>();
            level_indicators = new ArrayList<>();
            realPositions = new ArrayList<>();
            ggparents = new ArrayList<>();
            gparents = new ArrayList<>();
            parents = new ArrayList<>();
            childs = new ArrayList<>();
            final_clicked = new ArrayList<>();
            part_indicator = new ArrayList<>();
            glIconBitmap = new ArrayList<>();
            glicons = new ArrayList<>();
            disabledclr = new int[6];
            fontFamily = new ArrayList<>();
            for (int i = 0; i < list_len; i++)

            {
                subjectAreaViewItem = listSubjectAreas.get(i);
                SubjectAreaTOCViewFontColorItem subjectAreaTOCViewFontColorItem = new SubjectAreaTOCViewFontColor(
                        subjectAreaViewItem.getSubjectAreaID()).getItem();
                // Areas whose id starts with "extra" get no row, but the loop index still
                // advances, so realPositions keeps the index in the unfiltered list.
                if (!listSubjectAreas.get(i).getSubjectAreaID().startsWith("extra")) {
                    nodeDesign = new TocNodeDesign();
                    // Bitmaps, backgrounds and saved colors are taken from allGLToc at the same
                    // index i, so allGLToc must have at least as many entries as there are subject
                    // areas.
                    nodeDesign.setGlImagePath(allGLToc.get(i).glBitmap);
                    glIconBitmap.add(allGLToc.get(i).glBitmap);
                    chapters.add(listSubjectAreas.get(i)
                            .getSubjectName());
                    nodeDesign.setNodeText(listSubjectAreas.get(i).getSubjectName());
                    co_status.add(2);
                    final_clicked.add(true);
                    level_indicators.add(1);
                    realPositions.add(i);
                    ggparents.add(i);
                    gparents.add(-1);
                    parents.add(-1);
                    childs.add(-1);
                    part_indicator.add(i);
                    guidelineNo = i;
                    allGLToc.get(i).permanentglStickerColor = DrawableManager
                            .getGuidelineSticker(-1);

                    backgrounds.add(allGLToc.get(i).colorList
                            .getColorConfig()[0]);
                    // Row design (background, text, sticker, font) comes from the subject area's
                    // own color item, not from the product.
                    nodeDesign
                            .setBgColor(subjectAreaTOCViewFontColorItem
                                    .getItemBgColor());
                    nodeDesign.setTextColor(subjectAreaTOCViewFontColorItem.getTextColor());
                    nodeDesign.setDownloaded(true);
                    nodeDesign
                            .setTextSize(subjectAreaTOCViewFontColorItem.getTextSize());
                    textColors.add(subjectAreaTOCViewFontColorItem
                            .getTextColor());
                    nodeDesign.setStickerColor(subjectAreaTOCViewFontColorItem.getSteakerClr());
                    nodeDesign.setTextFontFamily(subjectAreaTOCViewFontColorItem.getTextFontFamily());
                    glicons.add(subjectAreaTOCViewFontColorItem.getSteakerClr());
                    fontFamily.add(subjectAreaTOCViewFontColorItem
                            .getTextFontFamily());
                    colorslist.add(allGLToc.get(i).colorList);
                    tocNodeDesignList.add(nodeDesign);
                }
            }

            // whichtoc 4 routes taps on these rows to the subject area handler.
            whichtoc = 4;
            toclistAdapter = new TocList(activity, chapters, level_indicators,
                    co_status, final_clicked, part_indicator, backgrounds,
                    textColors, 0, glicons, disabledclr, fontFamily,
                    tocViewBehaviour.getGlTocSticker(),
                    tocViewBehaviour.isGlIconOnGlToc(), glIconBitmap
                    , tocNodeDesignList, whichtoc);
            return toclistAdapter;
        }

        /**
         * Like LoadToc's post-step: binds the list only for fragment instances and otherwise hands
         * the colors to the host.
         */
        @Override
        protected void onPostExecute(TocList result) {
            if (progressdialog != null) {
                progressdialog.dismiss();
                progressdialog = null;
            }
            if (!isFromContructor) {
                listToc.setAdapter(result);
                listToc.setDividerHeight(0);
                // Remembering this list type lets the content tab return to the subject area list.
                tocType = TOC_TYPE_ALL_SUBJECT_AREA;
                SubscriptionsDBHandler subscriptionsDBHandler = SubscriptionsDBHandler
                        .getInstance(getActivity());
                if (subscriptionsDBHandler.isSubscriptionValid(
                        InteractiveToolsFragmentBehavior.getInstance()
                                .getToolsSubscriptionId(), false) > 0) {
                    tocTopButtons.setVisibility(View.VISIBLE);
                } else {
                    tocTopButtons.setVisibility(View.GONE);
                }
                // The colored divider belongs to one subject area and is hidden on the list of all
                // areas.
                tocTopDivider.setVisibility(View.GONE);
                tabsHandler.setSelection(0);
                whichtoc = 4;
            } else {
                objInterfaceTocItemClick.returnColorsList(colorslist);
            }
            if (!tocViewBehaviour.isAdBannerEnable()) {
                View expandAll = navigationBar.getRightButtonsFragment()
                        .getExpandCollapseButton();
                if (expandAll != null) {
                    expandAll.setVisibility(View.INVISIBLE);
                }
            }
            listToc.setDividerHeight(0);
        }
    }

    /**
     * Dismisses the dialog on pause as well, since the fragment may not reach onStop before its
     * window goes away.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (progressdialog != null) {
            progressdialog.dismiss();
            progressdialog = null;
        }
    }

    /**
     * Last cleanup point for the dialog in case neither onPause nor onStop already removed it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressdialog != null) {
            progressdialog.dismiss();
            progressdialog = null;
        }
    }

    /**
     * Callbacks the host activity must implement; onAttach casts the host to this interface.
     */
    public interface interfaceTocItemClickListener {
        /**
         * Called when a page or tool is opened; whichToc is 1 from a multi-product list, 3 from a
         * single TOC, 2 for a tool, and loadTool passes its own whichtoc.
         */
        public void tocItemFinalClicked(String productId, String numTree,
                                        String tocFilePath, int whichToc, boolean isSingleToc);

        /**
         * screenType -1 is passed for a product splash and 2 for a tool splash.
         */
        void loadSplashView(String glId, int screenType);

        void loadViews(int viewId, int visibility);

        /**
         * Receives the colors collected by LoadToc or LoadSubjectAreasListToc when the instance
         * was built with the argument constructor.
         */
        void returnColorsList(ArrayList<ColorConfiguration> slist);
    }

}
