package com.norvato.bruckmeier.arzneimittel_pocket;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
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
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnRequestFANDownloaderForUpdates;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.guideline_update.DownloadFileManager;
import com.brimemex.guideline_update.UpdateItem;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.HomeScreenDialogFolder;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.infoview.SettingBackup;
import com.brimemex.infoview.TemporaryDataManager;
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
import com.brimemex.supportingModulesExternalLink.GetResponseFromURLForExternalLinkModule;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.update.ContentUpdateManager;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.ProgressListener;
import com.brimemex.xmlBackupRestore.XMLNBBackup;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONObject;

public class MainActivity extends Activity implements onRefreshContentWebView,
		TocLoader.interfaceTocItemClickListener, NotesBookmarksExpandListView.NotesBookmarkClickInterface,
		DragDropGrid.ClickMessenger, GLGridAdapter.MsgSender, ContentView.NoteBookmarkInteface, OnHomeClickListener,
		Search.OnSearchItemClick, DynamicTocLoader.onAsynchTaskConcluded, HomeMainClass.onHomeItemClicked,
		TabBar.Tabbarinterface, OnLoadFragment, OnSaveHistoryListener, Animator.AnimatorListener, OnHomeItemClickListener, HomeViewFragment.HomeViewClick, SocialMediaPopupView.OnPopupViewClick, DynamicDropDown.DropDownViewClick, OnUpdateContentListener, ResourceNotFoundOrCorruptListener, ContinueButtonListener, LanguageChangeListener, TabbarCreatedListener, FragmentChange, ExceptionListener, PageChangedListener, AppResumeListener, ImprintTocItemClickListener, BaseFragment.FragmentStopListener, NavigationLeftButtonClickListener, pdfViewer, onBackupRestoreCall, onGetGridSize, OnSelectedGLDownload, NewsFragment.NewsClickInterface, NewsContentView.NewsContent, HomeMainClass.FavBookmarkClickInterface, InteractiveToolsFragment.InteractiveToolClickInterface, OnSelectedFIDownload, OnSelectedUpdateDownload, OnFIDownloadComplete, OnGuidelineDownloadComplete, SubjectAreaHomeScreenFolder.GridItemClickCommunicator {
	
	public static boolean isGLEdit;
	/**
	 * Cleared whenever a deep link fails or names an unknown view.
	 */
	public static boolean executeDeepLink=true;
	
	public TabBar tabBar;
	
	static MainActivity mainCtx;

	private BaseBehavior baseBehavior;
	private TemporaryDataManager tempdataManager;
	private TocLoader tocLoaderFragment;
	private CommonStringBehavior appCommonString;
	public ArrayList<TocDataNode> allGLToc;
	FileManager fileManager;
	HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	
	boolean isclickingHistoryTab= false;
	int tocLen;
	HomeScreenDialogFolder homeScreenFolder= null;
	private String folderViewIconPosition= "";
	
	ArrayList<TocDataNode> glTocGrid;
	private ArrayList<String> glnames; // used to hold selected names of guidelines
	
	AppInfoManager appInfoManager;
	private int tocLength;
	private ArrayList<String> downloadNewDataQueue;

	com.brimemex.utils.network.NetworkManager networkManager;

	DownloadItemInfo downloadItem;
	
	private ArrayList<DownloadItemInfo> downloadItemInfoList;
	
	boolean isglrestore;
	
	ContentUpdateManager contentUpdateManager;

	Intent launchedIntent;

	boolean splashVisibilityAfterRestart;

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Unpacks the bundled resource zip into the base resource path, reporting progress through
	 * publishProgress as (bytes done, total) pairs.
	 */
	private class UnzipExeternalData extends AsyncTask<Integer, Long, Boolean> {

		@Override
		protected void onPreExecute() {
			// A failure here is only logged and reported, so fileManager may still be unset when
			// doInBackground calls createFolderOnSdCard.
			try {
				fileManager = new FileManager(mainCtx);
			}catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
				onResourceNotFoundOrCorrupt(e.toString());
			}
			super.onPreExecute();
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
				// In test mode the zip named "resources_<app_name>.zip" is read from the test
				// resource folder; otherwise it is staged under <external storage>/.temp and
				// removed afterwards.
				if (Constants.TEST_MODE) {
					status = dfm
							.unzipData(
									Constants.TestResourceData + File.separator + "resources_" + getResources()
											.getString(R.string.app_name) + ".zip",
									Constants.getBaseResoursePath(),
									new ProgressListener() {

										@Override
										public void onProgress(long progress, long total) {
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
					// The zip is deleted before its folder because File.delete only removes an
					// empty directory.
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

			dismissProgress();
			// Continues startup whatever the unzip result was, then switches automatic backup on.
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

	/**
	 * Builds one DownloadItemInfo per selected update and hands the list to the update downloader
	 * dialog. Needs a connection, and over mobile data also the cellular-download setting;
	 * otherwise only an alert is shown. An empty list shows nothing.
	 */
	@Override
	public void downloadSelectedUpdates(ArrayList<UpdateItem> item) {
		downloadItemInfoList = new ArrayList<DownloadItemInfo>();
		networkManager = new com.brimemex.utils.network.NetworkManager(
				mainCtx);

		Constants.downloadingContext = mainCtx;
		baseBehavior = BaseBehavior.getInstance();

		boolean share = AppInfoManager.getInstance(mainCtx).canDownloadOverCellular();

		if (networkManager.isConnectedToInternet() == true) {
			
			if ((networkManager.isInternetConnectedThroughMobile() == false)
					|| share) {

				Bundle bundle = new Bundle();
				OnRequestFANDownloaderForUpdates downloader = new OnRequestFANDownloaderForUpdates();

				// The queue, the name list and the info list are all filled in the same order, so
				// index i refers to the same update in each.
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
						// Every item starts with downloaded_state 0 and uses the current app
						// language.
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

	/**
	 * Any completed guideline download restarts the app with the splash screen shown, whatever the
	 * status.
	 */
	@Override
	public void notifyGuidelineDownloadCompletion(boolean status) {

		splashVisibilityAfterRestart = true;
		restartApp();

	}

	/**
	 * Opening a guideline, tool or extra first takes an open home folder out of edit mode so the
	 * folder grid is not left editable behind the new view. Any exception is passed to onException
	 * with code 100.
	 */
	@Override
	public void onGridItemClicked(String name, String path) {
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

	/**
	 * Resolves the intent's data URL to a JSON reply and opens the view it names. Returns true
	 * only when a view id of 1, 2 or 9 was reached, even if opening that view then failed; returns
	 * false and clears executeDeepLink when the intent has no data string.
	 */
	protected boolean handleDeepLink(Intent intent) {

		JSONObject response = new JSONObject();
		String urlString = intent.getDataString();
		if (urlString != null) {
			GetResponseFromURLForExternalLinkModule task = new GetResponseFromURLForExternalLinkModule();

			// execute(...).get() blocks this thread until the lookup task finishes; any failure,
			// including a non-JSON reply, shows the broken-link popup, clears executeDeepLink and
			// returns false.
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
				
				// Only a QueryStatus of 200 yields a view id; any other status shows the server's
				// QueryMessage and sets the id to -1, which falls to the default branch and
				// returns false.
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
			
			// Cleared before dispatch so the same launch intent is not handled a second time.
			launchedIntent= null;
			
			// view id 2 is handled the same way as view id 1
			if(viewIDListCount ==2)
				viewIDListCount=1;
			
			switch (viewIDListCount) {
			case 1:
				//GuidelineTocOpen
				
				try {
					String cmsID= RESULT.getString("guidelineCMSId");
					
					// An empty guidelineCMSId opens the plain TOC view instead of a single
					// guideline; a non-empty id with no matching row in the home screen database
					// shows the broken-link popup.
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
					
					// Runs after either branch above, including the one that only showed the
					// popup, so tab 1 is selected whenever the lookup itself did not throw.
					tabBar.setCurrentView(1);
					
				} catch (Exception e) {
					e.printStackTrace();
					showPopUp("Dieser Link scheint defekt zu sein und ist in der App nicht mehr zugänglich.");
				}
				launchedIntent= null;
				break;
				
			case 9:
				
				try {
					String cmsID= RESULT.getString("guidelineCMSId");
					
					// No null check here: an unknown CMS id makes getGuidelineID throw, which the
					// catch below turns into the broken-link popup.
					GuidelineItem gItem= homeScreenDatabaseHandler.getGuidelineItemFromCMSID(cmsID);
					loadContentView(gItem.getGuidelineID(), null,RESULT.getString("htmlPageName"), 3, 3, false);
					tabBar.setCurrentView(-1);
				}catch (Exception e) {
					e.printStackTrace();
					showPopUp("Dieser Link scheint defekt zu sein und ist in der App nicht mehr zugänglich.");
				}
				launchedIntent= null;
				break;

			// Any view id other than 1, 2 or 9 is not handled; the link is reported as not
			// executed and executeDeepLink is cleared.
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
	 * Restores notes and bookmarks on a background thread: the result of setNBA is stored as
	 * "backup_restore", then every bookmark and note table for the current language is rescanned.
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
			
			// Needs allGLToc to be filled before this task runs.
			tocLen= allGLToc.size();
			glTocGrid= new ArrayList<TocDataNode>();
			// The database is left open here for XMLNBBackup, which receives the same manager; it
			// is not closed in this method.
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

	/**
	 * When the sync finishes, hides the progress view and, if updates run in automatic mode and a
	 * check is allowed now, opens view 1016.
	 */
	public class DataSyncReceiver extends ResultReceiver {
		public DataSyncReceiver() {
			super(new Handler());
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {

			// The result can arrive off the UI thread, so the view work is posted to it.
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

	/**
	 * A result code of 1 records the database timestamp through SettingBackup; any other code is
	 * ignored. fromWhere is kept but not read here.
	 */
	public class DataDailySyncReceiver extends ResultReceiver {
		int fromWhere;

		public DataDailySyncReceiver(int fromWhere) {
			super(new Handler());
			this.fromWhere = fromWhere;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {

			if (resultCode == 1) {

				try {
					
					SettingBackup objSettingBackup = new SettingBackup(getApplicationContext());
					objSettingBackup.setDBdatetimestamp();
					
				} catch (Exception e) {
					e.printStackTrace();

				}

			}

		}

	}
	void refreshNews(){}
}
