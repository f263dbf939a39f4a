package com.norvato.bruckmeier.arzneimittel_pocket;
import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.appbehavior.ExtraViewOnStart;
import com.brimemex.bottom_tab_bar.TabBar;
import com.brimemex.bottom_tab_bar.TabbarCreatedListener;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.get_more_association.AvailableGuidelineScreen;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.guideline_update.CheckForUpdate;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.BbToolsManager;
import com.brimemex.infoview.InfoScreen;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.infoview.SettingManager;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintTocItemClickListener;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.notes_bookmarks.NotesBookmarksExpandListView;
import com.brimemex.olddatabasemodule.OldDatabaseBackup;
import com.brimemex.pharma_homescreen.DynamicDropDown;
import com.brimemex.pharma_homescreen.HomeViewFragment;
import com.brimemex.search.Search;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.update.ContentUpdateManager;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;
import java.util.ArrayList;
import java.util.Hashtable;

public class MainActivity extends Activity implements onRefreshContentWebView, TocLoader.interfaceTocItemClickListener,
        NotesBookmarksExpandListView.NotesBookmarkClickInterface, DragDropGrid.ClickMessenger, GLGridAdapter.MsgSender,
        ContentView.NoteBookmarkInteface, OnHomeClickListener, Search.OnSearchItemClick,
        DynamicTocLoader.onAsynchTaskConcluded, HomeMainClass.onHomeItemClicked, TabBar.Tabbarinterface, OnLoadFragment,
        OnSaveHistoryListener, Animator.AnimatorListener, OnHomeItemClickListener, HomeViewFragment.HomeViewClick,
        SocialMediaPopupView.OnPopupViewClick, DynamicDropDown.DropDownViewClick, OnUpdateContentListener,
        ResourceNotFoundOrCorruptListener, ContinueButtonListener, LanguageChangeListener, TabbarCreatedListener,
        FragmentChange, ExceptionListener, PageChangedListener, AppResumeListener, ImprintTocItemClickListener,
        BaseFragment.FragmentStopListener, NavigationLeftButtonClickListener, pdfViewer, onBackupRestoreCall,
        onGetGridSize, OnSelectedGLDownload, NewsFragment.NewsClickInterface, NewsContentView.NewsContent,
        HomeMainClass.FavBookmarkClickInterface, InteractiveToolsFragment.InteractiveToolClickInterface,
        OnSelectedFIDownload, OnSelectedUpdateDownload, OnFIDownloadComplete, OnGuidelineDownloadComplete,
        SubjectAreaHomeScreenFolder.GridItemClickCommunicator {
    boolean isclickingHistoryTab = false;
    AppInfoManager appInfoManager;
    HomeScreenDatabaseHandler homeScreenDatabaseHandler;
    private TemporaryDataManager tempdataManager;
    public ArrayList<TocDataNode> allGLToc;
    public Hashtable<?, ?> indexTocHash;
    public Hashtable<?, ?> indexToolHash;
    public static int deviceType;
    private int animSlideIn;
    private int animSlideOut;
    public TabBar tabBar;
    public int openedTocItemBackground;
    private RelativeLayout splashScreenContainer;
    private SplashScreenFragment splashFragment;
    static MainActivity mainCtx;
    com.brimemex.utils.network.NetworkManager networkManager;
    private UserAccountInfoManager UAInfo;
    ContentUpdateManager contentUpdateManager;
    private InfoScreen infoScreenFragment;
    private SettingManager settingFragment;
    private AvailableGuidelineScreen availableGlDownloadScreenFragment;
    private Search searchFragment;
    private BbToolsManager bbToolsFragment;
    private int current_view = -1;
    private TocLoader tocLoaderFragment;
    private int currentFragment = -1;
    public static boolean isManualUpdate = false;
    private CommonStringBehavior appCommonString;
    CheckForUpdate checkForUpdate;
    private AppCommonUI appCommonUI;
    private boolean goToSettingView = false;


    /**
     * Each loader sets currentFragment and current_view to fixed codes, which must match what the
     * tab bar and history expect. Search uses fragment 126 with view 2, second search 36, info 6,
     * settings 10, tools 12.
     */
    private void loadSearch(int requestFrom, int whichSearch, String searchTag, int positionOfClickedItem) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }

        searchFragment = new Search(allGLToc, indexTocHash);
        Bundle searchData = new Bundle();
        searchData.putInt("requestFrom", requestFrom);
        searchData.putInt("whichSearch", whichSearch);
        searchData.putString("searchTag", searchTag);
        searchData.putInt("itemPosition", positionOfClickedItem);

        searchFragment.setArguments(searchData);

        // commitAllowingStateLoss lets the change run after state is saved, but it is lost if the
        // activity is then restored.
        getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, searchFragment)
                .commitAllowingStateLoss();
        currentFragment = 126;
        current_view = 2;

        if (tabBar != null) {
            tabBar.setCurrentView(2);
        }
    }
    private void loadSecondSearch(int requestFrom, int whichSearch, String searchTag) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }

        searchFragment = new Search(allGLToc, indexTocHash);
        Bundle searchData = new Bundle();
        searchData.putInt("requestFrom", requestFrom);
        searchData.putInt("whichSearch", whichSearch);
        searchData.putString("searchTag", searchTag);
        searchData.putBoolean("secondSearch", true);

        searchFragment.setArguments(searchData);

        getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, searchFragment)
                .commitAllowingStateLoss();
        currentFragment = 126;
        current_view = 36;

        if (tabBar != null) {
            tabBar.setCurrentView(36);
        }
    }

    private void loadInfoView(int requestFrom) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        infoScreenFragment = new InfoScreen();
        Bundle inbundle = new Bundle();
        // The bundle is built but never attached to the info fragment.
        inbundle.putInt("requestFrom", requestFrom);

        getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, infoScreenFragment)
                .commitAllowingStateLoss();
        currentFragment = 109;
        current_view = 6;

        if (tabBar != null) {
            tabBar.setCurrentView(6);
        }
    }

    private void loadAvailableGlDownloadView(ArrayList<Integer> selectedGlNo) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        availableGlDownloadScreenFragment = new AvailableGuidelineScreen();
        Bundle availableGlDownloadData = new Bundle();
        availableGlDownloadData.putIntegerArrayList("selectedGlNo", selectedGlNo);
        availableGlDownloadScreenFragment.setArguments(availableGlDownloadData);

        getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, availableGlDownloadScreenFragment)
                .commitAllowingStateLoss();
        currentFragment = 139;
        current_view = 35;

        if (tabBar != null) {
            // Passing -1 removes any tab highlight, because the download screen has no tab of its
            // own.
            tabBar.highLightTabBar(-1);
        }
    }

    private void showInitialViews() {

        appCommonUI=AppCommonUI.getInstance();

        int viewid = getIntent().getIntExtra("viewid", -1);

        ExtraViewOnStart extraViewOnStart = appCommonUI.getExtraViewOnStart();
        // Order decides which view opens first: a configured extra view (skipped on first open),
        // then a pending settings request, then a view id from the intent, and only then the home
        // screen for a logged-in user.
        if (!appInfoManager.getFirstOpenStatus() && extraViewOnStart != null && extraViewOnStart.isEnable()) {
            loadView(extraViewOnStart.getTarget().getId(), -1, extraViewOnStart.getTarget().getExtras());
        } else if (goToSettingView) {
            loadSettingsView();
        } else if (viewid != -1) {
            // Setting this flag stops the view loaded next from being saved into history.
            this.isclickingHistoryTab = true;
            loadView(viewid, -1, (Object[]) null);
        } else {
            UAInfo = new UserAccountInfoManager(MainActivity.this);
            if (!UAInfo.isLoggedIn()) {
                // A user who is not logged in returns here, so the progress is not hidden, no
                // backup restore runs and the database migration check is skipped.
                return;
            }
            try {
                int homeViewScreenType = appCommonUI.getAppType();
                if(homeViewScreenType == 1)
                {
                    // The home screen is reloaded only when it is not already the current view
                    // (0).
                    if (current_view != 0) {

                        isclickingHistoryTab = true;
                        if(SubjectAreaTOCViewBehaviour.getInstance().isEnable())
                            loadSubjectAreaHomeView(1,"");
                        else
                            loadHomeView(0,"");
                    }
                }
                else if(homeViewScreenType == 2)
                {
                    if (current_view != 0) {

                        isclickingHistoryTab = true;
                        loadHomeViewPharma();
                    }
                }
            } catch (Exception e) {
                LogCatManager.printLog(e);
            }
        }

        hideProgress();
        onBackupRestore();

        // The migration flag is read in its own open/close pair so the database is not held open
        // while the backup thread runs.
        tempdataManager.connectDB();
        boolean isDatashiftingCompleted = tempdataManager.getBoolean("db_shifted_done");
        tempdataManager.closeDB();

        // move data from the old database in the background
        if (!isDatashiftingCompleted) {

            // The old-database copy runs off the UI thread and uses the static mainCtx, which must
            // already be set.
            new Thread() {
                @Override
                public void run() {

                    new OldDatabaseBackup(mainCtx, homeScreenDatabaseHandler, allGLToc);
                }

            }.start();
        }
    }

    @Override
    public void onAsychCompleted(ArrayList<TocDataNode> allGLTOCTemp, Hashtable indexTOCHashTemp, Hashtable indexToolHashTemp) {
        // The null check is on the existing allGLToc field, not the incoming list, so a first load
        // with a null index table shows the error and does not build the TOC.
        if (allGLToc == null && indexTOCHashTemp == null) {
            Constants.showOkButtonText("Toc database is not loaded from main source",mainCtx);
        } else {
            allGLToc = allGLTOCTemp;
            indexTocHash = indexTOCHashTemp;
            indexToolHash = indexToolHashTemp;

            // The TOC data must be assigned before showInitialViews, which loads views and starts
            // the old-database backup with allGLToc.
            tocLoaderFragment = new TocLoader(this, allGLToc, indexTocHash, indexToolHash, -1);
            showInitialViews();
        }
    }

    public void loadSplashViewFragment(String guidelineNo, int requestScreen) {

        // splashVisible is reset to false when showing the splash as well as when removing it.
        Constants.splashVisible = false;
        splashScreenContainer = (RelativeLayout) findViewById(R.id.layoutSplashContainer);
        // show the splash container
        splashScreenContainer.setVisibility(View.VISIBLE);
        splashScreenContainer.removeAllViews();
        splashFragment = new SplashScreenFragment();

        Bundle splashData = new Bundle();
        splashData.putString("guidelineNO", guidelineNo);
        splashData.putInt("splashType", requestScreen);

        splashFragment.setArguments(splashData);

        // An empty placeholder fragment is committed into the container before the animated
        // replace, so the splash slides in over an existing fragment.
        getFragmentManager().beginTransaction().add(R.id.layoutSplashContainer, new Fragment())
                .commit();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .replace(R.id.layoutSplashContainer, splashFragment)
                .commitAllowingStateLoss();
    }

    /**
     * While the welcome splash is removed, a settings request opens settings with the current
     * animations; otherwise the next transition slides from the bottom. Both cases then set
     * left-slide animations for later views.
     */
    public void removeWelcomeSplash() {
        if (goToSettingView) {
            loadSettingsView();
        } else {
            animSlideIn = R.anim.slide_in_bottom;
            animSlideOut = R.anim.slide_out_bottom;
        }
        // Requires an earlier loadSplashViewFragment call; otherwise splashFragment and
        // splashScreenContainer are null.
        getFragmentManager().beginTransaction().remove(splashFragment).commitAllowingStateLoss();
        splashScreenContainer.setVisibility(View.GONE);
        animSlideIn = R.anim.slide_in_left;
        animSlideOut = R.anim.slide_out_left;
        Constants.splashVisible = false;
    }



    public void addNewGuideline(String guidelineNo, boolean isTitleGuidelineCalledThis) {

        tempdataManager.connectDB();
        String initialGuidelineIcons = tempdataManager.getString("guidelines_config");
        tempdataManager.closeDB();

        // Only a guideline number not yet present as an entry followed by "#" is added; otherwise
        // the stored string is written back unchanged.
        if (!initialGuidelineIcons.contains(guidelineNo + "#")) {


            // Stored layout is pages joined by "%%", each page a run of "page;glno#" entries, so
            // only the text after the last ";" of each entry is kept.
            String[] pages = initialGuidelineIcons.split("%%");
            ArrayList<String> allGuideline = new ArrayList<>();
            // A title guideline goes in front of every existing icon; any other guideline is
            // appended after them.
            if (isTitleGuidelineCalledThis) {
                allGuideline.add(guidelineNo);
            }
            for (int i = 0; i < pages.length; i++) {
                String[] tempInfo = pages[i].split("#");

                for (int j = 0; j < tempInfo.length; j++) {
                    // Splitting on "#" leaves an empty piece after the trailing separator, which
                    // is skipped here.
                    if (!tempInfo[j].equals("")) {
                        String itemInfo = tempInfo[j];

                        //entries are page;glno
                        int beginIndex = itemInfo.lastIndexOf(";");
                        allGuideline.add(itemInfo.substring(beginIndex + 1, itemInfo.length()));
                    }
                }

            }
            if (!isTitleGuidelineCalledThis) {
                allGuideline.add(guidelineNo);
            }
            initialGuidelineIcons = "";
            int page = 1;

            int totalItem = 1;
            for (int i = 0; i < allGuideline.size(); i++) {

                // The first page takes entries while totalItem is 1..itemsinSGLPage. The page
                // break resets totalItem to 0, not 1, so each later page holds one more entry than
                // the first; with itemsinSGLPage 4, seven guidelines become 4 on page 1 and 3 on
                // page 2.
                if (totalItem <= Constants.itemsinSGLPage) {
                    initialGuidelineIcons = initialGuidelineIcons + page + ";" + allGuideline.get(i) + "#";
                    totalItem++;
                } else {
                    // A new page starts with "%%" directly after the previous "#", giving for
                    // example "1;a#1;b#%%2;c#".
                    initialGuidelineIcons = initialGuidelineIcons + "%%";
                    page = page + 1;

                    initialGuidelineIcons = initialGuidelineIcons + page + ";" + allGuideline.get(i) + "#";
                    totalItem = 0;
                }
            }


        }

        // The whole config string is rewritten on every call, even when nothing was added.
        tempdataManager.connectDB();
        tempdataManager.setString("guidelines_config", initialGuidelineIcons);
        tempdataManager.closeDB();

        LogCatManager.printLog("guideline icon added from main activity->"+guidelineNo);
    }


    public void checkForUpdates() {
        // The update manager is created with mainCtx before it is set to this activity, so on the
        // first call it gets the previous value, possibly null.
        contentUpdateManager = new ContentUpdateManager(mainCtx);
        mainCtx = this;

        ContentUpdateBehavior contentUpdateBehavior = ContentUpdateBehavior.getInstance();
        networkManager = new com.brimemex.utils.network.NetworkManager(mainCtx);

        // On Wi-Fi an update runs only when content updates are enabled. On mobile data, cellular
        // permission alone decides. Popups appear only for manual updates.
        if (networkManager.isInternetConnectedThroughWifi()) {
            if (contentUpdateBehavior.isEnable())
                updateContent(contentUpdateBehavior);

        } else if (networkManager.isInternetConnectedThroughMobile()) {

            if (appInfoManager.canDownloadOverCellular()) {
                updateContent(contentUpdateBehavior);

            } else {
                if (isManualUpdate) {

                    showPopUp(appCommonString.getCellularNetworkMsg());
                }
            }
        } else {
            if (isManualUpdate) {

                showPopUp(appCommonString.getInternetConnectionMessage());
            }
        }


    }

    private void updateContent(ContentUpdateBehavior contentUpdateBehavior) {
        // A new TemporaryDataManager replaces the field shared with the other methods here.
        tempdataManager = new TemporaryDataManager(mainCtx);

        // The test flag chooses which bucket base path CheckForUpdate reads from.
        if (Constants.SERVER_UPDATE_TEST_PHASE_ON) {
            checkForUpdate = new CheckForUpdate(mainCtx, this, tempdataManager, networkManager, contentUpdateBehavior.getContentUpdateTestingBasePathOnBucket(), isManualUpdate, this);
        } else {
            checkForUpdate = new CheckForUpdate(mainCtx, this, tempdataManager, networkManager, contentUpdateBehavior.getContentUpdateBasePathOnBucket(), isManualUpdate, this);
        }
    }

    private void loadSettingsView() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }

        current_view = 10;
        settingFragment = new SettingManager(deviceType,mainCtx);
        // Device type 1 puts settings in the slave container beside the main one; other types
        // replace the main container.
        if (deviceType == 1) {

            getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, settingFragment)
                    .commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, settingFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = 110;

        // The tab bar is already null-checked; any NullPointerException from setCurrentView is
        // reported with code 103.
        try {
            if (tabBar != null) {
                tabBar.setCurrentView(10);
            }
        } catch (NullPointerException e) {
            onException(e, 103);
        }

    }



    public void loadBBToolsView(ArrayList<Integer> expandedGroupPosition) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }

        bbToolsFragment = new BbToolsManager(deviceType);

        // With no expanded groups, no arguments are set and the tools fragment opens in its
        // default state.
        if (expandedGroupPosition != null) {
            Bundle bbToolsData = new Bundle();
            bbToolsData.putIntegerArrayList("ExpandedItem", expandedGroupPosition);
            bbToolsFragment.setArguments(bbToolsData);
        }
        // As with settings, device type 1 uses the slave container.
        if (deviceType == 1) {

            getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, bbToolsFragment)
                    .commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, bbToolsFragment)
                    .commitAllowingStateLoss();

        }
        currentFragment = 119;
        current_view = 12;

        if (tabBar != null) {
            tabBar.setCurrentView(12);
        }
    }

    /**
     * @param requestView  kind of toc request (1001 - 1006)
     * @param homeIconType home icon type
     * @param itemId       item id, also used for the splash view
     * @param pattern      search pattern or dotted toc position
     * @param tocExpandAt  toc expand position
     * @param isSingleToc  true/false
     */
    public void LoadTocView(int requestView, String homeIconType, String itemId, String pattern, String tocExpandAt, boolean isSingleToc) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        Bundle tocData = new Bundle();

        // The splash for this item is shown before the TOC fragment is committed, so it covers the
        // transition.
        loadSplashView(itemId, 1);

        switch (requestView) {

            case 1001:

                tocData.putInt("requestView", requestView);

                tocData.putString("homeIconType", homeIconType);
                tocData.putString("ItemID", itemId);
                tocData.putString("tocExpandAt", tocExpandAt);

                break;
            case 1002:

                tocData.putInt("requestView", requestView);

                break;

            case 1003: {

                tocData.putInt("requestView", requestView);
                tocData.putInt("GLNo", 0);
                tocData.putString("pattern", pattern);
                break;
            }
            case 1004: {

                String[] tocExpandAtPos = pattern.split("\\.");
                int ggParent = 0;
                int gParent = Integer.valueOf(tocExpandAtPos[0]) - 1;
                int parent = Integer.valueOf(tocExpandAtPos[1]) - 1;
                int child = Integer.valueOf(tocExpandAtPos[2]) - 1;
                int childpos = Integer.valueOf(tocExpandAtPos[3]) - 1;

                tocData.putInt("ggParent", ggParent);
                tocData.putInt("gParent", gParent);
                tocData.putInt("parent", parent);
                tocData.putInt("child", child);
                tocData.putInt("child2Pos", childpos);
                tocData.putInt("requestView", requestView);
                tocData.putInt("GLNo", 0);
                tocData.putString("pattern", pattern);

                break;

            }

            case 1005: {
                // An empty pattern clears the stored background marker to -1; otherwise six
                // numbers are needed. The first two are taken as they are and the last four are
                // shifted from 1-based to 0-based, so "0.7.1.1.2.3" gives ggParent 0, tocExpandAt
                // 7, gParent 0, parent 0, child 1, child2Pos 2.
                if (!pattern.equals("")) {
                    String[] tocExpandAtPos = pattern.split("\\.");

                    int ggParent = Integer.valueOf(tocExpandAtPos[0]);
                    int tempOpenedTocItemBackground = Integer.valueOf(tocExpandAtPos[1]);
                    int gParent = Integer.valueOf(tocExpandAtPos[2]) - 1;
                    int parent = Integer.valueOf(tocExpandAtPos[3]) - 1;
                    int child = Integer.valueOf(tocExpandAtPos[4]) - 1;
                    int childpos = Integer.valueOf(tocExpandAtPos[5]) - 1;

                    tocData.putInt("ggParent", ggParent);
                    tocData.putInt("tocExpandAt", tempOpenedTocItemBackground);
                    tocData.putInt("gParent", gParent);
                    tocData.putInt("parent", parent);
                    tocData.putInt("child", child);
                    tocData.putInt("child2Pos", childpos);

                } else {
                    openedTocItemBackground = -1;
                }
                // On a non-empty pattern this passes the field's value from earlier calls, not the
                // second number of the pattern.
                tocData.putInt("openedTocBackgroundColor", openedTocItemBackground);
                tocData.putInt("requestView", requestView);
                tocData.putInt("GLNo", 0);
                tocData.putString("pattern", pattern);
                break;
            }

            case 1006: {

                tocData.putInt("requestView", requestView);
                tocData.putInt("GLNo", 0);
                tocData.putBoolean("isSingleToc", isSingleToc);
                break;
            }
            default:
                tocData.putInt("requestView", requestView);
                break;
        }

        // The fragment is built after the switch so the -1 set in case 1005 reaches the
        // constructor.
        tocLoaderFragment = new TocLoader(this, allGLToc, indexTocHash, indexToolHash, openedTocItemBackground);
        tocLoaderFragment.setArguments(tocData);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(animSlideIn, animSlideOut);
        // Only TOC views join the back stack; every other loader here replaces the container
        // without one.
        ft.replace(R.id.frameTopContainer, tocLoaderFragment).addToBackStack(null)
                .commitAllowingStateLoss();
        currentFragment = 127;

        if (tabBar != null) {
            tabBar.setCurrentView(1);
        }
    }


    public void LoadTocView(int requestView, String itemId, String previousDirect, String tocExpandAt) {
        // current_view is set after the delegated load returns.
        LoadTocView(requestView, itemId, tocExpandAt, -1, false, -1, previousDirect, "");
        current_view = 1;

    }
    /**
     * Replaces the top container fragment, animated only when isTabbarVisible is true.
     * @param fragment
     * @param isTabbarVisible
     */
    private void loadNextFragment(Fragment fragment, boolean isTabbarVisible) {

        // Without a visible tab bar the fragment is swapped with no animation.
        if (isTabbarVisible) {
            getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, fragment)
                    .commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.frameTopContainer, fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void loadPrevFragment(Fragment fragment) {
        // The animation pair is swapped so a backward move plays the slide in reverse.
        getFragmentManager().beginTransaction().setCustomAnimations(animSlideOut, animSlideIn)
                .replace(R.id.frameTopContainer, fragment)
                .commitAllowingStateLoss();
    }

}
