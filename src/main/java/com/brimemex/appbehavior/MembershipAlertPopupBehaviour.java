/*
 * Reads the membershipAlertPopup section of the shared behavioural file into two alerts: one
 * offering membership and one for "don't ask again". Each alert is a message plus a list of
 * text/onClick buttons. All parsing happens in the constructor. Nothing is read when the section
 * is absent or disabled, which leaves the flag false or the texts and button lists null.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.generalisedClasses.AlertButton;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembershipAlertPopupBehaviour {

	public static final String OBJ_MEMBERSHIP_ALERT_POPUP = "membershipAlertPopup";
	public static final String ENABLE = "enable";
	public static final String OBJ_ALERT_FOR_MEMBERSHIP = "alertForMemberShip";
	public static final String ALERT_MSG = "message";
	public static final String BUTTONS = "buttons";
	public static final String TEXT = "text";
	public static final String ON_CLICK = "onClick";
	public static final String OBJ_ALERT_FOR_DONOT_ASK_AGAIN = "alertForDoNotAskAgain";

	/**
	 * Stays false when the section is missing, or when parsing fails before enable is read.
	 */
	private boolean isEnableMembershipPopup;
	private String membershipAlertMessage;
	ArrayList<AlertButton> membershipAlertButtons;// text and onClick
	private String doNotAskMeAgainAlertMessage;
	ArrayList<AlertButton> doNotAskMeAgainAlertButtons;

	/**
	 * A JSONException is only logged, so the object keeps whatever was filled in before the
	 * failure. For example, a missing alertForDoNotAskAgain leaves the flag true and the
	 * membership alert filled, but the don't-ask-again message and buttons null, so those getters
	 * return null.
	 */
	public MembershipAlertPopupBehaviour() {
		try {
			JSONObject mainObj = BehavioralFileObject.getInstance()
					.optJSONObject(OBJ_MEMBERSHIP_ALERT_POPUP);
			if (mainObj != null) {
				isEnableMembershipPopup = mainObj.getBoolean(ENABLE);
				// With enable false both alerts stay unset, and all their getters return null.
				if (isEnableMembershipPopup) {
					// alert for membership string
					JSONObject membershipAlertPopup = mainObj
							.getJSONObject(OBJ_ALERT_FOR_MEMBERSHIP);
					membershipAlertMessage = membershipAlertPopup
							.getString(ALERT_MSG);

					JSONArray buttons = membershipAlertPopup
							.getJSONArray(BUTTONS);
					membershipAlertButtons = new ArrayList<AlertButton>();
					// text is required, while onClick is optional and defaults to 0 through
					// optInt; button order follows the JSON array.
					for (int i = 0; i < buttons.length(); i++) {
						membershipAlertButtons.add(new AlertButton(buttons
								.getJSONObject(i).getString(TEXT), buttons
								.getJSONObject(i).optInt(ON_CLICK)));
					}

					// alert for Don't ask again
					JSONObject dontAskMeAgainPopup = mainObj
							.getJSONObject(OBJ_ALERT_FOR_DONOT_ASK_AGAIN);
					doNotAskMeAgainAlertMessage = dontAskMeAgainPopup
							.getString(ALERT_MSG);

					// The buttons variable is reused for the second alert's array once the first
					// list has been built.
					buttons = dontAskMeAgainPopup.getJSONArray(BUTTONS);
					doNotAskMeAgainAlertButtons = new ArrayList<AlertButton>();
					for (int i = 0; i < buttons.length(); i++) {
						doNotAskMeAgainAlertButtons.add(new AlertButton(buttons
								.getJSONObject(i).getString(TEXT), buttons
								.getJSONObject(i).optInt(ON_CLICK)));
					}

				}
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);

		}
	}

	public boolean isEnableMembershipPopup() {
		return isEnableMembershipPopup;
	}

	public void setEnableMembershipPopup(boolean isEnableMembershipPopup) {
		this.isEnableMembershipPopup = isEnableMembershipPopup;
	}

	public String getMembershipAlertMessage() {
		return membershipAlertMessage;
	}

	public void setMembershipAlertMessage(String membershipAlertMessage) {
		this.membershipAlertMessage = membershipAlertMessage;
	}

	public String getDoNotAskMeAgainAlertMessage() {
		return doNotAskMeAgainAlertMessage;
	}

	public void setDoNotAskMeAgainAlertMessage(
			String doNotAskMeAgainAlertMessage) {
		this.doNotAskMeAgainAlertMessage = doNotAskMeAgainAlertMessage;
	}

	public ArrayList<AlertButton> getMembershipAlertButtons() {
		return membershipAlertButtons;
	}

	public void setMembershipAlertButtons(
			ArrayList<AlertButton> membershipAlertButtons) {
		this.membershipAlertButtons = membershipAlertButtons;
	}

	public ArrayList<AlertButton> getDoNotAskMeAgainAlertButtons() {
		return doNotAskMeAgainAlertButtons;
	}

	public void setDoNotAskMeAgainAlertButtons(
			ArrayList<AlertButton> doNotAskMeAgainAlertButtons) {
		this.doNotAskMeAgainAlertButtons = doNotAskMeAgainAlertButtons;
	}

}
