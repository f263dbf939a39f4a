/*
 * Adds two entry points to the external-link encrypter: decryptReponsetoString hands an OkHttp
 * response to the inherited decryptReponse, and encryptRequest turns request text into Base64
 * ciphertext under keys it regenerates on every call.
 */
package com.brimemex.encryption_manager;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;

/**
 * The encrypter of the external-link module, used as an instance by the account web services:
 * a request is encrypted with fresh keys, a response decrypted with the keys the server sends.
 */
public class WebServiceEncrypter extends com.brimemex.supportingModulesExternalLink.WebServiceEncrypter {

	public String decryptReponsetoString(Response response) {
		return decryptReponse(response);
	}

	/**
	 * Generates new keys and encrypts data with them the way decryptReponse decrypts (AES/CBC,
	 * then Base64). The keys go to the server scrambled, as getEncryptedSecretKey and
	 * getEncryptedInitializationVector give them.
	 */
	public String encryptRequest(String data) throws GeneralSecurityException {
		// Each call replaces the stored key and vector, so the scrambled copies read afterwards
		// belong to this request alone and must be taken before the next encryptRequest.
		generateKeys();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		// The key and vector strings are used as their UTF-8 bytes, so their byte lengths must
		// suit AES and its 16-byte block, or init throws.
		cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(getSecretKey().getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(getInitializationVector().getBytes(StandardCharsets.UTF_8)));
		// NO_WRAP keeps the Base64 text on one line.
		return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}
