package com.brimemex.appbehavior;

import org.json.JSONObject;

/**
 * A time interval read from an "autoLaunchTimeInterval" object as days, hours, minutes and
 * seconds; a missing part counts as 0.
 */
public class TimeIntervalBehaviour {

	public static final String DAYS = "days";
	public static final String HOURS = "hours";
	public static final String MINUTES = "minutes";
	public static final String SECONDS = "seconds";

	private long intervalTime;

	public TimeIntervalBehaviour(JSONObject object) {
		int seconds = ((object.optInt(DAYS) * 24 + object.optInt(HOURS)) * 60
				+ object.optInt(MINUTES)) * 60 + object.optInt(SECONDS);
		intervalTime = seconds * 1000L;
	}

	/**
	 * @return the interval in milliseconds
	 */
	public long getIntervalTime() {
		return intervalTime;
	}
}
