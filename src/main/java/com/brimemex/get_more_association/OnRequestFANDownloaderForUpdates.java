/*
 * Downloads a list of items one after another, unzips each into a device folder and records the
 * update time in the home screen database, all inside a non-cancelable dialog. onCreateView
 * inflates the layout and styles the views. setInitConfig then reads the arguments, including the
 * item list, the view type and the destination path, and starts the first download through
 * analyseSDCard. AndroidNetworking progress callbacks feed setDownloadUI and logStatus. Each
 * completed download is unzipped, then the index advances to the next item, or the host activity
 * is notified and the dialog closes. The host activity must implement OnGuidelineDownloadComplete,
 * because onAttach casts it to that type.
 */
package com.brimemex.get_more_association;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.guideline_update.DownloadFileManager;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.brimemex.infoview.TemporaryDataManager;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
@SuppressWarnings("serial")
public class OnRequestFANDownloaderForUpdates extends DialogFragment implements InitMathodsInterface {

	private Activity mActivity;

	private DownloadManager dm;
	private final boolean maintainLog = true;
	private DownloadFileManager fileManager;
	/**
	 * 50 * 1024 * 1024 = 52,428,800 bytes, and the free space must be strictly greater than this
	 * before a download starts.
	 */
	public static long minimumSize = 50 * 1024 * 1024;
	DownloadFileManager downloadFileManager;
	private HomeScreenDatabaseHandler guidelineDatabaseHandler;
	private TemporaryDataManager tempdataManager;
	com.brimemex.appbehavior.DownloadViewBehaviour downloadViewBehaviour;

	/**
	 * Set to true in the TemporaryDataManager store each time setInitConfig runs.
	 */
	public static final String isRequstedGuidelineDownloadedKey = "isRequstedGuidelineDownloaded";
	ArrayList<DownloadItemInfo> downloadItemInfoList;
	/**
	 * Argument keys read in setInitConfig; the item list under this key is required, because
	 * setInitConfig reads it without a null check.
	 */
	public static final String GUIDELINE_DOWNLOAD_ITEM_LIST = "guideline_download_item_list";
	public static final String DOWNLOAD_VIEW_TYPE = "download_view_type";
	public static final String DOWNLOAD_TYPE = "download_type";
	public static final int RETRY = 10;
	/**
	 * Set by stopANDownload and read in onError, so a cancel does not show the connection message;
	 * onError resets it to false.
	 */
	boolean cancelled;
	boolean downloading;
	/**
	 * Tag shared by downloadNow and stopANDownload, so the cancel call reaches the running
	 * request.
	 */
	String DOWNLOAD_REQUEST_TAG = "DOWNLOAD_FI_SERVER";
	public static final String DOWNLOAD_VIEW_USER_MESSAGE = "download_view_user_message";
	public static final String DEVICE_DESTINATION_FILE_PATH = "device_destination_file_path";
	private String downloadviewMessage;
	private String deviceDestinationFilePath;

	private RelativeLayout rl_downloadViewTopBar;
	private TextView txtHeader, txtDownloadState, txtDCName, txtDPercentage, txtDCDataTran, txtDCDatasize, txtInternetStatus, internetText, txtCurrentDataTransferHeader, txtTotalDataTransferHeader;
	private LinearLayout llDownloadView;
	private Button btnPause;
	private ProgressBar pbarDProgress;
	/**
	 * 0 routes status text into the progress dialog and 1 fills the inline views; logStatus
	 * ignores any other value.
	 */
	private int downloadviewType;
	ProgressDialog progressdialog;
	/**
	 * Percentage from 0 to 100, computed in setDownloadUI and shown by logStatus.
	 */
	private float progress;
	private String downloadingchapter;
	private int downloadType;
	private String datatransferred;
	private String datasize;
	private String appLanguage;
	private boolean internetStatus;
	/**
	 * Index into downloadItemInfoList of the item being downloaded; it advances only after that
	 * item has been unzipped.
	 */
	int itemToDownload = 0;
	OnGuidelineDownloadComplete onGuidelineDownloadComplete;

	/**
	 * Keeps the dialog in progressdialog so quitProgress and logStatus can reach it later.
	 */
	public void showProgress(int resourceID) {
		progressdialog = ProgressDialog.show(mActivity, "", getString(resourceID));
	}

	public void showProgress(String message) {
		progressdialog = ProgressDialog.show(mActivity, "", message);
	}

	/**
	 * Does nothing when no dialog is showing; an exception from dismiss is swallowed.
	 */
	public void quitProgress() {
		if (progressdialog != null && progressdialog.isShowing()) {
			try {
				progressdialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Starts the current item only when fileManager reports an SD card and enough free bytes. The
	 * spinner is closed right away because the download runs asynchronously and its callbacks
	 * drive the UI from then on.
	 */
	public void analyseSDCard() {

		showProgress(downloadViewBehaviour.getAnalyseSDCardMessage());

		if (fileManager.isHavingSDCard() && fileManager.getAvailableBytes() > minimumSize) {
			downloadNow(downloadItemInfoList.get(itemToDownload));
		}
		quitProgress();
	}

	public OnRequestFANDownloaderForUpdates() {

	}

	@SuppressLint("NewApi")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fills the fields that onCreate, onCreateView and setInitConfig fall back from when
		// mActivity is still null.
		mActivity = getActivity();
		guidelineDatabaseHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
		// Throws ClassCastException if the host activity does not implement
		// OnGuidelineDownloadComplete.
		onGuidelineDownloadComplete = (OnGuidelineDownloadComplete) getActivity();
	}

	private void downloadNow(final DownloadItemInfo downloadItem) {
		// The file is saved under the item's guidelineID in getDownloadDirectory, and unzipData
		// rebuilds the same path to find it.
		AndroidNetworking.download(downloadItem.onlineDataDownloadPath, getDownloadDirectory().getPath(), downloadItem.guidelineID).setTag(DOWNLOAD_REQUEST_TAG).setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
			@Override
			public void onProgress(long bytesDownloaded, long totalBytes) {
				// State 0 selects the branch of setDownloadUI that converts the byte counts into
				// MB text and a percentage.
				setDownloadUI(bytesDownloaded, 0, downloadItem.guidelineName, totalBytes, true);
			}
		}).startDownload(new DownloadListener() {
			@Override
			public void onDownloadComplete() {
				quitProgress();
				unzipData();
				// An item that could not be unzipped ends the run as a failed download does.
				if (downloadItemInfoList.get(itemToDownload).downloaded_state != 1) {
					try {
						dismiss();
					} catch (Exception e) {
					}
					Constants.showOkButtonText(downloadViewBehaviour.getDwngNotDoneSuccessfullyMsg(), mActivity);
					return;
				}

				// With three items, finishing index 2 makes itemToDownload 3, which is not below
				// size 3, so the host is notified instead of starting another download.
				itemToDownload++;
				if (itemToDownload < downloadItemInfoList.size()) {
					analyseSDCard();
				}
				else {
					onGuidelineDownloadComplete.notifyGuidelineDownloadCompletion(false);
					try {
						dismiss();
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onError(ANError error) {
				quitProgress();
				try {
					dismiss();
				} catch (Exception e) {
				}

				// AndroidNetworking puts the HTTP status in the error code when the server
				// answered and leaves it 0 for connection, parse or cancel errors.
				if (error.getErrorCode() != 0) {
					// received error from server
					Constants.showOkButtonText(downloadViewBehaviour.getServerBusyMessage(), mActivity);
				}
				else {
					// error.getErrorDetail() : connectionError, parseError, requestCancelledError
					if (!cancelled) {
						Constants.showOkButtonText(downloadViewBehaviour.getInternetNotAvailableMsg(), mActivity);
					}
					else {
						// Cleared so that a later real failure shows its message again.
						cancelled = false;
					}
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Creates downloadViewBehaviour and applies its colors, sizes and fonts to each view;
	 * setInitConfig relies on both the behaviour and pbarDProgress being set here.
	 */
	public void initializeViews(View rootView) {
		try {
			downloadViewBehaviour = new com.brimemex.appbehavior.DownloadViewBehaviour();

		} catch (ResourceNotFoundOrCorruptException e) {
			e.printStackTrace();
		}

		llDownloadView = (LinearLayout) rootView.findViewById(R.id.llDownloadView);
		llDownloadView.setBackgroundColor(downloadViewBehaviour.getDownloadViewBackgroundColor()[0]);

		rl_downloadViewTopBar = (RelativeLayout) rootView.findViewById(R.id.rl_downloadViewTopBar);
		txtHeader = (TextView) rootView.findViewById(R.id.txtHeader);
		downloadViewBehaviour.getHeaderTextBehavior().apply(rl_downloadViewTopBar, txtHeader);

		txtDownloadState = (TextView) rootView.findViewById(R.id.txtDownload);
		downloadViewBehaviour.getStatusTextBehavior().apply(txtDownloadState);

		txtDCName = (TextView) rootView.findViewById(R.id.txtDCName);
		txtDCName.setText(downloadViewBehaviour.getDownloadingContentText());
		txtDCName.setTextColor(downloadViewBehaviour.getDownloadingContentTextColor());
		txtDCName.setTextSize(downloadViewBehaviour.getDownloadingContentTextSize());
		txtDCName.setTypeface(Typeface.create(downloadViewBehaviour.getDownloadingContentTextFontFamily(), Typeface.NORMAL));

		txtDPercentage = (TextView) rootView.findViewById(R.id.txtDTPercentage);
		txtDPercentage.setText(downloadViewBehaviour.getDownloadingProgressBarText());
		txtDPercentage.setTextColor(downloadViewBehaviour.getDownloadingProgressBarTextColor());
		txtDPercentage.setTextSize(downloadViewBehaviour.getDownloadingProgressBarTextSize());
		txtDPercentage.setTypeface(Typeface.create(downloadViewBehaviour.getDownloadingProgressBarTextFontFamily(), Typeface.NORMAL));

		pbarDProgress = (ProgressBar) rootView.findViewById(R.id.pbarDProgress);
		// Both clip layers of pro_bar get the same color; SRC_IN keeps each layer's shape and
		// replaces its color.
		LayerDrawable layerDrawable = (LayerDrawable) this.getResources().getDrawable(R.drawable.pro_bar);
		ClipDrawable progress2 = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
		progress2.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(), PorterDuff.Mode.SRC_IN);
		ClipDrawable progress1 = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
		progress1.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(), PorterDuff.Mode.SRC_IN);
		pbarDProgress.setProgressDrawable(layerDrawable);

		txtCurrentDataTransferHeader = (TextView) rootView.findViewById(R.id.txtCurrentDataTransferHeader);
		txtDCDataTran = (TextView) rootView.findViewById(R.id.txtCurrentDataTransferredSize);
		downloadViewBehaviour.getCurrentSizeTextBehavior().apply(txtCurrentDataTransferHeader, txtDCDataTran);

		txtTotalDataTransferHeader = (TextView) rootView.findViewById(R.id.txtTotalDataTransferHeader);
		downloadViewBehaviour.getTotalSizeTextBehavior().apply(txtTotalDataTransferHeader);

		txtDCDatasize = (TextView) rootView.findViewById(R.id.txtTotalDataTransferSize);
		downloadViewBehaviour.getTotalFileTextBehavior().apply(txtDCDatasize);

		internetText = (TextView) rootView.findViewById(R.id.txtInternetConectionHeader);
		downloadViewBehaviour.getTotalFileTextBehavior().apply(internetText);

		btnPause = (Button) rootView.findViewById(R.id.btnPause);
		// The pause button cancels the whole run and closes the dialog through stopANDownload;
		// there is no resume.
		btnPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopANDownload();
			}
		});

		txtInternetStatus = (TextView) rootView.findViewById(R.id.txtInternetStatus);
		downloadViewBehaviour.getTotalFileTextBehavior().apply(txtInternetStatus);

	}

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isAppRestarted = false;
		// When the fragment is created without onAttach having set mActivity, the context stored
		// in Constants is used instead.
		if (mActivity == null) {
			mActivity = Constants.downloadingContext;
		}
		fileManager = new DownloadFileManager(mActivity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// requestFeature must run before the dialog's content is set, so the title bar is removed
		// here, before the dialog is shown.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mActivity == null) {
			mActivity = Constants.downloadingContext;
		}
		LayoutInflater inflate = mActivity.getLayoutInflater();

		View rootView = inflate.inflate(R.layout.download_view_manager, container, false);

		// init must run before setInitConfig, which uses the views and downloadViewBehaviour and
		// starts the first download.
		init(rootView);
		setDrawConfig();
		setInitConfig();
		setEvents();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Blocks the back button, so the dialog closes only through the pause button, completion
		// or an error.
		setCancelable(false);
	}

	/**
	 * Unzips the current item into deviceDestinationFilePath. On success it sets downloaded_state
	 * to 1, which onDownloadComplete checks, and stores the current epoch milliseconds as the
	 * item's update status in the database.
	 */
	public void unzipData() {

		txtDownloadState.setText("Daten werden entzippt");

		File downloadedFile = new File(getDownloadDirectory(), downloadItemInfoList.get(itemToDownload).guidelineID);

		downloadFileManager = new DownloadFileManager(mActivity);
		if (fileManager.unzipGuidelineData(downloadedFile.getPath(), deviceDestinationFilePath)) {
			downloadItemInfoList.get(itemToDownload).downloaded_state = 1;

			if (guidelineDatabaseHandler == null) {
				guidelineDatabaseHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
			}
			guidelineDatabaseHandler.changeUpdateDownloadStatus(downloadItemInfoList.get(itemToDownload).guidelineID, String.valueOf(System.currentTimeMillis()));

			downloadedFile.delete();
		}
		// The zip is deleted whether or not unzipping succeeded, as a zip that failed once cannot
		// be unzipped on a later try either.
		downloadedFile.delete();

	}

	/**
	 * Prefers the app-specific external Downloads folder and uses internal storage when
	 * getExternalFilesDir returns null. downloadNow and unzipData both call this method, so they
	 * agree on the path.
	 */
	private File getDownloadDirectory() {
		File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		return dir != null ? dir : mActivity.getFilesDir();
	}

	@Override
	public void init(View rootView) {
		initializeViews(rootView);
	}

	@Override
	public void setEvents() {

	}

	@Override
	public void setInitConfig() {
		if (mActivity == null) {
			mActivity = getActivity();

		}
		Bundle args = getArguments();
		// Unchecked cast from the Serializable argument; the list's order decides the order of the
		// downloads.
		downloadItemInfoList = (ArrayList<DownloadItemInfo>) args.getSerializable(GUIDELINE_DOWNLOAD_ITEM_LIST);
		if (mActivity == null) {
			mActivity = Constants.downloadingContext;
		}

		if (tempdataManager == null) {
			tempdataManager = new TemporaryDataManager(mActivity);

		}
		// The database is opened only for this single write and closed right after it.
		tempdataManager.connectDB();
		tempdataManager.setBoolean(isRequstedGuidelineDownloadedKey, true);
		tempdataManager.closeDB();
		// Missing values default to 0, which makes logStatus use the progress dialog mode.
		downloadviewType = args.getInt(DOWNLOAD_VIEW_TYPE, 0);
		downloadType = args.getInt(DOWNLOAD_TYPE, 0);
		downloadviewMessage = args.getString(DOWNLOAD_VIEW_USER_MESSAGE);
		deviceDestinationFilePath = args.getString(DEVICE_DESTINATION_FILE_PATH);
		LogCatManager.printLog("Device path:" + deviceDestinationFilePath);
		// Read by setDownloadUI; the value "DE" switches decimal points to commas.
		appLanguage = AppInfoManager.getInstance(mActivity).getCurrentLanguage();
		ResourceManager.createGradientDrawable(new int[] {
				downloadViewBehaviour.getDownloadingProgressBarProgressColor()
		});
		pbarDProgress.setProgressDrawable(getResources().getDrawable(R.drawable.pro_bar));

		// Starts the download chain at itemToDownload, which is 0 for a new instance.
		analyseSDCard();

	}

	@Override
	public void setDrawConfig() {

	}

	boolean isAppRestarted;

	private void fireDownload(DownloadItemInfo item) {
	}

	/**
	 * In view type 1 it pushes the values stored by setDownloadUI into the inline views, and in
	 * type 0 it puts msg into the progress dialog. Any exception is printed and swallowed, so a
	 * failed UI update does not interrupt the download.
	 */
	public void logStatus(String msg) {
		try {

			if (downloadviewType != 0) {
				if (downloadviewType == 1) {

					// For example, progress 37.5 shows "37.50%" and moves the bar to 37.
					txtDPercentage.setText(String.format("%.2f", progress) + "%");
					pbarDProgress.setProgress((int) progress);

					if (msg != null) {
						txtDownloadState.setText(msg);
						txtDownloadState.setVisibility(View.VISIBLE);
					}
					txtDPercentage.setText(String.format("%.2f", progress) + "%");
					if (datatransferred != null) {
						txtDCDataTran.setText(datatransferred);
					}
					if (datasize != null) {
						txtDCDatasize.setText(datasize);
					}

					if (downloadingchapter != null) {
						txtDCName.setText(downloadingchapter);
						txtDCName.setVisibility(View.VISIBLE);
					}
					pbarDProgress.setProgress((int) progress);

					if (internetStatus) {
						txtInternetStatus.setText(CommonStringBehavior.getInstance().getInternetConnectedMsg());
					}
					else {
						txtInternetStatus.setText(CommonStringBehavior.getInstance().getInternetDisConnectedMsg());
					}
				}
			}
			else {
				if (progressdialog.isShowing()) {
					progressdialog.setMessage(msg);
				}
				else {
					showProgress(msg);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopANDownload() {
		// Set before the cancel call, so onError sees it when the cancelled request reports its
		// error.
		cancelled = true;
		downloading = false;

		AndroidNetworking.cancel(DOWNLOAD_REQUEST_TAG);
		onGuidelineDownloadComplete.notifyGuidelineDownloadCompletion(false);
		try {
			dismiss();
		} catch (Exception e) {
		}

	}

	/**
	 * This method sets the Progressbar UI for the current download state
	 *
	 * @param bytesTransferred         The bytes downloaded so far
	 * @param _Currentstate            The Current State of Download
	 * @param onlineDataDownloadPath   The name of the item being downloaded
	 * @param bytesTotal               The total bytes of the download
	 * @param internetconnectionStatus Whether the internet connection is available
	 */
	private void setDownloadUI(long bytesTransferred, int _Currentstate, String onlineDataDownloadPath, long bytesTotal, boolean internetconnectionStatus) {
		// Codes -1, -2, 3 and 90 only change the status message; in the shown code, downloadNow
		// always passes 0.
		pbarDProgress.setIndeterminate(false);
		switch (_Currentstate) {
			case -1:
				logStatus(downloadViewBehaviour.getServerConnectingWaitingMessage());
				break;

			case -2:
				logStatus(downloadViewBehaviour.getServerConnectingStatusMessage());
				break;
			case 3:
				logStatus(getString(R.string.verifying_data));
				break;

			case 90:
				logStatus(downloadViewBehaviour.getInternetNotAvailableMsg());
				break;

			case 0:
				downloadingchapter = onlineDataDownloadPath;
				if (downloadviewType == 1) {
					// For example, 5,242,880 bytes becomes "5.00 MB", or "5,00 MB" when the
					// language is DE.
					datatransferred = String.format("%.2f", bytesTransferred / (1024.0f * 1024.0f)) + " MB";
					datasize = String.format("%.2f", bytesTotal / (1024.0f * 1024.0f)) + " MB";

					// German uses a decimal comma
					switch (appLanguage) {
						case "DE":
							datatransferred = datatransferred.replace(".", ",");
							datasize = datasize.replace(".", ",");
							break;
					}

					// For example, 2,621,440 of 10,485,760 bytes gives 25.0; if bytesTotal is 0,
					// the float division gives NaN or infinity instead of throwing.
					progress = ((float) bytesTransferred * 100.0f) / (float) bytesTotal;
					internetStatus = internetconnectionStatus;

				}
				logStatus(downloadViewBehaviour.getDownloadingContentText());

				break;

		}
	}

}
