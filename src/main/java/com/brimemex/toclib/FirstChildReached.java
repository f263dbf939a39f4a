/*
 * Checked exception for stepping before a first child; its message is kept privately and shown
 * only by toString.
 */
package com.brimemex.toclib;

public class FirstChildReached extends Exception
 {
	private String Message;

	public FirstChildReached()
	 {
		Message="First child has reached.";
	}
	
	public FirstChildReached(String Msg)
	 {

		Message=Msg;
		
	}
	
	@Override
	public String toString()
	 {

		return "FirstChildReachedException: " + Message;
		
	}

}
