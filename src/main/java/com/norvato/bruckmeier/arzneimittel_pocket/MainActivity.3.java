package com.norvato.bruckmeier.arzneimittel_pocket;
import android.animation.Animator;
import android.app.Activity;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.bottom_tab_bar.TabBar;
import com.brimemex.bottom_tab_bar.TabbarCreatedListener;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.CrossAppManager;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintTocItemClickListener;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.notes_bookmarks.NotesBookmarksExpandListView;
import com.brimemex.pharma_homescreen.DynamicDropDown;
import com.brimemex.pharma_homescreen.HomeViewFragment;
import com.brimemex.search.Search;
import com.brimemex.search.SearchDBHandler;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.EmailContentDataNode;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.utils.io.ContentShare;
import com.brimemex.utils.io.LogCatManager;
import java.util.ArrayList;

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

    public int lastRequestCode;
    private int animSlideIn, animSlideOut;

    static MainActivity mainCtx;
    public static int deviceType;

    private AppCommonUI appCommonUI;
    SearchDBHandler searchDBHandler;
    private CommonStringBehavior appCommonString;
    private int current_view = -1;
    private String guidelineId = null;

    private int currentFragment = -1;

    GoogleAnalyticsTracker objGoogleAnalytics;
    boolean postHistorytabClick = false;

    private String languageBeingDownloaded = "";

    /**
     * Dispatches a request code to the view or action it opens. Most view cases skip reloading
     * when current_view already equals their own code, so asking again for the visible screen only
     * repeats the bookkeeping that follows. arguments is read positionally and its meaning differs
     * per code.
     */
    public void loadView(int requestCode, int appType, Object... arguments) {
        // Default page for the notes and bookmarks views (codes 30 and 31); it stays 1 when the
        // first argument is not a parsable integer string.
        int pageNumber = 1;
        // Every request resets the slide animations to the left-slide pair, so a direction set by
        // an earlier call never carries over.
        animSlideIn = R.anim.slide_in_left;
        animSlideOut = R.anim.slide_out_left;
        hideKeyboard();
        appCommonUI = AppCommonUI.getInstance();
        // requestCode selects the view or action to show
        switch (requestCode) {
            case 0:
                onParentClicked(0);
                try {
                    // App type 1 picks between the subject area home and the plain home by the
                    // subject area TOC switch; app type 2 opens the pharma home. Any other type
                    // only clears the parent selection.
                    switch (appCommonUI.getAppType()) {
                        case 1:
                            if (SubjectAreaTOCViewBehaviour.getInstance().isEnable()) {
                                if (current_view != 0) {
                                    loadSubjectAreaHomeView(1005, "");
                                }
                            } else {
                                if (current_view != 0) {
                                    loadHomeView(1005, "");
                                }
                            }
                            break;

                        case 2:
                            if (current_view != 0) {
                                loadHomeViewPharma();
                            }
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    LogCatManager.printLog(e);
                }
                break;
            case 1:
                onParentClicked(0);
                if (!appCommonUI.isAssociationApp()) {
                    if (current_view != 1) {
                        if (arguments != null && arguments.length > 0) {
                            // Passes null rather than "" as the third argument when a first
                            // argument is given, unlike the no-argument call below.
                            LoadTocView(1005, "", null, 0, true, -1, String.valueOf(arguments[0]), "");
                        } else {
                            LoadTocView(1005, "", "", 0, true, -1, "", "");
                        }
                    }
                } else {
                    // Association apps take three or more arguments only for banner requests,
                    // which return early and so leave current_view and the analytics event
                    // untouched.
                    if (arguments.length < 3) {
                        if (current_view != 1) {
                            // arguments is dereferenced by the length check above before this null
                            // test, so a null array fails there first.
                            if (arguments != null && arguments.length > 0) {
                                String header = (String) arguments[0];
                                String albumPathDefine = (String) arguments[1];
                                String albumPathAss = "";
                                // the second argument holds "define#association"
                                if (albumPathDefine.contains("#")) {
                                    // Only the first two parts are used; "a#b#c" takes "a" as
                                    // define and "b" as association. Without a "#" nothing is
                                    // loaded, yet current_view is still set to 1 below.
                                    String[] variable_values = albumPathDefine.split("#");
                                    String define = variable_values[0];
                                    String association = variable_values[1];
                                    albumPathAss = association;
                                    LoadTocView(1001, header, define, "", albumPathAss, false);
                                }
                            } else {
                                // With no guideline chosen the request goes out as 1002, otherwise
                                // as 1005, both carrying guidelineId.
                                if (guidelineId == null) {
                                    LoadTocView(1002, "", guidelineId, "");
                                } else {
                                    LoadTocView(1005, "", guidelineId, "");
                                }
                            }
                        }
                    } else {
                        if (arguments[2].equals("BANNER")) {
                            // An empty second argument falls back to the table of contents; any
                            // other value is treated as a home screen folder to unlock.
                            if (String.valueOf(arguments[1]).equals("")) {
                                LoadTocView(1002, "", guidelineId, "");
                            } else {
                                unlockContentGateFromHomeScreenFolder(String.valueOf(arguments[1]));
                            }
                        }
                        return;
                    }
                }
                current_view = 1;
                // The guideline name is tracked only once a guideline is set; it is looked up from
                // the home screen database on every TOC request.
                if (guidelineId != null) {
                    objGoogleAnalytics.catchOnClickEvent("guideline_name",
                            HomeScreenDatabaseHandler.getInstance(this).getGuidelineName(guidelineId),
                            Constants.TOC_LIST_SCREEN);
                }
                break;

            case 7:
                onParentClicked(0);
                loadHowToUse();
                break;
            case 6:
                onParentClicked(0);
                if (current_view != 6) {
                    loadInfoView(appType);
                }
                current_view = 6;
                objGoogleAnalytics.catchOnLoadedViewScreen(Constants.INFO_SCREEN);
                break;

            // Only records the view code; nothing is loaded.
            case 18:
                current_view = requestCode;
                break;

            case 2:
                onParentClicked(0);

                if (current_view != 2) {
                    loadSearch(appType, 103, "", 0);
                }
                current_view = 2;
                break;

            case 8:
                current_view = 8;
                loadNewsTool(1);
                objGoogleAnalytics.catchOnLoadedViewScreen(Constants.INFO_NEWSTOOL_SCREEN);
                break;

            case 9:
                onParentClicked(0);
                if (!appCommonUI.isAssociationApp()) {
                    if (arguments != null) {
                        loadDirectContentFromPharmaHome(String.valueOf(arguments[0]), appType);
                    }
                } else {
                    loadContentView(null, null, String.valueOf(arguments[0]), 0, appType, false);
                }
                current_view = 9;
                break;

            case 24:
                // Codes 24 and 25 act as tab bar presses for tabs 102 and 101.
                tabbaritemclicked(102);
                break;

            case 25:
                tabbaritemclicked(101);
                break;

            case 101:
                tabbaritemclicked(101);
                // Set after the tab press so the flag is raised for later handling of the history
                // tab; code 25 presses the same tab without setting it.
                postHistorytabClick = true;
                break;

            case 36:
                if (current_view != 36) {
                    loadSecondSearch(appType, 0, "");
                }
                break;

            case 1009:
                if (arguments != null)
                    openPdfFile(String.valueOf(arguments[0]));
                break;

            case 1010:
                finish();
                break;

            case 11:
                loadCalenderView();
                break;

            case 38:
                loadQuickDrugView();
                break;

            case 29:
                if (arguments != null)
                    loadProductPage(String.valueOf(arguments[0]));
                break;

            case 5:
                // The argument is converted to text just to test for emptiness, then cast to
                // ArrayList. A non-list value with text fails the cast, and a null array or an
                // empty array fails before the test.
                if (arguments[0] != null && String.valueOf(arguments[0]).length() > 0) {
                    loadAvailableGlDownloadView(((ArrayList) arguments[0]));
                } else {
                    loadAvailableGlDownloadView(null);
                }
                break;

            case 32:
                LoadTocView(1006, "", null, "");
                break;

            case 1006:
                if (arguments != null) {
                    if (arguments.length > 1 && arguments[1] != null) {
                        loadExternalLink(String.valueOf(arguments[0]), arguments[1].toString());
                    } else {
                        loadExternalLink(String.valueOf(arguments[0]));
                    }
                }
                break;

            case 1008:
                if (arguments != null) {
                    loadExternalLinkHome(String.valueOf(arguments[0]));
                }
                break;

            case 1024:
                if (arguments != null) {
                    if (arguments.length > 1 && arguments[1] != null) {
                        loadExternalLinkHomeUpdateNotification(String.valueOf(arguments[0]), arguments[1].toString());
                    } else {
                        loadExternalLinkHomeUpdateNotification(String.valueOf(arguments[0]));
                    }
                }
                break;

            case 1003:
                goToClientWebsite();
                break;

            case 47:
                loadSubscription();
                break;

            case 14:
                onParentClicked(0);
                current_view = 14;
                loadMember();
                break;

            case 4:
                // arguments.length is read before the null test, so the null check cannot prevent
                // a failure on a null array.
                if (arguments.length > 0 && arguments != null) {
                    loadLoginView((ArrayList) arguments[0]);
                } else {
                    loadLoginView();
                }
                break;

            case 15:
                loadGlossor();
                break;

            case 44:
                loadUserProfileProfileVViewer();
                break;

            case 46:
                loadUserAccountSetting();
                break;

            case 27: {
                if (arguments != null)
                    loadMultiPageImprint(String.valueOf(arguments[0]));
                else
                    loadMultiPageImprint("1.0.0.0");
            }
            break;

            case 30:
                onParentClicked(0);

                if (current_view != 30) {
                    if (arguments != null && arguments.length > 0) {
                        try {
                            // A non-numeric argument is ignored and page 1 is used; codes 30 and
                            // 31 share this parsing and differ only in the mode passed to
                            // loadNBView.
                            pageNumber = Integer.parseInt((String) arguments[0]);
                        } catch (Exception e) {
                        }
                        loadNBView(112, pageNumber);
                    } else {
                        loadNBView(112, 1);
                    }
                }
                // Recorded even when the view was not reloaded, so a repeated request still counts
                // as the current view.
                current_view = requestCode;
                if (appCommonUI.isPharma_InHouse()) {
                    objGoogleAnalytics.catchOnLoadedViewScreen(Constants.NOTE_SCREEN);
                }
                break;

            case 31:
                onParentClicked(0);
                if (current_view != 31) {
                    if (arguments != null && arguments.length > 0) {
                        try {
                            pageNumber = Integer.parseInt((String) arguments[0]);
                        } catch (Exception e) {
                        }
                        loadNBView(111, pageNumber);
                    } else {
                        loadNBView(111, 1);
                    }
                }
                current_view = requestCode;
                if (appCommonUI.isPharma_InHouse()) {
                    objGoogleAnalytics.catchOnLoadedViewScreen(Constants.BOOKMARK_SCREEN);
                }
                break;

            case 52:
                loadUpdatesView(0);
                break;

            case 1011:
                if (arguments != null) {
                    loadCustomMessageDialog(String.valueOf(arguments[0]));
                }
                break;

            case 56: {
                if (arguments != null) {
                    if (arguments.length >= 2) {
                        // A two-argument request opens a page only when tagged "BANNER"; otherwise
                        // nothing happens. The product ID is looked up with the "FI_" marker
                        // removed from the page name, while the path keeps it, e.g. "FI_123" gives
                        // lookup "123" and path "FI_123.html".
                        if (arguments[1].equals("BANNER")) {
                            searchDBHandler = SearchDBHandler.getInstance(mainCtx);
                            String finalString = String.valueOf(arguments[0]);
                            finalString = finalString.replace("FI_", "");
                            String pId = searchDBHandler.getProductIDbyHtmlPage(finalString);
                            String fullPath = arguments[0] + ".html";
                            loadContentView(pId, null, fullPath, 0, 1001, false);
                        }
                    } else {
                        loadFachinfoView(String.valueOf(arguments[0]));
                    }
                }
            }
            break;

            case 34:
                onParentClicked(0);
                if (arguments != null && arguments.length > 0) {
                    LoadTocView(1006, "", "", -1, true, -1, arguments[0].toString(), "");
                }
                break;

            case 1025:
                if (arguments != null) {
                    ContentShare.shareText(this, arguments[0].toString());
                }
                break;

            case 1020:
                if (arguments != null && arguments.length > 0) {
                    getWebView(arguments[0].toString());
                }
                break;

            case 1021: {
                if (arguments != null) {
                    loadImagedrawingView(arguments[0].toString());
                } else loadImagedrawingView("");
            }
            break;
            case 1022: {
                if (arguments != null) {
                    // Needs two arguments when an array is given; without one the literal text
                    // "null" is passed as the first value.
                    loadSlumImagedrawingView(arguments[0].toString(), arguments[1].toString());
                } else loadSlumImagedrawingView("null", "");
            }
            break;

            case 1023:
                if (arguments != null) {
                    // Reads arguments[0] and arguments[1], so a non-null array needs at least two
                    // entries.
                    showOneButtonAlert(mainCtx, appCommonString.getAppName(),
                            arguments[0].toString(), arguments[1].toString());
                }
                break;

            case 1019:
                loadListVideoView(appType);
                break;

            case 21:
                if (arguments != null && arguments.length > 0) {
                    loadVideoView(String.valueOf(arguments[0]), appType);
                } else {
                    loadVideoView(null, appType);
                }
                break;
            case 51:
                // Uses only the second argument; the first is ignored and at least two are
                // required.
                loadCustomGridFolderview((String) arguments[1]);
                break;

            case 50:
                loadInteractiveToolsView(2, "", -1);
                break;

            case 10:
                onParentClicked(0);
                if (current_view != 10) {
                    // On device type 1 the info view is loaded before settings or tools, so both
                    // are shown together.
                    if (deviceType == 1) {
                        loadInfoView(0);
                    }

                    loadSettingsView();
                }
                current_view = 10;
                objGoogleAnalytics.catchOnLoadedViewScreen(Constants.INFO_SETTINGS_SCREEN);
                break;
            case 13:
                onParentClicked(0);
                current_view = 13;
                loadSupport();
                break;
            case 12:
                if (current_view != 12) {
                    if (deviceType == 1) {
                        loadInfoView(appType);
                    }
                    loadBBToolsView(null);
                }
                current_view = 12;
                break;

            case 55:
                terminateApp();
                break;

            case 53: {
                // The first argument must be a DataSyncReceiver; the cast fails for any other
                // value.
                startRestoringDataEncryption((NotesBookmarksExpandListView.DataSyncReceiver) arguments[0]);
            }

            break;

            case 1014: {
                if (arguments != null) {
                    if (arguments.length > 0) {
                        sendMail((EmailContentDataNode) arguments[0]);
                    }
                }
            }

            break;

            case 54:
                sendApothekeEmail();
                break;

            case 19:
                // Only an argument containing the imprint information tag is passed on; anything
                // else opens the default imprint.
                if (arguments.length != 0) {
                    if ((String.valueOf(arguments[0]).contains(Constants.IMPRINT_INFORMATION_TAG))) {
                        loadImprint(String.valueOf(arguments[0]));
                    } else {
                        loadImprint();
                    }
                } else {
                    loadImprint();
                }
                current_view = 19;

                break;

            case 20:
                // The first argument must be an integer string, since it is parsed without a
                // guard; a missing argument or bad number throws out of loadView.
                if (arguments.length > 1 && arguments[1] != null) {
                    new CrossAppManager(mainCtx,
                            MainActivity.this,
                            Integer.parseInt(arguments[0].toString()),
                            arguments[1].toString());
                } else {
                    new CrossAppManager(mainCtx,
                            MainActivity.this,
                            Integer.parseInt(arguments[0].toString()));
                }
                current_view = 20;

                break;

            case 28:
                loadImprint();
                break;

            case 1000:
                // Codes 1000 to 1002 take their optional value from the second argument and pass
                // null when it is absent, while still reading arguments.length, so a null array
                // fails.
                if (arguments.length > 1 && arguments[1] != null) {
                    doFeedback(arguments[1].toString());
                } else {
                    doFeedback(null);
                }
                break;

            case 1001:
                if (arguments.length > 1 && arguments[1] != null) {
                    doRecommend(arguments[1].toString());
                } else {
                    doRecommend(null);
                }
                break;

            case 1002:
                if (arguments.length > 1 && arguments[1] != null) {
                    doRate(arguments[1].toString());
                } else doRate(null);
                break;

            case 16:
                if (current_view != 16) {
                    if (deviceType == 1) {
                        // On device type 1 the usage view is loaded before the user guide.
                        loadHowToUse();
                        loadUserGuide();
                    } else {
                        loadUserGuide();
                    }
                }
                current_view = requestCode;
                break;

            case 1015:
                if (arguments != null && arguments.length > 0) {
                    showPopUp(arguments[0].toString());
                }
                break;

            case 1016:
                // Records the language before the update check; the check itself is skipped when
                // the previous request code was 480.
                languageBeingDownloaded = Constants.LANGUAGE_NAME;
                if (lastRequestCode != 480) {
                    checkForUpdates();
                }
                break;

            case 1018:
                showSubjectAreaPopup();
                // Only this case sets currentFragment; the other cases track through current_view.
                currentFragment = 1018;
                break;

            default:
                break;
        }
    }

    /**
     * Closes the activity the same way as code 1010.
     */
    private void terminateApp() {
        finish();
    }
}
