/*
 * getInstance reads the file on the first call through the private constructor, which stores the
 * result in the static field; the created object itself is not kept. Later calls return the same
 * JSONObject until clear empties the field.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily loaded, process-wide cache of the user account behavioral file
 * (BehavioralFile/UserAccountBehavioralFile.json), exposed as a raw JSONObject.
 */
public class UserAccountBehavioralFile extends Behavior
{
	private static JSONObject behavioralFile;

	private UserAccountBehavioralFile() throws ResourceNotFoundOrCorruptException
	{
		try
		{
			behavioralFile = JSONReader.readJsonFileToObject(Constants.getUABehavioralFilePath());
		} catch(IOException | JSONException e)
		{
			e.printStackTrace();
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public static JSONObject getInstance()
	{
		if(behavioralFile == null)
			try
			{
				new UserAccountBehavioralFile();
			} catch(ResourceNotFoundOrCorruptException e)
			{
				// A missing or unreadable file becomes an unchecked exception, so callers of
				// getInstance need no try block.
				throw new RuntimeException(e);
			}
		return behavioralFile;
	}

	/**
	 * The next getInstance call rereads the file.
	 */
	public static void clear(){
		behavioralFile = null;
	}
}
