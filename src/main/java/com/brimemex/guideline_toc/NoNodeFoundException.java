/*
 * Checked exception thrown by TreeView lookups when a part of a dotted number exceeds the child
 * count at its level.
 */
package com.brimemex.guideline_toc;

public class NoNodeFoundException extends Exception {
	private static final long serialVersionUID = 1L;
	private String Message;
	public NoNodeFoundException() {
		Message = "Node Does Not Exist";
	}

	public NoNodeFoundException(String Message) {
		this.Message = Message;
	}

	public String toString() {
		return "NoNodeFoundException : '" + Message + "'";
	}
}
