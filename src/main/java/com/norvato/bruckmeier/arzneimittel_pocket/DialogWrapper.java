/*
 * Picks a platform theme for default dialogs from the running SDK level and wraps the given
 * context in it. Levels 8 to 10 get Theme_Light and levels 11 to 13 get Theme_Holo. Every other
 * level, including those below 8, gets Theme_Holo_Light.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class DialogWrapper
{
	public static int getAndroidSDKVersion ()
	{
		int version = Build.VERSION.SDK_INT;

		return Integer.valueOf(version);
	}

	public static ContextThemeWrapper getThemeForDefaultDialog (Context mContext)
	{
		int sdkVersion = getAndroidSDKVersion();

		if (isBetween(sdkVersion, 8, 10))
		{
			// android:Theme.Light (non-holographic dialog) possible
			return new ContextThemeWrapper(mContext, android.R.style.Theme_Light);
		}
		else
		if (isBetween(sdkVersion, 11, 13))
		{
			// android:Theme.Holo (holographic dialog) possible
			return new ContextThemeWrapper(mContext, android.R.style.Theme_Holo);
		}
		else
		{
			return new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light);
		}
	}

	/**
	 * Both ends are inclusive, so isBetween(10, 8, 10) is true and isBetween(11, 8, 10) is false.
	 */
	public static boolean isBetween(int versionNumber, int begin, int end)
	{
		boolean isNumberBetween = false;

		if ((begin<=versionNumber)&&(versionNumber<=end)) isNumberBetween=true;

		return isNumberBetween;
	}
}
