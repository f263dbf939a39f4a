/*
 * Loads the settings screen's styles, texts and flags from the "SettingView" object of the shared
 * BehavioralFileObject and keeps them in one lazily created instance. The private constructor
 * reads one JSON section after another (primary colours, sub-view order, backup, language, font,
 * analytics and content update) and turns each into ViewBehavior, TextViewBehavior, ButtonBehavior
 * or SwitchBehavior objects plus plain strings and booleans. Any JSONException aborts the whole
 * build, and getInstance rethrows it as a RuntimeException. After construction the class only
 * holds values: callers read or replace them through getters and setters, and reset drops the
 * instance so the next getInstance parses the file again.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.tablet_view.AppViewType;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.DrawerListItemBehavior;
import com.brimemex.viewBehavior.SwitchBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends HeaderBehavior, whose constructor receives the same file object and SETTING_CONTROLLER
 * key; the inherited removeNavigationHomeBackObjects is called from the constructor here in tablet
 * mode.
 */
public class SettingBehaviour extends HeaderBehavior {

	/**
	 * Key of the section that supplies primaryColorEnable plus the heading and sub-heading styles;
	 * the constant name is spelled as it stands and is used only for that lookup.
	 */
	public static final String VIEW_PRIMATY_COLOR = "viewPrimaryColor";
	/**
	 * Keys of the section objects inside SettingView; the constructor reads each with
	 * getJSONObject, so a missing section throws JSONException and no instance is created.
	 */
	public static final String BACKUP_VIEW = "backupView";
	public static final String LANGUAGE_VIEW = "languageView";
	public static final String GOOGLE_ANALYTICS_VIEW = "analyticsView";
	public static final String CONTENT_UPDATE_VIEW = "contentUpdateView";
	/**
	 * Key inside the analytics section whose required string is stored in AnalyticsTrackingId.
	 */
	public static final String GOOGLE_ANALYTICS_VIEW_GAI_TRACKING_ID = "GAItrackingId";
	public static final String FONT_FEATURE = "fontView";
	/**
	 * Key of the whole settings object, passed to the superclass and used again for the lookup at
	 * the start of the constructor.
	 */
	public static final String SETTING_CONTROLLER = "SettingView";
	/**
	 * Key in the language section for the button style read into languageButtonBehavior; the key
	 * string is used exactly as written here and must match the JSON.
	 */
	public static final String LANGUAGE_BUTTON       = "lanagueButton";
	public static final String TEXT_COLOR = "textColor";
	public static final String BG_COLOR = "bgColor";
	/**
	 * Optional key present in the backup, font, analytics and content update sections; when a
	 * section lacks it, that section's tracking flag keeps its default false and its event name
	 * and log titles stay null.
	 */
	public static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
	/**
	 * Key in the backup section whose value is stored in backUpFolder, not in any of the file name
	 * fields.
	 */
	public static final String ICLOUD_FILE_NAME = "iCloudFileName";

	/**
	 * Built by the first getInstance call and cleared by reset; every getInstance call in between
	 * returns this same object.
	 */
	private static SettingBehaviour instance = null;
	/**
	 * The constructor never fills this array, so it stays null until setFachInfoListItemBehavior
	 * is called.
	 */
	private DrawerListItemBehavior fachInfoListItemBehavior[];
	/*
	 * Below variables used in general settings
	 */
	private Context context;
	/**
	 * Key of the array that fixes the order of the settings sub-views; its entries are copied into
	 * viewSequenceList in the same order.
	 */
	public static final String SUB_VIEW_SEQUENCE_LIST = "subViewsList";
	/**
	 * Keys read from the content update section: NETWORK_SELECTION_SWITCH for
	 * networkSelectionSwitch, SUB_HEADING inside the primary colour section for the sub-heading
	 * style.
	 */
	public static final String NETWORK_SELECTION_SWITCH = "networkSelectionSwitch";
	public static final String SUB_HEADING = "subHeading";

	/**
	 * Built by BackgroundViewHandler.init from the whole settings object, before any section is
	 * read.
	 */
	private CustomViewBehavior backgroundImage;
	/**
	 * Read with getBoolean, so the enable key is required in the primary colour section and must
	 * hold a JSON boolean.
	 */
	private boolean primaryColorEnable;
	private TextViewBehavior primaryHeadingBehavior;
	private TextViewBehavior primarySubHeadingBehavior;
	/**
	 * Mutable list returned by reference from getViewSequenceList, so a caller that changes it
	 * changes the order seen by every later caller.
	 */
	private ArrayList<String> viewSequenceList;
	/*
	 * Below variables used for iCloud backup and recovery
	 */

	public static final String BACKUP_FAILED = "ic_BackUpFail";
	/**
	 * This key and BACKUP_FAILED above name strings in the backup section; their values become
	 * backupSuccessText and backupFailedText, and both must be present.
	 */
	public static final String BACKUP_SUCCESSFULL = "ic_BackupSuccessful";
	/**
	 * Four required strings from the backup section: folder, new file name, and the old folder and
	 * file names.
	 */
	private String backUpFolder;
	private String newBackupFileName;
	private String oldBackUpFolderName;
	private String oldBackUpFileName;
	/**
	 * Container style for the backup block: required background colours, optional stroke colours
	 * and widths.
	 */
	private ViewBehavior backupBlockBehavior;
	private TextViewBehavior backupMainHeadingTextView;
	private SwitchBehavior backupSwitchBehavior;
	private ButtonBehavior backupManualButton;
	private TextViewBehavior backupSubHeadingTextView;
	private TextViewBehavior backupDescriptionText;
	private TextViewBehavior lastBackupTextBehavior;
	/**
	 * Plain texts from the backup section, returned by the getters and replaceable through the
	 * setters.
	 */
	private String backupSuccessText;
	private String backupFailedText;
	/**
	 * True only when the backup section has an event object whose enable value is true; the three
	 * strings below are then required, otherwise they stay null.
	 */
	private boolean isEnableBackupSwitchEventTracking;
	private String backupSwitchEventName;
	private String backupSwitchButtonAnalyticsLog;
	private String manualBackupButtonAnalyticsLog;
	/**
	 * Key of the style for the last backup text; the key string is used exactly as written.
	 */
	public static final String LAST_BACKUP_TEXT = "lastBakcupText";

	/**
	 * Keys for the backup switch, manual button, auto backup sub-heading and info text; the switch
	 * and button objects must also carry googleLogTitle when backup tracking is enabled.
	 */
	public static final String AUTO_BACKUP_SWITCH = "autoBackupSwitch";
	public static final String MANUAL_BACKUP_BUTTON = "manuallyBackupButton";
	public static final String AUTO_BACKUP_VIEW = "autoBackupView";
	public static final String BACKUP_INFO_TEXT = "backupInfoText";

	/*
	 * Below variables used for language selection
	 */
	private ViewBehavior languageBlockBehavior;
	/**
	 * Heading and button styles of the language block, read from the language section after the
	 * backup section.
	 */
	private TextViewBehavior languageMainHeadingTextView;
	private ButtonBehavior languageButtonBehavior;

	/*
	 * Below variables used for font feature
	 */

	private ViewBehavior fontViewBlock;
	/**
	 * Shared styles for a selected and a deselected font size button; the constructor forces a
	 * border radius of 10 on both after reading them.
	 */
	private ButtonBehavior fontViewSelectedButtonProperties;
	private ButtonBehavior fontViewDeSelectedButtonProperties;
	private TextViewBehavior fontViewMainHeadingTextView;
	/**
	 * One button style for each font size; each must carry googleLogTitle when font tracking is
	 * enabled.
	 */
	private ButtonBehavior fontViewSmallButtonButton;
	private ButtonBehavior fontViewMediumButtonButton;
	private ButtonBehavior fontViewLargeButtonButton;
	/**
	 * Set from the font section's event object; when true, fontEventName and the three log titles
	 * are filled, otherwise they stay null.
	 */
	private boolean isEnableFontEventTracking;
	private String fontEventName;
	private String smallButtonAnalyticsLog;
	private String mediamButtonAnalyticsLog;
	private String largeButtonAnalyticsLog;
	/**
	 * Keys of the three font size button objects in the font section.
	 */
	public static final String SMALL_BUTTON_TEXT = "smallButton";
	public static final String MEDIUM_BUTTON_TEXT = "mediumButton";
	public static final String LARGE_BUTTON_TEXT = "largeButton";
	/**
	 * Keys of the selected and deselected style objects; the key strings are used exactly as
	 * written.
	 */
	public static final String SELECTED_BUTTON_PROPERTIES = "selectedButtonProperites";
	public static final String DESELECTED_BUTTON_PROPERTIES = "deSelectedButtonProperites";



	/**
	 * Heading key reused in every section and in the primary colour object; each lookup is
	 * required.
	 */
	public static final String HEADING = "heading";
	/*
	 * Below variables used for Google Analytics 
	 */
	private ViewBehavior analyticsViewBlock;
	/**
	 * Styles of the analytics block: heading, active-view sub-heading, activation switch and info
	 * text.
	 */
	private TextViewBehavior analyticsMainHeadingTextView;
	private TextViewBehavior analyticsSubHeadingTextView;
	private SwitchBehavior analyticsSwitchBehavior;
	private TextViewBehavior analyticsDescTextView;
	/**
	 * Tracking id string read from the analytics section; the field name starts with a capital and
	 * is reached through getAnalyticsTrackingId.
	 */
	private String AnalyticsTrackingId;
	/**
	 * Array read from the analytics section's "viewsDisplayName" key and returned as the same
	 * JSONArray object.
	 */
	private JSONArray analyticsScreenNameList;
	private JSONArray analyticsScreenName;
	/**
	 * True only when the analytics event object has enable set to true; analyticsEventName and the
	 * switch log title are then required.
	 */
	private boolean isEnableAnalyticsSwitchEventTracking;
	private String analyticsEventName;
	private String analyticsSwitchButtonAnalyticsLog;
	/**
	 * Keys of the analytics sub-heading, switch and info text objects.
	 */
	public static final String ANALYTICS_ACTIVE_VIEW = "activeView";
	public static final String ANALYTICS_ACTIVATION_SWITCH = "activationSwitch";
	public static final String ANALYTICS_DESC_TEXT = "analyticsInfoText";
	/**
	 * Shared key: read with getBoolean for the primary colour flag, where it is required, and with
	 * optBoolean in each event object, where a missing value means false.
	 */
	public static final String ENABLE = "enable";
	/**
	 * Key of the boolean that sets the analytics info text's visibility; read with getBoolean, so
	 * it is required.
	 */
	public static final String ANALYTICS_ENABLE_DESCRIPTION = "enableGADescription";





	/**
	 * Styles of the content update block, including the manual update and restore buttons and the
	 * network selection pair.
	 */
	private ViewBehavior contentUpdateViewBlock;
	private TextViewBehavior contentUpdateMainHeadingTextView;
	private TextViewBehavior contentUpdateSubHeadingTextView;
	private TextViewBehavior contentUpdateLastUpdateTextView;
	private ButtonBehavior contentUpdateManualButton;
	private ButtonBehavior restoreMyDataButton;
	private TextViewBehavior contentUpdateDescTextview;
	private SwitchBehavior contentUpdateSwitch;
	private TextViewBehavior networkSelectionSubHeadingTextView;
	
	private SwitchBehavior networkSelectionSwitch;
	/**
	 * True only when the content update event object has enable set to true; the switch, manual
	 * button and restore button log titles are then all required.
	 */
	private boolean isEnableContentUpdateSwitchEventTracking;
	private String contentUpdateEventName;
	private String contentUpdateSwitchButtonAnalyticsLog;
	private String contentUpdateManualButtonAnalyticsLog;
	private String restoreMyDataAnalyticsLog;
	/**
	 * Read from the restore button object whether or not tracking is enabled.
	 */
	private boolean isRestoreMyDataForced;

	/**
	 * Keys of the objects inside the content update section; every one is read with getJSONObject
	 * and is required.
	 */
	public static final String AUTO_UPDATE_SWITCH = "autoUpdateSwitch";
	public static final String MANUALLY_UPDATE_BUTTON = "manuallyUpdateButton";
	public static final String RESTORE_MYDATA_BUTTON = "restoreMyDataButton";
	public static final String AUTO_UPDATE_VIEW = "autoUpdateView";
	public static final String LAST_UPDATE_TEXT = "lastContentText";
	public static final String UPDATE_INFO_TEXT = "updateInfoText";
	public static final String NETWORK_SELECTION_SUB_HEADER = "networkSelectionView";

	/**
	 * Not read from JSON; false until setIsFachInfoAvailableOnServer changes it.
	 */
	private boolean isFachInfoAvailableOnServer;

	/**
	 * These styles and buttons are not filled by the constructor; each stays null until its setter
	 * is called.
	 */
	private TextViewBehavior fIDownloadHeaderBehavior;
	private TextViewBehavior fIDownloadSubHeaderBehavior;
	private TextViewBehavior fIDownloadInfoTextBehavior;
	private ButtonBehavior downloadButton,download2Button,deleteAllButton;
	private TextViewBehavior emptyInstalledListMsg,emptyNotInstalledListMsg,noFISelectedMsg;
	/**
	 * Keys of the new file name and old folder name strings in the backup section.
	 */
	public static final String NEW_BACKUP_FILE_NAME = "newBackupFileName";
	public static final String OLD_BACKUP_FOLDER_NAME = "oldBackupFolderName";

	public static final String OLD_BACKUP_FILE_NAME = "oldBackupFileName";
	/**
	 * Keys shared by every section's block style: the background colour array is required, while
	 * stroke colours and widths are read with optJSONArray and may be absent.
	 */
	public static final String MAIN_VIEW_STROKE_COLOR = "mainViewStrokeColor";
	public static final String MAIN_VIEW_STROKE_WIDTH = "mainViewStrokeWidth";
	public static final String MAIN_VIEW_BG_COLOR = "mainViewBgColor";
	/**
	 * Optional boolean in the restore button object; when absent, optBoolean yields false.
	 */
	public static final String FORCE_RESTORE_DATA = "forcerestoreData";
	/**
	 * Key of the event name inside each event object; required whenever that object's enable value
	 * is true.
	 */
	public static final String EVENT_NAME = "viewName";
	/**
	 * Its value is the same string the constructor passes as a literal when it reads each
	 * control's log title.
	 */
	public static final String GOOGLE_LOG_TITLE = "googleLogTitle";
	public static final String INFO_TEXT = "infoText";
	/**
	 * Constructor for SettingBehaviour
	 * 
	 * @throws ResourceNotFoundOrCorruptException
	 */
	private SettingBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
		// The superclass is set up from the same file object and key before any field of this
		// class is read.
		super(BehavioralFileObject.getInstance(), SETTING_CONTROLLER);
		JSONObject settingsJson;
		try {
			this.context = context;
			// Required: a file without the settings object fails here and goes straight to the
			// catch block.
			settingsJson = BehavioralFileObject.getInstance().getJSONObject(SETTING_CONTROLLER);

			// The background is taken from the whole settings object, not from one of its
			// sections.
			backgroundImage = BackgroundViewHandler.init(settingsJson);

			// getJSONObject throws when the primary colour section is missing, so that section is
			// required too.
			JSONObject viewPrimaryColorJson = settingsJson
					.getJSONObject(VIEW_PRIMATY_COLOR);
			primaryColorEnable = viewPrimaryColorJson.getBoolean(ENABLE);
			primaryHeadingBehavior = new TextViewBehavior(
					viewPrimaryColorJson.getJSONObject(HEADING));
			primarySubHeadingBehavior = new TextViewBehavior(
					viewPrimaryColorJson.getJSONObject(SUB_HEADING));
			// Copied element by element into a new ArrayList in array order, duplicates kept; an
			// array of "backupView" and "languageView" gives a two-entry list in that order, and
			// an empty array gives an empty list.
			String[] viewList = getStrings(settingsJson.getJSONArray(SUB_VIEW_SEQUENCE_LIST));
			viewSequenceList = new ArrayList<String>();
			for(int count  = 0;count < viewList.length ;count++){
				viewSequenceList.add(viewList[count]);
			}
			// All four backup names below are read with getString and must be present.
			JSONObject backupJson = settingsJson.getJSONObject(BACKUP_VIEW);
			backUpFolder = backupJson.getString(ICLOUD_FILE_NAME);
			newBackupFileName = backupJson.getString(NEW_BACKUP_FILE_NAME);
			oldBackUpFolderName = backupJson.getString(OLD_BACKUP_FOLDER_NAME);
			oldBackUpFileName = backupJson.getString(OLD_BACKUP_FILE_NAME);
			// The background colour array is required; when the stroke colour or width array is
			// absent, optJSONArray passes null to getColors or getInts.
			backupBlockBehavior = new ViewBehavior(getColors(backupJson.getJSONArray(MAIN_VIEW_BG_COLOR)),
					getColors(backupJson.optJSONArray(MAIN_VIEW_STROKE_COLOR)), 
					getInts(backupJson.optJSONArray(MAIN_VIEW_STROKE_WIDTH)));
			backupMainHeadingTextView = new TextViewBehavior(backupJson.getJSONObject(HEADING));
			backupSwitchBehavior = new SwitchBehavior(backupJson.getJSONObject(AUTO_BACKUP_SWITCH));
			backupManualButton = new ButtonBehavior(backupJson.getJSONObject(MANUAL_BACKUP_BUTTON)); 
			backupSubHeadingTextView = new TextViewBehavior(backupJson.getJSONObject(AUTO_BACKUP_VIEW));
			backupDescriptionText =  new TextViewBehavior(backupJson.getJSONObject(BACKUP_INFO_TEXT));
			lastBackupTextBehavior = new TextViewBehavior(backupJson.getJSONObject(LAST_BACKUP_TEXT));
			// The texts are stored as given, one for the success case and one for the failure
			// case.
			backupSuccessText = backupJson.getString(BACKUP_SUCCESSFULL);
			backupFailedText = backupJson.getString(BACKUP_FAILED);
			
			// objGAEvent is one field reused for every section; each section assigns it and reads
			// it at once, so the order of assignment and check must stay together.
			objGAEvent = backupJson.optJSONObject(OBJ_GA_EVENT);
			if(objGAEvent != null) {
				// optBoolean gives false when enable is absent or not a boolean, so the event name
				// and log titles are skipped.
				isEnableBackupSwitchEventTracking = objGAEvent.optBoolean(ENABLE);
				if (isEnableBackupSwitchEventTracking) {
					// With tracking enabled, a missing event name or googleLogTitle throws
					// JSONException and aborts the whole construction, not just tracking.
					backupSwitchEventName = objGAEvent.getString(EVENT_NAME);
					backupSwitchButtonAnalyticsLog =  backupJson.getJSONObject(AUTO_BACKUP_SWITCH).getString("googleLogTitle");
					manualBackupButtonAnalyticsLog = backupJson.getJSONObject(MANUAL_BACKUP_BUTTON).getString("googleLogTitle"); 
				}
			}
			
			// The language section supplies a block style, heading and button only; it has no
			// event tracking.
			JSONObject languageJson = settingsJson.getJSONObject(LANGUAGE_VIEW);
			languageBlockBehavior = new ViewBehavior(getColors(languageJson.getJSONArray(MAIN_VIEW_BG_COLOR)),
					getColors(languageJson.optJSONArray(MAIN_VIEW_STROKE_COLOR)),
					getInts(languageJson.optJSONArray(MAIN_VIEW_STROKE_WIDTH)));
			languageMainHeadingTextView = new TextViewBehavior(languageJson.getJSONObject(HEADING));
			languageButtonBehavior = new ButtonBehavior(languageJson.getJSONObject(LANGUAGE_BUTTON));
			
			JSONObject fontFeatureJson = settingsJson.getJSONObject(FONT_FEATURE);
			fontViewBlock = new ViewBehavior(getColors(fontFeatureJson.getJSONArray(MAIN_VIEW_BG_COLOR)),
					getColors(fontFeatureJson.optJSONArray(MAIN_VIEW_STROKE_COLOR)),
					getInts(fontFeatureJson.optJSONArray(MAIN_VIEW_STROKE_WIDTH)));
			fontViewSelectedButtonProperties = new ButtonBehavior(fontFeatureJson.getJSONObject(SELECTED_BUTTON_PROPERTIES));
			// A one-element array holding 10 is set after the ButtonBehavior is built, so this
			// value replaces whatever radius the button held; the deselected style gets the same.
			fontViewSelectedButtonProperties.setBorderRadius(new int[] {10});
			fontViewDeSelectedButtonProperties = new ButtonBehavior(fontFeatureJson.getJSONObject(DESELECTED_BUTTON_PROPERTIES));
			fontViewDeSelectedButtonProperties.setBorderRadius(new int[] {10});
			fontViewMainHeadingTextView = new TextViewBehavior(fontFeatureJson.getJSONObject(HEADING));
			fontViewSmallButtonButton = new ButtonBehavior(fontFeatureJson.getJSONObject(SMALL_BUTTON_TEXT));
			fontViewMediumButtonButton = new ButtonBehavior(fontFeatureJson.getJSONObject(MEDIUM_BUTTON_TEXT));
			fontViewLargeButtonButton = new ButtonBehavior(fontFeatureJson.getJSONObject(LARGE_BUTTON_TEXT));

			// Same pattern as the backup section: when the event object exists and enable is true,
			// all three button log titles must be present.
			objGAEvent = fontFeatureJson.optJSONObject(OBJ_GA_EVENT);
			if (objGAEvent != null) {
				isEnableFontEventTracking = objGAEvent.optBoolean(ENABLE);
				if (isEnableFontEventTracking) {
					fontEventName = objGAEvent.getString(EVENT_NAME);
					smallButtonAnalyticsLog = fontFeatureJson.getJSONObject(SMALL_BUTTON_TEXT).getString("googleLogTitle"); 
					mediamButtonAnalyticsLog = fontFeatureJson.getJSONObject(MEDIUM_BUTTON_TEXT).getString("googleLogTitle"); 
					largeButtonAnalyticsLog = fontFeatureJson.getJSONObject(LARGE_BUTTON_TEXT).getString("googleLogTitle"); 
				}
			}
			
			// The analytics section is read after the font section; any failure from here on also
			// discards everything parsed so far.
			JSONObject googleAnalyticsJson = settingsJson.getJSONObject(GOOGLE_ANALYTICS_VIEW);
			analyticsViewBlock = new ViewBehavior(getColors(googleAnalyticsJson.getJSONArray(MAIN_VIEW_BG_COLOR)),
					getColors(googleAnalyticsJson.optJSONArray(MAIN_VIEW_STROKE_COLOR)), 
					getInts(googleAnalyticsJson.optJSONArray(MAIN_VIEW_STROKE_WIDTH)));
			analyticsMainHeadingTextView = new TextViewBehavior(googleAnalyticsJson.getJSONObject(HEADING));
			analyticsSubHeadingTextView = new TextViewBehavior(googleAnalyticsJson.getJSONObject(ANALYTICS_ACTIVE_VIEW));
			analyticsSwitchBehavior = new SwitchBehavior(googleAnalyticsJson.getJSONObject(ANALYTICS_ACTIVATION_SWITCH));
			analyticsDescTextView = new TextViewBehavior(googleAnalyticsJson.getJSONObject(ANALYTICS_DESC_TEXT));
			// Visibility of the info text is driven by this required boolean rather than by the
			// text's own JSON.
			analyticsDescTextView.setVisible(googleAnalyticsJson.getBoolean(ANALYTICS_ENABLE_DESCRIPTION));
			AnalyticsTrackingId = googleAnalyticsJson.getString(GOOGLE_ANALYTICS_VIEW_GAI_TRACKING_ID);
			// Stored as the parsed array itself; getAnalyticsScreenNameList hands out this same
			// object.
			analyticsScreenNameList = googleAnalyticsJson.getJSONArray("viewsDisplayName");
			// After this assignment objGAEvent holds the analytics event object until the content
			// update section replaces it.
			objGAEvent = googleAnalyticsJson.optJSONObject(OBJ_GA_EVENT);
			if (objGAEvent != null) {
				isEnableAnalyticsSwitchEventTracking = objGAEvent.optBoolean(ENABLE);
				if (isEnableAnalyticsSwitchEventTracking) {
					analyticsEventName = objGAEvent.getString(EVENT_NAME);
					analyticsSwitchButtonAnalyticsLog = googleAnalyticsJson.getJSONObject(ANALYTICS_ACTIVATION_SWITCH).getString("googleLogTitle"); 
				}
			}
			
			

			// The content update section is the last one read; its event object is what objGAEvent
			// holds once construction ends.
			JSONObject contentUpdateJson = settingsJson.getJSONObject(CONTENT_UPDATE_VIEW);
			contentUpdateViewBlock = new ViewBehavior(getColors(contentUpdateJson.getJSONArray(MAIN_VIEW_BG_COLOR)),
					getColors(contentUpdateJson.optJSONArray(MAIN_VIEW_STROKE_COLOR)), 
					getInts(contentUpdateJson.optJSONArray(MAIN_VIEW_STROKE_WIDTH)));
			contentUpdateMainHeadingTextView = new TextViewBehavior(contentUpdateJson.getJSONObject(HEADING));
			contentUpdateSubHeadingTextView = new TextViewBehavior(contentUpdateJson.getJSONObject(AUTO_UPDATE_VIEW));
			contentUpdateLastUpdateTextView = new TextViewBehavior(contentUpdateJson.getJSONObject(LAST_UPDATE_TEXT));
			contentUpdateManualButton = new ButtonBehavior(contentUpdateJson.getJSONObject(MANUALLY_UPDATE_BUTTON));
			restoreMyDataButton = new ButtonBehavior(contentUpdateJson.getJSONObject(RESTORE_MYDATA_BUTTON));
			contentUpdateDescTextview = new TextViewBehavior(contentUpdateJson.getJSONObject(UPDATE_INFO_TEXT));
			contentUpdateSwitch = new SwitchBehavior(contentUpdateJson.getJSONObject(AUTO_UPDATE_SWITCH));
			networkSelectionSubHeadingTextView = new TextViewBehavior(contentUpdateJson.getJSONObject(NETWORK_SELECTION_SUB_HEADER));
			networkSelectionSwitch = new SwitchBehavior(contentUpdateJson.getJSONObject(NETWORK_SELECTION_SWITCH));
			
			// When tracking is enabled the auto update switch, manual button and restore button
			// objects must each carry googleLogTitle.
			objGAEvent = contentUpdateJson.optJSONObject(OBJ_GA_EVENT);
			if (objGAEvent != null) {
				isEnableContentUpdateSwitchEventTracking = objGAEvent.optBoolean(ENABLE);
				if (isEnableContentUpdateSwitchEventTracking) {
					contentUpdateEventName = objGAEvent.getString(EVENT_NAME);
					contentUpdateSwitchButtonAnalyticsLog = contentUpdateJson.getJSONObject(AUTO_UPDATE_SWITCH).getString("googleLogTitle"); 
					contentUpdateManualButtonAnalyticsLog	= contentUpdateJson.getJSONObject(MANUALLY_UPDATE_BUTTON).getString("googleLogTitle");  
					restoreMyDataAnalyticsLog = contentUpdateJson.getJSONObject(RESTORE_MYDATA_BUTTON).getString("googleLogTitle"); 
				}
			}
			// forcerestoreData is read from the restore button whether or not content update
			// tracking is enabled. When the key is absent, isRestoreMyDataForced stays false.
			isRestoreMyDataForced = contentUpdateJson.getJSONObject(RESTORE_MYDATA_BUTTON).optBoolean(FORCE_RESTORE_DATA);
			
			// Runs only after every section parsed, so a tablet-mode build with a broken section
			// never reaches this call.
			if (AppViewType.getInstance(context).isTabletModeActivated()) {
				removeNavigationHomeBackObjects();
			}
		}catch (JSONException e) {

			// The JSONException is logged, then replaced by ResourceNotFoundOrCorruptException;
			// since the constructor does not finish, no partly filled instance is kept.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}

	}

	/**
	 * Returns the singleton instance, creating it on first use.<br>
	 * 
	 * @param context
	 * @return instance
	 */
	public static SettingBehaviour getInstance(Context context) {

		// The context is used only on the first call; later calls ignore it and return the stored
		// instance even when the context differs.
		if (instance == null) {
			try {

				// The constructor parses the whole settings object, so the first call bears the
				// full JSON reading cost.
				instance = new SettingBehaviour(context);
			} catch (ResourceNotFoundOrCorruptException e) {

				/*
				 * Abort exe.
				 */
				throw new RuntimeException(e);
			}
		}

		// Returns the cached object; a failed build leaves instance null, so the next call tries
		// again.
		return instance;
	}

	/**
	 * This method sets the instance back to null.
	 */
	public static void reset() {

		// Only clears the reference; the next getInstance reads the settings object again through
		// a new constructor call.
		instance = null;
	}
	


	/**
	 * False unless setIsFachInfoAvailableOnServer was called with true, since no JSON key feeds
	 * it.
	 */
	public boolean isFachInfoAvailableOnServer() {
		return isFachInfoAvailableOnServer;
	}

	public void setIsFachInfoAvailableOnServer(boolean isInfoAvailableOnServer) {
		this.isFachInfoAvailableOnServer = isInfoAvailableOnServer;
	}

	/**
	 * The success and failure texts come from BACKUP_SUCCESSFULL and BACKUP_FAILED keys; setters
	 * replace them for the lifetime of this instance.
	 */
	public String getBackupSuccessText() {
		return backupSuccessText;
	}

	public void setBackupSuccessText(String backupSuccessText) {
		this.backupSuccessText = backupSuccessText;
	}

	public String getBackupFailedText() {
		return backupFailedText;
	}

	public void setBackupFailedText(String backupFailedText) {
		this.backupFailedText = backupFailedText;
	}

	/**
	 * Value of the iCloudFileName key; despite the getter's name the same string is what this
	 * class stores for the backup folder.
	 */
	public String getBackUpFolder() {
		return backUpFolder;
	}

	public void setBackUpFolder(String backUpFolder) {
		this.backUpFolder = backUpFolder;
	}

	public String getOldBackUpFolderName() {
		return oldBackUpFolderName;
	}

	public void setOldBackUpFolderName(String oldBackUpFolderName) {
		this.oldBackUpFolderName = oldBackUpFolderName;
	}

	public String getOldBackUpFileName() {
		return oldBackUpFileName;
	}

	public void setOldBackUpFileName(String oldBackUpFileName) {
		this.oldBackUpFileName = oldBackUpFileName;
	}	

	/**
	 * The new and old backup names are stored exactly as read; nothing here joins folder and file
	 * names.
	 */
	public String getNewBackupFileName() {
		return newBackupFileName;
	}

	public void setNewBackupFileName(String newBackupFileName) {
		this.newBackupFileName = newBackupFileName;
	}

	public ButtonBehavior getBackupManualButton() {
		return backupManualButton;
	}

	public void setBackupManualButton(ButtonBehavior backupManualButton) {
		this.backupManualButton = backupManualButton;
	}

	public TextViewBehavior getBackupDescriptionText() {
		return backupDescriptionText;
	}

	public void setBackupDescriptionText(TextViewBehavior backupDescriptionText) {
		this.backupDescriptionText = backupDescriptionText;
	}

	public TextViewBehavior getBackupSubHeadingTextView() {
		return backupSubHeadingTextView;
	}

	public void setBackupSubHeadingTextView(
			TextViewBehavior backupSubHeadingTextView) {
		this.backupSubHeadingTextView = backupSubHeadingTextView;
	}

	public TextViewBehavior getBackupMainHeadingTextView() {
		return backupMainHeadingTextView;
	}

	public void setBackupMainHeadingTextView(
			TextViewBehavior backupMainHeadingTextView) {
		this.backupMainHeadingTextView = backupMainHeadingTextView;
	}

	public ViewBehavior getBackupBlockBehavior() {
		return backupBlockBehavior;
	}

	public void setBackupBlockBehavior(ViewBehavior backupBlockBehavior) {
		this.backupBlockBehavior = backupBlockBehavior;
	}

	public TextViewBehavior getLastBackupTextBehavior() {
		return lastBackupTextBehavior;
	}

	public void setLastBackupTextBehavior(TextViewBehavior lastBackupTextBehavior) {
		this.lastBackupTextBehavior = lastBackupTextBehavior;
	}

	public TextViewBehavior getLanguageMainHeadingTextView() {
		return languageMainHeadingTextView;
	}

	public void setLanguageMainHeadingTextView(
			TextViewBehavior languageMainHeadingTextView) {
		this.languageMainHeadingTextView = languageMainHeadingTextView;
	}

	public ViewBehavior getLanguageBlockBehavior() {
		return languageBlockBehavior;
	}

	public void setLanguageBlockBehavior(ViewBehavior languageBlockBehavior) {
		this.languageBlockBehavior = languageBlockBehavior;
	}

	public ButtonBehavior getLanguageButtonBehavior() {
		return languageButtonBehavior;
	}

	public void setLanguageButtonBehavior(ButtonBehavior languageButtonBehavior) {
		this.languageButtonBehavior = languageButtonBehavior;
	}


	public ViewBehavior getFontViewBlock() {
		return fontViewBlock;
	}

	public void setFontViewBlock(ViewBehavior fontViewBlock) {
		this.fontViewBlock = fontViewBlock;
	}

	/**
	 * Declared to return TextViewBehavior although the field is a ButtonBehavior; this compiles
	 * only because ButtonBehavior is a TextViewBehavior, so callers needing button members must
	 * cast.
	 */
	public TextViewBehavior getFontViewSelectedButtonProperties() {
		return fontViewSelectedButtonProperties;
	}

	public void setFontViewSelectedButtonProperties(ButtonBehavior fontViewSelectedButtonProperties) {
		this.fontViewSelectedButtonProperties = fontViewSelectedButtonProperties;
	}

	/**
	 * Same widening as the selected style getter above: a ButtonBehavior returned as
	 * TextViewBehavior.
	 */
	public TextViewBehavior getFontViewDeSelectedButtonProperties() {
		return fontViewDeSelectedButtonProperties;
	}

	public void setFontViewDeSelectedButtonProperties(ButtonBehavior fontViewDeSelectedButtonProperties) {
		this.fontViewDeSelectedButtonProperties = fontViewDeSelectedButtonProperties;
	}

	public ViewBehavior getAnalyticsViewBlock() {
		return analyticsViewBlock;
	}

	public void setAnalyticsViewBlock(ViewBehavior analyticsViewBlock) {
		this.analyticsViewBlock = analyticsViewBlock;
	}

	public TextViewBehavior getAnalyticsMainHeadingTextView() {
		return analyticsMainHeadingTextView;
	}

	public void setAnalyticsMainHeadingTextView(TextViewBehavior analyticsMainHeadingTextView) {
		this.analyticsMainHeadingTextView = analyticsMainHeadingTextView;
	}

	public TextViewBehavior getAnalyticsSubHeadingTextView() {
		return analyticsSubHeadingTextView;
	}

	public void setAnalyticsSubHeadingTextView(TextViewBehavior analyticsSubHeadingTextView) {
		this.analyticsSubHeadingTextView = analyticsSubHeadingTextView;
	}

	public SwitchBehavior getAnalyticsSwitchBehavior() {
		return analyticsSwitchBehavior;
	}

	public void setAnalyticsSwitchBehavior(SwitchBehavior analyticsSwitchBehavior) {
		this.analyticsSwitchBehavior = analyticsSwitchBehavior;
	}

	public TextViewBehavior getAnalyticsDescTextView() {
		return analyticsDescTextView;
	}

	public void setAnalyticsDescTextView(TextViewBehavior analyticsDescTextView) {
		this.analyticsDescTextView = analyticsDescTextView;
	}

	/**
	 * Returns the required tracking id string read at construction, or a value set later.
	 */
	public String getAnalyticsTrackingId() {
		return AnalyticsTrackingId;
	}

	public void setAnalyticsTrackingId(String analyticsTrackingId) {
		this.AnalyticsTrackingId = analyticsTrackingId;
	}

	public boolean isPrimaryColorEnable() {
		return primaryColorEnable;
	}

	public void setPrimaryColorEnable(boolean primaryColorEnable) {
		this.primaryColorEnable = primaryColorEnable;
	}

	public TextViewBehavior getPrimaryHeadingBehavior() {
		return primaryHeadingBehavior;
	}

	public void setPrimaryHeadingBehavior(TextViewBehavior primaryHeadingBehavior) {
		this.primaryHeadingBehavior = primaryHeadingBehavior;
	}

	public TextViewBehavior getPrimarySubHeadingBehavior() {
		return primarySubHeadingBehavior;
	}

	public void setPrimarySubHeadingBehavior(TextViewBehavior primarySubHeadingBehavior) {
		this.primarySubHeadingBehavior = primarySubHeadingBehavior;
	}

	/**
	 * Returns the live list, not a copy; changes by the caller affect every later reader of this
	 * instance.
	 */
	public ArrayList<String> getViewSequenceList() {
		return viewSequenceList;
	}

	/**
	 * Stores the given list by reference, so later changes to it by the caller are seen here.
	 */
	public void setViewSequenceList(ArrayList<String> viewSequenceList) {
		this.viewSequenceList = viewSequenceList;
	}

	public ButtonBehavior getFontViewSmallButtonButton() {
		return fontViewSmallButtonButton;
	}

	public void setFontViewSmallButtonButton(ButtonBehavior fontViewSmallButtonButton) {
		this.fontViewSmallButtonButton = fontViewSmallButtonButton;
	}

	public ButtonBehavior getFontViewMediumButtonButton() {
		return fontViewMediumButtonButton;
	}

	public void setFontViewMediumButtonButton(ButtonBehavior fontViewMediumButtonButton) {
		this.fontViewMediumButtonButton = fontViewMediumButtonButton;
	}

	public ButtonBehavior getFontViewLargeButtonButton() {
		return fontViewLargeButtonButton;
	}

	public void setFontViewLargeButtonButton(ButtonBehavior fontViewLargeButtonButton) {
		this.fontViewLargeButtonButton = fontViewLargeButtonButton;
	}

	public TextViewBehavior getFontViewMainHeadingTextView() {
		return fontViewMainHeadingTextView;
	}

	public void setFontViewMainHeadingTextView(TextViewBehavior fontViewMainHeadingTextView) {
		this.fontViewMainHeadingTextView = fontViewMainHeadingTextView;
	}

	public ViewBehavior getContentUpdateViewBlock() {
		return contentUpdateViewBlock;
	}

	public void setContentUpdateViewBlock(ViewBehavior contentUpdateViewBlock) {
		this.contentUpdateViewBlock = contentUpdateViewBlock;
	}

	public TextViewBehavior getContentUpdateMainHeadingTextView() {
		return contentUpdateMainHeadingTextView;
	}

	public void setContentUpdateMainHeadingTextView(
			TextViewBehavior contentUpdateMainHeadingTextView) {
		this.contentUpdateMainHeadingTextView = contentUpdateMainHeadingTextView;
	}

	public TextViewBehavior getContentUpdateSubHeadingTextView() {
		return contentUpdateSubHeadingTextView;
	}

	public void setContentUpdateSubHeadingTextView(
			TextViewBehavior contentUpdateSubHeadingTextView) {
		this.contentUpdateSubHeadingTextView = contentUpdateSubHeadingTextView;
	}

	public SwitchBehavior getContentUpdateSwitch() {
		return contentUpdateSwitch;
	}

	public void setContentUpdateSwitch(SwitchBehavior contentUpdateSwitch) {
		this.contentUpdateSwitch = contentUpdateSwitch;
	}

	public TextViewBehavior getContentUpdateLastUpdateTextView() {
		return contentUpdateLastUpdateTextView;
	}

	public void setContentUpdateLastUpdateTextView(
			TextViewBehavior contentUpdateLastUpdateTextView) {
		this.contentUpdateLastUpdateTextView = contentUpdateLastUpdateTextView;
	}

	public ButtonBehavior getContentUpdateManualButton() {
		return contentUpdateManualButton;
	}

	public void setContentUpdateManualButton(ButtonBehavior contentUpdateManualButton) {
		this.contentUpdateManualButton = contentUpdateManualButton;
	}

	public ButtonBehavior getRestoreMyDataButton() {
		return restoreMyDataButton;
	}

	public void setRestoreMyDataButton(ButtonBehavior restoreMyDataButton) {
		this.restoreMyDataButton = restoreMyDataButton;
	}

	public TextViewBehavior getContentUpdateDescTextview() {
		return contentUpdateDescTextview;
	}

	public void setContentUpdateDescTextview(
			TextViewBehavior contentUpdateDescTextview) {
		this.contentUpdateDescTextview = contentUpdateDescTextview;
	}

	public SwitchBehavior getBackupSwitchBehavior() {
		return backupSwitchBehavior;
	}

	public void setBackupSwitchBehavior(SwitchBehavior backupSwitchBehavior) {
		this.backupSwitchBehavior = backupSwitchBehavior;
	}

	/**
	 * Returns the same JSONArray object held by the instance; changes to it are shared.
	 */
	public JSONArray getAnalyticsScreenNameList() {
		return analyticsScreenNameList;
	}

	public void setAnalyticsScreenNameList(JSONArray analyticsScreenNameList) {
		this.analyticsScreenNameList = analyticsScreenNameList;
	}



	/**
	 * False when the font section has no event object or its enable value is absent or false.
	 */
	public boolean isEnableFontEventTracking() {
		return isEnableFontEventTracking;
	}

	public void setEnableFontEventTracking(boolean isEnableFontEventTracking) {
		this.isEnableFontEventTracking = isEnableFontEventTracking;
	}

	/**
	 * Null when font tracking is disabled, because the name is read only under the enabled branch.
	 */
	public String getFontEventName() {
		return fontEventName;
	}

	public void setFontEventName(String fontEventName) {
		this.fontEventName = fontEventName;
	}

	public String getSmallButtonAnalyticsLog() {
		return smallButtonAnalyticsLog;
	}

	public void setSmallButtonAnalyticsLog(String smallButtonAnalyticsLog) {
		this.smallButtonAnalyticsLog = smallButtonAnalyticsLog;
	}

	public String getMediamButtonAnalyticsLog() {
		return mediamButtonAnalyticsLog;
	}

	public void setMediamButtonAnalyticsLog(String mediamButtonAnalyticsLog) {
		this.mediamButtonAnalyticsLog = mediamButtonAnalyticsLog;
	}

	public String getLargeButtonAnalyticsLog() {
		return largeButtonAnalyticsLog;
	}

	public void setLargeButtonAnalyticsLog(String largeButtonAnalyticsLog) {
		this.largeButtonAnalyticsLog = largeButtonAnalyticsLog;
	}

	/**
	 * False when the analytics section has no event object or its enable value is absent or false.
	 */
	public boolean isEnableAnalyticsSwitchEventTracking() {
		return isEnableAnalyticsSwitchEventTracking;
	}

	public void setEnableAnalyticsSwitchEventTracking(
			boolean isEnableAnalyticsSwitchEventTracking) {
		this.isEnableAnalyticsSwitchEventTracking = isEnableAnalyticsSwitchEventTracking;
	}

	public String getAnalyticsEventName() {
		return analyticsEventName;
	}

	public void setAnalyticsEventName(String analyticsEventName) {
		this.analyticsEventName = analyticsEventName;
	}

	public String getAnalyticsSwitchButtonAnalyticsLog() {
		return analyticsSwitchButtonAnalyticsLog;
	}

	public void setAnalyticsSwitchButtonAnalyticsLog(
			String analyticsSwitchButtonAnalyticsLog) {
		this.analyticsSwitchButtonAnalyticsLog = analyticsSwitchButtonAnalyticsLog;
	}

	/**
	 * False when the content update section has no event object or its enable value is absent or
	 * false.
	 */
	public boolean isEnableContentUpdateSwitchEventTracking() {
		return isEnableContentUpdateSwitchEventTracking;
	}

	public void setEnableContentUpdateSwitchEventTracking(
			boolean isEnableContentUpdateSwitchEventTracking) {
		this.isEnableContentUpdateSwitchEventTracking = isEnableContentUpdateSwitchEventTracking;
	}

	public String getContentUpdateEventName() {
		return contentUpdateEventName;
	}

	public void setContentUpdateEventName(String contentUpdateEventName) {
		this.contentUpdateEventName = contentUpdateEventName;
	}

	public String getContentUpdateSwitchButtonAnalyticsLog() {
		return contentUpdateSwitchButtonAnalyticsLog;
	}

	public void setContentUpdateSwitchButtonAnalyticsLog(
			String contentUpdateSwitchButtonAnalyticsLog) {
		this.contentUpdateSwitchButtonAnalyticsLog = contentUpdateSwitchButtonAnalyticsLog;
	}

	/**
	 * False when the backup section has no event object or its enable value is absent or false;
	 * the backup event name and both log titles are then null.
	 */
	public boolean isEnableBackupSwitchEventTracking() {
		return isEnableBackupSwitchEventTracking;
	}

	public void setEnableBackupSwitchEventTracking(
			boolean isEnableBackupSwitchEventTracking) {
		this.isEnableBackupSwitchEventTracking = isEnableBackupSwitchEventTracking;
	}

	public String getBackupSwitchEventName() {
		return backupSwitchEventName;
	}

	public void setBackupSwitchEventName(String backupSwitchEventName) {
		this.backupSwitchEventName = backupSwitchEventName;
	}

	public String getBackupSwitchButtonAnalyticsLog() {
		return backupSwitchButtonAnalyticsLog;
	}

	public void setBackupSwitchButtonAnalyticsLog(
			String backupSwitchButtonAnalyticsLog) {
		this.backupSwitchButtonAnalyticsLog = backupSwitchButtonAnalyticsLog;
	}

	public String getManualBackupButtonAnalyticsLog() {
		return manualBackupButtonAnalyticsLog;
	}

	public void setManualBackupButtonAnalyticsLog(
			String manualBackupButtonAnalyticsLog) {
		this.manualBackupButtonAnalyticsLog = manualBackupButtonAnalyticsLog;
	}

	public String getContentUpdateManualButtonAnalyticsLog() {
		return contentUpdateManualButtonAnalyticsLog;
	}

	public void setContentUpdateManualButtonAnalyticsLog(
			String contentUpdateManualButtonAnalyticsLog) {
		this.contentUpdateManualButtonAnalyticsLog = contentUpdateManualButtonAnalyticsLog;
	}

	/**
	 * Null unless content update tracking was enabled, whereas isRestoreMyDataForced is read
	 * regardless of tracking.
	 */
	public String getRestoreMyDataAnalyticsLog() {
		return restoreMyDataAnalyticsLog;
	}

	public void setRestoreMyDataAnalyticsLog(String restoreMyDataAnalyticsLog) {
		this.restoreMyDataAnalyticsLog = restoreMyDataAnalyticsLog;
	}

	/**
	 * False unless the restore button carried forcerestoreData set to true, or unless it was set
	 * later through the setter.
	 */
	public boolean isRestoreMyDataForced() {
		return isRestoreMyDataForced;
	}

	public void setIsRestoreMyDataForced(boolean isRestoreMyDataForced) {
		this.isRestoreMyDataForced = isRestoreMyDataForced;
	}

	/**
	 * Object built by BackgroundViewHandler.init from the whole settings object.
	 */
	public CustomViewBehavior getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(CustomViewBehavior backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	/**
	 * Sub-heading and switch styles for network selection, both read from the content update
	 * section.
	 */
	public TextViewBehavior getNetworkSelectionSubHeadingTextView() {
		return networkSelectionSubHeadingTextView;
	}
	public void setNetworkSelectionSubHeadingTextView(
			TextViewBehavior networkSelectionSubHeadingTextView) {
		this.networkSelectionSubHeadingTextView = networkSelectionSubHeadingTextView;
	}
	public SwitchBehavior getNetworkSelectionSwitch() {
		return networkSelectionSwitch;
	}
	public void setNetworkSelectionSwitch(SwitchBehavior networkSelectionSwitch) {
		this.networkSelectionSwitch = networkSelectionSwitch;
	}



	/**
	 * Returns null until setfIDownloadHeaderBehavior is called, since no JSON key feeds it.
	 */
	public TextViewBehavior getfIDownloadHeaderBehavior() {
		return fIDownloadHeaderBehavior;
	}

	public void setfIDownloadHeaderBehavior(
			TextViewBehavior fIDownloadHeaderBehavior) {
		this.fIDownloadHeaderBehavior = fIDownloadHeaderBehavior;
	}

	public TextViewBehavior getfIDownloadSubHeaderBehavior() {
		return fIDownloadSubHeaderBehavior;
	}

	public void setfIDownloadSubHeaderBehavior(
			TextViewBehavior fIDownloadSubHeaderBehavior) {
		this.fIDownloadSubHeaderBehavior = fIDownloadSubHeaderBehavior;
	}

	public TextViewBehavior getfIDownloadInfoTextBehavior() {
		return fIDownloadInfoTextBehavior;
	}

	public void setfIDownloadInfoTextBehavior(
			TextViewBehavior fIDownloadInfoTextBehavior) {
		this.fIDownloadInfoTextBehavior = fIDownloadInfoTextBehavior;
	}

	/**
	 * Returns the array itself; null until setFachInfoListItemBehavior stores one.
	 */
	public DrawerListItemBehavior[] getFachInfoListItemBehavior() {
		return fachInfoListItemBehavior;
	}

	public void setFachInfoListItemBehavior(
			DrawerListItemBehavior[] fachInfoListItemBehavior) {
		this.fachInfoListItemBehavior = fachInfoListItemBehavior;
	}

	/**
	 * The three buttons and three message styles below are filled only through their setters and
	 * are null otherwise.
	 */
	public ButtonBehavior getDownloadButton() {
		return downloadButton;
	}

	public void setDownloadButton(ButtonBehavior downloadButton) {
		this.downloadButton = downloadButton;
	}

	public TextViewBehavior getEmptyInstalledListMsg() {
		return emptyInstalledListMsg;
	}

	public void setEmptyInstalledListMsg(TextViewBehavior emptyInstalledListMsg) {
		this.emptyInstalledListMsg = emptyInstalledListMsg;
	}

	public TextViewBehavior getEmptyNotInstalledListMsg() {
		return emptyNotInstalledListMsg;
	}

	public void setEmptyNotInstalledListMsg(
			TextViewBehavior emptyNotInstalledListMsg) {
		this.emptyNotInstalledListMsg = emptyNotInstalledListMsg;
	}

	public TextViewBehavior getNoFISelectedMsg() {
		return noFISelectedMsg;
	}

	public void setNoFISelectedMsg(TextViewBehavior noFISelectedMsg) {
		this.noFISelectedMsg = noFISelectedMsg;
	}

	public ButtonBehavior getDownload2Button() {
		return download2Button;
	}

	public void setDownload2Button(ButtonBehavior download2Button) {
		this.download2Button = download2Button;
	}

	public ButtonBehavior getDeleteAllButton() {
		return deleteAllButton;
	}

	public void setDeleteAllButton(ButtonBehavior deleteAllButton) {
		this.deleteAllButton = deleteAllButton;
	}
	

	/**
	 * Scratch holder for each section's optional event object during construction; after the
	 * constructor it holds the content update section's event object or null.
	 */
	private JSONObject objGAEvent;
	


}
