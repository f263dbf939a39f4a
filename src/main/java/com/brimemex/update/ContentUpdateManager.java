/*
 * Decides from a day count kept in the "SettingPreference" store whether an update check is due,
 * and stores the auto-update flags and a formatted last-update time there. canCheckUpdate and
 * getLastUpdateCheckDaysCount both run init first, which loads DATE and ITERATION and sets the
 * static NO_OF_DAYS that all instances share.
 */
package com.brimemex.update;

import android.content.Context;

import com.brimemex.utils.io.TemporaryDataManager;
import com.brimemex.utils.network.NetworkManager;

import java.util.Calendar;

public class ContentUpdateManager
{
	public static final String UPDATE_AUTO_MODE_CHANGED_AT_START = "updateAutoModeChangedAtStart";
	public static final String UPDATE_AUTO_MODE = "updateAutoMode";
	public static final String LAST_UPDATE_DATE = "lastUpdateDate";
	public static final String DATE = "Date";
	public static final String ITERATION = "Iteration";
	
	TemporaryDataManager tempdataManager;
	Context context;
	private int iteration = 0;
	public static int NO_OF_DAYS;
	/**
	 * A check is due once the whole-day count exceeds this, so with 1 it takes at least 2 days.
	 */
	private int WifiInterval = 1;
	private int MobileInterval = 1;
	private int MobileIteration = 1;
	private Calendar cal;
	private boolean MobileDataRestriction = false;
	NetworkManager netManager;

	public ContentUpdateManager(Context context)
	{
		this.context = context;
		netManager = new NetworkManager(context);
		tempdataManager = new TemporaryDataManager(context, "SettingPreference");
		// Fixed at construction with hour, minute and second zeroed; every day count and stored
		// DATE in this instance uses it.
		cal = Calendar.getInstance();
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
	}

	private void init()
	{
		long currentDate = cal.getTimeInMillis();
		long date = tempdataManager.getLong(DATE);
		long diff;

		// A stored DATE of 0 counts as no earlier record: the current cal time is stored and
		// NO_OF_DAYS becomes 1 + 1 = 2, above WifiInterval, so the first connected canCheckUpdate
		// returns true.
		if (date == 0)
		{
			tempdataManager.setLong(DATE, cal.getTimeInMillis());
			tempdataManager.setInt(ITERATION, 0);
			NO_OF_DAYS = WifiInterval + 1;
		}
		else
		{
			diff = currentDate - date;
			// Integer division drops partial days, e.g. 36 hours apart gives 1, which is not above
			// WifiInterval.
			NO_OF_DAYS = (int) (diff / (1000 * 60 * 60 * 24));
			iteration = tempdataManager.getInt(ITERATION);
		}
		tempdataManager.commit();
	}
	
	public boolean canCheckUpdate()
	{
		boolean isChecked = false;
		init();
		if (netManager.isConnectedToInternet())
		{
			// When due, storing the current cal time restarts the day count; otherwise the call
			// only records another attempt in ITERATION.
			if (NO_OF_DAYS > WifiInterval)
			{
				tempdataManager.setInt(ITERATION, 0);
				tempdataManager.setLong(DATE, cal.getTimeInMillis());
				tempdataManager.commit();
				isChecked = true;
			}
			else
			{
				tempdataManager.setInt(ITERATION, ++iteration);
				tempdataManager.commit();
			}
		}
		return isChecked;
	}
	
	public int getLastUpdateCheckDaysCount()
	{
		init();
		return NO_OF_DAYS;
	}
	
	public void setUpdateAutoModeAtStart(boolean visible)
	{
		tempdataManager.setBoolean(UPDATE_AUTO_MODE_CHANGED_AT_START, visible);
		tempdataManager.commit();
	}
	
	public boolean isUpdateAutoMode()
	{
		return tempdataManager.getBoolean(UPDATE_AUTO_MODE);
	}
	
	public void setUpdateAutoMode(boolean isAutoUpdates)
	{
		tempdataManager.setBoolean(UPDATE_AUTO_MODE, isAutoUpdates);
		tempdataManager.commit();
	}
	
	public void setCurrentUpdateDate()
	{
		Calendar current = Calendar.getInstance();
		// Gives year-month-day hour:minute AM/PM, e.g. 3:07 in the afternoon ends "03:07 PM"; HOUR
		// is the 12-hour field, so noon shows as 00.
		String _updDate = current.get(Calendar.YEAR) + "-"  
                		+ pad(current.get(Calendar.MONTH) + 1) + "-" 
                		+ pad(current.get(Calendar.DAY_OF_MONTH)) + " "
                        + pad(current.get(Calendar.HOUR))+ ":" 
                        + pad(current.get(Calendar.MINUTE)) + " "
                        + timeinfo(current.get(Calendar.AM_PM));
		tempdataManager.setString(LAST_UPDATE_DATE,_updDate);
		tempdataManager.commit();
	}
	
	public static String pad(int c) 
	{
		// Single digits get a leading zero: 7 gives "07", 12 stays "12".
		if (c >= 10)
		{
			return String.valueOf(c);
		}
		else
		{
			return "0" + String.valueOf(c);
		}
	}
	
	public String getLastUpdateDate()
	{
		if(tempdataManager.getString(LAST_UPDATE_DATE).equals(""))
			return null;
		else
			return tempdataManager.getString(LAST_UPDATE_DATE);
	}
	
	public boolean isSetUpdateSwitchChanged()
	{
		return tempdataManager.getBoolean(UPDATE_AUTO_MODE_CHANGED_AT_START);
	}
	
	public String timeinfo(int id)
	{
		// Calendar.AM_PM is 0 for AM, so any other value gives PM.
		if (id == 0)
			return "AM";
		else
			return "PM";
	}
	

}
