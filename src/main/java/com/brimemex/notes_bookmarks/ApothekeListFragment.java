/*
 * Loads the pharmacy bookmarks in the background, groups them by guideline ID and shows them in an
 * expandable list, or shows an empty-state panel when none match. onCreateView looks up the views,
 * styles the empty panel, starts the fetch task and wires the child-click handler. The fetch task
 * fills the shared parent and childList fields and builds the adapter, and onPostExecute attaches
 * it on the UI thread. setDeleteMode reads those same fields, so it relies on a finished fetch.
 * Child taps go to the hosting activity, and empty-state changes go to the listener given through
 * setEmptyApothekeListener.
 */
package com.brimemex.notes_bookmarks;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.BookmarkBehavior;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.home_association.GuidelinesInfoBehaviour;
import com.brimemex.toc_module.TocItem;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Shows the pharmacy bookmarks grouped by guideline in an expandable list. The two-argument
 * constructor must be used, because the fetch task reads indexTocHash. The no-argument
 * constructor, with which the system recreates the fragment, leaves it null, and such an instance
 * loads no list.
 */
public class ApothekeListFragment extends Fragment implements InitMathodsInterface
{
	/**
	 * Maps a bookmark's HTML name to its table-of-contents entry; a bookmark whose name has no
	 * entry here is left out of the list.
	 */
	private  Hashtable<String, TocItem> indexTocHash;
	private  ArrayList<ColorConfiguration> colorList;

	public static final String TOC_INDEX_LIST = "tocIndexList";
	public static final String COLOR_CONFIGS = "colorConfigs";

	private ExpandableListView listApotheke;
	private ApothekeListAdapter adapter;
	/**
	 * One header profile per guideline, in the order the guidelines first appear among the
	 * bookmarks; both this list and childList stay null until the fetch task runs.
	 */
	private ArrayList<BookmarkProfile> parent;
	/**
	 * Children of each header, keyed by guideline ID, so each key matches the guideline ID of
	 * exactly one entry in parent.
	 */
	private HashMap<String,ArrayList<BookmarkProfile>> childList;

	private View layoutEmptyApothekeView,layoutInnerBlock;
	private TextView emptyApothekeFirstBlock,emptyApothekeSecondBlock ;
	private TextView txtENChapHeader;

	private NotesBookmarksExpandListView.NotesBookmarkClickInterface notesBookmarkClickListener;
	private ApothekeEmptyView emptyApothekeListener;
	private BookmarkBehavior behavior;

	/**
	 * While true, child taps are ignored so rows can be selected for deletion instead of opened.
	 */
	private boolean deleteMode = false;
	/**
	 * Switches between the empty panel and the list, then passes the same flag on, so
	 * emptyApothekeListener must be set before any list loads.
	 */
	ApothekeEmptyView apothekeEmptyView = new ApothekeEmptyView() {

		@Override
		public void showEmptyView(boolean show) {
			if (show) {
				layoutEmptyApothekeView.setVisibility(View.VISIBLE);
				listApotheke.setVisibility(View.GONE);
			} else {
				layoutEmptyApothekeView.setVisibility(View.GONE);
				listApotheke.setVisibility(View.VISIBLE);
			}
			emptyApothekeListener.showEmptyView(show);
		}
	};

	private RefreshApthekeList refreshApthekeListListener;

	public ApothekeListFragment()
	{

	}

    public ApothekeListFragment(Hashtable<String, TocItem> indexTocHash,ArrayList<ColorConfiguration> colorList)
    {
        this.indexTocHash = indexTocHash;
        this.colorList = colorList;

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.layout_apotheke_list, container, false);
		// init must run first, because setDrawConfig and setEvents use the views it looks up and
		// the fetch task later sets its adapter on listApotheke.
		init(rootView);
		setDrawConfig();
		setInitConfig();
		setEvents();
		return rootView;
	}

	// ======================================== Initialization ========================================

	@Override
	public void init(View rootView)
	{
		listApotheke  = (ExpandableListView) rootView.findViewById(R.id.list_apotheke_list);

		layoutEmptyApothekeView = (View) rootView.findViewById(R.id.llEmptyApotheke);
		emptyApothekeFirstBlock = (TextView) rootView.findViewById(R.id.emptyApothekeFirstBlock);
		emptyApothekeSecondBlock = (TextView) rootView.findViewById(R.id.emptyApothekeSecondBlock);
		txtENChapHeader =  (TextView) rootView.findViewById(R.id.txtENChapHeader);
		layoutInnerBlock = (View) rootView.findViewById(R.id.emptyBookmarksTextBG) ;
	}

	// ======================================== Load data ========================================
	@Override
	public void setInitConfig()
	{
		// Without a TOC map no task starts, so the list stays without an adapter.
		if (indexTocHash != null) new fetchApotheke().execute();
	}

    class fetchApotheke extends AsyncTask<Void,Void,ApothekeListAdapter>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected ApothekeListAdapter doInBackground(Void... voids)
        {
			// After the loop this holds the guideline ID of the last bookmark read, or null when
			// there are none, and that value is what goes to the adapter.
			String groupName = null;
			HomeScreenDatabaseHandler databaseHandler =HomeScreenDatabaseHandler.getInstance(getActivity()) ;
            ArrayList<BookmarkProfile> bookmarksList = databaseHandler.getApothekeBookmarksList();
			// Raw iterator, which is why each element is cast back to BookmarkProfile.
			Iterator bmarks=bookmarksList.iterator();
			parent =  new ArrayList<BookmarkProfile>();
			childList = new HashMap<>() ;
			// Check the glidlineid for this bookmarkHtmlname, if as is find the guidlinehtml in hashtable and add tocitem to grpitem else repeat the process.
			while(bmarks.hasNext()) {
                BookmarkProfile bookmarkProfile = (BookmarkProfile) bmarks.next();
                String description = bookmarkProfile.getHtmlName();
				groupName = bookmarkProfile.getGuidelineID();
				// Looked up before the TOC check, so a null result means no bookmark of this
				// guideline has been grouped yet.
				ArrayList<BookmarkProfile> bookmarkProfileArrayList = childList.get(groupName);
                TocItem item = indexTocHash.get(description);
				if(item != null){
					// Example: bookmarks A(g1), B(g2), C(g1) give parent [g1, g2] with children g1
					// → [A, C] and g2 → [B].
					if(bookmarkProfileArrayList!= null){
						// The child copy takes its chapter name from the TOC entry's last bar
						// header rather than from the stored bookmark.
						bookmarkProfileArrayList.add(new BookmarkProfile(bookmarkProfile.getHtmlName(),bookmarkProfile.getGuidelineID(),item.getLastbarHeader()));
					} else {
						LogCatManager.printLog("something wrong");
						// First bookmark of a new guideline: a header row is added with a null
						// HTML name and the guideline's product name as its chapter name.
						parent.add(new BookmarkProfile(null,bookmarkProfile.getGuidelineID(), GuidelinesInfoBehaviour.getInstance().getProductsItemName(bookmarkProfile.getGuidelineID())));
						ArrayList<BookmarkProfile> tempList = new ArrayList<>();
						tempList.add(new BookmarkProfile(bookmarkProfile.getHtmlName(),bookmarkProfile.getGuidelineID(),item.getLastbarHeader()));
						childList.put(bookmarkProfile.getGuidelineID(),tempList);
					}
				}

			}

            adapter = new ApothekeListAdapter(getActivity(),parent,childList,groupName);

            return adapter;
        }

        @Override
        protected void onPostExecute(ApothekeListAdapter data)
        {
            super.onPostExecute(data);
			adapter.setEmptyViewListener(apothekeEmptyView);
            listApotheke.setAdapter(adapter);
			// With exactly one group it is expanded and showEmptyView is not called, so the panels
			// keep whatever visibility they already had.
			if(parent.size() == 1) {
				listApotheke.expandGroup(0);
			} else if(parent.size() == 0){
				apothekeEmptyView.showEmptyView(true);
			} else {
				apothekeEmptyView.showEmptyView(false);
			}
        }
    }

	// ======================================== Draw configuration ========================================
	@Override
	public void setDrawConfig()
	{
		 behavior = BookmarkBehavior.getInstance();

		 //===============for empty Toc Apother ============================

		behavior.getApothekeEmptyFirstTextView().apply(emptyApothekeFirstBlock);
		behavior.getApothekeEmptySecondTextView().apply(emptyApothekeSecondBlock);

		txtENChapHeader.setTextColor(behavior.getEmptyBookmarkItemTitleColor());
		txtENChapHeader.setText(behavior.getEmptyBookmarkItemTitle());

        ResourceManager.setDrawable(layoutInnerBlock, behavior.getEmptyBookmarkBgColor());
	}

	// ======================================== Set events ========================================
	@Override
	public void setEvents() {
	listApotheke.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int mChildPosition, long l) {
			// The 5 and 111 passed on here are fixed values that the click interface receives
			// unchanged.
			if (!deleteMode) {
			BookmarkProfile bookmarkProfile = adapter.getChild(groupPosition, mChildPosition);
			notesBookmarkClickListener.onNotesBookmarkClick(bookmarkProfile.getGuidelineID(), bookmarkProfile.getHtmlName(), 5, 111);
			}
			// Returning false leaves the click unconsumed, so the list still runs its own
			// handling.
			return false;
		}
	});
	}

    @Override
    public void onAttach(Activity activity)
	{
		super.onAttach(activity);
        // The hosting activity must implement the click interface, or this cast throws
        // ClassCastException at attach time.
        notesBookmarkClickListener = (NotesBookmarksExpandListView.NotesBookmarkClickInterface) activity;
    }

	public void setEmptyApothekeListener(ApothekeEmptyView emptyApothekeListener) {
		this.emptyApothekeListener = emptyApothekeListener;
	}

	/**
	 * Needs the fetch to have finished, because it reads parent and adapter.
	 */
	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		int i;
		// If any group is expanded, delete mode is applied to child rows and the loop stops early.
		for (i = 0; i< parent.size(); i++) {
			if (listApotheke.isGroupExpanded(i)){
				adapter.setChildDeleteMode(deleteMode);
				break;
			}
		}
		// i reaches parent.size() only when no group was expanded, and then delete mode goes to
		// the group rows instead.
		if (i >= parent.size()) {
			adapter.setGroupDeleteMode(deleteMode);
		}
		adapter.notifyDataSetChanged();
	}

	public RefreshApthekeList getRefreshApthekeListListener() {
		return refreshApthekeListListener;
	}

	public void setRefreshApthekeListListener(RefreshApthekeList refreshApthekeListListener) {
		this.refreshApthekeListListener = refreshApthekeListListener;
	}

}
