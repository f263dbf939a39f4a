package com.brimemex.appbehavior;

public class DocCheckConstants {

	/**
	 * Request code 11001 identifies the DocCheck login screen result; it must not collide with
	 * other request codes in the same activity.
	 */
	public static final int SHOW_DC_LOGIN = 11001;

	/**
	 * Id used for the DocCheck™ Login
	 */
	public static final String loginId_ = "YOUR_DOCCHECK_LOGIN_ID";
	/**
	 * Keys below name the extras passed to the login, paired with the values above.
	 */
	public static final String TAG_ = "arzneimittel_pocket";
	/*
	 * Name of the DocCheck™ App Config Template
	 */
	public static final String templateName = "s_mobile";
	public static final String CONST_TEMPLATENAME = "templateName";
	public static final String CONST_COUNTRYCODE = "countryCode";
	public static final String CONST_LOGINID = "loginId";
}
