/*
 * Unchecked exception raised when the children of a node that has none are requested; toString
 * reports the stored message.
 */
package com.brimemex.guideline_toc;

public class LeafElementException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private String Message;

	public LeafElementException() {
		Message = "Selected Node is Leaf Node";
	}

	public LeafElementException(String Message) {
		this.Message = Message;
	}

	public String toString() {
		return "LeafElementException : '" + Message + "'";
	}
}
