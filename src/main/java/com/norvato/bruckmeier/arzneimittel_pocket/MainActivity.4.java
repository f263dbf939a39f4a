package com.norvato.bruckmeier.arzneimittel_pocket;
import android.animation.Animator;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.app_update.CheckForAppUpdate;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.DocCheckBehavior;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.bottom_tab_bar.TabBar;
import com.brimemex.bottom_tab_bar.TabbarCreatedListener;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.NavigationBar;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnBarClickListener;
import com.brimemex.content_view.OnFlipPdfClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.email_handler.MailManager;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.history.HistoryManager;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintTocItemClickListener;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsDataBaseHandler;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.notes_bookmarks.NotesBookmarksExpandListView;
import com.brimemex.pharma_homescreen.DynamicDropDown;
import com.brimemex.pharma_homescreen.HomeViewFragment;
import com.brimemex.search.Search;
import com.brimemex.search.SearchDBHandler;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.subscription.InteractiveToolsFragmentBehavior;
import com.brimemex.subscriptions.util.SubscriptionsDBHandler;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.toclib.TreeViewNode;
import com.brimemex.update.ContentUpdateManager;
import com.brimemex.user_account.UserAccountManager;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnOkhttpResponse;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Locale;

import okhttp3.Response;
import org.json.JSONObject;

public class MainActivity extends Activity implements   onRefreshContentWebView,
														TocLoader.interfaceTocItemClickListener,
														NotesBookmarksExpandListView.NotesBookmarkClickInterface,
														DragDropGrid.ClickMessenger, GLGridAdapter.MsgSender,
														ContentView.NoteBookmarkInteface, 
														OnHomeClickListener,
														Search.OnSearchItemClick,
														DynamicTocLoader.onAsynchTaskConcluded,
														HomeMainClass.onHomeItemClicked,
														TabBar.Tabbarinterface,
														OnLoadFragment,
														OnSaveHistoryListener,
														Animator.AnimatorListener,
														OnHomeItemClickListener,
														HomeViewFragment.HomeViewClick,
														SocialMediaPopupView.OnPopupViewClick,
														DynamicDropDown.DropDownViewClick,
														OnUpdateContentListener,
														ResourceNotFoundOrCorruptListener,
														ContinueButtonListener, 
														LanguageChangeListener,
														TabbarCreatedListener,
														FragmentChange,
														ExceptionListener,
														PageChangedListener,
														AppResumeListener,
														ImprintTocItemClickListener,
														BaseFragment.FragmentStopListener,
														NavigationLeftButtonClickListener,
														pdfViewer,
														onBackupRestoreCall,
														onGetGridSize,
														OnSelectedGLDownload,
														NewsFragment.NewsClickInterface,
														NewsContentView.NewsContent,
														HomeMainClass.FavBookmarkClickInterface,
														InteractiveToolsFragment.InteractiveToolClickInterface,
														OnSelectedFIDownload,
														OnSelectedUpdateDownload,
														OnFIDownloadComplete,
														OnGuidelineDownloadComplete,
														SubjectAreaHomeScreenFolder.GridItemClickCommunicator{
	
	
	String IS_APP_ON_BACKGROUND_KEY = "isAppOnBackground";
	
	// A static reference used as the context in async callbacks and dialogs. It must be set before
	// those callbacks run.
	static MainActivity mainCtx;
	
	boolean isclickingHistoryTab = false;
	
	boolean postHistorytabClick = false;
	
	public FrameLayout containerMaster;
	
	public FrameLayout containerSlave;
	
	public FrameLayout fullScreenFrame;
	
	public TabBar tabBar;
	
	SearchDBHandler searchDBHandler;
	
	public static int deviceType;
	
	private int current_view = -1;
	
	private TemporaryDataManager tempdataManager;
	
	private boolean nonHistoryButtonClick;
	
	private int currentFragment = -1;
	
	private HistoryManager historyManager;
	
	private CommonStringBehavior appCommonString;
	
	private int animSlideIn;
	
	private int animSlideOut;
	
	private ContentView contentView;
	
	private BaseBehavior baseBehavior;
	
	private boolean resuming;
	
	private boolean isSearchClick;
	
	private boolean historyChangeFlag;
	
	HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	
	/*
	 * Top layout holding the two frames of the tablet panes.
	 */
	LinearLayout lltopview;
	
	/*
	 * Dynamic toc loader for toc's
	 */
	public DynamicTocLoader dynamicTocLoader;
	
	/*
	 * Manages the content updates.
	 */
	ContentUpdateManager contentUpdateManager;
	
	/*
	 * Its helper object to manage some common tasks 
	 */
	AppInfoManager appInfoManager;
	
	/*
	 * Google Analytics
	 */
	GoogleAnalyticsTracker objGoogleAnalytics;
	
	private InteractiveToolsFragment interactiveToolsFragment;
	private NewsFragment newsToolFragment;
	private CheckForAppUpdate checkForAppUpdateStatus;

	/**
	 * Initialize the main layout for tablets, set the locale
	 * and restore the databases.
	 */
	public void initializeMain() {
		// Only the tablet layout has the two panes and the full-screen frame. On other devices
		// these fields stay null.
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
		// The language code is lowercased before building the Locale, for example "DE" becomes
		// "de". The locale is set before the tab bar and toc loader are created, so they are built
		// under it.
		config.locale=new Locale(this.appInfoManager.getCurrentLanguage().toLowerCase());
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		
		loadBottomBar();
		
		restoreGuidelinesDb();
		
		/* Restore modular DB if present
		 */
		restoreModularDb();
		
		// Depends on tempdataManager being assigned before initializeMain is called.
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
		transaction.replace( R.id.frameBottomContainer, tabBar);
		// The bottom frame is replaced rather than added, so calling this again leaves only one
		// tab bar.
		transaction.commitAllowingStateLoss();
	}
	
	private void loadContentView(String guideline, String numTree, String htmlPage, int whichToc, int requestFrom, boolean isPdfVisible) {
		
		boolean isShowContent = false;
	
		/*
		 * resolve the guideline from the html page if not given
		 */
		if(guideline == null) {
			searchDBHandler = SearchDBHandler.getInstance(mainCtx);
			guideline = searchDBHandler.getProductIDbyHtmlPage(htmlPage);
				
		}
		
		// When no guideline is given and none can be resolved from the html page, no check runs
		// and isShowContent stays false, so the call does nothing.
		if(guideline != null){
			
			//1. check for subscription
			if(whichToc != 2){
				
			
				// The checks run in this order: unknown id, blocked, deleted, then free or
				// subscription rules. Each of the first three shows its own dialog and returns
				// before any history is saved.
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
					
					// Free content that is open for DocCheck needs a logged-in user before the
					// download state is even looked at.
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
					// Paid content opens only when it is open for subscription. Otherwise the
					// not-subscribed message is shown and the method returns.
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
				
				String appleSubscriptionID = InteractiveToolsFragmentBehavior.getInstance().getToolsSubscriptionId();
				
				// The subscription counts as valid only when the handler returns a value above
				// zero.
				boolean isSubscriptionValid = subscriptionsDBHandler.isSubscriptionValid(appleSubscriptionID, false) > 0;
				
				
				/*
				 * if subscription permission allow 
				 * otherwise show free app content
				 */
				if(isSubscriptionValid){
					
					isShowContent = true;
				}
				else{
					
					// Without a valid tools subscription, the request falls back to whichToc 3 and
					// then runs the same guideline checks as the non-tools branch. The value 3,
					// not 2, is what ends up in the fragment arguments.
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
		
		// Content is only replaced when one of the checks above set isShowContent. Dialog paths
		// end here silently.
		if(isShowContent){
			
			// History is written only for navigation that did not come from the history tab. A
			// search click made while browsing history is still saved, and it resets the
			// history-click flags.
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
			ContentView contentView = new ContentView(MainActivity.deviceType);
			// PdfVisible is added before setArguments below, so the fragment receives it with the
			// other keys.
			bundle.putBoolean("PdfVisible", isPdfVisible);
			
			contentView.setBarClickListener(new OnBarClickListener() {
				
				@Override
				public void onBarClickListener(TreeViewNode toc, NavigationBar bar) {
					// Taps on the navigation bar for interactive pages are ignored. Any other tap
					// opens the toc one level below the tapped node, for example a node at level 2
					// opens level 3.
					if (!toc.getHtmlPage().contains("interactive")) {
						String numTree = toc.getNumTree();
						int level = toc.getLevel() + 1;
						
						// Marks this as a non-history navigation, so the next content load is
						// saved to history.
						nonHistoryButtonClick = true;
						postHistorytabClick = false;
						
						LoadTocView(1004, "", numTree, level, true, -1, bar.getGuidelineId(toc), "");
					}
				}
			});
			contentView.setOnHomeButtonClickListener(this);
			contentView.setArguments(bundle);
			
			contentView.setOnFlipPdfClickListener(new OnFlipPdfClickListener() {
				
				@Override
				public void onFlipPdfClickListener() {
					// Flipping to the pdf view counts as fresh navigation, so the following load
					// is saved to history again.
					isclickingHistoryTab = false;
					postHistorytabClick = false;
					
				}
			});
			
			transaction.setCustomAnimations(animSlideIn, animSlideOut);
			// Tablets, which use deviceType 1, show content in the right-hand slave pane next to
			// the list. Phones replace the single top frame.
			if (MainActivity.deviceType == 1) {
				transaction.replace(R.id.frameTopContainerSlave, contentView);
			} else {
				transaction.replace(R.id.frameTopContainer, contentView);
			}
			// commitAllowingStateLoss lets this run even after the activity state is saved. The
			// transaction is then not restored if the activity is recreated.
			transaction.commitAllowingStateLoss();
			this.contentView = contentView;
			
			// These markers record which screen is on top, and the tab bar is told the same view.
			// Code that reads currentFragment or current_view relies on these exact values.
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
		// The same value seeds both the expanded group and the top item of the tools list.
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
		
		// The tab bar may still be null when this runs before loadBottomBar, so it is only updated
		// when present.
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
								String responseText = new WebServiceEncrypter().decryptReponsetoString(response);
								// The decrypted response must be JSON with an integer
								// "QueryStatus". Otherwise the exception is printed and resCode is
								// left unchanged.
								int queryStatus = new JSONObject(responseText).getInt("QueryStatus");
								resCode = queryStatus;
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The -1 returned here is not used. The status reaches doInBackground
							// only through the resCode field set just above.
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
				// resCode is the value passed to onPostExecute. It keeps its initial 0 when the
				// request throws one of the caught network exceptions or the response cannot be
				// decrypted or parsed.
				return resCode;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				int status = result;
				// Only the statuses 205 and 210 show the password-expired popup. Any other value,
				// including 0 from a failed request, goes on to the content update check, which
				// calls loadView(1016, -1) only when the update manager is in auto mode.
				if (status == 205 || status == 210) {
					showPasswordExpiredInfoPopup(mainCtx, mainCtx);
				} else {
					contentUpdateManager = new ContentUpdateManager(mainCtx);
					if (contentUpdateManager.isUpdateAutoMode()) {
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
		// These checks run only after the data is extracted and runtime permissions apply. A
		// missing SD card permission returns from onStart, which also skips the background flag
		// reset and the video status cleanup below.
		if (appInfoManager.isDataExtracted() && Constants.validForRuntimePermission()) { // app_data_extracted

			if(!Constants.sdCardPermissinoAllowed(this)) // sdcard_permmisson
				return;


			if (objGoogleAnalytics.isOn())
				objGoogleAnalytics.catchOnstart();

			// The update checker is created once and then reused on later starts.
			if (checkForAppUpdateStatus != null) {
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


		// The database is opened only for this single write and closed right after.
		tempdataManager.connectDB();
		// The app is active again, so it is no longer in the background.
		tempdataManager.setBoolean(IS_APP_ON_BACKGROUND_KEY, false);
		tempdataManager.closeDB();

		com.brimemex.utils.io.TemporaryDataManager temporaryDataManager = new com.brimemex.utils.io.TemporaryDataManager(mainCtx, "SubjectAreaPreference");
		boolean isSubjectAreaPopupShownEver = temporaryDataManager.getBoolean("is_subject_area_popup_show_first_time");

		// The subject area popup is shown again on start only when it was shown before and no item
		// has been picked yet.
		if(isSubjectAreaPopupShownEver){
			boolean isItemSelected = temporaryDataManager.getBoolean("is_subject_area_popup_opend");
			if(!isItemSelected){
				temporaryDataManager.commit();
				showSubjectAreaPopup();
			}

		}

		//reset the video downloading status on start
		NewsDataBaseHandler newsDataBaseHandler =  new NewsDataBaseHandler(MainActivity.this);
		// Clears video download flags on every start, so downloads interrupted by leaving the app
		// do not stay marked as running.
		newsDataBaseHandler.clearAllVideoDownloadingStatus();
	}

	/**
	 * First clear the top and then restart the app.
	 */
	void restartApp() {
		Intent mStartActivity = getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		  mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		  // A splash_visible value of -1 is passed to the relaunched activity.
		  mStartActivity.putExtra("splash_visible", -1);
	    startActivity(mStartActivity);
	}

	/**
	 * If doccheck behavior is enabled then it will check
	 * User is already doccheck user or not, if not then
	 * it will  redirect to doccheck popup.
	 */
	private boolean docCheckLogin( String countryCode) {
		DocCheckBehavior docBehaviour = DocCheckBehavior.getInstance(); // Load doccheck setting
		boolean shouldLogin = false;

		// The DocCheck login applies only when the device is not yet verified and the country code
		// is exactly "DE". countryCode must not be null.
		if (!appInfoManager.isDocCheckVarified() && // Doccheck varification base pocket pharma
			countryCode.equals("DE")) {  // DocCheck for Germany only

			shouldLogin = docBehaviour.isEnable(); // Doccheck is enable or not.
			if (shouldLogin) { // doccheck_startup
				Intent intent = new Intent(mainCtx,DocCheckLogin.class);
				intent.putExtra("loginId",docBehaviour.getId());
				intent.putExtra("templateName","s_mobile");
				intent.putExtra("countryCode","de");
				// The result comes back under request code 11001. The method returns true only
				// when this login screen was started.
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
				
				// Without the SD card permission, the app restarts only when the resuming flag is
				// set. In every case it returns before history is loaded.
				if(resuming)
					restartApp();
				return;
			} 
		}
		
		this.historyChangeFlag = false;
		// While this flag is true, loadContentView and the tool loaders skip saveHistory, so
		// reloading history does not record new entries.
		this.isclickingHistoryTab = true;
		if(false) { // multilingual history loading is switched off
			this.historyManager = new HistoryManager(mainCtx, baseBehavior.isMultilingual());
			this.historyManager.loadHistory( appInfoManager.getCurrentLanguage());
		} else {
			// History is always loaded without the multilingual option, because the branch above
			// never runs.
			this.historyManager = new HistoryManager(mainCtx, false);
			this.historyManager.loadHistory();
		}
		
		
        hideKeyboard();
    }

	private void gotoSubscriptionsSettingsPage() {
		NetworkManager networkManager = new NetworkManager(mainCtx);
		// Without a connection, the internet message is shown instead of starting the mail
		// manager's rate function.
		if (networkManager.isConnectedToInternet()) {
			MailManager objMailManager = new MailManager(mainCtx);
			objMailManager.rateFunction();
		} else {
			Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(),	mainCtx);
		}
	}

}
