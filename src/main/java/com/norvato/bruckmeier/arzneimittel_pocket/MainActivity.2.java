package com.norvato.bruckmeier.arzneimittel_pocket;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HistoryDialogBehavior;
import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.LoginInfoManager;
import com.brimemex.bottom_tab_bar.TabBar;
import com.brimemex.bottom_tab_bar.TabbarCreatedListener;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.MappingNotFoundException;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.gcm_push_notification_module.GCM_APP_Constants;
import com.brimemex.gcm_push_notification_module.ServerUtilities;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.history.ContentViewHistoryPiece;
import com.brimemex.history.EmptyHistoryException;
import com.brimemex.history.FirstElementReachedException;
import com.brimemex.history.FolderViewHistoryPiece;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.HistoryManager;
import com.brimemex.history.HomeScreenHistoryPiece;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.LastElementReachedException;
import com.brimemex.history.NewsContentHistoryData;
import com.brimemex.history.NotesBookmarksHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.ProductPageHistoryPiece;
import com.brimemex.history.SearchHistoryPiece;
import com.brimemex.history.TocHistoryPiece;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.GuidelineFolderItem;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.HomeScreenDialogFolder;
import com.brimemex.home_association.HomeScreenLandingPageFolder;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.login.LoginManager;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintTocItemClickListener;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.notes_bookmarks.NotesBookmarksExpandListView;
import com.brimemex.pharma_homescreen.DynamicDropDown;
import com.brimemex.pharma_homescreen.HomeViewFragment;
import com.brimemex.search.Search;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.subject_area_home_screen.SubjectAreaDialogFolder;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.subscription.InteractiveToolHistoryPiece;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.NumberedNode;
import com.brimemex.utils.io.LogCatManager;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.util.regex.Pattern;

public class MainActivity extends Activity implements onRefreshContentWebView, TocLoader.interfaceTocItemClickListener,
        NotesBookmarksExpandListView.NotesBookmarkClickInterface, DragDropGrid.ClickMessenger,
        GLGridAdapter.MsgSender, ContentView.NoteBookmarkInteface,
        OnHomeClickListener, Search.OnSearchItemClick,
        DynamicTocLoader.onAsynchTaskConcluded, HomeMainClass.onHomeItemClicked, TabBar.Tabbarinterface,
        OnLoadFragment, OnSaveHistoryListener,
        Animator.AnimatorListener, OnHomeItemClickListener,
        HomeViewFragment.HomeViewClick, SocialMediaPopupView.OnPopupViewClick,
        DynamicDropDown.DropDownViewClick, OnUpdateContentListener, ResourceNotFoundOrCorruptListener,
        ContinueButtonListener, LanguageChangeListener, TabbarCreatedListener, FragmentChange, ExceptionListener,
        PageChangedListener, AppResumeListener,
        ImprintTocItemClickListener, BaseFragment.FragmentStopListener, NavigationLeftButtonClickListener,
        pdfViewer, onBackupRestoreCall, onGetGridSize,
        OnSelectedGLDownload, NewsFragment.NewsClickInterface, NewsContentView.NewsContent,
        HomeMainClass.FavBookmarkClickInterface, InteractiveToolsFragment.InteractiveToolClickInterface,
        OnSelectedFIDownload, OnSelectedUpdateDownload, OnFIDownloadComplete,OnGuidelineDownloadComplete,
        SubjectAreaHomeScreenFolder.GridItemClickCommunicator {

    boolean postHistorytabClick = false;
    boolean isclickingHistoryTab = false;
    boolean insideGuildeLine = false;
    private int current_view = -1;
    private int currentFragment = -1;
    private int previousFragment = -1;
    private ContentView contentView;
    private TocLoader tocLoaderFragment;
    private HistoryManager historyManager;
    private BaseBehavior baseBehavior;
    private int animSlideOut;
    private int animSlideIn;
    private boolean nonHistoryButtonClick;
    private HomeMainClass homeClassFragment;
    private SubjectAreaHomeScreenFolder subjectAreaHomeScreenFolderFragment;
    static public boolean isGLEdit;
    private com.brimemex.multiPageImprint.Imprint multipageImprintFragment;
    private AppCommonUI appCommonUI;
    static MainActivity mainCtx;
    private LoginInfoManager loginManager;
    HomeScreenDatabaseHandler homeScreenDatabaseHandler;
    HomeScreenLandingPageFolder landingPageHomeScreenFolder;
    HomeScreenDialogFolder homeScreenFolder = null;
    SubjectAreaDialogFolder subjectAreaDialogFolder;
    private String folderViewIconPosition = "";
    /*
  * GCM
  */
    String gcm_email;
    AsyncTask<Void, Void, Void> mRegisterTask;

    /**
     * This finds an account name that matches the e-mail pattern and uses it as the
     * push-notification user. If no account matches, gcm_email keeps its previous value, which may
     * be null. A device without a registration id is registered with the sender id first. A device
     * that already has an id but is not yet known to the server is registered in the background,
     * off the UI thread.
     */
    public void registerGCM(final String regId) {
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager account = AccountManager.get(this);
        Account[] accounts = account.getAccounts();
        for (Account account2 : accounts) {
            if (emailPattern.matcher(account2.name).matches()) {
                gcm_email = account2.name;
                break;
            }
        }
        GCM_APP_Constants.NOTIFICATION_USER_EMAIL = gcm_email;
        // checkDevice and checkManifest come before any registration call, because GCMRegistrar
        // throws on devices or manifests that cannot use GCM.
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        final String regID = GCMRegistrar.getRegistrationId(this);
        if (regID.equals("")) {
            GCMRegistrar.register(this,
                    GCM_APP_Constants.NOTIFICATION_GCM_SENDER_ID);
        } else {
            if (!GCMRegistrar.isRegisteredOnServer(this)) {
                final Context context = this;
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Register on our server
                        ServerUtilities.register(context, gcm_email,
                                gcm_email, regID,GCM_APP_Constants.NOTIFICATION_REGISTER_ERROR_MESSAGE);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // The task reference is cleared when the task finishes, so a non-null
                        // mRegisterTask means a server registration is still running.
                        mRegisterTask = null;
                    }
                };
                mRegisterTask.execute(null, null, null);

            }
        }
    }

    /**
     * Login, when enabled and required, takes priority and opens a separate activity with request
     * code 11002. Otherwise the splash screen is shown if configured, or startup goes straight to
     * package data extraction.
     */
    public void triggerAppStart() {

        this.loginManager = LoginInfoManager.getInstance(mainCtx);
        LoginBehaviour loginBehaviour = LoginBehaviour.getInstance();
        if (loginBehaviour != null && loginBehaviour.isLoginEnable()) {
            if (loginManager.goForLogin()) {
                startActivityForResult(new Intent(mainCtx, LoginManager.class), 11002);
            } else if (baseBehavior.isSplashScreen()) {
                setContentView(com.norvato.bruckmeier.arzneimittel_pocket.R.layout.layout_main_mobile);
                loadSplashViewFragment(null, -1);
            } else
                extractPackageData();
        } else if (baseBehavior.isSplashScreen()) {
            setContentView(com.norvato.bruckmeier.arzneimittel_pocket.R.layout.layout_main_mobile);
            //load splash fragment
            loadSplashViewFragment(null, -1);
        } else {
            extractPackageData();
        }
    }

    /**
     * The behavior file marks content that has already been unpacked. Only when it is missing is
     * the bundled data extracted asynchronously. Otherwise startup continues immediately.
     */
    private void extractPackageData() {
        File f = new File(Constants.getBehavioralFilePath());
        if (!f.exists()) {
            UnzipExeternalData unzipExeternalData = new UnzipExeternalData();
            unzipExeternalData.execute(0);
        } else {
            onContinueButtonListener();
        }
    }

    /**
     * Any icon type closes folder edit mode before opening content, so the grid does not stay in
     * edit state behind the new view. "CustumFragment" does nothing, and an unknown type is
     * silently ignored. Exceptions are reported with code 100.
     */
    @Override
    public void onItemClicked(String type, String fileName) {
        isclickingHistoryTab = false;
        try {
            folderViewIconPosition = "";

            switch (type) {
                case "SubjectArea": {
                    handleSubjectAreaFolderIconsClick(fileName);
                }
                break;
                case "GuidelineFolder": {
                    handleHomeFolderIconsClick(fileName);
                }
                break;
                case "Guideline": {
                    if (homeScreenFolder != null) {
                        isGLEdit = false;
                        homeScreenFolder.editFolderGRID(homeScreenFolder.homeviewIconsAdapter, homeScreenFolder.homeIconsGrid, false, true);
                    }
                    LoadTocView(1001, type, fileName, "", null, false);
                }
                break;

                case "Tool": {
                    if (homeScreenFolder != null) {
                        isGLEdit = false;
                        homeScreenFolder.editFolderGRID(homeScreenFolder.homeviewIconsAdapter, homeScreenFolder.homeIconsGrid, false, true);
                    }
                    tocLoaderFragment.loadTool(fileName);
                }
                break;
                case "Extra": {
                    if (homeScreenFolder != null) {
                        isGLEdit = false;
                        homeScreenFolder.editFolderGRID(homeScreenFolder.homeviewIconsAdapter, homeScreenFolder.homeIconsGrid, false, true);
                    }
                    LoadExtraView(fileName);
                }
                break;
                case "CustumFragment": {
                }
                break;
            }
        } catch (Exception e) {
            onException(e, 100);
        }
    }

    /**
     * This assumes the handler finds an item for fileName. A null item throws here, and the
     * exception is caught by the caller in onItemClicked.
     */
    boolean LoadExtraView(String fileName) {
        GuidelineFolderItem docItem = homeScreenDatabaseHandler.getGuidelineFolderItem(fileName);
        loadView(docItem.getViewID(), 0, docItem);
        return true;
    }

    /**
     * Type 0 leaves edit mode in every grid that currently exists. Each grid is checked on its
     * own, because any of the fragments or dialogs may not have been created yet.
     */
    @Override
    public void onParentClicked(int type) {

        if (type == 0) {
            try {
                isGLEdit = false;
                if (subjectAreaHomeScreenFolderFragment != null && subjectAreaHomeScreenFolderFragment.gridGL != null) {
                    subjectAreaHomeScreenFolderFragment.editGRID(subjectAreaHomeScreenFolderFragment.gridGL, false, true);
                }
                if (homeClassFragment != null && homeClassFragment.gridGL != null) {
                    homeClassFragment.editGRID(homeClassFragment.gridGL, false, true);
                }
                if(landingPageHomeScreenFolder != null && landingPageHomeScreenFolder.homeIconsGrid != null){
                    landingPageHomeScreenFolder.editFolderGRID(landingPageHomeScreenFolder.homeviewIconsAdapter, landingPageHomeScreenFolder.homeIconsGrid, false, true);
                }
                if (homeScreenFolder != null && homeScreenFolder.homeIconsGrid != null) {
                    homeScreenFolder.editFolderGRID(homeScreenFolder.homeviewIconsAdapter, homeScreenFolder.homeIconsGrid, false, true);
                }
                if (subjectAreaDialogFolder != null && subjectAreaDialogFolder.homeIconsGrid != null) {
                    subjectAreaDialogFolder.editGRID(subjectAreaDialogFolder.homeIconsGrid, false, true);
                }

            } catch (Exception e) {
                LogCatManager.printLog(e);
            }
        }
    }

    /**
     * The test label is shown when either test flag is on. The update-test text takes precedence
     * whenever the server-update flag is set.
     */
    private void prepareLayout() {

        TextView textView = (TextView) findViewById(R.id.txtTestMode);
        if (Constants.TEST_MODE) {
            textView.setVisibility(View.VISIBLE);
            if (Constants.SERVER_UPDATE_TEST_PHASE_ON) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("Update_Test_Mode");
            }
        } else {
            if (Constants.SERVER_UPDATE_TEST_PHASE_ON) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("Update_Test_Mode");
            } else {
                textView.setVisibility(View.GONE);
            }
        }


        loadAppProfile();
        insideGuildeLine = false;
        // An empty placeholder fragment occupies the top container. commitAllowingStateLoss lets
        // this run even after the state has been saved.
        FragmentTransaction t = getFragmentManager().beginTransaction();
        Fragment frag = new Fragment();
        t.add(R.id.frameTopContainer, frag);
        t.commitAllowingStateLoss();

    }


    /**
     * The switch rebuilds a screen from a saved history piece, keyed by its type code. Each case
     * casts p to the piece class stored for that code, so a piece saved under one code must always
     * be of the matching class or the cast throws. Codes with no case are ignored.
     */
    void loadFromHistory(HistoryBase p, int tabItemId) {
        int type = p.getType();
        switch (type) {
            case 100:
                // Home case
                HomeScreenHistoryPiece h = (HomeScreenHistoryPiece) p;
                try {
                    int type2 = appCommonUI.getAppType();
                    if (type2 == 1) {
                        // When current_view is 0, the home screen is already showing, so nothing
                        // is reloaded.
                        if (current_view == 0) {

                        } else {
                            if (SubjectAreaTOCViewBehaviour.getInstance().isEnable()) {
                                loadSubjectAreaHomeView(1003, h.getPosItemName());
                            } else {
                                loadHomeView(1003, h.getPosItemName());
                            }
                        }
                    } else if (type2 == 2) {
                        if (current_view == 0) {

                        } else {
                            loadHomeViewPharma();
                        }
                    }

                } catch (Exception e) {


                    LogCatManager.printLog(e);

                }


                break;
            case 101:
            case 102:
                //TOC Case and Index Case
                TocHistoryPiece tp = (TocHistoryPiece) p;
                if ((tp).getWhichToc() != 2)
                {
                    try {
                        NumberedNode node = tp.getNumNode();
                        if (node != null) {
                            LoadTocView(1003, "", node.toString(), node.getLevel(), true, tp.getTocType(), tp.getGuidelineId(), tp.getSubjectId());
                        } else {
                            LoadTocView(1003, "", "", 0, true, tp.getTocType(), tp.getProductId(),tp.getSubjectId());
                        }
                    } catch (Exception e) {
                        LoadTocView(1003, "", tp.getGuidelineId(), "");
                    }
                } else// Index case
                {
                    LoadTocView(1006, "", tp.getGreatGrandPaPos() + "." + tp.getGrandPaPos() + "." +
                            tp.getGrandChildPos() + "." + tp.getChildPos(), -1, tp.isSingleToc(), tp.getTocType(), tp.getProductId(), tp.getSubjectId());
                }
                break;
            case 103:
            case 104:
                // FTS case
                SearchHistoryPiece s = (SearchHistoryPiece) p;
                loadSearch(701, s.getType(), s.getSearchTag(), s.getScrollY());
                break;
            case 106:
                loadNBView(112, ((NotesBookmarksHistoryPiece) p).getTabType());
                break;
            case 108:
                loadNBView(111, ((NotesBookmarksHistoryPiece) p).getTabType());
                break;

            case 109:
                // Info view case
                InfoviewHistoryPiece ip = (InfoviewHistoryPiece) p;
                loadInfoView(701);
                break;
            case 110:
                loadSettingsView();
                break;
            case 111:
                loadImprint();
                break;

            case 113:
                loadUserGuide();
                break;
            case 114:
                loadSupport();
                break;
            case 119:
                InfoviewHistoryPiece ip2 = (InfoviewHistoryPiece) p;
                loadBBToolsView(ip2.getExpandedItem());
                break;
            case 120:
                loadImprint();
                break;
            case 121://Mulitpage imprint
                // When the multipage imprint fragment was the previous fragment, it restores its
                // own state in place. Otherwise the fragment is recreated from the saved tree. The
                // second argument is 10 for the back tab (101) and 9 for forward.
                if (previousFragment == 121) {
                    InfoviewHistoryPiece ip1 = (InfoviewHistoryPiece) p;
                    multipageImprintFragment.loadFromHistory(ip1, (tabItemId == 101 ? 10 : 9));
                } else {
                    InfoviewHistoryPiece ip1 = (InfoviewHistoryPiece) p;
                    loadMultiPageImprint(ip1.getNumTree());
                }

                break;

            case 124:
            case 125:

                // Content pieces restore in place only when the previous fragment was 130.
                // Otherwise the page is reloaded. A saved search tag is appended as a
                // "#fullsearch_" anchor, so "p.html" with tag "x" becomes "p.html#fullsearch_x".
                if (previousFragment == 130) {
                    try {
                        ContentViewHistoryPiece hp = (ContentViewHistoryPiece) p;
                        contentView.loadFromHistory(hp, (tabItemId == 101 ? 10 : 9));
                    } catch (NoNodeFoundException | MappingNotFoundException e) {
                        if (Constants.TEST_MODE) {
                            showToast("data is wrong!");
                        }
                        LogCatManager.printLog(e);
                    }
                } else {
                    ContentViewHistoryPiece c = (ContentViewHistoryPiece) p;
                    String page = c.getHtmlPage();
                    if (c.getSearchTag() == null) {
                        page = c.getHtmlPage();
                    } else {
                        page = c.getHtmlPage() + "#fullsearch_" + c.getSearchTag();
                    }
                    loadContentView(String.valueOf(c.getGuidelineId()), null, page, c.getWhichToc(), c.getRequestFrom(),
                            c.isPdfVisible());
                }
                break;


            case 129:
                // How to use case
                loadHowToUse();
                break;
            case 132:
                // Glossor  Case
                loadGlossor();
                break;
            case 133:
                // Member case
                loadMember();
                break;
            case 134:
                // Calendar  Case
                loadCalenderView();
                break;
            case 135:
                // News  Case
                InfoviewHistoryPiece ip4 = (InfoviewHistoryPiece) p;
                NewsContentHistoryData datab = (NewsContentHistoryData) p.getDataNode();
                loadNewsTool(datab.getNewsType());
                break;
            case 137:
                //  Product page case
                ProductPageHistoryPiece ip3 = (ProductPageHistoryPiece) p;
                loadProductPage(ip3.getProductPage());
                break;
            case 139:
                loadAvailableGlDownloadView(null);
                break;
            case 140:
                loadSecondSearch(701, 0, "");
                break;
            case 141:
                // Video list case
                loadListVideoView(701);
                break;
            case 142:
                FolderViewHistoryPiece folderViewHistoryPiece = (FolderViewHistoryPiece) p;
                break;
            case 146:
                // user profile case
                loadUserProfileProfileVViewer();
                break;
            case 148: //HISTORY_INTERACTIVE_TOOLS
                InteractiveToolHistoryPiece instance = (InteractiveToolHistoryPiece) p.getDataNode();
                loadInteractiveToolsView(instance.getViewType(), instance.getSearchTerm(), instance.getExpandedGroup());
                break;
            case 149:
                InfoviewHistoryPiece updatesData = (InfoviewHistoryPiece) p;
                // The updates piece stores its view type as an Integer in its data node, and it is
                // unboxed into loadUpdatesView.
                Integer type1 = (Integer) updatesData.getDataNode().getData();
                loadUpdatesView(type1);
                break;
            case 150:
                // Fachinfo case
                InfoviewHistoryPiece fachinfodata = (InfoviewHistoryPiece) p;
                loadFachinfoView("");
                break;
        }
    }



    /**
     * Tab ids 101 and 102 step back and forward through history; any other id loads that view and
     * starts a new forward path. Slide-left animations are the default, and the back tab overrides
     * them with slide-right. Any NullPointerException thrown while switching views is logged and
     * swallowed, so a tab click never crashes the activity.
     */
    @Override
    public synchronized void tabbaritemclicked(int tabIndex) {
        animSlideIn = com.norvato.bruckmeier.arzneimittel_pocket.R.anim.slide_in_left;
        animSlideOut = com.norvato.bruckmeier.arzneimittel_pocket.R.anim.slide_out_left;
        previousFragment = currentFragment;
        isclickingHistoryTab = false;

        try {

            if (tabIndex == 101) {
                if (removeCustomContentPage()) {
                    return;
                }
                nonHistoryButtonClick = false;
                animSlideIn = R.anim.slide_in_right;
                animSlideOut = R.anim.slide_out_right;
                isclickingHistoryTab = true;

                // Before the first back or forward step after a normal navigation, the current
                // screen is saved so it can be reached again. Once a history step has been taken,
                // postHistorytabClick is meant to stop each later step from saving a duplicate
                // entry.
                if (!postHistorytabClick) {
                    historyManager.setSaveOnHistoryBack(true);
                    saveHistory();
                    isclickingHistoryTab = true;
                }
                try {
                    HistoryBase input = historyManager.previous();
                    if (input != null) {
                        loadFromHistory(input, tabIndex);
                    }


                } catch (FirstElementReachedException | EmptyHistoryException e) {

                    updateHistoryButton();
                    showHistoryEmptyDialog();
                }
            } else if (tabIndex == 102) {
                nonHistoryButtonClick = false;
                isclickingHistoryTab = true;
                if (!postHistorytabClick) {
                    historyManager.setSaveOnHistoryBack(true);
                    saveHistory();
                    isclickingHistoryTab = true;
                }
                try {
                    // Unlike previous(), the result of next() is passed on without a null check,
                    // so loadFromHistory must tolerate whatever next() returns or throw one of the
                    // caught exceptions.
                    HistoryBase p = historyManager.next();
                    loadFromHistory(p, tabIndex);

                } catch (LastElementReachedException | EmptyHistoryException e) {
                    updateHistoryButton();
                    showHistoryEmptyDialog();
                }
            } else {
                nonHistoryButtonClick = true;
                // A direct tab choice resets the history-step mode, so the next back press saves
                // the current screen again.
                postHistorytabClick = false;
                loadView(tabIndex, 23);
            }
            // This runs after every branch except the early return for a removed custom content
            // page, so the back and forward buttons reflect the new history position.
            updateHistoryButton();
        } catch (NullPointerException ex) {
            LogCatManager.printLog(ex);
        }
    }

    private void showHistoryEmptyDialog() {

        HistoryDialogBehavior behavior = HistoryDialogBehavior.getInstance();

        MessageAlertDialog dialog = new MessageAlertDialog(behavior.getMessage());
        dialog.setTitle(behavior.getTitle());
        dialog.setPositiveButton(true);
        dialog.show(getFragmentManager(), "history");

    }


}
