/*
 * Reads the "ServerDownloading" block of the behavioral JSON into a lazily built singleton that
 * holds the content-update settings. These are an on/off flag, a download alert dialog, storage
 * base paths, status message texts, the downloading-view labels and optional settings for a
 * guideline download log web service. Required keys are read with get calls, so a missing one
 * aborts construction, while optional ones use opt calls with defaults. The getters and setters
 * only touch the cached fields, and reset() discards them so the next getInstance() parses the
 * JSON again.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor does not call a Behavior constructor explicitly, so Behavior's no-argument
 * constructor runs first.
 */
public class ContentUpdateBehavior extends Behavior {

	private boolean enable;
	private MessageDialog alertDialog;
	private String contentUpdateBasePathOnBucket;
	private String contentUpdateTestingBasePathOnBucket;
	private String fiContentBasePathOnBucket;
	private String analyseSDCardMessage;
	private String serverBusyMessage;
	private String serverConnectionStatusMessage;
	private String serverConnectionWaitingMessage;
	private String allDataDownloadMessage;
	private String noUpdateAvailabale;
	private String dataDownloadedMessage;
	private String actualDataSizeText;
	private String downloadDataSizeText;
	private String viewHeader;
	/**
	 * Null when the "guidelineDownloadLogWebService" block is absent. The six glLog fields below
	 * are filled only when that block exists and its "enable" is true, and they stay null
	 * otherwise.
	 */
	private JSONObject objGuidelineLog;
	private boolean isEnableGuidelineDownloadLog;
	private String glLogWebServiceSecretKey;
	private String glLogWebServiceSoapAction;
	private String glLogWebServiceNameSpace;
	private String glLogWebServiceMathodName;
	private String glLogWebServiceURLBBI;
	private String glLogWebServiceURLClient;

	/**
	 * JSON key names. SERVER_DOWNLOADING names the block inside the behavioral root,
	 * OBJ_DOWNLOADED_VIEW names a sub-object of that block, and each of the rest names a key
	 * inside one of those two objects.
	 */
	public static final String SERVER_DOWNLOADING = "ServerDownloading";
	public static final String DOWNLOAD_ALERT = "alertForDownload";
	public static final String ENABLE = "enable";
	public static final String CONTENT_UPDATE_PATH_ON_BUCKET = "basePath";
	public static final String CONTENT_UPDATE_TESTING_PATH_ON_BUCKET = "testServerUpdateBasePath";
	public static final String FI_CONTENT_PATH_ON_BUCKET = "fiContentServerPath";
	public static final String ANALYSE_SD_CARD_MESSAGE = "analyseSDCardMessage";
	public static final String SERVER_BUSY_MESSAGE = "serverBusyMessage";
	public static final String SERVER_CONNECTION_STATUS_MESSAGE = "serverConnectingStatusMessage";
	public static final String SERVER_CONNECTION_WAITING_MESSAGE = "serverConnectingWaitingMessage";
	public static final String ALL_DATA_DOWNLOADED_MSG = "allDataDownloadedMsg";
	public static final String NO_UPDATE_AVAILABLE = "noUpdateAvailable";
	public static final String DATA_DOWNLOADED_MESSAGE = "contentDataDownloadedMessage";
	public static final String OBJ_DOWNLOADED_VIEW = "downloadingView";
	public static final String DOWNLOADED_DATA_SIZE_TEXT = "currentSize";
	public static final String ACTUAL_DATA_SIZE_TEXT = "totalSize";
	public static final String VIEW_TITLE = "title";
	public static final String OBJ_GUIDELINE_DOWNLOAD_LOG = "guidelineDownloadLogWebService";
	
	private static ContentUpdateBehavior instance;

	/**
	 * All keys come from one JSONObject fetched from BehavioralFileObject. A JSONException
	 * anywhere is logged through LogCatManager and then rethrown as a
	 * ResourceNotFoundOrCorruptException with the same message.
	 */
	private ContentUpdateBehavior() throws ResourceNotFoundOrCorruptException {
		try {
			final JSONObject serverDownloadObj = BehavioralFileObject.getInstance().getJSONObject(SERVER_DOWNLOADING);
			enable = serverDownloadObj.getBoolean(ENABLE);
			// MessageDialogBehavior.init builds the dialog from the "alertForDownload" object;
			// getJSONObject throws when that object is missing, so the alert is mandatory.
			alertDialog = MessageDialogBehavior.init(serverDownloadObj.getJSONObject(DOWNLOAD_ALERT));
			contentUpdateBasePathOnBucket = serverDownloadObj.getString(CONTENT_UPDATE_PATH_ON_BUCKET);
			//optString if key not found then default value returned
			contentUpdateTestingBasePathOnBucket = serverDownloadObj.optString(CONTENT_UPDATE_TESTING_PATH_ON_BUCKET);
			// "fiContentServerPath" is optional as well and becomes the empty string when absent.
			fiContentBasePathOnBucket = serverDownloadObj.optString(FI_CONTENT_PATH_ON_BUCKET);
			analyseSDCardMessage = serverDownloadObj.getString(ANALYSE_SD_CARD_MESSAGE);
			serverBusyMessage = serverDownloadObj.getString(SERVER_BUSY_MESSAGE);
			serverConnectionStatusMessage = serverDownloadObj.getString(SERVER_CONNECTION_STATUS_MESSAGE);
			serverConnectionWaitingMessage = serverDownloadObj.getString(SERVER_CONNECTION_WAITING_MESSAGE);
			allDataDownloadMessage = serverDownloadObj.getString(ALL_DATA_DOWNLOADED_MSG);
			noUpdateAvailabale = serverDownloadObj.getString(NO_UPDATE_AVAILABLE);
			dataDownloadedMessage = serverDownloadObj.getString(DATA_DOWNLOADED_MESSAGE);
			
			// The downloading view must contain both a "currentSize" and a "totalSize" object, but
			// their "text" entries are optional and default to the empty string.
			final JSONObject downloadingViewObj = serverDownloadObj.getJSONObject(OBJ_DOWNLOADED_VIEW);
			
			final JSONObject downloadedOjb = downloadingViewObj.getJSONObject(DOWNLOADED_DATA_SIZE_TEXT);
			final JSONObject actualObj = downloadingViewObj.getJSONObject(ACTUAL_DATA_SIZE_TEXT);
			actualDataSizeText = actualObj.optString("text");
			downloadDataSizeText = downloadedOjb.optString("text");
			// "title" is read from the ServerDownloading block itself, not from the
			// downloadingView object above.
			viewHeader = serverDownloadObj.getString(VIEW_TITLE);
			//For Guideline Log 
			objGuidelineLog = serverDownloadObj.optJSONObject(OBJ_GUIDELINE_DOWNLOAD_LOG);
			// When the block exists but "enable" is false or missing, optBoolean gives false and
			// none of the service keys are read, so their absence is not an error. Once the log is
			// enabled, all six keys are required and any missing one fails construction.
			if(objGuidelineLog != null) {
				isEnableGuidelineDownloadLog = objGuidelineLog.optBoolean("enable");
				if(isEnableGuidelineDownloadLog) {
					glLogWebServiceSecretKey    = objGuidelineLog.getString("secretKey");
					glLogWebServiceSoapAction   = objGuidelineLog.getString("soapAction");
					glLogWebServiceNameSpace    = objGuidelineLog.getString("nameSpace");
					glLogWebServiceMathodName   = objGuidelineLog.getString("mathodName");
					glLogWebServiceURLBBI    	= objGuidelineLog.getString("weserviceUrlBBI");
					glLogWebServiceURLClient    = objGuidelineLog.getString("webServiceUrlClient");
				}
				
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	/**
	 * Creates the singleton on the first call. A construction failure becomes a RuntimeException
	 * carrying only the message, not the original exception as its cause, and instance stays null
	 * so a later call retries.
	 */
	public static ContentUpdateBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new ContentUpdateBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	/**
	 * Drops the cached instance and any values changed through the setters; the next getInstance()
	 * rebuilds it from the behavioral JSON.
	 */
	public static void reset() {
		instance = null;
	}

	

	public String getNoUpdateAvailabale() {
		return noUpdateAvailabale;
	}

	public void setNoUpdateAvailabale(String noUpdateAvailabale) {
		this.noUpdateAvailabale = noUpdateAvailabale;
	}

	public boolean isEnable() {
		return enable;
	}

	/**
	 * The setters change only the cached fields of the current instance. The JSON is not written,
	 * so reset() restores the configured values.
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public MessageDialog getAlertDialog() {
		return alertDialog;
	}

	public void setAlertDialog(MessageDialog alertDialog) {
		this.alertDialog = alertDialog;
	}

	public String getContentUpdateBasePathOnBucket() {
		return contentUpdateBasePathOnBucket;
	}

	public void setContentUpdateBasePathOnBucket(
			String contentUpdateBasePathOnBucket) {
		this.contentUpdateBasePathOnBucket = contentUpdateBasePathOnBucket;
	}

	public String getFiContentBasePathOnBucket() {
		return fiContentBasePathOnBucket;
	}

	public void setFiContentBasePathOnBucket(String fiContentBasePathOnBucket) {
		this.fiContentBasePathOnBucket = fiContentBasePathOnBucket;
	}

	public String getAnalyseSDCardMessage() {
		return analyseSDCardMessage;
	}

	public void setAnalyseSDCardMessage(String analyseSDCardMessage) {
		this.analyseSDCardMessage = analyseSDCardMessage;
	}

	public String getServerBusyMessage() {
		return serverBusyMessage;
	}

	public void setServerBusyMessage(String serverBusyMessage) {
		this.serverBusyMessage = serverBusyMessage;
	}

	public String getServerConnectionStatusMessage() {
		return serverConnectionStatusMessage;
	}

	public void setServerConnectionStatusMessage(
			String serverConnectionStatusMessage) {
		this.serverConnectionStatusMessage = serverConnectionStatusMessage;
	}

	public String getServerConnectionWaitingMessage() {
		return serverConnectionWaitingMessage;
	}

	public void setServerConnectionWaitingMessage(
			String serverConnectionWaitingMessage) {
		this.serverConnectionWaitingMessage = serverConnectionWaitingMessage;
	}

	public String getDataDownloadedMessage() {
		return dataDownloadedMessage;
	}

	public void setDataDownloadedMessage(String dataDownloadedMessage) {
		this.dataDownloadedMessage = dataDownloadedMessage;
	}

	public String getActualDataSizeText() {
		return actualDataSizeText;
	}

	public void setActualDataSizeText(String actualDataSizeText) {
		this.actualDataSizeText = actualDataSizeText;
	}

	public String getDownloadDataSizeText() {
		return downloadDataSizeText;
	}

	public void setDownloadDataSizeText(String downloadDataSizeText) {
		this.downloadDataSizeText = downloadDataSizeText;
	}

	public String getViewHeader() {
		return viewHeader;
	}

	public void setViewHeader(String viewHeader) {
		this.viewHeader = viewHeader;
	}

	public String getAllDataDownloadMessage() {
		return allDataDownloadMessage;
	}

	public void setAllDataDownloadMessage(String allDataDownloadMessage) {
		this.allDataDownloadMessage = allDataDownloadMessage;
	}

	/**
	 * False when the guideline log block is missing or disabled, and in that case the glLog
	 * getters return null unless a setter has filled them.
	 */
	public boolean isEnableGuidelineDownloadLog() {
		return isEnableGuidelineDownloadLog;
	}

	public void setEnableGuidelineDownloadLog(boolean isEnableGuidelineDownloadLog) {
		this.isEnableGuidelineDownloadLog = isEnableGuidelineDownloadLog;
	}

	public String getGlLogWebServiceSecretKey() {
		return glLogWebServiceSecretKey;
	}

	public void setGlLogWebServiceSecretKey(String glLogWebServiceSecretKey) {
		this.glLogWebServiceSecretKey = glLogWebServiceSecretKey;
	}

	public String getGlLogWebServiceSoapAction() {
		return glLogWebServiceSoapAction;
	}

	public void setGlLogWebServiceSoapAction(String glLogWebServiceSoapAction) {
		this.glLogWebServiceSoapAction = glLogWebServiceSoapAction;
	}

	public String getGlLogWebServiceNameSpace() {
		return glLogWebServiceNameSpace;
	}

	public void setGlLogWebServiceNameSpace(String glLogWebServiceNameSpace) {
		this.glLogWebServiceNameSpace = glLogWebServiceNameSpace;
	}

	public String getGlLogWebServiceMathodName() {
		return glLogWebServiceMathodName;
	}

	public void setGlLogWebServiceMathodName(String glLogWebServiceMathodName) {
		this.glLogWebServiceMathodName = glLogWebServiceMathodName;
	}

	public String getGlLogWebServiceURLBBI() {
		return glLogWebServiceURLBBI;
	}

	public void setGlLogWebServiceURLBBI(String glLogWebServiceURLBBI) {
		this.glLogWebServiceURLBBI = glLogWebServiceURLBBI;
	}

	public String getGlLogWebServiceURLClient() {
		return glLogWebServiceURLClient;
	}

	public void setGlLogWebServiceURLClient(String glLogWebServiceURLClient) {
		this.glLogWebServiceURLClient = glLogWebServiceURLClient;
	}

	/**
	 * Empty string when "testServerUpdateBasePath" is absent, because it was read with optString.
	 */
	public String getContentUpdateTestingBasePathOnBucket() {
		return contentUpdateTestingBasePathOnBucket;
	}

	public void setContentUpdateTestingBasePathOnBucket(String contentUpdateTestingBasePathOnBucket) {
		this.contentUpdateTestingBasePathOnBucket = contentUpdateTestingBasePathOnBucket;
	}
	
}
