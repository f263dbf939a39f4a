/*
 * Downloads one or more guideline archives in the background, one item at a time, and reports
 * progress and results to the caller's ResultReceiver. onHandleIntent reads the request, then
 * doInBackground fetches the current item into an .obb file under the app's external files
 * directory, resuming with an HTTP Range header when a partial file exists. On completion it
 * renames the file to .zip, unzips it into the destination path and marks the guideline as
 * downloaded in the database. onPostExecute reads the returned flag and taskState and sends the
 * matching report; after a finished item it advances itemToDownload and calls doInBackground
 * again. Connection state, byte counts and taskState live in instance fields shared by all these
 * steps, and the static stopDownload flag is polled at each connection check to abort.
 */
package com.brimemex.utils.network;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.ResultReceiver;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.guideline_update.DownloadFileManager;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public class GuidelineDownloaderService extends IntentService {

    /**
     * Intent extra keys read back in onHandleIntent; startAction is where this class writes them.
     */
    public static final String ARGUMENT_DOWNLOAD_TYPE = "downloadType";
    public static final String ARGUMENT_DOWNLOAD_ITEM_LIST = "itemList";
    public static final String ARGUMENT_SOURCE_URL = "sourceUrl";
    public static final String ARGUMENT_TARGET_PATH = "destinationFilePath";
    public static final String ARGUMENT_RESULT_RECEIVER = "resultReceiver";

    /**
     * Bundle keys for the progress and status reports sent through the ResultReceiver.
     */
    public static final String RESULT_RESPONSE_MODE = "mode";
    public static final String RESULT_RESPONSE_FILE_SIZE = "fileSize";
    public static final String RESULT_RESPONSE_DOWNLOADED_BYTES = "downloadedBytes";
    public static final String RESULT_RESPONSE_TASK_STATE = "taskState";
    public static final String RESULT_INTERNET_STATUS = "internetStatus";
    public static final String RESULT_RESPONSE_DOWNLOAD_MESSAGE = "message";

    /**
     * Result codes passed to ResultReceiver.send; progress snapshots and log lines both use
     * RESULT_CODE_LOG_STATUS and differ only in the Bundle keys they carry.
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_D_RESPONSE = 2;
    public static final int RESULT_CODE_FAILURE = 3;
    public static final int RESULT_CODE_MESSAGE = 4;
    public static final int RESULT_CODE_QUIT_PROGRESS = 5;
    public static final int RESULT_CODE_LOG_STATUS = 6;
    public static final int MAX_DELAY = 20;
    /**
     * Upper bound for no_retry_instances; retry() is called only while the count is below it.
     */
    public static final int RETRY = 10;
    private final boolean maintainLog;
    /**
     * Static, so one flag is shared by every instance; onHandleIntent clears it per request, and
     * checkConnection, the read loop and onPostExecute poll it to stop with state 400.
     */
    public static boolean stopDownload;
    /**
     * Set by isConnectionAvailable; true on Wi-Fi, or on mobile data only when cellular downloads
     * are allowed.
     */
    boolean isliveconnection;
    private String url;

    ArrayList<DownloadItemInfo> downloadItemInfoList;
    /**
     * Index into downloadItemInfoList of the item being fetched; onPostExecute increments it to
     * move to the next item.
     */
    int itemToDownload;

    private String deviceDestinationFilePath;
    private String downloadviewMessage;
    private WifiManager wifiManager;
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerMgr;
    /**
     * Total expected bytes: the Content-Length, plus the existing file length when a resume is
     * accepted with 206.
     */
    private long filesize;
    private int responseStatus;
    private boolean resumeddownload;
    private AndroidHttpClient client;
    int no_internet;
    /**
     * Bytes on disk for the current item, including resumed bytes; sent as the progress value.
     */
    private int byteCount;
    private StatusLine statusLine;
    private Header header;
    private int bytesRead;
    private HttpGet httpgetRequest;
    private HttpResponse downloadResponse;
    private InputStream inputt;
    private FileOutputStream fOut;
    private File output;
    private byte[] buffer;
    private String exception;
    /**
     * Outcome code read by onPostExecute: 81 to 85 mirror the HTTP status class (82 for 2xx), 90
     * no connection, 95 unzip failed, 100 item finished, 101 nothing to download, 400 stopped, 501
     * to 505 request problems.
     */
    private int taskState;
    private HomeScreenDatabaseHandler guidelineDatabaseHandler;
    private ResultReceiver receiver;
    private ConnectivityManager mConnectivityManager;
    private DownloadFileManager fileManager;

    private int downloadType;
    private NetworkInfo nwInfo;
    int no_retry_instances;

    /**
     * Precondition: receiver must not be null, because every report calls send on it.
     */
    public static void startAction(Activity activity, String sourceUrl, String destinationFilePath,
                                   int downloadType, ArrayList<DownloadItemInfo> arrayList, ResultReceiver receiver) {
        Intent intent = new Intent(activity, GuidelineDownloaderService.class);
        intent.putExtra(ARGUMENT_RESULT_RECEIVER, receiver);
        intent.putExtra(ARGUMENT_SOURCE_URL, sourceUrl);
        intent.putExtra(ARGUMENT_TARGET_PATH, destinationFilePath);
        intent.putExtra(ARGUMENT_DOWNLOAD_TYPE, downloadType);
        intent.putExtra(ARGUMENT_DOWNLOAD_ITEM_LIST, arrayList);
        activity.startService(intent);
    }

    /**
     * The name passed to super names the IntentService worker thread.
     */
    public GuidelineDownloaderService() {
        super("GuidelineDownloader");
        maintainLog = true;
        no_internet = 0;
        resumeddownload = false;
        exception = "empty";
        taskState = 0;
    }

    /**
     * Runs on the IntentService worker thread, so requests are handled one after another; counters
     * are reset here because the same instance may serve several queued intents.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        receiver = intent.getParcelableExtra(ARGUMENT_RESULT_RECEIVER);
        url = intent.getStringExtra(ARGUMENT_SOURCE_URL);
        deviceDestinationFilePath = intent.getStringExtra(ARGUMENT_TARGET_PATH);
        // Defaults to -1 when absent; only type 1 replaces the progress message with the guideline
        // name.
        downloadType = intent.getIntExtra(ARGUMENT_DOWNLOAD_TYPE, -1);
        downloadItemInfoList = (ArrayList<DownloadItemInfo>) intent.getSerializableExtra(ARGUMENT_DOWNLOAD_ITEM_LIST);
        stopDownload = false;
        itemToDownload = 0;
        no_retry_instances = 0;
        // doInBackground may run once per item, because onPostExecute recurses into it until the
        // list is done or a step fails.
        onPostExecute(doInBackground());
    }

    protected void onCancelled() {
        destroyDownloadTools();
    }

    /**
     * Downloads the item at itemToDownload and returns true when onPostExecute should treat the
     * outcome as handled, false for a failure; the detail is left in taskState. Returns true with
     * 101 when the list is null or empty.
     */
    protected Boolean doInBackground(Void... nothing) {
        // Modes sent to the UI: -1 start, -2 request about to be sent, 0 a chunk written, 2 server
        // problem, 90 no connection.
        publishProgress(-1);
        onPreExecute();
        if (downloadItemInfoList != null) {
            if (downloadItemInfoList.size() > 0) {
                // The item's own download path replaces the sourceUrl extra whenever the list is
                // non-empty.
                url = downloadItemInfoList.get(itemToDownload).onlineDataDownloadPath;
                LogCatManager.printLog(url);
                if (downloadType == 1) {
                    downloadviewMessage = downloadItemInfoList.get(itemToDownload).guidelineName;
                }
                // startDownload must run before client.execute because it creates the HTTP client
                // and takes the wake lock.
                checkConnection();
                startDownload();
                try {
                    exception = "";
                    // The connection is checked again before each network step, so a lost link
                    // ends the item with state 90 instead of an I/O error.
                    if (!isliveconnection) {
                        destroyDownloadTools();
                        taskState = 90;
                        downloadviewMessage = "Keine Internet Verbindung";
                        publishProgress(90);
                        if (no_internet < 100) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                    // The .obb name is the guideline ID, so an interrupted download of the same
                    // item is found again and resumed.
                    httpgetRequest = new HttpGet(url);
                    output = new File(getExternalFilesDir("") + File.separator + downloadItemInfoList.get(itemToDownload).guidelineID + ".obb");
                    if (output.exists()) {
                        // resume a partial download from where the existing file ends
                        httpgetRequest.addHeader("Range", "bytes=" + output.length() + "-");
                        httpgetRequest.addHeader("Keep-Alive", "timeout=3, max=3");
                        resumeddownload = true;
                    } else {
                        output.createNewFile();
                        resumeddownload = false;
                    }
                    publishProgress(-2);
                    checkConnection();
                    if (!isliveconnection) {
                        destroyDownloadTools();
                        taskState = 90;
                        publishProgress(90);
                        if (no_internet < 100) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                    // Example: with 4000 bytes already on disk, this request carries Range
                    // bytes=4000-.
                    downloadResponse = client.execute(httpgetRequest);
                    // A null response is treated as a request failure (503), bumps the retry
                    // counter and is reported as a failure.
                    if (downloadResponse == null) {
                        destroyDownloadTools();
                        taskState = 503;
                        publishProgress(2);
                        if (no_retry_instances < RETRY) {
                            retry();
                        }
                        return false;
                    }
                    statusLine = downloadResponse.getStatusLine();
                    // Integer division yields the status class, e.g. 206 / 100 = 2 and 404 / 100 =
                    // 4; only class 2 continues to the body, and codes outside 1 to 5 fall through
                    // with taskState unchanged.
                    responseStatus = statusLine.getStatusCode() / 100;
                    exception = statusLine.getReasonPhrase();

                    switch (responseStatus) {
                        case 1:
                            destroyDownloadTools();
                            taskState = 81;
                            return true;
                        case 2:
                            taskState = 82;
                            break;
                        case 3:
                            destroyDownloadTools();
                            taskState = 83;
                            return true;
                        case 4:
                            // On any 4xx the partial file is deleted so the next attempt starts
                            // from zero instead of sending the same Range again.
                            if (output != null) {
                                output.delete();
                            }
                            destroyDownloadTools();
                            taskState = 84;
                            return true;
                        case 5:
                            destroyDownloadTools();
                            taskState = 85;
                            return true;
                    }
                    checkConnection();
                    if (!isliveconnection) {
                        destroyDownloadTools();
                        taskState = 90;
                        publishProgress(90);
                        if (no_internet < 100) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                    // Without a Content-Length the progress total can't be computed, so the item
                    // fails with 502, or with 501 when the length is 0 or 1.
                    header = downloadResponse.getFirstHeader("Content-Length");
                    if (header == null) {
                        destroyDownloadTools();
                        taskState = 502;
                        publishProgress(2);
                        if (no_retry_instances < RETRY) {
                            retry();
                        }
                        return false;
                    }
                    filesize = Long.parseLong(header.getValue());
                    if (filesize <= 1) {
                        destroyDownloadTools();
                        taskState = 501;
                        publishProgress(2);
                        if (no_retry_instances < RETRY) {
                            retry();
                        }
                        return false;
                    }
                    checkConnection();
                    if (!isliveconnection) {
                        destroyDownloadTools();
                        taskState = 90;
                        publishProgress(90);
                        if (no_internet < 100) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                    inputt = downloadResponse.getEntity().getContent();
                    byteCount = 0;

                    // Appending happens only when the server honoured the Range with 206; a 200
                    // carries the whole file, so the file is opened without append and
                    // overwritten. Example: 4000 bytes on disk and Content-Length 6000 with 206
                    // give filesize 10000 and byteCount starting at 4000.
                    if (resumeddownload && statusLine.getStatusCode() == 206) {
                        fOut = new FileOutputStream(output, true);
                        filesize += output.length();
                        byteCount += output.length();
                    } else {
                        fOut = new FileOutputStream(output);
                    }
                    // Fixed 1 KB chunks; each written chunk sends one progress update.
                    buffer = new byte[1024];
                    bytesRead = -1;
                    if (stopDownload) {
                        taskState = 400;
                        return false;
                    }
                    checkConnection();
                    if (isliveconnection) {
                        // With no connection, bytesRead stays -1 and the loop is skipped; the
                        // connection check after the try then reports state 90.
                        bytesRead = inputt.read(buffer);
                    }

                    // The connection is checked after every chunk; on loss the tools are torn down
                    // and bytesRead is forced to -1 to leave the loop.
                    while (!stopDownload && bytesRead != -1) {
                        fOut.write(buffer, 0, bytesRead);
                        byteCount += bytesRead;
                        publishProgress(0);
                        checkConnection();
                        if (isliveconnection) {
                            bytesRead = inputt.read(buffer, 0, buffer.length);
                        } else {
                            destroyDownloadTools();
                            taskState = 90;
                            publishProgress(90);
                            bytesRead = -1;
                        }
                    }
                    fOut.flush();
                    fOut.close();
                } catch (ConnectTimeoutException cte) {
                    cte.printStackTrace();
                    taskState = 505;
                    destroyDownloadTools();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e.getMessage();
                    destroyDownloadTools();
                    taskState = 504;
                    return false;
                } finally {
                    {
                        destroyDownloadTools();
                    }
                }

                // The read loop can end on stop or on connection loss as well as on a complete
                // body, so those two cases are told apart here.
                if (stopDownload) {
                    taskState = 400;
                    return false;
                }
                if (!isliveconnection) {
                    taskState = 90;
                    return false;
                }
                destroyDownloadTools();
                taskState = 100;

                // output keeps the .obb path after renameTo because a File only names a path; the
                // zip path passed to the unzip is built from it the same way as zipfile.
                File zipfile = new File(output.getPath().replace(".obb", "") + ".zip");
                output.renameTo(zipfile);
                fileManager = new DownloadFileManager(getApplicationContext());
                // An unzip failure marks the item as not downloaded and returns false, so
                // onPostExecute sends a failure with 95.
                if (!fileManager.unzipGuidelineData(output.getPath().replace(".obb", "") + ".zip", deviceDestinationFilePath)) {
                    downloadItemInfoList.get(itemToDownload).downloaded_state = 0;
                    taskState = 95;
                    output.delete();
                    return false;
                }
                downloadItemInfoList.get(itemToDownload).downloaded_state = 1;
                // Records the guideline as downloaded in the database before the temporary file is
                // removed.
                installdownloadedGuideline(downloadItemInfoList.get(itemToDownload).guidelineID);
                output.delete();
                return true;
            } else {
                taskState = 101;
                return true;
            }
        }
        // Reached only when the list is null.
        taskState = 101;
        return true;
    }

    /**
     * Called once per item; a new AndroidHttpClient is created each time and closed at the end of
     * onPostExecute.
     */
    public void startDownload() {
        resetDownload();
        powerMgr = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off. One lock is created
        // and reused for every item, and it is released in onDestroy.
        if (wakeLock == null) {
            wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AP-2017");
            wakeLock.setReferenceCounted(false);
        }
        // The lock is not reference-counted, so repeated acquire calls for later items leave a
        // single hold that one release ends.
        wakeLock.acquire();
        client = AndroidHttpClient.newInstance("Android", getApplicationContext());
    }

    /**
     * Sets the guideline's download status to 1 and removes its temporary-download entry; the
     * database handler is fetched once and reused.
     */
    public void installdownloadedGuideline(String guideLineID) {
        if (guidelineDatabaseHandler == null) {
            guidelineDatabaseHandler = HomeScreenDatabaseHandler.getInstance(getApplicationContext());
        }
        guidelineDatabaseHandler.updateGuidelineDownloadStatus(String.valueOf(guideLineID), 1);
        guidelineDatabaseHandler.removeTempDownloadedGuideline(String.valueOf(guideLineID));
    }

    /**
     * Calls onProgressUpdate directly on the worker thread; nothing is posted to another thread.
     */
    private void publishProgress(int arg) {
        onProgressUpdate(arg);
    }

    /**
     * Handles the outcome of one doInBackground call. false sends a failure with taskState, or 400
     * when stopped; true picks a report by taskState, and states 82 and 100 recurse into the next
     * item until the last one sends success, so the call depth grows by one per item.
     */
    private void onPostExecute(Boolean result) {
        try {
            if (fOut != null) {
                fOut.flush();
            }
            if (fOut != null) {
                fOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!result) {
            if (stopDownload) {
                sendDownloadFailed(400);
            } else {
                sendDownloadFailed(taskState);
            }
        } else {
            destroyDownloadTools();
            switch (taskState) {
                case 82:
                    if (itemToDownload < (downloadItemInfoList.size() - 1)) {
                        ++itemToDownload;
                        onPostExecute(doInBackground());
                    } else {
                        logStatus(downloadItemInfoList.get(itemToDownload).guidelineName + " " + getString(R.string.data_downloaded));
                        sendDSuccess(taskState);
                    }
                    break;
                case 83:
                    logStatus(exception);
                    giveMessage(getString(R.string.server_busy_message));
                    sendDResponse(taskState);
                    break;
                case 84:
                    logStatus(exception);
                    sendDResponse(taskState);
                    break;
                case 85:
                    logStatus(exception);
                    giveMessage(getString(R.string.server_busy_message));
                    sendDResponse(taskState);
                    break;
                case 90:
                    sendDownloadFailed(taskState);
                    break;
                case 100:
                    logStatus(downloadItemInfoList.get(itemToDownload).guidelineName + " " + getString(R.string.data_downloaded));
                    if (itemToDownload < (downloadItemInfoList.size() - 1)) {
                        ++itemToDownload;
                        onPostExecute(doInBackground());
                    } else {
                        logStatus(getString(R.string.data_downloaded));
                        sendDSuccess(taskState);
                    }
                    break;
                case 101:
                    logStatus(getString(R.string.data_downloaded));
                    sendDSuccess(taskState);
                    break;
                case 505:
                    sendDResponse(taskState);
                    break;
            }
        }
        if (client != null) {
            client.close();
        }
    }

    /**
     * Sends a user-facing message under the message key with RESULT_CODE_MESSAGE.
     */
    private void giveMessage(String eMessage) {
        Bundle resultData = new Bundle();
        resultData.putString(RESULT_RESPONSE_DOWNLOAD_MESSAGE, eMessage);
        receiver.send(RESULT_CODE_MESSAGE, resultData);
    }

    private void quitProgress() {
        receiver.send(RESULT_CODE_QUIT_PROGRESS, null);
    }

    /**
     * Log line for the caller, tagged with the current taskState.
     */
    private void logStatus(String logMessage) {
        Bundle resultData = new Bundle();
        resultData.putString(RESULT_RESPONSE_DOWNLOAD_MESSAGE, logMessage);
        resultData.putInt(RESULT_RESPONSE_TASK_STATE, taskState);
        receiver.send(RESULT_CODE_LOG_STATUS, resultData);
    }

    /**
     * Progress snapshot: bytes so far, total filesize, the mode passed to publishProgress and
     * whether a connection is live; the receiver can tell it from a logStatus line by the extra
     * keys.
     */
    private void setDownloadUI(long downloadData, int mode, String Message) {
        Bundle resultData = new Bundle();
        resultData.putString(RESULT_RESPONSE_DOWNLOAD_MESSAGE, Message);
        resultData.putInt(RESULT_RESPONSE_TASK_STATE, taskState);
        resultData.putLong(RESULT_RESPONSE_DOWNLOADED_BYTES, downloadData);
        resultData.putLong(RESULT_RESPONSE_FILE_SIZE, filesize);
        resultData.putInt(RESULT_RESPONSE_MODE, mode);
        resultData.putBoolean(RESULT_INTERNET_STATUS, isliveconnection);
        receiver.send(RESULT_CODE_LOG_STATUS, resultData);
    }

    /**
     * Clears the state left by the previous item before a new one starts.
     */
    protected void onPreExecute() {
        resetDownload();
        taskState = 0;
        responseStatus = 0;
    }

    public void resetDownload() {
        responseStatus = 0;
        taskState = 0;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Only the first argument is used, as the mode.
     */
    protected void onProgressUpdate(Integer... updateData) {
        setDownloadUI(byteCount, updateData[0], downloadviewMessage);
    }

    /**
     * The full item list goes back with its downloaded_state values; the path of the item at
     * itemToDownload is added when the list is non-empty.
     */
    public void sendDSuccess(int fromcase) {
        Bundle resultData = new Bundle();
        resultData.putSerializable("guideline_download_item_list", downloadItemInfoList);
        if (downloadItemInfoList != null && !downloadItemInfoList.isEmpty()) {
            resultData.putString("latest_version_data_update", downloadItemInfoList.get(itemToDownload).onlineDataDownloadPath);
        }
        receiver.send(RESULT_CODE_SUCCESS, resultData);
    }

    /**
     * Used for handled server outcomes (3xx, 4xx, 5xx, timeout); from_case carries taskState.
     */
    public void sendDResponse(int fromcase) {
        Bundle resultData = new Bundle();
        resultData.putSerializable("guideline_download_item_list", downloadItemInfoList);
        resultData.putInt("from_case", fromcase);
        receiver.send(RESULT_CODE_D_RESPONSE, resultData);
    }

    /**
     * from_case carries the failure code, e.g. 90, 95, 400 or 504.
     */
    public void sendDownloadFailed(int fromCase) {
        Bundle resultData = new Bundle();
        resultData.putSerializable("guideline_download_item_list", downloadItemInfoList);
        resultData.putInt("from_case", fromCase);
        receiver.send(RESULT_CODE_FAILURE, resultData);
    }

    public void setNetworkState() {
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        } else {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Called many times per item, including from finally, so each step must cope with tools
     * already released; references are dropped but fOut is kept. An unexpected error here is
     * reported as failure 200.
     */
    public void destroyDownloadTools() {
        try {
            if (httpgetRequest != null) {
                httpgetRequest.abort();
            }
            httpgetRequest = null;
            if (inputt != null) {
                inputt = null;
            }
            if (downloadResponse != null) {
                downloadResponse = null;
            }
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    LogCatManager.printLog(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendDownloadFailed(200);
        }
    }

    /**
     * When stopped, isliveconnection keeps its last value and taskState becomes 400, so callers
     * check stopDownload separately.
     */
    public void checkConnection() {
        if (stopDownload) {
            taskState = 400;
            return;
        }
        isConnectionAvailable();
    }

    /**
     * Wi-Fi always counts as connected; mobile data counts only when AppInfoManager allows
     * cellular downloads; anything else means no connection.
     */
    private void isConnectionAvailable() {
        if (stopDownload) {
            taskState = 400;
            return;
        }
        NetworkManager networkManager = new NetworkManager(getApplicationContext());
        if (networkManager.isInternetConnectedThroughWifi()) {
            isliveconnection = true;
        } else if (networkManager.isInternetConnectedThroughMobile()) {
            isliveconnection = AppInfoManager.getInstance(getApplicationContext()).canDownloadOverCellular();
        } else {
            isliveconnection = false;
        }
    }

    /**
     * Only counts attempts; doInBackground compares the count with RETRY.
     */
    public void retry() {
        no_retry_instances += 1;
    }

    /**
     * Releases the wake lock taken in startDownload once the service stops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
