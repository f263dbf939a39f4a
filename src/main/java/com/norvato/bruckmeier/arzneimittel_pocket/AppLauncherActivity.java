/*
 * Shows a layout, asks AppViewType whether tablet mode is activated after it gathers device
 * information, and then starts either TabletViewActivity or MainActivity. The data URI from the
 * launching intent is passed on to whichever activity is started.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brimemex.tablet_view.AppViewType;
import com.brimemex.tablet_view.TabletViewActivity;

public class AppLauncherActivity extends Activity
{
	private Context context;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);

		context = getApplicationContext();
		AppViewType appViewType = AppViewType.getInstance(context);
		appViewType.getDeviceInformation();

		if (appViewType.isTabletModeActivated()) intent = new Intent(getApplicationContext(), TabletViewActivity.class);
		else intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setData(getIntent().getData()); // pass on the launch data
		startActivity(intent);
	}
}
