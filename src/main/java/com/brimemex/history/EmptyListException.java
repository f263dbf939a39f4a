/*
 * Checked exception that HistoryList.removeLast throws when no pieces lie between the sentinels.
 */
package com.brimemex.history;

public class EmptyListException extends Exception {

	private String Message;
	
	public EmptyListException(){
		Message = "List is empty";
	}
	
	public EmptyListException(String Message){
		this.Message = Message;
	}
	
	@Override
	public String toString(){
		return "EmptyListException: "+Message;
	}
	
}
