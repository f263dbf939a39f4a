/*
 * Shows the how-to-use screen: a header bar built from HowToUseBehaviour and a grid of images from
 * that behaviour's item list. Tapping the first or second cell asks the host activity to load
 * another fragment. The host activity must implement OnLoadFragment, OnSaveHistoryListener and
 * ResourceNotFoundOrCorruptListener, because onAttach casts it to each.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.HowToUseBehaviour;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;

import java.io.File;

public class HowToUseManager extends BaseFragment {


	private NavigationBarFragment navigationBar;

	GridView howToUseGrid;
	Context context;
	private OnLoadFragment onLoadFragment;
	private ResourceNotFoundOrCorruptListener resourceExceptionListener;
	private OnSaveHistoryListener historyListener;
	private HowToUseBehaviour behavior;
	HowToUseBehaviour howToUseBehaviour;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ll_how_to_use, container, false);
		// behavior is assigned before initialise runs, because initialise passes it to the
		// NavigationBarFragment.
		behavior = HowToUseBehaviour.getInstance();
		initialise(view);
		howToUseGrid = (GridView) view.findViewById(R.id.howToUseGrid);
		howToUseGrid.setAdapter(
				new ImageGridAdapter(getActivity(), getActivity(), R.layout.layout_how_to_use_grid_item,
						behavior.getHowtouseItemList()));
		howToUseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only positions 0 and 1 lead anywhere, loading fragments 21 and 16; taps on any
				// other cell are ignored.
				switch (position) {
					case 0:
						onLoadFragment.onLoadFragment(21);
						break;
					case 1:
						onLoadFragment.onLoadFragment(16);
						break;
				}
			}
		});
		return view;
	}

	private void initialise(View view) {
		context = getActivity();
		navigationBar = new NavigationBarFragment(behavior);
		navigationBar.onCreateView(getActivity(), view, R.id.howtouseHeader);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException when the activity lacks that interface, so attaching
		// to any other kind of host fails here.
		onLoadFragment = (OnLoadFragment) activity;

		historyListener = (OnSaveHistoryListener) activity;
		resourceExceptionListener = (ResourceNotFoundOrCorruptListener) activity;
	}


	@Override
	public void saveInHistory() {
		// 129 identifies this screen in the history entry handed to the host.
		InfoviewHistoryPiece data = new InfoviewHistoryPiece<>(129);
		historyListener.onSaveHistory(data);
	}


	/**
	 * Returns true only when something exists at fPath, whether a file or a directory.
	 */
	public boolean doVideoExist(String fPath) {

		File file = new File(fPath);
		if (file.exists())
			return true;
		else
			return false;

	}
}
