package com.norvato.bruckmeier.arzneimittel_pocket;
import android.animation.Animator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.webkit.WebView;
import android.widget.Toast;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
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
import com.brimemex.email_handler.MailManager;
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnRequestFANDownloaderForFI;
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
import com.brimemex.infoview.ItemDownloadFragment;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintTocItemClickListener;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.notes_bookmarks.NotesBookmarksExpandListView;
import com.brimemex.pharma_homescreen.DialogWebView;
import com.brimemex.pharma_homescreen.DynamicDropDown;
import com.brimemex.pharma_homescreen.HomeViewFragment;
import com.brimemex.search.Search;
import com.brimemex.search.SearchDBHandler;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subject_area_home_screen.SubjectAreaViewItem;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements onRefreshContentWebView, TocLoader.interfaceTocItemClickListener, NotesBookmarksExpandListView.NotesBookmarkClickInterface, DragDropGrid.ClickMessenger,
		GLGridAdapter.MsgSender, ContentView.NoteBookmarkInteface, OnHomeClickListener, Search.OnSearchItemClick, DynamicTocLoader.onAsynchTaskConcluded,
		HomeMainClass.onHomeItemClicked, TabBar.Tabbarinterface, OnLoadFragment, OnSaveHistoryListener, Animator.AnimatorListener,
		OnHomeItemClickListener, HomeViewFragment.HomeViewClick, SocialMediaPopupView.OnPopupViewClick, DynamicDropDown.DropDownViewClick,
		OnUpdateContentListener, ResourceNotFoundOrCorruptListener, ContinueButtonListener, LanguageChangeListener,
		TabbarCreatedListener, FragmentChange, ExceptionListener, PageChangedListener, AppResumeListener,
		ImprintTocItemClickListener, BaseFragment.FragmentStopListener, NavigationLeftButtonClickListener, pdfViewer, 
		onBackupRestoreCall,onGetGridSize,OnSelectedGLDownload,NewsFragment.NewsClickInterface,NewsContentView.NewsContent,HomeMainClass.FavBookmarkClickInterface,InteractiveToolsFragment.InteractiveToolClickInterface, OnSelectedFIDownload, OnSelectedUpdateDownload, OnFIDownloadComplete, OnGuidelineDownloadComplete,SubjectAreaHomeScreenFolder.GridItemClickCommunicator
{
	public static boolean executeDeepLink=true;
	private boolean nonHistoryButtonClick;
	private HistoryManager historyManager;
	static MainActivity mainCtx;
	public TabBar tabBar;
	boolean isclickingHistoryTab=false,postHistorytabClick=false;
	private ArrayList<String> downloadNewDataQueue;
	private ArrayList<String> glnames;
	private ArrayList<DownloadItemInfo> downloadItemInfoList;
	DownloadItemInfo downloadItem;
	private int tocLength;
	
	AppInfoManager appInfoManager;
	GoogleAnalyticsTracker objGoogleAnalytics;
	public static boolean isGLEdit;

	private int current_view = -1;

	private String guidelineId=null;
	private int animSlideIn,animSlideOut;
	private int currentFragment=-1;
	
	private BaseBehavior baseBehavior;
	private CommonStringBehavior appCommonString;
	public Hashtable<?, ?> indexTocHash;
	private ItemDownloadFragment fiListFragment;
	private SubjectAreaHomeScreenFolder subjectAreaHomeScreenFolderFragment;
	Intent launchedIntent;
	private String subjectAreaIconPosName;
	SearchDBHandler searchDBHandler;
	public ArrayList<TocDataNode> allGLToc;
	HomeScreenDatabaseHandler homeScreenDatabaseHandler;

	com.brimemex.utils.network.NetworkManager networkManager;
	public ArrayList<ColorConfiguration> clrsList;

	/**
	 * Routes a home-screen subject-area tap. If the folder grid is in edit mode, the tap only
	 * leaves edit mode and opens nothing; otherwise the item is looked up by its position key and
	 * dispatched on its view ID.
	 */
	public void unlockContentGateFromHomeScreen(String clickPosition) {
		if (subjectAreaHomeScreenFolderFragment != null) {
			// The fragment's own edit flag wins over the static field, so a stale isGLEdit cannot
			// block a tap while the grid is shown.
			isGLEdit = subjectAreaHomeScreenFolderFragment.isGlEdit();
		}
		if (isGLEdit) {
			isGLEdit = false;
			if (subjectAreaHomeScreenFolderFragment != null) {
				subjectAreaHomeScreenFolderFragment.editGRID(subjectAreaHomeScreenFolderFragment.gridGL, false, true);
			}
		} else {
			subjectAreaIconPosName = clickPosition;
			
			// A click replayed from the history tab must not push a new history entry, or going
			// back would loop onto the same screen.
			if (!isclickingHistoryTab) {
				saveHistory();
			}
			// A position with no downloaded subject area yields null, and the tap then does
			// nothing.
			SubjectAreaViewItem viewItem = homeScreenDatabaseHandler.getDownloadedSAByID(clickPosition);
			if (viewItem != null) {
				// An item counts as a TOC view only when it is neither a folder nor a landing
				// page; the default branch below relies on this flag.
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
					// No product ID for the page means nothing is opened and no message is shown.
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
					
					// Blocked is checked before deleted, and both before any TOC or folder
					// handling, so a blocked item never opens even when it is free or downloaded.
					if (viewItem.isBlocked()) {
						TocLoader.showContentBlockedMessage(this, this, "");
					} else if (viewItem.isDeleted()) {
						TocLoader.showContentDeletedMessage(this, this, "");
					}
					else if(viewItem.isTocView()){
						if (viewItem.isFree()) {
							// Free items that need a DocCheck login open only for a logged-in
							// user; otherwise the login prompt is shown instead of a download
							// offer.
							if (viewItem.isOpenForDocCheck()) {
								if (UserAccountInfoManager.getInstance(
										this).isLoggedIn()) {
									if (viewItem.isDownloaded()) {
										// A view ID of zero or less means there is nothing to
										// load, so the tap is silently ignored.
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
								// Paid items open only when subscribed and downloaded; subscribed
								// but not downloaded offers a download without the DocCheck flag.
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
						if (viewItem.isLandingPageView()) {
							loadSubjectAreaGLGrid(1001, clickPosition, viewItem.getSubjectName());
						} else {
							loadSubjectAreaDailogGLGrid(1001, clickPosition, viewItem.getSubjectName());
						}
							
					} else {
						// View IDs other than 50 and 1006 in this branch are ignored.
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
	/**
	 * Picks which guidelines of a subscription to download. DocCheck takes priority over free, and
	 * only the paid case restricts the list to items not yet downloaded. A null or empty list
	 * starts no download.
	 */
	public void prepareDownloadQueue(String subScriptionID,boolean isFreeContent,boolean openForDocCheck) {
		ArrayList<GuidelineItem> docCheckRequiredGLList;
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
	/**
	 * Shows the subject-area home grid and then gives a pending deep link from the launch intent a
	 * chance to run.
	 */
	private void loadSubjectAreaHomeView(int viewID, String clickPosition) {
		if (!isclickingHistoryTab) {
			saveHistory();
		}
		// executeDeepLink is set again only for intents whose data points at the app's own link
		// host.
		if (launchedIntent != null && launchedIntent.getDataString() != null && launchedIntent.getDataString().contains("https://links.vendor.example/links/arzneimittel_pocket/")) {
			executeDeepLink = true;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("requestView", viewID);
		bundle.putString("home_icon_position_clicked", clickPosition);

		// The color list is built once from allGLToc and reused on later visits.
		clrsList = clrsList == null ? getColorsList(allGLToc) : clrsList;
		subjectAreaHomeScreenFolderFragment = new SubjectAreaHomeScreenFolder(indexTocHash,clrsList,allGLToc);
		subjectAreaHomeScreenFolderFragment.setArguments(bundle);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(this.animSlideIn, this.animSlideOut);
		transaction.replace(R.id.frameTopContainer, subjectAreaHomeScreenFolderFragment).commitAllowingStateLoss();
		// currentFragment 100 and current_view 0 mark the home screen; the tab bar is kept in step
		// when it exists.
		currentFragment=100;
		current_view = 0;
		if (null != tabBar){
			tabBar.setCurrentView(current_view);
		}
		guidelineId = null;
		// A pending deep link is handled once the home view is shown
		if (networkManager.isConnectedToInternet()) {
			try {
				if (launchedIntent != null) {

					// The connectivity check is repeated here, so the else branch, which drops the
					// pending link, is reached only if the connection is lost between the two
					// checks.
					if (networkManager.isConnectedToInternet()) {
						// When the deep link is handled, the method returns at once, and nothing
						// else may be added after this point expecting to run.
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
	
	/**
	 * Shows a bundled HTML page on top of the current fragment. The page is added, not replaced,
	 * so the screen below stays in place.
	 */
	public void getWebView(String html){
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
		if (Constants.IS_HOME_ICON_DELETE) {
			
		
		// The stored history key is the ID without the "FOLDER_GL_" prefix.
		int val = historyManager.removeGlHistory(glID.replace("FOLDER_GL_", ""));
		System.out.println(glID + "==========================" + val);
		}
	}
	
	/**
	 * Opening a tool is treated as a direct action, so both history-tab flags are cleared first;
	 * otherwise the content view would skip saving history.
	 */
	@Override
	public void onClickTool(String itemID) {
		nonHistoryButtonClick = true;
		postHistorytabClick=false;
		isclickingHistoryTab=false;
		GuidelineItem tool = homeScreenDatabaseHandler.getToolByHTMLNumber(itemID);
		// getToolByHTMLNumber is assumed to return a tool for itemID; a null result throws here.
		String guidelineID = tool.getGuidelineID();
		homeScreenDatabaseHandler.isGuidelineExists(guidelineID);
		String glNo=getGuidelineNoFromInteractive(itemID);
		loadContentView(glNo, null, itemID, 2, 12,false);
	}

	public void importApothekFromEmail(Intent argIntent){
		if(argIntent != null){
			LogCatManager.printLog(argIntent.getDataString());
		}
	}

	/**
	 * Exports the pharmacy list as JSON under "apothekebackup", URL-encodes it, and places it in
	 * two links in the mail body: one for the app scheme and one for a web page.
	 */
	private void sendApothekeEmail(){
		if(homeScreenDatabaseHandler==null){
			homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(this);
		}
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
		loadFachinfoView("");
		
	}

	/**
	 * Queues the chosen Fachinfo items for download. Analytics events are sent for every item
	 * before the network checks, so they are logged even when no download starts.
	 */
	@Override
	public void downloadSelectedFachInfo(ArrayList<GuidelineItem> fachInfoList) {
		
		downloadItemInfoList = new ArrayList<>();
		networkManager = new com.brimemex.utils.network.NetworkManager(mainCtx);
		Constants.downloadingContext = mainCtx;
		baseBehavior = BaseBehavior.getInstance();
		AppInfoManager info = AppInfoManager.getInstance(mainCtx);
		boolean allowMobileData = info.canDownloadOverCellular();
		for (int i = 0; i < fachInfoList.size(); i++) {
			objGoogleAnalytics.catchOnClickEvent("fachinfo_id", fachInfoList.get(i).getGuidelineID(), "fachinfo_name", fachInfoList.get(i).getGuidelineName(), null, null, "fachinfo_download", "fachinfo");
		}
		if (networkManager.isConnectedToInternet()) {
			// Over mobile data the download runs only if the user allows cellular downloads; other
			// connections always pass.
			if ((networkManager.isInternetConnectedThroughMobile() == true) ? allowMobileData : true) {
				Bundle downloadGuidelineBundle = null;
				OnRequestFANDownloaderForFI requestDownloaderFragment = new OnRequestFANDownloaderForFI();
				tocLength = fachInfoList.size();
				downloadNewDataQueue = new ArrayList<>();
				glnames = new ArrayList<>();

				// An empty list shows no dialog and gives the user no feedback.
				if (tocLength > 0) {
					for (int i = 0; i < tocLength; i++) {
						// The URL is the base URL, the language, "FI" and the ID, joined with
						// File.separator. For example, language "de" and ID "7" give base +
						// "de/FI/7".
						downloadNewDataQueue.add(Constants.SERVER_FI_CONTENT_URL + appInfoManager.getCurrentLanguage() + File.separator + "FI" + File.separator + fachInfoList.get(i).getGuidelineID());

						glnames.add(fachInfoList.get(i).guidelineName);
						downloadItem = new DownloadItemInfo();
						// Each item starts in downloaded_state 0 before it is handed to the
						// downloader dialog.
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

	/**
	 * Opens the Fachinfo list. The fragment is added to the back stack only when arriving from
	 * another view, so reloading it while it is already shown does not stack duplicates.
	 */
	private void loadFachinfoView(String glID) {
		if (!isclickingHistoryTab) {
			saveHistory();
		}
		fiListFragment = ItemDownloadFragment.newInstance(glID);
		if (current_view != 56) {

			current_view = 56;

			loadNextFragment(fiListFragment, true);

		} else {

			loadNextFragment(fiListFragment, false);
		}
		// currentFragment 150 and current_view 56 mark the Fachinfo list.
		currentFragment=150;
		if (null != tabBar)
			tabBar.setCurrentView(current_view);
	}
}
