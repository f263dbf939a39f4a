/*
 * Builds the styling for the updates screen from the "updatesView" section of the behavioral file,
 * after the HeaderBehavior superclass has read its header settings from that same section. The
 * section gives two tab titles, a description image name, and two parallel sets of label and value
 * text styles with a row background: one set for the guideline list and one for the app-updates
 * list. getInstance creates the single instance on first use and clear discards it, so the next
 * call rereads the configuration. Every value is required, so one missing key fails the whole
 * construction.
 */
package com.brimemex.appbehavior;

import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents & holds behavior for updates view controller
 * 
 */

public class UpdatesViewBehavior extends HeaderBehavior {

	/**
	 * Key of this screen's section, used both for the superclass and for the constructor's own
	 * lookup.
	 */
	private static final String UPDATES_VIEW = "updatesView";

	/**
	 * Each value must match the behavioral file's key character for character; the spelling here
	 * is exactly what is looked up.
	 */
	private final static String GUIDELINE_TAB_TITLE = "guideilneTabTitle";
	private final static String UPDATES_TAB_TITLE = "updatesTabTitle";
	private final static String GUIDELINE_LIST_CONFIG = "guidelineListConfig";
	private final static String UPDATES_LIST_CONFIG = "updatesListConfig";
	/**
	 * These element keys are looked up twice, once inside guidelineListConfig and once inside
	 * updatesListConfig, so both list sections must define each of them.
	 */
	private final static String UPDATE_NAME_LABEL = "updateNameLabel";
	private final static String STATUS_LABEL = "statusLabel";
	private final static String DATE_LABEL = "dateLabel";
	private final static String UPDATE_NAME_VALUE = "updateNameValue";
	private final static String STATUS_VALUE = "statusValue";
	private final static String DATE_VALUE = "dateValue";
	/**
	 * Read only from guidelineListConfig; the app-updates list has no release-date styles.
	 */
	private final static String RELEASE_DATE_LABEL = "releasedateLabel";
	private final static String RELEASE_DATE_VALUE = "releasedateValue";
	/**
	 * Key of the row background style, present in both list sections.
	 */
	private final static String LIST_ITEM_BACKGROUND = "background";
	/**
	 * Holds a bare image name; getDescImageName appends the extension.
	 */
	private final static String DESC_IMAGE = "descImage";
	private static UpdatesViewBehavior instance;
	/**
	 * Styles for rows of the guideline-updates list, all taken from guidelineListConfig.
	 */
	private TextViewBehavior glUpdateNameLabel;
	private TextViewBehavior glStatusLabel;
	private TextViewBehavior glDateLabel;
	private TextViewBehavior releaseDateLabel;
	private TextViewBehavior glUpdateNameValue;
	private TextViewBehavior glUpdateStatusValue;
	private TextViewBehavior glUpdateDateValue;
	private TextViewBehavior glReleaseDateValue;

	/**
	 * Plain view style for the background of each guideline-updates row.
	 */
	private ViewBehavior glUpdateItemBackground;
	

	/**
	 * Styles for rows of the app-updates list, taken from updatesListConfig with the same keys
	 * minus the release date.
	 */
	private TextViewBehavior appUpdateNameLabel;
	private TextViewBehavior appStatusLabel;
	private TextViewBehavior appDateLabel;
	private TextViewBehavior appUpdateNameValue;
	private TextViewBehavior appUpdateStatusValue;
	private TextViewBehavior appUpdateDateValue;

	/**
	 * Plain view style for the background of each app-updates row.
	 */
	private ViewBehavior appUpdateItemBackground;

	private String guidelineTabTitle;
	private String updatesTabTitle;
	
	private String descImageName;

	private UpdatesViewBehavior() throws ResourceNotFoundOrCorruptException {
		// The superclass must be built from the same section first; only then are the fields below
		// filled.
		super(BehavioralFileObject.getInstance(), UPDATES_VIEW);
		// Every lookup here uses getJSONObject or getString, so one absent or mistyped key throws
		// JSONException. That exception is printed and rethrown unchecked, and since getInstance
		// never receives an object, no partly filled instance is kept.
		try {
			JSONObject json = BehavioralFileObject.getInstance().getJSONObject(
					UPDATES_VIEW);
			guidelineTabTitle = json.getString(GUIDELINE_TAB_TITLE);
			updatesTabTitle = json.getString(UPDATES_TAB_TITLE);
			JSONObject glListConfig = json
					.getJSONObject(GUIDELINE_LIST_CONFIG);
			glUpdateNameLabel = new TextViewBehavior(
					glListConfig.getJSONObject(UPDATE_NAME_LABEL));
			glStatusLabel = new TextViewBehavior(
					glListConfig.getJSONObject(STATUS_LABEL));
			glDateLabel = new TextViewBehavior(
					glListConfig.getJSONObject(DATE_LABEL));
			releaseDateLabel = new TextViewBehavior(
					glListConfig.getJSONObject(RELEASE_DATE_LABEL));
			glUpdateNameValue = new TextViewBehavior(
					glListConfig.getJSONObject(UPDATE_NAME_VALUE));
			glUpdateStatusValue = new TextViewBehavior(
					glListConfig.getJSONObject(STATUS_VALUE));
			glUpdateDateValue = new TextViewBehavior(
					glListConfig.getJSONObject(DATE_VALUE));
			glReleaseDateValue = new TextViewBehavior(
					glListConfig.getJSONObject(RELEASE_DATE_VALUE));
			glUpdateItemBackground = new ViewBehavior(
					glListConfig.getJSONObject(LIST_ITEM_BACKGROUND));
			JSONObject appListConfig = json
					.getJSONObject(UPDATES_LIST_CONFIG);
			appUpdateNameLabel = new TextViewBehavior(
					appListConfig.getJSONObject(UPDATE_NAME_LABEL));
			appStatusLabel = new TextViewBehavior(
					appListConfig.getJSONObject(STATUS_LABEL));
			appDateLabel = new TextViewBehavior(
					appListConfig.getJSONObject(DATE_LABEL));
			appUpdateNameValue = new TextViewBehavior(
					appListConfig.getJSONObject(UPDATE_NAME_VALUE));
			appUpdateStatusValue = new TextViewBehavior(
					appListConfig.getJSONObject(STATUS_VALUE));
			appUpdateDateValue = new TextViewBehavior(
					appListConfig.getJSONObject(DATE_VALUE));
			
			appUpdateItemBackground = new ViewBehavior(
					appListConfig.getJSONObject(LIST_ITEM_BACKGROUND));
			// Read from the top of the section, not from either list configuration.
			descImageName = json.getString(DESC_IMAGE);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates the instance on first use; if construction throws, instance stays null and the next
	 * call tries again.
	 */
	public static UpdatesViewBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new UpdatesViewBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	/**
	 * Only drops the cached reference, so callers still holding the old object keep its values
	 * while the next getInstance reads the behavioral file anew.
	 */
	public static void clear() {
		instance = null;
	}

	public TextViewBehavior getGlUpdateNameLabel() {
		return glUpdateNameLabel;
	}

	public void setGlUpdateNameLabel(TextViewBehavior glUpdateNameLabel) {
		this.glUpdateNameLabel = glUpdateNameLabel;
	}

	public TextViewBehavior getGlStatusLabel() {
		return glStatusLabel;
	}

	public void setGlStatusLabel(TextViewBehavior glStatusLabel) {
		this.glStatusLabel = glStatusLabel;
	}

	public TextViewBehavior getGlDateLabel() {
		return glDateLabel;
	}

	public void setGlDateLabel(TextViewBehavior glDateLabel) {
		this.glDateLabel = glDateLabel;
	}

	public TextViewBehavior getGlUpdateNameValue() {
		return glUpdateNameValue;
	}

	public void setGlUpdateNameValue(TextViewBehavior glUpdateNameValue) {
		this.glUpdateNameValue = glUpdateNameValue;
	}

	public TextViewBehavior getGlUpdateStatusValue() {
		return glUpdateStatusValue;
	}

	public void setGlUpdateStatusValue(TextViewBehavior glUpdateStatusValue) {
		this.glUpdateStatusValue = glUpdateStatusValue;
	}

	public TextViewBehavior getGlUpdateDateValue() {
		return glUpdateDateValue;
	}

	public void setGlUpdateDateValue(TextViewBehavior glUpdateDateValue) {
		this.glUpdateDateValue = glUpdateDateValue;
	}

	public TextViewBehavior getAppUpdateNameLabel() {
		return appUpdateNameLabel;
	}

	public void setAppUpdateNameLabel(TextViewBehavior appUpdateNameLabel) {
		this.appUpdateNameLabel = appUpdateNameLabel;
	}

	public TextViewBehavior getAppStatusLabel() {
		return appStatusLabel;
	}

	public void setAppStatusLabel(TextViewBehavior appStatusLabel) {
		this.appStatusLabel = appStatusLabel;
	}

	public TextViewBehavior getAppDateLabel() {
		return appDateLabel;
	}

	public void setAppDateLabel(TextViewBehavior appDateLabel) {
		this.appDateLabel = appDateLabel;
	}

	public TextViewBehavior getAppUpdateNameValue() {
		return appUpdateNameValue;
	}

	public void setAppUpdateNameValue(TextViewBehavior appUpdateNameValue) {
		this.appUpdateNameValue = appUpdateNameValue;
	}

	public TextViewBehavior getAppUpdateStatusValue() {
		return appUpdateStatusValue;
	}

	public void setAppUpdateStatusValue(TextViewBehavior appUpdateStatusValue) {
		this.appUpdateStatusValue = appUpdateStatusValue;
	}

	public TextViewBehavior getAppUpdateDateValue() {
		return appUpdateDateValue;
	}

	public void setAppUpdateDateValue(TextViewBehavior appUpdateDateValue) {
		this.appUpdateDateValue = appUpdateDateValue;
	}

	public String getGuidelineTabTitle() {
		return guidelineTabTitle;
	}

	public void setGuidelineTabTitle(String guidelineTabTitle) {
		this.guidelineTabTitle = guidelineTabTitle;
	}

	public String getUpdatesTabTitle() {
		return updatesTabTitle;
	}

	public void setUpdatesTabTitle(String updatesTabTitle) {
		this.updatesTabTitle = updatesTabTitle;
	}

	public ViewBehavior getGlUpdateItemBackground() {
		return glUpdateItemBackground;
	}

	public void setGlUpdateItemBackground(ViewBehavior glUpdateItemBackground) {
		this.glUpdateItemBackground = glUpdateItemBackground;
	}

	public ViewBehavior getAppUpdateItemBackground() {
		return appUpdateItemBackground;
	}

	public void setAppUpdateItemBackground(ViewBehavior appUpdateItemBackground) {
		this.appUpdateItemBackground = appUpdateItemBackground;
	}

	/**
	 * Appends the extension on every call, so a stored name such as "updates_desc" is returned as
	 * "updates_desc.png"; there is no setter for this value.
	 */
	public String getDescImageName() {
		return descImageName+".png";
	}

	/**
	 * Comes from the guideline list section only; the app list has no counterpart.
	 */
	public TextViewBehavior getReleaseDateLabel() {
		return releaseDateLabel;
	}

	public void setReleaseDateLabel(TextViewBehavior releaseDateLabel) {
		this.releaseDateLabel = releaseDateLabel;
	}

	public TextViewBehavior getGlReleaseDateValue() {
		return glReleaseDateValue;
	}

	public void setGlReleaseDateValue(TextViewBehavior glReleaseDateValue) {
		this.glReleaseDateValue = glReleaseDateValue;
	}
}
