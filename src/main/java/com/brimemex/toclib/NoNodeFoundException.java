/*
 * Checked exception for a numbered lookup that matches no node; toString quotes the stored
 * message, which Exception itself never receives.
 */
package com.brimemex.toclib;

public class NoNodeFoundException extends Exception
 {
	 
	 
		private static final long serialVersionUID = 1L;
		private String Message;

		public NoNodeFoundException()
		 {
			Message="Node Does Not Exist";
		}
		
		public NoNodeFoundException(String Msg)
		 {
		
			Message=Msg;

		}
		
		public String toString()
		 {
		
			return "NoNodeFoundException : '" + Message + "'";
			
		}


}
