package com.norvato.bruckmeier.arzneimittel_pocket;
import android.animation.Animator;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.brimemex.appbehavior.GCMBehavior;
import com.brimemex.appbehavior.LicenseBehavior;
import com.brimemex.appbehavior.LicenseDialogBehavior;
import com.brimemex.appbehavior.LoginInfoManager;
import com.brimemex.appbehavior.SubjectAreaPopupViewBehavior;
import com.brimemex.bottom_tab_bar.TabBar;
import com.brimemex.bottom_tab_bar.TabbarCreatedListener;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.CustomFolderViewDialogFragment;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.get_more_association.AvailableGuidelineScreen;
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.guideline_update.CheckForUpdate;
import com.brimemex.history.HistoryManager;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.HomeScreenDialogFolder;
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
import com.brimemex.infoview.QuickDrugView;
import com.brimemex.infoview.SettingManager;
import com.brimemex.infoview.Support;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.infoview.UpdatesViewFragment;
import com.brimemex.infoview.UserGuideManager;
import com.brimemex.infoview.VideoPlayer;
import com.brimemex.login.LoginFragment;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintToc;
import com.brimemex.multiPageImprint.ImprintTocItemClickListener;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.notes_bookmarks.NotesBookmarksExpandListView;
import com.brimemex.pharma_homescreen.DynamicDropDown;
import com.brimemex.pharma_homescreen.HomeViewFragment;
import com.brimemex.productpage.Production;
import com.brimemex.search.Search;
import com.brimemex.search.SearchDBHandler;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.subject_area_home_screen.SubjectAreaDialogFolder;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subject_area_popup.SubjectAreaPopup;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.subscription.SubscriptionFragment;
import com.brimemex.subscriptions.util.SubscriptionsDBHandler;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.update.ContentUpdateManager;
import com.brimemex.user_account.ChangePasswordFragment;
import com.brimemex.user_account.ProfileViewerFragment;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.video_list.VideoListView;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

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
		SubjectAreaHomeScreenFolder.GridItemClickCommunicator {
	/**
	 * Key name for the app-in-background state.
	 */
	String IS_APP_ON_BACKGROUND_KEY = "isAppOnBackground";

	private boolean isSearchClick;
	public static final String FROMVIEW = "requestView";
	static MainActivity mainCtx;
	public static int deviceType;
	public static String datadirPath;

	public Hashtable<?, ?> indexTocHash;
	public Hashtable<?, ?> indexToolHash;
	public HomeViewFragment dynamicHome;
	public ArrayList<ColorConfiguration> clrsList;
	public FrameLayout containerMaster;
	public FrameLayout containerSlave;
	public FrameLayout fullScreenFrame;
	public int itemsinSGLPage;

	public int lastRequestCode;

	private HomeMainClass homeClassFragment;
	public JsoanReader jsoanReader;
	private Search searchFragment;

	HomeScreenDialogFolder homeScreenFolder = null;
	private BaseBehavior baseBehavior;
	private boolean goToSettingView;
	private boolean historyChangeFlag;
	private boolean nonHistoryButtonClick;
	private boolean resuming;
	public int openedTocItemBackground;
	LinearLayout lltopview;
	Intent launchedIntent;
	public ArrayList<TocDataNode> allGLToc ;
	public DisplayMetrics dispMetrics;
	int tocLen;
	public TabBar tabBar;
	LicensingConstants licConstants;
	private LicenseBehavior licenseBehavior;
	AppInfoManager appInfoManager;

	GoogleAnalyticsTracker objGoogleAnalytics;

	private CheckForAppUpdate checkForAppUpdateStatus;

	private SubjectAreaPopup subjectAreaPopup;
	private String subjectAreaIconPosName;
	private SubjectAreaHomeScreenFolder subjectAreaHomeScreenFolderFragment;
	SubjectAreaPopupViewBehavior subjectAreaBehaviour = null;

	private Display display;

	LicenseDialogBehavior licenseDialogBehavior;
	private AppCommonUI appCommonUI;
	com.brimemex.utils.network.NetworkManager networkManager;

	ArrayList<Integer> disableButton;

	private CommonStringBehavior appCommonString;
	public DynamicTocLoader dynamicTocLoader;
	private GCMBehavior gcmBehavior;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String gcm_email;
	boolean splashVisibilityAfterRestart;
	SecuredSharedPreferences securedSharedPreferences;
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

	private UserAccountInfoManager UAInfo;
	private LoginInfoManager loginManager;
	SubscriptionFragment subscriptionFragment;
	private UpdatesViewFragment updatesViewFragment;

	private HistoryManager historyManager;
	private TemporaryDataManager tempdataManager;
	public static boolean isManualUpdate;
	public static boolean isGLEdit;
	public static boolean executeDeepLink = true;
	public static String language;
	ContentUpdateManager contentUpdateManager;

	int downloadItemLength;

	DownloadItemInfo downloadItem;
	ArrayList<DownloadItemInfo> downloadItemList;
	private ArrayList<DownloadItemInfo> downloadItemInfoList;
	private ArrayList<String> downloadNewDataQueue;
	CustomFolderViewDialogFragment customFolderViewDialogFragment;

	String glNo; // guidelineno

	ViewAnimation customAnim;

	ArrayList<TocDataNode> glTocGrid;
	private ArrayList<String> glnames;

	Production ProductPageFragment;

	private int animSlideIn;

	private int animSlideOut;
	SearchDBHandler searchDBHandler;
	private int tocLength;
	boolean isglrestore; // guidelineRestore
	boolean insideGuildeLine = false;
	private ContentView contentView;
	boolean isclickingHistoryTab = false;
	boolean postHistorytabClick = false;
	String tempSearchTerm = "";
	boolean isFullScreen = false;
	String densityFolder = "hdpi";
	private int current_view = -1;
	private String guidelineId = null;
	private int currentFragment = -1;
	private int previousFragment = -1;
	private String languageBeingDownloaded = "";
	private String folderViewIconPosition = "";
	File file;
	FileManager fileManager;
	HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	ProgressDialog proDialog;
	com.brimemex.dialog.ProgressDialog progressDiag;
	ProgressDialog progressDialog;

	/**
	 * This returns the most recently created instance, and is null before the first onCreate.
	 */
	public static MainActivity getInstance() {
		return mainCtx;
	}

	private static boolean isGlDownloadPopupDisplayedOnce;

	HomeScreenLandingPageFolder landingPageHomeScreenFolder;


	/**
	 * Show Optional DocCheck popup message
	 */
	public static void showEnableSponsorContentMsg(final Activity currentActivity,final OnLoadFragment callback, String fromView) {
		final CommonStringBehavior appCommonString = CommonStringBehavior.getInstance();
		// iOS-style "%@" placeholders in the message are turned into "%s" so that String.format
		// can insert fromView.
		MessageAlertDialog messageAlertDialog = new MessageAlertDialog(String.format(appCommonString.getSponsorContentDisableMsg().replaceAll("%@", "%s"),fromView), new Callback() {
			@Override
			public Object callback(Object... args) {
				// The positive button requests load 46 with the current account email.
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
		messageAlertDialog.show(currentActivity.getFragmentManager().beginTransaction(),"sponsorEnable", true);
	}

	/**
	 * Show Mandatory DocCheck popup message
	 */
	public static void showDocCheckRequiredMsg(final Activity currentActivity, final OnLoadFragment callback, String fromView) {
		// The mandatory message currently shows the same dialog as the optional one.
		showEnableSponsorContentMsg(currentActivity,callback,fromView);
	}

	public void showDisableRecurringSubscriptionsMsg(final Activity currentActivity) {

		tempdataManager.connectDB();
		// The returned flag is not used; the decision below rests only on the stored reminder
		// time.
		tempdataManager.getBoolean("IS_SUBSCRIPTION_CANCELLATION_INFO_SHOWN");
		String timestampInMillis= tempdataManager.getString("cancellation_next_alert_time");
		tempdataManager.closeDB();
		boolean isTimePassed = false;
		// An empty string is treated as never scheduled; any other value must parse as a long or
		// Long.parseLong throws NumberFormatException.
		if(!timestampInMillis.equals("")){
			// Only a stored reminder time still in the future suppresses the popup; an empty value
			// means no reminder was ever set, so the popup shows.
			isTimePassed = System.currentTimeMillis() <= Long.parseLong(timestampInMillis);
		}

		if (isTimePassed == false) {
			final CommonStringBehavior appCommonString = CommonStringBehavior.getInstance();
			String disableRecurringSubscriptionMsg = appCommonString.getDisableRecurringSubscriptionMsg();
			MessageAlertDialog messageAlertDialog = new MessageAlertDialog(	String.format(disableRecurringSubscriptionMsg), new Callback() {
				@Override
				public Object callback(Object... args) {
					// Accepting records that the info was shown and schedules the next reminder 60
					// days from now before opening the subscription settings page.
					tempdataManager.connectDB();
					tempdataManager.setBoolean("IS_SUBSCRIPTION_CANCELLATION_INFO_SHOWN", true);
					tempdataManager.closeDB();
					// next reminder in 60 days
					tempdataManager.connectDB();
					Calendar cal = Calendar.getInstance();
					// Calendar.add rolls the month and year as needed, so the stored epoch millis
					// always lie 60 calendar days ahead.
					cal.add(Calendar.DATE, 60);
					tempdataManager.setString("cancellation_next_alert_time", String.valueOf(cal.getTimeInMillis()));
					tempdataManager.closeDB();
					gotoSubscriptionsSettingsPage();
					return null;
				}
			}, new Callback() {
				@Override
				public Object callback(Object... args) {
					// Declining only pushes the next reminder 60 days out, so the popup returns
					// after that period.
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
			MessageAlertDialog messageAlertDialog = new MessageAlertDialog("Sie haben das Passwort Ihres Nutzerkontos seit mehr als 60 Tagen nicht geändert. " +
					"Wir empfehlen Ihnen dringend, ein neues Passwort zu erstellen. " +
					"Dadurch helfen Sie sicherzustellen, dass nur Sie Ihr Nutzerkonto verwenden können." +
					"\nMöchten Sie Ihr Passwort jetzt ändern? ", new Callback() {
				@Override
				public Object callback(Object... args) {
					// Load request 46 is issued with the account email before the change-password
					// fragment is added.
					loadFragmentCallback.onLoadFragment(46, UserAccountInfoManager.getInstance(currentActivity).getEmailAddress());
					ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction;
					fragmentTransaction = fragmentManager.beginTransaction().add(changePasswordFragment, "changePass");
					// commitAllowingStateLoss lets the transaction run even if the activity state
					// has already been saved when the dialog callback fires.
					fragmentTransaction.commitAllowingStateLoss();
					return null;
				}
			}, new Callback() {
				@Override
				public Object callback(Object... args) {
					// Choosing no still triggers view 1016 when content updates are in auto mode.
					contentUpdateManager = new ContentUpdateManager(mainCtx);
					if (contentUpdateManager.isUpdateAutoMode())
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

		// The static instance is set first because the code below reads MainActivity.mainCtx
		// directly.
		mainCtx = this;
		AndroidNetworking.initialize(getApplicationContext());

		this.resuming = false;
		MainActivity.datadirPath = MainActivity.mainCtx.getFilesDir().getPath();
		// The language starts as "DE" on every creation.
		language = "DE";
		tempdataManager = new TemporaryDataManager(this);
		appInfoManager = AppInfoManager.getInstance(MainActivity.mainCtx);
		networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.mainCtx);
		homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(MainActivity.mainCtx);
		Constants.context = this;

		tempdataManager.connectDB();
		int versionCodeInPreferences = tempdataManager.getInt("version_code");
		tempdataManager.closeDB();
		// Runs once per install or upgrade. On a fresh install the stored version code is
		// presumably 0, so this block also runs on first launch.
		if (getAppVersionCode()>versionCodeInPreferences){
			contentUpdateManager = new ContentUpdateManager(mainCtx);
			tempdataManager.connectDB();
			boolean isContentUpdateSwitchSet = tempdataManager.getBoolean("is_content_update_switch_set");
			tempdataManager.closeDB();
			// Auto update mode is forced on only the first time; after that the stored flag keeps
			// a user's later choice across upgrades.
			if(!isContentUpdateSwitchSet){
				contentUpdateManager.setUpdateAutoMode(true);
				tempdataManager.connectDB();
				tempdataManager.setBoolean("is_content_update_switch_set", true);
				tempdataManager.closeDB();
			}
			//If app version code  is > than version code in preferences
			appInfoManager.setFirstOpenStatus(false);
			// Subscription restore status and the subscription and free code history are reset on
			// each version change, so they are rebuilt afresh after an upgrade.
			final SubscriptionsDBHandler subscriptionsDBHandler = SubscriptionsDBHandler.getInstance(MainActivity.mainCtx);
			subscriptionsDBHandler.setRestoreTransactionStatus(0);
			subscriptionsDBHandler.wipeSubscriptionsHistory(); // Clean up subscription data when App version Updateds
			subscriptionsDBHandler.wipeFreeCodesHistory();
			tempdataManager.connectDB();
			// The current version code is stored only after the cleanup, so an upgrade is handled
			// at most once.
			tempdataManager.setInt("version_code", getAppVersionCode());
			tempdataManager.closeDB();
			tempdataManager.connectDB();
			// Backup restore is set back to false after an upgrade.
			tempdataManager.setBoolean("backup_restore", false);
			tempdataManager.closeDB();
		}
		launchedIntent = getIntent();
		if (launchedIntent != null) {
			LogCatManager.printLog(launchedIntent.getDataString());
			int isSplashVisible = launchedIntent.getIntExtra(
					"splash_visible", 0);
			// A splash_visible extra of -1 marks a restart; any other value, or no extra at all,
			// leaves splashVisibilityAfterRestart false.
			if (isSplashVisible == -1) {
				splashVisibilityAfterRestart = true;
			}
		}

		// On runtime-permission platforms the crash handler is installed only when SD card
		// permission is already granted. On older platforms it is always installed.
		if (Constants.validForRuntimePermission()) {
			if (Constants.sdCardPermissinoAllowed(this)) {
				Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
						this).getUncaughtExceptionHandler(this));
			}
		} else {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
					this).getUncaughtExceptionHandler(this));
		}
		// Asset copying and initial data setup run before the permission request, so they happen
		// whether or not permission is later granted.
		SplashScreenFragment.copyAssetFilesToInternalStorage(this);
		Constants.initInitialData(this);

		// The license check and app start run from this callback. They also run from
		// onRequestPermissionsResult when request code 1 is granted.
		Constants.requestForSdCardPermission(this,new Callback() {
			@Override
			public Object callback(Object... args) {
				licenseCheckAndAppTrigger();
				return null;
			}
		});

		// The ad banner item counter is reset to 0 on every activity creation.
		UserAccountInfoManager.getInstance(this).setAdBannerItemCounter(0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// A denied or empty result for request code 1 closes the activity, because the app
			// does not start without this permission.
			case 1:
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
		baseBehavior = BaseBehavior.getInstance();
		objGoogleAnalytics = new GoogleAnalyticsTracker(MainActivity.mainCtx);
		securedSharedPreferences = new SecuredSharedPreferences(this,
				"bb_pocket_app",
				"PREFERENCES_ENCRYPTION_KEY_PLACEHOLDER", true);
		licConstants = new LicensingConstants();
		// A null stored value means no license check has passed yet. Once a value is stored, later
		// launches start the app directly without checking again.
		if (securedSharedPreferences.getString(licConstants.isLicenseChecked) == null) {
			// Only paid builds go through the licensing check; free builds start right away.
			if (baseBehavior.isPaidApp()) {
				licenseBehavior = LicenseBehavior.getInstance();
				licenseDialogBehavior = licenseBehavior.getDialogBehavior();
				proDialog = ProgressDialog.show(this, "",
						licenseDialogBehavior.getCheckingLicense());

				// The dialog cannot be cancelled, so the user cannot dismiss it while the license
				// check is running.
				proDialog.setCancelable(false);

				mHandler = new Handler();
				mLicenseCheckerCallback = new MyLicenseCheckerCallback(this);

				String deviceId = Settings.Secure.getString(
						getContentResolver(), Settings.Secure.ANDROID_ID);

				// The handler is assigned again here; only this second instance stays in mHandler.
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

}
