// Replacement of Fast Android Networking's ANError: a failed request, with the HTTP status (0 if no answer came) and body.
package com.androidnetworking.error;

public class ANError extends Exception {
	private final int errorCode;
	private final String errorBody;

	public ANError(int errorCode, String errorBody, Throwable cause) {
		super(cause != null ? cause.toString() : "HTTP " + errorCode, cause);
		this.errorCode = errorCode;
		this.errorBody = errorBody;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorBody() {
		return errorBody;
	}
}
