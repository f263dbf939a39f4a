package com.brimemex.user_account;

/**
 * 
 * Signals that no internet connection is available.
 *
 */
public class NoInternetException extends Exception {

	
	private static final long serialVersionUID = 1L;
	private String message;
	
	/**
	 * @param message -> text returned by toString(); a default text is used when null
	 */
	public NoInternetException(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// The default is assigned on the first call, so later calls return the same text even
		// though the field was null.
		if(message==null){
			message = "Internet connection is not available";
		}
		return message;
	}

}
