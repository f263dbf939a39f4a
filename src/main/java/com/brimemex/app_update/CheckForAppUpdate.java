/*
 * Checks whether a newer app version is listed on a remote server and, if so, shows a yes/no
 * dialog whose action, when a network is connected, calls the mail manager's rate function.
 * checkAppUpdateStatus starts an AsyncTask. Its onPreExecute shows a wait dialog, its
 * doInBackground copies the status file into the app's files directory, and its onPostExecute
 * reads that same file and compares its "appCurrentVersion" with the installed versionName.
 * isUpdate works separately as a time gate: it compares minutes since the epoch with the last time
 * saved in TemporaryDataManager, using the interval from AppUpdateStatusBehaviour. All settings
 * and texts come from the singleton behaviour objects fetched in the constructor.
 */
package com.brimemex.app_update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.brimemex.appbehavior.AppUpdateStatusBehaviour;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.email_handler.MailManager;
import com.brimemex.infoview.NetworkManager;
import com.brimemex.utils.io.JSONReader;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.brimemex.infoview.TemporaryDataManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetch the update status from the remote server and compare it with the local app version.
 * If the remote value is greater than the local value then display a rating popup window.
 * */
public class CheckForAppUpdate {

    /**
     * Filled from the downloaded JSON in onPostExecute and read back through the getter for the
     * comparison.
     */
    String onlineAppVersion;
    Activity context;
    AppUpdateStatusBehaviour appUpdateStatusBeh;
    NetworkManager networkManager;
    private TemporaryDataManager tempdataManager;
    private CommonStringBehavior appCommonString;
    String deviceAppVersion;
    /**
     * Overwritten on every getCurrentTime call with the minute-truncated calendar used for that
     * call.
     */
    private GregorianCalendar gCalThis;

    /**
     * The activity supplies dialogs, the files directory, package info and resources.
     * AppUpdateStatusBehaviour.getInstance throws a RuntimeException here if the behavioural file
     * lacks the update settings.
     */
    public CheckForAppUpdate(Activity context) {
        this.context = context;
        appUpdateStatusBeh = AppUpdateStatusBehaviour.getInstance();
        networkManager = new NetworkManager(this.context);
        tempdataManager = new TemporaryDataManager(this.context);
        appCommonString = CommonStringBehavior.getInstance();
    }

    /*
    * Set the value which comes from remote server for the check version value.
    * */
    public void setOnlineAppVersion(String onlineAppVersion) {
        this.onlineAppVersion = onlineAppVersion;
    }

    public String getOnlineAppVersion() {
        return onlineAppVersion;
    }

    /**
     * Returns at once and any popup appears later on the UI thread. A new task is built on each
     * call because an AsyncTask instance can be executed only once.
     */
    public void checkAppUpdateStatus() {
        CheckForUpdates task = new CheckForUpdates();
        task.execute();

    }

    /*
    * Downloads the update status file from the remote server in doInBackground. After the download has completed,
    * onPostExecute compares the online version with the installed one.
    * */
    class CheckForUpdates extends AsyncTask<Void, Void, Boolean> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both of which run on the UI
         * thread.
         */
        private ProgressDialog progressdialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressdialog = ProgressDialog.show(context, "", getPleaseWaitMsg(appCommonString.getAppLanguage()));
            // Not cancelable, so the user waits until the download ends or fails.
            progressdialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Dismissed before the result is checked, so the dialog also closes after a failed
            // download.
            progressdialog.dismiss();
            // False means there was no connection or the download threw, and then nothing is read
            // or shown.
            if (aBoolean) {

                JSONReader reader = new JSONReader();
                try {
                    // Must match the path doInBackground writes to, or this step reads a stale
                    // file or a file that does not exist.
                    String fileURL = context.getFilesDir().getPath() + File.separator + Constants.APP_UPDATE_STATUS_SERVER_FILE_NAME;
                    JSONObject json = reader.readJsonFileToObject(fileURL);
                    String versionNo = json.optString("appCurrentVersion");
                    if (versionNo == null) {
                        return;
                    }
                    setOnlineAppVersion(versionNo);
                    // Both version strings are compared part by part as dot-separated numbers; a
                    // version that is missing or not numeric skips the popup.
                    String oldVersion = getAppCorrentVersion();
                    // A null installed version comes from a failed package lookup in
                    // getAppCorrentVersion. Only a strictly greater online version shows the
                    // popup, so equal versions show nothing.
                    if (oldVersion != null && compareVersions(getOnlineAppVersion(), oldVersion) > 0) {
                        showAppAlertPopup();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // When offline the method skips to return false and leaves any earlier copy of the
                // file untouched.
                if (networkManager.isConnected()) {
                    URL url = new URL(String.format(appUpdateStatusBeh.getFileServerPath()));

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream());
                    // FileOutputStream replaces any earlier copy of the status file.
                    String fileURL = context.getFilesDir().getPath() + File.separator + Constants.APP_UPDATE_STATUS_SERVER_FILE_NAME;
                    OutputStream output = new FileOutputStream(fileURL);
                    byte data[] = new byte[1024];
                    int count;
                    // read returns the number of bytes it filled, so only that many bytes are
                    // written, and it returns -1 at the end of the stream.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.close();
                    input.close();
                    // True is returned only after the whole stream has been copied and both
                    // streams have been closed.
                    return true;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /*
    * Current local date and time, truncated to the minute.
    * */
    public GregorianCalendar getTodaysDateAndTime() {
        // Rebuilds the calendar from its fields down to the minute, which drops seconds and
        // milliseconds; for example, 10:15:42.500 becomes 10:15:00.000.
        GregorianCalendar localGCal = new GregorianCalendar();
        return new GregorianCalendar(localGCal.get(Calendar.YEAR), localGCal
                .get(Calendar.MONTH), localGCal.get(Calendar.DATE), localGCal
                .get(Calendar.HOUR_OF_DAY), localGCal.get(Calendar.MINUTE));
    }

    /*
    * Converts the instant to no. of minute since epoch.
    * */
    public int getCurrentTime() {
        gCalThis = getTodaysDateAndTime();
        // Dividing milliseconds by 60000 gives whole minutes. The result fits in an int for about
        // four thousand years after the epoch.
        return (int) ((gCalThis.getTimeInMillis() / 60000));
    }

    /*
    * Configured interval between two update checks, in minutes.
    * */
    public int getTimeInterval() {
        // For example, 2 days and 6 hours gives (2*24 + 6) * 60 = 3240 minutes.
        return ((appUpdateStatusBeh.getDurationDays() * 24) + appUpdateStatusBeh.getDurationHours()) * 60;
    }

    /**
     * Stored under the key "currentTime". The store is opened and closed around each single
     * access.
     */
    public void saveCurrentUpdateTime(int time) {
        tempdataManager.connectDB();
        tempdataManager.setInt("currentTime", time);
        tempdataManager.closeDB();
    }

    public int getLastUpdateTime() {
        tempdataManager.connectDB();
        // Reads the same "currentTime" key that saveCurrentUpdateTime writes.
        int m = tempdataManager.getInt("currentTime");
        tempdataManager.closeDB();
        return m;
    }

    /**
     * Returns true only when checking is enabled and strictly more than the interval has passed.
     * It then saves the current minute, so further calls within the interval return false. For
     * example, last 1000, now 4300 and interval 3240 give 3300 > 3240, so it returns true and
     * saves 4300; a gap of exactly 3240 returns false.
     */
    public boolean isUpdate() {
        if (appUpdateStatusBeh.isCheckAppUpdate()) {
            if ((getCurrentTime() - getLastUpdateTime()) > getTimeInterval()) {
                saveCurrentUpdateTime(getCurrentTime());
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the installed package's versionName, or null when the package lookup fails.
     */
    private String getAppCorrentVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits on literal dots, parses each trimmed part as an int and treats missing trailing parts
     * as 0, then returns -1, 0 or 1. For example, "1.10" against "1.9" compares 1 with 1 and then
     * 10 with 9, giving 1; "2.0" against "2" gives 0. A non-numeric part such as "0b" throws
     * NumberFormatException, which onPostExecute catches.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /*
    * Popup window to show update alert
    * */
    public void showAppAlertPopup() {
        // The first callback rates the app through MailManager when connected, and otherwise shows
        // the connection error dialog. The second callback does nothing. The message text comes
        // from the behavioural file and the button labels come from CommonStringBehavior.
        MessageAlertDialog update = new MessageAlertDialog(appUpdateStatusBeh.getAppAlertUpdateMessge(), new Callback() {
            @Override
            public Object callback(Object... objects) {
                if (networkManager.isConnected()) {
                    MailManager mailManager = new MailManager(context);
                    mailManager.rateFunction();
                } else {
                    showInternetErrorMsgDialog();
                }
                return null;
            }

        }, new Callback() {
            @Override
            public Object callback(Object... objects) {
                return null;
            }
        });
        update.setPositiveButtonText(appCommonString.getYesButtonTitle());
        update.setNegativeButtonText(appCommonString.getNoButtonTitle());
        update.show(context.getFragmentManager().beginTransaction(), "guidelineNotDownloaded", true);

    }

    public void showInternetErrorMsgDialog() {
        // Its single callback does nothing, so the OK button only closes the dialog.
        MessageAlertDialog update = new MessageAlertDialog(appCommonString.getInternetConnectionMessage(), new Callback() {
            @Override
            public Object callback(Object... objects) {
                return null;
            }
        });
        update.setPositiveButtonText(appCommonString.getOkButtonTitle());
        update.show(context.getFragmentManager().beginTransaction(), "guidelineNotDownloaded", true);
    }

    /**
     * Fetch the String message depending on the current language.
     *
     * @param language : Current Language
     * @return : The "please wait" message in that language, English by default.
     */
    private String getPleaseWaitMsg(String language) {
        // The language must not be null. The match is case-sensitive: only "DE" gives German,
        // while "de" and any other code fall back to English.
        if (language.equals("EN")) {
            return context.getResources().getString(R.string.EN_please_wait);
        } else if (language.equals("DE")) {
            return context.getResources().getString(R.string.DE_please_wait);
        } else {
            return context.getResources().getString(R.string.EN_please_wait);
        }

    }
}
