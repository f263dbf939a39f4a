/*
 * Keeps the user's login state and credentials in a named TemporaryDataManager store, one key per
 * value. Every setter commits straight away. goForLogin combines the remember-me flag with the
 * logged-in flag to decide whether the login screen is needed.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.TemporaryDataManager;

public class LoginInfoManager {

	public static String ID = "association_user_id";
	public static String LOGIN_PREFS_NAME = "ap_2012_data";
	public static String USER_NAME = "association_username";
	public static String PASSWORD = "association_password";
	public static String LOGIN_DONE = "association_login_done";
	public static String REMEMBER_ME_ENABLED = "association_login_is_remembered";
	public static String SECRET_KEY = "secret_key";

	TemporaryDataManager db;

	private static LoginInfoManager instance;

	/**
	 * The first Context passed creates the single instance; later calls ignore their argument.
	 */
	public static LoginInfoManager getInstance(Context context) {
		if (instance == null)
			instance = new LoginInfoManager(context);
		return instance;
	}

	private LoginInfoManager(Context context) {
		db = new TemporaryDataManager(context, LOGIN_PREFS_NAME);
	}

	public boolean isLoggedIn() {
		return db.getBoolean(LOGIN_DONE);
	}

	public void setLogInStatus(boolean status) {
		db.setBoolean(LOGIN_DONE, status);
		db.commit();
	}

	public boolean isRememberMeEnabled() {
		return db.getBoolean(REMEMBER_ME_ENABLED);
	}

	public void setRememberMeStatus(boolean status) {
		db.setBoolean(REMEMBER_ME_ENABLED, status);
		db.commit();
	}

	public void saveUserName(String userName) {
		db.setString(USER_NAME, userName);
		db.commit();
	}

	public void savePassword(String password) {
		db.setString(PASSWORD, password);
		db.commit();
	}

	public void saveSecretKey(String secretKey) {
		db.setString(SECRET_KEY, secretKey);
		db.commit();
	}

	public void saveUserMemberID(String memberID) {
		db.setString(ID, memberID);
		db.commit();
	}

	public String getSecretKey() {
		return db.getString(SECRET_KEY);
	}

	public String getUserMemberID() {
		return db.getString(ID);
	}

	public String getUserName() {
		return db.getString(USER_NAME);
	}

	public String getPassword() {
		return db.getString(PASSWORD);
	}

	/**
	 * Returns false only when remember-me is on and the user is logged in. Remember-me on but
	 * logged out gives true, and remember-me off gives true whatever the login flag holds.
	 */
	public boolean goForLogin() {
		if (!isRememberMeEnabled()) {
			return true;
		} else if (isLoggedIn()) {
			return false;
		}
		return true;
	}

}
