/*
 * Lazily created singleton holding the account settings view configuration, which the base class
 * reads from the settingView entry of the behavioral file.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.LogCatManager;

/**
 * 
 * Behavior class for the account settings view
 */
public class UserAccountSettingBehavior extends UserAccountBaseBehavior {
	
	public static final String SETTING_VIEW = "settingView";
	
	private UserAccountSettingBehavior() throws ResourceNotFoundOrCorruptException {
		super(UserAccountBehavioralFile.getInstance(), SETTING_VIEW);
	
	}
	
	private static UserAccountSettingBehavior instance;

	/**
	 * instance creation method
	 * @return the shared UserAccountSettingBehavior
	 */
	public static UserAccountSettingBehavior getInstance() {
		// On a missing or corrupt entry, the cause is logged and a RuntimeException with no
		// message is thrown, so no instance is stored.
		if (instance==null) {
			try {
				instance = new UserAccountSettingBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
				throw new RuntimeException();
			}
		}
		return instance;
	}

}
