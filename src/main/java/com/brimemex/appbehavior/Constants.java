/*
 * Central static holder for the app's shared state, identifier codes and helper routines.
 * initInitialData must run first with the main activity: it stores that activity in context,
 * chooses the content language, loads the analytics screen names and reads the server base paths.
 * Helpers such as inLandscapeMode and getBackupPath dereference context or settingBehaviour, so
 * they throw a NullPointerException before that call. Most path helpers build locations from
 * MainActivity.datadirPath and MainActivity.language on each call, so they follow a language
 * switch without caching anything. clearBehaviorStaticData resets the behaviour singletons, and
 * the remaining helpers cover dialogs, keyboard, unit conversion, permissions and file deletion.
 */
package com.brimemex.appbehavior;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.home_association.GuidelinesInfoBehaviour;
import com.brimemex.home_association.HomeViewBehaviour;
import com.brimemex.news_manager.NewsProfile;
import net.iharder.Base64;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.utils.io.JSONReader;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constants {

	public static JSONObject TocJsonObject;
	/**
	 * Shared activity set by initInitialData; inLandscapeMode, getDpValue, dpToPx, pxToDp,
	 * hideKeyboard, showToast, getDensityFolderName, getPreviousResoursePath and
	 * getNewsToolViewVideoPath all read it, so they require that call first.
	 */
	public static Activity context;
	private static AppInfoManager appInfoManager;

	/**
	 * Sets up the shared fields in a fixed order: the AppInfoManager and activity first, then the
	 * content language, then settings, screen names and server base paths, each of which may
	 * depend on what came before.
	 */
	public static void initInitialData(Activity mainActivity) {

		// Assigned before anything else because the language choice below reads and writes through
		// it.
		appInfoManager = AppInfoManager.getInstance(mainActivity);
		context = mainActivity;
		try {
			baseBehavior = BaseBehavior.getInstance();
			isMultilingual = baseBehavior.isMultilingual();
			// The language is only touched when getFirstOpenStatus returns false; otherwise the
			// stored language is left as it is.
			if (!appInfoManager.getFirstOpenStatus()) {
				if (isMultilingual) {
					// Multilingual case: an empty stored language is filled from the device locale
					// when BaseBehavior reports that language as available, stored upper-cased
					// (device "de" becomes "DE"); failing that, the default language is used; a
					// non-empty stored language is kept.
					if (appInfoManager.getCurrentLanguage().equals("")
							&& baseBehavior.isLanguageAvailable(Locale
									.getDefault().getLanguage()))
						appInfoManager.setCurrentLanguage(Locale.getDefault()
								.getLanguage().toUpperCase());
					else if (appInfoManager.getCurrentLanguage().equals(""))
						appInfoManager.setCurrentLanguage(baseBehavior
								.getDefaultLanguage());
				} else {
					// The single-language case always overwrites the stored language with the
					// default and mirrors it into LANGUAGE_NAME, which the multilingual branch
					// never updates.
					appInfoManager.setCurrentLanguage(baseBehavior
							.getDefaultLanguage());
					LANGUAGE_NAME = appInfoManager.getCurrentLanguage();
				}
			}
			// settingBehaviour must be set here before getBackupPath is used, since that path
			// reads the backup folder name from it.
			settingBehaviour = SettingBehaviour.getInstance(mainActivity);
			// Overwrites the default screen-name strings declared further down with the list held
			// by the settings.
			setGoogleAnalyticsScreenName(settingBehaviour	.getAnalyticsScreenNameList());
			SERVER_CONTENT_URL = ContentUpdateBehavior.getInstance().getContentUpdateBasePathOnBucket();
			SERVER_FI_CONTENT_URL = ContentUpdateBehavior.getInstance().getFiContentBasePathOnBucket();
		} catch (ResourceNotFoundOrCorruptException e) {
			// Wraps the checked exception so callers need not declare it; fields assigned before
			// the failure keep their new values.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Calls reset on each behaviour singleton in the order listed. The cached settingBehaviour and
	 * baseBehavior fields of this class are not cleared and keep pointing at the earlier instances
	 * until initInitialData assigns them again.
	 */
	public static void clearBehaviorStaticData(){
		AppCommonUI.reset();
		AppUpdateStatusBehaviour.reset();
		BaseBehavior.reset();
		BBtoolsBehaviour.reset();
		BookmarkBehavior.reset();
		CalendarTocBehaviour.reset();
		ContentViewBehavior.reset();
		CommonStringBehavior.reset();
		ContentUpdateBehavior.reset();
		CrossAppBehaviour.reset();
		DeleteLangDataDialogBehavior.reset();
		DeleteNoteBehavior.reset();
		DisclaimerBehavior.reset();
		DocCheckBehavior.reset();
		DownloadNewPackageDialogBehavior.reset();
		ExternalLinkBehavior.reset();
		GCMBehavior.reset();
		GlossarBehavior.reset();
		HistoryDialogBehavior.reset();
		HowToUseBehaviour.reset();
		ImprintBehavior.reset();
		InfoViewBehavior.reset();
		LandingPageBehavior.reset();
		LoginBehaviour.reset();
		MemberBehavior.reset();
		NewsContentBehaviour.reset();
		NewsTocBehaviour.reset();
		NotesBehavior.reset();
		ProductBehavior.reset();
		HomeViewBehaviour.reset();
		SearchBehavior.reset();
		SettingBehaviour.reset();
		SocialMediaPopupViewBehavior.reset();
		SponsorBehavior.reset();
		SubjectAreaPopupViewBehavior.reset();
		SupportBehaviour.reset();
		TabBarBehavior.reset();
		TocDesignBehavior.reset();
		TocViewBehaviour.reset();
		ToolsHandler.reset();
		UserGuideBehaviour.reset();
		VideoViewBehaviour.reset();
		CustomContentBehavior.reset();
		CustomContentBehavior.reset();
		SubjectAreaTOCViewBehaviour.reset();
		GuidelinesInfoBehaviour.reset();
	}
	/**
	 * Singletons captured by initInitialData; getBackupPath reads settingBehaviour.
	 */
	private static SettingBehaviour settingBehaviour;
	private static BaseBehavior baseBehavior;

	public static int homeSponsorOpenState;
	public static boolean appFirstDialogStatus;
	/**
	 * News lists held by reference through the accessors at the end of the class; null until a
	 * setter runs.
	 */
	private static ArrayList<NewsProfile> allBBNewsnodes;
	private static ArrayList<NewsProfile> allClientNewsNodes;

	/**
	 * Reads Abbreviations_<abbrFileName>.json under the current language and copies each top-level
	 * key with its string value into a new map. IOException, JSONException and
	 * NullPointerException are all swallowed, so a missing or malformed file yields an empty map,
	 * or only the entries copied before the failing key.
	 */
	public static HashMap<String, String> initAbbrList(String abbrFileName) {

		HashMap<String, String> abbrMainArray = new HashMap<String, String>();
		try {
			JSONObject fullAbbrObject = JSONReader.readJsonFileToObject(Constants.getAbbrFilePath(context,abbrFileName));
			Iterator<String> keys = fullAbbrObject.keys();

			String keyString;
			while (keys.hasNext()) {
				keyString = (String) keys.next();
				abbrMainArray.put(keyString, fullAbbrObject.getString(keyString));
			}

		} catch (IOException e1) {
		} catch (JSONException e) {
		} catch (NullPointerException e) {
		}
		return abbrMainArray;
	}

	/**
	 * Same copy loop as initAbbrList but for Tip_1.json; IO and JSON errors are printed and leave
	 * an empty or partial map, while a NullPointerException is not caught here and reaches the
	 * caller.
	 */
	public static HashMap<String, String> initTipList() {

		HashMap<String, String> tipMainArray = new HashMap<String, String>();
		try {
			JSONObject fullTipObject = JSONReader.readJsonFileToObject(getTipFilePath(context));
			Iterator<String> keys = fullTipObject.keys();

			String keyString;
			while (keys.hasNext()) {
				keyString = (String) keys.next();
				tipMainArray.put(keyString,	fullTipObject.getString(keyString));
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tipMainArray;
	}

	/**
	 * This is the commonly used URLs for app.
	 */

	public static final String SERVER_FOLDER_URL = "";
	public static final String SERVER_URL = SERVER_FOLDER_URL + "";

	/**
	 * Both parameters are ignored; the text always comes from CommonStringBehavior.
	 */
	public static String getPleaseWaitMsg(Resources resources, String  from){
		String pleaseWait = CommonStringBehavior.getInstance().getPleaseWaitMsg();
		return pleaseWait;
	}

	/**
	 * Set from index 9 of the screen-name list by setGoogleAnalyticsScreenName; null before that.
	 */
	public static String CONTENT;

	/**
	 * View identifiers. Several share a value (VIEWID_HOME and VIEWID_EMPTY are both 0,
	 * VIEWID_CONTENT and VIEWID_DIRECT_TOC_LINK are both 9), so a comparison or map lookup by
	 * number cannot tell those pairs apart.
	 */
	public static final int VIEWID_HOME = 0;
	public static final int VIEWID_EMPTY = 0;
	public static final int VIEWID_TOC = 1;
	public static final int VIEWID_SEARCH = 2;
	public static final int VIEWID_NB = 3;
	public static final int VIEWID_LOGIN = 4;
	public static final int VIEWID_MORE_GUIDELINE = 5;
	public static final int VIEWID_INFOVIEW = 6;
	public static final int VIEWID_HOW_TO_USE = 7;
	public static final int VIEWID_NEWSTOOL = 8;
	public static final int VIEWID_CONTENT = 9;
	public static final int VIEWID_SETTING = 10;
	public static final int VIEWID_DIRECT_TOC_LINK = 9;
	public static final int VIEWID_CALENDAR = 11;
	public static final int VIEWID_BBITOOL = 12;
	public static final int VIEWID_SUPPORT = 13;
	public static final int VIEWID_MEMBER = 14;
	public static final int VIEWID_GLOSSOR = 15;
	public static final int VIEWID_USERGUIDE = 16;
	public static final int VIEWID_VIDEO_TUTORIAL = 21;
	public static final int VIEWID_CONTENT_VIEW = 22;
	public static final int VIEWID_CROSSAPP = 20;

	public static final int VIEWID_IMPRINT = 19;
	public static final int VIEWID_SPONSOR = 18;
	public static final int VIEWID_TABBAR = 23;

	/**
	 * Tab bar navigation codes, numbered after the view identifiers above.
	 */
	public static final int TABBAR_NEXT = 24;
	public static final int TABBAR_BACK = 25;

	public static final int VIEWID_MULTI_PAGE_IMPRESSUM = 27;
	public static final int VIEWID_IMPRESSUM_TOC = 28;
	public static final int VIEWID_PRODUCT_PAGE = 29;

	public static final int VIEWID_NOTE = 30;
	public static final int VIEWID_BOOKMARK = 31;
	public static final int VIEWID_TOC_ALL_TOOL = 32;
	public static final int VIEWID_NEWSTOOL_CONTENT = 33;
	public static final int VIEWID_PERTICULAR_TOOL_TOC = 34;
	public static final int VIEWID_GET_MORE_GUIDELINE = 35;
	public static final int VIEWID_DUAL_SEARCH = 36;
	public static final int VIEWID_LANDING_PAGE = 37;
	public static final int VIEWID_QUICK_DRUG_VIEW = 38;

	/**
	 * User account screen identifiers, running from 39 to 48.
	 */
	public static final int VIEWID_UA_REGISTRATION = 39;
	public static final int VIEWID_UA_ACCOUNT_ACTIVATION = 40;
	public static final int VIEWID_UA_SPONSOR_PROFILE = 41;
	public static final int VIEWID_UA_WELCOME_PAGE = 42;
	public static final int VIEWID_UA_USER_PROFILE = 43;
	public static final int VIEWID_UA_PROFILE_VIEWER = 44;
	public static final int VIEWID_UA_LOGIN = 45;
	public static final int VIEWID_UA_SETTING = 46;
	public static final int VIEWID_UA_SUBSCRIPTION = 47;
	public static final int VIEWID_UA_RESET_PASSWORD = 48;

	public static final int VIEWID_UA_SUBSCRIPTION_DETAILS_VIEW = 49;
	public static final int VIEWID_INTERACTIVE_TOOLS_VIEW = 50;
	public static final int VIEWID_CUSTOM_GRID_FOLDER_VIEW = 51;
	public static final int VIEWID_UPDATES_VIEW = 52;
	public static final int VIEWID_RESTORE_PURCHASES = 53;
	public static final int VIEWID_SEND_APOTHEKE_EMAIL = 54;
	public static final int VIEWID_TERMINATE = 55;
	public static final int VIEWID_FACHINFOS = 56;

	public static final int VIEWID_HISTORY = 701;

	/**
	 * User account action identifiers kept as strings, so they are compared as text rather than by
	 * number.
	 */
	public static final String VIEWID_UA_EDIT = "edit";
	public static final String VIEWID_UA_CANCEL = "cancel";
	public static final String VIEWID_UA_SAVE = "save";
    public static final String VIEWID_UA_SKIP = "skip_button";
    public static final String VIEWID_SUB_RESTORE = "restore";

    /**
     * Sub-view indices; SUBVIEWID_TOC and SUBVIEWID_gts are both 1, and SUBVIEWID_TOOL is 2, the
     * same as TOOL below.
     */
    public static final int SUBVIEWID_TOC = 1;
	public static final int SUBVIEWID_TOOL = 2;
    public static final int SUBVIEWID_indx = 0;
    public static final int SUBVIEWID_gts = 1;

	public static final int VIEWID_EMPTY_MASTERVIEW = 111111;

	public static final int VIEWID_DRAW_IMAGE = 1021;
	public static final int VIEWID_DRAW_SLUM_IMAGE = 1022;

	public static final int DATA_UPDATED_REQUEST_CODE = 478;

	public static final int GuideLine_ADD_REQUEST_CODE = 479;


	public static final int VIEWID_SUBJECT_AREA_POPUP = 1018;
	public static final int VIEWID_SOCIAL_MEDIA = 1017;

	public static final int VIEWID_VIDEO_LIST_TUTORIAL = 1019;

	public static final int VIEWID_FOLDER_LANDING_PAGE = 1;

	// delete data
	public static final int VIEWID_DELETE_DATA = 10000001;

	/**
	 * TOC here is 3 while SUBVIEWID_TOC is 1, so the two sets of codes are not interchangeable.
	 */
	public static final int TOC = 3;
	public static final int TOOL = 2;

	public static boolean IS_HOME_ICON_DELETE = false;
	public static boolean IS_NEW_PHARMA_DESIGN_ACTIVATED = true;

	public static boolean HOME_SCREEN_ICON_DELETION_ALLOWED=false;

	public static boolean splashVisible=false;

	/**
	 * Same numbers as View.VISIBLE, View.INVISIBLE and View.GONE, so they can be passed straight
	 * to setVisibility.
	 */
	public static final int VISIBLE = 0;
	public static final int INVISIBLE = 4;
	public static final int GONE = 8;

	public static final int POSITIVE = 1;
	public static final int NEGATIVE = 0;

	/**
	 * Request code passed by both requestForSdCardPermission variants; the permission result
	 * callback receives it back.
	 */
	public static final int PERMISSION_REQUEST_CODE_WRITE_SD_CARD = 1;


	// indicating the home icon click in background
	public static final int HOME_BACKGROUND_CLICK = 26;

    public static final String NODE_NAME = "manifest";
    public static final String FOLDER_NAME = "app_manifest";
    public static final String FILE_NAME = "manifest";
    public static final String BuildDate = "20-March-2017";
    public static final String BuildNo = "3.0";

    // History click values
    public static final int HISTORY_PREV_CLICK = 101;
    public static final int HISTORY_NEXT_CLICK = 102;

    public static final int SWIPE_MIN_DISTANCE = 270;
    public static final int SWIPE_MAX_OFF_PATH = 250;
    public static final int SWIPE_THRESHOLD_VELOCITY = 200;

    public static final String APDocCheckLoginUrl = "https://login.doccheck.com";
    public static final String UPDATES_VIEW_PRODUCTS = "Update Status Screen_Products";
    public static final String UPDATES_VIEW_UPDATES = "Update Status Screen_Updates";
    public static final String FACH_INFO_DOWNLOADVIEW = "Fachinformationen";
    /**
     * Format patterns with one positional argument, for example String.format(NEWS_LIST, "Home")
     * gives "NewsList_Home".
     */
    public static final String NEWS_LIST = "NewsList_%1$s";
    public static final String NEWS_DETAILS_VIEW ="NewsContent_%1$s";


	/**
	 * Testing constants start
	 */
	public static final String TestingResourcePath = "appTestData";
	/**
	 * Evaluated once when the class is first loaded, from the external storage directory at that
	 * moment.
	 */
	public static final String TestResourceData = Environment
			.getExternalStorageDirectory() + "/" + TestingResourcePath;
	public static boolean TEST_MODE = false;
	public static boolean SERVER_UPDATE_TEST_PHASE_ON = false;
	public static boolean PROTECTED_TEST_MODE = false;
	public static final String SERVER_BEHAVIOR_URL = "http://192.168.0.220/modules/android/BehavioralFile.json";

	/**
	 * Testing constants ends
	 */

	public static boolean isMultilingual = false;
	/**
	 * Defaults to "DE"; initInitialData updates it only in the single-language branch.
	 */
	public static String LANGUAGE_NAME = "DE";
	public static String IMPRINT_INFORMATION_TAG = "Information";
	public static String resourceNotFoundOrCorruptMsg = "Data is not available or corrupted! please reinstall app.";

	/**
	 * Login results as strings; LOGIN_SUCCESS and LOGIN_FAILED below are separate integer codes
	 * with different values.
	 */
	public static final String LOGIN_OK = "1";
	public static final String LOGIN_CANCEL = "2";
	public static final String LOGIN_ERROR = "3";

	public static final int LOGIN_SUCCESS = 2;
	public static final int LOGIN_FAILED = 3;

	/**
	 * Action codes for utility requests; UTIL_FEEDBACK shares the value 1000 with STOP_ACTIVITY
	 * further down.
	 */
	public static final int UTIL_FEEDBACK = 1000;
	public static final int UTIL_RECOMMEND = 1001;
	public static final int UTIL_RATE = 1002;
	public static final int UTIL_WEBSITE = 1003;
	public static final int UTIL_EXTERNAL_LINK = 1006;
	public static final int BUTTON_DROP_DOWN = 1007;
	public static final int UTIL_EXTERNAL_LINK_HOME = 1008;
	public static final int UTIL_PDF_FILE_OPEN = 1009;
	public static final int UTIL_WEB_VIEW_POP_UP = 1020;
	public static final int CLOSE_APP = 1010;
	public static final int CUSTOM_DIALOG = 1011;
	public static final int ACTION_NEXT_NAVIGATION = 1012;
	public static final int ACTION_PREV_NAVIGATION = 1013;
	public static final int UTIL_SEND_EMAIL = 1014;
	public static final int UTIL_POP_UP = 1015;
	public static final int UTIL_CONTENT_UPDATE = 1016;
	public static final int UTIL_ONE_BUTTON_ALERT = 1023;
	public static final int UTIL_EXTERNAL_LINK_HOME_UPDATE_NOTIFICATION = 1024;
	public static final int UTIL_SHARE_CONTENT = 1025;

	public static final int FONT_MEDIUM = 0;
	public static final int FONT_SMALL = 1;
	public static final int FONT_LARGE = 2;

	public static final int STOP_ACTIVITY = 1000;

	/**
	 * Same values as ConnectivityManager TYPE_MOBILE, TYPE_WIFI and TYPE_WIMAX, with -1 added for
	 * no connection.
	 */
	public static final int TYPE_NOT_CONNECTED = -1;
	public static final int TYPE_MOBILE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_WIMAX = 6;

	public static final int SUCCESS = 1;
	public static final int UNSUCCESS = -1;

	public static final int MOBILE = 0;
	public static final int TABLET = 1;

	public static final int DOWNLOAD = 101;
	public static final int DOWNLOAD_COMPLETE = 102;
	public static final int VERSION_CHECK = 103;

	/**
	 * Reads the orientation from the shared context's current configuration, so it reflects
	 * rotation at the time of the call.
	 */
	public static boolean inLandscapeMode() {
		return (Constants.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * Uses the shared context; the overload below takes an explicit activity instead.
	 */
	public static BitmapsHolder getBitmapsHolder() {
		return getBitmapsHolder(context);
	}

	public static BitmapsHolder getBitmapsHolder(Activity act) {
		return BitmapsHolder.findOrCreateBitmapHolder(act);
	}

	/**
	 * Converts through TypedValue.applyDimension and truncates with the int cast, whereas dpToPx
	 * rounds: at 420 dpi the scale is 2.625, so 3 dp gives 7.875, returned here as 7 but as 8 by
	 * dpToPx.
	 */
	public static int getDpValue(int dp) {
		Resources r = Constants.context.getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
		return px;
	}

	/**
	 * Root of the current language's data; with language "DE" this is datadirPath followed by the
	 * separator and "DE".
	 */
	public static String getResoursePath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language;
	}

	/**
	 * Read from the data directory; getBehavioralFileAssetsStream opens the same relative path
	 * from the packaged assets.
	 */
	public static String getBehavioralFilePath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/BehavioralFile/BehavioralFile.json";
	}

    public static String getSubscriptionDetailsPartFilePath() {
        return MainActivity.datadirPath + File.separator + MainActivity.language + "/BehavioralFile/MainSubjectAreaDetails.json";
    }

	public static String getSubscriptionDetailsSubjectAreaFilePath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/BehavioralFile/OtherSubjectAreasDetails.json";
	}

    public static String getAdBannerSponsorFilePath() {
        return MainActivity.datadirPath + File.separator + MainActivity.language + "/BehavioralFile/adBannerSponsor.json";
    }

    public static String getAdBannerInHouseFilePath() {
        return MainActivity.datadirPath + File.separator + MainActivity.language + "/BehavioralFile/adBannerInHouse.json";
    }

	public static String getUABehavioralFilePath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/BehavioralFile/UserAccountBehavioralFile.json";
	}

	/**
	 * Opens resource/<language>/BehavioralFile/BehavioralFile.json from the assets; an IOException
	 * is printed and null is returned, so callers must check for null.
	 */
	public static Base64.InputStream getBehavioralFileAssetsStream(Context context) {
		try {
			Base64.InputStream inputStream = (Base64.InputStream) context
					.getResources()
					.getAssets()
					.open("resource/" + MainActivity.language
							+ "/BehavioralFile/BehavioralFile.json");
			if (inputStream != null)
				return inputStream;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * context is not used; abbrFileName "X" gives
	 * <root>/<language>/Abbreviations/Abbreviations_X.json.
	 */
	public static String getAbbrFilePath(Context context,
			String abbrFileName) {

		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Abbreviations/Abbreviations_" + abbrFileName + ".json";
	}

	public static String getTipFilePath(Context context) {
		return MainActivity.datadirPath+File.separator+MainActivity.language + "/Abbreviations/Tip_1.json";
	}

	/**
	 * Takes the language folder as namespace instead of MainActivity.language, so the behaviour
	 * file of a language other than the current one can be reached.
	 */
	public static String getBehavioralFilePath(Context context,
			String namespace) {

		return MainActivity.datadirPath + File.separator + namespace + "/BehavioralFile/BehavioralFile.json";
	}

	/**
	 * Hidden folder on external storage: a leading dot is prefixed to the backup folder name from
	 * the settings. Needs settingBehaviour, so initInitialData must have run.
	 */
	public static String getBackupPath() {
		return Environment.getExternalStorageDirectory() + "/"
				+ "." + settingBehaviour.getBackUpFolder();
	}

	public static String getNewsJsonFilePath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Json/NewsTool";
	}

	public static String getCommonImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/CompulsoryImages";
	}

	public static String getSubscriptionImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/SubscriptionView";
	}

	public static String getSubscriptionInfoTextHtmlPath() {
		return "file:///" + MainActivity.datadirPath + File.separator +  MainActivity.language + "/Html/Extra/SubscriptionView";
	}

	public static String getAdBannerImagesPath(Context context) {
		// Built on the app's external files directory, not on datadirPath, and without a language
		// folder.
		return context.getExternalFilesDir("/") + "/Image/Adbanner";
	}

	public static String getBabyDefaultsImagesPath(String suffix) {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/BabyDefaultsImages/" + suffix;
	}

	public static String getBBWorldViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language  + "/Image/BBWorldView";
	}

	public static String getBookmarkImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/Bookmark";
	}

	public static String getSearchImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/Search";
	}

	public static String getBottomBarImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/BottomBar";
	}

	public static String getGLIconImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/GLIconImages";
	}

	public static String getDownloadViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/GetMoreGuidelinesImages";
	}

	public static String getSubjectAreaIconImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/GLIconImages";
	}

	public static String getPharmaHomeViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/HomeView/Pocket";
	}

	public static String getSocialMediaPopViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/SocialMediaPopUp";
	}

	public static String getAssociationHomeViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/HomeView";
	}

	public static String getCustomFolderGridViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/CustomFolderGridView";
	}

	public static String getHtmlViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/HtmlLoadView";
	}

	public static String getInfoScreenImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/InfoScreen";
	}

	/**
	 * context is not used; suffix picks the subfolder, so suffix "a" gives
	 * .../BabyDefaultsImages/a/Default.png.
	 */
	public static String getSplashScreenImagePath(Context context,
			String suffix) {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/BabyDefaultsImages/" + suffix + "/Default.png";
	}

	/**
	 * Same folder layout as getSplashScreenImagePath but names the home_splash.png file.
	 */
	public static String getEMScreenImagePath(Context context,
			String suffix) {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/BabyDefaultsImages/" + suffix + "/home_splash.png";
	}

	public static String getNotesViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/NotesView";
	}

	public static String getNewsToolViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/NewsTool";
	}

	public static String getNewsToolViewVideoPath() {
		// Built on the shared context's external files directory followed by the current language,
		// not on datadirPath.
		return context.getExternalFilesDir("/").getPath() + File.separator + MainActivity.language + "/Video/NewsTool";
	}

	public static String getSponsorImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/Sponsor";
	}

	public static String getTocCellBackgroundImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/TocCellBackgroundImages";
	}

	public static String getToolsIconImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/ToolsIconImages";
	}

	public static String getUserGuideImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/UserGuide";
	}

	public static String getProductPageImagesFilePath() {
		return "file:///" + MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/Products";
	}

	public static String getVideoFilePath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Video";
	}

	public static String getImprintImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/Imprint";
	}

	/**
	 * Format patterns whose two arguments are joined directly: base "B" and folder "F" give "BF/"
	 * and "BF/content_update_status.json", so the base must carry its own trailing separator.
	 */
	public static String CONTENT_UPDATE_DATA_URL = "%1$s%2$s/";
	public static String CONTENT_UPDATE_GET_MORE_FILENAME_PREFIX = "0";
	public static String CONTENT_UPDATE_NOTIFICATION_URL = "%1$s%2$s/content_update_status.json";
	public static String CONTENT_UPDATE_NOTIFICATION_FILE_NAME = "content_update_status.json";
	public static String CONTENT_UPDATE_STATUS_DEVICE_FILE_NAME = "device_content_update_status.json";
	public static String CONTENT_UPDATE_STATUS_SERVER_FILE_NAME = "server_content_update_status.json";
	public static String APP_UPDATE_STATUS_SERVER_FILE_NAME = "app_update_status.json";
	public static String DATA_UPDATE_STATUS_SERVER_FILE_NAME = "data_update_status.txt";

	/**
	 * Filled by initInitialData from ContentUpdateBehavior.
	 */
	public static String SERVER_CONTENT_URL = "";
	public static String SERVER_FI_CONTENT_URL = "";

	public static String getPreviousResoursePath() {
		// Uses the language AppInfoManager reports as previous instead of MainActivity.language.
		return MainActivity.datadirPath + File.separator + AppInfoManager.getInstance(context).getPreviousLanguage();
	}

	public static String getSearchFilesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/SearchFiles";
	}

	public static String getJsonFilesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/TOCJson";
	}

	public static String getTOCInfoFilePath(Context context, String tocID) {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/TOCJson/" + tocID + "/TocInfo_" + tocID + ".json";
	}

	public static String getNavigationInfoFilePath(Context context, String tocID) {
		// Builds the same TocInfo path as getTOCInfoFilePath; context is unused in both.
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/TOCJson/" + tocID + "/TocInfo_" + tocID + ".json";
	}

	public static String getTOCTreeFilePath(Context context, String tocID) {
		// tocID "7" gives .../TOCJson/7/TocTree_7.json.
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/TOCJson/" + tocID + "/TocTree_" + tocID + ".json";
	}

	public static String getEmailContentFilePath(Context context,
			String tocIDForSubject) {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/TOCJson/" + tocIDForSubject
					+ "/EmailContent_" + tocIDForSubject + ".json";
	}

	/**
	 * The folder gets a GL prefix but the file does not: lookupID "12" gives
	 * .../TOCJson/GL12/lookup_12.json.
	 */
	public static String getLookupFilePath(Context context, String lookupID) {
		return MainActivity.datadirPath + File.separator + MainActivity.language
				+ "/TOCJson/GL" + lookupID + "/lookup_" + lookupID + ".json";
	}

	public static String getToolsLookupFilePath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language
				+ "/TOCJson/lookup_tools.json";
	}

	public static String getImpressumHtmlFilePath() {
		return "file:///" + MainActivity.datadirPath + File.separator
				+ MainActivity.language + "/Html/Extra/Impressum";
	}

	public static String getQuickDrugViewHtmlFilePath() {
		return "file:///" + MainActivity.datadirPath + File.separator
				+ MainActivity.language + "/Html/Extra/DrugView";
	}

	public static String getProductPageHtmlFilePath() {
		return "file:///" + MainActivity.datadirPath + File.separator
				+ MainActivity.language + "/Html/Extra/Products";
	}

	public static String getSupportHtmlFilePath() {
		return "file:///" + MainActivity.datadirPath + File.separator
				+ MainActivity.language + "/Html/Extra/Support/support.html";
	}

	public static String getExtraHtmlFolderPath(Context context) {
		// Unlike most helpers, built from the context's internal files directory and
		// AppInfoManager's current language rather than MainActivity.datadirPath and
		// MainActivity.language, so the result differs whenever those disagree.
		return "file:///" + context.getFilesDir().getPath() + File.separator + AppInfoManager.getInstance(context).getCurrentLanguage() + "/Html/Extra";
	}

	public static String getMemberHtmlFilePath() {
		return "file:///" + MainActivity.datadirPath + File.separator
				+ MainActivity.language + "/Html/Extra/Member/member.html";
	}

	public static String getGlossarHtmlFilePath() {
		return "file:///" + MainActivity.datadirPath + File.separator
				+ MainActivity.language + "/Html/Extra/Glossar/glossar.html";
	}

	public static String getSponsorHtmlFilePath() {
		return "file:///" + MainActivity.datadirPath + File.separator
				+ MainActivity.language + "/Html/Extra/Sponsor/sponsor.html";
	}

	public static String getSubjectAreaPopupViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/SubjectAreaPopupView";
	}

	public static String getVideoListImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/VideoListView";
	}

	public static String getCalendarViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/CalendarView";
	}

	public static String getUpdatesViewImagesPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Image/UpdatesView";
	}

	public static String getSubjectAreaFilePath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/UA/subjectAreaList.json";
	}

	public static String getDaniRechnerFilePath(Context context) {
		// Same base as getExtraHtmlFolderPath: internal files directory plus AppInfoManager's
		// current language.
		return "file:///" + context.getFilesDir().getPath() + File.separator + AppInfoManager.getInstance(context).getCurrentLanguage() + "/Html/Extra/DaniRechner";
	}

	public static String getFIFilePath(Context context) {
		// File URL on the internal files directory, while getFIParentFilePath below returns a
		// plain path built from the MainActivity fields.
		return "file:///" + context.getFilesDir().getPath() + File.separator + AppInfoManager.getInstance(context).getCurrentLanguage() + "/Html/FI";
	}

	public static String getFIParentFilePath(Context context) {
		return MainActivity.datadirPath + File.separator +  MainActivity.language + "/Html/FI";
	}

	// General path
	public static String getBaseResoursePath() {
		// Language-independent root; the four helpers below place their JSON files directly inside
		// it.
		return MainActivity.datadirPath;
	}

	public static String getBaseBehaviouralFilePath() {
		return MainActivity.datadirPath + "/multiLang.json";
	}

	public static String getGCMBehaviouralFilePath() {
		return MainActivity.datadirPath + "/gcmNotification.json";
	}

	public static String getLicenseBehaviouralFilePath() {
		return MainActivity.datadirPath + "/license.json";
	}

	public static String getAppUpdateStatusFilePath() {
		return MainActivity.datadirPath + "/AppStatus.json";
	}

	public static String getResourseHtmlPath() {
		// File URL form of getResourseHtmlPhysicalPath; getHtmlFilePath returns the same plain
		// path as that method.
		return "file:///" + MainActivity.datadirPath + File.separator + MainActivity.language + "/Html";
	}

	public static String getResourseHtmlPhysicalPath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Html";
	}

	public static String getHtmlFilePath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/Html";
	}

	public static String getDiaclaimerHtmlFilePath() {
		return "file://" + MainActivity.datadirPath + File.separator + MainActivity.language + "/Html/Extra/Disclaimer";
	}

	public static String getPDFFilePath() {
		return MainActivity.datadirPath + File.separator + MainActivity.language + "/PDF";
	}

	/**
	 * Set by setItemsInSinglePage to 16 or 20; zero until that runs.
	 */
	public static int itemsinSGLPage;
	public static String TAG = "ModulesIntegration";

	public static int noOfDefaultPages = 1;

	/**
	 * Chooses items per page from the exact density value: 320, 480, 560 or 640 dpi give 20, and
	 * any other value, including 120, 160, 240, 360 and in-between values such as 420, gives 16.
	 * Also resets noOfDefaultPages to 1. The context is cast to Activity, so a non-Activity
	 * context throws ClassCastException.
	 */
	public static void setItemsInSinglePage(Context context) {
		noOfDefaultPages = 1;

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int density = metrics.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			itemsinSGLPage = 16;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			itemsinSGLPage = 16;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			itemsinSGLPage = 16;
			break;
		case DisplayMetrics.DENSITY_360:
			itemsinSGLPage = 16;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			itemsinSGLPage = 20;
			break;
		case DisplayMetrics.DENSITY_560:
			itemsinSGLPage = 20;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			itemsinSGLPage = 20;
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			itemsinSGLPage = 20;
			break;
		default:
			itemsinSGLPage = 16;
			break;
		}

	}

	/**
	 * Maps densityDpi to a folder name by upper bounds: up to 240 gives hdpi, 241 to 320 xhdpi,
	 * 321 to 480 xxhdpi, 481 to 640 xxxhdpi, and above 640 falls back to hdpi. For example 420 dpi
	 * gives xxhdpi.
	 */
	public static String getDensityFolderName() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		String dir = "hdpi";
		if (density > DisplayMetrics.DENSITY_MEDIUM) {
			if (density > DisplayMetrics.DENSITY_HIGH) {
				if (density <= DisplayMetrics.DENSITY_XHIGH) {
					// xhdpi
					dir = "xhdpi";
				} else if (density <= DisplayMetrics.DENSITY_XXHIGH) {
					// xxhdpi
					dir = "xxhdpi";
				} else if (density <= DisplayMetrics.DENSITY_XXXHIGH) {
					// xxxhdpi
					dir = "xxxhdpi";
				}
			}
		}
		return dir;
	}

	/**
	 * Vibrates for 200 milliseconds through the system vibrator service.
	 */
	public static void vibrate(Activity context) {
		Vibrator v = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(200);
	}

	/**
	 * Default screen names; setGoogleAnalyticsScreenName overwrites many of them from the settings
	 * list, so these literals only hold until initInitialData runs, or for names it does not
	 * assign.
	 */
	public static String SPLASH_SCREEN = "SplashScreen";

	public static String HOME_SCREEN = "Home";
	public static String MORE_GUIDELINE_SCREEN = "More Guideline SCREEN";
	public static String LANDING_PAGE_SCREEN = "Guideline Landing Page";
	public static String ALLTOC_LIST_SCREEN = "TOC";
	public static String ALLTOOL_LIST_SCREEN = "Tools";
	public static String TOC_LIST_SCREEN = "table_of_contents";
	public static String TOOL_LIST_SCREEN = "Tools";
	public static String TOC_CONTENT_SCREEN = "Content";
	public static String FI_CONTENT_SCREEN = "Fachinformation";
	public static String DANI_CONTENT_SCREEN = "DANI_RECHNER";
	public static String TOOL_CONTENT_SCREEN = "Interactive";
	public static String FullText_SEARCH_SCREEN = "Global";
	public static String INDEX_SEARCH_SCREEN = "Index";
	public static String SEARCH_SCREEN = "SearchScreen";
	public static String NOTE_SCREEN = "Notes";
	public static String BOOKMARK_SCREEN = "Bookmarks";
	public static String USER_GUIDE = "UserGuide";
	public static String INFO_SCREEN = "Infoview";
	public static String INFO_SETTINGS_SCREEN = "Settings";
	public static String INFO_SUPPORT_SCREEN = "Support";
	public static String INFO_SPONSOR_SCREEN = "Sponsors";
	public static String INFO_MEMBER_SCREEN = "MemberPage";
	public static String INFO_BBTOOL_SCREEN = "BBApps";
	public static String INFO_NEWSTOOL_SCREEN = "News";
	public static String INFO_NEWS_SCREEN = "News";
	public static String INFO_NEWSTOOL_CONTENT_SCREEN = "NewsContent";
	public static String INFO_CROSSAPP_SCREEN = "INFO CROSSAPP SCREEN";
	public static String INFO_HELP_SCREEN = "UserGuide";

	public static String WELCOME_USER_ACCOUNT = "Welcome Screen";
	public static String REGISTRATION_USER_ACCOUNT = "Registration";
	public static String LOGIN_USER_ACCOUNT = "Login";
	public static String USER_ACCOUNT_INFO = "User Account Information";
	public static String EDIT_USER_ACCOUNT_INFO = "Edit User Information";
	public static String USER_ACCOUNT_ACTIVATION_SCREEN = "ActivationCode Screen";
	public static String FREE_CODE_SCREEN = "FreeCode";
	public static String SPONSOR_ACTIVATION_SCREEN = "SponsorActivation Screen";
	public static String SUBSCRIPTION_LIST_SCREEN = "Subscription";
	public static String SUBSCRIPTION_DETAILS_SCREEN = "Subscription_%1$s_Information";

	// contact us imprint screen
	public static String INFO_IMPRINT_SCREEN = "Imprint";
	public static String INFO_CALENDAR_SCREEN = "Calendar";
	public static String INFO_GLOSSOR_SCREEN = "GlossaryPage";

	public static String CLICK_EVENT = "CLICK EVENT";
	public static String SUB_CLICK_EVENT = "SUB_CLICK EVENT";
	public static String UI_EVENT = "UI EVENT";
	public static String CONTENT_EVENT = "CONTENT EVENT";

	public static String VIDEO_LIST_SCREEN = "Video List";
	public static String INFO_VIDEO_SCREEN = "Video View";

	public static String APDocCheckLoginProtocolScreen = "doccheck";
	public static String APDocCheckLoginActionScreen = "login";

	public static String LOGIN_SCREEN = "login";

	public static String APDocCheckLoginProtocol = "doccheck";

	public static String APDocCheckLoginAction = "login";

	/**
	 * Null until setGoogleAnalyticsScreenName fills them.
	 */
	public static String PRODUCTION_PAGE_SCREEN;
	public static String PDF_PAGE_SCREEN;

	public static String DRUG_VIEW_SCREEN;
	public static String LOGIN_VIEW_SCREEN;
	public static String LEGAL_INFO_SCREEN;

	public static String INFO_IMPRINT_CONTENT_SCREEN;

	public static String BACKUP_FOLDER;
	public static String APP_NAME;

	public static String BACKUP_VIEW = "backupView";
	public static String FONT_VIEW = "fontView";
	public static String CONTENT_UPDATE_VIEW = "contentUpdateView";
	public static String ANALYTICS_VIEW = "analyticsView";

	public static String LANGUAGE_VIEW = "languageView";
	public static String FACH_INFO_VIEW = "fachInfoView";
	public static String SUBJECT_AREA_VIEW = "subjectArea";

	/**
	 * Suffixes begin with a space so they can be appended to a name: "Font" + SELECTED_TAG gives
	 * "Font selected".
	 */
	public static String UNSELECTED_TAG = " Unselected";
	public static String SELECTED_TAG = " selected";

	public static String TAb_SELECTED_NAME = " tab selected";
	public static String BUTTON_CLICKED_NAME = " button clicked";

	public static String EXTERNAL_LINK_CLICKED_ACTION = "External link clicked";

	/**
	 * Replaces whatever fragment sits in layoutID and commits with commitAllowingStateLoss, so the
	 * call does not throw after the activity has saved its state, though the change can be lost if
	 * that state is later restored.
	 */
	public static void loadFragment(Activity context, int layoutID,
			Fragment fragment) {
		FragmentManager fm = context.getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(layoutID, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
	 * shown hides it.
	 */
	public static void showKeyboard(Activity context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * Takes the window token from the shared context's focused view; does nothing when no view has
	 * focus.
	 */
	public static void hideKeyboard() {
		View view = context.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} 
	}

    /**
     * Uses the given view's window token but the shared context's input service; a null view is
     * ignored.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

	private static void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Single-button message with no title, shown under the tag "okDialog" with the OK label from
	 * CommonStringBehavior.
	 */
	public static void showOkButtonText(String msg, Activity activity) {
		MessageAlertDialog messageAlertDialog = new MessageAlertDialog(msg);
        messageAlertDialog.setTitle(null);
        messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "okDialog", true);
    }

	public static void showInfoToast(String msg, Activity activity) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Hands yesCallback to the dialog and shows it with an empty tag; unlike the first overload it
	 * does not clear the title.
	 */
	public static void showOkButtonText(final String msg, final Activity activity,  Callback<Boolean, Object> yesCallback) {
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(msg, yesCallback);
        messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "", true);
	}

    /**
     * Same as the overload above, plus cancelCallBack registered on the dialog.
     */
    public static void showOkButtonText(String msg, Activity activity, Callback<Boolean, Object> yesCallback, Callback<Boolean, Object> cancelCallBack) {
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(msg, yesCallback);
        messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        messageAlertDialog.setCancelCallback(cancelCallBack);
        messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "", true);
    }

	/**
	 * The scale is densityDpi/160 as a float. For example, at 480 dpi the scale is 3, so 10 gives
	 * 30. At 240 dpi the scale is 1.5, so 10 gives 15.
	 */
	public static int dpToPx(float d){
		float i = context.getResources().getDisplayMetrics().densityDpi/160f;
		int l = Math.round(d*i);
		return l;
	}

	/**
	 * Uses the same float scale and rounds the result, so at 480 dpi 10 px gives 3.
	 */
	public static int pxToDp(int px){
		float i = context.getResources().getDisplayMetrics().densityDpi/160f;
		int d = Math.round(px/i);
		return d;
	}

	/**
	 * Builds a new map on each call with ten view ids, all mapped to "master". Lookups are by
	 * number, so any constant with the same value also matches, such as VIEWID_EMPTY (0) or
	 * VIEWID_FOLDER_LANDING_PAGE (1).
	 */
	public static HashMap<Integer, String> getMasterViewList(){

		HashMap<Integer, String> map = new HashMap<Integer, String>();

		map.put(VIEWID_HOME, "master");
		map.put(VIEWID_TOC, "master");
		map.put(VIEWID_SEARCH, "master");
		map.put(VIEWID_NOTE, "master");
		map.put(VIEWID_BOOKMARK, "master");
		map.put(VIEWID_INFOVIEW, "master");
		map.put(VIEWID_LANDING_PAGE, "master");
		map.put(VIEWID_NEWSTOOL, "master");
		map.put(VIEWID_HOW_TO_USE, "master");
        map.put(VIEWID_VIDEO_LIST_TUTORIAL, "master");
		return map;
	}

	// Maps the "QueryStatus" of a server response to an internal result code
	public static int getResult(String response) {
		try {
			// Any JSON error, including a response that is not an object or lacks QueryStatus,
			// ends in the -1 after the catch. Examples: 200 returns 4, 300 and 404 both return 2,
			// 301 returns 1, 302 returns 5, and any other status such as 500 returns -1.
			int queryStatus = new JSONObject(response).getInt("QueryStatus");
			switch (queryStatus) {
			case 200:
				return 4;
			case 300:
			case 404:
				return 2;
			case 301:
				return 1;
			case 302:
				return 5;
			default:
				return -1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Shows the dialog at once and returns it so the caller can dismiss it later.
	 */
	public static ProgressDialog showProgressBar(Context context, String title, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context, 0, title, message);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * Copies entries of screenNameList by fixed index into the screen-name fields. optString
	 * returns "" for a missing index, so a short list blanks the later names instead of keeping
	 * their defaults. Indices 0, 12 to 14 and 24 are not read; index 9 feeds both CONTENT and
	 * TOC_CONTENT_SCREEN, and index 26 feeds both LOGIN_VIEW_SCREEN and
	 * APDocCheckLoginActionScreen.
	 */
	public static void setGoogleAnalyticsScreenName(JSONArray screenNameList) throws ResourceNotFoundOrCorruptException {
		HOME_SCREEN = screenNameList.optString(1);
		TOC_LIST_SCREEN = screenNameList.optString(2);
		SEARCH_SCREEN = screenNameList.optString(3);
		NOTE_SCREEN = screenNameList.optString(4);
		BOOKMARK_SCREEN = screenNameList.optString(5);
		INFO_SCREEN = screenNameList.optString(6);
		INFO_BBTOOL_SCREEN = screenNameList.optString(7);
		INFO_HELP_SCREEN = screenNameList.optString(8);
		CONTENT = screenNameList.optString(9);
		TOC_CONTENT_SCREEN = screenNameList.optString(9);
		TOOL_CONTENT_SCREEN = screenNameList.optString(10);
		INFO_IMPRINT_SCREEN = screenNameList.optString(11);
        USER_GUIDE = screenNameList.optString(15);
        MORE_GUIDELINE_SCREEN = screenNameList.optString(16);
        LANDING_PAGE_SCREEN = screenNameList.optString(17);
        INFO_SETTINGS_SCREEN = screenNameList.optString(18);
        INFO_NEWSTOOL_SCREEN = screenNameList.optString(19);
        INFO_SUPPORT_SCREEN = screenNameList.optString(20);
        INFO_NEWSTOOL_CONTENT_SCREEN = screenNameList.optString(21);
        INFO_GLOSSOR_SCREEN = screenNameList.optString(22);
        INFO_MEMBER_SCREEN = screenNameList.optString(23);

        // These are reset to fixed literals on each call rather than read from the list.
        UI_EVENT = "UI EVENT";
        CONTENT_EVENT = "CONTENT EVENT";

        APDocCheckLoginProtocolScreen = "doccheck";

        INFO_IMPRINT_CONTENT_SCREEN = screenNameList.optString(25);
        LOGIN_VIEW_SCREEN = screenNameList.optString(26);
        APDocCheckLoginActionScreen = screenNameList.optString(26);
        INFO_CALENDAR_SCREEN = screenNameList.optString(27);
        PRODUCTION_PAGE_SCREEN = screenNameList.optString(28);
        PDF_PAGE_SCREEN = screenNameList.optString(29);
        INFO_SPONSOR_SCREEN = screenNameList.optString(30);
        TAG = "ModulesIntegration";
        VIDEO_LIST_SCREEN = screenNameList.optString(31);
        DRUG_VIEW_SCREEN = screenNameList.optString(32);
        LEGAL_INFO_SCREEN = screenNameList.optString(33);
		INFO_VIDEO_SCREEN = screenNameList.optString(34);
		SUBJECT_AREA_VIEW = screenNameList.optString(35);

    }
	/**
	 * Checks only the current grant state and never prompts; requestForSdCardPermission does the
	 * prompting.
	 */
	public static boolean sdCardPermissinoAllowed(Activity activity) {
		int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if(result == PackageManager.PERMISSION_GRANTED){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Asks for write-storage permission through the fragment only on API 23 or later when it is
	 * not yet granted. If the system says a rationale should be shown, a dialog explains first and
	 * the request is made from its callback. listener runs only when no request is needed, and a
	 * null listener is skipped; after a request the outcome arrives in the fragment's permission
	 * result with PERMISSION_REQUEST_CODE_WRITE_SD_CARD, and listener is not called here.
	 */
	public static void requestForSdCardPermission(final Fragment fragment, final Activity context, Callback listener) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (validForRuntimePermission() && result != PackageManager.PERMISSION_GRANTED) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Constants.showOkButtonText("This permission allows app to extract data file from SD card.", context, new Callback<Boolean, Object>() {
                    @Override
                    public Boolean callback(Object... result) {
                        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE_WRITE_SD_CARD);
                        return true;
                    }
                });
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE_WRITE_SD_CARD);
            }
		} else if (listener != null) {
			listener.callback();
		}
	}
	/**
	 * Activity variant of the method above: uses ActivityCompat, builds the rationale dialog
	 * itself with the okay string resource, and keeps the same rule that listener runs only when
	 * no request is made.
	 */
	public static void requestForSdCardPermission(final Activity context, Callback listener) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (validForRuntimePermission() && result != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                MessageAlertDialog messageAlertDialog = new MessageAlertDialog("This permission allows app to extract data file from SD card.", new Callback<Boolean, Object>() {
                    @Override
                    public Boolean callback(Object... result) {
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE_WRITE_SD_CARD);
                        return true;
                    }
                });
                messageAlertDialog.setPositiveButtonText(context.getString(R.string.okay));
                messageAlertDialog.show(context.getFragmentManager().beginTransaction(), "", true);
            } else {
				ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE_WRITE_SD_CARD);
            }
        } else if (listener != null) {
            listener.callback();
        }
	}

	/**
	 * True from API 23, the first level with runtime permissions; below it both request methods go
	 * straight to the listener.
	 */
	public  static boolean validForRuntimePermission(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * Checks any file or directory at that path, not only HTML files.
	 */
	public static boolean isHtmlFileExists(String filePath){
		return new File(filePath).exists();
	}
    /**
     * Deletes a file or directory tree depth first, since File.delete fails on a non-empty
     * directory. The results of delete are ignored, so failures leave files behind without notice,
     * and a missing path does nothing.
     */
    public static void deleteFolder(String path) {
        File fileOrDirectory = new File(path);
        if (fileOrDirectory.exists())
        if (fileOrDirectory.isDirectory()) {
            // Subdirectories recurse; plain files are deleted directly.
            for (File child : fileOrDirectory.listFiles()) {
                File file = new File(child.getPath());
                if (file.isDirectory()) {
                    deleteFolder(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        // Runs for files and emptied directories alike; for a plain file the loop is skipped and
        // this is the only delete.
        new File(path).delete();
    }

    public static final int EXPANSION_FILE_DOWNLOAD_REQ_CODE = 1200;

	/**
	 * Rejects null, the empty string and the text "null" in any letter case, so "NULL" returns
	 * false; a blank string such as " " is accepted.
	 */
	public static boolean isValidLogName(String logName) {
		if (logName == null) {
			return false;
		} else if (logName.isEmpty()) {
			return false;
		} else if (logName.equalsIgnoreCase("null")) {
			return false;
		} else {
			return true;
		}
	}

	public static final int GUIDELINE_DOWNLOAD_REQUEST_CODE = 5000;
	public static final int NEW_DOWNLOAD_MANAGER_REQUEST_CODE = 500;
	public static final int UPDATE_DOWNLOAD_MANAGER_REQUEST_CODE = 480;

	public static JSONObject AppUpdateFileObject;

	public static final String ZIP_FILE_PASSWORD = "<ZIP_FILE_PASSWORD>";
	public static final int EXP_ONSTART_DETECT = 1;

	/**
	 * 30 MiB in bytes: 1024 * 1024 * 30 = 31,457,280, computed in int and widened to long, well
	 * below Integer.MAX_VALUE.
	 */
	public static final long STANDARD_DOWNLOAD_FILE_SIZE = 1024*1024*30;


	public static final int REQUEST_LOGIN = 11002;

	public static final int ACTION_NONE = -1;
	public static final int MOBILE_DATA_ACCESS_ALERT_CODE=160;

	public static Activity downloadingContext;

	/**
	 * Returns the stored list itself, which is null until setAllBBNewsnodes is called.
	 */
	public static ArrayList<NewsProfile> getAllBBNewsnodes() {
		return allBBNewsnodes;
	}

	/**
	 * Keeps the caller's list reference without copying, so later changes to that list show
	 * through the getter.
	 */
	public static void setAllBBNewsnodes(
			ArrayList<NewsProfile> allBBNewsnodes) {
		Constants.allBBNewsnodes = allBBNewsnodes;
	}

	/**
	 * Returns the stored list itself; null until setAllClientNewsNodes runs.
	 */
	public static ArrayList<NewsProfile> getAllClientNewsNodes() {
		return allClientNewsNodes;
	}

	/**
	 * Stores the reference as given, like setAllBBNewsnodes.
	 */
	public static void setAllClientNewsNodes(
			ArrayList<NewsProfile> allClientNewsNodes) {
		Constants.allClientNewsNodes = allClientNewsNodes;
	}

}
