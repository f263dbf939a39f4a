/*
 * Checked exception for AESEncryption failures whose toString prefixes the stored text with
 * "Exception:".
 */
package com.brimemex.utils.security;

/**
 * Exception handling for AES encryption class
 *
 */
public class AESEncryptionException extends Exception 
{	
	private String message=null;
	public AESEncryptionException()
	{
		message = "AESEncryptionException";
	}
	
	public AESEncryptionException(String message)
	{
		this.message=message;
	}
	
	/**
	 * The text lives only in this class's own field, so the superclass message stays unset and
	 * only toString shows it.
	 */
	public String toString()
	{
		return "Exception:"+ message;
	}
	
}
