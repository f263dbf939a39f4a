/*
 * Parses an optional extraViewOnStart block from the given JSON object into an enable flag, a
 * device code and a Target. When the block is absent, every field keeps its default: false, 0 and
 * null.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraViewOnStart {

	public static final String EXTRA_VIEW_ON_START = "extraViewOnStart";
	public static final String ENABLE = "enable";
	public static final String DEVICE = "device";
	private boolean enable;
	private int device;
	private Target target;

	public static final int DEVICE_PHONE = 1;
	public static final int DEVICE_TABLET = 2;
	public static final int DEVICE_PHONE_TABLET = 3;

	public ExtraViewOnStart(JSONObject object) throws JSONException {

		JSONObject objectExtraViewOnStart = object.optJSONObject(EXTRA_VIEW_ON_START);

		if (objectExtraViewOnStart != null) {
			// Once the block exists, enable and device are required, and a missing one throws
			// JSONException to the caller.
			enable = objectExtraViewOnStart.getBoolean(ENABLE);

			// Matching ignores case, so "Tablet" gives DEVICE_TABLET (2); any value other than
			// phone, tablet or both leaves device at 0.
			String deviceValue = objectExtraViewOnStart.getString(DEVICE);
			if (deviceValue.equalsIgnoreCase("phone")) {
				device = DEVICE_PHONE;
			} else if (deviceValue.equalsIgnoreCase("tablet")) {
				device = DEVICE_TABLET;
			} else if (deviceValue.equalsIgnoreCase("both")) {
				device = DEVICE_PHONE_TABLET;
			}

			target = Target.init(objectExtraViewOnStart);
		}

	}

	public boolean isEnable() {
		return enable;
	}

	public Target getTarget() {
		return target;
	}

	public int getDevice() {
		return device;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setTarget(Target target) {
		this.target = target;
	}

	public void setDevice(int device) {
		this.device = device;
	}

}
