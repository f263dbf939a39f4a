/*
 * Loads the base behavioral JSON file once into a lazily created singleton and answers language
 * questions from it. The constructor reads flags such as multilingual, default language, splash
 * screen and paid. It then walks the available-language object and fills three parallel structures
 * at the same index: a name/code/link row, that language's dialog object, and its list of language
 * names. Lookups by code or name scan those rows case-insensitively and use the matching index to
 * reach the other structures. reset() discards the singleton so the next getInstance() reads the
 * file again, and the setters change the one shared instance for all callers.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ButtonBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseBehavior extends Behavior
{
	/**
	 * Keys read from the behavioral JSON; each must match the file's spelling exactly, because
	 * getString and getBoolean throw JSONException on a missing key.
	 */
	public static final String TITLE = "title";
	public static final String NEGATIVE_BUTTON_TEXT = "negativeBtnTxt";
	public static final String POSITIVE_BUTTON_TEXT = "positiveBtnTxt";
	public static final String LOAD_SPLASH_SCREEN = "loadSplashScreen";
	public static final String SPLASH_SCREEN_CONTINUE_BUTTON = "splashScreenContinueBtn";
	public static final String IS_MULTILINGUAL = "isMultilingual";
	public static final String DEFAULT_LANGUAGE = "dafaultLanguage";
	public static final String AVAILABLE_LANGUAGE = "availableLanuage";
	public static final String PACKAGE_LINK = "packageLink";
	public static final String LANGUAGE_NAME = "languageName";
	public static final String LANGUAGE_CODE = "languageCode";
	public static final String DIALOG = "dialog";
	public static final String LANGUAGE_ALERT_MESSAGE = "languageAlertMessage";
	public static final String LANGUAGE_NAME_LIST = "languageList";
	/** app behavior aus JSON */
	public static final String PAID = "paid";

	private boolean paidApp;

	private static BaseBehavior instance = null;
	private boolean multilingual;
	private String defaultLanguage;
	private boolean splashScreen;
	private boolean continueButton;
	private boolean ishavingGCM_Notification;
	private String packageLink;
	/**
	 * One row per available language: [0] display name, [1] language code, [2] package link. Row
	 * order follows the key iteration order of the available-language object.
	 */
	private String[][] languageTable;
	private ArrayList<String[]> languageNameList; // for building the drop down list depend on the default language which is been choose
	/**
	 * Dialog settings per language, at the same index as the matching languageTable row.
	 */
	private JSONObject[] dialogJSONArray;

	/**
	 * A missing key or unreadable file aborts construction; the JSONException or IOException is
	 * logged and rethrown as ResourceNotFoundOrCorruptException with its text.
	 */
	private BaseBehavior() throws ResourceNotFoundOrCorruptException
	{
		JSONReader jsonReader = new JSONReader();
		try
		{
			JSONObject BehavioralFile = jsonReader.readJsonFileToObject(Constants.getBaseBehaviouralFilePath());
			JSONObject AvailableLanuage = null;
			JSONObject lanuageObject = null;

			multilingual = BehavioralFile.getBoolean(IS_MULTILINGUAL);
			defaultLanguage = BehavioralFile.getString(DEFAULT_LANGUAGE);
			// loadSplashScreen
			splashScreen = BehavioralFile.getBoolean(LOAD_SPLASH_SCREEN);
			continueButton = BehavioralFile.getBoolean(SPLASH_SCREEN_CONTINUE_BUTTON);
			paidApp = BehavioralFile.getBoolean(PAID);
			AvailableLanuage = BehavioralFile.getJSONObject(AVAILABLE_LANGUAGE);
			// Both arrays are sized from the number of language entries, so currentIndex stays
			// within their bounds while the keys are iterated.
			languageTable = new String[AvailableLanuage.length()][3];
			dialogJSONArray = new JSONObject[AvailableLanuage.length()];
			Iterator<String> keys = AvailableLanuage.keys();
			languageNameList = new ArrayList<String[]>();
			int currentIndex = 0;
			while(keys.hasNext())
			{
				String key = keys.next();
				lanuageObject = AvailableLanuage.getJSONObject(key);
				languageTable[currentIndex][0] = lanuageObject.getString(LANGUAGE_NAME);
				languageTable[currentIndex][1] = lanuageObject.getString(LANGUAGE_CODE);
				languageTable[currentIndex][2] = lanuageObject.getString(PACKAGE_LINK);
				dialogJSONArray[currentIndex] = lanuageObject.getJSONObject(DIALOG);
				// Stores this language's languageList array; getLanguageNameList later picks one
				// element out of every stored list.
				languageNameList.add(getStrings(lanuageObject.getJSONArray(LANGUAGE_NAME_LIST)));
				currentIndex++;
			}
		} catch(JSONException | IOException e)
		{
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}
	}

	/**
	 * Builds the instance on first use. A load failure surfaces as an unchecked RuntimeException
	 * carrying the original message, and instance stays null, so a later call tries again.
	 */
	public static BaseBehavior getInstance()
	{
		if(instance == null)
			try
			{
				instance = new BaseBehavior();
			} catch(ResourceNotFoundOrCorruptException e)
			{
				throw new RuntimeException(e.getMessage());
			}
		return instance;
	}

	/**
	 * Drops the cached instance, including any values changed through the setters, so the next
	 * getInstance() reads the file again.
	 */
	public static void reset()
	{
		instance = null;
	}

	public String getDefaultLanguage()
	{
		return defaultLanguage;
	}

	public void setDefaultLanguage(String defaultLanguage)
	{
		this.defaultLanguage = defaultLanguage;
	}

	public boolean isMultilingual()
	{
		return multilingual;
	}

	public void setMultilingual(boolean multilingual)
	{
		this.multilingual = multilingual;
	}

	public String[] getAvailableLanguage()
	{
		String[] languageNameList = new String[languageTable.length];
		for(int i=0;i<languageTable.length;i++)
		{
			languageNameList[i] = languageTable[i][0];
		}
		return languageNameList;
	}
	public String[] getAvailableLanguage(String selectedLanguage)
	{
		String[] languageNameList = new String[languageTable.length];
		for(int i=0;i<languageTable.length;i++)
		{
			languageNameList[i] = languageTable[i][0];
		}
		return languageNameList;
	}
	/**
	 * get the name list depend on the language code 
	 * @param languageCode the language code for checking the list
	 * @return languageNameList  the name list
	 */
	public String[] getLanguageNameList(String languageCode)
	{
		// Returns, for the given code, that code's index taken across every language's name list.
		// Example: rows en then de with lists [A, B] and [C, D]; code de gives index 1 and the
		// result [B, D]. Each list must hold at least index+1 names, or the read throws
		// ArrayIndexOutOfBoundsException.
		String[] languageNameList1 = new String[languageTable.length];
		Iterator<String[]> iterator = languageNameList.iterator();
		int index;
		// Returns -1 for an unknown code; the result is then null.
		index  = getIndexOfLanguage(languageCode);
		if(index < 0)
			return null;
		int count =0;
		while (iterator.hasNext())
		{
			String[] names =iterator.next();
			languageNameList1[count] = names[index];
			count++;
		}
		
		return languageNameList1;
	}
	
	/** help method for the above method */
	private int getIndexOfLanguage(String languageCode)
	{
		for(int i=0;i<languageTable.length;i++)
			{
				// Case-insensitive match, like the other lookups.
				if(languageTable[i][1].equalsIgnoreCase(languageCode))
					{return i;}
			}
		return -1 ;
	}
    
	
	public String[] getAvailableLanguageCode()
	{
		String[] languageCodeList = new String[languageTable.length];
		for(int i=0;i<languageTable.length;i++)
		{
			languageCodeList[i] = languageTable[i][1];
		}
		return languageCodeList;
	}
	/**
	 * Builds a dialog from the matching language's dialog object: title, alert message and two
	 * buttons, negative text first and positive second. Returns null if no code matches. A
	 * matching language whose dialog lacks any of the four keys throws
	 * ResourceNotFoundOrCorruptException.
	 */
	public MessageDialog getLanguageDialogBehaviorFromLanguageCode(String languageCode) throws ResourceNotFoundOrCorruptException
	{
		for(int i=0;i<languageTable.length;i++)
		{
			if(languageTable[i][1].equalsIgnoreCase(languageCode))
			{
				MessageDialog DialogBehavior = new MessageDialog();
				try
				{
					DialogBehavior.setTitle(dialogJSONArray[i].getString(TITLE));
					DialogBehavior.setMessage(dialogJSONArray[i].getString(LANGUAGE_ALERT_MESSAGE));
					String[] buttons = {
						dialogJSONArray[i].getString(NEGATIVE_BUTTON_TEXT),
						dialogJSONArray[i].getString(POSITIVE_BUTTON_TEXT)
					};
					DialogBehavior.setButtons(new ButtonBehavior[]{
						new ButtonBehavior(buttons[0]),
						new ButtonBehavior(buttons[1])
					});
					return DialogBehavior;
				} catch(JSONException e)
				{
					LogCatManager.printLog(e);
					throw new ResourceNotFoundOrCorruptException();
				}
			}
		}
		return null;
	}
	/**
	 * Returns the index of the first row whose code matches, or -1. That index also addresses
	 * dialogJSONArray and languageNameList.
	 */
	public int getPositinoOfLanguageCode(String languageCode)
	{
		
		for(int i=0;i<languageTable.length;i++)
		{
			if(languageTable[i][1].equalsIgnoreCase(languageCode))
			{
				return i;
			}
		}
		return -1;
	}
	public boolean isLanguageAvailable(String languageCode)
	{
		for(int i=0;i<languageTable.length;i++)
		{
			if(languageTable[i][1].equalsIgnoreCase(languageCode))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns column 2 of the matching row, or null for an unknown code.
	 */
	public String getPackageLinkFromLanguageCode(String languageCode)
	{
		for(int i=0;i<languageTable.length;i++)
		{
			if(languageTable[i][1].equalsIgnoreCase(languageCode))
			{
				return languageTable[i][2];
			}
		}
		return null;
	}
	/**
	 * Same steps as the code-based variant, but matches column 0, the display name.
	 */
	public MessageDialog getLanguageDialogBehaviorFromLanguageName(String languageName) throws ResourceNotFoundOrCorruptException
	{
		for(int i=0;i<languageTable.length;i++)
		{
			if(languageTable[i][0].equalsIgnoreCase(languageName))
			{
				MessageDialog DialogBehavior = new MessageDialog();
				try
				{
					DialogBehavior.setTitle(dialogJSONArray[i].getString(TITLE));
					DialogBehavior.setMessage(dialogJSONArray[i].getString(LANGUAGE_ALERT_MESSAGE));
					String[] buttons = {
						dialogJSONArray[i].getString(NEGATIVE_BUTTON_TEXT),
						dialogJSONArray[i].getString(POSITIVE_BUTTON_TEXT)
					};
					DialogBehavior.setButtons(new ButtonBehavior[]{
						new ButtonBehavior(buttons[0]),
						new ButtonBehavior(buttons[1])
					});
					return DialogBehavior;
				} catch(JSONException e)
				{
					LogCatManager.printLog(e);
					throw new ResourceNotFoundOrCorruptException();
				}
			}
		}
		return null;
	}
	/**
	 * Maps a display name to its code, ignoring case; null when no name matches.
	 */
	public String getLanguageCode(String languageName)
	{
		for(int i=0;i<languageTable.length;i++)
		{
			if(languageTable[i][0].equalsIgnoreCase(languageName))
			{
				return languageTable[i][1];
			}
		}
		return null;
	}

	public boolean isSplashScreen()
	{
		return splashScreen;
	}

	public void setSplashScreen(boolean splashScreen)
	{
		this.splashScreen = splashScreen;
	}

	public boolean isContinueButton()
	{
		return continueButton;
	}

	public void setContinueButton(boolean continueButton)
	{
		this.continueButton = continueButton;
	}


	public boolean isPaidApp()
	{
		return paidApp;
	}

	public boolean isIshavingGCM_Notification()
	{
		return ishavingGCM_Notification;
	}
}
