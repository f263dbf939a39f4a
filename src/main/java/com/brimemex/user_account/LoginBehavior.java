/*
 * Builds the style and text settings for the login screen and its dialogs from the user-account
 * behavioral JSON file, and hands them out through a lazily created shared instance. The
 * constructor passes the loginView key to the base class and reads the screen controls from the
 * inherited secondryView object. It reads every dialog from the raw loginView object, and reads
 * the change-password fields from inside the changePasswordDialog object. When the base class
 * reports no secondary view, the background and four controls take their style from
 * UserAccountCommonUI. getInstance caches the result until clear() drops it, and the setters
 * change that shared object.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.MessageDialogBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.CheckBoxBehavior;
import com.brimemex.viewBehavior.EditTextBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class stores the behavioral properties for the Login view
 * (text boxes, buttons, labels and dialogs) read from the behavioral file.
 *
 */
public class LoginBehavior extends UserAccountBaseBehavior{

	/**
	 * JSON KEY
	 */
	
	public static final String EMAIL_ADDRESS_TEXT_BOX = "emailAddressTextBox";
	/**
	 * These keys are looked up in three JSON objects: control keys in secondryView, dialog keys in
	 * the loginView object, and the old/new/re-enter password and error label keys inside the
	 * changePasswordDialog object. Any key missing from its object makes org.json throw, which the
	 * constructor turns into ResourceNotFoundOrCorruptException.
	 */
	public static final String PASSWORD_TEXT_BOX = "passwordTextBox";
	public static final String REMEMBER_ME_CHECK_BOX = "rememberMeCheckBox";
	public static final String LOGIN_BUTTON = "loginButton";
	public static final String INVALID_CREDENTIAL_DIALOG = "invalidCredentialDialog";
	public static final String CHANGE_PASSWORD_DIALOG = "changePasswordDialog";
	public static final String FORGOT_PASSWORD = "forgotPasswordLink";
	public static final String CHANGE_PASSWORK_TEXT_BOX = "changePasswordTextBox";
	/**
	 * Used twice: passed to the base constructor and used again to fetch the raw loginView object
	 * for the dialogs.
	 */
	public static final String LOGIN_VIEW = "loginView";
	public static final String SIXTH_DEVICE_DIALOG = "sixthDeviceDialog";
	public static final String SEVENTH_DEVICE_DIALOG = "seventhDeviceDialog";
	public static final String SEVENTH_DEVICE_REQ_ALREADY_SENT_DIALOG = "seventhDeviceReqAlreadySentDialog";
	public static final String SEVENTH_DEVICE_REQ_SENT_DIALOG = "seventhDeviceReqSentDialog";
	public static final String USER_NOT_EXISTS_DIALOG = "usernameNotExistDialog";
	public static final String ERROR_TEXT_LABEL = "errorTextLabel";
	public static final String OLD_PASSWORD_LABEL = "oldPasswordLabel";
	public static final String OLD_PASSWORD_TEXT_BOX = "oldPasswordTextBox";
	public static final String NEW_PASSWORD_LABEL = "newPasswordLabel";
	public static final String NEW_PASSWORD_TEXT_BOX = "newPasswordTextBox";
	public static final String REENTER_NEW_PASSWORD_LABEL = "reEnterNewPasswordLabel";
	public static final String REENTER_NEW_PASSWORD_TEXT_BOX = "reEnterNewPasswordTextBox";
	public static final String USERNAME_LABEL = "userNameLabel";
	public static final String PASSWORT_LABEL = "passwortLabel";
	public static final String FOOTNOTE_TEXT_LABEL = "footNoteLabel";

	/**
	 * Each field is filled once by the constructor. A setter call on the cached instance changes
	 * what every later getInstance caller reads.
	 */
	private EditTextBehavior emailAddressTextBox;
	private EditTextBehavior passwordTextBox;
	private CheckBoxBehavior rememberMeCheckBox; 
	private ButtonBehavior loginButton;
	private MessageDialog invalidCredentialDialog;
	private TextViewBehavior forgotPassworkLink;
	private EditTextBehavior changePassworkTextBox;
	private MessageDialog changePasswordDialog;
	private MessageDialog sixthDeviceDialog;
	private MessageDialog seventhDeviceDialog;
	private MessageDialog seventhDeviceReqAlreadySentDialog;
	private MessageDialog seventhDeviceReqSentDialog;
	private MessageDialog usernameNotExistDialog;
	private TextViewBehavior oldPasswordLabel;
	private EditTextBehavior oldPasswordTextBox;
	private TextViewBehavior newPasswordLabel;
	private EditTextBehavior newPasswordTextBox;
	private TextViewBehavior reNewPasswordLabel;
	private EditTextBehavior reNewPasswordTextBox;
	private TextViewBehavior errorMessageLabel;
	/**
	 * Both of these are built as EditTextBehavior from secondryView, so their getters and setters
	 * use that type.
	 */
	private EditTextBehavior userNameLabel;
	private EditTextBehavior passwortLabel;
	private TextViewBehavior footNoteLabel;
 


	public EditTextBehavior getUserNameLabel() {
		return userNameLabel;
	}
	/**
	 * Replaces the object on whichever instance it is called on; on the cached instance this
	 * affects every caller.
	 */
	public void setUserNameLabel(EditTextBehavior userNameLabel) {
		this.userNameLabel = userNameLabel;
	}
	public EditTextBehavior getPasswortLabel() {
		return passwortLabel;
	}
	public void setPasswortLabel(EditTextBehavior passwortLabel) {
		this.passwortLabel = passwortLabel;
	}
	/**
	* @throws ResourceNotFoundOrCorruptException 
	 */
	public LoginBehavior() throws ResourceNotFoundOrCorruptException {
		// The base constructor runs first and supplies secondryView, backgroundColor and
		// isSecondryViewEnable, which the body below depends on. It receives the same behavioral
		// file singleton that is queried again on the next line.
		super(UserAccountBehavioralFile.getInstance(),LOGIN_VIEW);
		try {
			// The dialogs are always read from this raw loginView object, whether or not a
			// secondary view is enabled. Only the screen controls come from secondryView.
			JSONObject mainJsonObject = UserAccountBehavioralFile.getInstance().getJSONObject(LOGIN_VIEW);
			
			/** 
			 * This is the instance for the secondary view if exists
			 * else it will only contain main view properties
			 */
			emailAddressTextBox=new EditTextBehavior(secondryView.getJSONObject(EMAIL_ADDRESS_TEXT_BOX));
			passwordTextBox=new EditTextBehavior(secondryView.getJSONObject(PASSWORD_TEXT_BOX));
			
			// Key names say label, yet both are parsed as EditTextBehavior, so the JSON under them
			// must fit that class.
			userNameLabel=new EditTextBehavior(secondryView.getJSONObject(USERNAME_LABEL));
			passwortLabel=new EditTextBehavior(secondryView.getJSONObject(PASSWORT_LABEL));
			
			rememberMeCheckBox=new CheckBoxBehavior(secondryView.getJSONObject(REMEMBER_ME_CHECK_BOX));
			loginButton=new ButtonBehavior(secondryView.getJSONObject(LOGIN_BUTTON));
			forgotPassworkLink = new TextViewBehavior(secondryView.getJSONObject(FORGOT_PASSWORD));
			// Unlike the other password fields, this text box is read from secondryView, not from
			// the changePasswordDialog object.
			changePassworkTextBox = new EditTextBehavior(secondryView.getJSONObject(CHANGE_PASSWORK_TEXT_BOX));
			
			// The footnote is not restyled in the fallback branch below, so its style always comes
			// from the JSON.
			footNoteLabel = new TextViewBehavior(secondryView.getJSONObject(FOOTNOTE_TEXT_LABEL));
			
			invalidCredentialDialog = MessageDialogBehavior.init(mainJsonObject.getJSONObject(INVALID_CREDENTIAL_DIALOG));
			// Kept in a local because it serves twice: once as the dialog itself and again as the
			// parent of the nested field and label objects read further down.
			JSONObject changePasswordJsonObject = mainJsonObject.getJSONObject(CHANGE_PASSWORD_DIALOG);
			changePasswordDialog = MessageDialogBehavior.init(changePasswordJsonObject);

			// Each of these dialog keys must exist directly in the loginView object; one missing
			// key aborts the whole constructor.
			sixthDeviceDialog = MessageDialogBehavior.init(mainJsonObject.getJSONObject(SIXTH_DEVICE_DIALOG));
			seventhDeviceDialog = MessageDialogBehavior.init(mainJsonObject.getJSONObject(SEVENTH_DEVICE_DIALOG));
			seventhDeviceReqAlreadySentDialog = MessageDialogBehavior.init(mainJsonObject.getJSONObject(SEVENTH_DEVICE_REQ_ALREADY_SENT_DIALOG));
			seventhDeviceReqSentDialog = MessageDialogBehavior.init(mainJsonObject.getJSONObject(SEVENTH_DEVICE_REQ_SENT_DIALOG));
			usernameNotExistDialog = MessageDialogBehavior.init(mainJsonObject.getJSONObject(USER_NOT_EXISTS_DIALOG));
			
			// These keys are resolved inside the changePasswordDialog object, so placing them at
			// the top level of loginView would fail with a JSONException.
			oldPasswordLabel=new TextViewBehavior(changePasswordJsonObject.getJSONObject(OLD_PASSWORD_LABEL));
			oldPasswordTextBox=new EditTextBehavior(changePasswordJsonObject.getJSONObject(OLD_PASSWORD_TEXT_BOX));
			newPasswordLabel=new TextViewBehavior(changePasswordJsonObject.getJSONObject(NEW_PASSWORD_LABEL));
			newPasswordTextBox=new EditTextBehavior(changePasswordJsonObject.getJSONObject(NEW_PASSWORD_TEXT_BOX));
			reNewPasswordLabel=new TextViewBehavior(changePasswordJsonObject.getJSONObject(REENTER_NEW_PASSWORD_LABEL));
			reNewPasswordTextBox=new EditTextBehavior(changePasswordJsonObject.getJSONObject(REENTER_NEW_PASSWORD_TEXT_BOX));
			errorMessageLabel = new TextViewBehavior(changePasswordJsonObject.getJSONObject(ERROR_TEXT_LABEL));
			
			// This runs after every object is built, so the copied styles override what the JSON
			// gave these controls. Only the background, both text boxes, the check box and the
			// login button are restyled; labels, links and dialogs keep their JSON style.
			if(!isSecondryViewEnable()){
				/**
				 * In case of no screen specific values the style
				 * is copied from UserAccountCommonUI
				 */
				UserAccountCommonUI commonView = UserAccountCommonUI.getInstance();
				this.backgroundColor = commonView.getBackgroundColor();
				this.emailAddressTextBox.copyStyle(commonView.getEditText());
				this.passwordTextBox.copyStyle(commonView.getEditText());
				this.rememberMeCheckBox.copyStyle(commonView.getCheckBox());
				this.loginButton.copyStyle(commonView.getButton());
			}
		} catch (JSONException e) {
			// Only the JSON message text is carried into the new exception, not the original
			// exception as a cause.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	//--------------------------------------------------//
	//	 	 	 	 	 Instance
	//--------------------------------------------------//
	private static LoginBehavior instance;
	/**
	 * The first call parses the file. If that fails, the checked exception is rethrown unchecked
	 * with its toString text, instance stays null, and the next call tries again. The public
	 * constructor still allows separate uncached instances.
	 */
	public static LoginBehavior getInstance(){
		if(instance==null){
			try {
				instance=new LoginBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.toString());
			}
		}
		return instance;
	}
	/**
	 * Drops only the cached reference, so the next getInstance re-reads the file. Objects that
	 * callers already hold keep the old values.
	 */
	public static void clear(){
		instance=null;
	}

	//--------------------------------------------------//
	//	 	 	 Setters and Getters 
	//--------------------------------------------------//
	public EditTextBehavior getEmailAddressTextBox() {
		return emailAddressTextBox;
	}
	public void setEmailAddressTextBox(EditTextBehavior emailAddressTextBox) {
		this.emailAddressTextBox = emailAddressTextBox;
	}
	public EditTextBehavior getPasswordTextBox() {
		return passwordTextBox;
	}
	public void setPasswordTextBox(EditTextBehavior passwordTextBox) {
		this.passwordTextBox = passwordTextBox;
	}
	public CheckBoxBehavior getRememberMeCheckBox() {
		return rememberMeCheckBox;
	}
	public void setRememberMeCheckBox(CheckBoxBehavior rememberMeCheckBox) {
		this.rememberMeCheckBox = rememberMeCheckBox;
	}
	public ButtonBehavior getLoginButton() {
		return loginButton;
	}
	public void setLoginButton(ButtonBehavior loginButton) {
		this.loginButton = loginButton;
	}
	/**
	 * The dialogs returned here were built by MessageDialogBehavior.init from the raw loginView
	 * object, not from secondryView.
	 */
	public MessageDialog getInvalidCredentialDialog() {
		return invalidCredentialDialog;
	}
	public void setInvalidCredentialDialog(MessageDialog invalidCredentialDialog) {
		this.invalidCredentialDialog = invalidCredentialDialog;
	}
	public TextViewBehavior getForgotPassworkLink() {
		return forgotPassworkLink;
	}
	public void setForgotPassworkLink(TextViewBehavior forgotPassworkLink) {
		this.forgotPassworkLink = forgotPassworkLink;
	}
	public EditTextBehavior getChangePassworkTextBox() {
		return changePassworkTextBox;
	}
	public void setChangePassworkTextBox(EditTextBehavior changePassworkTextBox) {
		this.changePassworkTextBox = changePassworkTextBox;
	}
	public MessageDialog getChangePasswordDialog() {
		return changePasswordDialog;
	}
	public void setChangePasswordDialog(MessageDialog changePasswordDialog) {
		this.changePasswordDialog = changePasswordDialog;
	}
	public TextViewBehavior getOldPasswordLabel() {
		return oldPasswordLabel;
	}
	public void setOldPasswordLabel(TextViewBehavior oldPasswordLabel) {
		this.oldPasswordLabel = oldPasswordLabel;
	}
	public EditTextBehavior getOldPasswordTextBox() {
		return oldPasswordTextBox;
	}
	public void setOldPasswordTextBox(EditTextBehavior oldPasswordTextBox) {
		this.oldPasswordTextBox = oldPasswordTextBox;
	}
	public TextViewBehavior getNewPasswordLabel() {
		return newPasswordLabel;
	}
	public void setNewPasswordLabel(TextViewBehavior newPasswordLabel) {
		this.newPasswordLabel = newPasswordLabel;
	}
	public EditTextBehavior getNewPasswordTextBox() {
		return newPasswordTextBox;
	}
	public void setNewPasswordTextBox(EditTextBehavior newPasswordTextBox) {
		this.newPasswordTextBox = newPasswordTextBox;
	}
	public TextViewBehavior getReNewPasswordLabel() {
		return reNewPasswordLabel;
	}
	public void setReNewPasswordLabel(TextViewBehavior reNewPasswordLabel) {
		this.reNewPasswordLabel = reNewPasswordLabel;
	}
	public EditTextBehavior getReNewPasswordTextBox() {
		return reNewPasswordTextBox;
	}
	public void setReNewPasswordTextBox(EditTextBehavior reNewPasswordTextBox) {
		this.reNewPasswordTextBox = reNewPasswordTextBox;
	}
	/**
	 * The four device dialogs below are read from separate loginView keys and are independent of
	 * one another.
	 */
	public MessageDialog getSixthDeviceDialog() {
		return sixthDeviceDialog;
	}
	public void setSixthDeviceDialog(MessageDialog sixthDeviceDialog) {
		this.sixthDeviceDialog = sixthDeviceDialog;
	}
	public MessageDialog getSeventhDeviceDialog() {
		return seventhDeviceDialog;
	}
	public void setSeventhDeviceDialog(MessageDialog seventhDeviceDialog) {
		this.seventhDeviceDialog = seventhDeviceDialog;
	}
	public MessageDialog getSeventhDeviceReqAlreadySentDialog() {
		return seventhDeviceReqAlreadySentDialog;
	}
	public void setSeventhDeviceReqAlreadySentDialog(
			MessageDialog seventhDeviceReqAlreadySentDialog) {
		this.seventhDeviceReqAlreadySentDialog = seventhDeviceReqAlreadySentDialog;
	}
	public MessageDialog getSeventhDeviceReqSentDialog() {
		return seventhDeviceReqSentDialog;
	}
	public void setSeventhDeviceReqSentDialog(
			MessageDialog seventhDeviceReqSentDialog) {
		this.seventhDeviceReqSentDialog = seventhDeviceReqSentDialog;
	}
	/**
	 * The error label comes from the changePasswordDialog object, not from the login screen
	 * controls.
	 */
	public TextViewBehavior getErrorMessageLabel() {
		return errorMessageLabel;
	}
	public void setErrorMessageLabel(TextViewBehavior errorMessageLabel) {
		this.errorMessageLabel = errorMessageLabel;
	}
	public MessageDialog getUsernameNotExistDialog() {
		return usernameNotExistDialog;
	}
	/**
	 * The setter name differs from the getter, getUsernameNotExistDialog, so property-name based
	 * tooling will not pair them.
	 */
	public void setUserNotExistsDialog(MessageDialog usernameNotExistDialog) {
		this.usernameNotExistDialog = usernameNotExistDialog;
	}
	/**
	 * Holds the footnote parsed from secondryView, which the fallback branch does not restyle.
	 */
	public TextViewBehavior getFootNoteLabel() {
		return footNoteLabel;
	}
	public void setFootNoteLabel(TextViewBehavior footNoteLabel) {
		this.footNoteLabel = footNoteLabel;
	}
	
}
