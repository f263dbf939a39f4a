/*
 * Holds one alert button's text and the id its click loads, both fixed when the object is built.
 */
package com.brimemex.utils.generalisedClasses;

/**
 * A button of an alert read from the behaviour file: its text and the id of the view its click
 * loads (-1 loads nothing).
 */
public class AlertButton
{
	private String text;
	private int onClick;

	public AlertButton(String text, int onClick)
	{
		this.text = text;
		this.onClick = onClick;
	}

	public String getText() {	return text;}

	public int getOnClick() {	return onClick;}

}
