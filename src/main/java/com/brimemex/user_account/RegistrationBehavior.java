/*
 * Builds the style and text settings for the registration screen from the RegistrationView section
 * of the user-account behavioral file, and caches them in one shared instance. The constructor
 * reads the controls from the inherited secondryView object and the two dialogs from the raw
 * RegistrationView object. When no secondary view is enabled, it restyles the background and seven
 * controls from UserAccountCommonUI. getInstance creates the instance on first use, and clear()
 * lets the next call rebuild it.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.MessageDialogBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.CheckBoxBehavior;
import com.brimemex.viewBehavior.EditTextBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so getInstance is the only way to obtain an object.
 */
public class RegistrationBehavior extends UserAccountBaseBehavior{
	/**
	 * Key
	 */
	public static final String REGISTRATION = "RegistrationView";
	public static final String VIEW_SECONDRY_COLOR = "viewSecondryColor";
	public static final String EMAIL_ADDRESS_TEXT_BOX = "emailAddressTextBox";
	public static final String PASSWORD_TEXT_BOX = "passwordTextBox";
	/**
	 * The constructor uses a string literal with the same value instead of this constant, so
	 * renaming the key means changing both.
	 */
	public static final String RE_PASSWORD_TEXT_BOX = "RePasswordTextBox";
	public static final String LICENSE_AGREEMENT_CHECK_BOX = "licenseAgreementCheckBox";
	public static final String REGISTRATION_BUTTON = "registrationButton";
	public static final String EMAIL_WARNING_MESSAGE = "emailWarningMsg";
	public static final String ERROR_MESSAGE_LABEL = "errorMessageLabel";
	public static final String USER_NAME_ALREADY_EXISTS_DIALOG = "usernameAlreadyExistDialog";
	
	public static final String INACTIVE_ACCOUNT_DIALOG = "inactiveAccountDialog";
	public static final String FOOT_NOTE_LABEL = "footNoteLabel";
	public static final String GDPR_MESSAGE = "gdprMsg";
	
	private static RegistrationBehavior instance;
	private EditTextBehavior emailAddressEditText;
	private EditTextBehavior passwordEditText;
	private EditTextBehavior rePasswordEditText;
	private CheckBoxBehavior agreementCheckbox;
	private ButtonBehavior registerButton;
	private TextViewBehavior errorMessageTextView;
	private TextViewBehavior emailWarningMsgTextView;
	private TextViewBehavior gdprTextView;
	private TextViewBehavior footNoteTextView;
	private MessageDialog emailAlreadyExistDialog;
	
	private MessageDialog inactiveAccountDialog;


	/**
	 * @throws ResourceNotFoundOrCorruptException 
	 */
	private RegistrationBehavior() throws ResourceNotFoundOrCorruptException {
		// The base class resolves the RegistrationView section and provides secondryView,
		// backgroundColor and isSecondryViewEnable used below.
		super(UserAccountBehavioralFile.getInstance(), REGISTRATION);
		try {
			// Both dialogs are read from this raw object, whatever the secondary-view setting is.
			JSONObject registrationJsonObj =  UserAccountBehavioralFile.getInstance().getJSONObject(REGISTRATION);
			
			//Getting registration view for screen specific values overwritten.
			emailAddressEditText = new EditTextBehavior(secondryView.getJSONObject(EMAIL_ADDRESS_TEXT_BOX)); 
			passwordEditText = new EditTextBehavior(secondryView.getJSONObject(PASSWORD_TEXT_BOX));
			rePasswordEditText = new EditTextBehavior(secondryView.getJSONObject("RePasswordTextBox"));
			agreementCheckbox = new CheckBoxBehavior(secondryView.getJSONObject(LICENSE_AGREEMENT_CHECK_BOX));
			registerButton = new ButtonBehavior(secondryView.getJSONObject(REGISTRATION_BUTTON));
			errorMessageTextView = new TextViewBehavior(secondryView.getJSONObject(ERROR_MESSAGE_LABEL));
			emailWarningMsgTextView =  new TextViewBehavior(secondryView.getJSONObject(EMAIL_WARNING_MESSAGE));
			gdprTextView =  new TextViewBehavior(secondryView.getJSONObject(GDPR_MESSAGE));
			footNoteTextView =  new TextViewBehavior(secondryView.getJSONObject(FOOT_NOTE_LABEL));
			
			//Dialogs
			emailAlreadyExistDialog =  MessageDialogBehavior.init(registrationJsonObj.getJSONObject(USER_NAME_ALREADY_EXISTS_DIALOG));
			
			
			// This key must exist in RegistrationView as well, or the JSONException path aborts
			// construction.
			inactiveAccountDialog = MessageDialogBehavior.init(registrationJsonObj.getJSONObject(INACTIVE_ACCOUNT_DIALOG));
			
			// This overrides the styles just parsed for the email, password, re-password,
			// agreement, register, error and GDPR controls, plus the background. The email warning
			// and footnote keep their JSON style.
			if(!isSecondryViewEnable()){
				/**
				 * In case of no screen specific values the style
				 * is copied from UserAccountCommonUI
				 */
				UserAccountCommonUI commonView = UserAccountCommonUI.getInstance();
				this.backgroundColor = commonView.getBackgroundColor();
				this.emailAddressEditText.copyStyle(commonView.getEditText());
				this.passwordEditText.copyStyle(commonView.getEditText());
				this.rePasswordEditText.copyStyle(commonView.getEditText());
				this.agreementCheckbox.copyStyle(commonView.getCheckBox());
				this.registerButton.copyStyle(commonView.getButton());
				this.errorMessageTextView.copyStyle(commonView.getTextView());
				this.gdprTextView.copyStyle(commonView.getTextView());
			}
		} catch (JSONException e) {
			// The JSON error is only logged; the thrown exception carries no message, so the log
			// is the only place the cause shows.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}
	
	/**
	 * If construction fails, the RuntimeException carries no message or cause, and instance stays
	 * null so the next call retries.
	 */
	public static RegistrationBehavior getInstance(){
		if(instance==null){
			try {
				instance = new RegistrationBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException();
			}
		}
		return instance;
	}
	
	/**
	 * Although this is an instance method, it clears the static cache. Calling it on any instance
	 * makes the next getInstance re-read the file.
	 */
	public void clear(){
		instance = null;
	}
	//--------------------------------------------//
	//Setters and Getters 
	//--------------------------------------------//
	
	public EditTextBehavior getEmailAddressEditText() {
		return emailAddressEditText;
	}
	public void setEmailAddressEditText(EditTextBehavior emailAddressEditText) {
		this.emailAddressEditText = emailAddressEditText;
	}
	public EditTextBehavior getPasswordEditText() {
		return passwordEditText;
	}
	public void setPasswordEditText(EditTextBehavior passwordEditText) {
		this.passwordEditText = passwordEditText;
	}
	public EditTextBehavior getRePasswordEditText() {
		return rePasswordEditText;
	}
	public void setRePasswordEditText(EditTextBehavior rePasswordEditText) {
		this.rePasswordEditText = rePasswordEditText;
	}
	public CheckBoxBehavior getAgreementCheckbox() {
		return agreementCheckbox;
	}
	public void setAgreementCheckbox(CheckBoxBehavior agreementCheckbox) {
		this.agreementCheckbox = agreementCheckbox;
	}
	public ButtonBehavior getRegisterButton() {
		return registerButton;
	}
	public void setRegisterButton(ButtonBehavior registerButton) {
		this.registerButton = registerButton;
	}
	public TextViewBehavior getErrorMessageTextView() {
		return errorMessageTextView;
	}
	public void setErrorMessageTextView(TextViewBehavior errorMessageTextView) {
		this.errorMessageTextView = errorMessageTextView;
	}

	/**
	 * Built from the usernameAlreadyExistDialog key despite the email-based field name.
	 */
	public MessageDialog getEmailAlreadyExistDialog() {
		return emailAlreadyExistDialog;
	}

	public void setEmailAlreadyExistDialog(MessageDialog emailAlreadyExistDialog) {
		this.emailAlreadyExistDialog = emailAlreadyExistDialog;
	}

	public MessageDialog getInactiveAccountDialog() {
		return inactiveAccountDialog;
	}

	public void setInactiveAccountDialog(MessageDialog inactiveAccountDialog) {
		this.inactiveAccountDialog = inactiveAccountDialog;
	}

	public TextViewBehavior getFootNoteTextView() {
		return footNoteTextView;
	}

	public void setFootNoteTextView(TextViewBehavior footNoteTextView) {
		this.footNoteTextView = footNoteTextView;
	}
	
	public TextViewBehavior getEmailWarningMsgTextView() {
		return emailWarningMsgTextView;
	}
	
	public void setEmailWarningMsgTextView(
			TextViewBehavior emailWarningMsgTextView) {
		this.emailWarningMsgTextView = emailWarningMsgTextView;
	}
	
	/**
	 * One of the text views that the fallback branch restyles from the common TextView style.
	 */
	public TextViewBehavior getGdprTextView() {
		return gdprTextView;
	}
	
	public void setGdprTextView(TextViewBehavior gdprTextView) {
		this.gdprTextView = gdprTextView;
	}

}
