/*
 * Downloads a list of guideline archives one after another on the IntentService worker thread and
 * reports progress and outcomes to the caller through a ResultReceiver. onHandleIntent reads the
 * extras. doInBackground fetches the current item with AndroidHttpClient, resuming a partial .obb
 * file through a Range header, and records the outcome in the shared taskState field.
 * onPostExecute turns that state into a result code and, after a finished item, advances
 * itemToDownload and calls doInBackground again for the next one. Connectivity is checked again
 * between steps, and the static stopDownload flag lets other code stop the run between reads.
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
import android.os.ResultReceiver;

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

public class FIDownloaderService extends IntentService {
    public static final String ARGUMENT_RESULT_RECEIVER = "resultReceiver";
    public static final String ARGUMENT_SOURCE_URL = "sourceUrl";
    public static final String ARGUMENT_TARGET_PATH = "destinationFilePath";
    public static final String ARGUMENT_DOWNLOAD_TYPE = "downloadType";
    public static final String ARGUMENT_DOWNLOAD_ITEM_LIST = "itemList";
    /**
     * Result codes passed as the resultCode of ResultReceiver.send. RESULT_CODE_D_RESPONSE is also
     * used as a progress mode value in doInBackground.
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_D_RESPONSE = 2;
    public static final int RESULT_CODE_FAILURE = 3;
    public static final int RESULT_CODE_MESSAGE = 4;
    public static final int RESULT_CODE_QUIT_PROGRESS = 5;
    public static final int RESULT_CODE_LOG_STATUS = 6;
    public static final int MAX_DELAY = 20;
    /**
     * Upper bound on no_retry_instances. Once the count reaches it, failed responses no longer
     * call retry().
     */
    public static final int RETRY = 10;
    /**
     * Bundle keys for the progress and log bundles built by setDownloadUI and logStatus.
     */
    public static final String RESULT_RESPONSE_MODE = "mode";
    public static final String RESULT_RESPONSE_DOWNLOAD_MESSAGE = "message";
    public static final String RESULT_INTERNET_STATUS = "internetStatus";
    public static final String RESULT_RESPONSE_FILE_SIZE = "fileSize";
    public static final String RESULT_RESPONSE_DOWNLOADED_BYTES = "downloadedBytes";
    public static final String RESULT_RESPONSE_TASK_STATE = "taskState";

    private ResultReceiver receiver;
    private WifiManager wifiManager;
    private final boolean maintainLog = true;
    private File output;
    private long filesize;
    private FileOutputStream fOut;
    private DownloadFileManager fileManager;
    private InputStream inputt;
    private HttpResponse downloadResponse;
    private HttpGet httpgetRequest;
    private StatusLine statusLine;
    private byte[] buffer;
    /**
     * byteCount is the number of bytes in the target file so far, including any resumed prefix. It
     * is reported as the downloaded bytes in every progress bundle.
     */
    private int responseStatus, bytesRead, byteCount;
    /**
     * itemToDownload indexes downloadItemInfoList. Both it and no_retry_instances are reset once
     * per intent, not once per item, so the retry count carries over across the items of one run.
     */
    int no_retry_instances, no_internet = 0, itemToDownload;
    private int downloadType;
    private Header header;
    private String url, downloadviewMessage, deviceDestinationFilePath;
    private boolean resumeddownload = false;
    private AndroidHttpClient client;
    ArrayList<DownloadItemInfo> downloadItemInfoList;
    /**
     * Static, so it is shared by every instance. It is cleared at the start of each handled
     * intent. Setting it to true during a run ends the read loop and makes checkConnection record
     * RESULT_TASK_FAILED_USER_FORCED_STOP.
     */
    public static boolean stopDownload;
    /**
     * Written only by isConnectionAvailable. It keeps its last value while stopDownload is true.
     */
    boolean isliveconnection;
    /**
     * Holds the HTTP reason phrase or the message of a caught exception.
     */
    private String exception = "empty";

    /**
     * Internal outcome codes sent as from_case or under RESULT_RESPONSE_TASK_STATE. The 81 to 85
     * values are 80 plus the HTTP status class, so a 404 reply becomes 84.
     */
    private static final int
            RESULT_TASK_STATE_INITIAL = 0,
            RESULT_TASK_STATE_1XX = 81,
            RESULT_TASK_STATE_2XX = 82,
            RESULT_TASK_STATE_3XX = 83,
            RESULT_TASK_STATE_4XX = 84,
            RESULT_TASK_STATE_5XX = 85,
            RESULT_TASK_STATE_CONNECTION_LOST = 90,
            RESULT_TASK_STATE_UNZIP_FAILED = 95,
            RESULT_TASK_STATE_DOWNLOAD_SUCCESS = 100,
            RESULT_TASK_STATE_SKIP = 101;

    /**
     * Failure outcomes. They reach the receiver through sendDownloadFailed when doInBackground
     * returns false.
     */
    private static final int RESULT_TASK_FAILED_USER_FORCED_STOP = 400, RESULT_TASK_FAILED_URL_NULL = 503, RESULT_TASK_FAILED_CONTENT_LENGTH_NULL = 502,
            RESULT_TASK_FAILED_CONTENT_LENGTH_ZERO = 501, RESULT_TASK_FAILED_EXCEPTION_SERVER_CONN = 504, RESULT_TASK_FAILED_EXCEPTION_SERVER_TIMEOUT = 505;
    /**
     * Written by doInBackground and the connection checks, then read by onPostExecute's switch. A
     * wrong value here changes which result code the receiver gets.
     */
    private int taskState = RESULT_TASK_STATE_INITIAL;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo nwInfo;

    /**
     * IntentService uses this name for its worker thread.
     */
    public FIDownloaderService() {
        super ("FIDownloader");
    }


    /**
     * Packs the arguments as extras. The ArrayList goes in through the Serializable overload,
     * which matches getSerializableExtra in onHandleIntent. When the list is non-empty, sourceUrl
     * is replaced by each item's onlineDataDownloadPath.
     */
    public static void startAction(Activity activity, String sourceUrl, String destinationFilePath, int downloadType,
                                   ArrayList<DownloadItemInfo> downloadItemInfoList, ResultReceiver resultReceiver) {
        Intent intent = new Intent(activity, FIDownloaderService.class);
        intent.putExtra(ARGUMENT_RESULT_RECEIVER, resultReceiver);
        intent.putExtra(ARGUMENT_SOURCE_URL, sourceUrl);
        intent.putExtra(ARGUMENT_TARGET_PATH, destinationFilePath);
        intent.putExtra(ARGUMENT_DOWNLOAD_TYPE, downloadType);
        intent.putExtra(ARGUMENT_DOWNLOAD_ITEM_LIST, downloadItemInfoList);
        activity.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the worker thread, one queued intent at a time. The whole download, including
        // later items, finishes inside this call.
        receiver = (ResultReceiver) intent.getParcelableExtra(ARGUMENT_RESULT_RECEIVER);
        url = intent.getStringExtra(ARGUMENT_SOURCE_URL);
        deviceDestinationFilePath = intent.getStringExtra(ARGUMENT_TARGET_PATH);
        downloadType = intent.getIntExtra(ARGUMENT_DOWNLOAD_TYPE, -1);
        downloadItemInfoList = (ArrayList<DownloadItemInfo>) intent.getSerializableExtra(ARGUMENT_DOWNLOAD_ITEM_LIST);
        // Per-run state must be reset because the service instance and its fields survive between
        // queued intents.
        stopDownload = false;
        itemToDownload = 0;
        no_retry_instances = 0;
        onPostExecute(doInBackground());
    }

    protected void onCancelled() {
        destroyDownloadTools();
    }

    /**
     * Handles only the item at itemToDownload. Returning false makes onPostExecute send
     * RESULT_CODE_FAILURE. Returning true makes it dispatch on taskState: completion, skips, HTTP
     * 1xx/3xx/4xx/5xx and timeouts all return true.
     */
    protected Boolean doInBackground(Void... params) {
        // Sends progress mode -1 before onPreExecute resets taskState, so that bundle still
        // carries the previous item's state.
        onProgressUpdate(-1);
        onPreExecute();
        if (downloadItemInfoList != null) {
            if (downloadItemInfoList.size() > 0) {
                this.url = downloadItemInfoList.get(itemToDownload).onlineDataDownloadPath;
                LogCatManager.printLog(url);
                // Only download type 1 sets the guideline name as the message. Other types keep
                // whatever message was set before.
                if (downloadType == 1) {
                    downloadviewMessage = downloadItemInfoList.get(itemToDownload).guidelineName;
                }
                checkConnection();
                // Creates a fresh AndroidHttpClient for this item.
                startDownload();
                exception = "";
                try {
                    if (!isliveconnection) {
                        destroyDownloadTools();
                        taskState = RESULT_TASK_STATE_CONNECTION_LOST;
                        downloadviewMessage = "Keine Internet Verbindung";
                        onProgressUpdate(RESULT_TASK_STATE_CONNECTION_LOST);
                        // While no_internet is below 100 (it starts at 0), this returns false, so
                        // onPostExecute reports a failure with the connection-lost state.
                        return no_internet < 100 ? false : true;
                    }
                    httpgetRequest = new HttpGet(url);
                    // The partial file is named after guidelineID with a .obb suffix in the app's
                    // external files directory. Its presence is what triggers a resume.
                    output = new File(getExternalFilesDir("") + File.separator + downloadItemInfoList.get(itemToDownload).guidelineID+".obb");
                    // Recorded on the item so the receiver sees the path in the list sent back.
                    downloadItemInfoList.get(itemToDownload).guidelineZIPdownloadLocalPath=output.getPath();
                    if (output.exists()) {
                        // Asks only for the bytes after the existing data. For example, with 4096
                        // bytes on disk the header is "bytes=4096-".
                        httpgetRequest.addHeader("Range", "bytes=" + output.length() + "-");
                        httpgetRequest.addHeader("Keep-Alive", "timeout=3, max=3");
                        resumeddownload = true;
                    } else {
                        output.createNewFile();
                        resumeddownload = false;
                    }
                    // Progress mode -2 marks that the request is built and about to be sent.
                    onProgressUpdate(-2);
                    checkConnection();
                    if (!isliveconnection) {
                        destroyDownloadTools();
                        taskState = RESULT_TASK_STATE_CONNECTION_LOST;
                        onProgressUpdate(RESULT_TASK_STATE_CONNECTION_LOST);
                        return no_internet < 100 ? false : true;
                    }
                    // Network errors thrown here are handled by the catch blocks below: a
                    // ConnectTimeoutException maps to the timeout state, and anything else maps to
                    // the server-connection failure.
                    downloadResponse = client.execute(httpgetRequest);
                    if (downloadResponse == null) {
                        destroyDownloadTools();
                        taskState = RESULT_TASK_FAILED_URL_NULL;
                        onProgressUpdate(RESULT_CODE_D_RESPONSE);
                        // retry() only increments no_retry_instances. This call still returns
                        // false and the item is reported as failed.
                        if (no_retry_instances < RETRY) {
                            retry();
                        }
                        return false;
                    }
                    statusLine = downloadResponse.getStatusLine();
                    responseStatus = statusLine.getStatusCode();
                    if (resumeddownload && responseStatus == 200) {
                        // A 200 reply carries the whole file, so it is written from the start.
                        resumeddownload = false;
                    }
                    // Reduces the code to its class. For example, 206 / 100 = 2 and 503 / 100 = 5.
                    responseStatus = responseStatus / 100;
                    exception = statusLine.getReasonPhrase();
                    // onPostExecute's switch has no case for RESULT_TASK_STATE_1XX, so this path
                    // sends no result code.
                    if (responseStatus == 1) {
                        destroyDownloadTools();
                        taskState = RESULT_TASK_STATE_1XX;
                        return true;
                    } else if (responseStatus == 2) {
                        taskState = RESULT_TASK_STATE_2XX;
                    } else if (responseStatus == 3) {
                        destroyDownloadTools();
                        taskState = RESULT_TASK_STATE_3XX;
                        return true;
                    } else if (responseStatus == 4) {
                        // Removes the partial file so the next attempt starts without a Range
                        // header. A 416 reply to a range past the end, for example, lands here.
                        if (output != null) {
                            output.delete();
                        }
                        destroyDownloadTools();
                        taskState = RESULT_TASK_STATE_4XX;
                        return true;
                    } else if (responseStatus == 5) {
                        destroyDownloadTools();
                        taskState = RESULT_TASK_STATE_5XX;
                        return true;
                    }
                    checkConnection();
                    if (!isliveconnection) {
                        destroyDownloadTools();
                        taskState = RESULT_TASK_STATE_CONNECTION_LOST;
                        onProgressUpdate(RESULT_TASK_STATE_CONNECTION_LOST);
                        return no_internet < 100 ? false : true;
                    }
                    header = downloadResponse.getFirstHeader("Content-Length");
                    if (header == null) {
                        destroyDownloadTools();
                        taskState = RESULT_TASK_FAILED_CONTENT_LENGTH_NULL;
                        onProgressUpdate(RESULT_CODE_D_RESPONSE);
                        if (no_retry_instances < RETRY) {
                            retry();
                        }
                        return false;
                    }
                    // A non-numeric value throws NumberFormatException. The generic catch handles
                    // it as RESULT_TASK_FAILED_EXCEPTION_SERVER_CONN.
                    filesize = Long.parseLong(header.getValue());
                    // Lengths of 0 or 1 are treated as a bad response, not as a finished file.
                    if (filesize <= 1) {
                        destroyDownloadTools();
                        taskState = RESULT_TASK_FAILED_CONTENT_LENGTH_ZERO;
                        onProgressUpdate(RESULT_CODE_D_RESPONSE);
                        if (no_retry_instances < RETRY) {
                            retry();
                        }
                        return false;
                    }
                    checkConnection();
                    if (!isliveconnection) {
                        destroyDownloadTools();
                        taskState = RESULT_TASK_STATE_CONNECTION_LOST;
                        onProgressUpdate(RESULT_TASK_STATE_CONNECTION_LOST);
                        return no_internet < 100 ? false : true;
                    }
                    inputt = downloadResponse.getEntity().getContent();
                    byteCount = 0;
                    // Worked case: 4096 bytes on disk and Content-Length 6000 give filesize 10096,
                    // with byteCount starting at 4096. The stream is opened in append mode.
                    if (resumeddownload) {
                        fOut = new FileOutputStream(output, true);
                        filesize += output.length();
                        byteCount += output.length();
                    } else
                        fOut = new FileOutputStream(output);
                    buffer = new byte[1024];
                    bytesRead = -1;
                    // This check runs before any byte is read, so a stop requested now leaves the
                    // file as it was.
                    if (stopDownload) {
                        taskState = RESULT_TASK_FAILED_USER_FORCED_STOP;
                        return false;
                    }
                    checkConnection();
                    // The first read happens only on a live connection; otherwise bytesRead stays
                    // -1 and the loop body is skipped.
                    if (isliveconnection) {
                        bytesRead = inputt.read(buffer);
                    }
                    // When the connection drops inside the loop, bytesRead is forced to -1 and the
                    // method returns with RESULT_TASK_STATE_CONNECTION_LOST instead of reaching
                    // the success path.
                    while (!stopDownload && bytesRead != -1) {
                        fOut.write(buffer, 0, bytesRead);
                        byteCount += bytesRead;
                        // Sends mode 0 after each chunk of up to 1024 bytes, with byteCount as
                        // progress against filesize.
                        onProgressUpdate(0);
                        checkConnection();
                        if (isliveconnection) {
                            bytesRead = inputt.read(buffer, 0, buffer.length);
                        } else {
                            destroyDownloadTools();
                            taskState = RESULT_TASK_STATE_CONNECTION_LOST;
                            onProgressUpdate(RESULT_TASK_STATE_CONNECTION_LOST);
                            return no_internet < 100 ? false : true;
                        }
                    }
                    // The data must be flushed and closed before the file is renamed and unzipped
                    // below.
                    fOut.flush();
                    fOut.close();
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                    taskState = RESULT_TASK_FAILED_EXCEPTION_SERVER_TIMEOUT;
                    destroyDownloadTools();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e.getMessage();
                    destroyDownloadTools();
                    taskState = RESULT_TASK_FAILED_EXCEPTION_SERVER_CONN;
                    return false;
                } finally {
                    // Runs on every exit from the try block, including the early returns.
                    destroyDownloadTools();

                }
                // A stop during the loop leaves the partial .obb in place, so a later run resumes
                // it through the Range header.
                if (stopDownload) {
                    taskState = RESULT_TASK_FAILED_USER_FORCED_STOP;
                    return false;
                }
                destroyDownloadTools();
                taskState = RESULT_TASK_STATE_DOWNLOAD_SUCCESS;
                // Turns the path of ID.obb into ID.zip. The replace removes every ".obb" in the
                // path, not only the suffix.
                output.renameTo(new File(output.getPath().replace(".obb","")+".zip"));
                fileManager = new DownloadFileManager(getApplicationContext());
                // A failed unzip marks the item as not downloaded (0) and returns false, so the
                // receiver gets RESULT_TASK_STATE_UNZIP_FAILED.
                if(!fileManager.unzipGuidelineData(output.getPath().replace(".obb","")+".zip",deviceDestinationFilePath)) {
                    downloadItemInfoList.get(itemToDownload).downloaded_state = 0;
                    taskState = RESULT_TASK_STATE_UNZIP_FAILED;
                    output.delete();
                    return false;
                }
                // The item is marked as downloaded (1). The list carrying this flag is sent back
                // in sendDSuccess.
                downloadItemInfoList.get(itemToDownload).downloaded_state = 1;
                installdownloadedGuideline(downloadItemInfoList.get(itemToDownload).guidelineID);
                output.delete();
                return true;
            } else {
                // An empty list counts as a skip. onPostExecute reports it as success.
                taskState = RESULT_TASK_STATE_SKIP;
                return true;
            }
        } else {
            taskState = RESULT_TASK_STATE_SKIP;
            return true;
        }
    }

    /**
     * Resets the status fields and builds the client with the "Android" user agent. doInBackground
     * uses this client for its single request.
     */
    public void startDownload() {
        resetDownload();
        client = AndroidHttpClient.newInstance("Android", getApplicationContext());
    }

    /**
     * Each further item is handled by a nested call to this method. A list of n items therefore
     * nests n calls, and every call closes the client at its end.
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
        // stopDownload wins over taskState, so a stop is always reported as
        // RESULT_TASK_FAILED_USER_FORCED_STOP.
        if (!result) {
            if (stopDownload) {
                sendDownloadFailed(RESULT_TASK_FAILED_USER_FORCED_STOP);
            } else {
                sendDownloadFailed(taskState);
            }
        } else {

            destroyDownloadTools();
            switch (taskState) {
                default:
                    break;
                case RESULT_TASK_STATE_2XX:
                    if (itemToDownload < downloadItemInfoList.size() - 1) {
                        itemToDownload++;
                        // The next item's result is sent from this nested call. Nothing further is
                        // sent for the current item.
                        onPostExecute(doInBackground());
                    } else {
                        // Only the last item triggers RESULT_CODE_SUCCESS. Earlier items only
                        // produce log messages.
                        logStatus(downloadItemInfoList.get(itemToDownload).guidelineName + " " + getString(R.string.data_downloaded));
                        sendDSuccess(taskState);
                    }
                    break;
                // Redirect, client-error and server-error classes all go to the receiver as
                // RESULT_CODE_D_RESPONSE, told apart by from_case.
                case RESULT_TASK_STATE_3XX:
                    sendDResponse(taskState);
                    break;
                case RESULT_TASK_STATE_4XX:
                    sendDResponse(taskState);
                    break;
                case RESULT_TASK_STATE_5XX:
                    sendDResponse(taskState);
                    break;
                case RESULT_TASK_STATE_CONNECTION_LOST:
                    sendDownloadFailed(taskState);
                    break;
                case RESULT_TASK_STATE_SKIP:
                    // With a null or empty list there is no item name to log.
                    if (downloadItemInfoList != null && !downloadItemInfoList.isEmpty()) {
                        logStatus(downloadItemInfoList.get(itemToDownload).guidelineName + " " + getString(R.string.data_downloaded));
                    }
                    sendDSuccess(taskState);
                    break;
                case RESULT_TASK_STATE_DOWNLOAD_SUCCESS:
                    logStatus(downloadItemInfoList.get(itemToDownload).guidelineName + " " + getString(R.string.data_downloaded));
                    // Same advance rule as the 2XX case: move to the next index, or send success
                    // after the last one.
                    if (itemToDownload < downloadItemInfoList.size() - 1) {
                        itemToDownload++;
                        onPostExecute(doInBackground());
                    } else {
                        logStatus(getString(R.string.data_downloaded));
                        sendDSuccess(taskState);
                    }
                    break;
                case RESULT_TASK_FAILED_EXCEPTION_SERVER_TIMEOUT:
                    sendDResponse(taskState);
                    break;
            }
        }
        if (client != null) {
            client.close();
        }
    }

    private void giveMessage(String message) {
        Bundle data = new Bundle();
        data.putString(RESULT_RESPONSE_DOWNLOAD_MESSAGE, message);
        receiver.send(RESULT_CODE_MESSAGE, data);
    }

    private void quitProgress() {
        receiver.send(RESULT_CODE_QUIT_PROGRESS, null);
    }

    /**
     * Sends a text line with the current taskState under RESULT_CODE_LOG_STATUS.
     */
    private void logStatus(String message) {
        Bundle data = new Bundle();
        data.putString(RESULT_RESPONSE_DOWNLOAD_MESSAGE, message);
        data.putInt(RESULT_RESPONSE_TASK_STATE, taskState);
        receiver.send(RESULT_CODE_LOG_STATUS, data);
    }

    /**
     * Shares RESULT_CODE_LOG_STATUS with logStatus. Only this bundle carries the mode, the byte
     * counts and the internet status, which is how the receiver can tell the two apart.
     */
    private void setDownloadUI(long downloadedBytes, int mode, String message) {
        Bundle data = new Bundle();
        data.putString(RESULT_RESPONSE_DOWNLOAD_MESSAGE, message);
        data.putInt(RESULT_RESPONSE_TASK_STATE, taskState);
        data.putLong(RESULT_RESPONSE_DOWNLOADED_BYTES, downloadedBytes);
        data.putLong(RESULT_RESPONSE_FILE_SIZE, filesize);
        data.putInt(RESULT_RESPONSE_MODE, mode);
        data.putBoolean(RESULT_INTERNET_STATUS, isliveconnection);
        receiver.send(RESULT_CODE_LOG_STATUS, data);
    }

    protected void onPreExecute() {
        resetDownload();
        taskState = RESULT_TASK_STATE_INITIAL;
        responseStatus = 0;
    }

    public void resetDownload() {
        responseStatus = 0;
        taskState = RESULT_TASK_STATE_INITIAL;
    }


    /**
     * progress[0] becomes the mode. The values used are -1 at start, -2 when the request is ready,
     * 0 per chunk, RESULT_TASK_STATE_CONNECTION_LOST, and RESULT_CODE_D_RESPONSE for a bad reply.
     */
    protected void onProgressUpdate(Integer... progress) {
        setDownloadUI(byteCount, progress[0], downloadviewMessage);
    }

    public void sendDSuccess(int case_from) {
        Bundle data = new Bundle();
        data.putSerializable("guideline_download_item_list", downloadItemInfoList);
        // Reads the current item only when the list is non-empty. It is called only after a
        // finished download or a skip.
        if (downloadItemInfoList != null && !downloadItemInfoList.isEmpty()) {
            data.putString("latest_version_data_update", downloadItemInfoList.get(itemToDownload).onlineDataDownloadPath);
        }
        receiver.send(RESULT_CODE_SUCCESS, data);
    }

    /**
     * Sends the list with the state in from_case, so the receiver can tell which HTTP class or
     * timeout ended the run.
     */
    public void sendDResponse(int case_from) {
        Bundle data = new Bundle();
        data.putSerializable("guideline_download_item_list", downloadItemInfoList);
        data.putInt("from_case", case_from);
        receiver.send(RESULT_CODE_D_RESPONSE, data);
    }

    /**
     * Like sendDResponse, but sent under RESULT_CODE_FAILURE.
     */
    public void sendDownloadFailed(int case_from) {
        Bundle data = new Bundle();
        data.putSerializable("guideline_download_item_list", downloadItemInfoList);
        data.putInt("from_case", case_from);
        receiver.send(RESULT_CODE_FAILURE, data);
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
     * Can run more than once per item: calling flush and close on an already closed
     * FileOutputStream does not throw, and fOut is not cleared. abort() releases the HTTP
     * connection held by the request.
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
                    if (maintainLog) {
                        LogCatManager.printLog(e);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure other than a close error is reported with the value 200 as from_case.
            sendDownloadFailed(200);
        }
    }

    /**
     * A stop request only records the forced-stop state. isliveconnection keeps its previous value
     * in that case.
     */
    public void checkConnection() {
        if (stopDownload) {
            taskState = RESULT_TASK_FAILED_USER_FORCED_STOP;
        } else {
            isConnectionAvailable();
        }
    }

    /**
     * Wi-Fi always counts as live. Mobile data counts only when AppInfoManager allows cellular
     * downloads, and no connection counts as not live.
     */
    private void isConnectionAvailable() {
        if (stopDownload) {
            taskState = RESULT_TASK_FAILED_USER_FORCED_STOP;
        } else {
            /*Method to check if Wifi or Mobile Data or None*/
            NetworkManager networkManager=new NetworkManager(getApplicationContext());
            if(networkManager.isInternetConnectedThroughWifi()){
                isliveconnection = true;
            } else if(networkManager.isInternetConnectedThroughMobile()){
                isliveconnection = AppInfoManager.getInstance(getApplicationContext()).canDownloadOverCellular();
            } else {
                isliveconnection = false;
            }

        }
    }

    public void installdownloadedGuideline(String guideline) {
    }


    public void retry() {
        no_retry_instances++;
    }
}
