/*
 * Checked exception for stepping past a last child; its message is kept privately and shown only
 * by toString.
 */
package com.brimemex.toclib;

public class LastChildReached extends Exception
 {
	private String Message;

	public LastChildReached()
	 {
		Message="Last child has reached.";
	}
	
	public LastChildReached(String Msg)
	 {

		Message=Msg;
		
	}
	
	@Override
	public String toString()
	 {

		return "Exception: " + Message;
		
	}

}
