/*
 * Checked exception with its own message field, which appears only through toString after a
 * FirstElementReachedException prefix; getMessage stays null.
 */
package com.brimemex.history;

public class FirstElementReachedException extends Exception {
	
	private String Message;
	
	public FirstElementReachedException(){
		Message = "First element has reached.";
	}
	
	public FirstElementReachedException(String Message){
		this.Message = Message;
	}
	
	@Override
	public String toString(){
		return "FirstElementReachedException: "+Message;
	}
	
}
