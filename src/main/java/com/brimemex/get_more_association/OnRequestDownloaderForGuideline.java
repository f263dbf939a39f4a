/*
 * A dialog fragment that starts a download of selected guidelines through
 * GuidelineDownloaderService, shows its progress, then records the finished items in the database
 * and relaunches the app. onCreateView inflates the layout and calls init, which styles the views,
 * and then setInitConfig, which reads the arguments bundle, stores each item as a temporary
 * download, raises a "requested" flag and calls analyseSDCard. analyseSDCard calls fireDownload
 * when more than 50 MB is free. fireDownload hands the service a ResultReceiver whose result codes
 * drive everything after that: progress updates, install and restart, retries, or a wait for the
 * network. Most methods fall back to Constants.downloadingContext whenever mActivity is null, and
 * they share the counters poolSize and instances and the progress fields that setDownloadUI writes
 * and logStatus renders.
 */
package com.brimemex.get_more_association;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.DownloadViewBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.guideline_update.DownloadFileManager;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.GuidelineDownloaderService;
import com.brimemex.utils.network.NetworkManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.brimemex.infoview.TemporaryDataManager;

import java.util.ArrayList;

public class OnRequestDownloaderForGuideline extends DialogFragment
        implements InitMathodsInterface {

    private final boolean maintainLog = true;
    String tag = "BASE_APP_GUIDELINES";

    /**
     * Flag in TemporaryDataManager. setInitConfig sets it to true when a download is requested,
     * and the success paths of the result receiver set it back to false after installing.
     */
    public static final String isRequstedGuidelineDownloadedKey = "isRequstedGuidelineDownloaded";
    /**
     * Source of every text, color, size and font used by the download view and of its status
     * messages. initializeViews creates it, and setInitConfig and logStatus need it afterwards.
     */
    DownloadViewBehaviour downloadViewBehaviour;
    /**
     * Matches case 1 in logStatus, which fills the full download layout. The default view type 0
     * shows only a ProgressDialog message instead.
     */
    public final static int VIEW_TYPE_WHOLE_VIEW = 1;
    /**
     * Keys for the arguments bundle read in setInitConfig. GUIDELINE_DOWNLOAD_ITEM_LIST is also
     * the key that installDownloadedGuideline reads from the service's result bundle.
     */
    public static final String DOWNLOAD_TYPE = "download_type";
    public static final String DOWNLOAD_VIEW_USER_MESSAGE = "download_view_user_message";
    public static final String DEVICE_DESTINATION_FILE_PATH = "device_destination_file_path";
    public static final String DOWNLOAD_VIEW_TYPE = "download_view_type";
    public static final String GUIDELINE_DOWNLOAD_ITEM_LIST = "guideline_download_item_list";

    public static final int DOWNLOAD_FROM_GETMORE = 1;


    private NetworkManager networkManager;
    private boolean isPause;
    private int downloadviewType;
    /**
     * setDownloadUI writes these in mode 0 and logStatus copies them into the views. progress is a
     * percentage from 0 to 100, and the two size strings are already formatted with " MB".
     */
    private String downloadingchapter;
    private String datasize;
    private String datatransferred;
    private float progress;
    private String downloadviewMessage;
    private String appLanguage;
    private int downloadType;
    private String deviceDestinationFilePath;
    private boolean internetStatus;
    ArrayList<DownloadItemInfo> downloadItemInfoList;

    private TextView txtDownloadState, txtDCName, txtDPercentage, txtCurrentDataTransferHeader,
            txtDCDataTran, txtTotalDataTransferHeader, txtDCDatasize, txtInternetStatus, txtHeader;
    private Button btnPause;

    private LinearLayout llDownloadView;
    private RelativeLayout rl_downloadViewTopBar;

    private ProgressBar pbarDProgress;
    private Activity mActivity;

    private DownloadFileManager fileManager;
    private TemporaryDataManager tempdataManager;
    private HomeScreenDatabaseHandler guidelineDatabaseHandler;

    /**
     * instances counts retry starts for result codes 90 and 504, capped at RETRY. poolSize is 1
     * while a download start is outstanding, and fireDownload refuses to start again until that
     * retry path lowers it.
     */
    int instances = 0;
    int poolSize = 0;
    /**
     * Milliseconds the watchdog thread in registerNetworkMonitor waits (10000 ms = 10 s) before it
     * gives up on a reconnection.
     */
    public static final int MAX_DELAY = 10000;
    public final static int RETRY = 10;
    /**
     * Reset to false in onCreate and set to true in restartApp. The watchdog thread checks it so
     * that it does not report an error after a relaunch has already begun.
     */
    boolean isAppRestarted;

    /**
     * Static value passed unchanged as the first string argument of
     * GuidelineDownloaderService.startAction.
     */
    public static String onlineContentZipUrl = "";
    /**
     * Each call creates and shows a new ProgressDialog and overwrites the field, so quitProgress
     * can dismiss only the most recent one.
     */
    public void showProgress(int resMessage) {
        progressdialog = ProgressDialog.show(mActivity, "",
                getString(resMessage));
    }

    ProgressDialog progressdialog;

    public void showProgress(String message) {
        progressdialog = ProgressDialog.show(mActivity, "",
                message);
    }

    /**
     * Dismisses only a dialog that is showing. Exceptions from dismiss are logged and swallowed,
     * because this can run while the window is already gone.
     */
    public void quitProgress() {
        if (progressdialog != null && progressdialog.isShowing()) {
            try {
                progressdialog.dismiss();
            } catch (Exception e) {
                LogCatManager.printLog(e);
            }
        }
    }

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, the free space that analyseSDCard requires before it
     * starts a download.
     */
    public static long minimumSize = (50 * 1024 * 1024);


    /**
     * Runs synchronously. The spinner stays up only for this check, because fireDownload just
     * hands the work to the service and returns at once.
     */
    public void analyseSDCard() {
        showProgress(downloadViewBehaviour.getAnalyseSDCardMessage());
        if (fileManager.isHavingSDCard()) {
            long availableSize = fileManager.getAvailableBytes();
            // The comparison is strict: exactly 52,428,800 free bytes takes the cancelDownload
            // branch, not fireDownload.
            if (availableSize > minimumSize) {
                fireDownload();

            } else {
                cancelDownload();

            }
        } else {
            abortDownload();

        }
        quitProgress();
    }

    private void abortDownload() {
    }

    private void cancelDownload() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so mActivity is normally set here first. The later null
        // checks fall back to Constants.downloadingContext.
        mActivity = activity;
    }

    /**
     * Starts the background download at most once at a time. It is called from analyseSDCard, from
     * the retry path for results 90 and 504, and from NetworkMonitor when Wi-Fi reconnects.
     */
    private void fireDownload() {
        // Guards against a second start. For example, several Wi-Fi broadcasts in a row reach this
        // method, but only the first passes while poolSize is 1.
        if (poolSize < 1) {
            poolSize = poolSize + 1;
            if (mActivity == null) {
                mActivity = Constants.downloadingContext;
            }
            // The Handler is bound to the looper of the thread that calls fireDownload, so
            // onReceiveResult runs on that thread. From the lifecycle methods that is the UI
            // thread, and the views can be touched directly.
            GuidelineDownloaderService.startAction(mActivity,
                    onlineContentZipUrl, deviceDestinationFilePath, downloadType, downloadItemInfoList, new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            super.onReceiveResult(resultCode, resultData);
                            // The fragment may have been detached since the download began, so
                            // each step takes the current activity again before it uses a context.
                            mActivity = getActivity();
                            if (mActivity == null) {
                                mActivity = Constants.downloadingContext;
                            }
                            // Result codes from the service: 1 finished, 6 progress, 3 and 2 ended
                            // with a sub-code in "from_case", and anything else only closes the
                            // dialog.
                            switch (resultCode) {
                                // download finished
                                case 1:
                                    // A null bundle skips the install and leaves the requested
                                    // flag set, but the dialog is still dismissed and the app
                                    // still restarts.
                                    if (resultData != null) {
                                        installDownloadedGuideline(resultData);
                                         tempdataManager.connectDB();
                                         tempdataManager.setBoolean(isRequstedGuidelineDownloadedKey, false);
                                         tempdataManager.closeDB();
                                    }
                                    mActivity = getActivity();
                                    if (mActivity == null) {
                                        mActivity = Constants.downloadingContext;
                                    }
                                    try {
                                        dismiss();
                                    } catch (Exception e) {
                                        LogCatManager.printLog(e);
                                    }
                                    mActivity = getActivity();
                                    if (mActivity == null) {
                                        mActivity = Constants.downloadingContext;
                                    }
                                    // Resets "Iteration" and "Date" in the "SettingPreference"
                                    // store to 0, and commits before restartApp starts the new
                                    // task.
                                    com.brimemex.utils.io.TemporaryDataManager temporaryDataManager = new com.brimemex.utils.io.TemporaryDataManager(mActivity, "SettingPreference");
                                    temporaryDataManager.setInt("Iteration", 0);
                                    temporaryDataManager.setLong("Date", 0);
                                    temporaryDataManager.commit();

                                    restartApp();
                                    break;
                                // download progress
                                case 6:
                                    mActivity = getActivity();
                                    if (mActivity == null) {
                                        mActivity = Constants.downloadingContext;
                                    }
                                    // Bundle keys sent by the service with each progress update.
                                    // mode picks the branch in setDownloadUI.
                                    String message = resultData.getString("message");
                                    int taskState = resultData.getInt("taskState");
                                    long bytesCopied = resultData.getLong("downloadedBytes");
                                    int mode = resultData.getInt("mode");
                                    long totalBytes = resultData.getLong("fileSize");
                                    boolean internetstatus = resultData.getBoolean("internetStatus");
                                    try {
                                        logStatus("Downloading");
                                        setDownloadUI(bytesCopied, mode, message, totalBytes,
                                                internetstatus);
                                    } catch (IllegalStateException e) {
                                        // the fragment may already be detached
                                    }
                                    // A progress update with a zero file size and task state 84
                                    // closes the dialog without installing anything and without
                                    // restarting.
                                    if (totalBytes == 0 && taskState == 84) {
                                        try {
                                            dismiss();
                                        } catch (Exception e) {
                                            LogCatManager.printLog(e);
                                        }
                                    }

                                    break;
                                case 3:
                                    // A missing "from_case" reads as 0 and falls to the default
                                    // branch, which dismisses and reports a connection message.
                                    int fromCase = resultData.getInt("from_case", 0);
                                    switch (fromCase) {

                                        case 200:
                                            onDownloadError(resultData, "cancel download by user");
                                            break;
                                        case 400:
                                            // Sub-code 400 installs whatever the result bundle
                                            // lists as downloaded, without an error message, and
                                            // then restarts below.
                                            installDownloadedGuideline(resultData);
                                            break;
                                        case 404:
                                            onDownloadError(resultData,
                                                    CommonStringBehavior.getInstance()
                                                            .getSdCardNotAvailableMsg());
                                            break;
                                        case 405:
                                            onDownloadError(resultData,
                                                    CommonStringBehavior.getInstance().getSdCardIsFullMsg());
                                            break;

                                        case 90:
                                        case 504:
                                            logStatus(downloadViewBehaviour.getServerConnectingWaitingMessage());
                                            // poolSize is lowered before the retry so that
                                            // fireDownload's guard lets a new start through, and
                                            // so that NetworkMonitor can start one after a
                                            // reconnection.
                                            if (poolSize > 0) {
                                                poolSize--;
                                            }
                                            if (networkManager.isConnectedToInternet()) {
                                                // At most RETRY (10) extra starts are made.
                                                // instances is never reset in this class, so the
                                                // count runs across the fragment's whole life.
                                                // onDownloadError runs once the retries are used up.
                                                if (instances < RETRY) {
                                                    instances++;
                                                    fireDownload();
                                                    return;
                                                } else {
                                                    try {
                                                        dismiss();
                                                    } catch (Exception e) {
                                                        LogCatManager.printLog(e);
                                                    }
                                                }
                                                // Reached only after the tenth retry has been used,
                                                // so the dialog is dismissed before the error path
                                                // installs the finished items.
                                                onDownloadError(resultData,
                                                        CommonStringBehavior.getInstance()
                                                                .getInternetConnectionMessage());
                                            } else {
                                                // With no connection, the receiver waits for a Wi-Fi
                                                // broadcast and the watchdog thread reports failure
                                                // after MAX_DELAY. The return skips restartApp.
                                                registerNetworkMonitor();
                                                return;
                                            }
                                            break;
                                        case 84:
                                        case 505:
                                            // Sub-codes 84 and 505 report a time-out message and
                                            // then restart like the other code-3 paths.
                                            onDownloadError(resultData,
                                                    CommonStringBehavior.getInstance()
                                                            .getConnectionTimeOutMsg());
                                            break;

                                        // Any unlisted sub-code dismisses first. onDownloadError
                                        // then still installs the items that the bundle marks as
                                        // finished.
                                        default:
                                            try {
                                                dismiss();
                                            } catch (Exception e) {
                                                LogCatManager.printLog(e);
                                            }
                                            onDownloadError(resultData,
                                                    CommonStringBehavior.getInstance()
                                                            .getInternetConnectionMessage());
                                            //	just for continuation the install
                                    }
                                    mActivity = getActivity();
                                    if (mActivity == null) {
                                        mActivity = Constants.downloadingContext;
                                    }
                                    // Every code-3 path ends here with an app restart, except a
                                    // started retry or a wait for reconnection.
                                    restartApp();
                                    break;
                                case 2:
                                    // Unlike code 3, the error sub-codes here do not restart the
                                    // app. Only the default branch installs, clears the requested
                                    // flag and restarts.
                                    int caseNo = resultData.getInt("from_case", 0);
                                    switch (caseNo) {
                                        // For 405, 404, 84 and 505, onDownloadError dismisses and
                                        // installs, and the fragment then stays on the current
                                        // screen.
                                        case 405:
                                            onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardIsFullMsg());
                                            break;
                                        case 404:
                                            onDownloadError(resultData,
                                                    CommonStringBehavior.getInstance()
                                                            .getSdCardNotAvailableMsg());
                                            break;
                                        case 84:
                                        case 505:
                                            onDownloadError(resultData, CommonStringBehavior.getInstance().getConnectionTimeOutMsg());
                                            break;

                                        default:
                                            // Same success sequence as result code 1, but without
                                            // resetting the SettingPreference values.
                                            if (resultData != null) {
                                                installDownloadedGuideline(resultData);
                                                tempdataManager.connectDB();
                                                tempdataManager.setBoolean(isRequstedGuidelineDownloadedKey, false);
                                                tempdataManager.closeDB();
                                            }
                                            mActivity = getActivity();
                                            if (mActivity == null) {
                                                mActivity = Constants.downloadingContext;
                                            }
                                            try {
                                                dismiss();
                                            } catch (Exception e) {
                                                LogCatManager.printLog(e);
                                            }
                                            restartApp();
                                            break;
                                    }
                                    break;

                                default:
                                    // Unknown result codes only close the dialog. Nothing is
                                    // installed, and poolSize keeps its value.
                                    mActivity = getActivity();
                                    if (mActivity == null) {
                                        mActivity = Constants.downloadingContext;
                                    }
                                    try {
                                        dismiss();
                                    } catch (Exception e) {
                                        LogCatManager.printLog(e);
                                    }
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Relaunches the app's launcher activity in a new task. Every success path calls it, and so
     * does every code-3 path that does not retry or wait.
     */
    void restartApp() {
        // Set before the relaunch so that a pending watchdog thread does not report a connection
        // error afterwards.
        isAppRestarted = true;
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        // Unregistered first, so the receiver does not stay registered against the activity that
        // is about to be cleared.
        unregisterNetWorkMonitor();
        Intent i = mActivity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
        // CLEAR_TASK together with NEW_TASK relaunches the launcher activity in a fresh task,
        // dropping the current back stack.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces every flag and addFlags adds more, so the intent ends up with
        // CLEAR_TOP, NEW_TASK and CLEAR_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(i);
    }

    @Override
    public void setDrawConfig() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Finds each view in the download_view_manager layout and styles it from
     * DownloadViewBehaviour. It must run before setInitConfig, which uses downloadViewBehaviour
     * and pbarDProgress.
     */
    public void initializeViews(View view) {
        try {
            downloadViewBehaviour = new DownloadViewBehaviour();
        } catch (ResourceNotFoundOrCorruptException e1) {

            e1.printStackTrace();

        }

        llDownloadView = (LinearLayout) view.findViewById(R.id.llDownloadView);
        // Only the first entry of the background color array is used.
        llDownloadView.setBackgroundColor(downloadViewBehaviour.getDownloadViewBackgroundColor()[0]);
        rl_downloadViewTopBar = (RelativeLayout) view.findViewById(R.id.rl_downloadViewTopBar);
        txtHeader = (TextView) view.findViewById(R.id.txtHeader);

        downloadViewBehaviour.getHeaderTextBehavior().apply(rl_downloadViewTopBar, txtHeader);

        txtDownloadState = (TextView) view.findViewById(R.id.txtDownload);
        downloadViewBehaviour.getStatusTextBehavior().apply(txtDownloadState);
        txtDCName = (TextView) view.findViewById(R.id.txtDCName);
        txtDCName.setText(downloadViewBehaviour.getDownloadingContentText());
        txtDCName.setTextColor(downloadViewBehaviour.getDownloadingContentTextColor());
        txtDCName.setTextSize(downloadViewBehaviour.getDownloadingContentTextSize());
        txtDCName.setTypeface(Typeface.create(downloadViewBehaviour.getDownloadingContentTextFontFamily(),
                Typeface.NORMAL));

        txtDPercentage = (TextView) view.findViewById(R.id.txtDTPercentage);
        txtDPercentage.setText(downloadViewBehaviour.getDownloadingProgressBarText());
        txtDPercentage.setTextColor(downloadViewBehaviour.getDownloadingProgressBarTextColor());
        txtDPercentage.setTextSize(downloadViewBehaviour.getDownloadingProgressBarTextSize());
        txtDPercentage.setTypeface(Typeface.create(downloadViewBehaviour.getDownloadingProgressBarTextFontFamily(),
                Typeface.NORMAL));

        pbarDProgress = (ProgressBar) view.findViewById(R.id.pbarDProgress);

        // Both the progress and the secondary progress layers of the pro_bar drawable get the same
        // color through an SRC_IN filter, which keeps each layer's shape but replaces its color.
        LayerDrawable layerDrawable = (LayerDrawable) getResources()
                .getDrawable(R.drawable.pro_bar);
        ClipDrawable clipDrawable = (ClipDrawable) layerDrawable
                .findDrawableByLayerId(android.R.id.secondaryProgress);
        clipDrawable.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(),
                PorterDuff.Mode.SRC_IN);
        clipDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        clipDrawable.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(),
                PorterDuff.Mode.SRC_IN);
        pbarDProgress.setProgressDrawable(layerDrawable);

        txtCurrentDataTransferHeader = (TextView) view
                .findViewById(R.id.txtCurrentDataTransferHeader);
        txtDCDataTran = (TextView) view.findViewById(R.id.txtCurrentDataTransferredSize);
        downloadViewBehaviour.getCurrentSizeTextBehavior().apply(txtCurrentDataTransferHeader, txtDCDataTran);

        txtTotalDataTransferHeader = (TextView) view.findViewById(R.id.txtTotalDataTransferHeader);
        downloadViewBehaviour.getTotalSizeTextBehavior().apply(txtTotalDataTransferHeader);

        txtDCDatasize = (TextView) view.findViewById(R.id.txtTotalDataTransferSize);
        downloadViewBehaviour.getTotalFileTextBehavior().apply(txtDCDatasize);

        // A local view. It takes the same style as the total-file text, and the code never changes
        // its text afterwards.
        TextView txtInternetConnectionHeader = (TextView) view.findViewById(R.id.txtInternetConectionHeader);
        downloadViewBehaviour.getTotalFileTextBehavior().apply(txtInternetConnectionHeader);

        btnPause = (Button) view.findViewById(R.id.btnPause);

        // Despite the button's name, a tap stops the download for good through stopDownload and
        // closes the dialog. Nothing resumes it.
        btnPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopDownload();
            }
        });

        txtInternetStatus = (TextView) view.findViewById(R.id.txtInternetStatus);
        downloadViewBehaviour.getTotalFileTextBehavior().apply(txtInternetStatus);

    }

    /**
     * Variablen, die beim erzeugen initialisiert werden
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // isAppRestarted is cleared for this instance, so the watchdog starts out able to report
        // errors.
        super.onCreate(savedInstanceState);
        isAppRestarted = false;
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        // Needs a context. analyseSDCard later asks it whether storage is present and how many
        // bytes are free.
        fileManager = new DownloadFileManager(mActivity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature must be requested before any content is set, and DialogFragment sets
        // the content after this method returns, so the request is made here.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        view = (View) mActivity.getLayoutInflater().inflate(
                R.layout.download_view_manager, container, false);
        // Order matters: init styles the views and creates downloadViewBehaviour, and
        // setInitConfig then uses both before starting the download through analyseSDCard.
        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Together with setCanceledOnTouchOutside(false), this keeps the back key and outside taps
        // from closing the dialog, so only stopDownload or the result receiver close it.
        setCancelable(false);
    }

    @Override
    public void init(View view) {
        initializeViews(view);

    }

    @Override
    public void setInitConfig() {
        // Reads the arguments. The bundle must contain the item list, because size() is called on
        // it without a null check.
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        networkManager = new NetworkManager(mActivity);
        Bundle downBundle = getArguments();
        downloadItemInfoList = (ArrayList<DownloadItemInfo>) downBundle.getSerializable(GUIDELINE_DOWNLOAD_ITEM_LIST);


        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        if (guidelineDatabaseHandler == null)
            guidelineDatabaseHandler = HomeScreenDatabaseHandler
                    .getInstance(mActivity);
        // Each item's guidelineID is stored as a temporary download. installDownloadedGuideline
        // later clears every such entry with removeAllTempDownloadedGuidelines.
        for (int size = 0; size < downloadItemInfoList.size(); size++) {
            guidelineDatabaseHandler.addTempDownloadedGuideline(String.valueOf(downloadItemInfoList.get(size).guidelineID));
        }
        if (tempdataManager == null) {
            tempdataManager = new TemporaryDataManager(mActivity);
        }
        // Marks a requested download as pending. The receiver clears it only on the success paths,
        // not on the error paths.
        tempdataManager.connectDB();
        tempdataManager.setBoolean(isRequstedGuidelineDownloadedKey, true);
        tempdataManager.closeDB();

        // A missing DOWNLOAD_VIEW_TYPE gives 0, the ProgressDialog-only mode of logStatus. A
        // missing DOWNLOAD_TYPE also gives 0 and is passed on to the service.
        downloadviewType = downBundle.getInt(DOWNLOAD_VIEW_TYPE, 0);
        downloadType = downBundle.getInt(DOWNLOAD_TYPE, 0);

        downloadviewMessage = downBundle.getString(DOWNLOAD_VIEW_USER_MESSAGE);
        deviceDestinationFilePath = downBundle.getString(DEVICE_DESTINATION_FILE_PATH);
        appLanguage = AppInfoManager.getInstance(mActivity).getCurrentLanguage();

        //get color from downloadViewBehavior
        int[] colors = {downloadViewBehaviour.getDownloadingProgressBarProgressColor()};
        ResourceManager.createGradientDrawable(colors);
        // Resets the progress drawable from the pro_bar resource, the same resource that
        // initializeViews tinted.
        pbarDProgress
                .setProgressDrawable(getResources().getDrawable(R.drawable.pro_bar));

        // The last step, so that the item list, the download type and the destination path are all
        // set before fireDownload passes them to the service.
        analyseSDCard();
    }

    @Override
    public void setEvents() {
    }

    /**
     * Renders a status line according to downloadviewType. Values other than 0 and 1 do nothing,
     * and any exception is printed instead of being thrown.
     */
    public void logStatus(String status) {

        try {
            switch (downloadviewType) {
                case 0:

                    // Mode 0 reuses the dialog if it is still showing. After quitProgress it is no
                    // longer showing, so a new ProgressDialog is created with this status.
                    if (progressdialog.isShowing()) {
                        progressdialog.setMessage(status);
                    } else {
                        showProgress(status);
                    }
                    break;
                case 1:
                    // Text and bar round differently: a progress of 42.6 shows "43%" through
                    // "%.0f", while the bar gets (int) 42.6 = 42.
                    txtDPercentage.setText(String.format("%.0f", progress) + "%");
                    pbarDProgress.setProgress((int) progress);
                    if (status != null) {

                        txtDownloadState.setText(status);
                        txtDownloadState.setVisibility(View.VISIBLE);
                    }

                    txtDPercentage.setText(String.format("%.0f", progress) + "%");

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

                    // internetStatus comes from the last mode-0 update. NetworkMonitor sets it to
                    // false on a connectivity broadcast.
                    if (internetStatus) {
                        txtInternetStatus.setText(CommonStringBehavior.getInstance().getInternetConnectedMsg());
                    } else {
                        txtInternetStatus.setText(CommonStringBehavior.getInstance().getInternetDisConnectedMsg());
                    }


                    break;
            }

        } catch (Exception e) {
            // Any exception here, for example from a view that no longer exists, is only printed,
            // so progress callbacks keep arriving.
            e.printStackTrace();
        }

    }

    private void stopDownload() {

        // Sets a static flag on the service. NetworkMonitor also reads it, so a reconnection does
        // not restart a download that was stopped this way.
        GuidelineDownloaderService.stopDownload = true;
        logStatus("Cancelling Download");
        try {
            dismiss();
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }

    }

    /**
     * Turns one progress bundle into UI state. Modes -2, 3, -1 and 90 only show a fixed status
     * text, mode 0 updates the progress fields, and other modes are ignored.
     */
    private void setDownloadUI(long bytesCopied, int mode, String message, long totalBytes, boolean status) {

        switch (mode) {
            case -2:
                logStatus(downloadViewBehaviour
                        .getServerConnectingStatusMessage());
                break;
            case 3:
                logStatus(getString(R.string.verifying_data));
                break;
            case -1:
                logStatus(downloadViewBehaviour
                        .getServerConnectingWaitingMessage());
                break;
            // downloading
            case 0:
                // The chapter name is recorded for every view type, but the sizes, percentage and
                // internet status are computed only for the whole view.
                downloadingchapter = message;
                if (downloadviewType == VIEW_TYPE_WHOLE_VIEW) {
                    // Bytes are divided by 1024 * 1024: for example, 5,242,880 of 20,971,520 bytes
                    // gives "5.00 MB" of "20.00 MB".
                    datatransferred = String.format("%.2f", ((float) bytesCopied)
                            / (1024 * 1024))
                            + " MB";
                    datasize = String.format("%.2f",
                            ((float) totalBytes) / (1024 * 1024))
                            + " MB";

                    // For "DE" every dot becomes a comma, so the sizes above become "5,00 MB" and
                    // "20,00 MB". Other language codes keep the string as String.format produced
                    // it.
                    switch (appLanguage) {
                        case "EN":
                            break;

                        case "DE":
                            datatransferred = datatransferred.replace(".", ",");
                            datasize = datasize.replace(".", ",");
                            break;
                    }
                    // The percentage is computed in float: 5,242,880 * 100 / 20,971,520 = 25.0.
                    progress = ((float) bytesCopied * 100) / totalBytes;
                    internetStatus = status;
                }
                logStatus(downloadViewBehaviour.getDownloadingContentText());
                break;
            // internet not available
            case 90:
                logStatus(downloadViewBehaviour.getInternetNotAvailableMsg());
                break;

            default:
                break;
        }

    }

    /**
     * Below API 11 it shows the first message and installs only after the user answers. From API
     * 11 on it dismisses and installs at once, and the message is not shown.
     */
    public void onDownloadError(final Bundle resultData, final String... alertmsg) {
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        // Both the positive button and the cancel callback dismiss this fragment and return the
        // install result to the dialog.
        if (Build.VERSION.SDK_INT < 11) {
            MessageAlertDialog dialog = new MessageAlertDialog(alertmsg[0]
                    .toString(), new Callback<Boolean, Object>() {

                @Override
                public Boolean callback(Object... params) {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        LogCatManager.printLog(e);
                    }
                    return installDownloadedGuideline(resultData);
                }
            });
            dialog.setPositiveButton(true);
            dialog.setCancelCallback(new Callback() {

                @Override
                public Object callback(Object[] params) {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        LogCatManager.printLog(e);
                    }
                    return installDownloadedGuideline(resultData);
                }
            });
            dialog.show(getFragmentManager(), "downloadDialog1");
        } else {
            // The alert messages are not used on this branch.
            try {
                dismiss();
            } catch (Exception e) {
                LogCatManager.printLog(e);
            }

            installDownloadedGuideline(resultData);

        }
    }

    /**
     * Marks every item whose downloaded_state is 1 as downloaded (status 1) and then clears all
     * temporary entries. It returns true when the bundle is null or carries a list, and false only
     * when the list is missing.
     */
    public boolean installDownloadedGuideline(Bundle resultData) {
        boolean isInstalled = false;
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }

        // A null bundle, as passed by the watchdog thread, counts as done and touches neither the
        // database nor the static data.
        if (resultData == null) {
            return true;
        }
        ArrayList<DownloadItemInfo> downloadItemList = (ArrayList<DownloadItemInfo>) resultData.getSerializable(GUIDELINE_DOWNLOAD_ITEM_LIST);
        if (downloadItemList != null) {
            int pdatecount = downloadItemList.size();
            for (int updatei = 0; updatei < pdatecount; updatei++) {

                // Only fully downloaded items change status. Items in any other state stay as they
                // were, though their temporary entries are still cleared below.
                if (downloadItemList.get(updatei).downloaded_state == 1) {
                    guidelineDatabaseHandler = HomeScreenDatabaseHandler
                            .getInstance(mActivity);
                    guidelineDatabaseHandler.updateGuidelineDownloadStatus(downloadItemList.get(updatei).guidelineID, 1);

                }
            }
            // Uses the handler from setInitConfig when no item had state 1.
            // Constants.clearBehaviorStaticData then runs once for the whole list.
            guidelineDatabaseHandler.removeAllTempDownloadedGuidelines();
            Constants.clearBehaviorStaticData();

            return true;
        }

        // Reached only when the bundle lacks the item list, and then nothing in the database
        // changes.
        return isInstalled;
    }

    /**
     * Listens while the download waits for a network. A Wi-Fi state broadcast that reports a
     * connection starts the download again, and any other broadcast shows the waiting message.
     */
    public class NetworkMonitor extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // A download stopped by the user is never restarted here. fireDownload's poolSize
                // guard also blocks a second start from repeated broadcasts.
                if (!GuidelineDownloaderService.stopDownload) {
                    if (networkInfo.isConnected()) {
                        fireDownload();
                    }
                }
            } else {
                // Every CONNECTIVITY_ACTION broadcast lands here and marks the UI as disconnected,
                // whatever the broadcast reports.
                internetStatus = false;
                logStatus(downloadViewBehaviour
                        .getServerConnectingWaitingMessage());
            }
        }
    }

    /**
     * Registers the receiver and starts a watchdog that ends the wait if there is still no
     * internet after MAX_DELAY. An existing receiver instance is reused.
     */
    public void registerNetworkMonitor() {
        if (networkMonitor == null)
            networkMonitor = new NetworkMonitor();
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        // CONNECTIVITY_ACTION and Wi-Fi NETWORK_STATE_CHANGED_ACTION both reach NetworkMonitor,
        // which tells them apart by action.
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mActivity.registerReceiver(networkMonitor, intentFilter);



        // The watchdog runs on its own thread, so the sleep does not block the UI. It ends after a
        // single check.
        Thread count = new Thread(
                new Runnable() {

                    @Override
                    public void run() {
                        // Locks on the Runnable itself, which no other code shares, so the block
                        // does not exclude any other thread.
                        synchronized (this) {
                            try {
                                Thread.sleep(MAX_DELAY);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Fires only if no relaunch has started and the device is still
                            // offline after 10 s. A reconnection within that time lets the retry
                            // continue instead.
                            if (!isAppRestarted
                                    && networkManager.isConnectedToInternet() == false) {
                                unregisterNetWorkMonitor();
                                try {
                                    dismiss();
                                } catch (Exception e) {
                                    LogCatManager.printLog(e);
                                }
                                // A null bundle makes installDownloadedGuideline return at once,
                                // so this path installs nothing and does not restart.
                                onDownloadError(null, CommonStringBehavior
                                        .getInstance()
                                        .getInternetConnectionMessage());

                            }
                        }
                    }
                });
        count.start();

    }

    NetworkMonitor networkMonitor;

    /**
     * Clearing the field makes repeated calls harmless. Calling unregisterReceiver for a receiver
     * that is not registered throws IllegalArgumentException, and the null check keeps that from
     * happening.
     */
    public void unregisterNetWorkMonitor() {
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        if (networkMonitor != null) {
            mActivity.unregisterReceiver(networkMonitor);
            networkMonitor = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops the receiver when the fragment pauses, so a Wi-Fi broadcast does not call
        // fireDownload for a paused fragment.
        unregisterNetWorkMonitor();

    }

    /**
     * The superclass is not called and nothing is written to outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


}
