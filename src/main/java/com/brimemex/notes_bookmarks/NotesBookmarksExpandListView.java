/*
 * Shows the user's saved bookmarks or notes in one expandable list, with content and tool tabs and
 * a third tab that hosts a child apotheke list fragment in a separate container. onCreateView
 * reads the "requestView" and "type" arguments, builds the views in initialiseall, then opens the
 * bookmarks, notes or apotheke screen. NotesManager and BookmarksManager load the data and call
 * back into setnlistAdapter or setblistAdapter, which install the adapter, store the node list and
 * switch the empty-state views. The mode fields nORb, whichtoc and nblistMode are shared by every
 * handler and decide what each reload asks for. Group and child clicks are passed to a
 * NotesBookmarkClickInterface that the host must set first.
 */
package com.brimemex.notes_bookmarks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.BookmarkBehavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.appbehavior.NotesBehavior;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.appbehavior.ToolsHandler;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.NotesBookmarksHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.toc_module.TocItem;
import com.brimemex.toc_module.ToolInfoProfile;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Implements the callbacks of both managers, both adapters and the apotheke child fragment, so
 * this one instance receives loaded adapters, deletion events and empty-list reports for all three
 * screens.
 */
public class NotesBookmarksExpandListView extends BaseFragment implements View.OnClickListener, NotesManager.SetListAdapter, ExpandNotes.expandstate_notes, ExpandBookmarks.expandstate, BookmarksManager.SetbListAdapter, ExpandBookmarks.expandstate_bookmarks_delete, ExpandNotes.expandstate_notes_delete,ApothekeEmptyView,RefreshApthekeList {
    private ExpandableListView explistNB;
    private LinearLayout llEmptyNotes,llEmptyFavs;
    private ExpandBookmarks blistAdapter;
    private ExpandNotes nlistAdapter;
    /**
     * Expanded flag per group, captured when the edit button is pressed and replayed by the expand
     * methods after the reload; entries are removed when a group is deleted so the later indexes
     * keep matching list positions.
     */
    private ArrayList<Boolean> expstateNBList;
    private Button btnNBDelete;
    private GoogleAnalyticsTracker analytics;
    private Button imgCancelNS;
    private String nsitem;
    private TextView txtENChapHeader, txtEBChapHeader, emptyFavFirstBlock, emptyFavSecondBlock, emptyNotesFirstBlock, emptyNotesSecondBlock;
    /**
     * Passed to BookmarksManager only; the notes side gets no handle to it.
     */
    private DataBaseHandlerDeprecated dbnbHandler;
    /**
     * Node list from the most recent load of either kind; the click listeners index it by group
     * position, so it must match the adapter that is currently installed.
     */
    private ArrayList<BookmarkDataNode> bookmarkDataNodes;
    /**
     * 1 for the content tab, 2 for the tool tab and TAB_APOTHEKE (122) while the apotheke list
     * shows; it starts at 3 until a screen is opened, and the group click listener handles 3
     * separately.
     */
    public int whichtoc = 3;
    //database state for notes/bookmarks
    // 0 - default;1-active;2-editing
    public int nblistMode;
    //  1-bookmarks;2-notes;3-apotheke
    public int nORb;
    private RelativeLayout rlSearchNotes;
    /**
     * True while the notes search bar is open; setNotesSearchState flips it and setNotesSearchView
     * only reads it.
     */
    public boolean isnSearch = false;
    public ImageView imgDelNSterm;
    private NavigationBarFragment navigationBar;
    private OnSaveHistoryListener historyListener;
    /* Exception Listener interface */
    private ExceptionListener exceptionListener;
    // On load Other fragment interface instance
    private OnLoadFragment loadFragment;
    private ViewGroup glBar;
    NotesBookmarkClickInterface notesBookmarkClick;
    /* Display the highlight text colour */
    public static  int HIGHLIGHT_TEXT_COLOR = Color.WHITE;
    public Hashtable<String, TocItem> indexTocHash;
    public Hashtable indexToolHash;
    public ArrayList<ColorConfiguration> colorsList;
    private NotesBehavior noteBehavior;
    private EditText edittextSearchNotes;
    /**
     * TAB_BOOKMARK and TAB_NOTE serve both as "requestView" argument values in onCreateView and as
     * the whichTAB value passed to onNotesBookmarkClick.
     */
    public final static int TAB_BOOKMARK = 111;
    public final static int TAB_NOTE = 112;
    public final static int TAB_NEWS = 113;
    TabBehavior tabsHandler;
    private BitmapsHolder bitmapsHolder;
    private BookmarkBehavior bookmarkBehavior;
    private View fragmentContainer;
    private InputMethodManager inputMethodManager;
    /**
     * TAB_APOTHEKE is also reused as a whichtoc value and as a setBookMarksView argument, so it
     * must not collide with the tab numbers 1 and 2.
     */
    public  final static int TAB_TOOL = 121;
    public  final static int TAB_CONTENT = 120;
    public  final static int TAB_APOTHEKE = 122;
    private Button btnTabApotheke;
    NotesManager notesManager;
    BookmarksManager bookmarksManager;
    private AppCommonUI appCommonUI;
    /**
     * Scratch flag for the edit button on the content tab; it becomes true if any group that has
     * children is expanded.
     */
    boolean isgroupExpanded = true;
    private ToolInfoProfile toolInfoProfile;
    NewsTocBehaviour newsBeh;
    /**
     * Delete mode of the apotheke child list; setApothekeView resets it and the edit button
     * toggles it.
     */
    private boolean apothekeEditMode = false;
    public ImageView imgNotesSearch;
    Activity activity;
    /**
     * Set only by the constructor that takes the tables; with the no-arg constructor it stays
     * null, and the tool tabs of both screens then start no load.
     */
    public ArrayList<ToolInfo> toolsToc;
    View layoutNoteBookmark;
    RelativeLayout notesBookmarksHeader;
    RelativeLayout emptyBookmarksTextBG;
    RelativeLayout emptyNotesTextBG;
    HomeScreenDatabaseHandler homeScreenDBHandler;
    int imageName;
    int sdk;

    /**
     * Finds every view, creates the managers and the edit and search buttons, and wires the list,
     * search and tab listeners. onCreateView must first set activity, noteBehavior and
     * bookmarkBehavior, because the managers, the button texts and initialiseTabs read them here.
     */
    void initialiseall(View v1) {
        fragmentContainer = v1.findViewById(R.id.layout_fragment_container);
        dbnbHandler = new DataBaseHandlerDeprecated(getActivity());
        analytics = new GoogleAnalyticsTracker(getActivity());
        appCommonUI=AppCommonUI.getInstance();
        bitmapsHolder = Constants.getBitmapsHolder();
        glBar = (ViewGroup) v1.findViewById(R.id.rlGlBar);
        // glBar is the tab bar; it is coloured here and later hidden by commonInitialization,
        // setBookMarksView or setupTabs depending on the app type and the visible tabs.
        ResourceManager.setDrawable(glBar, ResourceManager.createGradientDrawable(appCommonUI.getSubHeaderBarColor()));
        // Both managers get this fragment as their callback target, so their loads end in
        // setnlistAdapter or setblistAdapter below.
        notesManager = new NotesManager(activity, this, indexTocHash, indexToolHash, colorsList);
        bookmarksManager = new BookmarksManager(activity, this, dbnbHandler, indexTocHash, indexToolHash, colorsList);
        /* ********** Notes and bookmarks view *************** */
        notesBookmarksHeader = (RelativeLayout) v1.findViewById(R.id.notesBookmarksHeader);
        llEmptyNotes = (LinearLayout) v1.findViewById(R.id.llEmptyNotes);
        llEmptyFavs = (LinearLayout) v1.findViewById(R.id.llEmptyFavs);
        emptyFavSecondBlock = (TextView) v1.findViewById(R.id.emptyFavSecondBlock);
        emptyFavFirstBlock = (TextView) v1.findViewById(R.id.emptyFavFirstBlock);
        emptyNotesFirstBlock = (TextView) v1.findViewById(R.id.emptyNotesFirstBlock);
        emptyNotesSecondBlock = (TextView) v1.findViewById(R.id.emptyNotesSecondBlock);
        txtEBChapHeader = (TextView) v1.findViewById(R.id.txtEBChapHeader);
        txtENChapHeader = (TextView) v1.findViewById(R.id.txtENChapHeader);
        explistNB = (ExpandableListView) v1.findViewById(R.id.listNBListView);
        emptyBookmarksTextBG = (RelativeLayout) v1.findViewById(R.id.emptyBookmarksTextBG);
        emptyNotesTextBG = (RelativeLayout) v1.findViewById(R.id.emptyNotesTextBG);
        // Zero divider height, so any spacing between rows comes from the adapters' row layouts.
        explistNB.setDividerHeight(0);
        // Group taps forward to the host by nodeType: 1 sends TAB_BOOKMARK, while 2 and 4 send
        // TAB_NOTE; other types do nothing.
        explistNB.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Example: tapping group 4 with nodeType 1, itemType 2 while whichtoc is 3 sends
                // "4" and that node's chapterNumber; the same tap with whichtoc 1 sends the node's
                // guidelineID instead.
                int htype = bookmarkDataNodes.get(groupPosition).nodeType;
                switch (htype) {
                    case 1: {
                        if (bookmarkDataNodes.get(groupPosition).itemType == 2) {
                            if (whichtoc == 3)
                                notesBookmarkClick.onNotesBookmarkClick(String.valueOf(groupPosition), bookmarkDataNodes.get(groupPosition).chapterNumber, whichtoc, TAB_BOOKMARK);
                            else if (whichtoc == 1 || whichtoc == 2) {
                                notesBookmarkClick.onNotesBookmarkClick(bookmarkDataNodes.get(groupPosition).guidelineID, bookmarkDataNodes.get(groupPosition).chapterNumber, whichtoc, TAB_BOOKMARK);
                            }
                        } else if (bookmarkDataNodes.get(groupPosition).itemType == 3) {
                            notesBookmarkClick.onNotesBookmarkClick(String.valueOf(groupPosition), bookmarkDataNodes.get(groupPosition).chapterNumber, whichtoc, TAB_BOOKMARK);
                        }

                        break;
                    }
                    case 2: {
                        if (bookmarkDataNodes.get(groupPosition).itemType == 2) {
                            if (whichtoc == 3)
                                notesBookmarkClick.onNotesBookmarkClick(String.valueOf(groupPosition), bookmarkDataNodes.get(groupPosition).chapterNumber, whichtoc, TAB_NOTE);
                            else if (whichtoc == 1 || whichtoc == 2) {
                                notesBookmarkClick.onNotesBookmarkClick(bookmarkDataNodes.get(groupPosition).guidelineID, bookmarkDataNodes.get(groupPosition).chapterNumber, whichtoc, TAB_NOTE);
                            }
                        } else if (bookmarkDataNodes.get(groupPosition).itemType == 3) {
                            notesBookmarkClick.onNotesBookmarkClick(String.valueOf(groupPosition), bookmarkDataNodes.get(groupPosition).chapterNumber, whichtoc, TAB_NOTE);
                        }
                        break;
                    }
                    case 4: {
                        notesBookmarkClick.onNotesBookmarkClick(bookmarkDataNodes.get(groupPosition).guidelineID, bookmarkDataNodes.get(groupPosition).chapterNumber, whichtoc, TAB_NOTE);
                        break;
                    }
                    default:
                        break;
                }
                // Returning false leaves the list to expand or collapse the group as usual after
                // the host has been told.
                return false;
            }
        });
        /* Click the list item of bookmarks */
        explistNB.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // The group's nodeType decides the tab: 1 opens a bookmark and 2 opens a note,
                // passing the node's bookmarks entry at childPosition as the chapter value.
                int htype = bookmarkDataNodes.get(groupPosition).nodeType;
                switch (htype) {
                    case 1: {
                        if (nblistMode == 0) {
                            // For navigating to bookmark
                            if (bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition) == 0) {
                                //open to designated page
                                notesBookmarkClick.onNotesBookmarkClick(bookmarkDataNodes.get(groupPosition).guidelineID, bookmarkDataNodes.get(groupPosition).bookmarks.get(childPosition), whichtoc, TAB_BOOKMARK);
                            }
                        }
                        break;
                    }
                    case 2: {
                        if (nblistMode == 0) {
                            // For navigating to note
                            if (bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition) == 0) {
                                notesBookmarkClick.onNotesBookmarkClick(bookmarkDataNodes.get(groupPosition).guidelineID, bookmarkDataNodes.get(groupPosition).bookmarks.get(childPosition), whichtoc, TAB_NOTE);
                                // The keyboard may still be up from the search bar, so it is
                                // closed after navigating to a note.
                                if (edittextSearchNotes != null)
                                    hideKeyboard(edittextSearchNotes);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }

        });
        // navigation bar buttons
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Constants.getDpValue(85), Constants.getDpValue(35));
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Built in code rather than inflated, then handed to the navigation bar in onCreateView;
        // resetNavigationBarLRButtons shows and hides it.
        btnNBDelete = new Button(activity);
        btnNBDelete.setLayoutParams(lp);
        btnNBDelete.setText(noteBehavior.getEditButtonTextTitle());
        btnNBDelete.setTextSize(noteBehavior.getEditButtonTextSize());
        // Its image is set only when notes search is enabled; otherwise it stays empty but is
        // still given to the navigation bar.
        imgNotesSearch = new ImageView(activity);
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivLp.gravity = Gravity.CENTER_VERTICAL;
        imgNotesSearch.setLayoutParams(ivLp);
        btnTabApotheke =(Button) v1.findViewById(R.id.btn_tab_apotheke);
        /* ******* Notes search bar layout******* */
        rlSearchNotes = (RelativeLayout) v1.findViewById(R.id.rlSearchNotes);
        imgCancelNS = (Button) v1.findViewById(R.id.imgCancelNotesSearch);
        imgCancelNS.setOnClickListener(this);
        imgDelNSterm = (ImageView) v1.findViewById(R.id.imgDelNSterm);
        imgDelNSterm.setOnClickListener(this);
        edittextSearchNotes = (EditText) v1.findViewById(R.id.edittextSearchNotes);
        // Every edit reloads the notes in mode "0" for the current tab, filtered by the trimmed
        // text; clearing the field also reloads, with an empty filter, which lists everything
        // again.
        edittextSearchNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                new Thread() {
                    @Override
                    public void run() {
                        notesManager.new LoadNotes().execute(new String[]{"0", String.valueOf(whichtoc), editable.toString().trim()});
                    }
                }.start();


                // The clear-term icon is visible only while the untrimmed field holds at least one
                // character.
                if (editable.toString().length() == 0) {
                    imgDelNSterm.setVisibility(View.GONE);
                } else {
                    imgDelNSterm.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // The keyboard's search key reloads only for a non-empty trimmed term and always closes
        // the keyboard; returning true consumes that action, while other actions return false so
        // the default handling runs.
        edittextSearchNotes.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String str = edittextSearchNotes.getText().toString().trim();
                    new Thread() {
                        @Override
                        public void run() {
                            if (str.length() > 0) {
                                notesManager.new LoadNotes().execute(new String[]{"0", String.valueOf(whichtoc), str});
                            }
                        }

                    }.start();

                    if (str.length() == 0) {
                        imgDelNSterm.setVisibility(View.GONE);
                    } else {
                        imgDelNSterm.setVisibility(View.VISIBLE);
                    }
                    hideKeyboard(edittextSearchNotes);
                    return true;
                }
                return false;
            }
        });
        /*** NOTES-VIEW Header layout Test boxes**************/
        if (noteBehavior.isEnableNotesSearch()) {
            imgCancelNS.setText(noteBehavior.getCancelBtnText());
            imgCancelNS.setTextColor(noteBehavior.getCancelBtnTxtColorHex());
            imgCancelNS.setTextSize(noteBehavior.getCancelBtnTextSize());
            ResourceManager.setDrawable(imgCancelNS, ResourceManager.createRectangleShape(noteBehavior.getCancelBtnBgColorHex(),
                    null, 5));
            imgCancelNS.setTypeface(Typeface.create(noteBehavior.getCancelBtnTextFontFamily(), Typeface.BOLD));
            edittextSearchNotes.setTextColor(noteBehavior.getSearchBarTextColorHex());
            HIGHLIGHT_TEXT_COLOR = noteBehavior.getTextHighlighColorHex();
            bitmapsHolder.setBitmap(imgNotesSearch, Constants.getNotesViewImagesPath() + "/" + noteBehavior.getSearchBtnImageName());
        }
        // Must run after glBar is found above, since the tab container is glBar's first child.
        initialiseTabs(v1);
    }

    /**
     * Creates three tabs in a fixed order, content, tool and apotheke, which must match the child
     * indexes 0, 1 and 2 used by setupTabs and by every setSelection call.
     */
    private void initialiseTabs(View v1) {
        ArrayList<String> arrayTabs = new ArrayList<String>();
        arrayTabs.add(noteBehavior.getContentTabTitle());
        arrayTabs.add(noteBehavior.getToolTabTitle());
        arrayTabs.add(bookmarkBehavior.getApothekeTabName());
        tabsHandler = bookmarkBehavior.getTabBehavior();
        ViewGroup tabContainer = (ViewGroup) glBar.getChildAt(0);
        tabsHandler.setTabContainer(tabContainer, arrayTabs);
        // All three tab buttons route to onClick, which tells them apart by view id.
        tabsHandler.setClickListeners(0, this);
        tabsHandler.setClickListeners(1, this);
        tabsHandler.setClickListeners(2,this);
    }

    /**
     * Applies the notes styling to the edit button and the empty-notes texts, and returns to mode
     * 0 so each screen switch starts outside editing. Only association apps keep the tab bar.
     */
    private void commonInitialization() {
        btnNBDelete.setText(noteBehavior.getNoteEditButtonText());
        btnNBDelete.setTextColor(noteBehavior.getEditButtonTextColor());
        btnNBDelete.setTextSize(noteBehavior.getEditButtonTextSize());
        ResourceManager.setDrawable(btnNBDelete, ResourceManager.createRectangleShape(
                noteBehavior.getEditbuttonBgColor(), null, 5));
        btnNBDelete.setTypeface(Typeface.create(noteBehavior.getEditButtonTextFontFamily(), Typeface.BOLD));
        emptyNotesFirstBlock.setText(noteBehavior.getEmptyNoteFirstBlockText());
        emptyNotesSecondBlock.setText(noteBehavior.getEmptyNoteSecondBlockText());
        // The empty-bookmark header text comes from the bookmark settings even though this runs on
        // the notes path.
        txtEBChapHeader.setText(bookmarkBehavior.getEmptyBookmarkItemTitle());
        txtEBChapHeader.setTextColor(bookmarkBehavior.getEmptyBookmarkItemTitleColor());
        ResourceManager.setDrawable(emptyNotesTextBG, noteBehavior.getEmptyNoteBgColor());
        nblistMode = 0;
        if (!appCommonUI.isAssociationApp()) {
            /* Hide the tab bar */
            glBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list, hides the apotheke container and clears the saved expansion state before
     * loading, so no state from the previous screen is replayed.
     */
    public void setNotesView(int whichTab) {
        explistNB.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
        expstateNBList = new ArrayList<Boolean>();
        noteBehavior.getMainNavBar().apply(notesBookmarksHeader);
        commonInitialization();
        // Tab selection and the notes load happen in changeNoteViewTab; setupTabs then hides tabs
        // that the notes settings turn off.
        changeNoteViewTab(whichTab);
        setupTabs(TAB_NOTE);
        btnTabApotheke.setVisibility(View.GONE);
    }

    /**
     * whichTab 1 selects tab 0 and loads content notes; 2 selects tab 1 and loads tool notes only
     * if toolsToc exists. Any other value sets no tab and starts no load, though the background
     * image is still applied.
     */
    private void changeNoteViewTab(int whichTab) {
        // Stays null when search is disabled or the field does not exist, which makes the load
        // below use an empty filter.
        String str = null;
        if (noteBehavior.isEnableNotesSearch() && edittextSearchNotes != null)
            str = edittextSearchNotes.getText().toString().trim();
        switch (whichTab) {
            case 1: {
                tabsHandler.setSelection(0);
                nORb = 2;
                whichtoc = 1;
                if (!(str != null && str.contains("")))
                    notesManager.new LoadNotes().execute(new String[]{"0", String.valueOf(whichtoc), ""});
                else
                    notesManager.new LoadNotes().execute(new String[]{"0", String.valueOf(whichtoc), str});
                if(appCommonUI.isAssociationApp()) {
                    analytics.catchOnLoadedViewScreen(Constants.NOTE_SCREEN);
                }
                break;
            }
            case 2: {
                tabsHandler.setSelection(1);
                nORb = 2;
                whichtoc = 2;
                if (toolsToc != null) {
                    if (!(str != null && str.contains("")))
                        notesManager.new LoadNotes().execute(new String[]{"0", String.valueOf(whichtoc), ""});
                    else
                        notesManager.new LoadNotes().execute(new String[]{"0", String.valueOf(whichtoc), str});
                }
                if(appCommonUI.isAssociationApp()) {
                    analytics.catchOnLoadedViewScreen(Constants.NOTE_SCREEN + "_" + noteBehavior.getToolsTabAnalyticsLog());
                }
                break;
            }
        }
        /****** Set the background image ******/
        if (noteBehavior.getBackgroundImage() != null) {
            CustomViewBehavior backgroundImage = noteBehavior.getBackgroundImage();
            if (backgroundImage.isEnable()) {
                layoutNoteBookmark.setTag("backgroundTag");
                bitmapsHolder.setBitmapWithoutBound(layoutNoteBookmark, Constants.getNotesViewImagesPath() + "/" + backgroundImage.getImageName());
            }
        }
    }

    /**
     * Shows or hides the mail icon in the left navigation buttons and, whenever the icon exists,
     * attaches a click that asks the host to load fragment 54. Does nothing if the left button
     * fragment is absent.
     */
    public void resetLeftButtonNavigationFragment(int status) {
        if ((navigationBar.getLeftButtonsFragment() != null)) {
            ImageView sharePdfIconView = navigationBar.getLeftButtonsFragment().getSendApothekeEmailButton();
            if (sharePdfIconView != null) {
                sharePdfIconView.setVisibility(status);
                sharePdfIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFragment.onLoadFragment(54);
                    }
                });
            }
        }
    }

    /**
     * Styles the shared views for bookmarks, sets nORb to 1 and mode 0, then loads the chosen tab.
     * TAB_APOTHEKE hands off to setApothekeView, which changes nORb to 3.
     */
    public void setBookMarksView(int whichTab) {
        explistNB.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
        expstateNBList = new ArrayList<Boolean>();
        bookmarkBehavior.getMainNavBar().apply(notesBookmarksHeader);
        btnNBDelete.setTextColor(bookmarkBehavior.getEditButtonTextColor());
        btnNBDelete.setTextSize(bookmarkBehavior.getEditTextSize());
        setupTabs(TAB_BOOKMARK);
        ResourceManager.setDrawable(btnNBDelete, ResourceManager.createRectangleShape(
                bookmarkBehavior.getEditButtonBgColor(), null, 5));
        emptyFavFirstBlock.setText(bookmarkBehavior.getEmptyBookmarkFirstBlock());
        emptyFavSecondBlock.setText(bookmarkBehavior.getEmptyBookmarkSecondBlock());
        txtENChapHeader.setText(bookmarkBehavior.getEmptyBookmarkItemTitle());
        txtENChapHeader.setTextColor(bookmarkBehavior.getEmptyBookmarkItemTitleColor());
        btnNBDelete.setText(bookmarkBehavior.getBookmarkEditButtonText());
        btnNBDelete.setTypeface(Typeface.create(bookmarkBehavior.getEditButtonTextFontFamily(), Typeface.BOLD));
        ResourceManager.setDrawable(emptyBookmarksTextBG, ResourceManager.createGradientDrawable(bookmarkBehavior.getEmptyBookmarkBgColor()));
        // The apotheke tab button is only ever made visible here; setNotesView hides it again.
        if (bookmarkBehavior.isApothekeTab()) {
            btnTabApotheke.setVisibility(View.VISIBLE);
        }
        nblistMode = 0;
        if (!appCommonUI.isAssociationApp()) {
            /* Hide the tab bar */
            glBar.setVisibility(View.GONE);
        }
        nORb = 1;
        switch (whichTab) {
            case 1:
                /* content tab */
                resetLeftButtonNavigationFragment(View.GONE);
                tabsHandler.setSelection(0);
                whichtoc = 1;
                // Arguments are the mode (0 here) and the tab; BookmarksManager answers through
                // setblistAdapter.
                bookmarksManager.new LoadBookMarks().execute(new Integer[]{nblistMode, whichtoc});
                if(appCommonUI.isAssociationApp()) {
                    analytics.catchOnLoadedViewScreen(Constants.BOOKMARK_SCREEN);
                }
                break;
            case 2:
                resetLeftButtonNavigationFragment(View.GONE);
                tabsHandler.setSelection(1);
                whichtoc = 2;
                if (toolsToc != null) {
                    bookmarksManager.new LoadBookMarks().execute(nblistMode, whichtoc);
                }
                if(appCommonUI.isAssociationApp()) {
                    analytics.catchOnLoadedViewScreen(Constants.BOOKMARK_SCREEN + "_"+bookmarkBehavior.getToolsTabAnalyticsLog());
                }
                break;
            case TAB_APOTHEKE:{
                setApothekeView();
                break;
            }
        }
        /****** Set the background image ******/
        if (bookmarkBehavior.getBackgroundImage() != null) {
            CustomViewBehavior backgroundImage = bookmarkBehavior.getBackgroundImage();
            if (backgroundImage.isEnable()) {
                layoutNoteBookmark.setTag("backgroundTag");
                bitmapsHolder.setBitmapWithoutBound(layoutNoteBookmark, Constants.getBookmarkImagesPath() + "/" + backgroundImage.getImageName());
            }
        }
    }

    /**
     * Hides each tab that the screen's settings turn off and counts how many were hidden. If
     * exactly two are hidden, one tab would remain, so the whole bar is hidden. Example: bookmarks
     * with the tool and apotheke tabs off give count 2, and glBar goes.
     */
    private void setupTabs(int TAB) {
        int count = 0;
        switch (TAB) {
            case TAB_BOOKMARK: {
                if (!bookmarkBehavior.isShowContentTab()) {
                    // Assigning 1 equals incrementing, since count starts at 0 and this is the
                    // first check.
                    count = 1;
                    if (((ViewGroup) glBar.getChildAt(0)).getChildAt(0) != null)
                        ((ViewGroup) glBar.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
                }
                if (!bookmarkBehavior.isShowToolTab()) {
                    count++;
                    if (((ViewGroup) glBar.getChildAt(0)).getChildAt(1) != null)
                        ((ViewGroup) glBar.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                }
                if (!bookmarkBehavior.isApothekeTab()) {
                    count++;
                    if (((ViewGroup) glBar.getChildAt(0)).getChildAt(2) != null)
                        ((ViewGroup) glBar.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                }
                break;
            }
            case TAB_NOTE: {
                if (!noteBehavior.isShowContentTab()) {
                    count = 1;
                    if (((ViewGroup) glBar.getChildAt(0)).getChildAt(0) != null)
                        ((ViewGroup) glBar.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
                }
                if (!noteBehavior.isShowToolTab()) {
                    count = count + 1;
                    if (((ViewGroup) glBar.getChildAt(0)).getChildAt(1) != null)
                        ((ViewGroup) glBar.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                }
                if (!noteBehavior.isShowNewsTab()) {
                    count = count + 1;
                    if (((ViewGroup) glBar.getChildAt(0)).getChildAt(2) != null)
                        ((ViewGroup) glBar.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                }
                break;
            }
            default:
        }
        if (count == 2) {
            glBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContentExpList:
            case R.id.btnToolsExpList: {
                int WHICHTOC;
                if (v.getId() == R.id.btnContentExpList)
                    WHICHTOC = 1;
                else
                    WHICHTOC = 2;
                // whichtoc is set before the view rebuild, though setBookMarksView and
                // changeNoteViewTab set it again from the same value.
                whichtoc = WHICHTOC;
                // the apotheke tab belongs to the bookmarks screen; notes stay notes
                if (nORb == 3)
                    nORb = 1;
                switch (nORb) {
                    case 1:
                        setBookMarksView(WHICHTOC);
                        // The tab event is sent only when the tracker exists, is on and the
                        // screen's own tracking setting is enabled.
                        if (analytics != null && analytics.isOn() && bookmarkBehavior.isEnableBookmarksEventTracking()) {
                            if (v.getId() == R.id.btnContentExpList)
                                analytics.catchOnClickEvent(bookmarkBehavior.getBookmarksEventName(), bookmarkBehavior.getContentTabAnalyticsLog() + Constants.TAb_SELECTED_NAME, bookmarkBehavior.getContentTabAnalyticsLog(), null);
                            else
                                analytics.catchOnClickEvent(bookmarkBehavior.getBookmarksEventName(), bookmarkBehavior.getToolsTabAnalyticsLog() + Constants.TAb_SELECTED_NAME, bookmarkBehavior.getToolsTabAnalyticsLog(), null);
                        }
                        break;
                    case 2:
                        setNotesView(WHICHTOC);
                        if (analytics != null && analytics.isOn() && noteBehavior.isEnableNotesEventTracking()) {
                            if (v.getId() == R.id.btnContentExpList)
                                analytics.catchOnClickEvent(noteBehavior.getNotesEventName(), noteBehavior.getContentTabAnalyticsLog() + Constants.TAb_SELECTED_NAME, noteBehavior.getContentTabAnalyticsLog(), null);
                            else
                                analytics.catchOnClickEvent(noteBehavior.getNotesEventName(), noteBehavior.getToolsTabAnalyticsLog() + Constants.TAb_SELECTED_NAME, noteBehavior.getToolsTabAnalyticsLog(), null);
                        }
                        break;
                }
                break;
            }

            case R.id.imgCancelNotesSearch:
                // Passing the current flag toggles it, so an open search bar closes and the notes
                // reload in the current mode; clearing the text afterwards fires the text watcher,
                // which starts another load in mode 0.
                setNotesSearchState(isnSearch);
                edittextSearchNotes.setText("");
                hideKeyboard(edittextSearchNotes);
                break;
            case R.id.imgDelNSterm:
                // Clearing the field fires the text watcher, which reloads the notes with an empty
                // filter and hides this icon.
                edittextSearchNotes.setText("");
                hideKeyboard(edittextSearchNotes);
                break;
            case R.id.btn_tab_apotheke:
                setApothekeView();
                break;
            default:
                break;
        }
    }

    /* ******* Expand the Notes lsit view********* */
    void expandNotesListview(boolean isNotifyDatasetChanged) {
        explistNB.setAdapter(nlistAdapter);
        // Zero indicator bounds give the default group indicator no width.
        explistNB.setIndicatorBounds(0, 0);
        if (whichtoc == 1) {
            if (appCommonUI.isAssociationApp()) {
                if (expstateNBList != null) {
                    if(nlistAdapter.getGroupCount()==1 ){
                        if(nlistAdapter.getGroupCount()!=0){
                            explistNB.expandGroup(0);
                        }
                    }else{
                        if (edittextSearchNotes.getText().toString().trim().length() > 0) {
                            for (int i = 0; i < nlistAdapter.getGroupCount(); i++) {
                                explistNB.expandGroup(i);
                            }
                        }else{
                            // Replays the flags saved by the edit button; an index past the
                            // adapter's group count would be passed to expandGroup as is.
                            for (int i = 0; i < expstateNBList.size(); i++) {
                                if (expstateNBList.get(i)) {
                                    explistNB.expandGroup(i);
                                }
                            }
                        }
                    }
                }
            }else {
               if(nlistAdapter.getGroupCount()!=0){
                   explistNB.expandGroup(0);
               }
            }

        }
        // With no groups the edit button, search icon and list are all hidden.
        if (nlistAdapter.getGroupCount() == 0) {
            resetNavigationBarLRButtons(View.INVISIBLE);
            imgNotesSearch.setVisibility(View.GONE);
            explistNB.setVisibility(View.GONE);

            // While a search is open, an empty result shows nothing instead of the "no notes"
            // message, so the search bar stays the only visible element.
            if (isnSearch && noteBehavior.isEnableNotesSearch()) {
                emptyNotesTextBG.setVisibility(View.GONE);
                emptyNotesSecondBlock.setVisibility(View.GONE);
                emptyNotesFirstBlock.setVisibility(View.GONE);
                llEmptyNotes.setVisibility(View.GONE);
            } else {
                emptyNotesTextBG.setVisibility(View.VISIBLE);
                emptyNotesSecondBlock.setVisibility(View.VISIBLE);
                emptyNotesFirstBlock.setVisibility(View.VISIBLE);
                llEmptyNotes.setVisibility(View.VISIBLE);
            }
            llEmptyFavs.setVisibility(View.GONE);

        } else {
            resetNavigationBarLRButtons(View.VISIBLE);
            explistNB.setVisibility(View.VISIBLE);
            llEmptyNotes.setVisibility(View.GONE);
            llEmptyFavs.setVisibility(View.GONE);
            // Re-applies the search bar visibility after each reload, because the branch above may
            // have changed the edit button and icon.
            if (noteBehavior.isEnableNotesSearch()) {
                setNotesSearchView(isnSearch);
            }
        }
        // Mode 0 shows the edit label; modes 1 and 2 show the done label and hide the search icon,
        // so searching is not offered while editing.
        switch (nblistMode) {
            case 0:
                btnNBDelete.setText(noteBehavior.getNoteEditButtonText());
                break;
            case 1:
                btnNBDelete.setText(noteBehavior.getNoteDoneButtonText());
                imgNotesSearch.setVisibility(View.GONE);
                break;
            case 2:
                btnNBDelete.setText(noteBehavior.getNoteDoneButtonText());
                imgNotesSearch.setVisibility(View.GONE);
                break;
        }
    }
    /* ******* Expand the Bookmark lsit view********* */
    public void expandBookmarksListview() {
        switch (nblistMode) {
            case 0:
                btnNBDelete.setText(bookmarkBehavior.getBookmarkEditButtonText());
                break;
            case 1:
                btnNBDelete.setText(bookmarkBehavior.getBookmarkDoneButtonText());
                break;
            case 2:
                btnNBDelete.setText(bookmarkBehavior.getBookmarkDoneButtonText());
                break;
        }
        explistNB.setAdapter(blistAdapter);
        explistNB.setIndicatorBounds(0, 0);
        if (whichtoc == 1) {
            if (appCommonUI.isAssociationApp()) {
                /* Expand the list items according  to state of the list items before press done */
                if (expstateNBList != null) {
                    if(blistAdapter.getGroupCount()==1 ){
                        if(blistAdapter.getGroupCount()!=0){
                            explistNB.expandGroup(0);
                        }
                    }else{
                        for (int i = 0; i < expstateNBList.size(); i++) {
                            if (expstateNBList.get(i)) {
                                explistNB.expandGroup(i);
                            }
                        }
                    }
                }
            } else {
               if(blistAdapter.getGroupCount()!=0){
                   explistNB.expandGroup(0);
               }
            }
        }
        if (blistAdapter.getGroupCount() == 0) {
            resetNavigationBarLRButtons(View.INVISIBLE);
            explistNB.setVisibility(View.GONE);
            llEmptyNotes.setVisibility(View.GONE);
            llEmptyFavs.setVisibility(View.VISIBLE);
        } else {
            resetNavigationBarLRButtons(View.VISIBLE);
            explistNB.setVisibility(View.VISIBLE);
            llEmptyNotes.setVisibility(View.GONE);
            llEmptyFavs.setVisibility(View.GONE);
        }
    }

    /**
     * The edit button is the only button this changes, despite the name.
     */
    public void resetNavigationBarLRButtons(int state) {
        btnNBDelete.setVisibility(state);
    }

    /**
     * Reloads the notes in the current mode with no filter, then sets the empty views from
     * bookmarkDataNodes as it stands when this line runs; setnlistAdapter replaces that list once
     * the load answers.
     */
    @Override
    public void onNChildDeleted() {
        notesManager.new LoadNotes().execute(new String[]{
                String.valueOf(nblistMode), String.valueOf(whichtoc), ""});
        if (bookmarkDataNodes.size() == 0) {
            resetNavigationBarLRButtons(View.INVISIBLE);
            explistNB.setVisibility(View.GONE);
            imgNotesSearch.setVisibility(View.GONE);
            llEmptyNotes.setVisibility(View.VISIBLE);
            llEmptyFavs.setVisibility(View.GONE);
        } else {
            resetNavigationBarLRButtons(View.VISIBLE);
            explistNB.setVisibility(View.VISIBLE);
            // The search icon comes back only when the notes settings enable search.
            if (noteBehavior.isEnableNotesSearch())
                imgNotesSearch.setVisibility(View.VISIBLE);
            llEmptyNotes.setVisibility(View.GONE);
            llEmptyFavs.setVisibility(View.GONE);
        }
    }

    /**
     * Bookmark counterpart of onNChildDeleted: reloads with the current mode and tab, then sets
     * the empty views from the current node list size.
     */
    @Override
    public void onBChildDeleted() {
        bookmarksManager.new LoadBookMarks().execute(new Integer[]{nblistMode, whichtoc});
        if (bookmarkDataNodes.size() == 0) {
            resetNavigationBarLRButtons(View.INVISIBLE);
            explistNB.setVisibility(View.GONE);
            llEmptyNotes.setVisibility(View.GONE);
            llEmptyFavs.setVisibility(View.VISIBLE);
        } else {
            resetNavigationBarLRButtons(View.VISIBLE);
            explistNB.setVisibility(View.VISIBLE);
            llEmptyNotes.setVisibility(View.GONE);
            llEmptyFavs.setVisibility(View.GONE);
        }
    }

    /**
     * Called by NotesManager when a load finishes; the node list is stored before expanding so the
     * click listeners read the same data the adapter shows.
     */
    @Override
    public void setnlistAdapter(ExpandNotes nlistAdapter, ArrayList<BookmarkDataNode> nodeList,boolean isNotifyDatasetChanged) {
        this.nlistAdapter = nlistAdapter;
        this.bookmarkDataNodes = nodeList;
        expandNotesListview(isNotifyDatasetChanged);
    }

    @Override
    public void onNGroupDeleted(int deleteFrom) {
        // Removes the deleted group's flag so the flags after it shift down one place and stay
        // aligned with the list positions.
        expstateNBList.remove(deleteFrom);
    }

    @Override
    public void onGroupDeleted(int deleteFrom) {
        expstateNBList.remove(deleteFrom);
    }

    @Override
    public void setblistAdapter(ExpandBookmarks blistAdapter, ArrayList<BookmarkDataNode> nodeList) {
        this.blistAdapter = blistAdapter;
        bookmarkDataNodes = nodeList;
        if (this.blistAdapter != null) {
            expandBookmarksListview();
        }
    }

    //setBackground(Drawable) was introduced in Jelly Bean (API level 16). Alternatively, you may use, ViewCompat.setBackground(View, Drawable) from the Android Support Library.
    public void setDrawable(View view, Drawable bg, int widthPx, int heightPx) {
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(bg);
        } else {
            view.setBackground(bg);
        }
    }

    /**
     * Must be called before the list is shown, since both click listeners call this interface
     * without a null check.
     */
    public void setNotesBookmarkClick(NotesBookmarkClickInterface notesBookmarkClick) {
        this.notesBookmarkClick = notesBookmarkClick;
    }

    //    current fragment creating method
    public NotesBookmarksExpandListView() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.historyListener = (OnSaveHistoryListener) activity;
        this.exceptionListener = (ExceptionListener) activity;
        this.loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // current fragment creating method
    public NotesBookmarksExpandListView(Hashtable indexTocHash, Hashtable indexToolHash, ArrayList<ColorConfiguration> colorsList) {
        this.activity = activity;
        toolsToc = ToolsHandler.getInstance().getList();
        this.indexTocHash = indexTocHash;
        this.indexToolHash = indexToolHash;
        this.colorsList = colorsList;
        newsBeh = NewsTocBehaviour.getInstance();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notes_bookmarks_view, container, false);
        // Saving important information for Notes/bookmark fragment
        activity = getActivity();
        layoutNoteBookmark = rootView.findViewById(R.id.layoutNoteBookmark);
        homeScreenDBHandler = HomeScreenDatabaseHandler.getInstance(activity);
        newsBeh = NewsTocBehaviour.getInstance();
        noteBehavior = NotesBehavior.getInstance();
        bookmarkBehavior = BookmarkBehavior.getInstance();
        toolInfoProfile = ToolInfoProfile.getInstance();
        initialiseall(rootView);
        switch (getArguments().getInt("requestView")) {
            case TAB_BOOKMARK:
                navigationBar = new NavigationBarFragment(bookmarkBehavior, bookmarkBehavior.getTitle());
                // The edit button and its listener are handed to the right-hand buttons before
                // navigationBar.onCreateView lays the bar out into notesBookmarksHeader.
                navigationBar.getRightButtonsFragment().setEditButtonView(btnNBDelete);
                navigationBar.getRightButtonsFragment().setEditButtonClickListener(editButtonClickListener);
                navigationBar.onCreateView(getActivity(), rootView, R.id.notesBookmarksHeader);
                // Both this direct listener and setHeuteClickListener below request fragment 53
                // with a DataSyncReceiver when online, or show the connection message when
                // offline.
                navigationBar.getLeftButtonsFragment().getHeuteTextButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkManager networkManager = new NetworkManager(activity.getApplicationContext());
                        if (networkManager.isConnectedToInternet()) {
                            // The receiver is built inside a click handler, so its Handler binds
                            // to the main thread's looper and the results arrive on the UI thread.
                            loadFragment.onLoadFragment(53, new DataSyncReceiver());
                        } else {
                            Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), activity);
                        }
                    }
                });
                navigationBar.getLeftButtonsFragment().setHeuteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkManager networkManager = new NetworkManager(activity.getApplicationContext());
                        if (networkManager.isConnectedToInternet()) {
                            loadFragment.onLoadFragment(53, new DataSyncReceiver());
                        } else {
                            Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), activity);
                        }
                    }
                });
                setBookMarksView(getArguments().getInt("type"));
                break;
            case TAB_NOTE:
                navigationBar = new NavigationBarFragment(noteBehavior, noteBehavior.getTitle());
                navigationBar.getRightButtonsFragment().setEditButtonView(btnNBDelete);
                // Only the notes screen gets the search icon; the bookmark and apotheke bars have
                // none.
                navigationBar.getRightButtonsFragment().setNoteSearchView(imgNotesSearch);
                navigationBar.getRightButtonsFragment().setEditButtonClickListener(editButtonClickListener);
                navigationBar.getRightButtonsFragment().setNoteSearchClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing the current flag toggles the search bar open or closed.
                        setNotesSearchState(isnSearch);
                    }
                });
                navigationBar.getLeftButtonsFragment().setHeuteClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NetworkManager networkManager = new NetworkManager(activity.getApplicationContext());
                        if (networkManager.isConnectedToInternet()) {
                        	loadFragment.onLoadFragment(53, new DataSyncReceiver());
                        } else {
                            Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), activity);
                        }
					}
				});
                navigationBar.onCreateView(getActivity(), rootView, R.id.notesBookmarksHeader);
                setNotesView(getArguments().getInt("type"));
                break;
            case TAB_APOTHEKE:
                navigationBar = new NavigationBarFragment(bookmarkBehavior, bookmarkBehavior.getTitle());
                navigationBar.getRightButtonsFragment().setEditButtonView(btnNBDelete);
                navigationBar.getRightButtonsFragment().setEditButtonClickListener(editButtonClickListener);
                navigationBar.onCreateView(getActivity(), rootView, R.id.notesBookmarksHeader);
                // The apotheke request goes through setBookMarksView so the bookmark styling and
                // tab setup run before setApothekeView.
                setBookMarksView(TAB_APOTHEKE);
                break;
        }
        return rootView;
    }

    /**
     * Receives the outcome of the fragment started with request 53. Whatever the result code and
     * data, it returns to the content tab (whichtoc 1) and rebuilds the screen named by nORb,
     * reloading its data.
     */
    public class DataSyncReceiver extends ResultReceiver{
		public DataSyncReceiver() {
			super(new Handler());
		}
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
            whichtoc=1;
            switch (nORb) {
                case 1:
                    setBookMarksView(whichtoc);
                    break;
                case 2:
                    setNotesView(whichtoc);
                    break;
                case 3:
                    setApothekeView();
            }
        }
	}
    public void hideKeyboard(EditText inputtext) {
        // Uses getActivity(), so it needs the fragment to still be attached; showKeyboard uses the
        // stored activity field instead.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputtext.getWindowToken(), 0);
    }
    /**
     * Focuses the field, asks for the soft keyboard, and sets the window's soft input mode to
     * visible so the keyboard is requested for the window as well.
     */
    public void showKeyboard(EditText inputtext) {
        inputtext.requestFocus();
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(inputtext, InputMethodManager.SHOW_IMPLICIT);
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    /**
     * Toggles by the passed flag, which callers set to the current isnSearch. Opening shows the
     * bar, hides the edit button and search icon, and raises the keyboard; closing hides the bar,
     * restores both buttons and reloads the notes in the current mode without a filter.
     */
    void setNotesSearchState(boolean isnSearch) {
        if (!isnSearch) {
            this.isnSearch = true;
            rlSearchNotes.setVisibility(View.VISIBLE);
            resetNavigationBarLRButtons(View.INVISIBLE);
            imgNotesSearch.setVisibility(View.GONE);
            showKeyboard(edittextSearchNotes);
        } else {
            this.isnSearch = false;
            rlSearchNotes.setVisibility(View.GONE);
            resetNavigationBarLRButtons(View.VISIBLE);
            imgNotesSearch.setVisibility(View.VISIBLE);
            notesManager.new LoadNotes().execute(new String[]{String.valueOf(nblistMode), String.valueOf(whichtoc), ""});
            hideKeyboard(edittextSearchNotes);
        }
    }
    /**
     * Applies the visibility for the given state without changing isnSearch or loading, so a
     * reload while searching keeps the bar open with the edit button hidden.
     */
    void setNotesSearchView(boolean isnSearch) {
        if (isnSearch) {
            rlSearchNotes.setVisibility(View.VISIBLE);
            resetNavigationBarLRButtons(View.INVISIBLE);
            imgNotesSearch.setVisibility(View.GONE);
            edittextSearchNotes.requestFocus();
        } else {
            rlSearchNotes.setVisibility(View.GONE);
            resetNavigationBarLRButtons(View.VISIBLE);
            imgNotesSearch.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Implemented by the host. onNotesBookmarkClick gets an id (a guidelineID or a group position
     * as text), a chapter value, the tab (1, 2 or 3) and TAB_BOOKMARK or TAB_NOTE.
     */
    public interface NotesBookmarkClickInterface {
        void onNotesBookmarkClick(String guidelineID, String chapterNum, int whichTOC, int whichTAB);
        void loadViews(int whichTAB, int contentSubtab);
    }
    @Override
    public void saveInHistory() {
        NotesBookmarksHistoryPiece hp = null;
        if(getArguments().getInt("requestView") == TAB_BOOKMARK || getArguments().getInt("requestView") == TAB_APOTHEKE){
            hp = new NotesBookmarksHistoryPiece(108);
        } else if( getArguments().getInt("requestView") == TAB_NOTE) {
            hp = new NotesBookmarksHistoryPiece(106);
        }

        hp.setTabType(whichtoc);
        hp.setScrollY(explistNB.getScrollY());
        historyListener.onSaveHistory(hp);
    }
    /**
     * Edit and Done share one button. Each press saves the expansion state, switches nblistMode
     * and reloads bookmarks when nORb is 1, notes otherwise. On the apotheke tab it toggles the
     * child list's delete mode instead and leaves nblistMode alone.
     */
    private final View.OnClickListener editButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            expstateNBList = new ArrayList<Boolean>();
            switch (whichtoc) {
                case 1:
                    isgroupExpanded = false;
                    // Only groups with children are recorded, so on the content tab the saved
                    // flags follow the order of non-empty groups.
                    for (int i = 0; i < explistNB.getExpandableListAdapter().getGroupCount(); i++) {
                        if (explistNB.getExpandableListAdapter().getChildrenCount(i) != 0) {
                            // Once any such group is expanded the flag stays true. Example: group
                            // 0 with 3 children and expanded, group 1 with none gives flags
                            // [true], so mode 0 becomes 1 on the next line.
                            if (!isgroupExpanded) {
                                isgroupExpanded = explistNB.isGroupExpanded(i);
                            }
                            expstateNBList.add(explistNB.isGroupExpanded(i));
                        }
                    }
                    // Leaving mode 0 chooses 1 when something is expanded and 2 when all is
                    // collapsed; any non-zero mode returns to 0.
                    if (nblistMode == 0) {
                        if (isgroupExpanded) {
                            nblistMode = 1;
                        } else {
                            nblistMode = 2;
                        }
                    } else {
                        nblistMode = 0;
                    }
                    if (nORb == 1) {
                        bookmarksManager.new LoadBookMarks().execute(nblistMode, whichtoc);
                    } else {
                        notesManager.new LoadNotes().execute(new String[]{String.valueOf(nblistMode), String.valueOf(whichtoc), ""});
                    }
                    break;
                case 2:
                    // Tool tab: every group's flag is recorded and the mode only alternates
                    // between 0 and 2.
                    for (int i = 0; i < explistNB.getExpandableListAdapter().getGroupCount(); i++) {
                        expstateNBList.add(explistNB.isGroupExpanded(i));
                    }
                    if (nblistMode == 0) {
                        nblistMode = 2;
                    } else {
                        nblistMode = 0;
                    }
                    if (nORb == 1) {
                        bookmarksManager.new LoadBookMarks().execute(nblistMode, whichtoc);
                    } else {
                        notesManager.new LoadNotes().execute(new String[]{String.valueOf(nblistMode), String.valueOf(whichtoc), ""});
                    }
                    break;
                case 3:
                    for (int i = 0; i < explistNB.getExpandableListAdapter().getGroupCount(); i++) {
                        expstateNBList.add(explistNB.isGroupExpanded(i));
                    }
                    if (nblistMode == 0) {
                        nblistMode = 2;
                    } else {
                        nblistMode = 0;
                    }
                    if (nORb == 1) {
                        bookmarksManager.new LoadBookMarks().execute(nblistMode, whichtoc);
                    } else {
                        notesManager.new LoadNotes().execute(new String[]{String.valueOf(nblistMode), String.valueOf(whichtoc), ""});
                    }
                    break;
                case TAB_APOTHEKE:{
                    // The child fragment gets the new delete mode, and the label uses the notes
                    // settings' Edit and Done texts.
                    apothekeEditMode = !apothekeEditMode;
                    apothekeFragment.setDeleteMode(apothekeEditMode);
                    if(apothekeEditMode){
                        btnNBDelete.setText(noteBehavior.getNoteDoneButtonText());
                    } else {
                        btnNBDelete.setText(noteBehavior.getNoteEditButtonText());
                    }
                }
            }
        }
    };
    /**
     * Replaced by a new instance on every setApothekeView call; the edit button works on whichever
     * instance was created last.
     */
    private ApothekeListFragment apothekeFragment;
    /**
     * Switches to the apotheke screen: sets nORb to 3 and resets the modes, hides the list, and
     * places a new ApothekeListFragment in the container with this fragment as its empty and
     * refresh listener. The stored apotheke bookmark count decides whether the edit button and
     * mail icon show.
     */
    public void setApothekeView(){
        nORb =3;
        nblistMode=0;
        apothekeEditMode = false;
        if(HomeScreenDatabaseHandler.getInstance(getActivity()).getApothekeBookmarkCount() > 0){
            resetNavigationBarLRButtons(View.VISIBLE);
            fragmentContainer.setVisibility(View.VISIBLE);
            resetLeftButtonNavigationFragment(View.VISIBLE);
        } else {
            /* No apotheke bookmarks stored: hide the empty views and the edit button */
            llEmptyFavs.setVisibility(View.GONE);
            llEmptyNotes.setVisibility(View.GONE);
            resetNavigationBarLRButtons(View.INVISIBLE);
            fragmentContainer.setVisibility(View.GONE);
            resetLeftButtonNavigationFragment(View.GONE);
        }
        explistNB.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        apothekeFragment= new ApothekeListFragment(indexTocHash,colorsList);
        apothekeFragment.setEmptyApothekeListener(this);
        apothekeFragment.setRefreshApthekeListListener(this);
        // commitAllowingStateLoss lets the replace go ahead even after the activity has saved its
        // state, at the cost of this change not being in that saved state.
        getActivity().getFragmentManager().beginTransaction().replace(R.id.layout_fragment_container, apothekeFragment).commitAllowingStateLoss();
        // Index 2 is the apotheke tab set up in initialiseTabs; whichtoc then becomes 122 so the
        // edit button takes its apotheke branch.
        tabsHandler.setSelection(2);
        whichtoc = TAB_APOTHEKE;
        // nblistMode was set to 0 at the top of this method, so only the first case runs here.
        switch (nblistMode) {
            case 0:
                btnNBDelete.setText(noteBehavior.getNoteEditButtonText());
                break;
            case 1:
                btnNBDelete.setText(noteBehavior.getNoteDoneButtonText());
                imgNotesSearch.setVisibility(View.GONE);
                break;
            case 2:
                btnNBDelete.setText(noteBehavior.getNoteDoneButtonText());
                imgNotesSearch.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public void showEmptyView(boolean showEmptyView) {
        // The child fragment reports whether its list is empty. The edit button is hidden while
        // the list is empty, and so is the left mail icon, which shows with entries.
        if(showEmptyView){
            resetNavigationBarLRButtons(View.INVISIBLE);
            resetLeftButtonNavigationFragment(View.GONE);
        }else{
            resetNavigationBarLRButtons(View.VISIBLE);
            resetLeftButtonNavigationFragment(View.VISIBLE);
        }
    }
    /**
     * Refresh callback from the apotheke list; this fragment takes no action on it.
     */
    @Override
    public void onRefreshCalled() {

    }
}
