/*
 * Loads the calendar screen's display settings once from the "CalendarViewController" object of
 * the shared behavioral JSON, caches them in a lazily built singleton and hands them out through
 * getters. The private constructor reads most keys with get calls, so one missing key aborts
 * construction. It converts the title bar colour strings into int colours and copies the month
 * names into an array. The optional "calendarEventMaker" block supplies an on/off flag and icon
 * names, with defaults when it is absent. getInstance builds the object on first use, and reset
 * drops it so the next call reads the JSON again.
 */
package com.brimemex.appbehavior;

import android.graphics.Color;

import com.brimemex.tablet_view.AppViewType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values are captured once in the constructor and the getters return the cached fields without
 * re-reading the JSON, so changes to the behavioral file object only show up after reset() and a
 * new getInstance().
 */
public class CalendarTocBehaviour extends HeaderBehavior {
	String CalendarToolCareTakerWebservice;
	String CalendarToolServerJsonUrl;
	/**
	 * Already converted to colour ints by Color.parseColor, one per entry of the "titleBarBgColor"
	 * array and in the same order; the other _hex fields keep the raw strings from the JSON.
	 */
	int[] titleBarBgColor_hex;
	String eventMonthYearFontFamily;
	String eventMonthYearFontSize;
	String eventMonthYearBarBgColor_hex;
	String eventMonthYearFontColor_hex;

	String title;
	String tocListBgColor_hex;
	String titleBarFontFamily;
	String titleBarFontSize;
	String titleBarTextColor_hex;
	String eventMonthYearFontStyle;
	String endMonthFontFamily;
	String endMonthFontSize;
	String endMonthFontColor_hex;
	String endMonthFontStyle;
	String startDateFontFamily;
	String startDateFontSize;
	String startDateFontColor_hex;
	String startDateFontStyle;
	String endDateFontFamily;
	String endDateFontSize;
	String endDateFontColor_hex;
	String endDateFontStyle;
	String startTimeFontFamily;
	String startTimeFontSize;
	String startTimeFontColor_hex;
	String startTimeFontStyle;
	String endTimeFontFamily;
	String endTimeFontSize;
	String endTimeFontColor_hex;
	String endTimeFontStyle;
	String eventTitleFontFamily;
	String eventTitleFontSize;
	String eventTitleFontColor_hex;
	String eventTitleFontStyle;
	String eventContentFontFamily;
	String eventContentFontSize;
	String eventContentFontColor_hex;
	String eventContentFontStyle;
	String eventPlaceFontFamily;
	String eventPlaceFontSize;
	String eventPlaceFontColor_hex;
	String eventPlaceFontStyle;
	/**
	 * Month labels in the order they appear in the JSON array; the length is whatever the config
	 * supplies and is not checked against twelve.
	 */
	String[] monthName;
	
	JSONObject backButton;
	JSONObject homeButton;
	String homeImgName;
	String homeImagewidth;
	String homeImageheight;
	String backImgName;
	String backImagewidth;
	String backImageheight;
	JSONObject navigationLeftButtonTypeContent;
	/**
	 * Lazily created singleton; it is null until the first successful getInstance() and again
	 * after reset().
	 */
	private static CalendarTocBehaviour instance;
	/**
	 * calendarView is the "CalendarViewController" sub-object and jsonAppCommonUIObject is the
	 * "appCommonUI" sub-object of the behavioral root, exposed directly so callers can read keys
	 * this class does not copy into fields.
	 */
	public JSONObject calendarView, jsonAppCommonUIObject;

	/**
	 * Filled from the optional "calendarEventMaker" block; the values are false and empty strings
	 * when that block or its keys are missing.
	 */
	private boolean isEnableCalendarEventMaker;
	private String calendarEventMakerIconName, calendarEventAddedIconName,
			calendarEventNotAddedIconName;
	JSONObject objCalendarEventMaker;

	/**
	 * Passes the behavioral root and the "CalendarViewController" key to the parent first, then
	 * reads the same root again for this class's own fields. A JSONException from any missing or
	 * wrongly typed key becomes a ResourceNotFoundOrCorruptException carrying its message, so one
	 * bad key fails the whole object.
	 */
	private CalendarTocBehaviour() throws ResourceNotFoundOrCorruptException {
		super(BehavioralFileObject.getInstance(), "CalendarViewController");
		JSONObject behavioralMainObj = BehavioralFileObject.getInstance();
		try {
			calendarView = behavioralMainObj
					.getJSONObject("CalendarViewController");
			// getJSONObject throws when "appCommonUI" is absent, so the calendar settings need
			// that object too, although no getter here reads it.
			jsonAppCommonUIObject = behavioralMainObj.getJSONObject("appCommonUI");
			CalendarToolCareTakerWebservice = calendarView
					.getString("CalendarToolCareTakerWebservice");
			CalendarToolServerJsonUrl = calendarView
					.getString("CalendarToolServerJsonUrl");
			eventMonthYearFontFamily = calendarView
					.getString("eventMonthYearFontFamily");
			eventMonthYearFontSize = calendarView
					.getString("eventMonthYearFontSize");
			eventMonthYearBarBgColor_hex = calendarView
					.getString("eventMonthYearBarBgColor");
			eventMonthYearFontColor_hex = calendarView
					.getString("eventMonthYearFontColor");
			
			title = calendarView.getString("title");
			titleBarFontFamily = calendarView.getString("titleBarFontFamily");
			titleBarFontSize = calendarView.getString("titleBarFontSize");
			titleBarTextColor_hex = calendarView.getString("titleBarTextColor");
	
			// Each entry must be a colour string that Color.parseColor accepts, such as "#1A2B3C"
			// or "#801A2B3C". A bad entry throws IllegalArgumentException, which the JSONException
			// catch does not intercept. Two entries give a two-element int array.
			JSONArray titleBarcolors = calendarView.getJSONArray("titleBarBgColor");
			titleBarBgColor_hex = new int[titleBarcolors.length()];
			for (int i = 0; i < titleBarcolors.length(); i++) {
				titleBarBgColor_hex[i] = Color.parseColor(titleBarcolors
						.getString(i));
			}
			
			eventMonthYearFontStyle = calendarView
					.getString("eventMonthYearFontStyle");
			endMonthFontFamily = calendarView.getString("endMonthFontFamily");
			endMonthFontSize = calendarView.getString("endMonthFontSize");
			endMonthFontColor_hex = calendarView.getString("endMonthFontColor");
			endMonthFontStyle = calendarView.getString("endMonthFontStyle");
			startDateFontFamily = calendarView.getString("startDateFontFamily");
			startDateFontSize = calendarView.getString("startDateFontSize");
			startDateFontColor_hex = calendarView
					.getString("startDateFontColor");
			startDateFontStyle = calendarView.getString("startDateFontStyle");
			tocListBgColor_hex= calendarView.getString("tocListBgColor");
			endDateFontFamily = calendarView.getString("endDateFontFamily");
			endDateFontSize = calendarView.getString("endDateFontSize");
			endDateFontColor_hex = calendarView.getString("endDateFontColor");
			endDateFontStyle = calendarView.getString("endDateFontStyle");

			startTimeFontFamily = calendarView.getString("startTimeFontFamily");
			startTimeFontSize = calendarView.getString("startTimeFontSize");
			startTimeFontColor_hex = calendarView
					.getString("startTimeFontColor");
			startTimeFontStyle = calendarView.getString("startTimeFontStyle");
			endTimeFontFamily = calendarView.getString("endTimeFontFamily");
			endTimeFontSize = calendarView.getString("endTimeFontSize");
			endTimeFontColor_hex = calendarView.getString("endTimeFontColor");
			endTimeFontStyle = calendarView.getString("endTimeFontStyle");

			eventTitleFontFamily = calendarView
					.getString("eventTitleFontFamily");
			eventTitleFontSize = calendarView.getString("eventTitleFontSize");
			eventTitleFontColor_hex = calendarView
					.getString("eventTitleFontColor");
			eventTitleFontStyle = calendarView.getString("eventTitleFontStyle");
			eventContentFontFamily = calendarView
					.getString("eventContentFontFamily");
			eventContentFontSize = calendarView
					.getString("eventContentFontSize");
			eventContentFontColor_hex = calendarView
					.getString("eventContentFontColor");
			eventContentFontStyle = calendarView
					.getString("eventContentFontStyle");
			eventPlaceFontFamily = calendarView
					.getString("eventPlaceFontFamily");
			eventPlaceFontSize = calendarView.getString("eventPlaceFontSize");
			eventPlaceFontColor_hex = calendarView
					.getString("eventPlaceFontColor");
			eventPlaceFontStyle = calendarView.getString("eventPlaceFontStyle");

			// An empty "monthName" array gives an empty monthName array rather than an error.
			JSONArray herbs = calendarView.getJSONArray("monthName");
			monthName = new String[herbs.length()];
			for (int i = 0; i < herbs.length(); i++) {
				monthName[i] = herbs.getString(i);
			}
			
			// optJSONObject returns null when the key is missing or is not an object. Using an
			// empty object in its place lets the opt calls below fall back to false and "" without
			// null checks.
			objCalendarEventMaker = calendarView.optJSONObject("calendarEventMaker");
			if (objCalendarEventMaker == null) {
				objCalendarEventMaker = new JSONObject();
			}
			isEnableCalendarEventMaker = objCalendarEventMaker.optBoolean("enable");
			calendarEventMakerIconName = objCalendarEventMaker.optString("imageName");
			isEnableCalendarEventMaker = objCalendarEventMaker.optBoolean("enable");
			calendarEventAddedIconName = objCalendarEventMaker.optString("eventAddedImageName");
			calendarEventNotAddedIconName = objCalendarEventMaker.optString("eventAddedNotImageName");
			

			// Constants.context must be set before the first getInstance(), because this tablet
			// check runs during construction; removeNavigationHomeBackObjects() is called only in
			// tablet mode.
			if (AppViewType.getInstance(Constants.context)
					.isTabletModeActivated()) {
				removeNavigationHomeBackObjects();
			}

		} catch (JSONException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	/**
	 * Builds the singleton on the first call. If construction fails, the checked exception is
	 * wrapped in a RuntimeException with it as the cause, and instance stays null so the next call
	 * tries again.
	 */
	public static CalendarTocBehaviour getInstance() {
		if (instance == null) {
			try {
				instance = new CalendarTocBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	/**
	 * Forgets the cached instance, including any values changed through the setters, so the next
	 * getInstance() re-reads the behavioral JSON.
	 */
	public static void reset() {
		instance = null;
	}

	public String gettitle() {
		return title;
	}

	public String gettitleBarFontFamily() {
		return titleBarFontFamily;
	}

	public String gettitleBarFontSize() {
		return titleBarFontSize;
	}

	public String gettitleBarTextColor_hex() {
		return titleBarTextColor_hex;
	}

	

	public String geteventMonthYearFontStyle() {
		return eventMonthYearFontStyle;
	}

	public String getendMonthFontFamily() {
		return endMonthFontFamily;
	}

	public String getendMonthFontSize() {
		return endMonthFontSize;
	}

	public String getendMonthFontColor_hex() {
		return endMonthFontColor_hex;
	}

	public String getendMonthFontStyle() {
		return endMonthFontStyle;
	}

	public String getstartDateFontFamily() {
		return startDateFontFamily;
	}

	public String getstartDateFontSize() {
		return startDateFontSize;
	}

	public String getstartDateFontColor_hex() {
		return startDateFontColor_hex;
	}

	public String getstartDateFontStyle() {
		return startDateFontStyle;
	}

	public String gettocListBgColor_hex() {
		return tocListBgColor_hex;
	}

	public String getendDateFontFamily() {
		return endDateFontFamily;
	}

	public String getendDateFontSize() {
		return endDateFontSize;
	}

	public String getendDateFontColor_hex() {
		return endDateFontColor_hex;
	}

	public String getendDateFontStyle() {
		return endDateFontStyle;
	}

	public String getstartTimeFontFamily() {
		return startTimeFontFamily;
	}

	public String getstartTimeFontSize() {
		return startTimeFontSize;
	}

	public String getstartTimeFontColor_hex() {
		return startTimeFontColor_hex;
	}

	public String getstartTimeFontStyle() {
		return startTimeFontStyle;
	}

	public String getendTimeFontFamily() {
		return endTimeFontFamily;
	}

	public String getendTimeFontSize() {
		return endTimeFontSize;
	}

	/**
	 * Returns the cached array itself, so a caller that writes into it changes the colours seen by
	 * every later caller.
	 */
	public int[] gettitleBarBgColor_hex() {
		return titleBarBgColor_hex;
	}

	public String getHomeImgName() {
		return homeImgName;
	}

	public String getHomeImagewidth() {
		return homeImagewidth;
	}

	public String getHomeImageheight() {
		return homeImageheight;
	}

	public String getBackImgName() {
		return backImgName;
	}

	public String getBackImagewidth() {
		return backImagewidth;
	}

	public String getBackImageheight() {
		return backImageheight;
	}

	public JSONObject getHomeButton() {
		return homeButton;
	}

	public JSONObject getBackButton() {
		return backButton;
	}

	

	public String getendTimeFontColor_hex() {
		return endTimeFontColor_hex;
	}

	public String getendTimeFontStyle() {
		return endTimeFontStyle;
	}

	public String geteventTitleFontFamily() {
		return eventTitleFontFamily;
	}

	public String geteventTitleFontSize() {
		return eventTitleFontSize;
	}

	public String geteventTitleFontColor_hex() {
		return eventTitleFontColor_hex;
	}

	public String geteventTitleFontStyle() {
		return eventTitleFontStyle;
	}

	public String getCalendarToolCareTakerWebservice() {
		return CalendarToolCareTakerWebservice;
	}

	public String getCalendarToolServerJsonUrl() {
		return CalendarToolServerJsonUrl;
	}

	public String geteventMonthYearFontFamily() {
		return eventMonthYearFontFamily;
	}

	public String geteventMonthYearFontSize() {
		return eventMonthYearFontSize;
	}

	public String geteventMonthYearBarBgColor_hex() {
		return eventMonthYearBarBgColor_hex;
	}

	public String geteventMonthYearFontColor_hex() {
		return eventMonthYearFontColor_hex;
	}

	public String geteventContentFontFamily() {
		return eventContentFontFamily;
	}

	public String geteventContentFontSize() {
		return eventContentFontSize;
	}

	public String geteventContentFontColor_hex() {
		return eventContentFontColor_hex;
	}

	public String geteventContentFontStyle() {
		return eventContentFontStyle;
	}

	public String geteventPlaceFontFamily() {
		return eventPlaceFontFamily;
	}

	public String geteventPlaceFontSize() {
		return eventPlaceFontSize;
	}

	public String geteventPlaceFontColor_hex() {
		return eventPlaceFontColor_hex;
	}

	public String geteventPlaceFontStyle() {
		return eventPlaceFontStyle;
	}

	/**
	 * Returns the shared monthName array, not a copy, so writes by a caller persist in the
	 * singleton.
	 */
	public String[] geteventMonthName() {
		return monthName;
	}

	/**
	 * <p>
	 * This method isEnableCalendarEventMaker() return that user enable
	 * calendarEventMaker or not
	 * </p>
	 * 
	 * @return the boolean value
	 */
	public boolean isEnableCalendarEventMaker() {
		return isEnableCalendarEventMaker;
	}

	/**
	 * <p>
	 * This method set the boolean value in isEnableCalendarEventMaker variable
	 * </p>
	 * 
	 * @param isEnableCalendarEventMaker
	 */
	public void setEnableCalendarEventMaker(boolean isEnableCalendarEventMaker) {
		// Changes only the in-memory flag; the JSON is untouched, and reset() brings back the
		// configured value.
		this.isEnableCalendarEventMaker = isEnableCalendarEventMaker;
	}

	/**
	 * <p>
	 * This method return imageName of something event is added in calendar
	 * </p>
	 * 
	 * @return the calendarEventAddedIconName
	 */
	public String getCalendarEventAddedIconName() {
		// Empty string rather than null when "eventAddedImageName" is absent, because it was read
		// with optString.
		return calendarEventAddedIconName;
	}

	/**
	 * <p>
	 * This method set the imageName of something event is added in calendar
	 * </p>
	 * 
	 * @param calendarEventAddedIconName
	 */
	public void setCalendarEventAddedIconName(String calendarEventAddedIconName) {
		this.calendarEventAddedIconName = calendarEventAddedIconName;
	}

	/**
	 * <p>
	 * This method return imageName of something event is not added in calendar
	 * </p>
	 * 
	 * @return the calendarEventNotAddedIconName
	 */
	public String getCalendarEventNotAddedIconName() {
		// Read from the key "eventAddedNotImageName"; empty string when that key is absent.
		return calendarEventNotAddedIconName;
	}

	/**
	 * <p>
	 * This method set the imageName of something event is not added in calendar
	 * </p>
	 * 
	 * @param calendarEventNotAddedIconName
	 */
	public void setCalendarEventNotAddedIconName(
			String calendarEventNotAddedIconName) {
		this.calendarEventNotAddedIconName = calendarEventNotAddedIconName;
	}

}
