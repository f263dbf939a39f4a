/*
 * Holds the welcome screen settings from the user account behavioral JSON in one lazily built
 * shared instance: a message label plus login and registration buttons, restyled from the common
 * UI when the secondary view is off. getInstance builds it on the first call, and clear drops it
 * so the next call reloads.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONException;

public class WelcomePageBehavior extends UserAccountBaseBehavior {
	public static final String WELCOME_PAGE_BEHAVIOR = "welcomePageView";
	public static final String MESSAGE_LABEL = "messageLabel";
	public static final String LOGIN_BUTTON = "loginButton";
	public static final String REGISTRATION_BUTTON = "registrationButton";
	private TextViewBehavior messageTextView;
	private ButtonBehavior loginButton;
	private ButtonBehavior registrationButton;

	private static WelcomePageBehavior instance;

	/**
	 * A failed build surfaces as a RuntimeException and leaves instance null, so a later call
	 * retries.
	 */
	public static WelcomePageBehavior getInstance() {
		if (instance == null)
			try {
				instance = new WelcomePageBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		return instance;
	}
	
	public static void clear(){
		instance=null;
	}

	private WelcomePageBehavior() throws ResourceNotFoundOrCorruptException {
			super(UserAccountBehavioralFile.getInstance(),WELCOME_PAGE_BEHAVIOR);
			UserAccountBehavioralFile.getInstance();
		try {
			// A missing key throws JSONException, which is rewrapped below with its message only.
			this.messageTextView=new TextViewBehavior(this.secondryView.getJSONObject(MESSAGE_LABEL));
			this.loginButton=new ButtonBehavior(this.secondryView.getJSONObject(LOGIN_BUTTON));
			this.registrationButton=new ButtonBehavior(this.secondryView.getJSONObject(REGISTRATION_BUTTON));
			// When the secondary view is not enabled, the common background and styles override
			// what the JSON gave.
			if(!this.isSecondryViewEnable()){
				UserAccountCommonUI commonUI=UserAccountCommonUI.getInstance();
				this.backgroundColor=commonUI.getBackgroundColor();
				this.messageTextView.copyStyle(commonUI.getTextView());
				this.loginButton.copyStyle(commonUI.getButton());
				this.registrationButton.copyStyle(commonUI.getButton());
			}
		} catch (JSONException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	
	/**
	 * Getters return the shared objects themselves; setters replace them for every later caller
	 * until clear().
	 */
	public TextViewBehavior getMessageTextView() {
		return messageTextView;
	}

	public void setMessageTextView(TextViewBehavior messageTextView) {
		this.messageTextView = messageTextView;
	}

	public ButtonBehavior getLoginButton() {
		return loginButton;
	}

	public void setLoginButton(ButtonBehavior loginButton) {
		this.loginButton = loginButton;
	}

	public ButtonBehavior getRegistrationButton() {
		return registrationButton;
	}

	public void setRegistrationButton(ButtonBehavior registrationButton) {
		this.registrationButton = registrationButton;
	}
	

}
