/*
 * Loads the app's user-facing strings from the "appCommonStrings" object that
 * BehavioralFileObject.getInstance() supplies, and keeps them in one lazily created shared
 * instance. The private constructor copies the values it needs out of that JSON once. Keys read
 * with getString must be present or construction fails; keys read with optString fall back to an
 * empty string. getInstance builds the instance on first use and turns a load failure into a
 * RuntimeException, while reset drops the instance so the next getInstance reads the JSON again.
 * The getters and setters then work on that in-memory copy, so a setter changes the text for every
 * caller that goes through getInstance until reset.
 */
package com.brimemex.appbehavior;

import android.text.Html;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonStringBehavior {

	/**
	 * Key of the nested JSON object that holds all the entries below; the constructor fetches this
	 * object before it reads any other key.
	 */
	public static final String APP_COMMON_STRING = "appCommonStrings";
	/**
	 * These constants are key names inside that object, and org.json matches them exactly and
	 * case-sensitively, so each must spell the key as the resource does. The constant name and the
	 * key text often differ: ABBRECHEN_BUTTON_TITLE, for example, maps to "cancelButtonText".
	 */
	public static final String PLEASE_WAIT_MSG_TEXT = "PleaseWaitMsg";
	public static final String APP_NAME = "appName";
	public static final String APP_LANGUAGE = "Language";
	public static final String CLIENT_WEBSITE = "clientWebSite";
	public static final String OK_BUTTON_TITLE = "OkButtonTitle";
	public static final String NO_BUTTON_TITLE = "NoButtonTitle";
	public static final String YES_BUTTON_TITLE = "YesButtonTitle";
	/**
	 * The key ends in a lower-case "t", unlike the other button keys, and the resource must match
	 * it exactly; otherwise getString in the constructor throws and the whole load fails.
	 */
	public static final String LATER_BUTTON_TITLE = "LaterButtontitle";
	public static final String ABBRECHEN_BUTTON_TITLE = "cancelButtonText";
	public static final String INTERNET_CONNECTION_ERROR_MESSAGE = "internetConnErrorMsg";
	public static final String LOGO_IMAGE = "logoimage";
	public static final String SD_CARD_NOT_AVAILABLE = "sdCardNotAvailable";
	public static final String SD_CARD_FULL = "sdCardIsFull";
	public static final String CONNECTION_TIME_OUT = "ConnectionTimeOut";
	public static final String APP_VERSION = "appVersion";
	public static final String FEEDBACK_TO_MAIL_ID = "feedbackToMailId";
	public static final String FEEDBACK_SUBJECT = "feedbackSubject";
	public static final String FEEDBACK_TEXT1 = "feedbackText1";
	public static final String FEEDBACK_TEXT2 = "feedbackText2";
	public static final String FEEDBACK_TEXT3 = "feedbackText3";
	public static final String RECOMMEND_SUBJECT = "recommendSubject";
	public static final String RECOMMEND_BODY = "RecommendMsgBody";
	/**
	 * VERSION_NO and DATE are looked up inside the object named by BUILD_RELEASE_INFO, not
	 * directly in the common-strings object.
	 */
	public static final String VERSION_NO ="versionNumber";
	public static final String DATE ="date";
	public static final String BUILD_RELEASE_INFO ="buildReleaseInfo";
	public static final String CELLULAR_NETWORK_MSG="cellularNetworkMsg";
	public static final String HISTORY_EMPTY_POP_UP = "historyEmptyPopUpText";
	public static final String PRODUCT_DELETED_MESSAGE="guidelineDeletedMsg";
	public static final String PRODUCT_BLOCKED_MESSAGE="guidelineBlockMsg";
	public static final String PRODUCT_SUBSCRIBE_PERMISSION_MESSAGE="guidelineSubscribePermissionMsg";
	public static final String GUIDELINE_DOWNLOAD_PERMISSION_MESSAGE="guidelineDownloadPermissionMsg";
	public static final String REMAINNING_GUIDELINE_DOWNLOAD_PERMISSION_MESSAGE="remainningGuidelineDownloadPermissionMsg";
	public static final String SPONSORED_CONTENT_DISABLED_MESSAGE="sponsorContentDisabledMsg";
	public static final String CALENDAR_EVENT_ADD_MESSAGE="calendarEventAddMessage";
	public static final String GO_FOR_DOC_CHECK_LOGIN_BUTTON_TEXT="goTodocCheckLoginButtonText";
	public static final String DOC_CHECK_LOGIN_REQUIRED_MESSAGE="docCheckLoginRequiredMsg";
	public static final String DOWNLOAD_CONTENT_UPDATES_MSG="contentUpdatesNotdownloadedMsg";
	public static final String CHECKING_FOR_UPDATES="checkingForContentUpdatesMsg";
	public static final String CONTENT_UPDATE_AVAILABLE_MSG="contentUpdatesAvailableMsg";
	public static final String FACH_INFO_NOTAVAILABLE_MSG="fachinfoNotAvailableMsg";
	public static final String CONTENT_NOT_FOUND_MSG="contentNotFoundMsg";
	public static final String SPONSOR_CONTENT_DOWNLAOD_PERMISSION_MSG="sponsorContentDownloadPermissionMsg";
	/**
	 * The key text is spelled "modile", and the resource must match that spelling. Because the
	 * constructor reads it with optString, a mismatch leaves mobileDataDisabledMsg empty instead
	 * of failing the load.
	 */
	public static final String MOBILE_DATA_CONNECTION_MSG="modileDataInternetDisabledMsg";
	public static final String FACH_INFO_DOWNLOAD_PERMISSION_MSG="fachinfoDownloadPermissionMsg";
	public static final String FACH_INFO_DELETE_PERMISSION_MSG="fachinfoDeletePermissionMsg";
	public static final String FACH_INFO_CHAPTER_NOT_AVAILABLE_MSG="fachinfoChapterNotAvailableMsg";
	public static final String FACH_INFO_ALL_DELETE_PERMISSION_MSG="fachinfoAllDeletePermissionMsg";
	public static final String FACH_INFO_ACCESS_PERMISSION_MSG="fachinfoVerifyAccessDownloadMsg";
	public static final String FACH_INFO_ACCESS_PERMISSION_MSG_1="fachinfoVerifyAccessDownloadMsg_1";
	public static final String COMING_SOON_MSG="comingSoonMsg";
	public static final String DOCCHECK_CONTENT_DOWNLAOD_PERMISSION_MSG="doccheckContentDownloadPermissionMsg";
	public static final String DISABLE_RECURRING_SUBSCRIPTIONS_MSG="subscriptionDisableInfoMsg";
	public static final String DISABLE_RECURRING_SUBSCRIPTIONS_MSG_DIALOG_OK_BUTTON="subscriptionDisableInfoMsgOkButton";
	public static final String DOCCHECK_PROTECTION_WARNING_MSG="docCheckProtectionInfoMsg";
	public static final String DOCCHECK_WEBSITE_BUTTON="goTodocCheckWebsiteButtonText";
	public static final String DOCCHECK_GO_APP_BUTTON="enableDocCheckLoginButtonText";
	public static final String DOCCHECK_REGISTRATION_LINK="docCheckRegistrationLink";
	public static final String INTERNET_CONNECTED = "internetConnectedMsg";
	public static final String INTERNET_DISCONNECTED = "internetDisConnectedMsg";
	
	public static final String FIRST_VIEW_REACHED_TEXT="firstViewReachedText";
	public static final String LAST_VIEW_REACHED_TEXT="lastViewReachedText";

	/**
	 * Filled from the nested buildReleaseInfo object during construction. Both entries are
	 * required, so a missing nested object or key stops the whole load.
	 */
	private String buildVersion;
	private String buildDate;

	/**
	 * Shared instance created by getInstance; it is null until the first successful construction
	 * and again after reset.
	 */
	private static CommonStringBehavior instance;

	/**
	 * The fields from here through RecommendBody, plus cellularNetworkMsg, come from getString, so
	 * they are non-null right after construction. The later fields come from optString and hold an
	 * empty string when their key is absent.
	 */
	private String PleaseWaitMsg;
	private String AppName;
	private String AppLanguage;
	private String ClientWebsite;
	private String OkButtonTitle;
	private String NoButtonTitle;
	private String YesButtonTitle;
	private String LaterButtonTitle;
	private String CancelButtonTitle;
	private String InternetConnectionMessage;
	private String LogoImage;
	private String SdCardNotAvailableMsg;
	private String SdCardIsFullMsg;
	private String ConnectionTimeOutMsg;
	private String AppVersion;
	private String FeedbackToMailId;
	private String FeedbackSubject;
	private String FeedbackText1;
	private String FeedbackText2;
	private String FeedbackText3;
	private String RecommendSubject;
	private String RecommendBody;
	
	private String cellularNetworkMsg;
	/**
	 * From here on each field is loaded with optString, which returns "" for a missing key, so the
	 * getters return "" rather than null unless a setter has stored null.
	 */
	private String calendarEventAddMessage;
	private String guidelineDownloadPermissionMsg;
	private String remainningGuidelineDownloadPermissionMsg;
	private String productBlockedMsg;
	private String productDeletedMsg;
	private String productSubscribePremissionMsg;
	private String sponsorContentDisableMsg;
	private String doccheckLoginRequiredMsg;
	private String goForDocCheckLoginButtonText;
	private String checkingForContentUpdatesMsg;
	private String contentUpdatesAvailableMsg;
	private String fachinfoNotAvailableMsg;
	private String contentNotFoundMsg;
	private String sponsorContentDownloadPermissionMsg;
	private String mobileDataDisabledMsg;
	
	private String fachinfoDownloadPermissionMsg;
	private String fachinfoDeletePermissionMsg;
	private String fachinfoChapterNotavailableMsg;
	private String fachinfoDeleteAllPermissionMsg;
	private String fachinfoAccessVerifyMsg;
	private String fachinfoAccessVerifyMsg_1;
	private String comingSoonMsg;
	private String docCheckContentDownloadPermissionMsg;
	private String disableRecurringSubscriptionMsg;
	private String disableRecurringSubscriptionMsgOkButtonMsg;
	private String doccheckProtectionInfoMsg;
	private String doccheckWebsiteButton;
	private String doccheckAppGoButton;
	private String docCheckRegistrationLink;
	
	private String contentUpdatesNotdownloadedMsg;
	private String internetConnectedMsg;
	private String internetDisConnectedMsg;
	

	/**
	 * Reads the common-strings object once and copies each value into a field. Any JSONException
	 * is logged and rethrown as ResourceNotFoundOrCorruptException, whether it comes from a
	 * missing required key, a missing buildReleaseInfo entry, or a buildReleaseInfo value that is
	 * not an object. getInstance then stores no partly built instance.
	 */
	private CommonStringBehavior() throws ResourceNotFoundOrCorruptException {
		try {
			JSONObject jsonObject;
			// Every key lookup below works on this one object returned by the shared behavioral
			// file object.
			jsonObject = BehavioralFileObject.getInstance().getJSONObject(APP_COMMON_STRING);

			// Read versionName and dateOfRelease
			buildVersion=jsonObject.getJSONObject(BUILD_RELEASE_INFO).getString(VERSION_NO);
			// The nested object is fetched a second time rather than kept in a local. Both lookups
			// must succeed, and a missing "date" key throws before any of the plain strings are
			// read.
			buildDate=jsonObject.getJSONObject(BUILD_RELEASE_INFO).getString(DATE);
			// Each getString below throws JSONException if its key is absent, so the first missing
			// key ends construction and the later fields are never assigned.
			PleaseWaitMsg = jsonObject.getString(PLEASE_WAIT_MSG_TEXT);
			AppName = jsonObject.getString(APP_NAME);
			AppLanguage = jsonObject.getString(APP_LANGUAGE);
			ClientWebsite = jsonObject.getString(CLIENT_WEBSITE);
			OkButtonTitle = jsonObject.getString(OK_BUTTON_TITLE);
			NoButtonTitle = jsonObject.getString(NO_BUTTON_TITLE);
			YesButtonTitle = jsonObject.getString(YES_BUTTON_TITLE);
			LaterButtonTitle = jsonObject.getString(LATER_BUTTON_TITLE);
			CancelButtonTitle = jsonObject.getString(ABBRECHEN_BUTTON_TITLE);
			InternetConnectionMessage = jsonObject.getString(INTERNET_CONNECTION_ERROR_MESSAGE);
			LogoImage = jsonObject.getString(LOGO_IMAGE);
			SdCardNotAvailableMsg = jsonObject.getString(SD_CARD_NOT_AVAILABLE);
			SdCardIsFullMsg = jsonObject.getString(SD_CARD_FULL);
			ConnectionTimeOutMsg = jsonObject.getString(CONNECTION_TIME_OUT);
			AppVersion = jsonObject.getString(APP_VERSION);
			FeedbackToMailId = jsonObject.getString(FEEDBACK_TO_MAIL_ID);
			FeedbackSubject = jsonObject.getString(FEEDBACK_SUBJECT);
			FeedbackText1 = jsonObject.getString(FEEDBACK_TEXT1);
			FeedbackText2 = jsonObject.getString(FEEDBACK_TEXT2);
			FeedbackText3 = jsonObject.getString(FEEDBACK_TEXT3);
			RecommendSubject = jsonObject.getString(RECOMMEND_SUBJECT);
			RecommendBody = jsonObject.getString(RECOMMEND_BODY);
			cellularNetworkMsg = jsonObject.getString(CELLULAR_NETWORK_MSG);
			// optString switches to lenient reading: a missing key yields an empty string and
			// construction carries on to the next key.
			calendarEventAddMessage=jsonObject.optString(CALENDAR_EVENT_ADD_MESSAGE);
			guidelineDownloadPermissionMsg=jsonObject.optString(GUIDELINE_DOWNLOAD_PERMISSION_MESSAGE);
			remainningGuidelineDownloadPermissionMsg=jsonObject.optString(REMAINNING_GUIDELINE_DOWNLOAD_PERMISSION_MESSAGE);
			productBlockedMsg=jsonObject.optString(PRODUCT_BLOCKED_MESSAGE);
			productDeletedMsg=jsonObject.optString(PRODUCT_DELETED_MESSAGE);
			productSubscribePremissionMsg=jsonObject.optString(PRODUCT_SUBSCRIBE_PERMISSION_MESSAGE);
			sponsorContentDisableMsg=jsonObject.optString(SPONSORED_CONTENT_DISABLED_MESSAGE);
			doccheckLoginRequiredMsg=jsonObject.optString(DOC_CHECK_LOGIN_REQUIRED_MESSAGE);
			goForDocCheckLoginButtonText=jsonObject.optString(GO_FOR_DOC_CHECK_LOGIN_BUTTON_TEXT);
			
			checkingForContentUpdatesMsg=jsonObject.optString(CHECKING_FOR_UPDATES);
			contentUpdatesAvailableMsg=jsonObject.optString(CONTENT_UPDATE_AVAILABLE_MSG);
			fachinfoNotAvailableMsg=jsonObject.optString(FACH_INFO_NOTAVAILABLE_MSG);
			contentNotFoundMsg=jsonObject.optString(CONTENT_NOT_FOUND_MSG);
			sponsorContentDownloadPermissionMsg=jsonObject.optString(SPONSOR_CONTENT_DOWNLAOD_PERMISSION_MSG);
			mobileDataDisabledMsg=jsonObject.optString(MOBILE_DATA_CONNECTION_MSG);
			
			fachinfoDownloadPermissionMsg=jsonObject.optString(FACH_INFO_DOWNLOAD_PERMISSION_MSG);
			fachinfoDeletePermissionMsg=jsonObject.optString(FACH_INFO_DELETE_PERMISSION_MSG);
			fachinfoChapterNotavailableMsg=jsonObject.optString(FACH_INFO_CHAPTER_NOT_AVAILABLE_MSG);
			fachinfoDeleteAllPermissionMsg=jsonObject.optString(FACH_INFO_ALL_DELETE_PERMISSION_MSG);
			fachinfoAccessVerifyMsg=jsonObject.optString(FACH_INFO_ACCESS_PERMISSION_MSG);
			fachinfoAccessVerifyMsg_1=jsonObject.optString(FACH_INFO_ACCESS_PERMISSION_MSG_1);
			comingSoonMsg=jsonObject.optString(COMING_SOON_MSG);
			docCheckContentDownloadPermissionMsg=jsonObject.optString(DOCCHECK_CONTENT_DOWNLAOD_PERMISSION_MSG);
			disableRecurringSubscriptionMsg=jsonObject.optString(DISABLE_RECURRING_SUBSCRIPTIONS_MSG);
			disableRecurringSubscriptionMsgOkButtonMsg=jsonObject.optString(DISABLE_RECURRING_SUBSCRIPTIONS_MSG_DIALOG_OK_BUTTON);
			doccheckProtectionInfoMsg=jsonObject.optString(DOCCHECK_PROTECTION_WARNING_MSG);
			doccheckWebsiteButton=jsonObject.optString(DOCCHECK_WEBSITE_BUTTON);
			doccheckAppGoButton=jsonObject.optString(DOCCHECK_GO_APP_BUTTON);
			docCheckRegistrationLink=jsonObject.optString(DOCCHECK_REGISTRATION_LINK);
			
			contentUpdatesNotdownloadedMsg=jsonObject.optString(DOWNLOAD_CONTENT_UPDATES_MSG);
			internetConnectedMsg=jsonObject.optString(INTERNET_CONNECTED);
			internetDisConnectedMsg=jsonObject.optString(INTERNET_DISCONNECTED);
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards. If construction
	 * fails, instance stays null and the failure surfaces as an unchecked RuntimeException
	 * carrying only e.getMessage(). The next call then tries the load again.
	 */
	public static CommonStringBehavior getInstance() {
		if (instance == null) {
			try {
				// The field is assigned only after the constructor returns normally, so a failed
				// load never leaves a half-filled object in instance.
				instance = new CommonStringBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	/**
	 * Drops the shared instance so the next getInstance re-reads the JSON. Values set through
	 * setters on the old instance are not carried over, and callers still holding the old
	 * reference keep seeing its values.
	 */
	public static void reset() {
		instance = null;
	}

	/**
	 * Getters in this class return the stored field as is, with two exceptions: getAppName
	 * converts HTML to plain text, and getLogoImage appends a file extension.
	 */
	public String getFachinfoDownloadPermissionMsg() {
		return fachinfoDownloadPermissionMsg;
	}

	/**
	 * Setters change only the in-memory shared instance and never write back to the JSON source,
	 * so after reset and a new getInstance the loaded text returns.
	 */
	public void setFachinfoDownloadPermissionMsg(
			String fachinfoDownloadPermissionMsg) {
		this.fachinfoDownloadPermissionMsg = fachinfoDownloadPermissionMsg;
	}

	public String getFachinfoDeletePermissionMsg() {
		return fachinfoDeletePermissionMsg;
	}

	public void setFachinfoDeletePermissionMsg(String fachinfoDeletePermissionMsg) {
		this.fachinfoDeletePermissionMsg = fachinfoDeletePermissionMsg;
	}

	public String getComingSoonMsg() {
		return comingSoonMsg;
	}

	public void setComingSoonMsg(String comingSoonMsg) {
		this.comingSoonMsg = comingSoonMsg;
	}

	/**
	 * Holds "" whenever the resource lacks the key, so callers that show this text should expect
	 * an empty message as well as a real one.
	 */
	public String getMobileDataDisabledMsg() {
		return mobileDataDisabledMsg;
	}

	public void setMobileDataDisabledMsg(String mobileDataDisabledMsg) {
		this.mobileDataDisabledMsg = mobileDataDisabledMsg;
	}

	public String getFachinfoNotAvailableMsg() {
		return fachinfoNotAvailableMsg;
	}

	public void setFachinfoNotAvailableMsg(String fachinfoNotAvailableMsg) {
		this.fachinfoNotAvailableMsg = fachinfoNotAvailableMsg;
	}

	/**
	 * internetConnectedMsg and internetDisConnectedMsg come from two separate optional keys. They
	 * are distinct from InternetConnectionMessage, which is required and loaded from
	 * "internetConnErrorMsg".
	 */
	public String getInternetConnectedMsg() {
		return internetConnectedMsg;
	}

	public void setInternetConnectedMsg(String internetConnectedMsg) {
		this.internetConnectedMsg = internetConnectedMsg;
	}

	public String getInternetDisConnectedMsg() {
		return internetDisConnectedMsg;
	}

	public void setInternetDisConnectedMsg(String internetDisConnectedMsg) {
		this.internetDisConnectedMsg = internetDisConnectedMsg;
	}

	/**
	 * Loaded from "goTodocCheckLoginButtonText"; the lower-case "d" in that key must match the
	 * resource, or this stays empty.
	 */
	public String getGoForDocCheckLoginButtonText() {
		return goForDocCheckLoginButtonText;
	}

	public void setGoForDocCheckLoginButtonText(String goForDocCheckLoginButtonText) {
		this.goForDocCheckLoginButtonText = goForDocCheckLoginButtonText;
	}




	/**
	 * Backed by the "cancelButtonText" key through ABBRECHEN_BUTTON_TITLE. The constant, field and
	 * getter are named differently, so searching for one will not find the others.
	 */
	public String getCancelButtonTitle() {
		return CancelButtonTitle;
	}




	public void setCancelButtonTitle(String cancelButtonTitle) {
		CancelButtonTitle = cancelButtonTitle;
	}



		

	/**
	 * Loaded from the required "PleaseWaitMsg" key, so it is non-null right after construction.
	 */
	public String getPleaseWaitMsg() {
		return PleaseWaitMsg;
	}

	public void setPleaseWaitMsg(String pleaseWaitMsg) {
		PleaseWaitMsg = pleaseWaitMsg;
	}

	/**
	 * The stored name may contain HTML entities or tags. They are decoded and stripped, and the
	 * result is converted back to plain text. For example, "A&amp;B" becomes "A&B", and "<b>X</b>"
	 * becomes "X".
	 */
	public String getAppName() {
		// Html.fromHtml yields styled text; String.valueOf keeps only its characters, so any
		// styling spans are dropped.
		return String.valueOf(Html.fromHtml(AppName));
	}

	/**
	 * Stores the raw text, and HTML decoding happens on each getAppName call, so a value such as
	 * "R&amp;D" set here is read back as "R&D".
	 */
	public void setAppName(String appName) {
		AppName = appName;
	}

	public String getAppLanguage() {
		return AppLanguage;
	}

	public void setAppLanguage(String appLanguage) {
		AppLanguage = appLanguage;
	}

	public String getClientWebsite() {
		return ClientWebsite;
	}

	public void setClientWebsite(String clientWebsite) {
		ClientWebsite = clientWebsite;
	}

	public String getOkButtonTitle() {
		return OkButtonTitle;
	}

	public void setOkButtonTitle(String okButtonTitle) {
		OkButtonTitle = okButtonTitle;
	}

	public String getNoButtonTitle() {
		return NoButtonTitle;
	}

	public void setNoButtonTitle(String noButtonTitle) {
		NoButtonTitle = noButtonTitle;
	}

	public String getYesButtonTitle() {
		return YesButtonTitle;
	}

	public void setYesButtonTitle(String yesButtonTitle) {
		YesButtonTitle = yesButtonTitle;
	}

	public String getLaterButtonTitle() {
		return LaterButtonTitle;
	}

	public void setLaterButtonTitle(String laterButtonTitle) {
		LaterButtonTitle = laterButtonTitle;
	}

	/**
	 * Required text from "internetConnErrorMsg"; if the resource lacks it, the first getInstance
	 * call throws.
	 */
	public String getInternetConnectionMessage() {
		return InternetConnectionMessage;
	}

	public void setInternetConnectionMessage(String internetConnectionMessage) {
		InternetConnectionMessage = internetConnectionMessage;
	}

	/**
	 * Appends ".png" on every call, so a stored "logo" is returned as "logo.png". The stored value
	 * must therefore be a bare name, since "logo.png" would come back as "logo.png.png".
	 */
	public String getLogoImage() {
		return LogoImage + ".png";
	}

	/**
	 * Expects a name without extension, because getLogoImage adds ".png" when the value is read.
	 */
	public void setLogoImage(String logoImage) {
		LogoImage = logoImage;
	}

	public String getSdCardNotAvailableMsg() {
		return SdCardNotAvailableMsg;
	}

	public void setSdCardNotAvailableMsg(String sdCardNotAvailableMsg) {
		SdCardNotAvailableMsg = sdCardNotAvailableMsg;
	}

	public String getSdCardIsFullMsg() {
		return SdCardIsFullMsg;
	}

	public void setSdCardIsFullMsg(String sdCardIsFullMsg) {
		SdCardIsFullMsg = sdCardIsFullMsg;
	}

	public String getConnectionTimeOutMsg() {
		return ConnectionTimeOutMsg;
	}

	public void setConnectionTimeOutMsg(String connectionTimeOutMsg) {
		ConnectionTimeOutMsg = connectionTimeOutMsg;
	}

	/**
	 * Comes from the "appVersion" key of the common strings and is separate from buildVersion,
	 * which is read from the nested buildReleaseInfo object.
	 */
	public String getAppVersion() {
		return AppVersion;
	}

	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}

	/**
	 * Loaded with getString, so a missing "feedbackToMailId" key makes the whole load fail rather
	 * than leaving this empty.
	 */
	public String getFeedbackToMailId() {
		return FeedbackToMailId;
	}

	public void setFeedbackToMailId(String feedbackToMailId) {
		FeedbackToMailId = feedbackToMailId;
	}

	public String getFeedbackSubject() {
		return FeedbackSubject;
	}

	public void setFeedbackSubject(String feedbackSubject) {
		FeedbackSubject = feedbackSubject;
	}

	/**
	 * The three feedback text parts are stored and returned separately; combining them is left to
	 * the caller.
	 */
	public String getFeedbackText1() {
		return FeedbackText1;
	}

	public void setFeedbackText1(String feedbackText1) {
		FeedbackText1 = feedbackText1;
	}

	public String getFeedbackText2() {
		return FeedbackText2;
	}

	public void setFeedbackText2(String feedbackText2) {
		FeedbackText2 = feedbackText2;
	}

	public String getFeedbackText3() {
		return FeedbackText3;
	}

	public void setFeedbackText3(String feedbackText3) {
		FeedbackText3 = feedbackText3;
	}

	public String getRecommendSubject() {
		return RecommendSubject;
	}

	public void setRecommendSubject(String recommendSubject) {
		RecommendSubject = recommendSubject;
	}

	public String getRecommendBody() {
		return RecommendBody;
	}

	public void setRecommendBody(String recommendBody) {
		RecommendBody = recommendBody;
	}

	/**
	 * Returns "" when "calendarEventAddMessage" was absent from the resource, since it was read
	 * with optString.
	 */
	public String getCalendarEventAddMessage() {
		return calendarEventAddMessage;
	}

	public void setCalendarEventAddMessage(String calendarEventAddMessage) {
		this.calendarEventAddMessage = calendarEventAddMessage;
	}

	public String getGuidelineDownloadPermissionMsg() {
		return guidelineDownloadPermissionMsg;
	}

	/**
	 * Pairs with getGuidelineDownloadPermissionMsg; both act on the guidelineDownloadPermissionMsg
	 * field.
	 */
	public void setGuidelineDownloadPermissionMs(
			String guidelineDownloadPermissionMsg) {
		this.guidelineDownloadPermissionMsg = guidelineDownloadPermissionMsg;
	}

	public String getRemainningGuidelineDownloadPermissionMsg() {
		return remainningGuidelineDownloadPermissionMsg;
	}

	public void setRemainningGuidelineDownloadPermissionMsg(
			String remainningGuidelineDownloadPermissionMsg) {
		this.remainningGuidelineDownloadPermissionMsg = remainningGuidelineDownloadPermissionMsg;
	}

	public String getCellularNetworkMsg() {
		return cellularNetworkMsg;
	}

	public void setCellularNetworkMsg(String cellularNetworkMsg) {
		this.cellularNetworkMsg = cellularNetworkMsg;
	}

	/**
	 * The PRODUCT_* constants behind this and the next two getters all map to keys beginning with
	 * "guideline", for example "guidelineBlockMsg", not to keys containing "product".
	 */
	public String getProductBlockedMsg() {
		return productBlockedMsg;
	}

	public void setProductBlockedMsg(String productBlockedMsg) {
		this.productBlockedMsg = productBlockedMsg;
	}

	public String getProductDeletedMsg() {
		return productDeletedMsg;
	}

	public void setProductDeletedMsg(String productDeletedMsg) {
		this.productDeletedMsg = productDeletedMsg;
	}

	public String getProductSubscribePremissionMsg() {
		return productSubscribePremissionMsg;
	}

	public void setProductSubscribePremissionMsg(
			String productSubscribePremissionMsg) {
		this.productSubscribePremissionMsg = productSubscribePremissionMsg;
	}

	public String getSponsorContentDisableMsg() {
		return sponsorContentDisableMsg;
	}

	public void setSponsorContentDisableMsg(String sponsorContentDisableMsg) {
		this.sponsorContentDisableMsg = sponsorContentDisableMsg;
	}

	/**
	 * Loaded from "docCheckLoginRequiredMsg" and empty when that key is absent.
	 */
	public String getDoccheckLoginRequiredMsg() {
		return doccheckLoginRequiredMsg;
	}

	public void setDoccheckLoginRequiredMsg(String doccheckLoginRequiredMsg) {
		this.doccheckLoginRequiredMsg = doccheckLoginRequiredMsg;
	}

	/**
	 * "checkingForContentUpdatesMsg" and "contentUpdatesAvailableMsg" are independent optional
	 * keys, so either may be empty while the other is set.
	 */
	public String getCheckingForContentUpdatesMsg() {
		return checkingForContentUpdatesMsg;
	}

	public void setCheckingForContentUpdatesMsg(String checkingForContentUpdatesMsg) {
		this.checkingForContentUpdatesMsg = checkingForContentUpdatesMsg;
	}

	public String getContentUpdatesAvailableMsg() {
		return contentUpdatesAvailableMsg;
	}

	public void setContentUpdatesAvailableMsg(String contentUpdatesAvailableMsg) {
		this.contentUpdatesAvailableMsg = contentUpdatesAvailableMsg;
	}

	public String getContentNotFoundMsg() {
		return contentNotFoundMsg;
	}

	public void setContentNotFoundMsg(String contentNotFoundMsg) {
		this.contentNotFoundMsg = contentNotFoundMsg;
	}

	public String getSponsorContentDownloadPermissionMsg() {
		return sponsorContentDownloadPermissionMsg;
	}

	public void setSponsorContentDownloadPermissionMsg(
			String sponsorContentDownloadPermissionMsg) {
		this.sponsorContentDownloadPermissionMsg = sponsorContentDownloadPermissionMsg;
	}

	public String getFachinfoChapterNotavailableMsg() {
		return fachinfoChapterNotavailableMsg;
	}

	public void setFachinfoChapterNotavailableMsg(
			String fachinfoChapterNotavailableMsg) {
		this.fachinfoChapterNotavailableMsg = fachinfoChapterNotavailableMsg;
	}

	public String getFachinfoDeleteAllPermissionMsg() {
		return fachinfoDeleteAllPermissionMsg;
	}

	public void setFachinfoDeleteAllPermissionMsg(
			String fachinfoDeleteAllPermissionMsg) {
		this.fachinfoDeleteAllPermissionMsg = fachinfoDeleteAllPermissionMsg;
	}

	/**
	 * fachinfoAccessVerifyMsg and fachinfoAccessVerifyMsg_1 come from two separate keys that
	 * differ only by the "_1" suffix, and each may be empty on its own.
	 */
	public String getFachinfoAccessVerifyMsg() {
		return fachinfoAccessVerifyMsg;
	}

	public void setFachinfoAccessVerifyMsg(String fachinfoAccessVerifyMsg) {
		this.fachinfoAccessVerifyMsg = fachinfoAccessVerifyMsg;
	}

	/**
	 * Has no setter, so this value changes only when reset is called and a fresh load reads
	 * "fachinfoVerifyAccessDownloadMsg_1".
	 */
	public String getFachinfoAccessVerifyMsg_1() {
		return fachinfoAccessVerifyMsg_1;
	}

	public String getDocCheckContentDownloadPermissionMsg() {
		return docCheckContentDownloadPermissionMsg;
	}

	public void setDocCheckContentDownloadPermissionMsg(
			String docCheckContentDownloadPermissionMsg) {
		this.docCheckContentDownloadPermissionMsg = docCheckContentDownloadPermissionMsg;
	}

	public String getDisableRecurringSubscriptionMsg() {
		return disableRecurringSubscriptionMsg;
	}

	public void setDisableRecurringSubscriptionMsg(
			String disableRecurringSubscriptionMsg) {
		this.disableRecurringSubscriptionMsg = disableRecurringSubscriptionMsg;
	}

	/**
	 * Backed by "subscriptionDisableInfoMsgOkButton", a separate key from OkButtonTitle, so this
	 * text can differ from getOkButtonTitle.
	 */
	public String getDisableRecurringSubscriptionMsgOkButtonMsg() {
		return disableRecurringSubscriptionMsgOkButtonMsg;
	}

	public void setDisableRecurringSubscriptionMsgOkButtonMsg(
			String disableRecurringSubscriptionMsgOkButtonMsg) {
		this.disableRecurringSubscriptionMsgOkButtonMsg = disableRecurringSubscriptionMsgOkButtonMsg;
	}

	/**
	 * Backed by the key "enableDocCheckLoginButtonText" through DOCCHECK_GO_APP_BUTTON, so the
	 * getter name does not echo the key text.
	 */
	public String getDoccheckAppGoButton() {
		return doccheckAppGoButton;
	}

	public void setDoccheckAppGoButton(String doccheckAppGoButton) {
		this.doccheckAppGoButton = doccheckAppGoButton;
	}

	public String getDoccheckProtectionInfoMsg() {
		return doccheckProtectionInfoMsg;
	}

	public void setDoccheckProtectionInfoMsg(String doccheckProtectionInfoMsg) {
		this.doccheckProtectionInfoMsg = doccheckProtectionInfoMsg;
	}

	public String getDoccheckWebsiteButton() {
		return doccheckWebsiteButton;
	}

	public void setDoccheckWebsiteButton(String doccheckWebsiteButton) {
		this.doccheckWebsiteButton = doccheckWebsiteButton;
	}

	/**
	 * Returned exactly as loaded from "docCheckRegistrationLink"; an absent key yields "".
	 */
	public String getDocCheckRegistrationLink() {
		return docCheckRegistrationLink;
	}

	public void setDocCheckRegistrationLink(String docCheckRegistrationLink) {
		this.docCheckRegistrationLink = docCheckRegistrationLink;
	}

	/**
	 * Loaded from "contentUpdatesNotdownloadedMsg" through DOWNLOAD_CONTENT_UPDATES_MSG, whose
	 * name does not echo the key text; an absent key gives "".
	 */
	public String getContentUpdatesNotdownloadedMsg() {
		return contentUpdatesNotdownloadedMsg;
	}

	public void setContentUpdatesNotdownloadedMsg(
			String contentUpdatesNotdownloadedMsg) {
		this.contentUpdatesNotdownloadedMsg = contentUpdatesNotdownloadedMsg;
	}
	
	

}
