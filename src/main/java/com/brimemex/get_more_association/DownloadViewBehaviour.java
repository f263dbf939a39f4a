/*
 * Loads the server-download settings and the look of the download screen from the
 * "ServerDownloading" object of the shared BehavioralFileObject and keeps them as plain fields.
 * The constructor walks that object once. It reads the top-level flags and messages first, then
 * the nested downloadingType, alertForDownload and downloadingView objects, and passes colour
 * arrays through the inherited getColors and the button list through getStrings. A missing key, or
 * one of the wrong kind for getBoolean, getInt, getJSONObject or getJSONArray, raises
 * JSONException. The constructor rethrows it as ResourceNotFoundOrCorruptException, so no
 * half-filled instance reaches the caller. After that the getters serve the loaded values, and the
 * setters overwrite them in this instance only, never in the JSON source.
 */
package com.brimemex.get_more_association;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.BehavioralFileObject;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getColors and getStrings come from Behavior. The primitive and String fields keep the values
 * read at construction, so seeing a changed behaviour file takes a new instance.
 */
public class DownloadViewBehaviour extends Behavior {

	/**
	 * Top-level key looked up on the BehavioralFileObject singleton; the keys the constructor
	 * reads sit inside this object or its nested objects.
	 */
	public static final String OBJ_SERVER_DOWNLOADING_VIEW_CONTROLLER = "ServerDownloading";
	/**
	 * Boolean key directly under ServerDownloading, stored in isServerDownloadingEnable.
	 */
	public static final String ENABLE = "enable";
	public static final String APP_MODE = "appMode";
	/**
	 * The JSON key differs from the field name: its int lands in messageShowingCount.
	 */
	public static final String SHOW_MSG_AFTER_NOOF_TIME = "showMessageAfterNoOfTime";
	/**
	 * Nested object whose three boolean keys follow; each is read on its own.
	 */
	public static final String OBJ_DOWNLOADING_TYPE = "downloadingType";
	public static final String WITH_ALERT_FOREGROUND = "withAlertForeground";
	public static final String WITH_GET_MORE_FOREGROUND = "withGetmoreSectionForeground";
	public static final String BACKGROUND = "background";
	/**
	 * Nested object holding the alert's message and its buttons array.
	 */
	public static final String OBJ_ALERT_FOR_DOWNLOAD = "alertForDownload";
	public static final String MESSAGE = "message";
	public static final String BUTTONS = "buttons";
	/**
	 * String key directly under ServerDownloading, kept as downloadingBasePath.
	 */
	public static final String BASE_PATH = "basePath";
	public static final String GUIDELINE_LOCK_ENABLE = "guideLineLockEnable";
	public static final String SHOW_POPPUP_DURING_MANUAL_OVERRIDE = "showPopupsDuringManualOverride";
	public static final String ANALYSE_SDCARD_MSG = "analyseSDCardMessage";
	public static final String CONTENT_DATA_DWINLOADED_MSG = "contentDataDownloadedMessage";
	public static final String SERVER_BUSY_MSG = "serverBusyMessage";
	public static final String SERVER_CONNECTING_STATUS_MSG = "serverConnectingStatusMessage";
	public static final String SERVER_CONNECTING_WAITING_MSG = "serverConnectingWaitingMessage";
	/**
	 * The JSON keys for these outcome messages are abbreviated and differ from the constant names,
	 * so search by the string value when editing the behaviour file.
	 */
	public static final String DOWNLOADING_DONE_SUCCESSFULLY_MSG = "dwngDoneSuccessfullyMsg";
	public static final String DOWNLOADING_NOT_DONE_SUCCESSFULLY_MSG = "dwngNotDoneSuccessfullyMsg";
	public static final String DOWNLOADING_PROGRESS_MSG = "dwngInprogressesMsg";
	public static final String INTERNET_NOT_AVAILABLE_MSG = "internetNotAvailableMsg";
	public static final String ALL_DATA_DOWNLOAD_MSG = "allDataDownloadedMsg";
	/**
	 * Nested object holding the whole view: its own bgColor, an optional dividerColor and one
	 * sub-object per element read below.
	 */
	public static final String OBJ_DOWNLOADING_VIEW = "downloadingView";
	/**
	 * The same key is reused at each level: on downloadingView itself and inside headerBar,
	 * statusText, downloadingContentText and downloadingProgressBar.
	 */
	public static final String BG_COLOR_HEX = "bgColor";
	public static final String OBJ_HEADER_BAR = "headerBar";
	/**
	 * The constant is named TEXT but maps to the "title" key, so each element's text comes from
	 * its title entry.
	 */
	public static final String TEXT = "title";
	/**
	 * Read with getInt, so a fractional or non-numeric value is truncated or rejected by org.json
	 * rather than kept as written.
	 */
	public static final String TEXT_SIZE = "fontSize";
	public static final String FONT_FAMILY = "fontFamily";
	/**
	 * An array key; only the first colour getColors returns from it is kept for the text-colour
	 * fields.
	 */
	public static final String TEXT_COLOR_HEX = "textColor";
	public static final String OBJ_STATUS_TEXT = "statusText";
	public static final String OBJ_DOWNLOADING_CONTENT_TEXT = "downloadingContentText";
	public static final String OBJ_DOWNLOADING_PROGERESS_BAR = "downloadingProgressBar";
	/**
	 * Looked for only inside downloadingProgressBar.
	 */
	public static final String PROGRESS_BAR_COLOR = "progressColor";
	/**
	 * Optional key, tested with has() on downloadingView alone; its absence is the only case that
	 * falls back to bgColor.
	 */
	public static final String DIVIDER_COLOR = "dividerColor";
	/**
	 * This and the next three sub-objects are read without a bgColor entry.
	 */
	public static final String OBJ_CURRENT_SIZE = "currentSize";
	public static final String OBJ_TOTAL_SIZE = "totalSize";
	public static final String OBJ_INTERNET_TEXT = "internetText";
	public static final String OBJ_TOTAL_FILE_TEXT = "totalFileText";
	public static final String NO_GUIDELINE_DOWNLOADED_VIEW = "noGuidelinesDownloadedView";
	public static final String OBJ_NO_GUIDELINE_DOWNLOAD_LABLE = "noGuidelinesDownloadedLabel";
	public static final String OBJ_DOWNLOAD_NEW_GUIDELINE_BTN = "downloadNewGuidelinesButton";
	public static final String OBJ_ACCCESS_TOOL_BTN = "accessToolsButton";
	
	private boolean isServerDownloadingEnable;
	private String appMode;
	/**
	 * Taken from showMessageAfterNoOfTime with no range check, so zero or negative values are
	 * stored as they are.
	 */
	private int messageShowingCount;
	private boolean isDownloadingWithAlertForeground;
	private boolean isDownloadingWithGLMoreForegroung;
	private boolean isDownloadingOnBackground;
	private String alertForDownloadMessage;
	/**
	 * Built from jsonarrAlertButtonNames once in the constructor; after that the two fields are
	 * independent, and setting one never updates the other.
	 */
	private String[] alertButtonNames;
	private JSONArray jsonarrAlertButtonNames;
	private String downloadingBasePath;
	private boolean guideLineLockEnable;
	private boolean showPopupsDuringManualOverride;
	private String analyseSDCardMessage;
	private String serverBusyMessage;
	private String serverConnectingStatusMessage;
	private String serverConnectingWaitingMessage;
	private String dwngDoneSuccessfullyMsg;
	private String dwngNotDoneSuccessfullyMsg;
	private String dwngInprogressesMsg;
	private String internetNotAvailableMsg;
	private String allDataDownloadedMsg;
	/**
	 * The whole array from getColors is kept, whereas single-colour fields such as headerTextColor
	 * hold only element 0.
	 */
	private int[] downloadViewBackgroundColor;
	private String headerText;
	private int[] headerBackgroundColor;
	private int headerTextSize;
	private String headerTextFontFamily;
	private int headerTextColor;
	private String statusText;
	private int[] statusTextBackgroundColor;
	private int statusTextSize;
	private String statusTextFontFamily;
	private int statusTextColor;

	private String downloadingContentText;
	private int[] downloadingContentTextBackgroundColor;
	private int downloadingContentTextSize;
	private String downloadingContentTextFontFamily;
	private int downloadingContentTextColor;

	private String downloadingProgressBarText;
	private int[] downloadingProgressBarBackgroundColor;
	private int downloadingProgressBarTextSize;
	private String downloadingProgressBarTextFontFamily;
	private int downloadingProgressBarTextColor;
	private int downloadingProgressBarProgressColor;
	
	private int dividerColor;

	private String currentSizeText;
	private int[] currentSizeTextBackgroundColor;
	private int currentSizeTextSize;
	private String currentSizeTextFontFamily;
	private int currentSizeTextColor;
	
	private String totalSizeText;
	private int[] totalSizeTextBackgroundColor;
	private int totalSizeTextSize;
	private String totalSizeTextFontFamily;
	private int totalSizeTextColor;
	
	private String internetText;
	private int[] internetTextBackgroundColor;
	private int internetTextSize;
	private String internetTextFontFamily;
	private int internetTextColor;

	private String totalFileText;
	private int[] totalFileTextBackgroundColor;

	

	private int totalFileTextSize;
	private String totalFileTextFontFamily;
	private int totalFileTextColor;
	
	/**
	 * Parses every value in one pass inside a single try, so the first missing or mistyped key
	 * aborts construction and later fields are never reached.
	 */
	public DownloadViewBehaviour() throws ResourceNotFoundOrCorruptException {
		
		try {
			// Any JSONException from this lookup or from the reads after it is caught at the end
			// of the constructor.
			JSONObject serverDownloadingViewController = BehavioralFileObject.getInstance().getJSONObject(OBJ_SERVER_DOWNLOADING_VIEW_CONTROLLER);
			
			// org.json's getBoolean accepts a JSON boolean or the strings "true"/"false" in any
			// case; anything else throws.
			isServerDownloadingEnable = serverDownloadingViewController.getBoolean(ENABLE);
			appMode = serverDownloadingViewController.getString(APP_MODE);
			messageShowingCount = serverDownloadingViewController.getInt(SHOW_MSG_AFTER_NOOF_TIME);
			
			// The three mode flags are read independently; nothing here enforces that only one of
			// them is true.
			JSONObject withEachDownloading = serverDownloadingViewController.getJSONObject(OBJ_DOWNLOADING_TYPE);
			isDownloadingWithAlertForeground = withEachDownloading.getBoolean(WITH_ALERT_FOREGROUND);
			isDownloadingWithGLMoreForegroung = withEachDownloading.getBoolean(WITH_GET_MORE_FOREGROUND);
			isDownloadingOnBackground = withEachDownloading.getBoolean(BACKGROUND);
			
			JSONObject alertForDownload = serverDownloadingViewController.getJSONObject(OBJ_ALERT_FOR_DOWNLOAD);
			alertForDownloadMessage = alertForDownload.getString(MESSAGE);
			
			// getStrings turns the JSON array into the String[]; the JSONArray is also stored, so
			// callers can use either form.
			jsonarrAlertButtonNames = alertForDownload.getJSONArray(BUTTONS);
			alertButtonNames = new String[jsonarrAlertButtonNames.length()];
			alertButtonNames = getStrings(jsonarrAlertButtonNames);
			
			// Stored exactly as written, with no trimming or separator handling.
			downloadingBasePath = serverDownloadingViewController.getString(BASE_PATH);
			guideLineLockEnable = serverDownloadingViewController.getBoolean(GUIDELINE_LOCK_ENABLE);
			
			//messages.
			showPopupsDuringManualOverride = serverDownloadingViewController.getBoolean(SHOW_POPPUP_DURING_MANUAL_OVERRIDE);
			analyseSDCardMessage = serverDownloadingViewController.getString(ANALYSE_SDCARD_MSG);
			serverBusyMessage = serverDownloadingViewController.getString(SERVER_BUSY_MSG);
			serverConnectingStatusMessage = serverDownloadingViewController.getString(SERVER_CONNECTING_STATUS_MSG);
			serverConnectingWaitingMessage = serverDownloadingViewController.getString(SERVER_CONNECTING_WAITING_MSG);
			dwngDoneSuccessfullyMsg = serverDownloadingViewController.getString(DOWNLOADING_DONE_SUCCESSFULLY_MSG);
			dwngNotDoneSuccessfullyMsg = serverDownloadingViewController.getString(DOWNLOADING_NOT_DONE_SUCCESSFULLY_MSG);
			dwngInprogressesMsg = serverDownloadingViewController.getString(DOWNLOADING_PROGRESS_MSG);
			internetNotAvailableMsg = serverDownloadingViewController.getString(INTERNET_NOT_AVAILABLE_MSG);
			allDataDownloadedMsg = serverDownloadingViewController.getString(ALL_DATA_DOWNLOAD_MSG);
			
			// Colour and text settings below all come from this one object and its children, in
			// the order they appear here.
			JSONObject downloadView = serverDownloadingViewController.getJSONObject(OBJ_DOWNLOADING_VIEW);
			// The view background keeps every entry getColors produces, not just the first.
			downloadViewBackgroundColor = getColors(downloadView.getJSONArray(BG_COLOR_HEX));
			
			JSONObject headerBar = downloadView.getJSONObject(OBJ_HEADER_BAR);
			
			headerBackgroundColor = getColors((JSONArray) headerBar.getJSONArray(BG_COLOR_HEX));
			headerText = headerBar.getString(TEXT);
			headerTextSize = headerBar.getInt(TEXT_SIZE);
			headerTextFontFamily = headerBar.getString(FONT_FAMILY);
			// If getColors yields an empty array here or at any other [0] read,
			// ArrayIndexOutOfBoundsException escapes, because the catch below handles only
			// JSONException.
			headerTextColor = getColors((JSONArray) headerBar.getJSONArray(TEXT_COLOR_HEX))[0];
			
			// Same five keys as headerBar: bgColor array, title, fontSize, fontFamily and the
			// first textColor.
			JSONObject statusTextObj = downloadView.getJSONObject(OBJ_STATUS_TEXT);
			
			statusTextBackgroundColor = getColors((JSONArray) statusTextObj.getJSONArray(BG_COLOR_HEX));
			statusText = statusTextObj.getString(TEXT);
			statusTextSize = statusTextObj.getInt(TEXT_SIZE);
			statusTextFontFamily = statusTextObj.getString(FONT_FAMILY);
			statusTextColor = getColors((JSONArray) statusTextObj.getJSONArray(TEXT_COLOR_HEX))[0];
			
			// Same layout as statusText, read into the downloadingContentText fields.
			JSONObject downloadingContentTextObj = downloadView.getJSONObject(OBJ_DOWNLOADING_CONTENT_TEXT);

			downloadingContentTextBackgroundColor = getColors(downloadingContentTextObj.getJSONArray(BG_COLOR_HEX));
			downloadingContentText = downloadingContentTextObj.getString(TEXT);
			downloadingContentTextSize = downloadingContentTextObj.getInt(TEXT_SIZE);
			downloadingContentTextFontFamily = downloadingContentTextObj.getString(FONT_FAMILY);
			downloadingContentTextColor = getColors(downloadingContentTextObj.getJSONArray(TEXT_COLOR_HEX))[0];

			// Same five keys as the elements above, plus a progressColor array that follows after
			// the text colour.
			JSONObject downloadingProgressBar = downloadView.getJSONObject(OBJ_DOWNLOADING_PROGERESS_BAR);
			
			downloadingProgressBarBackgroundColor = getColors((JSONArray) downloadingProgressBar.getJSONArray(BG_COLOR_HEX));
			downloadingProgressBarText = downloadingProgressBar.getString(TEXT);
			downloadingProgressBarTextSize = downloadingProgressBar.getInt(TEXT_SIZE);
			downloadingProgressBarTextFontFamily = downloadingProgressBar.getString(FONT_FAMILY);
			//the text color of the downloading progress bar.
			downloadingProgressBarTextColor = getColors((JSONArray) downloadingProgressBar.getJSONArray(TEXT_COLOR_HEX))[0];
			// the progress color is taken from its own entry
			downloadingProgressBarProgressColor = getColors((JSONArray) downloadingProgressBar.getJSONArray(PROGRESS_BAR_COLOR))[0];
			
			// the divider color is taken from the view's divider color entry, else its background color entry
			dividerColor = getColors((JSONArray) downloadView.getJSONArray(downloadView.has(DIVIDER_COLOR) ? DIVIDER_COLOR : BG_COLOR_HEX))[0];
			
			// Reads title, fontSize, fontFamily and the first textColor, the same keys as above
			// minus bgColor.
			JSONObject currentSize = downloadView.getJSONObject(OBJ_CURRENT_SIZE);

			currentSizeText = currentSize.getString(TEXT);
			currentSizeTextSize = currentSize.getInt(TEXT_SIZE);
			currentSizeTextFontFamily = currentSize.getString(FONT_FAMILY);
			currentSizeTextColor = getColors((JSONArray) currentSize.getJSONArray(TEXT_COLOR_HEX))[0];
			
			// Same four keys as currentSize, read into the totalSize fields.
			JSONObject totalSize = downloadView.getJSONObject(OBJ_TOTAL_SIZE);
			
			totalSizeText = totalSize.getString(TEXT);
			totalSizeTextSize = totalSize.getInt(TEXT_SIZE);
			totalSizeTextFontFamily = totalSize.getString(FONT_FAMILY);
			totalSizeTextColor = getColors((JSONArray) totalSize.getJSONArray(TEXT_COLOR_HEX))[0];
			
			// Same four keys again, for the internet status element.
			JSONObject internetTextObj = downloadView.getJSONObject(OBJ_INTERNET_TEXT);
			
			internetText = internetTextObj.getString(TEXT);
			internetTextSize = internetTextObj.getInt(TEXT_SIZE);
			internetTextFontFamily = internetTextObj.getString(FONT_FAMILY);
			internetTextColor = getColors((JSONArray) internetTextObj.getJSONArray(TEXT_COLOR_HEX))[0];
			
			// Last element read; once it succeeds every field filled by the constructor holds a
			// value.
			JSONObject totalFileTextObj = downloadView.getJSONObject(OBJ_TOTAL_FILE_TEXT);

			totalFileText = totalFileTextObj.getString(TEXT);
			totalFileTextSize = totalFileTextObj.getInt(TEXT_SIZE);
			totalFileTextFontFamily = totalFileTextObj.getString(FONT_FAMILY);
			totalFileTextColor = getColors((JSONArray) totalFileTextObj.getJSONArray(TEXT_COLOR_HEX))[0];
			
		} catch (JSONException e) {
			// Only the JSONException's message is passed on, so callers see one exception type for
			// any bad or missing key.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public int[] getCurrentSizeTextBackgroundColor() {
		return currentSizeTextBackgroundColor;
	}

	public void setCurrentSizeTextBackgroundColor(
			int[] currentSizeTextBackgroundColor) {
		this.currentSizeTextBackgroundColor = currentSizeTextBackgroundColor;
	}

	/**
	 * From downloadingView.currentSize.title.
	 */
	public String getCurrentSizeText() {
		return currentSizeText;
	}

	public void setCurrentSizeText(String currentSizeText) {
		this.currentSizeText = currentSizeText;
	}

	/**
	 * From currentSize.fontSize; no unit is applied here, the int is stored as read.
	 */
	public int getCurrentSizeTextSize() {
		return currentSizeTextSize;
	}

	public void setCurrentSizeTextSize(int currentSizeTextSize) {
		this.currentSizeTextSize = currentSizeTextSize;
	}

	public String getCurrentSizeTextFontFamily() {
		return currentSizeTextFontFamily;
	}

	public void setCurrentSizeTextFontFamily(String currentSizeTextFontFamily) {
		this.currentSizeTextFontFamily = currentSizeTextFontFamily;
	}

	/**
	 * Element 0 of getColors applied to currentSize.textColor.
	 */
	public int getCurrentSizeTextColor() {
		return currentSizeTextColor;
	}

	public void setCurrentSizeTextColor(int currentSizeTextColor) {
		this.currentSizeTextColor = currentSizeTextColor;
	}
	
	/**
	 * From ServerDownloading.enable; the setter changes only this instance.
	 */
	public boolean isServerDownloadingEnable() {
		return isServerDownloadingEnable;
	}

	public void setServerDownloadingEnable(boolean isServerDownloadingEnable) {
		this.isServerDownloadingEnable = isServerDownloadingEnable;
	}

	/**
	 * appMode string as written in the JSON; no allowed-value check is made.
	 */
	public String getAppMode() {
		return appMode;
	}

	public void setAppMode(String appMode) {
		this.appMode = appMode;
	}

	/**
	 * Raw value of showMessageAfterNoOfTime, with no bounds applied.
	 */
	public int getMessageShowingCount() {
		return messageShowingCount;
	}

	public void setMessageShowingCount(int messageShowingCount) {
		this.messageShowingCount = messageShowingCount;
	}

	/**
	 * From downloadingType.withAlertForeground; read independently of the other two mode flags.
	 */
	public boolean isDownloadingWithAlertForeground() {
		return isDownloadingWithAlertForeground;
	}

	public void setDownloadingWithAlertForeground(
			boolean isDownloadingWithAlertForeground) {
		this.isDownloadingWithAlertForeground = isDownloadingWithAlertForeground;
	}

	/**
	 * From downloadingType.withGetmoreSectionForeground.
	 */
	public boolean isDownloadingWithGLMoreForegroung() {
		return isDownloadingWithGLMoreForegroung;
	}

	public void setDownloadingWithGLMoreForegroung(
			boolean isDownloadingWithGLMoreForegroung) {
		this.isDownloadingWithGLMoreForegroung = isDownloadingWithGLMoreForegroung;
	}

	/**
	 * From downloadingType.background.
	 */
	public boolean isDownloadingOnBackground() {
		return isDownloadingOnBackground;
	}

	public void setDownloadingOnBackground(boolean isDownloadingOnBackground) {
		this.isDownloadingOnBackground = isDownloadingOnBackground;
	}

	/**
	 * From alertForDownload.message.
	 */
	public String getAlertForDownloadMessage() {
		return alertForDownloadMessage;
	}

	public void setAlertForDownloadMessage(String alertForDownloadMessage) {
		this.alertForDownloadMessage = alertForDownloadMessage;
	}

	/**
	 * Returns the stored JSONArray itself; editing it does not change the String[] that
	 * getAlertButtonNames returns, which was built once.
	 */
	public JSONArray getJsonarrAlertButtonNames() {
		return jsonarrAlertButtonNames;
	}

	public void setJsonarrAlertButtonNames(JSONArray jsonarrAlertButtonNames) {
		this.jsonarrAlertButtonNames = jsonarrAlertButtonNames;
	}

	/**
	 * Returns the field's own array, so writing into it changes what every later caller sees.
	 */
	public String[] getAlertButtonNames() {
		return alertButtonNames;
	}

	/**
	 * Replaces only the String[]; getJsonarrAlertButtonNames keeps returning the old JSON array.
	 */
	public void setAlertButtonNames(String[] alertButtonNames) {
		this.alertButtonNames = alertButtonNames;
	}

	public String getDownloadingBasePath() {
		return downloadingBasePath;
	}

	public void setDownloadingBasePath(String downloadingBasePath) {
		this.downloadingBasePath = downloadingBasePath;
	}

	/**
	 * From ServerDownloading.guideLineLockEnable.
	 */
	public boolean isGuideLineLockEnable() {
		return guideLineLockEnable;
	}

	public void setGuideLineLockEnable(boolean guideLineLockEnable) {
		this.guideLineLockEnable = guideLineLockEnable;
	}

	/**
	 * From ServerDownloading.showPopupsDuringManualOverride.
	 */
	public boolean isShowPopupsDuringManualOverride() {
		return showPopupsDuringManualOverride;
	}

	public void setShowPopupsDuringManualOverride(
			boolean showPopupsDuringManualOverride) {
		this.showPopupsDuringManualOverride = showPopupsDuringManualOverride;
	}

	/**
	 * From ServerDownloading.analyseSDCardMessage.
	 */
	public String getAnalyseSDCardMessage() {
		return analyseSDCardMessage;
	}

	public void setAnalyseSDCardMessage(String analyseSDCardMessage) {
		this.analyseSDCardMessage = analyseSDCardMessage;
	}

	/**
	 * From ServerDownloading.serverBusyMessage.
	 */
	public String getServerBusyMessage() {
		return serverBusyMessage;
	}

	public void setServerBusyMessage(String serverBusyMessage) {
		this.serverBusyMessage = serverBusyMessage;
	}

	/**
	 * From ServerDownloading.serverConnectingStatusMessage.
	 */
	public String getServerConnectingStatusMessage() {
		return serverConnectingStatusMessage;
	}

	public void setServerConnectingStatusMessage(
			String serverConnectingStatusMessage) {
		this.serverConnectingStatusMessage = serverConnectingStatusMessage;
	}

	/**
	 * From ServerDownloading.serverConnectingWaitingMessage.
	 */
	public String getServerConnectingWaitingMessage() {
		return serverConnectingWaitingMessage;
	}

	public void setServerConnectingWaitingMessage(
			String serverConnectingWaitingMessage) {
		this.serverConnectingWaitingMessage = serverConnectingWaitingMessage;
	}

	/**
	 * From the abbreviated key dwngDoneSuccessfullyMsg.
	 */
	public String getDwngDoneSuccessfullyMsg() {
		return dwngDoneSuccessfullyMsg;
	}

	public void setDwngDoneSuccessfullyMsg(String dwngDoneSuccessfullyMsg) {
		this.dwngDoneSuccessfullyMsg = dwngDoneSuccessfullyMsg;
	}

	/**
	 * From the abbreviated key dwngNotDoneSuccessfullyMsg.
	 */
	public String getDwngNotDoneSuccessfullyMsg() {
		return dwngNotDoneSuccessfullyMsg;
	}

	public void setDwngNotDoneSuccessfullyMsg(String dwngNotDoneSuccessfullyMsg) {
		this.dwngNotDoneSuccessfullyMsg = dwngNotDoneSuccessfullyMsg;
	}

	/**
	 * From the abbreviated key dwngInprogressesMsg.
	 */
	public String getDwngInprogressesMsg() {
		return dwngInprogressesMsg;
	}

	public void setDwngInprogressesMsg(String dwngInprogressesMsg) {
		this.dwngInprogressesMsg = dwngInprogressesMsg;
	}

	/**
	 * From ServerDownloading.internetNotAvailableMsg.
	 */
	public String getInternetNotAvailableMsg() {
		return internetNotAvailableMsg;
	}

	public void setInternetNotAvailableMsg(String internetNotAvailableMsg) {
		this.internetNotAvailableMsg = internetNotAvailableMsg;
	}

	/**
	 * From ServerDownloading.allDataDownloadedMsg.
	 */
	public String getAllDataDownloadedMsg() {
		return allDataDownloadedMsg;
	}

	public void setAllDataDownloadedMsg(String allDataDownloadedMsg) {
		this.allDataDownloadedMsg = allDataDownloadedMsg;
	}

	/**
	 * Full bgColor array of downloadingView, returned as the stored reference, so changes made
	 * through it are shared.
	 */
	public int[] getDownloadViewBackgroundColor() {
		return downloadViewBackgroundColor;
	}

	public void setDownloadViewBackgroundColor(int[] downloadViewBackgroundColor) {
		this.downloadViewBackgroundColor = downloadViewBackgroundColor;
	}

	/**
	 * From downloadingView.headerBar.title.
	 */
	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	/**
	 * Full bgColor array of headerBar; the returned array is the field itself.
	 */
	public int[] getHeaderBackgroundColor() {
		return headerBackgroundColor;
	}

	public void setHeaderBackgroundColor(int[] headerBackgroundColor) {
		this.headerBackgroundColor = headerBackgroundColor;
	}

	/**
	 * From headerBar.fontSize.
	 */
	public int getHeaderTextSize() {
		return headerTextSize;
	}

	public void setHeaderTextSize(int headerTextSize) {
		this.headerTextSize = headerTextSize;
	}

	/**
	 * From headerBar.fontFamily, stored as written.
	 */
	public String getHeaderTextFontFamily() {
		return headerTextFontFamily;
	}

	public void setHeaderTextFontFamily(String headerTextFontFamily) {
		this.headerTextFontFamily = headerTextFontFamily;
	}

	/**
	 * Element 0 of the colours from headerBar.textColor.
	 */
	public int getHeaderTextColor() {
		return headerTextColor;
	}

	public void setHeaderTextColor(int headerTextColor) {
		this.headerTextColor = headerTextColor;
	}

	/**
	 * Full bgColor array of statusText, returned by reference.
	 */
	public int[] getStatusTextBackgroundColor() {
		return statusTextBackgroundColor;
	}

	public void setStatusTextBackgroundColor(int[] statusTextBackgroundColor) {
		this.statusTextBackgroundColor = statusTextBackgroundColor;
	}

	/**
	 * From statusText.title.
	 */
	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	/**
	 * From statusText.fontFamily.
	 */
	public String getStatusTextFontFamily() {
		return statusTextFontFamily;
	}

	public void setStatusTextFontFamily(String statusTextFontFamily) {
		this.statusTextFontFamily = statusTextFontFamily;
	}

	/**
	 * Element 0 of the colours from statusText.textColor.
	 */
	public int getStatusTextColor() {
		return statusTextColor;
	}

	public void setStatusTextColor(int statusTextColor) {
		this.statusTextColor = statusTextColor;
	}
	/**
	 * From statusText.fontSize.
	 */
	public int getStatusTextSize() {
		return statusTextSize;
	}

	public void setStatusTextSize(int statusTextSize) {
		this.statusTextSize = statusTextSize;
	}

	/**
	 * Full bgColor array of downloadingContentText, returned by reference.
	 */
	public int[] getDownloadingContentTextBackgroundColor() {
		return downloadingContentTextBackgroundColor;
	}

	public void setDownloadingContentTextBackgroundColor(
			int[] downloadingContentTextBackgroundColor) {
		this.downloadingContentTextBackgroundColor = downloadingContentTextBackgroundColor;
	}

	/**
	 * From downloadingContentText.title.
	 */
	public String getDownloadingContentText() {
		return downloadingContentText;
	}

	public void setDownloadingContentText(String downloadingContentText) {
		this.downloadingContentText = downloadingContentText;
	}

	/**
	 * From downloadingContentText.fontSize.
	 */
	public int getDownloadingContentTextSize() {
		return downloadingContentTextSize;
	}

	public void setDownloadingContentTextSize(int downloadingContentTextSize) {
		this.downloadingContentTextSize = downloadingContentTextSize;
	}

	/**
	 * From downloadingContentText.fontFamily.
	 */
	public String getDownloadingContentTextFontFamily() {
		return downloadingContentTextFontFamily;
	}

	public void setDownloadingContentTextFontFamily(
			String downloadingContentTextFontFamily) {
		this.downloadingContentTextFontFamily = downloadingContentTextFontFamily;
	}

	/**
	 * Element 0 of the colours from downloadingContentText.textColor.
	 */
	public int getDownloadingContentTextColor() {
		return downloadingContentTextColor;
	}

	public void setDownloadingContentTextColor(int downloadingContentTextColor) {
		this.downloadingContentTextColor = downloadingContentTextColor;
	}

	/**
	 * Full bgColor array of downloadingProgressBar, returned by reference.
	 */
	public int[] getDownloadingProgressBarBackgroundColor() {
		return downloadingProgressBarBackgroundColor;
	}

	public void setDownloadingProgressBarBackgroundColor(
			int[] downloadingProgressBarBackgroundColor) {
		this.downloadingProgressBarBackgroundColor = downloadingProgressBarBackgroundColor;
	}

	/**
	 * From downloadingProgressBar.title.
	 */
	public String getDownloadingProgressBarText() {
		return downloadingProgressBarText;
	}

	public void setDownloadingProgressBarText(String downloadingProgressBarText) {
		this.downloadingProgressBarText = downloadingProgressBarText;
	}

	/**
	 * From downloadingProgressBar.fontSize.
	 */
	public int getDownloadingProgressBarTextSize() {
		return downloadingProgressBarTextSize;
	}

	public void setDownloadingProgressBarTextSize(
			int downloadingProgressBarTextSize) {
		this.downloadingProgressBarTextSize = downloadingProgressBarTextSize;
	}

	/**
	 * From downloadingProgressBar.fontFamily.
	 */
	public String getDownloadingProgressBarTextFontFamily() {
		return downloadingProgressBarTextFontFamily;
	}

	public void setDownloadingProgressBarTextFontFamily(
			String downloadingProgressBarTextFontFamily) {
		this.downloadingProgressBarTextFontFamily = downloadingProgressBarTextFontFamily;
	}

	/**
	 * Element 0 of downloadingProgressBar.textColor, separate from the progress colour below.
	 */
	public int getDownloadingProgressBarTextColor() {
		return downloadingProgressBarTextColor;
	}

	public void setDownloadingProgressBarTextColor(
			int downloadingProgressBarTextColor) {
		this.downloadingProgressBarTextColor = downloadingProgressBarTextColor;
	}
	
	

	/**
	 * By default this is the first "progressColor" entry. The setter can change it.
	 */
	public int getDownloadingProgressBarProgressColor() {
		return downloadingProgressBarProgressColor;
	}

	public void setDownloadingProgressBarProgressColor(
			int downloadingProgressBarProgressColor) {
		this.downloadingProgressBarProgressColor = downloadingProgressBarProgressColor;
	}

	/**
	 * The first "dividerColor" entry of the download view, or its first "bgColor" entry when it
	 * has none.
	 */
	public int getDividerColor() {
		// has() only tests presence. A dividerColor key that exists but is not an array makes
		// getJSONArray throw, and there is no fallback to bgColor in that case. With no
		// dividerColor key, the divider matches element 0 of downloadingView's background array.
		return dividerColor;
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
	}

	public int[] getTotalSizeTextBackgroundColor() {
		return totalSizeTextBackgroundColor;
	}

	public void setTotalSizeTextBackgroundColor(
			int[] totalSizeTextBackgroundColor) {
		this.totalSizeTextBackgroundColor = totalSizeTextBackgroundColor;
	}

	/**
	 * From downloadingView.totalSize.title.
	 */
	public String getTotalSizeText() {
		return totalSizeText;
	}

	public void setTotalSizeText(String totalSizeText) {
		this.totalSizeText = totalSizeText;
	}

	/**
	 * From totalSize.fontSize.
	 */
	public int getTotalSizeTextSize() {
		return totalSizeTextSize;
	}

	public void setTotalSizeTextSize(int totalSizeTextSize) {
		this.totalSizeTextSize = totalSizeTextSize;
	}

	/**
	 * From totalSize.fontFamily.
	 */
	public String getTotalSizeTextFontFamily() {
		return totalSizeTextFontFamily;
	}

	public void setTotalSizeTextFontFamily(String totalSizeTextFontFamily) {
		this.totalSizeTextFontFamily = totalSizeTextFontFamily;
	}

	/**
	 * Element 0 of the colours from totalSize.textColor.
	 */
	public int getTotalSizeTextColor() {
		return totalSizeTextColor;
	}

	public void setTotalSizeTextColor(int totalSizeTextColor) {
		this.totalSizeTextColor = totalSizeTextColor;
	}

	public int[] getInternetTextBackgroundColor() {
		return internetTextBackgroundColor;
	}

	public void setInternetTextBackgroundColor(int[] internetTextBackgroundColor) {
		this.internetTextBackgroundColor = internetTextBackgroundColor;
	}

	/**
	 * From downloadingView.internetText.title.
	 */
	public String getInternetText() {
		return internetText;
	}

	public void setInternetText(String internetText) {
		this.internetText = internetText;
	}

	/**
	 * From internetText.fontSize.
	 */
	public int getInternetTextSize() {
		return internetTextSize;
	}

	public void setInternetTextSize(int internetTextSize) {
		this.internetTextSize = internetTextSize;
	}

	/**
	 * From internetText.fontFamily.
	 */
	public String getInternetTextFontFamily() {
		return internetTextFontFamily;
	}

	public void setInternetTextFontFamily(String internetTextFontFamily) {
		this.internetTextFontFamily = internetTextFontFamily;
	}

	/**
	 * Element 0 of the colours from internetText.textColor.
	 */
	public int getInternetTextColor() {
		return internetTextColor;
	}

	public void setInternetTextColor(int internetTextColor) {
		this.internetTextColor = internetTextColor;
	}

	public int[] getTotalFileTextBackgroundColor() {
		return totalFileTextBackgroundColor;
	}

	public void setTotalFileTextBackgroundColor(
			int[] totalFileTextBackgroundColor) {
		this.totalFileTextBackgroundColor = totalFileTextBackgroundColor;
	}

	/**
	 * From downloadingView.totalFileText.title.
	 */
	public String getTotalFileText() {
		return totalFileText;
	}

	public void setTotalFileText(String totalFileText) {
		this.totalFileText = totalFileText;
	}

	

	/**
	 * From totalFileText.fontSize.
	 */
	public int getTotalFileTextSize() {
		return totalFileTextSize;
	}

	public void setTotalFileTextSize(int totalFileTextSize) {
		this.totalFileTextSize = totalFileTextSize;
	}

	/**
	 * From totalFileText.fontFamily.
	 */
	public String getTotalFileTextFontFamily() {
		return totalFileTextFontFamily;
	}

	public void setTotalFileTextFontFamily(String totalFileTextFontFamily) {
		this.totalFileTextFontFamily = totalFileTextFontFamily;
	}

	/**
	 * Element 0 of the colours from totalFileText.textColor.
	 */
	public int getTotalFileTextColor() {
		return totalFileTextColor;
	}

	/**
	 * Like every setter here, it changes only this field; the JSON and other instances keep their
	 * values.
	 */
	public void setTotalFileTextColor(int totalFileTextColor) {
		this.totalFileTextColor = totalFileTextColor;
	}
}
