package com.brimemex.utils.security;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

import javax.crypto.Cipher;

/**
 * The class contains below methods to do RSA encryption and decryption
 */
public class RSAEncryption 
{
	private Cipher cipher;
	private SecureRandom secureRandom;
	
	/**
	 * Instantiates a new RSA encryption.
	 *
	 * @throws RSAEncryptionException
	 *             the RSA encryption exception
	 */
	public RSAEncryption() throws RSAEncryptionException
	{
		
		try {
			cipher = Cipher.getInstance("RSA/None/PKCS1Padding", "BC");
		} catch (Exception e) {
			throw new RSAEncryptionException(e.toString());
		}
	}

	/**
	 * Generate keys.
	 *
	 * @return the key pair
	 */
	public KeyPair generateKeys() 
	{
		try {
			secureRandom = new SecureRandom();
			KeyPairGenerator keyGenerator = KeyPairGenerator.getInstance(
					"RSA", "BC");
			keyGenerator.initialize(256, secureRandom);
			return keyGenerator.generateKeyPair();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Encrypt method encrypts a block and then returns an encrypted block
	 *
	 * @param block
	 *            the block
	 * @param keyValue
	 *            the key value
	 * @return the byte[]
	 * @throws RSAEncryptionException
	 *             the RSA encryption exception
	 */
	public byte[] encrypt(byte[] block, Key keyValue)
			throws RSAEncryptionException 
	{
		try {
			cipher.init(Cipher.ENCRYPT_MODE, keyValue, secureRandom);
			return cipher.doFinal(block);
		} catch (Exception e) {
			throw new RSAEncryptionException(e.toString());
		}
	}

	/**
	 * Decrypt method decrypts a block
	 *
	 * @param block
	 *            the block
	 * @param keyValue
	 *            the key value
	 * @return the byte[]
	 * @throws RSAEncryptionException
	 *             the RSA encryption exception
	 */
	public byte[] decrypt(byte[] block, Key keyValue)
			throws RSAEncryptionException 
	{
		try {

			cipher.init(Cipher.DECRYPT_MODE, keyValue);
			return cipher.doFinal(block);
		} catch (Exception e) {
			throw new RSAEncryptionException(e.toString());
		}
	}

}
