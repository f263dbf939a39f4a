package com.norvato.bruckmeier.arzneimittel_pocket;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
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
import com.brimemex.history.EmptyHistoryException;
import com.brimemex.history.HistoryManager;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.infoview.SettingBackup;
import com.brimemex.infoview.SettingManager;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintTocItemClickListener;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.notes_bookmarks.NotesBookmarksExpandListView;
import com.brimemex.pharma_homescreen.DynamicDropDown;
import com.brimemex.pharma_homescreen.HomeViewFragment;
import com.brimemex.search.Search;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.subscription.SubscriptionFragment;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.update.ContentUpdateManager;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.google.android.vending.licensing.LicenseChecker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Single activity that implements every navigation, download, notes and history callback, so
 * fragments and helpers report back to it directly. The static mainCtx lets background threads and
 * helpers reach it without being handed a context.
 */
public class MainActivity extends Activity implements onRefreshContentWebView,
		TocLoader.interfaceTocItemClickListener,
		NotesBookmarksExpandListView.NotesBookmarkClickInterface,
		DragDropGrid.ClickMessenger, GLGridAdapter.MsgSender,
		ContentView.NoteBookmarkInteface, OnHomeClickListener,
		Search.OnSearchItemClick, DynamicTocLoader.onAsynchTaskConcluded,
		HomeMainClass.onHomeItemClicked, TabBar.Tabbarinterface,
		OnLoadFragment, OnSaveHistoryListener, Animator.AnimatorListener,
		OnHomeItemClickListener, HomeViewFragment.HomeViewClick,
		SocialMediaPopupView.OnPopupViewClick,
		DynamicDropDown.DropDownViewClick, OnUpdateContentListener,
		ResourceNotFoundOrCorruptListener, ContinueButtonListener,
		LanguageChangeListener, TabbarCreatedListener, FragmentChange,
		ExceptionListener, PageChangedListener, AppResumeListener,
		ImprintTocItemClickListener, BaseFragment.FragmentStopListener,
		NavigationLeftButtonClickListener, pdfViewer, onBackupRestoreCall,
		onGetGridSize, OnSelectedGLDownload, NewsFragment.NewsClickInterface,
		NewsContentView.NewsContent, HomeMainClass.FavBookmarkClickInterface,
		InteractiveToolsFragment.InteractiveToolClickInterface,
		OnSelectedFIDownload, OnSelectedUpdateDownload, OnFIDownloadComplete,
		OnGuidelineDownloadComplete,
		SubjectAreaHomeScreenFolder.GridItemClickCommunicator {

	static MainActivity mainCtx;

	String IS_APP_ON_BACKGROUND_KEY = "isAppOnBackground";
	private boolean resuming;
	private BaseBehavior baseBehavior;
	private CommonStringBehavior appCommonString;
	private AppCommonUI appCommonUI;
	private boolean isSearchClick;
	private boolean nonHistoryButtonClick;
	private boolean historyChangeFlag;
	private String guidelineId = null;
	AppInfoManager appInfoManager;
	public ArrayList<ColorConfiguration> clrsList;
	private UserAccountInfoManager UAInfo;
	private int animSlideIn;
	private int animSlideOut;
	boolean isclickingHistoryTab = false;
	boolean postHistorytabClick = false;

	private HistoryManager historyManager;

	private TemporaryDataManager tempdataManager;

	String tempSearchTerm = "";
	public int lastRequestCode;
	private String languageBeingDownloaded = "";
	private LicenseChecker mChecker;

	HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	GoogleAnalyticsTracker objGoogleAnalytics;

	/**
	 * Result receiver for the settings sync. Its Handler is created on the constructing thread, so
	 * onReceiveResult runs on that thread's looper; all shown callers build it from UI callbacks.
	 * Only result code 1 is handled, which stores the database timestamp; any other code is
	 * ignored.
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
		// Leaving the screen ends any history-tab navigation in progress, so the next resume is
		// not treated as one.
		isclickingHistoryTab = false;
		// The current page is pushed into history only when the pause did not come right after a
		// history-tab click; otherwise the page being shown is already a history entry and would
		// be added twice.
		if (postHistorytabClick == false) {
			if (historyManager != null) {
				historyManager.setSaveOnHistoryBack(true);
				// This must run before saveHistoryInDatabase below so the page just left is
				// included in what gets persisted.
				saveHistory();
			}
		}

		try {
			if (historyManager != null) {
				// After a history change the save is tied to the current language; otherwise the
				// default save is used.
				if (historyChangeFlag)
					historyManager.saveHistoryInDatabase(appInfoManager
							.getCurrentLanguage());
				else
					historyManager.saveHistoryInDatabase();
			}
		} catch (EmptyHistoryException e) {
		}
		// Marks that the next onResume is a return to a paused activity, not a first start.
		resuming = true;
	}

	public void onStop() {
		super.onStop();
		hideProgress();
		// The timestamp is read on a worker thread to keep database access off the main thread. A
		// failure is reported through onResourceNotFoundOrCorrupt from that worker thread, not the
		// UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					new SettingBackup(mainCtx).getDBdatetimestamp();
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
					onResourceNotFoundOrCorrupt();
				}
			}
		}.start();

		// connectDB, set, closeDB is the required order for every tempdataManager write in this
		// class; the flag records that the app went to the background.
		tempdataManager.connectDB();
		tempdataManager.setBoolean(IS_APP_ON_BACKGROUND_KEY, true);
		tempdataManager.closeDB();
		com.brimemex.utils.io.TemporaryDataManager temp_data_manager = new com.brimemex.utils.io.TemporaryDataManager(
				MainActivity.mainCtx, "SubjectAreaPreference");

		// Resetting this flag lets the subject-area popup appear again the next time the app is
		// opened.
		temp_data_manager.setBoolean("is_subject_area_popup_opend", false);

		temp_data_manager.commit();
		if (UAInfo != null) {
			// Without "remember me" the user is logged out as soon as the app stops being visible.
			if (!UAInfo.getRemenberMeStatus())
				UAInfo.setLoggedIn(false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new Thread() {
			@Override
			public void run() {
				try {
					new SettingBackup(mainCtx).getDBdatetimestamp();
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
					onResourceNotFoundOrCorrupt();
				}
			}
		}.start();

		com.brimemex.utils.io.TemporaryDataManager temp_data_manager = new com.brimemex.utils.io.TemporaryDataManager(
				MainActivity.mainCtx, "SubjectAreaPreference");

		temp_data_manager.setBoolean("is_subject_area_popup_opend", false);

		temp_data_manager.commit();

		// The license checker is created only in some setups, hence the null check before
		// releasing it.
		if (this.mChecker != null)
			mChecker.onDestroy();

	}

	@Override
	public void tocItemFinalClicked(String itemId, String itemTitle,
			String anchorId, int isChapter, boolean isInteractive) {
		// These flags mark the navigation as a normal one, so it is recorded in history instead of
		// being treated as a move through the history tab.
		nonHistoryButtonClick = true;
		postHistorytabClick = false;
		isclickingHistoryTab = false;
		guidelineId = itemId;
		// The view id depends on the item type: 2 for interactive chapter items, 11 for other
		// chapter items, 3 for everything else.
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
		loadContentView(String.valueOf(guideline_no), null, Title,
				isInteractive, 2, false);
	}

	@Override
	public void onHomeItemClick(String itemId) {
		LoadTocView(1001, itemId, null, "");

	}

	@Override
	public void returnColorsList(ArrayList<ColorConfiguration> list) {
		clrsList = list;
	}

	@Override
	public void loadSplashView(String itemId, int tabId) {
		if (baseBehavior.isSplashScreen()) {
			// The splash view is shown only when splash screens are on for the app and enabled for
			// this item; guidelineId is updated either way.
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

		// Items with isInteractive 3 open nothing. Otherwise homeViewId 111 opens view 6 and any
		// other value opens view 7.
		if (isInteractive != 3) {
			if (homeViewId == 111)
				loadContentView(title, null, chapterNo, isInteractive,
						6, false);
			else
				loadContentView(title, null, chapterNo, isInteractive,
						7, false);

		}

	}

	@Override
	public void loadViews(int currentView, int targetView) {
		this.loadView(currentView, targetView, "");
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// The two request codes checked here are handled independently of the switch below, which
		// has no case for either of them.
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
			if (resultCode == Activity.RESULT_OK) {
				Map<String, String> parameters = new HashMap<String, String>();
				if (result != null) {
					// Extract the parameters from the extra
					parameters = (Map<String, String>) result
							.getSerializableExtra("URLPARAMS");
					System.out.println("Dochceck Params:"
							+ parameters.toString());
				}
				// Only a confirmed login switches the app to verified state and German before
				// restarting; a cancel closes the activity.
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
		case 478:
			loadAppInitialPackageData();
			break;
		case 5000:
			lastRequestCode = requestCode;
			if (result != null) {
				switch (resultCode) {
				case 0:
					// A missing from_case reads as 0 and falls to the default message.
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

			// languageBeingDownloaded must be set before this request is launched, because the
			// success path reads it here.
			case 1:
				onLanguageChange(languageBeingDownloaded);
				break;

			}

			break;
		case 480:

			lastRequestCode = requestCode;
			if (result != null) {
				switch (resultCode) {
				case 0:
					int from_case = result.getIntExtra("from_case", 0);
					// For request 480 an unlisted from_case shows no message at all.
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
					// The new version number is stored before the restart so the restarted app
					// sees the updated content version.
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
			if (resultCode == 1) {
				LoadTocView(1001,
						result.getStringExtra("icon_position"), null, "");
			}
			break;

		case 100001:
			// The billing helper gets the result first; only if it does not consume it is the
			// result passed to super, which has already received it once at the top of this
			// method.
			if (!SubscriptionFragment.iabHelper.handleActivityResult(
					requestCode, resultCode, result))
				super.onActivityResult(requestCode, resultCode, result);
			break;
		}

	}

	@Override
	public boolean addBookmark(String title, String chapterNo,
			String imprintNumber, String parent, String pageName) {
		// A true result means the bookmark now exists. A false result is logged as "unbookmarked",
		// so the handler's call is treated as a toggle. Both outcomes start a sync, and a missing
		// connection is only logged.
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
		// An empty note is rejected before any database call and nothing is synced; a null note is
		// not checked and would throw here.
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
		// The database result is returned unchanged, and the sync starts whatever the delete
		// returned.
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
		// Level 0 always returns to fragment 0. Level 1 maps the current view to its parent
		// fragment, and 1019 reloads itself. Any other level does nothing.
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
		postHistorytabClick = false;
		animSlideIn = R.anim.slide_in_left;
		animSlideOut = R.anim.slide_out_left;
		this.nonHistoryButtonClick = true;
		// In association apps, views 11, 13 and 19 go back to view 6 instead of the home view 0.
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
			// An empty or null search text reuses the last full-text term, and a new term replaces
			// it. For example, "g1" with "fever" loads "g1#fullsearch_fever".
			if (searchtext == null || searchtext.equals(""))
				searchtext = tempSearchTerm;
			else
				tempSearchTerm = searchtext;
			// Interactive ids are first mapped back to their guideline number, because the content
			// view is loaded by guideline.
			if (guidlineno.contains("interactive_"))
				loadContentView(getGuidelineNoFromInteractive(guidlineno),
						null, guidlineno + "#fullsearch_" + searchtext,
						5, 5, false);
			else
				loadContentView(imprintnumber, null, guidlineno
						+ "#fullsearch_" + searchtext, 5, 5, false);
		}
	}

}
