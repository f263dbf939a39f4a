/*
 * Shows a non-cancelable dialog fragment that checks storage, starts a background guideline
 * download through GuidelineDownloaderService and reacts to the result codes the service sends
 * back through a ResultReceiver. setInitConfig reads the item list and settings from the fragment
 * arguments, registers the items as temporary downloads, sets a "download requested" flag, then
 * calls analyseSDCard, which decides whether fireDownload runs. Progress results (code 6) go
 * through setDownloadUI into logStatus, which fills the view. Success and several other results
 * record finished items through installDownloadedGuideline, close the dialog and relaunch the app.
 * While offline, a broadcast receiver restarts the download on Wi-Fi reconnect and a delayed
 * thread reports an error. Whenever the host activity is null, the code uses
 * Constants.downloadingContext instead.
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

public class OnRequestDownloaderForUpdates extends DialogFragment implements
        InitMathodsInterface {

    /**
     * VIEW_TYPE_WHOLE_VIEW selects the full layout in logStatus. RETRY caps the automatic restarts
     * counted in instances. MAX_DELAY is the wait in milliseconds before registerNetworkMonitor's
     * thread checks connectivity again.
     */
    public static final int VIEW_TYPE_WHOLE_VIEW = 1,
            RETRY = 10, MAX_DELAY = 10000;
    /**
     * Argument keys read by setInitConfig from getArguments().
     */
    public static final String DOWNLOAD_VIEW_USER_MESSAGE = "download_view_user_message",
            DOWNLOAD_VIEW_TYPE = "download_view_type",
            DOWNLOAD_TYPE = "download_type";
    /**
     * Static and shared by every instance; whatever it holds when fireDownload runs is the source
     * URL handed to the service.
     */
    public static String onlineContentZipUrl = "";
    /**
     * TemporaryDataManager key. setInitConfig sets it true when a download is requested. It is
     * reset to false after installing items on result code 1 or the default branch of code 2.
     */
    public static final String isRequstedGuidelineDownloadedKey = "isRequstedGuidelineDownloaded";


    /**
     * Each showProgress call stores the newly shown dialog in progressdialog, so quitProgress and
     * logStatus act only on the latest one.
     */
    public void showProgress(int message) {
        progressdialog = ProgressDialog.show(mActivity, "", getString(message));
    }

    ProgressDialog progressdialog;

    public void showProgress(String message) {
        progressdialog = ProgressDialog.show(mActivity, "", message);
    }

    /**
     * Dismisses only an existing dialog that is still showing. Any exception from dismiss is
     * logged, not rethrown.
     */
    public void quitProgress() {
        if (progressdialog != null && progressdialog.isShowing()) {
            try {
                {
                    progressdialog.dismiss();
                }
            } catch (Exception e) {
                LogCatManager.printLog(e);
            }
        }
    }

    private boolean isPause = false;
    /**
     * The leading zero makes this an octal literal; its value is still 1.
     */
    public static final int DOWNLOAD_FROM_GETMORE = 001;

    public static final String DEVICE_DESTINATION_FILE_PATH = "device_destination_file_path";
    public static final String GUIDELINE_DOWNLOAD_ITEM_LIST = "guideline_download_item_list";
    /**
     * Read from the arguments in setInitConfig and passed to the service on every fireDownload
     * call.
     */
    ArrayList<DownloadItemInfo> downloadItemInfoList;


    private final boolean maintainLog = true;
    String tag = "Updates_Downloader";

    DownloadViewBehaviour downloadViewBehaviour;

    /**
     * Written by setDownloadUI in mode 0 and shown by logStatus in the whole-view layout. Each
     * stays null until the first progress update, and logStatus skips null ones.
     */
    private String datatransferred, datasize, downloadingchapter;
    private float progress;
    /**
     * Last connection flag from a progress result. NetworkMonitor clears it on connectivity
     * broadcasts.
     */
    private boolean internetStatus;
    /**
     * A downloadviewType of 0 makes logStatus use a ProgressDialog, and VIEW_TYPE_WHOLE_VIEW fills
     * the layout. downloadType is only forwarded to the service.
     */
    private int downloadviewType, downloadType;

    /**
     * Set in onAttach and refreshed from getActivity() inside result callbacks. Results can arrive
     * while the fragment is detached, and then the downloading context is used.
     */
    private Activity mActivity;

    /**
     * Runs synchronously: the progress dialog opens and closes within this call, around the
     * decision. A download starts only when a card is present and free bytes are strictly above
     * minimumSize. With a card but too little space, cancelDownload runs; with no card,
     * abortDownload runs.
     */
    public void analyseSDCard() {
        this.showProgress(this.downloadViewBehaviour.getAnalyseSDCardMessage());
        if (fileManager.isHavingSDCard()) {
            if (fileManager.getAvailableBytes() > minimumSize) {
                fireDownload();
            } else {
                cancelDownload();
            }
        } else {
            abortDownload();
        }
        quitProgress();
    }

    /**
     * The empty public constructor lets the framework recreate the fragment; all inputs come
     * through getArguments().
     */
    public OnRequestDownloaderForUpdates() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * instances counts automatic restarts after result code 3 with from_case 504 or 90, up to
     * RETRY. poolSize becomes 1 once a download starts and blocks further starts until one of
     * those retry branches lowers it.
     */
    int instances = 0, poolSize = 0;

    /**
     * start the download service unless one is already running
     */
    private void fireDownload() {
        // NetworkMonitor may call this on every Wi-Fi connect broadcast; this check turns calls
        // made while a download is counted into no-ops.
        if (poolSize < 1) {
            poolSize++;
            if (mActivity == null) {
                mActivity = Constants.downloadingContext;
            }
            // new Handler() binds to the calling thread's looper, so onReceiveResult runs on that
            // thread and can touch the views directly.
            GuidelineDownloaderService.startAction(mActivity, onlineContentZipUrl, deviceDestinationFilePath, downloadType, downloadItemInfoList, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    mActivity = getActivity();
                    if (mActivity == null) {
                        mActivity = Constants.downloadingContext;
                    }
                    switch (resultCode) {
                        // Code 1: record installed items, clear the requested flag, close the
                        // dialog and relaunch. With a null bundle, only the dismiss and relaunch
                        // run.
                        case 1:
                            if (resultData!=null) {
                                installDownloadedGuideline(resultData);
                                tempdataManager.connectDB();
                                tempdataManager.setBoolean(isRequstedGuidelineDownloadedKey, false);
                                tempdataManager.closeDB();
                            }
                            mActivity = getActivity();
                            if (mActivity == null) {
                                mActivity = Constants.downloadingContext;
                            }
                            {
                                try {
                                    // dismiss can throw, for example IllegalStateException once
                                    // the fragment's state has been saved. Logging it lets
                                    // restartApp still run.
                                    dismiss();
                                } catch (Exception e) {
                                    LogCatManager.printLog(e);
                                }
                            }
                            restartApp();
                            break;
                        // Code 2: from_case 84 and 505 show the connection time-out message, 404
                        // the card-not-available message and 405 the card-full message, without
                        // relaunching. Any other value is handled like code 1.
                        case 2:
                            int from_case = resultData.getInt("from_case", 0);
                            switch (from_case) {
                                case 84:
                                case 505:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getConnectionTimeOutMsg());    // time out
                                    break;
                                case 404:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardNotAvailableMsg());
                                    break;
                                case 405:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardIsFullMsg());    // storage limit exceeded
                                    break;
                                default:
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

                                    {
                                        try {
                                            dismiss();
                                        } catch (Exception e) {
                                            LogCatManager.printLog(e);
                                        }
                                    }
                                    restartApp();
                                    break;
                            }
                            break;
                        // Code 3: 400 only installs finished items. 200 reports a user cancel. 84,
                        // 505, 404 and 405 map to the same messages as in code 2. 504 and 90
                        // retry. Anything else dismisses and shows the internet message. Every
                        // branch that reaches the end of this switch then relaunches.
                        case 3:
                            from_case = resultData.getInt("from_case", 0);
                            switch (from_case) {
                                case 400:
                                    installDownloadedGuideline(resultData);
                                    break;
                                case 200:
                                    onDownloadError(resultData, "cancel download by user");
                                    break;
                                case 505:
                                case 84:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getConnectionTimeOutMsg());
                                    break;
                                case 404:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardNotAvailableMsg());
                                    break;
                                case 405:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardIsFullMsg());    // storage limit exceeded
                                    break;
                                // Frees the pool slot so fireDownload may start again. While
                                // online and under RETRY it restarts the download; while offline
                                // it waits on the NetworkMonitor. Example: after ten restarts
                                // instances is 10, so the eleventh such result dismisses and
                                // reports the error instead.
                                case 504:
                                    logStatus(downloadViewBehaviour.getServerConnectingWaitingMessage());
                                    if (poolSize > 0) {
                                        poolSize--;
                                    }
                                    if (networkManager.isConnectedToInternet()) {
                                        if (instances < RETRY) {
                                            instances++;
                                            fireDownload();
                                            // Returning skips the restartApp call after this
                                            // switch, so the retried download keeps running in the
                                            // current app session.
                                            return;
                                        } else {
                                            {
                                                try {
                                                    dismiss();
                                                } catch (Exception e) {
                                                    LogCatManager.printLog(e);
                                                }
                                            }
                                        }
                                        // This runs only after the retry limit is reached, since
                                        // a started retry returns above, so the error path is
                                        // taken only then.
                                        onDownloadError(resultData, CommonStringBehavior.getInstance().getInternetConnectionMessage());
                                    } else {
                                        // Waiting for connectivity; this return also skips
                                        // restartApp. registerNetworkMonitor reports the error
                                        // itself if the device is still offline after MAX_DELAY.
                                        registerNetworkMonitor();
                                        return;
                                    }
                                    break;
                                // Same steps as 504, sharing the same instances counter and RETRY
                                // limit.
                                case 90:
                                    logStatus(downloadViewBehaviour.getServerConnectingWaitingMessage());
                                    if (poolSize > 0) {
                                        poolSize--;
                                    }
                                    if (networkManager.isConnectedToInternet()) {
                                        if (instances < RETRY) {
                                            instances++;
                                            fireDownload();
                                            return;
                                        } else {
                                            {
                                                try {
                                                    dismiss();
                                                } catch (Exception e) {
                                                    LogCatManager.printLog(e);
                                                }
                                            }
                                        }
                                        onDownloadError(resultData, CommonStringBehavior.getInstance().getInternetConnectionMessage());
                                    } else {
                                        registerNetworkMonitor();
                                        return;
                                    }
                                    break;
                                default:
                                    try {
                                        {
                                            dismiss();
                                        }
                                    } catch (Exception e) {
                                        LogCatManager.printLog(e);
                                    }
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getInternetConnectionMessage());
                                    break;
                            }
                            mActivity = getActivity();
                            if (mActivity == null) {
                                    mActivity = Constants.downloadingContext;
                            }
                            // Every result code 3 ends in an app restart, whatever from_case was,
                            // except the branches that just started a retry or wait for the
                            // network.
                            restartApp();
                            break;
                        // Code 6 is a progress update. The bundle's "message" becomes the chapter
                        // name, and mode selects which text setDownloadUI shows.
                        case 6:
                            mActivity = getActivity();
                            if (mActivity == null) {
                                    mActivity = Constants.downloadingContext;
                            }
                            String message = resultData.getString("message");
                            int taskState = resultData.getInt("taskState");
                            long downloadedBytes = resultData
                                    .getLong("downloadedBytes");
                            int mode = resultData.getInt("mode");
                            long fileSize = resultData
                                    .getLong("fileSize");


                            boolean internetStatus = resultData.getBoolean("internetStatus");
                            // Updates can arrive while the fragment has no host. getString in mode
                            // 3 then throws IllegalStateException, which is swallowed here.
                            try {
                                logStatus("Downloading");
                                setDownloadUI(downloadedBytes, mode, message, fileSize, internetStatus);
                            } catch (IllegalStateException e) {

                            }
                            // A zero total size together with task state 84 closes the dialog
                            // without showing any message.
                            if (fileSize == 0 && taskState == 84) {
                                try {
                                    dismiss();
                                } catch (Exception e) {
                                    LogCatManager.printLog(e);
                                }
                            }
                            break;
                        // Any other result code only closes the dialog.
                        default:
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
     * isAppRestarted is set first so the delayed check in registerNetworkMonitor's thread stops
     * reporting errors. The receiver is then dropped and the launch activity is started. NEW_TASK
     * with CLEAR_TASK replaces the app's existing activities with a fresh task.
     */
    void restartApp() {
        isAppRestarted = true;
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        unregisterNetWorkMonitor();
        Intent i = mActivity.getBaseContext()
                .getPackageManager()
                .getLaunchIntentForPackage(
                        mActivity.getBaseContext().getPackageName());
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(i);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * create Ui controls
     */
    private LinearLayout llDownloadView;
    private RelativeLayout rl_downloadViewTopBar;
    private TextView txtDownloadState, txtDPercentage, txtDCName, txtDCDatasize;
    private TextView txtDCDataTran, txtTotalDataTransferHeader, txtCurrentDataTransferHeader, txtInternetStatus, txtHeader;
    private Button btnPause;

    private ProgressBar pbarDProgress;

    /**
     * Creates DownloadViewBehaviour and applies its colours, texts, sizes and fonts to the
     * layout's controls. setInitConfig and logStatus later rely on these fields being set.
     */
    public void initializeViews(View view) {
        try {
            downloadViewBehaviour = new DownloadViewBehaviour();
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }
        llDownloadView = (LinearLayout) view.findViewById(R.id.llDownloadView);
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
        txtDCName.setTypeface(Typeface.create(downloadViewBehaviour.getDownloadingContentTextFontFamily(), Typeface.NORMAL));
        txtDPercentage = (TextView) view.findViewById(R.id.txtDTPercentage);
        txtDPercentage.setText(downloadViewBehaviour.getDownloadingProgressBarText());
        txtDPercentage.setTextColor(downloadViewBehaviour.getDownloadingProgressBarTextColor());
        txtDPercentage.setTextSize(downloadViewBehaviour.getDownloadingProgressBarTextSize());
        txtDPercentage.setTypeface(Typeface.create(downloadViewBehaviour.getDownloadingProgressBarTextFontFamily(), Typeface.NORMAL));
        pbarDProgress = (ProgressBar) view.findViewById(R.id.pbarDProgress);
        // SRC_IN keeps each layer's shape and replaces its colour, so both progress layers take
        // the behaviour's progress colour.
        LayerDrawable progress = (LayerDrawable) getResources().getDrawable(R.drawable.pro_bar);
        ((ClipDrawable) progress.findDrawableByLayerId(android.R.id.secondaryProgress))
                .setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(),
                        PorterDuff.Mode.SRC_IN);
        ((ClipDrawable) progress.findDrawableByLayerId(android.R.id.progress))
                .setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(), PorterDuff.Mode.SRC_IN);
        pbarDProgress.setProgressDrawable(progress);
        txtCurrentDataTransferHeader = (TextView) view.findViewById(R.id.txtCurrentDataTransferHeader);
        txtDCDataTran = (TextView) view.findViewById(R.id.txtCurrentDataTransferredSize);
        downloadViewBehaviour.getCurrentSizeTextBehavior().apply(txtCurrentDataTransferHeader, txtDCDataTran);
        txtTotalDataTransferHeader = (TextView) view.findViewById(R.id.txtTotalDataTransferHeader);
        downloadViewBehaviour.getTotalSizeTextBehavior().apply(txtTotalDataTransferHeader);
        txtDCDatasize = (TextView) view.findViewById(R.id.txtTotalDataTransferSize);
        downloadViewBehaviour.getTotalFileTextBehavior().apply(txtDCDatasize);
        TextView txtInternetConectionHeader = (TextView) view.findViewById(R.id.txtInternetConectionHeader);
        downloadViewBehaviour.getTotalFileTextBehavior().apply(txtInternetConectionHeader);
        btnPause = (Button) view.findViewById(R.id.btnPause);
        // Clicking calls stopDownload, which sets the service's static stop flag and dismisses the
        // dialog.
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
     * 50 × 1024 × 1024 = 52,428,800 bytes, computed as long. analyseSDCard needs strictly more
     * free bytes than this.
     */
    public static long minimumSize = 50l * 1024l * 1024l;

    /**
     * Initialize FileManager for sd card operation
     */
    private DownloadFileManager fileManager;
    private NetworkManager networkManager;
    private HomeScreenDatabaseHandler guidelineDatabaseHandler;
    private TemporaryDataManager tempdataManager;
    /**
     * Non-null only while registered. unregisterNetWorkMonitor unregisters it and clears the
     * field, so a second unregister does nothing.
     */
    NetworkMonitor networkMonitor;
    /**
     * Set by restartApp and read by the delayed thread, so no error is reported once a relaunch
     * has begun.
     */
    boolean isAppRestarted;

    /**
     * Runs before onCreateView, so fileManager exists when setInitConfig calls analyseSDCard.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAppRestarted = false;
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        fileManager = new DownloadFileManager(mActivity);
    }

    /**
     * requestFeature must come before the dialog's content is set, so it runs right after
     * creation. Together with setCancelable(false) in onViewCreated, neither outside taps nor Back
     * close the dialog; only code does.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Order matters. init creates downloadViewBehaviour and the views that setInitConfig then
     * uses. setInitConfig ends in analyseSDCard, so the download starts from inside onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        final View view = mActivity.getLayoutInflater().inflate(
                R.layout.download_view_manager, container, false);
        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setCancelable(false);
    }

    @Override
    public void init(View view) {
        initializeViews(view);
    }

    @Override
    public void setDrawConfig() {

    }

    /**
     * Needs arguments that hold GUIDELINE_DOWNLOAD_ITEM_LIST; a null bundle or null list throws
     * here.
     */
    @Override
    public void setInitConfig() {
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        networkManager = new NetworkManager(mActivity);
        Bundle args = getArguments();
        downloadItemInfoList = (ArrayList<DownloadItemInfo>) args.getSerializable(GUIDELINE_DOWNLOAD_ITEM_LIST);
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        if (guidelineDatabaseHandler == null) {
            guidelineDatabaseHandler = HomeScreenDatabaseHandler.getInstance(mActivity);
        }
        // Every requested guidelineID is stored as a temporary download.
        // installDownloadedGuideline later removes them all at once.
        for (int cntrl = 0; cntrl < downloadItemInfoList.size(); cntrl++) {
            guidelineDatabaseHandler.addTempDownloadedGuideline(String.valueOf(downloadItemInfoList.get(cntrl).guidelineID));
        }
        if (tempdataManager == null) {
            tempdataManager = new TemporaryDataManager(mActivity);
        }
        tempdataManager.connectDB();
        tempdataManager.setBoolean(isRequstedGuidelineDownloadedKey, true);
        tempdataManager.closeDB();
        downloadviewType = args.getInt(DOWNLOAD_VIEW_TYPE, 0);
        downloadType = args.getInt(DOWNLOAD_TYPE, 0);
        downloadviewMessage = args.getString(DOWNLOAD_VIEW_USER_MESSAGE);
        deviceDestinationFilePath = args.getString(DEVICE_DESTINATION_FILE_PATH);
        // appLanguage selects the decimal separator in setDownloadUI.
        appLanguage = (AppInfoManager.getInstance(mActivity).getCurrentLanguage());
        int seekProgressColor = downloadViewBehaviour.getDownloadingProgressBarProgressColor();
        ResourceManager.createGradientDrawable(new int[]{seekProgressColor});

        pbarDProgress.setProgressDrawable(this.getResources().getDrawable(R.drawable.pro_bar));
        // The storage check and the download start run last, after every field fireDownload passes
        // to the service is set.
        analyseSDCard();

    }

    @Override
    public void setEvents() {

    }

    private String appLanguage, downloadviewMessage, deviceDestinationFilePath;

    /**
     * With downloadviewType 0, the message goes to the ProgressDialog, reused while it is showing
     * and otherwise shown anew. For VIEW_TYPE_WHOLE_VIEW, every field is refreshed from the stored
     * values. Other non-zero types show nothing. Exceptions are printed, not rethrown.
     */
    public void logStatus(String message) {
        try {
            if (downloadviewType != 0) {
                if (downloadviewType == VIEW_TYPE_WHOLE_VIEW) {
                    // %.0f rounds, so 42.6 shows as "43%", while the int cast below sets the bar
                    // to 42.
                    txtDPercentage.setText(String.format("%.0f", progress) + "%");
                    pbarDProgress.setProgress((int) progress);
                    if (message != null) {
                        txtDownloadState.setText(message);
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
                    if (internetStatus) {
                        txtInternetStatus.setText(CommonStringBehavior.getInstance().getInternetConnectedMsg());
                    } else {
                        txtInternetStatus.setText(CommonStringBehavior.getInstance().getInternetDisConnectedMsg());
                    }
                }
            } else {
                if (progressdialog.isShowing()) {
                    progressdialog.setMessage(message);
                } else {
                    showProgress(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The static flag is read by the service and by NetworkMonitor, which then ignores Wi-Fi
     * reconnects.
     */
    private void stopDownload() {
        GuidelineDownloaderService.stopDownload = true;
        logStatus("Cancelling Download");

        try {
            dismiss();
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
    }

    /**
     * set DownloadView UI
     */
    private void setDownloadUI(long downloadedBytes, int mode, String downloadingchapter, long fileSize, boolean internetStatus) {

        // Modes -2 and -1 show server-connecting messages, 3 the verifying text and 90 the
        // no-internet text. Only mode 0 updates the stored figures; other modes change nothing.
        switch (mode) {
            case -2:
                logStatus(downloadViewBehaviour.getServerConnectingStatusMessage());
                break;
            case -1:
                logStatus(downloadViewBehaviour.getServerConnectingWaitingMessage());
                break;
            case 0:
                this.downloadingchapter = downloadingchapter;
                if (downloadviewType == VIEW_TYPE_WHOLE_VIEW) {
                    // Example: 5,242,880 of 20,971,520 bytes gives "5.00 MB", "20.00 MB" and a
                    // progress of 25.
                    datatransferred = String.format("%.2f", (float) downloadedBytes / (1024 * 1024))
                            + " MB";
                    datasize = String.format("%.2f", (float) fileSize / (1024 * 1024)) + " MB";
                    // For "DE", dots become commas, so "5.00 MB" shows as "5,00 MB". Other
                    // languages keep the text as formatted.
                    switch (appLanguage) {
                        case "DE":
                            datatransferred = datatransferred.replace(".", ",");
                            datasize = datasize.replace(".", ",");
                            break;

                        case "EN":
                            break;

                    }
                    // With fileSize 0 the float division gives Infinity, or NaN when nothing has
                    // been downloaded. %.0f prints that as text, and the int cast turns it into
                    // Integer.MAX_VALUE or 0.
                    progress = (float) downloadedBytes * 100 / (float) fileSize;
                    this.internetStatus = internetStatus;
                }
                logStatus(downloadViewBehaviour.getDownloadingContentText());
                break;
            case 3:
                logStatus(getString(R.string.verifying_data));
                break;
            case 90:
                logStatus(downloadViewBehaviour.getInternetNotAvailableMsg());
                break;
        }
    }

    /**
     * Below API level 11, the first value is shown in a MessageAlertDialog, and both its confirm
     * and cancel callbacks dismiss and install. From level 11 on, no message is shown; the dialog
     * is dismissed and finished items are installed directly. resultData may be null, as from
     * registerNetworkMonitor's thread.
     */
    public void onDownloadError(Bundle resultData, String... value) {
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        if(Build.VERSION.SDK_INT < 11)
        {
            MessageAlertDialog dialog = new MessageAlertDialog(value[0].toString(),
                    new Callback<Boolean, Object>() {
                        @Override
                        public Boolean callback(Object... objects) {
                            {
                                try {
                                    dismiss();

                                } catch (Exception e) {
                                    LogCatManager.printLog(e);
                                }
                            }
                            return installDownloadedGuideline(resultData);
                        }
                    });
            dialog.setPositiveButton(true);
            dialog.setCancelCallback(new Callback() {
                @Override
                public Object callback(Object[] objects) {

                    {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            LogCatManager.printLog(e);
                        }
                    }
                    return installDownloadedGuideline(resultData);
                }
            });

            dialog.show(getFragmentManager(), "downloadDialog1");
        }
        else {
            try {
                dismiss();
            } catch (Exception e) {
                LogCatManager.printLog(e);
            }


            installDownloadedGuideline(resultData);
        }
    }
    /**
     * For a non-null bundle that holds a list, every item with downloaded_state 1 is marked
     * updated with the current time in milliseconds. Then all temporary entries and static
     * behaviour data are cleared. Returns true for a null bundle or a present list, and false when
     * the bundle has no list.
     */
    public boolean installDownloadedGuideline(Bundle resultData){
        if(mActivity==null){
            mActivity = Constants.downloadingContext;
        }
        if(resultData==null){
            return true;
        }
        ArrayList<DownloadItemInfo> items = (ArrayList<DownloadItemInfo>) resultData.getSerializable(GUIDELINE_DOWNLOAD_ITEM_LIST);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).downloaded_state == 1) {
                    guidelineDatabaseHandler = HomeScreenDatabaseHandler.getInstance(mActivity);
                    guidelineDatabaseHandler.changeUpdateDownloadStatus(items.get(i).guidelineID,
                            String.valueOf(System.currentTimeMillis()));
                }
            }
            guidelineDatabaseHandler.removeAllTempDownloadedGuidelines();
            Constants.clearBehaviorStaticData();
            return true;
        } else {
            return false;
        }

    }
    private void abortDownload() {

    }

    private void cancelDownload() {

    }

    /**
     * Listens for general connectivity changes and Wi-Fi state changes. Each call starts its own
     * thread, which waits MAX_DELAY (10 s); if no relaunch has begun and the device is still
     * offline, it drops the receiver, dismisses and reports the internet error.
     */
    public void registerNetworkMonitor() {
        if (networkMonitor == null) {
            networkMonitor = new NetworkMonitor();
        }
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        IntentFilter pppInfoFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        pppInfoFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mActivity.registerReceiver(networkMonitor, pppInfoFilter);
        new Thread(new Runnable() {
            public void run() {
                synchronized (this) {
                    try {
                        Thread.sleep(MAX_DELAY);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                    if (!isAppRestarted) {
                        if (!networkManager.isConnectedToInternet()) {
                            unregisterNetWorkMonitor();
                            {
                                try {
                                    dismiss();
                                } catch (Exception e) {
                                    LogCatManager.printLog(e);
                                }
                            }
                            onDownloadError(null,
                                    CommonStringBehavior.getInstance().getInternetConnectionMessage());
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Safe to call repeatedly, as from restartApp, onPause and the delayed thread, because of the
     * null check.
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

    /**
     * A Wi-Fi state broadcast restarts the download once connected, unless the user stopped it,
     * and fireDownload still needs a free pool slot. Any other broadcast marks the connection lost
     * and shows the waiting message, even when the change is a reconnect.
     */
    public class NetworkMonitor extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

                NetworkInfo netInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (!GuidelineDownloaderService.stopDownload) {
                    if (netInfo.isConnected()) {
                        fireDownload();
                    }

                }
            } else {
                internetStatus = false;
                logStatus(downloadViewBehaviour.getServerConnectingWaitingMessage());
            }
        }
    }

    /**
     * Dropping the receiver on pause means reconnects while paused do not restart the download; an
     * already started delayed-check thread keeps running.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterNetWorkMonitor();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {


    }

}
