package com.brimemex.infoview;

/**
 * Callbacks run in order around a language switch: before, the change itself, then after, or the
 * error callback on failure.
 */
public interface LanguageChangeListener {
	/*
	 * this will called before all language resources updated
	 * if need to do anything before language change you can use this methods
	 */
	public void beforeLanguageChange(Object... params);
	/*
	 *	 This will changed when change languages
	 *	 if need to change language of app you can write code here for UI chages 
	 */
	public boolean onLanguageChange(Object... params);
	/*
	 * this will called after all language changed
	 * if need to do something after language change you can use this methods
	 */
	public void afterLanguageChange(Object... params);
	/*
	 * this will called after error in language
	 */
	public void onLanguageChangeError(Object... params);
}
