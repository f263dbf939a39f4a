/*
 * Downloads a list of items one after another on the IntentService worker thread and unpacks each
 * finished archive into a target directory. onHandleIntent reads the extras, clears the static
 * stopDownload flag and the item index, then calls doInBackground followed by onPostExecute. After
 * a finished item, onPostExecute moves to the next index and calls that pair again, so items are
 * handled in list order. Each item is streamed into <external files dir>/<guidelineID>.obb,
 * resuming with a Range header when that file already exists, then renamed to .zip and unzipped
 * through DownloadFileManager. Progress, status and the final result go back through the
 * ResultReceiver. taskState records which exit path each attempt took.
 */
package com.brimemex.utils.network;

import android.app.Activity;
import android.app.IntentService;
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

public class UpdatesDownloaderService extends IntentService {

    /**
     * Result codes passed to ResultReceiver.send: SUCCESS by sendDSuccess, D_RESPONSE by
     * sendDResponse, FAILURE by sendDownloadFailed, MESSAGE by giveMessage, QUIT_PROGRESS by
     * quitProgress, and LOG_STATUS by both logStatus and setDownloadUI.
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_D_RESPONSE = 2;
    public static final int RESULT_CODE_FAILURE = 3;
    public static final int RESULT_CODE_MESSAGE = 4;
    public static final int RESULT_CODE_QUIT_PROGRESS = 5;
    public static final int RESULT_CODE_LOG_STATUS = 6;

    /**
     * Intent extra keys written by startAction and read back by onHandleIntent; the two sides must
     * use the same constants.
     */
    public static final String ARGUMENT_RESULT_RECEIVER = "resultReceiver";
    public static final String ARGUMENT_SOURCE_URL = "sourceUrl";
    public static final String ARGUMENT_TARGET_PATH = "destinationFilePath";
    public static final String ARGUMENT_DOWNLOAD_TYPE = "downloadType";
    public static final String ARGUMENT_DOWNLOAD_ITEM_LIST = "itemList";

    /**
     * Bundle keys filled by setDownloadUI for each progress update.
     */
    public static final String RESULT_RESPONSE_DOWNLOADED_BYTES = "downloadedBytes";
    public static final String RESULT_RESPONSE_FILE_SIZE = "fileSize";
    public static final String RESULT_RESPONSE_TASK_STATE = "taskState";
    public static final String RESULT_RESPONSE_MODE = "mode";
    public static final String RESULT_RESPONSE_DOWNLOAD_MESSAGE = "message";
    public static final String RESULT_INTERNET_STATUS = "internetStatus";

    /**
     * Static, so another component can set it to request a stop; onHandleIntent clears it for each
     * new intent. It is checked before and during the read loop and in checkConnection, and any of
     * these leads to taskState 400 and a failure report.
     */
    public static boolean stopDownload;

    /**
     * Index of the current item in downloadItemInfoList; starts at 0 per intent and is only
     * advanced by onPostExecute.
     */
    int itemToDownload;

    /* Data Logging and Debugging */

    private final boolean maintainLog=true;

    /* Network And Connection
    Establish a HTTP Client to connnect to the URL
    Maintain an InputStream to read from the URL
    */

    boolean isliveconnection;
    private AndroidHttpClient client;
    private HttpResponse downloadResponse;
    private HttpGet httpgetRequest;
    private InputStream inputt;
    private StatusLine statusLine;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo nwInfo;

    private WifiManager wifiManager;

    /**
     * Bumped by retry(), and every caller checks it against RETRY first, so it stops at 10.
     */
    int no_retry_instances;
    /**
     * Compared with 100 on every lost-connection exit to choose whether doInBackground returns
     * true or false.
     */
    int no_internet=0;
    public static final int RETRY=10;
    public static final int MAX_DELAY=20;
    private int responseStatus;

    private Header header;

    /* I/O Related variables
    Maintain a OutputStream for the output
    Variables related to the result of download
    Variables which describe the size of the files which are downloaded and downloaded
    Buffer to fetch the input data
    */
    private int byteCount;
    /**
     * True when the .obb file already existed, so a Range request was sent. The file is opened for
     * appending only if the server also answers 206.
     */
    private boolean resumeddownload=false;
    private FileOutputStream fOut;
    /**
     * Taken from Content-Length; on an appended resume the existing file length is added so it
     * holds the full size.
     */
    private long filesize;
    private int bytesRead;

    /* File modes */
    private DownloadFileManager fileManager;

    /* File Parameters */
    private byte[] buffer;
    private String exception="empty";
    private File output;
    private int downloadType;
    private String url;
    private String deviceDestinationFilePath;

    /**
     * Every reporting method calls send on this without a null check, so the intent must carry a
     * receiver.
     */
    private ResultReceiver receiver;

    ArrayList<DownloadItemInfo> downloadItemInfoList;

    /**
     * Variables related to the result of downloading task through this service.
     * The "Success/Faliure" here is not related with the result of downloading the file, instead what was this service asked to do.
     */
    private int taskState;
    /**
     * Text sent with each progress update: the item's guidelineName when downloadType is 1, or the
     * German no-connection text after the first connectivity failure.
     */
    private String downloadviewMessage;

    /**
     * Constructor: name the class as "UpdatesDownloader"
     */
    public UpdatesDownloaderService() {
        // IntentService uses this name for its worker thread.
        super("UpdatesDownloader");
        taskState = 0;
    }


    /**
     * Method to start the downloading Service
     * @param context
     * @param fileUrl
     * @param targetFilePath
     * @param downloadType
     * @param itemList
     * @param resultReceiver
     */
    public static void startAction(Activity context, String fileUrl, String targetFilePath, int downloadType, ArrayList<DownloadItemInfo> itemList, ResultReceiver resultReceiver) {
        // The URL stored here is replaced in doInBackground by each item's onlineDataDownloadPath.
        // The list travels as a Serializable extra and is read back with getSerializableExtra.
        Intent intent = new Intent(context, UpdatesDownloaderService.class);
        intent.putExtra(ARGUMENT_RESULT_RECEIVER, resultReceiver);
        intent.putExtra(ARGUMENT_SOURCE_URL, fileUrl);
        intent.putExtra(ARGUMENT_TARGET_PATH, targetFilePath);
        intent.putExtra(ARGUMENT_DOWNLOAD_TYPE, downloadType);
        intent.putExtra(ARGUMENT_DOWNLOAD_ITEM_LIST, itemList);
        context.startService(intent);
    }

    /**
     * Started by the StartAction method, for downloading the file
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Runs on the worker thread; IntentService queues intents and handles them one at a time.
        this.receiver = intent.getParcelableExtra(ARGUMENT_RESULT_RECEIVER);
        this.url = intent.getStringExtra(ARGUMENT_SOURCE_URL);
        this.deviceDestinationFilePath = intent.getStringExtra(ARGUMENT_TARGET_PATH);
        this.downloadType = intent.getIntExtra(ARGUMENT_DOWNLOAD_TYPE, -1);
        this.downloadItemInfoList = (ArrayList<DownloadItemInfo>) intent.getSerializableExtra(ARGUMENT_DOWNLOAD_ITEM_LIST);
        // Cleared so that a stop requested during an earlier intent does not cancel this one.
        stopDownload = false;
        itemToDownload = 0;
        // These AsyncTask-style methods are called directly and synchronously here, not through an
        // AsyncTask.
        onPostExecute(doInBackground());
    }

    protected void onCancelled() {
        destroyDownloadTools();
    }

    /**
     * Downloads the item at itemToDownload. It returns true when onPostExecute should act on
     * taskState through its switch, and false when onPostExecute should send a failure carrying
     * taskState. For example, a 404 returns true with 84, and a missing Content-Length returns
     * false with 502.
     */
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        //set download progress UI
        onProgressUpdate(-1);
        onPreExecute();

        // A null or empty list is not an error: taskState 101 makes onPostExecute report success
        // without downloading anything.
        if(downloadItemInfoList == null) {
            taskState = 101;
            return true;
        }

        if(downloadItemInfoList.size() <= 0) {
            taskState = 101;
            return true;
        }

        // Each item's own path replaces the URL from the intent.
        url = downloadItemInfoList.get(itemToDownload).onlineDataDownloadPath;
        LogCatManager.printLog(url);

        if(this.downloadType == 1) {
            downloadviewMessage = downloadItemInfoList.get(itemToDownload).guidelineName;
        }

        checkConnection();
        // Creates a new AndroidHttpClient for this item and zeroes taskState and responseStatus
        // through resetDownload.
        startDownload();
        exception = "";
        try {
            // Determine whether internet connection is available.
            // if not display the UI stating that there is no internet
            if (!isliveconnection) {
                destroyDownloadTools();
                taskState = 90;
                downloadviewMessage="Keine Internet Verbindung";
                onProgressUpdate(90);
                if(no_internet>=100)
                    result = true;
                else
                    result = false;
                return result;
            }
            httpgetRequest = new HttpGet(url);
            // Example: guidelineID "g7" gives <external files dir>/g7.obb. The path is stored back
            // on the item so it travels with the list in result bundles.
            output = new File((this.getExternalFilesDir("")) + File.separator + downloadItemInfoList.get(itemToDownload).guidelineID + ".obb");
            downloadItemInfoList.get(itemToDownload).guidelineZIPdownloadLocalPath = output.getPath();
            if (output.exists()) {
                // if file exists resume downloads
                httpgetRequest.addHeader("Range", "bytes=" + output.length() + "-");
                httpgetRequest.addHeader("Keep-Alive", "timeout=3, max=3");
                resumeddownload = true;
            } else {
                output.createNewFile();
                resumeddownload = false;
            }

            // reset download UI
            onProgressUpdate(-2);
            // Determine whether internet connection is available.
            // if not display the UI stating that there is no internet
            checkConnection();
            if (!isliveconnection) {
                destroyDownloadTools();
                taskState = 90;
                onProgressUpdate(90);
                if(no_internet>=100)
                    result = true;
                else
                    result = false;
                return result;
            }
            // Blocks the worker thread until the response headers arrive; a connect timeout is
            // handled by the ConnectTimeoutException catch below.
            downloadResponse = client.execute(httpgetRequest);
            // if there is no response the download fails
            if (downloadResponse == null) {
                destroyDownloadTools();
                taskState = 503;
                onProgressUpdate(2);
                if (no_retry_instances < RETRY) {
                    retry();
                }
                result = false;
                return result;
            }
            statusLine = downloadResponse.getStatusLine();
            // Integer division keeps only the status class; 206 becomes 2 and 404 becomes 4. Only
            // class 2 goes on to read the body, with taskState 82. Classes 1, 3, 4 and 5 return
            // true with 81, 83, 84 or 85. onPostExecute sends 83–85 as a D_RESPONSE and sends
            // nothing for 81.
            responseStatus = statusLine.getStatusCode() / 100;
            exception = statusLine.getReasonPhrase();
            if (responseStatus == 1) {
                destroyDownloadTools();
                taskState = 81;
                result = true;
                return result;
            } else if (responseStatus == 2)
                taskState = 82;
            else if (responseStatus == 3) {
                destroyDownloadTools();
                taskState = 83;
                result = true;
                return result;
            } else if (responseStatus == 4) {
                // On a 4xx the partial file is deleted, so the next attempt for this item starts
                // without a Range header.
                if (output != null)
                    output.delete();

                destroyDownloadTools();

                taskState = 84;
                result = true;
                return result;
            } else if (responseStatus == 5) {
                destroyDownloadTools();

                taskState = 85;
                result = true;
                return result;
            }
            checkConnection();
            if (!isliveconnection) {
                destroyDownloadTools();
                taskState = 90;
                onProgressUpdate(90);
                if(no_internet>=100)
                    result = true;
                else
                    result = false;
                return result;
            }

            header = downloadResponse.getFirstHeader("Content-Length");

            // A missing Content-Length yields 502 and false. A non-numeric value makes parseLong
            // throw, and the general catch turns that into 504.
            if (header == null) {
                destroyDownloadTools();
                taskState = 502;
                onProgressUpdate(2);
                if (no_retry_instances < RETRY)
                    retry();
                result = false;
                return result;
            }
            filesize = Long.parseLong(header.getValue());
            // A length of 0 or 1 is rejected with 501 and treated like a missing header.
            if (filesize <= 1) {
                destroyDownloadTools();
                taskState = 501;
                onProgressUpdate(2);
                if (no_retry_instances < RETRY)
                    retry();
                result = false;
                return result;
            }

            checkConnection();
            if (!isliveconnection) {
                destroyDownloadTools();
                taskState = 90;
                onProgressUpdate(90);
                if(no_internet>=100)
                    result = true;
                else
                    result = false;
                return result;
            }
            inputt = downloadResponse.getEntity().getContent();
            byteCount = 0;
            // Data is appended only if both a Range was sent and the server answered 206; a plain
            // 200 rewrites the file from the start. Example: 4096 bytes on disk and a
            // Content-Length of 10000 give filesize 14096 and a starting byteCount of 4096, so
            // progress covers the whole file.
            if (resumeddownload && statusLine.getStatusCode() == 206) {
                fOut = new FileOutputStream(output, true);
                filesize = filesize + output.length();
                byteCount = (int) output.length();
            } else
                fOut = new FileOutputStream(output);
            buffer = new byte[1024];
            bytesRead = -1;

            // A stop requested before reading starts ends with 400; onPostExecute reports 400
            // whenever the flag is set.
            if(stopDownload) {
                taskState = 400;
                return false;
            }

            checkConnection();

            if (isliveconnection) {
                // If the check reports no connection, bytesRead stays -1 and the loop body is
                // skipped.
                bytesRead = inputt.read(buffer);
            }

            // Each chunk is written and counted, a mode-0 progress update is sent, and
            // connectivity is checked again before the next read. The loop ends at end of stream
            // or when stopDownload is set. Losing the connection exits with 90 and false.
            while ((stopDownload != true) && bytesRead != -1) {
                fOut.write(buffer, 0, bytesRead);
                byteCount = byteCount + bytesRead;
                onProgressUpdate(-0);
                checkConnection();
                if (isliveconnection) {
                    bytesRead = inputt.read(buffer, 0, buffer.length);
                } else {
                    destroyDownloadTools();
                    taskState = 90;
                    onProgressUpdate(90);
                    return false;
                }
            }
            fOut.flush();
            fOut.close();

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            taskState = 505;
            result = true;
            destroyDownloadTools();
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            exception = e.getMessage();
            destroyDownloadTools();
            taskState = 504;
            result = false;
            return result;
        } finally {
            // Runs on every return from the try block, so the request is aborted and fOut closed
            // on all early exits as well.
            destroyDownloadTools();
        }

        // check if trying to stop download after breaking the download loop
        if(stopDownload) {
            taskState = 400;
            return false;
        }

        destroyDownloadTools();
        taskState = 100;
        //Rename the obb file to zip and unzip it into the destination path
        File downloadedFile = new File(output.getPath().replace(".obb", "") + ".zip");
        output.renameTo(downloadedFile);
        fileManager = new DownloadFileManager(getApplicationContext());
        // If the unzip fails, the item is marked downloaded_state 0 and the attempt ends with 95
        // and false, which is sent as a failure.
        if(!fileManager.unzipGuidelineData(output.getPath().replace(".obb", "") + ".zip", deviceDestinationFilePath)) {
            downloadItemInfoList.get(itemToDownload).downloaded_state = 0;// if downloaded data is non unzipable change to wrong downloaded set state to 0
            taskState = 95;
            output.delete();
            result = false;
            return  result;
        }
        // On success the item is marked downloaded_state 1 and taskState stays 100, so
        // onPostExecute advances to the next item.
        downloadItemInfoList.get(itemToDownload).downloaded_state = 1;
        installdownloadedGuideline(downloadItemInfoList.get(itemToDownload).guidelineID);
        output.delete();

        result = true;
        return result;
    }


    public void startDownload() {
        resetDownload();
        client = AndroidHttpClient.newInstance("Android", this.getApplicationContext());
    }

    /**
     * First flushes and closes any open output stream, then maps the outcome to exactly one
     * receiver message per item. For cases 82 and 100 it calls doInBackground and itself again for
     * the next index, so a list of N items nests up to N calls. Only the last item sends SUCCESS.
     * The HTTP client is closed on the way out of each call.
     */
    private void onPostExecute(Boolean success) {

        try {
            if (fOut != null)
                fOut.flush();
            if (fOut != null)
                fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Failures report 400 if a stop was requested, otherwise the taskState set by
        // doInBackground.
        if(!success) {

            // Check if the intent was stopped by the Activity
            if(stopDownload) {
                sendDownloadFailed(400);
            } else {
                sendDownloadFailed(taskState);
            }

        } else {

            // Looks like we were successful
            destroyDownloadTools();

            switch (taskState) {

                case 82:

                    // While items remain, move on and handle the next item; the break ends this
                    // case after that nested call returns.
                    if(itemToDownload < downloadItemInfoList.size()-1) {
                        itemToDownload = itemToDownload + 1;
                        onPostExecute(doInBackground());
                        break;
                    }

                    logStatus(downloadItemInfoList.get(itemToDownload).guidelineName + " " + getString(R.string.data_downloaded));
                    sendDSuccess(taskState);
                    break;
                case 83:
                    sendDResponse(taskState);
                    break;
                case 84:
                    sendDResponse(taskState);
                    break;
                case 85:
                    sendDResponse(taskState);
                    break;
                case 90:
                    sendDownloadFailed(taskState);
                    break;
                case 100:
                    logStatus(downloadItemInfoList.get(itemToDownload).guidelineName + " " + getString(R.string.data_downloaded));
                    if(itemToDownload < downloadItemInfoList.size() - 1) {
                        itemToDownload = itemToDownload + 1;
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

                // Includes 81 from a 1xx response: nothing is sent to the receiver.
                default:
                    break;
            }

        }

        if (client != null) {
            client.close();
        }
    }

    // counts a retry attempt
    public void retry() {
        no_retry_instances++;
    }

    /**
     * Send failed message to the activity
     */
    public void sendDownloadFailed(int fromCase) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("guideline_download_item_list", downloadItemInfoList); //DownloadItemInfo
        bundle.putInt("from_case", fromCase);
        receiver.send(RESULT_CODE_FAILURE, bundle);
    }

    private void giveMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        receiver.send(RESULT_CODE_MESSAGE, bundle);
    }

    private void quitProgress() {
        // Sends only the result code, with a null bundle.
        receiver.send(RESULT_CODE_QUIT_PROGRESS, null);
    }

    /**
     * Shares RESULT_CODE_LOG_STATUS with setDownloadUI but carries only the message and the
     * current taskState.
     */
    private void logStatus(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putInt("taskState", taskState);
        receiver.send(RESULT_CODE_LOG_STATUS, bundle);
    }

    /**
     *
     * @param downloadedBytes
     * @param mode
     * @param message
     */
    private void setDownloadUI(long downloadedBytes, int mode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putInt("taskState", taskState);
        bundle.putLong(RESULT_RESPONSE_DOWNLOADED_BYTES, downloadedBytes);
        bundle.putLong(RESULT_RESPONSE_FILE_SIZE, filesize);
        bundle.putInt(RESULT_RESPONSE_MODE, mode);
        bundle.putBoolean(RESULT_INTERNET_STATUS, isliveconnection);
        receiver.send(RESULT_CODE_LOG_STATUS, bundle);
    }

    /**
     * Sets the same fields as resetDownload; both leave taskState at 0 for the new attempt.
     */
    protected void onPreExecute() {
        resetDownload();
        taskState = 0;
        responseStatus = 0;
    }

    public void resetDownload() {
        responseStatus = 0;
        taskState = 0;
        return;
    }

    /**
     * Modes used in this class: -1 at start, -2 after the request is prepared, 0 for each chunk, 2
     * on the retry exits, and 90 when offline. byteCount is sent as the downloaded byte count.
     */
    protected void onProgressUpdate(Integer... progress) {
        // set UI element according to the progress value
        setDownloadUI((int) byteCount, (int) progress[0], downloadviewMessage);
    }

    /**
     * Send success message to the activity (ResultCode: 1)
     */
    public void sendDSuccess(int fromCase) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("guideline_download_item_list", downloadItemInfoList);
        if (downloadItemInfoList != null && itemToDownload < downloadItemInfoList.size())
            bundle.putString("latest_version_data_update", downloadItemInfoList.get(itemToDownload).onlineDataDownloadPath);
        receiver.send(RESULT_CODE_SUCCESS, bundle);
    }

    /**
     * Send a response message from the download process to indicate that there is no more need to procceed
     * @param fromCase
     */
    public void sendDResponse(int fromCase) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("guideline_download_item_list", downloadItemInfoList);
        bundle.putInt("from_case", fromCase);
        receiver.send(RESULT_CODE_D_RESPONSE, bundle);
    }

    /**
     * Toggle the WIFI state on/off
     */
    public void setNetworkState() {
        // Turns Wi-Fi off if it is on, and on if it is off.
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        if(wifiManager.isWifiEnabled()){
            //toggle state using WifiManager
            wifiManager.setWifiEnabled(false);
        }else{
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Aborts the request, drops the stream and response references, and flushes and closes fOut.
     * Any unexpected exception besides the IOException from closing sends an immediate failure
     * with case 200.
     */
    public void destroyDownloadTools() {
        try {
            if (httpgetRequest != null)
                httpgetRequest.abort();
            httpgetRequest = null;
            if (inputt != null)
                inputt = null;
            if (downloadResponse != null)
                downloadResponse = null;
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
     * Check the internet connection of the device
     */
    public void checkConnection() {
        // When a stop was requested, it sets 400 and leaves isliveconnection at its previous
        // value.
        if(stopDownload) {
            taskState = 400;
            return;
        }
        isConnectionAvailable();
    }

    /**
     * Wi-Fi always counts as connected. Mobile data counts only when AppInfoManager allows
     * cellular downloads, and anything else counts as offline.
     */
    private void isConnectionAvailable() {
        if(stopDownload) {
            taskState = 400;
            return;
        }
        NetworkManager networkManager = new NetworkManager(getApplicationContext());
        if(networkManager.isInternetConnectedThroughWifi()) {
            isliveconnection = true;
        } else if(networkManager.isInternetConnectedThroughMobile()) {
            AppInfoManager manager = AppInfoManager.getInstance(this.getApplicationContext());
            isliveconnection = manager.canDownloadOverCellular();
        } else {
            isliveconnection = false;
        }
    }

    /**
     * Has an empty body; it is called with the item's guidelineID only after a successful unzip.
     */
    public void installdownloadedGuideline(String guideLineID) {
    }

}
