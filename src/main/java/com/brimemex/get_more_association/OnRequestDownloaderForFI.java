/*
 * Runs a content download through FIDownloaderService inside a dialog that cannot be cancelled,
 * shows its progress, and relaunches the app on completion and on many failures. When the view is
 * created, initializeViews binds and styles the views, setInitConfig reads the arguments and marks
 * the request in TemporaryDataManager, and analyseSDCard checks storage before fireDownload starts
 * the service. The service reports back through a ResultReceiver whose result codes drive progress
 * updates (setDownloadUI, logStatus), retries, error handling (onDownloadError,
 * installDownloadedGuideline) and restartApp. When a code 90 result arrives while offline, a
 * NetworkMonitor receiver waits for Wi-Fi and a background thread gives up after MAX_DELAY. Shared
 * state includes mActivity, which falls back to Constants.downloadingContext when the fragment has
 * no activity, and the counters poolSize and instances, which limit concurrent and repeated
 * starts.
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

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.guideline_update.DownloadFileManager;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.FIDownloaderService;
import com.brimemex.utils.network.NetworkManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.brimemex.infoview.TemporaryDataManager;

import java.util.ArrayList;

public class OnRequestDownloaderForFI extends DialogFragment implements InitMathodsInterface {

    /**
     * Database flag key: setInitConfig sets it to true when the dialog starts. A success result
     * (code 1, or code 2 with an unlisted from_case) sets it back to false, but only when
     * resultData is not null.
     */
    public static final String isRequstedGuidelineDownloadedKey = "isRequstedGuidelineDownloaded";
    /**
     * Key for the serializable ArrayList of DownloadItemInfo. setInitConfig reads it from the
     * arguments, and installDownloadedGuideline looks for it in service results.
     */
    public static final String GUIDELINE_DOWNLOAD_ITEM_LIST = "guideline_download_item_list";
    /**
     * Argument key for downloadviewType. logStatus acts only for VIEW_TYPE_WHOLE_VIEW, which uses
     * the full dialog views, or for 0, the default, which reports through a ProgressDialog.
     */
    public static final String DOWNLOAD_VIEW_TYPE = "download_view_type";
    public static final String DOWNLOAD_TYPE = "download_type";
    public static final String DOWNLOAD_VIEW_USER_MESSAGE = "download_view_user_message";
    /**
     * Argument key for the target path that fireDownload hands to the service.
     */
    public static final String DEVICE_DESTINATION_FILE_PATH = "device_destination_file_path";
    public static final int DOWNLOAD_FROM_UPDATE = 0;
    public static final int DOWNLOAD_FROM_GETMORE = 1;
    public static final int VIEW_TYPE_WHOLE_VIEW = 1;
    public static final int MAX_RETRIES = 150;
    public static final int RETRY = 10;
    /**
     * Delay in milliseconds before the registerNetworkMonitor thread checks the connection again:
     * 10000 ms is 10 s.
     */
    public static final int MAX_DELAY = 10000;
    /**
     * Static and shared by every instance; fireDownload passes whatever value it holds at start
     * time, so it has to be set before the dialog is shown.
     */
    public static String onlineContentZipUrl = "";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; analyseSDCard starts the download only when free space
     * is strictly greater than this.
     */
    public static long minimumSize = 50 * 1024 * 1024;
    /**
     * False from onCreate and true once restartApp runs; the timeout thread in
     * registerNetworkMonitor checks it so that it does not report an error after a relaunch has
     * begun.
     */
    boolean isAppRestarted;
    boolean glshown;
    private final boolean maintainLog = true;
    int progressViewType = 0;
    String tag = "BASE_APP_GUIDELINES";
    /**
     * Counts the retry starts made after code 90 results.
     */
    int instances = 0;
    /**
     * Guards fireDownload so that only one service start is counted at a time. Each start raises
     * it, and only a code 90 result lowers it, so a Wi-Fi reconnect in any other state does not
     * start a second download.
     */
    int poolSize = 0;
    ArrayList<DownloadItemInfo> downloadItemInfoList;
    /**
     * Created by showProgress and reused by logStatus for view type 0.
     */
    ProgressDialog progressdialog;
    /**
     * Non-null only while registered; unregisterNetWorkMonitor sets it back to null.
     */
    NetworkMonitor networkMonitor;
    OnSelectedGLDownload installDownloadedGl;
    com.brimemex.appbehavior.DownloadViewBehaviour downloadViewBehaviour;
    private NetworkManager networkManager;
    private Activity mActivity;
    private int downloadviewType;
    private String downloadviewMessage, deviceDestinationFilePath;
    private TemporaryDataManager tempdataManager;
    private int downloadType;
    private ProgressBar pbarDProgress;
    private TextView txtHeader, txtDownloadState, txtDCName, txtDPercentage, txtCurrentDataTransferHeader, txtDCDataTran;
    private TextView txtTotalDataTransferHeader, txtDCDatasize, txtInternetStatus;
    private Button btnPause;
    private boolean isPause;
    private String downloadingchapter;
    private String datatransferred, datasize;
    private String appLanguage;
    /**
     * Percentage from 0 to 100, computed in setDownloadUI and shown by logStatus.
     */
    private float progress;
    /**
     * Last connectivity value reported by the service in mode 0, or set to false by NetworkMonitor
     * on a connectivity change; logStatus picks the connected or disconnected text from it.
     */
    private boolean internetStatus;
    private DownloadFileManager fileManager;
    private RelativeLayout rl_downloadViewTopBar;
    private LinearLayout llDownloadView;

    /**
     * Each call creates and shows a new ProgressDialog and replaces the reference, so quitProgress
     * can close only the latest one.
     */
    public void showProgress(int resId) {
        progressdialog = ProgressDialog.show(mActivity, "", getString(resId));
    }

    public void showProgress(String resId) {
        progressdialog = ProgressDialog.show(mActivity, "", resId);
    }

    /**
     * The null and isShowing checks make extra calls harmless, and dismiss failures are ignored.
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
     * Entry point of the download run, called at the end of setInitConfig. It shows a message
     * while storage is checked, starts the service only when an SD card is present with enough
     * free space, then closes the message.
     */
    public void analyseSDCard() {

        showProgress(downloadViewBehaviour.getAnalyseSDCardMessage());

        if (fileManager.isHavingSDCard()) {

            // Example: 62,914,560 bytes free (60 MB) passes, while exactly 52,428,800 bytes does
            // not, because the comparison is strict.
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // After super.onAttach, getActivity() returns the activity just attached, so mActivity
        // holds the host for later calls.
        mActivity = getActivity();
    }


    /**
     * Starts the service and handles every result it reports for this run; retry and Wi-Fi
     * reconnect paths call it again.
     */
    private void fireDownload() {
        // While a start is counted, repeated calls do nothing; the code 90 handler decrements
        // poolSize first so that its own retry passes this check.
        if (poolSize < 1) {
            poolSize++;
            // The Handler is bound to the calling thread's Looper, the main thread when called
            // from the lifecycle or from the receiver, so onReceiveResult runs there and can
            // update the views.
            FIDownloaderService.startAction(mActivity, onlineContentZipUrl, deviceDestinationFilePath, downloadType, downloadItemInfoList, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);

                    // Refreshed on each result because the fragment may be detached by now; it can
                    // be null, and the helpers then fall back to Constants.downloadingContext.
                    mActivity = getActivity();


                    switch (resultCode) {
                        // Code 6 is a progress report: its bundle fields feed setDownloadUI, and a
                        // taskState of 84 closes the dialog.
                        case 6: {
                            mActivity = getActivity();
                            String message = resultData.getString("message");

                            int state = resultData.getInt("taskState");
                            long downloadedbytes = resultData.getLong("downloadedBytes");
                            int mode = resultData.getInt("mode");
                            long filesize = resultData.getLong("fileSize");
                            boolean internetStatus = resultData.getBoolean("internetStatus");
                            try {
                                logStatus("Downloading");
                                // setDownloadUI may call getString, which throws
                                // IllegalStateException once the fragment is detached; the catch
                                // keeps progress reports from crashing at that point.
                                setDownloadUI(downloadedbytes, mode, message, filesize, internetStatus);
                            } catch (IllegalStateException e) {
                            }

                            if (state == 84) {
                                try {
                                    dismiss();
                                } catch (Exception e) {
                                    LogCatManager.printLog(e);
                                }
                            }
                            break;
                        }

                        // Code 3 ends the run and from_case picks the handling: 84 and 505 give
                        // the timeout text, 504 and unlisted values the no-internet text, 200 a
                        // cancel, 404 and 405 the SD card texts, 400 installs directly, and 90
                        // tries again.
                        case 3: {
                            int from_case = resultData.getInt("from_case", 0);
                            switch (from_case) {
                                case 84:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getConnectionTimeOutMsg());
                                    break;
                                case 505:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getConnectionTimeOutMsg());
                                    break;
                                case 504:
                                    try {
                                        dismiss();
                                    } catch (Exception e) {
                                        LogCatManager.printLog(e);
                                    }
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getInternetConnectionMessage());
                                    break;
                                case 200:
                                    onDownloadError(resultData, "cancel download by user");
                                    break;
                                case 404:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardNotAvailableMsg());
                                    break;
                                case 405:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardIsFullMsg());
                                    break;
                                case 400:
                                    installDownloadedGuideline(resultData);
                                    break;
                                // Code 90 means the server could not be reached: poolSize is
                                // released so fireDownload can run again, then the handler retries
                                // at once if online or waits for a network change if not.
                                case 90:
                                    logStatus(downloadViewBehaviour.getServerConnectingWaitingMessage());
                                    if (poolSize > 0) {
                                        poolSize--;
                                    }
                                    if (networkManager.isConnectedToInternet()) {
                                        // Retries are capped at RETRY (10) starts per fragment
                                        // instance, because instances is never reset. After that
                                        // the dialog is closed and the error path below runs.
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
                                        onDownloadError(resultData, CommonStringBehavior.getInstance().getInternetConnectionMessage());
                                    } else {
                                        // When offline, the handler registers the monitor and
                                        // returns before restartApp, leaving the dialog open until
                                        // Wi-Fi reconnects or the 10-second check in
                                        // registerNetworkMonitor gives up.
                                        registerNetworkMonitor();
                                        return;
                                    }

                                    break;
                                default:
                                    try {
                                        dismiss();
                                    } catch (Exception e) {
                                        LogCatManager.printLog(e);
                                    }
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getInternetConnectionMessage());
                                    break;
                            }

                            // Every failure result, including a user cancel (200) and an install
                            // (400), ends with the app being relaunched, except a code 90 result
                            // that retries or waits for the network.
                            mActivity = getActivity();
                            restartApp();
                        }
                        break;
                        // Code 1 marks a finished download: the install step runs, the request
                        // flag is reset to false before restartApp, so the relaunched app reads it
                        // cleared, then the dialog is closed.
                        case 1: {
                            if (resultData != null) {
                                installDownloadedGuideline(resultData);
                                // Every write is bracketed by connectDB and closeDB, as in
                                // setInitConfig.
                                tempdataManager.connectDB();
                                tempdataManager.setBoolean(isRequstedGuidelineDownloadedKey, false);
                                tempdataManager.closeDB();
                            }
                            mActivity = getActivity();
                            try {
                                dismiss();
                            } catch (Exception e) {
                                LogCatManager.printLog(e);
                            }
                            restartApp();
                            break;
                        }
                        // Code 2 with from_case 84, 404, 405 or 505 reports an error without
                        // calling restartApp; any other from_case is handled like code 1.
                        case 2: {
                            int from_case = resultData.getInt("from_case", 0);
                            switch (from_case) {
                                case 84:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getConnectionTimeOutMsg());
                                    break;

                                case 405:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardIsFullMsg());
                                    break;
                                case 404:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardNotAvailableMsg());
                                    break;

                                case 505:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getConnectionTimeOutMsg());
                                    break;

                                default:
                                    if (resultData != null) {
                                        installDownloadedGuideline(resultData);

                                        tempdataManager.connectDB();
                                        tempdataManager.setBoolean(isRequstedGuidelineDownloadedKey, false);
                                        tempdataManager.closeDB();
                                    }

                                    mActivity = getActivity();
                                    try {
                                        dismiss();
                                    } catch (Exception e) {
                                        LogCatManager.printLog(e);
                                    }
                                    restartApp();

                            }

                            break;
                        }
                        // Unlisted codes only close the dialog; an IllegalStateException from
                        // dismiss, thrown for example after the state was saved, is ignored.
                        default: {
                            mActivity = getActivity();
                            try {
                                dismiss();
                            } catch (IllegalStateException e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets isAppRestarted first so that the timeout thread stands down. It unregisters the monitor
     * so the receiver is not left registered, then starts the package's launch intent with flags
     * that replace the current task.
     */
    void restartApp() {
        isAppRestarted = true;

        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }

        unregisterNetWorkMonitor();
        Intent i = mActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
        // CLEAR_TASK needs NEW_TASK to clear the task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(i);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds every view from download_view_manager and styles it from a new DownloadViewBehaviour;
     * it must run before setInitConfig, which reads downloadViewBehaviour and pbarDProgress.
     */
    public void initializeViews(View view) {

        try {
            downloadViewBehaviour = new com.brimemex.appbehavior.DownloadViewBehaviour();
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }

        llDownloadView = (LinearLayout) view.findViewById(R.id.llDownloadView);

        // Only the first color of the background array is used.
        llDownloadView.setBackgroundColor(downloadViewBehaviour.getDownloadViewBackgroundColor()[0]);

        rl_downloadViewTopBar = (RelativeLayout) view.findViewById(R.id.rl_downloadViewTopBar);

        txtHeader = (TextView) view.findViewById(R.id.txtHeader);

        downloadViewBehaviour.getHeaderTextBehavior().apply(rl_downloadViewTopBar, txtHeader);

        txtDownloadState = (TextView) view.findViewById(R.id.txtDownload);

        downloadViewBehaviour.getStatusTextBehavior().apply(txtDownloadState);


        /*
            * Downloading content name
         */

        txtDCName = (TextView) view.findViewById(R.id.txtDCName);
        txtDCName.setText(downloadViewBehaviour.getDownloadingContentText());
        txtDCName.setTextColor(downloadViewBehaviour.getDownloadingContentTextColor());
        txtDCName.setTextSize(downloadViewBehaviour.getDownloadingContentTextSize());
        txtDCName.setTypeface(Typeface.create(downloadViewBehaviour.getDownloadingContentTextFontFamily(), Typeface.NORMAL));


     /*
            * Set Downloading progress bar Text
      */
        txtDPercentage = (TextView) view.findViewById(R.id.txtDTPercentage);
        txtDPercentage.setText(downloadViewBehaviour.getDownloadingProgressBarText());
        txtDPercentage.setTextColor(downloadViewBehaviour.getDownloadingProgressBarTextColor());
        txtDPercentage.setTextSize(downloadViewBehaviour.getDownloadingProgressBarTextSize());
        txtDPercentage.setTypeface(Typeface.create(downloadViewBehaviour.getDownloadingProgressBarTextFontFamily(), Typeface.NORMAL));
        pbarDProgress = (ProgressBar) view.findViewById(R.id.pbarDProgress);
        // pro_bar is a LayerDrawable; both the progress and the secondary-progress clip layers get
        // an SRC_IN filter, so their pixels take the configured color while keeping their shape.
        LayerDrawable ld = (LayerDrawable) getResources().getDrawable(R.drawable.pro_bar);
        ClipDrawable d1 = (ClipDrawable) ld.findDrawableByLayerId(android.R.id.secondaryProgress);
        d1.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(), PorterDuff.Mode.SRC_IN);
        ClipDrawable d2 = (ClipDrawable) ld.findDrawableByLayerId(android.R.id.progress);
        d2.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(), PorterDuff.Mode.SRC_IN);
        pbarDProgress.setProgressDrawable(ld);
        txtCurrentDataTransferHeader = (TextView) view.findViewById(R.id.txtCurrentDataTransferHeader);
        txtDCDataTran = (TextView) view.findViewById(R.id.txtCurrentDataTransferredSize);

        downloadViewBehaviour.getCurrentSizeTextBehavior().apply(txtCurrentDataTransferHeader, txtDCDataTran);

        txtTotalDataTransferHeader = (TextView) view.findViewById(R.id.txtTotalDataTransferHeader);

        downloadViewBehaviour.getTotalSizeTextBehavior().apply(txtTotalDataTransferHeader);

        txtDCDatasize = (TextView) view.findViewById(R.id.txtTotalDataTransferSize);

        downloadViewBehaviour.getTotalFileTextBehavior().apply(txtDCDatasize);

        // This header is styled with the same total-file behavior as the status text and is not
        // kept in a field.
        TextView txtInternetConectionHeader = (TextView) view.findViewById(R.id.txtInternetConectionHeader);

        downloadViewBehaviour.getTotalFileTextBehavior().apply(txtInternetConectionHeader);

        btnPause = (Button) view.findViewById(R.id.btnPause);

        // The button calls stopDownload, which sets the service's stop flag and closes the dialog.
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
     * Resets isAppRestarted for this instance and creates fileManager, which analyseSDCard needs
     * later.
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
     * requestFeature has to run before content is set on the window, which the DialogFragment does
     * after this method returns, so the title bar is removed here. Touches outside the dialog do
     * not close it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

    /**
     * The call order matters: init creates the views and downloadViewBehaviour, and setInitConfig
     * uses both before analyseSDCard starts the service, so the download begins during view
     * creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }

        // Inflates with the activity's inflater rather than the one passed in.
        LayoutInflater localinflator = mActivity.getLayoutInflater();

        View view = localinflator.inflate(R.layout.download_view_manager, container, false);

        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With setCancelable(false) the back key cannot close the dialog either; it closes only
        // through the dismiss calls in the result handler, stopDownload, onDownloadError and the
        // timeout thread.
        setCancelable(false);
    }

    /**
     * Empty body: nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void init(View view) {
        initializeViews(view);
    }

    /**
     * Requires fragment arguments, since extras is used without a null check; the database flag is
     * written before the type, message and path values are read.
     */
    @Override
    public void setInitConfig() {
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }
        networkManager = new NetworkManager(mActivity);
        Bundle extras = getArguments();
        downloadItemInfoList = (ArrayList<DownloadItemInfo>) extras.getSerializable(GUIDELINE_DOWNLOAD_ITEM_LIST);
        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }

        if (tempdataManager == null) {
            tempdataManager = new TemporaryDataManager(mActivity);
        }

        tempdataManager.connectDB();
        tempdataManager.setBoolean(isRequstedGuidelineDownloadedKey, true);
        tempdataManager.closeDB();
        // A missing key gives 0: view type 0 takes the ProgressDialog path, and download type 0
        // equals DOWNLOAD_FROM_UPDATE.
        downloadviewType = extras.getInt(DOWNLOAD_VIEW_TYPE, 0);

        downloadType = extras.getInt(DOWNLOAD_TYPE, 0);

        downloadviewMessage = extras.getString(DOWNLOAD_VIEW_USER_MESSAGE);

        deviceDestinationFilePath = extras.getString(DEVICE_DESTINATION_FILE_PATH);

        // setDownloadUI later switches on this value to choose the decimal separator, so it must
        // not be null.
        appLanguage = AppInfoManager.getInstance(mActivity).getCurrentLanguage();

        ResourceManager.createGradientDrawable(
                new int[]{downloadViewBehaviour.getDownloadingProgressBarProgressColor()});

        pbarDProgress.setProgressDrawable(getResources().getDrawable(R.drawable.pro_bar));
        // Runs last, after every field that the result handler reads has been set.
        analyseSDCard();
    }

    @Override
    public void setDrawConfig() {

    }

    @Override
    public void setEvents() {
    }

    /**
     * Shows the given text and the stored transfer fields in the way downloadviewType selects.
     */
    public void logStatus(String resId) {
        try {
            switch (downloadviewType) {
                // Whole view: refreshes the percentage, bar, status, sizes, chapter name and
                // connection text from the fields setDownloadUI filled; a null field leaves its
                // old text in place.
                case VIEW_TYPE_WHOLE_VIEW: {
                    // Example: a progress of 37.6 shows "38%" because the format rounds, while the
                    // bar gets 37 because the cast truncates.
                    txtDPercentage.setText(String.format("%.0f", progress) + "%");
                    pbarDProgress.setProgress((int) progress);

                    if (resId != null) {
                        txtDownloadState.setText(resId);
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
                        txtInternetStatus.setText(
                                CommonStringBehavior.getInstance().getInternetConnectedMsg()
                        );
                    } else {
                        txtInternetStatus.setText(
                                CommonStringBehavior.getInstance().getInternetDisConnectedMsg()
                        );
                    }
                }
                ;
                break;
                // Type 0 reuses the progress dialog if it is showing, or else opens a new one; any
                // other view type shows nothing.
                case 0: {
                    if (progressdialog.isShowing()) {
                        progressdialog.setMessage(resId);
                    } else {
                        showProgress(resId);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, including one from a null progressdialog or from views of a detached
            // fragment, is printed and ignored.
            e.printStackTrace();
        }
    }

    /**
     * FIDownloaderService.stopDownload is static and nothing in this class sets it back to false;
     * NetworkMonitor reads it so that a Wi-Fi reconnect does not restart a stopped download.
     */
    private void stopDownload() {
        FIDownloaderService.stopDownload = true;
        logStatus("Cancelling Download");
        try {
            dismiss();
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
    }

    private void abortDownload() {
    }

    private void cancelDownload() {
    }

    /**
     * Maps the service's mode to a status message; only mode 0 carries transfer data, and its
     * numbers are stored only for VIEW_TYPE_WHOLE_VIEW.
     */
    private void setDownloadUI(long downloadedbytes, int mode, String message, long filesize, boolean internetStatus) {
        switch (mode) {
            case -2: {
                logStatus(downloadViewBehaviour.getServerConnectingStatusMessage());
            }
            break;
            case -1: {
                logStatus(downloadViewBehaviour.getServerConnectingWaitingMessage());
            }
            break;

            case 0: {


                downloadingchapter = message;

                switch (downloadviewType) {
                    case VIEW_TYPE_WHOLE_VIEW: {

                        // sizes are shown in MB (1024 * 1024 bytes)
                        datatransferred = String.format("%.2f", (float) downloadedbytes / 1048576f) + " MB";

                        datasize = String.format("%.2f", (float) filesize / 1048576f) + " MB";

                        // For "DE" the decimal point becomes a comma, so "25.00 MB" becomes "25,00
                        // MB".
                        switch (appLanguage) {
                            case "DE": {
                                datatransferred = datatransferred.replace(".", ",");
                                datasize = datasize.replace(".", ",");
                            }
                            break;
                            default:
                                break;
                        }

                        // Example: 26,214,400 of 52,428,800 bytes gives 50.0; with the float
                        // factor the division is done in float, so a filesize of 0 yields an
                        // infinite or NaN value instead of an exception.
                        progress = downloadedbytes * 100f / filesize;
                        this.internetStatus = internetStatus;
                    }
                    break;
                    default:
                        break;
                }
                logStatus(downloadViewBehaviour.getDownloadingContentText());
            }
            break;
            case 3: {
                logStatus(getString(R.string.verifying_data));
            }
            break;
            case 90: {
                logStatus(downloadViewBehaviour.getInternetNotAvailableMsg());
            }
        }
    }

    /**
     * Only errorMsg[0] is read, and only below Honeycomb, where it appears in a MessageAlertDialog
     * whose OK and cancel actions both close this dialog and run installDownloadedGuideline. From
     * Honeycomb on, the dialog is closed and the install step runs directly without showing the
     * text.
     */
    public void onDownloadError(final Bundle resultData, String... errorMsg) {

        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }

        /*
            If Android Version < 3.0 ( Honeycomb )
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // errorMsg must hold at least one element here, or the index throws.
            MessageAlertDialog alertDialog = new MessageAlertDialog(errorMsg[0].toString(), new Callback<Boolean, Object>() {
                @Override
                public Boolean callback(Object... arg) {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        LogCatManager.printLog(e);
                    }
                    return installDownloadedGuideline(resultData);
                }
            });

            alertDialog.setPositiveButton(true);

            alertDialog.setCancelCallback(new Callback() {
                @Override
                public Object callback(Object[] arg) {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        LogCatManager.printLog(e);
                    }
                    return installDownloadedGuideline(resultData);
                }
            });
            alertDialog.show(getFragmentManager(), "downloadDialog1");
        } else {
            try {
                dismiss();
            } catch (Exception e) {
                LogCatManager.printLog(e);
            }

            installDownloadedGuideline(resultData);
        }

    }

    /**
     * Clears the cached behavior data when the result carries a guideline item list.
     * Returns false only if a result is given but holds no such list.
     */
    public boolean installDownloadedGuideline(Bundle resultData) {

        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }

        // A null resultData, as sent by the timeout thread, clears nothing and returns true.
        boolean lastGuideline = true;
        if (resultData != null) {
            ArrayList<DownloadItemInfo> downloadItemInfoList = (ArrayList<DownloadItemInfo>) resultData.getSerializable(GUIDELINE_DOWNLOAD_ITEM_LIST);
            if (downloadItemInfoList != null) {
                Constants.clearBehaviorStaticData();

                lastGuideline = true;
            } else {
                return false;
            }
        }

        return lastGuideline;
    }

    /**
     * Listens for connectivity and Wi-Fi state broadcasts and starts a one-shot thread. After
     * MAX_DELAY, if there is still no internet and no relaunch has begun, the thread unregisters
     * the monitor, closes the dialog and reports the connection message with no result data.
     */
    public void registerNetworkMonitor() {
        if (networkMonitor == null) {
            networkMonitor = new NetworkMonitor();
        }

        if (mActivity == null) {
            mActivity = Constants.downloadingContext;
        }

        // CONNECTIVITY_ACTION events mark the connection as lost in NetworkMonitor, while Wi-Fi
        // STATE_CHANGE events can restart the download.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        mActivity.registerReceiver(networkMonitor, intentFilter);

        Thread t = new Thread(new Runnable() {
            @Override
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

                            try {
                                dismiss();
                            } catch (Exception e) {
                                LogCatManager.printLog(e);
                            }
                            onDownloadError(null, CommonStringBehavior.getInstance().getInternetConnectionMessage());
                        }
                    }
                }
            }
        });
        t.start();
    }

    /**
     * The null check and reset make repeat calls, from onPause and restartApp, harmless.
     */
    public void unregisterNetWorkMonitor() {
        if (networkMonitor != null) {
            mActivity.unregisterReceiver(networkMonitor);
            networkMonitor = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once the fragment pauses, the receiver is gone, so a pending retry no longer starts on a
        // Wi-Fi reconnect until registerNetworkMonitor runs again.
        unregisterNetWorkMonitor();
    }

    /**
     * Non-static inner class, so it reads and writes the fragment's fields and calls its methods
     * directly.
     */
    public class NetworkMonitor extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
                internetStatus = false;

                logStatus(downloadViewBehaviour.getServerConnectingWaitingMessage());
            } else {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (!FIDownloaderService.stopDownload) {
                    // fireDownload runs only if the download was not stopped and Wi-Fi reports
                    // connected; the code 90 handler has already released poolSize, so this start
                    // passes its check.
                    if (info.isConnected()) {
                        fireDownload();
                    }
                }
            }
        }
    }
}
