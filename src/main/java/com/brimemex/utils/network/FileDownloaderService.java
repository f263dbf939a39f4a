/*
 * Downloads run one per intent on the IntentService worker thread: startAction packs the URL, the
 * path and the ResultReceiver into extras, onHandleIntent reads them back, runs downloadFile and
 * then sends one result. During the copy, publishProgress sends percentages through the same
 * receiver. downloadFile sets taskState, filesize and byteCount, and both publish methods read
 * them. IntentService handles intents one at a time, so the values of one download never mix with
 * those of another.
 */
package com.brimemex.utils.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file to the given path, replacing what is there. The result (code 100) carries
 * the written file's path, or null when the download failed; a failed download leaves no file.
 */
public class FileDownloaderService extends IntentService {

    public static final String ARGUMENT_RESUTL_RECIEVER = "resultReceiver";
    public static final String ARGUMENT_FILE_URL = "sourceFileUrl";
    public static final String ARGUMENT_TARGET_FILE = "targetFilePath";

    public static final String RESPONSE_TARGET_FILE = "targetFilePath";
    public static final String RESPONSE_DOWNLOAD_TASK_STATE = "downloadTaskState";
    public static final String RESPONSE_TARGET_FILE_DOWNLOAD_PROGRESS = "targetFileDownloadProgress";

    public static final int RESPONSE_DOWNLOAD_RESULT = 100;
    public static final int RESPONSE_DOWNLOAD_PROGRESS = 101;

    /**
     * 90: no connection, 500: the download failed.
     */
    public int taskState;
    /**
     * Content-Length from the server, or -1 when it is unknown, which turns progress messages off.
     */
    private long filesize;
    public long byteCount;
    /**
     * Taken from each intent before downloadFile runs, because both publish methods send through
     * it.
     */
    ResultReceiver receiver;

    public FileDownloaderService() {
        super("FileDownloader");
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

        Intent intent = new Intent(context, FileDownloaderService.class);

        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_FILE_URL, sourceFileUrl);
        bundle.putString(ARGUMENT_TARGET_FILE, targetFilePath);
        bundle.putParcelable(ARGUMENT_RESUTL_RECIEVER, resultReceiver);

        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * The last part of the path, with its leading "/".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf("/"));
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String fileUrl = intent.getStringExtra(ARGUMENT_FILE_URL);
        String targetFilePath = intent.getStringExtra(ARGUMENT_TARGET_FILE);
        receiver = intent.getParcelableExtra(ARGUMENT_RESUTL_RECIEVER);
        // The path on success and null on any failure; taskState gives the reason, and it is 0
        // when the download succeeded.
        publishResponse(downloadFile(fileUrl, targetFilePath) ? targetFilePath : null);
    }

    private boolean downloadFile(String fileUrl, String targetFilePath) {
        // Reset first so that a state or count left by an earlier intent never reaches this
        // result.
        taskState = 0;
        byteCount = 0;
        if (!new NetworkManager(this).isConnectedToInternet()) {
            taskState = 90;
            return false;
        }
        File output = new File(targetFilePath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            try {
                // A non-200 answer returns here, before the target file is opened, so nothing on
                // disk changes.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    taskState = 500;
                    return false;
                }
                filesize = connection.getContentLength();
                if (!output.getParentFile().exists()) {
                    output.getParentFile().mkdirs();
                }
                InputStream input = connection.getInputStream();
                // Opening the stream empties any existing file, so the new bytes replace the old
                // content.
                FileOutputStream fOut = new FileOutputStream(output);
                try {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Each read yields up to 1024 bytes, and every chunk is counted and reported,
                    // so a 10,240-byte file sends at least ten progress messages.
                    while ((bytesRead = input.read(buffer)) != -1) {
                        fOut.write(buffer, 0, bytesRead);
                        byteCount = byteCount + bytesRead;
                        publishProgress();
                    }
                } finally {
                    input.close();
                    fOut.close();
                }
                return true;
            } finally {
                // Runs on every way out of the inner try, including the early non-200 return.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, whether from connecting, reading or writing, removes the partly
            // written file and reports 500.
            output.delete();
            taskState = 500;
            return false;
        }
    }

    /**
     * Sent only when the server gave the file's size.
     */
    private void publishProgress() {
        if (filesize > 0) {
            Bundle bundle = new Bundle();
            // With 512 of 2048 bytes written: 512 * 100 / 2048 = 25.0 percent.
            bundle.putFloat(RESPONSE_TARGET_FILE_DOWNLOAD_PROGRESS, byteCount * 100.0F / filesize);
            receiver.send(RESPONSE_DOWNLOAD_PROGRESS, bundle);
        }
    }

    private void publishResponse(String targetFilePath) {

        Bundle b = new Bundle();
        b.putInt(RESPONSE_DOWNLOAD_TASK_STATE, taskState);
        b.putString(RESPONSE_TARGET_FILE, targetFilePath);
        receiver.send(RESPONSE_DOWNLOAD_RESULT, b);
    }
}
