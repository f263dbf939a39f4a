/*
 * Checked exception for RSAEncryption failures, keeping its message through the standard Exception
 * constructor.
 */
package com.brimemex.utils.security;

/**
 * Exception handling for RSA encryption class
 *
 */
public class RSAEncryptionException extends Exception
{

	/**
	 * Instantiates a new RSA encryption exception.
	 *
	 * @param message
	 *            the message
	 */
	public RSAEncryptionException(String message) {
		super(message);
	}

}
