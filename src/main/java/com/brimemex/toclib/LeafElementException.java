/*
 * Unchecked exception for asking a leaf node for its children; the message sits in a private field
 * and shows only through toString.
 */
package com.brimemex.toclib;

public class LeafElementException extends RuntimeException
 {


	private static final long serialVersionUID = 1L;
	private String Message;

	public LeafElementException()
	 {
		Message="Selected Node is Leaf Node";
	}
	
	public LeafElementException(String Msg)
	 {
	
		Message=Msg;

	}
	
	public String toString()
	 {
	
		return "LeafElementException : '" + Message + "'";
		
	}

}
