/*
 * Downloads one file over HTTP in a background IntentService, resuming a partial download, and
 * reports progress and the outcome to the caller's ResultReceiver. startAction packs the URL,
 * target path and receiver into an Intent, and onHandleIntent unpacks them and runs downloadVideo.
 * downloadVideo writes into a ".obb" temporary file and calls checkConnection before each stage
 * and each buffer it writes. It sends progress through publishProgress while data arrives. It
 * records failures in taskState, which publishResponse sends once downloadVideo returns. The
 * fields hold the state of a download and are shared by these methods, so only one download per
 * instance runs at a time.
 */
package com.brimemex.utils.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class VideoDownloaderService extends IntentService {

    /**
     * Keys for the extras that startAction writes and onHandleIntent reads; the target-file key
     * has the same value as RESPONSE_TARGET_FILE.
     */
    public static final String ARGUMENT_RESUTL_RECIEVER = "resultReceiver";
    public static final String ARGUMENT_FILE_URL = "sourceFileUrl";
    public static final String ARGUMENT_TARGET_FILE = "targetFilePath";

    public static final String RESPONSE_TARGET_FILE = "targetFilePath";
    public static final String RESPONSE_DOWNLOAD_TASK_STATE = "downloadTaskState";
    public static final String RESPONSE_TARGET_FILE_DOWNLOAD_PROGRESS = "targetFileDownloadProgress";

    /**
     * Result codes passed to ResultReceiver.send, telling a final result apart from a progress
     * update.
     */
    public static final int RESPONSE_DOWNLOAD_RESULT = 100;
    public static final int RESPONSE_DOWNLOAD_PROGRESS = 101;

    private NetworkInfo nwInfo;
    byte[] buffer;
    boolean isliveconnection;
    public int no_internet;
    /**
     * Set to 90 when the connection drops and 500 when an exception is caught, then sent by
     * publishResponse.
     */
    public int taskState;

    private Header header;
    private AndroidHttpClient client;
    private HttpGet httpgetRequest;
    InputStream in;
    private HttpResponse downloadResponse;
    private InputStream input;
    private FileOutputStream fOut;
    private long filesize;
    public long byteCount;
    int bytesRead;
    /**
     * Read by checkConnection: when false, a mobile network counts as no connection.
     */
    boolean mobileconnectionallowed = true;
    ResultReceiver receiver;

    /**
     * The string given to super names the worker thread that IntentService uses to run
     * onHandleIntent.
     */
    public VideoDownloaderService() {
        super("ImageDownloader");
    }

    /**
     * Start the action using a bundle
     * @param context
     * @param sourceFileUrl
     * @param targetFilePath
     * @param resultReceiver
     */
    public static void startAction(
            Context context,
            String sourceFileUrl,
            String targetFilePath,
            ResultReceiver resultReceiver) {

        // The receiver is stored as a Parcelable extra so the service can send results back to the
        // caller's process.
        Intent intent = new Intent(context, VideoDownloaderService.class);

        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_FILE_URL, sourceFileUrl);
        bundle.putString(ARGUMENT_TARGET_FILE, targetFilePath);
        bundle.putParcelable(ARGUMENT_RESUTL_RECIEVER, resultReceiver);

        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Keeps the leading slash, so "videos/clip.mp4" gives "/clip.mp4"; a path with no "/" makes
     * lastIndexOf return -1, and substring(-1) throws.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf("/"));
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String fileUrl = intent.getStringExtra(ARGUMENT_FILE_URL);
        String targetFilePath = intent.getStringExtra(ARGUMENT_TARGET_FILE);
        // The receiver must not be null, because publishProgress and publishResponse call send on
        // it directly.
        receiver = intent.getParcelableExtra(ARGUMENT_RESUTL_RECIEVER);
        boolean downloaded = downloadVideo(fileUrl, targetFilePath).booleanValue();
        // A failed download reports a null path, so the receiver has to check the path as well as
        // taskState.
        publishResponse(downloaded ? targetFilePath : null);
    }


    /**
     * Returns the Content-Type of a 200 response and keeps its body stream in the field in; any
     * other status, or an exception, gives null.
     */
    private String openConnection(String fileUrl) {
        String mimiType = null;

        try {

            URL url = new URL(fileUrl);
            // The cast needs an https URL; an http URL makes it throw ClassCastException, which
            // the catches here do not handle.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            int responeCode = connection.getResponseCode();

            if(responeCode == 200) {
                mimiType = connection.getHeaderFields().get("Content-Type").get(0);
                in = connection.getInputStream();
            } else {
                return null;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mimiType;
    }

    private Boolean downloadVideo(String fileUrl, String targetFilePath) {
        try {

            // Data goes to a temporary ".obb" file that is renamed only after the whole body is
            // written, so a finished file is never mistaken for a partial one.
            File output = new File(targetFilePath + ".obb");

            HttpGet httpgetRequest = new HttpGet(fileUrl);

            // For a 5000-byte partial file the header is "bytes=5000-", which asks only for the
            // rest.
            if (output.exists()) {
                // resume a partial download
                httpgetRequest.addHeader("Range","bytes=" + (output.length()) + "-");
            } else {
                if (!output.getParentFile().exists()) {
                    output.getParentFile().mkdirs();
                }

                output.createNewFile();

            }

            // The connection is checked again after execute and before reading, because a network
            // can drop during any of these stages.
            checkConnection();
            if( isliveconnection ) {
                client = AndroidHttpClient.newInstance("Android", this.getApplicationContext());
                downloadResponse = client.execute(httpgetRequest);
                checkConnection();
                if(downloadResponse!=null) {
                    if (isliveconnection) {

                        header = downloadResponse.getFirstHeader("Content-Length");

                        // The download needs a Content-Length header, which sets filesize for
                        // progress, and a status from 200 to 299.
                        if(header!=null && downloadResponse.getStatusLine().getStatusCode() / 100 == 2) {
                            checkConnection();

                            if( isliveconnection ) {

                                filesize = Long.parseLong(header.getValue());
                                input = downloadResponse.getEntity().getContent();
                                buffer = new byte[1024];
                                bytesRead = -1;
                                try {

                                    // Appends only on 206 Partial Content; a plain 200 means the
                                    // server sent the whole file, so the partial file is
                                    // overwritten.
                                    fOut = new FileOutputStream(output, downloadResponse.getStatusLine().getStatusCode() == 206);

                                    // Reads up to 1024 bytes at a time and checks the network
                                    // before writing each chunk, so a lost connection stops the
                                    // download between chunks.
                                    while ((bytesRead = input.read(buffer)) != -1) {
                                        checkConnection();
                                        if( isliveconnection ) {
                                            fOut.write(buffer, 0, bytesRead);
                                            // update the value of bytecount
                                            byteCount = byteCount + bytesRead;
                                            // set download progress
                                            publishProgress();
                                            fOut.flush();

                                        } else {
                                            // State 90 marks a lost connection; the result is
                                            // false while no_internet is below 100 and true
                                            // otherwise, a rule repeated in every branch for no
                                            // connection.
                                            taskState = 90;
                                            publishProgress();
                                            if(no_internet<100) {
                                                destroyDownloadTools();
                                                return false;
                                            } else {
                                                return true;
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    // A failed read or write tears down the request and streams
                                    // and reports state 500 before finally closes the streams.
                                    destroyDownloadTools();
                                    taskState = 500;
                                    publishProgress();
                                    return false;
                                } finally {

                                    if (input != null)
                                        input.close();

                                    if (fOut != null) {
                                        fOut.flush();
                                        fOut.close();
                                    }

                                }

                                // Stripping ".obb" gives the final path; renameTo's boolean result
                                // is not checked, so true is returned even when the rename fails.
                                output.renameTo(new File(output.getPath().replace(".obb", "")));

                                return true;
                            } else {
                                taskState = 90;
                                publishProgress();
                                if(no_internet<100) {
                                    destroyDownloadTools();
                                    return false;
                                } else {
                                    return true;
                                }
                            }

                        } else {
                            // A non-2xx status or a missing Content-Length ends the download
                            // without changing taskState.
                            destroyDownloadTools();
                            return false;
                        }

                    } else {
                        taskState = 90;
                        publishProgress();

                        if(no_internet<100) {
                            destroyDownloadTools();
                            return false;
                        } else {
                            return true;
                        }
                    }

                } else {
                    return false;
                }

            } else {
                taskState = 90;
                publishProgress();

                if(no_internet<100) {
                    destroyDownloadTools();
                    return false;
                } else {
                    return true;
                }
            }

        } catch (IOException e1) {
            destroyDownloadTools();
            taskState = 500;
            e1.printStackTrace();
            return false;
        } catch (Exception e1) {
            destroyDownloadTools();
            taskState = 500;
            e1.printStackTrace();
            return false;
        } finally {
            // The client is closed on every path, whether it succeeds, returns early or throws,
            // because each call creates a new AndroidHttpClient.
            if (client != null) {
                client.close();
                client = null;
            }
        }

    }

    private void publishProgress() {

        // Percentage done: 512 bytes of a 2048-byte file gives 512 * 100 / 2048 = 25.0; with
        // filesize at 0 the float division gives Infinity or NaN rather than throwing.
        float temp = byteCount * 100.0F / filesize;
        Bundle bundle = new Bundle();
        bundle.putFloat(RESPONSE_TARGET_FILE_DOWNLOAD_PROGRESS, temp);
        receiver.send(RESPONSE_DOWNLOAD_PROGRESS, bundle);
        System.out.println(String.valueOf(temp));
    }

    private void publishResponse(String targetFileUrl) {

        Bundle b = new Bundle();
        // The state goes out together with the path, which is null on failure.
        b.putInt(RESPONSE_DOWNLOAD_TASK_STATE, taskState);
        b.putString(RESPONSE_TARGET_FILE, targetFileUrl);
        receiver.send(RESPONSE_DOWNLOAD_RESULT, b);
    }

    public void checkConnection() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // Starts from false, so only a connected Wi-Fi network, or a connected mobile network when
        // allowed, sets it to true.
        isliveconnection = false;

        if(cm==null)
        {
            isliveconnection = false;
        } else {
            nwInfo = cm.getActiveNetworkInfo();
            if (nwInfo != null) {
                // Any other network type, such as Ethernet, counts as no connection.
                if (nwInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                    isliveconnection = nwInfo.isConnected();

                } else if (nwInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if(mobileconnectionallowed) {
                        isliveconnection = nwInfo.isConnected();
                    }
                }  else {
                    isliveconnection = false;
                }

            } else {
                isliveconnection = false;
            }

        }
    }

    /**
     * Aborts the request, drops the references to the stream and response, and closes the output
     * file so the partial ".obb" file keeps what was written and a later call can resume it.
     */
    private void destroyDownloadTools() {

        if (httpgetRequest != null)
            httpgetRequest.abort();

        httpgetRequest = null;

        if (input != null)
            input = null;

        if (downloadResponse != null)
            downloadResponse = null;

        if (fOut != null) {
            try {
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
