/*
 * Fragment hosting the bottom tab bar: it inflates the tablet or phone layout according to
 * AppViewType, then has TabbarManager build the bar inside it. onAttach casts the host activity to
 * four listener types, so the activity must implement all of them. A background thread posts the
 * tab-bar-created callback onto the view's queue, so the callback runs on the UI thread after the
 * current view work. The public highlight, current-view and history methods forward to the manager
 * only once a listener is attached.
 */
package com.brimemex.bottom_tab_bar;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.tablet_view.AppViewType;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.AppResumeListener;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;

import java.util.ArrayList;

public class TabBar extends Fragment {
	/**
	 * Passed to TabbarManager; it stays 0 unless assigned from outside.
	 */
	public int deviceType;
	/**
	 * Used both as the manager's layout count and as the tablet bar's count.
	 */
	public int masterviewLayoutCount = 5;
	private DisplayMetrics displayMetrics;
	private Activity activity;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	private ExceptionListener exceptionListener;
	private TabbarCreatedListener tabbarListener;
	private AppResumeListener appResumeListener;
	View v;
	TabbarManager tabbarManager;

	public interface Tabbarinterface {
		void tabbaritemclicked(int position);
	}

	public TabBar() {

	}

	public TabBar(int deviceType) {
		this.deviceType = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		if (AppViewType.getInstance(activity).isTabletModeActivated()) {
			v = inflater.inflate(R.layout.ll_bottom_bar_tablet, container, false);
		}
		else{
			v = inflater.inflate(R.layout.ll_bottom_bar, container, false);
		}
		// Must be set before showTabbar, because the manager is constructed with these metrics.
		displayMetrics = activity.getResources().getDisplayMetrics();
		showTabbar(v, activity.getResources().getConfiguration());
		return v;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				view.post(new Runnable() {
					@Override
					public void run() {
						tabbarListener.onTabbarCreatedListener();
					}
				});
			}
		});
		thread.start();

	}

	public void showTabbar(View view, Configuration newConfig) {
		// If the manager cannot be built the listener is notified and no bar is created.
		try {
			tabbarManager = new TabbarManager(activity, displayMetrics, deviceType, masterviewLayoutCount);
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			// Safe to call here because onAttach assigns this listener before onCreateView runs.
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();
			return;
		}
		if (AppViewType.getInstance(activity).isTabletModeActivated()) {
			tabbarManager.createTabletbar(masterviewLayoutCount, view, newConfig);
		} else {
			tabbarManager.createPhonebar(view);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException if the activity lacks the interface.
		tabbarListener = (TabbarCreatedListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
		appResumeListener = (AppResumeListener) activity;
		exceptionListener = (ExceptionListener) activity;
	}

	/**
	 * Notifies the activity that the app has resumed before the fragment starts.
	 */
	@Override
	public void onStart() {
		appResumeListener.onAppResume();
		super.onStart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		activity = getActivity();
		// Metrics are refreshed only for portrait; the bar itself is not rebuilt here.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			displayMetrics = activity.getResources().getDisplayMetrics();
		}
	}

	public void highLightTabBar() {
		// The guard depends on onAttach having run; it does not check the manager itself.
		if (tabbarListener != null) {
			tabbarManager.highLight();
		}
	}

	public void highLightTabBar(int currentView) {
		if (tabbarListener != null) {
			tabbarManager.highLight();
		}
	}

	public void setCurrentView(int currentView) {
		if (tabbarListener != null) {
			// Writes the manager's field directly; no highlight is triggered by this.
			tabbarManager.currentView = currentView;
		}
	}

	public void disableHistoryBtn(ArrayList<Integer> viewType) {
		if (tabbarListener != null) {
			try {
				// Failures while disabling are logged and swallowed, so the caller is never
				// interrupted.
				tabbarManager.disableHistoryBtn(viewType);
			} catch (Exception e) {
				LogCatManager.printLog(e);
			}
		}
	}

	public boolean hasViewId(int itemID) {
		// There is no guard here, so this needs onCreateView to have built the manager first.
		return tabbarManager.hasViewId(itemID);

	}
}
