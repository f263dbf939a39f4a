package com.norvato.bruckmeier.arzneimittel_pocket;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Toast;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.DeleteLangDataDialogBehavior;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.bottom_tab_bar.TabBar;
import com.brimemex.bottom_tab_bar.TabbarCreatedListener;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.guideline_update.OnRequestDownloader;
import com.brimemex.history.EmptyHistoryException;
import com.brimemex.history.HistoryManager;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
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
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.user_account.UserAccountActivity;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends Activity  implements onRefreshContentWebView,
        TocLoader.interfaceTocItemClickListener,
        NotesBookmarksExpandListView.NotesBookmarkClickInterface, DragDropGrid.ClickMessenger, GLGridAdapter.MsgSender,
        ContentView.NoteBookmarkInteface, OnHomeClickListener, Search.OnSearchItemClick, DynamicTocLoader.onAsynchTaskConcluded, HomeMainClass.onHomeItemClicked,
        TabBar.Tabbarinterface, OnLoadFragment, OnSaveHistoryListener, Animator.AnimatorListener, OnHomeItemClickListener, HomeViewFragment.HomeViewClick, SocialMediaPopupView.OnPopupViewClick,
        DynamicDropDown.DropDownViewClick, OnUpdateContentListener, ResourceNotFoundOrCorruptListener, ContinueButtonListener, LanguageChangeListener, TabbarCreatedListener, FragmentChange, ExceptionListener, PageChangedListener,
        AppResumeListener, ImprintTocItemClickListener, BaseFragment.FragmentStopListener, NavigationLeftButtonClickListener, pdfViewer, onBackupRestoreCall, onGetGridSize, OnSelectedGLDownload,
		NewsFragment.NewsClickInterface, NewsContentView.NewsContent, HomeMainClass.FavBookmarkClickInterface, InteractiveToolsFragment.InteractiveToolClickInterface, OnSelectedFIDownload,OnSelectedUpdateDownload, OnFIDownloadComplete, OnGuidelineDownloadComplete, SubjectAreaHomeScreenFolder.GridItemClickCommunicator {

    static MainActivity mainCtx;
    private int animSlideIn;
    private int animSlideOut;
    boolean isclickingHistoryTab = false;
    boolean postHistorytabClick = false;
    private boolean historyChangeFlag;
    HomeScreenDatabaseHandler homeScreenDatabaseHandler;
    ArrayList<Integer> disableButton;
    com.brimemex.utils.network.NetworkManager networkManager;
    GoogleAnalyticsTracker objGoogleAnalytics;
    private int current_view = -1;
    private CommonStringBehavior appCommonString;
    private HistoryManager historyManager;
    private boolean goToSettingView;
    private UserAccountInfoManager UAInfo;
    private BaseBehavior baseBehavior;
    private String languageBeingDownloaded = "";
    private boolean nonHistoryButtonClick;
    AppInfoManager appInfoManager;
    ProgressDialog progressDialog;
    com.brimemex.dialog.ProgressDialog progressDiag;
    private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;
    public TabBar tabBar;
    File file;
    public JsoanReader jsoanReader;

    /**
     * Copies the configuration database backup from external storage over the app's database;
     * returns true only when at least one byte was copied.
     */
    public boolean restoreModularDb() {
        boolean back = false;
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                // The backup path is relative to external storage and starts with "." so the
                // backup folder name becomes a hidden entry.
                String currentDBPath = "."+SettingBehaviour.getInstance(getApplicationContext()).getBackUpFolder()+File.separator+"arzneimittel_pocket_configuration_3.0"+".sqlite";
                File currentDB = getDatabasePath("arzneimittel_pocket_configuration_3.0");
                File backupDB = new File(sd, currentDBPath);

                // Restores only when an app database already exists; with no database nothing is
                // copied and false is returned.
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(backupDB).getChannel();
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
                    long count = dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    // A zero-length backup counts as a failed restore, though the database file
                    // has already been truncated by opening it for output.
                    if(count > 0){
                        back = true;
                    }else{
                        back = false;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            LogCatManager.printLog(e);
        } catch (IOException e) {
            LogCatManager.printLog(e);
        }
        return back;
    }

    /**
     * Same copy as restoreModularDb, except the database file is created first, so the copy also
     * runs on a fresh install.
     */
    public boolean setNBA() {
        boolean back = false;
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                String currentDBPath = "."+SettingBehaviour.getInstance(getApplicationContext()).getBackUpFolder()+File.separator+"arzneimittel_pocket_configuration_3.0"+".sqlite";
                File currentDB = getDatabasePath("arzneimittel_pocket_configuration_3.0");
                // createNewFile makes an empty file, so the existence check below then holds.
                if (!currentDB.exists()) {
                    currentDB.createNewFile();
                }
                File backupDB = new File(sd, currentDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(backupDB).getChannel();
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
                    long count = dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    if(count > 0){
                        back = true;
                    }else{
                        back = false;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            LogCatManager.printLog(e);
        } catch (IOException e) {
            LogCatManager.printLog(e);
        }
        return back;
    }

    @Override
    public void onTabbarCreatedListener(Object... args) {


        // The tab bar may be created after the view was already chosen, so view 10 is pushed to it
        // here once it exists.
        if (current_view == 10) {
            if (tabBar != null) tabBar.setCurrentView(10);
        }
        // The history buttons are refreshed each time the tab bar is built, because a new bar
        // starts without the disabled state.
        updateHistoryButton();
    }

    /**
     * Recomputes which history buttons are disabled from the history position; 101 is previous and
     * 102 is next, the ids passed to the tab bar in the list.
     */
    private void updateHistoryButton() {

        try {
            // When the change came from something other than a history button, next is always
            // disabled and previous is disabled only when there is no earlier entry; the flag is
            // then cleared so the following refresh uses plain history state.
            if (historyManager != null && tabBar != null && nonHistoryButtonClick) {
                disableButton = new ArrayList<Integer>();
                if (!historyManager.hasNext() || nonHistoryButtonClick)
                    disableButton.add(102);
                if (!historyManager.hasPrevious() || !nonHistoryButtonClick)
                    disableButton.add(101);
                tabBar.disableHistoryBtn(disableButton);
                nonHistoryButtonClick = false;
            } else if (historyManager != null && tabBar != null) {
                disableButton = new ArrayList<Integer>();
                if (!historyManager.hasNext())
                    disableButton.add(102);
                if (!historyManager.hasPrevious())
                    disableButton.add(101);
                tabBar.disableHistoryBtn(disableButton);
                nonHistoryButtonClick = false;

            }
        } catch (NullPointerException ne) {
            LogCatManager.printLog(ne);
        }
    }

    /*
    * Load the initial content of the application from package.
    * */
    public void loadAppInitialPackageData() {
        // Order matters: constants and common strings are set before prepareLayout, and the login
        // check follows the layout so the account screen opens over a built activity.
        Constants.initInitialData(this);
        SettingBehaviour sb = SettingBehaviour.getInstance(getApplicationContext());
        appCommonString = CommonStringBehavior.getInstance();
        Constants.APP_NAME = appCommonString.getAppName();
        Constants.BACKUP_FOLDER = sb.getBackUpFolder();
        Constants.LANGUAGE_NAME = appInfoManager.getCurrentLanguage();
        jsoanReader = new JsoanReader(this);
        prepareLayout();
        UAInfo = new UserAccountInfoManager(this);
        // Without a login the account screen is started and the rest of start-up is skipped; the
        // second setFlags replaces the first, so only SINGLE_TOP is set.
        if (!UAInfo.isLoggedIn()) {
            Intent myIntent = new Intent(MainActivity.this, UserAccountActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(myIntent);
            return;
        }
        initializeMain();
        
        // The password age is checked only when online, as it needs the account service.
        if (networkManager.isConnectedToInternet() ) {
            validatePasswordAge(UAInfo.getEmailAddress());
        }

        // Analytics is switched on here only on the first open and only when it is not on by
        // default.
        if (!appInfoManager.getFirstOpenStatus() && !SettingBehaviour.getInstance(getApplicationContext()).getAnalyticsSwitchBehavior().isByDefaultOn()) {
            if (objGoogleAnalytics != null) objGoogleAnalytics.catchOnstart();
            objGoogleAnalytics.On();
        }
        removeWelcomeSplash();
        // Marked after the first-open check above so that check sees the old value.
        appInfoManager.setFirstOpenStatus(true);
    }

    /*
    *  Recursive delete file functionality
    * */

    public boolean deleteRecursive(File fileOrDirectory) throws FileNotFoundException {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                boolean isAllDeleted = true;
                for (File child : fileOrDirectory.listFiles()) {
                    isAllDeleted = isAllDeleted && deleteRecursive(child);
                }
                // Once one child fails, && stops further calls, so later children are left and the
                // directory is kept.
                return isAllDeleted && fileOrDirectory.delete();
            }
            return fileOrDirectory.delete();
        } else {
            throw new FileNotFoundException(fileOrDirectory.getAbsolutePath());
        }
    }

    /**
     * Shows a blocking spinner on the shared activity context; failures, such as a window that is
     * gone, are ignored.
     */
    public void showProgress(String msg) {
        try {
            progressDialog = ProgressDialog
                    .show(mainCtx, "", msg);
        } catch (Exception e) {
        }
    }

    /**
     * Cleared to null so a second call does nothing.
     */
    public void hideProgress() {
        try {

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Progress dialog with a bar, fed by updateProgress and closed by dismissProgress.
     */
    private void showProgressDialog(String msg) {
        progressDiag = new com.brimemex.dialog.ProgressDialog(mainCtx,msg);
        progressDiag.show();
    }

    private void updateProgress(long current, long max) {
        if (progressDiag != null) progressDiag.UpdateProgress(current, max);
    }

    private void dismissProgress() {
        if (progressDiag != null) {
            progressDiag.dismiss();
            progressDiag = null;
        }
    }

    private void doCheck() {
        mChecker.checkAccess(mLicenseCheckerCallback);
    }

    @Override
    public void homeItemClicked(String homeItemClickCommand, String homeItemToLoad, String homeItemURl, String pageTitle) {
        animSlideIn = R.anim.slide_in_left;
        animSlideOut = R.anim.slide_out_left;
        nonHistoryButtonClick = true;
        // homeItemToLoad must be a decimal view id here; anything else throws
        // NumberFormatException.
        if (homeItemClickCommand.contains("#View")) {
            isclickingHistoryTab = false;
            loadView(Integer.parseInt(homeItemToLoad), 0, homeItemURl, pageTitle);

        } else if (homeItemClickCommand.contains("#LastView")) {

            tabbaritemclicked(Integer.parseInt(homeItemToLoad));

        } else if (homeItemClickCommand.contains("#ExternalLink")) {
            if (homeItemURl.contains("http://") || homeItemURl.contains("https://") || homeItemURl.contains("www.")) {
                if (homeItemURl.startsWith("www.")) homeItemURl = "https://" + homeItemURl;
                loadView(1006, 0, homeItemURl, pageTitle);
            } else if (homeItemURl.endsWith(".pdf")) {
                final WebView webView = (WebView) findViewById(R.id.webview);
                webView.getSettings().setJavaScriptEnabled(true);
                String url = "http://www.adobe.com/devnet/acrobat/pdfs/pdf_open_parameters.pdf";
                webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
            }
        }
    }

    /**
     * Load direct content.
     *
     * @param content '#'-separated view tag, page number, external link flag and page title
     * @param view    view to load the content into
     */
    public void loadDirectContentFromPharmaHome(String content, int view) {
        // An empty string loads nothing.
        if (!content.equals("")) {
            boolean externalLink;
            String[] tempData = content.split("#");
            // Only the value 1 marks an external link; any other number means internal.
            if (Integer.valueOf(tempData[2]) == 1)
                externalLink = true;
            else
                externalLink = false;
            // The result is unused, but a non-numeric first part still throws here.
            Integer.valueOf(tempData[0]);
            Integer pageNumber = Integer.valueOf(tempData[1]);
            String pageTitle = tempData[3];
            loadContentView(tempData[0], null,
                    pageTitle, pageNumber,
                    view, externalLink);
        }
    }

    @Override
    public void onUpdateContentListener() {
        postHistorytabClick = false;
    }

    @Override
    public void onContinueButtonListener(Object... args) {
        // The splash flag is forced true, so the splash is always removed here.
        Constants.splashVisible = true;
        Constants.isMultilingual = baseBehavior.isMultilingual();
        if (Constants.splashVisible) {
            removeWelcomeSplash();
        }

        appInfoManager.getCurrentLanguage().equals("");
        if (Constants.isMultilingual) {
            // The language prompt is shown only on the first open in a multilingual app; later
            // opens load content at once.
            if (appInfoManager.getFirstOpenStatus() || Constants.appFirstDialogStatus) {

                loadAppInitialPackageData();

            } else {
                goToSettingView = false;
                MessageDialog ldb = null;
                try {
                    // Falls back to the default language's dialog when the device language has
                    // none.
                    ldb = baseBehavior.getLanguageDialogBehaviorFromLanguageCode(Locale.getDefault().getLanguage());
                    if (ldb == null) {
                        ldb = baseBehavior.getLanguageDialogBehaviorFromLanguageCode(baseBehavior.getDefaultLanguage());
                    }
                } catch (ResourceNotFoundOrCorruptException e) {
                    LogCatManager.printLog(e);
                    onResourceNotFoundOrCorrupt();
                }

                // ldb stays null if both lookups threw, so this line then throws after the error
                // handling above.
                MessageAlertDialog maq = new MessageAlertDialog(
                        ldb.getMessage().getText().replace("@language", Locale.getDefault().getDisplayLanguage()),
                        new Callback() {
                            @Override
                            public Object callback(Object... args) {
                                goToSettingView = true;
                                Constants.appFirstDialogStatus = true;
                                if (baseBehavior.isLanguageAvailable(Locale.getDefault().getLanguage()))
                                    onLanguageChange(Locale.getDefault().getLanguage().toUpperCase());
                                else onLanguageChange(baseBehavior.getDefaultLanguage());
                                return null;

                            }
                        }, new Callback() {
                    @Override
                    public Object callback(Object... args) {
                        goToSettingView = false;
                        Constants.appFirstDialogStatus = true;
                        if (baseBehavior.isLanguageAvailable(Locale.getDefault().getLanguage()))
                            onLanguageChange(Locale.getDefault().getLanguage().toUpperCase());
                        return null;

                    }
                });
                maq.setTitle(ldb.getTitle().getText());
                // Button 1 is used as the positive text and button 0 as the negative.
                maq.setPositiveButtonText(ldb.getButtons()[1].getText());
                maq.setNegativeButtonText(ldb.getButtons()[0].getText());
                maq.show(getFragmentManager().beginTransaction(), "languageDialog1", true);
            }
        } else {
            // With one language, an unset language means the default one is applied by calling
            // this method again with it.
            if (!appInfoManager.getCurrentLanguage().equals(""))
                loadAppInitialPackageData();
            else {
                this.onContinueButtonListener(baseBehavior.getDefaultLanguage());
            }

        }
    }

    /**
     * for mulitilangual delete dialog behavior.
     **/
    public void deleteOtherLanguageData() {
        // Asks once after a language change whether to delete the previous language's files; the
        // flag is cleared before the dialog so it is not asked again.
        if (appInfoManager.isLanguageJustChanged()) {
            appInfoManager.setLanguageJustchanged(false);
            DeleteLangDataDialogBehavior ldb = DeleteLangDataDialogBehavior.getInstance();

            MessageAlertDialog maq = new MessageAlertDialog(
                    ldb.getMessage(),
                    new Callback() {
                        @Override
                        public Object callback(Object... args) {
                            try {
                                deleteRecursive(new File(Constants.getPreviousResoursePath()));
                                appInfoManager.setLanguageJustchanged(false);
                            } catch (FileNotFoundException e) {
                                LogCatManager.printLog(e);
                            }
                            return null;

                        }
                    }, new Callback() {
                @Override
                public Object callback(Object... args) {
                    appInfoManager.setLanguageJustchanged(false);
                    return null;
                }
            });
            maq.setTitle(ldb.getTitle());
            maq.setPositiveButtonText(ldb.getPositiveButtonText());
            maq.setNegativeButtonText(ldb.getNegativeButtonText());
            maq.show(this.getFragmentManager().beginTransaction(), "deleteLanguageTag1", true);
        }
    }

    @Override
    public void onResourceNotFoundOrCorrupt(String... args) {
        if (args != null && args.length > 0) {
            LogCatManager.printLog(args[0]);
        }
        // Any missing or corrupt resource sends the user to view 0.
        loadView(0, -1, "");
    }

    /**
     * language changed method for view.
     */
    @Override
    public boolean onLanguageChange(Object... args) {
        // args[0] must be the language code; an optional second argument means open settings after
        // the change.
        languageBeingDownloaded = (String) args[0];
        try {
            if (args[1] != null) {
                goToSettingView = true;
            }
        } catch (ArrayIndexOutOfBoundsException ae) {
        }

        // A language counts as installed when its BehavioralFile.json exists; otherwise the
        // package is downloaded and false is returned.
        if (isCurrentLanguagePackageAvailable(languageBeingDownloaded)) {
            // History is swapped before the current language is stored, so afterLanguageChange
            // reads the language being left.
            afterLanguageChange();
            appInfoManager.setCurrentLanguage(languageBeingDownloaded);
            appInfoManager.setLanguageJustchanged(true);
            onContinueButtonListener();
            isclickingHistoryTab = true;
            return true;

        } else {
            try {
                downloadLanguagePackage(languageBeingDownloaded);

            }  catch (ResourceNotFoundOrCorruptException e) {

                LogCatManager.printLog(e);
                onResourceNotFoundOrCorrupt();

            }
        }
        return false;

    }

    /**
     * The download result returns to onActivityResult with request code 500; the link goes both as
     * a one-item list and as a single url.
     */
    public void downloadLanguagePackage(String currentLanguage) throws ResourceNotFoundOrCorruptException {
        Intent intent = new Intent(this, OnRequestDownloader.class);
        ArrayList<String> pathList = new ArrayList<String>();
        pathList.add(baseBehavior.getPackageLinkFromLanguageCode(currentLanguage));
        intent.putExtra("content_download_url_list", pathList);
        intent.putExtra("content_download_url", baseBehavior.getPackageLinkFromLanguageCode(currentLanguage));
        intent.putExtra("device_destination_file_path", Constants.getBaseResoursePath());
        intent.putExtra("download_view_type", 0);
        intent.putExtra("download_view_user_message", "Downloading Package...");
        startActivityForResult(intent, 500);
    }

    /**
     * returns true if current language package is already available in the local else false.
     **/
    private boolean isCurrentLanguagePackageAvailable(String currentLanguage) {
        return new File(Constants.getBaseResoursePath() + File.separator +
                currentLanguage + "/BehavioralFile/BehavioralFile.json").exists();
    }

    @Override
    public void beforeLanguageChange(Object... args) {
        // History is saved under the outgoing language and cleared, so each language keeps its own
        // history.
        if (historyChangeFlag) {
            try {
                historyManager.saveHistoryInDatabase(appInfoManager.getCurrentLanguage());
                historyManager.clear();
            } catch (EmptyHistoryException e) {
                LogCatManager.printLog(e);
            }
        }

    }

    @Override
    public void afterLanguageChange(Object... args) {
        // With per-language history the new language's history is loaded; otherwise history is
        // discarded.
        if (historyChangeFlag) {
            historyManager.loadHistory(appInfoManager.getCurrentLanguage());

        } else {
            historyManager.flush();

        }

    }

    @Override
    public void onLanguageChangeError(Object... args) {
        MessageAlertDialog maq = new MessageAlertDialog(args[0].toString());
        maq.setPositiveButton(true);
        maq.show(this.getFragmentManager(), "downloadDialog1");
        if (historyChangeFlag)
            historyManager.loadHistory();

    }

    /**
     * On confirm, partly downloaded guidelines are removed before installGuideline runs with the
     * original result data.
     */
    public void onDownloadError(final Intent data, Object... args) {
        MessageAlertDialog maq = new MessageAlertDialog(args[0].toString(), new Callback<Boolean, Object>() {
            @Override
            public Boolean callback(Object... args) {

                //remove all guidelines and associated files which are stored in temp file
                if (homeScreenDatabaseHandler != null)
                    homeScreenDatabaseHandler.removeAllTempDownloadedGuidelines();
                installGuideline(data);
                return true;
            }
        });
        maq.setPositiveButton(true);
        maq.show(this.getFragmentManager(), "downloadDialog1");
        if (historyChangeFlag)
            historyManager.loadHistory();
    }

    @Override
    public void onException(Exception exception, int error_code) {

        LogCatManager.printLog(exception.getMessage());

        // 100 only logs; 102 closes the activity; other codes are only logged by the message line
        // above.
        switch (error_code) {
            case 100: {
                // ignorable exception
                LogCatManager.printLog(exception);

                break;
            }
            case 102: {
                // unrecoverable exception
                if (Constants.TEST_MODE)
                    Toast.makeText(mainCtx, "Exception occured please logs!", Toast.LENGTH_SHORT).show();
                LogCatManager.printLog(exception);
                finish();
                break;
            }
        }
    }

    @Override
    public void onPageChanged(boolean isPageLoadedInitially) {
        nonHistoryButtonClick = true;
        // A page loaded for the first time does not count as a step after a history click.
        postHistorytabClick = !isPageLoadedInitially;
        updateHistoryButton();
    }
}
