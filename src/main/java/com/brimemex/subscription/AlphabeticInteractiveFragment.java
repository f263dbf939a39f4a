/*
 * Shows the shared tools list as one alphabetic list, applies a search term handed over in the
 * arguments, sends row taps to the host activity and restores a scroll position. onCreateView runs
 * init, setInitConfig and setEvents in that order, so the adapter exists before the posted search
 * runs. onAttach stores the click listener before any row can be tapped.
 */
package com.brimemex.subscription;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.appbehavior.ToolsHandler;
import com.brimemex.user_account.InitMathodsInterface;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class AlphabeticInteractiveFragment extends Fragment implements InitMathodsInterface {
	private InteractiveToolsFragment.InteractiveToolClickInterface itemClickListener;
	private ListView listAlphabetic;
	private String searchTerm;
	private AlphabeticInteractiveAdapter adapter;
	private ArrayList<ToolInfo> toolsList;
	private int topItemPosition;

	public static final String ARGUMENT_TOP_ITEM = "topItem";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewRoot = inflater.inflate(R.layout.layout_alphabetic_interactive, container, false);
		init(viewRoot);
		setDrawConfig();
		setInitConfig();
		setEvents();
		return viewRoot;
	}

	@Override
	public void init(View view) {
		listAlphabetic = (ListView) view.findViewById(R.id.list_alphabetic_interactive_list);
		// A missing topItem argument reads as 0; getArguments must not be null here.
		topItemPosition = getArguments().getInt(ARGUMENT_TOP_ITEM);
		searchTerm = getArguments().getString(InteractiveToolsFragment.ARGUMENT_SEARCH_TERM);
	}

	private void initToolsList() {
		toolsList = ToolsHandler.getInstance().getList();
	}

	@Override
	public void setDrawConfig() {
	}

	@Override
	public void setInitConfig() {
		initToolsList();
		// getView inflates its own row layout, so the resource id given here does not shape the
		// rows.
		adapter = new AlphabeticInteractiveAdapter(getActivity(), R.id.txtMainlabel, toolsList);
		listAlphabetic.setAdapter(adapter);
	}

	@Override
	public void setEvents() {
		// The search is posted so that it runs once the list is attached, and only for a non-empty
		// term.
		listAlphabetic.post(new Runnable() {
			@Override
			public void run() {
				if (searchTerm != null && searchTerm.length() > 0) {
					search(searchTerm);
				}
			}
		});
		listAlphabetic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position refers to the filtered list, because getItem reads the adapter's
				// current result.
				itemClickListener.onClickTool(adapter.getItem(position).getHtmlPage());
			}
		});
		// The saved top position is selected 500 ms later, after the list has been shown.
		listAlphabetic.postDelayed(new Runnable() {

			@Override
			public void run() {
				listAlphabetic.setSelection(topItemPosition);
			}
		}, 500);
	}

	/**
	 * Passes the term, empty terms included, to the adapter's filter.
	 */
	public void search(String searchTerm) {
		if (adapter != null) {
			adapter.getFilter().filter(searchTerm);
		}
	}

	/**
	 * The parent saves this first visible row in history for the alphabetic view.
	 */
	public int getClickedPositon() {
		return listAlphabetic.getFirstVisiblePosition();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		itemClickListener = (InteractiveToolsFragment.InteractiveToolClickInterface) activity;
	}

}
