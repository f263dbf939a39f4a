/*
 * Checked exception that HistoryList.add and insertAfter throw once size is above 30.
 */
package com.brimemex.history;

public class FullListException extends Exception {

	private String Message;
	
	public FullListException(){
		Message = "List is full";
	}
	
	public FullListException(String Message){
		this.Message = Message;
	}
	
	@Override
	public String toString(){
		return "ListFullException: "+Message;
	}
	
}
