/*
 * Keeps the user's account state, ad banner bookkeeping and profile fields in one named key-value
 * store made from the context, with a typed getter and setter for each key. Each simple setter
 * writes through TemporaryDataManager and commits at once, while the profile save writes every
 * field before a single commit. One shared instance is built lazily by getInstance and dropped by
 * clear. A profile's doc-check flag is held by AppInfoManager rather than this store, so saving
 * and loading a profile touches both. Clearing the profile also resets the device id, sponsor
 * content, remember-me and email.
 */
package com.brimemex.user_account.util;

import android.content.Context;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.user_account.UserDetails;
import com.brimemex.utils.io.TemporaryDataManager;

import java.io.Serializable;

// This class saves all user account information on the device.
public class UserAccountInfoManager implements Serializable {
	/**
	 * Backing store for every key constant below, opened under PREFERENCE_NAME in the constructor.
	 */
	private TemporaryDataManager db;
	private static final String PREFERENCE_NAME = "userAccountInfo";
	private static final String SPONSOR_CONTENT = "sponsorContentEnable";
	private static final String SPONSOR_INITIAL_SETUP = "sponsorInitialSetup";
	private static final String USER_ACC_LOGIN = "login";
	private static final String USER_ACC_PASSWORD_TRACKER = "passwordTracker";
	private static final String USER_ACC_DEVICE_ID = "deviceId";
	private static final String REMEMBER_ME = "rememberMe";
	private static final String EMAIL_ADDRESS = "emailAddress";
	private static final String ADBANNER_ITEM_COUNTER = "bannerItemCounter";
	private static final String ADBANNER_LAST_ITEM = "bannerLastItem";
	private static final String AD_BANNER_RESET_FLAG = "adBannerResetFlag";
	private static final String ADBANNER_SPONSOR_COUNTER = "bannerSponsorCounter";
	private static final String ADBANNER_INHOUSE_COUNTER = "bannerInHouseCounter";

	// User account profile data saving key
	private static final String TITLE = "title";
	private static final String FIRST_NAME = "firstName";
	private static final String LAST_NAME = "lastName";
	private static final String SUBJECT_AREA = "subjectArea";
	private static final String WORK_PLACE_CLINIC = "workPlaceClinic";
	private static final String WORK_PLACE_DEPARTMENT = "workPlaceDepartment";
	private static final String WORK_PLACE_STREET_HOUSE_NO = "workPlaceSteetHouse";
	private static final String WORK_PLACE_CITY = "workPlaceCity";
	private static final String WORK_PLACE_POSTAL_CODE = "workPlacePostalCode";
	private static final String HOME_PLACE_CITY = "homePlaceCity";
	private static final String HOME_PLACE_STREET_HOUSE_NO = "homePlaceStreetHouseNo";
	private static final String HOME_PLACE_POSTAL_CODE = "homePlacePostalcode";
	private static final String TELEPHONE1 = "telephone1";
	private static final String TELEPHONE2 = "telephone2";

	/**
	 * Shared instance created on the first getInstance call; it keeps the context given then, and
	 * later contexts are ignored until clear sets this back to null.
	 */
	public static UserAccountInfoManager instance;
	
	AppInfoManager appInfoManager;

	public UserAccountInfoManager(Context context) {
		db = new TemporaryDataManager(context, PREFERENCE_NAME);
		appInfoManager = AppInfoManager.getInstance(context);
	}

	public static UserAccountInfoManager getInstance(Context context) {
		// A call after clear builds a new instance with the context passed in that call.
		if (instance == null) {
			instance = new UserAccountInfoManager(context);
		}
		return instance;
	}

	public static void clear() {
		instance = null;
	}

	public void setSponsorSponsorInitialSetup(boolean sponsorInitialSetup) {
		// The flag is stored inverted and isSponsorInitialSetup inverts it again, so passing true
		// stores false and reads back true; a key never written reads as the opposite of whatever
		// the store returns for a missing boolean.
		db.setBoolean(SPONSOR_INITIAL_SETUP, !sponsorInitialSetup);
		db.commit();
	}

	public boolean isSponsorInitialSetup() {
		return !db.getBoolean(SPONSOR_INITIAL_SETUP);
	}

	public boolean isSponsorContentEnable() {
		return db.getBoolean(SPONSOR_CONTENT);
	}

	public void setSponsorContentEnable(boolean sponsorEnable) {
		db.setBoolean(SPONSOR_CONTENT, sponsorEnable);
		db.commit();
		// Any change of sponsor content raises the ad banner refresh flag, so canAdBannerRefresh
		// returns true after every call, even when the value did not change.
		setAdBannerRefresh(true);
	}

	public boolean isLoggedIn() {
		return db.getBoolean(USER_ACC_LOGIN);
	}

	public void setLoggedIn(Boolean loginStatus) {
		db.setBoolean(USER_ACC_LOGIN, loginStatus);
		db.commit();
	}

	public String getDeviceId() {
		return db.getString(USER_ACC_DEVICE_ID);
	}

	public void setDeviceId(String deviceId) {
		db.setString(USER_ACC_DEVICE_ID, deviceId);
		db.commit();
	}

	public int getPasswordTracker() {
		return db.getInt(USER_ACC_PASSWORD_TRACKER);
	}

	public void setPasswordTracker(int tracker) {
		db.setInt(USER_ACC_PASSWORD_TRACKER, tracker);
		db.commit();
	}

	public boolean getRemenberMeStatus() {
		return db.getBoolean(REMEMBER_ME);
	}

	public void setRemenberMeStatus(boolean rememberme) {
		db.setBoolean(REMEMBER_ME, rememberme);
		db.commit();
	}

	public String getEmailAddress() {
		return db.getString(EMAIL_ADDRESS);
	}

	public void setEmailAddress(String emailAddress) {
		db.setString(EMAIL_ADDRESS, emailAddress);
		db.commit();
	}

	public int getAdBannerSponsorCounter() {
		return db.getInt(ADBANNER_SPONSOR_COUNTER);
	}

	public void setAdBannerSponsorCounter(int sponsorCounter) {
		db.setInt(ADBANNER_SPONSOR_COUNTER, sponsorCounter);
		db.commit();
	}

	public int getAdBannerInHouseCounter() {
		return db.getInt(ADBANNER_INHOUSE_COUNTER);
	}

	public void setAdBannerInHouseCounter(int inhouseCounter) {
		db.setInt(ADBANNER_INHOUSE_COUNTER, inhouseCounter);
		db.commit();
	}

	public int getAdBannerItemCounter() {
		return db.getInt(ADBANNER_ITEM_COUNTER);
	}

	public void setAdBannerItemCounter(int bannerCounter) {
		db.setInt(ADBANNER_ITEM_COUNTER, bannerCounter);
		db.commit();
	}

	public int getAdBannerLastItem() {
		return db.getInt(ADBANNER_LAST_ITEM);
	}

	public void setAdBannerLastItem(int lastViewedItem) {
		db.setInt(ADBANNER_LAST_ITEM, lastViewedItem);
		db.commit();
	}

	public void setAdBannerRefresh(boolean resetBanner) {
		db.setBoolean(AD_BANNER_RESET_FLAG, resetBanner);
		db.commit();
	}

	public boolean canAdBannerRefresh() {
		return db.getBoolean(AD_BANNER_RESET_FLAG);
	}

	public void saveProfileDataOnDevice(UserDetails details) {
		db.setString(TITLE, details.getTitel());
		db.setString(FIRST_NAME, details.getVorName());
		db.setString(LAST_NAME, details.getName());
		db.setInt(SUBJECT_AREA, details.getFachrichtung());
		db.setString(WORK_PLACE_CLINIC, details.getArbeitKlinic());
		db.setString(WORK_PLACE_DEPARTMENT, details.getArbeitAbteilung());
		db.setString(WORK_PLACE_STREET_HOUSE_NO, details.getArbeitStrabeHausnummer());
		db.setString(WORK_PLACE_CITY, details.getArbeitOrt());
		db.setString(WORK_PLACE_POSTAL_CODE, details.getArbeitPostleitzahl());
		db.setString(HOME_PLACE_CITY, details.getZuhauseOrt());
		db.setString(HOME_PLACE_STREET_HOUSE_NO, details.getZuhauseStrabeHausnummer());
		db.setString(HOME_PLACE_POSTAL_CODE, details.getZuhausePostleitzahl());
		db.setString(TELEPHONE1, details.getTelefon1());
		db.setString(TELEPHONE2, details.getTelefon2());
		// The doc-check status is not written to db but handed to AppInfoManager, which keeps it
		// on its own; the commit below covers only the fields written to db.
		appInfoManager.setDocCheckVarified(details.isDocCheckStatus());
		// A single commit follows all the field writes, instead of one commit per field as in the
		// simple setters.
		db.commit();
	}

	public UserDetails getProfileDataFromDevice() {
		// Fields that were never saved get whatever the store returns for a missing key; after
		// clearProfileData the strings are empty and the subject area is -1.
		UserDetails details = new UserDetails();
		details.setTitel(db.getString(TITLE));
		details.setVorName(db.getString(FIRST_NAME));
		details.setName(db.getString(LAST_NAME));
		details.setFachrichtung(db.getInt(SUBJECT_AREA));
		details.setArbeitKlinic(db.getString(WORK_PLACE_CLINIC));
		details.setArbeitStrabeHausnummer(db.getString(WORK_PLACE_STREET_HOUSE_NO));
		details.setArbeitOrt(db.getString(WORK_PLACE_CITY));
		details.setArbeitPostleitzahl(db.getString(WORK_PLACE_POSTAL_CODE));
		details.setArbeitAbteilung(db.getString(WORK_PLACE_DEPARTMENT));
		details.setZuhauseStrabeHausnummer(db.getString(HOME_PLACE_STREET_HOUSE_NO));
		details.setZuhauseOrt(db.getString(HOME_PLACE_CITY));
		details.setZuhausePostleitzahl(db.getString(HOME_PLACE_POSTAL_CODE));
		// Read back from AppInfoManager, the same place saveProfileDataOnDevice put it.
		details.setDocCheckStatus(appInfoManager.isDocCheckVarified());
		details.setTelefon1(db.getString(TELEPHONE1));
		details.setTelefon2(db.getString(TELEPHONE2));
		return details;
	}

	public void clearProfileData() {
		db.setString(TITLE, "");
		db.setString(FIRST_NAME, "");
		db.setString(LAST_NAME, "");
		// The subject area is an int, so it is reset to -1 instead of an empty string.
		db.setInt(SUBJECT_AREA, -1);
		db.setString(WORK_PLACE_CLINIC, "");
		db.setString(WORK_PLACE_DEPARTMENT, "");
		db.setString(WORK_PLACE_STREET_HOUSE_NO, "");
		db.setString(WORK_PLACE_CITY, "");
		db.setString(WORK_PLACE_POSTAL_CODE, "");
		db.setString(HOME_PLACE_CITY, "");
		db.setString(HOME_PLACE_STREET_HOUSE_NO, "");
		db.setString(HOME_PLACE_POSTAL_CODE, "");
		db.setString(TELEPHONE1, "");
		db.setString(TELEPHONE2, "");
		db.commit();
		
		// Each call below commits on its own, and setSponsorContentEnable(false) also sets the ad
		// banner refresh flag to true. The login flag, password tracker, banner counters and the
		// doc-check status in AppInfoManager are left unchanged.
		setDeviceId("");
		setSponsorContentEnable(false);
		setRemenberMeStatus(false);
		setEmailAddress("");		
	}
}
