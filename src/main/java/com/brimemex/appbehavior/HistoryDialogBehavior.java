/*
 * Loads, once, the history dialog's title, message and two button captions from the
 * appCommonStrings section of the behavioral JSON. The first getInstance call builds the instance,
 * and later calls return that same object until reset clears it. Every one of the four keys is
 * required, so a missing key stops construction.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides the behavior of the Dialog displayed in the HistoryView
 */
public class HistoryDialogBehavior {

   private static HistoryDialogBehavior instance;
   private String Title;
   private String Message;
   private String PositiveButtonText;
   private String NegativeButtonText;
   public static final String TITLE = "historyTitle";
   public static final String APP_COMMON_STRINGS = "appCommonStrings";
   public static final String MESSAGE = "historyEmptyPopUpText";
   public static final String POSITIVE_BUTTON_TEXT = "YesButtonTitle";
   public static final String NEGATIVE_BUTTIN_TEXT = "NoButtonTitle";

   /**
    * A construction failure becomes an unchecked RuntimeException carrying only the original
    * message, so callers need no throws clause but get no cause chain.
    */
   public static HistoryDialogBehavior getInstance() {

	   if (instance == null) {
		   try {
			   instance = new HistoryDialogBehavior();
		   } catch (ResourceNotFoundOrCorruptException exception) {

			   throw new RuntimeException(exception.getMessage());
		   }

	   }
	   return instance;
   }

   /**
    * The next getInstance call rebuilds the instance from whatever
    * BehavioralFileObject.getInstance() returns at that time.
    */
   public static void reset() {
	   instance = null;
   }
   
   /**
    * getString throws on a missing section or key, so no half-filled object is ever cached; the
    * JSONException is logged and rethrown with its full toString text.
    */
   private HistoryDialogBehavior() throws ResourceNotFoundOrCorruptException {
	   JSONObject historyJSON;
	   try {
		   JSONObject behavioralFileObject = BehavioralFileObject.getInstance();
		   historyJSON = behavioralFileObject.getJSONObject(APP_COMMON_STRINGS);
		   Title = historyJSON.getString(TITLE);
		   Message = historyJSON.getString(MESSAGE);
		   PositiveButtonText = historyJSON.getString(POSITIVE_BUTTON_TEXT);
		   NegativeButtonText = historyJSON.getString(NEGATIVE_BUTTIN_TEXT);
	   } catch (JSONException jsone) {
		   LogCatManager.printLog(jsone);
		   throw new ResourceNotFoundOrCorruptException(jsone.toString());
	   }
   }

	/**
	 * @return the title
	 */
   public String getTitle() {
	   return Title;
   }

   /**
    * @return the message of the history dialog
    */
   public String getMessage() {
	   return Message;
   }

   /** 
    * @return the positiveButtonText
    */
   public String getPositiveButtonText() {
	   return PositiveButtonText;
   }

   /**
    * @return the negativeButtonText
    */
   public String getNegativeButtonText() {
	   return NegativeButtonText;
   }

}
