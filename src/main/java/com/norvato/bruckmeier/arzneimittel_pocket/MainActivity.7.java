package com.norvato.bruckmeier.arzneimittel_pocket;
import android.animation.Animator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.VideoViewBehaviour;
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
import com.brimemex.history.HistoryManager;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.CalendarFragment;
import com.brimemex.infoview.Glossar;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.infoview.Member;
import com.brimemex.infoview.VideoListItem;
import com.brimemex.infoview.VideoPlayer;
import com.brimemex.login.LoginFragment;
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
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.video_list.VideoListView;
import java.util.ArrayList;
import java.util.Hashtable;

public class MainActivity extends Activity implements onRefreshContentWebView,
        TocLoader.interfaceTocItemClickListener,
        NotesBookmarksExpandListView.NotesBookmarkClickInterface, DragDropGrid.ClickMessenger,
        GLGridAdapter.MsgSender, ContentView.NoteBookmarkInteface,
        OnHomeClickListener, Search.OnSearchItemClick,
        DynamicTocLoader.onAsynchTaskConcluded, HomeMainClass.onHomeItemClicked, TabBar.Tabbarinterface, OnLoadFragment,
        OnSaveHistoryListener, Animator.AnimatorListener, OnHomeItemClickListener, HomeViewFragment.HomeViewClick,
        SocialMediaPopupView.OnPopupViewClick, DynamicDropDown.DropDownViewClick
        , OnUpdateContentListener, ResourceNotFoundOrCorruptListener, ContinueButtonListener,LanguageChangeListener
        , TabbarCreatedListener, FragmentChange, ExceptionListener, PageChangedListener, AppResumeListener, ImprintTocItemClickListener,
BaseFragment.FragmentStopListener,NavigationLeftButtonClickListener,pdfViewer,onBackupRestoreCall,onGetGridSize, OnSelectedGLDownload, NewsFragment.NewsClickInterface,
    NewsContentView.NewsContent, HomeMainClass.FavBookmarkClickInterface, InteractiveToolsFragment.InteractiveToolClickInterface, OnSelectedFIDownload, OnSelectedUpdateDownload, OnFIDownloadComplete,
    OnGuidelineDownloadComplete, SubjectAreaHomeScreenFolder.GridItemClickCommunicator {
	

	public TabBar tabBar;

	private int current_view = -1;

	private TocLoader tocLoaderFragment;

	boolean isclickingHistoryTab = false;

	private HomeMainClass homeClassFragment;

	NotesBookmarksExpandListView notesBookmarksExpandListViewFragment;

	private VideoPlayer videoFragment;
	private VideoListView videoListViewFragment;
	Glossar glosarFragment;
	CalendarFragment calendarFragment;
	Member memeberFragment;
	public static int deviceType;
	boolean postHistorytabClick = false;
	private LoginFragment loginFragment;
	private AppCommonUI appCommonUI;

	HomeScreenDatabaseHandler homeScreenDatabaseHandler;

	public Hashtable<?, ?> indexTocHash;

	public Hashtable<?, ?> indexToolHash;

	public ArrayList<TocDataNode> allGLToc;

	private String guidelineId = null;

	public int openedTocItemBackground;

	public JsoanReader jsoanReader;

	public ArrayList<ColorConfiguration> clrsList;

	private HistoryManager historyManager;

	private int animSlideIn;

	private int animSlideOut;

	private CommonStringBehavior appCommonString;
	
	private boolean nonHistoryButtonClick;

	public HomeViewFragment dynamicHome;

	String glNo;


	GoogleAnalyticsTracker objGoogleAnalytics;

    private int currentFragment = -1;

	public void LoadTocView(int request_view, String queryOrTarget, String parentPosition, int typePosition ,
			boolean single_toc, int tocType, String productID, String subjectId) {
		// History is saved before the new fragment replaces the current one, so the entry records
		// the view being left. It is skipped while replaying from the history tab, so that
		// navigating history does not add entries.
		if (!isclickingHistoryTab)
			saveHistory();
		Bundle data = new Bundle();
		switch (request_view) {
		case 1001: {
			data.putString("home_icon_position_clicked", queryOrTarget);
			data.putInt("requestView", request_view);
			break;
		}
		case 1002: {
			// A 1002 request is forwarded to TocLoader as view 1007, not as itself.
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
			if (!parentPosition.equals("")) {
				// This pattern needs six parts. The first two (ggParent, tocExpandAt) are passed
				// as they are, and the last four are decremented to 0-based. For example,
				// "5.2.1.1.3.2" gives ggParent 5, tocExpandAt 2, then 0, 0, 2, 1.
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
				// An empty pattern means no item is opened. The reset is kept in the field, so it
				// also reaches the TocLoader built below and any later TOC load.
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


					// commitAllowingStateLoss lets the transaction run even after the activity
					// state has been saved. The transaction may then be lost on restore. Only the
					// TOC view is put on the back stack here.
					tocLoaderFragment.setArguments(data);

                    FragmentTransaction fragmentTLoader = getFragmentManager().beginTransaction();
					fragmentTLoader.setCustomAnimations(animSlideIn, animSlideOut);
                    fragmentTLoader.replace(R.id.frameTopContainer, tocLoaderFragment).addToBackStack(null).commitAllowingStateLoss();

        // currentFragment and current_view are separate codes. Both must be updated for each view,
        // and tabBar highlights current_view.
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

        // The colour list is built once from allGLToc and then reused. Later changes to allGLToc
        // are not reflected until clrsList is set back to null.
        if (this.clrsList == null)
            this.clrsList = getColorsList(allGLToc);


		homeClassFragment = new HomeMainClass(this.homeScreenDatabaseHandler,
				indexTocHash, clrsList, allGLToc);


					homeClassFragment.setArguments(data);
					homeClassFragment.setFavBookmarkClick(this);
					FragmentTransaction fragmentMainHome = getFragmentManager().beginTransaction();
					fragmentMainHome.setCustomAnimations(animSlideIn, animSlideOut);
                    fragmentMainHome.replace(R.id.frameTopContainer, homeClassFragment, Constants.HOME_SCREEN).commitAllowingStateLoss();

        currentFragment = 100;
		current_view = 0;
		if (tabBar != null)
			tabBar.setCurrentView(0);

		// Going to this home screen drops any selected guideline id.
		guidelineId = null;

	}

	public void loadHomeViewPharma() {

		if (!isclickingHistoryTab)
			saveHistory();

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
		// A video always records history, even during history-tab navigation. Saving on history
		// back is turned off first, and the postHistorytabClick state is cleared.
		postHistorytabClick = false;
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


            // The list must hold at least one item. A single item skips the list and plays
            // directly, and an empty list fails on get(0).
            if (videoList.size() > 1) {
                // if video list size > 1 it move to video list view else
                // directly to play
                videoListViewFragment = new VideoListView(objInstance, videoList);


                FragmentTransaction e = getFragmentManager().beginTransaction();
                e.setCustomAnimations(animSlideIn, animSlideOut);
                Bundle extra = new Bundle();
                // The caller's view is captured before current_view is changed to 1019 below.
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

		// Only the home screen (current_view 0) is rebuilt on rotation, so its grid fits the new
		// size. Other views keep their fragment.
		if (current_view == 0) {

			int appType = appCommonUI.getAppType();

			// Type 2 rebuilds the pharma home. Type 1 picks the subject-area home or the standard
			// home, depending on the enable flag. Any other type leaves the screen as it is.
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

		// Only 112 and 111 change current_view. Any other request keeps the previous value, and
		// that value is still pushed to the tab bar.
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

	/**
	 * This returns one ColorConfiguration per TOC node, in the same order, so index i matches
	 * allGLToc index i. allGLToc must not be null.
	 */
	public ArrayList<ColorConfiguration> getColorsList(
			ArrayList<TocDataNode> allGLToc) {
		ArrayList<ColorConfiguration> tempList = new ArrayList<>();
		for (int i = 0; i < allGLToc.size(); i++) {
			tempList.add(allGLToc.get(i).colorList);
		}
		return tempList;
	}

	/**
	 * This returns a new array holding first followed by second. For example, {"a","b"} + {"c"}
	 * gives {"a","b","c"}. Neither input is changed.
	 */
	String[] concat(String[] first, String[] second) {
		int flen = first.length;
		int slen = second.length;
		String[] result = new String[flen + slen];
		System.arraycopy(first, 0, result, 0, flen);
		System.arraycopy(second, 0, result, flen, slen);
		return result;
	}

	/**
	 * This returns a copy of first with one element appended, e.g. {"a"} + "b" gives {"a","b"}.
	 */
	String[] concat(String[] first, String second) {
		int flen = first.length;
		String[] result = new String[flen + 1];
		System.arraycopy(first, 0, result, 0, flen);
		result[flen] = second;
		return result;
	}

	@Override
	public void onLoadFragment(int fragmentId, Object... params) {
		switch (fragmentId) {
		// IDs 24 and 102 load without touching the history flags.
		case 24:
		case 102:
			loadView(fragmentId, -1, params);
			break;
		case 25:
		// IDs 25 and 101 with parameters are treated as history-tab replays. postHistorytabClick
		// stays set for loadView.
		case 101:
			if (params != null && params.length != 0)
				postHistorytabClick = true;
			loadView(fragmentId, -1, params);
			break;
		default:
			// Any other fragment is a normal navigation, so the history replay flags are cleared
			// before loading.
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

		// With deviceType 1, the fragment goes into the slave container next to the main view, and
		// current_view is left unchanged.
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
        // tabBar is used without a null check here, so the tab bar must already be created.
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
						// The analytics event is sent only for URLs that pass isValidLogName. The
						// browser is opened either way.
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
						// The negative button only dismisses the dialog.
						return null;
					}
				});
		newFragment.setPositiveButtonText(objLink.getPositiveButtonText());
		newFragment.setNegativeButtonText(objLink.getNegativeButtonText());
		newFragment.show(getFragmentManager(), "externalLink");
	}

	private void loadCustomMessageDialog(String message) {
		// A null message shows no dialog at all.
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

	

}
