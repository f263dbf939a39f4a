/*
 * Hosts every screen of the app in one activity and drives startup: permission request, optional
 * license check, login or splash, resource extraction, then the initial package data, bottom bar
 * and asynchronous TOC loading, which ends in showInitialViews. Navigation runs through loadView,
 * whose request codes pick a load method; each one replaces the fragment in frameTopContainer (or
 * the slave pane when deviceType is 1) and records currentFragment and current_view. saveHistory
 * asks the shown fragment, chosen by currentFragment, to store itself in historyManager. Back,
 * forward and the back key replay pieces through loadFromHistory, while isclickingHistoryTab and
 * postHistorytabClick decide whether the page being left is saved first.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.app_update.CheckForAppUpdate;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.appbehavior.DeleteLangDataDialogBehavior;
import com.brimemex.appbehavior.DocCheckBehavior;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.ExtraViewOnStart;
import com.brimemex.appbehavior.GCMBehavior;
import com.brimemex.appbehavior.HistoryDialogBehavior;
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.appbehavior.LicenseBehavior;
import com.brimemex.appbehavior.LicenseDialogBehavior;
import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.LoginInfoManager;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.appbehavior.SubjectAreaPopupViewBehavior;
import com.brimemex.appbehavior.Target;
import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.appbehavior.VideoViewBehaviour;
import com.brimemex.bottom_tab_bar.TabBar;
import com.brimemex.bottom_tab_bar.TabbarCreatedListener;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.MappingNotFoundException;
import com.brimemex.content_view.NavigationBar;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnBarClickListener;
import com.brimemex.content_view.OnFlipPdfClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.CustomFolderViewDialogFragment;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.draw_Image.DrawImage;
import com.brimemex.draw_Image.SlumDrawClock;
import com.brimemex.email_handler.MailManager;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.gcm_push_notification_module.GCM_APP_Constants;
import com.brimemex.gcm_push_notification_module.ServerUtilities;
import com.brimemex.get_more_association.AvailableGuidelineScreen;
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnRequestFANDownloaderForFI;
import com.brimemex.get_more_association.OnRequestFANDownloaderForGuideline;
import com.brimemex.get_more_association.OnRequestFANDownloaderForUpdates;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.guideline_update.CheckForUpdate;
import com.brimemex.guideline_update.DownloadFileManager;
import com.brimemex.guideline_update.OnRequestDownloader;
import com.brimemex.guideline_update.UpdateItem;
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
import com.brimemex.history.SubscriptionDetailsHistoryDataNode;
import com.brimemex.history.NotesBookmarksHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.ProductPageHistoryPiece;
import com.brimemex.history.RepeatedEntryException;
import com.brimemex.history.SearchHistoryPiece;
import com.brimemex.history.TocHistoryPiece;
import com.brimemex.home_association.DynamicGridParameterNode;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.GuidelineFolderItem;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.HomeScreenDialogFolder;
import com.brimemex.home_association.HomeScreenLandingPageFolder;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.BbToolsManager;
import com.brimemex.infoview.CalendarFragment;
import com.brimemex.infoview.CrossAppManager;
import com.brimemex.infoview.Glossar;
import com.brimemex.infoview.HowToUseManager;
import com.brimemex.infoview.Imprint;
import com.brimemex.infoview.InfoScreen;
import com.brimemex.infoview.ItemDownloadFragment;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.infoview.Member;
import com.brimemex.infoview.QuickDrugView;
import com.brimemex.infoview.SettingBackup;
import com.brimemex.infoview.SettingManager;
import com.brimemex.infoview.Support;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.infoview.UpdatesViewFragment;
import com.brimemex.infoview.UserGuideManager;
import com.brimemex.infoview.VideoListItem;
import com.brimemex.infoview.VideoPlayer;
import com.brimemex.login.LoginFragment;
import com.brimemex.login.LoginManager;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintNode;
import com.brimemex.multiPageImprint.ImprintToc;
import com.brimemex.multiPageImprint.ImprintTocItemClickListener;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsDataBaseHandler;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.news_manager.NewsProfile;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.notes_bookmarks.NotesBookmarksExpandListView;
import com.brimemex.olddatabasemodule.OldDatabaseBackup;
import com.brimemex.pharma_homescreen.DialogWebView;
import com.brimemex.pharma_homescreen.DynamicDropDown;
import com.brimemex.pharma_homescreen.HomeViewFragment;
import com.brimemex.productpage.Production;
import com.brimemex.search.Search;
import com.brimemex.search.SearchDBHandler;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.subject_area_home_screen.SubjectAreaDialogFolder;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.subject_area_home_screen.SubjectAreaViewItem;
import com.brimemex.subject_area_popup.SubjectAreaPopup;
import com.brimemex.subscription.InteractiveToolHistoryPiece;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.subscription.InteractiveToolsFragmentBehavior;
import com.brimemex.subscription.SubscriptionDetailsFragment;
import com.brimemex.subscription.SubscriptionFragment;
import com.brimemex.subscriptions.util.SubscriptionsDBHandler;
import com.brimemex.supportingModulesExternalLink.GetResponseFromURLForExternalLinkModule;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.EmailContentDataNode;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.NumberedNode;
import com.brimemex.toclib.TreeViewNode;
import com.brimemex.update.ContentUpdateManager;
import com.brimemex.user_account.ChangePasswordFragment;
import com.brimemex.user_account.ProfileViewerFragment;
import com.brimemex.user_account.UserAccountActivity;
import com.brimemex.user_account.UserAccountManager;
import com.brimemex.user_account.UserAccountSetting;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.ContentShare;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.brimemex.utils.network.ProgressListener;
import com.brimemex.video_list.VideoListView;
import com.brimemex.xmlBackupRestore.XMLNBBackup;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * MainActivity class extends the activity class which is responsible to display
 * all the screens and also coordinate with all the listeners in lifecycle of an
 * Activity. For displaying the screen like - TOC, History etc. it uses
 * FragmentManager class which is responsible to initialize the screen.
 */
public class MainActivity extends Activity implements onRefreshContentWebView,
		TocLoader.interfaceTocItemClickListener,
		NotesBookmarksExpandListView.NotesBookmarkClickInterface,
		DragDropGrid.ClickMessenger, GLGridAdapter.MsgSender, ContentView.NoteBookmarkInteface, OnHomeClickListener, Search.OnSearchItemClick,
		DynamicTocLoader.onAsynchTaskConcluded, HomeMainClass.onHomeItemClicked, TabBar.Tabbarinterface,
		OnLoadFragment, OnSaveHistoryListener, Animator.AnimatorListener,
		OnHomeItemClickListener, HomeViewFragment.HomeViewClick, SocialMediaPopupView.OnPopupViewClick,
		DynamicDropDown.DropDownViewClick, OnUpdateContentListener,
		ResourceNotFoundOrCorruptListener, ContinueButtonListener,
		LanguageChangeListener, TabbarCreatedListener, FragmentChange,
		ExceptionListener, PageChangedListener, AppResumeListener, ImprintTocItemClickListener,
		BaseFragment.FragmentStopListener, NavigationLeftButtonClickListener, pdfViewer, onBackupRestoreCall, onGetGridSize, OnSelectedGLDownload,
		NewsFragment.NewsClickInterface, NewsContentView.NewsContent, HomeMainClass.FavBookmarkClickInterface, InteractiveToolsFragment.InteractiveToolClickInterface, OnSelectedFIDownload, OnSelectedUpdateDownload, OnFIDownloadComplete, OnGuidelineDownloadComplete,
		SubjectAreaHomeScreenFolder.GridItemClickCommunicator, SubjectAreaHomeScreenFolder.FavBookmarkClickInterface {
	/**
	 * Key in the TemporaryDataManager store: onStart writes false and onStop writes true, so it
	 * tells other code whether the activity is in the background.
	 */
	String IS_APP_ON_BACKGROUND_KEY = "isAppOnBackground";

	/**
	 * Set by onSearchItemClick; loadContentView then saves history even during a history
	 * navigation and clears the flag afterwards.
	 */
	private boolean isSearchClick;
	public static final String FROMVIEW = "requestView";
	/**
	 * The last created instance, set first in onCreate; getInstance returns it and much of the
	 * class uses it as the context, so it is null until onCreate has run.
	 */
	static MainActivity mainCtx;
	/**
	 * The value 1 selects the tablet layout: two panes, detail screens placed in
	 * frameTopContainerSlave, and the extra views set up in initializeMain.
	 */
	public static int deviceType;
	/**
	 * Set in onCreate to the path of the app's internal files directory.
	 */
	public static String datadirPath;

	/**
	 * Index tables delivered by onAsychCompleted and passed to TocLoader, Search, HomeMainClass
	 * and the notes and bookmarks list; they stay null until the TOC loader has finished.
	 */
	public Hashtable<?, ?> indexTocHash;
	public Hashtable<?, ?> indexToolHash;
	/**
	 * The home fragment of app type 2; saveHistory uses it for currentFragment 100 whenever the
	 * app type is not 1.
	 */
	public HomeViewFragment dynamicHome;
	/**
	 * One colour configuration per TOC node, built lazily by getColorsList from allGLToc or handed
	 * over by returnColorsList.
	 */
	public ArrayList<ColorConfiguration> clrsList;
	/**
	 * Tablet panes looked up only in initializeMain when deviceType is 1; fullScreenMode and
	 * slideToLeft use them.
	 */
	public FrameLayout containerMaster;
	public FrameLayout containerSlave;
	public FrameLayout fullScreenFrame;
	/**
	 * Items per home grid page (12 or 20), set by getGridSizeInfo from the screen density;
	 * addNewGuideline pages with Constants.itemsinSGLPage instead.
	 */
	public int itemsinSGLPage;

	/**
	 * Request code of the last download result handled in onActivityResult (5000, 500 or 480);
	 * loadView 1016 skips the update check when it is 480, the content update result.
	 */
	public int lastRequestCode;

	private HomeMainClass homeClassFragment;
	public JsoanReader jsoanReader;
	private Search searchFragment;

	/**
	 * The folder dialog opened by unlockContentGateFromHomeScreenFolder; the click handlers use it
	 * to leave its grid's edit mode before opening an item.
	 */
	HomeScreenDialogFolder homeScreenFolder = null;
	private BaseBehavior baseBehavior;
	/**
	 * When true, removeWelcomeSplash and showInitialViews open the settings screen; set by the
	 * language dialog's positive button and by onLanguageChange when a second argument is given.
	 */
	private boolean goToSettingView;
	/**
	 * Set to false in each onResume; when true, history is saved and loaded per language in
	 * onPause and around language changes.
	 */
	private boolean historyChangeFlag;
	/**
	 * Marks a navigation that did not come from back or forward; updateHistoryButton then disables
	 * the forward button and resets the flag.
	 */
	private boolean nonHistoryButtonClick;
	/**
	 * Becomes true in onPause, so onResume can tell a return from a first start and restart when
	 * the storage permission was taken away meanwhile.
	 */
	private boolean resuming;
	/**
	 * Passed to each TocLoader and into its bundle; set to -1 when a 1005 TOC request carries no
	 * position pattern.
	 */
	public int openedTocItemBackground;
	/*
	 * Top layout holding the two frames of the tablet panes.
	 */
	LinearLayout lltopview;
	/**
	 * The intent the activity was started with; loadSubjectAreaHomeView reads its data for share
	 * and deep links and then sets it to null so the link runs once.
	 */
	Intent launchedIntent;
	/**
	 * All TOC nodes from the TOC loader; getColorsList, Search, the home fragments and RestoredDB
	 * read it.
	 */
	public ArrayList<TocDataNode> allGLToc ;
	public DisplayMetrics dispMetrics;
	/**
	 * Count of downloaded items, written by installGuideline and RestoredDB.
	 */
	int tocLen;
	/**
	 * Bottom bar created in loadBottomBar; most load methods test it for null because screens can
	 * be loaded before initializeMain has created it.
	 */
	public TabBar tabBar;
	LicensingConstants licConstants;
	private LicenseBehavior licenseBehavior;
	/*
	 * Its helper object to manage some common tasks 
	 */
	AppInfoManager appInfoManager;

	/*
	 * Google Analytics
	 */
	GoogleAnalyticsTracker objGoogleAnalytics;

	/**
	 * Created on the first onStart after the data is extracted and reused on later starts.
	 */
	private CheckForAppUpdate checkForAppUpdateStatus;

	private SubjectAreaPopup subjectAreaPopup;
	/**
	 * Id of the subject area last tapped on the home screen; saveHistory passes it so the home
	 * entry can reopen that subject area.
	 */
	private String subjectAreaIconPosName;
	private SubjectAreaHomeScreenFolder subjectAreaHomeScreenFolderFragment;
	SubjectAreaPopupViewBehavior subjectAreaBehaviour = null;

	private Display display;

	LicenseDialogBehavior licenseDialogBehavior;
	private AppCommonUI appCommonUI;
	com.brimemex.utils.network.NetworkManager networkManager;

	/**
	 * Tab ids to disable (101 back, 102 forward), rebuilt on each updateHistoryButton call.
	 */
	ArrayList<Integer> disableButton;

	private CommonStringBehavior appCommonString;
	/*
	 * Dynamic toc loader for toc's
	 */
	public DynamicTocLoader dynamicTocLoader;
	private GCMBehavior gcmBehavior;
	/*
	 * GCM
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * First device account name that matches the email pattern; it stays null when no account
	 * matches.
	 */
	String gcm_email;
	/**
	 * True when the start intent carries splash_visible -1, the extra restartApp puts in.
	 */
	boolean splashVisibilityAfterRestart;
	/**
	 * Encrypted preferences that keep the isLicenseChecked flag, so a passed check is not repeated
	 * on later starts.
	 */
	SecuredSharedPreferences securedSharedPreferences;
	/**
	 * The TOC fragment; onAsychCompleted creates one before any TOC screen is shown, so the "Tool"
	 * click branches can call loadTool on it.
	 */
	private TocLoader tocLoaderFragment;

	CheckForUpdate checkForUpdate;

	SubjectAreaDialogFolder subjectAreaDialogFolder;
	private ItemDownloadFragment fiListFragment;
	private GregorianCalendar calendar;

	Glossar glosarFragment;
	private QuickDrugView quickDrugViewFragment;
	private SettingManager settingFragment;
	private com.brimemex.multiPageImprint.Imprint multipageImprintFragment;
	private VideoPlayer videoFragment;
	private VideoListView videoListViewFragment;
	Support supportFragment;
	UserGuideManager userGuideFragment;
	Imprint imprintFragment;
	Member memeberFragment;
	ImprintToc imprintTocFragment;
	private HowToUseManager howToUseFragment;
	NotesBookmarksExpandListView notesBookmarksExpandListViewFragment;
	private NewsFragment newsToolFragment;
	private NewsContentView newsContentView;
	private InteractiveToolsFragment interactiveToolsFragment;
	private BbToolsManager bbToolsFragment;
	private AvailableGuidelineScreen availableGlDownloadScreenFragment;
	CalendarFragment calendarFragment;
	private InfoScreen infoScreenFragment;

	private SplashScreenFragment splashFragment;
	private RelativeLayout splashScreenContainer;

	private LoginFragment loginFragment;

	private ProfileViewerFragment userProfileViewerFragment;

	/**
	 * Account info; onStop logs the user out unless remember-me is set.
	 */
	private UserAccountInfoManager UAInfo;
	private LoginInfoManager loginManager;
	SubscriptionFragment subscriptionFragment;
	SubscriptionDetailsFragment subscriptionDetailsFragment;
	private UpdatesViewFragment updatesViewFragment;

	/**
	 * Created anew in every onResume and filled from the database; onPause writes it back.
	 */
	private HistoryManager historyManager;
	private TemporaryDataManager tempdataManager;
	/**
	 * When true, checkForUpdates reports a missing or disallowed connection in a popup instead of
	 * staying silent, and the flag is passed on to CheckForUpdate.
	 */
	public static boolean isManualUpdate;
	/**
	 * Edit mode of the home grids; the click handlers leave edit mode before opening anything.
	 */
	public static boolean isGLEdit;
	/**
	 * Whether a pending deep link should still run; handleDeepLink sets it false when a link fails
	 * or is unknown.
	 */
	public static boolean executeDeepLink = true;
	/**
	 * Set to "DE" in onCreate.
	 */
	public static String language;
	/*
	 * Manages the content updates.
	 */
	ContentUpdateManager contentUpdateManager;

	/**
	 * Size of the last downloaded item list, set by addDownloadedGlToHomeScreen.
	 */
	int downloadItemLength;

	DownloadItemInfo downloadItem;
	ArrayList<DownloadItemInfo> downloadItemList;
	private ArrayList<DownloadItemInfo> downloadItemInfoList;
	/**
	 * Download URLs and names built by the download methods, one entry per queued item.
	 */
	private ArrayList<String> downloadNewDataQueue;
	CustomFolderViewDialogFragment customFolderViewDialogFragment;

	/**
	 * Passed as the "GLNo" and "ggParent" strings by the eight-argument LoadTocView.
	 */
	String glNo; // guidelineno

	ViewAnimation customAnim;

	ArrayList<TocDataNode> glTocGrid;
	// used to hold selected names of guidelines
	private ArrayList<String> glnames;

	Production ProductPageFragment;

	/**
	 * Animation resources used by every fragment transaction: loadView and tab clicks reset them
	 * to the left slide, back and history navigation set the right slide, and the splash uses the
	 * bottom slide.
	 */
	private int animSlideIn;

	private int animSlideOut;
	SearchDBHandler searchDBHandler;
	private int tocLength;
	/**
	 * Result of setNBA in RestoredDB, stored as backup_restore.
	 */
	boolean isglrestore; // guidelineRestore
	boolean insideGuildeLine = false;
	/**
	 * The content fragment last shown; onBackPressed lets it handle back first, and
	 * loadFromHistory replays content pieces into it when it is still on screen.
	 */
	private ContentView contentView;
	/**
	 * True while a navigation comes from history, resume or start; the load methods skip
	 * saveHistory then, and saveHistory sets it back to false.
	 */
	boolean isclickingHistoryTab = false;
	/**
	 * True after a history navigation; the next saveHistory then only passes the flags on and
	 * saves nothing, so pages reached through history are not stored twice.
	 */
	boolean postHistorytabClick = false;
	/**
	 * Last non-empty full text search term, reused when a search result click carries none.
	 */
	String tempSearchTerm = "";
	boolean isFullScreen = false;
	/**
	 * Screen density folder for bitmaps, "hdpi" until getGridSizeInfo sets it.
	 */
	String densityFolder = "hdpi";
	/**
	 * View code of the shown screen (0 home, 1 TOC, 2 search, 9 content and so on, -1 none);
	 * loadView compares it to avoid reloading the same screen.
	 */
	private int current_view = -1;
	/**
	 * Id of the guideline last opened; the home views set it to null, and loadView 1 uses it to
	 * choose between the guideline list and that guideline's TOC.
	 */
	private String guidelineId = null;
	/**
	 * History piece code of the shown fragment (100 home, 127 TOC, 130 content and so on), which
	 * saveHistory switches on; previousFragment keeps the value from before the last tab click or
	 * back press.
	 */
	private int currentFragment = -1;
	private int previousFragment = -1;
	/**
	 * Language code requested in onLanguageChange or checkForUpdates; a successful package
	 * download (request 500) hands it back to onLanguageChange.
	 */
	private String languageBeingDownloaded = "";
	/**
	 * Non-empty while a subject area folder dialog is open, so saveHistory stores the home entry
	 * with that subject area; the click handlers clear it.
	 */
	private String folderViewIconPosition = "";
	File file;
	FileManager fileManager;
	HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	/**
	 * Three progress dialogs: proDialog for the license check, progressDiag with a progress bar
	 * for unpacking, and progressDialog behind showProgress and hideProgress.
	 */
	ProgressDialog proDialog;
	com.brimemex.dialog.ProgressDialog progressDiag;
	ProgressDialog progressDialog;

	public static MainActivity getInstance() {
		// Returns the instance set in onCreate, or null before any instance was created.
		return mainCtx;
	}

	private static boolean isGlDownloadPopupDisplayedOnce;

	HomeScreenLandingPageFolder landingPageHomeScreenFolder;


	/**
	 * Show Optional DocCheck popup message
	 */
	public static void showEnableSponsorContentMsg(final Activity currentActivity,final OnLoadFragment callback, String fromView) {
		// The message text uses "%@" placeholders; replaceAll turns them into "%s" so
		// String.format can insert fromView. The positive button calls onLoadFragment(46) with the
		// user's email, which loadView maps to the account settings; the negative button only
		// closes the dialog.
		final CommonStringBehavior appCommonString = CommonStringBehavior.getInstance();
		MessageAlertDialog messageAlertDialog = new MessageAlertDialog(String.format(appCommonString.getSponsorContentDisableMsg().replaceAll("%@", "%s"),fromView), new Callback() {
			@Override
			public Object callback(Object... args) {
				callback.onLoadFragment(46, UserAccountInfoManager.getInstance(currentActivity).getEmailAddress());
				return null;
			}
		}, new Callback() {
			@Override
			public Object callback(Object... args) {
				return null;
			}
		});
		messageAlertDialog.setTitle(null);
		messageAlertDialog.setPositiveButtonText(appCommonString.getGoForDocCheckLoginButtonText());
		messageAlertDialog.setNegativeButtonText(appCommonString.getCancelButtonTitle());
		// Shown through a fragment transaction of the given activity, so the dialog also works
		// when called from screens other than this activity.
		messageAlertDialog.show(currentActivity.getFragmentManager().beginTransaction(),"sponsorEnable", true);
	}

	/**
	 * Show Mandatory DocCheck popup message
	 */
	public static void showDocCheckRequiredMsg(final Activity currentActivity, final OnLoadFragment callback, String fromView) {
		// The mandatory and the optional DocCheck case show the same dialog.
		showEnableSponsorContentMsg(currentActivity,callback,fromView);
	}

	public void showDisableRecurringSubscriptionsMsg(final Activity currentActivity) {

		// Reads the stored time of the next cancellation reminder, in milliseconds, from the
		// temporary store.
		tempdataManager.connectDB();
		tempdataManager.getBoolean("IS_SUBSCRIPTION_CANCELLATION_INFO_SHOWN");
		String timestampInMillis= tempdataManager.getString("cancellation_next_alert_time");
		tempdataManager.closeDB();
		boolean isTimePassed = false;
		// isTimePassed is true while the current time is still before the stored time, so the
		// reminder is not yet due; an empty value, before any reminder was stored, leaves it false
		// and the dialog shows. Example: a stored time of now plus 60 days gives true and no
		// dialog.
		if(!timestampInMillis.equals("")){
			isTimePassed = System.currentTimeMillis() <= Long.parseLong(timestampInMillis);
		}

		if (isTimePassed == false) {
			final CommonStringBehavior appCommonString = CommonStringBehavior.getInstance();
			String disableRecurringSubscriptionMsg = appCommonString.getDisableRecurringSubscriptionMsg();
			MessageAlertDialog messageAlertDialog = new MessageAlertDialog(	String.format(disableRecurringSubscriptionMsg), new Callback() {
				@Override
				public Object callback(Object... args) {
					// Positive button: marks the info as shown, schedules the next reminder 60
					// days ahead and opens the subscription page.
					tempdataManager.connectDB();
					tempdataManager.setBoolean("IS_SUBSCRIPTION_CANCELLATION_INFO_SHOWN", true);
					tempdataManager.closeDB();
					// next reminder in 60 days
					tempdataManager.connectDB();
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.DATE, 60);
					tempdataManager.setString("cancellation_next_alert_time", String.valueOf(cal.getTimeInMillis()));
					tempdataManager.closeDB();
					gotoSubscriptionsSettingsPage();
					return null;
				}
			}, new Callback() {
				@Override
				public Object callback(Object... args) {
					// Negative button: only moves the next reminder 60 days ahead.
					tempdataManager.connectDB();
					// next reminder in 60 days
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.DATE, 60);
					tempdataManager.setString("cancellation_next_alert_time", String.valueOf(cal.getTimeInMillis()));
					tempdataManager.closeDB();
					return null;
				}
			});
			messageAlertDialog.setTitle(null);
			messageAlertDialog.setPositiveButtonText(appCommonString.getDisableRecurringSubscriptionMsgOkButtonMsg());
			messageAlertDialog.setNegativeButtonText(appCommonString.getCancelButtonTitle());
			messageAlertDialog.show(currentActivity.getFragmentManager().beginTransaction(),"subscriptionsDisabled", true);
		}
	}

	public void showPasswordExpiredInfoPopup(final Activity currentActivity, final OnLoadFragment loadFragmentCallback) {

		{
			final CommonStringBehavior appCommonString = CommonStringBehavior.getInstance();
			// The hard-coded German text advises changing a password unchanged for more than 60
			// days and asks whether to do it now.
			MessageAlertDialog messageAlertDialog = new MessageAlertDialog("Sie haben das Passwort Ihres Nutzerkontos seit mehr als 60 Tagen nicht geändert. " +
					"Wir empfehlen Ihnen dringend, ein neues Passwort zu erstellen. " +
					"Dadurch helfen Sie sicherzustellen, dass nur Sie Ihr Nutzerkonto verwenden können." +
					"\nMöchten Sie Ihr Passwort jetzt ändern? ", new Callback() {
				@Override
				public Object callback(Object... args) {
					// Yes opens the account settings through view 46, then adds the password
					// change fragment without a container; commitAllowingStateLoss lets this run
					// even after the state was saved.
					loadFragmentCallback.onLoadFragment(46, UserAccountInfoManager.getInstance(currentActivity).getEmailAddress());
					ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction;
					fragmentTransaction = fragmentManager.beginTransaction().add(changePasswordFragment, "changePass");
					fragmentTransaction.commitAllowingStateLoss();
					return null;
				}
			}, new Callback() {
				@Override
				public Object callback(Object... args) {
					// Choosing no still triggers view 1016 when content updates are in auto mode and
					// a check is due.
					contentUpdateManager = new ContentUpdateManager(mainCtx);
					if (contentUpdateManager.isUpdateAutoMode() && contentUpdateManager.canCheckUpdate())
						MainActivity.this.loadView(1016, -1);
					return null;
				}
			});
			messageAlertDialog.setTitle(null);

			messageAlertDialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
			messageAlertDialog.setNegativeButtonText(appCommonString.getNoButtonTitle());
			messageAlertDialog.show(currentActivity.getFragmentManager().beginTransaction(),"accountProtectionInfoShown", true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before anything else, because the following lines read MainActivity.mainCtx.
		mainCtx = this;
		AndroidNetworking.initialize(getApplicationContext());

		// Starts false so onResume does not restart on the first start; onPause sets it true.
		this.resuming = false;
		MainActivity.datadirPath = MainActivity.mainCtx.getFilesDir().getPath();
		language = "DE";
		tempdataManager = new TemporaryDataManager(this);
		appInfoManager = AppInfoManager.getInstance(MainActivity.mainCtx);
		networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.mainCtx);
		homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(MainActivity.mainCtx);
		Constants.context = this;

		// Compares the installed version code with the stored one to detect the first start after
		// an install or upgrade. Example: installed 42 and stored 41 runs the block once and
		// stores 42, so the next start skips it.
		tempdataManager.connectDB();
		int versionCodeInPreferences = tempdataManager.getInt("version_code");
		tempdataManager.closeDB();
		if (getAppVersionCode()>versionCodeInPreferences){
			contentUpdateManager = new ContentUpdateManager(mainCtx);
			tempdataManager.connectDB();
			boolean isContentUpdateSwitchSet = tempdataManager.getBoolean("is_content_update_switch_set");
			tempdataManager.closeDB();
			// Only when the content update switch was never set is auto update forced on and the
			// switch flagged, so a later user choice survives upgrades.
			if(!isContentUpdateSwitchSet){
				contentUpdateManager.setUpdateAutoMode(true);
				tempdataManager.connectDB();
				tempdataManager.setBoolean("is_content_update_switch_set", true);
				tempdataManager.closeDB();
			}
			//If app version code  is > than version code in preferences
			appInfoManager.setFirstOpenStatus(false);
			final SubscriptionsDBHandler subscriptionsDBHandler = SubscriptionsDBHandler.getInstance(MainActivity.mainCtx);
			// Resets the restore status and wipes the subscription and free code history, so
			// subscription data is rebuilt after an upgrade.
			subscriptionsDBHandler.setRestoreTransactionStatus(0);
			subscriptionsDBHandler.wipeSubscriptionsHistory(); // Clean up subscription data when App version Updateds
			subscriptionsDBHandler.wipeFreeCodesHistory();
			tempdataManager.connectDB();
			tempdataManager.setInt("version_code", getAppVersionCode());
			tempdataManager.closeDB();
			tempdataManager.connectDB();
			// False here makes onBackupRestore restore the user's data from the server at the next
			// start.
			tempdataManager.setBoolean("backup_restore", false);
			tempdataManager.closeDB();
		}
		launchedIntent = getIntent();
		if (launchedIntent != null) {
			LogCatManager.printLog(launchedIntent.getDataString());
			int isSplashVisible = launchedIntent.getIntExtra(
					"splash_visible", 0);
			// -1 is the value restartApp puts into the start intent.
			if (isSplashVisible == -1) {
				splashVisibilityAfterRestart = true;
			}
		}

		// The uncaught exception handler is installed right away on devices without runtime
		// permissions, and on newer ones only once the storage permission is granted.
		if (Constants.validForRuntimePermission()) {
			if (Constants.sdCardPermissinoAllowed(this)) {
				Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
						this).getUncaughtExceptionHandler(this));
			}
		} else {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
					this).getUncaughtExceptionHandler(this));
		}
		// Asset files are copied and initial constants set up before the permission request, so
		// they are in place for the later steps.
		SplashScreenFragment.copyAssetFilesToInternalStorage(this);
		Constants.initInitialData(this);

		// The license check and app start run in the callback once the storage permission is
		// there; onRequestPermissionsResult continues the same way for request code 1.
		Constants.requestForSdCardPermission(this,new Callback() {
			@Override
			public Object callback(Object... args) {
				licenseCheckAndAppTrigger();
				return null;
			}
		});

		UserAccountInfoManager.getInstance(this).setAdBannerItemCounter(0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				// An empty result, as for a cancelled request, counts as denied; the app then
				// closes, since it cannot run without storage access.
				if (grantResults.length <= 0
						|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					finish();
				} else {
					licenseCheckAndAppTrigger();
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
				break;
		}
	}

	private void licenseCheckAndAppTrigger() {
		// A license check runs only for a paid app whose preferences hold no isLicenseChecked
		// flag; every other start goes straight to triggerAppStart.
		baseBehavior = BaseBehavior.getInstance();
		objGoogleAnalytics = new GoogleAnalyticsTracker(MainActivity.mainCtx);
		securedSharedPreferences = new SecuredSharedPreferences(this,
				"bb_pocket_app",
				"PREFERENCES_ENCRYPTION_KEY_PLACEHOLDER", true);
		licConstants = new LicensingConstants();
		if (securedSharedPreferences.getString(licConstants.isLicenseChecked) == null) {
			if (baseBehavior.isPaidApp()) {
				licenseBehavior = LicenseBehavior.getInstance();
				licenseDialogBehavior = licenseBehavior.getDialogBehavior();
				// Not cancelable, so the user cannot reach the app before the check answers;
				// displayResult or onCreateDialog dismisses it.
				proDialog = ProgressDialog.show(this, "",
						licenseDialogBehavior.getCheckingLicense());

				proDialog.setCancelable(false);

				mHandler = new Handler();
				mLicenseCheckerCallback = new MyLicenseCheckerCallback(this);

				String deviceId = Settings.Secure.getString(
						getContentResolver(), Settings.Secure.ANDROID_ID);

				mHandler = new Handler();

				// Construct the LicenseChecker with a Policy.

				mChecker = new LicenseChecker(this,
						new ServerManagedPolicy(this, new AESObfuscator(
								LicensingConstants.SALT, getPackageName(),
								deviceId)),
						licenseBehavior.getPublicKey());
				doCheck();
			} else{
				triggerAppStart();
			}
		}else {
			triggerAppStart();
		}
	}

	private LicenseCheckerCallback mLicenseCheckerCallback;
	private LicenseChecker mChecker;
	private Handler mHandler;

    public void registerGCM(final String regId) {
        // Uses the first account whose name is a valid email address; without one, gcm_email stays
        // as before.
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
        // Stops with an exception when the device or the manifest does not support push
        // registration.
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        final String regID = GCMRegistrar.getRegistrationId(this);
        // An empty registration id means the device is not registered yet and a registration is
        // requested; otherwise the existing id is sent to the server unless that was already done.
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
                        mRegisterTask = null;
                    }
                };
                mRegisterTask.execute(null, null, null);

            }
        }
    }
    public void triggerAppStart() {

        this.loginManager = LoginInfoManager.getInstance(mainCtx);
        LoginBehaviour loginBehaviour = LoginBehaviour.getInstance();
        // Order of startup paths: login activity when login is enabled and needed (result 11002),
        // then the splash screen when configured, else resource extraction; onActivityResult
        // repeats the last two after a successful login.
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
    private void extractPackageData() {
        // The behavioural file serves as the marker of extracted resources: when it is missing the
        // zip is unpacked first, and onContinueButtonListener runs after unpacking or right away.
        File f = new File(Constants.getBehavioralFilePath());
        if (!f.exists()) {
            UnzipExeternalData unzipExeternalData = new UnzipExeternalData();
            unzipExeternalData.execute(0);
        } else {
            onContinueButtonListener();
        }
    }
    @Override
    public void onItemClicked(String type, String fileName) {
        // A home click resets both history flags, so the screen it opens first saves the current
        // screen in history.
        isclickingHistoryTab = false;
        postHistorytabClick = false;
        try {
            folderViewIconPosition = "";

            // Type names a home icon kind; "CustumFragment" and unknown types do nothing, and any
            // exception is only logged through onException(e, 100).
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
                    // A folder dialog in edit mode leaves edit mode before the item opens.
                    if (homeScreenFolder != null) {
                        isGLEdit = false;
                        homeScreenFolder.editFolderGRID(homeScreenFolder.homeviewIconsAdapter, homeScreenFolder.homeIconsGrid, false, true);
                    }
                    // The six-argument LoadTocView with request 1001 opens the guideline's own
                    // TOC, with the icon type and file name as item id.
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
    boolean LoadExtraView(String fileName) {
        // Looks up the home folder item by file name and opens the view id stored with it, passing
        // the item itself as the only argument; always returns true.
        GuidelineFolderItem docItem = homeScreenDatabaseHandler.getGuidelineFolderItem(fileName);
        loadView(docItem.getViewID(), 0, docItem);
        return true;
    }
    @Override
    public void onParentClicked(int type) {

        // Only type 0 acts: it takes every home grid that currently exists out of edit mode, so
        // loadView can navigate away without leaving a grid in edit mode; exceptions are only
        // logged.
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
    private void prepareLayout() {

        // Test label: shown with "Update_Test_Mode" whenever the server update test phase is on,
        // shown with its layout text when only test mode is on, hidden otherwise.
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


        // Creates the animation helper, database handler and JSON reader used by the home views
        // before any fragment is added.
        loadAppProfile();
        insideGuildeLine = false;
        // An empty fragment is put into the top container as a first placeholder until the first
        // real screen replaces it.
        FragmentTransaction t = getFragmentManager().beginTransaction();
        Fragment frag = new Fragment();
        t.add(R.id.frameTopContainer, frag);
        t.commitAllowingStateLoss();

    }
    void loadFromHistory(HistoryBase p, int tabItemId) {
        // The type is the same code that saveHistory read from currentFragment, so each case
        // rebuilds the screen that stored the piece; tabItemId is 101 for back and 102 for
        // forward.
        int type = p.getType();
        switch (type) {
            case 100:
                // Home case
                HomeScreenHistoryPiece h = (HomeScreenHistoryPiece) p;
                try {
                    int type2 = appCommonUI.getAppType();
                    if (type2 == 1) {
                        // Home pieces are skipped when home is already shown; app type 1 uses the
                        // subject area home or the classic home and replays the stored icon
                        // position with 1003, app type 2 uses the pharma home.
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
                // whichToc 2 marks the index TOC; other TOC pieces reopen at their numbered node,
                // or at the top when the piece has none.
                if ((tp).getWhichToc() != 2)
                {
                    try {
                        NumberedNode node = tp.getNumNode();
                        if (node != null) {
                            // The node's dotted position goes in as pattern and its level as type
                            // position, together with the stored TOC type, guideline and subject
                            // ids.
                            LoadTocView(1003, "", node.toString(), node.getLevel(), true, tp.getTocType(), tp.getGuidelineId(), tp.getSubjectId());
                        } else {
                            LoadTocView(1003, "", "", 0, true, tp.getTocType(), tp.getProductId(),tp.getSubjectId());
                        }
                    } catch (Exception e) {
                        // Any failure while reading the node falls back to the guideline's TOC
                        // without a position.
                        LoadTocView(1003, "", tp.getGuidelineId(), "");
                    }
                } else// Index case
                {
                    // The index position is rebuilt as
                    // great-grandparent.grandparent.grandchild.child, in that order, from the
                    // stored parts.
                    LoadTocView(1006, "", tp.getGreatGrandPaPos() + "." + tp.getGrandPaPos() + "." +
                            tp.getGrandChildPos() + "." + tp.getChildPos(), -1, tp.isSingleToc(), tp.getTocType(), tp.getProductId(), tp.getSubjectId());
                }
                break;
            case 103:
            case 104:
                // FTS case
                SearchHistoryPiece s = (SearchHistoryPiece) p;
                // The piece's own type (103 or 104) becomes the search kind, and its stored scroll
                // value restores the position in the result list.
                loadSearch(701, s.getType(), s.getSearchTag(), s.getScrollY());
                break;
            case 106:
                // 106 reopens the notes list (112) and 108 the bookmarks list (111), each with its
                // stored tab type.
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
                // When the multi-page imprint is still on screen it replays the piece itself, 10
                // meaning back and 9 forward; otherwise a new imprint opens at the stored
                // position.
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

                // Content pieces replay into the open content fragment when it was on screen;
                // otherwise a new one opens, with "#fullsearch_" plus the stored search term
                // appended so the hits are marked again.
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
                // The news list reopens with the stored news type (the piece keeps its data in the
                // data node).
                loadNewsTool(datab.getNewsType());
                break;
            case 136:
                // News detail case: the news is looked up by id in the list of its type
                NewsContentHistoryData newsData = (NewsContentHistoryData) p.getDataNode();
                ArrayList<NewsProfile> newsList = newsData.getNewsType() == NewsFragment.BB_NEWS
                        ? Constants.getAllBBNewsnodes() : Constants.getAllClientNewsNodes();
                for (int i = 0; newsList != null && i < newsList.size(); i++) {
                    if (newsList.get(i).getId().equals(newsData.getNewsId())) {
                        onNewsItemClick(newsList, i);
                        break;
                    }
                }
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
            case 147:
                SubscriptionDetailsHistoryDataNode details = (SubscriptionDetailsHistoryDataNode) p.getDataNode();
                // Reopens the subscription details with the stored view type and product id.
                loadSubscriptionDetails(details.getViewType(), details.getProductId());
                break;
            case 148: //HISTORY_INTERACTIVE_TOOLS
                InteractiveToolHistoryPiece instance = (InteractiveToolHistoryPiece) p.getDataNode();
                loadInteractiveToolsView(instance.getViewType(), instance.getSearchTerm(), instance.getExpandedGroup());
                break;
            case 149:
                InfoviewHistoryPiece updatesData = (InfoviewHistoryPiece) p;
                // The data node holds the updates screen type as an Integer.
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
    @Override
    public synchronized void tabbaritemclicked(int tabIndex) {
        // Every tab click starts with the left slide; the back branch switches to the right slide.
        animSlideIn = com.norvato.bruckmeier.arzneimittel_pocket.R.anim.slide_in_left;
        animSlideOut = com.norvato.bruckmeier.arzneimittel_pocket.R.anim.slide_out_left;
        // Keeps the fragment code from before the click, so loadFromHistory can tell whether the
        // target fragment is still on screen.
        previousFragment = currentFragment;
        isclickingHistoryTab = false;

        try {

            if (tabIndex == 101) {
                // An open custom content page is closed first, and that click does nothing else.
                if (removeCustomContentPage()) {
                    return;
                }
                nonHistoryButtonClick = false;
                animSlideIn = R.anim.slide_in_right;
                animSlideOut = R.anim.slide_out_right;
                isclickingHistoryTab = true;

                // The page being left is saved unless a history navigation just happened. After
                // the first back press, saveHistory leaves postHistorytabClick true, so further
                // presses walk back through history without saving again.
                if (!postHistorytabClick) {
                    historyManager.setSaveOnHistoryBack(true);
                    saveHistory();
                    isclickingHistoryTab = true;
                }
                try {
                    // previous() throws at the first entry or on an empty history; both show the
                    // empty history dialog.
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
                    // The forward tab mirrors back with next(), which throws at the last entry.
                    HistoryBase p = historyManager.next();
                    loadFromHistory(p, tabIndex);

                } catch (LastElementReachedException | EmptyHistoryException e) {
                    updateHistoryButton();
                    showHistoryEmptyDialog();
                }
            } else {
                // Any other tab is a normal navigation: it clears the history state and passes the
                // tab index to loadView as request code, with 23 as app type.
                nonHistoryButtonClick = true;
                postHistorytabClick = false;
                loadView(tabIndex, 23);
            }
            // The back and forward buttons are enabled or disabled after every tab click.
            updateHistoryButton();
        } catch (NullPointerException ex) {
            LogCatManager.printLog(ex);
        }
    }
    private void showHistoryEmptyDialog() {

        HistoryDialogBehavior behavior = HistoryDialogBehavior.getInstance();

        // Title and message come from the history dialog behaviour; the dialog has only a positive
        // button.
        MessageAlertDialog dialog = new MessageAlertDialog(behavior.getMessage());
        dialog.setTitle(behavior.getTitle());
        dialog.setPositiveButton(true);
        dialog.show(getFragmentManager(), "history");

    }

    public void loadView(int requestCode, int appType, Object... arguments) {
        // Request codes pick the screen or action; appType is passed on to many load methods as
        // the requesting view, and arguments carry extras such as pages, links or lists. Every
        // call resets the left slide and hides the keyboard.
        int pageNumber = 1;
        animSlideIn = R.anim.slide_in_left;
        animSlideOut = R.anim.slide_out_left;
        hideKeyboard();
        appCommonUI = AppCommonUI.getInstance();
        // requestCode selects the view or action to show
        switch (requestCode) {
            case 0:
                // Home: edit modes end, and nothing reloads when home is already shown
                // (current_view 0).
                onParentClicked(0);
                try {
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
                // TOC for apps that are not association apps: the first argument, when given, is
                // passed as product id.
                if (!appCommonUI.isAssociationApp()) {
                    if (current_view != 1) {
                        if (arguments != null && arguments.length > 0) {
                            // Passes the first argument as the product id; the no-argument call
                            // below passes an empty one.
                            LoadTocView(1005, "", "", 0, true, -1, String.valueOf(arguments[0]), "");
                        } else {
                            LoadTocView(1005, "", "", 0, true, -1, "", "");
                        }
                    }
                } else {
                    // Association apps: fewer than three arguments open a TOC, three or more are
                    // banner taps.
                    if (arguments.length < 3) {
                        if (current_view != 1) {
                            if (arguments != null && arguments.length > 0) {
                                String header = (String) arguments[0];
                                String albumPathDefine = (String) arguments[1];
                                String albumPathAss = "";
                                // the second argument holds "define#association"
                                if (albumPathDefine.contains("#")) {
                                    String[] variable_values = albumPathDefine.split("#");
                                    String define = variable_values[0];
                                    String association = variable_values[1];
                                    albumPathAss = association;
                                    LoadTocView(1001, header, define, "", albumPathAss, false);
                                }
                            } else {
                                // Without arguments, no guideline chosen gives the guideline list
                                // (1002), otherwise that guideline's TOC (1005).
                                if (guidelineId == null) {
                                    LoadTocView(1002, "", guidelineId, "");
                                } else {
                                    LoadTocView(1005, "", guidelineId, "");
                                }
                            }
                        }
                    } else {
                        // A banner with an empty id opens the guideline list, otherwise it opens
                        // the item through the home folder gate; returning here leaves
                        // current_view unchanged.
                        if (arguments[2].equals("BANNER")) {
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
                // Logs the opened guideline's name for the TOC list screen.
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

            case 18:
                // Only records the view code; nothing is loaded.
                current_view = requestCode;
                break;

            case 2:
                onParentClicked(0);

                if (current_view != 2) {
                    // Search with the given requesting view, search kind 103, empty term and
                    // position 0.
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
                        // In apps that are not association apps the argument is "#"-joined data
                        // parsed by loadDirectContentFromPharmaHome; association apps treat it as
                        // an html page and find its guideline by page.
                        loadDirectContentFromPharmaHome(String.valueOf(arguments[0]), appType);
                    }
                } else {
                    loadContentView(null, null, String.valueOf(arguments[0]), 0, appType, false);
                }
                current_view = 9;
                break;

            case 24:
                tabbaritemclicked(102);
                break;

            case 25:
                // Request 101 is back followed by postHistorytabClick true, so the next
                // saveHistory is skipped; 25 is plain back and 24 forward.
                tabbaritemclicked(101);
                break;

            case 101:
                tabbaritemclicked(101);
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
                // An empty string opens the list without preselection. Any list passes the test,
                // because even an empty list prints as "[]", so it is handed on as the preselected
                // guideline numbers.
                if (arguments[0] != null && String.valueOf(arguments[0]).length() > 0) {
                    loadAvailableGlDownloadView(((ArrayList) arguments[0]));
                } else {
                    loadAvailableGlDownloadView(null);
                }
                break;

            case 32:
                // The four-argument form gives the index TOC (1006) with a null product id and
                // single TOC off.
                LoadTocView(1006, "", null, "");
                break;

            case 1006:
                if (arguments != null) {
                    // A second argument is an analytics category; the one-argument form logs the
                    // link click without a category.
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
                // Asks before opening the client website in a browser.
                goToClientWebsite();
                break;

            case 47:
                loadSubscription();
                break;

            case 49:
                // The first argument is the Integer view type and the second the product id.
                loadSubscriptionDetails((Integer) arguments[0], String.valueOf(arguments[1]));
                break;

            case 14:
                onParentClicked(0);
                current_view = 14;
                loadMember();
                break;

            case 4:
                // The null test comes before arguments.length, so a null array opens the plain
                // login view.
                if (arguments != null && arguments.length > 0) {
                    // A pending TOC list is handed to the login screen so it can continue after
                    // login.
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

            case 43: {
                // The profile editor of the account settings with its save button (normal mode);
                // saving or skipping sends 45, which leads back to the account settings.
                Fragment profileEditor = new com.brimemex.user_account.UserProfileFragment();
                Bundle profileMode = new Bundle();
                profileMode.putInt(com.brimemex.user_account.UserAccountSettingMode.MODE,
                        com.brimemex.user_account.UserAccountSettingMode.MODE_NORMAL);
                profileEditor.setArguments(profileMode);
                Constants.loadFragment(this, R.id.frameTopContainer, profileEditor);
                break;
            }

            case 45:
            case 46:
                // 45 and 46 both open the account settings, which view 44 also uses.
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
                    // The first argument, a String, selects the notes tab type; text that does not
                    // parse keeps 1. Example: "" from loadViews gives loadNBView(112, 1).
                    if (arguments != null && arguments.length > 0) {
                        try {
                            pageNumber = Integer.parseInt((String) arguments[0]);
                        } catch (Exception e) {
                        }
                        loadNBView(112, pageNumber);
                    } else {
                        loadNBView(112, 1);
                    }
                }
                current_view = requestCode;
                // Notes and bookmarks screens are logged only in in-house pharma apps.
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
                    // A banner passes the page name and "BANNER": the "FI_" prefix is removed to
                    // find the product, then the full name plus ".html" opens. Example: "FI_123"
                    // looks up "123" and opens "FI_123.html". A single argument opens the Fachinfo
                    // list for that id.
                    if (arguments.length >= 2) {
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
                    // Index TOC for the product in the first argument.
                    LoadTocView(1006, "", "", -1, true, -1, arguments[0].toString(), "");
                }
                break;

            case 1025:
                if (arguments != null) {
                    // Hands the first argument to the platform share sheet as text.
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
                    // Clock drawing with patient data; without arguments it gets empty data.
                    loadImagedrawingView(arguments[0].toString());
                } else loadImagedrawingView("");
            }
            break;
            case 1022: {
                if (arguments != null) {
                    // SLUM drawing with patient data and view type; without arguments the name is
                    // "null" and the type "" gives the visuospatial drawing.
                    loadSlumImagedrawingView(arguments[0].toString(), arguments[1].toString());
                } else loadSlumImagedrawingView("null", "");
            }
            break;

            case 1023:
                if (arguments != null) {
                    // Alert titled with the app name, the first argument as message and the second
                    // as button text.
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
                // The second argument names the custom folder list in the behavioural file.
                loadCustomGridFolderview((String) arguments[1]);
                break;

            case 50:
                // Interactive tools list in view type 2, with no search term and no group
                // expanded.
                loadInteractiveToolsView(2, "", -1);
                break;

            case 10:
                onParentClicked(0);
                if (current_view != 10) {
                    // Tablets show the info list in the master pane beside the detail screen.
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
                // The first argument is the notes list's sync receiver, told when the restore has
                // finished.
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
                if (arguments.length != 0) {
                    // An argument holding the information tag opens the imprint at its information
                    // part.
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
                if (arguments.length > 1 && arguments[1] != null) {
                    // The cross-app manager gets the view id from the first argument and, when
                    // present, the extra from the second.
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
                // Feedback, recommend and rate read an optional analytics category from the second
                // argument.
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
                    // Tablets show how-to-use in the master pane and the user guide in the slave
                    // pane.
                    if (deviceType == 1) {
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
                languageBeingDownloaded = Constants.LANGUAGE_NAME;
                // Skipped when the last result handled was the content update result (480), so a
                // finished update does not start another check.
                if (lastRequestCode != 480) {
                    checkForUpdates();
                }
                break;

            case 1018:
                showSubjectAreaPopup();
                // Marks the popup as the current fragment code, which saveHistory has no case for.
                currentFragment = 1018;
                break;

            default:
                break;
        }
    }
    private void terminateApp() {
        finish();
    }

	/**
	 * Initialize the main layout for tablets, set the locale
	 * and restore the databases.
	 */
	public void initializeMain() {
		// Only tablets have the two panes and the full screen frame; a tap on the frame toggles
		// full screen.
		if(deviceType== 1) {
		
			lltopview = (LinearLayout)findViewById(R.id.lltopView);
			containerMaster =(FrameLayout) findViewById(R.id.frameTopContainer);
			containerSlave = (FrameLayout) findViewById(R.id.frameTopContainerSlave);
			
			fullScreenFrame = (FrameLayout)findViewById(R.id.frameFullScreen);
			
			fullScreenFrame.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					fullScreenMode();
					
				}
			});
		}
		
		/*
		 * Set Current Locale
		 */
		Configuration config = getResources().getConfiguration();
		// The stored app language becomes the resources' locale, lower case, so localized
		// resources follow the app's language rather than the device's.
		config.locale=new Locale(this.appInfoManager.getCurrentLanguage().toLowerCase());
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		
		loadBottomBar();
		
		// Both databases are overwritten from the external backup folder when a backup is there.
		restoreGuidelinesDb();
		
		/* Restore modular DB if present
		 */
		restoreModularDb();
		
		// Starts loading the TOC; onAsychCompleted, the loader's callback implemented here, takes
		// the result and shows the first screen.
		dynamicTocLoader = new DynamicTocLoader(this, this.tempdataManager);
		
		/*
		 * refresh the news when the news toc is enabled
		 */
		if(NewsTocBehaviour.getInstance()!=null && NewsTocBehaviour.getInstance().isEnable()){
			
			
			refreshNews();
		}
	}
	/**
	 * Load the bottom bar.
	 */
	private void loadBottomBar() {
		this.tabBar = new TabBar(deviceType);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// The bottom bar replaces whatever is in the bottom container.
		transaction.replace( R.id.frameBottomContainer, tabBar);
		transaction.commitAllowingStateLoss();
	}
	private void loadContentView(String guideline, String numTree, String htmlPage, int whichToc, int requestFrom, boolean isPdfVisible) {
		
		// Only a fully passed gate sets this flag and shows the page; every other path shows a
		// message or asks to download and leaves the screen as it is.
		boolean isShowContent = false;
	
		/*
		 * resolve the guideline from the html page if not given
		 */
		if(guideline == null) {
			// Without a guideline id the owner is found from the html page in the search database;
			// if that fails too, nothing is shown and no message appears.
			searchDBHandler = SearchDBHandler.getInstance(mainCtx);
			guideline = searchDBHandler.getProductIDbyHtmlPage(htmlPage);
				
		}
		
		if(guideline != null){
			
			//1. check for subscription
			if(whichToc != 2){
				
			
				// Gate order: unknown item, blocked, deleted, then free content (DocCheck items
				// need a login), else subscription; any of these passed with the content not yet
				// downloaded leads to the download question.
				GuidelineItem guidelineItem = homeScreenDatabaseHandler.getGuidelineItemFromID(guideline);
				
				//If guideline id not found in db show content not found dialog;
				if(guidelineItem == null){
					Constants.showOkButtonText(appCommonString.getContentNotFoundMsg(), MainActivity.this);
					return;
				}
				//2. if subscription ok check for download
				if(guidelineItem.isBlocked()){
					
					TocLoader.showContentBlockedMessage(MainActivity.this, this, "");
					return;
				}
				
				if(guidelineItem.isDeleted()){
					
					TocLoader.showContentDeletedMessage(MainActivity.this, this, "");
					return;
				}
				
				if(guidelineItem.isFree()){
					
					if(guidelineItem.isOpenForDocCheck()){
						
						if(UserAccountInfoManager.getInstance(this).isLoggedIn()){
							
							if(guidelineItem.isDownloaded){
								
								isShowContent = true;
							}else{
								
								//show permission
								showGuidelineDownloadPermissionMsg(this, this, "", guidelineItem.getAndroidSubscriptionID(), guidelineItem.isFree(), guidelineItem.isOpenForDocCheck());
							}
						}
						else{
							
							showDocCheckRequiredMsg(this, this, "");
						}
					}
					else{
						
						if(guidelineItem.isDownloaded){
							
							isShowContent = true;
						}else{
							
							//show permission
							showGuidelineDownloadPermissionMsg(this, this, "", guidelineItem.getAndroidSubscriptionID(), guidelineItem.isFree(), guidelineItem.isOpenForDocCheck());
						}
					}
				}
				else{
					if(guidelineItem.isOpenForSubscription()){
						
						if(guidelineItem.isDownloaded){
							
							isShowContent = true;
						}else{
							
							//show permission
							showGuidelineDownloadPermissionMsg(this, this, "", guidelineItem.getAndroidSubscriptionID(), guidelineItem.isFree(), guidelineItem.isOpenForDocCheck());
						}
					}
					else{
						
						TocLoader.showGuidelineNotSubscribedMsg(this, this, "");
						
						return;
					}
				}
			}
			else{
				
				
				/*
				 * 1. validate for interactive tool subscription
				 * 2. if not change the whichtoc
				 */
				
				SubscriptionsDBHandler subscriptionsDBHandler = SubscriptionsDBHandler.getInstance(MainActivity.this);
				
				// Tool pages need the tools subscription; when it is valid all guideline checks
				// are skipped.
				String appleSubscriptionID = InteractiveToolsFragmentBehavior.getInstance().getToolsSubscriptionId();
				
				// isSubscriptionValid returns a count, and any count above 0 counts as valid.
				boolean isSubscriptionValid = subscriptionsDBHandler.isSubscriptionValid(appleSubscriptionID, false) > 0;
				
				
				/*
				 * if subscription permission allow 
				 * otherwise show free app content
				 */
				if(isSubscriptionValid){
					
					isShowContent = true;
				}
				else{
					
					// Without a tools subscription the page is shown as free app content (whichToc
					// 3), but only after the same guideline checks as above.
					whichToc = 3;
					
					
					GuidelineItem guidelineItem = homeScreenDatabaseHandler.getGuidelineItemFromID(guideline);
					
					//If guideline id not found in db show content not found dialog;
					if(guidelineItem == null){
						Constants.showOkButtonText(appCommonString.getContentNotFoundMsg(), MainActivity.this);
						return;
					}
					//2. if subscription ok check for download
					if(guidelineItem.isBlocked()){
						
						TocLoader.showContentBlockedMessage(MainActivity.this, this, "");
						return;
					}
					
					if(guidelineItem.isDeleted()){
						
						TocLoader.showContentDeletedMessage(MainActivity.this, this, "");
						return;
					}
					
					if(guidelineItem.isFree()){
						
						if(guidelineItem.isOpenForDocCheck()){
							
							if(UserAccountInfoManager.getInstance(this).isLoggedIn()){
								
								if(guidelineItem.isDownloaded){
									
									isShowContent = true;
								}else{
									
									//show permission
									showGuidelineDownloadPermissionMsg(this, this, "", guidelineItem.getAndroidSubscriptionID(), guidelineItem.isFree(), guidelineItem.isOpenForDocCheck());
								}
							}
							else{
								
								showDocCheckRequiredMsg(this, this, "");
							}
						}
						else{
							
							if(guidelineItem.isDownloaded){
								
								isShowContent = true;
							}else{
								
								//show permission
								showGuidelineDownloadPermissionMsg(this, this, "", guidelineItem.getAndroidSubscriptionID(), guidelineItem.isFree(), guidelineItem.isOpenForDocCheck());
							}
						}
					}
					else{
						if(guidelineItem.isOpenForSubscription()){
							
							if(guidelineItem.isDownloaded){
								
								isShowContent = true;
							}else{
								
								//show permission
								showGuidelineDownloadPermissionMsg(this, this, "", guidelineItem.getAndroidSubscriptionID(), guidelineItem.isFree(), guidelineItem.isOpenForDocCheck());
							}
						}
						else{
							
							TocLoader.showGuidelineNotSubscribedMsg(this, this, "");
							return;
						}
					}
				}
			}
		}
		
		if(isShowContent){
			
			// Saves the page being left unless this is a history navigation; a search click saves
			// anyway and clears both flags.
			if(!this.isclickingHistoryTab){
				saveHistory();
				isSearchClick = false;
			}
			else if(isSearchClick){
				
				postHistorytabClick = false;
				saveHistory();
				isSearchClick = false;
				postHistorytabClick = false;
			}
			
			Bundle bundle = new Bundle();
			bundle.putString("Guideline", guideline);
			bundle.putInt("WhichToc", whichToc);
			bundle.putString("NumTree", numTree);
			bundle.putInt("RequestFrom", requestFrom);
			bundle.putString("HtmlPage", htmlPage);

			
			FragmentManager fragmentManger = getFragmentManager();
			FragmentTransaction transaction = fragmentManger.beginTransaction();
			// Built for the device type; tablets show it in the slave pane so the TOC stays
			// visible.
			ContentView contentView = new ContentView(MainActivity.deviceType);
			bundle.putBoolean("PdfVisible", isPdfVisible);
			
			contentView.setBarClickListener(new OnBarClickListener() {
				
				@Override
				public void onBarClickListener(TreeViewNode toc, NavigationBar bar) {
					// Tapping a navigation bar item opens the TOC at that item's position one
					// level deeper, except for interactive pages, which have no TOC entry.
					if (!toc.getHtmlPage().contains("interactive")) {
						String numTree = toc.getNumTree();
						int level = toc.getLevel() + 1;
						
						nonHistoryButtonClick = true;
						postHistorytabClick = false;
						
						LoadTocView(1004, "", numTree, level, true, -1, bar.getGuidelineId(toc), "");
					}
				}
			});
			contentView.setOnHomeButtonClickListener(this);
			contentView.setArguments(bundle);
			
			contentView.setOnFlipPdfClickListener(new OnFlipPdfClickListener() {
				
				// Switching between page and PDF clears both history flags, so the next navigation
				// saves again.
				@Override
				public void onFlipPdfClickListener() {
					isclickingHistoryTab = false;
					postHistorytabClick = false;
					
				}
			});
			
			transaction.setCustomAnimations(animSlideIn, animSlideOut);
			if (MainActivity.deviceType == 1) {
				transaction.replace(R.id.frameTopContainerSlave, contentView);
			} else {
				transaction.replace(R.id.frameTopContainer, contentView);
			}
			transaction.commitAllowingStateLoss();
			this.contentView = contentView;
			
			// Content pages use fragment code 130 and view 9, and the tab bar is told 701.
			this.currentFragment = 130;
			this.current_view = 9;
			
			this.tabBar.setCurrentView(701);
		}
		
	}
	/**
	 * Use to load InteractiveToolsFragment
	 */
	private void loadInteractiveToolsView(int toolsViewType, String searchTerm, int expandFirstGroup) {
		if (!this.isclickingHistoryTab) {
			saveHistory();
		}
		this.interactiveToolsFragment = new InteractiveToolsFragment();
		Bundle setArguments = new Bundle();
		setArguments.putInt("toolsViewType", toolsViewType);
		setArguments.putString("searchTerm", searchTerm);
		setArguments.putInt("expandedGroup", expandFirstGroup);
		// The expanded group is also passed as the item scrolled to the top.
		setArguments.putInt("topItem", expandFirstGroup);

		this.interactiveToolsFragment.setArguments(setArguments);
		this.currentFragment = 148;
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(animSlideIn, animSlideOut);
		transaction.replace(R.id.frameTopContainer, interactiveToolsFragment);
		transaction.commitAllowingStateLoss();
		this.currentFragment = 148;
		this.current_view = 50;
		
		if(tabBar!=null){
			this.tabBar.setCurrentView(50);
		}
		
	}
	/**
	 * Use to load the NewsTool Fragment.
	 */
	private void loadNewsTool(int newsType){
		
		if (!this.isclickingHistoryTab) {
			saveHistory();
		}
		
		this.newsToolFragment = new NewsFragment();
		Bundle args = new Bundle();
		args.putInt("newsType", newsType);
		this.newsToolFragment.setArguments(args);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(this.animSlideIn, animSlideOut);
		transaction.replace(R.id.frameTopContainer, this.newsToolFragment);
		transaction.commitAllowingStateLoss();
		
		this.currentFragment = 135;
		this.current_view = 8;
		if(tabBar!=null){
			this.tabBar.setCurrentView(8);
		}
		
	}
	/**
	 * Checks the password age at the server; an expired password
	 * shows the info popup, otherwise the auto content update starts.
	 */
	private void validatePasswordAge(String userId) {
		final UserAccountManager userAccountManager = new UserAccountManager(this);
		new AsyncTask<String, Void, Integer>() {
			// Stays 0 unless the response callback has set it by the time doInBackground returns.
			int resCode;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(String... params) {
				try {
					userAccountManager.validatePasswordAgeEncryption(params[0], new OnOkhttpResponse() {
						@Override
						public Object OnOkHttpResponseComplete(Response response) {
							try {
								// The response is decrypted to JSON, and its QueryStatus becomes
								// the result.
								String responseText = new WebServiceEncrypter().decryptReponsetoString(response);
								int queryStatus = new JSONObject(responseText).getInt("QueryStatus");
								resCode = queryStatus;
							} catch (Exception e) {
								e.printStackTrace();
							}
							return -1;
						}
					});
				} catch (NoInternetConnectionException e) {
					e.printStackTrace();
				} catch (ConnectException e) {
					e.printStackTrace();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				}
				return resCode;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				int status = result;
				// Only the statuses 205 and 210 show the password-expired popup. Any other value,
				// including 0 from a failed request, goes on to the content update check, which
				// calls loadView(1016, -1) only in auto mode and once an interval, as the backup
				// restore's check at the same start does.
				if (status == 205 || status == 210) {
					showPasswordExpiredInfoPopup(mainCtx, mainCtx);
				} else {
					contentUpdateManager = new ContentUpdateManager(mainCtx);
					if (contentUpdateManager.isUpdateAutoMode() && contentUpdateManager.canCheckUpdate()) {
						loadView(1016, -1);
					}
				}
			}
		}.execute(new String[]{userId});
	}
	public void startActivityResult(Intent intent, int requestCodeDocCheckLogin) {
		startActivityForResult(intent, requestCodeDocCheckLogin);
		
	}
	@Override
	protected void onStart(){
		
		super.onStart();
		// Analytics and the app update check run only when the data is extracted and the device
		// uses runtime permissions; without the storage permission onStart returns before any of
		// the steps below.
		if (appInfoManager.isDataExtracted() && Constants.validForRuntimePermission()) { // app_data_extracted

			if(!Constants.sdCardPermissinoAllowed(this)) // sdcard_permmisson
				return;


			if (objGoogleAnalytics.isOn())
				objGoogleAnalytics.catchOnstart();

			if (checkForAppUpdateStatus != null) {
				// The app update checker is created once and reused; the check runs only when an
				// update is flagged.
				if (checkForAppUpdateStatus.isUpdate()) {
					checkForAppUpdateStatus.checkAppUpdateStatus();
				}
			} else {
				checkForAppUpdateStatus = new CheckForAppUpdate(this);

				if (checkForAppUpdateStatus.isUpdate()) {
					checkForAppUpdateStatus.checkAppUpdateStatus();
				}
			}
		}


		tempdataManager.connectDB();
		// The app is active again, so it is no longer in the background.
		tempdataManager.setBoolean(IS_APP_ON_BACKGROUND_KEY, false);
		tempdataManager.closeDB();

		com.brimemex.utils.io.TemporaryDataManager temporaryDataManager = new com.brimemex.utils.io.TemporaryDataManager(mainCtx, "SubjectAreaPreference");
		boolean isSubjectAreaPopupShownEver = temporaryDataManager.getBoolean("is_subject_area_popup_show_first_time");

		// Once the subject area popup was shown at some time, it is shown again at each start
		// until an item has been picked.
		if(isSubjectAreaPopupShownEver){
			boolean isItemSelected = temporaryDataManager.getBoolean("is_subject_area_popup_opend");
			if(!isItemSelected){
				temporaryDataManager.commit();
				showSubjectAreaPopup();
			}

		}

		//reset the video downloading status on start
		NewsDataBaseHandler newsDataBaseHandler =  new NewsDataBaseHandler(MainActivity.this);
		// Video downloads cannot go on across starts, so their status flags are cleared.
		newsDataBaseHandler.clearAllVideoDownloadingStatus();
	}
	/**
	 * First clear the top and then restart the app.
	 */
	void restartApp() {
		// Restarts through the launcher intent of this package; the task is cleared so the new
		// instance starts fresh, and splash_visible -1 tells it that it is a restart.
		Intent mStartActivity = getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		  mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		  mStartActivity.putExtra("splash_visible", -1);
	    startActivity(mStartActivity);
	}
	/**
	 * If doccheck behavior is enabled then it will check
	 * User is already doccheck user or not, if not then
	 * it will  redirect to doccheck popup.
	 */
	private boolean docCheckLogin( String countryCode) {
		// Only German users without DocCheck verification are asked, and only when DocCheck is
		// enabled; the login returns as request 11001. Returns whether the login was started.
		DocCheckBehavior docBehaviour = DocCheckBehavior.getInstance(); // Load doccheck setting
		boolean shouldLogin = false;

		if (!appInfoManager.isDocCheckVarified() && // Doccheck varification base pocket pharma
			countryCode.equals("DE")) {  // DocCheck for Germany only

			shouldLogin = docBehaviour.isEnable(); // Doccheck is enable or not.
			if (shouldLogin) { // doccheck_startup
				Intent intent = new Intent(mainCtx,DocCheckLogin.class);
				intent.putExtra("loginId",docBehaviour.getId());
				intent.putExtra("templateName","s_mobile");
				intent.putExtra("countryCode","de");
				startActivityForResult(intent, 11001);
			}
		}
		return shouldLogin;
	}
	@Override
	protected void onResume() {
		super.onResume();

		if (appInfoManager.isDataExtracted() && Constants.validForRuntimePermission()) { // app_data_extracted

			/*
			 * Without the sd card permission restart the app when resuming.
			 */
			if( !Constants.sdCardPermissinoAllowed(this)) {  // Sd card permission
				
				// Returning with the storage permission gone restarts the app; on the first start
				// the method only returns.
				if(resuming)
					restartApp();
				return;
			} 
		}
		
		this.historyChangeFlag = false;
		// Loading history right after a resume must not save a new entry.
		this.isclickingHistoryTab = true;
		if(false) { // multilingual history loading is switched off
			this.historyManager = new HistoryManager(mainCtx, baseBehavior.isMultilingual());
			this.historyManager.loadHistory( appInfoManager.getCurrentLanguage());
		} else {
			// History comes from the database on each resume, in the form not tied to a language.
			this.historyManager = new HistoryManager(mainCtx, false);
			this.historyManager.loadHistory();
		}
		
		
        hideKeyboard();
    }
	private void gotoSubscriptionsSettingsPage() {
		// The subscription page opens through the mail manager's rate function when online;
		// offline shows the connection message.
		NetworkManager networkManager = new NetworkManager(mainCtx);
		if (networkManager.isConnectedToInternet()) {
			MailManager objMailManager = new MailManager(mainCtx);
			objMailManager.rateFunction();
		} else {
			Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(),	mainCtx);
		}
	}

	/**
	 * Result receiver for data syncs started from notes and bookmarks changes; result code 1
	 * stores the database timestamp of the finished sync.
	 */
	public class DataDailySyncReceiver extends ResultReceiver {
		int fromWhere;

		public DataDailySyncReceiver(int fromWhere) {
			super(new Handler());
			this.fromWhere = fromWhere;
		}

		protected void onReceiveResult(int resultCode, Bundle resultData) {
			switch (resultCode) {
			case 1:
				try {
					new SettingBackup(getApplicationContext())
							.setDBdatetimestamp();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		isclickingHistoryTab = false;
		// The page being left is saved first, unless it was reached through history; then the
		// whole history is written to the database, per language when historyChangeFlag is set. An
		// empty history is ignored.
		if (postHistorytabClick == false) {
			if (historyManager != null) {
				historyManager.setSaveOnHistoryBack(true);
				saveHistory();
			}
		}

		try {
			if (historyManager != null) {
				if (historyChangeFlag)
					historyManager.saveHistoryInDatabase(appInfoManager
							.getCurrentLanguage());
				else
					historyManager.saveHistoryInDatabase();
			}
		} catch (EmptyHistoryException e) {
		}
		resuming = true;
	}
	public void onStop() {
		super.onStop();
		// A progress dialog must not outlive the visible activity.
		hideProgress();
		// The timestamp is read on a worker thread to keep database access off the main thread. A
		// failure is reported through onResourceNotFoundOrCorrupt on the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					new SettingBackup(mainCtx).getDBdatetimestamp();
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onResourceNotFoundOrCorrupt();
						}
					});
				}
			}
		}.start();

		tempdataManager.connectDB();
		// Marks the app as being in the background; onStart clears this again.
		tempdataManager.setBoolean(IS_APP_ON_BACKGROUND_KEY, true);
		tempdataManager.closeDB();
		com.brimemex.utils.io.TemporaryDataManager temp_data_manager = new com.brimemex.utils.io.TemporaryDataManager(
				MainActivity.mainCtx, "SubjectAreaPreference");

		// Clears the popup's "opened" flag, so onStart shows the subject area popup again at the
		// next start.
		temp_data_manager.setBoolean("is_subject_area_popup_opend", false);

		temp_data_manager.commit();
		// Without remember-me the user is logged out whenever the activity stops.
		if (UAInfo != null) {
			if (!UAInfo.getRemenberMeStatus())
				UAInfo.setLoggedIn(false);
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reads the database timestamp again when the activity is destroyed; a missing or corrupt
		// resource is reported on the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					new SettingBackup(mainCtx).getDBdatetimestamp();
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onResourceNotFoundOrCorrupt();
						}
					});
				}
			}
		}.start();

		com.brimemex.utils.io.TemporaryDataManager temp_data_manager = new com.brimemex.utils.io.TemporaryDataManager(
				MainActivity.mainCtx, "SubjectAreaPreference");

		temp_data_manager.setBoolean("is_subject_area_popup_opend", false);

		temp_data_manager.commit();

		// The license checker exists only after a paid app check and must be released here.
		if (this.mChecker != null)
			mChecker.onDestroy();

	}
	@Override
	public void tocItemFinalClicked(String itemId, String itemTitle,
			String anchorId, int isChapter, boolean isInteractive) {
		// A TOC item tap is a normal navigation, so the TOC being left is saved.
		nonHistoryButtonClick = true;
		postHistorytabClick = false;
		isclickingHistoryTab = false;
		guidelineId = itemId;
		// The last argument is the requesting view for the content page: 2 for interactive chapter
		// pages, 11 for other chapter pages, 3 for the rest.
		if (isChapter == 2) {
			if (isInteractive) {
				loadContentView(itemId, itemTitle, anchorId, isChapter,
						2, false);
			} else {
				loadContentView(itemId, itemTitle, anchorId, isChapter,
						11, false);
			}
		} else
			loadContentView(itemId, itemTitle, anchorId, isChapter,
					3, false);
	}
	@Override
	public void onHomeInteractiveClick(String guideline_no, int isInteractive,
			String Title) {
		guidelineId = guideline_no;
		// Interactive home items open with requesting view 2.
		loadContentView(String.valueOf(guideline_no), null, Title,
				isInteractive, 2, false);
	}
	@Override
	public void onHomeItemClick(String itemId) {
		LoadTocView(1001, itemId, null, "1.0.0.0");

	}
	@Override
	public void returnColorsList(ArrayList<ColorConfiguration> list) {
		clrsList = list;
	}
	@Override
	public void loadSplashView(String itemId, int tabId) {
		// The splash shows only when splash screens are enabled and this item has one; the item is
		// remembered as the current guideline either way.
		if (baseBehavior.isSplashScreen()) {
			if (homeScreenDatabaseHandler.isSplaceEnable(itemId)) {
				loadSplashViewFragment(itemId, tabId);
			}
		}
		guidelineId = itemId;
	}
	@Override
	public void onNotesBookmarkClick(String title, String chapterNo,
			int isInteractive, int homeViewId) {
		nonHistoryButtonClick = true;
		postHistorytabClick = false;
		isclickingHistoryTab = false;

		// Items of type 3 are ignored; the bookmarks list (111) opens pages with requesting view
		// 6, other lists with 7.
		if (isInteractive != 3) {
			if (homeViewId == 111)
				loadContentView(title, null, chapterNo, isInteractive,
						6, false);
			else
				loadContentView(title, null, chapterNo, isInteractive,
						7, false);

		}

	}
	/** A tapped favourite opens its page as the bookmarks list opens a bookmark; page is its TOC (its item type: 1 content, 2 tools). */
	@Override
	public void onFavBookmarkClick(String selectedId, String name, int page, int offset) {
		onNotesBookmarkClick(selectedId, name, page, NotesBookmarksExpandListView.TAB_BOOKMARK);
	}
	@Override
	public void loadViews(int currentView, int targetView) {
		// Passes an empty string as the only argument.
		this.loadView(currentView, targetView, "");
	}
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Login activity: result 2 means success and startup continues as in triggerAppStart; any
		// other result closes the app.
		if (requestCode == 11002) {
			if (resultCode == 2) {
				if (baseBehavior.isSplashScreen()) {
					setContentView(R.layout.layout_main_mobile);
					loadSplashViewFragment(null, -1);
				} else {
					extractPackageData();
				}
			} else {
				finish();
			}
		} else if (requestCode == 11001) {
			// DocCheck login: a successful login marks the user verified, sets German and
			// restarts; cancelling closes the app.
			if (resultCode == Activity.RESULT_OK) {
				Map<String, String> parameters = new HashMap<String, String>();
				if (result != null) {
					// Extract the parameters from the extra
					parameters = (Map<String, String>) result
							.getSerializableExtra("URLPARAMS");
					System.out.println("Dochceck Params:"
							+ parameters.toString());
				}
				if (result != null && result.getBooleanExtra("LOGIN_RESULT",
						false)) {
					appInfoManager.setDocCheckVarified(true);
					appInfoManager.setCurrentLanguage("DE");
					restartApp();
				}

			} else if (resultCode == RESULT_CANCELED) {
				finish();
			}
		}
		switch (requestCode) {
		// Request 478 loads the initial package data.
		case 478:
			loadAppInitialPackageData();
			break;
		case 5000:
			// Guideline download result: 0 reports the failure named by from_case and still
			// installs what arrived; 1 installs the downloaded items and clears the temporary
			// download records.
			lastRequestCode = requestCode;
			if (result != null) {
				switch (resultCode) {
				case 0:
					int tempCase = result.getIntExtra("from_case", 0);
					switch (tempCase) {
					case 84:
						onDownloadError(result,
								appCommonString.getConnectionTimeOutMsg());
						break;
					case 90:
						onDownloadError(result,
								appCommonString.getInternetConnectionMessage());
						break;
					case 505:
						onDownloadError(result,
								appCommonString.getConnectionTimeOutMsg());
						break;
					case 404:
						onDownloadError(result,
								appCommonString.getSdCardNotAvailableMsg());
						break;
					case 405:
						onDownloadError(result,
								appCommonString.getSdCardIsFullMsg());
						break;
					case 200:
						onDownloadError(result, "cancel download by user");
						// also reports the connection message below
					default:
						onDownloadError(result,
								appCommonString.getInternetConnectionMessage());
						break;
					}
					break;

				case 1:
					installGuideline(result);
					// update guideline database.
					homeScreenDatabaseHandler
							.removeAllTempDownloadedGuidelines();
					tempdataManager.connectDB();
					tempdataManager.setBoolean(
							"isRequstedGuidelineDownloaded", false);
					tempdataManager.closeDB();
					break;

				}
			}
			break;
		case 500:
			// Language package download: 0 shows the error for from_case, 1 calls onLanguageChange
			// again, which now finds the package and applies the language.
			lastRequestCode = requestCode;
			switch (resultCode) {
			case 0:
				if (result != null) {
					int from_case = result.getIntExtra("from_case", 0);
					switch (from_case) {
					case 84:
						onLanguageChangeError(appCommonString
								.getConnectionTimeOutMsg());
						break;
					case 90:
						onLanguageChangeError(appCommonString
								.getInternetConnectionMessage());
						break;
					case 505:
						onLanguageChangeError(appCommonString
								.getConnectionTimeOutMsg());
						break;
					case 404:
						onLanguageChangeError(appCommonString
								.getSdCardNotAvailableMsg());
						break;
					case 405:
						onLanguageChangeError(appCommonString
								.getSdCardIsFullMsg());
						break;
					default:
						onLanguageChangeError(appCommonString
								.getInternetConnectionMessage());
						break;
					}
				}

				break;

			case 1:
				onLanguageChange(languageBeingDownloaded);
				break;

			}

			break;
		case 480:

			// Content update: 1 stores the new data version and update date and restarts with the
			// new files; 0 shows the errors listed below, and other from_case values show nothing.
			lastRequestCode = requestCode;
			if (result != null) {
				switch (resultCode) {
				case 0:
					int from_case = result.getIntExtra("from_case", 0);
					switch (from_case) {
					case 84:
						onLanguageChangeError(appCommonString
								.getConnectionTimeOutMsg());
						break;
					case 90:
						onLanguageChangeError(appCommonString
								.getInternetConnectionMessage());
						break;
					case 505:
						onLanguageChangeError(appCommonString
								.getConnectionTimeOutMsg());
						break;
					case 404:
						onLanguageChangeError(appCommonString
								.getSdCardNotAvailableMsg());
						break;
					case 405:
						onLanguageChangeError(appCommonString
								.getSdCardIsFullMsg());
						break;
					}

					break;

				case 1:
					lastRequestCode = requestCode;

					showProgress(Constants.getPleaseWaitMsg(getResources(),
							appInfoManager.getCurrentLanguage()));
					tempdataManager.connectDB();
					tempdataManager
							.setString(
									"current_data_update_version_no",
									result.getStringExtra("latest_version_data_update"));
					tempdataManager.closeDB();
					new ContentUpdateManager(mainCtx).setCurrentUpdateDate();
					restartAppAfterContentUpdate();
					break;
				}
			}
			break;

		case 300514:
			// Result 1 opens the TOC for the returned icon position.
			if (resultCode == 1) {
				LoadTocView(1001,
						result.getStringExtra("icon_position"), null, "1.0.0.0");
			}
			break;

		case 100001:
			// In-app billing results go to the subscription fragment's helper, and the superclass
			// only gets those it did not handle.
			if (!SubscriptionFragment.iabHelper.handleActivityResult(
					requestCode, resultCode, result))
				super.onActivityResult(requestCode, resultCode, result);
			break;
		}

	}
	@Override
	public boolean addBookmark(String title, String chapterNo,
			String imprintNumber, String parent, String pageName) {
		// The handler returns true for an added bookmark, logged as "bookmarked", and false
		// otherwise, logged as "unbookmarked"; a data sync starts in both cases.
		if (homeScreenDatabaseHandler.addBookmark(title, chapterNo,
				imprintNumber, parent, pageName)) {
			objGoogleAnalytics.catchOnClickEvent("guideline_name",
					homeScreenDatabaseHandler.getGuidelineName(imprintNumber), "chapter",
					chapterNo, "html_page", title + ".html",
					"bookmarked", "bookmarks");
			try {
				SettingManager.startSyncingData(new DataDailySyncReceiver(0),
						getApplicationContext());
			} catch (NoInternetConnectionException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			objGoogleAnalytics.catchOnClickEvent("guideline_name",
					homeScreenDatabaseHandler.getGuidelineName(imprintNumber), "chapter",
					chapterNo, "html_page", title + ".html",
					"unbookmarked", "bookmarks");
			try {
				SettingManager.startSyncingData(new DataDailySyncReceiver(0),
						getApplicationContext());
			} catch (NoInternetConnectionException e) {
				e.printStackTrace();
			}
			return false;
		}
	}
	@Override
	public boolean addNote(String title, String chapterNo, String Note,
			String imprintNumber, String parent, String pageName) {
		// An empty note is refused without a database call; a saved note starts a sync and is
		// logged.
		if (!Note.isEmpty()) {
			if (homeScreenDatabaseHandler.addNote(title, chapterNo, Note,
					imprintNumber, parent, pageName)) {
				try {
					SettingManager.startSyncingData(new DataDailySyncReceiver(
							0), getApplicationContext());
				} catch (NoInternetConnectionException e) {
					e.printStackTrace();
				}
				objGoogleAnalytics.catchOnClickEvent("guideline_name",
						homeScreenDatabaseHandler.getGuidelineName(imprintNumber), "chapter",
						chapterNo, "html_page", title + ".html",
						"notes_created", "notes");
				return true;
			} else
				return false;
		} else
			return false;
	}
	@Override
	public boolean isBookmark(String title, String chapterNo,
			String imprintNumber, String parent) {
		return homeScreenDatabaseHandler.isBookMark(title, chapterNo,
				imprintNumber, parent);
	}
	@Override
	public int deleteNote(String title, String chapterNo, String Note,
			String parent) {
		// Returns the handler's result and starts a data sync.
		int j = homeScreenDatabaseHandler
				.deleteNote(title, chapterNo, Note, parent);
		try {
			SettingManager.startSyncingData(new DataDailySyncReceiver(0),
					getApplicationContext());
		} catch (NoInternetConnectionException e) {
			e.printStackTrace();
		}
		return j;
	}
	@Override
	public boolean isNoted(String title, String chapterNo, String Note,
			String parent) {
		return homeScreenDatabaseHandler.isNoted(title, chapterNo,
				Note, parent);
	}
	@Override
	public String getNotedText(String title, String chapterNo,
			String imprintNumber, String parent) {
		return homeScreenDatabaseHandler.getNoteText(title, chapterNo,
				imprintNumber, parent);
	}
	@Override
	public void onNavigationLeftButtonClick(int level, int currentView,
			Object... params) {
		// Level 0 goes home; level 1 goes to the parent of the current view: home from 0 and 6,
		// how-to-use from video (21), news from 33, the video list from itself, info otherwise.
		// Other levels do nothing.
		if (level == 0) {
			onLoadFragment(0);
		} else if (level == 1) {
			switch (currentView) {
			case 0:
			case 6:
				onLoadFragment(0);
				break;
			case 21:
				onLoadFragment(7);
				break;
			case 33:
				onLoadFragment(8);
				break;
			case 1019:
				onLoadFragment(1019);
				break;
			default:
				onLoadFragment(6);
				break;
			}
		}
	}
	@Override
	public void onHomeClickListener(int currentViewID, Object... mObjectArr) {
		// The home button is a normal navigation; association apps go from calendar (11), support
		// (13) and imprint (19) back to the info list instead of home.
		postHistorytabClick = false;
		animSlideIn = R.anim.slide_in_left;
		animSlideOut = R.anim.slide_out_left;
		this.nonHistoryButtonClick = true;
		if (!(appCommonUI.isAssociationApp())) {
			this.loadView(0, currentViewID, "");
		} else {
			switch (currentViewID) {
			case 11:
			case 13:
			case 19:
				this.loadView(6, currentViewID, "");
				break;
			default:
				this.loadView(0, currentViewID, "");
				break;
			}
		}
	}
	@Override
	public void onSearchItemClick(String guidlineno, String imprintnumber,
			String searchtext, boolean isFullTextSearch,
			String referenceElement, int isChapter) {
		// Marks the click so loadContentView saves history even if a history flag is set.
		isSearchClick = true;

		nonHistoryButtonClick = true;
		postHistorytabClick = false;
		animSlideIn = R.anim.slide_in_left;
		animSlideOut = R.anim.slide_out_left;
		if (!guidlineno.contains("interactive_")) {
			homeScreenDatabaseHandler.getGuidelineItemFromID(
					imprintnumber).getPositionOnTOC();
		}

		if (!isFullTextSearch) {

			// Title searches open the page directly: interactive pages as tool content (2),
			// otherwise as search results (5).
			if (guidlineno.contains("interactive_"))
				loadContentView(imprintnumber, null, guidlineno, 2, 5,
						false);
			else if (appCommonUI.isRetgebarApp())
				loadContentView(imprintnumber, null, guidlineno
						+ (!referenceElement.equals("") ? "elementId="
								+ referenceElement : ""),
						5, 5, false);
			else
				loadContentView(imprintnumber, null, guidlineno, 5, 5,
						false);
		} else {
			// A full text hit without a term reuses the last term; otherwise the term is
			// remembered. The page gets "#fullsearch_" and the term, so the content view can mark
			// the hits.
			if (searchtext == null || searchtext.equals(""))
				searchtext = tempSearchTerm;
			else
				tempSearchTerm = searchtext;
			if (guidlineno.contains("interactive_"))
				loadContentView(getGuidelineNoFromInteractive(guidlineno),
						null, guidlineno + "#fullsearch_" + searchtext,
						5, 5, false);
			else
				loadContentView(imprintnumber, null, guidlineno
						+ "#fullsearch_" + searchtext, 5, 5, false);
		}
	}

    private void loadSearch(int requestFrom, int whichSearch, String searchTag, int positionOfClickedItem) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }

        // A new Search fragment gets the TOC list and index, plus the requesting view, search
        // kind, term and position of the clicked result.
        searchFragment = new Search(allGLToc, indexTocHash);
        Bundle searchData = new Bundle();
        searchData.putInt("requestFrom", requestFrom);
        searchData.putInt("whichSearch", whichSearch);
        searchData.putString("searchTag", searchTag);
        searchData.putInt("itemPosition", positionOfClickedItem);

        searchFragment.setArguments(searchData);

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

        // Same as loadSearch but flagged as the second search, with view code 36.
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
        // The requesting view is put into a bundle here.
        infoScreenFragment = new InfoScreen();
        Bundle inbundle = new Bundle();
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
        // Preselected guideline numbers, or null for none; no tab is highlighted on this screen.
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
            tabBar.highLightTabBar(-1);
        }
    }
    private void showInitialViews() {

        appCommonUI=AppCommonUI.getInstance();

        // A viewid extra in the start intent names a screen to open instead of home.
        int viewid = getIntent().getIntExtra("viewid", -1);

        ExtraViewOnStart extraViewOnStart = appCommonUI.getExtraViewOnStart();
        // Priority of the first screen: the configured extra start view while the first-open
        // status is still false, then settings, then the intent's view id, else home.
        if (!appInfoManager.getFirstOpenStatus() && extraViewOnStart != null && extraViewOnStart.isEnable()) {
            loadView(extraViewOnStart.getTarget().getId(), -1, extraViewOnStart.getTarget().getExtras());
        } else if (goToSettingView) {
            loadSettingsView();
        } else if (viewid != -1) {
            this.isclickingHistoryTab = true;
            loadView(viewid, -1, (Object[]) null);
        } else {
            UAInfo = new UserAccountInfoManager(MainActivity.this);
            // When not logged in it returns here, so the backup restore, push registration and
            // database move below do not run.
            if (!UAInfo.isLoggedIn()) {
                return;
            }
            try {
                int homeViewScreenType = appCommonUI.getAppType();
                if(homeViewScreenType == 1)
                {
                    if (current_view != 0) {

                        // Home is loaded as from history so it does not save an entry for the
                        // placeholder screen.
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
        // Restores or syncs the user's data and may start the content update check.
        onBackupRestore();
        // push, when the behaviour file enables it: its sender id and registration service, then the device's registration
        gcmBehavior = GCMBehavior.getInstance();
        if (gcmBehavior.isEnable()) {
            // The sender id and registration service link come from the behavioural file before
            // registering.
            GCM_APP_Constants.NOTIFICATION_GCM_SENDER_ID = gcmBehavior.getGcmSenderID();
            GCM_APP_Constants.NOTIFICATION_REGISTRATION_WEBSERVICE = gcmBehavior.getGcmRegistrationWebServiceLink();
            registerGCM(null);
        }

        tempdataManager.connectDB();
        boolean isDatashiftingCompleted = tempdataManager.getBoolean("db_shifted_done");
        tempdataManager.closeDB();

        // move data from the old database in the background
        if (!isDatashiftingCompleted) {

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
        // Shows an error only when both the stored TOC list and the new index table are null;
        // otherwise the new results are stored, a TocLoader is created for tool clicks, and the
        // first screen is shown.
        if (allGLToc == null && indexTOCHashTemp == null) {
            Constants.showOkButtonText("Toc database is not loaded from main source",mainCtx);
        } else {
            allGLToc = allGLTOCTemp;
            indexTocHash = indexTOCHashTemp;
            indexToolHash = indexToolHashTemp;

            tocLoaderFragment = new TocLoader(this, allGLToc, indexTocHash, indexToolHash, -1);
            showInitialViews();
        }
    }
    public void loadSplashViewFragment(String guidelineNo, int requestScreen) {

        // Cleared here; onContinueButtonListener sets it again before the splash is removed.
        Constants.splashVisible = false;
        splashScreenContainer = (RelativeLayout) findViewById(R.id.layoutSplashContainer);
        // show the splash container
        splashScreenContainer.setVisibility(View.VISIBLE);
        // Old splash views are cleared, an empty fragment is committed as a base, then the splash
        // replaces it with a bottom slide.
        splashScreenContainer.removeAllViews();
        splashFragment = new SplashScreenFragment();

        Bundle splashData = new Bundle();
        splashData.putString("guidelineNO", guidelineNo);
        splashData.putInt("splashType", requestScreen);

        splashFragment.setArguments(splashData);

        getFragmentManager().beginTransaction().add(R.id.layoutSplashContainer, new Fragment())
                .commit();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .replace(R.id.layoutSplashContainer, splashFragment)
                .commitAllowingStateLoss();
    }
    public void removeWelcomeSplash() {
        // With goToSettingView set, the settings are loaded before the splash is removed.
        if (goToSettingView) {
            loadSettingsView();
        } else {
            animSlideIn = R.anim.slide_in_bottom;
            animSlideOut = R.anim.slide_out_bottom;
        }
        // Removes the splash, hides its container and restores the left slide for later screens.
        getFragmentManager().beginTransaction().remove(splashFragment).commitAllowingStateLoss();
        splashScreenContainer.setVisibility(View.GONE);
        animSlideIn = R.anim.slide_in_left;
        animSlideOut = R.anim.slide_out_left;
        Constants.splashVisible = false;
    }
    public void addNewGuideline(String guidelineNo, boolean isTitleGuidelineCalledThis) {

        tempdataManager.connectDB();
        // The icon layout is stored as "page;guideline#" entries, with "%%" between pages.
        String initialGuidelineIcons = tempdataManager.getString("guidelines_config");
        tempdataManager.closeDB();

        // Nothing is rebuilt when the number followed by "#" is already in the layout; the
        // unchanged layout is then stored again.
        if (!initialGuidelineIcons.contains(guidelineNo + "#")) {


            String[] pages = initialGuidelineIcons.split("%%");
            ArrayList<String> allGuideline = new ArrayList<>();
            if (isTitleGuidelineCalledThis) {
                // A title guideline goes first; other new guidelines go last.
                allGuideline.add(guidelineNo);
            }
            for (int i = 0; i < pages.length; i++) {
                String[] tempInfo = pages[i].split("#");

                for (int j = 0; j < tempInfo.length; j++) {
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
                // break counts its own entry and sets totalItem to 2, so every page holds at most
                // itemsinSGLPage entries; with itemsinSGLPage 4, seven guidelines become 4 on page
                // 1 and 3 on page 2.
                if (totalItem <= Constants.itemsinSGLPage) {
                    initialGuidelineIcons = initialGuidelineIcons + page + ";" + allGuideline.get(i) + "#";
                    totalItem++;
                } else {
                    initialGuidelineIcons = initialGuidelineIcons + "%%";
                    page = page + 1;

                    initialGuidelineIcons = initialGuidelineIcons + page + ";" + allGuideline.get(i) + "#";
                    totalItem = 2;
                }
            }


        }

        tempdataManager.connectDB();
        tempdataManager.setString("guidelines_config", initialGuidelineIcons);
        tempdataManager.closeDB();

        LogCatManager.printLog("guideline icon added from main activity->"+guidelineNo);
    }
    public void checkForUpdates() {
        // Only a content update enabled in the behavioural file starts on Wi-Fi; on mobile data
        // only the cellular download setting decides. Without a connection, or with cellular
        // downloads off, only a manual check shows a popup.
        contentUpdateManager = new ContentUpdateManager(mainCtx);
        mainCtx = this;

        ContentUpdateBehavior contentUpdateBehavior = ContentUpdateBehavior.getInstance();
        networkManager = new com.brimemex.utils.network.NetworkManager(mainCtx);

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
        // A fresh temporary data store is handed to the update check.
        tempdataManager = new TemporaryDataManager(mainCtx);

        // The test phase reads updates from the testing base path, otherwise from the normal one.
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
        // Tablets show settings in the slave pane.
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

        // Expanded group positions are passed only when given.
        bbToolsFragment = new BbToolsManager(deviceType);

        if (expandedGroupPosition != null) {
            Bundle bbToolsData = new Bundle();
            bbToolsData.putIntegerArrayList("ExpandedItem", expandedGroupPosition);
            bbToolsFragment.setArguments(bbToolsData);
        }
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
        // Six-argument form: saves history unless this is a history navigation, and shows the
        // item's splash when it has one.
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        Bundle tocData = new Bundle();

        loadSplashView(itemId, 1);

        // Request 1001 opens the given item, 1002 the guideline list, 1003 a TOC at a pattern,
        // 1004 and 1005 a TOC expanded at a dotted position, 1006 the index TOC.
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
                // A six-part pattern passes its first two parts unchanged and the last four
                // 0-based. Example: "0.5.1.2.3.4" gives ggParent 0, tocExpandAt 5, gParent 0,
                // parent 1, child 2, child2Pos 3. An empty pattern clears the highlighted item to
                // -1.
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

        tocLoaderFragment = new TocLoader(this, allGLToc, indexTocHash, indexToolHash, openedTocItemBackground);
        tocLoaderFragment.setArguments(tocData);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(animSlideIn, animSlideOut);
        // TOC screens are also put on the fragment back stack.
        ft.replace(R.id.frameTopContainer, tocLoaderFragment).addToBackStack(null)
                .commitAllowingStateLoss();
        currentFragment = 127;

        if (tabBar != null) {
            tabBar.setCurrentView(1);
        }
    }
    public void LoadTocView(int requestView, String itemId, String previousDirect, String tocExpandAt) {
        // Reorders the arguments for the eight-argument form: the item id becomes the query,
        // tocExpandAt the position, and previousDirect the product id.
        LoadTocView(requestView, itemId, tocExpandAt, -1, false, -1, previousDirect, "");
        current_view = 1;

    }
    /**
     * Replaces the top container fragment, animated only when isTabbarVisible is true.
     * @param fragment
     * @param isTabbarVisible
     */
    private void loadNextFragment(Fragment fragment, boolean isTabbarVisible) {

        // Replaces without animation when isTabbarVisible is false, as when the same screen is
        // reloaded with new data.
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
        // Uses the slide pair the other way round, for backward moves.
        getFragmentManager().beginTransaction().setCustomAnimations(animSlideOut, animSlideIn)
                .replace(R.id.frameTopContainer, fragment)
                .commitAllowingStateLoss();
    }

	public void LoadTocView(int request_view, String queryOrTarget, String parentPosition, int typePosition ,
			boolean single_toc, int tocType, String productID, String subjectId) {
		// Eight-argument form: the same request kinds as the six-argument one, but with the
		// guideline number as a string, a TOC type, and the product and subject ids always in the
		// bundle.
		if (!isclickingHistoryTab)
			saveHistory();
		Bundle data = new Bundle();
		switch (request_view) {
		case 1001: {
			data.putString(TocLoader.ITEM_ID, queryOrTarget);
			data.putString(TocLoader.TOC_EXPAND_AT, parentPosition);
			data.putInt("requestView", request_view);
			break;
		}
		case 1002: {
			// The list request 1002 reaches the TOC fragment as 1007.
			data.putInt("requestView", 1007);
			break;
		}
		case 1003: {
			data.putInt("requestView", request_view);
			data.putString("GLNo", glNo);
			data.putString("pattern", parentPosition);
			break;
		}
		case 1004: {
			// parentPosition holds dot-separated 1-based positions
			String[] indicesPosition = parentPosition.split("\\.");
			// For 1004 the type position is passed as the expand position, and the dotted
			// positions are 1-based as in the six-argument form.
			data.putInt("tocExpandAt", typePosition);
			data.putString("ggParent", (glNo));
			data.putInt("gParent",
					Integer.valueOf(indicesPosition[0]) - 1);
			data.putInt("parent",
					Integer.valueOf(indicesPosition[1]) - 1);
			data.putInt("child",
					Integer.valueOf(indicesPosition[2]) - 1);
			data.putInt("child2Pos",
					Integer.valueOf(indicesPosition[3]) - 1);
			data.putInt("requestView", request_view);
			data.putString("GLNo", glNo);
			data.putString("pattern", parentPosition);
			break;
		}
		case 1005: {
			// Same six-part layout as the six-argument 1005 case.
			if (!parentPosition.equals("")) {
				String[] indiciesPosition = parentPosition.split("\\.");
				data.putInt("ggParent",
						Integer.valueOf(indiciesPosition[0]));
				data.putInt("tocExpandAt",
						Integer.valueOf(indiciesPosition[1]));
				data.putInt("gParent",
						Integer.valueOf(indiciesPosition[2]) - 1);
				data.putInt("parent",
						Integer.valueOf(indiciesPosition[3]) - 1);
				data.putInt("child",
						Integer.valueOf(indiciesPosition[4]) - 1);
				data.putInt("child2Pos",
						Integer.valueOf(indiciesPosition[5]) - 1);
			} else {
				openedTocItemBackground = -1;
			}

			data.putInt("openedTocBackgroundColor", openedTocItemBackground);
			data.putInt("requestView", request_view);
			data.putString("GLNo", glNo);
			data.putString("pattern", parentPosition);
			break;
		}

		case 1006: {
			data.putInt("requestView", request_view);
			data.putString("GLNo", glNo);
			data.putBoolean("isSingleToc", single_toc);
			break;
		}
		default: {
			data.putInt("requestView", request_view);
			break;
		}
		}
		data.putString("subjectId", subjectId);
		data.putString("productId", productID);
		data.putInt("tocType", tocType);
		tocLoaderFragment = new TocLoader(this, allGLToc, indexTocHash,
				indexToolHash, openedTocItemBackground);


					tocLoaderFragment.setArguments(data);

                    FragmentTransaction fragmentTLoader = getFragmentManager().beginTransaction();
					fragmentTLoader.setCustomAnimations(animSlideIn, animSlideOut);
                    fragmentTLoader.replace(R.id.frameTopContainer, tocLoaderFragment).addToBackStack(null).commitAllowingStateLoss();

        currentFragment = 127;
		current_view = 1;

		if (tabBar != null)
			tabBar.setCurrentView(1);

	}
	public void loadHomeView(int view, String type) {

		if (!isclickingHistoryTab)
			saveHistory();
		Bundle data = new Bundle();
		switch (view) {
		// 1003 replays a home entry with the icon position clicked; 1005 opens home plain.
		case 1003: {
			data.putInt("requestView", view);
			data.putString("home_icon_position_clicked", type);
			break;
		}
		case 1005: {
			data.putInt("requestView", view);
			break;
		}
		default:
			break;
		}

        if (this.clrsList == null)
            this.clrsList = getColorsList(allGLToc);


		homeClassFragment = new HomeMainClass(this.homeScreenDatabaseHandler,
				indexTocHash, clrsList, allGLToc);


					homeClassFragment.setArguments(data);
					homeClassFragment.setFavBookmarkClick(this);
					FragmentTransaction fragmentMainHome = getFragmentManager().beginTransaction();
					fragmentMainHome.setCustomAnimations(animSlideIn, animSlideOut);
                    // Added with the home screen tag so it can be found by tag.
                    fragmentMainHome.replace(R.id.frameTopContainer, homeClassFragment, Constants.HOME_SCREEN).commitAllowingStateLoss();

        currentFragment = 100;
		current_view = 0;
		if (tabBar != null)
			tabBar.setCurrentView(0);

		// Home has no current guideline.
		guidelineId = null;

	}
	public void loadHomeViewPharma() {

		if (!isclickingHistoryTab)
			saveHistory();

		// Pharma home built from the JSON reader read in loadAppInitialPackageData.
		dynamicHome = new HomeViewFragment(jsoanReader);


					FragmentTransaction fragment = getFragmentManager().beginTransaction();
                    fragment.setCustomAnimations(animSlideIn, animSlideOut);
                    fragment.replace(R.id.frameTopContainer, dynamicHome, "Home").commitAllowingStateLoss();

		current_view = 0;
        currentFragment = 100;

		if (tabBar != null)
			tabBar.setCurrentView(0);

		hideKeyboard();
	}
	private void loadVideoView(String VideoFile, int requestView) {
		postHistorytabClick = false;
		// Always saves the page being left, even during a history navigation, with save-on-back
		// turned off for that entry.
		historyManager.setSaveOnHistoryBack(false);
		saveHistory();

		videoFragment = new VideoPlayer();
		Bundle obBundle = new Bundle();
		obBundle.putString("videoPath", VideoFile);
		obBundle.putInt("requstFrom", requestView);

		videoFragment.setArguments(obBundle);
		FragmentTransaction videoFragmentTransaction = getFragmentManager()
				.beginTransaction();
		videoFragmentTransaction.setCustomAnimations(animSlideIn, animSlideOut);
		videoFragmentTransaction.replace(R.id.frameTopContainer,
				videoFragment);
		videoFragmentTransaction.commitAllowingStateLoss();
        currentFragment = 112;
		current_view = 21;

	}
	private void loadListVideoView(int requestView) {

		if (!isclickingHistoryTab)
			saveHistory();

		VideoViewBehaviour objInstance = VideoViewBehaviour.getInstance();
		ArrayList<VideoListItem> videoList = objInstance.getVideoItemList();


            // With more than one video a list opens; a single video plays directly.
            if (videoList.size() > 1) {
                // if video list size > 1 it move to video list view else
                // directly to play
                videoListViewFragment = new VideoListView(objInstance, videoList);


                FragmentTransaction e = getFragmentManager().beginTransaction();
                e.setCustomAnimations(animSlideIn, animSlideOut);
                Bundle extra = new Bundle();
                extra.putInt("RequestFrom", current_view);
                videoListViewFragment.setArguments(extra);
                e.replace(R.id.frameTopContainer,
                        videoListViewFragment);
                e.commitAllowingStateLoss();
                currentFragment = 141;
                current_view = 1019;
            } else {
                // play directly in video view
                loadVideoView(videoList.get(0).getVideoFileName(), requestView);

            }

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only the home screen is rebuilt on a configuration change such as rotation, so its grid
		// fits the new size.
		if (current_view == 0) {

			int appType = appCommonUI.getAppType();

			switch (appType) {
			case 2:
				if (current_view == 0) {

					loadHomeViewPharma();
				}
				break;
			case 1:
				if (current_view == 0) {
					SubjectAreaTOCViewBehaviour objInstance2 = SubjectAreaTOCViewBehaviour
							.getInstance();
					if (objInstance2.isEnable()) {
						loadSubjectAreaHomeView(1005,
								"");
					} else {
						loadHomeView(1005, "");
					}
				}
				break;

			}
		}

	}
	public void loadNBView(int requestView, int type) {

		if (!isclickingHistoryTab)
			saveHistory();

		// 112 is the notes list (view 30) and 111 the bookmarks list (view 31).
		if (requestView == 112) {
			current_view = 30;
		} else if (requestView == 111) {
			current_view = 31;
		}

		Bundle data = new Bundle();
		data.putInt("type", type);
		data.putInt("requestView", requestView);
        if (this.clrsList == null)
		    this.clrsList = getColorsList(allGLToc);
		notesBookmarksExpandListViewFragment = new NotesBookmarksExpandListView(
				indexTocHash, indexToolHash, clrsList);
		notesBookmarksExpandListViewFragment.setNotesBookmarkClick(this);


					notesBookmarksExpandListViewFragment.setArguments(data);


                    FragmentTransaction fragmentDetailList = getFragmentManager()
                            .beginTransaction();
                    fragmentDetailList
                            .setCustomAnimations(animSlideIn, animSlideOut);
                    fragmentDetailList
                            .replace(R.id.frameTopContainer, notesBookmarksExpandListViewFragment).commitAllowingStateLoss();

		currentFragment = 128;

		if (tabBar != null)
			tabBar.setCurrentView(current_view);
	}
	public ArrayList<ColorConfiguration> getColorsList(
			ArrayList<TocDataNode> allGLToc) {
		ArrayList<ColorConfiguration> tempList = new ArrayList<>();
		// One colour entry per TOC node, in the same order.
		for (int i = 0; i < allGLToc.size(); i++) {
			tempList.add(allGLToc.get(i).colorList);
		}
		return tempList;
	}
	/**
	 * Joins two arrays into a new one of their total length.
	 */
	String[] concat(String[] first, String[] second) {
		int flen = first.length;
		int slen = second.length;
		String[] result = new String[flen + slen];
		System.arraycopy(first, 0, result, 0, flen);
		System.arraycopy(second, 0, result, flen, slen);
		return result;
	}
	String[] concat(String[] first, String second) {
		int flen = first.length;
		String[] result = new String[flen + 1];
		System.arraycopy(first, 0, result, 0, flen);
		result[flen] = second;
		return result;
	}
	@Override
	public void onLoadFragment(int fragmentId, Object... params) {
		// 24 and 102 are forward, 25 and 101 back; a back call with parameters marks the history
		// navigation as done. Every other id is a normal navigation that saves the current page.
		switch (fragmentId) {
		case 24:
		case 102:
			loadView(fragmentId, -1, params);
			break;
		case 25:
		case 101:
			if (params != null && params.length != 0)
				postHistorytabClick = true;
			loadView(fragmentId, -1, params);
			break;
		default:
			nonHistoryButtonClick = true;
			isclickingHistoryTab = false;
			postHistorytabClick = false;
			loadView(fragmentId, -1, params);
			break;
		}
	}
	private void loadGlossor() {
		if (!isclickingHistoryTab)
			saveHistory();
		glosarFragment = new Glossar();

		// Tablets show the glossary in the slave pane; only phones set view 15.
		if (deviceType == 1) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(animSlideIn, animSlideOut)
					.replace(R.id.frameTopContainerSlave, glosarFragment)
					.commitAllowingStateLoss();
		} else {
			current_view = 15;
			getFragmentManager().beginTransaction()
					.setCustomAnimations(animSlideIn, animSlideOut)
					.replace(R.id.frameTopContainer, glosarFragment)
					.commitAllowingStateLoss();
		}
		currentFragment = 132;
        tabBar.setCurrentView(15);
	}
	private void loadLoginView() {

		if (!isclickingHistoryTab)
			saveHistory();
		loginFragment = new LoginFragment();
		getFragmentManager().beginTransaction()
				.setCustomAnimations(animSlideIn, animSlideOut)
				.replace(R.id.frameTopContainer, loginFragment)
				.commitAllowingStateLoss();
			current_view = 4;
		currentFragment = 138;
		tabBar.setCurrentView(current_view);
	}
	private void loadLoginView(ArrayList<TocDataNode> pendingGLList) {

		if (!isclickingHistoryTab)
			saveHistory();
		else
			historyManager.goToEnd();
		loginFragment = new LoginFragment(pendingGLList);
		getFragmentManager().beginTransaction()
				.setCustomAnimations(animSlideIn, animSlideOut)
				.replace(R.id.frameTopContainer, loginFragment)
				.commitAllowingStateLoss();

			current_view = 4;
		currentFragment = 138;
	}
	private void loadCalenderView() {
		if (!isclickingHistoryTab)
			saveHistory();
		calendarFragment = new CalendarFragment(this);
		// Tablets show the calendar in the slave pane; only phones set view 11.
		if (deviceType == 1) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(animSlideIn, animSlideOut)
					.replace(R.id.frameTopContainerSlave, calendarFragment)
					.commitAllowingStateLoss();
		} else {
			current_view = 11;
			getFragmentManager().beginTransaction()
					.setCustomAnimations(animSlideIn, animSlideOut)
					.replace(R.id.frameTopContainer, calendarFragment)
					.commitAllowingStateLoss();
		}
        currentFragment = 134;
	}
	private void loadMember() {

		if (!isclickingHistoryTab)
			saveHistory();
		memeberFragment = new Member();
		if (deviceType == 1) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(animSlideIn, animSlideOut)
					.replace(R.id.frameTopContainerSlave, memeberFragment)
					.commitAllowingStateLoss();
		} else {
			current_view = 14;
			getFragmentManager().beginTransaction()
					.setCustomAnimations(animSlideIn, animSlideOut)
					.replace(R.id.frameTopContainer, memeberFragment)
					.commitAllowingStateLoss();
		}
        currentFragment = 133;
	}
	private void goToClientWebsite() {
		final ExternalLinkBehavior objLink = ExternalLinkBehavior.getInstance();

		MessageAlertDialog newFragment = new MessageAlertDialog(objLink.getMessage(),
				new Callback() {

					@Override
					public Object callback(Object... obj) {

						String url = appCommonString.getClientWebsite();
						if (Constants.isValidLogName(url))
							objGoogleAnalytics.catchOnClickEvent("url", url,
									"outbound_link");
						Intent browserIntent = new Intent(Intent.ACTION_VIEW);
						browserIntent.setData(Uri.parse("http://"
								+ url.substring(url.indexOf("www."))));
						startActivity(browserIntent);
						return null;
					}
				}, new Callback() {

					@Override
					public Object callback(Object... obj) {
						return null;
					}
				});
		newFragment.setPositiveButtonText(objLink.getPositiveButtonText());
		newFragment.setNegativeButtonText(objLink.getNegativeButtonText());
		newFragment.show(getFragmentManager(), "externalLink");
	}
	private void loadCustomMessageDialog(String message) {
		// Shows a one-button dialog with the given text; null shows nothing.
		if (message != null) {
			MessageAlertDialog objDialog = new MessageAlertDialog(message);
			objDialog.setPositiveButtonText(appCommonString.getOkButtonTitle());
			objDialog.setPositiveButton(true);
			FragmentTransaction obFragmentTransaction = getFragmentManager()
					.beginTransaction();
			objDialog.show(obFragmentTransaction, "customMsgDialog", true);
		}
	}
	private void loadExternalLink(String url) {
		if (url.startsWith("www."))
			url = "https://" + url;
		final ExternalLinkBehavior objLink = ExternalLinkBehavior.getInstance();
		final String linkUrl = url;
		MessageAlertDialog newFragment = new MessageAlertDialog(objLink.getMessage(),
				new Callback() {

					@Override
					public Object callback(Object... obj) {

						if (linkUrl.length() > 0
								&& linkUrl != null
								&& (linkUrl.contains("http://") || linkUrl
										.contains("https://"))) {
							if (Constants.isValidLogName(linkUrl))
								objGoogleAnalytics.catchOnClickEvent("url",
										linkUrl, "outbound_link");
							Intent browserIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(linkUrl));
							startActivity(browserIntent);
						}
						return null;
					}
				}, new Callback() {

					@Override
					public Object callback(Object... obj) {
						return null;
					}
				});
		newFragment.setPositiveButtonText(objLink.getPositiveButtonText());
		newFragment.setNegativeButtonText(objLink.getNegativeButtonText());
		newFragment.show(getFragmentManager(), "externalLink");
	}

    private void loadExternalLink(String link, final String catagory) {
        String str = "https://";
        // Same as the one-argument form, but the click is logged under the given category.
        String url = link.startsWith("www.") ? str + link : link;
        ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
        final String finalHref = url;
        MessageAlertDialog externalLinkDialog = new MessageAlertDialog(externalLinkBehavior.getMessage(), new Callback() {

            public Object callback(Object... params) {

                if (finalHref.length() > 0) {
                    if (finalHref != null
                            && (finalHref.contains("http://") || finalHref
                            .contains("https://"))) {

                        objGoogleAnalytics.catchOnClickEvent(catagory,
                                Constants.EXTERNAL_LINK_CLICKED_ACTION,
                                finalHref, null);
                        Intent objLink = new Intent(Intent.ACTION_VIEW);
                        objLink.setData(Uri.parse(finalHref));
                        startActivity(objLink);

                    }
                }
                return null;
            }
        }, new Callback() {

            public Object callback(Object... params) {
                return null;
            }
        });

        externalLinkDialog.setPositiveButtonText(externalLinkBehavior.getPositiveButtonText());
        externalLinkDialog.setNegativeButtonText(externalLinkBehavior.getNegativeButtonText());
        externalLinkDialog.show(getFragmentManager(), "externalLink");
    }
    private void loadExternalLinkHome(String link) {
        String str = "https://";
        String url = link.startsWith("www.") ? str + link : link;
        ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
        final String finalHref = url;

        // Home links use the home alert texts and buttons.
        MessageAlertDialog externalLinkDialog = new MessageAlertDialog(externalLinkBehavior.getHomeAlertMessage(), new Callback() {

            public Object callback(Object... params) {

                if (finalHref.length() > 0) {
                    if (finalHref != null
                            && (finalHref.contains("http://") || finalHref
                            .contains("https://"))) {

                        Intent objLink = new Intent(Intent.ACTION_VIEW);
                        objLink.setData(Uri.parse(finalHref));
                        startActivity(objLink);

                    }
                }
                return null;
            }
        }, new Callback() {

            public Object callback(Object... params) {
                return null;
            }
        });

        externalLinkDialog.setPositiveButtonText(externalLinkBehavior.getHomeAlertPositiveButtonText());
        externalLinkDialog.setNegativeButtonText(externalLinkBehavior.getHomeAlertNegativeButtonText());
        externalLinkDialog.show(getFragmentManager(), "externalLink");
    }
    private void loadExternalLinkHome(String link, final String catagory) {
        String str = "https://";
        String url = link.startsWith("www.") ? str + link : link;
        ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
        final String finalHref = url;

        MessageAlertDialog externalLinkDialog = new MessageAlertDialog(externalLinkBehavior.getHomeAlertMessage(), new Callback() {

            public Object callback(Object... params) {

                if (finalHref.length() > 0) {
                    if (finalHref != null
                            && (finalHref.contains("http://") || finalHref
                            .contains("https://"))) {

                        objGoogleAnalytics.catchOnClickEvent(catagory,
                                Constants.EXTERNAL_LINK_CLICKED_ACTION,
                                finalHref, null);
                        Intent objLink = new Intent(Intent.ACTION_VIEW);
                        objLink.setData(Uri.parse(finalHref));
                        startActivity(objLink);

                    }
                }
                return null;
            }
        }, new Callback() {

            public Object callback(Object... params) {
                return null;
            }
        });

        externalLinkDialog.setPositiveButtonText(externalLinkBehavior.getHomeAlertPositiveButtonText());
        externalLinkDialog.setNegativeButtonText(externalLinkBehavior.getHomeAlertNegativeButtonText());
        externalLinkDialog.show(getFragmentManager(), "externalLink");
    }
    private void loadExternalLinkHomeUpdateNotification(String link, final String catagory) {
        // Update links open only when online; confirming marks the update as taken, stores the
        // online version as local and clears the update flag before opening the browser.
        if (networkManager == null)
            networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);

        if (networkManager.isConnectedToInternet()) {

            String str = "https://";
            String url = link.startsWith("www.") ? str + link : link;
            ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
            final String finalHref = url;
            MessageAlertDialog externalLinkDialog = new MessageAlertDialog(externalLinkBehavior.getMessage(), new Callback() {

                public Object callback(Object... params) {

                    if (finalHref.length() > 0) {
                        if (finalHref != null
                                && (finalHref.contains("http://") || finalHref
                                .contains("https://"))) {

                            objGoogleAnalytics.catchOnClickEvent(catagory,
                                    Constants.EXTERNAL_LINK_CLICKED_ACTION,
                                    finalHref, null);
                            tempdataManager.connectDB();
                            tempdataManager.setInt("localVersion", tempdataManager.getInt("onlineDataUpdateVersion"));
                            tempdataManager.setBoolean("isDataUpdateAvailable", false);
                            tempdataManager.closeDB();
                            // current_view -1 makes the home request below reload home even when
                            // it is shown.
                            current_view = -1;
                            onLoadFragment(0, "");
                            Intent objLink = new Intent(Intent.ACTION_VIEW);
                            objLink.setData(Uri.parse(finalHref));
                            startActivity(objLink);

                        }
                    }
                    return null;
                }
            }, new Callback() {

                public Object callback(Object... params) {
                    return null;
                }
            });
            externalLinkDialog.setTitle(appCommonString.getAppName());
            externalLinkDialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
            externalLinkDialog.setNegativeButtonText(appCommonString.getNoButtonTitle());
            externalLinkDialog.show(getFragmentManager().beginTransaction(),
                    "guidelineNotDownloaded", true);
        } else
            showInternetErrorMsgDialog();
    }
    private void loadExternalLinkHomeUpdateNotification(String link) {
        if (networkManager == null)
            networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);

        if (networkManager.isConnectedToInternet()) {

            String str = "https://";
            String url = link.startsWith("www.") ? str + link : link;
            ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
            final String finalHref = url;
            MessageAlertDialog externalLinkDialog = new MessageAlertDialog(externalLinkBehavior.getMessage(), new Callback() {

                public Object callback(Object... params) {

                    if (finalHref.length() > 0) {
                        if (finalHref != null
                                && (finalHref.contains("http://") || finalHref
                                .contains("https://"))) {

                            tempdataManager.connectDB();
                            tempdataManager.setInt("localVersion", tempdataManager.getInt("onlineDataUpdateVersion"));
                            tempdataManager.setBoolean("isDataUpdateAvailable", false);
                            tempdataManager.closeDB();
                            current_view = -1;
                            onLoadFragment(0, "");
                            Intent objLink = new Intent(Intent.ACTION_VIEW);
                            objLink.setData(Uri.parse(finalHref));
                            startActivity(objLink);

                        }
                    }
                    return null;
                }
            }, new Callback() {

                public Object callback(Object... params) {
                    return null;
                }
            });
            externalLinkDialog.setTitle(appCommonString.getAppName());
            externalLinkDialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
            externalLinkDialog.setNegativeButtonText(appCommonString.getNoButtonTitle());
            externalLinkDialog.show(getFragmentManager().beginTransaction(),
                    "guidelineNotDownloaded", true);
        } else
            showInternetErrorMsgDialog();
    }
    private void loadUpdatesView(int type) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        updatesViewFragment = UpdatesViewFragment.newInstance(type);
        // The screen slides in when it comes from another screen; reloading it with another type
        // replaces it without animation.
        if (current_view != 52) {
            current_view = 52;
            loadNextFragment(updatesViewFragment, true);
        } else {
            loadNextFragment(updatesViewFragment, false);
        }
        currentFragment = 149;
        if (tabBar != null)
            tabBar.setCurrentView(current_view);
    }
    private void loadImprint(String nodeId) {

        try {
            ImprintBehavior imprintBehavior = ImprintBehavior.getInstance();
            // Type 52 means a multi-page imprint: the last node whose name holds the information
            // tag is opened, and the given id is kept when none matches. A missing resource is
            // logged and the single page imprint opens instead.
            if (imprintBehavior.getType() == 52) {
                ArrayList<ImprintNode> nodeList = imprintBehavior.getTocList();
                for (int i = 0; i < nodeList.size(); i++) {
                    if (nodeList.get(i).getNameTree().contains(Constants.IMPRINT_INFORMATION_TAG))
                        nodeId = nodeList.get(i).getNumTree();
                }
                loadMultiPageImprint(nodeId);
                return;
            }
        } catch (ResourceNotFoundOrCorruptException e) {
            this.onException(e, 100);
        }

        if (!isclickingHistoryTab) {
            saveHistory();
        }
        // The single page imprint is built with a javascript: URL to run in its page.
        imprintFragment = new Imprint("javascript:expandInformation()");
        if (deviceType == 1) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, imprintFragment)
                    .commitAllowingStateLoss();
        } else {
            current_view = 19;
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, imprintFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = 111;
        tabBar.setCurrentView(19);
    }
    private void loadImprint() {

        // Type 52 opens the imprint TOC instead of a single page.
        if (ImprintBehavior.getInstance().getType() == 52) {
            loadImprintToc();
            return;
        }

        if (!isclickingHistoryTab) {
            saveHistory();
        }
        imprintFragment = new Imprint();
        if (deviceType == 1) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, imprintFragment)
                    .commitAllowingStateLoss();
        } else {
            current_view = 19;
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, imprintFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = 111;
        tabBar.setCurrentView(19);
    }
    private void loadSubscription() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        subscriptionFragment = new SubscriptionFragment();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, subscriptionFragment)
                .commitAllowingStateLoss();
        currentFragment = 145;
        current_view = 47;
        // Subscription screens highlight tab 19.
        tabBar.setCurrentView(19);
    }
    /**
     * The details of a subscription part or subject area (49), opened from the subscription screen
     * with the list's view mode and the product id.
     */
    private void loadSubscriptionDetails(int viewType, String productId) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        subscriptionDetailsFragment = new SubscriptionDetailsFragment();
        Bundle args = new Bundle();
        args.putString(SubscriptionDetailsFragment.ARGUMENT_PRODUCT_ID, productId);
        args.putInt(SubscriptionDetailsFragment.ARGUMENT_VIEW_TYPE, viewType);
        subscriptionDetailsFragment.setArguments(args);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, subscriptionDetailsFragment)
                .commitAllowingStateLoss();
        currentFragment = 147;
        current_view = 49;
        tabBar.setCurrentView(19);
    }
    private void loadUserProfileProfileVViewer() {
        loadUserAccountSetting();
    }
    private void loadUserAccountSetting() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        UserAccountSetting userAccountSetting = new UserAccountSetting();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, userAccountSetting)
                .commitAllowingStateLoss();
        current_view = 46;
        currentFragment = 146;
        tabBar.setCurrentView(19);
    }

    /** The account settings' profile part saves the settings screen in the history (case 146). */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Keeps the attached profile viewer, so saveHistory can call it for fragment code 146.
        if (fragment instanceof ProfileViewerFragment) userProfileViewerFragment = (ProfileViewerFragment) fragment;
    }
    private void loadQuickDrugView() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        quickDrugViewFragment = new QuickDrugView();
        // The quick drug view uses view 19 and highlights tab 38.
        current_view = 19;
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, quickDrugViewFragment)
                .commitAllowingStateLoss();
        currentFragment = 143;
        tabBar.setCurrentView(38);
    }
    private void loadProductPage(String numTree) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        ProductPageFragment = new Production();
        Bundle bundle = new Bundle();
        bundle.putString("NumTree", numTree);
        ProductPageFragment.setArguments(bundle);
        // Tablets show the product page in the slave pane; only phones set view 19.
        if (deviceType == 1) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, ProductPageFragment)
                    .commitAllowingStateLoss();
        } else {
            current_view = 19;
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, ProductPageFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = 137;
    }
    private void loadSupport() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        supportFragment = new Support();

        // Tablets show support in the slave pane; only phones set view 13.
        if (deviceType == 1) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, supportFragment)
                    .commitAllowingStateLoss();
        } else {
            current_view = 13;
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, supportFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = 114;
        tabBar.setCurrentView(13);

    }
    private void loadHowToUse() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        howToUseFragment = new HowToUseManager();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, howToUseFragment)
                .commitAllowingStateLoss();
        currentFragment = 129;
        current_view = 7;
    }
    private void loadUserGuide() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        // Tablets show the user guide in the slave pane.
        userGuideFragment = new UserGuideManager(deviceType);
        if (deviceType == 1) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, userGuideFragment)
                    .commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, userGuideFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = 113;
        current_view = 16;
    }
    private void showInternetErrorMsgDialog() {
        Constants.showOkButtonText(appCommonString.getInternetConnectionMessage(), MainActivity.this);
    }
    private void showPopUp(String msg) {
        Constants.showOkButtonText(msg, this);
    }
    private void sendMail(EmailContentDataNode eMailNode) {
        networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);
        if (networkManager.isConnectedToInternet()) {
            MailManager mailManager = new MailManager(MainActivity.this);
            mailManager.sendMail(eMailNode.gettoEmailId(), eMailNode.getccEmailId(), eMailNode.getSubjectText(), eMailNode.getBodyText(), "file:///" + Constants.getBackupPath() + "/pdfs/" + eMailNode.getFilePath());
        } else
            showInternetErrorMsgDialog();
    }
    private void doFeedback(String category) {

        // The click is logged only when analytics is on and a category was given.
        if (objGoogleAnalytics != null && objGoogleAnalytics.isOn() && category != null) {
            objGoogleAnalytics.catchOnClickEvent(category, "Feedback Button Clicked",
                    "Feedback", null);
        }

        networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);
        if (networkManager.isConnectedToInternet()) {
            MailManager mailManager = new MailManager(MainActivity.this);
            mailManager.sendFeedbackMail();
        } else {
            showInternetErrorMsgDialog();
        }

    }
    private void doRecommend(String category) {
        if (objGoogleAnalytics != null && objGoogleAnalytics.isOn() && category != null) {
            objGoogleAnalytics.catchOnClickEvent(category, "Recommend Button Clicked",
                    "Recommend", null);
        }
        com.brimemex.utils.network.NetworkManager networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);
        if (networkManager.isConnectedToInternet()) {
            MailManager mailManager = new MailManager(MainActivity.this);
            mailManager.sendRecommendMail();
        } else
            showInternetErrorMsgDialog();
    }
    private void doRate(String category) {

        if (objGoogleAnalytics != null && objGoogleAnalytics.isOn() && category != null) {
            objGoogleAnalytics.catchOnClickEvent(category, "Rate Button Clicked",
                    "Rate", null);
        }
        com.brimemex.utils.network.NetworkManager networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);
        if (networkManager.isConnectedToInternet()) {
            MailManager mailManager = new MailManager(MainActivity.this);
            mailManager.rateFunction();
        } else
            showInternetErrorMsgDialog();
    }

    @Override
    public void onSaveHistory(HistoryBase base) {
        try {
            // A repeated entry is not added again.
            historyManager.saveHistory(base);
        } catch (RepeatedEntryException e) {
            // entry is already in the history
        }
    }
    // Stores the currently shown fragment in the history, unless the last action was a history navigation
    private synchronized void saveHistory() {
        try {
            // After a history navigation nothing is saved; the flags move on so the next normal
            // navigation saves again.
            if (postHistorytabClick) {
                postHistorytabClick = isclickingHistoryTab;
                isclickingHistoryTab = false;
                return;
            }
            switch (currentFragment) {
                case 100:
                    // App type 1 saves the subject area home, with the tapped subject area while a
                    // folder dialog is open; other app types save the pharma home.
                    if (appCommonUI.getAppType() == 1) {
                        if (subjectAreaHomeScreenFolderFragment != null) {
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
                case 151:
                    // a subject area's landing view (loadSubjectAreaGLGrid): the home's entry with that subject area, whose replay opens the view again
                    subjectAreaHomeScreenFolderFragment.saveInHistory(subjectAreaIconPosName);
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
                    // The keyboard is closed before the search screen saves itself.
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
                case 147:
                    subscriptionDetailsFragment.saveInHistory();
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
            // A save during a history navigation leaves postHistorytabClick true, so the next call
            // skips saving; a NullPointerException is only logged and leaves both flags as they
            // were.
            postHistorytabClick = isclickingHistoryTab;
            isclickingHistoryTab = false;
        } catch (NullPointerException e) {
            onException(e, 100);
        }
    }
    @Override
    public void onBackupRestore() {
        try {
            tempdataManager.connectDB();
            // Without a completed restore the data is first restored from the server; later starts
            // sync when auto backup is on, else set the update switch default once and check for
            // content updates.
            boolean backup_restore = tempdataManager.getBoolean("backup_restore");
            tempdataManager.closeDB();
            if (!backup_restore) {
                startRestoringDataEncryption(null);
            } else {
                tempdataManager.connectDB();
                boolean isBackup = tempdataManager.getBoolean("is_auto_backup");
                tempdataManager.closeDB();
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
                    if (!is_content_update_switch_set) {
                        // The switch default comes from the settings behaviour the first time
                        // only.
                        contentUpdateManager.setUpdateAutoMode(SettingBehaviour.getInstance(mainCtx).getContentUpdateSwitch().isByDefaultOn());
                        tempdataManager.connectDB();
                        tempdataManager.setBoolean("is_content_update_switch_set", true);
                        tempdataManager.closeDB();
                    }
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
        final AsyncTask<String, Integer, Integer> request = new AsyncTask<String, Integer, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown for the whole restore; the progress step below changes its text.
                showProgress(appCommonString.getPleaseWaitMsg());
            }

            @Override
            protected Integer doInBackground(String... params) {
                try {
                    // Only logged-in users are restored; QueryStatus 200 means data came back: the
                    // progress text changes, the data is imported and backup_restore is set to
                    // true.
                    if (userinfo.isLoggedIn()) {

                        manager.restoreDatawithEncryption(userinfo.getEmailAddress(), new OnOkhttpResponse() {
                            @Override
                            public Object OnOkHttpResponseComplete(Response response) {
                                WebServiceEncrypter encrypter = new WebServiceEncrypter();
                                String json = encrypter.decryptReponsetoString(response);
                                try {
                                    JSONObject object = new JSONObject(json);
                                    if (object.getInt("QueryStatus") == 200)
                                        publishProgress(new Integer[]{1});//Showing message that downloading started
                                    if (object.getInt("QueryStatus") == 200) {
                                        homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(MainActivity.mainCtx);
                                        homeScreenDatabaseHandler.importDatabase(object);
                                        tempdataManager.connectDB();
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
                return null;
            }

            @Override
            protected void onPostExecute(Integer iResult) {
                super.onPostExecute(iResult);
                hideProgress();
                // A caller's receiver gets result 1; without one, startup continues with the
                // content update check.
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
                if (iValue[0] == 1) {
                    // The hard-coded German text tells the user that cloud data is being
                    // synchronised.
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
            if (sd.canWrite()) {
                // The backup lies in a hidden folder (name starting with ".") in external storage,
                // named after the backup folder setting.
                String currentDBPath = "." + SettingBehaviour.getInstance(getApplicationContext()).getBackUpFolder() + File.separator + "database_guidelines_3" + ".0.sqlite";
                String backupDBPath = "database_guidelines_3.0";
                File currentDB = getDatabasePath(backupDBPath);
                File backupDB = new File(sd, currentDBPath);
                // The backup is copied over the app database only when the app database exists;
                // true means bytes were copied, and a missing backup file returns false.
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(backupDB).getChannel();
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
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
    @Override
    public void onFragmentChange() {
        // After a fragment change the history buttons are updated and the tab bar highlights its
        // item.
        updateHistoryButton();
        if (tabBar != null)/*if tabbar is null, app will crash*/
            tabBar.highLightTabBar();
    }
    private void hideKeyboard() {
        // Keeps the keyboard hidden for the window and closes it for any focused view.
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
        // Toggles full screen on tablets: leaving slides the master pane back in from the left
        // over 500 ms, entering slides the panes out over 1000 ms.
        if (isFullScreen) {
            isFullScreen = false;
            //Open content master
            TranslateAnimation animate = new TranslateAnimation(-400, 0, 0, 0);
            animate.setDuration(500);
            containerMaster.setAnimation(animate);
            containerMaster.setVisibility(View.VISIBLE);
        } else {
            isFullScreen = true;
            slideToLeft(lltopview, 0, 1000);
        }
    }
    public void slideToLeft(View element, int moveTop, int duration) {

        TranslateAnimation animate = new TranslateAnimation(0, -element.getWidth(), 0, 0);
        animate.setDuration(duration);

        element.startAnimation(animate);

        // Hides the master pane when the 1300 ms timer ends, after the slide has run.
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
        // Finds the custom content page by its tag and removes it; returns whether there was one.
        Fragment customContentPage = getFragmentManager().findFragmentByTag(ContentView.TAG_CUSTOM_CONTENT_PAGE);
        if (customContentPage != null)
            getFragmentManager().beginTransaction().remove(customContentPage).commitAllowingStateLoss();
        return customContentPage != null;
    }
    @Override
    public void onBackPressed() {

        animSlideIn = R.anim.slide_in_right;
        animSlideOut = R.anim.slide_out_right;
        // Back first closes a custom content page, then lets the content view handle back, for
        // example inside its own pages.
        if (removeCustomContentPage())
            return;
        previousFragment = currentFragment;
        if (previousFragment == 130 && contentView.onBackPressed())
            return;

        // Then back works as the back tab, except that with no earlier entry the default back
        // action runs, which leaves the activity.
        isclickingHistoryTab = true;

        if (!postHistorytabClick) {
            historyManager.setSaveOnHistoryBack(true);
            saveHistory();
            isclickingHistoryTab = true;
        }

        try {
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

    public boolean restoreModularDb() {
        boolean back = false;
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                String currentDBPath = "."+SettingBehaviour.getInstance(getApplicationContext()).getBackUpFolder()+File.separator+"arzneimittel_pocket_configuration_3.0"+".sqlite";
                // Same restore as restoreGuidelinesDb, for the configuration database; true only
                // when bytes were copied.
                File currentDB = getDatabasePath("arzneimittel_pocket_configuration_3.0");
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
    public boolean setNBA() {
        boolean back = false;
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                String currentDBPath = "."+SettingBehaviour.getInstance(getApplicationContext()).getBackUpFolder()+File.separator+"arzneimittel_pocket_configuration_3.0"+".sqlite";
                File currentDB = getDatabasePath("arzneimittel_pocket_configuration_3.0");
                // Unlike restoreModularDb, an empty database file is created first, so the backup
                // is always copied when it exists.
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


        // A new tab bar is told when settings are showing and the history buttons are refreshed.
        if (current_view == 10) {
            if (tabBar != null) tabBar.setCurrentView(10);
        }
        updateHistoryButton();
    }
    private void updateHistoryButton() {

        try {
            // After a normal navigation forward is always disabled and back only without an
            // earlier entry; otherwise each button follows the history. Both paths clear
            // nonHistoryButtonClick.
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
        // Sets up constants, names and the JSON reader before the layout is built.
        Constants.initInitialData(this);
        SettingBehaviour sb = SettingBehaviour.getInstance(getApplicationContext());
        appCommonString = CommonStringBehavior.getInstance();
        Constants.APP_NAME = appCommonString.getAppName();
        Constants.BACKUP_FOLDER = sb.getBackUpFolder();
        Constants.LANGUAGE_NAME = appInfoManager.getCurrentLanguage();
        jsoanReader = new JsoanReader(this);
        prepareLayout();
        UAInfo = new UserAccountInfoManager(this);
        // A user who is not logged in is sent to the account activity and the main screen is not
        // built.
        if (!UAInfo.isLoggedIn()) {
            Intent myIntent = new Intent(MainActivity.this, UserAccountActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(myIntent);
            return;
        }
        initializeMain();
        
        // When online, the password age is checked; its result leads to the popup or the content
        // update check.
        if (networkManager.isConnectedToInternet() ) {
            validatePasswordAge(UAInfo.getEmailAddress());
        }

        // Analytics is switched on here only on the first open and only when it is on by default.
        if (!appInfoManager.getFirstOpenStatus() && SettingBehaviour.getInstance(getApplicationContext()).getAnalyticsSwitchBehavior().isByDefaultOn()) {
            if (objGoogleAnalytics != null) objGoogleAnalytics.catchOnstart();
            objGoogleAnalytics.On();
        }
        // The splash goes and the first open is marked as done.
        removeWelcomeSplash();
        appInfoManager.setFirstOpenStatus(true);
    }
    /*
    *  Recursive delete file functionality
    * */

    public boolean deleteRecursive(File fileOrDirectory) throws FileNotFoundException {
        // Deletes children first, then the directory; a path that does not exist throws. Because
        // of the &&, once a child fails the remaining children are skipped and false is returned.
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                boolean isAllDeleted = true;
                for (File child : fileOrDirectory.listFiles()) {
                    isAllDeleted = isAllDeleted && deleteRecursive(child);
                }
                return isAllDeleted && fileOrDirectory.delete();
            }
            return fileOrDirectory.delete();
        } else {
            throw new FileNotFoundException(fileOrDirectory.getAbsolutePath());
        }
    }
    public void showProgress(String msg) {
        try {
            // Failures to show are ignored, as when the activity is no longer shown.
            progressDialog = ProgressDialog
                    .show(mainCtx, "", msg);
        } catch (Exception e) {
        }
    }
    public void hideProgress() {
        try {

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }
    private void showProgressDialog(String msg) {
        // Progress dialog with a bar, used while unpacking resources.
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
        // The answer reaches mLicenseCheckerCallback.
        mChecker.checkAccess(mLicenseCheckerCallback);
    }
    @Override
    public void homeItemClicked(String homeItemClickCommand, String homeItemToLoad, String homeItemURl, String pageTitle) {
        animSlideIn = R.anim.slide_in_left;
        animSlideOut = R.anim.slide_out_left;
        nonHistoryButtonClick = true;
        // The command tag decides: "#View" opens a view id with URL and title, "#LastView" acts as
        // a tab click, and "#ExternalLink" opens web links through the external link dialog.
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
        if (!content.equals("")) {
            boolean externalLink;
            // The content is "guideline#page number#flag#title"; the number is passed as whichToc
            // and flag 1 shows the PDF. Example: "12#3#1#page.html" opens page.html of guideline
            // 12 with whichToc 3 and the PDF visible. The first part must be numeric.
            String[] tempData = content.split("#");
            if (Integer.valueOf(tempData[2]) == 1)
                externalLink = true;
            else
                externalLink = false;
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
        // A content update listener only clears the history navigation flag.
        postHistorytabClick = false;
    }
    @Override
    public void onContinueButtonListener(Object... args) {
        // Set to true and tested at once, so the splash is always removed here.
        Constants.splashVisible = true;
        Constants.isMultilingual = baseBehavior.isMultilingual();
        if (Constants.splashVisible) {
            removeWelcomeSplash();
        }

        appInfoManager.getCurrentLanguage().equals("");
        // Multilingual apps load at once when the first open is done or the language dialog was
        // answered; otherwise they ask first.
        if (Constants.isMultilingual) {
            if (appInfoManager.getFirstOpenStatus() || Constants.appFirstDialogStatus) {

                loadAppInitialPackageData();

            } else {
                goToSettingView = false;
                MessageDialog ldb = null;
                try {
                    // The dialog texts are taken for the device language, or for the default
                    // language when there are none.
                    ldb = baseBehavior.getLanguageDialogBehaviorFromLanguageCode(Locale.getDefault().getLanguage());
                    if (ldb == null) {
                        ldb = baseBehavior.getLanguageDialogBehaviorFromLanguageCode(baseBehavior.getDefaultLanguage());
                    }
                } catch (ResourceNotFoundOrCorruptException e) {
                    LogCatManager.printLog(e);
                    onResourceNotFoundOrCorrupt();
                }

                MessageAlertDialog maq = new MessageAlertDialog(
                        ldb.getMessage().getText().replace("@language", Locale.getDefault().getDisplayLanguage()),
                        new Callback() {
                            @Override
                            public Object callback(Object... args) {
                                // Yes: opens settings afterwards and switches to the device
                                // language when available, else to the default one.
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
                        // No: keeps settings closed and switches only when the device language is
                        // available.
                        goToSettingView = false;
                        Constants.appFirstDialogStatus = true;
                        if (baseBehavior.isLanguageAvailable(Locale.getDefault().getLanguage()))
                            onLanguageChange(Locale.getDefault().getLanguage().toUpperCase());
                        return null;

                    }
                });
                maq.setTitle(ldb.getTitle().getText());
                // Button 1 of the behaviour is the positive button and button 0 the negative one.
                maq.setPositiveButtonText(ldb.getButtons()[1].getText());
                maq.setNegativeButtonText(ldb.getButtons()[0].getText());
                maq.show(getFragmentManager().beginTransaction(), "languageDialog1", true);
            }
        } else {
            // With one language, an unset language means the default one is stored and this
            // method is called again with it.
            if (!appInfoManager.getCurrentLanguage().equals(""))
                loadAppInitialPackageData();
            else {
                appInfoManager.setCurrentLanguage(baseBehavior.getDefaultLanguage());
                this.onContinueButtonListener(baseBehavior.getDefaultLanguage());
            }

        }
    }
    /**
     * for mulitilangual delete dialog behavior.
     **/
    public void deleteOtherLanguageData() {
        // Asks once after a language change; yes deletes the previous language's resources, and
        // both answers clear the flag.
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
        // Logs a given message and returns to home.
        if (args != null && args.length > 0) {
            LogCatManager.printLog(args[0]);
        }
        loadView(0, -1, "");
    }
    /**
     * language changed method for view.
     */
    @Override
    public boolean onLanguageChange(Object... args) {
        // args[0] is the language code; any second argument, even false, opens settings after the
        // change.
        languageBeingDownloaded = (String) args[0];
        try {
            if (args[1] != null) {
                goToSettingView = true;
            }
        } catch (ArrayIndexOutOfBoundsException ae) {
        }

        // A present package is applied right away, with history and language stored; a missing one
        // is downloaded first, and its result (500) calls this again.
        if (isCurrentLanguagePackageAvailable(languageBeingDownloaded)) {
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
    public void downloadLanguagePackage(String currentLanguage) throws ResourceNotFoundOrCorruptException {
        // The download activity gets the package link as a list and as a single URL, and unpacks
        // into the base resource path.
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
        // Example: "EN" checks EN/BehavioralFile/BehavioralFile.json below the base resource path.
        return new File(Constants.getBaseResoursePath() + File.separator +
                currentLanguage + "/BehavioralFile/BehavioralFile.json").exists();
    }
    @Override
    public void beforeLanguageChange(Object... args) {
        // With per-language history, the old language's history is saved and cleared before the
        // change.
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
        if (historyChangeFlag) {
            // With per-language history, the new language's history is loaded; otherwise the
            // history is flushed.
            historyManager.loadHistory(appInfoManager.getCurrentLanguage());

        } else {
            historyManager.flush();

        }

    }
    @Override
    public void onLanguageChangeError(Object... args) {
        // Shows the message from args[0] and reloads history when it is kept per language.
        MessageAlertDialog maq = new MessageAlertDialog(args[0].toString());
        maq.setPositiveButton(true);
        maq.show(this.getFragmentManager(), "downloadDialog1");
        if (historyChangeFlag)
            historyManager.loadHistory();

    }
    public void onDownloadError(final Intent data, Object... args) {
        // Confirming removes the temporarily downloaded guidelines and installs what the intent
        // lists.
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

        // 100 only logs; 102 also closes the activity, with a toast in test mode; other codes only
        // log the message.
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
        // A page change counts as a normal navigation; after a change that is not the first load
        // the next saveHistory is skipped.
        nonHistoryButtonClick = true;
        postHistorytabClick = !isPageLoadedInitially;
        updateHistoryButton();
    }

	void displayResult(final String result, final int state) {

		// callback is not on the UI thread, but we'll be creating some UI
		// elements
		// so we'll post a runnable on the UI thread.
		mHandler.post(new Runnable() {
			public void run() {

				// this gets back in the UI thread; state 1 means the license check passed.
				if (state == 1) {
                    proDialog.dismiss();
                    securedSharedPreferences.put("isLicenseChecked", "true");
                    triggerAppStart();
				}
			}
		});

	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog id 1 asks to retry the check; 0 offers buying the app in the store and closes;
		// quit closes in both cases.
		proDialog.dismiss();
        final boolean retry = (id == 1);
        AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setTitle(licenseDialogBehavior.getTitle())
                .setMessage((retry ? licenseDialogBehavior.getRetryBody() : licenseDialogBehavior.getBody()))
                .setPositiveButton((retry ? licenseDialogBehavior.getRetryText() : licenseDialogBehavior.getBuyText()), new DialogInterface.OnClickListener() {
                    boolean mRetry = retry;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mRetry) {
                            proDialog = ProgressDialog.show(MainActivity.this, "", licenseDialogBehavior.getCheckingLicense());
                            doCheck();
                        } else {
                            final Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(marketIntent);
                            finish();
                        }
                    }
                }).setNegativeButton(licenseDialogBehavior.getQuitText(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        return dialog;
	}
	void displayDialog(final boolean showRetry) {
		// Posted to the UI thread; showRetry picks dialog id 1, otherwise 0.
		mHandler.post(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
				showDialog(showRetry ? 1 : 0);
			}
		});

	}
	private void loadLandingPageView(String guideLineID) {
		unlockContentGateFromHomeScreenFolder(guideLineID);

	}
	@Override
	public void onImprintTocItemClick(Target target) {
		// Imprint TOC targets open their view with 28 as the requesting view.
		loadView(target.getId(), 28, target.getExtras());

	}
	private void loadMultiPageImprint(String numTree) {
		if (!isclickingHistoryTab) {
			saveHistory();
		}

		multipageImprintFragment = new com.brimemex.multiPageImprint.Imprint();
		Bundle bundle = new Bundle();
		bundle.putString("NumTree", numTree);
		multipageImprintFragment.setArguments(bundle);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(animSlideIn, animSlideOut);
		// Added to the back stack; view 27 and fragment code 121 let loadFromHistory replay inside
		// it.
		ft.replace(R.id.frameTopContainer, multipageImprintFragment).addToBackStack(null).commitAllowingStateLoss();
        current_view = 27;
        currentFragment = 121;
        if (tabBar != null) {
            tabBar.setCurrentView(27);
        }
	}
	private void loadImprintToc() {
		if (!isclickingHistoryTab) {
			saveHistory();
		}
		imprintTocFragment = new ImprintToc();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(animSlideIn, animSlideOut);
		ft.replace(R.id.frameTopContainer, imprintTocFragment).addToBackStack(null).commitAllowingStateLoss();
        currentFragment = 120;
		current_view = 28;
		if (tabBar != null) {
			tabBar.setCurrentView(28);
		}
	}
	@Override
	public void dropdownItemClicked(String redirectId, String lastView, String title) {

		// Only "#View" items act; they open lastView as a view id with the title.
		if (redirectId.contains("#View")) {
			isclickingHistoryTab = false;
			onLoadFragment(Integer.parseInt(lastView), title);
		}
	}
	/* Open PDF file functional starts */

	@Override
	public void openPdfFile(String pdf_name) {
		File file = new File(Constants.getPDFFilePath() + File.separator + pdf_name);
		boolean exists = file.exists();
		Intent target = new Intent(Intent.ACTION_VIEW);
		// The content URI joins the provider authority and the file path; without an app that
		// handles PDFs, a dialog offers a store search for one.
		target.setDataAndType(Uri.parse("content://" + getPackageName() + ".FileContentProvider" + file), "application/pdf");
		target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		try {
			startActivity(target);
		} catch (ActivityNotFoundException e) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("App not found!");
			alertDialog.setMessage("Download app");

			alertDialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Try Google play
					intent.setData(Uri.parse("market://search?q=pdf"));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// Market location not available. Should not happen if
						// search
						// url works.
						// should do nothing
					}
				}
			});

			alertDialog.setNegativeButton("Cancel", null);
			alertDialog.create().show();
		}
	}
	@Override
	public void sendPdfFile(String pdf_name) {

		File file = new File(Constants.getPDFFilePath() + File.separator + pdf_name);
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");

		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "recipient@mail.example" });

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "this is test");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Test email");
		// The attachment is passed as a content URI of the provider; without a mail app, the same
		// store dialog appears.
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + getPackageName() + ".provider/" + file));
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		try {
			startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("App not found!");
			alertDialog.setMessage("Download app");

			alertDialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Try Google play
					intent.setData(Uri.parse("market://search?q=pdf"));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// Market location not available. Should not happen if
						// search
						// url works.
						// should do nothing
					}
				}
			});

			alertDialog.setNegativeButton("Cancel", null);
			alertDialog.create().show();
		}

	}
	/*
	 * Open PDF file functional ends
	 */

	public void installGuideline(Intent intent) {

			// The download list is read from the intent; nothing happens without one.
			downloadItemList = (ArrayList<DownloadItemInfo>) intent
					.getSerializableExtra("guideline_download_item_list");
			if (downloadItemList != null) {
				tocLen = downloadItemList.size();
				addDownloadedGlToHomeScreen(intent);

			}

	}
	public void addDownloadedGlToHomeScreen(Intent intent) { 
		downloadItemList = (ArrayList<DownloadItemInfo>) intent
					.getSerializableExtra("guideline_download_item_list");
			downloadItemLength = downloadItemList.size();

	}
	/*
	 * Opens the home screen item with the given ID depending on its view type
	 * and access state.
	 */

	private void unlockContentGateFromHomeScreenFolder(String guidelineID) {
		Bundle bundle = new Bundle();
		// The folder screens get the id, the name and a config array of name, id, density folder
		// name and id again.
		bundle.putString("ID", guidelineID);
		GuidelineItem guideline_item_obj = homeScreenDatabaseHandler.getGuidelineItemFromID(guidelineID);

		if (guideline_item_obj != null) {
			// The folder screens show the name; the landing page keeps its config for its history entry
			bundle.putString("NAME", guideline_item_obj.getGuidelineName());
			bundle.putStringArray("folder_config", new String[] { guideline_item_obj.getGuidelineName(), guidelineID,
					Constants.getDensityFolderName(), guidelineID });
			// An item that is neither a folder nor a landing page opens as a TOC.
			guideline_item_obj.isTocView = !guideline_item_obj.isFolderView() & !guideline_item_obj.isLandingPageView();
			// Fixed view ids open their screen directly; search only when not shown already. Page
			// ids (56, 9) find their product by page name and open nothing when none is found.
			switch (guideline_item_obj.getViewID()) {

					case 2:
						if (current_view != 2)
							loadSearch(1001, 103, "", 0);
						break;

					case 56:
						searchDBHandler = SearchDBHandler.getInstance(mainCtx);
						// The "FI_" prefix is removed for the product lookup, and the page opens
						// with ".html" appended.
						String htmlPageWebdrug = String.valueOf(guideline_item_obj.getExtraParameter()).replace("FI_", "");
						String mProductId = searchDBHandler.getProductIDbyHtmlPage(htmlPageWebdrug);
						if (mProductId != null) 
							loadContentView(mProductId, null, guideline_item_obj.getExtraParameter() + ".html", 0, 1001, false);
						break;

					case 50:
						loadInteractiveToolsView(2, "", -1);
						break;
					case 6:
						loadView(6, 1);
						break;
					case 8:
						loadView(8, 1);
						break;
					case 9:
						searchDBHandler = SearchDBHandler.getInstance(mainCtx);
						String productId = searchDBHandler.getProductIDbyHtmlPage(guideline_item_obj.getExtraParameter());
						if (productId != null)
							loadContentView(productId, null, guideline_item_obj.getExtraParameter(), 0, 1001, false);
						break;
					case 30:
						loadView(30, 1);
						break;
					case 31:
						loadView(31, 1);
						break;
					case 1006:
					loadView(guideline_item_obj.getViewID(), 1001,
								guideline_item_obj.getExtraParameter());
						break;
					default:
						// Blocked and deleted items show their message; TOC items pass the same
						// gate as content pages before opening with "GuidelineFolder" and the
						// item's extra.
						if (guideline_item_obj.isBlocked()) {
							TocLoader.showContentBlockedMessage(this, this, "");
						} else if (guideline_item_obj.isDeleted()) {
							TocLoader.showContentDeletedMessage(this, this, "");
						}

						else if (guideline_item_obj.isTocView) {
							// check if guideline is free
							if (guideline_item_obj.isFree()) {

								// check if guideline is open for doc check
								if (guideline_item_obj.isOpenForDocCheck()) {

									// check if user is logged in
									UserAccountInfoManager userAccountManager = UserAccountInfoManager.getInstance(this);
									// DocCheck content needs a login, then a download.
									if (userAccountManager.isLoggedIn()) {

										// check if guideline is already
										// downloaded
										if (guideline_item_obj.isDownloaded()) {
											// check if guideline item view id is
											// greater
											// than 0
											if (guideline_item_obj.getViewID() > 0) {
												loadView(guideline_item_obj.getViewID(), 1001,
														"GuidelineFolder", guideline_item_obj.getExtraParameter());
											}
										}
										// guideline is not downloaded
										else {
											showGuidelineDownloadPermissionMsg(
													this, this, "",
													guideline_item_obj.getAndroidSubscriptionID(), guideline_item_obj
															.isFree(), guideline_item_obj.isOpenForDocCheck());
										}
									} else {
										showDocCheckRequiredMsg(this, this, "");
									}
								}

								else {
									// check if guideline is already downloaded
									if (guideline_item_obj.isDownloaded()) {
										// check if guideline item view id is
										// greater
										// than 0
										if (guideline_item_obj.getViewID() > 0) {
											loadView(guideline_item_obj.getViewID(), 1001,
													"GuidelineFolder", guideline_item_obj.getExtraParameter());
										}
									}
									// guideline is not downloaded
									else {
										showGuidelineDownloadPermissionMsg(
												this, this, "", guideline_item_obj.getAndroidSubscriptionID(),
												guideline_item_obj.isFree(), guideline_item_obj.isOpenForDocCheck());
									}
								}

							}
							// guideline is not free
							else if (guideline_item_obj.isOpenForSubscription()) {
								// check if guideline is already downloaded
								if (guideline_item_obj.isDownloaded()) {
									// check if guideline item view id is
									// greater
									// than 0
									if (guideline_item_obj.getViewID() > 0) {
										loadView(guideline_item_obj.getViewID(), 1001,
												"GuidelineFolder", guideline_item_obj.getExtraParameter());
									}
								}
								// guideline is not downloaded
								else {
									showGuidelineDownloadPermissionMsg(
											this, this, "", guideline_item_obj.getAndroidSubscriptionID(),
											guideline_item_obj.isFree(), guideline_item_obj.isOpenForDocCheck());
								}
							} else {

								switch (guideline_item_obj.getViewID()) {
									case 50:
										loadInteractiveToolsView(2, "", -1);
										break;
									case 1006:
										loadView(guideline_item_obj.getViewID(), 1001,
                                                guideline_item_obj.getExtraParameter());
										break;
									default:
										TocLoader.showGuidelineNotSubscribedMsg(this, this, "");
										break;
								}

							}

						}

						// check if guideline is a folder
						else if (guideline_item_obj.isFolderView()) {
							// check if guideline is landing page view
							if (guideline_item_obj.isLandingPageView()) {
								if (!isclickingHistoryTab) {
									saveHistory();
								}
								landingPageHomeScreenFolder = new HomeScreenLandingPageFolder();
								landingPageHomeScreenFolder.setArguments(bundle);
								FragmentTransaction ft = getFragmentManager().beginTransaction();
								ft.setCustomAnimations(animSlideIn, animSlideOut);
								ft.replace(R.id.frameTopContainer, landingPageHomeScreenFolder).commitAllowingStateLoss();
                                current_view = 1;

							}
							// guideline is home screen folder view
							else {

								homeScreenFolder = new HomeScreenDialogFolder();
								homeScreenFolder.setArguments(bundle);
								homeScreenFolder.show(getFragmentManager(), "folder");

							}
						} else {
							switch (guideline_item_obj.getViewID()) {
								case 50:
									loadInteractiveToolsView(2, "", -1);
									break;
								case 1006:
									loadView(guideline_item_obj.getViewID(), 1001,
                                            guideline_item_obj.getExtraParameter());
									break;
							}
						}
						break;

			}

		}
	}
	/*
	 * This method gets the grid size and respective layout
	 * parameters and also saves the screen density name into a variable called
	 * densityFolder. This density name is then used for identifying the
	 * directory from which bitmaps have to be extracted depending on the screen
	 * size. Similarly it saves the number of items that could be displayed in a
	 * single page on the GL main screen. This value is used for page division of
	 * the screen.
	 */
	@Override
	public DynamicGridParameterNode getGridSizeInfo(PagedDragDropGrid grid) {

		// Density picks the items per page, the bitmap folder and the grid size. Example: high
		// density (factor 1.5) on a 720 px wide screen gives 720 − 48 = 672 by 556 px and 12 items
		// per page.
		DynamicGridParameterNode node = new DynamicGridParameterNode();
		LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) grid.getLayoutParams();
		LinearLayout.LayoutParams appLayoutParams = null;
		dispMetrics = new DisplayMetrics();
		display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dispMetrics);
		int width = dispMetrics.widthPixels;
		switch (dispMetrics.densityDpi) {

			case DisplayMetrics.DENSITY_MEDIUM:
				itemsinSGLPage = 12;
				densityFolder = "hdpi";
				appLayoutParams = new LinearLayout.LayoutParams(width, 370);
				break;

			case DisplayMetrics.DENSITY_HIGH:
				itemsinSGLPage = 12;
				densityFolder = "hdpi";
				appLayoutParams = new LinearLayout.LayoutParams(width - (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 32.0f, dispMetrics), 556);
				break;

			case DisplayMetrics.DENSITY_XHIGH:
				itemsinSGLPage = 20;
				densityFolder = "xhdpi";
				appLayoutParams = new LinearLayout.LayoutParams(width - (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 24.0f, dispMetrics), 840);
				break;

			case DisplayMetrics.DENSITY_XXHIGH:
				itemsinSGLPage = 20;
				densityFolder = "xxhdpi";
				appLayoutParams = new LinearLayout.LayoutParams(width - (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 17.0f, dispMetrics), 1200);
				break;
			case DisplayMetrics.DENSITY_560:
				itemsinSGLPage = 20;
				densityFolder = "xxxhdpi";
				appLayoutParams = new LinearLayout.LayoutParams(width - (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 15.0f, dispMetrics), 1600);
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				itemsinSGLPage = 20;
				densityFolder = "xxxhdpi";
				appLayoutParams = new LinearLayout.LayoutParams(width - (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 15.0f, dispMetrics), 1600);
				break;
			default:
				itemsinSGLPage = 20;
				densityFolder = "xxhdpi";
				appLayoutParams = new LinearLayout.LayoutParams(width - (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 17.0f, dispMetrics), 1200);
				break;
		}
		node.setParameters(appLayoutParams);
		node.setDensityFolderName(densityFolder);
		node.setItemsinSinglePage(itemsinSGLPage);

		return node;

	}

	public void unlockContentGateFromHomeScreen(String clickPosition) {
		if (subjectAreaHomeScreenFolderFragment != null) {
			// While the grid is in edit mode a tap only leaves edit mode and opens nothing.
			isGLEdit = subjectAreaHomeScreenFolderFragment.isGlEdit();
		}
		if (isGLEdit) {
			isGLEdit = false;
			if (subjectAreaHomeScreenFolderFragment != null) {
				subjectAreaHomeScreenFolderFragment.editGRID(subjectAreaHomeScreenFolderFragment.gridGL, false, true);
			}
		} else {
			// The tapped subject area is remembered for history and the home screen saved before
			// the new screen opens.
			subjectAreaIconPosName = clickPosition;
			
			if (!isclickingHistoryTab) {
				saveHistory();
			}
			SubjectAreaViewItem viewItem = homeScreenDatabaseHandler.getDownloadedSAByID(clickPosition);
			if (viewItem != null) {
				// A subject area that is neither a folder nor a landing page opens as a TOC.
				viewItem.setIsTocView(!(viewItem.isFolderView()|viewItem.isLandingPageView()));
				
				switch (viewItem.getViewID()) {
				case 2:
					loadSearch(1001, 103, "",0);
					break;
				case 6:
					loadView(6, 1);
					break;
				case 51:
					loadView(viewItem.getViewID(), 1001, 
							"SubjectArea", viewItem.getExtraParameter());
					break;
				case 56:
					searchDBHandler = SearchDBHandler.getInstance(mainCtx);
					// FI is assigned to an SA
					String fachInfoID=viewItem.getExtraParameter().replace("FI_", "");
					String fachContentID=searchDBHandler.getProductIDbyHtmlPage(fachInfoID);
					if (fachContentID!=null) {
					loadContentView(fachContentID, null, viewItem.getExtraParameter()+".html", 0, 1001,false);
					}
					
					break;
				case 1006:
					loadView(viewItem.getViewID(), 1001, viewItem.getExtraParameter());
					break;
				case 8:
					loadView(8, 1);
					break;
				case 9:
					searchDBHandler = SearchDBHandler.getInstance(mainCtx);
					String guidelineCode=searchDBHandler.getProductIDbyHtmlPage(viewItem.getExtraParameter());
					if (guidelineCode!=null) {
					loadContentView(guidelineCode, null, viewItem.getExtraParameter(),0,1001,false);	
					}
					break;
				case 30:
					loadView(30, 1);
					break;
				case 31:
					loadView(31, 1);
					break;
				default:
					
					// Same gate as for home folder items; paid content that is neither tools (50)
					// nor a link (1006) opens only when subscribed and downloaded, and asks to
					// download without DocCheck when not downloaded.
					if (viewItem.isBlocked()) {
						TocLoader.showContentBlockedMessage(this, this, "");
					} else if (viewItem.isDeleted()) {
						TocLoader.showContentDeletedMessage(this, this, "");
					}
					else if(viewItem.isTocView()){
						if (viewItem.isFree()) {
							if (viewItem.isOpenForDocCheck()) {
								if (UserAccountInfoManager.getInstance(
										this).isLoggedIn()) {
									if (viewItem.isDownloaded()) {
										if(viewItem.getViewID()>0) {
											loadView(viewItem.getViewID(), 1001,
													"SubjectArea",viewItem.getExtraParameter());
										}
									} else {
										showGuidelineDownloadPermissionMsg(this, this, "",viewItem.getAndroidSubscriptionID(), viewItem.isFree(),viewItem.isOpenForDocCheck());
									}
								} else {
									showDocCheckRequiredMsg(this, this, "");
								}
							} else {
								if (viewItem.isDownloaded()) {
									if(viewItem.getViewID()>0) {
										loadView(viewItem.getViewID(), 1001,
												"SubjectArea",viewItem.getExtraParameter());
									}
								} else {
									showGuidelineDownloadPermissionMsg(this, this, "",viewItem.getAndroidSubscriptionID(), viewItem.isFree(),viewItem.isOpenForDocCheck());
								}
							}
						} else {
							switch (viewItem.getViewID()) {
							case 50:
								loadInteractiveToolsView(2, "", -1);
								break;
							case 1006:
								loadView(viewItem.getViewID(), 1001, viewItem.getExtraParameter());
								break;
							default:
								if(viewItem.isSubscribed()){
									if (viewItem.isDownloaded()) {
										loadView(viewItem.getViewID(), 1001,
												"SubjectArea",viewItem.getExtraParameter());
									} else {
										showGuidelineDownloadPermissionMsg(this, this, "",viewItem.getAndroidSubscriptionID(), viewItem.isFree(), false);
									}
								}else {
									TocLoader.showGuidelineNotSubscribedMsg(this, this, "");
								}
								break;
							}
						}
						
					}
					else if (viewItem.isFolderView()) {
						// Landing page subject areas show their guideline grid full screen, others
						// a folder dialog.
						if (viewItem.isLandingPageView()) {
							loadSubjectAreaGLGrid(1001, clickPosition, viewItem.getSubjectName());
						} else {
							loadSubjectAreaDailogGLGrid(1001, clickPosition, viewItem.getSubjectName());
						}
							
					} else {
						switch (viewItem.getViewID()) {
							case 50:
								loadInteractiveToolsView(2, "", -1);
								break;
							case 1006:
								loadView(viewItem.getViewID(), 1001, viewItem.getExtraParameter());
								break;
						}
					}
							
					break;
				}
			}
		}
	}
	@Override
	public void handleSubjectAreaFolderIconsClick(String position) {
		unlockContentGateFromHomeScreen(position);
	}
	public void prepareDownloadQueue(String subScriptionID,boolean isFreeContent,boolean openForDocCheck) {
		ArrayList<GuidelineItem> docCheckRequiredGLList;
		// DocCheck content queues the guidelines needing DocCheck, free content the free ones,
		// others the subscribed ones not yet downloaded; an empty result queues nothing.
		if(openForDocCheck){
			docCheckRequiredGLList = homeScreenDatabaseHandler.getAllDocCheckRequiredGuidelinesFromSubscriptionID(subScriptionID);
		}else if(isFreeContent){
			docCheckRequiredGLList = homeScreenDatabaseHandler.getAllFreeGuidelinesFromSubscriptionID(subScriptionID);
		}else {
			docCheckRequiredGLList = homeScreenDatabaseHandler.getAllUndownloadedSubscribedGuidelinesFromSubscriptionID(subScriptionID);
		}
		if(docCheckRequiredGLList != null&&!docCheckRequiredGLList.isEmpty()) {
			downloadSelectedGuideline(docCheckRequiredGLList);
		}

	}
	private void loadSubjectAreaHomeView(int viewID, String clickPosition) {
		if (!isclickingHistoryTab) {
			saveHistory();
		}
		// A launch through the app's link prefix enables deep link handling.
		if (launchedIntent != null && launchedIntent.getDataString() != null && launchedIntent.getDataString().contains("https://links.vendor.example/links/arzneimittel_pocket/")) {
			executeDeepLink = true;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("requestView", viewID);
		bundle.putString("home_icon_position_clicked", clickPosition);

		// Subject area home: colours are built once, the fragment is added, and guidelineId is
		// cleared.
		clrsList = clrsList == null ? getColorsList(allGLToc) : clrsList;
		subjectAreaHomeScreenFolderFragment = new SubjectAreaHomeScreenFolder(indexTocHash,clrsList,allGLToc);
		subjectAreaHomeScreenFolderFragment.setArguments(bundle);
		subjectAreaHomeScreenFolderFragment.setFavBookmarkClick(this);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(this.animSlideIn, this.animSlideOut);
		transaction.replace(R.id.frameTopContainer, subjectAreaHomeScreenFolderFragment).commitAllowingStateLoss();
		currentFragment=100;
		current_view = 0;
		if (null != tabBar){
			tabBar.setCurrentView(current_view);
		}
		guidelineId = null;
		// A shared link (the share scheme) opens its page as history replays it; other links are looked up below
		if (launchedIntent != null && launchedIntent.getData() != null && getString(R.string.content_share_deep_link_scheme).equals(launchedIntent.getData().getScheme())) {
			// a share link without its numbers gives no history piece and leaves the home view
			HistoryBase shared = ContentShare.handleShareEvent(launchedIntent.getData());
			if (shared != null) loadFromHistory(shared, -1);
			launchedIntent = null;
			return;
		}
		// A pending deep link is handled once the home view is shown
		if (networkManager.isConnectedToInternet()) {
			try {
				if (launchedIntent != null) {

					if (networkManager.isConnectedToInternet()) {
						if (handleDeepLink(launchedIntent)) {
							return;
						}
					} else {
						executeDeepLink=false;
						launchedIntent=null;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}



		}
	}
	public void getWebView(String html){
		// The html path is made absolute and the web view is added over the current screen, not
		// replacing it.
		html = Constants.getResourseHtmlPath() + File.separator + html;
		DialogWebView dialogWebView = new DialogWebView();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(this.animSlideIn, this.animSlideOut);
		Bundle bundle = new Bundle();
		bundle.putInt("RequestFrom", 0);
		bundle.putString("html_page", html);
		dialogWebView.setArguments(bundle);
		transaction.add(R.id.frameTopContainer, dialogWebView, "dialogWebView");

		transaction.commitAllowingStateLoss();
		currentFragment = 141;
		current_view = 1019;
	}
	void showToast(String argMsg) {
		Toast.makeText(mainCtx, argMsg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void refreshContentWebView(WebView webview) {
		webview.reload();
	}
	@Override
	public void onActionModeFinished(ActionMode mode) {
		super.onActionModeFinished(mode);
	}
	@Override
	public void onItemDeleted(String glID,GLGridAdapter adapter) {
		// Deleting a home icon also removes its guideline's history entries when icon deletion is
		// on; the "FOLDER_GL_" prefix is removed first.
		if (Constants.IS_HOME_ICON_DELETE) {
			
		
		int val = historyManager.removeGlHistory(glID.replace("FOLDER_GL_", ""));
		System.out.println(glID + "==========================" + val);
		}
	}
	@Override
	public void onClickTool(String itemID) {
		nonHistoryButtonClick = true;
		postHistorytabClick=false;
		isclickingHistoryTab=false;
		ToolInfo tool = homeScreenDatabaseHandler.getToolByHTMLNumber(itemID);
		String guidelineID = tool.getGuidelineID();
		homeScreenDatabaseHandler.isGuidelineExists(guidelineID);
		// Tool pages open as interactive content (2) with requesting view 12.
		String glNo=getGuidelineNoFromInteractive(itemID);
		loadContentView(glNo, null, itemID, 2, 12,false);
	}
	public void importApothekFromEmail(Intent argIntent){
		if(argIntent != null){
			LogCatManager.printLog(argIntent.getDataString());
		}
	}
	private void sendApothekeEmail(){
		if(homeScreenDatabaseHandler==null){
			homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(this);
		}
		// The pharmacy list goes into JSON as "apothekebackup", URL-encoded, and is put into both
		// links of the German HTML mail body; the mail has no recipients.
		JSONArray jArr = homeScreenDatabaseHandler.exportApothekesToEmail(DynamicTocLoader.indexTocHash);
		JSONObject json = new JSONObject();
		String jsonText="";
		try {
			json.put("apothekebackup",jArr);

			 jsonText = json.toString();


			jsonText = URLEncoder.encode(jsonText, "UTF-8");
		}catch (Exception e){
			e.printStackTrace();
		}
		networkManager= new com.brimemex.utils.network.NetworkManager(this);
		if(networkManager.isConnectedToInternet()) {
			MailManager mailManager = new MailManager(this);
			mailManager.sendEmailNoStylling(new String[0], new String[0], "Apothekenliste Arzneimittel pocket","Anbei sende ich Ihnen meine Apothekenliste des Arzneimittel pocket. Um diese Liste in Ihrer eigenen app zu installieren, <a href=\"ap2015:///?"+jsonText+"\">klicken Sie hier</a> (für IOS-Geräte), <a href=\"http://files.vendor.example/arzneimittel_pocket/arzneimittel_pocket_apotheke.html?data="+jsonText+"\">klicken Sie hier</a> (für Android-Geräte)." , null);

		}else{
			showInternetErrorMsgDialog();
		}
	}
	@Override
	public void notifyFIDownloadCompletion(boolean status) {
		// Finished Fachinfo downloads reload the list, whatever the status.
		loadFachinfoView("");
		
	}
	@Override
	public void downloadSelectedFachInfo(ArrayList<GuidelineItem> fachInfoList) {
		
		downloadItemInfoList = new ArrayList<>();
		networkManager = new com.brimemex.utils.network.NetworkManager(mainCtx);
		Constants.downloadingContext = mainCtx;
		baseBehavior = BaseBehavior.getInstance();
		AppInfoManager info = AppInfoManager.getInstance(mainCtx);
		boolean allowMobileData = info.canDownloadOverCellular();
		// Each chosen Fachinfo is logged before the download starts.
		for (int i = 0; i < fachInfoList.size(); i++) {
			objGoogleAnalytics.catchOnClickEvent("fachinfo_id", fachInfoList.get(i).getGuidelineID(), "fachinfo_name", fachInfoList.get(i).getGuidelineName(), null, null, "fachinfo_download", "fachinfo");
		}
		if (networkManager.isConnectedToInternet()) {
			// On mobile data the cellular download setting must allow it; on other connections it
			// is allowed.
			if ((networkManager.isInternetConnectedThroughMobile() == true) ? allowMobileData : true) {
				Bundle downloadGuidelineBundle = null;
				OnRequestFANDownloaderForFI requestDownloaderFragment = new OnRequestFANDownloaderForFI();
				tocLength = fachInfoList.size();
				downloadNewDataQueue = new ArrayList<>();
				glnames = new ArrayList<>();

				// An empty list starts no download.
				if (tocLength > 0) {
					for (int i = 0; i < tocLength; i++) {
						// Each URL is the Fachinfo base URL, the language, "FI" and the id.
						// Example: language "DE" and id "123" give the base URL followed by
						// "DE/FI/123".
						downloadNewDataQueue.add(Constants.SERVER_FI_CONTENT_URL + appInfoManager.getCurrentLanguage() + File.separator + "FI" + File.separator + fachInfoList.get(i).getGuidelineID());

						glnames.add(fachInfoList.get(i).guidelineName);
						downloadItem = new DownloadItemInfo();
						downloadItem.downloaded_state = 0;
						downloadItem.guidelineName = fachInfoList.get(i).guidelineName;
						downloadItem.guidelineLogName = fachInfoList.get(i).getLogName();

						downloadItem.glLanguage = appInfoManager.getCurrentLanguage();
						downloadItem.guidelineID = fachInfoList.get(i).getGuidelineID();
						downloadItem.onlineDataDownloadPath = Constants.SERVER_FI_CONTENT_URL + appInfoManager.getCurrentLanguage() + File.separator + "FI" + File.separator + fachInfoList.get(i).getGuidelineID();
						
						downloadItemInfoList.add(downloadItem);
						}
					
					downloadGuidelineBundle = new Bundle();
					downloadGuidelineBundle.putSerializable("guideline_download_item_list", downloadItemInfoList);
					downloadGuidelineBundle.putString("device_destination_file_path", Constants.getBaseResoursePath());
					downloadGuidelineBundle.putInt("download_view_type", 1);
					downloadGuidelineBundle.putInt("download_type", 1);
					downloadGuidelineBundle.putString("download_view_user_message", appCommonString.getPleaseWaitMsg());
					requestDownloaderFragment.setArguments(downloadGuidelineBundle);
					FragmentTransaction downloadReqFragmentTransaction = getFragmentManager().beginTransaction();
					requestDownloaderFragment.show(downloadReqFragmentTransaction, "downloadFI");
				}
			} else {
				showMobileDataDisabledMsg(this, this);
			}
		} else {
			showOneButtonAlert(mainCtx,"",  appCommonString.getInternetConnectionMessage(),appCommonString.getOkButtonTitle());
		}
	}
	private void loadFachinfoView(String glID) {
		if (!isclickingHistoryTab) {
			saveHistory();
		}
		fiListFragment = ItemDownloadFragment.newInstance(glID);
		// Same screen reloaded for a new id without animation, as in loadUpdatesView.
		if (current_view != 56) {

			current_view = 56;

			loadNextFragment(fiListFragment, true);

		} else {

			loadNextFragment(fiListFragment, false);
		}
		currentFragment=150;
		if (null != tabBar)
			tabBar.setCurrentView(current_view);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	private class UnzipExeternalData extends AsyncTask<Integer, Long, Boolean> {

		@Override
		protected void onPreExecute() {
			// A failing file manager sends the user home.
			try {
				fileManager = new FileManager(mainCtx);
			}catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
				onResourceNotFoundOrCorrupt(e.toString());
			}
			super.onPreExecute();
			// The wait message is in the device language when the app has it, else in the default
			// language.
			if (baseBehavior.isLanguageAvailable(Locale.getDefault()
					.getLanguage()))
				showProgressDialog(Constants.getPleaseWaitMsg(getResources(),
						Locale.getDefault().getLanguage()));
			else
				showProgressDialog(Constants.getPleaseWaitMsg(getResources(),
						baseBehavior.getDefaultLanguage()));
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean status;
			fileManager.createFolderOnSdCard();
			
				DownloadFileManager dfm = new DownloadFileManager(
						mainCtx);
				// Test mode unpacks a test zip named after the app; otherwise resources.zip is
				// unpacked through a hidden temp folder in external storage, and both are deleted
				// afterwards.
				if (Constants.TEST_MODE) {
					status = dfm
							.unzipData(
									Constants.TestResourceData + File.separator + "resources_" + getResources()
											.getString(R.string.app_name) + ".zip",
									Constants.getBaseResoursePath(),
									new ProgressListener() {

										@Override
										public void onProgress(long progress, long total) {
											// Progress goes to onProgressUpdate as current and
											// total.
											publishProgress(progress, total);
										}
									});
				} else {
					status = dfm
							.unzipData(
									"resources.zip",
									Environment.getExternalStorageDirectory()
											+ File.separator
											+ ".temp"
											+ File.separator
											+ "resources.zip",
									Constants.getBaseResoursePath(),
									new ProgressListener() {

										@Override
										public void onProgress(long progress,
												long total) {
											publishProgress(progress, total);
										}
									});
					new File(Environment.getExternalStorageDirectory()
							+ File.separator + ".temp" + File.separator
							+ "resources.zip").delete();
					new File(Environment.getExternalStorageDirectory()
							+ File.separator + ".temp").delete();
				}
			
			return status;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// After unpacking, startup continues and auto backup is turned on.
			dismissProgress();
			onContinueButtonListener();
			tempdataManager = new TemporaryDataManager(
					mainCtx);
			tempdataManager.connectDB();
			tempdataManager.setBoolean(
					"is_auto_backup", true);
			tempdataManager.closeDB();
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			updateProgress(values[0], values[1]);
			super.onProgressUpdate(values);
		}

	}
	@Override
	public void downloadSelectedUpdates(ArrayList<UpdateItem> item) {
		downloadItemInfoList = new ArrayList<DownloadItemInfo>();
		networkManager = new com.brimemex.utils.network.NetworkManager(
				mainCtx);

		Constants.downloadingContext = mainCtx;
		baseBehavior = BaseBehavior.getInstance();

		boolean share = AppInfoManager.getInstance(mainCtx).canDownloadOverCellular();

		// Like the Fachinfo download, but URLs and names come from the update items.
		if (networkManager.isConnectedToInternet() == true) {
			
			if ((networkManager.isInternetConnectedThroughMobile() == false)
					|| share) {

				Bundle bundle = new Bundle();
				OnRequestFANDownloaderForUpdates downloader = new OnRequestFANDownloaderForUpdates();

				tocLength = item.size();

				/* initialize download data container. */
				downloadNewDataQueue = new ArrayList<String>();
				glnames = new ArrayList<String>();
				if (tocLength > 0) {
					for (int loop = 0; loop < tocLength; loop++) {
						downloadNewDataQueue.add(item.get(loop)
								.getZipPath());
						glnames.add(item.get(loop).updateText);

						downloadItem = new DownloadItemInfo();
						downloadItem.downloaded_state = 0;
						downloadItem.guidelineName = item.get(loop).updateText;
						downloadItem.guidelineLogName = item.get(loop).updateText;
						downloadItem.glLanguage = appInfoManager.getCurrentLanguage();
						downloadItem.guidelineID = item.get(loop).updateID;

						downloadItem.onlineDataDownloadPath = item.get(loop)
								.getZipPath();
						downloadItemInfoList.add(downloadItem);

					}
					bundle.putSerializable(
							"guideline_download_item_list",
							downloadItemInfoList);
					bundle.putString("device_destination_file_path",
							Constants.getBaseResoursePath());
					bundle.putInt("download_view_type",
							1);
					bundle.putInt("download_type",
							1);
					bundle.putString(
							"download_view_user_message",
							appCommonString.getPleaseWaitMsg());
					downloader.setArguments(bundle);
					downloader.show(getFragmentManager()
							.beginTransaction(), "downloadUpdates");
				}
			} else {
				showMobileDataDisabledMsg(this, this);
			}
		} else {
				showOneButtonAlert(mainCtx, "",
					appCommonString.getInternetConnectionMessage(),
					appCommonString.getOkButtonTitle());
		}
	}
	@Override
	public void notifyGuidelineDownloadCompletion(boolean status) {

		// A finished guideline download restarts the app to show the new content.
		splashVisibilityAfterRestart = true;
		restartApp();

	}
	@Override
	public void onGridItemClicked(String name, String path) {
		// Same dispatch as onItemClicked, but only isclickingHistoryTab is reset.
		isclickingHistoryTab = false;
		try {
			folderViewIconPosition = "";
			switch (name) {
				case "SubjectArea" :				
					handleSubjectAreaFolderIconsClick(path);
					break;
	
				case "GuidelineFolder" :
					handleHomeFolderIconsClick(path);
					break;
	
				case "Guideline" :
					if(homeScreenFolder!=null){
						isGLEdit= false;
						homeScreenFolder.editFolderGRID(homeScreenFolder.homeviewIconsAdapter, homeScreenFolder.homeIconsGrid, false, true);
						}
					LoadTocView(1001, name, path, "", null, false);
					break;
	
				case "Tool":
					if(homeScreenFolder!=null){
						isGLEdit= false;
						homeScreenFolder.editFolderGRID(homeScreenFolder.homeviewIconsAdapter, homeScreenFolder.homeIconsGrid, false, true);
						}
					tocLoaderFragment.loadTool(path);
					break;
					
				case "Extra":
					if(homeScreenFolder!=null){
						isGLEdit= false;
						homeScreenFolder.editFolderGRID(homeScreenFolder.homeviewIconsAdapter, homeScreenFolder.homeIconsGrid, false, true);
						}
					LoadExtraView(path);
					break;
					
				case "CustumFragment":
				break;
				
			}
		} catch (Exception e) {
			onException(e, 100);

		}
	}
	protected boolean handleDeepLink(Intent intent) {

		JSONObject response = new JSONObject();
		// The link is resolved at the server; get() waits for the task, so the caller waits for
		// the lookup.
		String urlString = intent.getDataString();
		if (urlString != null) {
			GetResponseFromURLForExternalLinkModule task = new GetResponseFromURLForExternalLinkModule();

			try {
				response = new JSONObject((String) task.execute(new String[]{urlString}).get());
				
			} catch (Exception error) {
				error.printStackTrace();
				executeDeepLink= false;
				showPopUp("Dieser Link scheint defekt zu sein und ist in der App nicht mehr zugänglich.");
				return false;
			}
			
			int viewIDListCount= 0;
			JSONObject RESULT= new JSONObject();
			
			try {
				
				// QueryStatus 200 gives a view id; otherwise the server's message is shown and the
				// id -1 falls to the default case, which returns false.
				if(response.getInt("QueryStatus")==200){
					RESULT = response.getJSONObject("Result");
					viewIDListCount= RESULT.getInt("viewId");	
				}
				else{
					showPopUp(response.getString("QueryMessage"));
					viewIDListCount= -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				showPopUp("Dieser Link scheint defekt zu sein und ist in der App nicht mehr zugänglich.");
				executeDeepLink= false;
				return false;
			}
			
			launchedIntent= null;
			
			// view id 2 is handled the same way as view id 1
			if(viewIDListCount ==2)
				viewIDListCount=1;
			
			switch (viewIDListCount) {
			case 1:
				//GuidelineTocOpen
				
				try {
					String cmsID= RESULT.getString("guidelineCMSId");
					
					// An empty CMS id opens the guideline list; a known id opens its item through
					// the home folder gate; an unknown id shows the broken link message.
					if(!cmsID.isEmpty()){
						GuidelineItem gItem= homeScreenDatabaseHandler.getGuidelineItemFromCMSID(cmsID);
						
						if(gItem!=null){
							unlockContentGateFromHomeScreenFolder(gItem.getGuidelineID());
						}
						else{
							
							showPopUp("Dieser Link scheint defekt zu sein und ist in der App nicht mehr zugänglich.");
						}
					}	
					else{
						LoadTocView(1002, "", null, "");
						
					}
					
					tabBar.setCurrentView(1);
					
				} catch (Exception e) {
					e.printStackTrace();
					showPopUp("Dieser Link scheint defekt zu sein und ist in der App nicht mehr zugänglich.");
				}
				launchedIntent= null;
				break;
				
			case 9:
				
				try {
					// View id 9 opens the linked page of the guideline with whichToc 3 and
					// requesting view 3.
					String cmsID= RESULT.getString("guidelineCMSId");
					
					GuidelineItem gItem= homeScreenDatabaseHandler.getGuidelineItemFromCMSID(cmsID);
					loadContentView(gItem.getGuidelineID(), null,RESULT.getString("htmlPageName"), 3, 3, false);
					tabBar.setCurrentView(-1);
				}catch (Exception e) {
					e.printStackTrace();
					showPopUp("Dieser Link scheint defekt zu sein und ist in der App nicht mehr zugänglich.");
				}
				launchedIntent= null;
				break;

			default:
				executeDeepLink= false;
				return false;
			}
			
			return true;
		}
		else{
			executeDeepLink= false;
			return false;
		}
	}
	// always reports the first guideline
	private String getGuidelineNoFromInteractive(String interactiveName) {
		return "1";
	}
	@Override
	public void installdownloadedGuideline(int position) {}
	@Override
	public void onAnimationCancel(Animator animator) {}
	@Override
	public void onAnimationRepeat(Animator animator) {}
	@Override
	public void onAnimationStart(Animator animator) {}
	@Override
	public void onAppResume() {}
	@Override
	public void onFragmentStop() {}
	/**
	 * Restores notes and bookmarks from the backup database, rescans them for the current language
	 * and imports the XML backup; a missing resource ends the app through onException 102.
	 */
	public class RestoredDB extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(Constants.getPleaseWaitMsg(getResources(),
					appInfoManager.getCurrentLanguage()));
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			isglrestore=setNBA();

			homeScreenDatabaseHandler.scanBookmarks(Constants.LANGUAGE_NAME);
			homeScreenDatabaseHandler.scanNotes(Constants.LANGUAGE_NAME);
			homeScreenDatabaseHandler.scanToolBookmarks(Constants.LANGUAGE_NAME);
			homeScreenDatabaseHandler.scanToolNotes(Constants.LANGUAGE_NAME);

		    tempdataManager.connectDB();
		    tempdataManager.setBoolean("backup_restore", isglrestore);
		    tempdataManager.closeDB();
			
			tocLen= allGLToc.size();
			glTocGrid= new ArrayList<TocDataNode>();
			tempdataManager.connectDB();
			
			try {
				new XMLNBBackup(mainCtx,tempdataManager,homeScreenDatabaseHandler);
					
			} catch (ResourceNotFoundOrCorruptException e) {
				onException(e, 102);
			}
		    
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			hideProgress();
		}

	}
	public class DataSyncReceiver extends ResultReceiver {
		public DataSyncReceiver() {
			super(new Handler());
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {

			// Runs on the UI thread: hides the progress dialog and starts the content update check
			// in auto mode.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					hideProgress();
					
					// checking if guideline update is available over network
					contentUpdateManager= new ContentUpdateManager(mainCtx);
					
					if(contentUpdateManager.isUpdateAutoMode() && contentUpdateManager.canCheckUpdate()){
						loadView(1016, -1);
						
					}
				}
			});

		}
	}
	void refreshNews(){}

	/**
	 * The installed version code; it is compared with the stored one to find the first start after
	 * an install or upgrade.
	 */
	int getAppVersionCode() {
		try {
			// Returns 0 when the package cannot be found.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
	/**
	 * Queues the chosen guidelines for download, as the Fachinfo and update downloads do. Each zip
	 * lies at the content base URL, the language and the guideline's content server path. A list
	 * with ticked items (the catalogue's) gives only those; the other callers' lists tick none.
	 */
	@Override
	public void downloadSelectedGuideline(ArrayList<GuidelineItem> guidelineList) {
		final CommonStringBehavior appCommonString = CommonStringBehavior.getInstance();
		boolean anySelected = false;
		// Example: three items with only the second ticked queue only the second; none ticked
		// queues all three.
		for (GuidelineItem item : guidelineList) anySelected |= item.isSelected();
		downloadItemInfoList = new ArrayList<>();
		networkManager = new com.brimemex.utils.network.NetworkManager(mainCtx);
		Constants.downloadingContext = mainCtx;
		boolean allowMobileData = AppInfoManager.getInstance(mainCtx).canDownloadOverCellular();
		if (networkManager.isConnectedToInternet()) {
			// On mobile data the cellular download setting must allow it.
			if (!networkManager.isInternetConnectedThroughMobile() || allowMobileData) {
				tocLength = guidelineList.size();
				downloadNewDataQueue = new ArrayList<>();
				glnames = new ArrayList<>();
				if (tocLength > 0) {
					for (int i = 0; i < tocLength; i++) {
						GuidelineItem guideline = guidelineList.get(i);
						if (anySelected && !guideline.isSelected()) continue;
						String url = Constants.SERVER_CONTENT_URL + appInfoManager.getCurrentLanguage() + File.separator + guideline.getContentServerPath();
						downloadNewDataQueue.add(url);
						glnames.add(guideline.guidelineName);
						downloadItem = new DownloadItemInfo();
						downloadItem.downloaded_state = 0;
						downloadItem.guidelineName = guideline.guidelineName;
						downloadItem.guidelineLogName = guideline.getLogName();
						downloadItem.glLanguage = appInfoManager.getCurrentLanguage();
						downloadItem.guidelineID = guideline.getGuidelineID();
						downloadItem.onlineDataDownloadPath = url;
						downloadItemInfoList.add(downloadItem);
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("guideline_download_item_list", downloadItemInfoList);
					bundle.putString("device_destination_file_path", Constants.getBaseResoursePath());
					bundle.putInt("download_view_type", 1);
					bundle.putInt("download_type", 1);
					bundle.putString("download_view_user_message", appCommonString.getPleaseWaitMsg());
					OnRequestFANDownloaderForGuideline downloader = new OnRequestFANDownloaderForGuideline();
					downloader.setArguments(bundle);
					downloader.show(getFragmentManager().beginTransaction(), "downloadGuideline");
				}
			} else {
				showMobileDataDisabledMsg(this, this);
			}
		} else {
			showOneButtonAlert(mainCtx, "", appCommonString.getInternetConnectionMessage(), appCommonString.getOkButtonTitle());
		}
	}
	/**
	 * A guideline folder tapped on the home screen; a history replay hands the icon tag with its
	 * "FOLDER_GL_" prefix.
	 */
	@Override
	public void handleHomeFolderIconsClick(String position) {
		// The prefix is removed so the lookup gets the plain id.
		unlockContentGateFromHomeScreenFolder(position.replace("FOLDER_GL_", ""));
	}
	/**
	 * Asks before downloading the guidelines of a subscription; the message depends on the content
	 * type: DocCheck first, then free, then the subscription text with the name.
	 */
	public void showGuidelineDownloadPermissionMsg(Activity activity, OnLoadFragment loadFragment, String name,
			final String downloadItemID, final boolean isFreeContent, final boolean isForDocCheck) {
		final CommonStringBehavior appCommonString = CommonStringBehavior.getInstance();
		String message;
		// DocCheck content has its own text, free content the sponsor text, and others the
		// subscription text with the name for "%@"; yes builds the download queue.
		if (isForDocCheck)
			message = appCommonString.getDocCheckContentDownloadPermissionMsg();
		else if (isFreeContent)
			message = appCommonString.getSponsorContentDownloadPermissionMsg();
		else
			message = String.format(appCommonString.getGuidelineDownloadPermissionMsg().replaceAll("%@", "%s"), name);
		MessageAlertDialog dialog = new MessageAlertDialog(message, new Callback() {
			@Override
			public Object callback(Object... data) {
				prepareDownloadQueue(downloadItemID, isFreeContent, isForDocCheck);
				return null;
			}
		}, new Callback() {
			@Override
			public Object callback(Object... data) {
				return null;
			}
		});
		dialog.setTitle(null);
		dialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
		dialog.setNegativeButtonText(appCommonString.getNoButtonTitle());
		dialog.show(activity.getFragmentManager().beginTransaction(), "guidelineNotDownloaded", true);
	}
	public void showOneButtonAlert(Context context, String title, String message, String buttonText) {
		// Only OK closes it; the context argument is not used to show it.
		MessageAlertDialog dialog = new MessageAlertDialog(message, new Callback() {
			@Override
			public Object callback(Object... args) {
				return true;
			}
		});
		dialog.setTitle(title);
		dialog.setPositiveButtonText(buttonText);
		dialog.show(getFragmentManager().beginTransaction(), "dialog", true);
	}
	/**
	 * Downloads over mobile data are switched off; OK opens the settings (view 10), where they can
	 * be switched on.
	 */
	public void showMobileDataDisabledMsg(Activity activity, final OnLoadFragment loadFragment) {
		final CommonStringBehavior appCommonString = CommonStringBehavior.getInstance();
		MessageAlertDialog dialog = new MessageAlertDialog(appCommonString.getMobileDataDisabledMsg(), new Callback() {
			@Override
			public Object callback(Object... args) {
				// OK opens settings (view 10) through the given callback.
				loadFragment.onLoadFragment(10);
				return null;
			}
		}, new Callback() {
			@Override
			public Object callback(Object... args) {
				return null;
			}
		});
		dialog.setTitle(null);
		dialog.setPositiveButtonText(appCommonString.getOkButtonTitle());
		dialog.setNegativeButtonText(appCommonString.getCancelButtonTitle());
		dialog.show(activity.getFragmentManager().beginTransaction(), "mobileDataDisabled", true);
	}
	/**
	 * Shows the subject area popup when the behavioural file enables it.
	 */
	public void showSubjectAreaPopup() {
		subjectAreaBehaviour = SubjectAreaPopupViewBehavior.getInstance();
		if (subjectAreaBehaviour.isEnableSubjectAreaPopup()) {
			subjectAreaPopup = new SubjectAreaPopup(this);
			subjectAreaPopup.show(getFragmentManager().beginTransaction(), "subjectAreaPopup");
		}
	}
	/**
	 * Opens the clock drawing over the current page. The data holds the patient name and the date,
	 * joined by "$$$@@@"; either may be missing.
	 */
	private void loadImagedrawingView(String patientData) {
		// Example: "name$$$@@@date" gives the name "name" and the date "date"; without the
		// separator the date is empty.
		String[] values = patientData.split("\\$\\$\\$@@@");
		Bundle bundle = new Bundle();
		bundle.putString(DrawImage.PAITIENT_NAME, values[0]);
		bundle.putString(DrawImage.DATE_AND_TIME, values.length > 1 ? values[1] : "");
		DrawImage drawImage = new DrawImage();
		drawImage.setArguments(bundle);
		getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
				.add(R.id.frameTopContainer, drawImage, "drawImage").commitAllowingStateLoss();
	}
	/**
	 * Opens the SLUM test drawing over the current page: view type "1" is the clock drawing, any
	 * other the visuospatial drawing. The data is as for loadImagedrawingView.
	 */
	private void loadSlumImagedrawingView(String patientData, String viewType) {
		String[] values = patientData.split("\\$\\$\\$@@@");
		Bundle bundle = new Bundle();
		bundle.putString(SlumDrawClock.PAITIENT_NAME, values[0]);
		bundle.putString(SlumDrawClock.DATE_AND_TIME, values.length > 1 ? values[1] : "");
		// "1" gives type 1, anything else, including "", gives 2.
		bundle.putInt("viewType", "1".equals(viewType) ? 1 : 2);
		SlumDrawClock slumDrawClock = new SlumDrawClock();
		slumDrawClock.setArguments(bundle);
		getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
				.add(R.id.frameTopContainer, slumDrawClock, "slumDrawClock").commitAllowingStateLoss();
	}
	/**
	 * Shows the custom folder list of the given name from the behavioural file.
	 */
	private void loadCustomGridFolderview(String listName) {
		if (!isclickingHistoryTab) {
			saveHistory();
		}
		customFolderViewDialogFragment = CustomFolderViewDialogFragment.newInstance(listName);
		getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
				.replace(R.id.frameTopContainer, customFolderViewDialogFragment).commitAllowingStateLoss();
		// not the home (0): the home tab loads it again
		current_view = -1;
	}
	/**
	 * The updated content is in place: the cached behaviours are dropped and the app starts again,
	 * so it reads the new files.
	 */
	private void restartAppAfterContentUpdate() {
		Constants.clearBehaviorStaticData();
		restartApp();
	}
	/**
	 * Opens a subject area that is a landing page: the guideline grid of that subject area, full
	 * screen.
	 */
	private void loadSubjectAreaGLGrid(int requestView, String subjectAreaID, String subjectAreaName) {
		Bundle bundle = new Bundle();
		bundle.putInt("requestView", requestView);
		bundle.putString("subjectAreaID", subjectAreaID);
		bundle.putString("subjectAreaName", subjectAreaName);
		clrsList = clrsList == null ? getColorsList(allGLToc) : clrsList;
		homeClassFragment = new HomeMainClass(homeScreenDatabaseHandler, indexTocHash, clrsList, allGLToc);
		homeClassFragment.setArguments(bundle);
		homeClassFragment.setFavBookmarkClick(this);
		getFragmentManager().beginTransaction().setCustomAnimations(animSlideIn, animSlideOut)
				.replace(R.id.frameTopContainer, homeClassFragment).commitAllowingStateLoss();
		// neither the home (0) nor a table of contents (1): both load from here
		current_view = -1;
		// leaving it saves its own history entry (see saveHistory)
		currentFragment = 151;
	}
	/**
	 * Opens a subject area folder as a dialog over the home screen. The folder counts as open, so
	 * the home screen's history entry reopens it.
	 */
	private void loadSubjectAreaDailogGLGrid(int requestView, String subjectAreaID, String subjectAreaName) {
		Bundle bundle = new Bundle();
		bundle.putInt("requestView", requestView);
		bundle.putString("subjectAreaID", subjectAreaID);
		bundle.putString("subjectAreaName", subjectAreaName);
		// Marks the folder as open, so the home screen's history entry saves this subject area.
		folderViewIconPosition = subjectAreaID;
		subjectAreaDialogFolder = new SubjectAreaDialogFolder();
		subjectAreaDialogFolder.setArguments(bundle);
		subjectAreaDialogFolder.show(getFragmentManager(), "folder");
	}
	@Override
	public void onNewsItemClick(ArrayList<NewsProfile> showNodesList, int pos) {
		if (!isclickingHistoryTab) {
			saveHistory();
		}
		// The news item opens at its position in the given list, as fragment code 136.
		newsContentView = NewsContentView.newInstance(showNodesList, pos);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(animSlideIn, animSlideOut);
		transaction.replace(R.id.frameTopContainer, newsContentView);
		transaction.commitAllowingStateLoss();
		currentFragment = 136;
		current_view = 8;
		if (tabBar != null) {
			tabBar.setCurrentView(8);
		}
	}
	/**
	 * A social media popup icon opens the view its id names, with its extra.
	 */
	@Override
	public void popUpItemClicked(int id, String extra) {
		// Passes the id and extra on as a normal navigation.
		onLoadFragment(id, extra);
	}

}
