/*
 * Static helpers that turn org.json arrays, objects and delimited strings into the Java arrays and
 * Android values the behavior classes use; BaseBehavior reaches getStrings through inheritance.
 * Each JSON read throws JSONException when an element has the wrong type.
 */
package com.brimemex.appbehavior;

import android.graphics.Color;

import com.brimemex.viewBehavior.ButtonBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Behavior
{
	public static final String ENABLE = "enable";
	public static final String RED = "red";
	public static final String GREEN = "green";
	public static final String BLUE = "blue";

	/**
	 * Returns null for a null or empty array. Otherwise each entry goes through Color.parseColor,
	 * which accepts forms such as #RRGGBB and throws IllegalArgumentException for text it does not
	 * recognise.
	 */
	public static int[] getColors(JSONArray array) throws JSONException
	{
		if(array == null || array.length() <= 0)
			return null;
		int colors[] = new int[array.length()];
		for(int i = 0;i < array.length();i = i + 1)
		{
			// get the color name and convert to int as specified
			String colorName = array.getString(i);
			colors[i] = Color.parseColor(colorName);
		}
		return colors;
	}

	protected static String[] getStrings(JSONArray array) throws JSONException
	{
		if(array == null)
			return null;
		int count = array.length();

		String[] s = new String[count];
		for(int i = 0;i < array.length();i++)
		{
			s[i] = array.getString(i);
		}
		return s;
	}

	/**
	 * Appends .png to every entry, so [logo] becomes [logo.png]. An empty array leaves s null and
	 * skips the loop, so the result is null, not an empty array.
	 */
	protected static String[] getImageName(JSONArray array) throws JSONException
	{
		if(array == null)
			return null;
		String[] s = null;
		
		if(array.length() > 0)
			s = new String[array.length()];
		
		for(int i = 0;i < array.length();i++)
		{
			String imagePath = array.getString(i);
			s[i] = imagePath + ".png";
		}
		return s;
	}

	/**
	 * The separator is a regular expression for String.split, and trailing empty pieces are
	 * dropped: a,b,, split on a comma gives [a, b].
	 */
	protected static String[] getStrings(String substring, String compareString) throws JSONException
	{
		String temp[] = substring.split(compareString);
		String stemp[] = new String[temp.length];
		for(int i = 0;i < temp.length;i++)
			stemp[i] = temp[i];
		return stemp;
	}

	protected static boolean[] getBooleans(JSONArray array) throws JSONException
	{
		boolean b[] = new boolean[array.length()];
		for(int i = 0;i < array.length();i++)
		{
			b[i] = array.getBoolean(i);
		}
		return b;
	}

	/**
	 * Boolean.valueOf gives true only for the text true in any letter case; yes or 1 become false.
	 */
	protected static boolean[] getBooleans(String substring, String compareString) throws JSONException
	{
		String temp[] = substring.split(compareString);
		boolean btemp[] = new boolean[temp.length];
		for(int i = 0;i < temp.length;i++)
			btemp[i] = Boolean.valueOf(temp[i]);
		return btemp;
	}

	/**
	 * Each entry is read with getInt and widened to float, so 2.5 in the file becomes 2.0.
	 */
	protected static float[] getCornersRedious(JSONArray cornersRedAsJArray) throws JSONException
	{
		float[] cornsStr = new float[cornersRedAsJArray.length()];

		for(int i = 0;i < cornersRedAsJArray.length();i++)
		{
			cornsStr[i] = cornersRedAsJArray.getInt(i);
		}

		return cornsStr;
	}

	protected static int[] getInts(JSONArray array2) throws JSONException
	{

		if(array2 == null)
			return null;
		int[] ints = new int[array2.length()];
		for(int i = 0;i < array2.length();i++)
		{
			ints[i] = array2.getInt(i);
		}
		return ints;
	}

	protected static int[] getInts(String substring, String compareString) throws JSONException
	{
		String temp[] = substring.split(compareString);
		int itemp[] = new int[temp.length];
		for(int i = 0;i < temp.length;i++)
			itemp[i] = Integer.parseInt(temp[i]);
		return itemp;
	}

	/**
	 * Returns 1 for bold and 2 for italic, ignoring case; null, empty or any other text gives 0.
	 */
	protected static int getFontWeight(String fontWeight)
	{
		if(fontWeight != null && fontWeight.length() > 0)
		{
			if(fontWeight.equalsIgnoreCase("bold"))
				return 1;
			else if(fontWeight.equalsIgnoreCase("italic"))
				return 2;
		}

		return 0;
	}

	// colors behavior int array
	protected static int[] getColor(JSONObject object) throws JSONException
	{
		int colort[] = new int[1];
		// Color.rgb packs the three 0-255 channels with full alpha; red 255, green 0, blue 0 gives
		// 0xFFFF0000.
		colort[0] = Color.rgb(object.getInt(RED), object.getInt(GREEN), object.getInt(BLUE));
		return colort;
	}


	// get the array of buttons
	protected static ButtonBehavior[] getButtons(JSONArray buttonsArray) throws JSONException
	{
		if(buttonsArray == null)
			return null;
		ButtonBehavior[] butArray = new ButtonBehavior[buttonsArray.length()];
		// An element may be a button object or plain text. optJSONObject returns null for
		// non-objects, so [OK, {...}] yields a text button, then one built from the object.
		for(int i = 0;i < butArray.length;i++)
		{
			JSONObject jsonTemp = buttonsArray.optJSONObject(i);
			if(jsonTemp != null)
				butArray[i] = new ButtonBehavior(jsonTemp);
			else
				butArray[i] = new ButtonBehavior(buttonsArray.getString(i));
		}
		return butArray;
	}
}
