/*
 * Downloads a list of guideline archives one after another, shows their progress in a
 * non-cancelable dialog, unzips each into a destination folder and tells the host activity when
 * the run ends. Creating the view reads the fragment arguments and calls analyseSDCard, which
 * checks storage and starts downloadNow for the item at itemToDownload. Each completed download is
 * unzipped, and the index is then advanced and the check repeated until the list is exhausted.
 * After that, temporary database rows and two preference counters are reset. The fields
 * itemToDownload, downloadItemInfoList and cancelled are shared between the UI methods and the
 * asynchronous download callbacks.
 */
package com.brimemex.get_more_association;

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

/**
 * The host activity must implement OnGuidelineDownloadComplete, and the arguments bundle must
 * carry the item list under GUIDELINE_DOWNLOAD_ITEM_LIST before the dialog is shown.
 */
public class OnRequestFANDownloaderForGuideline extends DialogFragment implements InitMathodsInterface {

    private final boolean maintainLog = true;
    /**
     * The same tag is set on every download request and passed to AndroidNetworking.cancel, so the
     * pause button stops whichever item is in flight.
     */
    String DOWNLOAD_REQUEST_TAG = "DOWNLOAD_FI_SERVER";

    DownloadFileManager downloadFileManager;
    private DownloadFileManager fileManager;

    /**
     * Bundle keys read in setInitConfig; the two int keys fall back to 0 when absent.
     */
    public static final String DOWNLOAD_TYPE = "download_type";
    public static final String DEVICE_DESTINATION_FILE_PATH = "device_destination_file_path";
    public static final String DOWNLOAD_VIEW_TYPE = "download_view_type";
    public static final String DOWNLOAD_VIEW_USER_MESSAGE = "download_view_user_message";
    public static final String GUIDELINE_DOWNLOAD_ITEM_LIST = "guideline_download_item_list";
    /**
     * Key of a boolean stored as true in TemporaryDataManager each time a run starts.
     */
    public static final String isRequstedGuidelineDownloadedKey = "isRequstedGuidelineDownloaded";

    com.brimemex.appbehavior.DownloadViewBehaviour downloadViewBehaviour;
    private LinearLayout llDownloadView;
    public static final int RETRY = 10;

    // 50 MB
    public static long minimumSize = 52428800L;


    private Activity mActivity;
    private TextView txtHeader, txtDownloadState, txtDCName, txtDPercentage, txtDCDataTran, txtDCDatasize;
    private TextView txtTotalDataTransferHeader, txtCurrentDataTransferHeader;
    private TextView internetText, txtInternetStatus;

    /**
     * Percentage from 0 to 100 computed in setDownloadUI and drawn by logStatus.
     */
    private float progress;
    private String datatransferred, datasize, downloadingchapter;
    /**
     * Chooses the UI in logStatus; read from DOWNLOAD_VIEW_TYPE with default 0, and setDownloadUI
     * computes sizes and progress only when it is 1.
     */
    private int downloadviewType;

    private TemporaryDataManager tempdataManager;
    private String downloadviewMessage;
    private String deviceDestinationFilePath;
    private int downloadType;
    private HomeScreenDatabaseHandler guidelineDatabaseHandler;

    OnGuidelineDownloadComplete onGuidelineDownloadComplete;
    private String appLanguage;
    private boolean internetStatus;
    boolean isAppRestarted;
    ArrayList<DownloadItemInfo> downloadItemInfoList;
    private ProgressBar pbarDProgress;
    private RelativeLayout rl_downloadViewTopBar;
    private Button btnPause;

    /**
     * Set by stopANDownload so that the error callback caused by the cancellation shows no
     * "internet not available" message; onError resets it.
     */
    boolean cancelled, downloading;

    ProgressDialog progressdialog;

    /**
     * Index into downloadItemInfoList of the item being downloaded; it advances only after an item
     * unzips successfully.
     */
    int itemToDownload = 0;
    private DownloadManager dm;

    /**
     * Each call stores a new dialog in progressdialog, and quitProgress dismisses only the one
     * referenced last.
     */
    public void showProgress(int message) {
        progressdialog = ProgressDialog.show(mActivity, "", getString(message));
    }

    public void showProgress(String message) {
        progressdialog = ProgressDialog.show(mActivity, "", message);
    }

    /**
     * Null-safe, and any exception from dismiss is swallowed, so it can be called from callbacks
     * after the window is gone.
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
     * The download starts only if fileManager reports an SD card and strictly more than
     * minimumSize free bytes; exactly 52428800 free bytes starts nothing. Because the download is
     * asynchronous, quitProgress runs right after the request is queued, not after it finishes.
     */
    public void analyseSDCard() {
        // START Validating Data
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
        // Uses the attached activity for the context, the database handler and the completion
        // callback.
        mActivity = getActivity();
        guidelineDatabaseHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
        // Throws ClassCastException if the host activity does not implement
        // OnGuidelineDownloadComplete.
        onGuidelineDownloadComplete = (OnGuidelineDownloadComplete) getActivity();
    }

    private void downloadNow(DownloadItemInfo downloadItem) {
        // Saves into the public Downloads directory under the item's guidelineID as file name;
        // unzipData rebuilds this exact path to find the archive.
        AndroidNetworking.download(downloadItem.onlineDataDownloadPath,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(),
                downloadItem.guidelineID)
                .setTag(DOWNLOAD_REQUEST_TAG)
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // Status 0 selects the downloading branch of setDownloadUI, which formats
                        // sizes and the percentage from these two byte counts.
                        setDownloadUI(bytesDownloaded, 0, downloadItem.guidelineName, totalBytes, true);
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        quitProgress();
                        // On success this sets downloaded_state to 1 on the current item, which is
                        // the only value the check below accepts.
                        unzipData();
                        // An item that could not be unzipped ends the run as a failed download
                        // does.
                        if (downloadItemInfoList.get(itemToDownload).downloaded_state != 1) {
                            try {
                                dismiss();
                            } catch (Exception e) {
                            }
                            onGuidelineDownloadComplete.notifyGuidelineDownloadCompletion(false);
                            Constants.showOkButtonText(downloadViewBehaviour.getDwngNotDoneSuccessfullyMsg(), mActivity);
                            return;
                        }
                        // For a list of 3, after the third item the index becomes 3, equals the
                        // size, and the else branch runs the cleanup.
                        itemToDownload++;
                        if (itemToDownload < downloadItemInfoList.size()) {
                            // Starts the next item; the chain continues through this callback
                            // rather than through a loop.
                            analyseSDCard();
                        } else {
                            Constants.clearBehaviorStaticData();
                            if (guidelineDatabaseHandler == null) {
                                guidelineDatabaseHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
                            }
                            // Cleanup runs once after every item has been unzipped.
                            guidelineDatabaseHandler.removeAllTempDownloadedGuidelines();
                            // Resets the "Iteration" and "Date" values in the "SettingPreference"
                            // store; commit persists both writes.
                            com.brimemex.utils.io.TemporaryDataManager temporaryDataManager = new com.brimemex.utils.io.TemporaryDataManager(mActivity, "SettingPreference");
                            temporaryDataManager.setInt("Iteration", 0);
                            temporaryDataManager.setLong("Date", 0L);
                            temporaryDataManager.commit();

                            // Every notification in this class passes false, on success as well as
                            // on failure or cancellation.
                            onGuidelineDownloadComplete.notifyGuidelineDownloadCompletion(false);
                            try {
                                dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The dialog is dismissed and the host notified before a message is
                        // chosen.
                        quitProgress();
                        try {
                            dismiss();
                        } catch (Exception e) {
                        }
                        onGuidelineDownloadComplete.notifyGuidelineDownloadCompletion(false);
                        // A non-zero code is shown as a busy server. Code 0 covers both lost
                        // connectivity and the cancellation from stopANDownload; the cancelled
                        // flag tells them apart, and resetting it lets a later failure show its
                        // message.
                        if (anError.getErrorCode() != 0) {
                            Constants.showOkButtonText(downloadViewBehaviour.getServerBusyMessage(), mActivity);
                        } else {
                            if (!cancelled) {
                                Constants.showOkButtonText(downloadViewBehaviour.getInternetNotAvailableMsg(), mActivity);
                            } else {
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

    /**
     * Does not call the superclass, so neither the dialog state nor the fragment state is written
     * to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void initializeViews(View rootview) {


        // The exception is only printed; every following line dereferences downloadViewBehaviour,
        // so it must construct for the view to be built.
        try {
            downloadViewBehaviour = new com.brimemex.appbehavior.DownloadViewBehaviour();
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }

        llDownloadView = (LinearLayout) rootview.findViewById(R.id.llDownloadView);
        // Only the first entry of the background color array is used.
        llDownloadView.setBackgroundColor(downloadViewBehaviour.getDownloadViewBackgroundColor()[0]);

        rl_downloadViewTopBar = (RelativeLayout) rootview.findViewById(R.id.rl_downloadViewTopBar);
        txtHeader = (TextView) rootview.findViewById(R.id.txtHeader);
        downloadViewBehaviour.getHeaderTextBehavior().apply(rl_downloadViewTopBar, txtHeader);


        txtDownloadState = (TextView) rootview.findViewById(R.id.txtDownload);
        downloadViewBehaviour.getStatusTextBehavior().apply(txtDownloadState);


        txtDCName = (TextView) rootview.findViewById(R.id.txtDCName);
        txtDCName.setText(downloadViewBehaviour.getDownloadingContentText());
        txtDCName.setTextColor(downloadViewBehaviour.getDownloadingContentTextColor());
        txtDCName.setTextSize(downloadViewBehaviour.getDownloadingContentTextSize());
        txtDCName.setTypeface(Typeface.create(downloadViewBehaviour.getDownloadingContentTextFontFamily(),
                Typeface.NORMAL));

        // ////////////////////////Download percentage//////////////////////////

        txtDPercentage = (TextView) rootview.findViewById(R.id.txtDTPercentage);
        txtDPercentage.setText(downloadViewBehaviour.getDownloadingProgressBarText());
        txtDPercentage.setTextColor(downloadViewBehaviour.getDownloadingProgressBarTextColor());
        txtDPercentage.setTextSize(downloadViewBehaviour.getDownloadingProgressBarTextSize());
        txtDPercentage.setTypeface(Typeface.create(downloadViewBehaviour.getDownloadingProgressBarTextFontFamily(),
                Typeface.NORMAL));

        pbarDProgress = (ProgressBar) rootview.findViewById(R.id.pbarDProgress);
        // Both the secondaryProgress and the progress layer get the same color; SRC_IN keeps each
        // layer's shape and replaces its color.
        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.pro_bar);
        ClipDrawable progress = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        progress.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(), PorterDuff.Mode.SRC_IN);

        progress = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        progress.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(), PorterDuff.Mode.SRC_IN);
        pbarDProgress.setProgressDrawable(layerDrawable);


        txtCurrentDataTransferHeader = (TextView) rootview.findViewById(R.id.txtCurrentDataTransferHeader);
        txtDCDataTran = (TextView) rootview.findViewById(R.id.txtCurrentDataTransferredSize);
        downloadViewBehaviour.getCurrentSizeTextBehavior().apply(txtCurrentDataTransferHeader, txtDCDataTran);

        // //////////////////Total file Size ////////////////////////////////////////

        txtTotalDataTransferHeader = (TextView) rootview.findViewById(R.id.txtTotalDataTransferHeader);
        downloadViewBehaviour.getTotalSizeTextBehavior().apply(txtTotalDataTransferHeader);

        txtDCDatasize = (TextView) rootview.findViewById(R.id.txtTotalDataTransferSize);
        downloadViewBehaviour.getTotalFileTextBehavior().apply(txtDCDatasize);

        // Internet connection available:

        internetText = (TextView) rootview.findViewById(R.id.txtInternetConectionHeader);
        // The internet header and status texts reuse the total file text style.
        downloadViewBehaviour.getTotalFileTextBehavior().apply(internetText);

        btnPause = (Button) rootview.findViewById(R.id.btnPause);
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button cancels the whole run instead of pausing; a later start begins again
                // from the arguments.
                stopANDownload();
            }
        });

        txtInternetStatus = (TextView) rootview.findViewById(R.id.txtInternetStatus);
        downloadViewBehaviour.getTotalFileTextBehavior().apply(txtInternetStatus);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAppRestarted = false;
        // Before onAttach has set mActivity, Constants.downloadingContext is used, because
        // DownloadFileManager needs a context here.
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        // fileManager performs both the storage check in analyseSDCard and the unzip in unzipData.
        fileManager = new DownloadFileManager(mActivity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Hide dialog title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Keep dialog open when touching outside
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        // The order below matters: init builds the views and downloadViewBehaviour, and
        // setInitConfig reads them and starts the first download, whose progress callbacks update
        // those views.
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.download_view_manager, container, false);
        init(rootView);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back button cannot close the dialog, so it ends only through completion, an error or
        // the pause button.
        setCancelable(false);
    }


    /**
     * Runs inside the download completion callback for the item at itemToDownload. Unzip failure
     * leaves downloaded_state unchanged, which the caller treats as a failed run. The archive is
     * deleted in both cases, and the second delete after a success finds no file.
     */
    public void unzipData() {
        txtDownloadState.setText("Daten werden entzippt");

        File DownloadedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + downloadItemInfoList.get(itemToDownload).guidelineID);

        downloadFileManager = new DownloadFileManager(mActivity);
        // Extracts into deviceDestinationFilePath from the arguments; the database status is
        // written as 1 only when this returns true.
        if (fileManager.unzipGuidelineData(DownloadedFile.getPath(), deviceDestinationFilePath)) {
            downloadItemInfoList.get(itemToDownload).downloaded_state = 1;

            if (guidelineDatabaseHandler == null) {
                guidelineDatabaseHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
            }
            guidelineDatabaseHandler.updateGuidelineDownloadStatus(downloadItemInfoList.get(itemToDownload).guidelineID, 1);
            DownloadedFile.delete();
        }
        DownloadedFile.delete();
    }

    @Override
    public void init(View rootView) {
        initializeViews(rootView);
    }

    @Override
    public void setDrawConfig() {

    }

    @Override
    public void setEvents() {

    }

    /**
     * getArguments must be non-null and hold a serialized ArrayList of DownloadItemInfo, otherwise
     * this throws before any download starts.
     */
    @Override
    public void setInitConfig() {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        Bundle arguments = getArguments();
        downloadItemInfoList = (ArrayList<DownloadItemInfo>) arguments.getSerializable(GUIDELINE_DOWNLOAD_ITEM_LIST);

        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        if (tempdataManager == null) {
            tempdataManager = new TemporaryDataManager(mActivity);
        }
        tempdataManager.connectDB();
        // The flag is written and the database closed immediately, before any download result is
        // known.
        tempdataManager.setBoolean(isRequstedGuidelineDownloadedKey, true);
        tempdataManager.closeDB();


        downloadviewType = arguments.getInt(DOWNLOAD_VIEW_TYPE, 0);
        downloadType = arguments.getInt(DOWNLOAD_TYPE, 0);
        downloadviewMessage = arguments.getString(DOWNLOAD_VIEW_USER_MESSAGE);
        deviceDestinationFilePath = arguments.getString(DEVICE_DESTINATION_FILE_PATH);
        LogCatManager.printLog("Device path:" + deviceDestinationFilePath);
        appLanguage = AppInfoManager.getInstance(mActivity).getCurrentLanguage();

        int[] colors = {downloadViewBehaviour.getDownloadingProgressBarProgressColor()};
        ResourceManager.createGradientDrawable(colors);
        // Resets the progress drawable to the layout resource, replacing the tinted layer drawable
        // set in initializeViews.
        pbarDProgress.setProgressDrawable(getResources().getDrawable(R.drawable.pro_bar));

        // Starts the run with itemToDownload at 0.
        analyseSDCard();
    }

    /**
     * Draws the fields set by setDownloadUI. In mode 0, a null progressdialog throws and is caught
     * below; all exceptions here are only printed.
     */
    public void logStatus(final String mainstatus) {

        try {
            // 0: progress dialog, 1: download view
            if (downloadviewType == 0) {
                if (progressdialog.isShowing()) {
                    progressdialog.setMessage(mainstatus);
                } else {
                    showProgress(mainstatus);
                }
            } else if (downloadviewType == 1) {
                // String.format uses the default locale; 42.5 becomes "42.50%" with a point or
                // "42,50%" with a comma, depending on that locale.
                txtDPercentage.setText(String.format("%.2f", progress) + "%");
                pbarDProgress.setProgress((int) progress);


                if (mainstatus != null) {
                    txtDownloadState.setText(mainstatus);
                    txtDownloadState.setVisibility(View.VISIBLE);
                }

                String percentage;
                percentage = String.format("%.2f", progress) + "%";
                percentage.replace(".", ",");
                txtDPercentage.setText(percentage);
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

                // internetStatus comes from the iscon argument of setDownloadUI, which downloadNow
                // always passes as true.
                if (internetStatus) {
                    txtInternetStatus.setText(CommonStringBehavior.getInstance().getInternetConnectedMsg());
                } else {
                    txtInternetStatus.setText(CommonStringBehavior.getInstance().getInternetDisConnectedMsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: cancelled must be true before cancel so that the resulting onError call
     * suppresses its message.
     */
    private void stopANDownload() {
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
     * Status selects the message; downloadNow only passes 0. Example: 15728640 of 52428800 bytes
     * gives "15.00 MB", "50.00 MB" and progress 30.0, and with language DE the points become
     * commas. A total of 0 makes progress NaN or Infinity instead of throwing.
     */
    private void setDownloadUI(long tottaldownload, int status, String chaptername, long total, boolean iscon) {
        pbarDProgress.setIndeterminate(false);
        switch (status) {
            // server connecting
            case -2:
                logStatus(downloadViewBehaviour.getServerConnectingStatusMessage());
                break;
            // waiting for server
            case -1:
                logStatus(downloadViewBehaviour.getServerConnectingWaitingMessage());
                break;
            // downloading
            case 0:
                downloadingchapter = chaptername;
                if (downloadviewType == 1) {
                    datatransferred = String.format("%.2f", ((float) tottaldownload / (1024 * 1024))) + " MB";
                    datasize = String.format("%.2f", ((float) total / (1024 * 1024))) + " MB";

                    // Only "DE" changes the separator; other languages keep the formatted strings
                    // unchanged.
                    switch (appLanguage) {
                        case "DE":
                            datatransferred = datatransferred.replace(".", ",");
                            datasize = datasize.replace(".", ",");

                    }
                    progress = ((float) tottaldownload * 100) / total;
                    internetStatus = iscon;
                }
                logStatus(downloadViewBehaviour.getDownloadingContentText());
                break;

            // verifying data
            case 3:
                logStatus(getString(R.string.verifying_data));
                break;

            // no internet
            case 90:
                logStatus(downloadViewBehaviour.getInternetNotAvailableMsg());
                break;
        }

    }

    private void fireDownload(DownloadItemInfo downloadItem) {
    }

}
