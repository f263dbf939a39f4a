package com.norvato.bruckmeier.arzneimittel_pocket;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.bottom_tab_bar.TabBar;
import com.brimemex.bottom_tab_bar.TabbarCreatedListener;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.get_more_association.AvailableGuidelineScreen;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.history.EmptyHistoryException;
import com.brimemex.history.FirstElementReachedException;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.HistoryManager;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.RepeatedEntryException;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.HomeScreenLandingPageFolder;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.BbToolsManager;
import com.brimemex.infoview.CalendarFragment;
import com.brimemex.infoview.Glossar;
import com.brimemex.infoview.HowToUseManager;
import com.brimemex.infoview.Imprint;
import com.brimemex.infoview.InfoScreen;
import com.brimemex.infoview.ItemDownloadFragment;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.infoview.Member;
import com.brimemex.infoview.SettingBackup;
import com.brimemex.infoview.SettingManager;
import com.brimemex.infoview.Support;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.infoview.UpdatesViewFragment;
import com.brimemex.infoview.UserGuideManager;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintToc;
import com.brimemex.multiPageImprint.ImprintTocItemClickListener;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.notes_bookmarks.NotesBookmarksExpandListView;
import com.brimemex.pharma_homescreen.DynamicDropDown;
import com.brimemex.pharma_homescreen.HomeViewFragment;
import com.brimemex.productpage.Production;
import com.brimemex.search.Search;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.update.ContentUpdateManager;
import com.brimemex.user_account.ProfileViewerFragment;
import com.brimemex.user_account.UserAccountManager;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.brimemex.video_list.VideoListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.nio.channels.FileChannel;

import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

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
    static MainActivity mainCtx;
    public TabBar tabBar;
    public JsoanReader jsoanReader;
    Member memeberFragment;
    public FrameLayout containerMaster;
    boolean isclickingHistoryTab = false;
    boolean postHistorytabClick = false;
    ProgressDialog progressDialog;
    HomeScreenLandingPageFolder landingPageHomeScreenFolder;
    boolean isFullScreen = false;
    LinearLayout lltopview;
    Glossar glosarFragment;
    private ContentView contentView;
    Imprint imprintFragment;
    ImprintToc imprintTocFragment;
    ViewAnimation customAnim;
    NotesBookmarksExpandListView notesBookmarksExpandListViewFragment;
    CalendarFragment calendarFragment;
    private SubjectAreaHomeScreenFolder subjectAreaHomeScreenFolderFragment;
    private String subjectAreaIconPosName;
    File file;
    Production ProductPageFragment;
    HomeScreenDatabaseHandler homeScreenDatabaseHandler;
    ContentUpdateManager contentUpdateManager;
    Support supportFragment;
    UserGuideManager userGuideFragment;
    private VideoListView videoListViewFragment;
    public HomeViewFragment dynamicHome;
    private TemporaryDataManager tempdataManager;
    private int animSlideIn;
    private int animSlideOut;
    private HistoryManager historyManager;
    private TocLoader tocLoaderFragment;
    private Search searchFragment;
    private InfoScreen infoScreenFragment;
    private AppCommonUI appCommonUI;
    private SettingManager settingFragment;
    private com.brimemex.multiPageImprint.Imprint multipageImprintFragment;
    private ProfileViewerFragment userProfileViewerFragment;
    private NewsFragment newsToolFragment;
    private NewsContentView newsContentView;
    private InteractiveToolsFragment interactiveToolsFragment;
    private ItemDownloadFragment fiListFragment;
    private UpdatesViewFragment updatesViewFragment;
    private HowToUseManager howToUseFragment;
    private BbToolsManager bbToolsFragment;
    private AvailableGuidelineScreen availableGlDownloadScreenFragment;
    private CommonStringBehavior appCommonString;
    private int currentFragment = -1;
    private int previousFragment = -1;
    private String folderViewIconPosition = "";

    @Override
    public void onSaveHistory(HistoryBase base) {
        try {
            historyManager.saveHistory(base);
        } catch (RepeatedEntryException e) {
            // entry is already in the history
        }
    }

    // Stores the currently shown fragment in the history, unless the last action was a history navigation
    private synchronized void saveHistory() {
        // A NullPointerException from a fragment that has not been created yet is passed to
        // onException with code 100 instead of crashing.
        try {
            // Right after a history navigation the screen being left must not be saved again; the
            // flag is consumed here and the save is skipped once.
            if (postHistorytabClick) {
                // Shifts the history-tab flag forward one step, so a back press arriving during a
                // history load still suppresses exactly one later save.
                postHistorytabClick = isclickingHistoryTab;
                isclickingHistoryTab = false;
                return;
            }
            // currentFragment holds the numeric id of the shown screen; ids with no case here,
            // including the initial -1, save nothing.
            switch (currentFragment) {
                case 100:
                    // For app type 1 the home tab is the subject area folder screen, otherwise it
                    // is the dynamic home view.
                    if (appCommonUI.getAppType() == 1) {
                        if (subjectAreaHomeScreenFolderFragment != null) {
                            // A non-empty folder position means a folder is open, so the icon name
                            // is saved with the entry so it can be reopened.
                            if (folderViewIconPosition.length() > 0) {
                                subjectAreaHomeScreenFolderFragment.saveInHistory(subjectAreaIconPosName);
                            } else {
                                subjectAreaHomeScreenFolderFragment.saveInHistory();
                            }
                        }
                    } else {
                        dynamicHome.saveInHistory();
                    }
                    break;
                case 109:
                    infoScreenFragment.saveInHistory();
                    break;
                case 110:
                    settingFragment.saveInHistory();
                    break;
                case 111:
                    imprintFragment.saveInHistory();
                    break;
                case 113:
                    userGuideFragment.saveInHistory();
                    break;
                case 114:
                    supportFragment.saveInHistory();
                    break;
                case 119:
                    bbToolsFragment.saveInHistory();
                    break;
                case 120:
                    imprintTocFragment.saveInHistory();
                    break;
                case 121:
                    multipageImprintFragment.saveInHistory();
                    break;
                case 126:
                    // The keyboard is hidden before the search screen is saved, so it does not
                    // stay on top of the next screen.
                    hideKeyboard();
                    searchFragment.saveInHistory();
                    break;
                case 127:
                    tocLoaderFragment.saveInHistory();
                    break;
                case 128:
                    notesBookmarksExpandListViewFragment.saveInHistory();
                    break;
                case 129:
                    howToUseFragment.saveInHistory();
                    break;
                case 130:
                    contentView.saveInHistory();
                    break;
                case 132:
                    glosarFragment.saveInHistory();
                    break;
                case 133:
                    memeberFragment.saveInHistory();
                    break;
                case 134:
                    calendarFragment.saveInHistory();
                    break;
                case 135:
                    newsToolFragment.saveInHistory();
                    break;
                case 136:
                    newsContentView.saveInHistory();
                    break;
                case 137:
                    ProductPageFragment.saveInHistory();
                    break;
                case 139:
                    availableGlDownloadScreenFragment.saveInHistory();
                    break;
                case 141:
                    videoListViewFragment.saveInHistory();
                    break;
                case 142:
                    landingPageHomeScreenFolder.saveInHistory();
                    break;
                case 146:
                    userProfileViewerFragment.saveInHistory();
                    break;
                case 148:
                    interactiveToolsFragment.saveInHistory();
                    break;
                case 149:
                    updatesViewFragment.saveInHistory();
                    break;
                case 150:
                    fiListFragment.saveInHistory();
                    break;
                default:
                    break;
            }
            // Also runs after a normal save, so the flag set by onBackPressed carries into the
            // next call.
            postHistorytabClick = isclickingHistoryTab;
            isclickingHistoryTab = false;
        } catch (NullPointerException e) {
            onException(e, 100);
        }
    }

    @Override
    public void onBackupRestore() {
        // Each flag read opens and closes the temporary store on its own, so no connection stays
        // open across the branches below.
        try {
            tempdataManager.connectDB();
            boolean backup_restore = tempdataManager.getBoolean("backup_restore");
            tempdataManager.closeDB();
            // Without a completed restore, the cloud restore runs first; its onPostExecute then
            // does the content update check itself.
            if (!backup_restore) {
                startRestoringDataEncryption(null);
            } else {
                tempdataManager.connectDB();
                boolean isBackup = tempdataManager.getBoolean("is_auto_backup");
                tempdataManager.closeDB();
                // With auto backup on, the daily sync runs instead of the update check; without a
                // network it is only logged.
                if (isBackup) {
                    try {
                        SettingManager.startSyncingData(new DataDailySyncReceiver(-1), getApplicationContext());
                    } catch (NoInternetConnectionException e) {
                        e.printStackTrace();
                    }
                } else {
                    contentUpdateManager = new ContentUpdateManager(mainCtx);
                    tempdataManager.connectDB();
                    boolean is_content_update_switch_set = tempdataManager.getBoolean("is_content_update_switch_set");
                    tempdataManager.closeDB();
                    // The content update switch gets its default once, on the first run, and the
                    // stored flag keeps a later user choice from being overwritten.
                    if (!is_content_update_switch_set) {
                        contentUpdateManager.setUpdateAutoMode(SettingBehaviour.getInstance(mainCtx).getContentUpdateSwitch().isByDefaultOn());
                        tempdataManager.connectDB();
                        tempdataManager.setBoolean("is_content_update_switch_set", true);
                        tempdataManager.closeDB();
                    }
                    // 1016 is the view id of the content update screen, opened only in auto mode
                    // when a check is allowed.
                    if (contentUpdateManager.isUpdateAutoMode() && contentUpdateManager.canCheckUpdate()) {
                        if (contentUpdateManager.canCheckUpdate()) {
                            loadView(1016, -1);//Content update
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
    }

    private void startRestoringDataEncryption(final NotesBookmarksExpandListView.DataSyncReceiver receiver) {

        final UserAccountManager manager = new UserAccountManager(MainActivity.this);
        final UserAccountInfoManager userinfo = new UserAccountInfoManager(getApplicationContext());
        // The network restore runs off the UI thread; the progress dialog is shown in onPreExecute
        // and closed in onPostExecute.
        final AsyncTask<String, Integer, Integer> request = new AsyncTask<String, Integer, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress(appCommonString.getPleaseWaitMsg());
            }

            @Override
            protected Integer doInBackground(String... params) {
                try {
                    // A user who is not logged in skips the restore, and backup_restore stays
                    // false, so the restore is tried again next time.
                    if (userinfo.isLoggedIn()) {

                        manager.restoreDatawithEncryption(userinfo.getEmailAddress(), new OnOkhttpResponse() {
                            @Override
                            public Object OnOkHttpResponseComplete(Response response) {
                                WebServiceEncrypter encrypter = new WebServiceEncrypter();
                                String json = encrypter.decryptReponsetoString(response);
                                try {
                                    JSONObject object = new JSONObject(json);
                                    // QueryStatus 200 first switches the dialog text to the
                                    // syncing message and then imports the data into the home
                                    // screen database.
                                    if (object.getInt("QueryStatus") == 200)
                                        publishProgress(new Integer[]{1});//Showing message that downloading started
                                    if (object.getInt("QueryStatus") == 200) {
                                        homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(MainActivity.mainCtx);
                                        homeScreenDatabaseHandler.importDatabase(object);
                                        tempdataManager.connectDB();
                                        // Only a successful import sets backup_restore, so
                                        // onBackupRestore skips this restore from then on.
                                        tempdataManager.setBoolean("backup_restore", true);
                                        tempdataManager.closeDB();
                                    }

                                } catch (JSONException e) {
                                    hideProgress();
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        });
                    }
                } catch (NoInternetConnectionException e) {
                    e.printStackTrace();
                } catch (ConnectException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException time) {
                    time.printStackTrace();
                }
                // Always returns null; success or failure is never passed to onPostExecute.
                return null;
            }

            @Override
            protected void onPostExecute(Integer iResult) {
                super.onPostExecute(iResult);
                hideProgress();
                // With a receiver, the caller is told with code 1 and handles what comes next;
                // without one, the update check runs here.
                if (receiver != null) {
                    receiver.send(1, null);
                } else {
                    //After data sync
                    contentUpdateManager = new ContentUpdateManager(mainCtx);
                    if (contentUpdateManager.isUpdateAutoMode() && contentUpdateManager.canCheckUpdate()) {
                        loadView(1016, -1);//Content update
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Integer... iValue) {
                super.onProgressUpdate(iValue);
                // Progress value 1 is published only after the server has answered with status
                // 200.
                if (iValue[0] == 1) {
                    progressDialog.setMessage("Daten aus der Cloud synchronisieren...\n" + "Ihre Daten werden synchronisiert. Bitte haben Sie einen Moment Geduld.");
                }
            }
        };
        request.execute("");
    }

    public boolean restoreGuidelinesDb() {
        boolean result = false;
        try {
            File sd = Environment.getExternalStorageDirectory();
            // A backup is copied back only if external storage can be written and a database file
            // already exists in the app's database directory.
            if (sd.canWrite()) {
                // The backup path is relative to the storage root, built as "." plus the backup
                // folder plus the guidelines file name with ".0.sqlite".
                String currentDBPath = "." + SettingBehaviour.getInstance(getApplicationContext()).getBackUpFolder() + File.separator + "database_guidelines_3" + ".0.sqlite";
                String backupDBPath = "database_guidelines_3.0";
                File currentDB = getDatabasePath(backupDBPath);
                File backupDB = new File(sd, currentDBPath);
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(backupDB).getChannel();
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
                    // Copies from the start of the backup into the live database file; result is
                    // true only if at least one byte was written.
                    long length = dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    if (length > 0)
                        result = true;
                }
            }
            return result;
        } catch (FileNotFoundException e) {

            LogCatManager.printLog(e);

            return false;
        } catch (IOException e) {

            LogCatManager.printLog(e);

            return false;
        }

    }


    public class DataDailySyncReceiver extends ResultReceiver {
        int fromWhere;

        public DataDailySyncReceiver(int from) {
            // The Handler binds to the creating thread's looper, so onReceiveResult runs on that
            // thread.
            super(new Handler());
            fromWhere = from;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only result code 1 counts as a finished sync and updates the stored backup
            // timestamp; fromWhere is not read here.
            if (resultCode == 1) {
                try {
                    new SettingBackup(getApplicationContext()).setDBdatetimestamp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class DataSyncReceiver extends ResultReceiver {
        public DataSyncReceiver() {
            super(new Handler());
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Runs on the UI thread because it closes the dialog and may change the visible
            // screen.
            runOnUiThread(new Runnable() {
                public void run() {
                    hideProgress();
                    contentUpdateManager = new ContentUpdateManager(mainCtx);
                    if (contentUpdateManager.isUpdateAutoMode() && contentUpdateManager.canCheckUpdate()) {
                        //Content update
                        loadView(1016, -1);
                    }
                }
            });
        }
    }


    @Override
    public void onFragmentChange() {
        updateHistoryButton();
        // The tab bar may not be created yet when a fragment changes, hence the null check.
        if (tabBar != null)/*if tabbar is null, app will crash*/
            tabBar.highLightTabBar();
    }

    private void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void loadAppProfile() {
        customAnim = new ViewAnimation();
        homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(this);
        jsoanReader = new JsoanReader(this);
    }

    protected void fullScreenMode() {
        if (isFullScreen) {
            isFullScreen = false;
            //Open content master
            TranslateAnimation animate = new TranslateAnimation(-400, 0, 0, 0);
            animate.setDuration(500);
            containerMaster.setAnimation(animate);
            containerMaster.setVisibility(View.VISIBLE);
        } else {
            isFullScreen = true;
            // Hiding goes through slideToLeft, which sets the container GONE afterwards.
            slideToLeft(lltopview, 0, 1000);
        }
    }

    public void slideToLeft(View element, int moveTop, int duration) {

        // Moves the view left by its own width; the width is 0 before layout, so the view would
        // not move.
        TranslateAnimation animate = new TranslateAnimation(0, -element.getWidth(), 0, 0);
        animate.setDuration(duration);

        element.startAnimation(animate);

        // The timer only marks when to hide: after 1300 ms the container is set GONE, which the
        // 1000 ms animation from fullScreenMode has finished by then.
        CountDownTimer timer = new CountDownTimer(1300, duration) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                containerMaster.setVisibility(View.GONE);
            }
        };
        timer.start();
    }

    private boolean removeCustomContentPage() {
        Fragment customContentPage = getFragmentManager().findFragmentByTag(ContentView.TAG_CUSTOM_CONTENT_PAGE);
        if (customContentPage != null)
            getFragmentManager().beginTransaction().remove(customContentPage).commitAllowingStateLoss();
        // Returns true when a page was removed, so back press ends there.
        return customContentPage != null;
    }

    @Override
    public void onBackPressed() {

        // Back navigation uses the slide-from-right animations for the screen that is loaded next.
        animSlideIn = R.anim.slide_in_right;
        animSlideOut = R.anim.slide_out_right;
        if (removeCustomContentPage())
            return;
        previousFragment = currentFragment;
        // The content view gets the back press first; if it handles it, history is not touched.
        if (previousFragment == 130 && contentView.onBackPressed())
            return;

        // Marks this as a history navigation so the screen loaded next is not saved as a new
        // entry.
        isclickingHistoryTab = true;

        // The current screen is saved only once per series of back presses, so history can be
        // returned to the screen being left.
        if (!postHistorytabClick) {
            historyManager.setSaveOnHistoryBack(true);
            saveHistory();
            // Set again because saveHistory resets it to false.
            isclickingHistoryTab = true;
        }

        try {
            // When there is no earlier entry, or the history is empty, the system default closes
            // the activity.
            HistoryBase base = historyManager.previous();
            loadFromHistory(base, 101);
        } catch (FirstElementReachedException e) {
            super.onBackPressed();
        } catch (EmptyHistoryException e) {
            super.onBackPressed();
        }
    }


    @Override
    public void onAnimationEnd(Animator animator) {
        updateHistoryButton();
    }

}
