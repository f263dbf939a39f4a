/*
 * Fetches the list of published content updates for the current language and keeps the entries
 * allowed for modules build 3.0. Guideline and Fachinfo entries are further filtered by checks
 * against local data, and the rest are recorded in the home-screen database as pending updates.
 * Creating an instance acquires a partial wake lock and starts the request at once. The
 * asynchronous listener rebuilds the pending-update table, counts the undownloaded entries,
 * chooses which dialog to show, and releases the wake lock on every outcome. Accepting the prompt
 * hands the database's undownloaded list to the OnSelectedUpdateDownload listener, and small
 * helpers keep a data version and a status flag in TemporaryDataManager.
 */
package com.brimemex.guideline_update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.appbehavior.FachInfoListBehavior;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.update.ContentUpdateManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;
import com.norvato.bruckmeier.arzneimittel_pocket.DialogWrapper;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.brimemex.infoview.TemporaryDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each instance performs one check, begun from its constructor, so callers create a new instance
 * for every check they want to run.
 */
public class CheckForUpdate {

    /**
     * JSON keys and state used while reading the update list follow; the keys must match the field
     * names in the server's JSON objects exactly.
     */
    public int lastDataVersion = 0;
    boolean isGuideLineAdd = false;
    Activity main;
    public String update_content_url;
    String ALLOW_MODULES_BUILD_VERSION = "allowedModulesBuildVersions";
    String UPDATE_TYPE = "updateType";
    String UPDATEID = "updateID";
    String UPDATE_TEXT = "updateText";
    String UPDATE_DATE = "updateDate";
    String UPDATE_DESCRIPTION = "updateDescription";
    boolean initialPackageDownloaded = true;
    public ArrayList<UpdateItem> contentUpdateItemList;
    ProgressDialog progressdialog;
    String contentDataZipName = "";
    Context mainCtx;
    int device_data_version_no, online_data_version_no;
    boolean updateStatus;
    /**
     * Static, so every instance and the static isGuidelineUpdateDownloadNeeded share it; a
     * constructor must have run before that static method is called.
     */
    private static HomeScreenDatabaseHandler dbBaseHandler;
    String updateStatusfileNAme;
    private TemporaryDataManager tempdataManager = null;
    public String contentUpdateBasePathOnBucket;
    /**
     * Holds the number of undownloaded updates after a response, or -1 when there are none.
     */
    int returnedValue;
    private PowerManager powerMgr;
    private PowerManager.WakeLock wakeLock;
    int lastRequestCode;
    Intent intent;
    NetworkManager networkManager;
    OnSelectedUpdateDownload downloadSelecedUpdate;
    AppInfoManager appInfoManager;
    BaseBehavior baseBehavior;
    private CommonStringBehavior appCommonString;
    boolean isManualUpdate;

    /**
     * All collaborators are stored before checkForUpdates is called, because the constructor ends
     * by starting the network request that uses them.
     */
    public CheckForUpdate(Context context, Activity activity, TemporaryDataManager tempdataManager, NetworkManager networkManager, String contentUpdateBasePathOnBucket, boolean isManualUpdate, OnSelectedUpdateDownload downloadSelecedUpdate) {
        this.networkManager = networkManager;
        this.tempdataManager = tempdataManager;
        main = activity;
        mainCtx = context;
        this.downloadSelecedUpdate = downloadSelecedUpdate;
        this.contentUpdateBasePathOnBucket = contentUpdateBasePathOnBucket;
        dbBaseHandler = HomeScreenDatabaseHandler.getInstance(mainCtx);
        DialogWrapper.getThemeForDefaultDialog(mainCtx);
        appInfoManager = AppInfoManager.getInstance(mainCtx);
        baseBehavior = BaseBehavior.getInstance();
        appCommonString = CommonStringBehavior.getInstance();
        this.isManualUpdate = isManualUpdate;
        // keep the CPU awake while the update check runs
        powerMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Partial wake lock keeps the CPU running while the screen may turn off. It is acquired
        // here and released once the check has finished.
        wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AP-2017");
        // Wake locks are reference counted by default, so each acquire needs a matching release;
        // releaseWakeLock repeats release until the lock is no longer held.
        wakeLock.acquire();
        checkForUpdates();
    }

    public void checkForUpdates() {
        // The dialog cannot be cancelled by the user and is dismissed in every branch of
        // onResponse and in onError.
        progressdialog = ProgressDialog.show(mainCtx, "", appCommonString.getCheckingForContentUpdatesMsg());
        progressdialog.setCancelable(false);

        String CONTENT_UPDATE_URL_FORMAT = Constants.CONTENT_UPDATE_NOTIFICATION_URL;
        // The notification URL template is filled with the bucket base path and then the language
        // name, in that order.
        String CONTENT_UPDATE_URL = String.format(CONTENT_UPDATE_URL_FORMAT, contentUpdateBasePathOnBucket, Constants.LANGUAGE_NAME);

        // A dedicated client with longer timeouts (90 s connect, 120 s read and write) is built
        // for each check rather than using the library's shared default.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();

        // Network-only and uncached, so a previously fetched list is never served again and each
        // check sees the current server state.
        AndroidNetworking.get(CONTENT_UPDATE_URL)
                .setPriority(Priority.MEDIUM)
                .setOkHttpClient(okHttpClient)
                .getResponseOnlyFromNetwork()
                .doNotCacheResponse()
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            int j = 0;
                            int i = response.length();
                            // Pending entries are cleared first so the table reflects only this
                            // response; entries removed from the server list disappear from it.
                            dbBaseHandler.wipePendingContentUpdates();
                            contentUpdateItemList = new ArrayList<UpdateItem>();

                            for (j = 0; j < i; j++) {
                                JSONArray allowedModulesBuildVersionsArray = response.getJSONObject(j).getJSONArray(ALLOW_MODULES_BUILD_VERSION);
                                // An entry passes when its allowed-builds array is empty or
                                // contains the literal "3.0".
                                boolean isAllowedModulesBuild = isAllowedForModulesBuildNumber(allowedModulesBuildVersionsArray, "3.0");
                                LogCatManager.printLog("Update:" + response.getJSONObject(j).getString(UPDATEID) + "-> allowed for 3.0->" + isAllowedModulesBuild);
                                if (isAllowedModulesBuild) {
                                    String updateIdTxt = response.getJSONObject(j).getString(UPDATEID);
                                    String updateType = response.getJSONObject(j).getString(UPDATE_TYPE);
                                    // Update types are compared ignoring case, so
                                    // "Guideline_Content" takes this branch too.
                                    if (updateType.equalsIgnoreCase("guideline_content")) {
                                        // The entry is stored only when the helper returns true;
                                        // for an id with a dot that is the result of
                                        // dbBaseHandler.isGlDownloaded on the id without its last
                                        // extension.
                                        boolean updateDownloadNeeded = isGuidelineUpdateDownloadNeeded(updateIdTxt);
                                        if (updateDownloadNeeded) {
                                            // The download URL is the data URL template plus the
                                            // id and ".zip", for example id "abc" gives
                                            // ".../abc.zip".
                                            String updateURLTxt = String.format(Constants.CONTENT_UPDATE_DATA_URL, contentUpdateBasePathOnBucket, Constants.LANGUAGE_NAME) + updateIdTxt + ".zip";
                                            dbBaseHandler.addUpdate(updateIdTxt, response.getJSONObject(j).getString(UPDATE_TEXT), updateType, response.getJSONObject(j).getString(UPDATE_DESCRIPTION), response.getJSONObject(j).getString(UPDATE_DATE), "", updateURLTxt, false);
                                        }
                                    } else if (updateType.equalsIgnoreCase("fachinfoupdate")) {
                                        // For an id such as "Some_Drug.pdf" this looks up
                                        // "Some_Drug" among installed Fachinfo files.
                                        boolean updateDownloadNeeded = isFIUpdateDownloadNeeded(updateIdTxt);
                                        if (updateDownloadNeeded) {
                                            String updateURLTxt = String.format(Constants.CONTENT_UPDATE_DATA_URL, contentUpdateBasePathOnBucket, Constants.LANGUAGE_NAME) + updateIdTxt + ".zip";
                                            dbBaseHandler.addUpdate(updateIdTxt, response.getJSONObject(j).getString(UPDATE_TEXT), updateType, response.getJSONObject(j).getString(UPDATE_DESCRIPTION), response.getJSONObject(j).getString(UPDATE_DATE), "", updateURLTxt, false);
                                        }
                                    } else {
                                        // Any other update type is recorded without a local check.
                                        String updateURLTxt = String.format(Constants.CONTENT_UPDATE_DATA_URL, contentUpdateBasePathOnBucket, Constants.LANGUAGE_NAME) + updateIdTxt + ".zip";
                                        dbBaseHandler.addUpdate(updateIdTxt, response.getJSONObject(j).getString(UPDATE_TEXT), updateType, response.getJSONObject(j).getString(UPDATE_DESCRIPTION), response.getJSONObject(j).getString(UPDATE_DATE), "", updateURLTxt, false);
                                    }
                                }
                            }
                            // The list comes from the database rather than the loop above, so
                            // undownloaded entries stored by earlier checks also count here.
                            contentUpdateItemList = dbBaseHandler.getUndownloadedUpdates();
                            if (contentUpdateItemList != null && contentUpdateItemList.size() > 0) {
                                // For example, three undownloaded rows give 3, which is later
                                // formatted into the "updates available" prompt.
                                returnedValue = contentUpdateItemList.size();
                            } else {
                                returnedValue = -1;
                            }

                            progressdialog.dismiss();
                            // On mobile data without cellular permission this call already shows
                            // its own popup, and the timeout popup below is shown as well.
                            if (checkForInternetConnection()) {
                                if (returnedValue > 0) {
                                    if (wakeLock != null && wakeLock.isHeld()) wakeLock.acquire();
                                    if (checkForInternetConnection()) {
                                        updatesAvailableDownloadPermissionAlert(returnedValue);
                                    } else {
                                        lastRequestCode = 480;
                                        if (isManualUpdate) {
                                            // In manual mode a stored true status shows the "all
                                            // data downloaded" message once, then resets the flag
                                            // so later checks show "no update available".
                                            if (getContentUpdateStatus()) {
                                                showOkButtonPopUp(ContentUpdateBehavior.getInstance().getAllDataDownloadMessage());
                                                setContentUpdateStatus(false);
                                            } else {
                                                showOkButtonPopUp(ContentUpdateBehavior.getInstance().getNoUpdateAvailabale());
                                            }
                                        }
                                    }
                                } else {
                                    lastRequestCode = 480;
                                    if (isManualUpdate) {
                                        if (getContentUpdateStatus()) {
                                            showOkButtonPopUp(ContentUpdateBehavior.getInstance().getAllDataDownloadMessage());
                                            setContentUpdateStatus(false);
                                        } else {
                                            showOkButtonPopUp(ContentUpdateBehavior.getInstance().getNoUpdateAvailabale());
                                        }
                                    }
                                }
                            } else {
                                showOkButtonPopUp(appCommonString.getConnectionTimeOutMsg());
                            }
                        } catch (JSONException e) {
                            // A malformed response is reported to the user with the same message
                            // as a network failure.
                            progressdialog.dismiss();
                            showOkButtonPopUp(appCommonString.getConnectionTimeOutMsg());
                        } finally {
                            // Runs after the try and catch blocks, so the wake lock is released on
                            // every outcome of onResponse, including uncaught runtime errors.
                            releaseWakeLock();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        progressdialog.dismiss();
                        // The wake lock is released on failure as well; the error path goes
                        // straight to the timeout popup without touching the database.
                        releaseWakeLock();
                        showOkButtonPopUp(appCommonString.getConnectionTimeOutMsg());
                    }
                });
    }

    public static boolean isGuidelineUpdateDownloadNeeded(String updateIdTxt) {
        // Guideline Updates
        if (!updateIdTxt.startsWith(Constants.CONTENT_UPDATE_GET_MORE_FILENAME_PREFIX)) { // Disable old get more updates zip files from update
            if (updateIdTxt.contains(".")) {
                // lastIndexOf strips only the final extension, so "a.b.zip" becomes "a.b".
                String guidelineUpdateName = updateIdTxt.substring(0, updateIdTxt.lastIndexOf("."));
                return dbBaseHandler.isGlDownloaded(guidelineUpdateName);
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Returns true for an id with no dot; otherwise returns whether the matching Fachinfo file is
     * installed.
     */
    public boolean isFIUpdateDownloadNeeded(String updateIdTxt) {
        // FI PDF Updates
        if (updateIdTxt.contains(".")) {
            String fiName = updateIdTxt.substring(0, updateIdTxt.lastIndexOf("."));
            return isFachinfoInstalled(fiName);
        } else {
            return true;
        }
    }

    private String getPleaseWaitMsg(String selectedLanguage) {
        String message = null;
        // Only "EN" and "DE" are matched, case-sensitively; any other code falls back to English,
        // and a null code throws.
        if (selectedLanguage.equals("EN")) {
            message = mainCtx.getResources().getString(R.string.EN_please_wait);
        } else if (selectedLanguage.equals("DE")) {
            message = mainCtx.getResources().getString(R.string.DE_please_wait);
        } else {
            message = mainCtx.getResources().getString(R.string.EN_please_wait);
        }
        return message;
    }

    // return false if there is a compatibility issue else return true
    private boolean isAllowedForModulesBuildNumber(JSONArray modulesNumbers, String modulesBuildNumber) {
        // If empty then always allow
        if (modulesNumbers.length() < 1) {
            return true;
        } else {
            // Returns at the first exact string match, so duplicates in the array make no
            // difference; for ["2.5","3.0"] and "3.0" it returns true at index 1.
            for (int i = 0; i < modulesNumbers.length(); i++) {
                try {
                    String moduleNumber = modulesNumbers.getString(i);

                    if (modulesBuildNumber.equals(moduleNumber)) {
                        return true;
                    }

                } catch (JSONException e) {
                    // A value that cannot be read as a string ends the scan with false, even if a
                    // later element would match.
                    return false;
                }
            }
        }
        return false;
    }

    public boolean checkForInternetConnection() {
        boolean isInternetConnected = false;
        // Wi-Fi is always accepted; mobile data counts only when the app settings allow cellular
        // downloads.
        if (networkManager.isInternetConnectedThroughWifi()) {
            isInternetConnected = true;
        } else {
            if (networkManager.isInternetConnectedThroughMobile()) {
                if (AppInfoManager.getInstance(main).canDownloadOverCellular()) {
                    isInternetConnected = true;
                } else {
                    // Has a side effect: the caller gets false and the user sees the
                    // cellular-settings message.
                    showOkButtonPopUp(appCommonString.getCellularNetworkMsg());
                }
            } else {
                isInternetConnected = false;
            }
        }
        return isInternetConnected;
    }

    private void releaseWakeLock() {
        // Loops because a reference-counted lock stays held until every acquire has been matched
        // by a release.
        while (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void showOkButtonPopUp(String message) {
        MessageAlertDialog newFragment = new MessageAlertDialog(message);
        newFragment.setPositiveButton(true);
        newFragment.setPositiveButtonText(appCommonString.getOkButtonTitle());
        // Shows the dialog through the activity's fragment manager, so the activity passed to the
        // constructor must still be attached.
        newFragment.show(main.getFragmentManager().beginTransaction(), "dialog", true);
    }

    private void proceedtoContentUpdateDownload() {
        if (dbBaseHandler != null) {
            dbBaseHandler = HomeScreenDatabaseHandler.getInstance(mainCtx);
        }
        // The list is read again at the moment of acceptance rather than reusing
        // contentUpdateItemList.
        downloadSelecedUpdate.downloadSelectedUpdates(dbBaseHandler.getUndownloadedUpdates());
    }

    private void updatesAvailableDownloadPermissionAlert(int size) {
        // The count fills the format placeholder of the "updates available" message.
        MessageAlertDialog newFragment = new MessageAlertDialog(String.format(appCommonString.getContentUpdatesAvailableMsg(), size), new Callback() {
            @Override
            public Object callback(Object... params) {
                ContentUpdateManager contentUpdateManager = new ContentUpdateManager(mainCtx);
                // The update date is recorded before the download is handed off, and only when the
                // user accepts.
                contentUpdateManager.setCurrentUpdateDate();
                proceedtoContentUpdateDownload();
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... params) {
                // "Later" only closes the dialog; the pending rows stay in the database for the
                // next check.
                return null;
            }
        });
        newFragment.setPositiveButton(true);
        newFragment.setNegativeButton(true);
        newFragment.setPositiveButtonText(appCommonString.getYesButtonTitle());
        newFragment.setNegativeButtonText(appCommonString.getLaterButtonTitle());
        newFragment.show(main.getFragmentManager().beginTransaction(), "dialogContentUpdate", true);
    }

    public int getOnlineDataVersion() {
        return online_data_version_no;
    }

    public int getDeviceDataVersion() {
        String FILE_DEVICE_DATA_VERSION = "device_data_update_version_no";
        // Each read or write opens and closes the temporary store around a single key, so these
        // helpers can be called in any order.
        tempdataManager.connectDB();
        device_data_version_no = tempdataManager.getInt(FILE_DEVICE_DATA_VERSION);
        tempdataManager.closeDB();
        // Reading the version also clears contentDataZipName as a side effect.
        contentDataZipName = "";
        return device_data_version_no;
    }

    public void setDeviceDataVersion(int no) {
        String FILE_DEVICE_DATA_VERSION = "device_data_update_version_no";
        tempdataManager.connectDB();
        tempdataManager.setInt(FILE_DEVICE_DATA_VERSION, no);
        tempdataManager.closeDB();
    }

    public boolean getContentUpdateStatus() {
        tempdataManager.connectDB();
        // Key "content_update_status" is shared with setContentUpdateStatus and with the
        // manual-check dialogs in onResponse.
        updateStatus = tempdataManager.getBoolean("content_update_status");
        tempdataManager.closeDB();
        contentDataZipName = "";
        return updateStatus;
    }

    public void setContentUpdateStatus(boolean status) {
        tempdataManager.connectDB();
        tempdataManager.setBoolean("content_update_status", status);
        tempdataManager.closeDB();
    }

    // checks whether the FI file with the given name exists
    public boolean isFachinfoInstalled(String pdfNameIncoming) {
        FachInfoListBehavior fachInfoListBehaviorObj = FachInfoListBehavior.getInstance();
        ArrayList<FachInfoListBehavior.FachInfoProfile> profiles = fachInfoListBehaviorObj.getList();
        for (int i = 0; i < profiles.size(); i++) {
            // Spaces in profile names become underscores and the comparison ignores case, so
            // profile "Some Drug" matches "some_drug" when that file exists in the Fachinfo
            // folder.
            String iterationPdfName = profiles.get(i).name.replace(" ", "_");
            String newPath = Constants.getFIParentFilePath(main);
            String filepath = newPath + "/" + iterationPdfName;
            File FIexitsChecker = new File(filepath);
            if (iterationPdfName.equalsIgnoreCase(pdfNameIncoming)) {
                // A name match without the file on disk does not stop the loop; later profiles are
                // still checked.
                if (FIexitsChecker.exists()) {
                    return true;
                }
            }
        }
        return false;
    }
}
