/*
 * Checked exception that FontFeatureManager.getFontSize throws when the stored size is 0; toString
 * puts the class name before the message.
 */
package com.brimemex.infoview;

public class FontSizeNotSetException extends Exception{

	private static final long serialVersionUID = 1L;
	private String Message;
	public FontSizeNotSetException() {
		this.Message = "Font size is not set";
	}
	public FontSizeNotSetException(String message) {
		this.Message = message;
	}
	public String toString() {
		String message = "FontSizeNotSetException: "+Message;
		return message;
	}
}
