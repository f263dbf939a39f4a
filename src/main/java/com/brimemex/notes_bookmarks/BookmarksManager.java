/*
 * Loads bookmark entries from the home-screen database on a background thread, wraps them in an
 * ExpandBookmarks adapter and gives that adapter, with its entries, to the list view passed to the
 * constructor. The constructor stores the lookup tables, colour list and handlers that
 * LoadBookMarks reads later.
 */
package com.brimemex.notes_bookmarks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.toc_module.TocItem;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class BookmarksManager 
{
	private ArrayList<BookmarkDataNode> bookmarkDataNodes;
	private NewsTocBehaviour newsBeh;
	private ExpandBookmarks blistAdapter;
	/**
	 * Callback that receives the finished adapter and its entries on the UI thread.
	 */
	public static interface SetbListAdapter {public void setblistAdapter(ExpandBookmarks expandablelistAdapter,ArrayList<BookmarkDataNode> bookmarkDataNodes);}
	SetbListAdapter setbListAdapter;
	NotesBookmarksExpandListView notesBookmarksExpandListView;
	HomeScreenDatabaseHandler homeScreenDBHandler;
	private DataBaseHandlerDeprecated dbnbHandler;
	private Hashtable<String, TocItem> indexTocHash;
	private Hashtable<String, TocItem> indexToolHash;
	private ArrayList<ColorConfiguration> colorslist;
	/**
	 * Set from the task's arguments on each run and kept afterwards.
	 */
	private int nblistMode,whichtoc;
	Activity activity;
	Context context;
	public BookmarksManager(Activity activity, NotesBookmarksExpandListView notesBookmarksExpandListView,DataBaseHandlerDeprecated dbnbHandler,Hashtable indexTocHash,Hashtable indexToolHash,ArrayList<ColorConfiguration> colorslist)
	{
		this.activity=activity;
		this.context=activity;
		this.dbnbHandler=dbnbHandler;
		this.notesBookmarksExpandListView=notesBookmarksExpandListView;
		homeScreenDBHandler=HomeScreenDatabaseHandler.getInstance(activity);
		this.indexTocHash=indexTocHash;
		this.indexToolHash=indexToolHash;
		this.colorslist=colorslist;
		try
		{
			setbListAdapter= notesBookmarksExpandListView;
		}
		catch(ClassCastException e)
		{
			LogCatManager.printLog(e);
		}
	}


	public class LoadBookMarks extends AsyncTask<Integer, Void, ExpandBookmarks>
	{
		@Override
		protected ExpandBookmarks doInBackground(Integer... bookMarkdata) 
		{
			// The task must be executed with two integers, the list mode and the TOC kind, or
			// indexing the second throws ArrayIndexOutOfBoundsException.
			nblistMode=bookMarkdata[0];
			whichtoc=bookMarkdata[1];
			
			bookmarkDataNodes=new ArrayList<BookmarkDataNode>();
    	    bookmarkDataNodes=null;
    	  
    	    // 1 loads content bookmarks with colours and 2 loads tool bookmarks, each with the
    	    // kind passed as text, for example "1". 3 only fetches the news behaviour, so for 3 or
    	    // any other value the entries stay null.
    	    switch (whichtoc) 
    		{
			case 1:

    	    	bookmarkDataNodes = homeScreenDBHandler.giveAllBookmarks(bookmarkDataNodes,indexTocHash,colorslist, String.valueOf(1), Constants.LANGUAGE_NAME);
				break;
			case 2:
				bookmarkDataNodes = homeScreenDBHandler.giveAllToolBookmarks(bookmarkDataNodes,indexToolHash, String.valueOf(2), Constants.LANGUAGE_NAME);
				break;
			case 3:
				newsBeh = NewsTocBehaviour.getInstance();
			}
			try
			{
				// The adapter is built whatever the kind, including when the entries are null.
				blistAdapter = new ExpandBookmarks(context, notesBookmarksExpandListView, nblistMode, bookmarkDataNodes, dbnbHandler);
			} catch (ResourceNotFoundOrCorruptException e)
			{
				// If construction fails, blistAdapter keeps its earlier value, which is null on a
				// first run, and that value is returned.
				LogCatManager.printLog(e);
			}
			return blistAdapter;
		}

		@Override
		protected void onPostExecute(ExpandBookmarks expandableListMainAdapter)
		{
			super.onPostExecute(expandableListMainAdapter);
			// Runs on the UI thread, so the receiver can touch views directly.
			setbListAdapter.setblistAdapter(expandableListMainAdapter, bookmarkDataNodes);
		}
	}
	
}
