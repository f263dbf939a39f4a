/*
 * Hosts the interactive tools screen, made of a search box, a systematic tab and an alphabetic
 * tab, with one child list fragment loaded into a shared container. viewType records which child
 * is shown, and searchTools, the tab clicks and the history save all branch on it. Each switch of
 * view builds a new child, which gets the current search term and the saved position through its
 * arguments rather than through a direct call. saveInHistory packs the view type, the search text
 * and a position into a history entry for the activity.
 */
package com.brimemex.subscription;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class InteractiveToolsFragment extends BaseFragment implements InitMathodsInterface, View.OnClickListener {
	public static final String ARGUMENT_VIEW_TYPE = "toolsViewType";

	public static final String ARGUMENT_SEARCH_TERM = "searchTerm";

	/**
	 * Any viewType other than VIEW_TYPE_SYSTEMATIC, including 0 when the argument is missing,
	 * loads the alphabetic view.
	 */
	public static final int VIEW_TYPE_ALPHABETIC = 1;

	public static final int VIEW_TYPE_SYSTEMATIC = 2;

	private LinearLayout tabContainer;
	private Button tabSystematic;
	private Button tabAlphabetic;
	private TabBehavior tabsHandler;
	private int viewType;
	private EditText editSearch;
	private InteractiveToolsFragmentBehavior behavior;

	private AlphabeticInteractiveFragment alphabetFragment;
	SystematicInteractiveFragment systematicFragment;
	private BitmapsHolder bitmapsHolder;
	/**
	 * True while the systematic groups are collapsed, so the next expand/collapse tap expands
	 * them.
	 */
	private boolean collapse = true;

	private String searchTerm;
	private ImageView imgClearText;
	private View searchBackView;
	private NavigationBarFragment navBarManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewRoot = inflater.inflate(R.layout.layout_interactive_tools, container, false);
		init(viewRoot);
		setDrawConfig();
		setInitConfig();
		setEvents();
		return viewRoot;
	}

	@Override
	public void init(View view) {
		tabContainer = (LinearLayout) view.findViewById(R.id.layout_tab_container);
		tabSystematic = (Button) view.findViewById(R.id.btn_systematic);
		tabAlphabetic = (Button) view.findViewById(R.id.btn_alphabetic);
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		behavior = InteractiveToolsFragmentBehavior.getInstance();
		editSearch = (EditText) view.findViewById(R.id.edittextSearch);
		searchBackView = view.findViewById(R.id.rlGlBar);
		imgClearText = (ImageView) view.findViewById(R.id.img_clear_text);

		navBarManager = new NavigationBarFragment(behavior);

		final AppCommonUI commonUI = AppCommonUI.getInstance();

		// Toggles between expanding and collapsing all systematic groups and swaps the button
		// image to show the opposite action. It does nothing until a systematic child exists.
		navBarManager.setExpandCollaseClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (systematicFragment != null) {
					if (collapse) {
						collapse = false;
						bitmapsHolder.setBitmap(v, Constants.getCommonImagesPath() + "/"
								+ commonUI.getCollapseButtonImage());
						systematicFragment.expandAll();
					} else {
						collapse = true;
						bitmapsHolder.setBitmap(v, Constants.getCommonImagesPath() + "/"
								+ commonUI.getExpandButtonImage());
						systematicFragment.collapseAll();
					}
				}
			}
		});

		navBarManager.onCreateView(getActivity(), view, R.id.interactive_tool_navigation_bar);

		Bundle arguments = getArguments();
		viewType = arguments.getInt(ARGUMENT_VIEW_TYPE);
		searchTerm = arguments.getString(ARGUMENT_SEARCH_TERM);
		// The "expandedGroup" key is shared with loadSystematicTools, and missing ints read as 0.
		expanedItem = arguments.getInt("expandedGroup");
		topItemPosition = arguments.getInt(AlphabeticInteractiveFragment.ARGUMENT_TOP_ITEM);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setDrawConfig() {
		ArrayList<String> tabsList = new ArrayList<String>();
		tabsList.add(behavior.getSystematicToolTabTitle());
		tabsList.add(behavior.getAlphabeticToolTabTitle());
		tabsHandler = behavior.getTabBehavior();
		tabsHandler.setTabContainer(tabContainer, tabsList);
		// Tab 0 is systematic and tab 1 is alphabetic; the load methods select the matching tab
		// again.
		tabsHandler.setSelection(0);
	}

	@Override
	public void setInitConfig() {
		// The text watcher is added only later in setEvents, so setting the text here runs no
		// search. The child gets the term from its arguments instead.
		if (searchTerm != null) {
			editSearch.setText(searchTerm);
		}
		if (behavior.isSearchEnable()) {
			behavior.getSearchBackBar().apply(searchBackView);
			behavior.getSearchEditTextBehavior().apply(editSearch);
		} else {
			searchBackView.setVisibility(View.GONE);
		}

		if (searchTerm != null) {
			editSearch.setText(searchTerm);
		}
		if (viewType == VIEW_TYPE_SYSTEMATIC) {
			loadSystematicTools();
		} else {
			loadAlphabeticTools();
		}
	}

	@Override
	public void setEvents() {
		tabAlphabetic.setOnClickListener(this);
		tabSystematic.setOnClickListener(this);
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				searchTools(editSearch.getText().toString());

				return false;
			}
		});
		imgClearText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editSearch.setText("");
			}
		});
		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box resets whichever view is shown. Typed text filters as you type
				// only in the alphabetic view; the systematic view searches on the editor action
				// or a tab tap.
				if (s.length() == 0) {
					searchTools(s.toString());
				} else {
					if (viewType == VIEW_TYPE_ALPHABETIC) {
						searchTools(s.toString().trim());
					}
				}

			}
		});
		// Runs the search, hides the keyboard and keeps the focus on the box. Returning false
		// leaves the event to the default handling as well.
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				searchTools(editSearch.getText().toString());
				Constants.hideKeyboard();
				editSearch.requestFocus();
				return false;
			}
		});
	}

	/**
	 * Delegates to the child that is shown. setInitConfig has loaded one child before any listener
	 * can call this.
	 */
	private void searchTools(String filterText) {
		if (viewType == VIEW_TYPE_ALPHABETIC) {
			alphabetFragment.search(filterText);
		} else {
			systematicFragment.search(filterText);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_alphabetic:
			// The current text is kept so that a newly loaded child receives it, while tapping the
			// tab already shown just searches again.
			searchTerm = editSearch.getText().toString();

			if (viewType != VIEW_TYPE_ALPHABETIC) {
				loadAlphabeticTools();
				// The expand/collapse button only acts on the systematic view, so it is hidden
				// here and shown when the systematic tab loads.
				navBarManager.getRightButtonsFragment().getExpandCollapseButton().setVisibility(View.INVISIBLE);
			} else {
				searchTools(searchTerm);
			}
			break;

		case R.id.btn_systematic:
			searchTerm = editSearch.getText().toString();
			if (viewType != VIEW_TYPE_SYSTEMATIC) {
				loadSystematicTools();
				navBarManager.getRightButtonsFragment().getExpandCollapseButton().setVisibility(View.VISIBLE);
			} else {
				searchTools(searchTerm);
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Constants.hideKeyboard();
	}

	/**
	 * Builds a new child each time and passes the term and the top position as arguments. viewType
	 * is set last, so searchTools is routed to this child from then on.
	 */
	private void loadAlphabeticTools() {
		alphabetFragment = new AlphabeticInteractiveFragment();
		Bundle arguments = new Bundle();
		arguments.putString(ARGUMENT_SEARCH_TERM, searchTerm);
		arguments.putInt(AlphabeticInteractiveFragment.ARGUMENT_TOP_ITEM, topItemPosition);
		alphabetFragment.setArguments(arguments);
		Constants.loadFragment(getActivity(), R.id.container_fragment_tools_list, alphabetFragment);
		tabsHandler.setSelection(1);
		viewType = VIEW_TYPE_ALPHABETIC;
	}

	/**
	 * Works like loadAlphabeticTools, but passes the stored expanded group instead of a top
	 * position.
	 */
	private void loadSystematicTools() {
		systematicFragment = new SystematicInteractiveFragment();
		Bundle arguments = new Bundle();
		arguments.putString(ARGUMENT_SEARCH_TERM, searchTerm);
		arguments.putInt("expandedGroup", expanedItem);
		systematicFragment.setArguments(arguments);
		Constants.loadFragment(getActivity(), R.id.container_fragment_tools_list, systematicFragment);
		tabsHandler.setSelection(0);
		viewType = VIEW_TYPE_SYSTEMATIC;
	}

	private OnSaveHistoryListener historyListener;
	private int expanedItem;
	private int topItemPosition;

	/**
	 * The host activity implements this; the alphabetic child casts its activity to it to report
	 * the HTML page of the tapped tool.
	 */
	public static interface InteractiveToolClickInterface {
		public void onClickTool(String htmlName);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement OnSaveHistoryListener, or this cast throws
		// ClassCastException.
		historyListener = (OnSaveHistoryListener) activity;
	}

	@Override
	public void saveInHistory() {
		// The search box is looked up again through the activity, and an empty term is saved if it
		// is not found.
		editSearch = (EditText) getActivity().findViewById(R.id.edittextSearch);

		if (editSearch == null) {
			searchTerm = "";
		} else {
			searchTerm = editSearch.getText().toString();
		}

		// 148 is the history type of the interactive tools screen
		HistoryBase<String> toolsHistory = new HistoryBase<String>(148);
		InteractiveToolHistoryPiece historyPiece = new InteractiveToolHistoryPiece(viewType, searchTerm);
		// The position field holds the expanded group when the systematic child is added, and
		// otherwise the first visible row of the alphabetic child.
		if (systematicFragment != null && systematicFragment.isAdded()) {
			historyPiece.setExpandedGroup(systematicFragment.getExpandedItem());
		} else {
			historyPiece.setExpandedGroup(alphabetFragment.getClickedPositon());
		}
		toolsHistory.setDataNode(historyPiece);
		historyListener.onSaveHistory(toolsHistory);
	}

}
