package com.brimemex.user_account;

/**
 * Modes in which the user account screens are shown.
 * 
 */
public interface UserAccountSettingMode {
	
	/**
	 * MODE is the bundle key; the values below are passed under it, as in the settings screen
	 * using MODE_SETTING.
	 */
	public static final String MODE="mode";
	public static final int MODE_SETTING=0x1;
	public static final int MODE_NORMAL=0x2;
	public static final int MODE_APP_LIST=0x3;

}
