/*
 * Plain holder for everything one message dialog shows: title, message, buttons, background
 * colours, and an optional checkbox and warning message. The argument-taking constructors fix
 * exactly two button slots, positive at index 0 and negative at index 1.
 * MessageDialogBehavior.init instead starts from the empty constructor and fills the fields one by
 * one through the setters.
 */
package com.brimemex.appbehavior;

import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.CheckBoxBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

public class MessageDialog {
	private TextViewBehavior title;
	private TextViewBehavior message;
	/**
	 * None of the constructors set this count, so it stays 0 unless setNoOfButtons is called. It
	 * can therefore disagree with buttons.length, for example 0 against 2 after the five-argument
	 * constructors.
	 */
	private int noOfButtons;
	private int bgColor[];
	private ButtonBehavior buttons[];
	private CheckBoxBehavior checkBoxBehavior;
	private TextViewBehavior warningMessageBehavior;

	/**
	 * Leaves every reference field null and the count 0 for the setters to fill.
	 */
	public MessageDialog() {
		super();
	}

	public MessageDialog(TextViewBehavior title, TextViewBehavior message,
			ButtonBehavior positive, ButtonBehavior negative, int bgColor[]) {
		super();
		this.title = title;
		this.message = message;
		this.buttons = new ButtonBehavior[2];
		this.buttons[0] = positive;
		this.buttons[1] = negative;
		this.bgColor = bgColor;
	}

	/**
	 * Same as the constructor above, except that the message string is wrapped in a new
	 * TextViewBehavior.
	 */
	public MessageDialog(TextViewBehavior title, String message,
			ButtonBehavior positive, ButtonBehavior negative, int bgColor[]) {
		super();
		this.title = title;
		this.message = new TextViewBehavior(message);
		this.buttons = new ButtonBehavior[2];
		this.buttons[0] = positive;
		this.buttons[1] = negative;
		this.bgColor = bgColor;
	}

	public MessageDialog(TextViewBehavior title, TextViewBehavior message,
			ButtonBehavior positive, ButtonBehavior negative, int bgColor[],
			CheckBoxBehavior checkBoxBehavior,
			TextViewBehavior warningMessageBehavior) {
		super();
		this.title = title;
		this.message = message;
		this.buttons = new ButtonBehavior[2];
		this.buttons[0] = positive;
		this.buttons[1] = negative;
		this.bgColor = bgColor;
		this.checkBoxBehavior = checkBoxBehavior;
		this.warningMessageBehavior = warningMessageBehavior;
	}

	public TextViewBehavior getTitle() {
		return title;
	}

	public void setTitle(TextViewBehavior title) {
		this.title = title;
	}

	public void setTitle(String title) {
		this.title = new TextViewBehavior(title);
	}

	public TextViewBehavior getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = new TextViewBehavior(message);
	}

	public void setMessage(TextViewBehavior message) {
		this.message = message;
	}

	public int getNoOfButtons() {
		return noOfButtons;
	}

	public void setNoOfButtons(int noOfButtons) {
		this.noOfButtons = noOfButtons;
	}

	public int[] getBgColor() {
		return bgColor;
	}

	public void setBgColor(int[] bgColor) {
		this.bgColor = bgColor;
	}

	public ButtonBehavior[] getButtons() {
		return buttons;
	}

	/**
	 * Replaces the array as a whole, so the two-slot layout from the constructors no longer
	 * applies. setNoOfButtons is separate and must be kept in step by the caller.
	 */
	public void setButtons(ButtonBehavior[] buttons) {
		this.buttons = buttons;
	}

	public CheckBoxBehavior getCheckBoxBehavior() {
		return checkBoxBehavior;
	}

	public void setCheckBoxBehavior(CheckBoxBehavior checkBoxBehavior) {
		this.checkBoxBehavior = checkBoxBehavior;
	}

	public TextViewBehavior getWarningMessageBehavior() {
		return warningMessageBehavior;
	}

	public void setWarningMessageBehavior(TextViewBehavior warningMessage) {
		this.warningMessageBehavior = warningMessage;
	}

}
