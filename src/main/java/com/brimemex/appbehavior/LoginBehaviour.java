/*
 * Loads the login screen's settings from the "LoginViewController" section of the
 * BehavioralFileObject JSON into one lazily created LoginBehaviour instance. The private
 * constructor walks that section in a fixed order: first the loginView object and its nested
 * sub-header, button, remember-me, password-rule, forgot-password, label, hint and sign-up
 * objects, then the Webservice object, then the two result messages. getInstance builds the
 * instance on first use and caches it, and reset drops the cache so the next getInstance reads the
 * JSON again. All other members are plain getters and setters over the parsed fields, and the
 * setters change only the cached instance, not the JSON.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBehaviour extends HeaderBehavior {
	/**
	 * One "enable" key is used for the on/off flag in every nested section, so each section object
	 * needs its own boolean under this name.
	 */
	public static final String ENABLE = "enable";

	/**
	 * Constants starting with OBJ_ name nested JSON objects that the constructor opens with
	 * getJSONObject; the other constants name leaf values read from inside those objects.
	 */
	public static final String OBJ_LOGIN_VIEW = "loginView";
	/**
	 * Package-private, unlike its neighbours, so only classes in com.brimemex.appbehavior can use
	 * this key by name.
	 */
	static final String ENABLE_TITLE_BAR = "enableTitleBar";

	public static final String OBJ_SUB_HEADER_BAR = "loginSubHeaderBar";

	public static final String BG_COLOR = "bgColor";

	public static final String TEXT = "text";

	public static final String FONT_SIZE = "fontSize";

	public static final String FONT_FAMILY = "fontFamily";

	public static final String TEXT_COLOR = "textColor";

	public static final String SIGN_UP_LABEL = "lblDontHaveAnAccountText";

	public static final String OBJ_LOGIN_BUTTON = "loginButton";

	public static final String OBJ_REMEMBERME = "rememberMe";

	public static final String OBJ_PASSWORD_RULE = "passwordRule";

	public static final String OBJ_FORGAOT_PASSWORD = "forgotPassword";

	/**
	 * Read under this one key from both the forgotPassword and the signUp objects.
	 */
	public static final String URL = "url";

	public static final String OBJ_USER_PASSWORD_LABEL = "userNameAndPasswordLabel";

	public static final String OBJ_USER_PASSWORD_HINT = "userNameAndPasswordHint";

	public static final String BLANK_TEXT_ALERT_TITLE = "txtBlankAlertTitle";

	public static final String BLANK_TEXT_ALERT_MSG = "txtBlankMessage";

	public static final String CANCEL_BTN_TEXT = "cancelButtonTitle";

	public static final String OBJ_SIGN_UP = "signUp";

	/**
	 * Used twice: as the section name passed to the HeaderBehavior constructor, and as the key the
	 * constructor looks up itself.
	 */
	public static final String OBJ_LOGIN_CONTROLLER = "LoginViewController";

	public static final String OBJ_NAVIGATION_BUTTON = "navigationLeftButtonType";

	public static final String OBJ_CLIENT_ICON = "ClientIcon";

	public static final String USERNAME_LABEL_TEXT = "username";

	public static final String PASSWORD_LABEL_TEXT = "password";

	public static final String USERNAME_HINT_TEXT = "userNameHint";

	public static final String PASSWORD_HINT_TEXT = "passwordHint";

	public static final String PASSWORD_RULE_TEXT = "passwordRuleText";

	public static final String PASSWORD_RULE_TEXT_COLOR_HEX = "passwordRuleTextColor_";

	public static final String REMEMBERME_TEXT_COLOR_HEX = "rememberMeTextColor_";

	public static final String LOGIN_BUTTON_TEXT = "loginBtnText";

	public static final String LOGIN_TITLEBAR_TEXT = "titleBarText";

	public static final String LOGIN_SUCCESS = "loginSuccess";

	public static final String LOGIN_FAILED = "loginFailed";

	public static final String LOGIN_TITLEBAR_TEXT_COLOR_HEX = "titleBarTextColor";

	public static final String LOGIN_TITLEBAR_COLOR_HEX = "titleBarColor";

	public static final String LOGIN_BUTTON_BGCOLOR_HEX = "loginBtnBgColor";

	public static final String LOGIN_BUTTON_TEXT_COLOR_HEX = "loginBtnTextColor";

	/**
	 * Holds the same string as OBJ_REMEMBERME; the constructor uses OBJ_REMEMBERME to open the
	 * nested object and TEXT for its label.
	 */
	public static final String REMEMBERME_TEXT = "rememberMe";

	/** Webservice **/
	public static final String WEBSERVICE = "Webservice";

	/**
	 * These keys are read from the Webservice object, which sits directly under
	 * LoginViewController rather than inside loginView.
	 */
	public static final String WEBSERVICE_TYPE = "webServiceType";

	public static final String LOGIN_WEBSERVICE_URL = "loginWebServiceURL";

	public static final String LOGIN_WEBSERVICE_SOAP_ACTON = "loginWebServiceSoapAction";
	public static final String LOGIN_LOG_WEBSERVICE_URL = "loginLogWebserviceUrl";
	public static final String DEMO_LOGIN_LOG_WEBSERVICE_URL = "demoLoginLogWebserviceUrl";
	public static final String GUIDELINE_LOG_WEBSERVICE_URL = "guidelineLogWebserviceUrl";
	public static final String FREE_GUIDELINE_LOG_WEBSERVICE_URL = "freeGuidelineLogWebserviceUrl";

	public static final String NAMESPACE = "namespace";

	public static final String AUTHENTICATE_METHOD_NAME = "authenticateMethodName";

	public static final String XMLSTRINGINPUT = "xmlStringInput";

	public static final String XMLSTRINGOUTPUT = "xmlStringOutput";

	public static final String SECURITY_KEY = "webServiceSecretKey";

	/**
	 * If the LoginViewController section is absent, the constructor returns early and every field
	 * keeps its Java default: false, 0 or null.
	 */
	private boolean isLoginEnable ;
	private boolean isEnableTitleBar ;
	private boolean isLoginSubHeaderEnable ;
	/**
	 * Holds the whole array returned by getColors, unlike the single-int text colours;
	 * package-private, so classes in this package can read it directly.
	 */
	int[] loginSubHeaderBarColor;
	public String loginSubHeaderBarText;
	/**
	 * Only element 0 of the colour array is stored here; see the constructor.
	 */
	private int loginSubHeaderBarTextColor_hex;
	private int loginSubHeaderBarTextSize;
	private String loginSubHeaderBarTextFontFamily;
	public String loginButtonText;
	private int loginButtonTextColor_hex;
	private int loginButtonTextSize;
	private String loginButtonTextFontFamily;

	/**
	 * Keeps every entry of the bgColor array, not just the first.
	 */
	private int[] loginButtonBgColor_hex;

	private boolean rememberMeEnable ;
	public String rememberMeText;
	private int rememberMeTextColor_hex;
	private int rememberMeTextSize;
	private String rememberMeTextFontFamily;

	private boolean isPasswordRuleEnable ;
	public String passwordRuleText;
	private int passwordRuleTextColor_hex;
	private int passwordRuleTextSize;
	private String passwordRuleTextFontFamily;

	private boolean isForgotPasswordEnable ;
	private String forgotPasswordText;
	private int forgotPasswordTextColor_hex;
	private int forgotPasswordTextSize;
	private String forgotPasswordTextFontFamily;
	private String forgotPasswordUrl;

	private boolean isEnableoUserNameAndPasswordLabel ;
	public String userNameLabelText;
	public String passwordLabelText;

	private boolean isEnableoUserNameAndPasswordHint ;
	public String userNameHintText;
	public String passwordHintText;

	/**
	 * Colour, size and font for the username/password labels, all taken from the
	 * userNameAndPasswordLabel object.
	 */
	private int labelTextColor_hex;
	private int labelTextSize;
	private String labelTextFontFamily;

	private boolean isSignUpEnable ;
	private String signUpText;
	private String lblDontHaveAnAccountText;

	private String blankTextAlertTitle;
	private String blankTextAlertMesssage;
	private String cancelButtonText;

	private int signUpTextColor_hex;
	private int signUpTextSize;
	private String signUpTextFontFamily;
	private String signUpUrl;

	/**
	 * Neither loginView nor settings_login_header is assigned by the constructor; they stay null
	 * until their setters are called.
	 */
	public String loginView;
	public String settings_login_header;

	public String webserviceType;
	public String loginWebserviceUrl;
	public String loginLogWebserviceUrl;
	public String demoLoginLogWebserviceUrl;
	public String guidelineLogWebserviceUrl;
	public String freeGuidelineLogWebserviceUrl;
	public String soapActionAuthenticateUser;
	public String namespace;
	public String authenticateMethodName;
	public String xmlStringInput;
	public String xmlStringOutput;
	/**
	 * Package-private, so it is visible without the getter to classes in this package.
	 */
	String loginWebServiceSecurityKey;

	/**
	 * Stored under capitalised field names; reach them through getLoginFailedMsg and
	 * getLoginSuccessMsg.
	 */
	private String LoginFailedMsg;
	private String LoginSuccessMsg;

	/**
	 * Private, so getInstance is the only way to obtain an instance. Every read except the first
	 * lookup uses an org.json get method, which throws JSONException when a key is missing or has
	 * the wrong type. That exception turns into ResourceNotFoundOrCorruptException, so every key
	 * read below must be present.
	 */
	private LoginBehaviour() throws ResourceNotFoundOrCorruptException {
		super(BehavioralFileObject.getInstance(), OBJ_LOGIN_CONTROLLER);
		try {

			// optJSONObject returns null instead of throwing when the key is absent, which lets a
			// config without a login section still build an instance with default fields.
			JSONObject objLoginController = BehavioralFileObject.getInstance().optJSONObject(LoginBehaviour.OBJ_LOGIN_CONTROLLER);
			if(objLoginController == null)
				return;

			//loginView.
			JSONObject objLoginView = objLoginController.getJSONObject(OBJ_LOGIN_VIEW);
			// org.json's getBoolean also accepts the strings "true" and "false", in any case.
			isLoginEnable = objLoginView.getBoolean(ENABLE);
			isEnableTitleBar = objLoginView.getBoolean(ENABLE_TITLE_BAR);

			//loginSubHeaderBar
			JSONObject objLoginSubHeaderBar = objLoginView.getJSONObject(OBJ_SUB_HEADER_BAR);
			isLoginSubHeaderEnable = objLoginSubHeaderBar.getBoolean(ENABLE);
			// Keeps the full colour array, so several background colours stay available to
			// callers.
			loginSubHeaderBarColor = getColors(objLoginSubHeaderBar.getJSONArray(BG_COLOR));
			loginSubHeaderBarText = objLoginSubHeaderBar.getString(TEXT);
			// Only index 0 is kept. If getColors returns two entries, the second is dropped; if it
			// returns an empty array, this line throws ArrayIndexOutOfBoundsException, which the
			// JSONException catch does not handle.
			loginSubHeaderBarTextColor_hex = getColors(objLoginSubHeaderBar.getJSONArray(TEXT_COLOR))[0];
			// getInt also accepts a numeric string such as "14" and coerces it to an int.
			loginSubHeaderBarTextSize = objLoginSubHeaderBar.getInt(FONT_SIZE);
			loginSubHeaderBarTextFontFamily  = objLoginSubHeaderBar.getString(FONT_FAMILY);

			//loginButton
			JSONObject objLoginButton = objLoginView.getJSONObject(OBJ_LOGIN_BUTTON);
			loginButtonText = objLoginButton.getString(TEXT);
			loginButtonTextColor_hex = getColors(objLoginButton.getJSONArray(TEXT_COLOR))[0];
			loginButtonTextSize = objLoginButton.getInt(FONT_SIZE);
			loginButtonTextFontFamily  = objLoginButton.getString(FONT_FAMILY);
			loginButtonBgColor_hex = getColors(objLoginButton.getJSONArray(BG_COLOR));

			//rememberMe
			JSONObject objRememberMe = objLoginView.getJSONObject(OBJ_REMEMBERME);
			rememberMeEnable = objRememberMe.getBoolean(ENABLE);
			rememberMeText = objRememberMe.getString(TEXT);
			rememberMeTextColor_hex = getColors(objRememberMe.getJSONArray(TEXT_COLOR))[0];
			rememberMeTextSize = objRememberMe.getInt(FONT_SIZE);
			rememberMeTextFontFamily  = objRememberMe.getString(FONT_FAMILY);

			//passwordRule
			JSONObject objPasswordRule = objLoginView.getJSONObject(OBJ_PASSWORD_RULE);
			isPasswordRuleEnable = objPasswordRule.getBoolean(ENABLE);
			passwordRuleText = objPasswordRule.getString(TEXT);
			passwordRuleTextColor_hex = getColors(objPasswordRule.getJSONArray(TEXT_COLOR))[0];
			passwordRuleTextSize = objPasswordRule.getInt(FONT_SIZE);
			passwordRuleTextFontFamily  = objPasswordRule.getString(FONT_FAMILY);

			//forgotPassword
			JSONObject objForgotPassword = objLoginView.getJSONObject(OBJ_FORGAOT_PASSWORD);
			isForgotPasswordEnable = objForgotPassword.getBoolean(ENABLE);
			forgotPasswordText = objForgotPassword.getString(TEXT);
			forgotPasswordTextColor_hex = getColors(objForgotPassword.getJSONArray(TEXT_COLOR))[0];
			forgotPasswordTextSize = objForgotPassword.getInt(FONT_SIZE);
			forgotPasswordTextFontFamily  = objForgotPassword.getString(FONT_FAMILY);
			// Shares the URL key with signUp below; each value comes from its own object.
			forgotPasswordUrl = objForgotPassword.getString(URL);

			//userNameAndPasswordLabel
			JSONObject objUserNameAndPasswordLabel = objLoginView.getJSONObject(OBJ_USER_PASSWORD_LABEL);
			isEnableoUserNameAndPasswordLabel = objUserNameAndPasswordLabel.getBoolean(ENABLE);
			userNameLabelText = objUserNameAndPasswordLabel.getString(USERNAME_LABEL_TEXT);
			passwordLabelText = objUserNameAndPasswordLabel.getString(PASSWORD_LABEL_TEXT);

			//userNameAndPasswordHint
			JSONObject objUserNameAndPasswordHint = objLoginView.getJSONObject(OBJ_USER_PASSWORD_HINT);
			isEnableoUserNameAndPasswordHint = objUserNameAndPasswordHint.getBoolean(ENABLE);
			userNameHintText = objUserNameAndPasswordHint.getString(USERNAME_HINT_TEXT);
			passwordHintText = objUserNameAndPasswordHint.getString(PASSWORD_HINT_TEXT);

			// The label colour, size and font are read from the label object, not from the hint
			// object, so these keys must be present in userNameAndPasswordLabel.
			labelTextColor_hex = getColors(objUserNameAndPasswordLabel.getJSONArray(TEXT_COLOR))[0];
			labelTextSize = objUserNameAndPasswordLabel.getInt(FONT_SIZE);
			labelTextFontFamily  = objUserNameAndPasswordLabel.getString(FONT_FAMILY);

			//signUp
			JSONObject objSignUp = objLoginView.getJSONObject(OBJ_SIGN_UP);
			isSignUpEnable = objSignUp.getBoolean(ENABLE);
			signUpText = objSignUp.getString(TEXT);
			lblDontHaveAnAccountText = objSignUp.getString(SIGN_UP_LABEL);
			//alertMsg
			blankTextAlertTitle = objLoginView.getString(BLANK_TEXT_ALERT_TITLE);
			blankTextAlertMesssage = objLoginView.getString(BLANK_TEXT_ALERT_MSG);
			cancelButtonText = objLoginView.getString(CANCEL_BTN_TEXT);
			signUpTextColor_hex = getColors(objSignUp.getJSONArray(TEXT_COLOR))[0];
			signUpTextSize = objSignUp.getInt(FONT_SIZE);
			signUpTextFontFamily = objSignUp.getString(FONT_FAMILY);
			signUpUrl = objSignUp.getString(URL);

			//Webservice
			JSONObject objWebservice = objLoginController.getJSONObject(WEBSERVICE);

			webserviceType = objWebservice.getString(WEBSERVICE_TYPE);
			loginWebserviceUrl=objWebservice.getString(LOGIN_WEBSERVICE_URL);
			loginLogWebserviceUrl=objWebservice.getString(LOGIN_LOG_WEBSERVICE_URL);
			demoLoginLogWebserviceUrl=objWebservice.getString(DEMO_LOGIN_LOG_WEBSERVICE_URL);
			guidelineLogWebserviceUrl=objWebservice.getString(GUIDELINE_LOG_WEBSERVICE_URL);
			freeGuidelineLogWebserviceUrl=objWebservice.getString(FREE_GUIDELINE_LOG_WEBSERVICE_URL);
			soapActionAuthenticateUser=objWebservice.getString(LOGIN_WEBSERVICE_SOAP_ACTON);
			// Read with getString like the other webservice values, so a missing key fails the
			// whole load.
			loginWebServiceSecurityKey=objWebservice.getString(SECURITY_KEY);
			namespace = objWebservice.getString(NAMESPACE);
			authenticateMethodName = objWebservice.getString(AUTHENTICATE_METHOD_NAME);
			xmlStringInput=objWebservice.getString(XMLSTRINGINPUT);
			xmlStringOutput=objWebservice.getString(XMLSTRINGOUTPUT);

			// Both messages come from the top level of LoginViewController.
			LoginFailedMsg = objLoginController.getString(LOGIN_FAILED);
			LoginSuccessMsg = objLoginController.getString(LOGIN_SUCCESS);
		}catch (JSONException jex) {
			LogCatManager.printLog(jex);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	/**
	 * Cached instance shared by all callers; null until the first getInstance call and again after
	 * reset.
	 */
	private static LoginBehaviour instance;

	/**
	 * Creates the instance only while the cache is null. If construction fails, the cache stays
	 * null, so the next call parses the JSON again instead of returning a broken object.
	 */
	public static LoginBehaviour getInstance(){
		if(instance==null){
			try {
				instance = new LoginBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				// Wraps the checked exception so callers need no throws clause; the failure
				// reaches callers as an unchecked RuntimeException.
				throw new RuntimeException(e);
			}
		}
		return instance;
	}
	/**
	 * The next getInstance call rebuilds from BehavioralFileObject, and values changed through
	 * setters are not carried over. Code that still holds the old reference keeps seeing the old
	 * values.
	 */
	public static void reset(){
		instance = null;
	}

	/**
	 * Value of the "url" key in the forgotPassword object.
	 */
	public String getForgotPasswordUrl() {
		return forgotPasswordUrl;
	}

	public void setForgotPasswordUrl(String forgotPasswordUrl) {
		this.forgotPasswordUrl = forgotPasswordUrl;
	}

	/**
	 * Returns the same array as getLoginSubHeaderBarColor.
	 */
	public int[] getloginSubHeaderBarColor_hex() {
		return loginSubHeaderBarColor;
	}

	/**
	 * Stores the caller's array reference; it is not copied, so later changes the caller makes to
	 * that array are seen here.
	 */
	public void setloginSubHeaderBarColor_hex(int[] loginSubHeaderBarColor) {
		this.loginSubHeaderBarColor = loginSubHeaderBarColor;
	}

	public String getloginSubHeaderBarText() {
		return loginSubHeaderBarText;
	}

	public void setloginSubHeaderBarText(String loginSubHeaderBarText) {
		this.loginSubHeaderBarText = loginSubHeaderBarText;
	}

	/**
	 * Both this getter and getLoginSubHeaderBarTextColor_hex below return the same field. Their
	 * setters also write that one field, so either pair can be used.
	 */
	public int getloginSubHeaderBarTextColor_hex() {
		return loginSubHeaderBarTextColor_hex;
	}

	public void setloginSubHeaderBarTextColor_hex(
			int loginSubHeaderBarTextColor_hex) {
		this.loginSubHeaderBarTextColor_hex = loginSubHeaderBarTextColor_hex;
	}

	public String getLoginButtonText() {
		return loginButtonText;
	}

	public void setLoginButtonText(String loginButtonText) {
		this.loginButtonText = loginButtonText;
	}

	/**
	 * Returns the stored array itself, so writing into it changes what every later caller sees.
	 */
	public int[] getLoginButtonBgColor_hex() {
		return loginButtonBgColor_hex;
	}

	public void setLoginButtonBgColor_hex(int[] loginButtonBgColor_hex) {
		this.loginButtonBgColor_hex = loginButtonBgColor_hex;
	}

	/**
	 * First entry of the loginButton textColor array, as stored by the constructor.
	 */
	public int getLoginButtonTextColor_hex() {
		return loginButtonTextColor_hex;
	}

	public void setLoginButtonTextColor_hex(int loginButtonTextColor_hex) {
		this.loginButtonTextColor_hex = loginButtonTextColor_hex;
	}

	public String getRememberMeText() {
		return rememberMeText;
	}

	public void setRememberMeText(String rememberMeText) {
		this.rememberMeText = rememberMeText;
	}

	/**
	 * First entry of the rememberMe textColor array.
	 */
	public int getRememberMeTextColor_hex() {
		return rememberMeTextColor_hex;
	}

	public void setRememberMeTextColor_hex(int rememberMeTextColor_hex) {
		this.rememberMeTextColor_hex = rememberMeTextColor_hex;
	}

	public String getPasswordRuleText() {
		return passwordRuleText;
	}

	public void setPasswordRuleText(String passwordRuleText) {
		this.passwordRuleText = passwordRuleText;
	}

	/**
	 * First entry of the passwordRule textColor array.
	 */
	public int getPasswordRuleTextColor_hex() {
		return passwordRuleTextColor_hex;
	}

	public void setPasswordRuleTextColor_hex(int passwordRuleTextColor_hex) {
		this.passwordRuleTextColor_hex = passwordRuleTextColor_hex;
	}

	/**
	 * Raw webServiceType string; this class does not check or interpret it.
	 */
	public String getWebserviceType() {
		return webserviceType;
	}

	public void setWebserviceType(String webserviceType) {
		this.webserviceType = webserviceType;
	}

	public String getLoginLogWebserviceUrl() {
		return loginLogWebserviceUrl;
	}
	public void setLoginLogWebserviceUrl(String loginLogWebserviceUrl) {
		this.loginLogWebserviceUrl = loginLogWebserviceUrl;
	}
	public String getDemoLoginLogWebserviceUrl() {
		return demoLoginLogWebserviceUrl;
	}
	public void setDemoLoginLogWebserviceUrl(String demoLoginLogWebserviceUrl) {
		this.demoLoginLogWebserviceUrl = demoLoginLogWebserviceUrl;
	}
	public String getGuidelineLogWebserviceUrl() {
		return guidelineLogWebserviceUrl;
	}
	public void setGuidelineLogWebserviceUrl(String guidelineLogWebserviceUrl) {
		this.guidelineLogWebserviceUrl = guidelineLogWebserviceUrl;
	}
	public String getFreeGuidelineLogWebserviceUrl() {
		return freeGuidelineLogWebserviceUrl;
	}
	public void setFreeGuidelineLogWebserviceUrl(
			String freeGuidelineLogWebserviceUrl) {
		this.freeGuidelineLogWebserviceUrl = freeGuidelineLogWebserviceUrl;
	}
	/**
	 * Reads the same field as getLoginWebserviceUrl further down; the two names differ only in the
	 * case of the letter after "get".
	 */
	public String getloginWebserviceUrl() {
		return loginWebserviceUrl;
	}

	public void setloginWebserviceUrl(String loginWebserviceUrl) {
		this.loginWebserviceUrl = loginWebserviceUrl;
	}

	/**
	 * Value of loginWebServiceSoapAction from the Webservice object.
	 */
	public String getSoapActionAuthenticateUser() {
		return soapActionAuthenticateUser;
	}

	public void setSoapActionAuthenticateUser(String soapActionAuthenticateUser) {
		this.soapActionAuthenticateUser = soapActionAuthenticateUser;
	}

	public String getNamespace() {
		return namespace;
	}
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getAuthenticateMethodName() {
		return authenticateMethodName;
	}

	public void setAuthenticateMethodName(String authenticateMethodName) {
		this.authenticateMethodName = authenticateMethodName;
	}

	public String getXmlStringInput() {
		return xmlStringInput;
	}

	public void setXmlStringInput(String xmlStringInput) {
		this.xmlStringInput = xmlStringInput;
	}

	public String getXmlStringOutput() {
		return xmlStringOutput;
	}

	public void setXmlStringOutput(String xmlStringOutput) {
		this.xmlStringOutput = xmlStringOutput;
	}

	/**
	 * Never filled from JSON; returns null unless setSettings_login_header was called on this
	 * instance.
	 */
	public String getSettings_login_header() {
		return settings_login_header;
	}

	public void setSettings_login_header(String settings_login_header) {
		this.settings_login_header = settings_login_header;
	}

	/**
	 * Returned exactly as read from the webServiceSecretKey entry.
	 */
	public String getLoginWebServiceSecurityKey() {
		return loginWebServiceSecurityKey;
	}

	public void setLoginWebServiceSecurityKey(String loginWebServiceSecurityKey) {
		this.loginWebServiceSecurityKey = loginWebServiceSecurityKey;
	}

	/**
	 * Same field as getloginWebserviceUrl; either setter changes what both getters return.
	 */
	public String getLoginWebserviceUrl() {
		return loginWebserviceUrl;
	}

	public void setLoginWebserviceUrl(String loginWebserviceUrl) {
		this.loginWebserviceUrl = loginWebserviceUrl;
	}

	/**
	 * Text read from the loginFailed key at the top level of LoginViewController.
	 */
	public String getLoginFailedMsg() {
		return LoginFailedMsg;
	}

	public void setLoginFailedMsg(String loginFailedMsg) {
		LoginFailedMsg = loginFailedMsg;
	}

	/**
	 * Text read from the loginSuccess key at the top level of LoginViewController.
	 */
	public String getLoginSuccessMsg() {
		return LoginSuccessMsg;
	}

	public void setLoginSuccessMsg(String loginSuccessMsg) {
		LoginSuccessMsg = loginSuccessMsg;
	}

	public int getLoginSubHeaderBarTextColor_hex() {

		return loginSubHeaderBarTextColor_hex;
	}

	public void setLoginSubHeaderBarTextColor_hex(
			int loginSubHeaderBarTextColor_hex) {
		this.loginSubHeaderBarTextColor_hex = loginSubHeaderBarTextColor_hex;
	}

	/**
	 * Returns null unless setLoginView was called, because the constructor opens the loginView
	 * object but never stores anything here.
	 */
	public String getLoginView() {
		return loginView;
	}

	public void setLoginView(String loginView) {
		this.loginView = loginView;
	}

	public String getLoginSubHeaderBarText() {
		return loginSubHeaderBarText;
	}

	public void setLoginSubHeaderBarText(String loginSubHeaderBarText) {
		this.loginSubHeaderBarText = loginSubHeaderBarText;
	}

	public String getUserNameLabelText() {
		return userNameLabelText;
	}

	public void setUserNameLabelText(String userNameLabelText) {
		this.userNameLabelText = userNameLabelText;
	}

	public String getPasswordLabelText() {
		return passwordLabelText;
	}

	public void setPasswordLabelText(String passwordLabelText) {
		this.passwordLabelText = passwordLabelText;
	}

	public String getUserNameHintText() {
		return userNameHintText;
	}

	public void setUserNameHintText(String userNameHintText) {
		this.userNameHintText = userNameHintText;
	}

	public String getPasswordHintText() {
		return passwordHintText;
	}

	public void setPasswordHintText(String passwordHintText) {
		this.passwordHintText = passwordHintText;
	}

	public int[] getLoginSubHeaderBarColor() {
		return loginSubHeaderBarColor;
	}

	/**
	 * Writes the same field as setloginSubHeaderBarColor_hex, and like it stores the reference
	 * without copying.
	 */
	public void setLoginSubHeaderBarColor(int[] loginSubHeaderBarColor) {
		this.loginSubHeaderBarColor = loginSubHeaderBarColor;
	}

	/**
	 * The loginView object's own enable flag, separate from the enable flags of its nested
	 * sections.
	 */
	public boolean isLoginEnable() {
		return isLoginEnable;
	}

	public void setLoginEnable(boolean isLoginEnable) {
		this.isLoginEnable = isLoginEnable;
	}

	/**
	 * Read from enableTitleBar in loginView; false if the controller section was absent.
	 */
	public boolean isEnableTitleBar() {
		return isEnableTitleBar;
	}

	public void setEnableTitleBar(boolean isEnableTitleBar) {
		this.isEnableTitleBar = isEnableTitleBar;
	}

	public int getLoginSubHeaderBarTextSize() {
		return loginSubHeaderBarTextSize;
	}

	public void setLoginSubHeaderBarTextSize(int loginSubHeaderBarTextSize) {
		this.loginSubHeaderBarTextSize = loginSubHeaderBarTextSize;
	}

	public String getLoginSubHeaderBarTextFontFamily() {
		return loginSubHeaderBarTextFontFamily;
	}

	public void setLoginSubHeaderBarTextFontFamily(
			String loginSubHeaderBarTextFontFamily) {
		this.loginSubHeaderBarTextFontFamily = loginSubHeaderBarTextFontFamily;
	}

	/**
	 * The enable flag of loginSubHeaderBar.
	 */
	public boolean isLoginSubHeaderEnable() {
		return isLoginSubHeaderEnable;
	}

	public void setLoginSubHeaderEnable(boolean isLoginSubHeaderEnable) {
		this.isLoginSubHeaderEnable = isLoginSubHeaderEnable;
	}

	public int getLoginButtonTextSize() {
		return loginButtonTextSize;
	}

	public void setLoginButtonTextSize(int loginButtonTextSize) {
		this.loginButtonTextSize = loginButtonTextSize;
	}

	public String getLoginButtonTextFontFamily() {
		return loginButtonTextFontFamily;
	}

	public void setLoginButtonTextFontFamily(String loginButtonTextFontFamily) {
		this.loginButtonTextFontFamily = loginButtonTextFontFamily;
	}

	/**
	 * Backed by a field named rememberMeEnable, without the "is" prefix that the other flags use.
	 */
	public boolean isRememberMeEnable() {
		return rememberMeEnable;
	}

	public void setRememberMeEnable(boolean rememberMeEnable) {
		this.rememberMeEnable = rememberMeEnable;
	}

	public int getRememberMeTextSize() {
		return rememberMeTextSize;
	}

	public void setRememberMeTextSize(int rememberMeTextSize) {
		this.rememberMeTextSize = rememberMeTextSize;
	}

	public String getRememberMeTextFontFamily() {
		return rememberMeTextFontFamily;
	}

	public void setRememberMeTextFontFamily(String rememberMeTextFontFamily) {
		this.rememberMeTextFontFamily = rememberMeTextFontFamily;
	}

	public boolean isPasswordRuleEnable() {
		return isPasswordRuleEnable;
	}

	public void setPasswordRuleEnable(boolean isPasswordRuleEnable) {
		this.isPasswordRuleEnable = isPasswordRuleEnable;
	}

	public int getPasswordRuleTextSize() {
		return passwordRuleTextSize;
	}

	public void setPasswordRuleTextSize(int passwordRuleTextSize) {
		this.passwordRuleTextSize = passwordRuleTextSize;
	}

	public String getPasswordRuleTextFontFamily() {
		return passwordRuleTextFontFamily;
	}

	public void setPasswordRuleTextFontFamily(String passwordRuleTextFontFamily) {
		this.passwordRuleTextFontFamily = passwordRuleTextFontFamily;
	}

	public boolean isForgotPasswordEnable() {
		return isForgotPasswordEnable;
	}

	public void setForgotPasswordEnable(boolean isForgotPasswordEnable) {
		this.isForgotPasswordEnable = isForgotPasswordEnable;
	}

	public String getForgotPasswordText() {
		return forgotPasswordText;
	}

	public void setForgotPasswordText(String forgotPasswordText) {
		this.forgotPasswordText = forgotPasswordText;
	}

	/**
	 * First entry of the forgotPassword textColor array.
	 */
	public int getForgotPasswordTextColor_hex() {
		return forgotPasswordTextColor_hex;
	}

	public void setForgotPasswordTextColor_hex(int forgotPasswordTextColor_hex) {
		this.forgotPasswordTextColor_hex = forgotPasswordTextColor_hex;
	}

	public String getForgotPasswordTextFontFamily() {
		return forgotPasswordTextFontFamily;
	}

	public void setForgotPasswordTextFontFamily(
			String forgotPasswordTextFontFamily) {
		this.forgotPasswordTextFontFamily = forgotPasswordTextFontFamily;
	}

	public int getForgotPasswordTextSize() {
		return forgotPasswordTextSize;
	}

	public void setForgotPasswordTextSize(int forgotPasswordTextSize) {
		this.forgotPasswordTextSize = forgotPasswordTextSize;
	}

	public boolean isSignUpEnable() {
		return isSignUpEnable;
	}

	public void setSignUpEnable(boolean isSignUpEnable) {
		this.isSignUpEnable = isSignUpEnable;
	}

	public String getSignUpText() {
		return signUpText;
	}

	public void setSignUpText(String signUpText) {
		this.signUpText = signUpText;
	}

	public String getLblDontHaveAnAccountText() {
		return lblDontHaveAnAccountText;
	}

	public void setLblDontHaveAnAccountText(String lblDontHaveAnAccountText) {
		this.lblDontHaveAnAccountText = lblDontHaveAnAccountText;
	}

	/**
	 * First entry of the signUp textColor array.
	 */
	public int getSignUpTextColor_hex() {
		return signUpTextColor_hex;
	}

	public void setSignUpTextColor_hex(int signUpTextColor_hex) {
		this.signUpTextColor_hex = signUpTextColor_hex;
	}

	public int getSignUpTextSize() {
		return signUpTextSize;
	}

	public void setSignUpTextSize(int signUpTextSize) {
		this.signUpTextSize = signUpTextSize;
	}

	public String getSignUpTextFontFamily() {
		return signUpTextFontFamily;
	}

	public void setSignUpTextFontFamily(String signUpTextFontFamily) {
		this.signUpTextFontFamily = signUpTextFontFamily;
	}

	/**
	 * Flag from userNameAndPasswordLabel; the label colour, size and font are still loaded from
	 * that object whatever this flag holds.
	 */
	public boolean isEnableoUserNameAndPasswordLabel() {
		return isEnableoUserNameAndPasswordLabel;
	}

	public void setEnableoUserNameAndPasswordLabel(
			boolean isEnableoUserNameAndPasswordLabel) {
		this.isEnableoUserNameAndPasswordLabel = isEnableoUserNameAndPasswordLabel;
	}

	/**
	 * Single colour read from the label object's textColor array, element 0.
	 */
	public int getLabelTextColor_hex() {
		return labelTextColor_hex;
	}

	public void setLabelTextColor_hex(int labelTextColor_hex) {
		this.labelTextColor_hex = labelTextColor_hex;
	}

	public int getLabelTextSize() {
		return labelTextSize;
	}

	public void setLabelTextSize(int labelTextSize) {
		this.labelTextSize = labelTextSize;
	}

	public String getLabelTextFontFamily() {
		return labelTextFontFamily;
	}

	public void setLabelTextFontFamily(String labelTextFontFamily) {
		this.labelTextFontFamily = labelTextFontFamily;
	}

	/**
	 * Flag from userNameAndPasswordHint; that object has no styling keys of its own.
	 */
	public boolean isEnableoUserNameAndPasswordHint() {
		return isEnableoUserNameAndPasswordHint;
	}

	public void setEnableoUserNameAndPasswordHint(
			boolean isEnableoUserNameAndPasswordHint) {
		this.isEnableoUserNameAndPasswordHint = isEnableoUserNameAndPasswordHint;
	}

	/**
	 * Writes the same field as setEnableoUserNameAndPasswordHint just above, so the two setters
	 * are interchangeable.
	 */
	public void setIsEnableoUserNameAndPasswordHint(boolean isEnableoUserNameAndPasswordHint) {
		this.isEnableoUserNameAndPasswordHint = isEnableoUserNameAndPasswordHint;
	}

	/**
	 * Value of the "url" key in the signUp object.
	 */
	public String getSignUpUrl() {
		return signUpUrl;
	}

	public void setSignUpUrl(String signUpUrl) {
		this.signUpUrl = signUpUrl;
	}

	/**
	 * Title text read from loginView, not from the signUp object.
	 */
	public String getBlankTextAlertTitle() {
		return blankTextAlertTitle;
	}

	public void setBlankTextAlertTitle(String blankTextAlertTitle) {
		this.blankTextAlertTitle = blankTextAlertTitle;
	}

	/**
	 * Message text from txtBlankMessage in loginView.
	 */
	public String getBlankTextAlertMesssage() {
		return blankTextAlertMesssage;
	}

	public void setBlankTextAlertMesssage(String blankTextAlertMesssage) {
		this.blankTextAlertMesssage = blankTextAlertMesssage;
	}

	/**
	 * Text from cancelButtonTitle in loginView.
	 */
	public String getCancelButtonText() {
		return cancelButtonText;
	}

	public void setCancelButtonText(String cancelButtonText) {
		this.cancelButtonText = cancelButtonText;
	}
}
