/*
 * Process-wide singleton that keeps app state flags and language settings in a
 * TemporaryDataManager store named "AppInfo", under the key constants at its top. Each setter
 * writes one value and commits at once, and each getter reads straight from the store. The
 * language methods track the current language, the previous language and the device locale
 * language across sessions. The version methods compare the stored versionCode with the installed
 * one to detect an upgrade.
 */
package com.brimemex.appbehavior;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.io.TemporaryDataManager;

import java.util.Locale;

public class AppInfoManager {

	public static final String APP_INFO_SHARED_PREFERENCE = "AppInfo";
	public static final String FIRST_OPEN_STATUS = "AppOpenStatus";
	public static final String CURRENT_LANGUAGE = "CurrentLanguage";
	public static final String PREVIOUS_LANGUAGE = "PreviousLanguage";
	public static final String PREVIOUS_DEVICE_LANGUAGE = "PreviousDeviceLanguage";
	public static final String NEW_LANGUAGE_CHANGE_STATUS = "NewLanguageChangeStatus";
	public static final String DOC_CHECK_LOGIN_STATUS = "DocCheckLoginStatus";
	public static final String DATA_EXTRACTED_STATUS = "DataExtractedStatus";
	public static final String APP_VERSION = "appVersion";
    public static final String LICENSE_AGREEMENT = "licenseAgreement";
	public static final String DOWNLOAD_OVER_CELLULAR = "downloadOverCellular";
		
	private TemporaryDataManager db;
	private Context context;
	private boolean OpeningWithPreviousLanguage;
	private static AppInfoManager instance;
	
	/**
	 * The context passed on the first call is kept for the life of the process, and contexts
	 * passed later are ignored.
	 */
	public static AppInfoManager getInstance(Context context){
		if(instance == null){
			instance = new AppInfoManager(context);
		}
		return instance;
	}
	
	private AppInfoManager(Context context){
		this.context = context;
		db = new TemporaryDataManager(context, APP_INFO_SHARED_PREFERENCE);
	}
	
	public boolean isOpeningWithPreviousLanguage(){
		// The comparison ignores case because setDeviceLanguage stores the language in upper case,
		// while setCurrentLanguage stores it as the locale returns it.
		boolean result = getPreviousSessionDeviceLanguage().equalsIgnoreCase(Locale.getDefault().getLanguage());
		return result;
	}
	
	public void setDeviceLanguage(){
		db.setString(PREVIOUS_DEVICE_LANGUAGE, Locale.getDefault().getLanguage().toUpperCase());
		db.commit();
	}
	
	/**
	 * When the language changes, the old current language becomes the previous one. While the
	 * first-open flag is false, previous is then overwritten with the new language as well, so the
	 * two agree. For example, with current "EN", the flag true and a new value of "DE", the result
	 * is previous "EN" and current "DE".
	 */
	public void setCurrentLanguage(String language){
		if(!getCurrentLanguage().equalsIgnoreCase(language)){
			setPreviousLanguage(getCurrentLanguage());
		}
		db.setString(CURRENT_LANGUAGE, language);
		db.setString(PREVIOUS_DEVICE_LANGUAGE, Locale.getDefault().getLanguage());
		if(!getFirstOpenStatus()){
			setPreviousLanguage(language);
		}
		db.commit();
	}
	
	public String getPreviousLanguage(){
		return db.getString(PREVIOUS_LANGUAGE);
	}
	/**
	 * Commits on its own, so setCurrentLanguage may commit more than once in a single call.
	 */
	private void setPreviousLanguage(String language){
		db.setString(PREVIOUS_LANGUAGE, language);
		db.commit();
	}
	
	public String getCurrentLanguage(){
		return db.getString(CURRENT_LANGUAGE);
	}
	
	public void setFirstOpenStatus(boolean value){
		db.setBoolean(FIRST_OPEN_STATUS, value);
		db.commit();
	}
	
	public boolean getFirstOpenStatus(){
		return db.getBoolean(FIRST_OPEN_STATUS);
	}
	
	public void setLanguageJustchanged(boolean status){
		db.setBoolean(NEW_LANGUAGE_CHANGE_STATUS, status);
		db.commit();
	}
	
	public boolean isLanguageJustChanged(){
		return db.getBoolean(NEW_LANGUAGE_CHANGE_STATUS);
	}
	
	public String getPreviousSessionDeviceLanguage(){
		return db.getString(PREVIOUS_DEVICE_LANGUAGE);
	}
	
	public boolean isDocCheckVarified(){
		return db.getBoolean(DOC_CHECK_LOGIN_STATUS);
	}
	
	public void setDocCheckVarified(boolean status){
		db.setBoolean(DOC_CHECK_LOGIN_STATUS, status);
		db.commit();
	}
	
	public boolean isDataExtracted(){
		return db.getBoolean(DATA_EXTRACTED_STATUS);
	}
	
	public void setDataExtracted(boolean status){
		db.setBoolean(DATA_EXTRACTED_STATUS, status);
		db.commit();
	}
	
	/**
	 * Stores the integer versionCode, not the versionName that CheckForAppUpdate compares.
	 */
	public void updateAppVersion(){
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			db.setInt(APP_VERSION, pInfo.versionCode);
			db.commit();
		} catch (PackageManager.NameNotFoundException e) {
			LogCatManager.printLog(e);
		}
	}
	
	/**
	 * Returns true only when the stored code is lower than the installed one; for example, stored
	 * 12 and installed 13 give true, and equal codes give false. It also returns true when the
	 * package lookup fails.
	 */
	public boolean hasAppUpdated(){
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int version = db.getInt(APP_VERSION);
			if(version >= pInfo.versionCode){
				return false;
			}else{
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogCatManager.printLog(e);
		}
		return true;
	}

    public boolean isLicenseAgreed(){
        return db.getBoolean(LICENSE_AGREEMENT);
    }

    public void setLicenseAgreement(boolean status){
        db.setBoolean(LICENSE_AGREEMENT, status);
        db.commit();
    }

	public boolean canDownloadOverCellular(){
		return db.getBoolean(DOWNLOAD_OVER_CELLULAR);
	}

	public void setDownloadOverCellular(boolean status){
		db.setBoolean(DOWNLOAD_OVER_CELLULAR, status);
		db.commit();
	}

}
