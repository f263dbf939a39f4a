/*
 * Shows a full-screen splash either for the app start, when no guideline number is passed, or for
 * one guideline, and then hands control to the hosting activity. On the app start, onViewCreated
 * asks for storage permission and then calls extractPackageData. That method either waits the
 * configured timeout and calls continueToApp, unpacks the bundled resource archive, or offers to
 * download the language package, whose result comes back through onActivityResult. For a
 * guideline, init picks the image and decides whether a sponsor overlay or a legal HTML page is
 * shown, and a background thread waits the configured delays before posting disableFullScreen to
 * the UI thread. The static fullScreen flag is shared by every instance and both static helpers.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.DisclaimerBehavior;
import com.brimemex.appbehavior.ExpansionBehaviour;
import com.brimemex.appbehavior.LegalInfoSplash;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SponsarImageBehavior;
import com.brimemex.appbehavior.TocViewBehaviour;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.CustomDialog;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.expansion.ExpansionPathValidator;
import com.brimemex.expansion.StartActivity;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.guideline_update.OnRequestDownloader;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.utils.io.AssetsManager;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.ProgressListener;
import com.brimemex.views.OverlayNotificationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SplashScreenFragment extends BaseFragment {
	/**
	 * Shared by all instances and the static helpers, so fullScreen and disableFullScreen act only
	 * when the state really changes; a second disableFullScreen call does nothing at all.
	 */
	static boolean fullScreen;
	private ImageView splashView;
	private ImageView btnContinue;
	private Activity context;
	private OverlayNotificationView secondorySplashContailer;
	private View splashScreenContainer;
	private ContinueButtonListener continueClickListener;
	/**
	 * Both listeners are taken from the activity by casting in onAttach, so the hosting activity
	 * must implement both interfaces.
	 */
	private ResourceNotFoundOrCorruptListener resourceListner;
	private ExpansionPathValidator expPathValidator;
	private BitmapsHolder bitmapsHolder;
	/**
	 * Set in onCreateView, so it holds the most recently created instance.
	 */
	private static Fragment thisFragment;
	private FragmentTransaction fragmentTrans;

	private AppInfoManager appInfoManager;

	ProgressDialog indeterminateProgressDialog;
	TemporaryDataManager tempdataManager;
	/**
	 * The .temp directory under the expansion root, created in UnzipExpansionData.onPreExecute
	 * before entries are written into it.
	 */
	File newFolder;
	public static final String SPLASH_TYPE = "splashType";
	public static final int SPLASH_TYPE_GL = 1;
	public static final int SPLASH_TYPE_EM = 2;
	/**
	 * Stays -1 until onCreateView reads the argument. A missing argument makes getInt return 0,
	 * which matches neither GL nor EM, so init takes the non-EM branch.
	 */
	private int splashType = -1;

	/**
	 * In test mode the "resource" asset folder is copied on every call. Otherwise, only while the
	 * first-open status is false, the two JSON files and the resource folder are copied as well.
	 * An IOException skips the rest of that block and is only logged. It is called from a
	 * background thread in extractPackageData and from UnzipExeternalData.onPostExecute.
	 */
	public static void copyAssetFilesToInternalStorage(Activity context) {
		AssetsManager am = new AssetsManager(context);

		if (com.brimemex.appbehavior.Constants.TEST_MODE) {
			try {
				am.copyfilesFromAssets("resource", context.getResources()
						.getAssets().list("resource"),
						Constants.getBaseResoursePath(), false);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (!AppInfoManager.getInstance(context).getFirstOpenStatus()) {
			try {
				am.copyfileFromAssets("multiLang.json",
						Constants.getBaseResoursePath() + "/multiLang.json");
				copyfileFromAssets("license.json",
						Constants.getBaseResoursePath() + "/license.json",
						context);
				copyfileFromAssets(
						"gcmNotification.json",
						Constants.getBaseResoursePath() + "/gcmNotification.json",
						context);
				am.copyfilesFromAssets("resource", context.getResources()
						.getAssets().list("resource"),
						Constants.getBaseResoursePath(), false);

			} catch (IOException e) {
				LogCatManager.printLog(e);
			}
		}
	}

	/**
	 * Streams one asset to dest in 1 KB chunks until read returns -1. FileOutputStream opened
	 * without append truncates an existing file, so an earlier copy is replaced. An IOException is
	 * logged and not rethrown.
	 */
	private static void copyfileFromAssets(String source, String dest,
			Activity context) {
		InputStream in = null;
		FileOutputStream out = null;

		try {
			in = context.getResources().getAssets().open(source);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();

		} catch (IOException ioEx) {
			LogCatManager.printLog(ioEx);
		}
	}

	/**
	 * Hides the activity's bottom tab container if the layout has one and records full-screen
	 * mode. Orientation is left as it is.
	 */
	public static void fullScreen(Activity actvt) {

		if (!fullScreen) {
			View bottomTabs=actvt.findViewById(R.id.frameBottomContainer);
			if(bottomTabs!=null){
				bottomTabs.setVisibility(View.GONE);
			}
			fullScreen = true;

		}
	}

	/**
	 * Undoes fullScreen: hides the given splash view, which is the activity's splash container at
	 * every call here, shows the bottom tabs again and clears both the flag and the splash-visible
	 * constant. It also hands orientation back to the sensor. If the flag is already false,
	 * nothing changes, not even the splash view.
	 */
	public static void disableFullScreen(Activity actvt, View splashScreenView) {

		if (fullScreen) {

			if (splashScreenView != null) {
				splashScreenView.setVisibility(View.GONE);
			}
			
			View bottomTabs = actvt.findViewById(R.id.frameBottomContainer);
			if(bottomTabs!=null){
				bottomTabs.setVisibility(View.VISIBLE);
			}
			fullScreen = false;
			com.brimemex.appbehavior.Constants.splashVisible = false;
			actvt.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		}
	}

	/**
	 * Same as the two-argument form, with no splash view to hide.
	 */
	public static void disableFullScreen(Activity actvt) {
		disableFullScreen(actvt, null);
	}

	private LegalInfoSplash legalInfoSplash;
	private boolean legalInfo;
	private boolean splashButton;
	private OverlayNotificationView sponsorImageView;
	private boolean sponsorImage;
	private TocViewBehaviour tocViewBehavior;
	private BaseBehavior base;

	/**
	 * Asset name looked up in the asset root by extractPackageData and passed to the unzip in
	 * normal mode.
	 */
	String resource="resources.zip";
	/**
	 * Built in extractPackageData; for an app name of Demo it becomes TestResourceData plus
	 * separator plus resources_Demo.zip.
	 */
	String testModeResource;
	public static final String GUIDELINE_NO = "guidelineNO";
	private String GuidelineId;
	private ExpansionBehaviour expansionBehaviour;
	private SponsarImageBehavior sponsorImageBeh;
	
	/**
	 * getArguments must be non-null because both keys are read from it. A failed
	 * ExpansionBehaviour construction is only logged and leaves the field unset. Full-screen mode
	 * is entered before init, so the tabs are already hidden when the splash image is set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.splash_screen, container, false);

		bitmapsHolder = Constants.getBitmapsHolder();
		expPathValidator = new ExpansionPathValidator(getActivity());
		tocViewBehavior = TocViewBehaviour.getInstance();
		thisFragment = this;
		try {
			expansionBehaviour = new ExpansionBehaviour();
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
		}
		GuidelineId = getArguments().getString(GUIDELINE_NO);
		splashType = getArguments().getInt(SPLASH_TYPE);
		fragmentTrans = getFragmentManager().beginTransaction();
		fullScreen(getActivity());
		init(view);
		return view;
	}

	/**
	 * Picks the splash image from one of three sources: with no guideline, the bundled
	 * home_splash.png asset; for the EM type, the guideline's EM image; otherwise the guideline
	 * splash image. Only that last branch also evaluates the sponsor and legal-info configuration,
	 * so an EM splash never shows either overlay.
	 */
	private void init(View view) {

		appInfoManager = AppInfoManager.getInstance(getActivity());
		splashView = (ImageView) view.findViewById(R.id.webviewSplash);
		btnContinue = (ImageView) view
				.findViewById(R.id.btnContinue);

		context = getActivity();

		// Taken from the activity, not from the fragment's view, so disableFullScreen hides the
		// whole container that holds this fragment. Its post method is also how the background
		// threads reach the UI thread.
		splashScreenContainer =  context.findViewById(R.id.layoutSplashContainer);
		secondorySplashContailer = (OverlayNotificationView) view
				.findViewById(R.id.secondorySplashLayout);
		sponsorImageView = (OverlayNotificationView) view
				.findViewById(R.id.overlayNotificationSponsor);
		base = BaseBehavior.getInstance();
		splashButton = base.isContinueButton();

		try {
			if (GuidelineId == null) {
				Drawable drawable = Drawable.createFromStream(
						getActivity()
								.getResources()
								.getAssets()
								.open("splash_screens/home_splash.png"), null);
				ResourceManager.setDrawable(splashView, drawable);
			} else {
				sponsorImageBeh = tocViewBehavior.getSponsorImageConf();
				legalInfoSplash = tocViewBehavior.getLegalInfoSplashBehavior();
				
				if (splashType == SPLASH_TYPE_EM) {
					BitmapDrawable b = BitmapsManager.decodeBitmapDrawable(
							this.getResources(), Constants
									.getEMScreenImagePath(getActivity(),
											GuidelineId));
					ResourceManager.setDrawable(splashView, b);
				} else{
					Drawable drawable = Drawable.createFromPath(Constants
							.getSplashScreenImagePath(context, GuidelineId));
					ResourceManager.setDrawable(splashView, drawable);
				
				// Matching is by string equality with the configured guideline list. For a list of
				// 12 and 40 and an id of 40, sponsorImage becomes true on the second pass and the
				// loop stops.
				if (sponsorImageBeh != null && sponsorImageBeh.isEnable()) {
					for (int i = 0; i < sponsorImageBeh.getGlList().length; i++) {
						if (GuidelineId.equals(sponsorImageBeh.getGlList()[i])) {
							sponsorImage = true;
							break;
						}
					}
				}
				// The containsKey check does not depend on i, so the outcome equals one check, and
				// an empty map leaves legalInfo false. GuidelineId must parse as an integer here.
				if (legalInfoSplash != null && legalInfoSplash.isEnable()) {
					for (int i = 0; i < legalInfoSplash.getGlLegalPageList()
							.size(); i++) {
						if (legalInfoSplash.getGlLegalPageList().containsKey(
								Integer.valueOf(GuidelineId))) {
							legalInfo = true;
						}
					}
				}
				// Images come from the guideline's default image folder. The button size is set in
				// dp and converted to pixels, so 40 dp on a screen with density 2.0 gives 80 px.
				if (sponsorImage) {
					BitmapDrawable image = bitmapsHolder
							.loadBitmapSynchWithoutBound(Constants
									.getBabyDefaultsImagesPath(GuidelineId)
									+ File.separator
									+ sponsorImageBeh.getSponsorImage());
					sponsorImageView.setContentImageDrawable(image);
					int buttonHeight = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							sponsorImageBeh.getOpenCloseButtonSize(),
							getResources().getDisplayMetrics());
					sponsorImageView.setOpenCloseButtonHeight(buttonHeight);
					sponsorImageView.setCloseSliderImageDrawable(bitmapsHolder
							.loadBitmapSynch(
									Constants
											.getBabyDefaultsImagesPath(GuidelineId)
											+ File.separator
											+ sponsorImageBeh.getDownArrow(),
									sponsorImageBeh.getOpenCloseButtonSize()));
				}
				// The page path is the HTML resource path, then GL plus the id, then the
				// configured file name plus .html. For id 40 and file legal that is the HTML path
				// followed by /GL40/legal.html. The overlay closes itself after the configured
				// duration.
				if (legalInfo) {
					// 3: HTML page content
					secondorySplashContailer
							.setContentType(3);			
					String filename = (String) legalInfoSplash.getGlLegalPageList()
							.get(Integer.valueOf(GuidelineId));
					
					secondorySplashContailer.setHtmlUrl(Constants.getResourseHtmlPath()+"/GL"+GuidelineId+"/"+filename+".html");
					secondorySplashContailer.setCounter(legalInfoSplash
							.getDuration());

					secondorySplashContailer.setAutomaticClose(true);
					secondorySplashContailer
							.setAnimationType(8);
				}
			}
			}
		} catch (IOException e) {
			LogCatManager.printLog(e);
		}
		// When the continue button is configured, the timed threads in onViewCreated and
		// extractPackageData are skipped, so leaving the splash depends on this tap.
		if (splashButton) {
			btnContinue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On the app start the activity is told to continue before the splash is
					// hidden; for a guideline it is only hidden. isAdded guards against
					// getActivity returning null after detach.
					if (GuidelineId == null) {
						if (continueClickListener != null) {
							continueClickListener.onContinueButtonListener();
						}
						if (isAdded()) {
							disableFullScreen(SplashScreenFragment.this
									.getActivity(), splashScreenContainer);
						}
					} else {

						if (GuidelineId != null && isAdded()) {
							disableFullScreen(SplashScreenFragment.this
									.getActivity(), splashScreenContainer);

						}
					}
				}

			});
			btnContinue.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * For code 1, a grant runs the extraction. A denial, or an empty result from a cancelled
	 * request, finishes the activity. Other codes go to the base class.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
		case 1: {
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				try {
					extractPackageData();
				} catch (ResourceNotFoundOrCorruptException e) {
					e.printStackTrace();
				}

			} else {
				
				getActivity().finish();
			}
			return;
		}

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	
	}
	
	/**
	 * The app start waits for the storage permission callback before any extraction. A guideline
	 * splash without a continue button gets a timer thread. Only one timer runs, chosen in this
	 * order: sponsor overlay, legal page, plain timeout.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (GuidelineId == null) {
			
			com.brimemex.appbehavior.Constants.requestForSdCardPermission(this, getActivity(),new Callback() {
				
				@Override
				public Object callback(Object... params) {
					try {
						extractPackageData();
					} catch (ResourceNotFoundOrCorruptException e) {
					
						e.printStackTrace();
					}
					return null;
				}
			});
		
		} else {

			if (!splashButton) {
				// The synchronized wait on the Runnable itself serves as a timed sleep, since
				// nothing here calls notify; wait needs the monitor held, hence the lock. A
				// configured delay of 0 makes wait block until notified.
				new Thread(new Runnable() {

					@Override
					public void run() {

						try {
							synchronized (this) {
								// After the show-after delay, the sponsor overlay opens on the UI
								// thread. When the user closes it, the listener waits the hide
								// delay on the thread that invokes it and then posts
								// disableFullScreen.
								if (sponsorImage) {
									wait((int) sponsorImageBeh
											.getShowAfterDefaultTime());
									splashScreenContainer.post(new Runnable() {
										public void run() {
											if (GuidelineId != null
													&& splashType != SPLASH_TYPE_EM) {
												sponsorImageView.open();
												sponsorImageView
														.setOnViewCloseListener(new Callback() {
															
															@Override
															public Object callback(Object... params) {
																
																try {
																	synchronized (this) {
																		wait((int)sponsorImageBeh
																				.getHideDefaultAfterSponsorTime());
																		
																		splashScreenContainer
																				.post(new Runnable() {
																					
																					@Override
																					public void run() {
																			
																						if (GuidelineId != null && isAdded()) {
																							disableFullScreen(
																									SplashScreenFragment.this
																											.getActivity(),
																											splashScreenContainer);
																						}
																					}
																				});
																		
																	}
																} catch (InterruptedException e) {
																	LogCatManager.printLog(e);
																}
																return null;
															}
														});
												
											}

										}
									});

								}else if (legalInfo) {
									// The legal page opens after its start offset. After it
									// closes, the splash stays for the end offset plus 10 ms
									// before being hidden on the UI thread.
									wait(legalInfoSplash.getStartOffSet());
									splashScreenContainer.post(new Runnable() {
										public void run() {
											if (GuidelineId != null
													&& splashType != SPLASH_TYPE_EM) {
												secondorySplashContailer.open();
												secondorySplashContailer
														.setOnViewCloseListener(new Callback() {

															@Override
															public Object callback(
																	Object... params) {

																try {
																	synchronized (this) {														

																		wait(legalInfoSplash
																				.getEndOffSet() + 10);
																		getActivity().runOnUiThread(new Runnable() {
																			
																			@Override
																			public void run() {
																				
																				if (GuidelineId != null
																						&& isAdded()) {
																					disableFullScreen(
																							SplashScreenFragment.this
																									.getActivity(),
																							splashScreenContainer);
																				}
																			}
																		});
																		
																	}
																} catch (InterruptedException e) {
																	LogCatManager.printLog(e);
																}
																return null;
															}
														});

											}

										}
									});
								} else {
									// With no overlay, the splash simply stays for the configured
									// timeout and is then hidden.
									wait(tocViewBehavior
											.getSplashScreenTimeout());
									splashScreenContainer.post(new Runnable() {
										
										@Override
										public void run() {
											if (GuidelineId != null && isAdded()) {
												disableFullScreen(
														SplashScreenFragment.this
																.getActivity(),
														splashScreenContainer);
											}

										}
									});
									
								}
							}
						} catch (InterruptedException e) {
							LogCatManager.printLog(e);
						}

					}
				}).start();

			}
		}

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Both casts throw ClassCastException if the activity lacks either interface.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		resourceListner = (ResourceNotFoundOrCorruptListener) activity;
		continueClickListener = (ContinueButtonListener) activity;
	}

	/**
	 * Both branches end in onActivityResult. With expansion enabled, the expansion screen is
	 * started with request 1200, the source marker 1 and the app's version code, which is 0 if the
	 * lookup fails. Otherwise the downloader is started with request 500, getting the package link
	 * for the language both as a one-item list and as a single URL, with the base resource path as
	 * its destination.
	 */
	public void downloadLanguagePackage(String languageCode)
			throws ResourceNotFoundOrCorruptException {

		if (expansionBehaviour.isIsexpansionEnable()) {

			Intent intent = new Intent(getActivity(), StartActivity.class);
			int versionCode = 0;
			try {
				versionCode = getActivity().getPackageManager().getPackageInfo(
						getActivity().getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				LogCatManager.printLog(e);
			}
			intent.putExtra("fromWhere", 1);
			intent.putExtra("versionCode", versionCode);

			startActivityForResult(intent, 1200);

		} else {
			Intent download = new Intent(context, OnRequestDownloader.class);
			ArrayList<String> mUrlList = new ArrayList<String>();
			mUrlList.add(base.getPackageLinkFromLanguageCode(languageCode));
			download.putExtra("content_download_url_list", mUrlList);
			download.putExtra("content_download_url",
					base.getPackageLinkFromLanguageCode(languageCode));
			download.putExtra(
					"device_destination_file_path",
					com.brimemex.appbehavior.Constants.getBaseResoursePath());
			download.putExtra("download_view_type", 1);
			download.putExtra("download_view_user_message",
					"Downloading Package...");

			startActivityForResult(download, 500);
		}
	}

	/**
	 * Same choice as in extractPackageData: download the current language's package, or finish the
	 * activity. It is shown again after a failed download result.
	 */
	public void giveDownloadMessagePopup() {
		final MessageAlertDialog msgDlg = new MessageAlertDialog(
				getString(R.string.resource_not_found_txt), new Callback() {

					@Override
					public Object callback(Object... params) {
						try {
							downloadLanguagePackage(appInfoManager
									.getCurrentLanguage());
						} catch (ResourceNotFoundOrCorruptException e) {
							e.printStackTrace();
						}
						return null;
					}
				}, new Callback() {

					@Override
					public Object callback(Object... params) {
						context.finish();
						return null;
					}
				});
		msgDlg.setPositiveButtonText(getString(R.string.download_txt));
		msgDlg.setNegativeButtonText(getString(R.string.exit_app_txt));
		msgDlg.show(getFragmentManager().beginTransaction(),
				"resourceNotFound1", true);
	}

	/**
	 * If the data is already extracted and the app was not updated, the app start continues after
	 * the timeout, or only through the button when it is configured, while a guideline splash is
	 * hidden at once. Otherwise the archive is looked for: the test zip file in test mode, else
	 * resources.zip in the asset root. If found, it is unpacked; if not, a download is offered.
	 */
	private void extractPackageData()
			throws ResourceNotFoundOrCorruptException {
		testModeResource = Constants.TestResourceData+File.separator
				+ "resources_" + getResources().getString(R.string.app_name)+".zip";
		if (appInfoManager.isDataExtracted()
				&& !appInfoManager.hasAppUpdated()) {
			// The copy and the timed wait run off the UI thread, and continueToApp is posted back
			// because it touches views and dialogs.
			if (GuidelineId == null) {
				if (!splashButton) {
					new Thread(new Runnable() {
						@Override
						public void run() {

							try {
								synchronized (this) {
									copyAssetFilesToInternalStorage(getActivity());
									wait(tocViewBehavior
											.getSplashScreenTimeout());
									splashScreenContainer.post(new Runnable() {
										
										@Override
										public void run() {

											continueToApp();
										}
									});
								}
							} catch (InterruptedException e) {
								LogCatManager.printLog(e);
							}

						}
					}).start();

				}
			} else {
				if (isAdded()) {
					disableFullScreen(getActivity(), splashScreenContainer);
				}
			}
		} else {
			// Look for the bundled resource archive (test file or asset)
			boolean resourceAvailable = false;
			if (Constants.TEST_MODE) {
				File f = new File(testModeResource);
				resourceAvailable = f.exists();
			}else{
				try {
					resourceAvailable = Arrays.asList(getResources().getAssets().list("")).contains(resource);
				} catch (IOException e) {
					resourceAvailable=false;
				}
			}
			if (resourceAvailable) {
				new UnzipExeternalData().execute(0);
			} else {
				final MessageAlertDialog msgDlg = new MessageAlertDialog(
						getString(R.string.resource_not_found_txt),
						new Callback() {

							@Override
							public Object callback(Object... params) {
								try {
									
									// An empty stored language falls back to the device language
									// in upper case, for example de becomes DE. With expansion
									// enabled and the expansion file present, it is unpacked
									// instead of downloading.
									if(!appInfoManager.getCurrentLanguage().equals("")){
										
										if (expansionBehaviour.isIsexpansionEnable()) {

											if (expPathValidator
													.doExpansionExists()) {
												new UnzipExpansionData()
														.execute(0);

											} else {
												downloadLanguagePackage(appInfoManager
														.getCurrentLanguage());

											}
										} else {

											downloadLanguagePackage(appInfoManager
													.getCurrentLanguage());
										}
									}else{
										
										downloadLanguagePackage(Locale.getDefault().getLanguage().toUpperCase());
									}
									
								} catch (ResourceNotFoundOrCorruptException e) {
									LogCatManager.printLog(e);
								}
								return null;
							}
						}, new Callback() {

							@Override
							public Object callback(Object... params) {
								context.finish();
								return null;
							}
						});
				msgDlg
						.setPositiveButtonText(getString(R.string.download_txt));
				msgDlg.setNegativeButtonText(getString(R.string.exit_app_txt));
				msgDlg.show(getFragmentManager().beginTransaction(),
						"resourceNotFound1", true);
			}
		}
	}

	/**
	 * Shows the disclaimer when it is enabled and either repeats or has not been agreed yet. In
	 * that case the continue listener fires from the dialog's button instead of here. The splash
	 * is hidden in every case, so the disclaimer appears over the app.
	 */
	private void continueToApp() {
		DisclaimerBehavior disclaimerBhv = DisclaimerBehavior.getInstance();

		if (disclaimerBhv.isEnable()) {

			if (disclaimerBhv.isRepeat()
					|| !appInfoManager.isLicenseAgreed()) {
				showDisclaimerDialog(disclaimerBhv.getDialog());
			} else {

				if (continueClickListener != null) {
					continueClickListener.onContinueButtonListener();
				}
			}
		} else {

			if (continueClickListener != null) {
				continueClickListener.onContinueButtonListener();
			}
		}
		if (isAdded()) {
			disableFullScreen(SplashScreenFragment.this.getActivity(), splashScreenContainer);
		}
	}

	/**
	 * The button text comes from the first configured button, so the buttons array must have at
	 * least one entry. With a visible checkbox, pressing continue only goes on when it is checked;
	 * otherwise the warning variant opens. With no checkbox, pressing the button counts as
	 * agreement. Cancelling finishes the activity.
	 */
	private void showDisclaimerDialog(final MessageDialog messageData) {

		final CustomDialog dialog = new CustomDialog(context);
		dialog.setContentAsHtml(true);
		dialog.setBgColor(messageData.getBgColor());
		dialog.setTitle(messageData.getTitle().getText());
		dialog.setHtmlPage(Constants.getDiaclaimerHtmlFilePath()+File.separator+"popup.html");
		
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, messageData
				.getButtons()[0].getText(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface,
							int which) {
						if (dialog.getCheckBoxBehavior() != null
								&& dialog.getCheckBoxBehavior().isVisible()) {
							if (dialog.getCheckBoxView().isChecked()) {
								dialogInterface.dismiss();

								if (continueClickListener != null) {
									appInfoManager.setLicenseAgreement(
											true);
									continueClickListener
											.onContinueButtonListener();
								}
							} else {
								showDisclaimerDialogWithWarning(messageData);
							}
						} else {
							dialogInterface.dismiss();
							appInfoManager
									.setLicenseAgreement(true);
							continueClickListener.onContinueButtonListener();
						}
					}

				});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				context.finish();
			}
		});
		// The checkbox behavior is attached only when visible, which is what the click handler's
		// null-and-visible test depends on.
		if (messageData.getCheckBoxBehavior().isVisible()) {
			dialog.setCheckBoxBehavior(messageData.getCheckBoxBehavior()
					.setParentPath(Constants.getBookmarkImagesPath()));
		}

		dialog.show();

	}

	/**
	 * Builds the same disclaimer with an extra warning text styled from the configuration. Each
	 * unchecked press builds it again. Checking the box hides the warning and unchecking shows it.
	 */
	private void showDisclaimerDialogWithWarning(final MessageDialog bhv) {

		final CustomDialog dialog = new CustomDialog(context);
		dialog.setContentAsHtml(true);
		dialog.setBgColor(bhv.getBgColor());
		dialog.setTitle(bhv.getTitle().getText());
		dialog.setHtmlPage(Constants.getDiaclaimerHtmlFilePath()+File.separator+"popup.html");
		final TextView warning = new TextView(context);

		bhv.getWarningMessageBehavior().apply(warning);

		dialog.setAdditionalView(warning);

		dialog.setButton(DialogInterface.BUTTON_POSITIVE, bhv.getButtons()[0]
				.getText(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				if (dialog.getCheckBoxView().isChecked()) {
					dialogInterface.dismiss();

					if (continueClickListener != null) {
						appInfoManager
								.setLicenseAgreement(true);
						continueClickListener.onContinueButtonListener();
					}
				} else {
					showDisclaimerDialogWithWarning(bhv);
				}

			}

		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				context.finish();
			}
		});

		if (bhv.getCheckBoxBehavior() != null) {
			dialog.setCheckBoxBehavior(bhv.getCheckBoxBehavior()
					.setParentPath(Constants.getBookmarkImagesPath()));
			dialog.setCheckedChangedListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						warning.setVisibility(View.GONE);
					} else {
						warning.setVisibility(View.VISIBLE);
					}

				}
			});
		}

		dialog.show();
		
	}

	/**
	 * Unpacks the password-protected resource archive into the base resource path off the UI
	 * thread and reports progress to the dialog. In normal mode the asset goes through a temporary
	 * resources.zip under external storage's .temp folder, which is deleted afterwards.
	 */
	private class UnzipExeternalData extends AsyncTask<Integer, Long, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			if (isCancelled()) {
				return false;
			}

			boolean fileExists = false;
			UnzipWithPassword uzwp = new UnzipWithPassword(context);

			if (Constants.TEST_MODE) {
				fileExists = uzwp.unzipDataWithPassword(testModeResource,
						Constants.getBaseResoursePath(),
						"bbi",
						new ProgressListener() {

							@Override
							public void onProgress(long done, long total) {
								publishProgress(done, total);
								// Marks the data as extracted as soon as progress reaches the
								// total, for example 500 of 500; a total of 0 marks it on the
								// first report.
								if (done >= total) {
									appInfoManager.setDataExtracted(true);
								}

							}
						});
				
					
			} else {

				fileExists = uzwp
						.unzipDataWithPassword(
								resource,
								Environment.getExternalStorageDirectory()
										+ File.separator + ".temp"
										+ File.separator + "resources.zip",
								Constants.getBaseResoursePath(),
								"bbi",
								new ProgressListener() {

									@Override
									public void onProgress(long done, long total) {
										publishProgress(done, total);
										if (done >= total) {
											appInfoManager
													.setDataExtracted(true);
										}
									}
								});

				File sourcePAth = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ ".temp"
						+ File.separator
						+ "resources.zip");
				// The file is deleted before its folder because File.delete removes only empty
				// directories.
				sourcePAth.delete();
				File delpath = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ ".temp");
				delpath.delete();
			}

			// The extracted flag follows the unzip result, so a failed unzip is retried on the
			// next launch.
			appInfoManager.setDataExtracted(fileExists);
			return fileExists;
		}

		/**
		 * Runs whether or not the unzip succeeded. It copies the asset files, loads the initial
		 * data, continues when there is no button, turns on the auto-backup flag in the temporary
		 * database and records the current app version.
		 */
		@Override
		protected void onPostExecute(Boolean fileExists) {
			super.onPostExecute(fileExists);

			dismissProgress();
			copyAssetFilesToInternalStorage(getActivity());

			Constants.initInitialData(getActivity());

			if (!splashButton) {
				if (continueClickListener != null) {
					continueToApp();
				}
			}
			tempdataManager = new TemporaryDataManager(context);
			tempdataManager.connectDB();
			tempdataManager.setBoolean("is_auto_backup", true);
			tempdataManager.closeDB();
			appInfoManager.updateAppVersion();
		}

		/**
		 * Multilingual builds use the device language when it is available, otherwise the
		 * configured default; single-language builds always use the default.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (Constants.isMultilingual) {
				if (base
						.isLanguageAvailable(Locale.getDefault().getLanguage())) {
					showProgressDialog(getPleaseWaitMsg(Locale.getDefault()
							.getLanguage()));
				} else {
					showProgressDialog(getPleaseWaitMsg(base
							.getDefaultLanguage()));
				}

			} else {

				showProgressDialog(getPleaseWaitMsg(base.getDefaultLanguage()));
			}
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			// values[0] is done and values[1] is total, in the order given to publishProgress.
			updateProgress(values[0], values[1]);
			super.onProgressUpdate(values);
		}
	}

	/**
	 * The match ignores case and knows two codes: de gives the German text, while any other code,
	 * such as fr, gives the English one.
	 */
	private String getPleaseWaitMsg(String languageCode) {
		if (languageCode.equalsIgnoreCase("EN")) {

			return getResources().getString(R.string.EN_please_wait);

		} else if (languageCode.equalsIgnoreCase("DE")) {

			return getResources().getString(R.string.DE_please_wait);

		} else {

			return getResources().getString(R.string.EN_please_wait);
		}
	}

	/**
	 * Progress dialog with done and total values for the resource unzip, separate from the spinner
	 * used for the expansion unzip.
	 */
	com.brimemex.dialog.ProgressDialog progressDiag;

	private void showProgressDialog(String message) {
		progressDiag = new com.brimemex.dialog.ProgressDialog(getActivity(), message);
		progressDiag.show();
	}

	private void updateProgress(long done, long total) {
		if (progressDiag != null) {
			progressDiag.UpdateProgress(done, total);
		}
	}

	private void dismissProgress() {
		if (progressDiag != null) {
			progressDiag.dismiss();
		}
	}

	@Override
	public void onPause() {
		// Orientation goes back to the sensor whenever the fragment pauses, even if the splash is
		// still showing.
		context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		super.onPause();
	}

	@Override
	public void onStop() {

		super.onStop();
		// Cleared on stop so the rest of the app no longer treats the splash as visible.
		com.brimemex.appbehavior.Constants.splashVisible = false;
	}

	/**
	 * Copies every entry of the expansion zip into the .temp folder under the expansion root, then
	 * starts the resource unzip only when the copy succeeded.
	 */
	private class UnzipExpansionData extends AsyncTask<Integer, Long, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showIndeterminateProgress(getPleaseWaitMsg(Locale.getDefault()
					.getLanguage()));

			newFolder = new File(expPathValidator.getRoot() + "/.temp");
			if (!newFolder.exists()) {
				newFolder.mkdir();
			}
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			try {

				ZipFile zipfile = new ZipFile(expPathValidator
						.getExpansionPath());
				Enumeration<? extends ZipEntry> en = zipfile.entries();
				// The canonical temp path ends with a separator, so an entry such as ../x
				// resolving outside .temp is skipped, and a sibling folder such as .temp2 does not
				// pass the prefix test.
				String tempDirPath = new File(expPathValidator.getRoot()
						.toString() + "/.temp").getCanonicalPath()
						+ File.separator;

				while (en.hasMoreElements()) {

					ZipEntry ze = en.nextElement();
					// The entry's string form is its name, appended under the .temp folder.
					File outFile = new File(expPathValidator.getRoot()
							.toString()
							+ "/.temp/"
							+ ze);
					if (!outFile.getCanonicalPath().startsWith(tempDirPath)) {
						continue;
					}
					expPathValidator.extractFile(zipfile.getInputStream(ze),
							new FileOutputStream(outFile));
				}

				zipfile.close();
			} catch (IOException e) {
				LogCatManager.printLog(e);
				// Any I/O failure stops the whole copy and reports false.
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean fileCopied) {
			super.onPostExecute(fileCopied);

			dismissIndeterminateProgress();
			// On failure only the spinner is dismissed and the splash stays.
			if (fileCopied) {
				new UnzipExeternalData().execute(0);

			}
		}

	}

	/**
	 * Platform spinner with an empty title, kept in a field so it can be dismissed later.
	 */
	public void showIndeterminateProgress(String message) {
		indeterminateProgressDialog = ProgressDialog.show(getActivity(), "",
				message);

	}

	private void dismissIndeterminateProgress() {
		if (indeterminateProgressDialog != null) {
			indeterminateProgressDialog.dismiss();
		}
	}

	/**
	 * For 1200, missing data defaults to source 1 and done 0, which tells the activity to continue
	 * with an empty argument. Source 0 restarts the app, and done 1 retries the extraction. Any
	 * exception, including missing extras, is logged and returns before the base class is called.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 1200: result of the expansion StartActivity
		if (requestCode == 1200) {

			int fromWhere = 1;
			int done = 0;
			if (data != null) {
				fromWhere = data.getExtras().getInt("fromWhere");
				done = data.getExtras().getInt("done");
			}

			try {
				if (fromWhere == 0) {

					restartApp();
				} else {

					if (fromWhere == 1) {

						if (done == 1) {

							extractPackageData();

						} else {

							continueClickListener.onContinueButtonListener("");
						}

					}
				}
			} catch (Exception e) {
				LogCatManager.printLog(e);
				return;
			}

		} else if (requestCode == 500) {
			// 500: the language package, which OnRequestDownloader has unpacked. On success the
			// start goes on as after unpacking the bundled data; else the download is offered
			// again (MainActivity's 500 handler needs the strings its start has not loaded yet).
			try {
				if (resultCode == 1) {
					// Marking the data extracted and recording the version first lets
					// extractPackageData take its already-extracted branch instead of looking for
					// the archive again.
					appInfoManager.setDataExtracted(true);
					appInfoManager.updateAppVersion();
					extractPackageData();
				} else {
					giveDownloadMessagePopup();
				}
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Relaunches the package's launch activity with CLEAR_TOP, asking for no transition animation.
	 */
	void restartApp() {

		Intent mStartActivity = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		getActivity().overridePendingTransition(0, 0);
		mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().overridePendingTransition(0, 0);
		getActivity().startActivity(mStartActivity);

	}

	/**
	 * Intentionally empty, so the splash adds nothing to the history.
	 */
	@Override
	public void saveInHistory() {

	}
}
