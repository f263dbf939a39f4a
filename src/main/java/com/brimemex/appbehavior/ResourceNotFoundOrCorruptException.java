/*
 * Checked exception for missing or unparsable behavior data. Its message is kept in its own field
 * and shown by toString, but it is not passed to the Exception superclass.
 */
package com.brimemex.appbehavior;

public class ResourceNotFoundOrCorruptException extends Exception{

	private String message;
	
	public ResourceNotFoundOrCorruptException(){
		this.message ="Resource not found or corrupt";
	}
	public ResourceNotFoundOrCorruptException(String message){
		this.message =message;
	}
	@Override
	public String toString(){
		return "ResourceNotFoundOrCorruptException: " + this.message;
	}
	
	
}
