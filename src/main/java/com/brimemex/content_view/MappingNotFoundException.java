/*
 * A checked exception whose message lives in its own field. toString returns "Exception: " plus
 * that text, and the default text is "Mapping Not found.".
 */
package com.brimemex.content_view;

public class MappingNotFoundException extends Exception {

	private String Message;

	public MappingNotFoundException() {
		Message = "Mapping Not found.";
	}

	public MappingNotFoundException(String Message) {
		this.Message = Message;
	}

	@Override
	public String toString() {
		return "Exception: " + Message;
	}
}
