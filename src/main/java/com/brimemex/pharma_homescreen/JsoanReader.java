/*
 * Loads the app's behavioral JSON file once, in the constructor, and keeps its sections as
 * JSONObject fields that the getters hand out. The constructor reads the whole file through
 * getJsonString, parses it, reads the numeric AppType from "appCommonUI", and then takes each
 * named section in a fixed order. Each getter returns a field as it stands and reads no file.
 */
package com.brimemex.pharma_homescreen;

import android.content.Context;
import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class JsoanReader {

	/**
	 * Parsed root of the file; the section fields below are taken from it, except
	 * fontFeatureViewObject, which is nested one level deeper.
	 */
	JSONObject jObject;
	JSONObject appCommonUI;
	
	JSONObject tocViewObject;
	JSONObject searchViewObject;

	JSONObject notesViewObject;
	JSONObject bookmarksViewObject;
	JSONObject homeViewObject;
	JSONObject infoViewObject;
	
	JSONObject settingViewObject;
	JSONObject fontFeatureViewObject;
	JSONObject imprintViewObject;
	JSONObject supportInfoViewObject;
	
	JSONObject bbiToolsViewObject;
	 JSONObject howtoUseObject;
	 JSONObject newsToolViewObject;

	 JSONObject newsToolListObject;
     JSONObject newsToolContentObject;

	 JSONObject helpViewObject;
	 JSONObject userGuideObject;
	 JSONObject glossarViewObject;

	 JSONObject whyToBecomeMemberInfoViewObject;
	 JSONObject sponsorInfoViewObject;

	 JSONObject calenderViewObject;
	 JSONObject loginViewObject;


	JSONObject navigationBackButtonObject;
	JSONObject homeButtonObject;
	JSONObject backButtonObject;
	
	JSONObject bottomTabBarObject;

	Context ctx;
    /**
     * Parsed from the "AppType" string and left at 0 if parsing fails before or at that step.
     */
    int appType;
	/**
	 * All steps share one try block, so the first missing key or bad value stops the rest. For
	 * example, without "Imprint" the fields from imprintViewObject onward stay null while the
	 * earlier ones are set. An unreadable or empty file makes the JSONObject constructor fail,
	 * leaving every section field null.
	 */
	public JsoanReader(Context ctx) {
		this.ctx = ctx;
		String filePath = Constants.getBehavioralFilePath();
		try {
			jObject = new JSONObject(getJsonString(filePath));
			appCommonUI = jObject.getJSONObject("appCommonUI");
			// A non-numeric AppType throws NumberFormatException, which is caught below, so no
			// section after it is read.
			appType = Integer.parseInt(appCommonUI.getString("AppType"));
			
			tocViewObject = jObject.getJSONObject("TocViewController");
			searchViewObject = jObject.getJSONObject("Search");
			notesViewObject = jObject.getJSONObject("NotesView");
			bookmarksViewObject = jObject.getJSONObject("BookmarkViewController");
			homeViewObject = jObject.getJSONObject("HomeViewController");
			infoViewObject = jObject.getJSONObject("InfoViewController");
			settingViewObject = jObject.getJSONObject("iCloudViewController");
			// Nested inside "iCloudViewController", so that section must exist for this one to be
			// found.
			fontFeatureViewObject = settingViewObject.getJSONObject("fontFeatureView");
			imprintViewObject = jObject.getJSONObject("Imprint");
			supportInfoViewObject = jObject.getJSONObject("SupportViewController");
			bbiToolsViewObject = jObject.getJSONObject("bbworld_table");
			howtoUseObject = jObject.getJSONObject("HowToUseView");
			

		} catch (Exception e) {

			LogCatManager.printLog(e);
		}

	}

	public JSONObject getHowtoUseObject() {
		return howtoUseObject;
	}

	public JSONObject getHomeViewObject() {
		return homeViewObject;
	}

	/**
	 * Reads the file line by line and appends "\n" after each line, so lines "a" and "b" give
	 * "a\nb\n". On an IOException the error is logged and whatever was read so far is returned,
	 * possibly an empty string. It never returns null.
	 */
	public String getJsonString(String filePath){
		String sText = null;
		StringBuilder st = new StringBuilder();
	    File file = new File(filePath);

		try 
		{
		BufferedReader reader = new BufferedReader(new FileReader(file)); 
		while ( (sText = reader.readLine()) != null ) st.append(sText + "\n");
		reader.close();
		}
		catch (IOException e) 
		{
			LogCatManager.printLog(e);
		Log.e("Buffer Error", "Error converting result " + e.toString());
		}

		return st.toString();
	}

	public JSONObject getAppInfoObject() {
		return appCommonUI;
	}
	public JSONObject getSearchViewObject() {
		return searchViewObject;
	}
	public JSONObject getNavigationbackButtonObject() {
		return navigationBackButtonObject;
	}
	public JSONObject getHomeButtonObject() {
		return homeButtonObject;
	}
	public JSONObject getBackButtonObject() {
		return backButtonObject;
	}
	
	public JSONObject getInfoViewObject() {
		return infoViewObject;
	}
	public JSONObject getImprintViewObject() {
		return imprintViewObject;
	}
	
	public JSONObject getSettingViewObject() {
		return settingViewObject;
	}
	public JSONObject getFontFeatureViewObject() {
		return fontFeatureViewObject;
	}

	public JSONObject getNewsToolViewObject() {
		return newsToolViewObject;
	}

	public JSONObject getNewsToolListObject() {
		return newsToolListObject;
	}

	public JSONObject getNewsToolContentObject() {
		return newsToolContentObject;
	}


    public JSONObject getHelpViewObject() {
        return helpViewObject;
    }

    public JSONObject getUserGuideObject() {
        return userGuideObject;
    }

    public JSONObject getGlossarViewObject() {
        return glossarViewObject;
    }

	public JSONObject getSupportInfoViewObject() {
		return supportInfoViewObject;
	}


	public JSONObject getWhyToBecomeMemberInfoViewObject() {
		return whyToBecomeMemberInfoViewObject;
	}


	public JSONObject getSponsorInfoViewObject() {
		return sponsorInfoViewObject;
	}

    public JSONObject getCalenderViewObject() {
        return calenderViewObject;
    }

	public JSONObject getBbiToolsViewObject() {
		return bbiToolsViewObject;
	}
	
	public JSONObject getNotesViewObject() {
		return notesViewObject;
	}
	public JSONObject getBookmarksViewObject() {
		return bookmarksViewObject;
	}
	public JSONObject getTocViewObject() {
		return tocViewObject;
	}
	
	public JSONObject getLoginViewObject() {
		// Returns the Search section, the same object that getSearchViewObject returns.
		return searchViewObject;
	}
	public JSONObject getBottomTabBarObject() {
		return bottomTabBarObject;
	}
	/**
	 * Takes no argument and changes nothing; returns the stored notes section, just like
	 * getNotesViewObject.
	 */
	public JSONObject setNotesViewObject() {
		return notesViewObject;
	}
	public JSONObject setBookmarksViewObject() {
		return bookmarksViewObject;
	}


}
