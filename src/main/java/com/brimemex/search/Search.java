/*
 * Runs a search screen with two modes, an index search and a full-text search, both over a search
 * database that is looked up through SearchDBHandler. onCreateView reads the fragment arguments,
 * builds the views and picks the mode, and onViewCreated then runs a background thread that marks
 * unlocked entries in the search database. When the request code is 701, that thread goes on to
 * restore the saved term and rerun the search. Each search runs as an AsyncTask that queries the
 * database, keeps only results whose target address is a key of indexTocHash and wraps them in a
 * SearchDBList adapter, which onPostExecute puts into the list. The fields whichsearch,
 * searchedItems, searchDblistAdapter and lastSearchIndex are shared by the UI callbacks and the
 * tasks' doInBackground, and a tapped result is handed to the host activity through
 * OnSearchItemClick.
 */
package com.brimemex.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SearchBehavior;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.SearchHistoryPiece;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocItem;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;

import java.util.ArrayList;
import java.util.Hashtable;

public class Search extends BaseFragment implements OnClickListener,OnItemClickListener
{
	private EditText editTextSearch;
	ViewGroup tabsContainer;
	
	/**
	 * Argument keys read in onCreateView and onViewCreated; INDEX_SEARCH (0) and FULL_SEARCH (1)
	 * are the two values whichsearch takes after onCreateView has chosen the mode.
	 */
	public static final String REQUEST_FROM = "requestFrom";
	public static final String ITEM_POSITION = "itemPosition";
	public static final String SECOND_SEARCH = "secondSearch";
	public static final String WHICH_SEARCH = "whichSearch";
	public static final String SEARCH_TAG = "searchTag";
	public static final int INDEX_SEARCH = 0;
	public static final int FULL_SEARCH = 1;	
	
	/**
	 * Number of entries in searchedItems, set during the scan in giveDBSearchJumping.
	 */
	private int tocLen;
	private ListView listviewSearch;
	/**
	 * Current mode, 0 for index and 1 for full text; the search tasks also overwrite it in
	 * onPreExecute, so starting a task switches the mode.
	 */
	private int whichsearch;
	private SearchDBHandler searchDBHandler;
	private SearchDBList searchDblistAdapter;
	private TocItem tocitem;
	
	/**
	 * Stays null until the thread started in onViewCreated stores the query result; it is then
	 * passed as the first task parameter of every index search.
	 */
	String purchasedSubjectAreaIdSequences = null;
	public static final String SEARCH_DB_FILE_NAME = "arzneimittel_pocket_search_database";
	
	private Context mainCtx;
	private HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	ArrayList<TocDataNode> tocLoader;
	
	/**
	 * Maps a search entry's target address to its TocItem; results whose address is not a key are
	 * dropped from the list, and taps on such entries show a not-found message.
	 */
	public Hashtable<String, TocItem> indexTocHash;
	
	/**
	 * Filtered results of the latest search, replaced by each task and set to null when the term
	 * is cleared.
	 */
	ArrayList<SearchItem> searchedItems;
	ArrayList<SearchItem> lastSearchedItems;
	
	private OnSearchItemClick onSearchItemClick;
	private OnSaveHistoryListener historyListener;
	private ExceptionListener exceptionListener;
	private OnLoadFragment loadFragment;
	private InputMethodManager inputMethodManager;

	private Button imgAbbrechenSearch;
	private ImageView imgDelSearchterm;
	private AppCommonUI appCommonUI;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	private Context context;
	private TabBehavior tabBehavior;
	private int[] listColors, listTextColors, listDisableColors, listTextDisableColors;
	private String WordNotFoundText, OkButtonText;
	private BitmapsHolder bitmapHolder;
	private ProgressDialog progressDialog;
	private int requestFrom;
	private SearchBehavior searchBehavior;
	private GoogleAnalyticsTracker analytics;
	private Activity activity;

	/**
	 * Holds the raw text on every edit, as written by the TextWatcher; searchTag on the next line
	 * comes from the arguments instead.
	 */
	private String SearchTag;
	private String searchTag;

	/**
	 * Chooses between the one-code and the two-code SearchHistoryPiece in saveInHistory.
	 */
	private boolean secondSearch;

	private String alphabet;

	private final String[] alphabets = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

	/**
	 * Letter position (1 to 26, or -1) of the first character of the last index-search term, as
	 * computed by giveAlphabetPos; it is reset to -1 on a mode switch or when the term is cleared.
	 */
	int lastSearchIndex = 0;
	/**
	 * Stored as the scroll position of the history entry in saveInHistory.
	 */
	int position;
	int sdk;
	
	/**
	 * Android recreates fragments through this no-argument constructor, and in that case tocLoader
	 * and indexTocHash stay null.
	 */
	public Search()
	{
		
	}
	
	public Search(ArrayList<TocDataNode> tocLoader, Hashtable indexTocHash)
	{
		this.tocLoader = tocLoader;
		this.indexTocHash = indexTocHash;
	}

	/**
	 * The mode comes either from saved history codes or from the configured search type;
	 * getArguments() must be non-null, because every argument is read from it without a check.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.ll_search_view,container,false);
		try 
		{
			// activity must be set before init, because init reads its application context.
			activity = getActivity();
			progressDialog = new ProgressDialog(getActivity(), 0, null, Constants.getPleaseWaitMsg(getResources(), Constants.LANGUAGE_NAME));
			bitmapHolder = Constants.getBitmapsHolder();
			requestFrom = getArguments().getInt(REQUEST_FROM);
			whichsearch = getArguments().getInt(WHICH_SEARCH);
			searchTag = getArguments().getString(SEARCH_TAG);
			secondSearch = getArguments().getBoolean(SECOND_SEARCH);
			// init must run first, since inititalizeAll uses the searchBehavior and tabBehavior
			// that init sets.
			init(view);
			inititalizeAll(view);
			new NavigationBarFragment(searchBehavior, searchBehavior.getTitle()).onCreateView(getActivity(), view, R.id.search_navigation_bar);
			// Request code 701 takes its mode from a history code: 104 gives full text and any
			// other value gives index. Otherwise getType() 1 gives full text, while 2 or any other
			// value gives index; for example, type 2 with whichsearch 104 still ends up as
			// INDEX_SEARCH.
			if (requestFrom==701) 
			{
				if (whichsearch==104) 
				{
					whichsearch = FULL_SEARCH;	
				}
				else
				{
					whichsearch = INDEX_SEARCH;
				}
			}
			else
			{
				if (searchBehavior.getType()==2) {
					whichsearch = INDEX_SEARCH;
				}
				else if (searchBehavior.getType()==1) {
					whichsearch = FULL_SEARCH;
				}
				else
				{
					whichsearch = INDEX_SEARCH;
				}
			}
			setSearchView(whichsearch);
		} catch (ResourceNotFoundOrCorruptException exception) 
		{
			// onAttach has already set exceptionListener, because attach happens before
			// onCreateView.
			exceptionListener.onException(exception, 100);
		}
		return view;
	}

	
	/**
	 * Shows the progress dialog while the unlock status is refreshed on a plain thread, then
	 * finishes the work on the UI thread.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		progressDialog.show();
		new Thread()
		{
			@Override
			public void run() 
			{
				// This database work stays off the main thread, and the search entries are updated
				// only when unlocked products were found.
				purchasedSubjectAreaIdSequences = homeScreenDatabaseHandler.getAllUnlockedDownloadedProductsList(0, 0, 1, 1);
				if (purchasedSubjectAreaIdSequences!=null) {
					searchDBHandler.updateSearchEntriesUnlockedStatus(purchasedSubjectAreaIdSequences,SEARCH_DB_FILE_NAME);
				}
				// View changes must happen on the UI thread, so the rest of the work is posted
				// back through runOnUiThread.
				getActivity().runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						try {
							if (requestFrom==701)
							{
								editTextSearch.setText(searchTag.trim());
								editTextSearch.setSelection(searchTag.length());
								
								if (editTextSearch.getText().toString().length() == 0) {
									imgDelSearchterm.setVisibility(View.GONE);
								} else {
									imgDelSearchterm.setVisibility(View.VISIBLE);
								}
								// Accepts both the mode constants and the history codes 103 and
								// 104.
								if (whichsearch==FULL_SEARCH || whichsearch == 104) {
									String term = editTextSearch.getText().toString().trim();
									fireFullTextSearch(term);
								}
								else if (whichsearch==INDEX_SEARCH || whichsearch == 103) {
									String term = editTextSearch.getText().toString().trim();
									fireIndexSearch(term);
								}
							}
						} catch (Exception exception) {
							exceptionListener.onException(exception, 100);
						}
					}
				});
			}	
		}.start();

		// The keyboard opens only when ITEM_POSITION is 0, which is also what getInt returns when
		// the key is missing.
		if (getArguments().getInt(ITEM_POSITION)==0) {
			showKeyboard(editTextSearch);
		}
		super.onViewCreated(view, savedInstanceState);
	}



	/**
	 * The host activity must implement all five listener interfaces, otherwise these casts throw
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		onSearchItemClick = (OnSearchItemClick) activity;
		historyListener = (OnSaveHistoryListener) activity;
		this.resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
		exceptionListener = (ExceptionListener) activity;
		loadFragment = (OnLoadFragment) activity;
	}
	
	/**
	 * Caches colours and texts from the SearchBehavior singleton. The search handler receives the
	 * application context, and the home-screen handler receives the activity.
	 */
	private void init(View view) throws ResourceNotFoundOrCorruptException 
	{
		this.mainCtx = activity.getApplicationContext();
		this.context = getActivity();
		CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
		searchBehavior = SearchBehavior.getInstance();
		tabBehavior = searchBehavior.getTabBehavior();
		this.listColors = searchBehavior.getSearchListBgColors();
		this.listDisableColors = searchBehavior.getSearchListDisabledBgColor();
		this.listTextColors = searchBehavior.getSearchListTextColor();
		this.listTextDisableColors = searchBehavior.getSearchListDisabledTextColor();
		this.WordNotFoundText = searchBehavior.getWordNotFoundMsg();
		this.OkButtonText = commonStringBehavior.getOkButtonTitle();
		homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(context);
		searchDBHandler = SearchDBHandler.getInstance(mainCtx);
	}


	/**
	 * Syncs the tab highlight (only for type 2) and shows the search button when there is a term,
	 * or hides the list when the term is empty, then records the mode. analytics is created in
	 * inititalizeAll, so that method must have run before this one.
	 */
	public void setSearchView(int whichsearch)
	{
		imgAbbrechenSearch.setText(activity.getResources().getString(R.string.abbrechen));
		appCommonUI = AppCommonUI.getInstance();
		if (searchBehavior.getType()==2) 
		{
			tabBehavior.setSelection(whichsearch);
		}

		switch (whichsearch) 
		{
		case 0:
			if (!editTextSearch.getText().toString().trim().equals("")) {
				imgAbbrechenSearch.setVisibility(View.VISIBLE);
			} else {
				listviewSearch.setVisibility(View.GONE);
			}
			this.whichsearch = 0;
			// Only index mode logs the screen view.
			analytics.catchOnLoadedViewScreen(Constants.SEARCH_SCREEN);
			break;
		case 1:
			if (!editTextSearch.getText().toString().trim().equals("")) {
				imgAbbrechenSearch.setVisibility(View.VISIBLE);
			} else {
				listviewSearch.setVisibility(View.GONE);
			}
			this.whichsearch = 1;
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) 
	{
		try {
			switch (v.getId()) 
			{
			case R.id.btnFTSearch:	
				// lastSearchIndex is set to -1 so the next index search counts as a new letter
				// position.
				whichsearch = 1;
				lastSearchIndex = -1;
				setSearchView(1);
				fireFullTextSearch(editTextSearch.getText().toString().trim());

				if(analytics!=null && analytics.isOn() && searchBehavior.isEnableSearchEventTracking())
				{
					analytics.catchOnClickEvent(searchBehavior.getSearchEventName(), searchBehavior.getFullTextchSearButtonAnalyticsLog()+" clicked",searchBehavior.getFullTextchSearButtonAnalyticsLog(), null);
				}
				break;
			case R.id.btnIndexedSearch:
				whichsearch = 0;
				lastSearchIndex = -1;
				setSearchView(0);
				fireIndexSearch(editTextSearch.getText().toString().trim());
				if(analytics!=null && analytics.isOn() && searchBehavior.isEnableSearchEventTracking())
				{
					analytics.catchOnClickEvent(searchBehavior.getSearchEventName(), searchBehavior.getIndexSearchButtonAnalyticsLog()+" clicked",searchBehavior.getIndexSearchButtonAnalyticsLog(), null);
				}
				break;

			default:
				break;
			}
		} catch (Exception exception) {
			exceptionListener.onException(exception, 100);
		}
	}

	/* Item click listener for search result list
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Hides the keyboard before leaving the screen.
		hideKeyboard(editTextSearch);
		hideKeyboard(editTextSearch);
		
		switch (parent.getId()) {
		case R.id.listSearch:
			if (indexTocHash!=null) {
				if (indexTocHash.get(searchDblistAdapter.getItem(position).getSearch_entry_target_address()) != null) {
					homeScreenDatabaseHandler.getGuidelineName(searchDblistAdapter.getItem(position).getProduct_id());
					String address = searchDblistAdapter.getItem(position).getSearch_entry_target_address();
					String product_id2 = searchDblistAdapter.getItem(position).getProduct_id();
					String searchedTag = editTextSearch.getText().toString().trim();
					boolean isFullText = false;
					if (whichsearch==1) {
						isFullText = true;
					}
					// Passes the address, product id, trimmed term and full-text flag on to the
					// host, with an empty guide link and request code 2.
					onSearchItemClick.onSearchItemClick(address, product_id2, searchedTag, isFullText,"",2);
				} 
				else 
				{
					Constants.showOkButtonText(CommonStringBehavior.getInstance().getContentNotFoundMsg(), getActivity());
				}
			}
			break;
		default:
			break;
		}	
	}
	
	/**
	 * Returns the 1-based letter position of a one-character string, ignoring case, or -1 when it
	 * is not A to Z; for example "m" gives 13 and "1" gives -1. The alphabet field is left holding
	 * the last letter compared.
	 */
	private int giveAlphabetPos(String check)
	{
		int i=0;
		for (i = 0; i < alphabets.length; i++) 
		{
			alphabet = alphabets[i];
			if (check.equalsIgnoreCase(alphabet)) 
			{
				return i+1;
			}
		}
		return -1;
	}
	
	
	/**
	 * Uses the field's window token, so the field must be attached to a window.
	 */
	public void hideKeyboard(EditText editText) {
		inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Focuses the field, moves the caret to the end, asks for the soft keyboard and sets the
	 * window's soft input mode to visible.
	 */
	public void showKeyboard(EditText editText) {
		editText.requestFocus();
		editText.setSelection(editText.getText().length());
		inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	/**
	 * Scrolls the list to the first result whose name starts with text, ignoring case. For
	 * example, with "Aspirin" and "Ibuprofen" and text "ibu", row 1 is selected. If no result
	 * matches, or the list is empty, the list is hidden; if searchedItems is null, nothing
	 * changes.
	 */
	public void giveDBSearchJumping(String text) throws Exception
	{
		if (searchedItems != null) 
		{
			tocLen = searchedItems.size();
			boolean flag = false;
			for (int i = 0; i < tocLen; i++) {
				listviewSearch.setVisibility(View.VISIBLE);
				if (SearchRegExpression.startsWithIgnoreCase(searchedItems.get(i).getSearch_entry_name(), text)) {
					listviewSearch.setSelection(i);
					flag = true;
					break;
				}
			}
			if (!flag) {
				listviewSearch.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Removes every ".html" in the text, so "page.html" becomes "page".
	 */
	public String replaceHTML(String text) {
		text = text.replace(".html", "");
		return text;
	}

	/**
	 * Wires up the views, listeners, tabs and the optional background image; init must run before
	 * it.
	 */
	public void inititalizeAll(View view) throws ResourceNotFoundOrCorruptException
	{
		analytics = new GoogleAnalyticsTracker(getActivity());
		appCommonUI = AppCommonUI.getInstance();
		View topBar = view.findViewById(R.id.rlGlBar);
		searchBehavior.getMainNavBar().apply(topBar);
		ResourceManager.setDrawable(topBar, ResourceManager.createGradientDrawable(appCommonUI.getSubHeaderBarColor()));
		listviewSearch = (ListView) view.findViewById(R.id.listSearch);
		listviewSearch.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				hideKeyboard(editTextSearch);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {

			}
		});
		listviewSearch.setOnItemClickListener(this);
		imgDelSearchterm = (ImageView) view.findViewById(R.id.imgDelASterm);
		editTextSearch = (EditText) view.findViewById(R.id.edittextSearch);	
	
		// Posted so that it runs after layout. If the field already holds text, the search is
		// rerun: a click on the search button in full-text mode, or searchIndexSearch otherwise.
		// The button is found further down in this method, so it already exists when this runnable
		// runs.
		editTextSearch.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				editTextSearch.setSelection(editTextSearch.getText().length());
				if (editTextSearch.getText().length()>0) 
				{
					if (whichsearch == 1) 
					{
						imgAbbrechenSearch.performClick();
					} 
					else
					{
						searchIndexSearch(editTextSearch.getText().toString().trim());
					}
				}
			}
		});

		// The keyboard's search action does the same as pressing the search button.
		editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {        
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) 
				{
					imgAbbrechenSearch.performClick();
					handled = true;
				}
				return handled;        
			}
		});

		editTextSearch.setHint(searchBehavior.getSerchBarHintText());
		editTextSearch.setTextColor(searchBehavior.getSearchListTextColor()[0]);
		// Clearing the text also fires the TextWatcher, which in index mode calls
		// searchIndexSearch with an empty term and so resets lastSearchIndex.
		imgDelSearchterm.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				editTextSearch.setText("");
				searchedItems = null;
				try {
					searchDblistAdapter = new SearchDBList(mainCtx,R.layout.search_list_item, searchedItems,0,listColors, listDisableColors, listTextColors, listTextDisableColors);
					searchDblistAdapter.notifyDataSetChanged();
				} catch (Exception ignore) {
				}
			}
		});

		imgAbbrechenSearch = (Button) view.findViewById(R.id.btnCancelAS);
		imgAbbrechenSearch.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// A search-term analytics event is sent only for a non-empty trimmed term.
				if(!editTextSearch.getText().toString().trim().equals("") && !editTextSearch.getText().toString().trim().startsWith(" "))
				{
					analytics.catchOnClickEvent("search_term", editTextSearch.getText().toString(), "search");
				}
				
				// Full-text mode hides the list for an empty term, while index mode searches even
				// when the term is empty.
				if (whichsearch == 1) 
				{
					if (editTextSearch.getText().toString().trim().equals("") || editTextSearch.getText().toString().trim().startsWith(" ")) 
					{
						listviewSearch.setVisibility(View.GONE);
					} 
					else
					{
						fireFullTextSearch(editTextSearch.getText().toString().trim());
						hideKeyboard(editTextSearch);
					}
				}
				else 
				{
					fireIndexSearch(editTextSearch.getText().toString().trim());
					hideKeyboard(editTextSearch);
				}
				hideKeyboard(editTextSearch);
			}
		});

		// In index mode each edit starts a new search, so results follow the typing; full-text
		// mode waits for the button or the keyboard action.
		editTextSearch.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				SearchTag = s.toString();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				try 
				{
					if (whichsearch == INDEX_SEARCH) {
						searchIndexSearch(s.toString());
					}
				} 
				catch (Exception ignore) 
				{
				}
			}
		});

		// The labels are given in index, full-text order, so tab 0 and tab 1 match INDEX_SEARCH
		// and FULL_SEARCH, and both tab clicks go to onClick.
		final ArrayList<String> textList = new ArrayList<String>();
		textList.add(searchBehavior.getBtnIndexSearchBehaviour().getText());
		textList.add(searchBehavior.getBtnFullTextSearchBehaviour().getText());

		tabsContainer = (ViewGroup) view.findViewById(R.id.tableSearchButton);

		tabBehavior.setTabContainer((ViewGroup)tabsContainer.getChildAt(0), textList);
		tabBehavior.setClickListeners(0, this); //First Button
		tabBehavior.setClickListeners(1, this); // Second Button



		// The tab row is shown only for search type 2.
		if (searchBehavior.getType()!=2) {
			tabsContainer.setVisibility(View.GONE);
		}
		else
		{
			tabsContainer.setVisibility(View.VISIBLE);
		}


		// The image is looked for in the search images path first and then in the common path; a
		// click on the root view loads the configured target fragment.
		if (searchBehavior.getBackgroundImage() != null) 
		{
			final CustomViewBehavior background = searchBehavior.getBackgroundImage();
			if (background.isEnable()) {
				String path = Constants.getSearchImagesPath() + "/" + background.getImageName();
				if (!CustomViewBehavior.exists(path)) {
					path = Constants.getCommonImagesPath() + "/" + background.getImageName();
				}
				bitmapHolder.setBitmapWithoutBound(view, path);
				view.setTag("backgroundTag");
				view.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						loadFragment.onLoadFragment(background.getTarget(), background.getExtra());
					}
				});
			}
		}
	}

	/**
	 * Starts an index-search task with the purchased ids and the term; any exception goes to the
	 * host with code 100.
	 */
	public void fireIndexSearch(String term) 
	{
		try 
		{
			if (!term.equals("")) 
			{
				giveAlphabetPos(term.substring(0, 1));
			}
			if (term.equals("") || term.trim().startsWith(" ")) 
			{
				new GiveDatabaseSearchResults().execute(purchasedSubjectAreaIdSequences,term);
			}
			else 
			{
				new GiveDatabaseSearchResults().execute(purchasedSubjectAreaIdSequences,term);
			}
		} 
		catch (Exception exception) 
		{
			exceptionListener.onException(exception, 100);
		}
	}

	/**
	 * An empty term hides the clear icon, drops the results and resets lastSearchIndex. A
	 * non-empty term shows the icon and starts a search in the current mode.
	 */
	private void searchIndexSearch(String term)
	{
		
		if (term.toString().length() == 0) {
			imgDelSearchterm.setVisibility(View.GONE);
			searchedItems = null;
			try {
				searchDblistAdapter = new SearchDBList(mainCtx, R.layout.search_list_item, searchedItems, 0, listColors, listDisableColors, listTextColors, listTextDisableColors);
				searchDblistAdapter.notifyDataSetChanged();
			} catch (Exception ignore) {
			}
			lastSearchIndex = -1;
		} else {
			imgDelSearchterm.setVisibility(View.VISIBLE);
			switch (whichsearch) 
			{
			case 0:
				try {

					String trimmedTerm = term.toString().trim();
					if (searchedItems==null) 
					{
						fireIndexSearch(trimmedTerm);
					}
					else
					{
						fireIndexSearch(trimmedTerm);			
					}
				} 
				catch (Exception exception) 
				{
					exceptionListener.onException(exception, 100);
				}
				break;
			case 1:
				imgAbbrechenSearch.setVisibility(View.VISIBLE);
				try {
					fireFullTextSearch(term.toString().trim());
				} catch (Exception exception) {
					exceptionListener.onException(exception, 100);
				}
				break;
			default:
				break;
			}
		}
	
	}
	
	/**
	 * Below API level 16 the older setBackgroundDrawable call is used, and setBackground
	 * otherwise.
	 */
	public void setDrawable(View view, Drawable drawable, int width,int height)
	{
		if (this.sdk < 16) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}
	
	/**
	 * Dismisses the dialog and sets it to null; the later dialog calls in the tasks check for null
	 * first.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onStop() 
	{
		super.onStop();
		if (progressDialog!=null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Stores the mode as 104 (full text) or 103 (index), which are the same codes onCreateView and
	 * onViewCreated accept; a second search also carries 140. The untrimmed term is saved.
	 */
	@Override
	public void saveInHistory() {
		SearchHistoryPiece searchHistoryPiece;
		if (!secondSearch) {
			if (whichsearch==FULL_SEARCH) {
				searchHistoryPiece = new SearchHistoryPiece(104);
			}
			else
			{
				searchHistoryPiece = new SearchHistoryPiece(103);
			}
			searchHistoryPiece.setSearchTag(editTextSearch.getText().toString());
			searchHistoryPiece.setScrollY(position);
		}
		else
		{
			if (whichsearch==FULL_SEARCH) {
				searchHistoryPiece = new SearchHistoryPiece(140, 104);
			}
			else
			{
				searchHistoryPiece = new SearchHistoryPiece(140, 103);
			}
			searchHistoryPiece.setSearchTag(editTextSearch.getText().toString());
			searchHistoryPiece.setScrollY(position);
		}
		historyListener.onSaveHistory(searchHistoryPiece);		
	}
	
	/**
	 * An empty term starts nothing; the task gets null in place of the purchased ids.
	 */
	public void fireFullTextSearch(String term) 
	{
		if(!term.equals(""))
		{
			new GiveGlobalTextDatabaseSearchResults().execute(null,term);
		}
	}
	
	/**
	 * Full-text search task: onPreExecute runs on the UI thread and sets the mode and the dialog,
	 * doInBackground queries and filters, and onPostExecute attaches the adapter.
	 */
	private class GiveGlobalTextDatabaseSearchResults extends AsyncTask<String, Void, SearchDBList>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();			
			whichsearch=1;
			if (progressDialog!=null) {
				progressDialog.show();
			}
		}

		@Override
		protected SearchDBList doInBackground(String... object) 
		{
			// Copies the search database file into place on the first search, when it is missing.
			if (!searchDBHandler.isDbFileExists(activity, SEARCH_DB_FILE_NAME)) 
			{
				searchDBHandler.pushDBFile(activity, SEARCH_DB_FILE_NAME);	
			}
			String term = object[1];
			String purchasedSubjectAreaIdSequences = object[0];
			
			
			// The query result is written straight into the shared field, which is then replaced
			// by its filtered copy.
			searchedItems = searchDBHandler.globalTextSearchIndexEntries(mainCtx,term,SEARCH_DB_FILE_NAME,purchasedSubjectAreaIdSequences,"","",1);

			try 
			{
				ArrayList<SearchItem> searchedData = searchedItems;
				searchedItems = new ArrayList<SearchItem>();
				if (indexTocHash!=null) {
					for (SearchItem searchItem : searchedData) 
					{
						TocItem tocItem = indexTocHash.get(searchItem.getSearch_entry_target_address());
						if (tocItem != null) 
						{
							// Each kept result is renamed to its TOC header plus the subject
							// abbreviation, so header "Ibuprofen" with abbreviation "Ped" becomes
							// "Ibuprofen Ped".
							searchItem.setSearch_entry_name(tocItem.getLastbarHeader()+" "+searchItem.getSubject_area_name_abbreviation());
							searchedItems.add(searchItem);
						}
						else
						{
							searchItem.setSearch_entry_name("Crashing entry");
						}
	
					}
				}
				else {
					Constants.showOkButtonText("Toc database is not loaded", getActivity());
				}
				searchDblistAdapter = null;
				searchDblistAdapter = new SearchDBList(mainCtx, R.layout.search_list_item,searchedItems, 0, listColors, listDisableColors,listTextColors, listTextDisableColors);
				
			} 
			catch (ResourceNotFoundOrCorruptException e) 
			{
				e.printStackTrace();
			}
			return searchDblistAdapter;
		}

		@Override
		protected void onPostExecute(SearchDBList adapter) 
		{
			super.onPostExecute(adapter);
			if (progressDialog!=null) {
				progressDialog.dismiss();
			}
			listviewSearch.setVisibility(View.VISIBLE);
			listviewSearch.setAdapter(adapter);
			// Restores the list position given in the ITEM_POSITION argument.
			listviewSearch.setSelection(getArguments().getInt(ITEM_POSITION));
			if (progressDialog!=null) {
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Index search task: it queries by term, keeps only the results present in indexTocHash and
	 * then jumps to the first name that matches the term.
	 */
	private class GiveDatabaseSearchResults extends AsyncTask<String, Void, SearchDBList>{
	
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			whichsearch=0;
		}

		@Override
		protected SearchDBList doInBackground(String... object) 
		{
			if (!searchDBHandler.isDbFileExists(activity, SEARCH_DB_FILE_NAME)) 
			{
				searchDBHandler.pushDBFile(activity, SEARCH_DB_FILE_NAME);	
			}
			String term = object[1];			
			// -1 stays for an empty term, and otherwise this holds the first letter's position; it
			// is stored in lastSearchIndex after the query.
			int i = -1;
			if(!term.equals(""))
			{
				i = giveAlphabetPos(term.substring(0, 1));
			}
			String purchasedSubjectAreaIdSequences = object[0];
			if (i!=lastSearchIndex) 
			{
				searchedItems = searchDBHandler.searchIndexEntries(mainCtx,term,SEARCH_DB_FILE_NAME,purchasedSubjectAreaIdSequences,"","",0);
				lastSearchIndex = i;
			}
			else
			{
				searchedItems = searchDBHandler.searchIndexEntries(mainCtx,term,SEARCH_DB_FILE_NAME,purchasedSubjectAreaIdSequences,"","",0);
				lastSearchIndex = i;
			}
			
			try {
				 ArrayList<SearchItem> searchDbItems = new ArrayList<SearchItem>();
				 searchDbItems = searchedItems;
				 
				searchedItems = new ArrayList<SearchItem>();
				if(indexTocHash!=null)
				{
					for (SearchItem searchItem : searchDbItems) 
					{
						TocItem tocItem = indexTocHash.get(searchItem.getSearch_entry_target_address());
						if (tocItem != null) 
						{
							searchedItems.add(searchItem);
						}
						else
						{
							searchItem.setSearch_entry_name("Crashing entry");
						}
	
					}
				}
				else
				{
					Constants.showOkButtonText("Toc database is not loaded", getActivity());
				}

				
				searchDblistAdapter = new SearchDBList(mainCtx, R.layout.search_list_item,searchedItems, 0, listColors, listDisableColors,listTextColors, listTextDisableColors);
			} 
			catch (ResourceNotFoundOrCorruptException e) 
			{
				e.printStackTrace();
			}			
			return searchDblistAdapter;
		}

		@Override
		protected void onPostExecute(SearchDBList adapter) 
		{
			super.onPostExecute(adapter);
			listviewSearch.setVisibility(View.VISIBLE);
			listviewSearch.setAdapter(adapter);
			
			try 
			{
				// The jump compares names against the current field text, which may have changed
				// since the task started.
				giveDBSearchJumping(editTextSearch.getText().toString().trim());
			} catch (Exception exception) {
				exceptionListener.onException(exception, 100);
			}
		}
	}
	
	/**
	 * Implemented by the host activity and cast in onAttach; onSearchItemClick receives each
	 * tapped result.
	 */
	public interface OnSearchItemClick
	{
		public void onSearchItemClick(String link, String productId, String searchedStr,boolean isFullText,String guideLink,int requestFromCode);
		public void loadViews(int firstIndex, int secondIndex);
	}
}
