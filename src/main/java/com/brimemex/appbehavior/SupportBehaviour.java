/*
 * Lazily builds one shared header behavior for the support view from the behavioral file section
 * named by SUPPORT_CONTROLLER. reset() drops the cached instance so the next getInstance() builds
 * it again.
 */
package com.brimemex.appbehavior;

import com.brimemex.tablet_view.AppViewType;

public class SupportBehaviour extends HeaderBehavior {

	public static final String SUPPORT_CONTROLLER = "SupportViewController";
	private static SupportBehaviour instance;

	private SupportBehaviour() throws ResourceNotFoundOrCorruptException {
		super(BehavioralFileObject.getInstance(), SUPPORT_CONTROLLER);

		// The tablet check runs only once, at construction, so a later change of mode takes effect
		// only after reset().
		if (AppViewType.getInstance(Constants.context).isTabletModeActivated())
			removeNavigationHomeBackObjects();
	}

	public static SupportBehaviour getInstance() {
		if (instance == null) {
			try {
				instance = new SupportBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

}
