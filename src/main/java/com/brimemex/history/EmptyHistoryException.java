/*
 * Checked exception for an empty history. Its message lives in a private field and shows only
 * through toString, so getMessage returns null.
 */
package com.brimemex.history;

public class EmptyHistoryException extends Exception {

	private static final long serialVersionUID = 1L;
	private String Message;
	
	public EmptyHistoryException(){
		Message = "History is empty";
	}
	
	public EmptyHistoryException(String Message){
		this.Message = Message;
	}
	
	@Override
	public String toString(){
		return "Exception: "+Message;
	}
	
}
