/*
 * Runs a non-cancellable dialog that downloads a serialized list of items one by one through
 * AndroidNetworking, unzips each into a destination folder and notifies the hosting activity.
 * onCreateView styles the views, then setInitConfig reads the arguments bundle and analyseSDCard
 * starts the first item. After each download the file is unzipped from the public Downloads
 * folder; itemToDownload then advances and analyseSDCard starts the next, until the list ends or
 * an unzip fails. Progress callbacks go through setDownloadUI into fields that logStatus writes to
 * the views, and the pause button cancels the request by its tag.
 */
package com.brimemex.get_more_association;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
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

public class OnRequestFANDownloaderForFI extends DialogFragment implements
		InitMathodsInterface {

	/**
	 * Keys of the arguments bundle read in setInitConfig; the view type picks how logStatus
	 * reports progress, 0 through the progress dialog and 1 through the inline bar and texts.
	 */
	public static final String DOWNLOAD_VIEW_TYPE = "download_view_type";

	public static final String DOWNLOAD_VIEW_USER_MESSAGE = "download_view_user_message";

	/**
	 * Folder the downloaded archive is unpacked into by unzipData.
	 */
	public static final String DEVICE_DESTINATION_FILE_PATH = "device_destination_file_path";

	public static final String DOWNLOAD_TYPE = "download_type";

	/**
	 * Holds a serializable ArrayList of DownloadItemInfo, fetched strictly in list order.
	 */
	public static final String GUIDELINE_DOWNLOAD_ITEM_LIST = "guideline_download_item_list";

	/**
	 * Written as true to TemporaryDataManager each time setInitConfig runs, before any download
	 * starts.
	 */
	public static final String isRequstedGuidelineDownloadedKey = "isRequstedGuidelineDownloaded";

	private Activity mActivity;

	private TemporaryDataManager tempdataManager;

	/**
	 * minimum free space (50 MB) required before a download is started
	 */
	public static long minimumSize = 50 * 1024 * 1024;

	private String deviceDestinationFilePath;

	DownloadFileManager downloadFileManager;

	private Button btnPause;
	/**
	 * Created in onCreate; answers the SD card and free space checks in analyseSDCard and does the
	 * unzipping in unzipData.
	 */
	private DownloadFileManager fileManager;
	/**
	 * Set by stopANDownload so the error callback caused by the cancel, arriving with code 0,
	 * shows no no-internet message; onError clears it again.
	 */
	boolean cancelled;

	public static final int RETRY = 10;


	/**
	 * Last formatted sizes and item name stored by setDownloadUI and shown by logStatus; each
	 * stays null until the first progress tick fills it.
	 */
	private String datasize,datatransferred,downloadingchapter;

	private TextView txtDCName, txtDCDataTran, txtDCDatasize, txtDPercentage,
			txtDownloadState, txtInternetStatus;

	private LinearLayout llDownloadView;

	private RelativeLayout rl_downloadViewTopBar;

	private TextView txtHeader, txtTotalDataTransferHeader,
			txtCurrentDataTransferHeader;

	private ProgressBar pbarDProgress;

	ProgressDialog progressdialog;


	private int downloadviewType,downloadType;

	private String downloadviewMessage;

	/**
	 * Percent of the current item computed in setDownloadUI and written to the bar as an int.
	 */
	private float progress;

	private TextView  internetText;

	boolean isAppRestarted;

	private String appLanguage;

	private boolean internetStatus;

	private final boolean maintainLog = true;

	ArrayList<DownloadItemInfo> downloadItemInfoList;

	/**
	 * The host activity, cast in onAttach; it is notified after each item, on error and on cancel.
	 */
	OnFIDownloadComplete onFIDownloadComplete;
	BroadcastReceiver ondownloadComplete;

	private DownloadManager dm;

	com.brimemex.appbehavior.DownloadViewBehaviour downloadViewBehaviour;



	/**
	 * Tag given to every request so stopANDownload can cancel the running download with
	 * AndroidNetworking.cancel.
	 */
	String DOWNLOAD_REQUEST_TAG = "DOWNLOAD_FI_SERVER";
	/**
	 * Index into downloadItemInfoList of the item being fetched; it advances only after a
	 * successful unzip.
	 */
	int itemToDownload = 0;

	public void showProgress(int textId) {
		progressdialog = ProgressDialog.show(mActivity, "",
				getString(textId));

	}

	public void showProgress(String msgText) {

		progressdialog = ProgressDialog.show(mActivity, "", msgText);

	}

	/**
	 * Errors from dismiss are ignored so network callbacks that close the spinner never throw from
	 * here.
	 */
	public void quitProgress() {
		if (progressdialog != null)
			if (progressdialog.isShowing()) {
				try {
					progressdialog.dismiss();
				} catch (Exception e) {
				}

			}
	}

	/**
	 * Starts the current item only when an SD card is present and more than minimumSize bytes are
	 * free; otherwise no download is started and the dialog stays open. The spinner closes right
	 * after, because downloadNow only queues the request and returns.
	 */
	public void analyseSDCard() {


		showProgress(downloadViewBehaviour.getAnalyseSDCardMessage());
			if (fileManager.isHavingSDCard()) {

				if (fileManager.getAvailableBytes() > minimumSize) {

					downloadNow(downloadItemInfoList.get(itemToDownload));
				}
			}

		quitProgress();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = getActivity();
		// Throws ClassCastException if the host activity does not implement OnFIDownloadComplete.
		onFIDownloadComplete = (OnFIDownloadComplete) getActivity();

	}

	private void downloadNow(final DownloadItemInfo downloadItem) {

		// Saves into the public Downloads directory with the item's guidelineID as file name;
		// unzipData rebuilds the same path to find it.
		AndroidNetworking.download(downloadItem.onlineDataDownloadPath,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(),downloadItem.guidelineID)
				.setTag(DOWNLOAD_REQUEST_TAG)
				.setPriority(Priority.MEDIUM)
				.build()
				.setDownloadProgressListener(new DownloadProgressListener() {
					@Override
					public void onProgress(long bytesDownloaded, long totalBytes) {
						// Message code 0 is the progress case in setDownloadUI that stores sizes
						// and percent.
						setDownloadUI(bytesDownloaded, 0, downloadItem.guidelineName, totalBytes, true);
					}
				})
				.startDownload( new DownloadListener() {
					@Override
					public void onDownloadComplete() {
						quitProgress();
						boolean isFileUnzipped = unzipData();
						// The host is notified after every item, not only the last, and before the
						// unzip result is checked.
						onFIDownloadComplete.notifyFIDownloadCompletion(false);
						// An item that could not be unzipped ends the run as a failed download does.
						if(!isFileUnzipped){
							try{
								dismiss();
							}catch(Exception e){
							}
							Constants.showOkButtonText(downloadViewBehaviour.getDwngNotDoneSuccessfullyMsg(), mActivity);
							return;
						}
						// Moves on only after a successful unzip: with three items, indexes 0, 1
						// and 2 each pass through analyseSDCard, and after index 2 the index
						// equals the size, so the dialog closes.
						itemToDownload++;
						if(itemToDownload<downloadItemInfoList.size()){
							analyseSDCard();
						}else{
							try{
								dismiss();
							}catch(Exception e){
							}

						}

					}
					@Override
					public void onError(ANError error) {
						quitProgress();
						onFIDownloadComplete.notifyFIDownloadCompletion(false);
						try{
							dismiss();
						}catch(Exception e){
						}
						// A non-zero code comes from a server response; code 0 covers connection
						// failures and cancellation, which the cancelled flag tells apart.
						if(error.getErrorCode() != 0) {
							Constants.showOkButtonText(downloadViewBehaviour.getServerBusyMessage(), mActivity);
						} else {
							if(!cancelled) {
								Constants.showOkButtonText(downloadViewBehaviour.getInternetNotAvailableMsg(), mActivity);
							} else {
								// Clearing the flag lets a later connection failure show the
								// no-internet message again.
								cancelled = false;
							}
						}
					}
				});


	}


	private void fireDownload(DownloadItemInfo downloadItemInfo) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	

	/**
	 * Must run before setInitConfig, which uses downloadViewBehaviour and pbarDProgress assigned
	 * here.
	 */
	public void initializeViews(View view) {

		try {
			downloadViewBehaviour = new com.brimemex.appbehavior.DownloadViewBehaviour();
		} catch (ResourceNotFoundOrCorruptException e) {
			e.printStackTrace();
		}

		llDownloadView = (LinearLayout) view.findViewById(R.id.llDownloadView);
		llDownloadView.setBackgroundColor(downloadViewBehaviour
				.getDownloadViewBackgroundColor()[0]);
		rl_downloadViewTopBar = (RelativeLayout) view
				.findViewById(R.id.rl_downloadViewTopBar);
		txtHeader = (TextView) view.findViewById(R.id.txtHeader);
		downloadViewBehaviour.getHeaderTextBehavior().apply(
				rl_downloadViewTopBar, txtHeader);

		txtDownloadState = (TextView) view.findViewById(R.id.txtDownload);
		downloadViewBehaviour.getStatusTextBehavior().apply(txtDownloadState);

		txtDCName = (TextView) view.findViewById(R.id.txtDCName);
		txtDCName.setText(downloadViewBehaviour.getDownloadingContentText());
		txtDCName.setTextColor(downloadViewBehaviour
				.getDownloadingContentTextColor());
		txtDCName.setTextSize(downloadViewBehaviour
				.getDownloadingContentTextSize());
		txtDCName.setTypeface(Typeface.create(downloadViewBehaviour
				.getDownloadingContentTextFontFamily(), Typeface.NORMAL));

		txtDPercentage = (TextView) view.findViewById(R.id.txtDTPercentage);
		txtDPercentage.setText(downloadViewBehaviour
				.getDownloadingProgressBarText());
		txtDPercentage.setTextColor(downloadViewBehaviour
				.getDownloadingProgressBarTextColor());
		txtDPercentage.setTextSize(downloadViewBehaviour
				.getDownloadingProgressBarTextSize());
		txtDPercentage.setTypeface(Typeface.create(downloadViewBehaviour
				.getDownloadingProgressBarTextFontFamily(), Typeface.NORMAL));

		pbarDProgress = (ProgressBar) view.findViewById(R.id.pbarDProgress);
		// Both the progress and secondaryProgress layers of the pro_bar layer list get the same
		// colour; SRC_IN keeps each layer's shape and replaces its colour.
		LayerDrawable progressBarLayerDrawable = (LayerDrawable) getResources()
				.getDrawable(R.drawable.pro_bar);

		ClipDrawable progressbar = ((ClipDrawable) progressBarLayerDrawable
				.findDrawableByLayerId(android.R.id.secondaryProgress));
		progressbar.setColorFilter(downloadViewBehaviour
				.getDownloadingProgressBarProgressColor(),
				PorterDuff.Mode.SRC_IN);

		progressbar = ((ClipDrawable) progressBarLayerDrawable
				.findDrawableByLayerId(android.R.id.progress));
		progressbar.setColorFilter(downloadViewBehaviour
				.getDownloadingProgressBarProgressColor(),
				PorterDuff.Mode.SRC_IN);

		pbarDProgress.setProgressDrawable(progressBarLayerDrawable);

		txtCurrentDataTransferHeader = (TextView) view
				.findViewById(R.id.txtCurrentDataTransferHeader);
		txtDCDataTran = (TextView) view
				.findViewById(R.id.txtCurrentDataTransferredSize);

		downloadViewBehaviour.getCurrentSizeTextBehavior().apply(
				txtCurrentDataTransferHeader, txtDCDataTran);

		txtTotalDataTransferHeader = (TextView) view
				.findViewById(R.id.txtTotalDataTransferHeader);
		downloadViewBehaviour.getTotalSizeTextBehavior().apply(
				txtTotalDataTransferHeader);

		txtDCDatasize = (TextView) view
				.findViewById(R.id.txtTotalDataTransferSize);
		downloadViewBehaviour.getTotalFileTextBehavior().apply(txtDCDatasize);

		internetText = (TextView) view
				.findViewById(R.id.txtInternetConectionHeader);
		downloadViewBehaviour.getTotalFileTextBehavior().apply(
				internetText);

		btnPause = (Button) view.findViewById(R.id.btnPause);

		
		// The pause button stops the download outright and closes the dialog; see stopANDownload.
		btnPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				stopANDownload();
			}

		});

		txtInternetStatus = (TextView) view
				.findViewById(R.id.txtInternetStatus);
		downloadViewBehaviour.getTotalFileTextBehavior().apply(
				txtInternetStatus);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAppRestarted = false;
		
		
		// Falls back to Constants.downloadingContext when onAttach has not supplied an activity,
		// since DownloadFileManager is built from it.
		if(mActivity==null){
			mActivity = Constants.downloadingContext;
			
		}
		
		fileManager = new DownloadFileManager(mActivity);
		
	     
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The no-title feature has to be requested before the dialog content is set, so it is done
		// here, before the view is attached.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Together with setCancelable(false) in onViewCreated, neither an outside touch nor back
		// closes the dialog; only the pause button, an error or the end of the list do.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		

		if(mActivity==null){
			mActivity = Constants.downloadingContext;	
		}
		// The calls below run in this order because setInitConfig needs the views from init and at
		// once starts the first download.
		View v = mActivity.getLayoutInflater().inflate(
				R.layout.download_view_manager, container, false);

		init(v);

		setDrawConfig();

		setInitConfig();

		setEvents();

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setCancelable(false);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}
	
	/**
	 * Returns whether the current item's archive unpacked into deviceDestinationFilePath; on
	 * success the item's downloaded_state becomes 0. The file in Downloads is deleted either way.
	 */
	public boolean unzipData(){
		txtDownloadState.setText("Daten werden entzippt");

		File downladedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
				File.separator + downloadItemInfoList.get(itemToDownload).guidelineID);
		downloadFileManager  = new DownloadFileManager(mActivity);
		boolean isFileUnzipped = fileManager.unzipGuidelineData(downladedFile.getPath(),deviceDestinationFilePath);
		if(isFileUnzipped){
			downloadItemInfoList.get(itemToDownload).downloaded_state = 0;
			downladedFile.delete();

		}

		downladedFile.delete();
		return isFileUnzipped;
	}

	@Override
	public void init(View view) {

		initializeViews(view);
	}

	@Override
	public void setDrawConfig() {

	}

	@Override
	public void setInitConfig() {

		if (mActivity == null)
			mActivity = getActivity();

		// The caller must have set the arguments; the item list, view type, download type, message
		// and destination path all come from them.
		Bundle smBundle = getArguments();

		downloadItemInfoList = (ArrayList<DownloadItemInfo>) smBundle
				.getSerializable(GUIDELINE_DOWNLOAD_ITEM_LIST);

		if (mActivity == null) {
			mActivity = Constants.downloadingContext;
		}
		// The flag is written and the connection closed right away, so no database handle stays
		// open during the download.
		if(tempdataManager==null)
			tempdataManager = new TemporaryDataManager(mActivity);
		
		tempdataManager.connectDB();
		tempdataManager.setBoolean(isRequstedGuidelineDownloadedKey, true);
		tempdataManager.closeDB();
		
		// Missing view and download types default to 0, the progress dialog style.
		downloadviewType = smBundle.getInt(DOWNLOAD_VIEW_TYPE, 0);
		downloadType = smBundle.getInt(DOWNLOAD_TYPE, 0);
		downloadviewMessage = smBundle.getString(DOWNLOAD_VIEW_USER_MESSAGE);
		deviceDestinationFilePath = smBundle
				.getString(DEVICE_DESTINATION_FILE_PATH);

		LogCatManager.printLog("Device path:"+deviceDestinationFilePath);

		appLanguage = AppInfoManager.getInstance(mActivity)
				.getCurrentLanguage();
        ResourceManager.createGradientDrawable(new int[]{downloadViewBehaviour
                .getDownloadingProgressBarProgressColor()});


		pbarDProgress.setProgressDrawable(getResources().getDrawable(R.drawable.pro_bar));

		// Starts the first item; later items are chained from the download completion callback.
		analyseSDCard();
		
	}

	
	/**
	 * For view type 0 the message goes to the spinner, reused if showing and opened otherwise; for
	 * type 1 the bar, percentage and the fields stored by setDownloadUI are written, skipping any
	 * still null. Exceptions are printed instead of reaching the progress callback.
	 */
	public void logStatus(String displayMessage) {
		try {
			switch (downloadviewType) {
				case 0:
	
					if (progressdialog.isShowing()) {
						progressdialog.setMessage(displayMessage);
					} else {
						showProgress(displayMessage);
					}
	
					break;
				case 1:
	
					txtDPercentage.setText(String.format("%.2f", progress) + "%");
	
					pbarDProgress.setProgress((int) progress);
	
					if (displayMessage != null) {
						txtDownloadState.setText(displayMessage);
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
					// Displaying the percentage bar progress
					pbarDProgress.setProgress((int) progress);
					if (internetStatus) {
						txtInternetStatus.setText(CommonStringBehavior.getInstance()
								.getInternetConnectedMsg());
					} else {
						txtInternetStatus.setText(CommonStringBehavior.getInstance()
								.getInternetDisConnectedMsg());
					}
					break;
	
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setEvents() {

	}

	/**
	 * The one caller passes message code 0 with the item name, byte counts and true; the other
	 * codes only show a fixed status text.
	 */
	private void setDownloadUI(long currentSize, int downloadMsgCode,
			String downloadingchapter, long datasize, boolean isConnected) {

		pbarDProgress.setIndeterminate(false);

		switch (downloadMsgCode) {
			case -2:
				logStatus(downloadViewBehaviour.getServerConnectingStatusMessage());
				break;
			case -1:
				logStatus(downloadViewBehaviour
						.getServerConnectingWaitingMessage());
				break;
			case 0:
				this.downloadingchapter = downloadingchapter;
	
				// Sizes and percent are only computed for the inline view type; type 0 shows just
				// the status message.
				if (downloadviewType == 1) {
	
					// Example: 5242880 of 20971520 bytes gives "5.00 MB" of "20.00 MB" and
					// progress 25.0; with language DE the sizes read "5,00 MB" and "20,00 MB".
					this.datatransferred = String.format("%.2f", (float) currentSize
							/ (1024 * 1024))
							+ " MB";
					this.datasize = String.format("%.2f", (float) datasize
							/ (1024 * 1024))
							+ " MB";
	
					// Replacing . to , in Datasize and Datatransferred for
					// German
					// Language
					switch (appLanguage) {
						case "DE":
							this.datatransferred = this.datatransferred.replace(".", ",");
							this.datasize = this.datasize.replace(".", ",");
							break;
	
						default:
							break;
					}
	
					// A total of 0 bytes gives Infinity or NaN here, since float division does not
					// throw.
					this.progress = ((float) currentSize * 100) / datasize;
	
					this.internetStatus = isConnected;
				}
	
				logStatus(downloadViewBehaviour.getDownloadingContentText());
				break;
			case 3:
				logStatus(getString(R.string.verifying_data));
				break;
			case 90:
				logStatus(downloadViewBehaviour.getInternetNotAvailableMsg());
			default:
				break;
		}

	}
	
	/**
	 * Sets cancelled before cancelling so the error callback can tell a user stop from a lost
	 * connection; the host is notified and the dialog closed at once.
	 */
	private void stopANDownload(){

		cancelled = true;
		downloading = false;
		AndroidNetworking.cancel(DOWNLOAD_REQUEST_TAG);
		onFIDownloadComplete.notifyFIDownloadCompletion(false);
		try{
			dismiss();
		}catch(Exception e){
		}

	}


	boolean downloading;


}
