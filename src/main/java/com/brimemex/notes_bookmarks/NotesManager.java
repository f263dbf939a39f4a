/*
 * Builds the notes list adapter on a background thread and hands it to the list view. The
 * constructor stores the lookup tables and both database handlers and casts the list view to
 * SetListAdapter. LoadNotes reads list mode, table choice and filter text from its parameters,
 * queries the home screen database, and wraps the result in ExpandNotes. The fields
 * bookmarkDataNodes and nlistAdapter are written in the background and read in onPostExecute, so
 * each run overwrites them.
 */
package com.brimemex.notes_bookmarks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.toc_module.TocItem;

import java.util.ArrayList;
import java.util.Hashtable;

public class NotesManager {

    Activity activity;
    Context context;
    public ArrayList<ColorConfiguration> colorslist;

    SetListAdapter setListAdapter;

    private Hashtable<String, TocItem> indexTocHash;
    NewsTocBehaviour newsBeh;
    private HomeScreenDatabaseHandler homeScreenDBHandler;
    private DataBaseHandlerDeprecated dbnbHandler;
    private ArrayList<BookmarkDataNode> bookmarkDataNodes;

    private Hashtable<String, TocItem> indexToolHash;
    private int nblistMode, whichtoc;

    public ExpandNotes nlistAdapter;
    NotesBookmarksExpandListView notesBookmarksExpandListView;

    public NotesManager(Activity activity, NotesBookmarksExpandListView notesBookmarksExpandListView, Hashtable indexTocHash, Hashtable indexToolHash, ArrayList<ColorConfiguration> colorslist) {
        this.activity = activity;
        this.context = activity;
        this.dbnbHandler = new DataBaseHandlerDeprecated(activity);
        this.homeScreenDBHandler = HomeScreenDatabaseHandler.getInstance(activity);
        this.notesBookmarksExpandListView = notesBookmarksExpandListView;
        this.indexTocHash = indexTocHash;
        this.indexToolHash = indexToolHash;
        this.colorslist = colorslist;


        // If the list view does not implement SetListAdapter, the exception is swallowed and
        // setListAdapter stays null, so onPostExecute would then throw NullPointerException.
        try {
            setListAdapter = (SetListAdapter) notesBookmarksExpandListView;
        } catch (ClassCastException ex) {

        }
    }

    public interface SetListAdapter {
        public void setnlistAdapter(ExpandNotes nlistAdapter, ArrayList<BookmarkDataNode> bookmarkDataNodes, boolean notesAvailable);
    }

    public class LoadNotes extends AsyncTask<String, Void, ExpandNotes> {
        private String filterText;
        private boolean notesAvailable;

        @Override
        protected ExpandNotes doInBackground(String... params) {
            // The task needs three parameters, and the first two must parse as integers, or this
            // throws: for example "0", "1", "" means mode 0, table 1 and no filter.
            nblistMode = Integer.valueOf(params[0]);
            whichtoc = Integer.valueOf(params[1]);
            filterText = params[2];
            bookmarkDataNodes = new ArrayList<BookmarkDataNode>();
            // Case 1 queries with indexTocHash and colorslist, and case 2 with indexToolHash. Any
            // other value leaves the list empty and notesAvailable false.
            switch (whichtoc) {
                case 1:
                    if (homeScreenDBHandler.isNotesAvailable(Constants.LANGUAGE_NAME)) {
                        // The filter applies unless it is null, empty or exactly one space; "  "
                        // with two spaces still filters.
                        if (filterText != null && !filterText.equals("") && !filterText.equals(" ")) bookmarkDataNodes = homeScreenDBHandler.giveAllFilteredNotes(bookmarkDataNodes,indexTocHash,colorslist, String.valueOf(1), Constants.LANGUAGE_NAME,filterText);
                        else bookmarkDataNodes = homeScreenDBHandler.giveAllNotes(bookmarkDataNodes,indexTocHash,colorslist, String.valueOf(1), Constants.LANGUAGE_NAME);

                        // For case 1, availability comes from the database check before querying,
                        // not from how many rows were returned.
                        notesAvailable = true;
                    } else {
                        notesAvailable = false;
                    }
                    break;
                case 2:

                    if (filterText != null && !filterText.equals("") && !filterText.equals(" "))
                        bookmarkDataNodes = homeScreenDBHandler.giveAllFilteredToolNotes(bookmarkDataNodes,indexToolHash,String.valueOf(2), Constants.LANGUAGE_NAME,filterText);
                    else bookmarkDataNodes = homeScreenDBHandler.giveAllToolNotes(bookmarkDataNodes,indexToolHash,String.valueOf(2), Constants.LANGUAGE_NAME);

                    notesAvailable = true;
                    // For case 2, availability is simply whether the query returned any rows.
                    if (bookmarkDataNodes.size() == 0) {
                        notesAvailable = false;
                    }
                    break;

            }
            // Repeats the filter test from the switch, so the adapter receives the filter text
            // exactly when the query was filtered.
            if(filterText != null && !filterText.equals("") && !filterText.equals(" "))
                nlistAdapter = new ExpandNotes(context, notesBookmarksExpandListView, nblistMode, bookmarkDataNodes, dbnbHandler,filterText);
            else
            nlistAdapter = new ExpandNotes(context, notesBookmarksExpandListView, nblistMode, bookmarkDataNodes, dbnbHandler);
            return nlistAdapter;
        }

        @Override
        protected void onPostExecute(ExpandNotes expandNotes) {
            super.onPostExecute(expandNotes);
            // Runs on the UI thread and passes the node list along with the adapter.
            setListAdapter.setnlistAdapter(expandNotes, bookmarkDataNodes, notesAvailable);
        }
    }
}
