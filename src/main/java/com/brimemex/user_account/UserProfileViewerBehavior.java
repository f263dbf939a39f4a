/*
 * Loads the settings of the user profile viewer screen from the user account behavioral JSON and
 * keeps them in one lazily built shared instance. The private constructor reads each label and
 * button from the secondary view object, and the status messages and confirmation dialogs from the
 * view's own object. When the secondary view is not enabled, it then overwrites their styles and
 * the background with the common user account UI. getInstance builds the instance on first use,
 * clear drops it so the next call reloads, and the getters and setters expose and replace the
 * parsed parts.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.MessageDialogBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileViewerBehavior extends UserAccountBaseBehavior {
	/**
	 * Each constant is a key looked up verbatim in the behavioral JSON; changing a value breaks
	 * the lookup and makes construction fail with a JSONException.
	 */
	public static final String DOC_CHECK_LOGIN_STATUS_LABEL = "docCheckLoginStatusLabel";
	public static final String SPONSOR_CONTENT_STATUS_LABEL = "sponsorContentStatusLabel";
	public static final String USER_PROFILE_VIEWER_VIEW = "userProfileViewerView";
	public static final String USER_NAME_LABEL = "usernameLabel";
	public static final String NAME_LABEL = "nameLabel";
	public static final String SUBJECT_AREA_LABEL = "subjectAreaLabel";

	public static final String SPONSOR_CONTENT_LABEL = "sponsorContentLabel";
	public static final String WORK_PLACE_LABEL = "workPlaceLabel";
	public static final String WORK_PLACE_CLINIC_LABEL = "workPlaceClinicLabel";
	public static final String WORK_PLACE_DEPARTMENT_LABEL = "departmentLabel";

	public static final String WORK_PLACE_STREET_LABEL = "workPlaceStreetLabel";
	public static final String WORK_PLACE_CITY_POSTAL_CODE_LABEL = "workPlaceCityPostalCodeLabel";

	public static final String HOME_PLACE_LABEL = "homePlaceLabel";
	public static final String HOME_PLACE_STREET_LABEL = "homePlaceStreetLabel";
	public static final String HOME_PLACE_CITY_POSTAL_CODE_LABEL = "homePlaceCityPostalCodeLabel";
	public static final String TELEPHONE_LABEL = "telephoneLabel";
	public static final String TELEPHONE_LABEL1 = "telephoneLabel1";

	public static final String TELEPHONE_LABEL2 = "telephoneLabel2";
	public static final String LOGOUT_BUTTON = "logoutButton";

	/**
	 * These four message keys and the three dialog keys below are read from the view object
	 * itself, not from the secondary view, so they must sit at that level of the JSON.
	 */
	public static final String NOT_ACTIVE_MSG = "notActiveMsg";
	public static final String ACTIVE_MSG = "activeMsg";
	public static final String MORE_SUBSCRIPTION_BUTTON = "moreSubscriptionButton";
	public static final String DONE_BUTTON = "doneButton";
	public static final String LOGGED_IN = "loggedIn";
	public static final String NOT_LOGGED_IN = "notLoggedIn";
	public static final String LOGOUT_DILAOG = "logoutPopUp";
	/**
	 * The delete button keys are spelled exactly as the JSON stores them and are read from
	 * secondryView like the other widgets.
	 */
	public static final String DELETE_ACCOUNT_BUTTON = "deletAccountButton";
	public static final String DELETE_DATABACKUP_BUTTON = "deletDataBackupButton";
	public static final String DELETE_ACCOUNT_DILAOG = "deleteAccountPopUp";
	public static final String DELETE_DATABACKUP_DILAOG = "deleteDataBackupPopUp";

	/**
	 * Cached shared instance; null until getInstance succeeds, and null again after clear().
	 */
	private static UserProfileViewerBehavior instance;
	/**
	 * One field per widget of the screen; each is filled once in the constructor and changed
	 * afterwards only through its setter.
	 */
	private TextViewBehavior usernameLabel;
	private TextViewBehavior nameLabel;
	private TextViewBehavior subjectAreaLabel;
	private TextViewBehavior sponsorContentLabel;
	private TextViewBehavior workPlaceLabel;
	private TextViewBehavior workPlaceClinicLabel;
	private TextViewBehavior workPlaceDepartmentLabel;
	private TextViewBehavior workPlaceStreetLabel;
	private TextViewBehavior workPlaceCityPostalCodeLabel;
	private TextViewBehavior homePlaceLabel;
	private TextViewBehavior homePlaceStreetLabel;
	private TextViewBehavior homePlaceCityPostalCodeLabel;
	private TextViewBehavior telephoneLabel;
	private TextViewBehavior telephoneLabel1;
	private TextViewBehavior telephoneLabel2;
	private TextViewBehavior sponsorContentStatusLabel;
	private TextViewBehavior docCheckLoginStatusLabel;
	private ButtonBehavior doneButton;
	private ButtonBehavior moreSubscriptionButton;
	private ButtonBehavior logoutButton;
	/**
	 * Plain strings taken from the view object; this class only stores them and does not choose
	 * which one a screen shows.
	 */
	private String activeMsg;
	private String notActiveMsg;
	private String loggedInMsg;
	private String notLoggedInMsg;
	/**
	 * Confirmation dialogs for logout and the two deletions, each built from its own sub-object of
	 * the view object.
	 */
	private MessageDialog logoutDialog;
	private ButtonBehavior deleteAccountButton;
	private ButtonBehavior deleteDataBackupButton;
	private MessageDialog deleteAccountDialog;
	private MessageDialog deleteDataBackupDialog;

	/**
	 * Private so that instances come only from getInstance. Every lookup can throw JSONException,
	 * and a single missing or mistyped key aborts the whole build, so no half-filled object is
	 * ever cached.
	 */
	private UserProfileViewerBehavior() throws ResourceNotFoundOrCorruptException {
		// Must run first, as Java requires; secondryView, backgroundColor and isSecondryViewEnable
		// used below are inherited from the superclass.
		super(UserAccountBehavioralFile.getInstance(), USER_PROFILE_VIEWER_VIEW);
		JSONObject jsonObject;

		try {
			// A second lookup with the same view key gives the object that holds the messages and
			// dialogs, while the widgets come from secondryView.
			jsonObject = UserAccountBehavioralFile.getInstance().getJSONObject(USER_PROFILE_VIEWER_VIEW);
			// Every label is built from its own sub-object of the secondary view; a missing key
			// throws here and skips everything after it.
			usernameLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(USER_NAME_LABEL));
			nameLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(NAME_LABEL));
			subjectAreaLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(SUBJECT_AREA_LABEL));
			sponsorContentLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(SPONSOR_CONTENT_LABEL));
			workPlaceLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(WORK_PLACE_LABEL));

			workPlaceClinicLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(WORK_PLACE_CLINIC_LABEL));
			workPlaceDepartmentLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(WORK_PLACE_DEPARTMENT_LABEL));
			workPlaceStreetLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(WORK_PLACE_STREET_LABEL));
			workPlaceCityPostalCodeLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(WORK_PLACE_CITY_POSTAL_CODE_LABEL));
			homePlaceLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(HOME_PLACE_LABEL));
			homePlaceStreetLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(HOME_PLACE_STREET_LABEL));
			homePlaceCityPostalCodeLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(HOME_PLACE_CITY_POSTAL_CODE_LABEL));
			telephoneLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(TELEPHONE_LABEL));
			telephoneLabel1 = new TextViewBehavior(
					this.secondryView.getJSONObject(TELEPHONE_LABEL1));
			telephoneLabel2 = new TextViewBehavior(
					this.secondryView.getJSONObject(TELEPHONE_LABEL2));

			sponsorContentStatusLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(SPONSOR_CONTENT_STATUS_LABEL));
			docCheckLoginStatusLabel = new TextViewBehavior(
					this.secondryView.getJSONObject(DOC_CHECK_LOGIN_STATUS_LABEL));
			// The done, more-subscription and logout buttons are built the same way; the two
			// delete buttons follow further down.
			doneButton = new ButtonBehavior(
					this.secondryView.getJSONObject(DONE_BUTTON));
			moreSubscriptionButton = new ButtonBehavior(
					this.secondryView.getJSONObject(MORE_SUBSCRIPTION_BUTTON));
			logoutButton = new ButtonBehavior(
					this.secondryView.getJSONObject(LOGOUT_BUTTON));
			// getString throws if the key is absent, so all four messages must exist in the JSON
			// for the screen to load at all.
			activeMsg = jsonObject.getString(ACTIVE_MSG);
			notActiveMsg = jsonObject.getString(NOT_ACTIVE_MSG);
			loggedInMsg = jsonObject.getString(LOGGED_IN);
			notLoggedInMsg = jsonObject.getString(NOT_LOGGED_IN);
			// Each dialog object is turned into a MessageDialog through
			// MessageDialogBehavior.init.
			logoutDialog = MessageDialogBehavior.init(jsonObject.getJSONObject(LOGOUT_DILAOG));
			deleteAccountButton = new ButtonBehavior(secondryView.getJSONObject(DELETE_ACCOUNT_BUTTON));
			deleteDataBackupButton = new ButtonBehavior(secondryView.getJSONObject(DELETE_DATABACKUP_BUTTON));
			deleteAccountDialog = MessageDialogBehavior.init(jsonObject.getJSONObject(DELETE_ACCOUNT_DILAOG));
			deleteDataBackupDialog = MessageDialogBehavior.init(jsonObject.getJSONObject(DELETE_DATABACKUP_DILAOG));

			// When the secondary view is not enabled, the values from its JSON are overridden: the
			// background and the styles of all seventeen labels and of the done, logout and two
			// delete buttons come from the shared UserAccountCommonUI.
			if (!this.isSecondryViewEnable()) {
				UserAccountCommonUI commonUI = UserAccountCommonUI.getInstance();
				this.backgroundColor = commonUI.getBackgroundColor();
				usernameLabel.copyStyle(commonUI.getTextView());
				nameLabel.copyStyle(commonUI.getTextView());
				subjectAreaLabel.copyStyle(commonUI.getTextView());
				sponsorContentLabel.copyStyle(commonUI.getTextView());
				workPlaceLabel.copyStyle(commonUI.getTextView());
				workPlaceClinicLabel.copyStyle(commonUI.getTextView());
				workPlaceDepartmentLabel.copyStyle(commonUI.getTextView());
				workPlaceStreetLabel.copyStyle(commonUI.getTextView());
				workPlaceCityPostalCodeLabel.copyStyle(commonUI.getTextView());
				homePlaceLabel.copyStyle(commonUI.getTextView());
				homePlaceStreetLabel.copyStyle(commonUI.getTextView());
				homePlaceCityPostalCodeLabel.copyStyle(commonUI.getTextView());
				telephoneLabel.copyStyle(commonUI.getTextView());
				telephoneLabel1.copyStyle(commonUI.getTextView());
				telephoneLabel2.copyStyle(commonUI.getTextView());
				sponsorContentStatusLabel.copyStyle(commonUI.getTextView());
				docCheckLoginStatusLabel.copyStyle(commonUI.getTextView());
				// moreSubscriptionButton is not in this list, so it keeps the style read from its
				// JSON in both cases.
				doneButton.copyStyle(commonUI.getButton());
				logoutButton.copyStyle(commonUI.getButton());
				deleteAccountButton.copyStyle(commonUI.getButton());
				deleteDataBackupButton.copyStyle(commonUI.getButton());
			}
		} catch (JSONException e) {
			// Only the message is carried over into the new exception. Example: without
			// telephoneLabel2 in the JSON, getJSONObject throws, the exception lands here, and
			// getInstance turns it into a RuntimeException while instance stays null.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call until
	 * clear() is called.
	 */
	public static UserProfileViewerBehavior getInstance() {
		if (instance == null)
			try {
				instance = new UserProfileViewerBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				// Rethrown unchecked so callers need no handling; because instance was never
				// assigned, the next call tries to build again.
				throw new RuntimeException(e);
			}
		return instance;
	}

	/**
	 * Forgets the cached instance so the next getInstance rereads the JSON; objects already handed
	 * out keep their old values.
	 */
	public static void clear() {
		instance = null;
	}

	/**
	 * Getters return the stored objects themselves, and every caller of getInstance shares this
	 * instance, so changes to their state are seen by all callers.
	 */
	public MessageDialog getLogoutDialog() {
		return logoutDialog;
	}

	/**
	 * Setters replace a part on the shared instance without any check, so null is accepted; the
	 * new value lasts until clear().
	 */
	public void setLogoutDialog(MessageDialog logoutDialog) {
		this.logoutDialog = logoutDialog;
	}

	public TextViewBehavior getNameLabel() {
		return nameLabel;
	}

	public void setNameLabel(TextViewBehavior nameLabel) {
		this.nameLabel = nameLabel;
	}

	public TextViewBehavior getUsernameLabel() {
		return usernameLabel;
	}

	public void setUsernameLabel(TextViewBehavior usernameLabel) {
		this.usernameLabel = usernameLabel;
	}

	public TextViewBehavior getSubjectAreaLabel() {
		return subjectAreaLabel;
	}

	public void setSubjectAreaLabel(TextViewBehavior subjectAreaLabel) {
		this.subjectAreaLabel = subjectAreaLabel;
	}

	public TextViewBehavior getSponsorContentLabel() {
		return sponsorContentLabel;
	}

	public void setSponsorContentLabel(TextViewBehavior sponsorContentLabel) {
		this.sponsorContentLabel = sponsorContentLabel;
	}

	public TextViewBehavior getWorkPlaceLabel() {
		return workPlaceLabel;
	}

	public void setWorkPlaceLabel(TextViewBehavior workPlaceLabel) {
		this.workPlaceLabel = workPlaceLabel;
	}

	public TextViewBehavior getWorkPlaceClinicLabel() {
		return workPlaceClinicLabel;
	}

	public void setWorkPlaceClinicLabel(TextViewBehavior workPlaceClinicLabel) {
		this.workPlaceClinicLabel = workPlaceClinicLabel;
	}

	public TextViewBehavior getWorkPlaceDepartmentLabel() {
		return workPlaceDepartmentLabel;
	}

	public void setWorkPlaceDepartmentLabel(
			TextViewBehavior workPlaceDepartmentLabel) {
		this.workPlaceDepartmentLabel = workPlaceDepartmentLabel;
	}

	public TextViewBehavior getWorkPlaceStreetLabel() {
		return workPlaceStreetLabel;
	}

	public void setWorkPlaceStreetLabel(TextViewBehavior workPlaceStreetLabel) {
		this.workPlaceStreetLabel = workPlaceStreetLabel;
	}

	public TextViewBehavior getWorkPlaceCityPostalCodeLabel() {
		return workPlaceCityPostalCodeLabel;
	}

	public void setWorkPlaceCityPostalCodeLabel(
			TextViewBehavior workPlaceCityPostalCodeLabel) {
		this.workPlaceCityPostalCodeLabel = workPlaceCityPostalCodeLabel;
	}

	public TextViewBehavior getHomePlaceLabel() {
		return homePlaceLabel;
	}

	public void setHomePlaceLabel(TextViewBehavior homePlaceLabel) {
		this.homePlaceLabel = homePlaceLabel;
	}

	public TextViewBehavior getHomePlaceStreetLabel() {
		return homePlaceStreetLabel;
	}

	public void setHomePlaceStreetLabel(TextViewBehavior homePlaceStreetLabel) {
		this.homePlaceStreetLabel = homePlaceStreetLabel;
	}

	public TextViewBehavior getHomePlaceCityPostalCodeLabel() {
		return homePlaceCityPostalCodeLabel;
	}

	public void setHomePlaceCityPostalCodeLabel(
			TextViewBehavior homePlaceCityPostalCodeLabel) {
		this.homePlaceCityPostalCodeLabel = homePlaceCityPostalCodeLabel;
	}

	public TextViewBehavior getTelephoneLabel() {
		return telephoneLabel;
	}

	public void setTelephoneLabel(TextViewBehavior telephoneLabel) {
		this.telephoneLabel = telephoneLabel;
	}

	public TextViewBehavior getTelephoneLabel1() {
		return telephoneLabel1;
	}

	public void setTelephoneLabel1(TextViewBehavior telephoneLabel1) {
		this.telephoneLabel1 = telephoneLabel1;
	}

	public TextViewBehavior getTelephoneLabel2() {
		return telephoneLabel2;
	}

	public void setTelephoneLabel2(TextViewBehavior telephoneLabel2) {
		this.telephoneLabel2 = telephoneLabel2;
	}

	public TextViewBehavior getSponsorContentStatusLabel() {
		return sponsorContentStatusLabel;
	}

	public void setSponsorContentStatusLabel(
			TextViewBehavior sponsorContentStatusLabel) {
		this.sponsorContentStatusLabel = sponsorContentStatusLabel;
	}

	public TextViewBehavior getDocCheckLoginStatusLabel() {
		return docCheckLoginStatusLabel;
	}

	public void setDocCheckLoginStatusLabel(TextViewBehavior docCheckLoginStatusLabel) {
		this.docCheckLoginStatusLabel = docCheckLoginStatusLabel;
	}

	/**
	 * The buttons are returned as the constructor left them, with the common style already applied
	 * when the secondary view is off.
	 */
	public ButtonBehavior getDoneButton() {
		return doneButton;
	}

	public void setDoneButton(ButtonBehavior doneButton) {
		this.doneButton = doneButton;
	}

	public ButtonBehavior getLogoutButton() {
		return logoutButton;
	}

	public void setLogoutButton(ButtonBehavior logoutButton) {
		this.logoutButton = logoutButton;
	}

	/**
	 * The four message getters return the strings read at construction, or whatever a setter
	 * stored since.
	 */
	public String getNotActiveMsg() {
		return notActiveMsg;
	}

	public void setNotActiveMsg(String notActiveMsg) {
		this.notActiveMsg = notActiveMsg;
	}

	public String getActiveMsg() {
		return activeMsg;
	}

	public void setActiveMsg(String activeMsg) {
		this.activeMsg = activeMsg;
	}

	public ButtonBehavior getMoreSubscriptionButton() {
		return moreSubscriptionButton;
	}

	public void setMoreSubscriptionButton(
			ButtonBehavior moreSubscriptionButton) {
		this.moreSubscriptionButton = moreSubscriptionButton;
	}

	public String getLoggedInMsg() {
		return loggedInMsg;
	}

	public void setLoggedInMsg(String loggedInMsg) {
		this.loggedInMsg = loggedInMsg;
	}

	public String getNotLoggedInMsg() {
		return notLoggedInMsg;
	}

	public void setNotLoggedInMsg(String notLoggedInMsg) {
		this.notLoggedInMsg = notLoggedInMsg;
	}

	/**
	 * The delete buttons and their dialogs are held as separate fields; this class does not link a
	 * button to its dialog.
	 */
	public ButtonBehavior getDeleteAccountButton() {
		return deleteAccountButton;
	}

	public void setDeleteAccountButton(ButtonBehavior deleteAccountButton) {
		this.deleteAccountButton = deleteAccountButton;
	}

	public ButtonBehavior getDeleteDataBackupButton() {
		return deleteDataBackupButton;
	}

	public void setDeleteDataBackupButton(ButtonBehavior deleteDataBackupButton) {
		this.deleteDataBackupButton = deleteDataBackupButton;
	}

	public MessageDialog getDeleteAccountDialog() {
		return deleteAccountDialog;
	}

	public void setDeleteAccountDialog(MessageDialog deleteAccountDialog) {
		this.deleteAccountDialog = deleteAccountDialog;
	}

	public MessageDialog getDeleteDataBackupDialog() {
		return deleteDataBackupDialog;
	}

	public void setDeleteDataBackupDialog(MessageDialog deleteDataBackupDialog) {
		this.deleteDataBackupDialog = deleteDataBackupDialog;
	}
}
