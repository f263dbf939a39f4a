/*
 * Loads the settings for a server-downloading screen from the shared behavioral configuration into
 * typed fields, all at once in the constructor. The constructor takes the "ServerDownloading"
 * object from BehavioralFileObject's instance and walks its nested objects in order: download-mode
 * flags, an alert message with its button names, user-facing status messages, and a
 * "downloadingView" object whose children supply colors, text and one TextViewBehavior per label.
 * Every key it reads is required except "dividerColor", and a JSONException from any org.json
 * lookup is turned into ResourceNotFoundOrCorruptException. After construction the object is a
 * plain holder: getters return the parsed values and setters overwrite them in memory only.
 */
package com.brimemex.appbehavior;

import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one field per configuration value and exposes each through a getter and setter. The
 * constructor is the only place that reads the configuration, so adding a setting means adding a
 * key constant, a field, a read in the constructor and its accessors.
 */
public class DownloadViewBehaviour extends Behavior {

	
	/**
	 * Keys looked up in the configuration JSON. org.json matches keys exactly and
	 * case-sensitively, so each string must match the file's spelling. Some keys are reused at
	 * several nesting levels; for example "bgColor" is read from the downloading view, its content
	 * text and its progress bar.
	 */
	public static final String ALL_DATA_DOWNLOAD_MSG = "allDataDownloadedMsg";
	public static final String DOWNLOADING_NOT_DONE_SUCCESSFULLY_MSG = "dwngNotDoneSuccessfullyMsg";
	public static final String DOWNLOADING_DONE_SUCCESSFULLY_MSG = "dwngDoneSuccessfullyMsg";
	public static final String ANALYSE_SDCARD_MSG = "analyseSDCardMessage";
	public static final String GUIDELINE_LOCK_ENABLE ="guideLineLockEnable";
	public static final String BASE_PATH = "basePath";
	public static final String WITH_GET_MORE_FOREGROUND = "withGetmoreSectionForeground";
	public static final String WITH_ALERT_FOREGROUND = "withAlertForeground";
	/**
	 * Key of the nested object that holds the three download-mode flags, which the constructor
	 * reads together.
	 */
	public static final String OBJ_DOWNLOADING_TYPE = "downloadingType";
	/**
	 * Key of the nested object that holds the alert "message" string and its "buttons" array.
	 */
	public static final String OBJ_ALERT_FOR_DOWNLOAD = "alertForDownload";
	public static final String SHOW_MSG_AFTER_NOOF_TIME = "showMessageAfterNoOfTime";
	public static final String DOWNLOADING_PROGRESS_MSG = "dwngInprogressesMsg";
	public static final String INTERNET_NOT_AVAILABLE_MSG = "internetNotAvailableMsg";
	public static final String SERVER_BUSY_MSG = "serverBusyMessage";
	public static final String SERVER_CONNECTING_STATUS_MSG = "serverConnectingStatusMessage";
	public static final String SERVER_CONNECTING_WAITING_MSG = "serverConnectingWaitingMessage";
	public static final String APP_MODE = "appMode";
	public static final String ENABLE = "enable";
	/**
	 * Top-level key: every other value in the constructor is read from inside this object or its
	 * children.
	 */
	public static final String OBJ_SERVER_DOWNLOADING_VIEW_CONTROLLER = "ServerDownloading";
	public static final String BACKGROUND = "background";
	/**
	 * Maps to "title" rather than "text"; both the content text string and the progress bar string
	 * are read under it.
	 */
	public static final String TEXT = "title";
	public static final String FONT_FAMILY = "fontFamily";
	public static final String TEXT_SIZE = "fontSize";
	public static final String TEXT_COLOR_HEX = "textColor";
	public static final String NO_GUIDELINE_DOWNLOADED_VIEW = "noGuidelinesDownloadedView";
	public static final String OBJ_NO_GUIDELINE_DOWNLOAD_LABLE = "noGuidelinesDownloadedLabel";
	public static final String MESSAGE = "message";
	public static final String OBJ_DOWNLOAD_NEW_GUIDELINE_BTN = "downloadNewGuidelinesButton";
	public static final String OBJ_ACCCESS_TOOL_BTN = "accessToolsButton";
	public static final String BUTTONS = "buttons";
	/**
	 * Key of the object that groups the visual settings; the color arrays and every
	 * TextViewBehavior are read from it or from its children.
	 */
	public static final String OBJ_DOWNLOADING_VIEW = "downloadingView";
	/**
	 * Shared key for background color arrays at three levels. It is also the fallback source for
	 * the divider color when "dividerColor" is absent.
	 */
	public static final String BG_COLOR_HEX = "bgColor";
	public static final String OBJ_HEADER_BAR = "headerBar";
	public static final String PROGRESS_BAR_COLOR = "progressColor";
	public static final String OBJ_STATUS_TEXT = "statusText";
	public static final String OBJ_DOWNLOADING_CONTENT_TEXT = "downloadingContentText";
	public static final String OBJ_DOWNLOADING_PROGERESS_BAR = "downloadingProgressBar";
	public static final String SHOW_POPPUP_DURING_MANUAL_OVERRIDE = "showPopupsDuringManualOverride";
	public static final String DIVIDER_COLOR = "dividerColor";
	public static final String OBJ_TOTAL_SIZE = "totalSize";
	public static final String OBJ_CURRENT_SIZE = "currentSize";
	public static final String OBJ_TOTAL_FILE_TEXT = "totalFileText";
	public static final String OBJ_INTERNET_TEXT = "internetText";
	public static final String CONTENT_DATA_DWINLOADED_MSG = "contentDataDownloadedMessage";
	
	// *************************************** Variables for ServerDownloading View Controller ****************//
	
	private boolean isServerDownloadingEnable;
	private String appMode;
	/**
	 * Raw integer from "showMessageAfterNoOfTime". No range check is applied, so zero or negative
	 * values are stored as given.
	 */
	private int messageShowingCount;
	/**
	 * These three flags come from "downloadingType" and are read independently. Nothing checks
	 * that only one is set, so any combination may be true.
	 */
	private boolean isDownloadingWithAlertForeground;
	private boolean isDownloadingWithGLMoreForegroung;
	private boolean isDownloadingOnBackground;
	private String alertForDownloadMessage;
	/**
	 * The raw JSON array is kept alongside its String[] form; both come from the same "buttons"
	 * entry.
	 */
	private JSONArray jsonarrAlertButtonNames;
	private String[] alertButtonNames;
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
	 * Keeps the whole "bgColor" array of the downloading view, unlike the text and progress colors
	 * below, which keep a single int.
	 */
	private int downloadViewBackgroundColor[];
	/**
	 * Built from the "headerBar" sub-object; how its fields are parsed is left to
	 * TextViewBehavior.
	 */
	private TextViewBehavior headerTextViewBehavior;
	private TextViewBehavior statusTextViewBehavior;
	private int downloadingContentTextBackgroundColor[];
	private String downloadingContentText;
	private int downloadingContentTextSize;
	private String downloadingContentTextFontFamily;
	/**
	 * Holds only the first entry of the content text's "textColor" array.
	 */
	private int downloadingContentTextColour;

	private int downloadingProgressBarBackgroundColor[];
	private String downloadingProgressBarText;
	private int downloadingProgressBarTextSize;
	private String downloadingProgressBarTextFontFamily;
	private int downloadingProgressBarTextColour;
	/**
	 * Holds only the first entry of the progress bar's "progressColor" array.
	 */
	private int downloadingProgressBarProgressColour;
	private int dividerColor;
	/**
	 * This field and the three below come from the "currentSize", "totalSize", "internetText" and
	 * "totalFileText" sub-objects of "downloadingView", not from the top-level object.
	 */
	private TextViewBehavior textViewBehavior_CurrentSize;

	private TextViewBehavior textViewBehavior_totalSize;

	private TextViewBehavior textViewBehavior_InternetText;

	private TextViewBehavior textViewBehavior_totalfileText;

	/**
	 * Reads everything up front, so a missing or mistyped key fails here rather than when a screen
	 * first asks for the value. Because the exception leaves the constructor, no half-filled
	 * instance reaches the caller.
	 */
	public DownloadViewBehaviour() throws ResourceNotFoundOrCorruptException {
		try {
			// All later lookups are relative to this object. Nested keys such as "downloadingType"
			// must therefore sit inside "ServerDownloading", not beside it.
			JSONObject jObje_ServerDownloading_VC = BehavioralFileObject
					.getInstance().getJSONObject(
							OBJ_SERVER_DOWNLOADING_VIEW_CONTROLLER);
			// org.json's getBoolean accepts a JSON boolean or the strings "true"/"false" in any
			// case. It throws JSONException for anything else, including a missing key.
			isServerDownloadingEnable = jObje_ServerDownloading_VC
					.getBoolean(ENABLE);
			appMode = jObje_ServerDownloading_VC.getString(APP_MODE);
			// getInt truncates a numeric value that has a fraction; for example, 2.7 is stored as
			// 2.
			messageShowingCount = jObje_ServerDownloading_VC
					.getInt(SHOW_MSG_AFTER_NOOF_TIME);

			// If "downloadingType" is absent, getJSONObject throws before any of the three flag
			// reads below runs.
			JSONObject jObj_Downloading_type = jObje_ServerDownloading_VC
					.getJSONObject(OBJ_DOWNLOADING_TYPE);
			isDownloadingWithAlertForeground = jObj_Downloading_type
					.getBoolean(WITH_ALERT_FOREGROUND);
			isDownloadingWithGLMoreForegroung = jObj_Downloading_type
					.getBoolean(WITH_GET_MORE_FOREGROUND);
			isDownloadingOnBackground = jObj_Downloading_type
					.getBoolean(BACKGROUND);

			JSONObject jObj_alert_for_Donwload = jObje_ServerDownloading_VC
					.getJSONObject(OBJ_ALERT_FOR_DOWNLOAD);
			alertForDownloadMessage = jObj_alert_for_Donwload
					.getString(MESSAGE);
			// The array is kept as read and also passed to getStrings, whose result becomes the
			// array that getAlertButtonNames returns.
			jsonarrAlertButtonNames = jObj_alert_for_Donwload
					.getJSONArray(BUTTONS);
			alertButtonNames = new String[jsonarrAlertButtonNames.length()];
			alertButtonNames = getStrings(jsonarrAlertButtonNames);
			downloadingBasePath = jObje_ServerDownloading_VC
					.getString(BASE_PATH);

			// The remaining flags and messages are read directly from the ServerDownloading object
			// in sequence. The first missing key stops the constructor, and none of the later
			// values are read.
			guideLineLockEnable = jObje_ServerDownloading_VC
					.getBoolean(GUIDELINE_LOCK_ENABLE);
			showPopupsDuringManualOverride = jObje_ServerDownloading_VC
					.getBoolean(SHOW_POPPUP_DURING_MANUAL_OVERRIDE);

			analyseSDCardMessage = jObje_ServerDownloading_VC
					.getString(ANALYSE_SDCARD_MSG);

			serverBusyMessage = jObje_ServerDownloading_VC
					.getString(SERVER_BUSY_MSG);
			serverConnectingStatusMessage = jObje_ServerDownloading_VC
					.getString(SERVER_CONNECTING_STATUS_MSG);
			serverConnectingWaitingMessage = jObje_ServerDownloading_VC
					.getString(SERVER_CONNECTING_WAITING_MSG);
			dwngDoneSuccessfullyMsg = jObje_ServerDownloading_VC
					.getString(DOWNLOADING_DONE_SUCCESSFULLY_MSG);
			dwngNotDoneSuccessfullyMsg = jObje_ServerDownloading_VC
					.getString(DOWNLOADING_NOT_DONE_SUCCESSFULLY_MSG);
			dwngInprogressesMsg = jObje_ServerDownloading_VC
					.getString(DOWNLOADING_PROGRESS_MSG);

			internetNotAvailableMsg = jObje_ServerDownloading_VC
					.getString(INTERNET_NOT_AVAILABLE_MSG);

			allDataDownloadedMsg = jObje_ServerDownloading_VC
					.getString(ALL_DATA_DOWNLOAD_MSG);

			JSONObject jObje_Downloading_view = jObje_ServerDownloading_VC
					.getJSONObject(OBJ_DOWNLOADING_VIEW);
			// Keeps the full color array, whereas the text and progress colors below keep only
			// index 0.
			downloadViewBackgroundColor = getColors(jObje_Downloading_view
					.getJSONArray(BG_COLOR_HEX));

			JSONObject jObj_HeaderBar = jObje_Downloading_view
					.getJSONObject(OBJ_HEADER_BAR);
			// TextViewBehavior receives the whole "headerBar" sub-object and reads its own keys
			// from it.
			headerTextViewBehavior = new TextViewBehavior(jObj_HeaderBar);

			JSONObject jObj_StatusText = jObje_Downloading_view
					.getJSONObject(OBJ_STATUS_TEXT);
			statusTextViewBehavior = new TextViewBehavior(jObj_StatusText);

			JSONObject jObj_DownloadingContentText_view = jObje_Downloading_view
					.getJSONObject(OBJ_DOWNLOADING_CONTENT_TEXT);
			// The content text block reads its background array, its string, its size, its font
			// family and its text color from "downloadingContentText".
			downloadingContentTextBackgroundColor = getColors(jObj_DownloadingContentText_view
					.getJSONArray(BG_COLOR_HEX));
			downloadingContentText = jObj_DownloadingContentText_view
					.getString(TEXT);
			downloadingContentTextSize = jObj_DownloadingContentText_view
					.getInt(TEXT_SIZE);
			downloadingContentTextFontFamily = jObj_DownloadingContentText_view
					.getString(FONT_FAMILY);
			// Reading [0] needs the "textColor" array to yield at least one entry. With an empty
			// result, the index throws ArrayIndexOutOfBoundsException, which is not a
			// JSONException and so is not converted by the catch below.
			downloadingContentTextColour = getColors(jObj_DownloadingContentText_view
					.getJSONArray(TEXT_COLOR_HEX))[0];

			JSONObject jObj_DownloadingProgressBarText_view = jObje_Downloading_view
					.getJSONObject(OBJ_DOWNLOADING_PROGERESS_BAR);
			// The progress bar block repeats the content text pattern on "downloadingProgressBar"
			// and adds a separate fill color.
			downloadingProgressBarBackgroundColor = getColors(jObj_DownloadingProgressBarText_view
					.getJSONArray(BG_COLOR_HEX));
			downloadingProgressBarText = jObj_DownloadingProgressBarText_view
					.getString(TEXT);
			downloadingProgressBarTextSize = jObj_DownloadingProgressBarText_view
					.getInt(TEXT_SIZE);
			downloadingProgressBarTextFontFamily = jObj_DownloadingProgressBarText_view
					.getString(FONT_FAMILY);
			downloadingProgressBarTextColour = getColors(jObj_DownloadingProgressBarText_view
					.getJSONArray(TEXT_COLOR_HEX))[0];
			// Applies the same first-entry rule to the fill color, read from "progressColor"
			// rather than "bgColor".
			downloadingProgressBarProgressColour = getColors(jObj_DownloadingProgressBarText_view
					.getJSONArray(PROGRESS_BAR_COLOR))[0];

			// The divider color reads the "dividerColor" array of "downloadingView"; without one it
			// takes the first entry of the view's "bgColor" array.
			dividerColor = getColors(jObje_Downloading_view
					.getJSONArray(jObje_Downloading_view.has(DIVIDER_COLOR) ? DIVIDER_COLOR : BG_COLOR_HEX))[0];

			// The four label sub-objects are read in this order, and each is required inside
			// "downloadingView".
			JSONObject jObj_CurrentSize_view = jObje_Downloading_view
					.getJSONObject(OBJ_CURRENT_SIZE);
			textViewBehavior_CurrentSize = new TextViewBehavior(jObj_CurrentSize_view);

			JSONObject jObj_TotalSize_view = jObje_Downloading_view
					.getJSONObject(OBJ_TOTAL_SIZE);
			textViewBehavior_totalSize = new TextViewBehavior(jObj_TotalSize_view);

			JSONObject jObj_InternetText_view = jObje_Downloading_view
					.getJSONObject(OBJ_INTERNET_TEXT);
			textViewBehavior_InternetText = new TextViewBehavior(jObj_InternetText_view);

			JSONObject jObj_TotalFileText_view = jObje_Downloading_view
					.getJSONObject(OBJ_TOTAL_FILE_TEXT);
			textViewBehavior_totalfileText = new TextViewBehavior(jObj_TotalFileText_view);

		} catch (JSONException e) {
			// Only the message text of the JSONException is passed on to the new exception.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public boolean isServerDownloadingEnable() {
		return isServerDownloadingEnable;
	}

	/**
	 * Setters in this class replace the in-memory value only. Nothing is written back to the
	 * configuration, and a new instance rereads the original values.
	 */
	public void setServerDownloadingEnable(boolean isServerDownloadingEnable) {
		this.isServerDownloadingEnable = isServerDownloadingEnable;
	}

	public String getAppMode() {
		return appMode;
	}

	public void setAppMode(String appMode) {
		this.appMode = appMode;
	}

	public int getMessageShowingCount() {
		return messageShowingCount;
	}

	public void setMessageShowingCount(int messageShowingCount) {
		this.messageShowingCount = messageShowingCount;
	}

	public boolean isDownloadingWithAlertForeground() {
		return isDownloadingWithAlertForeground;
	}

	public void setDownloadingWithAlertForeground(
			boolean isDownloadingWithAlertForeground) {
		this.isDownloadingWithAlertForeground = isDownloadingWithAlertForeground;
	}

	public boolean isDownloadingWithGLMoreForegroung() {
		return isDownloadingWithGLMoreForegroung;
	}

	public void setDownloadingWithGLMoreForegroung(
			boolean isDownloadingWithGLMoreForegroung) {
		this.isDownloadingWithGLMoreForegroung = isDownloadingWithGLMoreForegroung;
	}

	public boolean isDownloadingOnBackground() {
		return isDownloadingOnBackground;
	}

	public void setDownloadingOnBackground(boolean isDownloadingOnBackground) {
		this.isDownloadingOnBackground = isDownloadingOnBackground;
	}

	public String getAlertForDownloadMessage() {
		return alertForDownloadMessage;
	}

	public void setAlertForDownloadMessage(String alertForDownloadMessage) {
		this.alertForDownloadMessage = alertForDownloadMessage;
	}

	/**
	 * Returns the JSONArray read from "buttons". The two button-name setters are independent:
	 * setting one does not update the other form.
	 */
	public JSONArray getJsonarrAlertButtonNames() {
		return jsonarrAlertButtonNames;
	}

	public void setJsonarrAlertButtonNames(JSONArray jsonarrAlertButtonNames) {
		this.jsonarrAlertButtonNames = jsonarrAlertButtonNames;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to its elements show up in later
	 * calls.
	 */
	public String[] getAlertButtonNames() {
		return alertButtonNames;
	}

	public void setAlertButtonNames(String[] alertButtonNames) {
		this.alertButtonNames = alertButtonNames;
	}

	public String getDownloadingBasePath() {
		return downloadingBasePath;
	}

	public void setDownloadingBasePath(String downloadingBasePath) {
		this.downloadingBasePath = downloadingBasePath;
	}

	public boolean isGuideLineLockEnable() {
		return guideLineLockEnable;
	}

	public void setGuideLineLockEnable(boolean guideLineLockEnable) {
		this.guideLineLockEnable = guideLineLockEnable;
	}

	public boolean isShowPopupsDuringManualOverride() {
		return showPopupsDuringManualOverride;
	}

	public void setShowPopupsDuringManualOverride(
			boolean showPopupsDuringManualOverride) {
		this.showPopupsDuringManualOverride = showPopupsDuringManualOverride;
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

	public String getServerConnectingStatusMessage() {
		return serverConnectingStatusMessage;
	}

	public void setServerConnectingStatusMessage(
			String serverConnectingStatusMessage) {
		this.serverConnectingStatusMessage = serverConnectingStatusMessage;
	}

	public String getServerConnectingWaitingMessage() {
		return serverConnectingWaitingMessage;
	}

	public void setServerConnectingWaitingMessage(
			String serverConnectingWaitingMessage) {
		this.serverConnectingWaitingMessage = serverConnectingWaitingMessage;
	}

	public String getDwngDoneSuccessfullyMsg() {
		return dwngDoneSuccessfullyMsg;
	}

	public void setDwngDoneSuccessfullyMsg(String dwngDoneSuccessfullyMsg) {
		this.dwngDoneSuccessfullyMsg = dwngDoneSuccessfullyMsg;
	}

	public String getDwngNotDoneSuccessfullyMsg() {
		return dwngNotDoneSuccessfullyMsg;
	}

	public void setDwngNotDoneSuccessfullyMsg(String dwngNotDoneSuccessfullyMsg) {
		this.dwngNotDoneSuccessfullyMsg = dwngNotDoneSuccessfullyMsg;
	}

	public String getDwngInprogressesMsg() {
		return dwngInprogressesMsg;
	}

	public void setDwngInprogressesMsg(String dwngInprogressesMsg) {
		this.dwngInprogressesMsg = dwngInprogressesMsg;
	}

	public String getInternetNotAvailableMsg() {
		return internetNotAvailableMsg;
	}

	public void setInternetNotAvailableMsg(String internetNotAvailableMsg) {
		this.internetNotAvailableMsg = internetNotAvailableMsg;
	}

	public String getAllDataDownloadedMsg() {
		return allDataDownloadedMsg;
	}

	public void setAllDataDownloadedMsg(String allDataDownloadedMsg) {
		this.allDataDownloadedMsg = allDataDownloadedMsg;
	}

	/**
	 * Returns the stored int[] itself rather than a copy; changing its entries changes what every
	 * later caller sees.
	 */
	public int[] getDownloadViewBackgroundColor() {
		return downloadViewBackgroundColor;
	}

	public void setDownloadViewBackgroundColor(int[] downloadViewBackgroundColor) {
		this.downloadViewBackgroundColor = downloadViewBackgroundColor;
	}

	public int[] getDownloadingContentTextBackgroundColor() {
		return downloadingContentTextBackgroundColor;
	}

	public void setDownloadingContentTextBackgroundColor(
			int[] downloadingContentTextBackgroundColor) {
		this.downloadingContentTextBackgroundColor = downloadingContentTextBackgroundColor;
	}

	public String getDownloadingContentText() {
		return downloadingContentText;
	}

	public void setDownloadingContentText(String downloadingContentText) {
		this.downloadingContentText = downloadingContentText;
	}

	public int getDownloadingContentTextSize() {
		return downloadingContentTextSize;
	}

	public void setDownloadingContentTextSize(int downloadingContentTextSize) {
		this.downloadingContentTextSize = downloadingContentTextSize;
	}

	public String getDownloadingContentTextFontFamily() {
		return downloadingContentTextFontFamily;
	}

	public void setDownloadingContentTextFontFamily(
			String downloadingContentTextFontFamily) {
		this.downloadingContentTextFontFamily = downloadingContentTextFontFamily;
	}

	/**
	 * The accessor names use "Color" while the field is spelled "Colour"; both refer to the single
	 * first-entry text color.
	 */
	public int getDownloadingContentTextColor() {
		return downloadingContentTextColour;
	}

	public void setDownloadingContentTextColor(
			int downloadingContentTextColour) {
		this.downloadingContentTextColour = downloadingContentTextColour;
	}

	public int[] getDownloadingProgressBarBackgroundColor() {
		return downloadingProgressBarBackgroundColor;
	}

	public void setDownloadingProgressBarBackgroundColor(
			int[] downloadingProgressBarBackgroundColor) {
		this.downloadingProgressBarBackgroundColor = downloadingProgressBarBackgroundColor;
	}

	public String getDownloadingProgressBarText() {
		return downloadingProgressBarText;
	}

	public void setDownloadingProgressBarText(String downloadingProgressBarText) {
		this.downloadingProgressBarText = downloadingProgressBarText;
	}

	public int getDownloadingProgressBarTextSize() {
		return downloadingProgressBarTextSize;
	}

	public void setDownloadingProgressBarTextSize(
			int downloadingProgressBarTextSize) {
		this.downloadingProgressBarTextSize = downloadingProgressBarTextSize;
	}

	public String getDownloadingProgressBarTextFontFamily() {
		return downloadingProgressBarTextFontFamily;
	}

	public void setDownloadingProgressBarTextFontFamily(
			String downloadingProgressBarTextFontFamily) {
		this.downloadingProgressBarTextFontFamily = downloadingProgressBarTextFontFamily;
	}

	public int getDownloadingProgressBarTextColor() {
		return downloadingProgressBarTextColour;
	}

	public void setDownloadingProgressBarTextColor(
			int downloadingProgressBarTextColour) {
		this.downloadingProgressBarTextColour = downloadingProgressBarTextColour;
	}

	/**
	 * Returns the first entry of "progressColor", which is separate from the bar's background and
	 * text colors.
	 */
	public int getDownloadingProgressBarProgressColor() {
		return downloadingProgressBarProgressColour;
	}

	public void setDownloadingProgressBarProgressColor(
			int downloadingProgressBarProgressColour) {
		this.downloadingProgressBarProgressColour = downloadingProgressBarProgressColour;
	}

	/**
	 * Holds the first entry of the downloading view's divider color array, or of its background
	 * color array when it has no divider color.
	 */
	public int getDividerColor() {
		return dividerColor;
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
	}

	/**
	 * Returns the instance built from "currentSize". Every caller gets the same object, so changes
	 * made through it are shared.
	 */
	public TextViewBehavior getCurrentSizeTextBehavior() {
		return textViewBehavior_CurrentSize;
	}

	public void setCurrentSizeTextBehavior(
			TextViewBehavior textViewBehavior_currentSize) {
		this.textViewBehavior_CurrentSize = textViewBehavior_currentSize;
	}

	/**
	 * Returns the instance built from "totalSize", shared in the same way as the current-size one.
	 */
	public TextViewBehavior getTotalSizeTextBehavior() {
		return textViewBehavior_totalSize;
	}

	public void setTotalSizeTextBehavior(TextViewBehavior textViewBehavior_totalSize) {
		this.textViewBehavior_totalSize = textViewBehavior_totalSize;
	}

	/**
	 * Returns the instance built from "internetText" under "downloadingView".
	 */
	public TextViewBehavior getInternetTextBehavior() {
		return textViewBehavior_InternetText;
	}

	public void setInternetTextBehavior(
			TextViewBehavior textViewBehavior_InternetText) {
		this.textViewBehavior_InternetText = textViewBehavior_InternetText;
	}

	/**
	 * Returns the instance built from "totalFileText" under "downloadingView".
	 */
	public TextViewBehavior getTotalFileTextBehavior() {
		return textViewBehavior_totalfileText;
	}

	public void setTotalFileTextBehavior(TextViewBehavior textViewBehavior_totalfileText) {
		this.textViewBehavior_totalfileText = textViewBehavior_totalfileText;
	}

	/**
	 * Returns the instance built from "statusText", the second sub-object the constructor reads
	 * after "headerBar".
	 */
	public TextViewBehavior getStatusTextBehavior() {
		return statusTextViewBehavior;
	}

	public void setStatusTextBehavior(TextViewBehavior statusTextViewBehavior) {
		this.statusTextViewBehavior = statusTextViewBehavior;
	}

	/**
	 * Returns the instance built from "headerBar", the first TextViewBehavior the constructor
	 * creates.
	 */
	public TextViewBehavior getHeaderTextBehavior() {
		return headerTextViewBehavior;
	}

	/**
	 * Replacing the header instance affects only later getHeaderTextBehavior calls; a screen that
	 * already holds the old instance keeps using it.
	 */
	public void setHeaderTextBehavior(TextViewBehavior headerTextViewBehavior) {
		this.headerTextViewBehavior = headerTextViewBehavior;
	}
	
}
