/*
 * Downloads a content archive from the URL passed in the "content_update_url" extra, resumes
 * partial files, unpacks the result and reports an outcome to the caller through setResult before
 * finishing. onCreate checks storage on a worker thread; startDownload then takes a wake lock,
 * creates the HTTP client and runs ResourceDownloadManager. That AsyncTask fetches and writes the
 * file in the background, and its onPostExecute either starts a new task or ends the activity.
 * Shared fields such as taskState, byteCount, filesize, isliveconnection and the request and
 * stream handles carry state between the background thread, progress callbacks, the connectivity
 * receiver and the dialog callbacks.
 */
package com.brimemex.guideline_update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Activity hosting the whole download. Every exit goes through sendDSuccess, sendDResponse or
 * sendDownloadFailed, which set a result and finish. The result code is 1 on success; otherwise it
 * is 0 with a "from_case" extra.
 */
public class UpdateDownloadManager extends Activity {

    public final static String contentExtension = ".zip";
    /**
     * Free bytes that storage must exceed before a download starts: 50 * 1024 * 1024 = 52,428,800.
     */
    public static long minimumSize = 50 * 1024 * 1024;
    /**
     * Static, so the value read from the launching intent in onCreate stays visible to every
     * ResourceDownloadManager instance created later.
     */
    public static String contentzipUrl = "";
    public static String deviceDestinationUrl = "";
    String updated_file_name, contentDataZipUrl;
    NetworkManager networkManager;
    /**
     * no_retry_instances gates the 20-second back-off in retry() up to RETRY attempts. no_internet
     * is incremented on each UI "no connection" update, and the background step returns true for a
     * lost connection only once it reaches 100.
     */
    int  no_retry_instances,no_internet;
    ProgressDialog progressdialog;

    /**
     * RETRY caps the sleeping back-offs, MAX_DELAY is in seconds, and MAX_RETRIES caps how many
     * times onPostExecute relaunches a failed task.
     */
    public static final int RETRY = 10, MAX_DELAY = 20, MAX_RETRIES = 150;
    String tag = "BASE_APP_GUIDELINES";
    private final boolean maintainLog = true;

    private String url, exception = "empty", datasize, datatransferred;
    private long filesize;
    private float progress;
    private ProgressBar pbarDProgress;
    private TextView txtDownloadState, txtDCDatasize, txtDCDataTran, txtDPercentage;
    private AndroidHttpClient client;
    private HttpGet httpgetRequest;
    private HttpResponse downloadResponse;
    private Header header;
    private DownloadFileManager fileManager;
    /**
     * instances counts task relaunches against MAX_RETRIES. byteCount is the number of bytes in
     * the output file so far, including a resumed prefix. taskState holds the last outcome code
     * set by the background step (82–85 from the HTTP class, 90 no network, 100 done, 50x errors,
     * 1000 declined).
     */
    private int responseStatus, instances = 0, taskState = 0, byteCount;
    private InputStream inputt;
    private StatusLine statusLine;
    private PowerManager.WakeLock wakeLock;
    private File output;
    private FileOutputStream fOut;
    private ResourceDownloadManager resourceDownloadManager;
    private PowerManager powerMgr;
    private ConnectivityManager mConnectivityManager;
    private WifiManager wifiManager;
    private NetworkInfo nwInfo;
    private NetworkMonitor networkMonitor;
    private IntentFilter intentFilter;
    private Intent requestIntent;
    private boolean resumeddownload = false;
    /**
     * Created fresh for each mobile-data prompt with a count of one. The background thread waits
     * on it, and either dialog button releases it.
     */
    private CountDownLatch dataChoiceLatch;
    /**
     * Volatile because the negative dialog button writes it on the UI thread, while the waiting
     * background thread reads it after the latch opens.
     */
    private volatile boolean mobileDataDeclined = false;
    boolean isliveconnection, glshown;

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {

        // Releases the partial wake lock that startDownload acquired, so the CPU is not kept awake
        // after the activity goes away.
        if (wakeLock != null) {
            wakeLock.release();
        }
        finish();
        super.onDestroy();
    }

    public void quitProgress() {

        if(null != progressdialog)
        {
            progressdialog.isShowing();
            progressdialog.dismiss();
        }
    }

    public void showProgress(final int message_id) {

    }

    /**
     * Runs on the worker thread started in onCreate and hands the outcome to the UI thread. Having
     * storage with more than minimumSize free starts the download. Too little space fails with
     * 405, and no storage at all fails with 404.
     */
    public void analyseSDCard() {

        if (fileManager.isHavingSDCard()) {
            if (fileManager.getAvailableBytes() > minimumSize) {
                runOnUiThread(fireDownload);
            } else {
                runOnUiThread(cancelDownload);
            }
        } else {
            runOnUiThread(abortDownload);
        }
    }

    /**
     * Used when no storage is available; reports from_case 404 and finishes.
     */
    private final Runnable abortDownload = new Runnable() {

        public void run() {
            quitProgress();
            sendDownloadFailed(404);
        }
    };

    /**
     * Used when storage has minimumSize bytes or fewer free; reports from_case 405 and finishes.
     */
    private final Runnable cancelDownload = new Runnable() {

        public void run() {
            quitProgress();
            sendDownloadFailed(405);
        }
    };

    /**
     * The only path that begins the transfer, posted to the UI thread because startDownload
     * creates and executes an AsyncTask.
     */
    private final Runnable fireDownload = new Runnable() {

        public void run() {
            quitProgress();
            startDownload();
        }
    };

    public void initializeViews() {

        pbarDProgress = (ProgressBar) this.findViewById(R.id.pbarDProgress);
        pbarDProgress.setProgressDrawable(getResources().getDrawable(R.drawable.pro_bar));
        txtDownloadState = (TextView) this.findViewById(R.id.txtDownload);
        txtDCDatasize = (TextView) this.findViewById(R.id.txtDCDataSize);
        txtDCDataTran = (TextView) this.findViewById(R.id.txtDCDataTransferred);
        txtDPercentage = (TextView) this.findViewById(R.id.txtDTPercentage);
        networkManager = new NetworkManager(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before initializeViews looks up the progress bar and text views.
        setContentView(R.layout.association_progress);
        requestIntent = this.getIntent();
        fileManager = new DownloadFileManager(UpdateDownloadManager.this);
        // Must be read before any task runs, since doInBackground copies contentzipUrl into url at
        // its start.
        contentzipUrl = requestIntent.getStringExtra("content_update_url");
        initializeViews();
        showProgress(R.string.analyse_sd_card);

        // Storage checks run off the UI thread; analyseSDCard posts its result back with
        // runOnUiThread.
        new Thread() {

            public void run() {
                showProgress(R.string.analyse_sd_card);
                analyseSDCard();
            }
        }.start();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Stops connectivity broadcasts while paused, so pollNetworkState cannot start a new task
        // in the background; onResume registers the receiver again.
        unregisterNetWorkMonitor();
    }

    /**
     * Clears the counters, listens for connectivity changes, keeps the CPU awake with a partial
     * wake lock (released in onDestroy), creates the HTTP client used by every later task, and
     * launches the first ResourceDownloadManager.
     */
    public void startDownload() {

        resetDownload();
        registerNetworkMonitor();
        powerMgr = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        wakeLock.acquire();
        client = AndroidHttpClient.newInstance("Android", this);
        resourceDownloadManager = UpdateDownloadManager.this.new ResourceDownloadManager();
        resourceDownloadManager.execute();
    }

    public void resetDownload() {

        instances = 0;
        responseStatus = 0;
        taskState = 0;
    }

    /**
     * Aborts any open HTTP request, drops the stream and response references, and flushes and
     * closes the output file. It is called on every exit of the background step, including its
     * finally block, so it can run more than once per attempt.
     */
    public void destroyDownloadTools() {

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
    }

    // Waits MAX_DELAY seconds before the next attempt
    @SuppressWarnings("static-access")
    public void retry() {
        // Counts this back-off so callers stop sleeping once RETRY (10) attempts have been made.
        no_retry_instances++;
        try {
            // Blocks the calling thread for 20 * 1000 = 20,000 ms. It is only called from
            // doInBackground, so the UI thread is not blocked.
            Thread.currentThread().sleep(MAX_DELAY * 1000);
        } catch (InterruptedException e) {
            if (maintainLog) {
                LogCatManager.printLog(e);
            }
        }
    }

    public void sendDSuccess(int from_case) {
        // Success carries no intent, so the caller receives no "from_case" extra in this case.
        setResult(1);
        finish();
    }

    public void sendDResponse(int from_case) {

        // Reuses the launching intent as the result data; from_case tells the caller which outcome
        // ended the activity.
        requestIntent.putExtra("from_case", from_case);
        setResult(0, requestIntent);
        finish();
    }

    public void sendDownloadFailed(int from_case) {

        requestIntent.putExtra("from_case", from_case);
        setResult(0, requestIntent);
        finish();
    }

    public void cleanData() {

        // output refers to the .obb path; after a completed download the file has been renamed, so
        // this deletes only a partial file.
        if (output != null) {
            output.delete();
        }
    }

    @Override
    public void onBackPressed() {

    }

    public void logStatus(String log) {

        // Rounds progress to a whole percentage with no decimals, so 49.6 is shown as "50%".
        txtDPercentage.setText(String.format("%.0f", progress) + "%");
        pbarDProgress.setProgress((int) (progress));
        txtDownloadState.setText(log);
        txtDPercentage.setText(String.format("%.0f", progress) + "%");
        txtDCDataTran.setText(datatransferred);
        txtDCDatasize.setText(datasize);
        pbarDProgress.setProgress((int) (progress));
    }

    public void giveMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void setDownloadUI(int value, int currentState) {

        // The state is the value given to publishProgress. -2 means connecting, -1 waiting, 3
        // verifying, 0 a byte-count update, and 90 a lost connection. Other values, such as 2 or
        // 500, change nothing on screen.
        switch (currentState) {

            case -2:
                logStatus(getString(R.string.connecting_status));
                break;

            case -1:
                logStatus(getString(R.string.waiting_connection));
                break;

            case 3:
                logStatus(getString(R.string.verifying_data));
                break;

            case 0:

                getString(R.string.initial_guidelines_download_chapter);

                // value is byteCount. For example, 10,485,760 bytes gives "10.00 MB".
                datatransferred = String.format("%.2f", value * 1.0f / (1024 * 1024)) + " MB";
                datasize = String.format("%.2f", filesize * 1.0f / (1024 * 1024)) + " MB";
                // Percentage of filesize. For example, 10,485,760 of 20,971,520 bytes gives 50.0.
                // This relies on filesize being greater than 1, which doInBackground checks before
                // any 0 update is published.
                progress = (value * 1.0f * 100F) / filesize;

                logStatus(getString(R.string.downloading_status));
                break;

            // Each lost-connection update also raises no_internet, which the background step
            // compares against 100.
            case 90:

                logStatus("No Internet Connection");
                no_internet++;
                break;
        }
    }

    public void registerNetworkMonitor() {

        // Reuses an existing receiver, since onResume and startDownload both call this method.
        if (networkMonitor == null)
            networkMonitor = new NetworkMonitor();

        // Listens for general connectivity changes and for Wi-Fi network state changes; both lead
        // to pollNetworkState.
        intentFilter =
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkMonitor, intentFilter);
    }

    @Override
    protected void onResume() {

        registerNetworkMonitor();
        super.onResume();
    }

    public void unregisterNetWorkMonitor() {

        if (networkMonitor != null) {

            // Clearing the reference lets the next registerNetworkMonitor create a fresh receiver
            // instead of reusing the unregistered one.
            unregisterReceiver(networkMonitor);
            networkMonitor = null;
        }
    }

    /**
     * Broadcast receiver whose only job is to re-check connectivity each time a change is
     * broadcast.
     */
    public class NetworkMonitor extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            pollNetworkState();
        }
    }

    /**
     * Recomputes isliveconnection from the active network in the same way as checkConnection. When
     * a live network is found after the task stopped with state 90 or 91, it also counts a
     * relaunch and starts a new task.
     */
    public void pollNetworkState() {

        this.mConnectivityManager =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        this.isliveconnection = false;
        if (this.mConnectivityManager == null) {

            this.isliveconnection = false;
        } else {
            this.nwInfo = this.mConnectivityManager.getActiveNetworkInfo();

            if (nwInfo != null) {
                if (this.nwInfo.isConnected()) {

                    this.isliveconnection = true;
                    // Restart a download that stopped for lack of network
                    if (taskState == 90
                            || taskState == 91) {
                        // Counts toward MAX_RETRIES like the relaunches in onPostExecute.
                        // Resetting taskState to 0 keeps a second broadcast from starting yet
                        // another task.
                        instances++;
                        taskState = 0;
                        resourceDownloadManager = UpdateDownloadManager.this.new ResourceDownloadManager();
                        resourceDownloadManager.execute();
                    }
                } else {

                    this.isliveconnection = false;
                }
            } else {

                this.isliveconnection = false;
            }
        }
    }

    /**
     * One download attempt. doInBackground returns false to ask onPostExecute for another attempt,
     * or true with taskState naming a final outcome for onPostExecute to act on.
     */
    public class ResourceDownloadManager extends AsyncTask<Void, Integer, Boolean> {

        /**
         * 4096-byte read buffer, allocated once the response body is about to be copied.
         */
        private byte[] buffer;
        private int bytesRead = -1;

        @Override
        protected void onCancelled() {

            super.onCancelled();
            destroyDownloadTools();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Shows the "waiting for connection" text before the first connectivity check.
            publishProgress(-1);
            url = contentzipUrl;
            checkConnection();
            // Cleared so an earlier attempt's reason phrase is not shown; a response or exception
            // sets it again.
            exception = "";

            try {

                if (isliveconnection) {

                    httpgetRequest = new HttpGet(url);

                    // The partial file lives in the app's external files directory with an .obb
                    // suffix until the transfer completes.
                    output = new File(getExternalFilesDir("") + File.separator + updated_file_name + ".obb");

                    // Resume a partial download from where it stopped
                    if (output.exists()) {
                        // Asks only for the bytes after those already on disk; a file of 1,000,000
                        // bytes sends "bytes=1000000-".
                        httpgetRequest.addHeader("Range", "bytes=" + output.length() + "-");
                        resumeddownload = true;
                    } else {
                        output.createNewFile();
                        resumeddownload = false;
                    }

                    publishProgress(-2);
                    checkConnection();

                    if (isliveconnection) {

                        downloadResponse = client.execute(httpgetRequest);

                        // Treats a missing response as retryable: wait if back-offs remain, then
                        // return false so onPostExecute relaunches.
                        if (downloadResponse == null) {

                            destroyDownloadTools();
                            taskState = 503;
                            publishProgress(2);

                            // Sleeps only while fewer than RETRY back-offs have been used; later
                            // failures return false at once.
                            if (no_retry_instances < RETRY) {

                                retry();
                            }

                            return false;
                        }

                        statusLine = downloadResponse.getStatusLine();
                        // Reduces the code to its class by integer division: 206 and 200 give 2,
                        // 404 gives 4, 503 gives 5.
                        responseStatus = statusLine.getStatusCode() / 100;
                        exception = statusLine.getReasonPhrase();

                        // Informational, redirect, client-error and server-error classes end the
                        // attempt with true, so onPostExecute reports them and does not retry.
                        // Only class 2 continues; a code outside 1–5 matches no case and also
                        // continues.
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
                                destroyDownloadTools();
                                taskState = 84;
                                return true;

                            case 5:
                                destroyDownloadTools();
                                taskState = 85;
                                return true;
                        }
                        // Connectivity is checked again before each stage, because the network may
                        // drop while the request is running.
                        checkConnection();

                        if (isliveconnection) {

                            // Content-Length is needed to compute progress; without it the attempt
                            // is retried like a missing response.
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

                            // A non-numeric header makes parseLong throw, which the general catch
                            // turns into state 504 and a retry.
                            filesize = Long.parseLong(header.getValue());

                            // A length of 0 or 1 is treated as an empty download and retried; this
                            // also keeps the progress division away from zero.
                            if(filesize <= 1){

                                destroyDownloadTools();
                                taskState = 501;
                                publishProgress(2);

                                if (no_retry_instances < RETRY) {

                                    retry();
                                }

                                return false;
                            }

                            // Ask before downloading large files over mobile data
                            if(filesize > 31457280L) {
                                // The prompt appears only for bodies over 31,457,280 bytes (30 *
                                // 1024 * 1024) and only when NetworkManager reports connection
                                // type 0.
                                if (networkManager.getConnectedNetworkType() == 0) {
                                    // The latch and flag are reset before the dialog is shown, so
                                    // an earlier answer cannot leak into this one.
                                    dataChoiceLatch = new CountDownLatch(1);
                                    mobileDataDeclined = false;
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            showTwoButtonAlert(UpdateDownloadManager.this, R.string.access_mobile_data, 160,
                                                    R.string.mobile_data_usage_messaage, R.string.yes_button, R.string.no_button);
                                        }
                                    });
                                    // Blocks this background thread until a dialog button calls
                                    // countDown. Interruption lands in the general catch as state
                                    // 504.
                                    dataChoiceLatch.await();
                                    // Declining ends the task with true and state 1000;
                                    // onPostExecute's default branch does nothing, since the
                                    // negative button has already set the result and finished.
                                    if (mobileDataDeclined) {
                                        destroyDownloadTools();
                                        taskState = 1000;
                                        return true;
                                    }
                                }
                            }

                            checkConnection();

                            if (isliveconnection) {

                                inputt = downloadResponse.getEntity().getContent();
                                byteCount = 0;
                                // Appends only when the server actually answered 206 Partial
                                // Content to the Range request. A 200 reply to a resumed request
                                // overwrites the file from the start.
                                if (resumeddownload && statusLine.getStatusCode() == 206) {
                                    fOut = new FileOutputStream(output, true);
                                    // For a 206 response, Content-Length counts only the remaining
                                    // bytes, so the existing length is added. For example,
                                    // 1,000,000 on disk and 4,000,000 remaining gives a filesize
                                    // of 5,000,000, and byteCount starts at 1,000,000.
                                    filesize += output.length();
                                    byteCount += output.length();
                                } else {
                                    fOut = new FileOutputStream(output);
                                }

                                // Resets both before copying, so a relaunched task starts with a
                                // fresh buffer and read count.
                                buffer = new byte[1024 * 4];
                                bytesRead = -1;
                                try
                                {
                                    checkConnection();
                                    // Copies 4 KB at a time and publishes progress after every
                                    // chunk. isliveconnection is only re-read by the check before
                                    // the loop, or when a broadcast makes pollNetworkState update
                                    // it.
                                    while ((bytesRead = inputt.read(buffer)) != -1) {
                                        if (isliveconnection) {
                                            fOut.write(buffer, 0, bytesRead);
                                            byteCount += bytesRead;
                                            publishProgress(0);
                                        } else {
                                            destroyDownloadTools();
                                            taskState = 90;
                                            publishProgress(taskState);
                                            // Returns true only after no_internet has reached 100.
                                            // In both cases onPostExecute sends from_case 90,
                                            // through its success branch or its retry branch.
                                            return no_internet >= 100;
                                        }
                                    }

                                    fOut.flush();
                                    fOut.close();

                                } catch (Exception e) {

                                    // A read or write failure during copying is reported as state
                                    // 500 and returned as false, so onPostExecute relaunches; the
                                    // partial file is kept for a ranged resume.
                                    destroyDownloadTools();
                                    taskState = 500;
                                    publishProgress(taskState);

                                    return false;
                                }
                            } else {

                                destroyDownloadTools();
                                taskState = 90;
                                publishProgress(taskState);
                                return no_internet >= 100;
                            }
                        } else {

                            destroyDownloadTools();
                            taskState = 90;
                            publishProgress(taskState);
                            return no_internet >= 100;
                        }
                    } else {

                        destroyDownloadTools();
                        taskState = 90;
                        publishProgress(taskState);
                        return no_internet >= 100;
                    }
                } else {

                    destroyDownloadTools();
                    taskState = 90;
                    publishProgress(taskState);
                    return no_internet >= 100;
                }
            } catch (ConnectTimeoutException cte) {

                // A connection timeout is final: returning true with state 505 makes onPostExecute
                // send from_case 505 instead of retrying.
                taskState = 505;
                destroyDownloadTools();
                return true;
            } catch (Exception e) {

                // Any other failure, including a bad Content-Length or an interrupted wait, keeps
                // its message for display and is retried.
                exception = e.getMessage();
                destroyDownloadTools();
                taskState = 504;

                return false;
            } finally {

                // Runs on every exit, including returns from inside the try, so handles are
                // released even on early outcomes.
                destroyDownloadTools();
            }

            destroyDownloadTools();
            taskState = 100;
            // Reaching this point means the whole body was copied. The File object keeps its .obb
            // path after renameTo, so the .zip path is rebuilt from it; ".../name.obb" becomes
            // ".../name.zip".
            output.renameTo(new File(output.getPath().replace(".obb", "") + ".zip"));

            // A failed unzip returns false, which triggers another attempt through onPostExecute.
            if (!fileManager.unzipStartData(output.getPath().replace(".obb", "") + ".zip", "")) {

                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);

            // False means retryable. The task is relaunched until instances reaches MAX_RETRIES
            // (150), after which the activity gives up with from_case 505.
            if (!result) {

                if (instances < MAX_RETRIES) {

                    // A lost network is not retried here; the activity reports 90 to its caller
                    // instead.
                    if (taskState != 90) {

                        instances++;
                        resourceDownloadManager = UpdateDownloadManager.this.new ResourceDownloadManager();
                        resourceDownloadManager.execute();
                    } else {

                        sendDResponse(taskState);
                    }
                } else {


                    // Every relaunch has been used, so a busy message is shown and the activity
                    // finishes.
                    giveMessage(getString(R.string.server_busy_message));
                    sendDownloadFailed(505);
                }
            } else {

                destroyDownloadTools();

                // Maps the final state set in doInBackground to a result. A completed download
                // reports success; redirect, client and server classes and timeouts report a
                // from_case.
                switch (taskState) {

                    case 100:
                        quitProgress();
                        logStatus(getString(R.string.data_downloaded));
                        sendDSuccess(taskState);
                        break;

                    // State 82 only reaches this branch if a later step returned true without
                    // changing it; it is treated like a completed download.
                    case 82:
                        quitProgress();
                        logStatus(getString(R.string.data_downloaded));
                        sendDSuccess(taskState);
                        break;

                    case 83:
                        logStatus(exception);
                        giveMessage("Unable to process your request");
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
                        sendDResponse(taskState);
                        break;

                    case 505:
                        sendDResponse(taskState);
                        break;

                    // Covers state 1000 and any other final state; the activity was already
                    // finished or no result is needed.
                    default:
                        break;
                }
            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Resets the state on the UI thread before doInBackground starts, so a relaunched task
            // does not see the previous outcome.
            taskState = 0;
            responseStatus = 0;
            showProgress(R.string.update_network_state);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);
            // Always passes the current byteCount; the published value chooses only which status
            // text to show.
            setDownloadUI(byteCount, values[0]);
        }
    }

    /**
     * Sets isliveconnection to whether an active network exists and is connected. A missing
     * ConnectivityManager or a missing active network counts as offline.
     */
    public void checkConnection() {

        this.mConnectivityManager =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        this.isliveconnection = false;
        if (this.mConnectivityManager == null) {

            this.isliveconnection = false;
        } else {
            this.nwInfo = this.mConnectivityManager.getActiveNetworkInfo();

            if (nwInfo != null) {
                this.isliveconnection = this.nwInfo.isConnected();
            } else {

                this.isliveconnection = false;
            }
        }
    }

    /**
     * Toggles Wi-Fi: it turns it off when it is enabled and on when it is disabled.
     */
    public void setNetworkState() {

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {

            wifiManager.setWifiEnabled(false);
        } else {

            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Shows a two-button dialog built from string resource ids. The positive callback only
     * releases the waiting download. The negative callback marks it declined, releases it, and
     * ends the activity with from_case 1000.
     */
    public void showTwoButtonAlert(final Context context, int title, int tag, int message,
                                   int posOp, int negOp) {

        MessageAlertDialog dialog = new MessageAlertDialog(getString(message),
                new Callback() {

                    @Override
                    public Object callback(Object... args) {

                        // Null check because the dialog may outlive the download attempt that
                        // created the latch.
                        if (dataChoiceLatch != null) {
                            dataChoiceLatch.countDown();
                        }
                        return true;
                    }
                }, new Callback() {

            @Override
            public Object callback(Object... args) {
                // Must be set before countDown, so the background thread sees the decline as soon
                // as await returns.
                mobileDataDeclined = true;
                if (dataChoiceLatch != null) {
                    dataChoiceLatch.countDown();
                }
                sendDResponse(1000);
                finish();
                return null;
            }
        });

        dialog.setTitle(getString(title));
        dialog.setPositiveButtonText(getString(posOp));
        dialog.setNegativeButtonText(getString(negOp));

        // Built and shown on the UI thread, since the background step posts this call through
        // runOnUiThread.
        dialog.show(getFragmentManager().beginTransaction(), "dialog", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Handles a result for request code 160; a resultCode of 0 ends the activity with
        // from_case 1000, the same outcome as declining mobile data.
        if (requestCode == 160) {

            if (resultCode == 0) {

                sendDResponse(1000);
                finish();
            }
        }
    }
}
