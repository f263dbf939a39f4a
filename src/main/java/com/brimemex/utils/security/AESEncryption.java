/*
 * Symmetric AES helper that turns a text password into a key and converts strings to and from
 * Base64 ciphertext. setKey must run first: it hashes the password and stores the SecretKeySpec
 * that encrypt and decrypt both read, and until then those methods fail with
 * AESEncryptionException. Every underlying exception is rethrown as AESEncryptionException
 * carrying only the original exception's toString.
 */
package com.brimemex.utils.security;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *	Provides methods for symmetric encryption and decryption with a password using AES. <br><br>
 *	Write these lines to use the AES encryption in your java class <br><br>
 *	<b>AESEncryption aesuse=new AESEncryption();
 *	<br>aesuse.setKey("your-key");
 *	<br>String encryptedString=aesuse.encrypt("hello");
 *	<br>String decryptedString=aesuse.decrypt(encryptedString);</b>
 *
 */
public class AESEncryption
{	
	/** Our Instance of SecretKeySpec. */
	private SecretKeySpec secretKey;
	private MessageDigest sha = null;
	private byte[] encKey=null;
	
	
	/**
	 * Sets the key for {@link #encrypt(String)} and {@link #decrypt(String)} methods.
	 * <br><b>Note:</b> DO NOT modify the <b>encKey</b> value while using encryption or decryption methods. 
	 * 
	 * @param encKey the key to set
	 * @throws AESEncryptionException contains a message describing possible exceptions. 
	 */
	public void setKey(String encKey) throws AESEncryptionException
	{
		try 
		{
			// A null password throws NullPointerException here, which the catch below rethrows as
			// AESEncryptionException.
			this.encKey = encKey.getBytes("UTF-8");
			sha = MessageDigest.getInstance("SHA-1");
			// SHA-1 yields 20 bytes and the truncation that follows keeps 16, so any password, for
			// example "abc", becomes an AES-128 key, and the same password always gives the same
			// key.
			this.encKey = sha.digest(this.encKey);
			this.encKey = Arrays.copyOf(this.encKey, 16); // Using only the first 128 bits of the hash for the AES key.
			secretKey = new SecretKeySpec(this.encKey, "AES");
		}
		catch (Exception e)
		{
			throw new AESEncryptionException(e.toString());
		}
	}

	/**
	 * Encrypts the specified plaintext using AES.
	 * <br><b>Note:</b> DO NOT modify the <b>encKey</b> value while using encryption or decryption methods.
	 * 
	 * @param plainText the plain text to encrypt.
	 * @throws AESEncryptionException 
	 */
	public String encrypt(String plainText) throws AESEncryptionException 
	{
		try 
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			// PKCS5 padding rounds up to whole 16-byte blocks: "hello" (5 bytes) becomes 16 bytes
			// of ciphertext, which is 24 Base64 characters plus the line break that Base64.DEFAULT
			// appends.
			byte[] encryptedBytes = cipher.doFinal(plainText.getBytes("UTF-8"));
			return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);			
		}
		catch (Exception e)
		{
			throw new AESEncryptionException(e.toString());
		}
	}
	
	/**
	 * Decrypts the specified cipher text using AES.
	 * <br><b>Note:</b> DO NOT modify the <b>encKey</b> value while using encryption or decryption methods.
	 * 
	 * @param cipherText the cipher text to decrypt.
	 * @throws AESEncryptionException
	 */
	public String decrypt(String cipherText) throws AESEncryptionException
	{
		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			// The input must be Base64 of whole 16-byte blocks made with the same key; otherwise
			// doFinal throws and the error is wrapped.
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)),"UTF-8");	
		}
		catch (Exception e)
		{
			throw new AESEncryptionException(e.toString());
		}
	}
}
