/*
 * Loads user-account text (messages, field labels, button captions) from the "appCommonString"
 * object of the JSON returned by UserAccountBehavioralFile.getInstance(). It serves that text from
 * one shared, lazily built instance. Each public key constant names one entry in that object, and
 * the private constructor copies every entry into a matching field. getInstance builds the object
 * on its first successful call and returns the same one afterwards. Setters replace a stored
 * string on that shared instance, so every later caller of getInstance sees the change.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountCommonString extends Behavior {
	/**
	 * Name of the JSON object, inside the behavioral file, that holds all the keys below;
	 * construction fails at once if it is absent.
	 */
	public static final String UA_APP_COMMON_STRING = "appCommonString";
	/**
	 * Each constant from here on is a key inside the appCommonString object, and the constructor
	 * reads it into the field its getter returns. The string value must match the entry name in
	 * the resource, while the constant's own Java name can change without affecting lookup.
	 */
	public static final String PASSWORD_MISSMATCH_MESSAGE = "passwordMismatchMsg";
	public static final String PASSWORD_LENGTH_MESSAGE = "passwordLengthMsg";
	public static final String INVALID_EMAIL_MESSAGE = "invalidEmailMsg";
	public static final String LICENSE_AGREEMENT_MESSAGE = "licenseAgreementMsg";
	public static final String PASSWORD_CHANGED_SUCCESSFULLY_MSG ="passwordChangedSuccessfullyMsg";
	public static final String PASSWORD_RESET_FAILURE_MSG ="passwordResetFailureMsg";
	public static final String PASSWORD_CHANGE_FAILURE_MSG ="passwordChangeFailureMsg";
	public static final String EMPTY_MSG = "emptyMsg";
	public static final String USER_NAME_STR = "userNameStr";
	public static final String PASSWORD_STR = "passwordStr";
	public static final String RESET_CODE_SENT_MSG  = "resetCodeSentMsg";
	public static final String SELECT_SUBSCRIPTION = "selectSubscriptiontoPurchase";
	public static final String LOADING_SUBSCRIPTIONS = "loadingSubscriptions";
	public static final String INAPP_BILLING_ERROR = "inAppSubscriptionApiError";
	public static final String FREE_CODE_VALIDATING = "validatingMsg";
	public static final String FREE_CODE_EXPIRED_MSG = "expiredFreeCodeMsg";
	public static final String BUY_EVERYTHING_SUBSCRIPTIONS = "buy_everything_susbcriptions";
	public static final String FREE_CODE_INVALID_MSG = "invalidFreeCodeMsg";
	public static final String FREE_CODE_USED_MSG = "usedFreeCodeMsg";
	public static final String FREE_CODE_ALLREADY_UNLCOKED_MSG = "alreadyunlockedFreeCodeMsg";
	public static final String FREE_CODE_UNLOCKED_EXTENSION_MSG = "unlockedExtensionFreeCodeMsg";
	public static final String FREE_CODE_UNLOCKED_SUCCESS_MSG = "redeemedFreeCodeMsg";
	public static final String FREE_CODE_FAILURE_MSG = "freeCodeFailureMsg";
	public static  final String SINGLE_SUBJECT_SUBSCRIPTION_PURCHASE_ERROR ="preventSingleSubjectAreaSubscriptionPurchase";
	public static  final String ALL_SUBJECT_SUBSCRIPTION_PURCHASE_ERROR ="preventAllSubjectAreaSubscriptionPurchase";
	public static  final String PROBLEM_WITH_LOGIN_SESSION = "problems_with_login_session";
	public static  final String PURCHASE_EVERYTHING_BUTTON_TEXT = "purchase_everything_button_text";
	public static  final String EMAIL_TEXT_VALIDATION_TEXT = "email_text_validation_text";
	/**
	 * Shared instance, null until getInstance first succeeds; nothing in this class sets it back
	 * to null, so the strings are read from JSON only once per load.
	 */
	private static UserAccountCommonString instance = null;
	/**
	 * These three keys are read like the ones above, except that INCORRECT_OLD_PASSWORD_MSG is the
	 * only key read with optString, so it alone may be missing from the JSON.
	 */
	public final static String NOT_SUBSCRIBED_MESSAGE = "not_subscribed_message";
	public final static String UNREGISTERED_EMAIL_MESSAGE = "unregisteredemailMsg";
	public final static String INCORRECT_OLD_PASSWORD_MSG = "incorrectOldPasswordMsg";
	

	/**
	 * Getters return the string loaded by the constructor unless a setter has since replaced it.
	 * Because the instance is shared, a setter call changes the text for all callers.
	 */
	public String getUnregisteredEmailMsg() {
		return unregisteredEmailMsg;
	}

	public void setUnregisteredEmailMsg(String unregisteredEmailMsg) {
		this.unregisteredEmailMsg = unregisteredEmailMsg;
	}

	public String getPurchaseEverythingButtonText() {
		return purchaseEverythingButtonText;
	}

	public void setPurchaseEverythingButtonText(String purchaseEverythingButtonText) {
		this.purchaseEverythingButtonText = purchaseEverythingButtonText;
	}

	public String getNotSubscribedMessage() {
		return notSubscribedMessage;
	}

	public void setNotSubscribedMessage(String notSubscribedMessage) {
		this.notSubscribedMessage = notSubscribedMessage;
	}

	public String getEmailTextValidationText() {
		return emailTextValidationText;
	}

	public void setEmailTextValidationText(String emailTextValidationText) {
		this.emailTextValidationText = emailTextValidationText;
	}

	/**
	 * Returns the problems_with_login_session entry; its setter is named
	 * setProblemWithLoginSession, without the second Get.
	 */
	public String getGetProblemWithLoginSession() {
		return getProblemWithLoginSession;
	}

	public void setProblemWithLoginSession(String getProblemWithLoginSession) {
		this.getProblemWithLoginSession = getProblemWithLoginSession;
	}

	/**
	 * Holds the buy_everything_susbcriptions entry, which is a separate key from
	 * purchase_everything_button_text returned by getPurchaseEverythingButtonText.
	 */
	public String getBuyEverythingButtonText() {
		return buyEverythingButtonText;
	}

	public void setBuyEverythingButtonText(String buyEverythingButtonText) {
		this.buyEverythingButtonText = buyEverythingButtonText;
	}

	public String getAllsubjectpurchaseError() {
		return allsubjectpurchaseError;
	}

	public void setAllsubjectpurchaseError(String allsubjectpurchaseError) {
		this.allsubjectpurchaseError = allsubjectpurchaseError;
	}

	public String getSinglesubjectpurchaseError() {
		return singlesubjectpurchaseError;
	}

	public void setSinglesubjectpurchaseError(String singlesubjectpurchaseError) {
		this.singlesubjectpurchaseError = singlesubjectpurchaseError;
	}

	/**
	 * One field per key constant; every one is assigned in the constructor before the instance is
	 * stored in the static field.
	 */
	private String passwordMisMatchMessage;
	private String passwordLengthMessage;
	private String invalidEmailMessage;
	private String licenseAgreementMessage;
	private String passwordChangedSuccessfullyMsg;
	private String passwordResetFailedMsg;
	private String passwordChangeFailureMsg;
	private String emptyMsg;
	private String userNameStr;
	private String passwordStr;
	private String resetCodeSentMsg;
	private String inappbillingError;
	private String loadingSubscription;
	private String selectSubscription;
	private String singlesubjectpurchaseError;
	private  String allsubjectpurchaseError;
	private String buyEverythingButtonText;
	private String getProblemWithLoginSession;
	private String emailTextValidationText;
	private String purchaseEverythingButtonText;
	private String notSubscribedMessage;
	private String unregisteredEmailMsg;
	private String freeCodeValidatingMsg;
	private String freeCodeAllreadyUnlcokedMsg;
    private String freeCodeInvalidMsg;
    private String freeCodeExpiredMsg;
    private String freeCodeUsedMsg;
    private String freeCodeUnlockedExtensionMsg;
    private String freeCodeFailureMsg;
    private String freeCodeUnlockedSuccessMsg;
    private String incorrectOldPasswordMsg;
    
	/**
	 * Reads the shared behavioral JSON and copies each string from its appCommonString object. The
	 * first missing key stops construction, so getInstance never stores a partly filled instance.
	 */
	private UserAccountCommonString()
			throws ResourceNotFoundOrCorruptException {
		JSONObject req_UA_Response_JSON = UserAccountBehavioralFile
				.getInstance();
		try {
			// getJSONObject throws JSONException if appCommonString is absent or not an object,
			// ending construction before any field is set.
			JSONObject appCommonStringJSON = req_UA_Response_JSON
					.getJSONObject(UA_APP_COMMON_STRING);
			// Each getString throws JSONException when its key is absent, so every key from here
			// through FREE_CODE_UNLOCKED_SUCCESS_MSG is required for the load to succeed.
			passwordMisMatchMessage = appCommonStringJSON
					.getString(PASSWORD_MISSMATCH_MESSAGE);
			passwordLengthMessage = appCommonStringJSON
					.getString(PASSWORD_LENGTH_MESSAGE);
			invalidEmailMessage = appCommonStringJSON
					.getString(INVALID_EMAIL_MESSAGE);
			licenseAgreementMessage = appCommonStringJSON
					.getString(LICENSE_AGREEMENT_MESSAGE);
			passwordChangedSuccessfullyMsg = appCommonStringJSON
					.getString(PASSWORD_CHANGED_SUCCESSFULLY_MSG);
			passwordResetFailedMsg = appCommonStringJSON
					.getString(PASSWORD_RESET_FAILURE_MSG);
			passwordChangeFailureMsg = appCommonStringJSON
					.getString(PASSWORD_CHANGE_FAILURE_MSG);
			emptyMsg = appCommonStringJSON
					.getString(EMPTY_MSG);
			userNameStr =  appCommonStringJSON
					.getString(USER_NAME_STR);
			passwordStr = appCommonStringJSON
					.getString(PASSWORD_STR);
			
			resetCodeSentMsg = appCommonStringJSON  
					.getString(RESET_CODE_SENT_MSG);
			inappbillingError = appCommonStringJSON
					.getString(INAPP_BILLING_ERROR);
			
			loadingSubscription = appCommonStringJSON
					.getString(LOADING_SUBSCRIPTIONS);
			selectSubscription = appCommonStringJSON
					.getString(SELECT_SUBSCRIPTION);
			singlesubjectpurchaseError = appCommonStringJSON
					.getString(SINGLE_SUBJECT_SUBSCRIPTION_PURCHASE_ERROR);
			allsubjectpurchaseError = appCommonStringJSON
					.getString(ALL_SUBJECT_SUBSCRIPTION_PURCHASE_ERROR);
			buyEverythingButtonText = appCommonStringJSON
					.getString(BUY_EVERYTHING_SUBSCRIPTIONS);	
			getProblemWithLoginSession = appCommonStringJSON
					.getString(PROBLEM_WITH_LOGIN_SESSION);	
			emailTextValidationText = appCommonStringJSON
					.getString(EMAIL_TEXT_VALIDATION_TEXT);	
			purchaseEverythingButtonText = appCommonStringJSON
					.getString(PURCHASE_EVERYTHING_BUTTON_TEXT);
			notSubscribedMessage = appCommonStringJSON
					.getString(NOT_SUBSCRIBED_MESSAGE);
			
			unregisteredEmailMsg = appCommonStringJSON
					.getString(UNREGISTERED_EMAIL_MESSAGE);
			
			// The free-code keys are qualified with the class name, which refers to the same
			// constants as the unqualified references above.
			freeCodeValidatingMsg = appCommonStringJSON
					.getString(UserAccountCommonString.FREE_CODE_VALIDATING);
			
			freeCodeAllreadyUnlcokedMsg = appCommonStringJSON
					.getString(UserAccountCommonString.FREE_CODE_ALLREADY_UNLCOKED_MSG);
			
			freeCodeInvalidMsg = appCommonStringJSON
					.getString(UserAccountCommonString.FREE_CODE_INVALID_MSG);
			
			freeCodeExpiredMsg = appCommonStringJSON
					.getString(UserAccountCommonString.FREE_CODE_EXPIRED_MSG);
			
			freeCodeUsedMsg = appCommonStringJSON
					.getString(UserAccountCommonString.FREE_CODE_USED_MSG);
			
			freeCodeUnlockedExtensionMsg = appCommonStringJSON
					.getString(UserAccountCommonString.FREE_CODE_UNLOCKED_EXTENSION_MSG);
			
			freeCodeFailureMsg = appCommonStringJSON.getString(UserAccountCommonString.FREE_CODE_FAILURE_MSG);
			
			freeCodeUnlockedSuccessMsg = appCommonStringJSON.getString(UserAccountCommonString.FREE_CODE_UNLOCKED_SUCCESS_MSG);
			
			// optString returns an empty string instead of throwing when the key is missing. A
			// resource without incorrectOldPasswordMsg therefore still loads, and
			// getIncorrectOldPasswordMsg then yields "".
			incorrectOldPasswordMsg = appCommonStringJSON.optString(INCORRECT_OLD_PASSWORD_MSG);
		} catch (JSONException je) {
			// Any JSON failure is reported as ResourceNotFoundOrCorruptException carrying the
			// JSONException's message, such as the text naming the key that was not found.
			throw new ResourceNotFoundOrCorruptException(je.getMessage());
		}
	}
	
	/**
	 * Builds the instance on the first call and returns the same object afterwards. If
	 * construction fails, the checked exception becomes an unchecked RuntimeException with the
	 * same message, instance stays null, and the next call tries the load again.
	 */
	public static UserAccountCommonString getInstance() {
		if (instance == null)
			try {
				instance = new UserAccountCommonString();

			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		return instance;

	}

	public String getPasswordMisMatchMessage() {
		return passwordMisMatchMessage;
	}

	/**
	 * Replaces the text only on the in-memory shared instance; the JSON source is untouched, so
	 * the value lasts as long as this instance.
	 */
	public void setPasswordMisMatchMessage(String passwordMisMatchMessage) {
		this.passwordMisMatchMessage = passwordMisMatchMessage;
	}

	public String getPasswordLengthMessage() {
		return passwordLengthMessage;
	}

	public void setPasswordLengthMessage(String passwordLengthMessage) {
		this.passwordLengthMessage = passwordLengthMessage;
	}

	public String getInvalidEmailMessage() {
		return invalidEmailMessage;
	}

	public void setInvalidEmailMessage(String invalidEmailMessage) {
		this.invalidEmailMessage = invalidEmailMessage;
	}

	public String getLicenseAgreementMessage() {
		return licenseAgreementMessage;
	}

	public void setLicenseAgreementMessage(String licenseAgreementMessage) {
		this.licenseAgreementMessage = licenseAgreementMessage;
	}

	public String getPasswordChangedSuccessfullyMsg() {
		return passwordChangedSuccessfullyMsg;
	}

	public void setPasswordChangedSuccessfullyMsg(String passwordChangedSuccessfullyMsg) {
		this.passwordChangedSuccessfullyMsg = passwordChangedSuccessfullyMsg;
	}

	public String getPasswordResetFailedMsg() {
		return passwordResetFailedMsg;
	}

	public void setPasswordResetFailedMsg(String passwordResetFailedMsg) {
		this.passwordResetFailedMsg = passwordResetFailedMsg;
	}

	public String getPasswordChangeFailureMsg() {
		return passwordChangeFailureMsg;
	}

	public void setPasswordChangeFailureMsg(String passwordChangeFailureMsg) {
		this.passwordChangeFailureMsg = passwordChangeFailureMsg;
	}

	public String getEmptyMsg() {
		return emptyMsg;
	}

	public void setEmptyMsg(String emptyMsg) {
		this.emptyMsg = emptyMsg;
	}

	public String getUserNameStr() {
		return userNameStr;
	}

	public void setUserNameStr(String userNameStr) {
		this.userNameStr = userNameStr;
	}

	public String getPasswordStr() {
		return passwordStr;
	}

	public void setPasswordStr(String passwordStr) {
		this.passwordStr = passwordStr;
	}

	public String getResetCodeSentMsg() {
		return resetCodeSentMsg;
	}

	public void setResetCodeSentMsg(String resetCodeSentMsg) {
		this.resetCodeSentMsg = resetCodeSentMsg;
	}

	public String getSelectSubscription() {
		return selectSubscription;
	}

	public void setSelectSubscription(String selectSubscription) {
		this.selectSubscription = selectSubscription;
	}

	public String getLoadingSubscription() {
		return loadingSubscription;
	}

	public void setLoadingSubscription(String loadingSubscription) {
		this.loadingSubscription = loadingSubscription;
	}

	/**
	 * Returns the inAppSubscriptionApiError entry.
	 */
	public String getInappbillingError() {
		return inappbillingError;
	}

	public void setInappbillingError(String inappbillingError) {
		this.inappbillingError = inappbillingError;
	}

	public String getFreeCodeValidatingMsg() {
		return freeCodeValidatingMsg;
	}

	public void setFreeCodeValidatingMsg(String freeCodeValidatingMsg) {
		this.freeCodeValidatingMsg = freeCodeValidatingMsg;
	}

	public String getFreeCodeExpiredMsg() {
		return freeCodeExpiredMsg;
	}

	public void setFreeCodeExpiredMsg(String freeCodeExpiredMsg) {
		this.freeCodeExpiredMsg = freeCodeExpiredMsg;
	}

	public String getFreeCodeInvalidMsg() {
		return freeCodeInvalidMsg;
	}

	public void setFreeCodeInvalidMsg(String freeCodeInvalidMsg) {
		this.freeCodeInvalidMsg = freeCodeInvalidMsg;
	}

	public String getFreeCodeUsedMsg() {
		return freeCodeUsedMsg;
	}

	public void setFreeCodeUsedMsg(String freeCodeUsedMsg) {
		this.freeCodeUsedMsg = freeCodeUsedMsg;
	}

	public String getFreeCodeAllreadyUnlcokedMsg() {
		return freeCodeAllreadyUnlcokedMsg;
	}

	public void setFreeCodeAllreadyUnlcokedMsg(String freeCodeAllreadyUnlcokedMsg) {
		this.freeCodeAllreadyUnlcokedMsg = freeCodeAllreadyUnlcokedMsg;
	}

	public String getFreeCodeUnlockedExtensionMsg() {
		return freeCodeUnlockedExtensionMsg;
	}

	public void setFreeCodeUnlockedExtensionMsg(String freeCodeUnlockedExtensionMsg) {
		this.freeCodeUnlockedExtensionMsg = freeCodeUnlockedExtensionMsg;
	}

	/**
	 * Returns the redeemedFreeCodeMsg entry, while getFreeCodeUnlockedExtensionMsg returns
	 * unlockedExtensionFreeCodeMsg; the two are separate keys.
	 */
	public String getFreeCodeUnlockedSuccessMsg() {
		return freeCodeUnlockedSuccessMsg;
	}

	public void setFreeCodeUnlockedSuccessMsg(String freeCodeUnlockedSuccessMsg) {
		this.freeCodeUnlockedSuccessMsg = freeCodeUnlockedSuccessMsg;
	}

	public String getFreeCodeFailureMsg() {
		return freeCodeFailureMsg;
	}

	public void setFreeCodeFailureMsg(String freeCodeFailureMsg) {
		this.freeCodeFailureMsg = freeCodeFailureMsg;
	}
	
	/**
	 * Empty string when incorrectOldPasswordMsg was absent from the JSON. Every other getter's key
	 * had to be present for the instance to exist at all.
	 */
	public String getIncorrectOldPasswordMsg() {
		return incorrectOldPasswordMsg;
	}

	public void setIncorrectOldPasswordMsg(String incorrectOldPasswordMsg) {
		this.incorrectOldPasswordMsg = incorrectOldPasswordMsg;
	}
	

}
