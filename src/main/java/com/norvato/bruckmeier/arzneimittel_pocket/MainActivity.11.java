package com.norvato.bruckmeier.arzneimittel_pocket;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.widget.LinearLayout;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.LicenseDialogBehavior;
import com.brimemex.appbehavior.Target;
import com.brimemex.bottom_tab_bar.TabBar;
import com.brimemex.bottom_tab_bar.TabbarCreatedListener;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.DynamicGridParameterNode;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.HomeScreenDialogFolder;
import com.brimemex.home_association.HomeScreenLandingPageFolder;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintToc;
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
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.user_account.util.UserAccountInfoManager;

import java.io.File;
import java.util.ArrayList;

/**
 * MainActivity class extends the activity class which is responsible to display
 * all the screens and also coordinate with all the listeners in lifecycle of an
 * Activity. For displaying the screen like - TOC, History etc. it uses
 * FragmentManager class which is responsible to initialize the screen.
 */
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

	boolean isclickingHistoryTab = false;
	public TabBar tabBar;
	static MainActivity mainCtx;
	private Handler mHandler;
    
	HomeScreenDialogFolder homeScreenFolder = null;
	HomeScreenLandingPageFolder landingPageHomeScreenFolder;

	public DisplayMetrics dispMetrics;
	private Display display;
	public int itemsinSGLPage;

	private com.brimemex.multiPageImprint.Imprint multipageImprintFragment;

	ImprintToc imprintTocFragment;

	private int animSlideIn;
	private int animSlideOut;

	private int current_view = -1;
	private int currentFragment = -1;

	LicenseDialogBehavior licenseDialogBehavior;
	ProgressDialog proDialog;
	SecuredSharedPreferences securedSharedPreferences;
	LicensingConstants licConstants;
	SearchDBHandler searchDBHandler;
	HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	ArrayList<DownloadItemInfo> downloadItemList;
	String densityFolder = "hdpi";

	int tocLen;
	int downloadItemLength;

	void displayResult(final String result, final int state) {

		// callback is not on the UI thread, but we'll be creating some UI
		// elements
		// so we'll post a runnable on the UI thread.
		mHandler.post(new Runnable() {
			public void run() {

				// this gets back in the UI thread; state 1 means the license check passed.
				if (state == 1) {
                    // Dismiss before triggerAppStart so the progress dialog does not stay over the
                    // first screen; proDialog must already have been created by the code that
                    // started the check.
                    proDialog.dismiss();
                    // Stores the flag as the string "true", not a boolean, so readers of
                    // "isLicenseChecked" must compare against that string.
                    securedSharedPreferences.put("isLicenseChecked", "true");
                    triggerAppStart();
				}
			}
		});

	}

	/**
	 * Dialog id 1 builds the retry variant and any other id builds the buy variant; displayDialog
	 * only ever passes 1 or 0.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The checking dialog is dismissed first, so proDialog must not be null when a license
		// dialog is requested.
		proDialog.dismiss();
        final boolean retry = (id == 1);
        // Not cancelable, so the user must choose retry or buy, or quit; back-press cannot leave
        // the activity past the gate.
        AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setTitle(licenseDialogBehavior.getTitle())
                .setMessage((retry ? licenseDialogBehavior.getRetryBody() : licenseDialogBehavior.getBody()))
                .setPositiveButton((retry ? licenseDialogBehavior.getRetryText() : licenseDialogBehavior.getBuyText()), new DialogInterface.OnClickListener() {
                    boolean mRetry = retry;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mRetry) {
                            // A new progress dialog replaces the old reference, so a later success
                            // callback dismisses this one.
                            proDialog = ProgressDialog.show(MainActivity.this, "", licenseDialogBehavior.getCheckingLicense());
                            doCheck();
                        } else {
                            // Opens this app's own store page by package name, then finishes so
                            // the activity is not left running behind the store.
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

	/**
	 * Safe to call from any thread because the dialog is shown through mHandler on the UI thread.
	 */
	void displayDialog(final boolean showRetry) {
		mHandler.post(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
				// Maps the boolean to the dialog id read in onCreateDialog: true gives 1 (retry),
				// false gives 0 (buy).
				showDialog(showRetry ? 1 : 0);
			}
		});

	}

	private void loadLandingPageView(String guideLineID) {
		unlockContentGateFromHomeScreenFolder(guideLineID);

	}

	@Override
	public void onImprintTocItemClick(Target target) {
		// 28 is passed as the originating view, the same value loadImprintToc stores in
		// current_view.
		loadView(target.getId(), 28, target.getExtras());

	}

	private void loadMultiPageImprint(String numTree) {
		// History is saved only for forward navigation; while replaying history the current screen
		// must not be pushed again.
		if (!isclickingHistoryTab) {
			saveHistory();
		}

		multipageImprintFragment = new com.brimemex.multiPageImprint.Imprint();
		Bundle bundle = new Bundle();
		bundle.putString("NumTree", numTree);
		multipageImprintFragment.setArguments(bundle);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(animSlideIn, animSlideOut);
		// Added to the back stack so back-press returns to the previous fragment;
		// commitAllowingStateLoss lets this run even after state was saved, at the cost of losing
		// the change if the activity is recreated.
		ft.replace(R.id.frameTopContainer, multipageImprintFragment).addToBackStack(null).commitAllowingStateLoss();
        // current_view, currentFragment and the tab bar are updated together so all three agree on
        // the shown screen (27 / 121 here).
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
        // The imprint TOC pairs fragment code 120 with view 28.
        currentFragment = 120;
		current_view = 28;
		if (tabBar != null) {
			tabBar.setCurrentView(28);
		}
	}

	
	
	@Override
	public void dropdownItemClicked(String redirectId, String lastView, String title) {

		// Only redirect IDs containing "#View" are handled; lastView must then parse as an integer
		// or parseInt throws NumberFormatException.
		if (redirectId.contains("#View")) {
			isclickingHistoryTab = false;
			// Cleared first so onLoadFragment records history as a forward navigation.
			onLoadFragment(Integer.parseInt(lastView), title);
		}
	}

	
	
	/* Open PDF file functional starts */

	@Override
	public void openPdfFile(String pdf_name) {
		File file = new File(Constants.getPDFFilePath() + File.separator + pdf_name);
		// The result is not checked, so the intent is sent whether or not the file is present.
		boolean exists = file.exists();
		Intent target = new Intent(Intent.ACTION_VIEW);
		target.setDataAndType(Uri.parse("content://" + getPackageName() + ".FileContentProvider" + file), "application/pdf");
		// NO_HISTORY keeps the viewer out of the back stack, so returning lands back in this app.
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
		// This uses the ".provider" authority, unlike openPdfFile, which uses
		// ".FileContentProvider".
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

			// The list is read again in addDownloadedGlToHomeScreen, so both methods must use the
			// same extra key.
			downloadItemList = (ArrayList<DownloadItemInfo>) intent
					.getSerializableExtra("guideline_download_item_list");
			if (downloadItemList != null) {
				// tocLen and downloadItemLength both end up as the list size; a missing extra
				// leaves both unchanged.
				tocLen = downloadItemList.size();
				addDownloadedGlToHomeScreen(intent);

			}

	}

	
	/**
	 * Does not check for null, so it must only be reached after the list extra is confirmed
	 * present, as installGuideline does.
	 */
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
		bundle.putString("ID", guidelineID);
		GuidelineItem guideline_item_obj = homeScreenDatabaseHandler.getGuidelineItemFromID(guidelineID);

		if (guideline_item_obj != null) {
			// An item counts as a TOC view only when it is neither a folder nor a landing page;
			// non-short-circuit & is fine because both calls are plain getters.
			guideline_item_obj.isTocView = !guideline_item_obj.isFolderView() & !guideline_item_obj.isLandingPageView();
			// Fixed view IDs are routed directly and skip the blocked, deleted and access checks;
			// everything else goes through the default branch.
			switch (guideline_item_obj.getViewID()) {

					case 2:
						// Avoids reloading search when it is already the current view (2).
						if (current_view != 2)
							loadSearch(1001, 103, "", 0);
						break;

					case 56:
						searchDBHandler = SearchDBHandler.getInstance(mainCtx);
						// The extra parameter carries an "FI_" prefix that is stripped to look up
						// the product; the unstripped value plus ".html" is passed as the page.
						String htmlPageWebdrug = String.valueOf(guideline_item_obj.getExtraParameter()).replace("FI_", "");
						String mProductId = searchDBHandler.getProductIDbyHtmlPage(htmlPageWebdrug);
						// If no product matches the page, nothing opens and nothing is shown to
						// the user.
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
						// Blocked takes precedence over deleted, and both over every access check
						// below.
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

								// Without subscription only the interactive tools (50) and view
								// 1006 still open; any other ID shows the not-subscribed message.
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
								// Unlike the imprint screens this is not added to the back stack,
								// so back-press skips the landing page.
								ft.replace(R.id.frameTopContainer, landingPageHomeScreenFolder).commitAllowingStateLoss();
                                current_view = 1;

							}
							// guideline is home screen folder view
							else {

								// A folder that is not a landing page opens as a dialog over the
								// current screen, so current_view is left unchanged.
								homeScreenFolder = new HomeScreenDialogFolder();
								homeScreenFolder.setArguments(bundle);
								homeScreenFolder.show(getFragmentManager(), "folder");

							}
						} else {
							// Items that are neither TOC nor folder open only for IDs 50 and 1006;
							// other IDs are silently ignored.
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

		DynamicGridParameterNode node = new DynamicGridParameterNode();
		LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) grid.getLayoutParams();
		LinearLayout.LayoutParams appLayoutParams = null;
		dispMetrics = new DisplayMetrics();
		display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dispMetrics);
		int width = dispMetrics.widthPixels;
		// Each density bucket sets page capacity, bitmap folder and grid size together. Example:
		// xhdpi (2.0 scale) on a 720 px wide screen gives 720 - 48 = 672 px wide and 840 px high,
		// with 20 items per page.
		switch (dispMetrics.densityDpi) {

			// Medium density uses the hdpi folder and full width, with 12 items per page like high
			// density.
			case DisplayMetrics.DENSITY_MEDIUM:
				itemsinSGLPage = 12;
				densityFolder = "hdpi";
				// Heights are raw pixels, not dp, so they do not scale with density inside a
				// bucket.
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
			// Densities not listed fall back to the xxhdpi settings.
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


}
