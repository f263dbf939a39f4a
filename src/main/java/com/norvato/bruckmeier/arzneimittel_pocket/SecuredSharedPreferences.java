/*
 * Every read and write maps the key through toKey and the value through the one AESEncryption set
 * up in the constructor. A preference file is therefore readable only with the same secret and the
 * same encryptKeys choice it was written with.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimemex.utils.security.AESEncryption;
import com.brimemex.utils.security.AESEncryptionException;

/**
 * SharedPreferences whose values, and with encryptKeys also whose keys, are stored AES-encrypted
 * with the given secret.
 */
public class SecuredSharedPreferences {

	private final SharedPreferences preferences;
	private final AESEncryption encryption = new AESEncryption();
	private final boolean encryptKeys;

	public SecuredSharedPreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
		preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		this.encryptKeys = encryptKeys;
		try {
			// A bad secret makes construction fail with a RuntimeException, rather than failing at
			// the first read or write.
			encryption.setKey(secureKey);
		} catch (AESEncryptionException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * The decrypted value, or null when the key is absent or its value can't be decrypted.
	 */
	public String getString(String key) {
		String value = preferences.getString(toKey(key), null);
		try {
			return value == null ? null : encryption.decrypt(value);
		} catch (AESEncryptionException e) {
			return null;
		}
	}

	public void put(String key, String value) {
		try {
			// commit() writes synchronously before it returns.
			preferences.edit().putString(toKey(key), encryption.encrypt(value)).commit();
		} catch (AESEncryptionException e) {
			throw new RuntimeException(e.toString());
		}
	}

	private String toKey(String key) {
		try {
			// With encryptKeys on, a lookup finds its entry only if encrypting the same key yields
			// the same text every time.
			return encryptKeys ? encryption.encrypt(key) : key;
		} catch (AESEncryptionException e) {
			throw new RuntimeException(e.toString());
		}
	}
}
