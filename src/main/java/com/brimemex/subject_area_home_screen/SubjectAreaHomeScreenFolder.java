/*
 * Fragment for the subject-area home screen: a paged drag-and-drop grid of folder icons built from
 * a config string held in temporary storage, a second plain grid of home items, a badge and button
 * for guidelines that can be downloaded, an optional sponsor overlay, a favourite-bookmarks list
 * and a membership popup. onAttach binds the host activity's callback interfaces. onCreateView
 * fetches the database handler and behaviour singletons, then initialiseAllHome wires every view
 * before setHomeDDViews builds the grid adapter, and each step relies on the previous one.
 * Deletions, edit-mode exits and clicks go back through adapter callbacks to the database handler
 * or to loadFragment for navigation. countAvailablegl and the static isGLEdit are the state that
 * several handlers read.
 */
package com.brimemex.subject_area_home_screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.adbanner.AdBannerFragment;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.MembershipAlertPopupBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SearchBehavior;
import com.brimemex.appbehavior.SponsarImageBehavior;
import com.brimemex.appbehavior.Target;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.get_more_association.AvailableGuidelineViewBehaviour;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.HomeScreenHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.DynamicGridParameterNode;
import com.brimemex.home_association.HomeGridAdapter;
import com.brimemex.home_association.HomeItem;
import com.brimemex.home_association.Item;
import com.brimemex.home_association.NoGuidelineDownloadedViewBehaviour;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.my_fav_bookmark.FavouriteBookmarksAdapter;
import com.brimemex.notes_bookmarks.BookmarkDataNode;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.pharma_homescreen.DrawableManager;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocItem;
import com.brimemex.utils.generalisedClasses.AlertButton;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;
import com.brimemex.views.OverlayNotificationView;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;
import com.brimemex.infoview.TemporaryDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as its own click listener for the search views, as the grid's click messenger and as the
 * adapter's message sender, so the grid and adapter report item clicks and deletions back here.
 */
public class SubjectAreaHomeScreenFolder extends BaseFragment implements View.OnClickListener,
        DragDropGrid.ClickMessenger, SubjectAreaFolderGridAdapter.MsgSender {

    /**
     * Host activity saved in onAttach; context holds that activity's application context, which is
     * passed to the grid adapter and drawable manager.
     */
    public Activity activity;

    AvailableGuidelineViewBehaviour downloadViewBehaviour;

    FavouriteBookmarksAdapter mFBAdapter;

    MembershipAlertPopupBehaviour objMembeerShipPopupBehaviourAlert;

    public HomeScreenDatabaseHandler dbHandler;

    public TemporaryDataManager tempdataManager;
    DrawableManager drManager;
    Drawable drawable;
    /**
     * Last count of guidelines available for download. The get-more buttons read it and show a
     * popup instead of navigating when it is zero or less. It stays 0 when the get-more feature is
     * disabled, because it is only read from the database in that case.
     */
    int countAvailablegl = 0;

    OnSaveHistoryListener historyListener;

    /**
     * Value of the "requestView" argument that makes onCreateView replay a stored icon click after
     * building the grid.
     */
    public static final int VIEW_HISTORY = 1003;

    /**
     * requestView value that only rebuilds the grid, the same as the default branch.
     */
    public static final int VIEW_TABHOME = 1005;

    public Context context;

    ArrayList<BookmarkDataNode> myFavItem;

    /**
     * Config string handed to each SubjectAreaFolderGridAdapter; setHomeDDViews replaces it with
     * the stored "subject_area_config" value.
     */
    public String glConfig = "";

    LinearLayout llEscGLGetMore;
    private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
    LinearLayout llGLGetMore;
    RelativeLayout rlEscGLGetMore;

    /**
     * Static, so it is shared by every instance of this fragment. When it is set, onItemClicked
     * treats a tap as the end of edit mode instead of opening the folder.
     */
    static boolean isGLEdit;

    FavBookmarkClickInterface favBookmarkClick;

    /**
     * Takes the adapter the grid currently holds, stores it back into gridGLAdapter, refreshes the
     * grid and writes each item's position to the database page by page, then sets the adapter's
     * edit mode to editMode. Deletion and the first tap after editing call it with false, so the
     * order the user dragged into is saved at the moment edit mode ends.
     */
    public void editGRID(final PagedDragDropGrid grid,
                  final boolean editMode, final boolean refreshAdapter) {

        grid.setAdapter(gridGLAdapter = (SubjectAreaFolderGridAdapter) grid.getAdapter());
        grid.notifyDataSetChanged();
        int level = 0, pageCount = gridGLAdapter.pageCount();
        for (int i = 0; i < pageCount; i++) {
            List<Item> itemList = gridGLAdapter.itemsInPage(i);
            for (int j = 0; j < itemList.size(); j++) {
                dbHandler.updateSubjectAreaHomePosition(itemList.get(j).getItemRealID(), level + j);
            }
            // Each page continues the running count. With 4 items per page, page 0 writes
            // positions 0..3 and page 1 writes 4..7, so every item gets its own number.
            level += itemList.size();
        }
        gridGLAdapter.setGridinEditMode(editMode);
    }

    @Override
    public void onClick(View v) {
        // The search box and the search button both go to fragment 2 with an empty argument. Any
        // other view id is ignored here.
        switch (v.getId()) {
            case R.id.edittextHomeSearch:
                loadFragment.onLoadFragment(2, "");
                break;
            case R.id.btnSearchFromHome:
                loadFragment.onLoadFragment(2, "");
                break;
            default:
                break;
        }
    }

    DynamicGridParameterNode gridParameterInfo;
    /**
     * gridGL is the folder grid this class manages; gridInfoGL is declared alongside it.
     */
    public PagedDragDropGrid gridGL, gridInfoGL;


    private onGetGridSize onGetGridSizeInterface;


    /**
     * Runs only if the adapter's isIconDeleteAllowed flag is set. The database delete then runs in
     * a DeleteHomeScreenItem task so it stays off the UI thread.
     */
    @Override
    public void onItemDeleted(String itemId,
                              SubjectAreaFolderGridAdapter subjectAreaFolderGridAdapter) {

        if (subjectAreaFolderGridAdapter.isIconDeleteAllowed) {
            DeleteHomeScreenItem deleteHomeScreenItem = new DeleteHomeScreenItem();
            deleteHomeScreenItem.execute(itemId);
        }
    }

    /**
     * Deletes one subject-area item in the background while a please-wait dialog shows, then on
     * the UI thread refreshes the available-guideline badge, saves grid positions and ends edit
     * mode, and switches to the empty-screen layout if nothing downloaded is left.
     */
    public class DeleteHomeScreenItem extends AsyncTask<String,
            Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Picks the please-wait text for the current language before the dialog opens, so the
            // dialog is on screen for the whole database delete.
            showProgress(getPleaseWaitMsg(Constants.LANGUAGE_NAME));
        }

        @Override
        protected Integer doInBackground(final String... params) {

            // Only the first parameter is used; execute is always called with a single item id.
            final String itemId = params[0];
            dbHandler.deleteSubjectArea(itemId);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // The dialog is dismissed before any view changes, so the steps after it update the
            // screen without the dialog over it.
            hideProgress();

            // Deleting an item can change how many guidelines are offered for download, so the
            // count is read again and the badge is shown with the number or hidden when it is 0.
            countAvailablegl = dbHandler
                    .getAvailableGLForDownloadCount();
            if (countAvailablegl > 0) {
                availableGuidelineCount.setVisibility(View.VISIBLE);
                availableGuidelineCount.setText(String
                        .valueOf(countAvailablegl));
            } else {
                availableGuidelineCount.setVisibility(View.GONE);
            }
            // Saves the new positions after the removal and turns edit mode off.
            editGRID(gridGL, false, true);

            // countAvailablegl was just read as the available count, so this holds when the
            // downloaded count is zero: for example 3 >= 3 + 0 is true, and 3 >= 3 + 2 is false.
            // The empty-screen layout then loads only if its behaviour enables it.
            if (countAvailablegl >= dbHandler
                    .getAvailableGLForDownloadCount() + dbHandler.getDownloadedGLCount()) {

                if (noGuidelinedownloadedViewBehaviour
                        .isNoGLDownloadedViewEnable()) {
                    loadEmptyGLHomeScreen();
                }
            } else {
                // While downloaded guidelines remain, the empty-state panel is hidden and the grid
                // is made visible again, which undoes an earlier loadEmptyGLHomeScreen.
                llNoGuidelineDownloadedView.setVisibility(View.GONE);
                gridGL.setVisibility(View.VISIBLE);
            }
        }
    }

    public SubjectAreaFolderGridAdapter gridGLAdapter;

    /**
     * Number of icons per grid page passed to the adapter, taken from Constants.
     */
    public int itemsinSGLPage = Constants.itemsinSGLPage;

    public int noofPages = Constants.noOfDefaultPages;

    public ArrayList<TocDataNode> toolsToc;

    public String homeIconType = "SUBJECT_AREA_";
    private GridView gridGuidelines;
    private ListView myLatestBookmarksList;
    private BitmapsHolder bitmapsHolder;
    private Button[] pagerButtons;
    private LinearLayout btnSearchFromHome;
    private Button btnMyFavouriteBookmarks;
    private HomeGridAdapter homeGridAdapter;
    private ArrayList<HomeItem> gridGuidelinesList;
    private ArrayList<TocDataNode> allGLToc;
    private RelativeLayout rl_homeTopBar;
    SubjectAreaHomeViewBehaviour homeBehaviour;
    private NavigationBarFragment navigationBar;
    private Button btnAccessToolsButton;
    private Button btnDownloadNewGuidelinesButton;
    private TextView txtHomeTitle;
    private LinearLayout guidelineHomeContainer;
    public Intent intent;
    public Hashtable<?, ?> indexToolHash;

    public Hashtable<String, TocItem> indexTocHash;

    private ImageView imgHomeSponsor;

    private LinearLayout llHomeMyFavbookmarks;
    private ImageView imgSettingsBack, btnMyGLGetMore;

    private OverlayNotificationView overlaySponsarView;
    private CommonStringBehavior appCommonString;

    private OnLoadFragment loadFragment;

    public ArrayList<ColorConfiguration> clrsList;

    GridItemClickCommunicator gridItemClickCommunicator;

    /**
     * Implemented by the host activity (cast in onAttach). It receives the name of the fragment
     * the click came from and the clicked home item's target extras.
     */
    public interface GridItemClickCommunicator {
        void onGridItemClicked(String parentFragment, String Data);
    }


    /**
     * The index hashtable gets an unchecked cast to Hashtable<String, TocItem>. Because of erasure
     * the cast cannot fail here, and wrongly typed entries would only fail when read, for example
     * when myFavBookmarks passes the table to the database handler.
     */
    public SubjectAreaHomeScreenFolder(final Hashtable<?, ?> indexToolHash, final ArrayList<ColorConfiguration> clrsList, ArrayList<TocDataNode> alltoolToc) {

        this.allGLToc = alltoolToc;
        this.indexTocHash = (Hashtable<String, TocItem>) indexToolHash;
        this.clrsList = clrsList;
    }

    /**
     * Empty constructor
     */
    public SubjectAreaHomeScreenFolder() {
    }

    /**
     * Toggle for the bookmarks list: true means the next button press fills and shows it, false
     * means the next press hides it.
     */
    private Boolean myLatestContent = true;

    private TextView availableGuidelineCount, textNoGuidelinesDownloadedLabel;

    private LinearLayout llNoGuidelineDownloadedView;

    private TextView textEscGetMoreGlBar, textEscgetMoreBtnText;

    NoGuidelineDownloadedViewBehaviour noGuidelinedownloadedViewBehaviour;

    private boolean isICEdit;

    ProgressDialog progressDialog;

    /**
     * Keeps the dialog in a field so hideProgress can dismiss it. A second call overwrites the
     * field, so only the latest dialog can be dismissed that way.
     */
    public void showProgress(String text) {
        progressDialog = ProgressDialog.show(getActivity(), "", text);
    }

    /**
     * The null check lets this run even when showProgress was never called.
     */
    public void hideProgress() {

        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * "EN" and "DE" pick their own strings; any other language code falls back to English.
     */
    private String getPleaseWaitMsg(String lANG2) {
        if (lANG2.equals("EN")) {
            return getResources().getString(R.string.EN_please_wait);
        } else if (lANG2.equals("DE")) {
            return getResources().getString(R.string.DE_please_wait);
        } else {
            return getResources().getString(R.string.EN_please_wait);
        }
    }

    public static boolean isGLEdit() {
        return isGLEdit;
    }

    /**
     * The host activity must implement all six interfaces cast here. If it misses one, the cast
     * throws a ClassCastException while the fragment is attaching.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = activity.getApplicationContext();
        homeItemClickListener = (OnHomeItemClickListener) activity;
        gridItemClickCommunicator = (GridItemClickCommunicator) activity;
        historyListener = (OnSaveHistoryListener) activity;
        onGetGridSizeInterface = (onGetGridSize) activity;
        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
        loadFragment = (OnLoadFragment) activity;
    }

    private OnHomeItemClickListener homeItemClickListener;

    /**
     * Sets up the second, non-paged grid. Its items come from the behaviour singleton, and a tap
     * passes "SubjectArea" with that item's target extras to the activity. It needs homeBehaviour
     * to be set, so initialiseAllHome calls it last.
     */
    public void setupHomeScreen2020(View view) {
        this.guidelineHomeContainer = view.findViewById(R.id.guidelineHomeContainer);
        this.btnSearchFromHome = view.findViewById(R.id.btnSearchFromHome);
        gridGuidelines = view.findViewById(R.id.gridGuidelines);

        gridGuidelinesList = homeBehaviour.getGridGuidelinesList();
        homeGridAdapter = new HomeGridAdapter(getActivity(), gridGuidelinesList);
        gridGuidelines.setAdapter(homeGridAdapter);

        // Sends the search button to onClick, where it opens fragment 2.
        btnSearchFromHome.setOnClickListener(this);

        gridGuidelines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes gridGuidelinesList directly, which is the same list the
                // HomeGridAdapter was built with.
                Target target = gridGuidelinesList.get(position).getTarget();
                gridItemClickCommunicator.onGridItemClicked("SubjectArea", target.getExtras());
            }
        });
    }

    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ll_home, container, false);

        // The singletons are fetched before initialiseAllHome because that method reads
        // homeBehaviour, dbHandler and appCommonString throughout.
        tempdataManager = new TemporaryDataManager(getActivity());
        try {
            dbHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
            homeBehaviour = SubjectAreaHomeViewBehaviour.getInstance();
            appCommonString = CommonStringBehavior.getInstance();
            noGuidelinedownloadedViewBehaviour = new NoGuidelineDownloadedViewBehaviour();
            downloadViewBehaviour = new AvailableGuidelineViewBehaviour();
        } catch (ResourceNotFoundOrCorruptException e) {
            LogCatManager.printLog(e);
            resourceNotFoundListener.onResourceNotFoundOrCorrupt(e.getMessage());
        }
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

        // The ad banner goes into frame_adBanner. commitAllowingStateLoss lets the transaction
        // commit even if the activity state has already been saved.
        if (homeBehaviour.isAdBannerEnable()) {
            AdBannerFragment adBannerFragment = AdBannerFragment.getInstance(false, "bottom", "Home");
            getFragmentManager().beginTransaction().replace(R.id.frame_adBanner, adBannerFragment).commitAllowingStateLoss();


        }

        // Views must be bound first, because setHomeDDViews needs gridGL, pagerButtons and
        // gridParameterInfo from initialiseAllHome.
        initialiseAllHome(v);
        // Requires arguments that contain "requestView". Every branch rebuilds the grid, and
        // VIEW_HISTORY then replays the saved icon position and id through onItemClicked.
        switch (getArguments().getInt("requestView")) {
            case VIEW_HISTORY:
                setHomeDDViews();

                onItemClicked(getArguments().getString("home_icon_position_clicked"), getArguments().getString("home_icon_id"));
                break;
            case VIEW_TABHOME:
                setHomeDDViews();
                break;
            default:
                setHomeDDViews();
                break;
        }


        // The home screen is locked to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return v;
    }

    /**
     * Binds and styles every home view from the behaviour settings, in this order: navigation bar,
     * search box, the two get-more layouts and their badge, bookmarks button, empty-state panel,
     * folder grid with five pager buttons, sponsor overlay, membership popup and finally the
     * second grid.
     */
    public void initialiseAllHome(View view) {
        drManager = new DrawableManager(context, 0);

        navigationBar = new NavigationBarFragment(homeBehaviour, homeBehaviour.getHomeTitle());
        navigationBar.onCreateView(getActivity(), view, R.id.rl_homeTopBar);

        // The sub-header bar gets a gradient in the app-wide sub-header colour.
        ResourceManager.setDrawable(
                view.findViewById(R.id.rlGlBar),
                ResourceManager.createGradientDrawable(AppCommonUI.getInstance()
                        .getSubHeaderBarColor()));

        edittextHomeSearch = view.findViewById(R.id.edittextHomeSearch);
        final SearchBehavior searchBehave = SearchBehavior.getInstance();
        edittextHomeSearch.setHint(searchBehave.getTitle());
        edittextHomeSearch.setOnClickListener(this);

        btnMyGLGetMore = view.findViewById(R.id.imgGetMoreGL);
        // These two listeners go to onClick, which ignores these view ids. llGLGetMore's listener
        // is replaced further down.
        btnMyGLGetMore.setOnClickListener(this);

        llGLGetMore = view.findViewById(R.id.llGetMoreGL);
        llGLGetMore.setOnClickListener(this);

        rlEscGLGetMore = view.findViewById(R.id.rlEscGetmoreBar);
        llEscGLGetMore = view.findViewById(R.id.llEscGetMoreGL);
        llEscGLGetMore.setOnClickListener(this);

        // Two layouts are possible. The labelled bar (rlEscGLGetMore) or the plain button
        // (llGLGetMore) is shown and the other hidden, and availableGuidelineCount is bound to a
        // different TextView in each branch, so the badge update further down writes to the one on
        // screen.
        if (homeBehaviour.isShowGuidelineMoreGlLabel()) {
            rlEscGLGetMore.setVisibility(View.VISIBLE);
            llGLGetMore.setVisibility(View.GONE);
            llEscGLGetMore.setVisibility(homeBehaviour.isShowGetMoreGL() ? View.VISIBLE : View.GONE);
            // Only the first colour in the behaviour's colour array is used for the background.
            llEscGLGetMore.setBackgroundColor(homeBehaviour.getGuidelineMoreGlLabelBgColor()[0]);

            availableGuidelineCount = view.findViewById(R.id.txtEscNewGLCnt);
            textEscgetMoreBtnText = view.findViewById(R.id.txtEscgetMoreGlBtnText);
            textEscgetMoreBtnText.setText(homeBehaviour.getMoreGlBtnText());
            textEscgetMoreBtnText.setTextColor(homeBehaviour.getMoreGlBtnTextColor());
            textEscgetMoreBtnText.setTextSize(homeBehaviour.getMoreGlBtnTextSize());
            textEscgetMoreBtnText.setTypeface(Typeface.create(homeBehaviour.getMoreGlBtnTextFontFamily(), Typeface.NORMAL));

            textEscGetMoreGlBar = view.findViewById(R.id.textEscGetMoreGlBar);
            textEscGetMoreGlBar.setText(homeBehaviour.getGuidelineMoreGlLabelText());
            textEscGetMoreGlBar.setTextColor(homeBehaviour.getGuidelineMoreGlLabelTextColor());
            textEscGetMoreGlBar.setTextSize(homeBehaviour.getGuidelineMoreGlLabelTextSize());
            textEscGetMoreGlBar.setBackgroundColor(homeBehaviour.getGuidelineMoreGlLabelBgColor()[0]);
            textEscGetMoreGlBar.setTypeface(Typeface.create(homeBehaviour.getGuidelineMoreGlLabelTextFontFamily(), Typeface.NORMAL));
        } else {
            ResourceManager.setDrawable(llGLGetMore, ResourceManager.createRectangleShape(homeBehaviour.getMoreGlBtnBgDefaultColor(), null, homeBehaviour.getMoreGlBtnRediousCorners()));
            llGLGetMore.setVisibility(homeBehaviour.isShowGetMoreGL() ? View.VISIBLE : View.GONE);

            // The half-width option also restyles the search box with the same corner radii, and
            // sets the button to half the screen width in pixels, for example 1080 / 2 = 540.
            if (homeBehaviour.isGLMoreButtonHalfWidth()) {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                ResourceManager.setDrawable(edittextHomeSearch, ResourceManager.createSearchBarRectangleShape(null, homeBehaviour.getMoreGlBtnRediousCorners()));
                llGLGetMore.getLayoutParams().width = screenWidth / 2;
                llGLGetMore.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            rlEscGLGetMore.setVisibility(View.GONE);
            availableGuidelineCount = view.findViewById(R.id.txtNewGLCnt);
        }

        // Replaces the listener set above. With no guidelines to download it shows a one-button
        // popup; otherwise it opens fragment 5. The same logic is repeated for the labelled bar
        // below.
        llGLGetMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countAvailablegl <= 0) {
                    showOneButtonAlert(getActivity(),
                            appCommonString.getAppName(), homeBehaviour
                                    .getNoMoreGlAvailablePopupMsg(),
                            appCommonString.getOkButtonTitle());
                } else {
                    loadFragment.onLoadFragment(5, "");

                }

            }
        });

        llEscGLGetMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countAvailablegl <= 0) {
                    showOneButtonAlert(getActivity(),
                            appCommonString.getAppName(), homeBehaviour
                                    .getNoMoreGlAvailablePopupMsg(),
                            appCommonString.getOkButtonTitle());
                } else {
                    loadFragment.onLoadFragment(5, "");

                }

            }
        });
        // The count is read from the database only when the get-more feature is shown. Otherwise
        // it keeps its current value, 0 on a fresh fragment, and the badge stays hidden.
        if (homeBehaviour.isShowGetMoreGL()) {

            countAvailablegl = dbHandler
                    .getAvailableGLForDownloadCount();
        }
        if (countAvailablegl > 0) {
            availableGuidelineCount.setVisibility(View.VISIBLE);
            availableGuidelineCount.setText(String.valueOf(countAvailablegl));
        } else {
            availableGuidelineCount.setVisibility(View.GONE);
        }

        llHomeMyFavbookmarks = (LinearLayout) view
                .findViewById(R.id.homeMyFavbookmarks);
        btnMyFavouriteBookmarks = (Button) view.findViewById(R.id.btnMyFavouriteBookmarks);

        // The bookmarks list and myFavItem are created only when favourite bookmarks are enabled;
        // myFavBookmarks, run by the button below, uses both.
        if (homeBehaviour.isEnableMyFavBookmark()) {
            homeBehaviour.getBtnMyFavBookmarkBehaviour().apply(btnMyFavouriteBookmarks);
            bitmapsHolder.setBitmap(btnMyFavouriteBookmarks, Constants
                    .getAssociationHomeViewImagesPath()
                    + File.separator
                    + homeBehaviour.getBtnMyFavBookmarksBtnBackgroundImage());

            myLatestBookmarksList = (ListView) view
                    .findViewById(R.id.myLatestBookmarksList);
            myFavItem = new ArrayList<BookmarkDataNode>();

        }

        btnMyFavouriteBookmarks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myFavBookmarks();

            }
        });

        gridGL = (PagedDragDropGrid) view
                .findViewById(R.id.gridGL);


        llNoGuidelineDownloadedView = (LinearLayout) view
                .findViewById(R.id.llNoGlDownloadView);
        textNoGuidelinesDownloadedLabel = (TextView) view
                .findViewById(R.id.textNoGuidelinesDownloadedLabel);
        btnDownloadNewGuidelinesButton = (Button) view
                .findViewById(R.id.btnDownloadNewGuidelinesButton);
        btnAccessToolsButton = (Button) view
                .findViewById(R.id.btnAccessToolsButton);

        // Buttons on the empty-state panel: one opens the guideline download screen (fragment 5),
        // the other opens fragment 32.
        btnDownloadNewGuidelinesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment.onLoadFragment(5, "");
            }
        });

        btnAccessToolsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFragment.onLoadFragment(32);
            }
        });

        // The activity works out the grid's size for this screen. The result sets the layout
        // parameters here and gives the density folder name to the adapter.
        gridParameterInfo = onGetGridSizeInterface
                .getGridSizeInfo(gridGL);
        gridGL.setLayoutParams(gridParameterInfo.getParameters());

        gridGL.setClickListener(this);
        // Five page-indicator buttons are handed to the adapter.
        pagerButtons = new Button[5];
        pagerButtons[0] = (Button) view.findViewById(R.id.btnGLPage_1);
        pagerButtons[1] = (Button) view.findViewById(R.id.btnGLPage_2);
        pagerButtons[2] = (Button) view.findViewById(R.id.btnGLPage_3);
        pagerButtons[3] = (Button) view.findViewById(R.id.btnGLPage_4);
        pagerButtons[4] = (Button) view.findViewById(R.id.btnGLPage_5);
        // Each fresh view starts outside edit mode. Because isGLEdit is static, this also clears
        // any flag left by an earlier instance.
        isGLEdit = false;
        isICEdit = false;

        // The adapter built here starts with the current glConfig (empty at this point).
        // setHomeDDViews then replaces it with one built from the stored config.
        gridGLAdapter = new SubjectAreaFolderGridAdapter(this, context, pagerButtons, false, glConfig, 0,
                itemsinSGLPage, gridParameterInfo.getDensityFolderName(), Constants.IS_HOME_ICON_DELETE);
        gridGL.setAdapter(gridGLAdapter);

        new GoogleAnalyticsTracker(getActivity());

        SponsarImageBehavior sponsarImageBehavior = homeBehaviour.getSponsor();

        // The sponsor overlay is built only when the behaviour has a sponsor that is enabled. Its
        // content image is loaded without a size bound, and the two arrow images are loaded at the
        // open/close button size.
        if (sponsarImageBehavior != null && sponsarImageBehavior.isEnable()) {
            overlaySponsarView = view.findViewById(R.id.ovrelaySponsor);


            BitmapDrawable upSourceImage = bitmapsHolder
                    .loadBitmapSynchWithoutBound(Constants
                            .getAssociationHomeViewImagesPath() + '/'
                            + sponsarImageBehavior.getSponsorImage());
            overlaySponsarView.setContentImageDrawable(upSourceImage);
            // Turns the button size from dp into pixels using the display density; for example 40
            // dp at density 2.0 gives 80 px.
            overlaySponsarView.setOpenCloseButtonHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sponsarImageBehavior.getOpenCloseButtonSize(), getResources().getDisplayMetrics()));
            overlaySponsarView.setCloseSliderImageDrawable(bitmapsHolder
                    .loadBitmapSynch(Constants
                            .getAssociationHomeViewImagesPath() + '/'
                            + sponsarImageBehavior.getDownArrow(), sponsarImageBehavior.getOpenCloseButtonSize()));
            overlaySponsarView.setOpenSliderImageDrawable(bitmapsHolder
                    .loadBitmapSynch(Constants
                            .getAssociationHomeViewImagesPath() + '/'
                            + sponsarImageBehavior.getUpArrow(), sponsarImageBehavior.getOpenCloseButtonSize()));

            overlaySponsarView.setManualOpen(true);
            // 0 = initial state, 100 = last opened, 101 = last closed
            if (Constants.homeSponsorOpenState == 0 || Constants.homeSponsorOpenState == 100) {
                overlaySponsarView.setAutomaticOpen(true);
            } else {
                overlaySponsarView.setAutomaticOpen(false);
            }
            // A positive duration starts the overlay's counter. A duration of zero or less turns
            // off automatic opening even if the saved state above allowed it.
            if (sponsarImageBehavior.getDuration() > 0) {
                overlaySponsarView.setCounter(sponsarImageBehavior.getDuration());
            } else {
                overlaySponsarView.setAutomaticOpen(false);
            }

            // These callbacks record the last open or close in the static Constants field, so the
            // next home screen created in the process opens by itself only if the user last left
            // the overlay open.
            overlaySponsarView.setOnViewOpenListener(new Callback() {
                @Override
                public Object callback(Object... values) {
                    Constants.homeSponsorOpenState = 100;
                    return null;
                }
            });
            overlaySponsarView.setOnViewCloseListener(new Callback() {
                @Override
                public Object callback(Object... values) {
                    Constants.homeSponsorOpenState = 101;
                    return null;
                }
            });

            // load is called after every setter so that the overlay starts with its images, sizes
            // and listeners all in place.
            overlaySponsarView.load();

        }

        // The object was just created, so the null check always passes. The popup only shows when
        // its behaviour enables it.
        objMembeerShipPopupBehaviourAlert = new MembershipAlertPopupBehaviour();

        if (objMembeerShipPopupBehaviourAlert != null) {

            if (objMembeerShipPopupBehaviourAlert.isEnableMembershipPopup()) {
                showMemmerShipAlert(objMembeerShipPopupBehaviourAlert
                                .getMembershipAlertButtons(), appCommonString
                                .getAppName(),
                        objMembeerShipPopupBehaviourAlert.getMembershipAlertMessage());

            }
        }


        setupHomeScreen2020(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads "subject_area_config" from temporary storage, connecting before the read and closing
     * after it, then builds a fresh adapter from it and shows the grid from page 0. It depends on
     * pagerButtons and gridParameterInfo from initialiseAllHome.
     */
    public void setHomeDDViews() {

            System.gc();
            tempdataManager.connectDB();
            glConfig = tempdataManager.getString("subject_area_config");
            tempdataManager.closeDB();
            gridGLAdapter = new SubjectAreaFolderGridAdapter(this, context, pagerButtons, false, glConfig, 0,
                    itemsinSGLPage, gridParameterInfo.getDensityFolderName(), Constants.IS_HOME_ICON_DELETE);

            // The active page is reset before the adapter is set, so scrollToPage and the refresh
            // both start from the first page.
            gridGL.mActivePage = 0;
            gridGL.setAdapter(gridGLAdapter);
            gridGL.scrollToPage(gridGL.mActivePage);
            gridGL.notifyDataSetChanged();


            // Stops any animations still running on the inner grid before the grid is made
            // visible.
            gridGL.grid.cancelAnimations();
            gridGL.setVisibility(View.VISIBLE);



    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Saves a history entry with an empty item name, which stands for the plain home screen.
     */
    @Override
    public void saveInHistory() {

        HomeScreenHistoryPiece homeScreenhistoryPiece = new HomeScreenHistoryPiece();
        homeScreenhistoryPiece.setPosItemName("");
        historyListener.onSaveHistory(homeScreenhistoryPiece);
    }

    /**
     * Same as the override above, but it records the clicked icon's id so the screen can be
     * restored to that item.
     */
    public void saveInHistory(String ItemID) {

        HomeScreenHistoryPiece homeScreenhistoryPiece = new HomeScreenHistoryPiece();
        homeScreenhistoryPiece.setPosItemName(ItemID);
        historyListener.onSaveHistory(homeScreenhistoryPiece);

    }

    /**
     * While the static edit flag is set, a tap only clears it and saves positions through
     * editGRID. Otherwise the activity gets the item string to open that folder.
     */
    @Override
    public void onItemClicked(String GLITEM, String homeIconID) {

        if (isGLEdit()) {
            isGLEdit = false;
            editGRID(gridGL, false, true);
        } else {
            homeItemClickListener.handleSubjectAreaFolderIconsClick(GLITEM);
        }

    }

    /**
     * The context parameter is not used; the dialog is shown through this fragment's fragment
     * manager, and its callback only returns true.
     */
    public void showOneButtonAlert(final Context context, final String title, String msg, String okbtnTitle) {
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(msg, new Callback() {
            @Override
            public Object callback(Object... values) {
                return true;
            }
        });
        messageAlertDialog.setTitle(title);
        messageAlertDialog.setPositiveButtonText(okbtnTitle);
        messageAlertDialog.show(getFragmentManager().beginTransaction(), "dialog", true);

    }

    /**
     * Reads the adapter's own edit flag, which is separate from the static isGLEdit that
     * onItemClicked checks.
     */
    public boolean isGlEdit() {
        return gridGLAdapter.isEdit;
    }

    @Override
    public void onParentClicked(int position) {
    }

    private AutoCompleteTextView edittextHomeSearch;
    private AutoCompleteTextView edittextESCVSearch;

    /**
     * Shows and styles the empty-state panel from its behaviour, applies the behaviours of its two
     * buttons, then hides the grid and the favourite-bookmarks container.
     */
    void loadEmptyGLHomeScreen() {
        llNoGuidelineDownloadedView.setVisibility(View.VISIBLE);
        llNoGuidelineDownloadedView
                .setBackgroundColor(noGuidelinedownloadedViewBehaviour
                        .getNoGLDownloadedViewBgColor()[0]);

        textNoGuidelinesDownloadedLabel
                .setText(noGuidelinedownloadedViewBehaviour
                        .getNoGllabelText());
        textNoGuidelinesDownloadedLabel
                .setTextColor(noGuidelinedownloadedViewBehaviour
                        .getNoGllabelTextColor());
        textNoGuidelinesDownloadedLabel
                .setTextSize(noGuidelinedownloadedViewBehaviour
                        .getNoGllabelTextSize());

        textNoGuidelinesDownloadedLabel
                .setTypeface(Typeface.create(
                        noGuidelinedownloadedViewBehaviour
                                .getNoGllabelTextFontFamily(),
                        Typeface.NORMAL));

        noGuidelinedownloadedViewBehaviour
                .getAccessToolButton().apply(btnAccessToolsButton);
        noGuidelinedownloadedViewBehaviour
                .getDownloadGlButton().apply(btnDownloadNewGuidelinesButton);

        gridGL.setVisibility(View.GONE);
        llHomeMyFavbookmarks.setVisibility(View.GONE);
    }

    /**
     * Runs on every press of the bookmarks button. It reloads the bookmark list from the database
     * each time, asking for 4 in "asc" order, then alternates between showing and hiding the list
     * using myLatestContent.
     */
    void myFavBookmarks() {

        myFavItem.clear();
        // The handler's result replaces myFavItem, so the click listener below reads the list that
        // the adapter was built from.
        myFavItem
                = dbHandler.giveLastBookmarks(4, "asc",
                myFavItem, 0, indexTocHash, clrsList, Constants.LANGUAGE_NAME);

        mFBAdapter = new FavouriteBookmarksAdapter(
                getActivity(),
                R.layout.my_favourite_bookmarks_list_item,
                myFavItem);

        if (myLatestContent) {
            myLatestBookmarksList.setAdapter(mFBAdapter);
            myLatestBookmarksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    BookmarkDataNode node = myFavItem.get(position);
                    // Hands the first bookmark of the tapped node, its item type and the row
                    // position to the callback registered with setFavBookmarkClick.
                    favBookmarkClick.onFavBookmarkClick(node.getGuidelineID(), node.getBookmarks().get(0), node.getItemType(), position);
                }
            });
            // With no bookmarks the list stays as it was and a popup shows instead; the flag still
            // flips, so the next press goes to the hide branch.
            if (mFBAdapter.getCount() <= 0) {
                showOneButtonAlert(context,
                        appCommonString.getAppName(), homeBehaviour
                                .getNoMoreGlAvailablePopupMsg(),
                        appCommonString.getOkButtonTitle());
            } else {
                myLatestBookmarksList.setVisibility(View.VISIBLE);
            }

            myLatestContent = false;
        } else {
            // On the hide press the list is also reloaded, and the popup shows again if it is
            // empty.
            if (mFBAdapter.getCount() <= 0) {
                showOneButtonAlert(context,
                        appCommonString.getAppName(), homeBehaviour
                                .getNoMoreGlAvailablePopupMsg(),
                        appCommonString.getOkButtonTitle());
            }
            myLatestContent = true;
            myLatestBookmarksList.setVisibility(View.GONE);
        }

    }

    /**
     * Must be called before any bookmark row is tapped, because the row click handler calls
     * favBookmarkClick directly.
     */
    public void setFavBookmarkClick(FavBookmarkClickInterface favBookmarkClick) {
        this.favBookmarkClick = favBookmarkClick;
    }

    public interface FavBookmarkClickInterface {
        void onFavBookmarkClick(String selectedId, String name, int Page, int offset);
    }

    /**
     * alertButtons must have at least three entries: entry 0 becomes the positive button, entry 1
     * the neutral and entry 2 the negative, in the order of the three callbacks. An onClick value
     * of -1 means the button only closes the dialog; any other value is a fragment id to load.
     */
    public void showMemmerShipAlert(ArrayList<AlertButton> alertButtons,
                                    final String title, final String msg) {
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(msg, new Callback() {
            @Override
            public Object callback(Object... values) {
                if (alertButtons.get(0).getOnClick() != -1) {
                    loadFragment.onLoadFragment(alertButtons.get(0).getOnClick());
                }
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... values) {
                if (alertButtons.get(1).getOnClick() != -1) {
                    loadFragment.onLoadFragment(alertButtons.get(1).getOnClick());
                }
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... values) {
                // The third button also passes the do-not-ask-again message and the first button's
                // text as extra arguments with the fragment id.
                if (alertButtons.get(2).getOnClick() != -1) {

                    if (objMembeerShipPopupBehaviourAlert == null) {
                        objMembeerShipPopupBehaviourAlert = new MembershipAlertPopupBehaviour();
                    }
                    loadFragment.onLoadFragment(alertButtons.get(2).getOnClick(), new Object[]{objMembeerShipPopupBehaviourAlert.getDoNotAskMeAgainAlertMessage(), objMembeerShipPopupBehaviourAlert.getMembershipAlertButtons().get(0).getText()});
                }
                return null;
            }
        });
        // A null title leaves the dialog's default title unchanged.
        if (title != null) {
            messageAlertDialog.setTitle(title);
        }
        messageAlertDialog.setPositiveButtonText(alertButtons.get(0).getText());
        messageAlertDialog.setNeutralButtonText(alertButtons.get(1).getText());
        messageAlertDialog.setNegativeButtonText(alertButtons.get(2).getText());
        messageAlertDialog.show(getFragmentManager().beginTransaction(), "dialog", true);
    }

    /**
     * Callback declared here that receives a requested view and a delete flag.
     */
    public interface onHomeItemClicked {
        void loadViews(int requestView, int isDelete);
    }
}
