/*
 * Checked exception whose toString reports that the device has no internet connection, or the
 * given text.
 */
package com.brimemex.utils.network;

public class NoInternetConnectionException extends Exception {
	
	String message;
	
	public NoInternetConnectionException() {
		this.message = "Device is not connected to internet.";
	}
	
	public NoInternetConnectionException(String msg) {
		this.message = msg;
	}

	@Override
	public String toString() {
		return "Exception : " + this.message;
	}

}
