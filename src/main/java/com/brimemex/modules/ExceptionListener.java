/*
 * Callback contract for reporting an exception together with one of the action codes declared
 * here.
 */
package com.brimemex.modules;

public interface ExceptionListener {
	public static int ONLY_HANDLE_EXCEPTION = 100;
	public static int LOAD_HOME_VIEW = 101;
	public static int CLOSE_APP = 102;
	public static int UNEXPACTED_ERROR_MESSAGE=103;
	
	public void onException(Exception exception,int action);

}
