/*
 * Lazily builds a single header behaviour for the WhyToBecomeMemberInfo section of the shared
 * behavioural file. When the app runs in tablet mode, it drops the home/back navigation objects.
 * reset discards the instance, so the next getInstance rebuilds it and checks the view mode again.
 */
package com.brimemex.appbehavior;

import com.brimemex.tablet_view.AppViewType;

public class MemberBehavior extends HeaderBehavior {
	public static final String Member = "WhyToBecomeMemberInfo";
	private static MemberBehavior instance;
	private String ExpandCollapseImg;
	public static final String EXPAND_COLLAPSE_IMG = "expandCollapseImg";

	public static MemberBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new MemberBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());

			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	private MemberBehavior() throws ResourceNotFoundOrCorruptException {
		super(BehavioralFileObject.getInstance(), Member);

		// In tablet mode the home/back navigation objects are removed
		if (AppViewType.getInstance(Constants.context).isTabletModeActivated()) {
			this.removeNavigationHomeBackObjects();
		}

	}

	/**
	 * The constructor does not set this value, so it stays null until setExpandCollapseImg is
	 * called.
	 */
	public String getExpandCollapseImg() {
		return ExpandCollapseImg;
	}

	public void setExpandCollapseImg(String expandCollapseImg) {
		ExpandCollapseImg = expandCollapseImg;
	}

}
