/*
 * Loads the behavioral JSON file on first request and caches the parsed object in a static field.
 * The private constructor runs only for that side effect. getInstance() returns the cached object
 * and turns a load failure into a RuntimeException without a message. clear() forces the next call
 * to read the file again.
 */
package com.brimemex.appbehavior;

import android.app.Activity;

import com.brimemex.utils.io.JSONReader;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

 public class BehavioralFileObject extends Behavior
{
	private static JSONObject behavioralFile;
	private static Activity context;
	private BehavioralFileObject() throws ResourceNotFoundOrCorruptException
	{
		JSONReader jsonReader;
		try
		{
			// Constants.context is assigned before Constants.getBehavioralFilePath() is called.
			Constants.context = MainActivity.getInstance();
			jsonReader = new JSONReader();
			behavioralFile = jsonReader.readJsonFileToObject(Constants.getBehavioralFilePath());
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
				new BehavioralFileObject();
			} catch(ResourceNotFoundOrCorruptException e)
			{
				throw new RuntimeException();
			}
		return behavioralFile;
	} 
	public static void clear(){
		behavioralFile = null;
		
	}
}
